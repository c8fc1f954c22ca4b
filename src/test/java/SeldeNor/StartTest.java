package SeldeNor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Jobs 1-7 and 44 of shared/JOBS.md, driven from the program's start as a user would, in the
 * unregistered (demo) form, through the rebuilt main-menu key handler (Session.handleKeyCode).
 */
public class StartTest {

    private TextInputMIDlet midlet;

    @Before
    public void startAtMainMenu() {
        AppData.xStart = 0;   // the host loads each start's classes anew: the cursor cell starts at 0
        midlet = Emulator.startAtMenu();
    }

    @After
    public void exitProgram() {
        Emulator.stop(midlet);
    }

    /** Job 1: 15 icons, 2 per row and 3 rows a page; arrows move the selection, a row at a time. */
    @Test
    public void job1MainMenuPagesTwoByTwo() {
        assertEquals(15, TextInputMIDlet.MainScreenImages.length);
        for (int i = 0; i < 15; i++) {
            assertNotNull("icon " + i, TextInputMIDlet.MainScreenImages[i]);
        }
        assertEquals(6, Slider.maxPage);
        assertTrue("the main menu is drawn", colours(Emulator.screen(midlet)) > 3);
        assertSelected(0, 0);

        Emulator.key(midlet, Emulator.RIGHT);
        assertSelected(1, 0);                  // Right = next icon
        Emulator.key(midlet, Emulator.DOWN);
        assertSelected(3, 0);                  // Down = same column, next row
        Emulator.key(midlet, Emulator.DOWN);
        assertSelected(5, 0);
        Emulator.key(midlet, Emulator.DOWN);
        assertSelected(7, 1);                  // past the third row the page moves by one row
        Emulator.keys(midlet, new int[] {Emulator.UP, Emulator.UP, Emulator.UP});
        assertSelected(1, 0);

        for (int i = 0; i < 10; i++) {
            Emulator.key(midlet, Emulator.DOWN);
        }
        // IconGrid.scrollForward: a row step past the last icon falls back to one icon, so the end
        // is icon 14 in the last cell but one of page 5 (icons 10-14); further Downs stay there.
        assertSelected(14, 5);
    }

    /** Job 1: Fire opens the selected tool (Periodic Table, a MathCanvas); right soft comes back. */
    @Test
    public void job1FireOpensToolAndRightSoftReturns() {
        Emulator.keys(midlet, new int[] {Emulator.RIGHT, Emulator.FIRE});
        assertEquals(1, Slider.selectedIndex);
        Emulator.waitFor(midlet, MathCanvas.class);
        Emulator.key(midlet, Emulator.SOFT_RIGHT);   // right soft in the periodic table returns home
        Emulator.waitFor(midlet, Session.class);
        assertTrue("the main menu is drawn again", colours(Emulator.screen(midlet)) > 3);
        assertEquals("its title band", 0x842B, Emulator.screen(midlet).getRGB(1, 1) & 0xFFFFFF);
    }

