package org.cymedor.meeces;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * Use whole screen for game area.
 */
public class MeecesI85Canvas extends AbstractMeecesCanvas {
	// Greyscale colours.
	private static final int GREY_BLACK       = 0x000000;
	/**
	 * Dark piece backgrounds and the screen fill share pure black; light backgrounds are the same
	 * grey as the pixie-dust lines.
	 */
	private static final int GREY_BK_DARK     = 0x000000;
	private static final int GREY_BK_LIGHT    = 0xbfbfbf;
	/**
	 * Both dot colours are white, so dots show the same whatever the piece background is.
	 */
	private static final int GREY_DN_DARK     = 0xffffff;
	private static final int GREY_DN_LIGHT    = 0xffffff;
	private static final int GREY_DONE        = 0xbfbfbf;
	private static final int GREY_CLEAR       = 0xffffff;

	// Pixel size of board padding.
	private static final int PAD_X     = 1;
	private static final int PAD_Y     = 1;

	// Pixel size of a piece "dot".
	private static final int DOT_SIZE = 2;

	// Display colours.
	private int _BK_DARK;
	private int _BK_LIGHT;
	private int _DN_DARK;
	private int _DN_LIGHT;
	private int _BLACK;
	private int _CLEAR;
	private int _DONE;

	// Next piece display location.
	private int _nextPieceX;
	private int _nextPieceY;

	private Command _score;
	private Alert _scoreAlert;

  /**
   * Only copies the greyscale constants into the display fields; sizes and keys wait for init,
   * which needs the MIDlet and screen width.
   */
  public MeecesI85Canvas() {
  	super();

  	_BK_DARK = GREY_BK_DARK;
  	_BK_LIGHT = GREY_BK_LIGHT;
  	_DN_DARK = GREY_DN_DARK;
  	_DN_LIGHT = GREY_DN_LIGHT;

  	_BLACK = GREY_BLACK;
  	_CLEAR = GREY_CLEAR;
  	_DONE = GREY_DONE;

  	_nextPieceX = 0;
  	_nextPieceY = 0;

  	_score = null;
  	_scoreAlert = null;
  }

  /**
   * Receive a reference to the owning MIDlet and store it for later use.
   *
   * @param midlet  the owning MIDlet.
   */
  public void init(MIDlet midlet) {
  	super.init(midlet);

    // Show scores.
    _score = new Command("Score", Command.ITEM, 1);
    addCommand(_score);

  	// 7 x 6 board with a square spacing of 13 pixels.
  	super._boardSpacing = 13;
  	super._boardX = 7;
  	super._boardY = 6;
  	super._boardMaxX = _boardSpacing * _boardX;
  	super._boardMaxY = _boardSpacing * _boardY;
  	// Allow for overlaps.
  	super._boardMaxY--;

  	// Places the next-piece box one cell from the right edge, e.g. x = 115 on a 128-pixel-wide
  	// screen.
  	_nextPieceX = super._width  - _boardSpacing;
  	_nextPieceY = 1;

  	// Use game action codes.
  	super._KEY_PLACE = Canvas.FIRE;
  	super._KEY_CANCEL = Canvas.GAME_A;

  	super._KEY_LEFT = Canvas.LEFT;
  	super._KEY_RIGHT = Canvas.RIGHT;
  	super._KEY_UP = Canvas.UP;
  	super._KEY_DOWN = Canvas.DOWN;
  }

	/**
	 * Always returns CONTINUE, whatever the command; commands other than Score are ignored.
	 */
	public int commandProcess(Command command) {
		// Process a command.
		if (command == _score) {
			// Display the current score as an alert.
			if (_scoreAlert == null) {
				_scoreAlert = new Alert("-= Score =-");
				// The alert closes itself after 1.5 seconds and then returns to the canvas.
				_scoreAlert.setTimeout(1500);
			}

			StringBuffer scoreStr = new StringBuffer("Current score is\n\n");
			scoreStr.append(Integer.toString(super._board.getScore()));

			_scoreAlert.setString(scoreStr.toString());
			Display.getDisplay(super._midlet).setCurrent(_scoreAlert);
		}

		return CONTINUE;
	}

