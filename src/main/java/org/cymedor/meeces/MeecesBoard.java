/*
 * Holds the game state and rules: a grid of pieces one column wider than it is tall, a per-square
 * count of fillings, the piece waiting to be placed, the score and a discard counter. Callers
 * place or discard the current piece and then call processBoard at the same square. processBoard
 * clears full rows and columns, starts a harder board once every square has been filled at least
 * once, and ends the game after too many discards. The listener learns of both outcomes through
 * atBoardEnd and atGameEnd.
 */
package org.cymedor.meeces;

import java.util.Random;

public class MeecesBoard
{
	// Board OPS
	public static final int MU_WILD    = -1;
	public static final int MU_DESTROY = -2;

	/**
	 * Suit of wild and destroy pieces; it equals MU_WILD, so a piece built with MU_SPECIAL for
	 * both rank and suit is wild.
	 */
	public static final int MU_SPECIAL = -1;

	private static final int MIN_RANK = 5;
	private static final int MAX_RANK = 10;
	private static final int MIN_SUIT = 3;
	private static final int MAX_SUIT = 6;
	
	private static final int MAX_DISCARD = 3;

	private int _squaresX;
	private int _squaresY;

	private Random   _random;
	
	// Board
	private MeeceUnit _board[][];
	/**
	 * Counts how many times each square was filled; it is not reset when a line is cleared, so a
	 * cleared square still counts as done.
	 */
	private int [][]  _status;
	
	private MeecesListener _parent;
	
	// Information about the state of the game
	private MeeceUnit _currentPiece;
	private int   _selectRank;
	private int   _selectSuit;
	private int   _difficulty;
	/**
	 * Raised by each discard, lowered by each successful place and zeroed by a line clear; once it
	 * goes above MAX_DISCARD, processBoard ends the game.
	 */
	private int   _discards = 0;
	
	private int _score = 0;

	public MeecesBoard(int aSize, int aDifficulty,MeecesListener aListener)
	{
		// Size of board
		_squaresX    = aSize + 1;
		_squaresY    = aSize;
		_difficulty  = aDifficulty;

		// Initialise the board 
		_board  = new MeeceUnit[_squaresX][_squaresY];
		_status = new int[_squaresX][_squaresY];
		_random = new Random();
		_score  = 0;
		
		_parent = aListener;
			
		startBoard();
	}
	
	private void startBoard()
	{
		_discards = 0;
		
		// clear out all squares
		for (int x = 0;x < _squaresX;x++)
		{
			for (int y = 0;y < _squaresY;y++)
			{
				_board[x][y]  = null;
				_status[x][y] = 0;
			}
		}
		
		// initialise legal ranges
		_selectRank = MIN_RANK + _difficulty;
		// Difficulty 3 gives ranks 0..7 and suits 0..3; no difficulty yields more than ten ranks
		// or six suits.
		_selectRank = (_selectRank > MAX_RANK ? MAX_RANK : _selectRank);
		_selectSuit = MIN_SUIT + (_difficulty/2);
		_selectSuit = (_selectSuit > MAX_SUIT ? MAX_SUIT : _selectSuit);
				
		// add a starting place
		_board[_squaresX/2][_squaresY/2] = new MeeceUnit(MU_SPECIAL,MU_SPECIAL);
		_status[_squaresX/2][_squaresY/2] = 1;
		
		// Draws again while the piece carries the special suit, so neither a wild nor a destroy
		// piece opens a board.
		_currentPiece = nextPiece();

		// the first piece of a board is never a special one
		while ( _currentPiece.getSuit() == MU_SPECIAL )
		{
			_currentPiece = nextPiece();
		}

		System.gc();
	}
	
	// is the MeeceUnit cursor position valid
	public boolean validateCursor(int aX,int aY)
	{
		if ( aX < _squaresX && aX >= 0 && aY < _squaresY && aY >= 0)
			return true;
		return false;
	}
	
	public int getScore() { return _score; }

	
	// what is the current piece
	public MeeceUnit getCurrentPiece() { return _currentPiece; }
	public MeeceUnit pieceAt(int x, int y) { return _board[x][y]; }
	public boolean status(int x, int y) { return (_status[x][y] > 0 ? true : false); }
	public int getSizeY() { return _squaresY; }
	public int getSizeX() { return _squaresX; }
	public int getDiscards() { return _discards; }

	// Discard the current piece
	public boolean discard()
	{
		_discards++;
		_currentPiece = nextPiece();
		return true;
	}
	
	// Place a new piece
	public boolean place(int x,int y)
	{
		
		if ( canPlace(_currentPiece,x,y) )
		{
			// Piece is placed
			if ( _currentPiece.getRank() == MU_DESTROY ) _currentPiece = null;
			
			// A destroy piece has just been swapped for null, so this empties the square; the
			// status count, score and next draw still follow as for a normal piece.
			_board[x][y] = _currentPiece;
			_status[x][y]++;
			_currentPiece = nextPiece();
			
			// A square's first filling scores five times the difficulty and later fillings score
			// the difficulty itself: at difficulty 2 that is 10, then 2.
			_score += (_status[x][y] > 1 ? _difficulty : _difficulty * 5);
			
			// Are we allowed to discard more moves
			if ( _discards > 0 ) _discards--;
			return true;
		} 
		return false;
	}
		
