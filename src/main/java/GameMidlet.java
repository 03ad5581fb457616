/*
 * Owns the display and switches it between the game canvas and the menu, help and about screens,
 * which call back into these request methods. The constructor builds the canvas and startApp shows
 * it. Most requests either change the canvas mode through resetGameMode or show a new screen that
 * carries the menu type. inc exposes the instance statically.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class GameMidlet extends MIDlet {
	private GameCanvas gameCanvas;// 主游戏画布对象
	private GMenuScreen menu;// 游戏主菜单窗口对象
	private HelpScreen help;// 游戏帮助窗口对象
	private AboutScreen about;// 游戏关于窗口对象
	private Display display;// 显示对象
	public static GameMidlet inc = null;

	public GameMidlet() {
		inc = this;
		gameCanvas = new GameCanvas(this);
		menu = new GMenuScreen(this, 0);
		help = new HelpScreen(this);
		about = new AboutScreen(this);
		display = Display.getDisplay(this);
	}

	protected void startApp() {
		display.setCurrent(gameCanvas);
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
		notifyDestroyed();
	}

	/**
	 * Builds a new menu each time and copies the type onto the canvas, so later screens return to
	 * the same menu variant.
	 */
	public void showMenu(int state) {
		gameCanvas.type = state;
		menu = null;
		menu = new GMenuScreen(this, state);
		display.setCurrent(menu);
	}

	public void gameResumeRequest() {
		display.setCurrent(gameCanvas);
	}
	
	public void resumeGameRequest() {
		// Sets the mode directly instead of through resetGameMode, so counter and the game objects
		// keep their state and the current game resumes.
		this.gameCanvas.gameMode = this.gameCanvas.MAINGAME;
		display.setCurrent(gameCanvas);
	}

	public void gameReadyRequest() {
		display.setCurrent(gameCanvas);
	}

	public void newGameCanvas() {
		this.gameCanvas.resetGameMode(this.gameCanvas.MAINGAME);
		display.setCurrent(gameCanvas);
	}

	public void helpRequest(int state) {
		help = null;
		help = new HelpScreen(this);
		help.setType(state);
		display.setCurrent(help);
	}

	public void aboutRequest(int state) {
		about = null;
		about = new AboutScreen(this);
		about.setType(state);
		display.setCurrent(about);
	}

	public boolean getSoundState() {
		return gameCanvas.isSoundOn();
	}

	public void setSoundState(boolean on) {
		gameCanvas.setSoundOn(on);
	}

	public void quitRequest() {
		this.gameCanvas.resetGameMode(this.gameCanvas.QUIT);
		// From the expiry screen the canvas is already shown: setting it again makes the host hide it,
		// which would pause the loop before the quit screen ends.
		if (display.getCurrent() != gameCanvas)
			display.setCurrent(gameCanvas);
	}

	public void show(Displayable d) {
		Display.getDisplay(this).setCurrent(d);
	}
	
	public void rankMode(){
		this.gameCanvas.resetGameMode(this.gameCanvas.RANKING);
	}
}