  /**
   * Input has been received.  Process accordingly.
   *
   * @param keyCode  code for the key pressed.
   */
  protected void processInput(int keyCode) {
    // A move or an unknown key leaves place false, so the board is processed only after a place or
    // cancel succeeds.
    boolean place = false;

    if (keyCode == super._KEY_PLACE) {
      place = placePiece(super._cursorX, super._cursorY);
    } else if (keyCode == super._KEY_CANCEL) {
      place = cancelPiece(super._cursorX, super._cursorY);
    } else if (keyCode == super._KEY_UP) {
      moveCursor(super._cursorX, super._cursorY, 0, -1);
    } else if (keyCode == super._KEY_DOWN) {
      moveCursor(super._cursorX, super._cursorY, 0, 1);
    } else if (keyCode == super._KEY_LEFT) {
      moveCursor(super._cursorX, super._cursorY, -1, 0);
    } else if (keyCode == super._KEY_RIGHT) {
      moveCursor(super._cursorX, super._cursorY, 1, 0);
    }

    if (place) {
      super._board.processBoard(super._cursorX, super._cursorY);
    }

    // Repaints after every key, including ones that match no action.
    repaint();
  }

  /**
   * Fill the screen's background with black.
   *
   * @param graphics  the graphics object for the canvas.
   */
  protected void clearScreen(Graphics graphics) {
    graphics.setColor(_BLACK);
    graphics.fillRect(0, 0, super._width, super._height);
  }

	/**
	 * Draw the game board and all items on it.
	 */
	protected void drawBoard(Graphics graphics) {
		// Draw the board.
		graphics.setColor(_CLEAR);
		// Clears only the board area; the rest of the screen keeps the black from clearScreen.
		graphics.fillRect(0, 0, _boardMaxX, _boardMaxY);

		// Lines first.
		for (int x = 0; x < _boardX; x++) {
			graphics.setColor(_BLACK);

			int lineX = x * _boardSpacing;

			// Vertical line
			graphics.drawLine(lineX, 0, lineX, _boardMaxY);
			// Horizontal line at the same offset.
			graphics.drawLine(0, lineX, _boardMaxX, lineX);

			for (int y = 0; y < _boardY; y++) {
				int lineY = y * _boardSpacing;
				int backColour = _BK_LIGHT;

				MeeceUnit mu = null;
				// A piece in the cell wins over pixie dust; backColour stays light for an empty
				// cell so the cursor is drawn black.
				if ((mu = _board.pieceAt(x, y)) != null) {
					// Draw the piece.
					backColour = drawPiece(graphics, mu, lineX, lineY, _boardSpacing);
				} else if (_board.status(x, y)) {
					// No piece - draw with pixie dust.
					backColour = drawPiece(graphics, null, lineX, lineY, _boardSpacing);
				}

				if (cursorHere(x, y)) {
					drawCursor(graphics, lineX, lineY, _boardSpacing, backColour);
				}
			}
		}

		// Bottom edge of the board.
		graphics.setColor(_BLACK);
		graphics.drawLine(0, _boardMaxY, _boardMaxX, _boardMaxY);

		// Draws small square for next piece.
		graphics.setColor(_CLEAR);
		graphics.fillRect(_nextPieceX, _nextPieceY, _boardSpacing, _boardSpacing);
		graphics.setColor(_BLACK);
		// The frame sits one pixel up and left of the fill so it overlaps the box's left and top
		// edges.
		graphics.drawRect(_nextPieceX - 1, _nextPieceY - 1, _boardSpacing, _boardSpacing);
		drawPiece(graphics, _board.getCurrentPiece(), _nextPieceX - 1, _nextPieceY - 1, _boardSpacing);

		// Show the number of discards available.
		graphics.setColor(_CLEAR);
		graphics.drawString(Integer.toString(_board.getDiscards()), _width, _height, Graphics.BOTTOM | Graphics.RIGHT);
	}

