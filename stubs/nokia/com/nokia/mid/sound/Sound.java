// Stand-in for the Nokia UI API's Sound, the phone's tone device, which no registry serves: it keeps
// its state (playing after play, stopped after stop) and makes no audio.
package com.nokia.mid.sound;

public class Sound {
	public static final int SOUND_PLAYING = 0;
	public static final int SOUND_STOPPED = 1;

	private int state = SOUND_STOPPED;

	public Sound(byte[] data, int type) {
	}

	public void setGain(int gain) {
	}

	/**
	 * The loop count is ignored and the state stays playing until stop(), unlike Nokia's Sound,
	 * which stops after its loops.
	 */
	public void play(int loop) {
		state = SOUND_PLAYING;
	}

	public void stop() {
		state = SOUND_STOPPED;
	}

	public int getState() {
		return state;
	}
}
