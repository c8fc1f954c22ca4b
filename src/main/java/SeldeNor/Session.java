/*
 * Implements the calculator's full-screen editing canvas. It keeps the edited text in
 * AppData.outputChars, moves a caret through it, scrolls and repaints lines, and starts a
 * calculation on a background thread. Every text buffer is a char array held between a start
 * marker and an end marker, with line separators in between. Scans therefore walk back to a start
 * or separator and forward to a separator or end, and no lengths are stored. The constructor must
 * run first: it records the single instance, fills AppData's screen metrics and empties the
 * history buffers that the other methods read.
 */
package SeldeNor;

import java.util.Hashtable;
import java.util.Timer;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// Text buffers use '\t' as start marker, '\f' as end marker and '\r' as line separator.
public final class Session extends BaseCanvas implements Runnable {
    private Display display;
    private Timer timer;
    static Thread thread;
    /**
     * Created anew for each calculation; its executeLine call may set errorFlag, which
     * startCalculation checks right after.
     */
    private CalcRenderer layout;
    /**
     * Set to the newest Session by the constructor, so a second construction replaces the first
     * for all static users.
     */
    static Session instance;
    private String defaultText = "\txx+14";
    static int sampleIndex = 0;
    static boolean busy2 = false;
    static boolean awaitingInput = false;
    static boolean calcActive = false;
    private boolean hasInput = false;
    static boolean evaluatePending = false;
    static boolean actionPending = false;
    static boolean helpShown = false;
    static boolean drawRequested = false;
    static boolean commandPending = false;
    static Font font;
    static int selectedIndex = 0;
    private boolean firstRun = true;
    private boolean clearPending = false;
    static boolean isFraction = false;
    static boolean dirty = false;
    private int cursorBlink = 3;
    static boolean isNumeric = false;
    static boolean isPrinted = false;
    /**
     * Scan index shared by both cursor-move methods while they repaint a scrolled line; it is left
     * pointing at that line's separator or end marker.
     */
    public static int charIndex;
    static int scrollOffset = 0;
    static int zoomLevel = 1;
    private boolean isSelecting = false;
    private boolean isMinus = false;
    private boolean isDecimal = false;
    private int pointCount;
    private double angleValue;
    static boolean hasMultilineFlag = false;
    static int fontSize = 12;
    static boolean hasSymbols = false;
    static boolean isAxes = false;
    private static boolean isPrinting = false;
    public static String currentEquation;
    private boolean compact = false;
    static double[] coefficients = new double[4];
    private int inputLength;
    public static int charIndex2;
    public static boolean dragging = false;
    public static boolean editPending = false;
    public static boolean isFraction2 = false;
    public static int displayWidth;
    public static int displayHeight;
    private boolean cursorBlink2 = false;
    public static double[] values;
    public static int maxDigits;
    public static int currentLine;
    private boolean active2 = true;
    /**
     * Holds 50 entries, all true at construction.
     */
    private boolean[] enabledKeys;
    /**
     * Holds 60 entries, all true at construction.
     */
    private boolean[] changedKeys;
    private boolean isLocked;
    private double[] xValues;
    private double[] xValues2;
    static boolean autoScrollFlag;
    private boolean wasRedrawn;
    public static boolean pendingRefresh;
    static boolean isScrolling;
    private boolean isSuspended;
    public static char cursorChar;
    public static boolean boxMode;
    public static int cursorLimit;
    public static String memoryText;
    public static short keyCode;
    public static int[] cursorPositions;
    public static boolean calculating;
    private boolean drawnOnce;
    static int ruleIndex;
    static int lineCount;
    static int lastIndex;
    public static String delimiter;
    public static boolean taylorBusy;
    public static boolean casMode;
    private double cursorX;
    public static int paramCount;
    public static boolean numberMode;
    private boolean scanning;
    public static double minimumValue;
    public static double scale;
    private int lastCharPos;
    public static int gridSpacing;
    private double scaleX;
    private double scaleY;
    private int pointIndex;
    public static int colIndex;
    boolean isVisible;
    private boolean evaluating;
    private boolean isCleared;
    public static double currentValue;
    public static int historyIndex;
    public static boolean isFullScreenFlag;
    public static boolean isSaved;
    public static int tokenCount;
    public static int bufferSize;
    public static char[] inputBuffer;
    public static char[] tokenBuffer;
    public static char[] outputBuffer;
    public static char[] keyLayouts;
    public static char[] tempBuffer;
    public static boolean isOverflowed;
    private int tabIndex;
    static int tabWidth;
    private static TextInputMIDlet midlet;
    static boolean isTyping;
    public static int bufferSize1;
    public static char[] editBuffer;
    public static boolean isDirtyText;
    public static String editText;
    public static int bottomY;
    public static char[] keyLabels;
    public static char[] rightBuffer;
    public static char[] exprBuffer;
    public static String exprText;
    public static String lineLabel;
    public static int bracketDepth;
    public static char[] altBuffer;
    public static String altText;
    public static char[] inputBuffer2;
    public static String inputLine;
    public static char[] lineBuffer;
    public static String unitText;
    private static int wrapLimit;
    private int[] colors;
    int caretLine;
    public static int startPos;
    public static int startOffset;
    public static int startRow;
    public static int endPos;
    public static int endRow;
    public static int lineSpacing;
    private int caretX;
    static int wrapPos;
    static int textLength;
    static int wrapCount;
    private int cursorCol;
    private int selectionStart;
    private int digitValue;
    public static boolean errorFlag;
    public static boolean errorShown;
    public static boolean isCalculated;
    int bufferPos;
    public static int lastKey;
    private int pointerX;
    private int charPos;
    private int digitIndex;
    private int keyCode2;
    public static char decimalChar;
    public static char spaceChar;
    public static char delimiterChar;
    private char[] displayBuffer;
    private char[] altBuffer2;
    private char[] funcBuffer;
    private char[] labelChars;
    static char[] digitBuffer;
    public static char[] historyA;
    static char[] nameBuffer;
    public static char[] exprLineBuffer;
    public static char[] historyC;
    public static char[] historyD;
    public static char[] historyE;
    public static char[] outputLineBuffer;
    private boolean isRestored;
    private boolean cursorOn;
    private boolean drawFlash;
    private int headerHeight;
    static int cellIndex;
    private int lineWidth;
    private Hashtable cache;

