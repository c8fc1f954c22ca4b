package SeldeNor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Jobs 8-11 of shared/JOBS.md (the calculator, menu item 0), unregistered, driven with the phone
 * keys and the on-screen keypad (arrows move its highlight, Fire presses the key).
 */
public class CalculatorTest {

    private TextInputMIDlet midlet;

    @Before
    public void openCalculator() {
        midlet = Emulator.startAtMenu();
        Emulator.key(midlet, Emulator.FIRE);           // icon 0: Calculator
        Emulator.waitUntil(midlet, new Emulator.Condition() {
            public boolean holds() {
                return AppData.calculatorMode;
            }
        }, "calculator drawn");
    }

    @After
    public void exitProgram() {
        Emulator.stop(midlet);
    }

    /** Job 8: keypad and phone keys (# gives '-', * gives '.') type a line; Enter shows its value in blue. */
    @Test
    public void job8EvaluatesTypedExpression() {
        assertEquals("5.0", enter(new String[] {"2", "+", "3"}));
        assertTrue("result drawn blue", resultRowHas(0x0000FF));
        assertEquals("0.0", enter(new String[] {"Cls", "sin()", "Left", "0", "Right", "+", "ln()", "Left", "1", "Right"}));
        type(new String[] {"Cls", "7"});
        Emulator.keys(midlet, new int[] {Emulator.POUND, '2', Emulator.STAR, '5'});
        assertEquals("7-2.5", line());
        assertEquals("4.5", enter(new String[0]));
    }

    /** Job 8 demo gate: sqrt() (key 9) is disabled for an unregistered user and inserts nothing. */
    @Test
    public void job8DemoDisabledKeyIsRefused() {
        type(new String[] {"1", "6"});
        press(9);
        assertEquals("16", line());
    }

    /** Job 8 errors: a syntax error, and ln(-1) (not a number), show the interpreter's message in red. */
    @Test
    public void job8SyntaxErrorShownInRed() {
        enter(new String[] {"2", "+"});
        assertTrue(Session.errorFlag);
        assertEquals(AppData.syntaxErrorLabels[Session.selectedIndex], Session.inputLine);
        assertTrue("error drawn red", resultRowHas(0xFF0000));
        enter(new String[] {"Cls", "ln()", "Left", "-", "1", "Right"});
        assertEquals(AppData.notNumberErrors[Session.selectedIndex], Session.inputLine);
    }

    /** Job 9: each result is kept as ans and reused by a later line. */
    @Test
    public void job9AnsIsKeptAndReused() {
        enter(new String[] {"2", "+", "3"});
        assertEquals("5.0", enter(new String[] {"Cls", "ans"}));
        assertEquals("6.0", enter(new String[] {"Cls", "ans", "+", "1"}));
        assertEquals("\tans=6.0\r", history());
    }

    /** Job 10: R/D switches sin to degrees and back to radians. */
    @Test
    public void job10AngleUnitKey() {
        assertEquals(0.5, Double.parseDouble(enter(new String[] {"R/D", "sin()", "Left", "3", "0", "Right"})), 1e-12);
        assertEquals(Math.sin(30), Double.parseDouble(enter(new String[] {"R/D"})), 1e-12);
        assertFalse(Session.isDegree);
    }

    /** Job 11: Left, Del (keypad and the Clear key), Right, Up edit the line; Cls empties it. */
    @Test
    public void job11EditKeys() {
        type(new String[] {"1", "2", "3", "Left", "Del", "Right"});
        assertEquals("13", line());
        Emulator.key(midlet, Emulator.CLEAR);
        type(new String[] {"5"});
        assertEquals("15", line());
        type(new String[] {"Up", "2"});                // Up on the only row: caret to its start
        assertEquals("215", line());
        type(new String[] {"Cls"});
        assertEquals("", line());
    }

    /** Presses keys (digits on the phone keys, other labels on the keypad), then Enter; returns the result. */
    private String enter(String[] keys) {
        type(keys);
        press(indexOf("Enter"));
        return Session.unitText;
    }

    private void type(String[] keys) {
        for (int i = 0; i < keys.length; i++) {
            if (Character.isDigit(keys[i].charAt(0))) {
                Emulator.key(midlet, keys[i].charAt(0));
            } else {
                press(indexOf(keys[i]));
            }
        }
    }

    private static int indexOf(String label) {
        for (int i = 0; i < AppData.calculatorKeys.length; i++) {
            if (AppData.calculatorKeys[i].equals(label)) {
                return i;
            }
        }
        throw new AssertionError("no key " + label);
    }

    /** Moves the keypad highlight to key index (Up/Down a row of 5, Left/Right a key) and presses Fire. */
    private void press(int index) {
        while (AppData.yStart / 5 != index / 5) {
            Emulator.key(midlet, AppData.yStart < index ? Emulator.DOWN : Emulator.UP);
        }
        while (AppData.yStart != index) {
            Emulator.key(midlet, AppData.yStart < index ? Emulator.RIGHT : Emulator.LEFT);
        }
        Emulator.key(midlet, Emulator.FIRE);
    }

    /** The input line: outputChars from index 1 to the '\f'. */
    private static String line() {
        StringBuffer b = new StringBuffer();
        for (int i = 1; AppData.outputChars[i] != '\f'; i++) {
            b.append(AppData.outputChars[i]);
        }
        return b.toString();
    }

    private static String history() {
        StringBuffer b = new StringBuffer();
        for (int i = 0; Session.historyA[i] != '\f'; i++) {
            b.append(Session.historyA[i]);
        }
        return b.toString();
    }

    /** True if a pixel of colour rgb is on the result row (y = Session.maxDigits, one font high). */
    private boolean resultRowHas(int rgb) {
        BufferedImage screen = Emulator.screen(midlet);
        for (int y = Session.maxDigits; y < Session.maxDigits + Session.font.getHeight(); y++) {
            for (int x = 0; x < screen.getWidth(); x++) {
                if ((screen.getRGB(x, y) & 0xFFFFFF) == rgb) {
                    return true;
                }
            }
        }
        return false;
    }
}
