package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;
import java.util.zip.Inflater;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Save and Open of .ypp files through the chooser, and the PNG/deflate encoder. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the first save of a fresh program suggests "untitled.ypp"
public class FilesTest {
    static File root;

    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
        root = new File(Phone.home, ".microemulator/filesystem/root1");
    }

    static PaintCanvas canvas() {
        return MainMenu.getCanvas((MainMenu) Phone.current());
    }

    /** Paints a stroke on the canvas (made by New when there is none) and goes back to the menu. */
    static void paint(int x0, int y0, int x1, int y1) throws Exception {
        if (canvas() == null) {
            Phone.tap("New");
            Phone.tap("OK");
            Phone.waitFor("tips", () -> "Important Tips".equals(title()));
            Phone.tap("OK");
        } else {
            Phone.tap("Continue");
        }
        Phone.drag(x0, y0, x1, y1);
        back();
    }

    /** From the canvas back to the menu by the toolbar's back icon. */
    static void back() throws Exception {
        Phone.waitFor("the canvas", () -> Phone.current() instanceof PaintCanvas);
        if (!(Boolean) Phone.field(Phone.current(), "toolbarVisible")) {
            Phone.tap(120, 150); // shows the toolbar
        }
        Phone.tap(85, 228); // its back icon
        assertTrue(Phone.current() instanceof MainMenu);
    }

    /** Opens the chooser and walks to /root1/ by a tap on its row. */
    static void choose(String menuButton, String title) throws Exception {
        Phone.tap(menuButton);
        assertEquals(title, title());
        if (Phone.find(Phone.current(), "/root1/") == null) {
            Phone.tapRow("root1/");
        }
    }

    /** Taps OK in the chooser, waits for the task's last message and taps its OK. */
    static String runTask() {
        Phone.tap("OK");
        Phone.waitFor("the task", () -> Phone.find(Phone.current(), "Done!") != null
                || "Error".equals(title()));
        String text = title() + ":" + Phone.text(Phone.current());
        Phone.tap("OK");
        return text;
    }

    static String title() {
        try {
            java.lang.reflect.Field f = EventListener.class.getDeclaredField("title");
            f.setAccessible(true);
            return (String) f.get(Phone.current());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static int[] rgb(BufferedImage img) {
        return img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
    }

    /** The pixels as opaque 0xffRRGGBB: the picture keeps no alpha. */
    static int[] opaque(ImageData image) {
        return Arrays.stream(image.getPixels()).map(p -> p | 0xff000000).toArray();
    }

    @Test
    public void saveThenOpenPutsTheSavedPictureOnTheCanvas() throws Exception {
        paint(30, 40, 200, 200);
        ImageData picture = canvas().getImage();
        int[] saved = opaque(picture);
        choose("Save", "Save image");
        Phone.find("/root1/");
        Phone.find("untitled.ypp");
        assertTrue(runTask().contains("Done!"));
        byte[] file = Files.readAllBytes(new File(root, "untitled.ypp").toPath());
        assertEquals("YPP1", new String(file, 0, 4, "ISO-8859-1"));
        BufferedImage png = ImageIO.read(new ByteArrayInputStream(file, 4, file.length - 4));
        assertArrayEquals(saved, rgb(png));

        Phone.tap("New"); // another size: the same canvas becomes 120 wide and white
        Phone.type(Phone.find(String.valueOf(picture.getWidth())), "120");
        Phone.tap("OK");
        back();
        assertEquals(120, canvas().getImage().getWidth());
        choose("Open", "Open: ypp");
        Phone.tapRow("untitled.ypp"); // selects it
        Phone.tapRow("untitled.ypp"); // chosen: its name goes into the field
        assertTrue(runTask().contains("Done!"));
        assertTrue(Phone.current() instanceof PaintCanvas);
        ImageData opened = ((PaintCanvas) Phone.current()).getImage();
        assertEquals(picture.getWidth(), opened.getWidth());
        assertEquals(picture.getHeight(), opened.getHeight());
        assertArrayEquals(saved, opaque(opened));
        back();
    }

    @Test
    public void theTypedNameStaysAfterAMouseClickOnTheEditorsOk() throws Exception {
        paint(30, 150, 60, 69); // ends on the chooser's untitled.ypp row
        byte[] untitled = Files.readAllBytes(new File(root, "untitled.ypp").toPath());
        choose("Save", "Save image");
        Phone.type(Phone.find("untitled.ypp"), "five.ypp");
        // the mouse-up of the editor's OK soft key reaches the canvas with no press before it
        Phone.display().pointerReleased(228, 311);
        Phone.settle();
        Phone.find("five.ypp");
        assertTrue(runTask().contains("Done!"));
        assertTrue(new File(root, "five.ypp").exists());
        assertArrayEquals(untitled, Files.readAllBytes(new File(root, "untitled.ypp").toPath()));
    }

    @Test
    public void whenCancelledNothingIsWrittenAndAFileThatIsNoPictureGivesTheError() throws Exception {
        paint(20, 100, 220, 120);
        String[] before = root.list();
        choose("Save", "Save image");
        Phone.tap("Cancel");
        assertTrue(Phone.current() instanceof MainMenu);
        assertArrayEquals(before, root.list());
        int[] pixels = opaque(canvas().getImage());
        choose("Open", "Open: ypp");
        Phone.tapRow("untitled.ypp");
        Phone.tap("Cancel");
        assertTrue(Phone.current() instanceof MainMenu);
        assertArrayEquals(pixels, opaque(canvas().getImage()));

        Files.write(new File(root, "notes.ypp").toPath(), "YPP1 no picture here".getBytes());
        choose("Open", "Open: ypp");
        Phone.tapRow("notes.ypp");
        Phone.tapRow("notes.ypp");
        String error = runTask();
        assertTrue(error, error.startsWith("Error:") && error.contains("Exception"));
        String longMessage = new String(new char[500]).replace('\0', 'x');
        assertEquals(longMessage, String.join("", ImageOptionsForm.wrapText(longMessage)));
        assertTrue(Phone.current() instanceof MainMenu);
        assertArrayEquals(pixels, opaque(canvas().getImage()));
    }

    @Test
    public void encoderOutputIsReadByStandardDecoders() throws Exception {
        Random random = new Random(5);
        // 1 pixel; rows wider than a 32K block; noise past 64K stored blocks; repeats beyond the window
        int[][] sizes = { { 1, 1 }, { 7000, 3 }, { 400, 120 }, { 300, 200 } };
        for (int[] size : sizes) {
            int w = size[0], h = size[1];
            int[] argb = new int[w * h];
            for (int i = 0; i < argb.length; i++) {
                argb[i] = w == 300 ? 0xff000000 | (i / w % 37 == 0 ? random.nextInt() : i % w * 0x10101 + i / w % 37)
                        : 0xff000000 | random.nextInt();
            }
            byte[] png = new PngEncoder(new ImageData(argb.clone(), w, h)).encode();
            BufferedImage img = ImageIO.read(new ByteArrayInputStream(png));
            assertEquals(w + "x" + h, h, img.getHeight());
            assertArrayEquals(w + "x" + h, argb, rgb(img));
        }
        // the zlib stream itself, at every level: flushes, long runs, matches 32768 bytes back
        byte[] data = new byte[300000];
        random.nextBytes(data);
        Arrays.fill(data, 100000, 180000, (byte) 7);
        System.arraycopy(data, 200000, data, 232768, 5000);
        for (int level = 0; level <= 9; level++) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DeflatingOutputStream deflating = new DeflatingOutputStream(out, new CompressionLevel(level));
            deflating.write(data, 0, 150000);
            deflating.flush();
            deflating.write(data, 150000, data.length - 150000);
            deflating.close();
            Inflater inflater = new Inflater();
            inflater.setInput(out.toByteArray());
            byte[] back = new byte[data.length + 1];
            assertEquals("level " + level, data.length, inflater.inflate(back));
            assertTrue("level " + level, inflater.finished());
            assertArrayEquals("level " + level, data, Arrays.copyOf(back, data.length));
        }
    }
}
