/*
 * Provides the shared screen and input plumbing for the board views. init connects the canvas to
 * the midlet's board, records the screen size, adds an End command and, if the device lacks double
 * buffering, creates an offscreen image. Key presses are turned into game actions and passed to
 * the subclass's processInput, which changes the board and cursor through placePiece, cancelPiece
 * and moveCursor. paint hands all drawing to the subclass's clearScreen and drawBoard. init must
 * run before the first paint or key press, because both use the board it fetches.
 */
package org.cymedor.meeces;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

abstract class AbstractMeecesCanvas extends Canvas implements MeecesPage
{
	protected MeecesMidlet _midlet;
	protected MeecesBoard _board;
	protected Image _offscreen = null;
		
	protected int _height;
	protected int _width;
	/**
	 * Pixel extent of the drawn grid, set by subclasses in their init; the pen subclass ignores
	 * taps beyond it.
	 */
	protected int _boardMaxX;
	protected int _boardMaxY;
	
	/**
	 * Game action values that processInput compares against; subclasses assign them in init.
	 */
	protected int _KEY_PLACE;
	protected int _KEY_CANCEL;
	protected int _KEY_LEFT;
	protected int _KEY_RIGHT;
	protected int _KEY_UP;
	protected int _KEY_DOWN;

	// state of play
	protected int _cursorX  = 0;
	protected int _cursorY  = 0;
	protected int _boardX  	= 0;
	protected int _boardY  	= 0;
	protected int _boardSpacing = 0;
	
	protected Command _exit;
	
	public AbstractMeecesCanvas() {}

	public void init(MIDlet midlet)
	{
		_midlet	= (MeecesMidlet)midlet;
		_board	= _midlet.getBoard();		
		
		// Screen sizes
		_height = getHeight();
		_width  = getWidth();
		
		_exit = new Command("End", Command.EXIT, 1);
		addCommand(_exit);
		
		// initialise cursor position
		_cursorX = 0;
		_cursorY = 0;
		
		// The image is only allocated when the platform does not buffer for us; paint then draws
		// the whole frame into it and copies it to the screen with one drawImage.
		if (!isDoubleBuffered()) _offscreen = Image.createImage(_width,_height);
		
	}
	
	abstract void clearScreen(Graphics g);
	abstract void drawBoard(Graphics g);
	
	// Command handling
	public int commandProcess(Command command) { return CONTINUE; }
	public Command getExitCommand() { return _exit; }

	
	protected void paint( Graphics mainScreen )
	{
		Graphics g = mainScreen;
		
		// use offscreen image if available
		if ( _offscreen != null ) { g = _offscreen.getGraphics(); }

		clearScreen(g);
		drawBoard(g);
	
		// if using an off screen buffer, draw now.
		if ( g != mainScreen )
		{
			mainScreen.drawImage(_offscreen,0,0,Graphics.TOP|Graphics.LEFT);
		}
	}
	
	// Abstract because different display types will have to interpret the
	// buttons in different ways
	abstract void processInput(int aKeyCode);
	
	protected void keyPressed(int keyCode)
	{
		int action = getGameAction(keyCode);
		processInput(action);
	}
	
	protected boolean placePiece(int aX,int aY)
	{
		return _board.place(aX,aY);
	}
	
	protected boolean cancelPiece(int aX,int aY)
	{
		return _board.discard();
	}

	protected boolean moveCursor(int aX,int aY,int xDelta,int yDelta)
	{
		// A move that would leave the board is dropped, so the cursor stays put at an edge; the
		// result is true either way.
		if (_board.validateCursor(aX+xDelta,aY+yDelta))
		{
			_cursorX = aX + xDelta;
			_cursorY = aY + yDelta;
		}
		return true;
	}
	
	protected boolean cursorHere(int aX, int aY)
	{
		if ( _cursorX == aX && _cursorY == aY ) return true;
		return false;
	}

}
