package SeldeNor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import javax.microedition.lcdui.Displayable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Jobs 36-42 of shared/JOBS.md: MathPro (main menu item 13) in the unregistered form, driven by keys.
 * Letters are multi-tap (key 2 = "2abc": 2 twice is 'a'), '#' is '=', '*' a space, Fire a new line;
 * in type() 'F' is Fire and 'w' waits until the pending multi-tap letter is committed.
 */
public class MathProTest {

    private TextInputMIDlet midlet;

    @Before
    public void openMathPro() {
        midlet = Emulator.startAtMenu();
        // Statics outlive Emulator.start() in one JVM (a phone restarts with fresh ones), and the last
        // test's MathPro caret x is still in AppData.xStart, which IconGrid reads as the menu's cell.
        AppData.xStart = Slider.selectedIndex - (Slider.pageIndex << 1);
        for (int i = 0; i < 30 && Slider.selectedIndex != 13; i++) {
            Emulator.key(midlet, Slider.selectedIndex < 13 ? Emulator.RIGHT : Emulator.LEFT);
        }
        Emulator.key(midlet, Emulator.FIRE);
        Emulator.waitFor(midlet, MathProCanvas.class);
    }

    /** Leaves as a user does (Back from a message, then MathPro menu "Back to menu"): MathPro's flags are static. */
    @After
    public void backToMenu() {
        // A program run ends on its own thread and then shows the editor again: let it finish first.
        Emulator.waitUntil(midlet, new Emulator.Condition() {
            public boolean holds() {
                return !(Emulator.current(midlet) instanceof ProgramCanvas);
            }
        }, "program run finished");
        if (!(Emulator.current(midlet) instanceof MathProCanvas)) {
            Emulator.key(midlet, Emulator.SOFT_RIGHT);
            Emulator.waitFor(midlet, MathProCanvas.class);
        }
        menu(7);
        Emulator.waitFor(midlet, Session.class);
        Emulator.stop(midlet);
    }

    /** Job 36: letters, '#' for '=', '*' for a space, Fire for a new line, arrows and Del. */
    @Test
    public void job36EditorTypesAndEdits() {
        type("22#1F222*#*2w");
        assertEquals("\ta=1\rb = 2", text());
        Emulator.keys(midlet, new int[] {Emulator.LEFT, Emulator.CLEAR});   // deletes the space before "2"
        assertEquals("\ta=1\rb =2", text());
        Emulator.key(midlet, Emulator.UP);
        type("0000w");                                                      // key 0: "0+-*/^><!"
        assertEquals("\ta=1*\rb =2", text());
    }

    /** Job 37: Evaluate writes the value into the name:= line. */
    @Test
    public void job37EvaluateWritesSum() {
        type("22#1F222#2F2222#22w00222F2222w1111111#");                    // a=1, b=2, c=a+b, c:=
        evaluateUntil("c:=3.0");
        assertEquals("\ta=1\rb=2\rc=a+b\rc:=3.0", text());
        Emulator.waitFor(midlet, MathProCanvas.class);
    }

    /**
     * Job 37: an undefined variable marks its line with the message, the caret stays on that line, and
     * the run stops (after an error on the first line its thread kept repainting, or ran the next line).
     */
    @Test
    public void job37FailingLineShowsMessage() {
        type("999#999900221F9991111111#");                                   // x=y+a1, x:=
        Emulator.key(midlet, Emulator.UP);                                  // the caret on the first line
        menu(0);
        final String marked = "\tx=y+a1'y'" + " " + AppData.undefinedErrors[0] + "\rx:=";
        Emulator.waitUntil(midlet, new Emulator.Condition() {
            public boolean holds() {
                return text().equals(marked);
            }
        }, "error message in the listing");
        Emulator.waitFor(midlet, MathProCanvas.class);
        assertTrue("caret on the line " + AppData.inputMode, AppData.inputMode > 0 && AppData.inputMode < marked.indexOf('\r'));
        assertTrue("the run's repaint loop has ended", AppData.isInitDone);
        assertEquals("no later line ran", marked, text());
    }

