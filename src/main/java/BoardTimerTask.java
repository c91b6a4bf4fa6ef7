import java.util.TimerTask;

// Class for handling automatic timing of key presses
class BoardTimerTask extends TimerTask {

  public BoardTimerTask(SetupScreen board) {
    this.board = board;
  }

  public void run() {
    // Cancels before stepping, because the step may install a new timer in board.timer.
    board.timer.cancel();
    board.moveCursorToTarget();
  }
  
  private SetupScreen board;
}