	public boolean processBoard(int x,int y)
	{
		int xCount = 0;
		int yCount = 0;
		
		// Only the row and column through the square just played can have become full.
		for ( int i = 0;i < _squaresX; i++) { if ( _board[i][y] != null) xCount++; }
		for ( int i = 0;i < _squaresY; i++) { if ( _board[x][i] != null) yCount++; }
		if ( xCount == _squaresX )
		{
			for ( int i = 0;i < _squaresX; i++) { _board[i][y] = null; }

			// Both line branches add ten points per column for a freshly filled square and 1
			// otherwise, and clearing forgives all discards.
			_score += (_status[x][y] > 1 ? 1 : _squaresX * 10);
			_discards = 0;
		}
		
		if ( yCount == _squaresY )
		{
			for ( int i = 0;i < _squaresY; i++) { _board[x][i] = null; }

			_score += (_status[x][y] > 1 ? 1 : _squaresX * 10);
			_discards = 0;
		}
		
		// Do we need a new board?
		int boardFullCount = 0;
		for (int j = 0;j < _squaresX;j++) { 
			for (int k = 0;k < _squaresY;k++) { 
				if (_status[j][k] > 0) boardFullCount++;
			}
		}
		// E.g. a 6 by 5 board at difficulty 1 earns 30 × 11 = 330, and then the difficulty rises;
		// the listener is told only after the new board is set up.
		if ( boardFullCount == _squaresX * _squaresY ) { 
			_score += boardFullCount * (10 + _difficulty);
			_difficulty++;
			startBoard();
			endBoard();
			
		}
		
		// This runs after any line clear, so a clear on the same move resets the count first.
		if ( _discards > MAX_DISCARD )
		{
			endGame();
		}
		return true;
	}
	
	public void endGame()	{ _parent.atGameEnd(_score); }
	public void endBoard()	{ _parent.atBoardEnd(_score); }
	
	private int countPieces()
	{
		int results = 0;
		for ( int i = 0;i < _squaresX; i++)
		{
			for (int j = 0;j < _squaresY; j++)
			{
				if ( _board[i][j] != null ) results++;
			}
		}
		return results;
	}
	
	private boolean canPlace(MeeceUnit mu, int x, int y)
	{
		int rank = mu.getRank();
		int suit = mu.getSuit();
		
		// 1st place is always okay
		if ( countPieces() == 0 ) return true;
		
		// A destroy piece needs an occupied target, and any other piece needs an empty square with
		// matching neighbours; an empty board, which clears can produce, accepts anything.
		if ( suit == MU_SPECIAL && rank == MU_DESTROY && pieceAt(x,y) != null ) return true;
		if ( pieceAt(x,y) != null || rank == MU_DESTROY ) return false; // not allowed to place on an existing, nor destroy an empty
		if ( matchingPiece(mu,x,y) ) return true;
		return false;
	}
	
	
	private boolean matchingPiece(MeeceUnit mu, int x, int y)
	{
		// Off-board and empty neighbours count as gaps; any occupied neighbour that does not match
		// rejects the move at once.
		int gaps = 0;
		
		// Check Left
		int checkX = x-1;
		int checkY = y;
		if ( checkX >=  0 )
		{
			MeeceUnit neighbour = pieceAt(checkX,checkY);
			if ( neighbour == null )
				gaps++;
			else if ( !mu.equals(neighbour) )
				return false;
		} else {
			gaps++;
		}

		// Check Right
		checkX = x+1;
		checkY = y;
		if ( checkX < _squaresX  )
		{
			MeeceUnit neighbour = pieceAt(checkX,checkY);
			if ( neighbour == null )
				gaps++;
			else if ( !mu.equals(neighbour) )
				return false;
		} else {
			gaps++;
		}
		
		// Check Up
		checkX = x;
		checkY = y-1;
		if ( checkY >=  0  )
		{
			MeeceUnit neighbour = pieceAt(checkX,checkY);
			if ( neighbour == null )
				gaps++;
			else if ( !mu.equals(neighbour) )
				return false;
		} else {
			gaps++;
		}

		// Check Down
		checkX = x;
		checkY = y+1;
		if ( checkY	< _squaresY )
		{
			MeeceUnit neighbour = pieceAt(checkX,checkY);
			if ( neighbour == null )
				gaps++;
			else if ( !mu.equals(neighbour) )
				return false;
		} else {
			gaps++;
		}
		
		// the piece needs at least one neighbouring piece
		if ( gaps >= 4 ) return false;
		return true;
	}
	
	
	private MeeceUnit nextPiece()
	{
		int rank = 0;
		int suit = 0;
		
		// The roll is 0..999. Below 10 - difficulty it gives a wild piece, and above 990 +
		// difficulty a destroy piece. At difficulty 0 those are 10 and 9 chances in 1000, and both
		// shrink as difficulty grows.
		int roll = Math.abs(_random.nextInt()) % 1000;

		if ( roll < (10 - _difficulty) )
		{
			rank = MU_SPECIAL;
			suit = MU_SPECIAL;
		} else {
			if ( roll > (990 + _difficulty) )
			{
				rank = MU_DESTROY;
				suit = MU_SPECIAL;
			} else {
				// Ordinary pieces get a rank in 0.._selectRank-1 and a suit in 0.._selectSuit-1.
				rank = Math.abs(_random.nextInt()) % _selectRank;
				suit = Math.abs(_random.nextInt()) % _selectSuit;
			}
		}
	
		return new MeeceUnit(rank,suit);
	}


}
