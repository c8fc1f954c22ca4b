package SeldeNor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Job 12 of shared/JOBS.md (unit conversion), unregistered: the calculator's left soft key opens
 * the conversion list (Session.drawTable), Down picks a row, Enter asks for the value
 * (drawConversion), Enter converts it and draws the result in blue.
 */
public class ConversionTest {

    private TextInputMIDlet midlet;

    @Before
    public void openConversionList() {
        Session.awaitingValue = false;  // the host keeps statics between starts: a new process starts false
        midlet = Emulator.startAtMenu();
        Emulator.key(midlet, Emulator.FIRE);           // icon 0: Calculator
        Emulator.waitUntil(midlet, new Emulator.Condition() {
            public boolean holds() {
                return AppData.calculatorMode;
            }
        }, "calculator drawn");
        Emulator.key(midlet, Emulator.SOFT_LEFT);
        assertTrue(text().startsWith("\telectron volts (ev) to wavelength in nm\r"));
        Emulator.keys(midlet, new int[] {Emulator.DOWN, Emulator.DOWN, Emulator.DOWN, Emulator.DOWN});
        Emulator.key(midlet, Emulator.FIRE);           // row 5: Calories to Joules
        assertTrue("prompt step", Session.awaitingValue);
        assertEquals(4, Session.paintStep);
    }

    @After
    public void exitProgram() {
        Emulator.stop(midlet);
    }

    /** Job 12: 2 calories are 2 * 4.1868 = 8.3736 joules, drawn in blue. */
    @Test
    public void job12ConvertsTypedValue() {
        assertFalse(hasBlue());
        Emulator.keys(midlet, new int[] {'2', Emulator.FIRE});
        assertEquals(8.3736, Session.scale2, 1e-12);
        assertTrue("result drawn blue", hasBlue());
    }

    /** Job 12 error path: "." is no number; nothing is drawn, and the corrected value converts. */
    @Test
    public void job12NotANumberIsIgnored() {
        Emulator.keys(midlet, new int[] {Emulator.STAR, Emulator.FIRE});
        assertEquals(".", text().substring(1));
        assertFalse(hasBlue());
        Emulator.keys(midlet, new int[] {Emulator.CLEAR, '1', '0', Emulator.FIRE});
        assertEquals(41.868, Session.scale2, 1e-12);
    }

    /**
     * Job 12: on a second visit, Down and Up move the yellow highlight over the whole drawn list
     * (nine rows with text), and Fire converts the highlighted row.
     */
    @Test
    public void downAndUpMoveTheHighlightThatFireConverts() {
        Emulator.keys(midlet, new int[] {Emulator.SOFT_RIGHT, Emulator.FIRE, Emulator.SOFT_LEFT});
        Emulator.keys(midlet, new int[] {Emulator.DOWN, Emulator.DOWN, Emulator.DOWN, Emulator.UP});
        BufferedImage screen = Emulator.screen(midlet);
        for (int row = 0; row < 9; row++) {
            int y = AppData.topY + row * (Session.font.getHeight() + AppData.lineSpacing) + 2;
            boolean yellow = false, black = false;
            for (int x = 0; x < screen.getWidth(); x++) {
                yellow |= (screen.getRGB(x, y) & 0xFFFFFF) == 0xF0F000;
                black |= (screen.getRGB(x, y + 4) & 0xFFFFFF) == 0;
            }
            assertEquals("row " + row + " highlighted", row == 2, yellow);
            assertTrue("row " + row + " drawn", black);
        }
        Emulator.key(midlet, Emulator.FIRE);
        assertEquals(2, Session.paintStep);
    }

    /** Job 12 in Portuguese: the miles-to-kilometres prompt is drawn (its kilometre labels stopped at Spanish, so it threw). */
    @Test
    public void job12MilesToKilometresInPortuguese() {
        Session.selectedIndex = 5;                     // Options -> Language -> Portugu\u00eas (job 6)
        try {
            openRow(37);                               // row 38: miles to kilometers
        } finally {
            Session.selectedIndex = 0;
        }
    }

    /** Job 12 in Italian: rows 34 and 35 name feet to metres and metres to feet, as their prompts convert. */
    @Test
    public void job12FeetAndMetresRowsInItalian() {
        Session.selectedIndex = 3;                     // Options -> Language -> Italiano (job 6)
        try {
            Emulator.keys(midlet, new int[] {Emulator.SOFT_RIGHT, Emulator.FIRE, Emulator.SOFT_LEFT});
            assertTrue(text().indexOf("\rpiedi ai metri\rmetri ai piedi\r") > 0);
        } finally {
            Session.selectedIndex = 0;
        }
    }

    /** Job 12, row 31: 4046856 square metres are 1000 acres. */
    @Test
    public void job12SquareMetresToAcres() {
        openRow(30);
        Emulator.keys(midlet, new int[] {'4', '0', '4', '6', '8', '5', '6', Emulator.FIRE});
        assertEquals(1000.0, Session.scale2, 1e-6);
    }

    /**
     * Job 12, rows 17 and 18 ("Bar to Torr", "Torr to Bar"): the prompt's unit labels are drawn
     * as those of the rows with the same units, "Bar:" as in row 16 and "to Torr:" as in row 22,
     * "to Bar:" as in row 19.
     */
    @Test
    public void job12TorrAndBarPromptsMatchTheList() {
        int[][] barToTorr = openRow(16);
        int[][] torrToBar = openRow(17);
        assertTrue("Bar:", Arrays.equals(openRow(15)[0], barToTorr[0]));
        assertTrue("to Torr:", Arrays.equals(openRow(21)[1], barToTorr[1]));
        assertTrue("to Bar:", Arrays.equals(openRow(18)[1], torrToBar[1]));
    }

    /**
     * Goes back to the list, opens the conversion on list index row and returns the pixels of the
     * prompt's two label rows: the unit converted from and the unit converted to.
     */
    private int[][] openRow(int row) {
        Emulator.keys(midlet, new int[] {Emulator.SOFT_RIGHT, Emulator.FIRE, Emulator.SOFT_LEFT});
        for (int i = 0; i < row; i++) {
            Emulator.key(midlet, Emulator.DOWN);
        }
        Emulator.key(midlet, Emulator.FIRE);
        assertEquals(row, Session.paintStep);
        BufferedImage screen = Emulator.screen(midlet);
        int pitch = Session.font.getHeight() + AppData.lineSpacing;  // paintMessage left topY on the body row
        int width = screen.getWidth();
        return new int[][] {
            screen.getRGB(0, AppData.topY - pitch, width, pitch, null, 0, width),
            screen.getRGB(0, AppData.topY + pitch, width, pitch, null, 0, width)};
    }

    /** The text buffer up to its '\f'. */
    private static String text() {
        int end = 0;
        while (AppData.outputChars[end] != '\f') {
            end++;
        }
        return new String(AppData.outputChars, 0, end);
    }

    private boolean hasBlue() {
        BufferedImage screen = Emulator.screen(midlet);
        for (int y = 0; y < screen.getHeight(); y++) {
            for (int x = 0; x < screen.getWidth(); x++) {
                if ((screen.getRGB(x, y) & 0xFFFFFF) == 0x0000FF) {
                    return true;
                }
            }
        }
        return false;
    }
}
