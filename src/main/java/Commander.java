/*
 * Holds the app's screens, shared game settings and both fleets, and switches the display between
 * screens. The constructor builds the renderer and localized strings, then the reusable menu and
 * form screens. Placement, setup and game screens are rebuilt by the create and start methods
 * before they are shown. Other screens read and write the public fields, such as the player count
 * set by PlayerCountForm.
 */
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Commander extends MIDlet {
  private Display display;
  private BoardCanvas placementScreen;
  public SetupScreen setupScreen;
  private GameCanvas gameCanvas;
  private MenuScreen splashScreen;
  private MainMenu mainMenu;
  private PlayerCountForm playersForm;
  private InfoForm infoForm;
  public Renderer renderer;
  
  public Localizer strings;
  public String versionText;
  public byte[] shipLengths;
  public Vector playerShips;
  public Vector opponentShips;
  public byte playerCount;
  
  public Commander() {
    display = Display.getDisplay(this);
    
    // Five ships of lengths 5 down to 1, fifteen cells in all.
    shipLengths = new byte[5];
    versionText = "SeaCommander V0.9.1";
    shipLengths[0] = 5;
    shipLengths[1] = 4;
    shipLengths[2] = 3;
    shipLengths[3] = 2;
    shipLengths[4] = 1;
    playerCount = 1;
    
    playerShips = new Vector();
    opponentShips = new Vector();
    
    renderer = new Renderer(this);
    // The first two letters of the locale pick the language, so "de-DE" gives German and anything
    // else English. This must run before the forms below, because PlayerCountForm's constructor
    // looks up its labels here.
    strings = new Localizer(System.getProperty("microedition.locale").substring(0, 2));
    mainMenu = new MainMenu(this);
    playersForm = new PlayerCountForm(this);
    infoForm = new InfoForm(this);
    
  }

  protected void startApp() {
    showSplash();
  }

  protected void pauseApp() {}

  protected void destroyApp(boolean unconditional) {}

  public void quit() {
    // notifyDestroyed does not call destroyApp itself, so it is called here first.
    destroyApp(true);
    notifyDestroyed();
  }

  public void showSplash() {
    // The splash is built fresh each time it is shown. The main menu, players and info screens are
    // built once in the constructor and reused.
    splashScreen = new MenuScreen(this);
    Display.getDisplay(this).setCurrent(splashScreen);
  }
  
  public void showMainMenu() {
    Display.getDisplay(this).setCurrent(mainMenu);
  }
  
  public void showPlayers() {
    Display.getDisplay(this).setCurrent(playersForm);
  }

  /**
   * This replaces the placement board and empties both fleets, so any earlier placement state is
   * discarded. Call it before showPlacement, or that call shows null.
   */
  public void createPlacement() {
    placementScreen = null;
    playerShips.removeAllElements();
    opponentShips.removeAllElements();
    placementScreen = new BoardCanvas(this);
  }
  
  public void showPlacement() {
    Display.getDisplay(this).setCurrent(placementScreen);
  }
  
  /**
   * Each call gives a fresh setup screen. showSetup shows whichever one was built last, and
   * GameCanvas returns to it.
   */
  public void createSetup() {
    setupScreen = null;
    setupScreen = new SetupScreen(this);
  }

  public void showSetup() {
    Display.getDisplay(this).setCurrent(setupScreen);
  }

  public void startGame(byte result) {
    gameCanvas = null;
    gameCanvas = new GameCanvas(this, result);
    Display.getDisplay(this).setCurrent(gameCanvas);
  }

  public void showInfo() {
    Display.getDisplay(this).setCurrent(infoForm);
  }
  
}