    /** Job 37: repeat...until and if() compare the values just computed (they read stale ones). */
    @Test
    public void job37ConditionsUseNewValues() {
        // n=0 / repeat / n=n+1 / until n>=5 / if(n>3){n=n+20} / n:=
        type("666#0F7777333773332288F666#666001F8886668844445555*6660000000#5F4444333311116660000000311111w"
            + "111111111666#66600201111111111F6661111111#");
        evaluateUntil("n:=25.0");
        Emulator.waitFor(midlet, MathProCanvas.class);
    }

    /** Job 37: a user function is defined and called (the call used to hang the event thread). */
    @Test(timeout = 60000)
    public void job37UserFunction() {
        type("3333111199911111#999001F33#33331111411111F331111111#");          // f(x)=x+1, d=f(4), d:=
        evaluateUntil("d:=5.0");
        Emulator.waitFor(midlet, MathProCanvas.class);
    }

    /** Job 37: a second function and two calls in one line (e=... is refused: e is MathPro's constant). */
    @Test(timeout = 60000)
    public void job37TwoFunctionsTwoCalls() {
        // f(x)=x+1, g(x)=x-3, d=f(2)+g(10), d:=
        type("3333111199911111#999001F44111199911111#9990003F33#3333111121111100441111w1011111F331111111#");
        evaluateUntil("d:=10.0");
        Emulator.waitFor(midlet, MathProCanvas.class);
    }

    /** Job 37: a parameter name with the digit 0 is found in the body (the name scan stopped at 0). */
    @Test(timeout = 60000)
    public void job37ParameterNameWithZero() {
        type("3333111122011111#220w001F33#33331111411111F331111111#");          // f(a0)=a0+1, d=f(4), d:=
        evaluateUntil("d:=5.0");
        Emulator.waitFor(midlet, MathProCanvas.class);
    }

    /** Jobs 37 and 39: Demo loads the factorial example; as it holds '*', Evaluate shows the demo message. */
    @Test
    public void job39DemoExampleShowsDemoMessage() {
        menu(3);
        String demo = text();
        assertTrue(demo, demo.indexOf("\rk=4\r") > 0 && demo.indexOf("\rn=1;m=1\rrepeat\rm=m+1\rn=m*n\runtil m>=k\r") > 0);
        assertTrue(demo, demo.endsWith("\rn:=24"));
        menu(0);
        Emulator.waitFor(midlet, ScrollingTextCanvas.class);
        assertEquals(DemoMode.getDemoMessage(), text() + "\f");
    }

    /** Job 38: Insert puts the chosen function (row 2, column 5: sqrt) at the caret. */
    @Test
    public void job38InsertFunction() {
        type("999#");
        menu(1);
        Emulator.keys(midlet, new int[] {Emulator.DOWN, Emulator.RIGHT, Emulator.RIGHT, Emulator.RIGHT,
            Emulator.RIGHT, Emulator.FIRE});
        assertEquals("\tx=sqrt()", text());
        assertEquals(8, AppData.inputMode);
    }

    /** Job 39: New empties the program. */
    @Test
    public void job39NewEmptiesProgram() {
        type("999#1");
        menu(2);
        assertEquals("\t", text());
    }

    /** Job 40: Help shows the language reference in a text screen. */
    @Test
    public void job40HelpShowsLanguage() {
        menu(6);
        Emulator.waitFor(midlet, ScrollingTextCanvas.class);
        assertTrue(text().startsWith("\tMathPro Language\r"));
        assertTrue(text().indexOf("Square root sqrt(x)") > 0);
    }

    /** Job 41: Open file lists the roots, enters e/ and loads a program file into the editor. */
    @Test
    public void job41OpenFileLoadsProgram() throws Exception {
        openFile("mathpro", "\tx=2\ry=x+5\ry:=\f");                          // as saveFile writes it
        assertEquals("\tx=2\ry=x+5\ry:=", text());
    }

