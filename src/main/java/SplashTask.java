import java.io.IOException;
import java.util.TimerTask;

import javax.microedition.lcdui.Image;

class SplashTask extends TimerTask {

    private MenuScreen game;

    /**
     * Swaps in the logo image once when the splash delay ends.
     */
    public SplashTask(MenuScreen mscr) {
    	game = mscr;
    }

    public void run()
    {
        // One-shot task: cancel the timer first so it does not run again.
        game.splashTimer.cancel();
		try {
	        game.splashImage = Image.createImage("/images/seacommander.png");
	        game.repaint();
		} catch (IOException ioe) {}
    }

}
