/*
 * Plays one game in a single emulator session across four tests run in name order, each relying on
 * the state the previous test left. The tests cover a throw that scores and one that falls, the
 * in-game menu and sound off, pausing while hidden, and a fresh game after leaving mid-scroll. aim
 * freezes the nests so each throw lands or misses on purpose.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.nokia.mid.sound.Sound;

/** Play, the in-game menu, the throw sound and the hidden canvas on one game, in this order. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayTest extends Phone {

	@BeforeClass
	public static void toMenu() {
		startToMenu();
	}

	@Test
	public void t1PlayThrowsScoresAndLosesAnEggOnAFall() {
		Egg egg = newGame();
		waitReady(egg);
		assertEquals(Egg.maxHP - 1, egg.hp);

		for (int i = 0; i < 4; i++) {
			canvas.keyPressed(Canvas.KEY_NUM6);
		}
		assertEquals(25L, field("wait"));
		for (int i = 0; i < 8; i++) {
			canvas.keyPressed(Canvas.KEY_NUM4);
		}
		assertEquals(200L, field("wait"));
		canvas.keyPressed(Canvas.KEY_NUM8);
		assertEquals(100L, field("wait"));

		aim(egg, true);
		// Key 2 throws, and the egg leaves its nest inside the key handler, so the checks below
		// need no wait.
		canvas.keyPressed(Canvas.KEY_NUM2);
		assertFalse(egg.inNest);
		// Sound slot 1 is the throw sound.
		assertEquals(Sound.SOUND_PLAYING, canvas.sound[1].getState());
		waitFor("the landing", () -> egg.inNest);
		assertEquals(1, egg.score);
		assertSame(nests()[1], egg.nest);

		waitReady(egg);
		aim(egg, false);
		// Key code -1 also throws, here at a nest moved aside. The fall costs one hp and leaves
		// the score and the egg's nest as they were.
		canvas.keyPressed(-1);
		assertFalse(egg.inNest);
		waitFor("the fall", () -> egg.hp == Egg.maxHP - 2);
		assertEquals(1, egg.score);
		assertSame(nests()[1], egg.nest);
	}

	@Test
	public void t2InGameMenuResumesTheSameGameAndSoundOffSilencesTheThrow() {
		Egg egg = egg();
		canvas.keyPressed(-6);
		waitForMenu("继续游戏");
		choose("继续游戏");
		waitForGame();
		// Resuming must keep the same egg object, not start a new game.
		assertSame(egg, egg());

		canvas.keyPressed(-6);
		waitForMenu("继续游戏");
		// The sound item in the in-game menu turns sound off; 返回 then resumes the game without
		// choosing 继续游戏.
		choose("音效  开");
		press("返回");
		waitForGame();
		assertSame(egg, egg());
		assertEquals(1, egg.score);
		assertEquals(Egg.maxHP - 2, egg.hp);

		waitReady(egg);
		canvas.keyPressed(Canvas.KEY_NUM2);
		assertFalse(egg.inNest);
		// The throw sound was playing in t1, so stopped here means that a stop came after it and
		// no play followed for this throw.
		assertEquals(Sound.SOUND_STOPPED, canvas.sound[1].getState());
	}

	@Test
	public void t3HiddenCanvasPausesTheLoopAndShownMenuIsRebuilt() {
		canvas.hideNotify();
		// The frame counter is read 200 ms after hideNotify, so a frame already under way can
		// finish; 400 ms later it must not have moved.
		sleep(200);
		Object frame = field("counter");
		sleep(400);
		assertEquals(frame, field("counter"));
		canvas.showNotify();
		waitFor("the loop going on", () -> !frame.equals(field("counter")));

		canvas.keyPressed(-6);
		waitForMenu("继续游戏");
		Object menu = current();
		// showNotify while the menu is current must build and show a new menu object that has the
		// same first item.
		canvas.showNotify();
		waitFor("the rebuilt menu", () -> current() instanceof GMenuScreen && current() != menu);
		assertEquals("继续游戏", items()[0]);
		press("返回");
	}

	@Test
	public void t4NewGameAfterLeavingDuringTheScrollRuns() {
		// t3 left through 返回, so the game has to be back first.
		waitForGame();
		Egg egg = egg();
		// Throws to hit until the egg lands in the top nest, which sets off the scroll that
		// upStair reports.
		do {
			waitReady(egg);
			aim(egg, true);
			canvas.keyPressed(Canvas.KEY_NUM2);
			waitFor("the landing", () -> egg.inNest);
		} while (egg.nest != egg.topNest);
		waitFor("the scroll", () -> (Boolean) field("upStair"));
		canvas.keyPressed(-6);
		waitForMenu("继续游戏");
		choose("返回主菜单");
		waitForMenu("开始游戏");

		// Leaving mid-scroll and starting over must give a new egg in nests[0], one hp down as at
		// any start, that can still throw and score.
		Egg fresh = newGame();
		assertNotSame(egg, fresh);
		waitReady(fresh);
		assertSame(nests()[0], fresh.nest);
		assertEquals(Egg.maxHP - 1, fresh.hp);
		aim(fresh, true);
		canvas.keyPressed(Canvas.KEY_NUM2);
		waitFor("the landing", () -> fresh.inNest && fresh.score == 1);
	}
}