    static {
        boolean[] flags = {true, true, true, true, true, true};
        autoScrollFlag = false;
        pendingRefresh = false;
        isScrolling = false;
        cursorChar = '"';
        boxMode = false;
        // Twenty slots; startCalculation replaces the array with a fresh one of the same size for
        // every run.
        cursorPositions = new int[20];
        delimiter = "''";
        String[] labels = {"Function's Name: ", "Min X: ", "Max X: "};
        // Common length of the input, token, output, key-layout and temp buffers allocated right
        // after it.
        bufferSize = 500;
        inputBuffer = new char[500];
        tokenBuffer = new char[bufferSize];
        outputBuffer = new char[bufferSize];
        new String(outputBuffer);
        keyLayouts = new char[bufferSize];
        new String(keyLayouts);
        tempBuffer = new char[bufferSize];
        isOverflowed = false;
        isTyping = false;
        bufferSize1 = 500;
        editBuffer = new char[500];
        isDirtyText = false;
        editText = new String(editBuffer);
        keyLabels = new char[bufferSize1];
        rightBuffer = new char[bufferSize1];
        exprBuffer = new char[bufferSize1];
        exprText = new String(exprBuffer);
        altBuffer = new char[bufferSize1];
        altText = new String(altBuffer);
        inputBuffer2 = new char[bufferSize1];
        inputLine = new String(inputBuffer2);
        lineBuffer = new char[bufferSize1];
        unitText = new String(lineBuffer);
        errorFlag = false;
        isCalculated = false;
        decimalChar = '=';
        spaceChar = ' ';
        delimiterChar = ';';
        digitBuffer = new char[50];
        // The history and expression-line buffers are 4000 chars, the same size startCalculation
        // uses when it reallocates them.
        historyA = new char[4000];
        nameBuffer = new char[50];
        exprLineBuffer = new char[4000];
        historyC = new char[4000];
        historyD = new char[4000];
        historyE = new char[4000];
        outputLineBuffer = new char[4000];
        cellIndex = 0;
    }

