package org.cymedor.meeces;

import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * Starts the real MeecesMidlet in MicroEmulator's headless mode, with the built MIDlet attributes,
 * and plays it as a player would: soft keys by their labels, keys by game action, pen taps.
 */
class Phone {
  final MeecesMidlet midlet;
  private final Display _display;
  private final DisplayAccess _access;

  /** @param device a device descriptor on the classpath, or null for the default colour phone. */
  Phone(String device) {
    List<String> args = new ArrayList<String>(Arrays.asList("--usesystemclassloader",
        "--propertiesjad", "target/classes/META-INF/MANIFEST.MF"));
    if (device != null) {
      args.addAll(Arrays.asList("--device", device));
    }
    args.add(MeecesMidlet.class.getName());
    Headless.main(args.toArray(new String[0]));
    midlet = (MeecesMidlet) MIDletBridge.getCurrentMIDlet();
    _display = Display.getDisplay(midlet);
    _access = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    waitFor(MeecesIntro.class);
  }

  Displayable current() {
    return _display.getCurrent();
  }

  /** Waits until the phone shows a screen of the given class, and returns it. */
  <T> T waitFor(Class<T> screen) {
    for (int i = 0; i < 250 && !screen.isInstance(current()); i++) {
      settle();
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        throw new IllegalStateException(e);
      }
    }
    if (screen.isInstance(current())) {
      return screen.cast(current());
    }
    fail("expected " + screen.getSimpleName() + " but the phone shows " + current());
    return null;
  }

  /** The commands that the current screen offers on its soft keys. */
  private List<Command> commands() {
    List<Command> commands = new ArrayList<Command>();
    Vector ui = _access.getCurrentUI().getCommandsUI();
    for (int i = 0; i < ui.size(); i++) {
      commands.add(((CommandUI) ui.elementAt(i)).getCommand());
    }
    return commands;
  }

  List<String> labels() {
    List<String> labels = new ArrayList<String>();
    for (Command command : commands()) {
      labels.add(command.getLabel());
    }
    return labels;
  }

  /** Presses the soft key that carries the command with this label on the current screen. */
  void command(String label) {
    int i = labels().indexOf(label);
    if (i < 0) {
      fail("no " + label + " command on " + current() + ", only " + labels());
    }
    _access.commandAction(commands().get(i), current());
  }

  /** Presses the phone key that the current canvas maps to this game action, e.g. Canvas.FIRE. */
  void key(int gameAction) {
    _access.keyPressed(((Canvas) current()).getKeyCode(gameAction));
    _access.keyReleased(((Canvas) current()).getKeyCode(gameAction));
    settle();
  }

  /** Presses RIGHT, then DOWN, so many times each. */
  void move(int right, int down) {
    for (int i = 0; i < right; i++) {
      key(Canvas.RIGHT);
    }
    for (int i = 0; i < down; i++) {
      key(Canvas.DOWN);
    }
  }

  void tap(int x, int y) {
    _access.pointerPressed(x, y);
    _access.pointerReleased(x, y);
    settle();
  }

  /** Returns once the phone's event thread has handled every event queued so far. */
  void settle() {
    final CountDownLatch done = new CountDownLatch(1);
    _display.callSerially(new Runnable() {
      public void run() {
        done.countDown();
      }
    });
    try {
      done.await(5, TimeUnit.SECONDS);
    } catch (InterruptedException e) {
      throw new IllegalStateException(e);
    }
  }
}
