/*
 * Lets the user pick one or two players. When Back is pressed it stores the choice on Commander
 * and returns to the main menu.
 */
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class PlayerCountForm extends Form implements CommandListener {
	
	Command backCommand;
	ChoiceGroup choices;
	Commander commander;
	int count;
	
	PlayerCountForm(Commander c) {
		super(c.strings.lookup("players"));
		commander = c;
		choices = new ChoiceGroup(null, ChoiceGroup.EXCLUSIVE);
		choices.append("1 " + commander.strings.lookup("player"), null);
		choices.append("2 " + commander.strings.lookup("players"), null);
		this.append(choices);
		backCommand = new Command(commander.strings.lookup("back"), Command.CANCEL, 1);
		this.addCommand(backCommand);
		this.setCommandListener(this);
		// One player is preselected, which matches Commander's default count.
		choices.setSelectedIndex(0, true);
	}
	
	public void commandAction(Command c, Displayable d) {
		if (c == backCommand) {
		  // Index 0 stores 1 and index 1 stores 2.
		  commander.playerCount = (byte)(choices.getSelectedIndex() + 1);
			commander.showMainMenu();
		}
	}
}