    /** Job 41: a program file longer than 1 KB is loaded whole (only its first 1024 bytes were read). */
    @Test
    public void job41OpenFileLoadsLongProgram() throws Exception {
        StringBuffer program = new StringBuffer("\t");
        for (int i = 0; i < 100; i++) {
            program.append("x=123456789\r");
        }
        program.append("y:=");
        openFile("longprog", program + "\f");
        assertEquals(program.toString(), text());
    }

    /** Writes prog.txt, the one file of e/folder/, and opens it: Open file, e/, folder/, prog.txt. */
    private void openFile(String folder, String program) throws Exception {
        File dir = new File("target/emu-fs/e/" + folder);
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, "prog.txt"));
        out.write(program.getBytes());
        out.close();
        menu(4);
        Emulator.waitFor(midlet, FileBrowserCanvas.class);
        Emulator.keys(midlet, new int[] {Emulator.DOWN, Emulator.FIRE});    // c/, e/ -> e/
        int row = 1 + Arrays.asList(new File("target/emu-fs/e").list()).indexOf(folder);   // ".." first
        for (int i = 0; i < row; i++) {
            Emulator.key(midlet, Emulator.DOWN);
        }
        Emulator.keys(midlet, new int[] {Emulator.FIRE, Emulator.DOWN, Emulator.FIRE});     // folder/ -> prog.txt
        Emulator.waitFor(midlet, MathProCanvas.class);
    }

    /** Job 42: Save as takes the name and opens the folder browser; unregistered, the demo message stops it. */
    @Test
    public void job42SaveAsShowsDemoMessage() {
        type("999#1w");
        menu(5);
        type("77w");                                                          // "p"
        Emulator.key(midlet, Emulator.FIRE);
        assertEquals("p", AppData.fileName);
        Emulator.waitFor(midlet, ScrollingTextCanvas.class);
        assertEquals(DemoMode.getDemoMessage(), text() + "\f");
        assertFalse(new File("target/emu-fs/c/p").exists() || new File("target/emu-fs/e/p").exists());
        Emulator.key(midlet, Emulator.SOFT_RIGHT);
        Emulator.waitFor(midlet, MathProCanvas.class);
        assertEquals("\tx=1", text());
    }

    /** Presses keys: digits, '#', '*' as themselves, 'F' Fire, 'w' waits for the multi-tap commit (after 1 s). */
    private void type(String keys) {
        for (int i = 0; i < keys.length(); i++) {
            char c = keys.charAt(i);
            if (c == 'F') {
                Emulator.key(midlet, Emulator.FIRE);
            } else if (c == 'w') {
                Emulator.waitUntil(midlet, new Emulator.Condition() {
                    public boolean holds() {
                        return ((Integer) Emulator.field(Emulator.current(midlet), "cursorState")).intValue() == 0;
                    }
                }, "the multi-tap letter committed");
            } else {
                Emulator.key(midlet, c);
            }
        }
    }

    /** Evaluate, then waits until the listing ends with line. */
    private void evaluateUntil(final String line) {
        menu(0);
        Emulator.waitUntil(midlet, new Emulator.Condition() {
            public boolean holds() {
                return text().endsWith(line);
            }
        }, line + " in the listing");
    }

    /** Left soft opens the MathPro menu; item of Evaluate, Insert, New, Demo, Open file, Save as, Help, Back. */
    private void menu(int item) {
        Emulator.key(midlet, Emulator.SOFT_LEFT);
        for (int i = 0; i < item; i++) {
            Emulator.key(midlet, Emulator.DOWN);
        }
        Emulator.key(midlet, Emulator.FIRE);
    }

    /** The editor buffer (or the text screen's) up to its '\f' end mark. */
    private static String text() {
        int end = 0;
        while (AppData.outputChars[end] != '\f') {
            end++;
        }
        return new String(AppData.outputChars, 0, end);
    }
}
