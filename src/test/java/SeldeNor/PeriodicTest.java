package SeldeNor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * Jobs 13-15 of shared/JOBS.md, unregistered: the periodic table (main menu item 1) and the molecular
 * weight of a formula (item 5), both a MathCanvas grid; results show in a ScrollingTextCanvas (outputChars).
 */
public class PeriodicTest {

    private static final int RIGHT = Emulator.RIGHT, LEFT = Emulator.LEFT, UP = Emulator.UP, DOWN = Emulator.DOWN;
    private static final int FIRE = Emulator.FIRE, BACK = Emulator.SOFT_RIGHT;

    private TextInputMIDlet midlet;

    @Before
    public void startAtMainMenu() {
        AppData.xStart = 0;
        midlet = Emulator.startAtMenu();
    }

    @After
    public void exitProgram() {
        Emulator.stop(midlet);
    }

    /** Job 13: the coloured grid opens on hydrogen's page; Right jumps to helium's page (noble gases green), Left back. */
    @Test
    public void job13GridMovesAndPages() {
        open(new int[] {RIGHT, FIRE});                               // item 1: Periodic Table
        assertTrue("alkali metals pink", has(Emulator.screen(midlet), 0xFFCCFF));
        assertFalse(has(Emulator.screen(midlet), 0x00FF00));
        Emulator.key(midlet, RIGHT);                                 // H -> He, the page of columns 16-18
        assertTrue("noble gases green", has(Emulator.screen(midlet), 0x00FF00));
        Emulator.key(midlet, LEFT);
        assertFalse("back on hydrogen's page", has(Emulator.screen(midlet), 0x00FF00));
        Emulator.key(midlet, BACK);
        Emulator.waitFor(midlet, Session.class);
    }

    /** Job 14: Fire on hydrogen shows its property sheet; Back returns to the grid, Back again to the menu. */
    @Test
    public void job14HydrogenPropertySheet() {
        open(new int[] {RIGHT, FIRE});
        Emulator.key(midlet, FIRE);
        Emulator.waitFor(midlet, ScrollingTextCanvas.class);
        String sheet = text();
        assertTrue(sheet, sheet.startsWith("\tName: Hydrogen\rAtomic Number1\rSymobol: H\r"));
        assertTrue(sheet, sheet.indexOf("(gr/mol): 1.008\rMelt at(K): 14.01\rBoils at(K): 20.28\r") > 0);
        assertTrue(sheet, sheet.indexOf("\rCrystal Structure: ") > 0);
        Emulator.key(midlet, BACK);
        assertEquals("Periodic table", Emulator.field(Emulator.waitFor(midlet, MathCanvas.class), "titleText"));
        Emulator.key(midlet, BACK);
        Emulator.waitFor(midlet, Session.class);
    }

    /** Job 14 demo gate: any element but hydrogen (here lithium) shows the demo message in red. */
    @Test
    public void job14LockedElementShowsDemoMessage() {
        open(new int[] {RIGHT, FIRE});
        Emulator.keys(midlet, new int[] {DOWN, FIRE});
        Emulator.waitFor(midlet, ScrollingTextCanvas.class);
        assertEquals(DemoMode.getDemoMessage(), text() + '\f');
        assertTrue("drawn red", has(Emulator.screen(midlet), 0xFF0000));
        Emulator.key(midlet, BACK);
        Emulator.waitFor(midlet, MathCanvas.class);
    }

    /** Job 15: Ca(OH)2 from grid symbols, '*' = '(', '#' = ')', digit keys, Clear; Fire shows about 74.09 g/mol. */
    @Test
    public void job15MolecularWeightOfFormula() {
        open(new int[] {RIGHT, DOWN, DOWN, FIRE});                   // item 5: Molecular Weight
        Emulator.keys(midlet, new int[] {DOWN, DOWN, DOWN, DOWN, RIGHT, FIRE, Emulator.STAR});          // Ca (
        Emulator.keys(midlet, new int[] {DOWN, UP, UP, RIGHT, RIGHT, RIGHT, RIGHT, FIRE});              // O
        Emulator.keys(midlet, new int[] {DOWN, LEFT, LEFT, LEFT, LEFT, LEFT, UP, FIRE, Emulator.POUND, '2', '3', Emulator.CLEAR}); // H ) 2
        assertEquals("\tCa(OH)2", text());
        Emulator.key(midlet, FIRE);
        Emulator.waitFor(midlet, ScrollingTextCanvas.class);
        String result = text();
        assertTrue(result, result.startsWith("\tMolecular Weight: ") && result.endsWith("(g/mol)"));
        assertEquals(74.09, Double.parseDouble(result.substring(19, result.length() - 7)), 0.01);
        Emulator.key(midlet, BACK);
        Emulator.waitFor(midlet, MathCanvas.class);
        assertEquals("the formula is kept", "\tCa(OH)2", text());
        Emulator.key(midlet, Emulator.CLEAR);
        assertEquals("Clear works after a result", "\tCa(OH)", text());
    }

