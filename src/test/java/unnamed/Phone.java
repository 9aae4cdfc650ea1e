package unnamed;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

/**
 * Test helper: starts the MIDlet once per test JVM in MicroEmulator (headless, 240x320, JSR-75
 * file system under a temporary home, the MMS and sharing-server stand-ins) and drives it
 * through the emulator's own input path, as a user's taps and drags would.
 */
final class Phone {
    static File home;
    static File outbox;
    static File uploads;
    static com.sun.net.httpserver.HttpServer server;

    private Phone() {
    }

    static synchronized void start() throws Exception {
        if (home != null) {
            return;
        }
        home = Files.createTempDirectory("phone").toFile();
        System.setProperty("user.home", home.getPath());
        outbox = new File(home, "mms");
        System.setProperty("mms.outbox", outbox.getPath());
        uploads = new File(home, "uploads");
        // The first free port from 8080: the Options form takes ports up to 10000.
        for (int port = 8080; server == null; port++) {
            try {
                server = standin.SharingServer.start(port, uploads);
            } catch (java.io.IOException busy) {
                // next port
            }
        }
        new File(home, ".microemulator/filesystem/root1").mkdirs();
        org.microemu.app.Headless.main(new String[] { "--device", "device/phone.xml", "--appclassloader", "system",
                "--impl", "org.microemu.cldc.file.FileSystem", "unnamed.MainApp", "--propertiesjad", "src/main/jad/MainApp.jad" });
        waitFor("main menu", () -> Dispatcher.getInstance() != null && menuShown());
    }

