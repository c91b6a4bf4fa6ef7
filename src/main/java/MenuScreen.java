import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Splash screen shown at startup
public class MenuScreen extends Canvas {

  /**
   * Loads the splash image and schedules splashTask two seconds after construction.
   */
  public MenuScreen(Commander commander) {

    // Remember the controller
    controller = commander;
    
    // Load the image
    try { 
      splashImage = Image.createImage("/images/kiwision.png"); 
    } catch (IOException e) { }

    repaint();

    // Start the timer for the splash screen
    splashTimer.schedule(splashTask, 2 * 1000);

  }
  
  /**
   * Key -12 quits, and any other key goes straight to the main menu.
   */
  protected void keyPressed(int keyCode) {
    if (keyCode == -12) controller.quit();
    else controller.showMainMenu();
  }
  
  protected void paint(Graphics gr) {
    controller.renderer.drawBackground(gr);
    // The image is centred both horizontally and vertically.
    gr.drawImage(splashImage, getWidth() / 2, (getHeight() / 2) - 
    (splashImage.getHeight() / 2), Graphics.TOP | Graphics.HCENTER);
  }
  
  // Objects
  private Commander controller;
  SplashTask splashTask = new SplashTask(this);
  public Timer splashTimer = new Timer();
  public Image splashImage = null;
  
}
