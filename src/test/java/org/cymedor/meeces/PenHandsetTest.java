/*
 * Plays on the pen device descriptor, where the canvas offers End and Discard as commands and a
 * tap on a board square moves the cursor there and places the piece.
 */
package org.cymedor.meeces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import org.junit.Test;

/**
 * Play on the pen greyscale handset's stand-in in stubs/.
 */
public class PenHandsetTest {

  @Test
  public void penTapPlacesBesideTheStartPieceAndDiscardDiscards() {
    Phone phone = new Phone("org/microemu/device/default/meeces-pen.xml");
    phone.command("Play");
    MeecesMotorolaCanvas canvas = phone.waitFor(MeecesMotorolaCanvas.class);
    assertEquals(Arrays.asList("End", "Discard"), phone.labels());
    MeecesBoard board = phone.midlet.getBoard();
    int square = canvas._boardSpacing;

    // Below the board, where the next piece is shown: nothing happens.
    phone.tap(3 * square + square / 2, canvas._boardMaxY + 2);
    assertTrue(canvas.cursorHere(0, 0));
    assertEquals(0, board.getScore());

    MeeceUnit piece = board.getCurrentPiece();
    // Taps the centre of square (3,2): with a spacing of 20, this is (70, 50).
    phone.tap(3 * square + square / 2, 2 * square + square / 2);
    assertTrue(canvas.cursorHere(3, 2));
    assertEquals(piece, board.pieceAt(3, 2));
    assertEquals(5, board.getScore());

    phone.command("Discard");
    assertEquals(1, board.getDiscards());
  }
}
