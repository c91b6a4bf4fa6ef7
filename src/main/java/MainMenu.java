/*
 * Implicit list of four main-menu entries; selecting one fires commandAction, which passes control
 * to the commander according to the selected index.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class MainMenu extends List implements CommandListener {
	
    Commander commander;

    MainMenu(Commander mc) {
    	
	super(mc.strings.lookup("mainmenu"), List.IMPLICIT);
	commander = mc;
	this.append("Start", null);
	this.append(commander.strings.lookup("players"), null);
	this.append("Info", null);
	this.append(commander.strings.lookup("exit"), null);
	this.setCommandListener(this);
	
    }

    public void commandAction(Command c, Displayable s)
    {
		// Entries are matched by position, so the order of the append calls fixes which action
		// each entry runs.
		int i = this.getSelectedIndex();
		if (i == 0) {
			commander.createPlacement();
			commander.showPlacement();
		}
		if (i == 1) {
			commander.showPlayers();
		}
		if (i == 2) {
			commander.showInfo();
		}
		if (i == 3) {
        	commander.quit();	
		}
		
    }
        
}
