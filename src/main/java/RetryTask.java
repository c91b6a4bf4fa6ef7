import java.util.TimerTask;

class RetryTask extends TimerTask {

    private BoardCanvas board;

    public RetryTask(BoardCanvas canv) {
    		board = canv;
    }

    /**
     * Cancels its own one-shot timer before placing, so each placement gets a fresh timer from
     * startRandomPlacement.
     */
    public void run()
    {
        board.placementTimer.cancel();
        board.repaint();
        board.randomPlacement();
    }
}