	/**
	 * Draws the selected piece to the display.
	 *
	 * @param graphics  the graphics object for the canvas.
	 * @param mu        Meece's unit - the object that defines the piece to be painted.
	 * @param x         pixel x position of the top left corner of the square.
	 * @param y         pixel y position of the top left corner of the square.
	 * @param size      the width and height of the square.
	 * @return the background colour used.
	 */
	private int drawPiece(Graphics graphics, MeeceUnit mu, int x, int y, int size) {
	  // Spacing in pixels between dots of a multi-dot rank.
	  int dotSpacing = 2;

	  // With size 13 the inner square is 10 pixels and the centre dot starts 4 pixels in, so a
	  // 2-pixel dot covers pixels 4 and 5.
	  int innerSize = size - (PAD_Y * 2) - 1;
	  int spot = (innerSize / 2) - 1;

	  // Skips the grid line plus the padding, so the shape starts 2 pixels inside the cell.
	  x += PAD_X + 1;
	  y += PAD_Y + 1;

		if (mu == null) {
			// Draw in pixie dust area.
			graphics.setColor(_DONE);
			graphics.setStrokeStyle(Graphics.DOTTED);
			// Lines every 2 pixels, each shifted in by i % 3 at both ends for a ragged look.
			for (int i = 0; i < innerSize; i += 2) {
				graphics.drawLine(x + (i % 3), y + i, x + innerSize - (i % 3) - 1, y + i);
			}
			// Stroke style is shared Graphics state; it is put back so later lines draw solid.
			graphics.setStrokeStyle(Graphics.SOLID);

			return _BK_LIGHT;
		}

	  // Fill in the shape area.
	  int backgnd = _BK_DARK;

	  // Alternate colours.
	  if ((mu.getSuit() % 2) == 0) {
	  	backgnd = _BK_LIGHT;
	  }
	  graphics.setColor(backgnd);
    switch (mu.getSuit()) {
    	// No shape.
    	case MeecesBoard.MU_SPECIAL:
    		break;

    	// Round.
    	case 0:
    	case 1:
    		graphics.fillRoundRect(x, y, innerSize, innerSize, innerSize, innerSize);
    		break;

    	// Square.
    	case 2:
    	case 3:
    		graphics.fillRect(x, y, innerSize, innerSize);
    		break;

    	// Tall.
    	case 4:
    	case 5:
    		graphics.fillRect(x + 2, y, innerSize - 4, innerSize);
    		break;

    	// An unknown suit fills nothing and only writes to the console; dots are still drawn on
    	// top.
    	default:
        System.out.println("Suit of " + mu.getSuit());
        System.out.println("MU: " + mu.toString());
        break;
    }

    // Set for dot drawing.
    if (backgnd == _BK_LIGHT) {
    	graphics.setColor(_DN_DARK);
    } else {
    	graphics.setColor(_DN_LIGHT);
    }

    switch (mu.getRank()) {
    	case MeecesBoard.MU_DESTROY:
    		drawWild(graphics, x, y, innerSize);
    		// Shrinks innerSize by 4 to get a circle set 2 pixels inside the wild frame; innerSize is
    		// not used again after this.
    		innerSize -= 4;
    		graphics.fillRoundRect(x + 2, y + 2, innerSize, innerSize, innerSize, innerSize);
    		break;

    	case MeecesBoard.MU_WILD:
    		drawWild(graphics, x, y, innerSize);
    		break;

    	case 1:
    		drawDot(graphics, x + spot, y + spot);
    		break;

    	case 2:
    		drawDot(graphics, x + spot - dotSpacing, y + spot - dotSpacing);
    		drawDot(graphics, x + spot + dotSpacing, y + spot + dotSpacing);
    		break;

    	case 3:
    		drawDot(graphics, x + spot, y + spot);
    		drawDot(graphics, x + spot - dotSpacing, y + spot - dotSpacing);
    		drawDot(graphics, x + spot + dotSpacing, y + spot + dotSpacing);
    		break;

    	case 4:
    		drawDot(graphics, x + spot - dotSpacing, y + spot);
    		drawDot(graphics, x + spot + dotSpacing, y + spot);
    		break;

    	case 5:
    		drawDot(graphics, x + spot, y + spot);
    		drawDot(graphics, x + spot - dotSpacing, y + spot);
    		drawDot(graphics, x + spot + dotSpacing, y + spot);
    		break;

    	case 6:
    		drawDot(graphics, x + spot, y + spot - dotSpacing);
    		drawDot(graphics, x + spot, y + spot + dotSpacing);
    		break;

    	case 7:
    		drawDot(graphics, x + spot, y + spot);
    		drawDot(graphics, x + spot, y + spot - dotSpacing);
    		drawDot(graphics, x + spot, y + spot + dotSpacing);
    		break;

    	case 8:
    		drawDot(graphics, x + spot - dotSpacing, y + spot - dotSpacing);
    		drawDot(graphics, x + spot + dotSpacing, y + spot - dotSpacing);
    		drawDot(graphics, x + spot - dotSpacing, y + spot + dotSpacing);
    		drawDot(graphics, x + spot + dotSpacing, y + spot + dotSpacing);
    		break;

    	case 9:
    		drawDot(graphics, x + spot, y + spot);
    		drawDot(graphics, x + spot - dotSpacing, y + spot - dotSpacing);
    		drawDot(graphics, x + spot + dotSpacing, y + spot - dotSpacing);
    		drawDot(graphics, x + spot - dotSpacing, y + spot + dotSpacing);
    		drawDot(graphics, x + spot + dotSpacing, y + spot + dotSpacing);
    		break;
    }
    // Returned so the cursor can choose a colour that contrasts with this background.
    return backgnd;
	}

