/*
 * Drives the main menu of one emulator session through four tests that JUnit runs in name order,
 * each starting from the screen the previous one left. The tests cover startup loading and the
 * menu labels, the sound toggle and its saved record, help and about returning to whichever menu
 * opened them, and quit.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.rms.RecordStore;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.nokia.mid.sound.Sound;

/** Start, sound on/off, help, about and quit on one started MIDlet, in this order. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest extends Phone {

	@Test
	public void t1StartShowsLogoTitleThenMainMenu() {
		start();
		assertEquals(canvas.CPLOGO, canvas.gameMode);
		// a busy display paints no logo frame for a while, yet every loading step is taken
		Display.getDisplay(GameMidlet.inc).callSerially(() -> sleep(600));
		waitFor("the title", () -> canvas.gameMode == canvas.TITLE);
		assertNotNull(canvas.cloudImg[3]);
		assertNotNull(canvas.nestImg);
		assertNotNull(canvas.eggsImg[7]);
		assertNotNull(field("sunImg"));
		waitFor("the title tune", () -> canvas.sound[0].getState() == Sound.SOUND_PLAYING);
		// The main menu is known by its first item; the sound item shows its current state after
		// two spaces.
		waitForMenu("开始游戏");
		assertArrayEquals(new String[] { "开始游戏", "排行榜", "音效  开", "游戏帮助", "关于", "退出游戏" }, items());
	}

	@Test
	public void t2SoundItemFlipsAndIsKeptForTheNextStart() throws Exception {
		choose("音效  开");
		assertEquals("音效  关", items()[2]);
		// Off is stored as 0 and on as 1.
		assertEquals(0, storedSound());
		canvas.loadOption(); // as the next start reads it
		assertFalse(canvas.isSoundOn());
		choose("音效  关");
		assertEquals("音效  开", items()[2]);
		assertEquals(1, storedSound());
	}

	/**
	 * Reads record 1 as a big-endian int; with false the open throws if the game never created the
	 * store, instead of making an empty one.
	 */
	private static int storedSound() throws Exception {
		RecordStore store = RecordStore.openRecordStore("HipHop_Sound", false);
		int option = new DataInputStream(new ByteArrayInputStream(store.getRecord(1))).readInt();
		store.closeRecordStore();
		return option;
	}

	@Test
	public void t3HelpAndAboutReturnToTheMenuThatOpenedThem() {
		backFrom("游戏帮助", HelpScreen.class, "开始游戏");
		backFrom("关于", AboutScreen.class, "开始游戏");
		newGame();
		// Key code -6 opens the in-game menu, whose first item is 继续游戏, so help and about are
		// checked from there as well.
		canvas.keyPressed(-6);
		waitForMenu("继续游戏");
		backFrom("游戏帮助", HelpScreen.class, "继续游戏");
		backFrom("关于", AboutScreen.class, "继续游戏");
		// Leaves the main menu current, which t4 needs to quit.
		choose("返回主菜单");
		waitForMenu("开始游戏");
	}

	/**
	 * Passing firstItem tells the two menus apart, so the wait fails if 返回 lands on the wrong one.
	 */
	private static void backFrom(String item, Class<?> screen, String firstItem) {
		choose(item);
		waitFor(item, () -> screen.isInstance(current()));
		press("返回");
		waitForMenu(firstItem);
	}

	@Test
	public void t4QuitShowsThanksThenEnds() {
		choose("退出游戏");
		waitFor("the thanks screen", () -> current() == canvas && canvas.gameMode == canvas.QUIT);
		// The clock starts only once the wait sees the thanks screen, so the screen stayed up at
		// least the measured time before the MIDlet ended.
		long shown = System.currentTimeMillis();
		assertEnded();
		assertTrue(System.currentTimeMillis() - shown > 1500);
	}
}
