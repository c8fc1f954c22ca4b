package SeldeNor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

/**
 * Jobs 19-26 and 41 (data mode) of shared/JOBS.md: the Statistics (6), Interpolation (7) and
 * Regression (12) tables, unregistered, driven by keys. In type(): digits, '#' ('-') and '*' ('.')
 * as themselves, F Fire, D/U/L/R arrows, C Del. Table cells are AppData.varNames, 1-based.
 */
public class StatsTest {

    private TextInputMIDlet midlet;
    private int back;   // the module menu's "Back to menu" item

    /** Leaves as a user does (Back from a text screen, then "Back to menu"): the module flags are static. */
    @After
    public void backToMenu() {
        if (!(Emulator.current(midlet) instanceof MathCanvas)) {
            Emulator.key(midlet, Emulator.SOFT_RIGHT);
            Emulator.waitFor(midlet, MathCanvas.class);
        }
        menu(back);
        Emulator.waitFor(midlet, Session.class);
        Emulator.stop(midlet);
    }

    /** Job 19: '#' types '-', '*' '.', Del deletes, Fire ends an edit; a cell that is not a number stays in edit and is left out. */
    @Test
    public void job19TableEntry() {
        open(6);
        type("#2*5FD127CFD3#F");
        assertEquals("\t-2.5\f", AppData.varNames[1]);
        assertEquals("\t12\f", AppData.varNames[3]);
        assertEquals("\t3-\f", AppData.varNames[5]);
        assertTrue("Fire does not end the edit of a non-number", AppData.active);
        menu(0);
        assertEquals("\tMean = 4.75\f", shown());
    }

    /** Job 20: Mean of 1, 2, 3, 4 is 2.5. */
    @Test
    public void job20Mean() {
        open(6);
        type("1FD2FD3FD4F");
        menu(0);
        assertEquals("\tMean = 2.5\f", shown());
    }

    /** Jobs 20-22: unregistered, RMS ... correlation and the Gaussian chart (items 1-7) show the demo message. */
    @Test
    public void job20to22OtherStatisticsShowDemoMessage() {
        open(6);
        type("1FD2FR3FD4F");
        for (int item = 1; item <= 7; item++) {
            menu(item);
            assertEquals("item " + item, DemoMode.getDemoMessage(), shown());
            Emulator.key(midlet, Emulator.SOFT_RIGHT);
            Emulator.waitFor(midlet, MathCanvas.class);
        }
    }

    /** Job 20: one value gives "At least 2 points". */
    @Test
    public void job20TooFewValues() {
        open(6);
        type("5F");
        menu(0);
        assertEquals("\t" + AppData.twoPointsLabels[0] + "\f", shown());
    }

    /** Jobs 23-24: natural cubic spline through (0,0), (1,1), (2,4), (3,9) at x = 1.5 gives y1 = 2.2; a cell holding only "-" is left out like a blank one (its parse threw). */
    @Test
    public void job24InterpolateAt() throws Exception {
        MathCanvas canvas = open(7);
        type("0FR0FLD1FR1FLD2FR4FLD3FR9FLD#");
        menu(1);
        type("1*5F");
        assertEquals(1, ((Integer) field(canvas, "areaWidth")).intValue());
        assertEquals(2.2, ((double[]) field(canvas, "interpolated"))[0], 1e-9);
    }

    /** Job 24: x outside [xmin, xmax] skips the column; two points give "At least 3 points" (red title). */
    @Test
    public void job24OutOfRangeAndTooFewPoints() throws Exception {
        MathCanvas canvas = open(7);
        type("0FR0FLD1FR1FLD2FR4F");
        menu(1);
        type("5F");
        assertEquals(0, ((Integer) field(canvas, "areaWidth")).intValue());
        backToMenu();
        canvas = open(7);
        type("0FR0FLD1FR1F");
        menu(1);
        type("1F");
        assertEquals(AppData.threePointsLabels[0], field(canvas, "defaultTitle"));
        assertEquals(0, ((Integer) field(canvas, "areaWidth")).intValue());
        assertTrue("the message is drawn in red", Emulator.topRow(midlet, 0xFF0000) >= 0);
    }

