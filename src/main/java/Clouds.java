import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Clouds {
	/**
	 * Kept in tenths of a pixel so a cloud can drift less than a pixel per move(); a 30 px tall
	 * cloud moves 10 tenths, i.e. 1 px.
	 */
	private int[] left; // 中心x坐标的十倍
	private int[] dblHeight;//中心y坐标的两倍
	private Image[] cloudsImg;//云彩图象
	static int imgLen = 0;
	static Image[] loadImg;
	private GameCanvas gameCvs;

	public Clouds(GameCanvas gc, int len) {
		left = new int[len];
		dblHeight = new int[len];
		cloudsImg = new Image[len];//云彩图片数组
		gameCvs = gc;
	}

	final void initCloud() {
		for (int i = 0; i < cloudsImg.length; i++) {
			cloudsImg[i] = gameCvs.cloudImg[i];
			left[i] = Nest.rnd(gameCvs.getWidth()) * 10;
			// Cloud i starts 15 px above the bottom, and each next cloud is 30 px higher. The *2
			// matches dblHeight's half-pixel units.
			dblHeight[i] = (gameCvs.getHeight() - i * 30 - 15) * 2;
		}
		imgLen = cloudsImg.length;
		// Sort by image height, shortest first, carrying positions along, so taller clouds are
		// drawn over shorter ones.
		for (int i = 0; i < cloudsImg.length - 1; i++) {
			for (int j = i + 1; j < cloudsImg.length; j++) {
				if(cloudsImg[i].getHeight() > cloudsImg[j].getHeight()){
					changeCloud(i, j);
				}
			}
		}
	}//initCloud
	
	private void changeCloud(int a, int b) {
		Image tempi = cloudsImg[a];
		int tempi0 = left[a];
		int tempi2 = dblHeight[a];
		left[a] = left[b];
		dblHeight[a] = dblHeight[b];
		cloudsImg[a] = cloudsImg[b];
		left[b] = tempi0;
		dblHeight[b] = tempi2;
		cloudsImg[b] = tempi;
	}//changeCloud
	
	/**
	 * Respawns cloud i at the top with the next image in rotation, then swaps it along the arrays
	 * to restore the ascending-height order.
	 */
	private final void cloudUp(int i) {
		cloudsImg[i] = gameCvs.cloudImg[(imgLen++)
				% gameCvs.cloudImg.length];
		left[i] = Nest.rnd(gameCvs.getWidth()) * 10;
		dblHeight[i] = 0;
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
			g.drawImage(cloudsImg[i], left[i] / 10, dblHeight[i] >> 1,
					Graphics.HCENTER | Graphics.VCENTER);
	}//drawClouds
	
	final void moveUp() {
		for (int i = 0; i < cloudsImg.length; i++) {
			// Taller clouds climb faster: speed is height/3 half-pixels, so a 30 px tall cloud
			// rises 5 px per call.
			dblHeight[i] += cloudsImg[i].getHeight() / 3;
			if (dblHeight[i] > 2 * gameCvs.getHeight())//画出画面
				cloudUp(i);
		}
	}//moveUp

	final void move() {
		for (int i = 0; i < cloudsImg.length; i++) {
			left[i] += cloudsImg[i].getHeight() / 3;
			if (left[i] > (gameCvs.getWidth() + cloudsImg[i].getWidth() / 2 - 1)
					* 10)
				left[i] = -cloudsImg[i].getWidth() * 5 + 10;//画出画面回到左边
		}
	}//move
}//Clouds
