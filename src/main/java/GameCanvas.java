/*
 * Runs the whole game on one canvas. A background thread ticks every wait milliseconds; during
 * play each tick moves the egg, nests and clouds, and every tick asks for a repaint. Paint picks a
 * screen from gameMode: logo, title, game, game-over, expiry or quit. Timed screens move on by
 * themselves through resetGameMode once counter, the tick count since the last mode change, passes
 * a threshold, so loading, the title animation and the timed exits all depend on that counter. Key
 * presses and show/hide notifications change the mode or pause the loop, and two record stores
 * keep the sound setting and the first-run time.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

public class GameCanvas extends FullCanvas implements Runnable {

	/* MAIN VALUES */
	protected byte gameMode;
	/**
	 * Written by the UI thread (keys, hideNotify, showNotify) and read by the run loop, hence
	 * volatile.
	 */
	private volatile boolean paused;
	private GameMidlet mApp;
	protected boolean soundOn;
	/**
	 * Screen width and height, read once in the constructor and used for all layout.
	 */
	private int SW;
	private int SH;
	/**
	 * Sleep between ticks in ms, so a smaller value means a faster game; in play, keys move it in
	 * steps of 25 within 25 to 200, and key 8 puts it back to 100.
	 */
	private long wait;
	/**
	 * Ticks since the last resetGameMode; every timed screen compares it against a threshold.
	 */
	private int counter = 0;
	/**
	 * Last resource step passed to loadImage; paintCPLogo raises it until it equals counter.
	 */
	private int loadStep = 0;
	private Thread mainThd;
	private Image logo;
	private Image cr;
	/**
	 * Mode codes stored in gameMode; MENU, UPLOAD, RANKING, HELP, ABOUT and SETTING have no
	 * painter here and show only the white background.
	 */
	protected final byte CPLOGO = 2;
	protected final byte GAMEOVER = 3;
	protected final byte EXPIRE = 4;
	protected final byte MENU = 5;
	protected final byte UPLOAD = 6;
	protected final byte RANKING = 7;
	protected final byte HELP = 8;
	protected final byte QUIT = 9;
	protected final byte MAINGAME = 10;
	protected final byte ABOUT = 11;
	protected final byte SETTING = 12;
	protected final byte TITLE = 13;
	private int playerScore;
	Sound[] sound;
	/**
	 * Index of the clip last requested, or -1 when none; stopSound uses it to find the clip to
	 * stop.
	 */
	private int oldSndIdx;
	/**
	 * Menu variant handed to the menu, help and about screens: 0 when coming from the title, 1
	 * when leaving a running game.
	 */
	protected int type;
	
	private Image grassImg;
	private Image sunImg;
	/**
	 * Set when userEgg.move() returns true; run then takes the climbing branch until
	 * userEgg.upStair() returns true.
	 */
	private boolean upStair;
	
	/*Graph Values*/
	private Egg userEgg;
	/**
	 * Nests stacked upward from the bottom, index 0 lowest; createGameObjects links them into a
	 * ring.
	 */
	private Nest[] nests;
	private Clouds clouds;
	private int matchIndex;
	boolean demo;
	protected Image[] cloudImg;
	protected Image nestImg;
	protected Image[] eggsImg;

	/* RECORD STORE */
	private static RecordStore record = null;
	private static byte[] byteStream;
	
	/* TITLE ANIMATION AND TRIAL STATE */
	private int top;
	/**
	 * flyIndex counts frames of the current egg flight on the title screen; picIndex picks the egg
	 * frame as flyIndex mod 8.
	 */
	private int flyIndex;
	private int picIndex;
	private long dday;
	private Date dd;
	private String subDate;
	
	/**
	 * initSound must run before resetGameMode, because it sets oldSndIdx to -1 and resetGameMode
	 * calls stopSound, which would otherwise index a null array. The thread starts last, so run
	 * only sees a set mode and a loaded logo.
	 */
	public GameCanvas(GameMidlet mApp) {
		this.mApp = mApp;
		paused = false;
		SW = getWidth();
		SH = getHeight();
		wait = 100;
		initSound();
		resetGameMode(CPLOGO);
		loadOption();
		playerScore = 0;
		type = 0;
		mainThd = new Thread(this);
		mainThd.start();
	}

	/**
	 * Only CPLOGO and TITLE have a logo image; any other mode leaves logo unchanged.
	 */
	private void logoLoad(int mode) { 
		switch (mode) {
		case CPLOGO:
			logo = getImage("CPLogo", "png");
			break;
		case TITLE:
			logo = getImage("TITLE", "gif");
			break;
		default:
			break;
		}
	}

	/**
	 * Loads from the jar root, e.g. ("nest", "gif") reads /nest.gif; a missing or bad file returns
	 * null instead of throwing.
	 */
	private Image getImage(String name, String ext) {
		Image img;
		try {
			img = Image.createImage("/" + name + "." + ext);
		} catch (Exception e) {
			img = null;
			System.out.println("create image error");
		}
		return img;
	}

	/**
	 * Called on logo frames for each step up to counter, in order. Step 1 must run before steps
	 * 2 and 4, because it allocates the arrays they fill.
	 */
	private void loadImage(int step) {
		switch (step) {
		case 1:
			// Four cloud frames and eight egg frames; the title animation indexes eggsImg with
			// flyIndex % 8, so it uses all eight.
			cloudImg = new Image[4];
			eggsImg = new Image[8];
			break;
		case 2:
			for (int idx = 0; idx < cloudImg.length; idx++) {
				// File names count from 1, so index 0 loads cloud1.gif.
				cloudImg[idx] = getImage("cloud" + (idx + 1), "gif");
			}
			break;
		case 3:
			nestImg = getImage("nest", "gif");
			break;
		case 4:
			for (int idx = 0; idx < eggsImg.length; idx++) {
				eggsImg[idx] = getImage("egg" + (idx + 1), "gif");
			}
			break;
		case 5:
			cr = getImage("ebds2005", "png");
			break;
		case 6:
			grassImg = getImage("GRASS", "gif");
			break;
		case 7:
			sunImg = getImage("sun", "gif");
			break;
		default:
			break;
		}
	}

	protected void paint(Graphics g) {
		paintScreen(g);
	}


	/**
	 * Clears to white first, so a mode with no painter shows a blank screen.
	 */
	private void paintScreen(Graphics g) {
		g.setColor(0xffffff);
		g.fillRect(0, 0, SW, SH);
		switch (gameMode) {
		case MAINGAME:
			paintMainGame(g);
			break;
		case CPLOGO:
			paintCPLogo(g);
			break;
		case GAMEOVER:
			paintGameOver(g);
			break;
		case EXPIRE:
			paintExpire(g);
			break;
		case QUIT:
			paintQuit(g);
			break;
		case TITLE:
			paintTitle(g);
			break;
		default:
			break;
		}
	}

	private void paintExpire(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, SW, SH);
		g.setColor(0xffffff);
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
				Font.SIZE_SMALL));
		int y = SH / 2 - 40;
		g.drawString("您的游戏已过期", SW / 2, y, Graphics.HCENTER | Graphics.TOP);
		g.drawString("如需正式版", SW / 2, y + 20, Graphics.HCENTER
				| Graphics.TOP);
		g.drawString("请联系", SW / 2, y + 40, Graphics.HCENTER | Graphics.TOP);
		g.drawString("mgame.publisher.example", SW / 2, y + 60, Graphics.HCENTER
				| Graphics.TOP);
		// After 41 ticks the midlet's quitRequest switches to the quit screen.
		if (counter > 40) {
			mApp.quitRequest();
		}
	}

	private void paintQuit(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, SW, SH);
		g.setColor(0xffffff);
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
				Font.SIZE_SMALL));
		int y = SH / 2 - 40;
		g.drawString("感谢使用", SW / 2, y, Graphics.HCENTER | Graphics.TOP);
		g.drawString("示例软件产品！", SW / 2, y + 20, Graphics.HCENTER
				| Graphics.TOP);
		g.drawString("请访问", SW / 2, y + 40, Graphics.HCENTER | Graphics.TOP);
		g.drawString("game.vendor.example", SW / 2, y + 60, Graphics.HCENTER
				| Graphics.TOP);
		// Measures elapsed time rather than ticks: counter*wait must exceed 2000, e.g. 21 ticks at
		// 100 ms, before the midlet is destroyed.
		if (counter*wait > 2000) {
			mApp.destroyApp(true);
		}
	}

	/**
	 * Draw order sets the layering: the egg is drawn under the nests unless beforeNest is set, and
	 * then over them.
	 */
	private void paintMainGame(Graphics g) {
		g.setColor(0x55cc);
		g.fillRect(0, 0, SW, SH);
		clouds.drawClouds(g);
		if (!userEgg.beforeNest)
			userEgg.drawEggs(g);
		for (int i = 0; i < nests.length; i++) {
			nests[i].drawNests(g);
		}
		if (userEgg.beforeNest)
			userEgg.drawEggs(g);

		g.setColor(0x000000);
		userEgg.drawBar(g);
		g.drawString("x" + userEgg.hp, 14, 1, Graphics.LEFT | Graphics.TOP);
		g.drawString(userEgg.score + "", SW - 20, 0, Graphics.RIGHT
				| Graphics.TOP);
		g.drawImage(sunImg, SW, 0, Graphics.TOP | Graphics.RIGHT);
	}

	private void paintGameOver(Graphics g) {
		g.setColor(0x55cc);
		g.fillRect(0, 0, SW, SH);
		clouds.drawClouds(g);
		for (int i = 0; i < nests.length; i++) {
			nests[i].drawNests(g);
		}
		g.setColor(0x000000);
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
				Font.SIZE_MEDIUM));
		g.drawString("GAME OVER", SW / 2, SH / 2, Graphics.BOTTOM
				| Graphics.HCENTER);
		g.drawString("SCORE " + playerScore, SW / 2, SH / 2 + 15, Graphics.BOTTOM
				| Graphics.HCENTER);
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
				Font.SIZE_MEDIUM));
		// Leaves for upload once counter*wait exceeds 1500, e.g. 16 ticks at 100 ms.
		if (counter*wait > 1500) {
			resetGameMode(UPLOAD);
		}
	}

	private void paintCPLogo(Graphics g) {
		// Centres the logo together with 50 px reserved below it, e.g. SH 208 and a 60 px logo put
		// its top at 49.
		int y = SH - logo.getHeight() - 50;
		y /= 2;
		g.setColor(0xffffe1);
		g.fillRect(0, 0, SW, SH);
		g.drawImage(logo, SW / 2, y, Graphics.TOP | Graphics.HCENTER);
		y += logo.getHeight() + 5;
		g.setColor(0x72bc);
		g.fillRect(20, y, SW - 40, 2);
		y += 4;
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
				Font.SIZE_SMALL));
		g.setColor(0x000000);
		g.drawString("www.vendor.example", SW / 2, y, Graphics.TOP
				| Graphics.HCENTER);
		y += 20;
		g.setColor(0x72bc);
		g.drawString("加载中...", SW / 2, y, Graphics.TOP
				| Graphics.HCENTER);
		y += 20;
		g.setColor(0x72bc);
		// The bar grows 8 px per tick inside an 80 px frame, so it is full at counter 10, the same
		// tick the mode switches to the title.
		g.fillRect(SW / 2 - 40, y, counter * 8, 10);
		g.setColor(0x000000);
		g.drawRect(SW / 2 - 40, y, 80, 10);
		// resources are loaded up to the counter's step while the progress bar fills, so a frame
		// that is never painted skips no step
		while (loadStep < counter) loadImage(++loadStep);
		// Steps 1 to 7 are loaded by counter 7, before this switch at 10; higher steps do nothing.
		if (counter >= 10) {
			resetGameMode(TITLE);
		}
	}

	private void paintTitle(Graphics g) {
		g.setColor(0x79c3ee);
		g.fillRect(0, 0, SW, SH);
		// Starts the title tune once, on the tick where counter is 1.
		if(counter ==1)playSound(0,1);
		// Restarts the flight once the egg has flown more than 8 frames and its top lies strictly
		// between SH-37 and SH-15, just above the nest.
		if (flyIndex > 8 && SH - 23 - top < 14 && SH - 23 - top > -8) {
			picIndex = 0;
			flyIndex = 0;
			top = SH - 25;
		}
		g.drawImage(sunImg, SW / 2, 20, Graphics.TOP | Graphics.HCENTER);
		g.drawImage(grassImg, SW / 2, SH, Graphics.BOTTOM | Graphics.HCENTER);
		g.drawImage(eggsImg[picIndex], SW / 2, top, Graphics.TOP
				| Graphics.HCENTER);
		g.drawImage(nestImg, SW / 2, SH - 15, Graphics.TOP
				| Graphics.HCENTER);
		// The logo bobs 5 px, switching every 5 ticks: counter 0 to 4 draws at SH/2, 5 to 9 at
		// SH/2 - 5.
		g.drawImage(logo, SW / 2, SH / 2 - (counter / 5) % 2 * 5,Graphics.BOTTOM
				| Graphics.HCENTER);
		g.drawImage(cr, SW / 2 + 5, SH - 5, Graphics.BOTTOM
				| Graphics.LEFT);
		// Upward step shrinks each frame and turns negative after frame 9, giving a rise and fall:
		// flyIndex 0 moves up 72/7 = 10 px, flyIndex 9 moves 0, and flyIndex 12 moves down 3.
		top -= (9 - flyIndex) * 8 / 7;
		picIndex = flyIndex % 8;
		flyIndex++;
		// After 50 ticks the title-only images are dropped, and expire() picks between the expiry
		// screen and the main menu.
		if (counter >= 50) {
			grassImg = null;
			cr = null;
			logo = null;
			if(expire()){
				resetGameMode(EXPIRE); 
			}else{
				type = 0;
				resetGameMode(MENU); 
			}
		}
	}

	public void run() {
		while (true) {
			// paused is set while the canvas is hidden and cleared on show or any key, which
			// pauses movement, repaint and counting.
			if (!paused) {
				if (gameMode == MAINGAME) {
					// While climbing, clouds and nests shift up each tick instead of their normal
					// moves.
					if (upStair) {
						clouds.moveUp();
						for (int i = 0; i < nests.length; i++) {
							nests[i].upStair();
						}
						upStair = !userEgg.upStair();
					} else {
						for (int i = 0; i < nests.length; i++) {
							nests[i].move();
						}
						clouds.move();
						if (userEgg.move()) {
							upStair = true;
						}
					}
				}
				// repaint only requests a paint; the timed screen changes happen inside the paint
				// methods, not here.
				repaint();
				sleep( wait);
				// counter advances only while not paused, so timed screens wait while the canvas
				// is hidden.
				counter++;
				if(counter > Integer.MAX_VALUE)counter = 0;
			}
						
		}
	}

	private void sleep(long s) {
		try {
			Thread.sleep(s);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Every mode change restarts counter and stops any clip before setting up the new mode.
	 */
	public void resetGameMode(byte mode) {
		gameMode = mode;
		counter = 0;
		stopSound();
		switch (mode) {
		// TITLE resets the flight, then falls through into CPLOGO so that logoLoad loads the title
		// logo.
		case TITLE:
			picIndex = 0;
			top = SH - 15;
			flyIndex = 0;
		case CPLOGO:
			logoLoad(mode);
			break;
		// Builds new egg, nests and clouds each time, so a new game does not reuse the old
		// objects.
		case MAINGAME:
			playerScore = 0;
			createGameObjects();
			initGameObjects();
			break;
		case MENU:
			mApp.showMenu(type);
			break;
		// UPLOAD and GAMEOVER read userEgg, so a game must have been created first.
		case UPLOAD:
			playerScore = userEgg.score;
			new ScoreCanvas("跳跳蛋上传", 0).setUploadRequest(playerScore);
			break;
		case RANKING:
			new ScoreCanvas("跳跳蛋排行榜", 0).setRanking();
			break;
		case GAMEOVER:
			playerScore = userEgg.score;
			break;
		default:
			break;
		}
	}

	private final void createGameObjects() {
		userEgg = new Egg(this);
		// Nest count comes from the height at 40 px spacing: with SH 208 and a 20 px nest,
		// (208-20-12)/40+1 = 5, capped to 3; below 2 the midlet is destroyed.
		int num = (SH - Nest.nestHeight() - 12) / 40 + 1;
		if(num < 2)mApp.destroyApp(false);
		if(num > 3)num = 3;
		nests = new Nest[num];
		// Clouds get one more than the nest count.
		clouds = new Clouds(this, num + 1);
		for (int k = 0; k < num; k++) {
			// Nests sit 40 px apart, going up from 2 px above the bottom edge.
			nests[k] = new Nest(this, SW / 2, SH - 40 * k - 2);
		}
		// link the nests into a ring
		for (int k = 0; k < nests.length; k++) {
			nests[k].egg = userEgg;
			// With 3 nests, nest 0's neighbours are 2 and 1, so the top nest links back to the
			// bottom one.
			nests[k].connNest(nests[(k - 1 + nests.length) % nests.length],
					nests[(k + 1) % nests.length]);
		}
		// The egg starts in the lowest nest; topNest is the highest.
		userEgg.nest = nests[0];
		userEgg.topNest = nests[num-1];
	}

	/**
	 * Clears the climb flag and resets every object, then blocks the caller for 200 ms.
	 */
	private final void initGameObjects() {
		upStair = false;
		for (int i = 0; i < nests.length; i++) {
			nests[i].initNests();
		}
		clouds.initCloud();
		userEgg.initEgg();
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
		}
	}

	protected void keyRepeated(int key) {
		keyAction(key);
	}

	public void keyPressed(int key) {
		keyAction(key);
	}

	private void keyAction(int key) {
		// Any key clears the pause, even one the current mode ignores.
		if (paused) {
			paused = false;
		}
		switch (gameMode) {
		case GAMEOVER:
			// Key -6 skips the game-over wait and goes to upload at once.
			if (key == -6) {
				resetGameMode(UPLOAD);
			}
			break;
		case MAINGAME:
			// In play, -1 or 2 throws the egg, -2 or 8 restores the 100 ms tick, -3 or 4 slows by
			// 25 ms up to 200, -4 or 6 speeds up by 25 ms down to 25, and -6 opens the menu with
			// type 1.
			switch (key) {
			case -1:
			case KEY_NUM2:
				userEgg.send();
				break;
			case -2:
			case KEY_NUM8:
				wait=100;
				break;
			case -3:
			case KEY_NUM4:
				if(wait < 200){
				wait+=25;
				}
				break;
			case -4:
			case KEY_NUM6:
				if(wait > 25){
				wait-=25;
				}
				break;
			case -6:
				type=1;
				resetGameMode(MENU);
				break;
			default:
				break;
			}

		default:
			break;
		}

	}

	/**
	 * Because run stops counting while paused, timed screens pick up where they stopped.
	 */
	public void hideNotify() { 
		paused = true;
		stopSound();
	}

	/**
	 * Modes shown through other screens are entered again: MENU, RANKING and UPLOAD rebuild theirs
	 * through resetGameMode, and ABOUT and HELP ask the midlet again with the saved type.
	 */
	public void showNotify() {
		paused = false;
		if (gameMode == MENU || gameMode == RANKING||gameMode == UPLOAD) {
			resetGameMode(gameMode);
		}
		if (gameMode == ABOUT) {
			mApp.aboutRequest(type);
		}
		if (gameMode == HELP) {
			mApp.helpRequest(type);
		}
	}

	/* SOUND */
	private void initSound() {
		oldSndIdx = -1;
		sound = new Sound[2];
		sound[0] = loadSound("/title_egg.ott", 1);
		sound[1] = loadSound("/throw_egg.ott", 1);
	}

	/**
	 * Plays only while soundOn is true. The same clip is not restarted unless loop is non-zero. The
	 * index is recorded even when nothing plays.
	 */
	protected void playSound(int idx, int loop) {
		if (soundOn && (oldSndIdx != idx || loop != 0)) {
			if (oldSndIdx != -1)
				stopSound();
			if (sound[idx] != null) {
				sound[idx].setGain(100);
				sound[idx].play(loop);
			}
		}
		oldSndIdx = idx;
	}

	/**
	 * Stops the recorded clip only if it is still playing, then forgets it; with nothing recorded
	 * it does nothing.
	 */
	private void stopSound() {
		if (oldSndIdx != -1 && sound[oldSndIdx] != null) {
			if (sound[oldSndIdx].getState() == Sound.SOUND_PLAYING)
				sound[oldSndIdx].stop();
			oldSndIdx = -1;
		}
	}

	private Sound loadSound(String srcName, int loop) {
		Sound sound = null;
		try {
			// Reads the whole resource in 1 KB chunks. On IOException the slot is left null, which
			// playSound and stopSound check for.
			InputStream is = getClass().getResourceAsStream(srcName);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte byteCurrent[] = new byte[1024];
			int byteNumber = -1;
			while ((byteNumber = is.read(byteCurrent)) != -1) {
				baos.write(byteCurrent, 0, byteNumber);
			}
			is.close();
			sound = new Sound(baos.toByteArray(), loop);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sound;
	}

	public boolean isSoundOn() {
		return soundOn;
	}

	/**
	 * Saves the choice as 1 or 0, which loadOption reads back on the next start.
	 */
	public void setSoundOn(boolean soundOn) {
		this.soundOn = soundOn;
		saveOption(soundOn ? 1 : 0);
	}

	/**
	 * Record 1 holds an int: 0 turns sound off, anything else turns it on. An empty store defaults
	 * soundOn to true. The store is created here if missing.
	 */
	protected void loadOption() {
		try {
			try {
				record = RecordStore.openRecordStore("HipHop_Sound", true);
				if (record.getNumRecords() > 0) {
					byteStream = record.getRecord(1);
					if (new DataInputStream(new ByteArrayInputStream(
							byteStream)).readInt() == 0) {
						soundOn = false;
					} else {
						soundOn = true;
					}
				} else {
					soundOn = true;
				}
				record.closeRecordStore();
			} catch (RecordStoreException e) {
				e.printStackTrace();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Opens the store without creating it, so it depends on loadOption having created it; if the
	 * store is missing, nothing is saved. The first save adds record 1 and later saves overwrite
	 * it.
	 */
	private void saveOption(int option) {
		try {
			try {
				record = RecordStore.openRecordStore("HipHop_Sound", false);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(baos);
				try {
					dos.writeInt(option);
					byteStream = baos.toByteArray();
					if (record.getNumRecords() == 0) {
						record.addRecord(byteStream, 0, byteStream.length);
					} else {
						record.setRecord(1, byteStream, 0, byteStream.length);
					}
					record.closeRecordStore();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (RecordStoreNotFoundException e) {
				e.printStackTrace();
			}
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
	}
	
	// Trial check: stores the first run time and reports expiry once seven days have passed.
	public boolean expire(){
		boolean issc = false;
		dd = new Date();
		dday = dd.getTime();
		subDate = dday+"";
		try {
			RecordStore  recordStore = RecordStore.openRecordStore("time",true);
			if (recordStore.getNumRecords() > 0) {
				issc = true;
				dd = new Date();
				dday = dd.getTime();
				byte[] datebuffer = recordStore.getRecord(1);
				subDate = new String(datebuffer);
				long lnt = Long.parseLong(subDate);
				long lntsys = System.currentTimeMillis();
				// 604800000 ms is 7 × 24 × 3600 × 1000, one week; a record 8 days old returns
				// true.
				if((lntsys - lnt) < 604800000L){
					return false;
				}else{
					return true;
				}
			}else{
				recordStore.closeRecordStore();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(!issc){
			try {
				RecordStore recordStore = RecordStore.openRecordStore("time",true);
			    dd = new Date();
			    dday = dd.getTime();
			    String tmpTimeStr = Long.toString(dday);
			    byte[] recData = tmpTimeStr.getBytes();
			    recordStore.addRecord(recData,0,recData.length);
			    recordStore.closeRecordStore();
			} catch (RecordStoreException e) {
				e.printStackTrace();
			}
		}
		return false;
	}
}
