/*
 * Plays one game on the landscape device descriptor: the midlet shows its landscape canvas, the
 * cursor keys and FIRE place a piece beside the start piece, and the Score command opens an alert
 * with the current score.
 */
package org.cymedor.meeces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import org.junit.Test;

/**
 * Play on the landscape greyscale handset's stand-in in stubs/.
 */
public class LandscapeHandsetTest {

  @Test
  public void landscapeKeysPlaceAPieceAndScoreShowsTheScoreAlert() {
    Phone phone = new Phone("org/microemu/device/default/meeces-landscape.xml");
    phone.command("Play");
    phone.waitFor(MeecesI85Canvas.class);
    MeecesBoard board = phone.midlet.getBoard();

    // Square (2,3) is left of the start piece at (3,3), so the placement is allowed and scores 5.
    phone.move(2, 3);
    assertNull(board.pieceAt(2, 3));
    phone.key(Canvas.FIRE);
    assertNotNull(board.pieceAt(2, 3));

    phone.command("Score");
    Alert alert = phone.waitFor(Alert.class);
    assertEquals("-= Score =-", alert.getTitle());
    assertEquals("Current score is\n\n5", alert.getString());
  }
}
