package SeldeNor;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.junit.Assert;
import org.microemu.DisplayAccess;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.device.j2se.J2SEMutableImage;

/**
 * Boots MicroEmulator 2.0.4 once per test JVM (as org.microemu.app.Headless does) with memory RMS and
 * the JSR-75 file system on target/emu-fs (roots c/ and e/), starts a MIDlet and drives it like a user:
 * keys go through the emulator's event queue, so keyPressed, the repaints it asks for and paint run
 * in order on the emulator's event thread, and key() returns when that queue has been worked off.
 */
final class Emulator {

    // Key codes of the default MicroEmulator device (full-screen canvas).
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;
    static final int SOFT_LEFT = -6, SOFT_RIGHT = -7, CLEAR = -8;
    static final int STAR = Canvas.KEY_STAR, POUND = Canvas.KEY_POUND;

    static final long TIMEOUT = 5000;

    private static Common common;
    private static DisplayComponent screen;
    private static MIDlet last;
    private static Throwable failure; // first exception the emulator caught and printed (paint, timers)

    private Emulator() {
    }

    /** Boots the emulator once; a second Common in one JVM breaks the file system, so it is static. */
    static synchronized void boot() {
        if (common != null) {
            return;
        }
        // Headless paints every repaint into this component's image: that image is the screen.
        screen = new NoUiDisplayComponent();
        EmulatorContext context = new EmulatorContext() {
            private final InputMethod inputMethod = new J2SEInputMethod();
            private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
            private final FontManager fontManager = new J2SEFontManager();

            public DisplayComponent getDisplayComponent() { return screen; }
            public InputMethod getDeviceInputMethod() { return inputMethod; }
            public DeviceDisplay getDeviceDisplay() { return deviceDisplay; }
            public FontManager getDeviceFontManager() { return fontManager; }
            public boolean platformRequest(String url) { return false; }

            // Image.createImage("/Images/x.png") ends here: resources come from the class path.
            public InputStream getResourceAsStream(String name) {
                return Emulator.class.getResourceAsStream(name);
            }
        };
        // The emulator catches what paint throws and only calls printStackTrace (so does a dying
        // Timer thread); the program itself prints none. Keep the first one so settle() fails with it.
        System.setErr(new PrintStream(System.err, true) {
            public void println(Object x) {
                // A timer of a MIDlet an earlier test stopped fails once its context is gone: not this test's.
                if (x instanceof Throwable && failure == null
                        && String.valueOf(((Throwable) x).getMessage()).indexOf("getMIDletContext") < 0) {
                    failure = (Throwable) x;
                }
                super.println(x);
            }
        });
        // On the host MIDlet classes are rewritten so that System.getProperty reads
        // MIDletSystemProperties, which answers microedition.locale with the JVM's language; the
        // classes loaded here are not rewritten, so give the program the same value.
        if (System.getProperty("microedition.locale") == null) {
            System.setProperty("microedition.locale", java.util.Locale.getDefault().getLanguage());
        }
        common = new Common(context);
        List args = new ArrayList();
        args.add("--rms");
        args.add("memory");
        common.initParams(args, new DeviceEntry("Default device", null,
                "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);

        // fsRoot must be an existing folder, and unlike the default root no c/ or e/ is made in it.
        File fs = new File("target/emu-fs");
        new File(fs, "c").mkdirs();
        new File(fs, "e").mkdirs();
        Map fsParams = new HashMap();
        fsParams.put("fsRoot", fs.getAbsolutePath() + "/");
        common.registerImplementation("org.microemu.cldc.file.FileSystem", fsParams, true);
        MIDletBridge.getRecordStoreManager().init(MIDletBridge.getMicroEmulator());
    }

    /** Starts the real program (after stopping the one started before) and returns it. */
    static TextInputMIDlet start() {
        return (TextInputMIDlet) start(TextInputMIDlet.class);
    }

    /**
     * start(), then waits for the Session canvas and its first home paint, which lays the main menu
     * out (Slider.updatePageBounds: 15 icons give halfCount 7).
     */
    static TextInputMIDlet startAtMenu() {
        TextInputMIDlet midlet = start();
        waitFor(midlet, Session.class);
        waitUntil(midlet, new Condition() {
            public boolean holds() {
                return Slider.halfCount == 7;
            }
        }, "main menu drawn");
        return midlet;
    }

    /**
     * Stops the MIDlet started before, constructs midletClass under a fresh MIDlet context (its
     * constructor needs one), makes it the emulator's current MIDlet and runs startApp.
     */
    static MIDlet start(Class midletClass) {
        boot();
        if (last != null) {
            stop(last);
            sleep(300); // threads of the stopped MIDlet may still throw once its context is gone
        }
        failure = null;
        MIDletContext context = new MIDletContext();
        MIDletBridge.setThreadMIDletContext(context);
        try {
            MIDlet midlet = (MIDlet) midletClass.newInstance();
            // notifyDestroyed() and the headless repaint act on the *current* MIDlet (the thread's
            // context, else this static), not on "this": so one MIDlet is live and it is current.
            MIDletBridge.setCurrentMIDlet(midlet);
            last = midlet;
            context.getMIDletAccess().startApp();
            return midlet;
        } catch (Exception e) {
            throw new RuntimeException("MIDlet start failed: " + e, e);
        } finally {
            MIDletBridge.setThreadMIDletContext(null);
        }
    }

    /** Ends midlet as its exit() does (timer cancelled, destroyApp, notifyDestroyed), if still running. */
    static void stop(MIDlet midlet) {
        MIDletContext context = MIDletBridge.getMIDletContext(midlet);
        if (context == null) {
            return;
        }
        MIDletBridge.setThreadMIDletContext(context);
        try {
            if (midlet instanceof TextInputMIDlet) {
                ((TextInputMIDlet) midlet).exit();
            } else {
                MIDletBridge.notifyDestroyed();
            }
        } finally {
            MIDletBridge.setThreadMIDletContext(null);
        }
    }

    /** True until the MIDlet calls notifyDestroyed (the emulator drops its context then). */
    static boolean isRunning(MIDlet midlet) {
        return MIDletBridge.getMIDletContext(midlet) != null;
    }

    static Displayable current(MIDlet midlet) {
        return Display.getDisplay(midlet).getCurrent();
    }

    /** Display.setCurrent is asynchronous: polls until the current displayable is an instance of type. */
    static Displayable waitFor(MIDlet midlet, Class type) {
        long end = System.currentTimeMillis() + TIMEOUT;
        Displayable d = current(midlet);
        while (!type.isInstance(d)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("expected a " + type.getName() + " on screen, found " + d);
            }
            sleep(20);
            d = current(midlet);
        }
        settle(midlet);
        return d;
    }

    /** Polls until the current displayable is no longer old (null counts as a change). */
    static Displayable waitForChange(MIDlet midlet, Displayable old) {
        long end = System.currentTimeMillis() + TIMEOUT;
        Displayable d = current(midlet);
        while (d == old) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the screen did not change from " + old);
            }
            sleep(20);
            d = current(midlet);
        }
        settle(midlet);
        return d;
    }

    /** A state a test waits for (no lambdas: test code stays Java 1.4-plain like the program). */
    interface Condition {
        boolean holds();
    }

    /** Polls (letting the event queue work) until condition holds; fails with what after TIMEOUT. */
    static void waitUntil(MIDlet midlet, Condition condition, String what) {
        long end = System.currentTimeMillis() + TIMEOUT;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for: " + what);
            }
            sleep(20);
            settle(midlet);
        }
    }

    /**
     * A user's key press: keyPressed, then the paints it asks for, then keyReleased, each delivered
     * through the emulator's event queue to the current displayable; returns once all were handled.
     */
    static void key(MIDlet midlet, int keyCode) {
        DisplayAccess display = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
        display.keyPressed(keyCode);
        settle(midlet);
        if (isRunning(midlet)) {
            display.keyReleased(keyCode);
            settle(midlet);
        }
    }

    /** key() for each code in turn. */
    static void keys(MIDlet midlet, int[] keyCodes) {
        for (int i = 0; i < keyCodes.length; i++) {
            key(midlet, keyCodes[i]);
        }
    }

    /**
     * Waits until the event queue has worked off what is queued now and what that queues in turn
     * (a key's repaint, the paint's own repaint): three rounds of Display.callSerially. Returns at
     * once when the MIDlet has ended (its event queue stops with notifyDestroyed). Fails with the
     * exception the MIDlet threw on the event thread, if any.
     */
    static void settle(MIDlet midlet) {
        drain(midlet);
        if (failure != null) {
            Throwable t = failure;
            failure = null;
            throw new AssertionError("the MIDlet threw on the event thread: " + t, t);
        }
    }

    private static void drain(MIDlet midlet) {
        if (!isRunning(midlet)) {
            return;
        }
        // Taken once: after notifyDestroyed, Display.getDisplay(midlet) throws NullPointerException
        // (the event thread may end the MIDlet between the check above and this call).
        Display display;
        try {
            display = Display.getDisplay(midlet);
        } catch (NullPointerException e) {
            if (!isRunning(midlet)) {
                return;
            }
            throw e;
        }
        for (int i = 0; i < 3 && isRunning(midlet); i++) {
            final Object done = new Object();
            final boolean[] ran = {false};
            display.callSerially(new Runnable() {
                public void run() {
                    synchronized (done) {
                        ran[0] = true;
                        done.notifyAll();
                    }
                }
            });
            long end = System.currentTimeMillis() + TIMEOUT;
            synchronized (done) {
                while (!ran[0]) {
                    if (!isRunning(midlet)) {
                        return;
                    }
                    if (System.currentTimeMillis() > end) {
                        throw new AssertionError("the event queue did not drain (a paint or key handler hangs?)");
                    }
                    try {
                        done.wait(50);
                    } catch (InterruptedException e) {
                        throw new AssertionError(e);
                    }
                }
            }
        }
    }

    /**
     * Moves the program's keypad highlight (AppData.yStart, 5 keys a row) to the key labelled label
     * in AppData.calcKeyLabels (arrows) and presses it (Fire).
     */
    static void pad(MIDlet midlet, String label) {
        // The 3D and dy/dx forms draw the solver pad, the other forms the calculator pad.
        String[] keys = AppData.showMenu ? AppData.solverKeyLabels : AppData.calcKeyLabels;
        int index = java.util.Arrays.asList(keys).indexOf(label);
        for (int n = 0; n < 20 && AppData.yStart != index; n++) {
            key(midlet, index / 5 > AppData.yStart / 5 ? DOWN : index / 5 < AppData.yStart / 5
                ? UP : index > AppData.yStart ? RIGHT : LEFT);
        }
        Assert.assertEquals(label, keys[AppData.yStart]);
        key(midlet, FIRE);
    }

    /** Types text into a form: digits with the phone keys, '\n' as the pad's Down, the rest with the pad. */
    static void type(MIDlet midlet, String text) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= '0' && c <= '9') {
                key(midlet, c);
            } else {
                pad(midlet, c == '\n' ? "Down" : String.valueOf(c));
            }
        }
    }

    /** The value of owner's field name (declared in owner's own class, private or not). */
    static Object field(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A copy of the emulated screen as the last paints left it (canvases may paint only parts). */
    static BufferedImage screen(MIDlet midlet) {
        settle(midlet);
        BufferedImage shown = (BufferedImage) ((J2SEMutableImage) screen.getDisplayImage()).getImage();
        BufferedImage copy = new BufferedImage(shown.getWidth(), shown.getHeight(), BufferedImage.TYPE_INT_RGB);
        copy.getGraphics().drawImage(shown, 0, 0, null);
        return copy;
    }

    /** The topmost screen row holding a pixel of colour rgb (0xRRGGBB), or -1 where none does. */
    static int topRow(MIDlet midlet, int rgb) {
        BufferedImage image = screen(midlet);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                if ((image.getRGB(x, y) & 0xFFFFFF) == rgb) {
                    return y;
                }
            }
        }
        return -1;
    }

    /** Pixels of colour rgb in form row row (the line above the rows for -1) of image, from x0 to x1. */
    static int ink(BufferedImage image, int x0, int x1, int row, int rgb) {
        int y0 = Math.max(0, AppData.rowTop + row * (Session.font.getHeight() + AppData.lineSpacing));
        int n = 0;
        for (int y = y0; y < y0 + Session.font.getHeight(); y++) {
            for (int x = x0; x < x1; x++) {
                n += (image.getRGB(x, y) & 0xFFFFFF) == rgb ? 1 : 0;
            }
        }
        return n;
    }

    /**
     * Paints canvas into a new white Image of its size on this thread. Only for canvases that draw
     * their whole screen in each paint and keep no state in paint; Session, ScrollingTextCanvas and
     * MathCanvas handle keys and draw only changes in paint: use screen() for them.
     */
    static Image paint(Canvas canvas) {
        Image image = Image.createImage(canvas.getWidth(), canvas.getHeight());
        try {
            Method paint = Canvas.class.getDeclaredMethod("paint", new Class[] {Graphics.class});
            paint.setAccessible(true); // protected in Canvas; the override is what runs
            paint.invoke(canvas, new Object[] {image.getGraphics()});
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw new RuntimeException("paint failed: " + e.getCause(), e.getCause());
        } catch (Exception e) {
            throw new RuntimeException("paint failed: " + e, e);
        }
        return image;
    }

    /** The 0xRRGGBB colour of pixel (x, y) of image. */
    static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
