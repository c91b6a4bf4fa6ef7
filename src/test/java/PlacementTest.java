/*
 * Checks ship placement by player 1's keys, by the computer and by a second player. assertOnBoard
 * requires every cell to lie on the 10 by 10 board. assertShipOnBoard builds a Ship from the board
 * canvas's private col, row, length and orientation fields, so that Phone.cells can expand the
 * ship still being placed. Fleets are read from the Commander's playerShips and opponentShips and
 * compared as {x, y} cells.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Placing the ships: by the keys, by the computer, and by a second player. */
public class PlacementTest {

  static void assertOnBoard(int[][] cells) {
    for (int[] cell : cells) assertTrue(cell[0] + "," + cell[1], cell[0] >= 0 && cell[0] < 10 && cell[1] >= 0 && cell[1] < 10);
  }

  static void assertShipOnBoard(BoardCanvas board) throws Exception {
    // The fields are read boxed and cast to Byte, so they must be declared as byte.
    assertOnBoard(Phone.cells(new Ship((byte) 0, (Byte) Phone.get(board, "col"), (Byte) Phone.get(board, "row"),
        (Byte) Phone.get(board, "length"), (Byte) Phone.get(board, "orientation"))));
  }

  @Test
  public void playerPlacesFiveShipsWithTheKeysOnlyWhereNoShipLies() throws Exception {
    BoardCanvas board = Phone.newGame(1);
    Vector fleet = Phone.commander().playerShips;
    assertEquals("Player 1\nset ships.\n", Phone.text());
    Phone.key(Canvas.KEY_NUM5);
    // -7 is the right soft key, which places the current ship.
    Phone.key(-7);
    // The second ship starts on the first: it blinks, and the right soft key does not place it.
    Phone.waitUntil(() -> !board.shipVisible);
    Phone.waitUntil(() -> board.shipVisible);
    Phone.key(-7);
    // Only the first ship was placed; the second try was refused.
    assertEquals(1, fleet.size());
    for (int ship = 1; ship < 5; ship++) {
      // Ship n is moved n columns right, so the ships stand in columns 0 to 4, each one cell
      // shorter: ship 2 runs from 2,0 to 2,2.
      Phone.key(Canvas.KEY_NUM6, ship);
      Phone.key(-7);
    }
    for (int ship = 0; ship < 5; ship++) {
      int[][] cells = Phone.cells((Ship) fleet.elementAt(ship));
      assertEquals(5 - ship, cells.length);
      assertArrayEquals(new int[] {ship, 0}, cells[0]);
      assertArrayEquals(new int[] {ship, 4 - ship}, cells[cells.length - 1]);
    }
  }

  @Test
  public void movingAndTurningKeepEachOrientationOnTheBoard() throws Exception {
    BoardCanvas board = Phone.newGame(1);
    Phone.key(Canvas.KEY_NUM5);
    // Ten steps each way push the ship into a corner, where each check requires every cell to stay
    // on the board. Eight presses of KEY_NUM5 pass through each of the four directions twice.
    for (int turn = 0; turn < 8; turn++) {
      // Four turns in the bottom right corner, then four in the top left one.
      Phone.key(turn < 4 ? Canvas.KEY_NUM4 : Canvas.KEY_NUM6, 10);
      Phone.key(turn < 4 ? Canvas.KEY_NUM2 : Canvas.KEY_NUM8, 10);
      assertShipOnBoard(board);
      Phone.key(turn < 4 ? Canvas.KEY_NUM6 : Canvas.KEY_NUM4, 10);
      Phone.key(turn < 4 ? Canvas.KEY_NUM8 : Canvas.KEY_NUM2, 10);
      assertShipOnBoard(board);
      Phone.key(Canvas.KEY_NUM5);
      assertShipOnBoard(board);
    }
  }

  @Test
  public void computerPlacesFiveShipsOnFreeCellsThenTheBattleOpens() throws Exception {
    Phone.newGame(1);
    Phone.placeFleet();
    // The computer's placement message is drawn before the battle board appears.
    Phone.waitUntil(() -> Phone.text().equals("Computer\nsets ships.\n"));
    Phone.waitFor(SetupScreen.class);
    Vector fleet = Phone.commander().opponentShips;
    assertEquals(5, fleet.size());
    // taken marks each cell already used, so any overlap between ships fails assertFalse.
    boolean[][] taken = new boolean[10][10];
    for (int ship = 0; ship < 5; ship++) {
      int[][] cells = Phone.cells((Ship) fleet.elementAt(ship));
      assertEquals(5 - ship, cells.length);
      assertOnBoard(cells);
      for (int[] cell : cells) {
        assertFalse(taken[cell[0]][cell[1]]);
        taken[cell[0]][cell[1]] = true;
      }
    }
  }

  @Test
  public void secondPlayerPlacesOwnFleetThenTheBattleOpens() throws Exception {
    Phone.newGame(2);
    Phone.placeFleet();
    Phone.waitUntil(() -> Phone.text().equals("Player 2\nset ships.\n"));
    Phone.placeEachDirection();
    Phone.waitFor(SetupScreen.class);
    Vector fleet = Phone.commander().opponentShips;
    assertEquals(5, Phone.commander().playerShips.size());
    assertEquals(5, fleet.size());
    // placeEachDirection places its first four ships with directions 0 to 3 in that order, then a
    // ship starting at 9,9.
    for (int ship = 0; ship < 4; ship++) assertEquals(ship, ((Ship) fleet.elementAt(ship)).direction);
    assertArrayEquals(new int[] {9, 9}, Phone.cells((Ship) fleet.elementAt(4))[0]);
  }
}
