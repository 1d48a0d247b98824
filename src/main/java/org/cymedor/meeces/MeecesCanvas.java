/*
 * Draws the board for keypad devices and turns game actions into moves. init sizes square cells
 * from the screen and board dimensions, maps fire and game A to place and discard, and picks a
 * colour or grey palette. processInput changes the board or cursor, lets the board process the
 * square after a successful place or discard, then requests a repaint. drawBoard paints the grid,
 * the pieces, the cursor, the waiting piece in the bottom-left corner, the score at the bottom
 * centre and the discard count at the bottom right.
 */
package org.cymedor.meeces;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * This class defines the methods used in order to display the Meeces board
 */

public class MeecesCanvas extends AbstractMeecesCanvas
{
	// constants for colour
	private static final int COLOUR_BLACK    = 0x000000;
	private static final int COLOUR_BK_DARK  = 0xFF0000;
	private static final int COLOUR_BK_LIGHT = 0x0000FF;
	private static final int COLOUR_DN_DARK  = 0xFFFFFF;
	private static final int COLOUR_DN_LIGHT = 0xFFFFFF;
	private static final int COLOUR_DONE     = 0xC4C4C4;
	private static final int COLOUR_CLEAR    = 0xFFFFFF;
	
	// constants for monochrome
	private static final int GREY_BLACK    = 0x000000;
	private static final int GREY_BK_DARK  = 0x000000;
	private static final int GREY_BK_LIGHT = 0x808080;
	private static final int GREY_DN_DARK  = 0xFFFFFF;
	private static final int GREY_DN_LIGHT = 0xFFFFFF;
	private static final int GREY_DONE     = 0xC4C4C4;
	private static final int GREY_CLEAR    = 0xFFFFFF;

	private static final int PAD_X = 1;
	private static final int PAD_Y = 1;

	/**
	 * The active palette starts grey and is switched to the colour set in init when the display
	 * reports colour.
	 */
	private int _BK_DARK  = GREY_BK_DARK;
	private int _BK_LIGHT = GREY_BK_LIGHT;
	private int _DN_DARK  = GREY_DN_DARK;
	private int _DN_LIGHT = GREY_DN_LIGHT;
	private int _BLACK    = GREY_BLACK;
	private int _CLEAR    = GREY_CLEAR;
	private int _DONE     = GREY_DONE;
	
 	public MeecesCanvas() {}

  	public void init(MIDlet midlet)
  	{
  		super.init(midlet);
  		
  		// figure out best size of board
  		int tmpBoardMaxY = _height - (Font.getDefaultFont().getHeight() + 4);
  		_boardX = _board.getSizeX();
  		_boardY = _board.getSizeY();
  		
  		// A strip of one font height plus 4 pixels is kept free below. Width follows height in the
  		// board's column-to-row ratio, capped at the screen width. E.g. a screen 208 high and 176
  		// wide with a 16 pixel font and a 6 by 5 board gives 188, then 225 clipped to 176; spacing
  		// 176/6 = 29 is already odd, so the grid is 174 by 145.
  		int tmpBoardMaxX = (tmpBoardMaxY * _boardX) / _boardY; 
  		_boardMaxX = (tmpBoardMaxX < _width  ? tmpBoardMaxX : _width);
  		
  		_boardSpacing = (_boardMaxX / _boardX);
  		// the /2 +1 in center drawing makes this look better if its odd

  		if ( _boardSpacing % 2 == 0 ) _boardSpacing--;
  		
  		// Recomputed from the spacing so the grid ends exactly on a cell boundary, matching the
  		// pen subclass's tap-to-cell mapping.
  		_boardMaxX = _boardSpacing * _boardX;
  		_boardMaxY = _boardSpacing * _boardY;
	
  		// Game action constants, because the base keyPressed passes getGameAction results here.
  		_KEY_PLACE  = Canvas.FIRE;
  		_KEY_CANCEL = Canvas.GAME_A;

  		_KEY_LEFT  = Canvas.LEFT;
  		_KEY_RIGHT = Canvas.RIGHT;
  		_KEY_UP    = Canvas.UP;
  		_KEY_DOWN  = Canvas.DOWN;
  		
  		// Display properly if we are on a colour device
  		if ( Display.getDisplay(super._midlet).isColor() )
  		{
  			_BK_DARK  = COLOUR_BK_DARK;
  			_BK_LIGHT = COLOUR_BK_LIGHT;
  			_DN_DARK  = COLOUR_DN_DARK;
  			_DN_LIGHT = COLOUR_DN_LIGHT;
  			_BLACK    = COLOUR_BLACK;
  			_CLEAR    = COLOUR_CLEAR;
  			_DONE     = COLOUR_DONE;
  		}
  		
  	}
  	