    /**
     * Must run before any drawing method, because those methods read the AppData metrics and the
     * empty-buffer markers set here.
     */
    public Session(TextInputMIDlet midlet) {
        boolean[] flags = {true, true, true, true, true, true};
        enabledKeys = new boolean[]{true, true, true, true, true, true, true, true, true, true, true, true, true, true, true,
                true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true,
                true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true,
                true};
        changedKeys = new boolean[]{true, true, true, true, true, true, true, true, true, true, true, true, true, true, true,
                true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true,
                true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true,
                true, true, true, true, true, true, true, true, true, true, true};
        isLocked = false;
        wasRedrawn = false;
        isSuspended = false;
        drawnOnce = false;
        scanning = false;
        isVisible = false;
        evaluating = false;
        isCleared = false;
        colors = new int[2];
        cursorCol = 0;
        pointerX = 0;
        charPos = 0;
        digitIndex = 0;
        displayBuffer = new char[4000];
        altBuffer2 = new char[4000];
        funcBuffer = new char[4000];
        labelChars = new char[4000];
        isRestored = false;
        cursorOn = false;
        drawFlash = false;
        headerHeight = 0;
        cache = new Hashtable();
        // Static, so the most recently constructed Session decides which MIDlet and instance the
        // static code sees.
        Session.midlet = midlet;
        instance = this;
        display = Display.getDisplay(midlet);
        setFullScreenMode(true);
        font = AppData.mediumFont;
        // A start marker followed at once by an end marker is an empty text, the state every scan
        // loop expects to find.
        exprLineBuffer[0] = '\t';
        exprLineBuffer[1] = '\f';
        historyA[0] = '\t';
        historyA[1] = '\f';
        historyC[0] = '\t';
        historyC[1] = '\f';
        historyD[0] = '\t';
        historyD[1] = '\f';
        historyE[0] = '\t';
        historyE[1] = '\f';
        colors[0] = 16711680;
        colors[1] = 255;
        bufferPos = 0;
        caretLine = 0;
        // Empties the main edit buffer, so the caret's first left move finds the start marker and
        // returns without moving.
        AppData.outputChars[0] = '\t';
        AppData.outputChars[1] = '\f';
        MenuRenderer.loadLabels();
        AppData.leftMargin = 2;
        AppData.clipLeft = 2;
        // Line height comes from the font; baseY starts one line down, leaving the top row as a
        // header.
        AppData.lineHeight = font.getHeight();
        AppData.rightEdge = getWidth();
        AppData.pixelX = AppData.leftMargin;
        AppData.baseY = AppData.lineHeight;
        // Header height is two pixels less than a line, keeping a gap above the first text row.
        headerHeight = AppData.lineHeight - 2;
        getWidth();
        font.charWidth('.');
        // Reads AppData.bottomEdge, so it uses whatever value that field has when the constructor
        // runs.
        AppData.bracketDepth = AppData.bottomEdge + font.getHeight() / 2;
        // Horizontal scroll step is half the screen width: on a 240-pixel screen each scroll moves
        // a line by 120 pixels.
        scrollOffset2 = getWidth() / 2;
        AppData.level = getWidth();
        AppData.tabIndex = getHeight();
        active2 = true;
    }

    /**
     * Picks one of three character codes: the first two depend on keyCode2 matching 35, and
     * AppData.showMenu chooses between them. It passes the code to insertChar through pendingChar.
     * The caret is erased first so the insertion does not draw over a visible caret. The parameter
     * m is not read.
     */
    private void drawSignChar(Graphics g, char m) {
        int j;
        if (keyCode2 == 35) {
            j = 45;
            if (AppData.showMenu) {
                j = 43;
            }
        } else {
            j = 46;
        }
        // Resets charPos before the insert, so insertChar starts from position zero.
        charPos = 0;
        pendingChar = (char) j;
        if (cursorOn) {
            toggleCursor(g);
        }
        insertChar(g);
    }

