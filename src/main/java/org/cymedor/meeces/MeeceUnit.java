/*
 * A single game piece holding a rank and suit, with a cached "suit.rank" label and the matching
 * rule used when placing next to other pieces.
 */
package org.cymedor.meeces;

public class MeeceUnit
{
	// constants defined in MeecesBoard
	
	private int _rank;
	private int _suit;
	private String _toString;
	
	public MeeceUnit(int rank, int suit)
	{
		_rank = rank;
		_suit = suit;
		_toString = new StringBuffer().append(_suit).append(".").append(_rank).toString();
	}
	
	public int getRank() { return _rank; }
	public int getSuit() { return _suit; }
	
	public String toString()
	{
		return _toString;
	}
	public boolean equals(MeeceUnit aMU)
	{
		if ( aMU == null ) return false;
		int otherRank = aMU.getRank();
		int otherSuit = aMU.getSuit();
		// A wild rank matches anything; otherwise a shared rank or a shared suit is enough, e.g.
		// 2.3 matches 2.7 and 4.3 but not 4.7.
		if 	( this._rank == MeecesBoard.MU_WILD || otherRank == MeecesBoard.MU_WILD ) return true;
		if  ( this._rank != otherRank && this._suit != otherSuit ) return false;
		return true;
	}
	
}
