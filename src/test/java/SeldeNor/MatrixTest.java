package SeldeNor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Jobs 27-31 of shared/JOBS.md (Matrix, main menu item 10), unregistered: the left soft key opens the
 * matrix menu (Set A, Set B, A*B, 1/A, |A|, B/A, Back); in the grid a digit types into the focused cell,
 * Fire ends the cell's edit and the arrows move the focus. Example: A = [[2,1],[1,3]], B = [[3],[5]].
 */
public class MatrixTest {

    private static final int SET_A = 0, SET_B = 1, PRODUCT = 2, INVERSE = 3, DETERMINANT = 4, SOLVE = 5;

    private TextInputMIDlet midlet;

    @Before
    public void openMatrix() {
        AppData.xStart = 0;   // as StartTest: statics outlive a restart in one JVM; the cursor cell starts at 0
        midlet = Emulator.startAtMenu();
        for (int i = 0; i < 5; i++) {
            Emulator.key(midlet, Emulator.DOWN);          // two icons a row: icon 10
        }
        assertEquals(10, Slider.selectedIndex);
        Emulator.key(midlet, Emulator.FIRE);
        Emulator.waitFor(midlet, MathCanvas.class);
    }

    @After
    public void exitProgram() {
        Emulator.stop(midlet);
    }

    /** Jobs 27 and 28: Set A and Set B fill the grid editor; A*B shows the product in the grid. */
    @Test
    public void job27And28ProductOfEnteredMatrices() {
        enter("2F R1F D L1F R3F", "3F D5F");
        assertEquals(3.0, AppData.valueStack[22], 0);     // A[1][1] (row * 20 + column + 1), read at Set B
        choose(PRODUCT);
        assertEquals(5.0, AppData.pointY[21], 0);          // B[1][0], read at the next menu choice
        assertEquals(11.0, cell(0, 0), 0);
        assertEquals(18.0, cell(1, 0), 0);
    }

    /** Job 29: "Inverse of A" shows A^-1 in the grid. */
    @Test
    public void job29InverseOfA() {
        enter("2F R1F D L1F R3F", "3F D5F");
        choose(INVERSE);
        assertEquals(0.6, cell(0, 0), 1e-12);
        assertEquals(-0.2, cell(0, 1), 1e-12);
        assertEquals(-0.2, cell(1, 0), 1e-12);
        assertEquals(0.4, cell(1, 1), 1e-12);
    }

    /** Job 30: "Determinant of A" shows det=5.0 on a result page; Back returns to the grid. */
    @Test
    public void job30DeterminantOfA() throws Exception {
        enter("2F R1F D L1F R3F", "3F D5F");
        choose(DETERMINANT);
        MathCanvas canvas = (MathCanvas) Emulator.current(midlet);
        java.lang.reflect.Field hint = MathCanvas.class.getDeclaredField("hintText");
        hint.setAccessible(true);
        assertEquals("det=5.0", hint.get(canvas));
        assertTrue("drawn in blue", Emulator.topRow(midlet, 0x0000FF) >= 0);
        Emulator.key(midlet, Emulator.SOFT_RIGHT);
        choose(PRODUCT);                                   // the grid and menu still work after the check
        assertEquals(11.0, cell(0, 0), 0);
    }

    /** Job 31: B/A solves A X = B: X = [[0.8],[1.4]]. */
    @Test
    public void job31SolveAXEqualsB() {
        enter("2F R1F D L1F R3F", "3F D5F");
        choose(SOLVE);
        assertEquals(0.8, cell(0, 0), 1e-12);
        assertEquals(1.4, cell(1, 0), 1e-12);
        assertTrue(Double.isNaN(cell(0, 1)));
    }

    /** Right at the grid's right edge scrolls it to a third column: A = [[2,1,1],[1,3,2],[1,0,1]], B = [1,2,3]. */
    @Test
    public void job27ThirdColumnOf3x3() {
        enter("2F R1F R R1F D2F L3F L L1F D1F R0F R R1F", "1F D2F D3F");   // R or L at an edge only scrolls
        choose(PRODUCT);
        assertEquals(7.0, cell(0, 0), 0);
        assertEquals(13.0, cell(1, 0), 0);
        assertEquals(4.0, cell(2, 0), 0);
        choose(DETERMINANT);
        assertEquals("det=4.0", Emulator.field(Emulator.current(midlet), "hintText"));
        Emulator.key(midlet, Emulator.SOFT_RIGHT);
        choose(SOLVE);
        assertEquals(3.5, cell(2, 0), 1e-12);
    }

    /** Job 27: Back from the matrix menu keeps the typed cell, and the grid takes digits again. */
    @Test
    public void backFromMenuKeepsTheGrid() {
        choose(SET_A);
        type("1F");
        Emulator.key(midlet, Emulator.SOFT_LEFT);
        Emulator.key(midlet, Emulator.SOFT_RIGHT);
        type("R2F D L3F R4F");
        choose(DETERMINANT);
        assertEquals("det=-2.0", Emulator.field(Emulator.current(midlet), "hintText"));
    }

    /** Errors: A not square, B of the wrong size and a singular A show the code's messages in red. */
    @Test
    public void matrixErrorsShowTheCodesMessages() {
        enter("1F R2F", "1F");                            // A = [1 2]
        choose(PRODUCT);
        assertMessage(AppData.matrixAIsLabels, AppData.notSquareLabels);

        enter("1F R2F D L2F R4F", "1F D2F D3F");          // singular A, B with 3 rows
        choose(PRODUCT);
        assertMessage(AppData.matrixBErrors, AppData.notSquareErrors);
        choose(INVERSE);
        assertMessage(AppData.matrixAIsLabels, AppData.noSolutionTexts);
    }

    /** Set A, then Set B, each typed into a fresh grid (F = Fire, R/L/D = arrows, blanks ignored). */
    private void enter(String a, String b) {
        choose(SET_A);
        type(a);
        choose(SET_B);
        type(b);
    }

    private void type(String keys) {
        for (int i = 0; i < keys.length(); i++) {
            char c = keys.charAt(i);
            if (c != ' ') {
                Emulator.key(midlet, c == 'F' ? Emulator.FIRE : c == 'R' ? Emulator.RIGHT
                    : c == 'L' ? Emulator.LEFT : c == 'D' ? Emulator.DOWN : c);
            }
        }
    }

    /** Left soft opens the matrix menu on its first row; Down to row, Fire. */
    private void choose(int row) {
        Emulator.key(midlet, Emulator.SOFT_LEFT);
        for (int i = 0; i < row; i++) {
            Emulator.key(midlet, Emulator.DOWN);
        }
        assertEquals(row, AppData.checksum);
        Emulator.key(midlet, Emulator.FIRE);
    }

    /** The number the grid shows in (row, column): its cell text, NaN when blank. */
    private static double cell(int row, int column) {
        String text = AppData.varNames[row * 20 + column + 1];
        return text.length() == 2 ? Double.NaN : Double.parseDouble(text.substring(1, text.length() - 1));
    }

    /** A red text page led by the two lines first and second; Back returns to the matrix canvas. */
    private void assertMessage(String[] first, String[] second) {
        Emulator.waitFor(midlet, ScrollingTextCanvas.class);
        String expected = "\t" + first[Session.selectedIndex] + "\r" + second[Session.selectedIndex];
        assertEquals(expected, new String(AppData.outputChars, 0, expected.length()));
        assertTrue("drawn in red", Emulator.topRow(midlet, 0xFF0000) >= 0);
        Emulator.key(midlet, Emulator.SOFT_RIGHT);
        Emulator.waitFor(midlet, MathCanvas.class);
    }
}
