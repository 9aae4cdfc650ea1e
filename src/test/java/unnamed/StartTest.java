/*
 * Starts the app and checks the main menu before anything is painted: eight buttons in rows of
 * two, with the buttons that need a painting disabled and Open enabled.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class StartTest {
    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
    }

    @Test
    public void startShowsMainMenuWithEightButtonsInTwoColumns() {
        String[] names = { "New", "Continue", "Save", "Open", "Share", "Options", "About", "Exit" };
        for (int i = 0; i < names.length; i++) {
            LayoutComponent b = Phone.find(names[i]);
            assertTrue(names[i], b instanceof Button);
            // names[i - i % 2] is the left button of the row; for i 3 ("Open") that is "Save". For
            // even i the button is compared with itself, which is why the column check expects
            // false.
            LayoutComponent left = Phone.find(names[i - i % 2]);
            assertEquals(names[i] + " row", left.getTop(), b.getTop());
            assertEquals(names[i] + " column", i % 2 == 1, b.getLeft() > left.getLeft());
        }
        assertFalse(Phone.find("Continue").isEnabled());
        assertFalse(Phone.find("Save").isEnabled());
        assertFalse(Phone.find("Share").isEnabled());
        assertTrue(Phone.find("Open").isEnabled());
    }
}
