package org.cymedor.meeces;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * Controller class for the MIDlet.  It's the entry point to the application and
 * controls the flow between the canvas and the forms.
 */
public class MeecesMidlet extends MIDlet implements CommandListener,
    MeecesListener {

  // The size of the game board.  Implemented here so that it only has to be
  // changed in one place.
  private final int BOARD_SIZE = 6;

	// Minimum difficulty.
	private final int MIN_DIFFICULTY = 1;

	/**
	 * Stands in for the version when the JAR gives none, so the About screen always gets a string.
	 */
	private final String NULL_VERSION = "(null)";

  // The display for the application.
  private Display _display = null;

  // The display that gets painted during a game.
  private AbstractMeecesCanvas _canvas = null;

  // The introductory screen.
  private MeecesIntro _intro = null;

  // The screen to display the about message.
  private MeecesAbout _about = null;

  // The screen to display the final score and high scores list.
  private MeecesScore _score = null;

  // The current game's board.
  private MeecesBoard _board = null;

  // Alert for showing score during a game.
  private Alert _scoreAlert = null;

  // MIDlet version loaded from the JAR manifest
  private String _version = null;

  /**
   * Basic constructor - gets the display manager and the application version,
   * then shows the intro screen.
   */
  public MeecesMidlet() {
    super();

    _display = Display.getDisplay(this);

    // Get the version of the application.
    try {
      // A missing attribute returns null rather than throwing; both cases end with NULL_VERSION.
      _version = getAppProperty("MIDlet-Version");
    } catch (NullPointerException e) {
    	_version = NULL_VERSION;
    }

    if (_version == null) {
    	_version = NULL_VERSION;
    }

    displayIntroScreen();
  }

  /**
   * Displays the introduction message for the game.  This is the first screen
   * seen by the user.
   */
  private void displayIntroScreen() {
    if (_intro == null) {
      _intro = new MeecesIntro();
    }
    _intro.setCommandListener(this);
    _display.setCurrent(_intro);
  }

  /**
   * Clears the intro screen and game board and displays the game canvas.  From
   * this point, everything is handled by the canvas and it's listeners.
   */
  private void displayGameScreen() {
  	_board = new MeecesBoard(BOARD_SIZE, MIN_DIFFICULTY, this);

  	String canvasClass = null;
  	// A blank canvas is made only to read screen size and pointer support before the real canvas
  	// class is chosen.
  	Canvas testCanvas = new MeecesMiniCanvas();
  	try {
	  	// Four-level greyscale picks a device-specific layout; every other display falls back to
	  	// MeecesCanvas.
	  	if (!_display.isColor() && (_display.numColors() == 4)) {
	  		// Four-level greyscale displays.
	  		if (testCanvas.hasPointerEvents()) {
	  			canvasClass = "org.cymedor.meeces.MeecesMotorolaCanvas";
	  		} else {
		  		if (testCanvas.getHeight() < testCanvas.getWidth()) {
		  			// Landscape screens use the I85 layout.
		  			canvasClass = "org.cymedor.meeces.MeecesI85Canvas";
					}
	  		}
	  	}

	  	if (canvasClass == null) {
	  		canvasClass = "org.cymedor.meeces.MeecesCanvas";
	  	}
  	} catch (NullPointerException e) {
  		e.printStackTrace();
  	}

  	Class appClass = null;
  	try {
  		// The class is loaded by name, so canvas classes that are not chosen are never loaded on a
  		// device.
  		appClass = Class.forName(canvasClass);
  	} catch (ClassNotFoundException e) {
  		e.printStackTrace();
  	}

  	try {
    	// Canvas classes need a public no-argument constructor, and init must run before the
    	// canvas is shown.
    	_canvas = (AbstractMeecesCanvas) appClass.newInstance();

    	_canvas.init(this);
    } catch (InstantiationException e) {
    	e.printStackTrace();
    } catch (IllegalAccessException e) {
    	e.printStackTrace();
    }

    _display.setCurrent(_canvas);

    // The listener is set after the first setCurrent and the canvas is shown again; commands
    // before this point have no listener.
    _canvas.setCommandListener(this);
    _display.setCurrent(_canvas);

    // Throw the intro screen out.
    System.gc();
  }

  /**
   * Clears the intro screen and displays the about screen.
   */
  private void displayAboutScreen() {
    if (_about == null) {
      _about = new MeecesAbout(_version);
    }
    _about.setCommandListener(this);
    _display.setCurrent(_about);
  }

  /**
   * Clears any existing screen and displays the score screen with the final
   * score from the last game.
   */
  private void displayScoreScreen(int score) {
    // A new score screen is built each time so it holds the final score of the game just ended.
    _score = new MeecesScore(score);
    _score.setCommandListener(this);
    _display.setCurrent(_score);

    // Throw the board out.
    System.gc();
  }

  /**
   * Displays the score alert with the current score from the board.
   */
  private void displayScoreAlert(int score) {
  	// The alert is built once and reused, with only its text replaced on each board end.
  	if (_scoreAlert == null) {
  		_scoreAlert = new Alert("-= Score =-");
  		_scoreAlert.setTimeout(1500);
  	}

  	StringBuffer scoreStr = new StringBuffer("Current score is\n\n");
  	// Shows the board's live score, not the score argument passed in.
  	scoreStr.append(Integer.toString(_board.getScore()));

  	_scoreAlert.setString(scoreStr.toString());
  	_display.setCurrent(_scoreAlert);

  	System.gc();
  }

  // MeecesListener implementation.
  public void atGameStart() {
  	// Do nothing.
  }

  public void atGameEnd(int score) {
    // Display the score screen.
  	displayScoreScreen(score);
  }

  public void atBoardEnd(int score) {
  	// Show score on board.
  	displayScoreAlert(score);
  }

  /**
   * Command listener for the MIDlet.
   */
  public void commandAction(Command aCommand, Displayable aDisplay) {
    // Sources are matched by identity against the screens this MIDlet owns; commands from any
    // other displayable are ignored.
    if (aDisplay == _intro) {
      if (aCommand == _intro.getPlayCommand()) {
        displayGameScreen();
      }

      if (aCommand == _intro.getAboutCommand()) {
        displayAboutScreen();
      }

    } else if (aDisplay == _about) {
      if (aCommand == _about.getPlayCommand()) {
        displayGameScreen();
      }

      if (aCommand == _about.getExitCommand()) {
        exit();
      }

    } else if (aDisplay == _canvas) {

    	if (aCommand == _canvas.getExitCommand()) {
    		// End of the game - do processing here.
    		displayScoreScreen(_board.getScore());
    	} else {
      	// Pass the aCommand off to the canvas to process.
      	_canvas.commandProcess(aCommand);
    	}

    } else if (aDisplay == _score) {
      if (aCommand == _score.getPlayCommand()) {
        displayGameScreen();
      }

      if (aCommand == _score.getExitCommand()) {
        exit();
      }
    }
  }

  /**
   * startApp can run more than once, for example after a pause, and each time returns to the intro
   * screen.
   */
  protected void startApp() {
    // Show the intro screen.
    displayIntroScreen();
  }

  protected void pauseApp() {
    // Do nothing.
  }

  protected void destroyApp(boolean unconditional) {
    // Do nothing.
  }

  public void exit() {
    destroyApp(true);
    notifyDestroyed();
  }

  /**
   * Used by the canvas to get the current board.
   *
   * @return the current board.
   */
  public MeecesBoard getBoard() {
    return _board;
  }
}
