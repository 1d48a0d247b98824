package org.cymedor.meeces;

/**
 * Canvas for touch devices: a tap picks the square under the pointer and places the current piece
 * there.
 */
abstract class AbstractPenMeecesCanvas extends AbstractMeecesCanvas
{
	public boolean cursorHidden = true;
	
	public AbstractPenMeecesCanvas() {}

	/**
	 * Any key press shows the cursor again after a tap has hidden it.
	 */
	protected void keyPressed(int keyCode)
	{
		cursorHidden = false;
		int action = getGameAction(keyCode);
		processInput(action);
	}

	protected void pointerPressed(int x, int y)
	{
		cursorHidden = true;
		// Taps right of or below the drawn board are ignored; the bounds come from the subclass's
		// board size.
		if ( x <= _boardMaxX && y <= _boardMaxY)
		{
			// O(m) + O(n) poss   could be  O(log m)  on square boards only :-)
			int spacing = _boardSpacing;
			// Finds the first column whose right edge lies past the tap; e.g. spacing 9 and x 20
			// gives column 2, since 20 is not below 18 but is below 27.
			for(int i = 0;i < _boardX;i++) {
				if ( x < spacing )
				{
					_cursorX = i;
					break;
				}
				spacing += _boardSpacing;
			}
			spacing = _boardSpacing;
			for(int i = 0;i < _boardY;i++) {
				if ( y < spacing )
				{
					_cursorY = i;
					break;
				}
				spacing += _boardSpacing;
			}

			// Act as if it was a key press for "place piece"
			processInput(_KEY_PLACE);

		}
		else
		{
			System.out.println("out of range!");
		}
	}
}
