/*
 * Checks the board's rules on a board built with this test as its listener, which counts the
 * game-end and board-end callbacks. Each play sets the board's current piece by reflection, then
 * places and processes it, so scores and clears can be traced exactly. The last test instead
 * drives a running midlet to see a used-up board replaced.
 */
package org.cymedor.meeces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import org.junit.Before;
import org.junit.Test;

/**
 * The board's rules: matching, destroy pieces, clearing lines, discards owed and new boards. The
 * board draws its pieces at random, so each test draws the piece it needs in place of that draw.
 */
public class MeecesBoardTest implements MeecesListener {
  private MeecesBoard _board;
  private int _boardEnds = 0;
  private int _gameEnds = 0;

  public void atGameStart() {
  }

  public void atGameEnd(int score) {
    _gameEnds++;
  }

  public void atBoardEnd(int score) {
    _boardEnds++;
  }

  @Before
  public void newBoard() {
    _board = new MeecesBoard(6, 1, this);
  }

  private static Field field(String name) throws Exception {
    Field field = MeecesBoard.class.getDeclaredField(name);
    field.setAccessible(true);
    return field;
  }

  /** Makes this piece the board's current one, in place of its random draw. */
  private static void draw(MeecesBoard board, int rank, int suit) throws Exception {
    // Writes the private field through reflection, so the next place call puts down this rank and
    // suit.
    field("_currentPiece").set(board, new MeeceUnit(rank, suit));
  }

  /** Places the piece as the canvas does: place, then process the board if it was placed. */
  private boolean play(int rank, int suit, int x, int y) throws Exception {
    draw(_board, rank, suit);
    boolean placed = _board.place(x, y);
    if (placed) {
      _board.processBoard(x, y);
    }
    return placed;
  }

  @Test
  public void piecesMatchOnRankOrSuitAndWildMatchesAll() throws Exception {
    assertTrue(new MeeceUnit(1, 2).equals(new MeeceUnit(1, 3)));
    assertTrue(new MeeceUnit(1, 2).equals(new MeeceUnit(4, 2)));
    assertFalse(new MeeceUnit(1, 2).equals(new MeeceUnit(4, 3)));
    assertTrue(new MeeceUnit(4, 3).equals(new MeeceUnit(MeecesBoard.MU_WILD, MeecesBoard.MU_SPECIAL)));

    // The only piece at the start is the wild one at (3,3), so (0,0) has no neighbour.
    assertFalse("no neighbour", play(1, 1, 0, 0));
    assertTrue("beside the wild start piece", play(1, 1, 2, 3));
    assertFalse("occupied", play(1, 1, 2, 3));
    assertFalse("shares neither rank nor suit", play(4, 2, 2, 2));
    assertTrue("shares the suit", play(4, 1, 2, 2));
    // (3,2) touches the wild start piece, which matches, and (4,1) at (2,2), which shares neither
    // rank nor suit with (5,0).
    assertFalse("one neighbour of two doesn't match", play(5, 0, 3, 2));
    assertTrue("a wild piece goes beside any piece", play(MeecesBoard.MU_WILD, MeecesBoard.MU_SPECIAL, 1, 2));
    assertTrue("and any piece beside it", play(5, 0, 0, 2));
    assertEquals(4 * 5, _board.getScore());
  }

