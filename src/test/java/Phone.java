import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the game in MicroEmulator's Headless runner and drives it as the phone does: keys and
 * commands go through the emulator's display, and the current screen is painted into this
 * Graphics, which keeps the strings drawn.
 */
class Phone extends Graphics {

  /**
   * Checks may throw, so they can read fields by reflection.
   */
  interface Check {
    boolean ok() throws Exception;
  }

  static void start(String locale) throws Exception {
    // The phone sets this property; with the system class loader the emulator does not.
    System.setProperty("microedition.locale", locale);
    // With the system class loader the game's classes are the test's own, so casts to Commander
    // and the screens work.
    Headless.main(new String[] {"--appclassloader", "system", "Commander"});
    // Waits for the game's first screen as well as the MIDlet.
    waitUntil(() -> MIDletBridge.getCurrentMIDlet() instanceof Commander && current() instanceof MenuScreen);
  }

  static Commander commander() {
    return (Commander) MIDletBridge.getCurrentMIDlet();
  }

  static MainMenu menu(String locale) throws Exception {
    start(locale);
    key(Canvas.KEY_NUM1);
    return waitFor(MainMenu.class);
  }

  /** Chooses the number of players in the main menu, then Start. */
  static BoardCanvas newGame(int players) throws Exception {
    menu("en");
    choose(1);
    PlayerCountForm form = waitFor(PlayerCountForm.class);
    form.choices.setSelectedIndex(players - 1, true);
    display().commandAction(form.backCommand, form);
    waitFor(MainMenu.class);
    choose(0);
    return waitFor(BoardCanvas.class);
  }

  static DisplayAccess display() {
    return MIDletBridge.getMIDletAccess().getDisplayAccess();
  }

  static Displayable current() {
    // Null until the MIDlet has a display, which no screen class matches.
    return display() == null ? null : display().getCurrent();
  }

  static boolean ended() {
    return !(MIDletBridge.getCurrentMIDlet() instanceof Commander);
  }

  static void waitUntil(Check check) throws Exception {
    // Gives up after 20 seconds, polling every 20 ms.
    long end = System.currentTimeMillis() + 20000;
    while (!check.ok()) {
      if (System.currentTimeMillis() > end) throw new AssertionError("the game did not get there in time");
      Thread.sleep(20);
    }
  }

  static <T> T waitFor(Class<T> screen) throws Exception {
    waitUntil(() -> screen.isInstance(current()));
    return screen.cast(current());
  }

  /** Presses and releases a key, then waits until the display's event thread has handled it. */
  static void key(int keyCode, int times) throws Exception {
    DisplayAccess display = display();
    for (int i = 0; i < times; i++) {
      display.keyPressed(keyCode);
      display.keyReleased(keyCode);
    }
    final boolean[] done = new boolean[1];
    // callSerially runs after the key events queued before it, so done means the presses were
    // handled.
    Display.getDisplay(MIDletBridge.getCurrentMIDlet()).callSerially(() -> done[0] = true);
    // A key that ends the game stops the wait too.
    waitUntil(() -> done[0] || ended());
  }

  static void key(int keyCode) throws Exception {
    key(keyCode, 1);
  }

  /** Chooses an entry of the current list, as the select key does on an implicit list. */
  static void choose(int index) {
    List list = (List) current();
    list.setSelectedIndex(index, true);
    display().commandAction(List.SELECT_COMMAND, list);
  }

  /** Places the five ships of one player upright in columns 0 to 4, from the setup dialog on. */
  static void placeFleet() throws Exception {
    key(Canvas.KEY_NUM5);
    for (int ship = 0; ship < 5; ship++) {
      // Ship i moves i cells right, so the ships stand in columns 0 to 4.
      key(Canvas.KEY_NUM6, ship);
      key(-7);
    }
  }

  /** Places one ship of each direction and a one-cell ship at 9,9, from the setup dialog on. */
  static void placeEachDirection() throws Exception {
    key(Canvas.KEY_NUM5);
    key(Canvas.KEY_NUM5, 2);
    key(-7); // right from 0,0
    key(Canvas.KEY_NUM8, 2);
    key(-7); // down from 0,2
    key(Canvas.KEY_NUM5);
    key(Canvas.KEY_NUM6, 2);
    key(Canvas.KEY_NUM8, 2);
    key(-7); // down-right from 2,2
    key(Canvas.KEY_NUM5, 3);
    key(Canvas.KEY_NUM8, 6);
    key(-7); // down-left from 1,6
    key(Canvas.KEY_NUM6, 9);
    key(Canvas.KEY_NUM8, 9);
    key(-7);
  }

  /** The cells of a ship as {x, y}: direction 0 runs right, 1 down, 2 down-right, 3 down-left. */
  static int[][] cells(Ship ship) {
    int[][] cells = new int[ship.length][];
    for (int i = 0; i < ship.length; i++)
      cells[i] = new int[] {ship.x + i * (ship.direction == 1 ? 0 : ship.direction == 3 ? -1 : 1),
          ship.y + i * (ship.direction == 0 ? 0 : 1)};
    return cells;
  }

  static Object get(Object owner, String name) throws Exception {
    // getDeclaredField finds only fields of the object's own class, not inherited ones.
    Field field = owner.getClass().getDeclaredField(name);
    field.setAccessible(true);
    return field.get(owner);
  }

  static void set(Object owner, String name, Object value) throws Exception {
    Field field = owner.getClass().getDeclaredField(name);
    field.setAccessible(true);
    field.set(owner, value);
  }

  /** The strings that the current screen draws, one a line. */
  static String text() {
    // A fresh Graphics, so only this paint's strings are kept.
    Phone graphics = new Phone();
    display().paint(graphics);
    return graphics.drawn.toString();
  }

  private final StringBuffer drawn = new StringBuffer();
  private Font font = Font.getDefaultFont();

  public void drawString(String text, int x, int y, int anchor) {
    drawn.append(text).append('\n');
  }

  public void setFont(Font font) {
    this.font = font;
  }

  public Font getFont() {
    return font;
  }

  // The drawing itself is not kept.
  public void setColor(int red, int green, int blue) {}

  public void drawLine(int x1, int y1, int x2, int y2) {}

  public void fillRect(int x, int y, int width, int height) {}

  public void drawImage(Image image, int x, int y, int anchor) {}

  public int getClipX() {
    return 0;
  }

  public int getClipY() {
    return 0;
  }

  /**
   * The clip is the whole current screen.
   */
  public int getClipWidth() {
    return current().getWidth();
  }

  public int getClipHeight() {
    return current().getHeight();
  }
}