    /**
     * Rebuilds the edit buffer as a single evaluated assignment, clears every history buffer, and
     * runs the first line through a new CalcRenderer. If that line sets errorFlag, the method
     * stops and marks the error with highlight. Otherwise it hands the remaining work to a new
     * thread running this object. Both paths return false.
     */
    private boolean startCalculation(Graphics g) {
        scanIndex = 1;
        // Unless actionPending is set, the current text from the first character up to the end
        // marker is copied into AppData.sampleSequenceA before the buffer is overwritten.
        if (!actionPending) {
            AppData.sampleSequenceA = "";
            while (AppData.outputChars[scanIndex] != '\f') {
                AppData.sampleSequenceA += AppData.outputChars[scanIndex];
                scanIndex++;
            }
        }
        new ExpressionEvaluator();
        dirty = true;
        // Copies pendingText into the 50-char nameBuffer, so a longer pendingText would overflow
        // it.
        AppData.pendingText.getChars(0, AppData.pendingText.length(), nameBuffer, 0);
        title = ExpressionEvaluator.mapString(AppData.pendingText);
        // The mapped text is evaluated and multiplied by 80, then kept as a decimal string; for
        // example, an evaluation of 2 gives "160".
        title = Integer.toString(ValueScaler.evaluate(title) * 80);

        // rebuild the expression line as "x<equals><value><program><newline>"
        AppData.outputChars[0] = '\t';
        // With title "160", indices 1 to 5 hold 'x', the equals char and '1','6','0', and lineTop
        // ends at 6 where sampleProgramA begins.
        AppData.outputChars[1] = 'x';
        AppData.outputChars[2] = AppData.equalsChar;
        lineTop = 3;
        for (scanIndex = 0; scanIndex < title.length(); scanIndex++) {
            AppData.outputChars[lineTop] = title.charAt(scanIndex);
            lineTop++;
        }
        for (scanIndex = 0; scanIndex < AppData.sampleProgramA.length(); scanIndex++) {
            AppData.outputChars[lineTop] = AppData.sampleProgramA.charAt(scanIndex);
            lineTop++;
        }
        // lineTop now points just past the copied program, so the newline char closes the rebuilt
        // line there.
        AppData.outputChars[lineTop] = AppData.newlineChar;

        errorFlag = false;
        // Each history buffer is replaced, not cleared in place, and then given the start and end
        // markers so it reads as empty.
        historyA = new char[4000];
        historyA[0] = '\t';
        historyA[1] = '\f';
        historyC = new char[4000];
        historyC[0] = '\t';
        historyC[1] = '\f';
        historyD = new char[4000];
        historyD[0] = '\t';
        historyD[1] = '\f';
        historyE = new char[4000];
        historyE[0] = '\t';
        historyE[1] = '\f';
        exprLineBuffer = new char[4000];
        exprLineBuffer[0] = '\t';
        exprLineBuffer[1] = '\f';
        // needsRedraw and helpShown are changed only when no action is pending, matching the save
        // step above.
        if (!actionPending) {
            needsRedraw = false;
            helpShown = true;
        }

        highlight = false;
        dragging = false;
        showHelp = false;
        isCalculated = true;
        errorFlag = false;
        keyCode = 0;
        // Caret positions from an earlier run are dropped before the new run starts.
        cursorPositions = new int[20];
        calculating = true;
        // Execution starts at row 1, and endRow starts at the same row.
        startRow = 1;
        endRow = 1;
        layout = new CalcRenderer(this);
        layout.executeLine(g, font, startRow);
        // On an error the run ends here: calculating is cleared, the error is highlighted and the
        // screen is repainted, and no thread is started.
        if (errorFlag) {
            calculating = false;
            highlight = true;
            isCalculated = false;
            repaint();
        } else {
            // The thread continues from the row already executed, recorded in both charIndex2 and
            // lastIndex.
            charIndex2 = lastIndex = startRow;
            thread = new Thread(this);
            thread.start();
        }
        return false;
    }

