/*
 * Drives Share -> MMS end to end: a painting made once before the tests is sent through the MMS
 * dialog, and the message that lands in the phone's outbox directory is read back and checked part
 * by part. Each test starts and ends on the main menu. One test reads the pixels of the sent PNG
 * back against the canvas; the other leaves the number empty and expects the progress dialog's
 * error.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.Test;

/** Share -> "MMS" sends the painting as a multipart MMS through the messaging stand-in. */
public class MmsTest {
    @BeforeClass
    public static void paintSomething() throws Exception {
        Phone.start();
        Phone.paintSomething();
    }

    /** Opens the MMS dialog, checks it fits the screen, and returns its phone field. */
    private static ActionField openMmsDialog() {
        Phone.tap("Share");
        Phone.tap("MMS");
        // The dialog must lie wholly inside the display and its OK button above the dialog's
        // bottom edge, so that OK can be tapped.
        LayoutComponent d = Phone.current(), ok = Phone.find("OK");
        assertTrue("fits the screen", d.getLeft() >= 0 && d.getTop() >= 0 && d.getLeft() + d.getWidth() <= Dispatcher
                .getInstance().getWidth() && d.getTop() + d.getHeight() <= Dispatcher.getInstance().getHeight());
        assertTrue("OK inside", ok.getTop() + ok.getHeight() <= d.getTop() + d.getHeight());
        Phone.find("Painting");
        return MmsShareDialog.getPhoneField(MmsShareDialog.getInstance());
    }

    /**
     * A missing outbox directory lists as null, which counts as no message sent.
     */
    private static int sent() {
        String[] dirs = Phone.outbox.list();
        return dirs == null ? 0 : dirs.length;
    }

    @Test
    public void okSendsThePictureToTheNumberFromThePhoneBook() throws Exception {
        MainMenu menu = (MainMenu) Phone.current();
        openMmsDialog();
        // The text goes into the number entry that the phone-book button opens, which fills the
        // dialog's phone field.
        Phone.type(Phone.find(" "), "5551234"); // the phone-book button
        Phone.tap("OK");
        Phone.waitFor("done", () -> Phone.text(Phone.current()).contains("Sent successful: "));
        File[] dirs = Phone.outbox.listFiles();
        // Exactly one message directory is expected; the other test leaves the count as it found
        // it.
        assertEquals(1, dirs.length);
        String message = new String(Files.readAllBytes(new File(dirs[0], "message.txt").toPath()), "UTF-8");
        assertTrue(message, message.startsWith("To: mms://5551234\nSubject: Painting\nPart: id0.png image/png"));
        File png = new File(dirs[0], "id0.png");
        // The size is shown in whole KiB by integer division, so a 2500-byte PNG reads "2 KB".
        Phone.find("Sent successful: " + png.length() / 1024 + " KB");
        BufferedImage got = ImageIO.read(png);
        ImageData picture = MainMenu.getCanvas(menu).getImage();
        int w = picture.getWidth(), h = picture.getHeight();
        assertEquals(w + "x" + h, got.getWidth() + "x" + got.getHeight());
        int[] want = picture.getPixels();
        for (int i = 0; i < want.length; i++) {
            // Only the low 24 RGB bits are compared, so the alpha byte of either side plays no
            // part.
            assertEquals("pixel " + i, want[i] & 0xffffff, got.getRGB(i % w, i / w) & 0xffffff);
        }
        assertNotEquals("the stroke", got.getRGB(5, 5), got.getRGB(60, 40));
        Phone.tap("OK");
        assertTrue(Phone.current() instanceof MainMenu);
    }

    @Test
    public void withoutANumberTheProgressDialogShowsTheError() {
        int before = sent();
        // An empty number reaches the send step and fails there, with nothing written to the
        // outbox.
        Phone.type(openMmsDialog(), "");
        Phone.tap("OK");
        Phone.waitFor("the error", () -> Phone.text(Phone.current()).contains("no phone number"));
        assertEquals(before, sent());
        Phone.tap("OK");
        assertTrue(Phone.current() instanceof MainMenu);
    }
}
