/*
 * Drives the Share dialogs of one app started with a painting, by tapping labelled components and
 * typing into the field beside each label, and checks what the server saved for each upload. The
 * class setup first sets the Options port to the port of Phone.server, so the uploads reach it.
 * send() rotates the picture, confirms, and waits for the reply text. It then checks that exactly
 * one new entry appeared in Phone.uploads and that its painting.png matches the canvas pixels
 * under the rotation. It returns fields.txt, which each test compares with the exact text it
 * expects. All tests share the one app and its menu, so Options values saved by one test can still
 * be set when a later test runs.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.Test;

/** Share uploads a painting to the sharing-server stand-in through four dialogs. */
public class ShareTest {
    /**
     * The main menu that exists after painting; send() reads the canvas image through it.
     */
    private static MainMenu menu;

    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
        // Painting comes before the menu is captured, so the canvas that send() compares holds
        // drawn pixels.
        Phone.paintSomething();
        menu = (MainMenu) Phone.current();
        options("Port", "" + Phone.server.getAddress().getPort());
    }

    /** Types the values into the Options fields after the labels and saves. */
    private static void options(String... labelsAndValues) {
        Phone.tap("Options");
        for (int i = 0; i < labelsAndValues.length; i += 2) {
            Phone.type(field(labelsAndValues[i]), labelsAndValues[i + 1]);
        }
        Phone.tap("Save");
        assertTrue(Phone.current() instanceof MainMenu);
    }

    /** The field to the right of a label. */
    private static LayoutComponent field(String label) {
        LayoutComponent l = Phone.find(label);
        Attachable row = l.getParent();
        for (int i = 0; i < row.getComponentCount() - 1; i++) {
            if (row.getChild(i) == l) {
                return row.getChild(i + 1);
            }
        }
        throw new AssertionError(label);
    }

    /** Share, then the n-th choice (0 = the account upload). */
    private static void share(int choice) {
        Phone.tap("Share");
        Phone.tap(Phone.find("Facebook").getParent().getChild(choice));
    }

    /**
     * Collects text depth first, adding a space after every ColorSwatch, so a message followed by
     * an OK swatch ends in "OK ". The pattern in the error test relies on that trailing space.
     */
    private static String texts(LayoutComponent c) {
        String s = c instanceof ColorSwatch ? ((ColorSwatch) c).getText() + " " : "";
        for (int i = 0; c instanceof Attachable && i < ((Attachable) c).getComponentCount(); i++) {
            s += texts(((Attachable) c).getChild(i));
        }
        return s;
    }

    /** Rotates, presses OK, waits for the done message and returns the upload's fields.txt. */
    private static String send(int turns) throws Exception {
        // The mapping below handles 0, 90 and 180; any other angle, such as 270 from three turns,
        // takes the last branch.
        int angle = turns * 90;
        ImageData picture = MainMenu.getCanvas(menu).getImage();
        int[] pixels = picture.getPixels();
        int w = picture.getWidth(), h = picture.getHeight();
        for (int i = 0; i < turns; i++) {
            Phone.tap("Rotate");
        }
        // Counted before OK, so the check after the reply proves that exactly one upload was
        // added.
        int before = count();
        Phone.tap("OK");
        Phone.waitFor("the done message", () -> texts(Phone.current()).startsWith("Shared: "));
        Phone.tap("OK");
        assertTrue(Phone.current() instanceof MainMenu);
        assertEquals(before + 1, count());
        File dir = latest();
        BufferedImage png = ImageIO.read(new File(dir, "painting.png"));
        assertNotNull(png);
        // Quarter turns swap the sides: with w 240, h 320 and one turn, the PNG must be 320 wide.
        assertEquals(angle % 180 == 0 ? w : h, png.getWidth());
        // Samples every third pixel on both axes.
        for (int y = 0; y < h; y += 3) {
            for (int x = 0; x < w; x += 3) {
                // A quarter turn sends (x, y) to (h-1-y, x). With w 4 and h 3, (0, 0) lands at (2,
                // 0); at 270 it lands at (0, 3). Only the low 24 bits are compared, so alpha is
                // ignored.
                int px = angle == 0 ? x : angle == 90 ? h - 1 - y : angle == 180 ? w - 1 - x : y;
                int py = angle == 0 ? y : angle == 90 ? x : angle == 180 ? h - 1 - y : w - 1 - x;
                assertEquals(x + "," + y, pixels[y * w + x] & 0xFFFFFF, png.getRGB(px, py) & 0xFFFFFF);
            }
        }
        return new String(Files.readAllBytes(new File(dir, "fields.txt").toPath()), "UTF-8");
    }

    private static int count() {
        String[] names = Phone.uploads.list();
        // File.list gives null when the folder does not exist yet; that counts as no uploads.
        return names == null ? 0 : names.length;
    }

    /**
     * Picks the entry whose name sorts last as a String.
     */
    private static File latest() {
        File last = null;
        for (File f : Phone.uploads.listFiles()) {
            last = last == null || f.getName().compareTo(last.getName()) > 0 ? f : last;
        }
        return last;
    }

    @Test
    public void accountUploadSendsLoginDescriptionAndTags() throws Exception {
        // The login and password are set first; the error test shows that an empty login stops the
        // account upload.
        options("Account login", "joe", "Password", "secret");
        share(0);
        Phone.type(field("Descr.:"), "my cat");
        Phone.type(field("Tags:"), "cat, red");
        assertEquals("target: account\nsubject: painting\ndescription: my cat\ntags: cat, red\nlogin: joe\n"
                + "password: secret\nformat: png\n", send(1));
    }

    @Test
    public void facebookUploadSendsTheAddress() throws Exception {
        share(1);
        Phone.type(field("Upload @:"), "me@m.facebook.com");
        Phone.type(field("Subject:"), "sunset");
        assertEquals("target: facebook\nemail: me@m.facebook.com\nsubject: sunset\nformat: png\n", send(2));
    }

    @Test
    public void flickrUploadStartsWithTheAddressFromOptions() throws Exception {
        // The Flickr address comes from Options and appears in fields.txt without being typed into
        // the dialog.
        options("Flickr @", "me@photos.flickr.com");
        share(2);
        Phone.type(field("Descr.:"), "blue");
        assertEquals("target: flickr\nemail: me@photos.flickr.com\nsubject: painting\ndescription: blue\n"
                + "format: png\n", send(3));
    }

    @Test
    public void emailUploadSendsTheRecipient() throws Exception {
        share(3);
        Phone.type(field("E-mail:"), "ann@example.com");
        // An untyped description still produces a "description: " line.
        assertEquals("target: email\nemail: ann@example.com\nsubject: painting\ndescription: \nformat: png\n",
                send(0));
    }

    @Test
    public void mistakesShowTheErrorAndSendNothing() {
        int before = count();
        options("Account login", "");
        share(0);
        assertTrue(texts(Phone.current()), texts(Phone.current()).matches("Please set your \\S+ account in Options menu OK "));
        Phone.tap("OK");
        assertTrue(Phone.current() instanceof MainMenu);
        // Each case holds the choice, the label, the value to type (empty means type nothing) and
        // the start of the expected error.
        String[][] cases = { { "1", "Upload @:", "", "Enter valid Facebook" },
                { "1", "Upload @:", "me@example.com", "Enter valid Facebook" },
                { "3", "E-mail:", "ann@example", "Enter valid email" } };
        for (String[] c : cases) {
            share(Integer.parseInt(c[0]));
            if (c[2].length() > 0) {
                Phone.type(field(c[1]), c[2]);
            }
            EventListener dialog = Phone.current();
            Phone.tap("OK");
            assertTrue(c[2], texts(Phone.current()).startsWith(c[3]));
            Phone.tap("OK");
            // OK on the error returns to the same dialog object, not to the menu.
            assertEquals(dialog, Phone.current());
            Phone.tap("Cancel");
            assertTrue(Phone.current() instanceof MainMenu);
        }
        assertEquals(before, count());
    }
}
