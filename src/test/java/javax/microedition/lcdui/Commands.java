/*
 * Placed in lcdui because MIDP offers no public getter for a screen's commands or listener; the
 * first command with the label goes to the listener.
 */
package javax.microedition.lcdui;

/** Test helper: presses one of a screen's commands by its label, as the phone's soft key does. */
public class Commands {
	public static void press(Displayable d, String label) {
		for (Object c : d.getCommands()) {
			if (((Command) c).getLabel().equals(label)) {
				d.getCommandListener().commandAction((Command) c, d);
				return;
			}
		}
		throw new AssertionError("no command " + label + " on " + d);
	}
}