    /**
     * Moves the caret one step left and subtracts the width of the character it passes from
     * pixelX. If pixelX drops below the left margin, the line is shifted right by one scroll step
     * and repainted. The caret never crosses a line separator or the start marker.
     */
    private void moveCursorLeft(Graphics g) {
        // The caret is just after outputChars[inputMode], so finding the start marker there means
        // it is already at the start of the text.
        if (AppData.outputChars[AppData.inputMode] == '\t') {
            return;
        }
        // The caret is erased before inputMode changes, so toggleCursor erases it at its old
        // position.
        if (cursorOn) {
            toggleCursor(g);
        }
        AppData.inputMode--;
        // The character just passed was a line separator, so the move is undone and the caret
        // stays at the start of its line.
        if (AppData.outputChars[AppData.inputMode + 1] == '\r') {
            AppData.inputMode++;
            return;
        }
        // In locked mode, passing '=' moves back over it and the two characters before it in one
        // step. Passing a space moves back over the space and everything down to and including the
        // nearest 'x'.
        if (AppData.lockedFlag) {
            if (AppData.outputChars[AppData.inputMode + 1] == '=') {
                AppData.pixelX -= font.charWidth(AppData.outputChars[AppData.inputMode + 1]);
                AppData.pixelX -= font.charWidth(AppData.outputChars[AppData.inputMode]);
                AppData.inputMode--;
                AppData.pixelX -= font.charWidth(AppData.outputChars[AppData.inputMode]);
                AppData.inputMode--;
            } else if (AppData.outputChars[AppData.inputMode + 1] == spaceChar) {
                AppData.pixelX -= font.charWidth(AppData.outputChars[AppData.inputMode + 1]);
                while (AppData.outputChars[AppData.inputMode] != 'x') {
                    AppData.pixelX -= font.charWidth(AppData.outputChars[AppData.inputMode]);
                    AppData.inputMode--;
                }
                AppData.pixelX -= font.charWidth(AppData.outputChars[AppData.inputMode]);
                AppData.inputMode--;
            } else {
                AppData.pixelX -= font.charWidth(AppData.outputChars[AppData.inputMode + 1]);
            }
        } else {
            AppData.pixelX -= font.charWidth(AppData.outputChars[AppData.inputMode + 1]);
        }

        // cursor left the visible area: scroll the line right and redraw it
        if (AppData.pixelX < AppData.leftMargin) {
            if (AppData.lockedFlag) {
                g.setColor(16777215);
                g.fillRect(AppData.leftMargin, AppData.baseY, getWidth(), font.getHeight());
            } else {
                g.setColor(AppData.backgroundColor);
                g.fillRect(AppData.leftMargin, AppData.baseY, getWidth(), font.getHeight());
            }
            AppData.resultStack[AppData.lineCount] += scrollOffset2;
            penX = AppData.resultStack[AppData.lineCount];
            // Walks back to the separator or start marker before the caret, then steps forward one
            // to reach the line's first character.
            charIndex = AppData.inputMode;
            while (AppData.outputChars[charIndex] != '\r' && AppData.outputChars[charIndex] != '\t') {
                charIndex--;
            }
            charIndex++;
            // The clip keeps the repaint inside this one line, and the clip is not reset
            // afterwards.
            g.setClip(AppData.leftMargin, AppData.baseY, getWidth(), font.getHeight());
            while (AppData.outputChars[charIndex] != '\f' && AppData.outputChars[charIndex] != '\r') {
                // In locked mode a highlight box goes behind each value character (not 'x', '=', a
                // space or the character after 'x'). A two-space box straddles the boundary before
                // an 'x', and a two-space box follows '=' at the line's end.
                if (AppData.lockedFlag) {
                    if (AppData.outputChars[charIndex] != 'x' && AppData.outputChars[charIndex] != '='
                            && AppData.outputChars[charIndex] != spaceChar
                            && AppData.outputChars[charIndex - 1] != 'x') {
                        g.setColor(15790080);
                        g.fillRect(penX, AppData.baseY, font.charWidth(AppData.outputChars[charIndex]), font.getHeight());
                    } else if (AppData.outputChars[charIndex + 1] == 'x') {
                        g.setColor(15790080);
                        g.fillRect(penX - font.charWidth(' '), AppData.baseY, 2 * font.charWidth(' '), font.getHeight());
                    } else if (AppData.outputChars[charIndex + 1] == '\r' || AppData.outputChars[charIndex + 1] == '\f') {
                        g.setColor(15790080);
                        g.fillRect(penX + font.charWidth('='), AppData.baseY, 2 * font.charWidth(' '), font.getHeight());
                    }
                }
                g.setColor(0);
                g.drawChar(AppData.outputChars[charIndex], penX, AppData.baseY, 20);
                // pixelX is recomputed during the repaint, at the pixel just after the character
                // under the caret in its new place.
                if (charIndex == AppData.inputMode) {
                    AppData.pixelX = penX + font.charWidth(AppData.outputChars[charIndex]);
                }
                penX += font.charWidth(AppData.outputChars[charIndex]);
                charIndex++;
            }
        }
    }

