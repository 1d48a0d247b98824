/*
 * Builds the introductory form showing the game's objective text and a rules pointer, and exposes
 * its Play and About commands so the MIDlet's command listener can match incoming commands against
 * them by identity.
 */
package org.cymedor.meeces;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;

public class MeecesIntro extends Form {
  // The text to display.
  private static final String _objectiveTxt = "The objective of the game is to pick up Meeces Pieces and arrange them into neat lines.  If a line has been successfully created, then the pieces magically disappear leaving pixie dust behind. When the board has been covered completely in pixie dust, a fresh board is started.";
  private static final String _rulesTxt = "\nFor the full rules see: http://www.game-rules.example/meeces/";
  // Commands.
  private Command _play;
  private Command _about;

  public MeecesIntro() {
    super("Meeces - Intro");
    
    append(_objectiveTxt);
    append(_rulesTxt);

    // In MIDP a lower priority value means more important, so Play (1) ranks ahead of About (2).
    _play = new Command("Play", Command.OK, 1);
    _about = new Command("About", Command.HELP, 2);

    addCommand(_play);
    addCommand(_about);
  }
  

  public Command getPlayCommand() {
    return _play;
  }
  
  public Command getAboutCommand() {
    return _about;
  }
}
