/*
 * Drives the midlet through its screens with Phone: the intro's commands, About and Exit, keypad
 * play with a discard limit, and ending a game then starting another. Each test starts a fresh
 * midlet in the @Before method.
 */
package org.cymedor.meeces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * Intro, About, play and the end of a game, played on MicroEmulator's default colour keypad phone.
 */
public class MeecesMidletTest {
  private Phone _phone;

  @Before
  public void start() {
    _phone = new Phone(null);
  }

  /** All the text that a form shows. */
  static String text(Form form) {
    StringBuffer text = new StringBuffer();
    for (int i = 0; i < form.size(); i++) {
      text.append(((StringItem) form.get(i)).getText());
    }
    return text.toString();
  }

  @Test
  public void opensOnTheIntroWithPlayAndAbout() {
    MeecesIntro intro = (MeecesIntro) _phone.current();
    assertEquals("Meeces - Intro", intro.getTitle());
    assertTrue(text(intro).startsWith("The objective of the game"));
    assertEquals(Arrays.asList("Play", "About"), _phone.labels());
  }

  @Test
  public void aboutShowsTheBuiltVersionAndExitEndsTheMidlet() {
    _phone.command("About");
    MeecesAbout about = _phone.waitFor(MeecesAbout.class);
    // The expected version comes from the meeces.version system property, and the form's text
    // serves as the failure message.
    assertTrue(text(about), text(about).endsWith("\nVersion: " + System.getProperty("meeces.version")));
    _phone.command("Exit");
    // After Exit, the emulator's current midlet is no longer this one.
    assertNotSame(_phone.midlet, MIDletBridge.getCurrentMIDlet());
  }

  @Test
  public void playMovesPlacesDiscardsAndEndsAfterFourDiscards() {
    _phone.command("Play");
    MeecesCanvas canvas = _phone.waitFor(MeecesCanvas.class);
    MeecesBoard board = _phone.midlet.getBoard();
    assertEquals(7, board.getSizeX());
    assertEquals(6, board.getSizeY());
    assertNotNull(board.pieceAt(3, 3));

    // FIRE where no piece is beside the cursor places nothing; the cursor doesn't leave the board.
    _phone.key(Canvas.FIRE);
    // The cursor starts at (0,0), and FIRE there finds no neighbour; LEFT at the left edge keeps
    // it at (0,0), which is why move(3,2) next lands on (3,2).
    _phone.key(Canvas.LEFT);
    assertNull(board.pieceAt(0, 0));
    assertEquals(0, board.getScore());

    _phone.move(3, 2);
    assertTrue(canvas.cursorHere(3, 2));
    // The piece is read before FIRE so it can be compared with what lands on the square.
    MeeceUnit piece = board.getCurrentPiece();
    _phone.key(Canvas.FIRE);
    assertEquals(piece, board.pieceAt(3, 2));
    assertEquals(5, board.getScore());

    for (int i = 1; i <= 3; i++) {
      _phone.key(Canvas.GAME_A);
      assertEquals(i, board.getDiscards());
    }
    // The fourth discard ends the game, and the score screen's first line shows the 5 earned.
    _phone.key(Canvas.GAME_A);
    assertEquals("Your final score was : 5", text(_phone.waitFor(MeecesScore.class)).split("\n")[0]);
  }

  @Test
  public void endShowsTheFinalScoreAndPlayStartsANewGame() {
    _phone.command("Play");
    _phone.waitFor(MeecesCanvas.class);
    _phone.command("End");
    // With no points scored, the score line is empty, leaving only the newline and the thanks.
    assertEquals("\nThanks for playing, please play again.", text(_phone.waitFor(MeecesScore.class)));

    _phone.command("Play");
    _phone.waitFor(MeecesCanvas.class);
    _phone.move(2, 3);
    _phone.key(Canvas.FIRE);
    // The score starts again from zero, so one placement at difficulty 1 gives 5.
    assertEquals(5, _phone.midlet.getBoard().getScore());
    _phone.command("End");
    assertEquals("Your final score was : 5", text(_phone.waitFor(MeecesScore.class)).split("\n")[0]);
  }
}