    /** Jobs 25-26: Straight line, then Proceed, fits (0,1), (1,3), (2,5) as y = 1 + 2x; back on the table, left soft plots it; Back draws the table. */
    @Test
    public void job26StraightLineFitAndGraph() throws Exception {
        open(12);
        type("0FR1FLD1FR3FLD2FR5F");
        menu(1);
        menu(5);
        assertEquals("\ty=+1.0+2.0*x\f", shown());
        Emulator.key(midlet, Emulator.SOFT_RIGHT);
        MathCanvas canvas = (MathCanvas) Emulator.waitFor(midlet, MathCanvas.class);
        java.awt.image.BufferedImage table = Emulator.screen(midlet);
        Emulator.key(midlet, Emulator.SOFT_LEFT);
        Screen graph = (Screen) Emulator.waitFor(midlet, Screen.class);
        java.lang.reflect.Field ys = Screen.class.getDeclaredField("ys");
        ys.setAccessible(true);
        double[] y = (double[]) ys.get(graph);
        assertEquals(1.0, y[0], 1e-9);                    // f(0)
        assertEquals(5.0, y[y.length - 1], 1e-9);         // f(2)
        Emulator.key(midlet, Emulator.SOFT_RIGHT);
        Emulator.waitFor(midlet, MathCanvas.class);
        Emulator.settle(midlet);
        assertEquals("table rows after the graph", 0, changed(table, Emulator.screen(midlet), canvas));
    }

    /** Job 25: unregistered, MultiLinear, Polynomial and NonLinear fitting show the demo message. */
    @Test
    public void job25OtherModelsShowDemoMessage() {
        open(12);
        for (int item = 2; item <= 4; item++) {
            menu(item);
            assertEquals("item " + item, DemoMode.getDemoMessage(), shown());
            Emulator.key(midlet, Emulator.SOFT_RIGHT);
            Emulator.waitFor(midlet, MathCanvas.class);
        }
    }

    /** Job 26: a straight line through one point gives "At least 2 points". */
    @Test
    public void job26TooFewPoints() throws Exception {
        MathCanvas canvas = open(12);
        type("0FR1F");
        menu(1);
        menu(5);
        assertEquals(AppData.twoPointsLabels[0], field(canvas, "buffer"));
    }

    /** Jobs 20 and 24: Back from a result (Statistics' Mean, Interpolation's y1) draws the table page again, as before the result. */
    @Test
    public void backFromResultDrawsTable() {
        MathCanvas canvas = open(6);
        type("1FD2F");
        java.awt.image.BufferedImage table = Emulator.screen(midlet);
        menu(0);
        shown();
        Emulator.key(midlet, Emulator.SOFT_RIGHT);
        Emulator.waitFor(midlet, MathCanvas.class);
        assertEquals("Statistics rows", 0, changed(table, Emulator.screen(midlet), canvas));
        backToMenu();
        canvas = open(7);
        type("0FR1FLD1FR2FLD2FR3F");
        table = Emulator.screen(midlet);
        menu(1);
        type("1F");
        Emulator.key(midlet, Emulator.SOFT_RIGHT);
        assertEquals("Interpolation rows", 0, changed(table, Emulator.screen(midlet), canvas));
    }

    /** Job 19: Down past the page scrolls it a row and Up back to the top draws each row once, as Back from the menu draws it; digits are taken after. */
    @Test
    public void tableScrollsPastThePage() {
        MathCanvas canvas = open(6);
        type("1FD2FD3FD4FD5FD6FD7FD8FD9FD1FD2FD3FD4FD5FU");   // Up: Back's redraw leaves a focus on the last row without its bottom edge
        assertEquals("scrolled page", 0, changed(Emulator.screen(midlet), backFromMenu(), canvas));
        type("UUUUUUUUUUUU");
        assertEquals("page at the top", 0, changed(Emulator.screen(midlet), backFromMenu(), canvas));
        type("C7F");
        menu(0);
        assertEquals("\tMean = " + 66 / 14.0 + "\f", shown());
    }

