package org.cymedor.meeces;

/**
 * Interface for game event listeners.
 */
public interface MeecesListener {
  /**
   * Informs all listeners of a game start.
   */
  void atGameStart();

  /**
   * Informs all listeners of a game finish.
   */
  void atGameEnd(int score);

  /**
   * Informs all listeners of a board finish.
   */
  void atBoardEnd(int score);
}
