/*
 * Drives the main menu's Options form, About dialog and Exit confirmation through the Phone
 * helper's taps and typing, and checks the screens that result. Settings are compared as the byte
 * arrays that Settings.save writes, once as read back from the record store and once from
 * MainApp.getSettings. That way a bad value that reaches the live settings fails separately from
 * one that reaches storage. Each test ends on the main menu, or restarts the MIDlet until the menu
 * shows, so the next test in the shared emulator starts from there.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

/** Options kept in the record store, About, Exit. */
public class OptionsTest {
    /**
     * Phone.start returns at once if the emulator is already up, so every test class can call it.
     */
    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
    }

    /** The field to the right of a label. */
    private static LayoutComponent field(String label) {
        // Phone.find waits up to ten seconds for the label and throws AssertionError if it never
        // shows.
        LayoutComponent l = Phone.find(label);
        Attachable row = l.getParent();
        // The label is matched by identity among its row's children, and the field is taken to be
        // its next sibling in the same row.
        int i = 0;
        while (row.getChild(i) != l) {
            i++;
        }
        return row.getChild(i + 1);
    }

    /**
     * Serialising both sides with the same save call lets two settings objects be compared with
     * assertArrayEquals.
     */
    private static byte[] bytes(Settings s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        s.save(new DataOutputStream(out));
        return out.toByteArray();
    }

    /** What the record store holds. */
    private static byte[] stored() {
        Settings s = new Settings();
        // A fresh Settings object is filled from the "paint-settings" record, so the result
        // reflects storage and not the live settings.
        ProgressDialog.loadSettings("paint-settings", s);
        return bytes(s);
    }

    private static int[] pixels() {
        // The copy keeps this snapshot as it was, whatever later strokes or undos do to the
        // picture.
        return ((PaintCanvas) Phone.current()).getImage().getPixels().clone();
    }

    @Test
    public void optionsAreStoredAndInForceAfterARestart() {
        Phone.tap("Options");
        Phone.type(field("Facebook @"), "fb@example.com");
        Phone.type(field("E-mail to"), "me@example.com");
        Phone.type(field("Undo steps"), "1");
        // Show is the tips check box that is asserted unselected after the restart.
        Phone.tap("Show"); // tips off
        LayoutComponent save = Phone.find("Save");
        // The Save button's bottom edge must lie within the dispatcher's height, so the form is
        // usable without scrolling to it.
        assertTrue("Save on screen", save.getTop() + save.getHeight() <= Dispatcher.getInstance().getHeight());
        Phone.tap(save);
        assertTrue(Phone.current() instanceof MainMenu);
        Phone.tap("Exit");
        Phone.tap("Yes");
        // After Exit and Yes end the MIDlet, the values read below can only come from the record
        // store, not from memory.
        Phone.restart();
        Phone.tap("Options");
        assertEquals("fb@example.com", Phone.text(field("Facebook @")));
        assertEquals("1", Phone.text(field("Undo steps")));
        assertFalse(((CheckBoxItem) Phone.find("Show")).isSelected());
        Phone.tap("Back");
        Phone.tap("New");
        Phone.tap("OK");
        // The canvas appears directly because the tips box was switched off and saved.
        assertTrue("no tips", Phone.current() instanceof PaintCanvas);
        Phone.drag(20, 30, 200, 30);
        int[] one = pixels();
        Phone.drag(20, 90, 200, 90);
        Phone.tap(120, 150); // shows the toolbar
        // Cell (153, 228) is toolbar cell 4, the same point PaintingTest.cell(4) computes.
        Phone.tap(153, 228); // undo
        Phone.tap(153, 228);
        // With one undo step, the first undo removes the second stroke and the second undo has
        // nothing left, so the picture equals the snapshot taken after the first stroke.
        assertArrayEquals("one undo step only", one, pixels());
        Phone.tap(85, 228); // back
        Phone.tap("Share");
        Phone.tap("E-mail");
        // The e-mail share form starts with the address saved in Options.
        assertEquals("me@example.com", Phone.text(field("E-mail:")));
        Phone.tap("Cancel");
        assertTrue(Phone.current() instanceof MainMenu);
    }

    @Test
    public void badPortOrAddressShowsItsMessageAndStoresNothing() {
        Phone.tap("Options");
        byte[] before = stored(), kept = bytes(MainApp.getSettings());
        // Each case takes three entries: the field's label, the value typed, and the text the
        // error message must contain. For example, 10001 and -1 lie just outside the accepted
        // 0..10000 range.
        String[] cases = { "Port", "10001", "Port must be from 0 to 10000", "Port", "-1",
                "Port must be from 0 to 10000", "Flickr @", "me.example.com", "Invalid e-mail address: me.example.com" };
        for (int i = 0; i < cases.length; i += 3) {
            String old = Phone.text(field(cases[i]));
            Phone.type(field(cases[i]), cases[i + 1]);
            Phone.tap("Save");
            // The dialog's own text is the failure message, so a wrong message shows in the
            // report.
            assertTrue(Phone.text(Phone.current()), Phone.text(Phone.current()).contains(cases[i + 2]));
            Phone.tap("OK");
            assertTrue(Phone.current() instanceof Editor);
            // Neither the record store nor the live settings may change on a rejected save.
            assertArrayEquals(cases[i + 1], before, stored());
            assertArrayEquals(cases[i + 1], kept, bytes(MainApp.getSettings()));
            // The old value is restored so each case tests exactly one bad field.
            Phone.type(field(cases[i]), old);
        }
        // A valid 9999 followed by Back, without Save, must leave the live settings untouched.
        Phone.type(field("Port"), "9999");
        Phone.tap("Back");
        assertArrayEquals("Back", kept, bytes(MainApp.getSettings()));
        Phone.tap("Options");
        // 10000 is the inclusive upper bound, so Save succeeds and the server URL takes the new
        // port.
        Phone.type(field("Port"), "10000");
        Phone.tap("Save");
        assertTrue(Phone.current() instanceof MainMenu);
        assertEquals("http://127.0.0.1:10000", MainApp.getSettings().getServerUrl());
    }

    @Test
    public void aboutShowsIconNameVersionCopyrightAndLink() throws Exception {
        Phone.tap("About");
        EventListener about = Phone.current();
        assertTrue(about instanceof DialogBase);
        // The dialog must fit within the screen's top, left and bottom edges.
        assertTrue("fits", about.getLeft() >= 0 && about.getTop() >= 0
                && about.getTop() + about.getHeight() <= Dispatcher.getInstance().getHeight());
        // The first child is the header row: an icon component, then the name.
        Attachable head = (Attachable) about.getChild(0);
        assertNotNull("icon", Phone.field(head.getChild(0), "icon"));
        assertTrue("name", Phone.text(head.getChild(1)).length() > 0);
        // Each find fails by timeout if its text is not on the dialog.
        Phone.find("v. 1.0");
        Phone.find("copyright (c) 2011");
        Phone.find("http://paint.example");
        // (4, 4) lies outside the dialog, and a tap there closes it.
        Phone.tap(4, 4); // outside the dialog
        assertTrue(Phone.current() instanceof MainMenu);
    }

    @Test
    public void exitAsksAndYesEndsTheMidlet() {
        Phone.tap("Exit");
        // (?s) lets .* cross line breaks in the joined dialog text.
        assertTrue(Phone.text(Phone.current()).matches("(?s).*Exit .*\\?.*"));
        Phone.tap("No");
        assertTrue(Phone.current() instanceof MainMenu);
        // No leaves the MIDlet running, so the launcher has not replaced it.
        assertTrue(MIDletBridge.getCurrentMIDlet() instanceof MainApp);
        Phone.tap("Exit");
        Phone.tap("Yes");
        Phone.restart(); // waits for the launcher that the emulator shows once the MIDlet is destroyed
    }
}
