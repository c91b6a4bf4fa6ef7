/*
 * Maps fixed keys to display strings in German or English, with the language chosen once from a
 * code in the constructor. Both loaders fill the same twenty keys, so every key resolves in either
 * language.
 */
import java.util.Hashtable;

public class Localizer {
  private Hashtable table;
  
  public Localizer(String language) {
    table = new Hashtable();
    // Only an exact lowercase "de" selects German; any other code, including "DE", falls back to
    // English.
    if (language.equals("de"))
      loadGerman();
    else
      loadEnglish();
  }
  
  public String lookup(String s) {
    // For a key that was never put, get returns null, and String.valueOf turns that into the text
    // "null" instead of throwing.
    return String.valueOf(table.get(s));
  }
  
  void loadGerman() {
    table.put("back", "Zurück");
    table.put("next", "Weiter");
    table.put("ok", "OK");
    table.put("player", "Spieler");
    table.put("fire", "Feuer");
    table.put("water", "Wasser");
    table.put("hit", "Treffer");
    table.put("sunken", "Versenkt");
    table.put("wins", "hat gewonnen");
    table.put("mainmenu", "Hauptmenü");
    table.put("players", "Spieler");
    table.put("exit", "Beenden");
    table.put("up", "Hoch");
    table.put("down", "Runter");
    table.put("left", "Links");
    table.put("right", "Rechts");
    table.put("rotate", "Drehen");
    table.put("setships", "Schiffe setzen");
    table.put("setsships", "setzt Schiffe");
    table.put("pressbutton", "Taste drücken");
  }
  
  void loadEnglish() {
    table.put("back", "Back");
    table.put("next", "Next");
    table.put("ok", "OK");
    table.put("player", "Player");
    table.put("fire", "Fire");
    table.put("water", "Water");
    table.put("hit", "Hit");
    table.put("sunken", "Sunken");
    table.put("wins", "wins");
    table.put("mainmenu", "Main Menu");
    table.put("players", "Players");
    table.put("exit", "Exit");
    table.put("up", "Up");
    table.put("down", "Down");
    table.put("left", "Left");
    table.put("right", "Right");
    table.put("rotate", "Rotate");
    table.put("setships", "set ships");
    table.put("setsships", "sets ships");
    table.put("pressbutton", "Press Button");
  }
  
}