    /** Job 41: Interpolation -> Open file lists c/ and e/, enters e/data and fills the table from a text file. */
    @Test
    public void job41OpenFileFillsTable() {
        File dir = new File("target/emu-fs/e/data");
        dir.mkdirs();
        write(new File(dir, "pts.txt"), "0 0\r\n1 1\r\n2 4");   // the last line without a line break
        open(7);
        menu(0);
        Emulator.waitFor(midlet, FileBrowserCanvas.class);
        Emulator.keys(midlet, new int[] {Emulator.DOWN, Emulator.FIRE});              // c/, e/ -> e/
        int row = 1 + Arrays.asList(new File("target/emu-fs/e").list()).indexOf("data");   // ".." first
        for (int i = 0; i < row; i++) {
            Emulator.key(midlet, Emulator.DOWN);
        }
        Emulator.keys(midlet, new int[] {Emulator.FIRE, Emulator.DOWN, Emulator.FIRE});   // data/ -> pts.txt
        Emulator.waitFor(midlet, MathCanvas.class);
        String[] cells = {"\t0\f", "\t0\f", "\t1\f", "\t1\f", "\t2\f", "\t4\f"};
        int[] at = {1, 2, 6, 7, 11, 12};
        for (int i = 0; i < at.length; i++) {
            assertEquals("cell " + at[i], cells[i], AppData.varNames[at[i]]);
        }
    }

    /** Starts the program and opens main-menu item (6 Statistics, 7 Interpolation, 12 Regression). */
    private MathCanvas open(int item) {
        midlet = Emulator.startAtMenu();
        AppData.xStart = Slider.selectedIndex - (Slider.pageIndex << 1);
        for (int i = 0; i < 30 && Slider.selectedIndex != item; i++) {
            Emulator.key(midlet, Slider.selectedIndex < item ? Emulator.RIGHT : Emulator.LEFT);
        }
        Emulator.key(midlet, Emulator.FIRE);
        back = item == 6 ? 8 : item == 7 ? 2 : 6;
        return (MathCanvas) Emulator.waitFor(midlet, MathCanvas.class);
    }

    /** Opens the module menu and goes Back: the screen that Back draws. */
    private java.awt.image.BufferedImage backFromMenu() {
        Emulator.key(midlet, Emulator.SOFT_LEFT);
        Emulator.key(midlet, Emulator.SOFT_RIGHT);
        return Emulator.screen(midlet);
    }

    /** Left soft opens the module menu; Down n times, Fire. */
    private void menu(int n) {
        Emulator.key(midlet, Emulator.SOFT_LEFT);
        for (int i = 0; i < n; i++) {
            Emulator.key(midlet, Emulator.DOWN);
        }
        Emulator.key(midlet, Emulator.FIRE);
    }

    private void type(String keys) {
        for (int i = 0; i < keys.length(); i++) {
            char c = keys.charAt(i);
            int code = c == 'F' ? Emulator.FIRE : c == 'D' ? Emulator.DOWN : c == 'U' ? Emulator.UP
                : c == 'R' ? Emulator.RIGHT : c == 'L' ? Emulator.LEFT : c == 'C' ? Emulator.CLEAR : c;
            Emulator.key(midlet, code);
        }
    }

    /** The text of the result screen (a ScrollingTextCanvas shows AppData.outputChars up to '\f'). */
    private String shown() {
        Emulator.waitFor(midlet, ScrollingTextCanvas.class);
        int end = 0;
        while (AppData.outputChars[end] != '\f') {
            end++;
        }
        return new String(AppData.outputChars, 0, end + 1);
    }

    /**
     * Pixels that differ from the table's first row down (above it, Statistics' header reads "Data" once drawn again),
     * more than a digit's soft edge drawn once or twice does.
     */
    private static int changed(java.awt.image.BufferedImage a, java.awt.image.BufferedImage b, MathCanvas canvas) {
        int count = 0;
        for (int y = ((Integer) Emulator.field(canvas, "gridTop")).intValue(); y < a.getHeight(); y++) {
            for (int x = 0; x < a.getWidth(); x++) {
                int p = a.getRGB(x, y);
                int q = b.getRGB(x, y);
                if (Math.abs((p & 0xFF) - (q & 0xFF)) + Math.abs((p >> 8 & 0xFF) - (q >> 8 & 0xFF))
                        + Math.abs((p >> 16 & 0xFF) - (q >> 16 & 0xFF)) > 300) {
                    count++;
                }
            }
        }
        return count;
    }

    private static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field f = MathCanvas.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private static void write(File file, String text) {
        try {
            FileOutputStream out = new FileOutputStream(file);
            out.write(text.getBytes("ISO-8859-1"));
            out.close();
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }
}
