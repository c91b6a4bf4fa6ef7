import java.util.TimerTask;

class BlinkTask extends TimerTask {

  private BoardCanvas canvas;
  
  public BlinkTask(BoardCanvas canvas) {
    this.canvas = canvas;
  }

  /**
   * This runs on the Timer thread and flips shipVisible on each tick. The repaint request is then
   * handled by the UI thread.
   */
  public void run () {
    if(canvas.shipVisible)
      canvas.shipVisible = false;
    else
      canvas.shipVisible = true;
    canvas.repaint();
  }
}