  /**
   * Draws the cursor as a cross of dots in the middle of a square.
   *
   * @param x           pixel x position of the top left corner of the square.
   * @param y           pixel y position of the top left corner of the square.
   * @param size        the width and height of the square.
   * @param backColour  the background colour of the square.
   */
  private final void drawCursor(Graphics graphics, int x, int y, int size, int backColour) {
	  // Uses the same geometry as drawPiece so the cursor cross centres on the piece's dots.
	  int innerSize = size - (PAD_Y * 2) - 1;
	  int spot = (innerSize / 2) - 1;

	  x += PAD_X + 1;
	  y += PAD_Y + 1;

		// Use cursor colour.
    if (backColour == _BK_LIGHT) {
    	graphics.setColor(_BLACK);
    } else {
    	graphics.setColor(GREY_CLEAR);
    }

    // Draw the cursor.
    drawDot(graphics, x + spot, y + spot);
		drawDot(graphics, x + spot - 2, y + spot);
		drawDot(graphics, x + spot + 2, y + spot);
		drawDot(graphics, x + spot, y + spot - 2);
		drawDot(graphics, x + spot, y + spot + 2);
  }

	/**
	 * Draws three nested squares stepped in by 2 pixels each time; size must be above 8 for the
	 * inner square to show.
	 */
	private final void drawWild(Graphics graphics, int x, int y, int size) {
		// Draw the edge
		graphics.setColor(_BK_DARK);
		graphics.fillRect(x, y, size, size);
		graphics.setColor(_BK_LIGHT);
		graphics.fillRect(x + 2, y + 2, size - 4, size - 4);
		graphics.setColor(_BK_DARK);
		graphics.fillRect(x + 4, y + 4, size - 8, size - 8);
	}

  /**
   * Draws a "dot", the smallest graphics unit.
   *
   * @param x  the pixel position x of the dot.
   * @param y  the pixel position y of the dot.
   */
  private final void drawDot(Graphics graphics, int x, int y) {
    // Each dot is DOT_SIZE square, starting at (x, y) and growing right and down.
    graphics.fillRect(x, y, DOT_SIZE, DOT_SIZE);
  }
}
