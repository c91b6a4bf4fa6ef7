import java.util.Enumeration;
import java.util.Random;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Board for two players, or for one player against the computer. Cell values in both grids: 0 is
 * unfired, 1 is a miss, 2 is part of a sunk ship, and anything above 2 is a hit on a ship still
 * afloat.
 */
public class SetupScreen extends Canvas {

    private Commander controller; // Reference to controlling commander

    private Localizer strings; // Reference to Localizer for string results

    public SetupScreen(Commander newController) { // Configure the board for a new game

        // Remember the controllers for later
        controller = newController;
        strings = controller.strings;

        // Determine the AI mode and set other starting conditions
        aiMode = newController.playerCount;
        currentPlayer = 1;
        gameOver = false;
        hintVisible = false;

        // Compute the number of ships to sink and the total number of hits
        shipCount = (byte) newController.shipLengths.length;
        damagedShips = new Vector();
        // totalHitsNeeded starts at 0 as a fresh field and is a byte, so the ship lengths must sum
        // to 127 or less. Example: lengths 5, 4, 3, 3, 2 give 17.
        for (int i = 0; i < shipCount; i++) totalHitsNeeded += newController.shipLengths[i];

        // Initially clear all markers from the player's and the opponent's grid
        for (int y = 0; y < 10; y++)
          for (int x = 0; x < 10; x++)
          playerGrid[x][y] = 0;
        for (int y = 0; y < 10; y++)
          for (int x = 0; x < 10; x++)
          opponentGrid[x][y] = 0;

        // Clear number of shots fired and scored
        shotsFired[0] = 0;
        shotsFired[1] = 0;
        hitsScored[0] = 0;
        hitsScored[1] = 0;

        // Present the intro for the first player
        showIntro();

    }

    protected void keyPressed(int keyCode) { // Respond to user's selection
        // Any key dismisses the intro, and that key is not passed on to handleKey.
        if (showingIntro) { // Handle user interaction with intro screen
            showingIntro = false;
            if (!isMarked(cursorX, cursorY)) setHint(true);
            else setHint(false);
            repaint();
            // In one-player mode the computer's turn starts only after its intro is dismissed.
            if ((currentPlayer == 2) && (aiMode == 1)) chooseTarget();
        }
        else if (gameOver) controller.showMainMenu();
        else handleKey(keyCode);
    }

