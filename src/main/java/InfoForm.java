/*
 * Builds an info form with the version text, credit lines and a key guide whose words come from
 * the localizer, and handles its own OK command by returning to the main menu.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class InfoForm extends Form implements CommandListener {

    Commander commander;

	Command okCommand;

    InfoForm(Commander mc) {
		super("Infos");
		commander = mc;
		this.append(commander.versionText + "\n");
		this.append("Copyright 2002 Jan Muster\n");
		this.append("www.muster.example\n");
		this.append("muster@mail.example\n");
		this.append("------------------------\n");
		// Keys 2, 4, 6 and 8 match the number keys that move the ship on the placement board, and
		// 5 the key that rotates it.
		this.append("2 - " + commander.strings.lookup("up") + "\n");
		this.append("4 - " + commander.strings.lookup("left") + "\n");
		this.append("6 - " + commander.strings.lookup("right") + "\n");
		this.append("8 - " + commander.strings.lookup("down") + "\n");
		this.append("5 - " + commander.strings.lookup("rotate") + "/" + commander.strings.lookup("fire"));
		okCommand = new Command("OK", Command.OK, 0);
		this.addCommand(okCommand);
		this.setCommandListener(this);
    }

    public void commandAction(Command c, Displayable s) {

		// OK goes back to the main menu, not to the splash.
		if (c == okCommand) {
			commander.showMainMenu();
		}

    }
}
