import java.util.TimerTask;

class BlinkTask extends TimerTask {

  private BoardCanvas canvas;
  
  public BlinkTask(BoardCanvas canvas) {
    this.canvas = canvas;
  }

  /**
   * This runs on the Timer thread and flips blinkOn on each tick. The repaint request is then
   * handled by the UI thread.
   */
  public void run () {
    if(canvas.blinkOn)
      canvas.blinkOn = false;
    else
      canvas.blinkOn = true;
    canvas.repaint();
  }
}
