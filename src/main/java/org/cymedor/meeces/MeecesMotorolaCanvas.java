/*
 * Draws the puzzle board on a phone Canvas and turns keys and a Discard command into board
 * actions. init has to run before any input or painting, because it sets the cell size, board
 * extent and key codes that the other methods read. processInput moves the cursor, or places or
 * cancels a piece at it; only a true result runs the board's processBoard, and every key ends in a
 * repaint. drawBoard paints grid lines and each cell through drawPiece, which returns the cell's
 * background so drawCursor can pick a contrasting colour, then the current piece, score and
 * discard count along the bottom. Colours live in instance fields seeded from the greyscale
 * constants.
 */
package org.cymedor.meeces;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class MeecesMotorolaCanvas extends AbstractPenMeecesCanvas
{
	private static final int GREY_BLACK = 0x000000;
	private static final int GREY_BK_DARK = GREY_BLACK;
	private static final int GREY_BK_LIGHT = 0x808080;
	private static final int GREY_DN_DARK = 0xffffff;
	private static final int GREY_DN_LIGHT = 0xffffff;
	private static final int GREY_DONE = 0xc4c4c4;
	private static final int GREY_CLEAR = 0xffffff;
	
	private static final int PAD_X = 2;
	private static final int PAD_Y = PAD_X;
	private static final int DOT_SIZE = 4;
	
	private int _BK_DARK = GREY_BK_DARK;
	private int _BK_LIGHT = GREY_BK_LIGHT;
	private int _DN_DARK = GREY_DN_DARK;
	private int _DN_LIGHT = GREY_DN_LIGHT;
	private int _BLACK = GREY_BLACK;
	private int _CLEAR = GREY_CLEAR;
	private int _DONE = GREY_DONE;
	private Command _discard;
	
	
    public MeecesMotorolaCanvas()
    {
        super();
    }
    
    public void init(MIDlet dlet)
    {
    	super.init(dlet);
        _discard = new Command("Discard", Command.ITEM, 1);
        addCommand(_discard);
    	
    	// Determine the best size of the board
    	int maxY = (_height - (Font.getDefaultFont().getHeight() + 4));
    	_boardX = _board.getSizeX();
    	_boardY = _board.getSizeY();
    	int maxX = (maxY * _boardX) / _boardY;

    	// Width is capped at the screen width, then split evenly per column; with width 176 and
    	// maxX 160, spacing is 160/8 = 20.
    	_boardMaxX = (maxX < _width) ? maxX : _width;
    	_boardSpacing = _boardMaxX / _boardX;
    	// An even spacing is dropped by one, so 20 becomes 19 and cell sizes are always odd.
    	if (_boardSpacing % 2 == 0) {
    		_boardSpacing--;
    	}
    	
    	// The extents are recomputed from the final spacing so the board is exactly whole cells,
    	// e.g. 19*8 = 152 by 19*10 = 190.
    	_boardMaxX = _boardSpacing * _boardX;
    	_boardMaxY = _boardSpacing * _boardY;
    	
    	_KEY_PLACE  = Canvas.FIRE;
        _KEY_CANCEL  = Canvas.GAME_A;
        _KEY_LEFT = Canvas.LEFT;
        _KEY_RIGHT = Canvas.RIGHT;
        _KEY_UP = Canvas.UP;
        _KEY_DOWN = Canvas.DOWN;
    }
    
    public int commandProcess(Command c)
    {
    	if (c == _discard)
    	{
    		// Discard goes through the same path as the cancel key, so it also triggers
    		// processBoard and a repaint; every command returns CONTINUE.
    		processInput(_KEY_CANCEL);
    	}
    	return CONTINUE;
    }
    
    /**
     * Process input
     *
     */
    protected void processInput(int keycode) {
    	
    	// Cursor moves leave this false, so the board is processed only after a place or cancel
    	// that reports success.
    	boolean placed = false;
    	
        if (keycode == _KEY_PLACE) {
			placed = placePiece(_cursorX, _cursorY);
        } else if (keycode == _KEY_CANCEL) {
			placed = cancelPiece(_cursorX, _cursorY);
		} else if (keycode == _KEY_UP) {
			moveCursor(_cursorX, _cursorY, 0, -1);
		} else if (keycode == _KEY_DOWN) {
			moveCursor(_cursorX, _cursorY, 0, 1);
		} else if (keycode == _KEY_LEFT) {
			moveCursor(_cursorX, _cursorY, -1, 0);
		} else if (keycode == _KEY_RIGHT) {
			moveCursor(_cursorX, _cursorY, 1, 0);
        }
        
    	if (placed) {
    		_board.processBoard(_cursorX, _cursorY);
    	}
        repaint();
    } 
    
    protected void clearScreen(Graphics g) {
    	g.setColor(_BLACK);
    	g.fillRect(0, 0, _width, _height);
    }
    
    protected void drawBoard(Graphics g) {
    	
    	MeeceUnit mu;
    	
    	// Fill in the board
    	g.setColor(_CLEAR);
        // The board area is cleared first; the screen area outside it stays in the colour set by
        // clearScreen.
        g.fillRect(0, 0, _boardMaxX, _boardMaxY);
        
        int bg;
        int px;
        int py;
    	
    	for (int cx = 0; cx < _boardX; cx++) {
    		
    		g.setColor(_BLACK);
    		// The same offset draws column line cx and row line cx, so row lines come from the
    		// column loop.
    		px = cx * _boardSpacing;
    		g.drawLine(px, 0, px, _boardMaxY);
    		g.drawLine(0, px, _boardMaxX, px);
    		
    		for (int cy = 0; cy < _boardY; cy++) {
    			
    			// Empty cells count as light, which makes a cursor over them draw in black.
    			bg = _BK_LIGHT;
    			py = cy * _boardSpacing;
    			
    			// An empty cell whose status is true is drawn as a hatched completed area.
    			if ((mu = _board.pieceAt(cx, cy)) != null)
    			{
    				bg = drawPiece(g, mu, px, py, _boardSpacing);
    			} else if (_board.status(cx, cy)) {
    				// Completed empty area
    		        bg = drawPiece(g, null, px, py, _boardSpacing);
    			}
    			
				// Draw the cursor over the current position
				if (cursorHere(cx, cy)) {

    				drawCursor(g, px, py, _boardSpacing, bg);
				}
    		}
    	}
    	
    	// Current Piece
        g.setColor(_CLEAR);
        // The current piece sits in a one-cell box at the bottom-left corner, behind the score
        // text row.
        g.fillRect(1, _height - (_boardSpacing+1), _boardSpacing + 1, _boardSpacing + 1);
        drawPiece(g, _board.getCurrentPiece(), 1, _height - (_boardSpacing+1), _boardSpacing);
        
        g.setColor(_CLEAR);
        // Score is centred and the discard count right-aligned, both on the bottom edge.
        g.drawString(Integer.toString(_board.getScore()), _width/2, _height, Graphics.HCENTER|Graphics.BOTTOM);
        g.drawString(Integer.toString(_board.getDiscards()), _width, _height, Graphics.RIGHT|Graphics.BOTTOM);
    }
    
	private int drawPiece(Graphics g, MeeceUnit mu, int px, int py, int boardSpacing) {
		
		int ls = 1;
		// Shape size inside the cell after padding; e.g. spacing 29 gives innerSize 24 and org 11
		// for centring dots.
		int innerSize = (boardSpacing - DOT_SIZE - 1);
		int org = (innerSize / 2) - 1;
		// Drawing starts past the padding and the 1-pixel grid line.
		px += (PAD_X + ls);
		py += (PAD_Y + ls);
		
		// Test for a empty position
		if (mu == null) {
	        g.setColor(_DONE);
	        g.fillRect(px, py, innerSize, innerSize);
	        g.setColor(_BLACK);
	        g.setStrokeStyle(Graphics.DOTTED);
	        
	        // step runs 1, 5, 9 and so on, always odd, so each dotted line is inset 1 pixel at
	        // both ends; innerSize 24 gives six lines.
	        for (int step = 1; step < (innerSize-1); step+=4)
	        {
		        g.drawLine(px + (step % 2), py + step, px + (innerSize - (step % 2)), py + step);
	        }
	        g.setStrokeStyle(Graphics.SOLID);
			// A completed area reports a light background so the cursor over it is drawn dark.
			return _BK_LIGHT;
		}
		
		int suit = mu.getSuit();
		int bg = _BK_DARK;
		// Even suits get the light background and odd suits the dark one, so each pair below
		// shares a shape but not a colour.
		if (suit % 2 == 0)
		{
			bg = _BK_LIGHT;
		}
		g.setColor(bg);
 		
		// Suits 0 and 1 are circles, 2 and 3 squares, 4 and 5 a bar narrowed by DOT_SIZE on each
		// side.
		switch(suit)
		{
			case 0:
			case 1:
				g.fillRoundRect(px, py, innerSize, innerSize, innerSize, innerSize);
				break;
			case 2:
			case 3:
				g.fillRect(px, py, innerSize, innerSize);
				break;
			case 4:
			case 5:
				g.fillRect(px + DOT_SIZE, py, innerSize - (DOT_SIZE*2), innerSize);
				break;
			// A special piece's suit draws no shape, leaving only the rank marking.
			case MeecesBoard.MU_SPECIAL:
				break;
			default:
				System.out.println("Suit of " + mu.getSuit() );
				System.out.println("MU: " + mu.toString() );
				break;
		}

				
		// The rank marks take the contrasting colour for the background just used.
		if (bg == _BK_LIGHT)
		{
			g.setColor(_DN_DARK);
		} else {
			g.setColor(_DN_LIGHT);
		}
		
		int rank = mu.getRank();
        // Ranks are dot patterns around the centre org; 9 falls through to 8, adding a centre dot
        // to the four corners.
        switch (rank) {
        	case 1:
        		drawDot(g, px+org, py+org);
        		break;
        	case 2:
        		drawDot(g, px+org-DOT_SIZE, py+org-DOT_SIZE);
        		drawDot(g, px+org+DOT_SIZE, py+org+DOT_SIZE);
        		break;
        	case 3:
        		drawDot(g, px+org, py+org);
        		drawDot(g, px+org-DOT_SIZE, py+org-DOT_SIZE);
        		drawDot(g, px+org+DOT_SIZE, py+org+DOT_SIZE);
        		break;
        	case 4:
        		drawDot(g, px+org-DOT_SIZE, py+org);
        		drawDot(g, px+org+DOT_SIZE, py+org);
        		break;
        	case 5:
        		drawDot(g, px+org, py+org);
        		drawDot(g, px+org-DOT_SIZE, py+org);
        		drawDot(g, px+org+DOT_SIZE, py+org);
        		break;
        	case 6:
        		drawDot(g, px+org, py+org-DOT_SIZE);
        		drawDot(g, px+org, py+org+DOT_SIZE);
        		break;
        	case 7:
        		drawDot(g, px+org, py+org);
        		drawDot(g, px+org, py+org-DOT_SIZE);
        		drawDot(g, px+org, py+org+DOT_SIZE);
        		break;
        	case 9:
        		drawDot(g, px+org, py+org);
        	case 8:
        		drawDot(g, px+org-DOT_SIZE, py+org-DOT_SIZE);
        		drawDot(g, px+org+DOT_SIZE, py+org-DOT_SIZE);
        		drawDot(g, px+org-DOT_SIZE, py+org+DOT_SIZE);
        		drawDot(g, px+org+DOT_SIZE, py+org+DOT_SIZE);
        		break;
        	// A destroy piece is a wild tile with a round spot cut into the middle; a wild piece is
        	// a plain wild tile.
        	case MeecesBoard.MU_DESTROY:
        		drawWild(g, px, py, innerSize);
        		// Shrinking by 8 insets the cut-out circle 4 pixels on each side of the wild tile.
        		innerSize -= 8;
        		g.fillRoundRect(px+4, py+4, innerSize, innerSize, innerSize, innerSize);
        		break;
        	case MeecesBoard.MU_WILD:
        		drawWild(g, px, py, innerSize);
        		break;
        }
        
        // The background is returned so drawBoard can pass it on to drawCursor.
        return bg;

	}

    /**
     * Draw the cursor dots in the space
     * 
     * @param g
     * @param px
     * @param py
     * @param boardSpacing
     * @param bg
     */
    private final void drawCursor(Graphics g, int px, int py, int boardSpacing, int bg)
    {
    	// While cursorHidden is set nothing is drawn, so the cursor is missing from that repaint.
    	if (cursorHidden) return;
    	
		int innerSize = (boardSpacing - DOT_SIZE - 1);
		int org = (innerSize / 2) - 1;
		px += (PAD_X + 1);
		py += (PAD_Y + 1);
		
		// Black on a light background, white on a dark one, so the cursor shows over any piece.
		if (bg == _BK_LIGHT)
		{
			g.setColor(_BLACK);
		} else {
			g.setColor(GREY_CLEAR);
		}

		// Five dots form a plus sign centred on the cell, using the same offsets as drawPiece so
		// it lines up with rank dots.
		drawDot(g, px+org, py+org);
		drawDot(g, px+org-DOT_SIZE, py+org);
		drawDot(g, px+org+DOT_SIZE, py+org);
		drawDot(g, px+org, py+org-DOT_SIZE);
		drawDot(g, px+org, py+org+DOT_SIZE);
    }
    
	
	/**
	 * Draws a wild tile
	 * 
	 * @param g
	 * @param px
	 * @param py
	 * @param size
	 */
	private final void drawWild(Graphics g, int px, int py, int size)
	{
		
        // Three nested squares each inset by 4 pixels, alternating dark, light, dark; size must
        // exceed 16 for the innermost to show.
        g.setColor(_BK_DARK);
        g.fillRect(px, py, size, size);

        g.setColor(_BK_LIGHT);
        px += 4;
        py += 4;
        size -= 8;
        g.fillRect(px, py, size, size);
        
        g.setColor(_BK_DARK);
        px += 4;
        py += 4;
        size -= 8;
        g.fillRect(px, py, size, size);
	}
	
	
    /**
     * Draws a single dot at the specified location 
     * 
     * @param g
     * @param px
     * @param py
     */
    private final void drawDot(Graphics g, int px, int py)
    {
        // Each dot is a filled DOT_SIZE square whose top-left corner is at the given point.
        g.fillRect(px, py, DOT_SIZE, DOT_SIZE);
    }

}
