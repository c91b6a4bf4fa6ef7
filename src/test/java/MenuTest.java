/*
 * Starts the game in a given locale and checks the menus, forms and ways of ending it. entries()
 * turns a list's title and items into one comma-separated string, and text() joins a form's string
 * items. Navigation goes through Phone.choose and through each form's commands sent to the
 * display. An ended game is detected once the running MIDlet is no longer a Commander.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

/** The splash, the main menu, the players and info forms, leaving the game and the language. */
public class MenuTest {

  static String entries(List list) {
    String entries = list.getTitle();
    for (int i = 0; i < list.size(); i++) entries += ", " + list.getString(i);
    return entries;
  }

  static String text(Form form) {
    String text = "";
    // Every item is cast to StringItem, so a form holding another kind of item fails here.
    for (int i = 0; i < form.size(); i++) text += ((StringItem) form.get(i)).getText();
    return text;
  }

  @Test
  public void splashShowsItsImageThenTheLogoAndAKeyOpensTheMainMenu() throws Exception {
    Phone.start("en");
    long shown = System.currentTimeMillis();
    MenuScreen splash = (MenuScreen) Phone.current();
    Image image = splash.splashImage;
    assertNotNull(image);
    Phone.waitUntil(() -> splash.splashImage != image);
    // The time is taken once start returns, so the check is a lower bound on how long the first
    // splash image stays up.
    assertTrue(System.currentTimeMillis() - shown > 1500);
    Phone.key(Canvas.KEY_NUM1);
    assertEquals("Main Menu, Start, Players, Info, Exit", entries(Phone.waitFor(MainMenu.class)));
  }

  @Test
  public void keyMinus12OnTheSplashEndsTheGame() throws Exception {
    Phone.start("en");
    Phone.key(-12);
    Phone.waitUntil(Phone::ended);
  }

  @Test
  public void playersChoiceSetsTwoPlayersForTheNextGame() throws Exception {
    MainMenu menu = Phone.menu("en");
    Commander commander = menu.commander;
    assertEquals(1, commander.playerCount);
    Phone.choose(1);
    PlayerCountForm form = Phone.waitFor(PlayerCountForm.class);
    assertEquals("1 Player", form.choices.getString(0));
    // The selection is read when the back command is handled, so index 1 is set before sending it,
    // which picks two players.
    form.choices.setSelectedIndex(1, true);
    Phone.display().commandAction(form.backCommand, form);
    Phone.waitFor(MainMenu.class);
    assertEquals(2, commander.playerCount);
    Phone.choose(0);
    // The new board's gameMode byte equals the chosen player count.
    assertEquals((byte) 2, Phone.get(Phone.waitFor(BoardCanvas.class), "gameMode"));
  }

  @Test
  public void infoShowsVersionCreditsAndKeysAndOkReturnsToTheMenu() throws Exception {
    Phone.menu("en");
    Phone.choose(2);
    InfoForm info = Phone.waitFor(InfoForm.class);
    assertEquals("SeaCommander V0.9.1\nCopyright 2002 Jan Muster\nwww.muster.example\nmuster@mail.example\n"
        + "------------------------\n2 - Up\n4 - Left\n6 - Right\n8 - Down\n5 - Rotate/Fire", text(info));
    Phone.display().commandAction(info.okCommand, info);
    Phone.waitFor(MainMenu.class);
  }

  @Test
  public void exitAndKeyMinus12OnTheGameScreensEndTheGame() throws Exception {
    Phone.menu("en");
    // Index 3 is Exit, following the menu order checked in the splash test.
    Phone.choose(3);
    Phone.waitUntil(Phone::ended);

    Phone.menu("en");
    Phone.choose(0);
    Phone.waitFor(BoardCanvas.class);
    Phone.key(Canvas.KEY_NUM5);
    // The first KEY_NUM5 opened placement, so -12 is tested while ships are being placed.
    Phone.key(-12);
    Phone.waitUntil(Phone::ended);

    Phone.menu("en");
    Phone.choose(0);
    Phone.waitFor(BoardCanvas.class);
    Phone.placeFleet();
    Phone.waitFor(SetupScreen.class);
    Phone.key(Canvas.KEY_NUM5);
    // Here KEY_NUM5 dismissed the battle intro, so -12 is tested during the battle.
    Phone.key(-12);
    Phone.waitUntil(Phone::ended);
  }

  @Test
  public void germanLocaleGivesGermanTextsAndAnyOtherEnglish() throws Exception {
    Phone.menu("de_DE");
    assertEquals("Hauptmenü, Start, Spieler, Info, Beenden", entries((List) Phone.current()));
    Phone.choose(2);
    InfoForm info = Phone.waitFor(InfoForm.class);
    assertTrue(text(info).endsWith("2 - Hoch\n4 - Links\n6 - Rechts\n8 - Runter\n5 - Drehen/Feuer"));
    // quit() ends the German run, so the French start below begins a new program.
    info.commander.quit();

    // A locale without German texts falls back to English.
    assertEquals("Main Menu, Start, Players, Info, Exit", entries(Phone.menu("fr_FR")));
  }
}
