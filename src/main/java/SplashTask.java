/*
 * One-shot task that cancels the menu screen's splash timer, loads the splash image into it and
 * repaints; if loading fails, the screen is left unchanged.
 */
import java.io.IOException;
import java.util.TimerTask;

import javax.microedition.lcdui.Image;

class SplashTask extends TimerTask {

    private MenuScreen splash;

    public SplashTask(MenuScreen mscr) {
    	splash = mscr;
    }

    public void run()
    {
        splash.splashTimer.cancel();
		try {
	        splash.splashImage = Image.createImage("/images/seacommander.png");
	        splash.repaint();
		} catch (IOException ioe) {}
    }

}