    /**
     * The intro and game-over screens return early, before the cursor and side panel are drawn.
     */
    protected void paint(Graphics gr) { // Draw the current grid

        // Determine the x location for the start of the status area
        int infoTopX = getWidth() - 32;

        // Handle drawing for intro and game over conditions
        if (showingIntro) {

            controller.renderer.drawDialog(gr,
            strings.lookup("player") + " " + String.valueOf(currentPlayer), true);
            gr.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            if ((currentPlayer == 2) && (aiMode == 1)) gr.drawString("- " + strings.lookup("pressbutton") + " -", getWidth() / 2, 30, Graphics.HCENTER | Graphics.TOP);
            gr.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
            return;

        }
        else if (gameOver) {
            controller.renderer.drawDialog(gr,
            strings.lookup("player") + " " + String.valueOf(currentPlayer), true);
            gr.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            gr.drawString(strings.lookup("wins") + ".", getWidth() / 2, 20, Graphics.HCENTER | Graphics.TOP);
            gr.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
            return;
        }
        else {

          // A full-screen clip means a complete redraw. Partial clips, such as the cursor repaints
          // in handleKey, clear only the area left of the status column.
          if ((gr.getClipWidth() == getWidth()) && (gr.getClipHeight() == getHeight()))
          controller.renderer.drawBackground(gr); // Draw a white background on request
          else {
            gr.setColor(255, 255, 255);
            gr.fillRect(0, 0, infoTopX, getWidth());
            gr.setColor(0, 0, 0);
          }

          // Draw the input grid for the new player
          gr.setColor(0, 0, 0);
          // The grid is 10 by 10 cells on a 6-pixel pitch, so lines run from 0 to 60. Each cell's
          // 5x5 interior starts at 1 + index * 6.
          for (int i = 0; i <= 10; i++) gr.drawLine(0, i * 6, 60, i * 6);
          for (int i = 0; i <= 10; i++) gr.drawLine(i * 6, 0, i * 6, 60);

          // Draw marks appropriate to the current game state

          for (int y = 0; y < 10; y++)
            for (int x = 0; x < 10; x++) {
              // The main grid shows the current player's own shots: playerGrid for player 1,
              // opponentGrid for player 2.
              if (currentPlayer == 1) grid = playerGrid;
              else grid = opponentGrid;
              // A miss is two short horizontal lines, a sunk cell is filled, and a hit is a
              // diagonal cross.
              if (grid[x][y] == 1)
                for (int j = 0; j < 2; j++)
                  gr.drawLine(1 + x * 6, (1 + y * 6) + (j * 2) + 1,
                  1 + x * 6 + 5, (1 + y * 6) + (j * 2) + 1);
              else if (grid[x][y] == 2)
                gr.fillRect(1 + x * 6, 1 + y * 6, 5, 5);
              else if (grid[x][y] > 2) {
                gr.drawLine(1 + x * 6, 1 + y * 6, 1 + x * 6 + 4, 1 + y * 6 + 4);
                gr.drawLine(1 + x * 6, 1 + y * 6 + 4, 1 + x * 6 + 4, 1 + y * 6);
              }
            }

          // Draw the status information

          gr.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
          // The status column shows the first letter of the "player" label with the number, then
          // hits/needed, then misses/shots. Example: 7 shots with 3 hits of 17 show "3/17" and
          // "4/7".
          gr.drawString(strings.lookup("player").charAt(0) + ": " + currentPlayer,
          infoTopX, 33, Graphics.LEFT | Graphics.TOP);
          gr.drawString(String.valueOf(hitsScored[currentPlayer - 1]) + "/" +
          String.valueOf(totalHitsNeeded), getWidth() - 2, 33 +
          (gr.getFont().getBaselinePosition() + 1), Graphics.TOP | Graphics.RIGHT);
          gr.drawString(String.valueOf(shotsFired[currentPlayer - 1] -
          hitsScored[currentPlayer - 1]) + "/" +
          String.valueOf(shotsFired[currentPlayer - 1]), getWidth() - 2, 33 +
          ((gr.getFont().getBaselinePosition() + 1) * 2), Graphics.TOP |
          Graphics.RIGHT);
          gr.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));

        }

        // Draw the cursor
        if (cursorShown) {
          // The cursor is drawn after the cell marks, over them, as a white square with a dark
          // centre and cross.
          gr.setColor(255, 255, 255);
          gr.fillRect(1 + cursorX * 6, 1 + cursorY * 6, 5, 5);
          gr.setColor(0, 0, 0);
          gr.fillRect(1 + cursorX * 6 + 1, 1 + cursorY * 6 + 1, 3, 3);
          gr.drawLine(1 + cursorX * 6, 1 + cursorY * 6 + 2,
          1 + cursorX * 6 + 5, 1 + cursorY * 6 + 2);
          gr.drawLine(1 + cursorX * 6 + 2, 1 + cursorY * 6,
          1 + cursorX * 6 + 2, 1 + cursorY * 6 + 5);
        }

        // Draw the hint if the grid is being drawn whole and hint is visible
        if (hintVisible && (gr.getClipWidth() == getWidth()) &&
        (gr.getClipHeight() == getHeight()))
        controller.renderer.drawArrow(gr, "right");

        // Handle drawing the last half of the information area
        if ((gr.getClipWidth() == getWidth()) ||
        (gr.getClipHeight() == getHeight())) {

          // Draw the grid's background
          gr.setColor(255, 255, 255);
          // The side panel is a 32x32 map with 3-pixel cells: 30 pixels plus a 1-pixel border.
          gr.fillRect(infoTopX, 0, 32, 32);
          gr.setColor(0, 0, 0);
          gr.drawLine(infoTopX, 0, infoTopX + 31, 0);
          gr.drawLine(infoTopX, 31, infoTopX + 31, 31);
          gr.drawLine(infoTopX, 0, infoTopX, 31);
          gr.drawLine(infoTopX + 31, 0, infoTopX + 31, 31);

          // Draw status indicators for ships if player is visible
          if ((aiMode == 2) || (currentPlayer == 1)) {

            // Draw the ship positions for the current player
            for (Enumeration e = (currentPlayer == 1)?
            controller.playerShips.elements():controller.opponentShips.elements();
            e.hasMoreElements(); ) {
              // Ships are shown to player 1 always, and to player 2 only in two-player mode.
              // playerShips holds player 1's fleet and opponentShips player 2's, matching the lists
              // shotResult fires on.
              Ship thisShip = (Ship) e.nextElement();
              // Direction 0 runs along x, 1 along y, 2 down-right, and 3 down-left (x falls as y rises).
              if (thisShip.direction == 0) {
                for (int j = 0; j < thisShip.length; j++)
                  gr.fillRect(infoTopX + 1 +
                  (thisShip.x + j) * 3, 1 + thisShip.y * 3, 3, 3);
              } else if (thisShip.direction == 1) {
                for (int j = 0; j < thisShip.length; j++)
                  gr.fillRect(infoTopX + 1 + thisShip.x * 3, 1 +
                  (thisShip.y + j) * 3, 3, 3);
              } else if (thisShip.direction == 2) {
                for (int j = 0; j < thisShip.length; j++)
                  gr.fillRect(infoTopX + 1 + (thisShip.x + j) * 3,
                  1 + (thisShip.y + j) * 3, 3, 3);
              } else if (thisShip.direction == 3) {
                for (int j = 0; j < thisShip.length; j++)
                  gr.fillRect(infoTopX + 1 + (thisShip.x - j) * 3, 1 +
                  (thisShip.y + j) * 3, 3, 3);
              }
            }

            // Draw markers for positions fired on by the other player
            for (int y = 0; y < 10; y++)
              for (int x = 0; x < 10; x++) {
                // The map shows the opponent's shots on the current player, so the grids are
                // swapped relative to the main grid. Hits and sunk cells both appear as a cross
                // here.
                if (currentPlayer == 1) grid = opponentGrid;
                else grid = playerGrid;
                if (grid[x][y] == 1) {
                  gr.drawLine(infoTopX + 1 + x * 3, 1 + y * 3 + 1,
                  infoTopX + 1 + x * 3 + 2, 1 + y * 3 + 1);
                }
                else if (grid[x][y] >= 2) {
                  gr.setColor(255, 255, 255);
                  gr.fillRect(infoTopX + 1 + x * 3, 1 + y * 3, 3, 3);
                  gr.setColor(0, 0, 0);
                  gr.drawLine(infoTopX + 1 + x * 3, 1 + y * 3,
                  infoTopX + 1 + x * 3 + 2, 1 + y * 3 + 2);
                  gr.drawLine(infoTopX + 1 + x * 3, 1 + y * 3 + 2,
                  infoTopX + 1 + x * 3 + 2, 1 + y * 3);
                }
              }

          }

        }

    }

    /**
     * Picks the computer's next shot and walks the cursor there. It is called only for player 2 in
     * one-player mode, whose shots go into opponentGrid.
     */
    void chooseTarget() { // Pick the next cell for the computer to attack

        // Create an instance of the random number generator
        Random rand = new Random();

        // Declare the target coordinates.
        byte targetX = -1;
        byte targetY = -1;

        // Declare the coordinates of the first hit in a damaged ship.
        Ship frontTarget;
        byte fhX;
        byte fhY;

        // Declare a temporary two-byte array for passing values back and forth.
        byte[] tempArray;

        // Determine where to target a shot.
        if (damagedShips.isEmpty()) {

          // No ships are damaged, so make up a random spot.

          // Repeat generating a random spot until it fits into the grid.
          do {

            // Number of cells the computer has not fired on yet.
            byte marker = (byte) (100 - shotsFired[1]);

            // Pick one of those cells at random.
            marker = (byte) (Math.abs(rand.nextInt()) % marker);

            // These are reset on each try. A pick that matches no cell, such as a negative value
            // from Math.abs of the smallest int, leaves targetX at -1 and forces another draw.
            targetX = -1;
            targetY = -1;

            // Chart how many grid zones exist between here and the end.
            int count = 0;
            // 100 - shotsFired[1] equals the number of unfired cells, because each shot marks one
            // new cell. Example: with 90 unfired cells, marker 5 selects the sixth unfired cell in
            // row order (y outer, x inner), and marker 0 the first.
            for (int y = 0; y < 10; y++)
              for (int x = 0; x < 10; x++) {
                // Only an unfired cell is counted and matched, so the target is that cell itself.
                if ((opponentGrid[x][y] == 0) && (count++ == marker)) {
                  targetX = (byte) x;
                  targetY = (byte) y;
                }
              }

          } while ((targetX < 0) || isMarked(targetX, targetY));

        }
        else {

          // Target the first ship in the damaged list.
          frontTarget = (Ship) damagedShips.firstElement();
          // firstHitCell and nextCell read the shared grid field, which paint may have left on
          // player 1's shots, so it is pointed at the computer's own shots first.
          grid = opponentGrid;
          tempArray = firstHitCell(frontTarget);
          fhX = tempArray[0];
          fhY = tempArray[1];
          // nextCell returns -1, -1 when it finds no candidate, and that value is passed on to the
          // target unchanged.
          tempArray = nextCell(frontTarget, fhX, fhY);
          targetX = tempArray[0];
          targetY = tempArray[1];

        }

        // Move the cursor to the target.
        this.targetX = targetX;
        // moveCursorToTarget reads these fields on each timed step.
        this.targetY = targetY;
        moveCursorToTarget();

    }

    /**
     * For a ship hit once, this tries random neighbours of the first hit. For a ship hit more than
     * once, it extends the line of hits along the ship's direction.
     */
    byte[] nextCell(Ship targetShip, byte targetX, byte targetY) {

        // Create an instance of the random number generator.
        Random rand = new Random();

        // Declare the return values for the coordinates.
        byte newX = -1;
        byte newY = -1;
        byte[] tempArray = new byte[2];

        // Pick a random cell adjacent to the cell where the ship was hit for
        // the first time.
        if (targetShip.hits == 1) {

          // Repeat until a decent cell is generated adjacent to the first hit.
          do {

            // Compute a number between 1 and 9.
            byte marker = (byte) (rand.nextInt(9) + 1);

            // Walk the 3x3 block around the hit and take the cell at that position.
            for (int y = -1; y < 2; y++) {
              for (int x = -1; x < 2; x++) {
                // A marker from 1 to 9 counts down through the 3x3 block in row order: 1 is
                // up-left, 5 is the hit cell itself, and 9 is down-right. A pick of 5 is always
                // rejected because that cell is marked.
                marker--;
                if (marker == 0) {
                  newX = (byte) (x + targetX);
                  newY = (byte) (y + targetY);
                }
              }
            }

            // Check the grid value and go through the whole procedure again if
            // it's anything other than zero.

            // Check the validity of the new grid locations.
            if (newX < 0) newX = 0;
            // Clamping maps off-board neighbours onto the edge row or column. The loop then
            // retries until it reaches a cell whose value is 0.
            if (newY < 0) newY = 0;
            if (newX > 9) newX = 9;
            if (newY > 9) newY = 9;

          } while (!(grid[newX][newY] == 0));

        }

        // Step along the ship's direction until a cell that hasn't been
        // fired on yet is found.
        else if (targetShip.hits > 1) {

          // Start firing toward the high end and low end of the ship for a
          // bit until a non-hit is found.
          int cursorX = targetX;
          // These locals shadow the cursor fields, so the on-screen cursor does not move here.
          int cursorY = targetY;

          // Fire in each direction to get to a blank cell.
          for (int mode = -1; mode <= 1; mode += 2) {
            // This skips consecutive hit cells (above 2). It stops at the board edge or at the
            // first cell that is unfired, missed or sunk.
            do {
              if (targetShip.direction == 0) cursorX = cursorX - mode; // East and west
              if (targetShip.direction == 1) cursorY = cursorY - mode; // North and south
              if (targetShip.direction == 2) { // Southeast and northwest
                cursorX = cursorX - mode;
                cursorY = cursorY - mode;
                }
              if (targetShip.direction == 3) { // Southwest and northeast
                cursorX = cursorX + mode;
                cursorY = cursorY - mode;
                }
            } while ((cursorX >= 0) && (cursorX <= 9) && (cursorY >= 0) &&
            (cursorY <= 9) && (grid[cursorX][cursorY] > 2));

            // If the cell contains no status, it's good to go.
            if ((cursorX >= 0) && (cursorX <= 9) && (cursorY >= 0) &&
            (cursorY <= 9) && (grid[cursorX][cursorY] == 0)) {
              // Only an unfired cell is accepted. A miss or the edge at one end makes the loop try
              // the other end.
              newX = (byte) cursorX;
              newY = (byte) cursorY;
              break;
            }
          }

        }

        // Return the new coordinates.
        tempArray[0] = newX;
        tempArray[1] = newY;
        return tempArray;

    }

    /**
     * Returns the first cell from the ship's start that holds a hit (above 2), or the start cell
     * if none does. Example: a direction 0 ship at row 3, column 5 with a hit at x 5 returns {5,
     * 5}.
     */
    byte[] firstHitCell(Ship targetShip) {

        // Declare the return values for the coordinates.
        byte firstHitX = targetShip.x;
        byte firstHitY = targetShip.y;
        byte[] tempArray = new byte[2];

        // Locate the first hit in the ship.

        if (targetShip.direction == 0) // East and west
          // Search along a series of cells until one has the correct value.
          for (int i = 0; i < targetShip.length; i++) {
            if (grid[targetShip.x + i][targetShip.y] > 2) {
              firstHitX += i;
              break;
            }
          }
        else if (targetShip.direction == 1) // North and south
          for (int i = 0; i < targetShip.length; i++) {
            if (grid[targetShip.x][targetShip.y + i] > 2) {
              firstHitY += i;
              break;
            }
          }
        else if (targetShip.direction == 2) { // Southeast and northwest
          for (int i = 0; i < targetShip.length; i++)
            if (grid[targetShip.x + i][targetShip.y + i] > 2) {
              firstHitX += i;
              firstHitY += i;
              break;
            }
        }
        else if (targetShip.direction == 3) // Southwest and northeast
          for (int i = 0; i < targetShip.length; i++)
            if (grid[targetShip.x - i][targetShip.y + i] > 2) {
              firstHitX -= i;
              firstHitY += i;
              break;
            }

        // Return the coordinates of the first hit.
        tempArray[0] = firstHitX;
        tempArray[1] = firstHitY;
        return tempArray;

    }

    /**
     * Moves the cursor one cell per call, vertically first and then horizontally, and schedules
     * itself again after 300 ms. It fires once the cursor is on the target. Example: going from
     * (0,0) to (2,1) takes one step down, then two right, then fires.
     */
    public void moveCursorToTarget() { // Move the cursor to the target spot

        // Figure out how far to move the cursor north or south.
        if (targetY < cursorY) {
          // handleKey applies the same bounds and hint rules as a human key press.
          handleKey(Canvas.KEY_NUM2);
          startDelay();
        }
        else if (targetY > cursorY) {
          handleKey(Canvas.KEY_NUM8);
          startDelay();
        }

        // Figure out how far to move the cursor east or west.
        else if (targetX < cursorX) {
          handleKey(Canvas.KEY_NUM4);
          startDelay();
        }
        else if (targetX > cursorX) {
          handleKey(Canvas.KEY_NUM6);
          startDelay();
        }

        // The cursor has reached its destination.
        else fire();

    }

    /**
     * A gotHit of 1 is a miss, and any other value is a hit. The shot is counted for the shooter
     * before a miss hands the turn over.
     */
    public void registerShot(byte gotHit) { // Give feedback on shot

        // Increment the number of shots fired from the current player.
        shotsFired[currentPlayer - 1]++;

        // Switch players if the shooting results in a miss.
        if (gotHit == 1) {
          if (currentPlayer == 1) currentPlayer = 2;
          else currentPlayer = 1;
          showIntro();
        }

        // Increment the current player's score if a hit was registered.
        if (gotHit != 1) {
          // A hit keeps the turn, and in one-player mode the computer aims again at once.
          hitsScored[currentPlayer - 1]++;
          // gameOver leaves currentPlayer as the winner, which paint then shows.
          if (hitsScored[currentPlayer - 1] == totalHitsNeeded) gameOver = true;
          else if ((currentPlayer == 2) && (aiMode == 1)) chooseTarget();
        }

        repaint();

    }

    void fire() { // Prepare for next shot

        // Shut off the hint and do the procedure associated with shooting.
        setHint(false);
        // Clearing the hint first means the fire key does nothing more until the cursor moves onto
        // an unfired cell.
        byte gotHit = shotResult(cursorX, cursorY);
        controller.startGame(gotHit);

    }

    /**
     * Player 1 fires at the ships in opponentShips, and player 2 at those in playerShips.
     */
    byte shotResult(byte targetX, byte targetY) { // Determine the results of a shot

        // Initially assume that the target indicated was a miss.
        byte gotHit = 1;

        // Declare references to work with the elements in the list of ships.
        Vector victim;
        if (currentPlayer == 1) victim = controller.opponentShips;
        else victim = controller.playerShips;

        Enumeration ships = victim.elements();
        while (ships.hasMoreElements()) {
          Ship ship = (Ship) ships.nextElement();
          if (ship.direction == 0) { // East and west
            for (int i = 0; i < ship.length; i++) {
              if ((ship.x + i == targetX) && (ship.y == targetY)) {
                gotHit = applyHit(ship, targetX, targetY);
                break;
              }
            }
          }
          else if (ship.direction == 1) { // North and south
            for (int i = 0; i < ship.length; i++) {
              if ((ship.x == targetX) && (ship.y + i == targetY)) {
                gotHit = applyHit(ship, targetX, targetY);
                break;
              }
            }
          }
          else if (ship.direction == 2) { // Southeast and northwest
            for (int i = 0; i < ship.length; i++) {
              if ((ship.x + i == targetX) && (ship.y + i == targetY)) {
                gotHit = applyHit(ship, targetX, targetY);
                break;
              }
            }
          }
          else if (ship.direction == 3) { // Southwest and northeast
            for (int i = 0; i < ship.length; i++) {
              if ((ship.x - i == targetX) && (ship.y + i == targetY)) {
                gotHit = applyHit(ship, targetX, targetY);
                break;
              }
            }
          }
          // Stops at the first ship hit, so one shot never counts against two ships.
          if (gotHit != 1) break;
        }

        // Mark the spot on the grid if the target is a miss.
        if (gotHit == 1) {
          // A miss is written to the shooter's grid here, while hits are written by applyHit.
          if (currentPlayer == 1) playerGrid[targetX][targetY] = 1;
          else if (currentPlayer == 2) opponentGrid[targetX][targetY] = 1;
        }

        // Return the results of the shot attempt.
        return gotHit;

    }

    /**
     * Returns the ship's id for a hit, or 2 when the hit sinks it. registerShot treats
     * anything except 1 as a hit.
     */
    byte applyHit(Ship targetShip, byte targetX, byte targetY) {

        // Indicate hit unless it was the last one
        byte gotHit = targetShip.id;

        // Increment the number of hits on the target.
        targetShip.hits += 1;

        // If the target ship has been hit the appropriate number of times, it
        // is sunk.
        if (targetShip.hits == targetShip.length) targetShip.sunk = true;

        if (currentPlayer == 1) grid = playerGrid;
        else if (currentPlayer == 2) grid = opponentGrid;
        // The hit cell stores the ship's id. paint, firstHitCell and nextCell treat it as a live
        // hit only when it is above 2.
        grid[targetX][targetY] = targetShip.id;

        // If the ship was hit for the last time, draw markers on the correct
        // part of the grid ensure the correct value.
        if (targetShip.sunk) {
          // Sinking rewrites every cell of the ship to 2, which takes them out of the hit searches
          // in firstHitCell and nextCell.
          if (targetShip.direction == 0) { // East and west
            for (int j = 0; j < targetShip.length; j++) grid[targetShip.x + j][targetShip.y] = 2;
          }
          else if (targetShip.direction == 1) { // North and south
            for (int j = 0; j < targetShip.length; j++) grid[targetShip.x][targetShip.y + j] = 2;
          }
          else if (targetShip.direction == 2) { // Southeast and northwest
            for (int j = 0; j < targetShip.length; j++) grid[targetShip.x + j][targetShip.y + j] = 2;
          }
          else if (targetShip.direction == 3) { // Southwest and northeast
            for (int j = 0; j < targetShip.length; j++) grid[targetShip.x - j][targetShip.y + j] = 2;
          }
          gotHit = 2;
        }

        // Assign the ship to the damaged ships list if necessary and it isn't
        // already there.
        if ((currentPlayer == 2) && (aiMode == 1)) {
          // Only the computer's hits are tracked. A ship sunk by its first hit is never added, and
          // a tracked ship leaves the list when it sinks.
          if (damagedShips.contains(targetShip)) {
            if (targetShip.sunk) damagedShips.removeElement(targetShip);
          }
          else if (!targetShip.sunk) damagedShips.addElement(targetShip);
        }

        return gotHit;

    }

    /**
     * Checks the grid of the player now shooting. Any other player number returns false.
     */
    boolean isMarked(byte boardX, byte boardY) { // Is this cell already marked?

        // Make sure there is no shot marker already in place at this spot.
        boolean marked = false;
        if (currentPlayer == 1) {
          if (playerGrid[boardX][boardY] != 0) marked = true;
        }
        else if (currentPlayer == 2) {
          if (opponentGrid[boardX][boardY] != 0) marked = true;
        }
        return marked;

    }

    /**
     * Each step gets a new Timer. BoardTimerTask cancels the running one before the next step
     * replaces it.
     */
    protected void startDelay() {

        // Drop the references to the previous timer and task.
        timer = null;
        timerTask = null;

        // Start a new timer.
        timer = new Timer();

        // Give the new timer an instance of the task.
        timerTask = new BoardTimerTask(this);

        // Start moving in 1/3 of a second.
        timer.schedule(timerTask, 300);

    }

    /**
     * Repaints only when the state actually changes.
     */
    void setHint(boolean setHint) { // Apply/remove a hint

        // Handle requests to display or hide the hint
        if ((hintVisible == false) && (setHint == true)) {
          hintVisible = true;
          repaint();
        }
        else if ((hintVisible == true) && (setHint == false)) {
          hintVisible = false;
          repaint();
        }

    }

    /**
     * The non-short-circuit | means getGameAction runs for every key tested. Key -12 quits, and
     * firing by key works only while the hint is visible.
     */
    public void handleKey(int keyCode) { // Manage interaction with the grid

        if (keyCode == -6 |
        (keyCode == -1 && getGameAction(keyCode) == Canvas.FIRE)) {
          // These keys are ignored
        }

        else if (keyCode == -7 |
        (keyCode == -4 && getGameAction(keyCode) == Canvas.FIRE)) {
          if (hintVisible) fire();
        }

        else if (keyCode == Canvas.KEY_NUM4 |
        (getGameAction(keyCode) == Canvas.LEFT)) {
          if (cursorX - 1 >= 0) {
            cursorX--;
            if ((currentPlayer <= aiMode) && (!isMarked(cursorX,
            cursorY))) setHint(true);
            else setHint(false);
            // The repaint covers both the old and new cells: a 6-pixel pitch plus a 5-pixel cell
            // gives 11. Example: moving from x 4 to 3 redraws pixels 19 to 29.
            repaint((1 + (cursorX) * 6), (1 + (cursorY) * 6), 11, 5);
          }
        }

        else if (keyCode == Canvas.KEY_NUM6 |
        (getGameAction(keyCode) == Canvas.RIGHT)) {
          if (cursorX + 1 < 10) {
            cursorX++;
            if ((currentPlayer <= aiMode) && (!isMarked(cursorX,
            cursorY))) setHint(true);
            else setHint(false);
            // The repaint starts at the old cell, which is one to the left of the new one.
            repaint((1 + (cursorX - 1) * 6), (1 + (cursorY) * 6), 11, 5);
          }
        }

        else if (keyCode == Canvas.KEY_NUM2 |
        (getGameAction(keyCode) == Canvas.UP)) {
          if (cursorY - 1 >= 0) {
            cursorY--;
            if ((currentPlayer <= aiMode) && (!isMarked(cursorX,
            cursorY))) setHint(true);
            else setHint(false);
            repaint(1 + (cursorX) * 6, 1 + (cursorY) * 6, 5, 11);
          }
        }

        else if (keyCode == Canvas.KEY_NUM8 |
        (getGameAction(keyCode) == Canvas.DOWN)) {
          if (cursorY + 1 < 10) {
            cursorY++;
            if ((currentPlayer <= aiMode) && (!isMarked(cursorX,
            cursorY))) setHint(true);
            else setHint(false);
            repaint(1 + (cursorX) * 6, 1 + (cursorY - 1) * 6, 5, 11);
          }
        }

        else if (keyCode == Canvas.KEY_NUM5 |
        (getGameAction(keyCode) == Canvas.FIRE)) {
          if (hintVisible) fire();
        }

        else if (keyCode == -12) controller.quit();

    }

    /**
     * Resets the screen state for the player whose turn begins. paint shows the intro until a key
     * is pressed.
     */
    void showIntro() { // Display the current player

        // Indicate to the user that the game is waiting on them.
        showingIntro = true;

        // Allow the cursor to post a status marker.
        cursorShown = true;

        // Make sure the hint has been shut off for the new player.
        setHint(false);

    }

    private boolean showingIntro;

    public boolean cursorShown; // Indicate that the cursor is visible

    public byte cursorX; // Current cursor location
    public byte cursorY; // Current cursor location

    public byte targetX; // Current targeting system location
    public byte targetY; // Current targeting system location

    private boolean gameOver;

    private boolean ready;

    private boolean hintVisible;

    private BoardTimerTask timerTask;

    public Timer timer;

    private byte[][] playerGrid = new byte[10][10]; // Shots fired by player 1

    private byte[][] opponentGrid = new byte[10][10]; // Shots fired by player 2

    private byte[][] grid; // Refers back and forth between opponentGrid and playerGrid

    private byte shipCount; // Number of ships the player must sink to win game

    private byte currentPlayer; // Player whose turn it is

    private byte aiMode; // flag for 1-player or 2-player game

    /**
     * Bytes are enough, since each player has at most 100 cells to fire on.
     */
    private byte[] shotsFired = new byte[2]; // Number of shots fired by each player

    private byte[] hitsScored = new byte[2]; // Number of hits landed by each player

    private byte totalHitsNeeded; // Number of shots needed to sink all ships

    /**
     * Filled only in one-player mode, and chooseTarget always works on the first element.
     */
    private Vector damagedShips; /* Ships the computer has hit but not yet
    sunk. */

}
