package unnamed;

import java.util.Vector;

/**
 * The display singleton. It owns the platform renderer and the event-dispatch thread (EDT), which
 * delivers queued input to the current form, runs posted calls and flushes queued paints.
 */
public final class Dispatcher implements Runnable {
    private static final int KEY_PRESSED = 0, KEY_RELEASED = 1, PRESSED = 2, DRAGGED = 3, RELEASED = 4, LAYOUT = 5;

    private static Dispatcher instance;
    private Renderer renderer;
    private Object lock;
    private Thread edt;
    /** Posted Runnables and input events (int[] {type, a, b}) in arrival order, guarded by lock. */
    private final Vector pending = new Vector();

    /**
     * Starts the display on a MIDlet: the renderer shows its canvas and the EDT begins. Call once,
     * before any other use of the Dispatcher.
     */
    public static void init(Object midlet) {
        Dispatcher d = new Dispatcher();
        d.lock = new Object();
        Renderer.setPaintLock(d.lock);
        d.renderer = ToolFactory.createTool();
        instance = d;
        d.renderer.setSurface(midlet);
        d.renderer.setGraphics(new Context(d.renderer.getScreenGraphics()));
        d.edt = new Thread(d);
        d.edt.start();
    }

    public static Dispatcher getInstance() {
        return instance;
    }

    public Renderer getRenderer() {
        return renderer;
    }

    public int getWidth() {
        return renderer.getWidth();
    }

    public int getHeight() {
        return renderer.getHeight();
    }

    /** Makes the form current and queues its repaint. */
    public void setCurrent(EventListener form) {
        renderer.setEventListener(form);
        renderer.queuePaint(form);
    }

    public EventListener getCurrent() {
        return renderer.getEventListener();
    }

    /** Runs the call later on the EDT. */
    public void post(Runnable call) {
        enqueue(call);
    }

    /** Text typed in the native editor: handed to the target field on the EDT. */
    static void handleInput(final LayoutComponent target, final String text) {
        instance.post(new Runnable() {
            public void run() {
                ((InputField) target).setText(text);
            }
        });
    }

    public void keyPressed(int keyCode) {
        enqueue(new int[]{KEY_PRESSED, keyCode, 0});
    }

    public void keyReleased(int keyCode) {
        enqueue(new int[]{KEY_RELEASED, keyCode, 0});
    }

    /** Pointer pressed; the arrays are reused by the caller, so their values are copied now. */
    public void pointerPressed(int[] x, int[] y) {
        enqueue(new int[]{PRESSED, x[0], y[0]});
    }

    public void pointerDragged(int[] x, int[] y) {
        enqueue(new int[]{DRAGGED, x[0], y[0]});
    }

    public void pointerReleased(int[] x, int[] y) {
        enqueue(new int[]{RELEASED, x[0], y[0]});
    }

    /** The screen size changed or the canvas came back: the current form lays out and repaints. */
    public void refresh() {
        enqueue(new int[]{LAYOUT, 0, 0});
    }

    /**
     * Runs the call on a new thread while the calling EDT keeps dispatching events, and returns when
     * the call has finished. Off the EDT the call simply runs.
     */
    public void invokeAndBlock(final Runnable call) {
        if (Thread.currentThread() != edt) {
            call.run();
            return;
        }
        final boolean[] done = new boolean[1];
        new Thread(new Runnable() {
            public void run() {
                try {
                    call.run();
                } finally {
                    synchronized (lock) {
                        done[0] = true;
                        lock.notifyAll();
                    }
                }
            }
        }).start();
        while (true) {
            synchronized (lock) {
                if (done[0]) {
                    return;
                }
            }
            dispatch();
        }
    }

    /** The EDT loop. */
    public void run() {
        while (true) {
            dispatch();
        }
    }

    private void enqueue(Object event) {
        synchronized (lock) {
            pending.addElement(event);
            lock.notifyAll();
        }
    }

    /**
     * One round: waits up to 50 ms for work (timed, since other waiters share the lock and may take
     * a notify), handles every pending event, then paints what is queued.
     */
    private void dispatch() {
        synchronized (lock) {
            if (pending.isEmpty() && !renderer.isQueued()) {
                try {
                    lock.wait(50L);
                } catch (InterruptedException e) {
                }
            }
        }
        while (true) {
            Object event;
            synchronized (lock) {
                if (pending.isEmpty()) {
                    break;
                }
                event = pending.elementAt(0);
                pending.removeElementAt(0);
            }
            try {
                if (event instanceof Runnable) {
                    ((Runnable) event).run();
                } else {
                    deliver((int[]) event);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        try {
            renderer.flushPaints();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private void deliver(int[] e) {
        EventListener form = renderer.getEventListener();
        if (form == null) {
            return;
        }
        switch (e[0]) {
            case KEY_PRESSED: form.keyPressed(e[1]); break;
            case KEY_RELEASED: form.keyReleased(e[1]); break;
            case PRESSED: form.pointerPressed(e[1], e[2]); break;
            case DRAGGED: form.pointerDragged(e[1], e[2]); break;
            case RELEASED: form.pointerReleased(e[1], e[2]); break;
            default: form.refreshLayout();
        }
    }
}
