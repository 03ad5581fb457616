/*
 * Boots the MIDlet in MicroEmulator's headless runner and keeps its canvas in a static field that
 * every test shares. Waits poll a condition every 20 ms and fail after 20 seconds. Menu and form
 * helpers read and press the current List or Form the way a user would. Reflection reaches the
 * canvas's private egg, nest and counter fields.
 */
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Commands;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Test helper: starts the game in the headless emulator and works it as a user does. */
class Phone {
	/**
	 * Set by start() and read by every helper, so start() or startToMenu() must run first in each
	 * test class.
	 */
	static GameCanvas canvas;

	static void start() {
		// The system class loader makes the game's classes the same ones the test sees; otherwise
		// the cast to GameCanvas below would fail and statics such as GameMidlet.inc would be
		// separate copies.
		Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "GameMidlet" });
		waitFor("the canvas", () -> current() instanceof GameCanvas);
		canvas = (GameCanvas) current();
	}

	static void startToMenu() {
		start();
		waitForMenu("开始游戏");
	}

	/** Waits for the main menu (first item 开始游戏) or the in-game menu (继续游戏). */
	static void waitForMenu(String firstItem) {
		// The instanceof check comes first so items() only ever casts a menu.
		waitFor("the menu with " + firstItem, () -> current() instanceof GMenuScreen && items()[0].equals(firstItem));
	}

	static void waitForGame() {
		waitFor("the game", () -> current() == canvas && canvas.gameMode == canvas.MAINGAME);
	}

	static Displayable current() {
		return Display.getDisplay(GameMidlet.inc).getCurrent();
	}

	static void waitFor(String what, BooleanSupplier done) {
		long end = System.currentTimeMillis() + 20000;
		// fail throws AssertionError, which is the only way out of the loop when the condition
		// never holds.
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("waited in vain for " + what);
			}
			sleep(20);
		}
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// Rethrown unchecked so lambdas, such as the Runnable given to callSerially, can call
			// sleep.
			throw new RuntimeException(e);
		}
	}

	/** Picks a menu item by its label. */
	static void choose(String label) {
		List menu = (List) current();
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getString(i).equals(label)) {
				// setSelectedIndex fires no command, so the select is delivered to the menu's
				// commandAction directly, as the select key would.
				menu.setSelectedIndex(i, true);
				((GMenuScreen) menu).commandAction(List.SELECT_COMMAND, menu);
				return;
			}
		}
		fail("no menu item " + label);
	}

	static void press(String command) {
		Commands.press(current(), command);
	}

	static String[] items() {
		List menu = (List) current();
		String[] items = new String[menu.size()];
		for (int i = 0; i < items.length; i++) {
			items[i] = menu.getString(i);
		}
		return items;
	}

	/** Waits for a form whose text holds the given words. */
	static Form waitForForm(String words) {
		// instanceof first, since text() casts the current screen to Form.
		waitFor("a form with " + words, () -> current() instanceof Form && text().contains(words));
		return (Form) current();
	}

	static String text() {
		Form form = (Form) current();
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < form.size(); i++) {
			// Only StringItems count, so text typed into TextFields never matches.
			if (form.get(i) instanceof StringItem) {
				text.append(((StringItem) form.get(i)).getText());
			}
		}
		return text.toString();
	}

	static void assertEnded() {
		// Waits until the emulator's current MIDlet is no longer this one, then requires that its
		// context is gone as well.
		waitFor("the MIDlet's end", () -> MIDletBridge.getCurrentMIDlet() != GameMidlet.inc);
		assertTrue(MIDletBridge.getMIDletContext(GameMidlet.inc) == null);
	}

	/** Starts a game from the main menu and waits until its egg sits ready in the bottom nest. */
	static Egg newGame() {
		choose("开始游戏");
		waitForGame();
		return egg();
	}

	/** Waits until the egg sits ready in a nest, its ready animation over. */
	static void waitReady(Egg egg) {
		waitFor("the egg ready in its nest", () -> egg.inNest && egg.readyCount == -1 && egg.hp < Egg.maxHP);
	}

	/** Stops the nests and sets the one above the egg in line with it, or well beside it. */
	static void aim(Egg egg, boolean hit) {
		for (Nest n : nests()) {
			// Zeroing speed, vertical speed, acceleration and offset holds every nest in place;
			// the first sleep lets frames already under way finish with the old motion.
			n.moveSpeed = n.vSpeed = n.acce = n.vOffset = 0;
		}
		sleep(200);
		// For a hit, the next nest up takes the same left as the egg's nest; for a miss it moves
		// 80 along, modulo 150, so a left of 100 becomes 30.
		egg.nest.next.left = hit ? egg.nest.left : (egg.nest.left + 80) % 150;
		sleep(200);
	}

	static Egg egg() {
		return (Egg) field("userEgg");
	}

	static Nest[] nests() {
		return (Nest[]) field("nests");
	}

	static Object field(String name) {
		try {
			// setAccessible opens private fields; a wrong name ends as a RuntimeException wrapping
			// NoSuchFieldException.
			java.lang.reflect.Field f = GameCanvas.class.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(canvas);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
}
