/*
 * Runs the online score flow: a confirmation form leads to a nickname and message form, and the
 * upload command, or setRanking directly, shows a waiting form and starts a background thread that
 * posts a binary request over HTTP. The reply is parsed and shown as an upload result, a ranking
 * list or an error form, and the back command returns to the menu given at construction. The field
 * mode chooses which request is written and which reply type is expected. Strings travel as an int
 * byte count followed by text in which every character is written as a backslash-u escape.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;

public class ScoreCanvas implements CommandListener, Runnable{

	/**
	 * These values are sent as the request type byte, and the reply's first byte must match them.
	 */
	private final byte UPLOAD = 10; //分数上传标志
	private final byte RANKING = 11; //返回排行榜标志
	private byte mode = 0; //模式
	private final String URL = "http://game.example/javagame/upscore.go"; //服务器主地址
	private final String PRODUCTCODE = "YOUR_PRODUCT_CODE"; //产品编号
	private final byte RANKINGNUM = 5; //排行显示几名
	private Command ok = new Command("确定", Command.OK, 1);
	private Command upload = new Command("上传", Command.OK, 1);
	private Command back = new Command("返回", Command.BACK, 2);
	private Command reUpload = new Command("重试", Command.OK, 1);

	private String name = null; //当前游戏名称
	private String nickName; //用户昵称
	private long score; //上传的分数
	private String words; //用户留言
	private TextField userName;
	private TextField userWord;

	private Thread connector;
	/**
	 * Passed to showMenu when back is chosen.
	 */
	private int pre; //返回上一级菜单

	public ScoreCanvas(String productName, int p) {
		name = productName;
		pre = p;
		// The thread is created once and a Thread can be started only once, so each instance sends
		// at most one request.
		connector = new Thread(this);
	}


	/**设置上传请求*/
	public void setUploadRequest(long s) {
		score = s;
		Form request = new Form(name + "分数上传");
		request.append("是否上传游戏成绩到网上进行排名？");
		request.addCommand(ok);
		request.addCommand(back);
		request.setCommandListener(this);
		GameMidlet.inc.show(request);
	}

	/**获取排行榜*/
	public void setRanking() {
		mode = RANKING;
		setDataLoading();
	}

	/**设置上传内容*/
	private void setUploadContent() {
		mode = UPLOAD;
		Form upContent = new Form(name + "分数上传");
		upContent.append("请输入昵称:");
		// The nickname takes up to 10 characters and the message up to 25.
		userName = new TextField("昵称", "", 10, TextField.ANY);
		upContent.append(userName);
		upContent.append("请输入留言:");
		userWord = new TextField("留言", "", 25, TextField.ANY);
		upContent.append(userWord);
		upContent.addCommand(upload);
		upContent.addCommand(back);
		upContent.setCommandListener(this);
		GameMidlet.inc.show(upContent);
	}

	/**设置上传结果*/
	private void setUploadResult(String serverMsg, long index) {
		Form result = new Form(name + "积分上传");
		result.setTicker(new Ticker(serverMsg));
		result.append("分数上传成功！");
		result.append("您的当前排名:" + index);
		result.addCommand(back);
		result.setCommandListener(this);
		GameMidlet.inc.show(result);
	}

	/**显示数据加载窗口*/
	private void setDataLoading() {
		Form request = new Form("");
		request.setTicker(new Ticker("通信中..."));
		request.append("正在通信中,请稍候...");
		GameMidlet.inc.show(request);
		// From here run executes on the new thread, and the result or error form is shown from
		// that thread.
		connector.start();	//网络请求线程
	}

	/**显示排行榜*/
	private void setRankingResult(long allnum, String[][] ranking, String serverMsg) {
		Form result = new Form(name + "排行榜");
		if (serverMsg != null) {
			result.setTicker(new Ticker(serverMsg));
		}
		result.append("本游戏有" + allnum + "玩家\n");
		// 没有玩家时不返回排行数据
		if (ranking != null) {
			for (int i = 0; i < ranking.length; ++i) {
				// Column 1 is the name string and column 2 the second long from the row; column 0
				// is read but not shown.
				result.append("第" + (i + 1) + "名: " + ranking[i][1] + " - " + ranking[i][2] + "\n");
			}
		}
		result.addCommand(back);
		result.setCommandListener(this);
		GameMidlet.inc.show(result);
	}

	private void setError(String error) {
		Form err = new Form("错误信息");
		err.append(error);
		if (mode == UPLOAD) {
			err.addCommand(back);
		}else{
			err.addCommand(back);
		}
		err.setCommandListener(this);
		GameMidlet.inc.show(err);
	}

	/**
	 * 动作响应
	 */
	public void commandAction(Command command, Displayable displayable) {
		// ok and reUpload both open the input form; only upload sends a request.
		if (command == upload) {
			setDataLoading();
		}else if (command == reUpload) {
			setUploadContent();
		}else if (command == back) {
			GameMidlet.inc.showMenu(pre);
		}else if (command == ok) {
			setUploadContent();
		}
	}

	/**
	 * 活动对象
	 */
	public void run() {
		httpRequest();
	}

	/**http 请求解析*/
	private byte httpRequest() {
		// -1 on failure, 1 on success, or the unexpected reply type byte.
		byte result = -1;
		HttpConnection hpc = null;
		DataOutputStream sdout = null;
		DataInputStream sdin = null;
		try{
			hpc = (HttpConnection) Connector.open(URL, Connector.READ_WRITE, true);
			hpc.setRequestMethod(HttpConnection.POST);
			hpc.setRequestProperty("Content-Type", "application/octet-stream");
			sdout = hpc.openDataOutputStream();
			// Upload sends type, product code, nickname, long score and message; ranking sends
			// type, row count 5 and product code.
			byte cType = mode;
			if (mode == UPLOAD) {	//上传分数
				nickName = userName.getString();
				words = userWord.getString();
				sdout.writeByte(cType);
				writeData(sdout, PRODUCTCODE);
				writeData(sdout, nickName);
				sdout.writeLong(score);
				writeData(sdout, words);
			}else{	//请求排行榜
				sdout.writeByte(cType);
				sdout.writeByte(RANKINGNUM);
				writeData(sdout, PRODUCTCODE);
			}
			sdout.flush();
			sdout.close();
			// Nulling after close keeps the finally block from closing it again.
			sdout = null;
			sdin = hpc.openDataInputStream();
			result = parseData(sdin, cType);
		}catch(Exception e){
			setError("信号弱,更换地点再次尝试!");
			e.printStackTrace();
		}finally{
			try {
				if (sdout != null) {
					sdout.close();
					sdout = null;
				}
			} catch (IOException e1) { }
			try {
				if (sdin != null) {
					sdin.close();
					sdin = null;
				}
			} catch (IOException e1) { }
			try {
				if (hpc != null) {
					hpc.close();
					hpc = null;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**返回值解析*/
	private byte parseData(DataInputStream dataIn, byte mode) throws Exception {
		if (dataIn == null) {
			setError("信号弱,更换地点再次尝试!");
			return -1;
		}
		byte cmdType = -1;
		try {
			cmdType = dataIn.readByte();
		} catch (IOException ex) {
			setError("网络通信繁忙,请稍后再试!");
			return cmdType;
		}
		// The upload reply is a message string followed by the player's rank as a long.
		if (cmdType == mode) {
			if (mode == UPLOAD) {
				String serverMsg = readData(dataIn);
				setUploadResult(serverMsg, dataIn.readLong());
				return 1;
			}
			long allnum = dataIn.readLong();
			// With zero players no message or rows follow.
			if (allnum == 0) {
				setRankingResult(allnum, null,null);
				return 1;
			}
			String serverMsg = readData(dataIn);
			byte rankNum = dataIn.readByte();
			// Each row is a long, a string and a long.
			String[][] ranking = new String[rankNum][3];
			for (int i = 0; i < rankNum; ++i) {
				ranking[i][0] = Long.toString(dataIn.readLong());
				ranking[i][1] = readData(dataIn);
				ranking[i][2] = Long.toString(dataIn.readLong());
			}
			setRankingResult(allnum, ranking,serverMsg);
			return 1;
		}
		// Type -10 carries the server's own error text; any other mismatch gets the generic
		// message.
		if (cmdType == -10) {
			setError(readData(dataIn));
		}else{
			setError("网络通信繁忙,请稍后再试!");
		}
		return cmdType;
	}

	/**获取返回字符串*/
	private String readData(DataInputStream in) throws EOFException, Exception {
		try{
			int strlen = in.readInt();
			if (strlen == 0) {
				return "";
			}
			StringBuffer buf = new StringBuffer();
			for (int i = 0; i < strlen; ++i) {
				// Each byte becomes one char, which works because the escaped text is plain ASCII.
				buf.append((char) in.readByte());
			}
			return decodeUnicode(buf.toString()).toString();
		}catch (EOFException ex) {
			ex.printStackTrace();
			throw ex;
		}catch (Exception ex) {
			ex.printStackTrace();
			throw ex;
		}
	}

	/*将unicode 编码后的字符串转换成汉字字符串
	 *@参数 theString 为unicode编码后的字符串
	 */
	public StringBuffer decodeUnicode(String theString) {
		StringBuffer outBuffer = new StringBuffer();
		int begin = -2;
		int end = theString.indexOf("\\u", begin);
		while (begin != end) {
			if (end == -1) {	//如果后面没有/u则直接将该字符串输出
				outBuffer.append(theString);
				break;
			}
			if (begin < 0) {
				begin = 0;
			}
			// For a string that begins with an escape, the first token is extended to the next
			// escape or to the end.
			if (end == 0) {
				end = theString.indexOf("\\u", begin + 2);
				if (end == -1) {
					end = theString.length();
				}
			}
			String subStr = theString.substring(begin, end);
			decodeToken(subStr, outBuffer);
			begin = end;
			end = theString.indexOf("\\u", begin + 2);
			if (end == -1) {
				end = theString.length();
			}
		}
		return outBuffer;
	}

	private static void decodeToken(String theToken, StringBuffer outBuffer) {
		if (theToken.indexOf("\\u") < 0) {
			outBuffer.append(theToken);
			return;
		}
		// Exactly four hex digits follow the escape; any remaining text in the token is copied
		// unchanged.
		String hex = theToken.substring(2, 6);
		String rest = theToken.substring(6, theToken.length());
		char aChar = (char)Integer.parseInt(hex, 16);
		outBuffer.append(aChar);
		outBuffer.append(rest);
	}


	/**写入字符串*/
	private void writeData(DataOutputStream sout, String str) throws Exception {
		try{
			// The escaped text is ASCII, so the byte count equals the character count that
			// readData reads back.
			byte[] b = encodeUnicode(str).getBytes();
			sout.writeInt(b.length);	//数据长度
			sout.write(b, 0, b.length);	//数据
		}catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	public static String encodeUnicode(String str) {
		char chars[] = str.toCharArray();
		String escaped = "";
		for (int i = 0; i < chars.length; i++) {
			String hex = Integer.toHexString(chars[i]);
			// 补足4位十六进制
			while (hex.length() < 4) {
				hex = "0" + hex;
			}
			escaped = escaped + "\\u" + hex;
		}
		return escaped;
	}
}
