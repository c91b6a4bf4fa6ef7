/*
 * Shot animation task for GameCanvas: each run adds 5 to animFrame and repaints, at exactly 50 it
 * loads one of three images chosen by result, and past 80 it cancels the timer, shows the setup
 * screen and reports result to registerShot.
 */
import java.io.IOException;
import java.util.TimerTask;

import javax.microedition.lcdui.Image;

class HitAnimTask extends TimerTask{

	private GameCanvas target;

	public HitAnimTask(GameCanvas target) {
		this.target = target;
	}

	public void run() {
		try {
			target.animFrame += 5;
			if (target.animFrame == 50) {	
				if (target.result == 2) target.image = Image.createImage("/images/versenkt.png");
				else 
				if (target.result > 2) target.image = Image.createImage("/images/treffer.png");
				else target.image = Image.createImage("/images/wasser.png");
			}
			if (target.animFrame > 80) {
				target.timer.cancel();
				target.commander.showSetup();
				target.commander.setupScreen.registerShot(target.result);
			}
			target.repaint();
		} catch (IOException ioe) { }
	}

}
