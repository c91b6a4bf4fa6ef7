/*
 * Draws shared screen elements with lcdui Graphics: a white background over the clip, a bordered
 * dialog with an optional title and corner arrow, and a checkerboard fill. Most methods leave the
 * colour set to black for the caller's next drawing.
 */
import javax.microedition.lcdui.Graphics;

public class Renderer {

  private Commander commander;
  
  public Renderer(Commander c) {
    commander = c;
  }
  
  protected void drawBackground(Graphics g) {
    g.setColor(255, 255, 255);
    g.fillRect(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());
    g.setColor(0, 0, 0);
  }

  protected void drawArrow(Graphics g, String orientation) {
    // The arrow sits in the bottom-right corner of a 9 by 5 box measured from the clip's width and
    // height. Its rows shrink from 7 pixels to 1, and eraseArrow clears the same box.
    int xOffset = g.getClipWidth();
    int yOffset = g.getClipHeight();
    if(orientation == "right") {
      g.setColor(255, 255, 255);
      g.fillRect(xOffset-9, yOffset-5, 9, 5);
      g.setColor(0, 0, 0);
      g.drawLine(xOffset-8, yOffset-4, xOffset-2, yOffset-4);
      g.drawLine(xOffset-7, yOffset-3, xOffset-3, yOffset-3);
      g.drawLine(xOffset-6, yOffset-2, xOffset-4, yOffset-2);
      g.drawLine(xOffset-5, yOffset-1, xOffset-5, yOffset-1);
    }
  }

  protected void eraseArrow(Graphics g, String orientation) {
    int xOffset = g.getClipWidth();
    int yOffset = g.getClipHeight();
    if(orientation == "right") {
      g.setColor(255, 255, 255);
      g.fillRect(xOffset-9, yOffset-5, 9, 5);
      g.setColor(0, 0, 0);
    }
  }

  protected void drawDotPattern(Graphics g, int x, int y, int width, int height) {
    // The area is cleared to white first, so only the lit pixels end up black.
    g.setColor(255, 255, 255);
    g.fillRect(x, y, width, height);
    g.setColor(0, 0, 0);
    // A checkerboard lights the pixels where dx and dy have equal parity.
    for(int dy = 0; dy < height; dy++)
      for(int dx = 0; dx < width; dx++)
        if((dy % 2 == 0 && dx % 2 == 0) || (dy % 2 == 1 && dx % 2 == 1))
          g.drawLine(x + dx, y + dy, x + dx, y + dy);
  }
  
  protected void drawDialog(Graphics g, String title, boolean arrow) {
    int width = g.getClipWidth();
    int height = g.getClipHeight();
    
    drawBackground(g);
    
    g.setColor(0, 0, 0);
    // Filling black inset by 2 and then white inset by 4 leaves a 2-pixel black frame.
    g.fillRect(2, 2, width - 4, height - 4);
    g.setColor(255, 255, 255);
    g.fillRect(4, 4, width - 8, height - 8);
    g.setColor(0, 0, 0);
    
    if(title != null)
      g.drawString(title, width / 2, 5, Graphics.TOP | Graphics.HCENTER);
    
    if(arrow)
      drawArrow(g, "right");
  }
  
}
