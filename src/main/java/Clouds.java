/*
 * Draws a set of cloud images across the game canvas and scrolls them either sideways (move) or
 * downward (moveUp). The three arrays are kept parallel, and each index is one cloud. They are
 * kept sorted by image height from shortest to tallest, so drawClouds paints taller clouds last,
 * on top. initCloud must run before anything else, because it fills the arrays from the canvas's
 * cloudImg. When a cloud leaves the bottom, it is recycled at the top with the next image in
 * rotation.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Clouds {
	/**
	 * Positions are stored scaled up so that slow speeds still add up over frames. Tenths for x
	 * and half-pixels for y are divided back down when drawing.
	 */
	private int[] centerXTenths; // 中心x坐标的十倍
	private int[] centerYHalves;//中心y坐标的两倍
	private Image[] cloudsImg;//云彩图象
	/**
	 * Static, so every Clouds instance shares one rotation counter through cloudImg.
	 */
	static int nextImgIndex = 0;
	static Image[] loadImg;
	private GameCanvas gameCvs;

	public Clouds(GameCanvas gc, int len) {
		centerXTenths = new int[len];
		centerYHalves = new int[len];
		cloudsImg = new Image[len];//云彩图片数组
		gameCvs = gc;
	}

	final void initCloud() {
		for (int i = 0; i < cloudsImg.length; i++) {
			cloudsImg[i] = gameCvs.cloudImg[i];
			centerXTenths[i] = Nest.rnd(gameCvs.getWidth()) * 10;
			// Cloud i starts 15 px above the bottom, and each next cloud is 30 px higher. The *2
			// matches centerYHalves' half-pixel units.
			centerYHalves[i] = (gameCvs.getHeight() - i * 30 - 15) * 2;
		}
		// The first len images are already in use, so recycling continues from the next one.
		nextImgIndex = cloudsImg.length;
		// A selection-style sort by image height, run once, sets up the shortest-to-tallest order
		// that cloudUp later preserves.
		for (int i = 0; i < cloudsImg.length - 1; i++) {
			for (int j = i + 1; j < cloudsImg.length; j++) {
				if(cloudsImg[i].getHeight() > cloudsImg[j].getHeight()){
					changeCloud(i, j);
				}
			}
		}
	}//initCloud
	
	private void changeCloud(int a, int b) {
		Image tempImg = cloudsImg[a];
		int tempX = centerXTenths[a];
		int tempY = centerYHalves[a];
		centerXTenths[a] = centerXTenths[b];
		centerYHalves[a] = centerYHalves[b];
		cloudsImg[a] = cloudsImg[b];
		centerXTenths[b] = tempX;
		centerYHalves[b] = tempY;
		cloudsImg[b] = tempImg;
	}//changeCloud
	
	/**
	 * Swaps in a new image, which may change the cloud's height. The new cloud is then shifted one
	 * swap at a time, forward or backward, until the height order holds again.
	 */
	private final void cloudUp(int i) {
		cloudsImg[i] = gameCvs.cloudImg[(nextImgIndex++)
				% gameCvs.cloudImg.length];
		centerXTenths[i] = Nest.rnd(gameCvs.getWidth()) * 10;
		centerYHalves[i] = 0;
		if (i == 0) {
			int temp = 0;
			while (temp < cloudsImg.length - 1
					&& cloudsImg[temp].getHeight() > cloudsImg[temp + 1]
							.getHeight()) {
				changeCloud(temp, temp + 1);
				temp++;
			}//后移直到不高于后一朵云彩
		} else if (cloudsImg[i].getHeight() < cloudsImg[i - 1].getHeight()) {
			int temp = i;
			while (temp > 0
					&& cloudsImg[temp].getHeight() < cloudsImg[temp - 1]
							.getHeight()) {
				changeCloud(temp, temp - 1);
				temp--;
			}//前移直到不低于前一朵云彩
		} else if (cloudsImg[i].getHeight() > cloudsImg[i - 1].getHeight()) {
			int temp = i;
			while (temp < cloudsImg.length - 1
					&& cloudsImg[temp].getHeight() > cloudsImg[temp + 1]
							.getHeight()) {
				changeCloud(temp, temp + 1);
				temp++;
			}//后移直到不高于后一朵云彩
		}
	}//cloudUp
	
	final void drawClouds(Graphics g) {
		for (int i = 0; i < cloudsImg.length; i++)
			g.drawImage(cloudsImg[i], centerXTenths[i] / 10, centerYHalves[i] >> 1,
					Graphics.HCENTER | Graphics.VCENTER);
	}//drawClouds
	
	final void moveUp() {
		for (int i = 0; i < cloudsImg.length; i++) {
			// Taller clouds fall faster. A 30 px tall image adds 10 half-pixels, which is 5 px per
			// call.
			centerYHalves[i] += cloudsImg[i].getHeight() / 3;
			if (centerYHalves[i] > 2 * gameCvs.getHeight())//画出画面
				cloudUp(i);
		}
	}//moveUp

	final void move() {
		for (int i = 0; i < cloudsImg.length; i++) {
			// Sideways speed also scales with height. The cloud wraps once its centre is half its
			// width past the right edge, so it is fully off screen. It then reappears just off the
			// left edge: for a 40 px wide image, x becomes -190 tenths, or -19 px.
			centerXTenths[i] += cloudsImg[i].getHeight() / 3;
			if (centerXTenths[i] > (gameCvs.getWidth() + cloudsImg[i].getWidth() / 2 - 1)
					* 10)
				centerXTenths[i] = -cloudsImg[i].getWidth() * 5 + 10;//画出画面回到左边
		}
	}//move
}//Clouds
