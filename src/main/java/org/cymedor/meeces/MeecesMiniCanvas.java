package org.cymedor.meeces;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Dummy class to test screensize.
 */
public class MeecesMiniCanvas extends Canvas {
  /**
   * Never shown; created only to ask the device for canvas size and pointer support.
   */
  public void paint(Graphics graphics) {
  	// Do nothing.
  }
}
