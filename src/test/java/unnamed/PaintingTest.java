/*
 * Paints through screen taps and drags, and reads the results either from the picture's pixel
 * array or from the emulator's off-screen screen buffer. open starts each test with a fresh
 * picture from the main menu, and back returns there through toolbar cell 2, so tests share one
 * emulator in any order. Toolbar cells are addressed by index in a grid seven wide at the bottom.
 * As the tests use them, 0 is brush, 1 eraser, 2 back, 3 move, 4 undo, 5 redo, 6 zoom, 7 colours
 * and 8 the picker. Some cases bypass the screen and drive a PaintController directly.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** The painting screen: painting, toolbar and tips, undo/redo, move/zoom, colours. */
public class PaintingTest {
    /**
     * W and H are the painting area's size in screen pixels, and GREY is what shows where no
     * picture lies.
     */
    static final int W = 240, H = 276, GREY = 0x808080;
    /**
     * Counts first-time tips across every test in this class; the tips-toggle test expects exactly
     * one.
     */
    static int tips;

    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
    }

    /** Main menu New -> OK: a blank white picture of the screen's size; tips are counted and closed. */
    static PaintCanvas open() throws Exception {
        Phone.tap("New");
        Phone.tap("OK");
        // The tips may show over the canvas on first use, so either outcome ends the wait.
        Phone.waitFor("the canvas", () -> Phone.current() instanceof PaintCanvas || Phone.tipsShown());
        Phone.settle();
        if (Phone.tipsShown()) {
            tips++;
            Phone.tap("OK");
        }
        // A toolbar left showing would take the test's first tap, so it is hidden before the test
        // starts.
        if (bar()) { // a tap hides it
            Phone.tap(W / 2, 20);
        }
        return (PaintCanvas) Phone.current();
    }



    /** Whether the toolbar shows. */
    static boolean bar() throws Exception {
        // Samples the toolbar's bottom-right corner for its background colour; Phone.pixel settles
        // pending paints first.
        return Phone.pixel(W - 10, H - 10) == 0xD0D0D0;
    }

    /** Taps toolbar cell i (rows of 7 cells 34x32 at the bottom), showing the toolbar first. */
    static void cell(int i) throws Exception {
        if (!bar()) {
            Phone.tap(W / 2, 20);
        }
        // Each cell is 34 wide and 32 high, and the point tapped is its centre. For example, i = 4
        // gives x = 4*34+17 = 153 and y = 276-64+16 = 228, and i = 8 gives x = 51 and y = 260 in
        // the second row.
        Phone.tap(i % 7 * 34 + 17, H - 64 + i / 7 * 32 + 16);
    }

    /** Brush (0) or eraser (1): the cell also opens the brush settings, left with Cancel. */
    static void tool(int i) throws Exception {
        cell(i);
        Phone.tap("Cancel");
    }

    /** The picture's pixel (at zoom 100 and no move, the screen's). */
    static int pic(PaintCanvas c, int x, int y) {
        // Pixels are row-major, and the mask drops alpha so results compare with plain RGB
        // constants.
        return c.getImage().getPixels()[y * c.getImage().getWidth() + x] & 0xFFFFFF;
    }

    /**
     * Compares the blue, green and red bytes (shifts 0, 8, 16) separately, allowing each a
     * difference of 2.
     */
    static boolean near(int a, int b) {
        boolean n = true;
        for (int s = 0; s < 24; s += 8) {
            n &= Math.abs((a >> s & 255) - (b >> s & 255)) <= 2;
        }
        return n;
    }

    static BrushSettings brush(PaintCanvas c) {
        return PaintCanvas.getController(c).getPrimaryBrush();
    }

    /** Which of the strokes at y 40 and y 120 are on the picture. */
    static void strokes(PaintCanvas c, boolean first, boolean second) {
        assertEquals(first, pic(c, 120, 40) != 0xFFFFFF);
        assertEquals(second, pic(c, 120, 120) != 0xFFFFFF);
    }

    static void back() throws Exception {
        cell(2);
        assertTrue(Phone.current() instanceof MainMenu);
    }

    @Test
    public void dragPaintsStrokeEraserPaintsBackground() throws Exception {
        PaintCanvas c = open();
        tool(0);
        // This tap hides the toolbar that cell showed, so the drag paints instead of hitting a
        // cell.
        Phone.tap(W / 2, 20);
        int rgb = brush(c).getRgb(), size = brush(c).getSize(), run = 0;
        // Marks a screen area no stroke crosses; a fresh Graphics draws in black, so the marked
        // pixel reads 0 unless something repaints it.
        Phone.screen().getGraphics().fillRect(200, 200, 2, 2);
        Phone.drag(20, 60, 220, 60);
        // Every pixel along the stroke has the brush colour, so consecutive dabs leave no gap.
        for (int x = 20; x < 220; x++) {
            assertTrue("no gap at " + x, near(pic(c, x, 60), rgb));
        }
        // The stroke's thickness at x = 120 is counted over y 30..89 and must equal the brush size
        // within one pixel.
        for (int y = 30; y < 90; y++) {
            run += near(pic(c, 120, y), rgb) ? 1 : 0;
        }
        assertEquals(size, run, 1);
        assertTrue(near(Phone.pixel(120, 60), rgb));
        assertEquals("untouched screen area is not repainted", 0, Phone.pixel(200, 200));
        tool(1);
        Phone.drag(120, 20, 120, 100);
        assertTrue(near(pic(c, 120, 60), 0xFFFFFF));
        // The picture returned by the two getImage variants is the same object.
        assertSame("saved and shared", c.getImage(), c.getImage(false));
        back();
    }

    @Test
    public void theTailOfAStrokeStartsOneSpacingFromItsLastDab() {
        // A 200 by 20 white picture driven without the screen; the check reads row 10, whose
        // pixels start at index 2000.
        PaintController pc = new PaintController(200, 20, 0xFFFFFF);
        pc.setTool(ToolType.BRUSH);
        pc.getPrimaryBrush().setSize(10);
        pc.getPrimaryBrush().setSpacing(100); // a dab every 10 pixels: 20..60, then the tail from 70
        pc.pressTool(20, 10);
        pc.releaseTool(110, 10);
        for (int x = 20; x < 110; x++) {
            // The assertion covers every x from the press point to just before the release point,
            // including the stretch after the last regular dab.
            assertNotEquals("gap at " + x, 0xFFFFFF, pc.getImageData().getPixels()[200 * 10 + x] & 0xFFFFFF);
        }
    }

    @Test
    public void tapTogglesToolbarTipsOnceBackAndContinue() throws Exception {
        PaintCanvas c = open();
        // Taps toggle the toolbar, and a tap leaves no paint on the picture.
        Phone.tap(W / 2, 100);
        assertTrue(bar());
        Phone.tap(W / 2, 100);
        assertFalse(bar());
        assertEquals(0xFFFFFF, pic(c, W / 2, 100));
        tool(0);
        Phone.drag(20, 40, 220, 40);
        back();
        // Continue returns to the very same canvas with its stroke.
        Phone.tap("Continue");
        assertSame(c, Phone.current());
        strokes(c, true, false);
        back();
        // Reopening the canvas in this class must not show the tips again.
        open();
        assertEquals(1, tips);
        back();
    }

    @Test
    public void undoTakesStrokeOffRedoPutsItBack() throws Exception {
        PaintCanvas c = open();
        tool(0);
        Phone.drag(20, 40, 220, 40);
        Phone.drag(20, 120, 220, 120);
        // Two undos remove the second stroke, then the first; two redos restore them in the
        // original order.
        cell(4);
        strokes(c, true, false);
        cell(4);
        strokes(c, false, false);
        cell(5);
        strokes(c, true, false);
        cell(5);
        strokes(c, true, true);
        back();
    }

    @Test
    public void moveDragsPictureZoomKeepsCentre() throws Exception {
        PaintCanvas c = open();
        Viewport v = PaintCanvas.getViewport(c);
        cell(3);
        // Dragging 60 pixels right shifts the picture so that the screen centre maps 60 image
        // pixels further left, within 3.
        Phone.drag(100, 100, 160, 100);
        assertEquals(60, W / 2 - v.toImageX(W / 2), 3);
        // The strip uncovered at the left shows GREY.
        assertEquals(GREY, Phone.pixel(10, 100));
        float x = v.toImageX(W / 2), y = v.toImageY(H / 2);
        cell(6);
        Phone.tap("200 %");
        assertEquals(200, v.getZoom());
        // Zooming to 200 % keeps the image point under the screen centre in place.
        assertEquals(x, v.toImageX(W / 2), 1);
        assertEquals(y, v.toImageY(H / 2), 1);
        // Dragging the slider left sets a zoom below 100 %, and OK applies it.
        int zoom = slide("OK");
        assertTrue(zoom < 100);
        assertEquals(zoom, v.getZoom());
        assertEquals(x, v.toImageX(W / 2), 2);
        back();
    }

    @Test
    public void coloursSetBrushPickerTakesColour() throws Exception {
        PaintCanvas c = open();
        tool(0);
        pickInDialog(-15, 15, "OK");
        int red = brush(c).getRgb();
        // Red is accepted when the red byte exceeds 200 and green and blue together stay below
        // 0x4040.
        assertTrue(Integer.toHexString(red), (red >> 16) > 200 && (red & 0xFFFF) < 0x4040);
        Phone.drag(20, 60, 220, 60);
        assertTrue(near(pic(c, 120, 60), red));
        pickInDialog(15, -15, "OK");
        assertTrue((brush(c).getRgb() >> 16) < 60);
        // The picker takes the colour of the red stroke at y = 60 and returns to the brush tool.
        cell(8);
        Phone.drag(120, 20, 120, 60);
        assertEquals(ToolType.BRUSH, c.getTool());
        assertTrue(near(brush(c).getRgb(), pic(c, 120, 60)));
        back();
    }

    @Test
    public void undoRedoRulesAndHistoryLimit() throws Exception {
        PaintCanvas c = open();
        tool(0);
        Phone.drag(20, 40, 220, 40);
        // The second undo has nothing left and changes nothing; redo then restores the stroke.
        cell(4);
        cell(4);
        strokes(c, false, false);
        cell(5);
        strokes(c, true, false);
        // A new stroke after an undo leaves nothing to redo, so the final redo brings back neither
        // stroke.
        cell(4);
        Phone.drag(20, 120, 220, 120);
        cell(5);
        strokes(c, false, true);
        back();
        c = open();
        // 21 vertical strokes at x = 6, 17, ..., 226, then 21 undos: only 20 are undone, so the
        // stroke at x = 6 stays while the one at x = 17 goes.
        for (int i = 0; i <= 20; i++) {
            Phone.drag(6 + i * 11, 20, 6 + i * 11, 180);
        }
        for (int i = 0; i <= 20; i++) {
            cell(4);
        }
        assertNotEquals("past the history", 0xFFFFFF, pic(c, 6, 100));
        assertEquals(0xFFFFFF, pic(c, 17, 100));
        back();
    }

    @Test
    public void cancelKeepsZoomAndColourMoveAndPickStayInPicture() throws Exception {
        PaintCanvas c = open();
        Viewport v = PaintCanvas.getViewport(c);
        int rgb = brush(c).getRgb();
        // Cancel in either dialog leaves the colour and the zoom as they were.
        pickInDialog(40, 40, "Cancel");
        assertEquals(rgb, brush(c).getRgb());
        slide("Cancel");
        assertEquals(100, v.getZoom());
        cell(6);
        // At 20 % the picture is about 48 pixels wide, so the centre is white while 30 pixels to
        // its left lies outside it.
        Phone.tap("20 %");
        assertEquals(0xFFFFFF, Phone.pixel(W / 2, H / 2));
        assertEquals(GREY, Phone.pixel(W / 2 - 30, H / 2));
        cell(3);
        // Two 210-pixel drags right still leave the picture covering the centre, so moving is
        // limited.
        Phone.drag(20, 100, 230, 100);
        Phone.drag(20, 100, 230, 100);
        assertEquals("still spans the centre", 0xFFFFFF, Phone.pixel(W / 2 + 1, H / 2));
        cell(8);
        // A pick outside the picture, where GREY shows, leaves the brush colour unchanged.
        Phone.drag(5, 20, 5, 60);
        assertEquals(ToolType.BRUSH, c.getTool());
        assertEquals(rgb, brush(c).getRgb());
        back();
    }

    /** Zoom dialog: drags the slider from its middle to near its left end; returns its value. */
    static int slide(String button) throws Exception {
        cell(6);
        LayoutComponent s = Phone.find(Phone.current(), k -> k instanceof Slider);
        // The drag runs along a row 8 pixels above the slider's bottom edge.
        int y = s.getTop() + s.getHeight() - 8, v;
        Phone.drag(s.getLeft() + s.getWidth() / 2, y, s.getLeft() + 20, y);
        v = ((Slider) s).getValue();
        Phone.tap(button);
        return v;
    }

    /** Colours dialog: taps the square at (dx, dy) from its top-left (negative: from right/bottom). */
    static void pickInDialog(int dx, int dy, String button) throws Exception {
        cell(7);
        LayoutComponent p = Phone.find(Phone.current(), k -> k instanceof ColorPicker);
        // A negative offset counts from the right or bottom edge: dx = -15 taps at left + width -
        // 15.
        Phone.tap(p.getLeft() + (dx < 0 ? p.getWidth() : 0) + dx, p.getTop() + (dy < 0 ? p.getHeight() : 0) + dy);
        Phone.tap(button);
    }
}