    /** Job 2: the first home paint stores the language (from the locale, else English) and a 7-char serial in RMS. */
    @Test
    public void job2FirstRunStoresLanguage() throws Exception {
        assertEquals(Integer.toString(Session.selectedIndex), storedLanguage());
        assertEquals(7, AppData.pendingText.length());
        RecordStore store = RecordStore.openRecordStore(GraphPlotter.joinParts(), false);
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
            in.readUTF();
            assertEquals(AppData.pendingText, in.readUTF());   // NameStore record: name, serial, ...
        } finally {
            store.closeRecordStore();
        }
    }

    /** Job 3: right soft ("Exit") on the main menu ends the MIDlet. */
    @Test
    public void job3RightSoftExits() {
        Emulator.key(midlet, Emulator.SOFT_RIGHT);   // handleKeyCode calls midlet.exit()
        assertFalse(Emulator.isRunning(midlet));
    }

    /** Job 4: left soft opens the options; unregistered: Activate, Language, Help (table 4). */
    @Test
    public void job4OptionsMenuShowsActivate() {
        Emulator.key(midlet, Emulator.SOFT_LEFT);
        assertEquals(4, AppData.digitCount);          // MenuRenderer.paintMenu's unregistered branch
        assertEquals(3, AppData.maxDigits);
        assertEquals("Activate", MenuRenderer.labels[0][AppData.digitCount][0]);
        assertEquals(0, AppData.checksum);            // checksum is the highlighted row
        Emulator.key(midlet, Emulator.DOWN);
        assertEquals(1, AppData.checksum);
    }

    /**
     * Job 5: the form shows the serial; a wrong password is checked (typed text kept in
     * sampleSequenceA, the verdict stored in fibonacciSample) and, with no message, changes nothing.
     */
    @Test
    public void job5WrongPasswordLeavesUnregistered() {
        Emulator.keys(midlet, new int[] {Emulator.SOFT_LEFT, Emulator.FIRE});   // Options -> Activate
        assertEquals(7, AppData.pendingText.length());                          // the serial of job 2
        Emulator.keys(midlet, new int[] {Canvas.KEY_NUM1, Canvas.KEY_NUM2, Canvas.KEY_NUM3, Canvas.KEY_NUM4});
        assertEquals("1234", new String(AppData.outputChars, 1, 4));
        Emulator.key(midlet, Emulator.FIRE);
        Emulator.waitUntil(midlet, new Emulator.Condition() {
            public boolean holds() {
                // parseStoredNumber, the last step of the verdict, keeps the checked value
                return "1234".equals(AppData.sampleSequenceA)
                    && Double.toString(Session.currentValue).equals(AppData.fibonacciSample);
            }
        }, "password check run");
        Emulator.settle(midlet);
        assertFalse("no success message", Session.calcDone);

        midlet = Emulator.start();                   // still unregistered after a restart
        Emulator.waitFor(midlet, Session.class);
        Emulator.key(midlet, Emulator.SOFT_LEFT);
        assertEquals(4, AppData.digitCount);
    }

    /** Job 6: Options -> Language -> Deutsch relabels the program and is kept in RMS. */
    @Test
    public void job6LanguageIsAppliedAndKept() throws Exception {
        BufferedImage english = Emulator.screen(midlet);
        try {
            Emulator.keys(midlet, new int[] {Emulator.SOFT_LEFT, Emulator.DOWN, Emulator.FIRE});
            // English, Français, Deutsch (MenuRenderer table 7)
            Emulator.keys(midlet, new int[] {Emulator.DOWN, Emulator.DOWN, Emulator.FIRE});
            assertEquals(2, Session.selectedIndex);
            assertEquals("2", storedLanguage());
            assertFalse("relabelled", same(english, Emulator.screen(midlet)));

            Session.selectedIndex = 0;               // a new start must read it back (Controller.load)
            midlet = Emulator.start();
            Emulator.waitFor(midlet, Session.class);
            assertEquals(2, Session.selectedIndex);
        } finally {
            Session.selectedIndex = 0;
            Controller.save();
        }
    }

    /** Jobs 7 and 44: Options -> Help shows the help text in a ScrollingTextCanvas; Down scrolls, Back returns. */
    @Test
    public void job7HelpScrollsAndReturns() {
        Emulator.keys(midlet, new int[] {Emulator.SOFT_LEFT, Emulator.DOWN, Emulator.DOWN, Emulator.FIRE});
        Emulator.waitFor(midlet, ScrollingTextCanvas.class);  // via Calculator.showEntry
        String help = AppData.helpTexts[Session.selectedIndex];
        assertEquals(help, new String(AppData.outputChars, 0, help.length()));

        BufferedImage top = Emulator.screen(midlet);
        Emulator.key(midlet, Emulator.DOWN);
        assertFalse("Down scrolls the text", same(top, Emulator.screen(midlet)));
        Emulator.key(midlet, Emulator.SOFT_RIGHT);
        Emulator.waitFor(midlet, Session.class);
    }

    /** item is selected and shown on page page, and activateMenuItem would open exactly it. */
    private static void assertSelected(int item, int page) {
        assertEquals("selected icon", item, Slider.selectedIndex);
        assertEquals("page", page, Slider.pageIndex);
        assertEquals("cell on the page", item, (Slider.pageIndex << 1) + AppData.xStart);
    }

    /** Record 1 of the Controller store: the language index written with writeUTF. */
    private static String storedLanguage() throws Exception {
        RecordStore store = RecordStore.openRecordStore(AppData.appName, false);
        try {
            return new DataInputStream(new ByteArrayInputStream(store.getRecord(1))).readUTF();
        } finally {
            store.closeRecordStore();
        }
    }

    private static int colours(BufferedImage image) {
        java.util.Set seen = new java.util.HashSet();
        for (int y = 0; y < image.getHeight(); y += 4) {
            for (int x = 0; x < image.getWidth(); x += 4) {
                seen.add(Integer.valueOf(image.getRGB(x, y)));
            }
        }
        return seen.size();
    }

    private static boolean same(BufferedImage a, BufferedImage b) {
        for (int y = 0; y < a.getHeight(); y++) {
            for (int x = 0; x < a.getWidth(); x++) {
                if (a.getRGB(x, y) != b.getRGB(x, y)) {
                    return false;
                }
            }
        }
        return true;
    }
}
