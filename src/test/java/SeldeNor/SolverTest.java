package SeldeNor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Jobs 16-18 of shared/JOBS.md (integral, function solver, equation solver), driven from the main
 * menu as a user does in the unregistered form: digits with the phone keys, '*' for '.', '#' for
 * '-', the rest with the on-screen keypad (arrows move its highlight, Fire presses it).
 */
public class SolverTest {

    private TextInputMIDlet midlet;

    @Before
    public void startAtMainMenu() {
        midlet = Emulator.startAtMenu();
    }

    @After
    public void exitProgram() {
        // Back to the main menu as a user leaves a tool: showHome clears the tool's mode flags,
        // which are static and would outlive this MIDlet into the next test.
        if (Emulator.isRunning(midlet) && Emulator.current(midlet) instanceof ScrollingTextCanvas) {
            Emulator.key(midlet, Emulator.SOFT_RIGHT);
            Emulator.waitFor(midlet, Session.class);
        }
        if (Emulator.isRunning(midlet)) {
            Emulator.key(midlet, Emulator.SOFT_RIGHT);
        }
        Emulator.stop(midlet);
    }

    /** Job 16: x1=0, x2=1, f(x)=x+1 gives Int=1.5 (Simpson program run by the interpreter). */
    @Test
    public void job16IntegralOfXPlusOne() {
        open(2);                                                               // Integral
        form("0", "1", "x+1");
        form("", "", "");                                                      // and a second run
        assertEquals("Int=1.5", result());
        // The form is drawn again: each label and each typed row in its own box, the result line
        // (blue) above them, no wait box.
        java.awt.image.BufferedImage screen = Emulator.screen(midlet);
        for (int row = 0; row < 3; row++) {
            assertTrue("label " + row, Emulator.ink(screen, 0, AppData.valueX, row, 0) > 0);
            assertTrue("row " + row + " in its box", Emulator.ink(screen, AppData.valueX, screen.getWidth(), row, 0) > 0);
        }
        assertTrue("result line", Emulator.ink(screen, 0, screen.getWidth(), -1, 0x0000FF) > 0);
        assertTrue("no wait box", (screen.getRGB(2, screen.getHeight() / 2) & 0xFFFFFF) != 0xF0F000);
    }

    /** Job 16: a bound that is not a number draws the red error label and runs nothing. */
    @Test
    public void job16BadBoundShowsError() {
        open(2);
        type("*");                                                             // x1 = "."
        Emulator.pad(midlet, "Down");
        type("1");
        Emulator.pad(midlet, "Down");
        type("x");
        Emulator.pad(midlet, "Enter");
        assertTrue(Session.errorFlag);
        assertFalse(Session.isCalculated);
        assertTrue("red error label", Emulator.topRow(midlet, 0xff0000) >= 0);
    }

    /** Job 16: the wait box's Cancel (right soft key) stops the run. */
    @Test
    public void job16CancelStopsRun() {
        open(2);
        type("0");
        Emulator.pad(midlet, "Down");
        type("1");
        Emulator.pad(midlet, "Down");
        type("x");
        while (AppData.yStart != 29) {                                           // highlight Enter
            Emulator.key(midlet, AppData.yStart < 25 ? Emulator.DOWN : Emulator.RIGHT);
        }
        final Session session = (Session) Emulator.current(midlet);
        final Display display = Display.getDisplay(midlet);
        final boolean[] cancelled = {false};
        // Cancel is pressed on the event thread as soon as the run has started.
        display.callSerially(new Runnable() {
            public void run() {
                if (Session.isCalculated) {
                    session.keyPressed(Emulator.SOFT_RIGHT);
                    cancelled[0] = true;
                } else {
                    display.callSerially(this);
                }
            }
        });
        Emulator.key(midlet, Emulator.FIRE);
        Emulator.waitUntil(midlet, new Emulator.Condition() {
            public boolean holds() {
                return cancelled[0] && Session.thread == null && !Session.isCalculated;
            }
        }, "run cancelled");
        assertFalse(result().startsWith("Int="));
    }

    /** Job 17: x1=0, x2=3, f(x)=x-2 gives the root x=2 by bisection. */
    @Test
    public void job17FunctionSolverFindsRoot() {
        open(3);                                                               // Function solver
        form("0", "3", "x-2");
        String line = result();
        assertTrue(line, line.startsWith("x="));
        assertEquals(2.0, Double.parseDouble(line.substring(2)), 1e-6);
    }

