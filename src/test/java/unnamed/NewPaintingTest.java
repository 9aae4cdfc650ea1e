/*
 * Exercises the New dialog, Continue and the brush settings screen by tapping the phone's screen
 * and reading back both the canvas's picture and the displayed pixels. Helpers open New with typed
 * sizes, close the first-time tips, tap toolbar cells and sliders at computed positions, and count
 * preview pixels. Each test returns to the main menu through the toolbar's back cell, so the next
 * one can start from New. The last test restarts the program to check that the brush limits set
 * with OK are kept.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/** New painting, Continue, brush settings, and the rules they rest on. */
public class NewPaintingTest {
    static final String ERROR = "Dimensions must be: from 50 to 1000";

    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
    }

    /** Main menu New; types the sizes (null keeps the prefilled screen size) and taps OK. */
    static void newPaint(String w, String h) {
        Phone.tap("New");
        // The fields are found by their prefilled values, the screen's 240 by 276, so a null size
        // leaves that value unchanged.
        LayoutComponent wf = Phone.find("240"), hf = Phone.find("276");
        if (w != null) {
            Phone.type(wf, w);
        }
        if (h != null) {
            Phone.type(hf, h);
        }
        Phone.tap("OK");
    }

    /** The canvas that New showed, with the first-time tips closed. */
    static PaintCanvas canvas() {
        // Either the canvas or the tips may come up first; after settling, the tips are closed
        // with OK if they are showing.
        Phone.waitFor("the canvas", () -> Phone.current() instanceof PaintCanvas || Phone.tipsShown());
        Phone.settle();
        if (Phone.tipsShown()) {
            Phone.tap("OK");
        }
        return (PaintCanvas) Phone.current();
    }



    /** Taps toolbar cell i (0 brush, 1 eraser, 2 back), showing the toolbar first. */
    static void cell(int i) throws Exception {
        // A light grey pixel at this point means the toolbar is already shown; otherwise a tap
        // near the top of the canvas shows it.
        if (Phone.pixel(230, 266) != 0xD0D0D0) {
            Phone.tap(120, 20);
        }
        // Cells are 34 by 32 pixels, seven to a row, starting at y 212: cell 2 is tapped at x
        // 2*34+17 = 85, y 212+16 = 228.
        Phone.tap(i % 7 * 34 + 17, 212 + i / 7 * 32 + 16);
    }

    static BrushSettings brush(PaintCanvas c, boolean eraser) {
        PaintController p = PaintCanvas.getController(c);
        return eraser ? p.getSecondaryBrush() : p.getPrimaryBrush();
    }

    static Object settings(String field) throws Exception {
        return Phone.field(SettingsScreen.getInstance(), field);
    }

    /** Taps the brush settings slider at the fraction f of its width; returns its value. */
    static int slide(String slider, double f) throws Exception {
        Slider s = (Slider) settings(slider);
        // The tap lands at left + f*(width-1), so f 0 hits the first pixel of the track and f 1
        // the last, giving the slider's minimum and maximum.
        Phone.tap(s.getLeft() + (int) (f * (s.getWidth() - 1)), s.getTop() + s.getHeight() / 2);
        return s.getValue();
    }

    static ColorToggleItem shape(int i) throws Exception {
        return (ColorToggleItem) ((Vector) settings("brushButtons")).elementAt(i);
    }

    /** Painted (not white or light grey) pixels in the preview stroke as the screen shows it. */
    static int preview() throws Exception {
        // A blue channel below 0xE0 excludes white and light grey, so only stroke pixels are
        // counted.
        return preview(q -> (q & 0xFF) < 0xE0);
    }

    /** The preview's pixels on the screen that match. */
    static int preview(java.util.function.IntPredicate match) throws Exception {
        LayoutComponent p = (LayoutComponent) settings("preview");
        int[] px = new int[p.getWidth() * p.getHeight()];
        Phone.pixel(0, 0);
        Phone.screen().getRGB(px, 0, p.getWidth(), p.getLeft(), p.getTop(), p.getWidth(), p.getHeight());
        int n = 0;
        for (int q : px) {
            n += match.test(q) ? 1 : 0;
        }
        return n;
    }

    static void assertPicture(PaintCanvas c, int w, int h, int rgb) {
        ImageData img = c.getImage();
        // Comparing "w x h" strings makes a failure show both sizes at once.
        assertEquals(w + "x" + h, img.getWidth() + "x" + img.getHeight());
        for (int p : img.getPixels()) {
            assertEquals(rgb, p & 0xFFFFFF);
        }
    }

    @Test
    public void newShowsACanvasOfTheTypedSizeAndASecondNewResizesIt() throws Exception {
        newPaint("300", "200");
        PaintCanvas c = canvas();
        assertPicture(c, 300, 200, 0xFFFFFF);
        // scaleY(0) is the screen row of the picture's top edge; the row above it must be the grey
        // background around the centred picture.
        int top = PaintCanvas.getViewport(c).scaleY(0); // the picture is centred
        assertEquals(0xFFFFFF, Phone.pixel(10, top));
        assertEquals(0x808080, Phone.pixel(10, top - 1));
        cell(2);
        newPaint("100", "80");
        // A second New reuses the same canvas object and only resizes and clears its picture.
        assertSame(c, canvas());
        assertPicture(c, 100, 80, 0xFFFFFF);
        cell(2);
    }

    @Test
    public void continueShowsTheSamePictureUnchanged() throws Exception {
        newPaint(null, null);
        PaintCanvas c = canvas();
        // Opening the brush settings and cancelling selects the brush tool without changing it.
        cell(0); // the brush, whatever tool an earlier test left
        Phone.tap("Cancel");
        Phone.drag(40, 100, 200, 100);
        int[] before = c.getImage().getPixels().clone();
        assertNotEquals(0xFFFFFF, Phone.pixel(120, 100));
        cell(2);
        Phone.tap("Continue");
        assertSame(c, Phone.current());
        assertArrayEquals(before, c.getImage().getPixels());
        // With the 240-wide picture, index 100*240+120 = 24120 is image pixel (120, 100), the same
        // point the screen is read at.
        assertEquals(before[100 * 240 + 120] & 0xFFFFFF, Phone.pixel(120, 100));
        cell(2);
    }

    @Test
    public void sizesOutside50To1000AndNonNumbersAreRefusedAndTheDialogStays() throws Exception {
        // Each pair is refused: below 50, above 1000 for either side, and an empty height that is
        // no number.
        String[][] wrong = { { "49", null }, { "1001", null }, { null, "49" }, { null, "1001" }, { null, "" } };
        for (String[] s : wrong) {
            newPaint(s[0], s[1]);
            assertTrue(Phone.text(Phone.current()).contains(ERROR));
            // OK closes the error and returns to the New dialog, which still shows its Width
            // field.
            Phone.tap("OK");
            assertTrue(Phone.text(Phone.current()).contains("Width"));
            Phone.tap("Cancel");
            assertTrue(Phone.current() instanceof MainMenu);
        }
        // Both limits are accepted, in either orientation.
        newPaint("50", "1000");
        PaintCanvas c = canvas();
        assertPicture(c, 50, 1000, 0xFFFFFF);
        cell(2);
        newPaint("1000", "50");
        assertPicture(canvas(), 1000, 50, 0xFFFFFF);
        cell(2);
    }

    @Test
    public void brushButtonOpensTheSettingsAndOkAppliesThemToEachSide() throws Exception {
        newPaint(null, null);
        PaintCanvas c = canvas();
        BrushShape old = brush(c, false).getShape();
        cell(0);
        // The settings open with the current shape's button highlighted; the preview's painted
        // count is kept to compare after the changes.
        assertTrue(shape(old.ordinal()).isHighlighted());
        int dark = preview();
        Phone.tap(shape(2));
        assertTrue(shape(2).isHighlighted());
        assertFalse(shape(old.ordinal()).isHighlighted());
        int size = slide("sizeSlider", 0.7), alpha = slide("alphaSlider", 0.5), spacing = slide("spacingSlider", 0.5);
        // A larger size at half alpha must paint more preview pixels than before.
        assertTrue(preview() > dark);
        Phone.tap("OK");
        BrushSettings b = brush(c, false);
        assertEquals(shape(2).getShape() + " " + size + " " + alpha + " " + spacing,
                b.getShape() + " " + b.getSize() + " " + b.getAlpha() + " " + b.getSpacing());
        int eraserSize = brush(c, true).getSize();
        cell(1);
        // The eraser cell opens the same screen on the eraser side, showing the eraser's own size
        // rather than the brush's.
        assertEquals(eraserSize, ((Slider) settings("sizeSlider")).getValue());
        assertEquals(1, slide("sizeSlider", 0));
        Phone.tap("OK");
        assertEquals(1, brush(c, true).getSize());
        // OK on the eraser side leaves the brush size set earlier untouched.
        assertEquals(size, brush(c, false).getSize());
        cell(0);
        Phone.tap("Cancel");
        PaintingTest.pickInDialog(-15, 15, "OK"); // red, then the brush settings again
        cell(0);
        // The colour chosen in the picker reaches the preview: some pixel's red exceeds its green
        // by more than 60.
        assertTrue("the preview takes the new colour", preview(q -> (q >> 16 & 255) - (q >> 8 & 255) > 60) > 0);
        Phone.tap("Cancel");
        cell(2);
    }

    @Test
    public void slidersKeepTheirLimitsCancelDropsAndOkIsKeptOverARestart() throws Exception {
        newPaint(null, null);
        PaintCanvas c = canvas();
        cell(0);
        assertEquals(64, slide("sizeSlider", 1));
        // The size stays clamped at 64 under "+" and at 1 under "-".
        Phone.tap("+");
        assertEquals(64, ((Slider) settings("sizeSlider")).getValue());
        assertEquals(1, slide("sizeSlider", 0));
        Phone.tap("-");
        assertEquals(1, ((Slider) settings("sizeSlider")).getValue());
        assertEquals(1, slide("alphaSlider", 0));
        assertEquals(255, slide("alphaSlider", 1));
        assertEquals(5, slide("spacingSlider", 0));
        assertEquals(300, slide("spacingSlider", 1));
        String kept = brush(c, false).getSize() + " " + brush(c, false).getSpacing();
        Phone.tap("Cancel");
        // Cancel drops every slider change, leaving the brush as it was.
        assertEquals(kept, brush(c, false).getSize() + " " + brush(c, false).getSpacing());
        cell(0);
        Phone.tap(shape(4));
        slide("sizeSlider", 1);
        Phone.tap("OK");
        cell(1);
        slide("spacingSlider", 1);
        Phone.tap("OK");
        cell(2);
        Phone.tap("Exit");
        Phone.tap("Yes");
        // Exit and a restart reload the settings, so the shape, size and eraser spacing chosen
        // with OK must come back on the new canvas and in the settings screen.
        Phone.restart();
        newPaint(null, null);
        c = canvas();
        assertEquals(shape(4).getShape() + " 64", brush(c, false).getShape() + " " + brush(c, false).getSize());
        assertEquals(300, brush(c, true).getSpacing());
        cell(0);
        assertTrue(shape(4).isHighlighted());
        assertEquals(64, ((Slider) settings("sizeSlider")).getValue());
        Phone.tap("Cancel");
        cell(2);
    }
}
