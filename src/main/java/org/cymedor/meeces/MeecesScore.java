/*
 * Form that ends a game, showing the score and thanks, with Play and Exit commands exposed by
 * getters so a listener can tell them apart.
 */
package org.cymedor.meeces;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;

public class MeecesScore extends Form
{

	private static final String _scoreTxt = "Your final score was : ";
	private static final String _thanksTxt = "\nThanks for playing, please play again.";
	private Command _play = new Command("Play", Command.OK, 1);
	private Command _exit = new Command("Exit", Command.EXIT, 2);
	
	
	public MeecesScore(int score)
	{
		super("Meeces - Score");

		// A zero or negative score leaves out the score line, showing only the thanks text.
		if (score > 0) {
			append(_scoreTxt + Integer.toString(score));
		}
		append(_thanksTxt);

    	addCommand(_play);
    	addCommand(_exit);
    	
	}
	
	/**
	 * @return the _play
	 */
	public Command getPlayCommand()
	{
		return _play;
	}
	
	/**
	 * @return the _exit
	 */
	public Command getExitCommand()
	{
		return _exit;
	}
	
	
}
