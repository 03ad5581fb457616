/*
 * Ends a game and works the upload and ranking forms against a ScoreServer in this JVM, set as the
 * HTTP proxy through system properties. Tests run in name order and share the server's stored
 * scores. 阿明 uploads 5 and ranks first, 红 uploads 3 and ranks second, an empty nickname brings
 * back the server's error text, and a stopped server gives the network error.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.sun.net.httpserver.HttpServer;

/** Game over, score upload and ranking against the score-server stand-in, in this order. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ScoreTest extends Phone {
	private static HttpServer server;

	@BeforeClass
	public static void serverAndMenu() throws Exception {
		// Port 0 lets the system pick a free port, which is then read back for the proxy setting.
		server = ScoreServer.start(0);
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
		startToMenu();
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	@Test
	public void t1LosingTheLastEggShowsGameOverThenTheUploadRequest() {
		Egg egg = newGame();
		waitReady(egg);
		// With hp at 0 the missed throw is the last, so the game ends with a score of exactly 5.
		egg.score = 5;
		egg.hp = 0;
		aim(egg, false);
		canvas.keyPressed(Canvas.KEY_NUM2);
		waitFor("game over", () -> canvas.gameMode == canvas.GAMEOVER);
		long over = System.currentTimeMillis();
		assertFalse(egg.alive);
		assertEquals(5, field("playerScore"));
		waitForForm("是否上传游戏成绩到网上进行排名？");
		// Game over stays on screen for more than a second before the upload request appears.
		assertTrue(System.currentTimeMillis() - over > 1000);
	}

	@Test
	public void t2UploadShowsTheRank() {
		upload("阿明");
		waitForForm("分数上传成功！您的当前排名:1");
		press("返回");
		waitForMenu("开始游戏");
	}

	/** Confirms the upload request on screen, then fills in the nickname and uploads. */
	private static void upload(String nickName) {
		press("确定");
		Form form = waitForForm("请输入昵称:");
		((TextField) form.get(1)).setString(nickName);
		((TextField) form.get(3)).setString("你好");
		press("上传");
	}

	@Test
	public void t3RankingListsThePlayersBestFirst() {
		egg().score = 3;
		// Jumps straight to the upload request with the egg's score set to 3, with no second game.
		canvas.resetGameMode(canvas.UPLOAD);
		waitForForm("是否上传游戏成绩到网上进行排名？");
		upload("红");
		// Rank 2, since only one stored score, 5, beats 3.
		waitForForm("分数上传成功！您的当前排名:2");
		press("返回");
		waitForMenu("开始游戏");
		choose("排行榜");
		waitForForm("本游戏有2玩家\n第1名: 阿明 - 5\n第2名: 红 - 3\n");
		press("返回");
		waitForMenu("开始游戏");
	}

	@Test
	public void t4ServerErrorShowsTheErrorForm() {
		canvas.resetGameMode(canvas.UPLOAD);
		waitForForm("是否上传游戏成绩到网上进行排名？");
		// The server answers an empty nickname with an error carrying its text, shown on a form
		// titled 错误信息.
		upload("");
		waitForForm("昵称不能为空");
		assertEquals("错误信息", current().getTitle());
		press("返回");
		waitForMenu("开始游戏");
	}

	@Test
	public void t5RankingWithNoServerShowsTheErrorForm() {
		// With nothing listening the connection fails on the phone's side, so the weak-signal text
		// appears instead of a server reply.
		server.stop(0);
		choose("排行榜");
		waitForForm("信号弱,更换地点再次尝试!");
		press("返回");
		waitForMenu("开始游戏");
	}
}
