/*
 * Builds one of two list menus: the main menu when type is 0, the in-game menu otherwise. The
 * in-game menu also gets a back command that resumes play. Selection is dispatched by comparing
 * the chosen item's text with the labels appended here, so labels and comparisons must stay
 * identical.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

class GMenuScreen extends List implements CommandListener {
	private GameMidlet mApp;//主程序类
	private int type;//0——主菜单，1——游戏菜单
	private Command backCmd;
	
	public GMenuScreen(GameMidlet app,int t){
		super("跳跳蛋",List.IMPLICIT);
		mApp = app;
		type = t;
		backCmd = new Command("返回",Command.BACK,1);
		if(type == 0){
			this.append("开始游戏",null);
			this.append("排行榜",null);
		}else{
			this.append("继续游戏",null);
			this.addCommand(backCmd);
		}//type
		//音效
		if(mApp.getSoundState())
			this.append("音效  开",null);
		else
			this.append("音效  关",null);	
		this.append("游戏帮助",null);
		this.append("关于",null);
		if(type == 0)
			this.append("退出游戏",null);
		else
			this.append("返回主菜单",null);
		
		this.setCommandListener(this);
	}//构造函数
	
	public void commandAction(Command cmd,Displayable d){
		if(cmd == List.SELECT_COMMAND){
			String e = 	this.getString(this.getSelectedIndex());		
			if(e.equals("开始游戏"))
				mApp.newGameCanvas();
			else if(e.equals("继续游戏"))
				mApp.resumeGameRequest();
			else if(e.equals("排行榜"))
				mApp.rankMode();
			else if(e.equals("音效  开")){
				// The sound item is third in the main menu and second in the in-game menu, so 2 -
				// type gives index 2 or 1. It is relabelled in place so that the next selection
				// toggles it back.
				this.set(2 - type, "音效  关", null);
				mApp.setSoundState(false);//关闭音效
			}//开音效
			else if(e.equals("音效  关")){
				this.set(2 - type,"音效  开",null);
				mApp.setSoundState(true);//打开音效
			}//关音效
			else if(e.equals("游戏帮助"))
				mApp.helpRequest(type);
			else if(e.equals("关于"))
				mApp.aboutRequest(type);
			else if(e.equals("退出游戏"))
				mApp.quitRequest();
			else if(e.equals("返回主菜单"))
				mApp.showMenu(0);
		}//选择
		else if(cmd == backCmd)
			mApp.resumeGameRequest();//继续游戏
	}//commandAction
}//GMenuScreen
