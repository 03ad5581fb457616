/*
 * Shows a fixed text form describing the game and its keys. Its one back command returns to the
 * menu variant given through setType.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

class HelpScreen extends Form implements CommandListener {
	private Command backCmd;
	private GameMidlet mApp;
	private int type;

	public HelpScreen(GameMidlet mApp) {
		super("帮助");
		this.mApp = mApp;
		backCmd = new Command("返回", Command.BACK, 1);
		append("游戏简介:\n");
		append("尽可能把跳跳蛋抛得更高。\n");
		append("\n");
		append("操作说明：\n");
		append("[方向左键/按键4]\n");
		append("适当减缓游戏速度\n");
		append("[方向右键/按键6]\n");
		append("适当加快游戏速度\n");
		append("[方向上键]\n");
		append("向上抛出跳跳蛋/菜单向上移动\n");
		append("[方向下键]\n");
		append("恢复游戏速度/菜单向下移动\n");
		append("[按键2]\n");
		append("向上抛出跳跳蛋\n");
		append("[按键8]\n");
		append("恢复游戏速度\n");
		append("[功能左键]\n");
		append("确认键或游戏菜单\n");
		append("[功能右键]\n");
		append("返回\n");

		addCommand(backCmd);
		setCommandListener(this);
	}

	/**
	 * If this is never called, type stays 0 and back opens menu variant 0.
	 */
	public void setType(int type) {
		this.type = type;
	}

	public void commandAction(Command c, Displayable d) {
		if (c == backCmd) {
			mApp.showMenu(type);
		}
	}

}