    /**
     * Mirrors moveCursorLeft. It stops before the end marker and before a line separator, and
     * computes the next caret x in penX. If penX passes rightEdge, the line is shifted left by one
     * scroll step and repainted.
     */
    private void moveCursorRight(Graphics g) {
        if (AppData.outputChars[AppData.inputMode + 1] == '\f') {
            return;
        }
        if (cursorOn) {
            toggleCursor(g);
        }
        AppData.inputMode++;
        // Moving onto a separator is undone, so the caret stays at the end of its line.
        if (AppData.outputChars[AppData.inputMode] == '\r') {
            AppData.inputMode--;
            return;
        }
        if (AppData.lockedFlag) {
            // Landing on 'x' in locked mode moves over 'x' and the next two characters, then over
            // any run of spaces. inputMode ends on the last character passed, and penX holds the
            // sum of their widths.
            if (AppData.outputChars[AppData.inputMode] == 'x') {
                penX = AppData.pixelX + font.charWidth(AppData.outputChars[AppData.inputMode]);
                AppData.inputMode++;
                penX += font.charWidth(AppData.outputChars[AppData.inputMode]);
                AppData.inputMode++;
                penX += font.charWidth(AppData.outputChars[AppData.inputMode]);
                AppData.inputMode++;
                if (AppData.outputChars[AppData.inputMode] == spaceChar) {
                    while (AppData.outputChars[AppData.inputMode] == spaceChar) {
                        penX += font.charWidth(AppData.outputChars[AppData.inputMode]);
                        AppData.inputMode++;
                    }
                    AppData.inputMode--;
                } else {
                    AppData.inputMode--;
                }
            } else {
                penX = AppData.pixelX + font.charWidth(AppData.outputChars[AppData.inputMode]);
            }
        } else {
            penX = AppData.pixelX + font.charWidth(AppData.outputChars[AppData.inputMode]);
        }

        // cursor passed the right edge: scroll the line left and redraw it
        if (penX > AppData.rightEdge) {
            if (AppData.lockedFlag) {
                g.setColor(16777215);
            } else {
                g.setColor(AppData.backgroundColor);
            }
            g.fillRect(AppData.leftMargin, AppData.baseY, getWidth(), font.getHeight());
            // The line's stored start x falls by one scroll step, so the text moves left and the
            // caret comes back into view.
            AppData.resultStack[AppData.lineCount] -= scrollOffset2;
            penX = AppData.resultStack[AppData.lineCount];
            charIndex = AppData.inputMode;
            while (AppData.outputChars[charIndex] != '\r' && AppData.outputChars[charIndex] != '\t') {
                charIndex--;
            }
            charIndex++;
            g.setClip(AppData.leftMargin, AppData.baseY, getWidth(), font.getHeight());
            while (AppData.outputChars[charIndex] != '\f' && AppData.outputChars[charIndex] != '\r') {
                if (AppData.lockedFlag) {
                    if (AppData.outputChars[charIndex] != 'x' && AppData.outputChars[charIndex] != '='
                            && AppData.outputChars[charIndex] != spaceChar
                            && AppData.outputChars[charIndex - 1] != 'x') {
                        g.setColor(15790080);
                        g.fillRect(penX, AppData.baseY, font.charWidth(AppData.outputChars[charIndex]), font.getHeight());
                    } else if (AppData.outputChars[charIndex + 1] == 'x') {
                        g.setColor(15790080);
                        g.fillRect(penX - font.charWidth(' '), AppData.baseY, 2 * font.charWidth(' '), font.getHeight());
                    } else if (AppData.outputChars[charIndex + 1] == '\r' || AppData.outputChars[charIndex + 1] == '\f') {
                        g.setColor(15790080);
                        g.fillRect(penX + font.charWidth('='), AppData.baseY, 2 * font.charWidth(' '), font.getHeight());
                    }
                }
                g.setColor(0);
                g.drawChar(AppData.outputChars[charIndex], penX, AppData.baseY, 20);
                if (charIndex == AppData.inputMode) {
                    AppData.pixelX = penX + font.charWidth(AppData.outputChars[charIndex]);
                }
                penX += font.charWidth(AppData.outputChars[charIndex]);
                charIndex++;
            }
            // The repaint has already set pixelX, so the width step below must not run again.
            return;
        }
        // Locked mode already summed the whole group of widths in penX, so it becomes the new
        // caret x directly.
        if (AppData.lockedFlag) {
            AppData.pixelX = penX;
            return;
        }
        AppData.pixelX += font.charWidth(AppData.outputChars[AppData.inputMode]);
    }

