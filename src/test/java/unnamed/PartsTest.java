/*
 * Exercises parts no screen reaches through their own calls: PaintController's track file,
 * ObservableList's listener events, AutoGrowPanel's layout, and AnimatedImage's decoding, timing
 * and scaling. Expected results are written out whole, as bytes or event strings, and compared in
 * one assertion. Phone.start is still needed because the track file is written through the
 * emulator's file system under its temporary home.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

/** The track file and the toolkit parts no screen reaches, driven through their own public calls. */
public class PartsTest {
    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
    }

    /**
     * Builds the expected track file: the header, eight fixed bytes, then one byte per tail digit
     * with the digit's value, so "565" gives bytes 5, 6, 5.
     */
    private static byte[] track(String tail) {
        byte[] head = "piccti-track".getBytes();
        byte[] rest = { 1, 44, 0, 20, 0, 0x12, 0x34, 0x56 }; // 300, 20, secondary colour 0x123456
        byte[] t = tail.getBytes();
        byte[] all = new byte[head.length + rest.length + t.length];
        System.arraycopy(head, 0, all, 0, head.length);
        System.arraycopy(rest, 0, all, head.length, rest.length);
        for (int i = 0; i < t.length; i++) {
            all[head.length + rest.length + i] = (byte) (t[i] - '0');
        }
        return all;
    }

    @Test
    public void trackFileGetsHeaderSizeAndAFrameMarkerPerUndoAndRedo() throws Exception {
        // The track path "/root1/parts.trk" lands in this file, in the root1 folder that
        // Phone.start creates.
        File file = new File(Phone.home, ".microemulator/filesystem/root1/parts.trk");
        PaintController pc = new PaintController(300, 20, 0xFFFFFF);
        pc.getSecondaryBrush().setRgb(0x123456);
        pc.setTool(ToolType.BRUSH);
        pc.startTrack("/root1/parts.trk");
        pc.pressTool(2, 2);
        pc.dragTool(5, 5);
        // The stroke's own moves add no bytes; only the undo's marker 5 follows the header.
        pc.releaseTool(8, 8);
        pc.undoStroke();
        pc.flushTrack();
        assertArrayEquals("flush writes through", track("5"), Files.readAllBytes(file.toPath()));
        // Redo adds 6 and undo adds 5, giving 565 before finishTrack.
        pc.redoStroke();
        pc.undoStroke();
        pc.undoStroke(); // nothing left to undo: no marker
        pc.finishTrack();
        assertArrayEquals(track("565"), Files.readAllBytes(file.toPath()));
        // Restarting the track leaves only the header and fixed bytes.
        pc.startTrack("/root1/parts.trk"); // an old file is replaced, not appended to
        pc.finishTrack();
        assertArrayEquals(track(""), Files.readAllBytes(file.toPath()));
    }

    @Test
    public void listModelEventsCarryTheIndexesItsCommentsGive() {
        ObservableList list = new ObservableList();
        final StringBuilder events = new StringBuilder();
        // Events are recorded as "d", index and type for data, and "s", old and new index for
        // selection.
        list.addItemListener(new PairListener() {
            public void dataChanged(int index, int type) {
                events.append("d" + index + type + " ");
            }
        });
        list.addSelectionListener(new ChangeListener() {
            public void selectionChanged(int oldIndex, int newIndex) {
                events.append("s" + oldIndex + newIndex + " ");
            }
        });
        list.add("a");
        list.add("b");
        list.insert("c", 1);
        // An insert at 9, past the end, produces no event.
        list.insert("z", 9);
        list.setSelected(2);
        // Selecting the already selected index still fires, as s22.
        list.setSelected(2);
        list.removeAt(2);
        assertEquals("d11 d21 d11 s02 s22 d20 ", events.toString());
        assertEquals("a", list.getItem(0));
        assertEquals("c", list.getItem(1));
        events.setLength(0);
        list.clear();
        // Clearing the remaining two items gives two d00 events and leaves the list empty.
        assertEquals("d00 d00 ", events.toString());
        assertEquals(0, list.size());
    }

    @Test
    public void autoGrowPanelGrowsToItsLastChildAndNeverShrinks() {
        Attachable parent = new Attachable();
        // A 100-wide parent with 60-wide swatches fits only one swatch per row.
        parent.setWidth(100);
        parent.setHeight(300);
        AutoGrowPanel panel = new AutoGrowPanel();
        parent.add(panel);
        ColorSwatch[] rows = new ColorSwatch[3];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = new ColorSwatch("x");
            rows[i].setPreferredWidth(60); // one per row
            rows[i].setPreferredHeight(20);
            panel.add(rows[i]);
        }
        parent.layout();
        ColorSwatch last = rows[2];
        // The panel's expected height is the last row's bottom plus that row's top and bottom
        // insets.
        int bottom = last.getY() + last.getHeight() + last.getInsets().getInset(0) + last.getInsets().getInset(2);
        assertEquals(41, last.getY());
        assertEquals(bottom, panel.getHeight());
        for (int i = 0; i < rows.length; i++) {
            rows[i].setPreferredHeight(5);
        }
        // Shrinking the rows and laying out again must leave the panel's height as it was.
        panel.setDirty(true);
        parent.layout();
        assertEquals(bottom, panel.getHeight());

        // A panel with no parent, starting at height 10, still grows to fit a 30-high child.
        AutoGrowPanel alone = new AutoGrowPanel();
        alone.setHeight(10);
        alone.setWidth(100);
        alone.add(last = new ColorSwatch("x"));
        last.setPreferredHeight(30);
        alone.layout();
        assertEquals(last.getY() + 30 + last.getInsets().getInset(0) + last.getInsets().getInset(2), alone.getHeight());
    }

    private static String paint(AnimatedImage image) {
        // Draws the image into a white 2 by 3 buffer through the buffer's Graphics, registered as
        // the image's listener.
        ImageBuffer canvas = ImageBuffer.create(2, 3, 0xFFFFFF);
        image.addListener(canvas.getGraphics());
        int[] px = canvas.getRGB();
        StringBuilder s = new StringBuilder();
        // Samples every second pixel, which is column 0 of rows 0, 1 and 2, giving R, B or ? per
        // row.
        for (int i = 0; i < px.length; i += 2) {
            s.append((px[i] & 0xFFFFFF) == 0xFF0000 ? 'R' : (px[i] & 0xFFFFFF) == 0xFF ? 'B' : '?');
        }
        return s.toString();
    }

    @Test
    public void animatedImageAdvancesItsFramesWithTimeAndPaintsThem() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(2); // palette: red, blue
        out.writeInt(0xFFFF0000);
        out.writeInt(0xFF0000FF);
        out.writeShort(2);
        out.writeShort(3);
        out.writeByte(3); // base image + 2 frames
        out.writeInt(1200); // loop duration
        out.writeBoolean(true);
        out.write(new byte[6]); // base: all red
        out.writeInt(400);
        out.writeBoolean(true); // whole frame: all blue
        out.write(new byte[] { 1, 1, 1, 1, 1, 1 });
        out.writeInt(400);
        out.writeBoolean(false); // line frame: row 1 red again
        out.writeBoolean(false);
        out.writeShort(1);
        out.write(new byte[2]);
        out.writeShort(-1);
        AnimatedImage image = AnimatedImage.read(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        assertEquals(2, image.getWidth());
        assertEquals(3, image.getHeight());
        long t0 = System.currentTimeMillis();
        assertFalse(image.isBusy());
        assertEquals("RRR", paint(image));
        String[] frames = { "BBB", "BRB", "RRR" };
        for (int i = 0; i < frames.length; i++) {
            // Each wait ends 600 ms after t0 plus 400 ms per step; isBusy reports a due frame
            // once, true before the paint and false after.
            Thread.sleep(t0 + 600 + 400 * i - System.currentTimeMillis());
            assertTrue("frame " + (i + 1) + " is due", image.isBusy());
            assertEquals(frames[i], paint(image));
            assertFalse(image.isBusy());
        }
        // Scaling 3 rows to 2 keeps a height of 2 even though neither target row samples the row
        // that the line frame changes.
        assertEquals("no target row samples the line frame's row", 2, image.createScaled(2, 2).getHeight());
        bytes.reset();
        out.writeByte(1);
        out.writeInt(0xFFFF0000);
        out.writeShort(1);
        out.writeShort(1);
        out.writeByte(1); // the base image alone
        out.writeInt(1000);
        out.writeBoolean(true);
        out.writeByte(0);
        // An animation with only its base image never reports a frame as due.
        AnimatedImage still = AnimatedImage.read(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        assertFalse(still.isBusy());
        assertFalse(still.isBusy());
    }
}
