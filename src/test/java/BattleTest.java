/*
 * Drives battles through the Phone helper and checks the outcomes. Keys move the cursor and fire
 * on the board. Results are read back from the drawn text, from the width of the animation image
 * and from the board's private counters and grids, which are reached by reflection. battle() and
 * shoot() build on Phone.newGame and placeFleet, so a test starts at player 1's first shot. The
 * computer tests write private fields such as currentPlayer, opponentGrid and shotsFired, then
 * call shotResult, nextCell or chooseTarget directly to set up a known turn.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** The battle: turns, shots and their results, the computer's turns and the end of a game. */
public class BattleTest {

  /** A one-player battle with player 1's fleet upright in columns 0 to 4, past player 1's intro. */
  static SetupScreen battle() throws Exception {
    Phone.newGame(1);
    Phone.placeFleet();
    SetupScreen board = Phone.waitFor(SetupScreen.class);
    // KEY_NUM5 dismisses the "Player 1" intro, as the first test shows, so the returned board is
    // ready for cursor keys.
    Phone.key(Canvas.KEY_NUM5);
    return board;
  }

  /** Moves the cursor with the keys, fires, and returns the result text of the shot animation. */
  static String shoot(SetupScreen board, int x, int y) throws Exception {
    // Each cursor key moves one cell, so the distance is the press count. With zero presses, key()
    // only waits for the event thread. Example: going from column 3 to column 1 presses 4 twice.
    Phone.key(x > board.cursorX ? Canvas.KEY_NUM6 : Canvas.KEY_NUM4, Math.abs(x - board.cursorX));
    Phone.key(y > board.cursorY ? Canvas.KEY_NUM8 : Canvas.KEY_NUM2, Math.abs(y - board.cursorY));
    // Packing the cell as x*10+y compares both coordinates at once, so cell 2,7 reads as 27.
    assertEquals(x * 10 + y, board.cursorX * 10 + board.cursorY);
    byte[] shots = (byte[]) Phone.get(board, "shotsFired");
    byte[] hits = (byte[]) Phone.get(board, "hitsScored");
    // The arrays belong to the board itself, so the later wait sees their counts change. This sum
    // is the baseline taken before firing.
    int before = shots[0] + shots[1] + hits[0] + hits[1];
    Phone.key(Canvas.KEY_NUM5);
    GameCanvas animation = Phone.waitFor(GameCanvas.class);
    String[] result = new String[1];
    // The text is polled until it ends in "!\n", which is the result line. The one-element array
    // carries the last text read out of the lambda.
    Phone.waitUntil(() -> (result[0] = Phone.text()).endsWith("!\n"));
    // The test's result images (src/test/resources) are 1, 2 and 3 pixels wide for water, hit, sunk.
    int width = 1 + Arrays.asList("Water!\n", "Hit!\n", "Sunken!\n").indexOf(result[0]);
    // indexOf gives 0, 1 or 2, so a "Hit!" result waits for the 2-pixel image.
    Phone.waitUntil(() -> animation.image.getWidth() == width);
    // The shot is counted once the animation ends, and a hit as well.
    int counted = result[0].equals("Water!\n") ? 1 : 2;
    // Example: a hit raises one shot counter and one hit counter, so the sum grows by 2. Returning
    // earlier would give the next shot a baseline that misses this count.
    Phone.waitUntil(() -> shots[0] + shots[1] + hits[0] + hits[1] == before + counted);
    return result[0];
  }

  /**
   * Searches every cell of every ship, using Phone.cells to expand each ship from its start,
   * direction and length.
   */
  static boolean onShip(Vector fleet, int x, int y) {
    for (int ship = 0; ship < fleet.size(); ship++)
      for (int[] cell : Phone.cells((Ship) fleet.elementAt(ship)))
        if (cell[0] == x && cell[1] == y) return true;
    return false;
  }

  /**
   * Numbers the cells row by row, so cell 13 is 3,1. Returns the first cell that lies on no ship.
   */
  static int[] water(Vector fleet) {
    for (int cell = 0; ; cell++)
      if (!onShip(fleet, cell % 10, cell / 10)) return new int[] {cell % 10, cell / 10};
  }