  @Test
  public void aFullRowOrColumnClears() throws Exception {
    int[] row = {2, 1, 0, 4, 5};
    for (int i = 0; i < row.length; i++) {
      // With the wild start piece at (3,3), these fill every square of row 3 but x = 6.
      assertTrue(play(1, 1, row[i], 3));
    }
    _board.discard();
    _board.discard();
    // The seventh piece fills the row: six placements at 5 plus 70 for the clear gives 100, the
    // cleared squares stay marked used, and no discards are owed afterwards.
    assertTrue(play(1, 1, 6, 3));
    for (int x = 0; x < 7; x++) {
      assertNull(_board.pieceAt(x, 3));
      assertTrue(_board.status(x, 3));
    }
    assertEquals(6 * 5 + 70, _board.getScore());
    assertEquals(0, _board.getDiscards());

    // On the emptied board the first piece goes anywhere; a used square scores the difficulty.
    for (int y = 0; y < 5; y++) {
      assertTrue(play(2, 2, 0, y));
      assertNotNull(_board.pieceAt(0, y));
    }
    assertTrue(play(2, 2, 0, 5));
    for (int y = 0; y < 6; y++) {
      assertNull(_board.pieceAt(0, y));
    }
    // Squares y = 0, 1, 2, 4 and 5 score 5 each, (0,3) was used by the row clear and scores 1, and
    // the full column adds 70: 100 + 25 + 1 + 70 = 196.
    assertEquals(100 + 5 * 5 + 1 + 70, _board.getScore());

    // A placement that fills its row and its column at once clears both.
    for (int x = 0; x < 6; x++) {
      assertTrue(play(2, 2, x, 5));
    }
    // (5,4) gives (6,4) a neighbour, so column 6 can be built upward without first filling (6,5).
    assertTrue(play(2, 2, 5, 4));
    for (int y = 4; y >= 0; y--) {
      assertTrue(play(2, 2, 6, y));
    }
    assertTrue(play(2, 2, 6, 5));
    for (int i = 0; i < 6; i++) {
      assertNull(_board.pieceAt(i, 5));
      assertNull(_board.pieceAt(6, i));
    }
  }

  @Test
  public void aDestroyPieceEmptiesAnOccupiedSquareOnly() throws Exception {
    assertTrue(play(1, 1, 2, 3));
    // (1,3) is empty, so the destroy piece is refused there.
    assertFalse(play(MeecesBoard.MU_DESTROY, MeecesBoard.MU_SPECIAL, 1, 3));
    assertTrue(play(MeecesBoard.MU_DESTROY, MeecesBoard.MU_SPECIAL, 2, 3));
    assertNull(_board.pieceAt(2, 3));
    assertTrue(_board.status(2, 3));
    assertEquals(5 + 1, _board.getScore());
  }

  @Test
  public void aPlacementPaysBackADiscardOwed() throws Exception {
    for (int i = 0; i < 3; i++) {
      _board.discard();
      _board.processBoard(0, 0);
    }
    assertTrue(play(1, 1, 2, 3));
    _board.discard();
    _board.processBoard(0, 0);
    assertEquals(0, _gameEnds);
    _board.discard();
    _board.processBoard(0, 0);
    // Three discards, one paid back by the placement, then two more bring the count to four, and
    // this processBoard call ends the game.
    assertEquals(1, _gameEnds);
  }

  @Test
  public void aUsedUpBoardStartsAHarderOneAndShowsTheScoreAlert() throws Exception {
    Phone phone = new Phone(null);
    phone.command("Play");
    phone.waitFor(MeecesCanvas.class);
    MeecesBoard board = phone.midlet.getBoard();
    // Marks every one of the 42 squares used through the private status array, except (3,2), which
    // the next placement fills.
    int[][] status = (int[][]) field("_status").get(board);
    for (int x = 0; x < 7; x++) {
      for (int y = 0; y < 6; y++) {
        status[x][y] = 1;
      }
    }
    status[3][2] = 0;
    phone.move(3, 2);
    phone.key(Canvas.FIRE);

    // The placement scores 5 and the used-up board adds 11 for each of its 42 squares: 5 + 462 =
    // 467.
    int score = 5 + 42 * (10 + 1);
    assertEquals(score, board.getScore());
    Alert alert = phone.waitFor(Alert.class);
    assertEquals("-= Score =-", alert.getTitle());
    assertEquals("Current score is\n\n" + score, alert.getString());
    // On the new board (3,2) is empty and not yet used, and a start piece is back at (3,3).
    assertNull(board.pieceAt(3, 2));
    assertFalse(board.status(3, 2));
    assertNotNull(board.pieceAt(3, 3));

    // The new board is harder: a first placement scores five times difficulty 2.
    draw(board, 1, 1);
    assertTrue(board.place(3, 2));
    assertEquals(score + 10, board.getScore());
    phone.waitFor(MeecesCanvas.class);
  }
}
