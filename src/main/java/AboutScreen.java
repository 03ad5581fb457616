/*
 * Shows a fixed "About" form with a single back command. setType records which menu the screen was
 * opened from, and the back command passes that value to the app's showMenu so the user returns
 * there.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

class AboutScreen extends Form implements CommandListener {
	private GameMidlet mApp;
	private Command backCmd;
	/**
	 * The value is never checked here; whatever was set last is passed straight to showMenu.
	 */
	private int type;//0——mainScreen;1——gMenuScreen
	
	public AboutScreen(GameMidlet app){
		super("关于");
		mApp = app;
		backCmd = new Command("返回",Command.BACK,1);
		this.append("应用程序名称:\n");
		this.append("跳跳蛋\n");
		this.append("版本号:\n");
		this.append("1.0\n");
		this.append("示例发行公司中国地区独家发行\n");
		this.append("www.publisher.example\n");
		this.append("客服电话：\n");
		this.append("0000-00000000\n");
		this.append("support@publisher.example\n");
		this.append("内容提供：\n");
		this.append("示例工作室\n");
		this.append("网址\n");
		this.append("www.studio.example\n\n");
		this.addCommand(backCmd);
		this.setCommandListener(this);
	}//构造函数
	public void setType(int t){
		type = t;
	}//type——返回主界面还是游戏界面
	public void commandAction(Command cmd, Displayable d) {
		if (cmd == backCmd)
			mApp.showMenu(type);
	}//commandAction
}//AboutScreen