    /**
     * Clamps the caret to the last non-space character before the first delimiter character on the
     * current line. It then computes the horizontal offset that keeps the caret on screen. If that
     * offset changed, the whole text area is repainted; otherwise only the current line is. Lines
     * without the delimiter are left untouched, and the parameter k is not read.
     */
    final void redrawEditor(Graphics g, boolean k) {
        // Set before the branch below, so the branch that reads wasRedrawn sees true whenever the
        // caret is at or before lastCharPos.
        wasRedrawn = true;
        int m;
        // m walks back to the separator or start marker before the caret; the do-loop then scans
        // forward from the line's first character.
        for (m = AppData.inputMode; AppData.outputChars[m] != '\r' && AppData.outputChars[m] != '\t'; m--) {}
        // look for the delimiter on the current line
        do {
            m++;
        } while (AppData.outputChars[m] != delimiter.charAt(0) && AppData.outputChars[m] != '\r'
                && AppData.outputChars[m] != '\f');
        boolean found;
        // lastCharPos becomes the last character before the delimiter that is not a space; it is
        // the farthest place the caret may stand on this line.
        if (AppData.outputChars[m] == delimiter.charAt(0)) {
            lastCharPos = m;
            m--;
            for (; AppData.outputChars[m] == spaceChar; m--) {}
            lastCharPos = m;
            found = true;
        } else {
            found = false;
        }
        if (found) {
            int lineFrom = 0;
            int start;
            for (start = AppData.inputMode; AppData.outputChars[start] != '\r' && AppData.outputChars[start] != '\t'; start--) {}
            start++;
            int x;
            // x stops one past lastCharPos when no separator or end marker lies in between, so x
            // equal to lastCharPos after the decrement confirms a single unbroken span.
            for (x = start; x <= lastCharPos && AppData.outputChars[x] != '\r' && AppData.outputChars[x] != '\f'; x++) {}
            x--;
            if (x == lastCharPos) {
                deleteLine(lastCharPos);
                // lineFrom moves to the first character of the line holding lastCharPos; otherwise
                // it stays 0.
                for (lineFrom = lastCharPos; AppData.outputChars[lineFrom] != '\r' && AppData.outputChars[lineFrom] != '\t'; lineFrom--) {}
                lineFrom++;
            }
            // A caret past the limit moves back to lastCharPos, and pixelX is rebuilt from
            // leftMargin by adding each width from lineFrom through lastCharPos.
            if (AppData.inputMode > lastCharPos) {
                AppData.inputMode = lastCharPos;
                AppData.pixelX = AppData.leftMargin;
                for (; lineFrom <= lastCharPos; lineFrom++) {
                    AppData.pixelX += font.charWidth(AppData.outputChars[lineFrom]);
                }
            } else if (wasRedrawn) {
                wasRedrawn = false;
            } else {
                // remove the character at the cursor
                AppData.inputMode--;
                int i;
                for (i = 0; i <= AppData.inputMode; i++) {
                    AppData.tokenChars[i] = AppData.outputChars[i];
                }
                for (int m3 = i + 1; AppData.outputChars[m3] != '\f'; m3++) {
                    AppData.tokenChars[i] = AppData.outputChars[m3];
                    i++;
                }
                AppData.tokenChars[i] = '\f';
                for (i = 0; AppData.tokenChars[i] != '\f'; i++) {
                    AppData.outputChars[i] = AppData.tokenChars[i];
                }
                AppData.outputChars[i] = '\f';
            }

            int lineBegin;
            for (lineBegin = AppData.inputMode; AppData.outputChars[lineBegin] != '\r' && AppData.outputChars[lineBegin] != '\t'; lineBegin--) {}
            lineBegin++;
            int firstChar = lineBegin;
            int xLeft = AppData.leftMargin;
            // shift the line left until the cursor fits on screen
            boolean scrolling = true;
            // Widths are summed from the line start through the caret, starting at xLeft. At the
            // first character that passes the screen width, xLeft drops one scroll step and the
            // sum restarts. For example, with width 240, step 120 and 10-pixel characters, a caret
            // after the 30th character gives 2+300=302, so xLeft becomes -118 and the caret lands
            // at 182.
            while (scrolling) {
                int i = lineBegin;
                penX = xLeft;
                boolean fits = true;
                while (i <= AppData.inputMode && fits) {
                    penX += font.charWidth(AppData.outputChars[i]);
                    if (penX > getWidth()) {
                        xLeft -= scrollOffset2;
                        fits = false;
                        continue;
                    }
                    i++;
                }
                if (fits) {
                    scrolling = false;
                }
            }
            AppData.pixelX = penX;

            // A changed offset moves every visible line, so the text area is cleared (leaving a
            // strip as wide as the ArrowD image at the right) and redrawn from the top row.
            if (AppData.clipLeft != xLeft) {
                // horizontal offset changed: redraw the whole text area
                AppData.clipLeft = xLeft;
                cursorPos = AppData.inputMode;
                lineY = AppData.baseY;
                g.setColor(16777215);
                g.fillRect(0, AppData.lineHeight, AppData.level - TextInputMIDlet.ArrowD.getWidth(),
                        AppData.bottomEdge - AppData.lineHeight);
                // Walks back one line per font height from the caret's row, stopping at the start
                // marker or once the top row is reached. Each step leaves cursorPos on the last
                // character of the line above.
                while (lineY >= AppData.lineHeight && AppData.outputChars[cursorPos] != '\t') {
                    while (AppData.outputChars[cursorPos] != '\r' && AppData.outputChars[cursorPos] != '\t') {
                        cursorPos--;
                    }
                    lineY -= font.getHeight();
                    if (AppData.outputChars[cursorPos] != '\t') {
                        cursorPos--;
                    }
                }
                // At the start marker, one step reaches the first character. Otherwise cursorPos
                // is just before a separator, and two steps skip it to the first character of the
                // top visible line.
                if (AppData.outputChars[cursorPos] == '\t') {
                    cursorPos++;
                } else {
                    cursorPos++;
                    cursorPos++;
                }
                lineY = AppData.lineHeight;
                // Draws lines downward at the new offset until bottomEdge or the end marker.
                // chooseTextColor sets each character's colour.
                while (lineY <= AppData.bottomEdge && AppData.outputChars[cursorPos] != '\f') {
                    penX = AppData.clipLeft;
                    while (AppData.outputChars[cursorPos] != '\r' && AppData.outputChars[cursorPos] != '\f') {
                        chooseTextColor(g, cursorPos);
                        g.drawChar(AppData.outputChars[cursorPos], penX, lineY, 20);
                        penX += font.charWidth(AppData.outputChars[cursorPos]);
                        cursorPos++;
                    }
                    // The separator is skipped and the row moves down only if text continues; at
                    // the end marker the loop ends.
                    if (AppData.outputChars[cursorPos] != '\f') {
                        cursorPos++;
                        lineY += font.getHeight();
                    }
                }
                return;
            }

            // only the current line needs redrawing
            g.setColor(16777215);
            g.fillRect(0, AppData.baseY, AppData.level - TextInputMIDlet.ArrowD.getWidth(), font.getHeight());
            penX = AppData.clipLeft;
            cursorPos = firstChar;
            while (AppData.outputChars[cursorPos] != '\r' && AppData.outputChars[cursorPos] != '\f') {
                chooseTextColor(g, cursorPos);
                g.drawChar(AppData.outputChars[cursorPos], penX, AppData.baseY, 20);
                penX += font.charWidth(AppData.outputChars[cursorPos]);
                cursorPos++;
            }
            return;
        }
    }
}
