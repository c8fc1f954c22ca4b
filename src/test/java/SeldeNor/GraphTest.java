package SeldeNor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;

import org.junit.After;
import org.junit.Test;

/**
 * Jobs 33-35 of shared/JOBS.md (Graph 3D, dy/dx by Runge-Kutta 4), driven from the main menu in
 * the unregistered form: digits come from the phone keys, everything else from the form's
 * on-screen keypad (arrows move its highlight, Fire presses the key).
 */
public class GraphTest {

    private TextInputMIDlet midlet;

    @After
    public void exitProgram() {
        Emulator.stop(midlet);
    }

    /** Job 34: ranges and x+y draw the surface; arrows rotate, # and * zoom, left soft help, back home. */
    @Test
    public void job34Graph3DRotatesAndZooms() throws Exception {
        open(9);
        Emulator.type(midlet, "-2\n2\n-2\n2\nx+y");
        Emulator.pad(midlet, "Enter");
        PromptDialog view = (PromptDialog) Emulator.waitFor(midlet, PromptDialog.class);
        double[][] z = (double[][]) Emulator.field(view, "zValues");
        assertEquals(-4.0, z[0][0], 1e-9);        // [y][x] on a 21 x 21 grid from -2 to 2
        assertEquals(4.0, z[20][20], 1e-9);
        assertEquals(0.0, z[10][10], 1e-9);
        assertTrue("the surface is drawn in red", count(Emulator.screen(midlet), 0xFF0000) > 100);

        double azimuth = ((Double) Emulator.field(view, "azimuth")).doubleValue();
        Emulator.key(midlet, Emulator.RIGHT);
        assertEquals(azimuth - Math.PI / 16, ((Double) Emulator.field(view, "azimuth")).doubleValue(), 1e-9);
        Emulator.key(midlet, Emulator.POUND);
        assertEquals(1.4, ((Double) Emulator.field(view, "zoom")).doubleValue(), 1e-9);
        Emulator.keys(midlet, new int[] {Emulator.STAR, Emulator.STAR});
        assertEquals(1.0, ((Double) Emulator.field(view, "zoom")).doubleValue(), 1e-9);
        Emulator.key(midlet, Emulator.SOFT_LEFT);
        assertEquals(Boolean.TRUE, Emulator.field(view, "helpVisible"));
        Emulator.key(midlet, Emulator.SOFT_RIGHT);                  // closes the help
        assertEquals(Boolean.FALSE, Emulator.field(view, "helpVisible"));
        Emulator.key(midlet, Emulator.SOFT_RIGHT);
        Emulator.waitFor(midlet, Session.class);
        Emulator.key(midlet, Emulator.DOWN);                        // the main menu takes the keys again
        assertEquals(11, Slider.selectedIndex);
        Emulator.keys(midlet, new int[] {Emulator.UP, Emulator.LEFT, Emulator.FIRE});   // Graph 2D runs
        Emulator.type(midlet, "0\n1\nx");
        Emulator.pad(midlet, "Enter");
        Emulator.waitFor(midlet, Screen.class);
    }

    /** Job 35: x0 0, y0 1, xn 1, step 0.1, dy/dx = y gives e by Runge-Kutta 4. */
    @Test
    public void job35RungeKuttaGivesE() {
        open(14);
        Emulator.type(midlet, "0\n1\n1\n0.1\ny");
        Graph2DTest.holdEnter(midlet, ScrollingTextCanvas.class);
        String text = new String(AppData.outputChars, 0, 60);
        String head = "\tThe value of y at x = 1.0\ris ";
        assertEquals(head, text.substring(0, head.length()));
        String y = text.substring(head.length(), text.indexOf('\f'));
        assertEquals(2.71828, Double.parseDouble(y), 1e-5);
        Emulator.key(midlet, Emulator.SOFT_RIGHT);                  // back to the form, rows kept
        Emulator.waitFor(midlet, Session.class);
        Emulator.sleep(300);
        BufferedImage form = Emulator.screen(midlet);
        assertEquals("the form", 0x7D9BE3, form.getRGB(1, 1) & 0xFFFFFF);
        assertTrue("its dy/dx row", Emulator.ink(form, AppData.valueX, form.getWidth(), 4, 0) > 0);
    }

    /** Job 35: a field that is not a number shows the code's error and keeps the typed rows. */
    @Test
    public void job35BadNumberShowsError() {
        open(14);
        Emulator.type(midlet, "0\n1\nx\n0.1\ny");
        Emulator.pad(midlet, "Enter");
        assertTrue(Emulator.current(midlet) instanceof Session);
        assertEquals("Error", Session.formulaText);
        assertEquals("\t0\r1\rx\r0.1\ry\f", new String(AppData.inputChars, 0, 13));
        assertTrue("the error is drawn in red", count(Emulator.screen(midlet), 0xFF0000) > 10);
    }

    /** Job 35: Cancel (right soft) during a long run stops it and returns to the main menu. */
    @Test
    public void job35CancelStopsRun() throws Exception {
        open(14);
        Emulator.type(midlet, "0\n1\n1\n0.00001\ny");
        Emulator.pad(midlet, "Enter");
        final PlotCanvas run = (PlotCanvas) Emulator.waitFor(midlet, PlotCanvas.class);
        Emulator.waitUntil(midlet, new Emulator.Condition() {
            public boolean holds() {
                return Emulator.field(run, "worker") != null;
            }
        }, "the run started");
        Thread worker = (Thread) Emulator.field(run, "worker");
        Emulator.key(midlet, Emulator.SOFT_RIGHT);
        Emulator.waitFor(midlet, Session.class);
        worker.join(Emulator.TIMEOUT);
        assertFalse("the run thread ended", worker.isAlive());
        assertTrue("stopped early", ((Integer) Emulator.field(run, "stepIndex")).intValue() < 100000);
        Emulator.sleep(300);
        assertTrue("no result screen follows", Emulator.current(midlet) instanceof Session);
    }

    /** Starts the program and opens main-menu item with the arrows and Fire. */
    private void open(int item) {
        midlet = Emulator.startAtMenu();
        while (Slider.selectedIndex < item - 1) {
            Emulator.key(midlet, Emulator.DOWN);
        }
        while (Slider.selectedIndex < item) {
            Emulator.key(midlet, Emulator.RIGHT);
        }
        Emulator.key(midlet, Emulator.FIRE);
        assertEquals(item, Slider.selectedIndex);
    }


    private static int count(BufferedImage image, int rgb) {
        int n = 0;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                n += (image.getRGB(x, y) & 0xFFFFFF) == rgb ? 1 : 0;
            }
        }
        return n;
    }
}