	protected void processInput(int aKeyCode)
 	{
		boolean check = false;
		
		// Only place and discard report a result; cursor moves never trigger board processing.
		if ( aKeyCode == _KEY_PLACE )
		{
			check = placePiece(_cursorX,_cursorY);
		} 
		else if ( aKeyCode == _KEY_CANCEL )
		{
			check = cancelPiece(_cursorX,_cursorY);
		}
		else if ( aKeyCode == _KEY_UP )
		{
			moveCursor(_cursorX,_cursorY,0,-1);
		} else if ( aKeyCode == _KEY_DOWN )
		{
			moveCursor(_cursorX,_cursorY,0,1);
		} else if ( aKeyCode == _KEY_LEFT )
		{
			moveCursor(_cursorX,_cursorY,-1,0);
		} else if ( aKeyCode == _KEY_RIGHT )
		{
			moveCursor(_cursorX,_cursorY,1,0);
		}
		
		// After a discard the cursor square has nothing to do with the piece, but the row, column,
		// completion and discard-limit checks still run there.
		if (check) 
			_board.processBoard(_cursorX,_cursorY);
		
		// redraw the screen
		repaint();
 	}
 	
	protected void clearScreen(Graphics g)
	{
		g.setColor(_BLACK);
		g.fillRect(0,0,_width,_height);
	}
	
	protected void drawBoard(Graphics g) 
	{

		// Does the background properly.
		g.setColor(_CLEAR);
		// Only the grid area gets the light background; clearScreen has already filled the rest
		// with black.
		g.fillRect(0,0,_boardMaxX,_boardMaxY);
		MeeceUnit mu = null;
		
		// Draw Grid
      	for (int x = 0; x < _boardX; x++)
      	{
       		// draw the grid lines black
       		g.setColor(_BLACK);
       		
       		int xOffset = x*_boardSpacing;
       		g.drawLine(xOffset,0,xOffset,_boardMaxY);
       		// The horizontal line reuses the column offset, which reaches every row boundary and
       		// the bottom edge because the board has one more column than rows.
       		g.drawLine(0,xOffset,_boardMaxX,xOffset);

       		for (int y = 0; y < _boardY; y++)
       		{
       			// The colour behind a cell decides the cursor colour; empty cells count as light.
       			int checkStateColour = _BK_LIGHT;
       			int yOffset = y*_boardSpacing;

       			if ( (mu = _board.pieceAt(x,y)) != null )
       			{
       				checkStateColour = drawPiece(g,mu,xOffset,yOffset,_boardSpacing);
       			} 
       			else if ( _board.status(x,y) )
       			{
        			// A square filled before but now empty is shaded as done.
        			checkStateColour = drawPiece(g,null,xOffset,yOffset,_boardSpacing);
       			}
       		
       			if (cursorHere(x,y)) drawCursor(g,xOffset,yOffset,_boardSpacing,checkStateColour); 
       		}
        }
 		
       	// draw next piece
  		g.setColor(_CLEAR);
  		// Clears a cell-sized box in the bottom-left corner for the waiting piece, which uses the
  		// same padding as a grid cell.
  		g.fillRect(1,_height-(_boardSpacing+1),_boardSpacing+1,_boardSpacing+1);
  		drawPiece(g,_board.getCurrentPiece(),1,_height-(_boardSpacing+1),_boardSpacing);
		
		// Draw the score
  		g.setColor(_CLEAR);
		// Drawn in the clear colour so the numbers show on the black strip below the grid.
		g.drawString(Integer.toString(_board.getScore()),_width/2,_height,Graphics.HCENTER|Graphics.BOTTOM);
		g.drawString(Integer.toString(_board.getDiscards()),_width,_height,Graphics.RIGHT|Graphics.BOTTOM);

	}
 	
 	
	private int drawPiece(Graphics g, MeeceUnit MU, int xPos, int yPos, int spacing)
	{
		// Do it the long winded way to make 100% sure we don't screw up.
		int innerSize = spacing-(2*PAD_X)-1; // Internal point.
		int fromC = innerSize / 2 - 1; // This should put the dots in the middle properly
		
		// E.g. spacing 29 gives innerSize 26, fromC 12 and a start two pixels in from the cell
		// edge, leaving a one-pixel gap beside the grid line.
		int xStart = xPos + PAD_X + 1;
		int yStart = yPos + PAD_Y + 1;
  
		// A null piece marks a square filled before; it is reported as light so the cursor is
		// drawn black on it.
		if ( MU == null )
		{
  			// Draw the empty square completed
  			g.setColor(_DONE);
  			g.fillRect(xStart,yStart,innerSize,innerSize);
  			return _BK_LIGHT;
		} 
		
		int suit = MU.getSuit();

		// determine square colour from suit.
		int colour = _BK_DARK;
		// Even suits get the light background and odd ones the dark; the special suit, -1, has
		// remainder -1 in Java and so is dark.
		if ( suit%2 == 0 ) colour = _BK_LIGHT;
		// Suits pair up into a circle (arc equal to the size), a full square, and a square
		// narrowed by two pixels each side; the special suit draws no shape, since its rank case
		// draws its own background.
		g.setColor(colour);
		
		// Draw the basic shape
		switch(suit)
		{
			case MeecesBoard.MU_SPECIAL:
				break;
			
			case 0:
			case 1:
				g.fillRoundRect(xStart,yStart,innerSize,innerSize,innerSize,innerSize);
				break;
				
			case 2:
			case 3:
				g.fillRect(xStart,yStart,innerSize,innerSize);
				break;
				
			case 4:
			case 5:
				g.fillRect(xStart+2,yStart,innerSize-4,innerSize);
				break;
									
			// Any other suit only logs itself, and its rank marks are still drawn.
			default:
				System.out.println("Suit of "+MU.getSuit());
				System.out.println("MU: "+MU.toString());
				break;
				
		}
				
		// set the colour for the piece
		if ( colour == _BK_LIGHT )   
	 	{
			g.setColor(_DN_DARK);	
		} else {
			g.setColor(_DN_LIGHT);	
		}     
		
		// Draw the bits and bats on top
		switch(MU.getRank())
		{
			// Ranks map to dot patterns around the centre point fromC: rank 0 has none, and rank 9
			// is rank 8's four corner dots plus a centre dot reached by falling through.
			case MeecesBoard.MU_WILD:
				drawWild(g,xStart,yStart,innerSize);
				break;				

			case MeecesBoard.MU_DESTROY:
				drawWild(g,xStart,yStart,innerSize);
				// Destroy adds a solid circle inset by two pixels over the wild frame; innerSize
				// is local, so shrinking it affects nothing else.
				innerSize -= 4;
				g.fillRoundRect(xStart+2,yStart+2,innerSize,innerSize,innerSize,innerSize);
				break;
				
			case 0:
				break;
				
			case 1:
				drawDot(g,xStart+fromC,yStart+fromC);
				break;
				
			case 2:
				drawDot(g,xStart+fromC-2,yStart+fromC-2);
				drawDot(g,xStart+fromC+2,yStart+fromC+2);
				break;

			case 3:
				drawDot(g,xStart+fromC  ,yStart+fromC);
				drawDot(g,xStart+fromC-2,yStart+fromC-2);
				drawDot(g,xStart+fromC+2,yStart+fromC+2);
				break;

			case 4:
				drawDot(g,xStart+fromC-2,yStart+fromC);
				drawDot(g,xStart+fromC+2,yStart+fromC);
				break;

			case 5:
				drawDot(g,xStart+fromC  ,yStart+fromC);
				drawDot(g,xStart+fromC-2,yStart+fromC);
				drawDot(g,xStart+fromC+2,yStart+fromC);
				break;

			case 6:
				drawDot(g,xStart+fromC,yStart+fromC-2);
				drawDot(g,xStart+fromC,yStart+fromC+2);
				break;

			case 7:
				drawDot(g,xStart+fromC,yStart+fromC  );
				drawDot(g,xStart+fromC,yStart+fromC-2);
				drawDot(g,xStart+fromC,yStart+fromC+2);
				break;

			case 9:
				drawDot(g,xStart+fromC,yStart+fromC  );
				// fall through on purpose
				
			case 8:
				drawDot(g,xStart+fromC-2,yStart+fromC-2);
				drawDot(g,xStart+fromC+2,yStart+fromC-2);
				drawDot(g,xStart+fromC-2,yStart+fromC+2);
				drawDot(g,xStart+fromC+2,yStart+fromC+2);
				break;
		}
		
		return colour;
	}

