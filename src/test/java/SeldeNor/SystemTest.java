package SeldeNor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Job 32 of shared/JOBS.md (linear system, main menu item 11), driven from the main menu as a user
 * does in the unregistered form.
 */
public class SystemTest {

    private TextInputMIDlet midlet;

    @Before
    public void startAtMainMenu() {
        midlet = Emulator.startAtMenu();
    }

    @After
    public void exitProgram() {
        if (Emulator.isRunning(midlet)) {
            Emulator.key(midlet, Emulator.SOFT_RIGHT);
        }
        Emulator.stop(midlet);
    }

    /** Job 32: 2x1+x2=3, x1+3x2=5 gives x1=0.8, x2=1.4 (the x[i] drawSolutions draws). */
    @Test
    public void job32TwoEquations() {
        solve(new char[] {'2', '1', '3', '1', '3', '5'});
        String arrays = new String(Session.arrayHistory);
        assertTrue(arrays, arrays.indexOf("x[1.0]=0.8\r") > 0 && arrays.indexOf("x[2.0]=1.4\r") > 0);
        assertTrue(Session.solved);
    }

    /** Job 32: x1+2x2=5, 3x1+4x2=6 gives x1=-4.0, x2=4.5 on a white screen: no wait box, Down draws nothing. */
    @Test
    public void job32AnswerScreenClean() {
        solve(new char[] {'1', '2', '5', '3', '4', '6'});
        String arrays = new String(Session.arrayHistory);
        assertTrue(arrays, arrays.indexOf("x[1.0]=-4.0\r") > 0 && arrays.indexOf("x[2.0]=4.5\r") > 0);
        Emulator.key(midlet, Emulator.DOWN);
        java.awt.image.BufferedImage image = Emulator.screen(midlet);
        for (int y = image.getHeight() / 4; y < image.getHeight() * 3 / 4; y++) {   // the wait box's band
            for (int x = 0; x < image.getWidth(); x++) {
                assertEquals(x + "," + y, 0xFFFFFF, image.getRGB(x, y) & 0xFFFFFF);
            }
        }
    }

    /** Job 32: x1+x2=1, x1+x2=2 is singular: the code's "no unique solution". */
    @Test
    public void job32SingularSystem() {
        solve(new char[] {'1', '1', '1', '1', '1', '2'});
        assertEquals("no unique solution", Session.unitText);
        assertFalse(Session.solved);
    }

    /** Job 32: a blank box shows the error label (red) and runs nothing. */
    @Test
    public void job32BlankBoxShowsError() {
        solve(new char[] {'2', ' ', '3', '1', '3', '5'});
        assertTrue("red error label", Emulator.topRow(midlet, 0xFF0000) >= 0);
    }

    /** Menu 11, 2 variables, the six boxes row by row (keypad Right between boxes), Enter; ' ' is a blank box. */
    private void solve(char[] boxes) {
        for (int n = 0; n < 15 && Slider.selectedIndex != 11; n++) {
            Emulator.key(midlet, Slider.selectedIndex < 11 ? Emulator.RIGHT : Emulator.LEFT);
        }
        Emulator.keys(midlet, new int[] {Emulator.FIRE, '2', Emulator.FIRE});
        for (int i = 0; i < boxes.length; i++) {
            if (i > 0) {
                Emulator.pad(midlet, i == 3 ? "Down" : "Right");
            }
            if (boxes[i] != ' ') {
                Emulator.key(midlet, boxes[i]);
            }
        }
        Emulator.pad(midlet, "Enter");
        Emulator.waitUntil(midlet, new Emulator.Condition() {
            public boolean holds() {
                return Session.thread == null && !Session.isCalculated && !Session.highlight;
            }
        }, "run ends");
    }
}
