package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

/**
  * Canvas which forwards input and display events to the midlet.
  */
final class CanvasView extends GameCanvas implements Runnable, CommandListener
{
    private boolean running;
    private Graphics cachedGraphics;

    private final MainMidlet owner;

    /**
     * Blocks the calling thread until setRunning(true), waking on notify or every 50 ms to recheck
     * the flag.
     */
    public final void run() {
        while (!running) {
            synchronized (MainMidlet.getLock()) {
                try {
                    MainMidlet.getLock().wait(50L);
                }
                catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }


    /**
     * Sets the flag checked by the thread loop
     *
     * @param value flag value
     */
    public final void setRunning(boolean value) {
        // The flag is set before notify, so the woken loop sees it on its next check.
        running = value;
        synchronized (MainMidlet.getLock()) {
            MainMidlet.getLock().notify();
        }
    }

    /*
     * For the text input screen
     */
    public final void commandAction(Command c, Displayable d)
    {
        // Only commands from the midlet's text box count. Any command returns to the canvas, but
        // text is passed on only for OK. The box is then dropped and the waiting thread released.
        if(d == owner.textBox)
        {
          MainMidlet.display.setCurrent(MainMidlet.getCanvas(owner));
          if(c == MainMidlet.okCommand)
            Dispatcher.handleInput(owner.inputTarget, owner.textBox.getString());
          owner.textBox = null;
          MainMidlet.getCanvas(owner).setRunning(true);
        }

    }

    /**
     * Builds the canvas
     *
     * @param midlet midlet that receives the events
     */
    CanvasView(MainMidlet midlet) {
        // false keeps key events flowing to keyPressed/keyReleased instead of suppressing them.
        super(false);
        owner = midlet;
    }

    public final Graphics getGraphics() {
            // GameCanvas hands out a new Graphics per call, so one is cached and reused.
            if (cachedGraphics==null) {
                    cachedGraphics = super.getGraphics();
            }
            return cachedGraphics;
    }


    /**
     * Handles key pressings from player
     *
     * @param keyCode pressed key code
     */
    protected final void keyPressed(int keyCode) {
        MainMidlet.onKeyPressed(owner, keyCode);
    }

    /**
     * Handles key releases from player
     *
     * @param keyCode released key code
     */
    protected final void keyReleased(int keyCode) {
        MainMidlet.onKeyReleased(owner, keyCode);
    }

    protected final void pointerDragged(int x, int y) {
        MainMidlet.onPointerDragged(owner, x, y);
    }

    protected final void pointerPressed(int x, int y) {
        MainMidlet.onPointerPressed(owner, x, y);
    }

    protected final void pointerReleased(int x, int y) {
        MainMidlet.onPointerReleased(owner, x, y);
    }

    protected final void sizeChanged(int w, int h) {
        MainMidlet.onSizeChanged(owner, w, h);
    }

    protected final void hideNotify() {
        MainMidlet.onHide(owner);
    }

    protected final void showNotify() {
        MainMidlet.onShow(owner);
    }
}
