package SeldeNor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;

import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.junit.After;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

/**
 * Job 33 of shared/JOBS.md (Graph 2D, main-menu item 8) in the unregistered form: digits from the
 * phone keys, the rest from the form's on-screen keypad.
 */
public class Graph2DTest {

    private TextInputMIDlet midlet;

    @After
    public void exitProgram() {
        Emulator.stop(midlet);
    }

    /** Job 33: -3, 3 and cos(x) sample the curve onto a Screen; back returns to the form. */
    @Test
    public void job33PlotsCurve() {
        open();
        Emulator.type(midlet, "-3\n3\n");
        Emulator.pad(midlet, "cos()");
        Emulator.pad(midlet, "Left");
        Emulator.pad(midlet, "x");
        BufferedImage typed = Emulator.screen(midlet);
        assertEquals("maxX row holds only 3", 0, Emulator.ink(typed, typed.getWidth() / 2, typed.getWidth(), 1, 0));
        assertTrue("f(x) row in its box", Emulator.ink(typed, AppData.valueX, typed.getWidth(), 2, 0) > 0);
        Screen plot = (Screen) holdEnter(midlet, Screen.class);
        double[] xs = (double[]) Emulator.field(plot, "xs");
        double[] ys = (double[]) Emulator.field(plot, "ys");
        assertTrue("one point per column", xs.length > 100);
        assertEquals(-3.0, xs[0], 1e-9);
        assertEquals(3.0, xs[xs.length - 1] + 6.0 / xs.length, 1e-9);
        for (int i = 0; i < xs.length; i++) {
            assertEquals(Math.cos(xs[i]), ys[i], 1e-6);
        }
        Emulator.key(midlet, Emulator.SOFT_RIGHT);
        Emulator.waitFor(midlet, Session.class);
        Emulator.sleep(300);                           // a replayed Enter would plot again
        assertTrue(Emulator.current(midlet) instanceof Session);
        assertFalse(Session.isCalculated);
        BufferedImage form = Emulator.screen(midlet);
        assertEquals("the form is drawn again", 0x7D9BE3, form.getRGB(1, 1) & 0xFFFFFF);
        assertTrue("with its f(x) row", Emulator.ink(form, AppData.valueX, form.getWidth(), 2, 0) > 0);
    }

    /** Job 33: an f that does not parse stops the run with the code's message; the rows stay. */
    @Test
    public void job33BadFunctionKeepsInput() {
        open();
        Emulator.type(midlet, "0\n1\nx+");
        Emulator.pad(midlet, "Enter");
        Emulator.waitUntil(midlet, new Emulator.Condition() {
            public boolean holds() {
                return !Session.isCalculated;
            }
        }, "the run stopped");
        Emulator.sleep(300);
        assertTrue(Emulator.current(midlet) instanceof Session);
        assertEquals(" 'Syntax Error", Session.inputLine);
        assertEquals("\t0\r1\rx+\f", new String(AppData.inputChars, 0, 8));
    }

    /** Job 33: back during the sampling stops it and no plot follows. */
    @Test
    public void job33BackStopsDrawing() {
        open();
        Emulator.type(midlet, "-3\n3\n");
        Emulator.pad(midlet, "cos()");
        Emulator.pad(midlet, "Left");
        Emulator.pad(midlet, "x");
        final Session canvas = (Session) Emulator.current(midlet);
        final DisplayAccess display = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
        final javax.microedition.lcdui.Display screen = javax.microedition.lcdui.Display.getDisplay(midlet);
        final int[] at = new int[1];
        final long end = System.currentTimeMillis() + Emulator.TIMEOUT;
        // This check runs again and again on the event thread, so between two samples (each one a
        // paint) once Enter starts the sampling, and queues Back at the first one that finds it under
        // way with Enter released (keyReleased writes its key over a pressed one not yet handled)
        screen.callSerially(new Runnable() {
            public void run() {
                at[0] = ((Integer) Emulator.field(canvas, "pointIndex")).intValue();
                boolean enterUp = !((Boolean) Emulator.field(canvas, "keyDown")).booleanValue();
                if (at[0] > 0 && enterUp || System.currentTimeMillis() > end) {
                    display.keyPressed(Emulator.SOFT_RIGHT);
                } else {
                    screen.callSerially(this);
                }
            }
        });
        Emulator.pad(midlet, "Enter");
        Emulator.waitUntil(midlet, new Emulator.Condition() {
            public boolean holds() {
                return at[0] > 0 && Session.thread == null;    // Back ended the sampling thread
            }
        }, "Back pressed and the sampling ended");
        display.keyReleased(Emulator.SOFT_RIGHT);
        Emulator.settle(midlet);
        int count = ((Integer) Emulator.field(canvas, "pointCount")).intValue();
        assertTrue("Back during the sampling", at[0] > 0 && at[0] < count);
        assertTrue("the sampling stopped before its end", ((Integer) Emulator.field(canvas, "pointIndex")).intValue() <= count);
        assertFalse(Session.isCalculated);
        assertTrue("no plot follows", Emulator.current(midlet) instanceof Session);
    }

    /**
     * Presses the pad's Enter as a user does: the key goes up only a while after the screen of
     * type that the run opens is shown, so the form never sees the release.
     */
    static Displayable holdEnter(MIDlet midlet, Class type) {
        String[] keys = AppData.showMenu ? AppData.solverKeyLabels : AppData.calcKeyLabels;
        int enter = java.util.Arrays.asList(keys).indexOf("Enter");
        while (AppData.yStart != enter) {
            Emulator.key(midlet, AppData.yStart / 5 < enter / 5 ? Emulator.DOWN : Emulator.RIGHT);
        }
        DisplayAccess display = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
        display.keyPressed(Emulator.FIRE);
        Displayable shown = Emulator.waitFor(midlet, type);
        Emulator.sleep(1500);
        display.keyReleased(Emulator.FIRE);
        Emulator.settle(midlet);
        return shown;
    }

    private void open() {
        midlet = Emulator.startAtMenu();
        while (Slider.selectedIndex < 7) {
            Emulator.key(midlet, Emulator.DOWN);
        }
        while (Slider.selectedIndex < 8) {
            Emulator.key(midlet, Emulator.RIGHT);
        }
        Emulator.key(midlet, Emulator.FIRE);
        assertEquals(8, Slider.selectedIndex);
    }

}