    /** Job 15: a held key acts once, though the 500 ms tick repaints before it is released (auto-repeat starts at 1 s). */
    @Test
    public void job15HeldKeyActsOnce() {
        open(new int[] {RIGHT, DOWN, DOWN, FIRE});
        int[] keys = {DOWN, DOWN, DOWN, FIRE};                       // into the grid on H, Li, Na; pick Na
        for (int i = 0; i < keys.length; i++) {
            MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyPressed(keys[i]);
            Emulator.sleep(650);
            Emulator.settle(midlet);
            MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyReleased(keys[i]);
            Emulator.settle(midlet);
        }
        assertEquals("\tNa", text());
    }

    /** Job 15 errors: an empty formula, then a symbol the parser does not know (rutherfordium). */
    @Test
    public void job15EmptyFormulaAndUnknownSymbol() {
        open(new int[] {RIGHT, DOWN, DOWN, FIRE});
        Emulator.key(midlet, FIRE);
        Emulator.waitFor(midlet, ScrollingTextCanvas.class);
        assertEquals("\t" + AppData.errorTitles[0] + "\rEmpty formula", text());
        Emulator.key(midlet, BACK);
        Emulator.waitFor(midlet, MathCanvas.class);
        Emulator.keys(midlet, new int[] {DOWN, DOWN, DOWN, DOWN, DOWN, DOWN, DOWN, RIGHT, RIGHT, RIGHT, FIRE});
        assertEquals("\tRf", text());
        Emulator.key(midlet, FIRE);
        Emulator.waitFor(midlet, ScrollingTextCanvas.class);
        assertEquals("\tAn error occured...", text());
    }

    /** Job 15 errors: a group without a count before a symbol with one, (H)H2, weighs 3.024; an unclosed "(" shows the error. */
    @Test
    public void job15GroupWithoutCountAndUnclosedParenthesis() {
        open(new int[] {RIGHT, DOWN, DOWN, FIRE});
        Emulator.keys(midlet, new int[] {Emulator.STAR, DOWN, FIRE, Emulator.POUND, DOWN, FIRE, '2', '3', Emulator.CLEAR});
        assertEquals("\t(H)H2", text());
        Emulator.key(midlet, FIRE);
        Emulator.waitFor(midlet, ScrollingTextCanvas.class);
        String result = text();
        assertEquals(result, 3.024, Double.parseDouble(result.substring(19, result.length() - 7)), 0.001);
        Emulator.key(midlet, BACK);
        Emulator.waitFor(midlet, MathCanvas.class);
        Emulator.keys(midlet, new int[] {Emulator.CLEAR, Emulator.CLEAR, Emulator.CLEAR});
        assertEquals("\t(H", text());
        Emulator.key(midlet, FIRE);
        Emulator.waitFor(midlet, ScrollingTextCanvas.class);
        assertEquals("\tAn error occured...", text());
    }

    /** Opens a main-menu item with keys and waits for its MathCanvas. */
    private void open(int[] keys) {
        Emulator.keys(midlet, keys);
        Emulator.waitFor(midlet, MathCanvas.class);
    }

    /** The text of the ScrollingTextCanvas (or the formula bar): AppData.outputChars up to '\f'. */
    private static String text() {
        int end = 0;
        while (AppData.outputChars[end] != '\f') {
            end++;
        }
        return new String(AppData.outputChars, 0, end);
    }

    private static boolean has(BufferedImage image, int rgb) {
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                if ((image.getRGB(x, y) & 0xFFFFFF) == rgb) {
                    return true;
                }
            }
        }
        return false;
    }
}