	private final void drawCursor(Graphics g, int xPos, int yPos,int spacing, int colour)
	{
		// Do it the long winded way to make 100% sure we don't screw up.
		int innerSize = spacing-(2*PAD_X)-1; // Internal point.
		int fromC = innerSize / 2 - 1; // This should put the dots in the middle properly
		
		int xStart = xPos + PAD_X + 1;
		int yStart = yPos + PAD_Y + 1;
		
		if (colour == _BK_LIGHT) 
			g.setColor(_BLACK);
		else
			g.setColor(_CLEAR);
		// Five dots in a plus shape on the piece's centre point, black on light cells and clear on
		// dark ones.
		drawDot(g,xStart+fromC,yStart+fromC);
        drawDot(g,xStart+fromC-2,yStart+fromC);
        drawDot(g,xStart+fromC+2,yStart+fromC);
        drawDot(g,xStart+fromC,yStart+fromC-2);
        drawDot(g,xStart+fromC,yStart+fromC+2);
	}
			
	/**
	 * Leaves a one-pixel light ring: a dark square, a light square inset by 2, and a dark square
	 * inset by 3. With w 26 the light square is 22 wide and the inner dark one 20.
	 */
	private final void drawWild(Graphics g, int x, int y, int w)
	{
		// draw background coloured square	
		g.setColor(_BK_DARK);
		g.fillRect(x,y,w,w);
			
		// Draw light frame for wild
		g.setColor(_BK_LIGHT);
		x+=2;
		y+=2;
		w-=4;
		g.fillRect(x,y,w,w);
		g.setColor(_BK_DARK);
		x++;
		y++;
		w-=2;
		g.fillRect(x,y,w,w);
	}

	/**
	 * Each dot is 2 by 2 pixels, so the ±2 offsets in the patterns place dots edge to edge.
	 */
	private final void drawDot(Graphics g,int x, int y)
	{
		g.fillRect(x,y,2,2);
	}

}
