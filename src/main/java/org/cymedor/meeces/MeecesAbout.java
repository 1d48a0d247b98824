/*
 * Builds the about form from a fixed text block followed by the version string passed in, and adds
 * Play and Exit commands. Whoever listens on the form handles those commands, and finds them
 * through the two accessors.
 */
package org.cymedor.meeces;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;

public class MeecesAbout extends Form
{
	private static final String _aboutTxt   = "Author:  Sam Porter <sam@author.example>\nThe most up to date version can be found at:\nhttp://www.author.example/meeces/";
	private static final String _versionTxt = "\nVersion: ";
	
	// Commands
	private Command _play = new Command("Play", Command.OK, 1);
	private Command _exit = new Command("Exit", Command.EXIT, 2);
	
	public MeecesAbout(String version)
	{
		super("Meeces - About");
		append(_aboutTxt);
		append(_versionTxt);
		append(version);

		addCommand(_play);
		addCommand(_exit);
	}
	
	// Command accessors
	public Command getPlayCommand()
	{
		return _play;
	}
	
	public Command getExitCommand()
	{
		return _exit;
	}

	
}