    static EventListener current() {
        return Dispatcher.getInstance().getCurrent();
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + "; current: " + current());
            }
            sleep(20);
        }
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Lets the emulator's event queue, then the program's event thread, drain what the last input queued. */
    static void settle() {
        final boolean[] done = new boolean[2];
        MainMidlet.display.callSerially(() -> done[0] = true);
        waitFor("the emulator's events", () -> done[0]);
        Dispatcher.getInstance().post(() -> done[1] = true);
        waitFor("the event thread", () -> done[1]);
        sleep(50);
    }

    /** Whether the canvas's first-time "Important Tips" show. */
    static boolean tipsShown() {
        return text(current()).contains("Tap without drag");
    }

    /** The screen pixel once the queued paints are done. */
    static int pixel(int x, int y) throws Exception {
        settle();
        int[] p = new int[1];
        screen().getRGB(p, 0, 1, x, y, 1, 1);
        return p[0] & 0xFFFFFF;
    }

    /** Main menu New -> OK, closes the first-time tips, paints a stroke and goes back to the menu by the toolbar. */
    static void paintSomething() {
        tap("New");
        tap("OK");
        waitFor("the tips", Phone::tipsShown);
        tap("OK");
        drag(20, 20, 100, 60);
        tap(120, 150); // shows the toolbar
        tap(85, 228); // its back cell
        waitFor("main menu", () -> current() instanceof MainMenu);
    }

    static void tap(int x, int y) {
        display().pointerPressed(x, y);
        display().pointerReleased(x, y);
        settle();
    }

    static void drag(int x0, int y0, int x1, int y1) {
        display().pointerPressed(x0, y0);
        for (int i = 1; i <= 10; i++) {
            display().pointerDragged(x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10);
            sleep(10);
        }
        display().pointerReleased(x1, y1);
        settle();
    }

    static void tap(LayoutComponent c) {
        tap(c.getLeft() + c.getWidth() / 2, c.getTop() + c.getHeight() / 2);
    }

    /** Taps the shown component whose text is {@code text}. */
    static void tap(String text) {
        tap(find(text));
    }

    /** The shown component whose text is {@code text}, once it shows. */
    static LayoutComponent find(String text) {
        waitFor("\"" + text + "\"", () -> find(current(), text) != null);
        return find(current(), text);
    }

    static LayoutComponent find(LayoutComponent c, String text) {
        if (c instanceof ColorSwatch && text.equals(((ColorSwatch) c).getText())
                || c instanceof InputField && text.equals(((InputField) c).getText())) {
            return c;
        }
        if (c instanceof Attachable) {
            Attachable a = (Attachable) c;
            for (int i = 0; i < a.getComponentCount(); i++) {
                LayoutComponent found = find(a.getChild(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the labels, buttons and fields in {@code c}, in order, joined by spaces. */
    static String text(LayoutComponent c) {
        String s = c instanceof ColorSwatch ? ((ColorSwatch) c).getText() : c instanceof InputField ? ((InputField) c).getText() : "";
        for (int i = 0; c instanceof Attachable && i < ((Attachable) c).getComponentCount(); i++) {
            s += " " + text(((Attachable) c).getChild(i));
        }
        return s;
    }

    /** Taps the field, then types {@code text} into the phone's text editor and presses OK. */
    static void type(LayoutComponent field, String text) {
        display().pointerPressed(field.getLeft() + 2, field.getTop() + 2);
        display().pointerReleased(field.getLeft() + 2, field.getTop() + 2);
        waitFor("the text editor", () -> MainMidlet.display.getCurrent() instanceof TextBox);
        TextBox box = (TextBox) MainMidlet.display.getCurrent();
        box.setString(text);
        display().commandAction(MainMidlet.okCommand, box);
        waitFor("the canvas back", () -> !(MainMidlet.display.getCurrent() instanceof TextBox));
        settle();
    }

    /** Taps the row of the shown list (the first ComponentSource on the form) that shows {@code text}. */
    static void tapRow(String text) throws Exception {
        LayoutComponent list = find(current(), c -> c instanceof ComponentSource);
        ObservableList model = (ObservableList) field(list, "model");
        java.lang.reflect.Method rowHeight = ComponentSource.class.getDeclaredMethod("rowHeight");
        rowHeight.setAccessible(true);
        int rh = (Integer) rowHeight.invoke(list);
        for (int i = 0; i < model.size(); i++) {
            if (text.equals(String.valueOf(model.getItem(i)))) {
                tap(list.getLeft() + 10, list.getTop() + list.getInsets().getInset(0) + i * rh
                        - (Integer) field(list, "scroll") + rh / 2);
                return;
            }
        }
        throw new AssertionError("no row \"" + text + "\" on " + current());
    }

    static LayoutComponent find(LayoutComponent c, java.util.function.Predicate<LayoutComponent> p) {
        for (int i = 0; !p.test(c) && c instanceof Attachable && i < ((Attachable) c).getComponentCount(); i++) {
            LayoutComponent found = find(((Attachable) c).getChild(i), p);
            if (found != null) {
                return found;
            }
        }
        return p.test(c) ? c : null;
    }

    static Object field(Object o, String name) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * After Exit ended the MIDlet (the emulator shows its launcher), starts it again in the same
     * emulator, as the launcher's Start does; the record store (--rms memory) is kept.
     */
    static void restart() {
        waitFor("the launcher", () -> MIDletBridge.getCurrentMIDlet() instanceof org.microemu.app.launcher.Launcher);
        Dispatcher old = Dispatcher.getInstance();
        ((org.microemu.app.Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        waitFor("main menu", () -> Dispatcher.getInstance() != old && menuShown());
    }

    /** The MIDlet runs and its canvas, on the main menu, is what the phone shows and sends input to. */
    private static boolean menuShown() {
        return MIDletBridge.getCurrentMIDlet() instanceof MainApp && current() instanceof MainMenu
                && shown() == MainMidlet.getCanvas((MainMidlet) Dispatcher.getInstance().getRenderer()) && shown().isShown();
    }

    /** The screen as the phone shows it: the canvas's off-screen buffer (getRGB reads, getGraphics marks). */
    static javax.microedition.lcdui.Image screen() throws Exception {
        java.lang.reflect.Field f = javax.microedition.lcdui.game.GameCanvas.class.getDeclaredField("offscreenBuffer");
        f.setAccessible(true);
        return (javax.microedition.lcdui.Image) f.get(MainMidlet.getCanvas((MainMidlet) Dispatcher.getInstance().getRenderer()));
    }

    static Displayable shown() {
        return MainMidlet.display.getCurrent();
    }
}