  @Test
  public void turnsOpenWithTheIntroAndOnlyAMissPassesTheTurn() throws Exception {
    Phone.newGame(1);
    Phone.placeFleet();
    SetupScreen board = Phone.waitFor(SetupScreen.class);
    assertEquals("Player 1\n", Phone.text());
    Phone.key(Canvas.KEY_NUM5);
    Phone.key(Canvas.KEY_NUM4);
    Phone.key(Canvas.KEY_NUM2);
    // The sum is 0 only when both coordinates are 0, so pressing left and up once leaves the
    // cursor at the top-left cell.
    assertEquals(0, board.cursorX + board.cursorY);
    Vector fleet = Phone.commander().opponentShips;
    Ship ship = (Ship) fleet.elementAt(0);
    // Index 2 is the ship's third cell, so this needs ship 0 to have at least three cells.
    int[] cell = Phone.cells(ship)[2];
    assertEquals("Hit!\n", shoot(board, cell[0], cell[1]));
    assertEquals("P: 1\n1/15\n0/1\n", Phone.text());
    // A cell fired on takes no second shot.
    Phone.key(Canvas.KEY_NUM5);
    assertEquals(1, ship.hits);
    int[] sea = water(fleet);
    assertEquals("Water!\n", shoot(board, sea[0], sea[1]));
    // The turn passes only after the miss, which shows player 2's intro.
    Phone.waitUntil(() -> Phone.text().equals("Player 2\n- Press Button -\n"));
  }

  @Test
  public void sinkingShowsSunkenAndMarksAllCellsOfTheShip() throws Exception {
    SetupScreen board = battle();
    // The second shot sinks this ship, so ship 3 of the opponent's fleet has two cells.
    int[][] cells = Phone.cells((Ship) Phone.commander().opponentShips.elementAt(3));
    assertEquals("Hit!\n", shoot(board, cells[0][0], cells[0][1]));
    assertEquals("Sunken!\n", shoot(board, cells[1][0], cells[1][1]));
    byte[][] shots = (byte[][]) Phone.get(board, "playerGrid");
    // playerGrid is indexed [x][y], and 2 marks each cell of the sunken ship.
    for (int[] cell : cells) assertEquals(2, shots[cell[0]][cell[1]]);
  }

  @Test
  public void computerWalksToACellItHasNotFiredOnAndFires() throws Exception {
    SetupScreen board = battle();
    int[] sea = water(Phone.commander().opponentShips);
    shoot(board, sea[0], sea[1]);
    Phone.waitUntil(() -> Phone.text().equals("Player 2\n- Press Button -\n"));
    // The computer's shots late in a game, with no ship of player 1 damaged.
    String[] rows = {"2121210120", "2021210101", "2021201110", "2020110110", "2101101010",
        "1101010101", "0101010111", "0110111011", "0111011110", "1010111010"};
    // The rows are written by y, with x along each string, while the grid is indexed [x][y]. The
    // loop therefore transposes. Every nonzero digit is a cell already fired on, and that count
    // goes into the computer's slot, index 1, of shotsFired.
    byte[][] shots = (byte[][]) Phone.get(board, "opponentGrid");
    byte fired = 0;
    for (int y = 0; y < 10; y++)
      for (int x = 0; x < 10; x++)
        if ((shots[x][y] = (byte) (rows[y].charAt(x) - '0')) != 0) fired++;
    ((byte[]) Phone.get(board, "shotsFired"))[1] = fired;
    // This dismisses player 2's intro, after which the computer walks its cursor and fires.
    Phone.key(Canvas.KEY_NUM5);
    Phone.waitFor(GameCanvas.class);
    assertEquals(board.targetX * 10 + board.targetY, board.cursorX * 10 + board.cursorY);
    // The target must be a '0' in rows, a cell that has not been fired on.
    assertEquals('0', rows[board.targetY].charAt(board.targetX));
  }

  @Test
  public void computerFollowsUpNextToItsHitThenAlongTheShip() throws Exception {
    SetupScreen board = battle();
    // With currentPlayer set to 2, shotResult counts as the computer's shot. Player 1's ship 0
    // runs down column 0 from 0,0 to 0,4, as placeFleet places it.
    Phone.set(board, "currentPlayer", (byte) 2);
    Ship ship = (Ship) Phone.commander().playerShips.elementAt(0);
    // 0,2 is the middle cell of that ship, so this first hit makes it a damaged ship.
    board.shotResult((byte) 0, (byte) 2);
    assertSame(ship, ((Vector) Phone.get(board, "damagedShips")).firstElement());
    assertArrayEquals(new byte[] {0, 2}, board.firstHitCell(ship));
    // Twenty calls are checked in case nextCell varies its answer. Each answer must be a neighbour
    // of 0,2, diagonals included, and never 0,2 itself.
    for (int i = 0; i < 20; i++) {
      byte[] next = board.nextCell(ship, (byte) 0, (byte) 2);
      assertTrue(next[0] <= 1 && Math.abs(next[1] - 2) <= 1 && !(next[0] == 0 && next[1] == 2));
    }
    board.shotResult((byte) 0, (byte) 3);
    byte[] next = board.nextCell(ship, (byte) 0, (byte) 2);
    // After the second hit at 0,3, the hits run down the column, so the next cell is 0,1 or 0,4,
    // one at each end of the run.
    assertTrue(next[0] == 0 && (next[1] == 1 || next[1] == 4));
  }

