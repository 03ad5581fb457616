/*
 * Models one moving platform in a chain of platforms that scroll down the screen, each linked to
 * the one before and after it by connNest, which must run before any re-initialisation because
 * init reads the previous nest. Re-initialisation picks one of 14 kinds, which sets horizontal
 * speed, an acceleration countdown, vertical bobbing and the nest's score. move is called each
 * frame to slide and bob the nest, drawNests paints it, and upStair shifts it down 5 pixels and
 * recycles it once it leaves the bottom of the screen.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;

public class Nest {
	static Random rand = new Random();
	int left;	//左边位置
	int top;		//顶部位置
	int vOffset;	//垂直偏移量
	int vSpeed = 0;	//垂直移动速度
	int moveSpeed = 0;	//移动速度
	int acce = 0;	//加速度
	private GameCanvas gameCvs;
	Nest last;		//指向上一个窝
	Nest next;		//指向下一个窝
	Egg egg;
	int nestScore;	//家的分数

	public Nest(GameCanvas cvs, int x, int y) {
		gameCvs = cvs;
		left = x;
		top = y;
	}

	/**初始化家*/
	final void initNests(){
		initRandomKind();
		vSpeed = 0;
		acce = 0;
	}

	/**用于生成随机数*/
	static final int rnd(int i) {
		// Gives a value from 0 to i-1 for positive i.
		return Math.abs(rand.nextInt()) % i;
	}

	private final void initRandomKind(){
		init(rnd(14));
	}

	/**初始化每个家*/
	private final void init(int kind){
		// Random x that keeps the whole 18-pixel-wide nest on screen.
		left = rnd(gameCvs.getWidth() - nestWidth());
		acce = 0;
		vSpeed = 0;
		vOffset = 0;
		// Kinds 0 and 1 are static; they line up under the previous nest only if that one is also
		// static.
		if (kind < 2) {
			moveSpeed = 0;
			if (last.moveSpeed == 0) {
				left = last.left;
			}
		}
		else if (kind < 8) {
			// Kinds 2 to 7 give speeds -2 to 3, with 0 replaced by -3, so kind 4 moves left at 3.
			moveSpeed = kind - 4;
			if (moveSpeed == 0) {
				moveSpeed = -3;
			}
		}
		else if (kind < 10) {
			// Kinds 8 and 9 start at speed -2 or 2 with a deceleration countdown of 5 frames.
			moveSpeed = (kind - 8) * 4 - 2;
			acce = -5;
		}
		else if (kind < 12) {
			// Kinds 10 and 11 get a random speed from -3 to 2, with 0 replaced by 3, and bob at -1
			// or 1 only when the previous nest slides without bobbing.
			moveSpeed = rnd(6) - 3;
			if (moveSpeed == 0) {
				moveSpeed = 3;
			}
			if (last.vSpeed == 0 && last.moveSpeed != 0) {
				vSpeed = (kind - 10) * 2 - 1;
			}
		}
		else if (kind < 14) {
			// Kinds 12 and 13 copy the previous nest's horizontal motion but never bob.
			left = last.left;
			moveSpeed = last.moveSpeed;
			acce = last.acce;
		}
		// Faster nests score more: speed -3 gives 20, any accelerating nest 25, and bobbing adds
		// 15.
		nestScore = Math.abs(moveSpeed) * 5 + 5;
		if (acce != 0) {
			nestScore = 25;
		}
		if (vSpeed != 0) {
			nestScore += 15;
		}
	}

	protected final void connNest(Nest lastNest, Nest nextNest) {
		last = lastNest;
		next = nextNest;
	}

	/**家所占的宽度*/
	static final int nestWidth() {
		return 18;
	}

	/**家所占的高度*/
	static final int nestHeight() {
		return 8;
	}

	/**移动家以及加速度运动控制*/
	final void move() {
		// acce counts frames toward zero; at zero the speed magnitude grows by 1 until it reaches
		// 3, then the sign flips so it shrinks back to 1, making the speed swing between 1 and 3.
		if (acce > 0 && --acce == 0) {  //正向加速
			if (moveSpeed > 0) {
				moveSpeed += 1;
			} else {
				moveSpeed -= 1;
			}
			acce = 5;
			if (Math.abs(moveSpeed) == 3) {
				acce = -acce;
			}
		} else if (acce < 0 && ++acce == 0) {   //负向加速
			if (moveSpeed > 0) {
				moveSpeed -= 1;
			}else{
				moveSpeed += 1;
			}
			acce = -5;
			if (Math.abs(moveSpeed) == 1) {
				acce = -acce;
			}
		}
		left += moveSpeed;
		// Hitting either edge clamps the nest inside the screen and reverses its direction.
		if (moveSpeed > 0 && left > gameCvs.getWidth() - nestWidth()){
			moveSpeed = -moveSpeed;
			left = gameCvs.getWidth() - nestWidth();
		}
		else if (moveSpeed < 0 && left < 0){
			moveSpeed = -moveSpeed;
			left = 0;
		}
		vOffset += vSpeed;
		// The offset reverses once it passes 10 either way, so it can overshoot by up to one step
		// of vSpeed.
		if (vSpeed > 0 && vOffset > 10) {
			vSpeed = -vSpeed;
		}else if (vSpeed < 0 && vOffset < -10) {
			vSpeed = -vSpeed;
		}
	}

	/**画家*/
	final void drawNests(Graphics g) {
		// The anchor is bottom-left, so top plus the bob offset is the nest's bottom edge.
		g.drawImage(gameCvs.nestImg, left, top + vOffset, Graphics.LEFT | Graphics.BOTTOM);
	}

	/**上楼梯(每个家都上升)*/
	final void upStair() {
		top += 5;
		// Once fully below the screen the nest is reused as a new random kind, placed 40 pixels
		// above the previous nest.
		if (top - nestHeight() > gameCvs.getHeight()) {
			initRandomKind();
			top = last.top - 40;
		}
	}

}
