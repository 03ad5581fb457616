/*
 * Models the player's egg as it hops between nests linked in a ring through next and last. Each
 * frame the caller runs move, which handles flight, landing or falling, then drawEggs. send
 * launches the egg from its current nest toward nest.next. Landing on topNest makes move return
 * true, and upStair then re-stacks the ring so the climb can continue. readyCount drives a short
 * ring animation after a reset or a lost life, and launches are ignored while it runs.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Egg {
	// 位置属性
	boolean inNest = true; // 在不在笼子里
	boolean enFly = true;

	static Image eggsImg;// 蛋的图片
	Nest nest;// 蛋待的笼子
	Nest topNest;// 最上面的笼子

	static int maxHP = 6; // 最大hp
	int hp = Egg.maxHP;

	private int left, top;
	private int picIndex = 0;

	private boolean overNest = false;// 在不在笼子上方
	private int flyIndex = 0; // 飞索引
	boolean beforeNest = false;// 在不在笼子和前面

	private GameCanvas gameCvs;

	int readyCount = -1; // 准备进入状态
	int readyDown; // 准备时的竖直偏移

	// 游戏用
	int score = 0;
	int helpCount;
	boolean alive = true;

	public Egg(GameCanvas gc) {
		gameCvs = gc;
	}

	final void initEgg() {
		hp = maxHP;
		picIndex = 0; // 蛋子
		inNest = true;
		overNest = false;
		flyIndex = 0;
		beforeNest = false;
		alive = true;

		readyCount = -1; // 准备进入状态
		score = 0; // 开始得分
		nest = topNest.next;
		inNestPos();
	}

	final boolean move() {
		// hp equal to maxHP marks a fresh start. The first move spends one point and plays the
		// ready animation, so after initEgg hp is 5, not 6.
		if (hp == maxHP) {
			hp--;
			readyCount = 0;
			return false;
		}

		if (inNest) {
			inNestPos();// 在蛋壳中的位置
			return false;
		}

		// nestTop is the screen y of the target nest's top edge, taking its vertical offset into
		// account.
		int nestTop = nest.top + nest.vOffset - Nest.nestHeight();
		if (nestTop - top > 14) {
			overNest = true;
			beforeNest = false;
		}
		// The egg lands only after it has risen more than 14 px above the nest and then comes back
		// down to between 14 px above and 8 px below its top. It must also be within 4 px of the
		// centred resting x; otherwise it is marked as passing in front.
		if (overNest && (nestTop - top < 14) &&(nestTop - top > -8)) {
			if (Math.abs(left - nest.left + (14 - Nest.nestWidth()) / 2) <= 4) {
				if (!gameCvs.demo)
					score++;
				// 加分
				setToNest();
				enFly = false;
				return nest == topNest;
			} else {
				overNest = false;
				beforeNest = true;
			}
		}

		// Upward speed falls each frame. At flyIndex 0 the egg rises 10 px; at flyIndex 9 it
		// stops; at flyIndex 12 the step is -24/7, which is -3, so it drops 3 px.
		top -= (9 - flyIndex) * 8 / 7;
		picIndex = flyIndex % 8;
		flyIndex++;
		// After falling 30 px below the screen, the egg returns to the previous nest. It loses a
		// life if hp remains; otherwise the game ends.
		if (top > gameCvs.getHeight() + 30) {
			nest = nest.last;
			if (hp <= 0) {
				alive = false;
				gameCvs.resetGameMode(gameCvs.GAMEOVER);// 游戏结束
			} else {
				hp--;
				readyCount = 0;
			}
			setToNest();
			return false;
		}
		if (flyIndex == 2)// 升起一小格才能算在笼子或者后面 
			beforeNest = true;
		return false;
	}// move

	final void send() {
		if (readyCount >= 0)
			return;
		if (inNest)
			startFly();
	}// send

	private void startFly() {
		gameCvs.playSound(1, 1);// 发射音效

		nest = nest.next;
		overNest = false;
		flyIndex = 0;
		picIndex = 1; // 立蛋
		inNest = false; // 离开笼子
	}// startFly

	private final void setToNest() {
		beforeNest = false;
		picIndex = 0;
		inNestPos();
		inNest = true;
	}

	final void drawEggs(Graphics g) {
		if (readyCount >= 0) {
			if (readyCount == 0)
				readyDown = -3;
			else
				readyDown -= (3 - readyCount);

			// Over readyCount 0 to 6 the outer radius grows from 0 to 17. Three rings are drawn,
			// each 3 px smaller and with more green. readyDown gives a small bounce (-3, -5, -6,
			// -6, -5...) before the counter resets at 7.
			int radius = (readyCount + 4) * (readyCount + 4) / 5 - 3;
			for (int i = 3; i >= 1; i--) {
				g.setColor(0xff0000 | 0x4400 * i);
				g.drawArc(left + 6 - radius, top + readyDown + 6 - radius,
						radius * 2, radius * 2, 0, 360);
				radius -= 3;
			}
			g.drawImage(gameCvs.eggsImg[picIndex], left, top + readyDown,
					Graphics.LEFT | Graphics.TOP);
			readyCount++;
			if (readyCount == 7) {
				readyCount = -1;
			}
			return;
		}

		if (alive)
			g.drawImage(gameCvs.eggsImg[picIndex], left, top, Graphics.LEFT
					| Graphics.TOP);
	}// drawEggs

	final void drawBar(Graphics g) {
		g.drawImage(gameCvs.eggsImg[0], 1, 1, Graphics.LEFT | Graphics.TOP);
	}

	private final void inNestPos() {
		// Centres the 14 px egg in the nest and rests it 2 px above the nest's offset top.
		left = nest.left + (Nest.nestWidth() - 14) / 2;
		top = nest.top + nest.vOffset - 14 - 2;
	}

	final boolean upStair() {

		inNestPos();
		// 目前是笼子是底部的 往上移动笼子
		if (topNest.top == gameCvs.getHeight() - 2) {

			topNest.top = gameCvs.getHeight() - 2;
			for (Nest tempNest = topNest.next; tempNest != topNest; tempNest = tempNest.next) {
				tempNest.top = tempNest.last.top - 40;
			}
			topNest = topNest.last;
			enFly = true;
			return true;
		}
		return false;
	}
}
