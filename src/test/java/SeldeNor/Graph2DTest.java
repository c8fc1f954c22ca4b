package SeldeNor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.After;
import org.junit.Test;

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

    /** Job 33: -3, 3 and cos(x) sample the curve onto a Screen; back returns to the canvas. */
    @Test
    public void job33PlotsCurve() {
        open();
        Emulator.type(midlet, "-3\n3\n");
        Emulator.pad(midlet, "cos()");
        Emulator.pad(midlet, "Left");
        Emulator.pad(midlet, "x");
        Emulator.pad(midlet, "Enter");
        Screen plot = (Screen) Emulator.waitFor(midlet, Screen.class);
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
        Emulator.pad(midlet, "Enter");
        final Session canvas = (Session) Emulator.current(midlet);
        Emulator.waitUntil(midlet, new Emulator.Condition() {
            public boolean holds() {
                return ((Integer) Emulator.field(canvas, "pointIndex")).intValue() > 5;
            }
        }, "sampling started");
        Emulator.key(midlet, Emulator.SOFT_RIGHT);
        Emulator.sleep(500);
        assertFalse(Session.isCalculated);
        assertTrue("no plot follows", Emulator.current(midlet) instanceof Session);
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
