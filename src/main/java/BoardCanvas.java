/*
 * Lets each player place a fleet on a 10 by 10 grid and, in one-player mode, places the computer's
 * fleet at random. The current ship is an anchor cell (col, row), a length and an orientation. Key
 * presses move or rotate it, refreshStatus recomputes whether its cells are free, and placeShip
 * records it in the commander's ship vectors and the occupied grid before selecting the next ship.
 * A repeating timer runs while the position is blocked, and a chain of one-shot timers drives
 * computer placement until the commander's setup screen takes over.
 */
import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class BoardCanvas extends Canvas {

    private Commander commander;
    /**
     * Indexed [col][row]; true for each cell covered by a ship the current player has placed,
     * cleared by resetBoard.
     */
    private boolean[][] occupied = new boolean[10][10] ;
    private Localizer texts;
    BlinkTask redrawTask;
    public Timer redrawTimer;
    RetryTask placementTask;
    public Timer placementTimer;
    /**
     * Number of ships per player, taken from shipLengths; index runs from 0 to size-1.
     */
    private byte size;
    private int index;
    /**
     * gameMode is the commander's playerCount: 1 means the second fleet is placed by the computer,
     * 2 means by a second person.
     */
    private byte player, gameMode;
    /**
     * iconVisible is set by refreshStatus from isFree and cleared by resetBoard, and it gates the
     * place key.
     */
    private boolean setupMode, showComputer, redrawRunning, iconVisible;
    /**
     * Orientation 0 runs right, 1 down, 2 down-right and 3 down-left from the anchor (col, row).
     */
    private byte col, row, length, orientation;
    public boolean shipVisible;

    public BoardCanvas(Commander mid) { 
    		commander = mid;
    		texts = this.commander.strings;
    		gameMode = commander.playerCount;
    		player=1;
    		showComputer = false;
    		iconVisible = false;
    		size = (byte)this.commander.shipLengths.length;
    		// resetBoard selects the first ship and sets setupMode, so the first paint shows the
    		// player 1 dialog.
    		resetBoard();
    }

    protected void keyPressed(int keyCode) {
        // While the dialog is up, any key only dismisses it, then checks the starting position so
        // the icon and timer match it.
        if (setupMode) {
        		setupMode=false;
        		refreshStatus();
        		repaint();
        } else {
            int action = getGameAction(keyCode);
            if (keyCode == -6 || (keyCode == -1 && action == FIRE)) {
                // left soft key: ignored
            } else if (keyCode == -7 || (keyCode == -4 && action == FIRE)) {
                // right soft key: place the ship if the position is free
                if (iconVisible) {
                    // Because iconVisible tracks the free-position result, this key never hands
                    // placeShip an overlapping ship.
                    placeShip();
                } else return;
            } else if (keyCode == KEY_NUM4 || action == LEFT) {
                // Orientation 3 extends left from col, so col stays at least length-1: with length
                // 3, col moves from 3 to 2 but not from 2 to 1.
                if (orientation == 3) {
                    if (col-length >= 0) col--;
                } else {
                    if (col-1 >= 0) col--;
                }
                refreshStatus();
                // Repaints a box reaching about length cells to each side of the anchor in 6-pixel
                // cells; col 4 with length 3 gives x from 7, 54 pixels wide.
                repaint(1+(col-length)*6,1+(row-length)*6,3*length*6,3*length*6);
            } else if (keyCode == KEY_NUM6 || action == RIGHT) {
                // Orientations 0 and 2 extend right, so the last cell col+length-1 must stay at or
                // below 9.
                if (orientation == 2 || orientation == 0) {
                    if (col+length < 10) col++;
                } else {
                    if (col+1 < 10) col++;
                }
                refreshStatus();
                repaint(1+(col-length)*6,1+(row-length)*6,3*length*6,3*length*6);
            } else if (keyCode == KEY_NUM2 || action == UP) {
                if (row-1 >= 0) row--;
                refreshStatus();
                repaint(1+(col-length)*6,1+(row-length)*6,3*length*6,3*length*6);
            } else if (keyCode == KEY_NUM8 || action == DOWN) {
                // Orientations 1 to 3 all extend downward, so row+length may not exceed 10 after
                // the move.
                if (orientation == 1 || orientation == 2 || orientation == 3) {
                    if (row+length < 10) row++;
                } else {
                    if (row+1 < 10) row++;
                }
                refreshStatus();
                repaint(1+(col-length)*6,1+(row-length)*6,3*length*6,3*length*6);
            } else if (keyCode == KEY_NUM5 || action == FIRE) {
                // rotate the ship, keeping it inside the board
                switch (orientation) {
                    // Horizontal becomes down-left: the anchor moves to the old right end so the
                    // same columns stay covered, and row is pulled up to 10-length if the ship
                    // would leave the bottom, e.g. row 8 with length 3 becomes 7.
                    case 0:
                        if (row + length >= 10) row = (byte)(row + (10 - (row + length)));
                        col = (byte)(col+length-1);
                        orientation = 3;
                        break;
                    // Vertical becomes down-right; col is pulled left to 10-length if the ship
                    // would pass the right edge.
                    case 1:
                        orientation = 2;
                        if (col + length >= 10) col = (byte)(col + (10 - (col + length)));
                        break;
                    // Down-right already kept col+length within 10, so horizontal needs no
                    // adjustment.
                    case 2:
                        orientation = 0;
                        break;
                    // Down-left becomes vertical at the diagonal's leftmost column, col-length+1.
                    case 3:
                        orientation = 1;
                        col = (byte)(col-length+1);
                        break;
                }
                refreshStatus();
                repaint(1+(col-length)*6,1+(row-length)*6,3*length*6,3*length*6);
            } else if (keyCode == -12) {
                commander.quit();
            }
        }
    }

    protected void paint(Graphics g) {
        int boardWidth, barSize;
        int width = getWidth();
        int height = getHeight();
        if (setupMode) {
        		// While setupMode is set, only the player dialog is drawn; the board appears after
        		// the next key.
        		commander.renderer.drawDialog(g,texts.lookup("player") + " "+ String.valueOf(player),true);
	        g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));
	        g.drawString(texts.lookup("setships") + ".",this.getWidth()/2,20,Graphics.HCENTER|Graphics.TOP);
	        g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_MEDIUM));
        } else {
                if (showComputer) {
                    commander.renderer.drawDialog(g,"Computer",false);
                    g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));
                    g.drawString(texts.lookup("setsships") + ".",this.getWidth()/2,20,Graphics.HCENTER|Graphics.TOP);
                    g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_MEDIUM));
                    // progress bar of the computer's placement
                    g.drawLine(4,getHeight()-10,getWidth()-5,getHeight()-10);
                    // The bar grows by (width-8)/size pixels per placed ship, and the last ship
                    // forces a full bar to cover the division remainder; width 100 and size 5 give
                    // 18 pixels per ship.
                    if (index == size-1) {
                    	g.fillRect(4,getHeight()-9,getWidth()-8,5);
                } else {
                    	g.fillRect(4,getHeight()-9,((getWidth()-8)/size)*index,5);
                    }
                } else {
                    commander.renderer.drawBackground(g);
                    g.setColor(0,0,0);
                    boardWidth = 60;
                    barSize = 5;
                    // Eleven lines each way at 6-pixel spacing give 10 cells of 5 pixels with
                    // one-pixel borders inside a 60-pixel square.
                    for (int i=0;i<=10;i++) g.drawLine(0,i*(barSize+1),boardWidth,i*(barSize+1));
                    for (int i=0;i<=10;i++) g.drawLine(i*(barSize+1),0,i*(barSize+1),boardWidth);
                    for (int y=0;y<10;y++) {
						for (int x=0;x<10;x++) {
						    if (occupied[x][y]) g.fillRect(1+x*(barSize+1),1+y*(barSize+1),barSize,barSize);
						}
                    }
                    // The candidate ship uses the same per-orientation cell offsets as placeShip
                    // and isFree, one dot pattern per cell.
                    if (shipVisible) {
                    	if (orientation == 0) {
                    		for (int i = 0; i < length; i++) {
                    			commander.renderer.drawDotPattern(g,1+(col+i)*(barSize+1),1+row*(barSize+1),barSize,barSize);
                    		}
                    	} else if (orientation == 1) {
                    	    for (int i = 0; i < length; i++) {
                                commander.renderer.drawDotPattern(g,1+col*(barSize+1),1+(row+i)*(barSize+1),barSize,barSize);
                              }
						} else if (orientation == 2) {
                    	    for (int i = 0; i < length; i++) {
                    			commander.renderer.drawDotPattern(g,1+(col+i)*(barSize+1),1+(row+i)*(barSize+1),barSize,barSize);
                    		}
						} else if (orientation == 3) {
                    	    for (int i = 0; i < length; i++) {
                    			commander.renderer.drawDotPattern(g,1+(col-i)*(barSize+1),1+(row+i)*(barSize+1),barSize,barSize);
                    		}
                      }
                    }
					// An 11 by 11 box with an arrow in the lower right corner marks a free
					// position, the cue that the right soft key will place the ship.
					if (iconVisible) {
				    	g.drawLine(width-11,height-11,width-1,height-11);
				    	g.drawLine(width-11,height-1,width-1,height-1);
				    	g.drawLine(width-11,height-11,width-11,height-1);
				    	g.drawLine(width-1,height-11,width-1,height-1);
				    	g.drawLine(width-6,height-9,width-6,height-9);
				    	g.drawLine(width-6,height-8,width-5,height-8);
				    	g.drawLine(width-9,height-7,width-4,height-7);
				    	g.drawLine(width-9,height-6,width-3,height-6);
				    	g.drawLine(width-9,height-5,width-4,height-5);
				    	g.drawLine(width-6,height-4,width-5,height-4);
				    	g.drawLine(width-6,height-3,width-6,height-3);
                	}
                }
        }
    }

	void randomPlacement() {
		Random rndm = new Random();
		// Draws random anchors and orientations until one fits and is free; fits is tested first
		// so isFree never indexes outside the array.
		do {
			col = (byte)rndm.nextInt(10);
    		row = (byte)rndm.nextInt(10);
    		orientation = (byte)(Math.abs(rndm.nextInt())%4);
    	} while (!fits(col, row, length, orientation) || !isFree(col, row, length, orientation));
    	// placeShip then advances to the next ship and, for the computer, schedules the next
    	// random placement.
    	placeShip();
	}

	/**
	 * Checks only the board edges, not overlap; e.g. orientation 0 with col 7 and length 3 ends at
	 * column 9 and fits, while col 8 does not.
	 */
	boolean fits(byte col, byte row, byte length, byte orientation) {
    	boolean fits = true;
		switch (orientation) {
			case 0: if (col+length > 10) fits = false;
					break;
			case 1:	if (row+length > 10) fits = false;
					break;
			case 2: if (!((col+length <= 10) && (row+length <= 10))) fits = false;
					break;
			case 3:	if (!((col-length >= 0) && (row+length <= 10))) fits = false;
					break;
		}
		return fits;
    }

	/**
	 * Each new ship starts vertical at the top-left cell; refreshStatus follows from placeShip or,
	 * after resetBoard, from the key that closes the dialog.
	 */
	void selectShip(int which) {
		col = 0;
		row = 0;
		length = commander.shipLengths[which];
		orientation = 1;
    	shipVisible = true;
	}

    /**
     * Callers must have checked that the position is free; this method only records the ship and
     * advances.
     */
    void placeShip() {
    	// ship ids start at 3, the second player's ships follow the first player's
    	if (player==1) commander.playerShips.addElement(new Ship((byte)(size*(player-1)+index+3),col,row,length,orientation));
    	// The first player's ships go to commander.playerShips and the second player's to
    	// commander.opponentShips.
    	if (player==2) commander.opponentShips.addElement(new Ship((byte)(size*(player-1)+index+3),col,row,length,orientation));
		// Marks the ship's cells with the same offsets paint and isFree use.
		if (orientation == 0) {
			for (int i = 0; i < length; i++) {
				occupied[col+i][row]=true;
			}
		} else if (orientation == 1) {
	   	    for (int i = 0; i < length; i++) {
	   			occupied[col][row+i]=true;
			}
		} else if (orientation == 2) {
			for (int i = 0; i < length; i++) {
				occupied[col+i][row+i]=true;
			}
		} else if (orientation == 3) {
			for (int i = 0; i < length; i++) {
				occupied[col-i][row+i]=true;
			}
		}
		if (index != size-1) {
			index++;
			selectShip(index);
			refreshStatus();
			// Each computer ship is placed by its own 300 ms timer run, and this call schedules
			// the next, so the progress bar is redrawn between ships.
			if (player == 2 && gameMode == 1) {
				startRandomPlacement();
			} else {
				// Skipped while the repeating 250 ms timer is running.
				if (!redrawRunning) repaint();
			}
		} else {
			// Player 1's fleet is complete against a human: resetBoard clears the grid and shows
			// the player 2 dialog.
			if (player == 1 && gameMode == 2) {
				player++;
				resetBoard();
			} else if (player == 1 && gameMode == 1) {
				player++;
				resetBoard();
				setupMode=false;
				showComputer=true;
				startRandomPlacement();
			} else if (player == 2) {
	            commander.createSetup();
	            commander.showSetup();
			}
			repaint();
		}
    }

    /**
     * Reads the candidate's cells without bounds checks, so callers must keep the ship inside the
     * board; after the first occupied cell, the rest are not read. An orientation outside 0 to 3
     * counts as free.
     */
    boolean isFree(byte col, byte row, byte length, byte orientation) {
    	boolean isFree = true;
		if (orientation == 0) {
			for (int i = 0; i < length; i++) {
				if (isFree) isFree = !occupied[col+i][row];
			}
			return isFree;
		} else if (orientation == 1) {
	   	    for (int i = 0; i < length; i++) {
	   			if (isFree) isFree = !occupied[col][row+i];
			}
    	    return isFree;
		} else if (orientation == 2) {
			for (int i = 0; i < length; i++) {
				if (isFree) isFree = !occupied[col+i][row+i];
			}
    	    return isFree;
		} else if (orientation == 3) {
			for (int i = 0; i < length; i++) {
				if (isFree) isFree = !occupied[col-i][row+i];
			}
    	    return isFree;
		}
		return isFree;
	}

    /**
     * Syncs the icon and the repeating timer with isFree. The corner is repainted only when the
     * icon changes, and not on the computer screen, where it is not drawn; a free position also
     * sets shipVisible so the candidate is drawn.
     */
    void refreshStatus() {
		if (!isFree(col, row, length, orientation)) {
			if (iconVisible) {
				setIconVisible(false);
				if (!showComputer) repaint(getWidth()-11,getHeight()-11,11,11);
			}
	        if (!redrawRunning) startRedraw();
		} else {
			if (!iconVisible) {
				setIconVisible(true);
				if (!showComputer) repaint(getWidth()-11,getHeight()-11,11,11);
			}
	        if (redrawRunning) stopRedraw();
            shipVisible=true;
		}
    }

    /**
     * A new Timer is needed each time because a cancelled Timer cannot schedule again;
     * redrawRunning keeps a second one from starting.
     */
    protected void startRedraw() {
		redrawTimer = new Timer();
		redrawTask = new BlinkTask(this);
		redrawRunning = true;
		redrawTimer.schedule(redrawTask, 0, 250);
    }

    /**
     * RetryTask runs after 300 ms, cancels this timer and calls randomPlacement, which may call
     * here again for the next ship.
     */
    protected void startRandomPlacement() {
    	placementTimer = null;
    	placementTask = null;
		placementTimer = new Timer();
		placementTask = new RetryTask(this);
		placementTimer.schedule(placementTask, 300);
    }

    /**
     * Within this class it is only called when redrawRunning is true, so redrawTimer is non-null
     * here.
     */
    protected void stopRedraw() {
		redrawTimer.cancel();
		redrawTimer = null;
       	redrawTask = null;
		redrawRunning = false;
    }

    void setIconVisible(boolean state) {
		iconVisible = state;
	}

    /**
     * Starts a player's placement: empties the grid, selects the first ship and sets setupMode for
     * the player dialog. Ships already added to the commander's vectors stay there.
     */
    void resetBoard() {
	    for (int y=0;y<10;y++) {
            for (int x=0;x<10;x++) {
                occupied[x][y] = false;
            }
      }
     	index = 0;
    	selectShip(index);
		setupMode = true;
    	setIconVisible(false);
    	repaint();
    }

}