    /** Job 17: f(x)=x+1 has no sign change on [0, 3]: the run leaves "x:=" empty, "no solution". */
    @Test
    public void job17NoSolution() {
        open(3);
        form("0", "3", "x+1");
        assertEquals("x=", result());
        assertTrue("drawInputLine shows the no-solution label", Session.trailingBreak);
    }

    /** Job 18: order 2 with a0=1, a1=-3, a2=2 (x^2-3x+2) lists the roots 2 and 1. */
    @Test
    public void job18EquationSolverRealRoots() {
        assertEquals("\tx0 = 2.0 + j0.0\rx1 = 1.0 + j0.0\r", equation(new String[] {"1", "#3", "2"}));
        Emulator.key(midlet, Emulator.SOFT_RIGHT);                             // one Back: the main menu
        Emulator.waitFor(midlet, Session.class);
        Emulator.key(midlet, Emulator.RIGHT);
        assertEquals(5, Slider.selectedIndex);
    }

    /** Job 18: x^2+1 gives the complex roots i and -i. */
    @Test
    public void job18EquationSolverComplexRoots() {
        String roots = equation(new String[] {"1", "0", "1"});
        assertTrue(roots, roots.indexOf("0.0 + j1.0") > 0 && roots.indexOf("0.0 - j1.0") > 0);
    }

    /** Job 18: a coefficient that is not a number shows the error label instead of roots. */
    @Test
    public void job18BadCoefficientShowsError() {
        open(4);
        type("1");
        Emulator.keys(midlet, new int[] {Emulator.FIRE, '1', Emulator.DOWN, '*', Emulator.FIRE});
        assertTrue(Session.errorFlag);
        assertTrue(Emulator.current(midlet) instanceof Session);
        assertTrue("red error label", Emulator.topRow(midlet, 0xff0000) >= 0);
    }

    /** Job 18: the editor's polynomial and its first box sit at the same height at every opening. */
    @Test
    public void job18EditorRowsStayPut() {
        String first = null;
        for (int i = 0; i < 3; i++) {
            if (i > 0) {
                Emulator.key(midlet, Emulator.SOFT_RIGHT);                     // Back to the main menu
            }
            open(4);
            type("2");
            Emulator.key(midlet, Emulator.FIRE);
            String rows = Emulator.topRow(midlet, 0x000000) + "," + Emulator.topRow(midlet, 0xf0f000); // polynomial, a0 box
            first = first == null ? rows : first;
            assertEquals("opening " + (i + 1), first, rows);
        }
    }

    /** Moves the main-menu highlight to icon item (Left/Right step one icon) and opens it with Fire. */
    private void open(int item) {
        for (int n = 0; n < 15 && Slider.selectedIndex != item; n++) {
            Emulator.key(midlet, Slider.selectedIndex < item ? Emulator.RIGHT : Emulator.LEFT);
        }
        assertEquals(item, Slider.selectedIndex);
        Emulator.key(midlet, Emulator.FIRE);
    }

    /** Menu 4: types the order and the rows, Fire solves; returns the text of the root list. */
    private String equation(String[] rows) {
        open(4);                                                               // Equation solver
        type(Integer.toString(rows.length - 1));
        Emulator.key(midlet, Emulator.FIRE);
        for (int i = 0; i < rows.length; i++) {
            if (i > 0) {
                Emulator.key(midlet, Emulator.DOWN);
            }
            type(rows[i]);
        }
        Emulator.key(midlet, Emulator.FIRE);
        Emulator.waitFor(midlet, ScrollingTextCanvas.class);
        String text = new String(AppData.outputChars);
        return text.substring(0, text.indexOf('\f'));
    }

    /** Fills the x1, x2, f(x) form, presses Enter and waits until the run has ended. */
    private void form(String x1, String x2, String f) {
        type(x1);
        Emulator.pad(midlet, "Down");
        type(x2);
        Emulator.pad(midlet, "Down");
        type(f);
        Emulator.pad(midlet, "Enter");
        Emulator.waitUntil(midlet, new Emulator.Condition() {
            public boolean holds() {
                // highlight: the run's last line is done, the next paint shows the result.
                return Session.thread == null && !Session.isCalculated && !Session.highlight;
            }
        }, "run ends");
    }

    /** The result line drawn at the top (Session.lineBuffer up to its '\n'). */
    private static String result() {
        String line = new String(Session.lineBuffer);
        return line.substring(0, line.indexOf('\n'));
    }

    /** Digits, '*' and '#' with the phone keys, anything else with the keypad. */
    private void type(String s) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c >= '0' && c <= '9' || c == '*' || c == '#') {
                Emulator.key(midlet, c);
            } else {
                Emulator.pad(midlet, String.valueOf(c));
            }
        }
    }
}
