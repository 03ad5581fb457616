/*
 * Checks the trial limit: a first run stored six days ago leaves expire() false, eight days ago
 * makes it true, and the started game then shows the expiry screen, moves on to the quit screen
 * and ends.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** The trial check at the end of the title. */
public class ExpiryTest extends Phone {
	private static final long DAY = 24 * 3600 * 1000L;

	@Test
	public void firstRunOverSevenDaysAgoEndsOnTheExpiryScreen() throws Exception {
		start();
		RecordStore time = RecordStore.openRecordStore("time", true);
		byte[] firstRun = daysAgo(6);
		time.addRecord(firstRun, 0, firstRun.length);
		assertFalse(canvas.expire());
		firstRun = daysAgo(8);
		// Record 1 is the one just added, since RMS numbers a new store's records from 1.
		time.setRecord(1, firstRun, 0, firstRun.length);
		assertTrue(canvas.expire());
		time.closeRecordStore();

		waitFor("the expiry screen", () -> canvas.gameMode == canvas.EXPIRE);
		assertTrue(current() == canvas);
		waitFor("the quit screen", () -> canvas.gameMode == canvas.QUIT);
		assertEnded();
	}

	private static byte[] daysAgo(int days) {
		// The record holds the epoch time as decimal text; eight days ago is now minus 691,200,000
		// ms.
		return Long.toString(System.currentTimeMillis() - days * DAY).getBytes();
	}
}
