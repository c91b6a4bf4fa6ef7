/*
 * Shows the outcome of one shot as a ship or water image. A cursor moves diagonally while
 * animFrame is below 50, and after that a localized result word appears. A timer runs tickTask
 * every 150 ms from construction, and two keys either return to setup or quit.
 */
import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends Canvas {

  public Commander commander;
  HitAnimTask tickTask = new HitAnimTask(this);
  public Timer timer = new Timer();
  public Image image = null;
  public byte result;
  public byte animFrame = 0;
  public byte cellState = 0;
  
  public GameCanvas(Commander c, byte result) {
    commander = c;
    this.result = result;
    
    try {
      // A result of 2 or above counts as striking a ship.
      if(result >= 2)
        image = Image.createImage("/images/ship.png");
      else
        image = Image.createImage("/images/water.png");
    } catch (IOException e) {}
    this.repaint();
    timer.schedule (tickTask, 0, 150);
  }
  
  protected void keyPressed(int keyCode) {
    if(keyCode == -4) {
      commander.showSetup();
    } else if (keyCode == -12)
      commander.quit();
  }
  
  protected void paint(Graphics g) {
    commander.renderer.drawBackground(g);
    
    g.drawImage(image, 0, 0, Graphics.TOP | Graphics.LEFT);
    
    // While animFrame is under 50 the cursor slides from (0,0) toward (49,44); frame 10 draws it
    // at (10,9).
    if(animFrame < 50)
      drawCursor(g, animFrame, animFrame*45/50);
    else {
      String text = "!";
      if(result == 2)
        text = commander.strings.lookup("sunken") + text;
      else if (result > 2)
        text = commander.strings.lookup("hit") + text;
      else
        text = commander.strings.lookup("water") + text;
      
      g.drawString(text, this.getWidth() / 2, 10, Graphics.TOP | Graphics.HCENTER);
    }
  }
  
  /**
   * Two overlapping rectangles form a 5 by 5 plus sign centred on (x, y).
   */
  protected void drawCursor(Graphics g, int x, int y) {
    
    g.setColor(0, 0, 0);
    g.fillRect(x-1, y-2, 3, 5);
    g.fillRect(x-2, y-1, 5, 3);
  }
}