  @Test
  public void computerAimsFromItsOwnShotsWhicheverBoardWasPaintedLast() throws Exception {
    SetupScreen board = battle();
    // The computer has hit the last cell, 0,4, of player 1's five-cell ship in column 0.
    Phone.set(board, "currentPlayer", (byte) 2);
    board.shotResult((byte) 0, (byte) 4);
    // Player 1's cursor step repaints two cells, and that is the last paint before the computer aims.
    Phone.set(board, "currentPlayer", (byte) 1);
    Phone.key(Canvas.KEY_NUM6);
    // The wait ends once the board's grid field refers to playerGrid, which shows that player 1's
    // repaint has happened.
    Phone.waitUntil(() -> Phone.get(board, "grid") == Phone.get(board, "playerGrid"));
    Phone.set(board, "currentPlayer", (byte) 2);
    board.chooseTarget();
    // The target must still lie next to 0,4, so it is taken from the computer's own shots.
    assertTrue(board.targetX <= 1 && Math.abs(board.targetY - 4) <= 1);
  }

  @Test
  public void shotsHitMissAndSinkAShipOfEachDirection() throws Exception {
    Phone.newGame(2);
    Phone.placeFleet();
    Phone.placeEachDirection();
    SetupScreen board = Phone.waitFor(SetupScreen.class);
    byte[][] shots = (byte[][]) Phone.get(board, "playerGrid");
    // Player 2's first four ships from placeEachDirection, one per direction: right from 0,0, down
    // from 0,2, down-right from 2,2 and down-left from 1,6.
    int[][][] ships = {{{0, 0}, {1, 0}, {2, 0}, {3, 0}, {4, 0}}, {{0, 2}, {0, 3}, {0, 4}, {0, 5}},
        {{2, 2}, {3, 3}, {4, 4}}, {{1, 6}, {0, 7}}};
    int[][] misses = {{5, 0}, {0, 6}, {5, 5}, {2, 5}};
    for (int ship = 0; ship < 4; ship++) {
      // Each miss lies next to its ship and must return 1.
      assertEquals(1, board.shotResult((byte) misses[ship][0], (byte) misses[ship][1]));
      for (int i = 0; i < ships[ship].length; i++) {
        byte result = board.shotResult((byte) ships[ship][i][0], (byte) ships[ship][i][1]);
        // A hit that does not sink returns a value above 2, and the ship's last cell returns 2.
        assertTrue(i < ships[ship].length - 1 ? result > 2 : result == 2);
      }
      for (int[] cell : ships[ship]) assertEquals(2, shots[cell[0]][cell[1]]);
    }
  }

  @Test
  public void fifteenthHitWinsAndTheNextGameHoldsOnlyItsOwnFleets() throws Exception {
    SetupScreen board = battle();
    // The clone keeps the first game's ships even if the next game refills the list.
    Vector oldFleet = (Vector) Phone.commander().opponentShips.clone();
    // Shooting every cell of ships of lengths 5 down to 1 makes fifteen hits. Since every shot
    // hits, the turn never passes.
    for (int ship = 0; ship < 5; ship++)
      for (int[] cell : Phone.cells((Ship) oldFleet.elementAt(ship))) shoot(board, cell[0], cell[1]);
    Phone.waitUntil(() -> Phone.text().equals("Player 1\nwins.\n"));
    Phone.key(Canvas.KEY_NUM5);
    Phone.waitFor(MainMenu.class);
    Phone.choose(0);
    Phone.waitFor(BoardCanvas.class);
    Phone.placeFleet();
    SetupScreen next = Phone.waitFor(SetupScreen.class);
    // Five ships in each fleet shows that the old ships were not kept beside the new ones.
    assertEquals(5, Phone.commander().playerShips.size());
    assertEquals(5, Phone.commander().opponentShips.size());
    Phone.key(Canvas.KEY_NUM5);
    // Finds the first cell that held an old opponent ship but holds no new one. A shot there must
    // miss, so the new fleet must differ from the old one in at least one cell.
    for (int cell = 0; ; cell++)
      if (onShip(oldFleet, cell % 10, cell / 10) && !onShip(Phone.commander().opponentShips, cell % 10, cell / 10)) {
        assertEquals("Water!\n", shoot(next, cell % 10, cell / 10));
        break;
      }
  }
}
