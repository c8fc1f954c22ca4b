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
import java.util.Random;
import java.util.Timer;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// Text buffers use '\t' as start marker, '\f' as end marker and '\r' as line separator.
public final class Session extends BaseCanvas implements Runnable {
    private Display display;
      // The display for this MIDlet
    private Timer timer;

  /**
   * Set back to null by run when its repaint loop ends.
   */
    static Thread thread;
    /**
     * Created anew for each calculation; its executeLine call may set errorFlag, which
     * startCalculation checks right after.
     */

    /**
     * Rebuilt on every showOutput call; holds the CalcRenderer created for the most recent prefix.
     */


    /**
     * CalcRenderer that runs equation steps; sample mode replaces it on every point, and the step loop
     * calls executeStep on the current one.
     */
    private CalcRenderer layout;
    /**
     * Set to the newest Session by the constructor, so a second construction replaces the first
     * for all static users.
     */
    static Session instance;

    /**
     * Expression text copied into AppData.outputChars and solved once on the first run, so that
     * AppData.defaultResult holds its value.
     */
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

	/**
	 * Its height sets the vertical step used to place the conversion result, so it must be
	 * assigned before drawConversion paints a result.
	 */

    /**
     * Shared font for row labels, typed text and cursor positioning, so character widths measured
     * here match what is drawn.
     */
    static Font font;

	/**
	 * Indexes every label array used in the prompt, so it must be a valid index into whichever
	 * arrays the active lineCount case reads.
	 */

    /**
     * Index into the per-mode label arrays AppData.errorLabels, resultPrefixes and backLabels.
     */


    /**
     * Language index into every per-language table in AppData (titles, prompts, menus, soft keys);
     * the first run sets it from the device locale, 0 to 5.
     */
    static int selectedIndex = 0;

    /**
     * True until the first home-menu paint has run locale detection, device detection, store
     * loading and the default solve.
     */
    private boolean firstRun = true;

    /**
     * When set, the next paint clears the screen and draws the two-prompt input form.
     */
    private boolean clearPending = false;
    static boolean isFraction = false;
    static boolean dirty = false;

    
    /**
     * Divides the menu list height into rows when the home menu is laid out, so a value of 3 gives
     * three rows per page.
     */
    private int cursorBlink = 3;
    static boolean isNumeric = false;
    static boolean isPrinted = false;
    /**
     * Scan index shared by both cursor-move methods while they repaint a scrolled line; it is left
     * pointing at that line's separator or end marker.
     */

    /**
     * Scratch write position shared by several builders; each builder resets it before use, so it
     * holds no value between calls.
     */
    public static int charIndex;
    static int scrollOffset = 0;
    static int zoomLevel = 1;
    private boolean isSelecting = false;
    private boolean isMinus = false;
    private boolean isDecimal = false;

    /**
     * Number of samples stored per sampling run, and the length of xValues before NaN results are
     * removed.
     */
    private int pointCount;

    /**
     * Spacing between sample x values: sample n is taken at scaleX + angleValue * n.
     */
    private double angleValue;
    static boolean hasMultilineFlag = false;
    static int fontSize = 12;
    static boolean hasSymbols = false;
    static boolean isAxes = false;
    private static boolean isPrinting = false;
    public static String currentEquation;

    /**
     * Selects column 1 instead of column 0 of AppData.promptPairs for the field labels drawn by
     * drawFunctionView.
     */
    private boolean compact = false;

    /**
     * Filled in row order by parseEquations, one entry per row for the first four rows.
     */
    static double[] coefficients = new double[4];
    private static int inputLength;

    
    /**
     * Read position in AppData.outputChars that the step loop moves past each '\r' line end.
     */
    public static int charIndex2;
    public static boolean dragging = false;
    public static boolean editPending = false;
    public static boolean isFraction2 = false;
    public static int displayWidth;
    public static int displayHeight;
    private boolean cursorBlink2 = false;

    /**
     * Indexed by currentLine in drawFrame; a value of exactly 0.0 there makes the touch path print
     * "x<line>=0" instead of graph rows.
     */

    /**
     * Holds the parsed row values from buildTable: element i is the number typed in row i, so the
     * array has currentLine + 1 entries.
     */
    public static double[] values;
    public static int maxDigits;

    /**
     * Highest row index: paintEditor creates currentLine + 1 rows, and buildTable reads the same
     * number of values.
     */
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

    /**
     * xValues holds one evaluated result per sample, and xValues2 holds the matching x positions
     * once the run is compacted.
     */
    private double[] xValues;
    private double[] xValues2;
    static boolean autoScrollFlag;
    private boolean wasRedrawn;
    public static boolean pendingRefresh;
    static boolean isScrolling;
    private boolean isSuspended;

    /**
     * chooseTokenColor paints a character red when the nearest marker before it on its line is
     * this character.
     */
    public static char cursorChar;
    public static boolean boxMode;
    public static int cursorLimit;
    public static String memoryText;
    public static short keyCode;
    public static int[] cursorPositions;
    public static boolean calculating;
    private boolean drawnOnce;
    static int ruleIndex;

    /**
     * Scratch for the caret's column as returned by columnOf; the row counter is
     * AppData.lineCount, not this field.
     */
    static int lineCount;
    static int lastIndex;

    /**
     * Only the first character is read, by chooseTokenColor, which paints a line red when that
     * character occurs on it before or after the position being coloured.
     */
    public static String delimiter;
    public static boolean taylorBusy;
    public static boolean casMode;
    private double cursorX;
    public static int paramCount;
    public static boolean numberMode;

    /**
     * Loop flag for the row-counting and row-drawing scans; set true before each loop and cleared
     * when it ends.
     */
    private boolean scanning;
    public static double minimumValue;
    public static double scale;
    private int lastCharPos;
    public static int gridSpacing;

    
    /**
     * x value of the first sample, at pointIndex 0.
     */
    private double scaleX;
    private double scaleY;

    /**
     * Index of the next sample to evaluate; one sample is taken per paint.
     */
    private int pointIndex;
    public static int colIndex;

    /**
     * When set, one paint is absorbed without drawing and the flag is cleared.
     */
    boolean isVisible;
    private boolean evaluating;
    private boolean isCleared;

    
    /**
     * Result of the latest evaluation, stored as the y value of a sample or compared with the
     * target in the highlight branch.
     */
    public static double currentValue;
    public static int historyIndex;
    public static boolean isFullScreenFlag;
    public static boolean isSaved;
    public static int tokenCount;
    public static int bufferSize;

    /**
     * Filled by loadInput and reloadInput, which write inputLength chars and then one more '\n' at
     * index inputLength, so it needs room for inputLength + 1 chars.
     */
    public static char[] inputBuffer;
    public static char[] tokenBuffer;
    public static char[] outputBuffer;
    public static char[] keyLayouts;
    public static char[] tempBuffer;
    public static boolean isOverflowed;
    private int tabIndex;
    static int tabWidth;

    /**
     * MIDlet passed to the plot Screen and used to get the Display that shows it.
     */
    private static TextInputMIDlet midlet;
    static boolean isTyping;
    public static int bufferSize1;

    /**
     * Allocated to bufferSize chars in buildPlot, so bufferSize must hold the whole generated plot
     * call plus its '\t' terminator.
     */

    /**
     * Reallocated at bufferSize2 each time buildTable, formatEquations or validateCoefficients
     * starts, so it keeps nothing from a previous run.
     */
    public static char[] editBuffer;
    public static boolean isDirtyText;
    public static String editText;

  /**
   * Together with AppData.bracketDepth, gives the height that layoutScreen splits into argument
   * rows.
   */

    /**
     * Y position where the bottom area begins: canvas height minus the height of
     * TextInputMIDlet.Home, set by each draw*View method.
     */

    /**
     * Bottom edge of the usable area, above the Back soft key on the menu or the Home soft key in
     * calculator mode.
     */
    static int bottomY;
    public static char[] keyLabels;
    public static char[] rightBuffer;
    public static char[] exprBuffer;
    public static String exprText;
    public static String lineLabel;
    public static int bracketDepth;
    public static char[] altBuffer;
    public static String altText;

    /**
     * Text to insert, ended by '\n'; editLine appends it to a line and processInput copies it into
     * lineBuffer.
     */
    public static char[] inputBuffer2;
    public static String inputLine;

    /**
     * Receives the typed text plus a '\n' sentinel, so it needs at least inputText.length() + 1
     * slots.
     */

  /**
   * Read by parseStoredNumber from index 2 up to the first '\n'.
   */

    /**
     * '\n'-terminated scratch line written by parseHeader, processInput, buildTemplate and
     * writeIntHeader.
     */

    /**
     * Drawn by drawInputLine up to its first '\n', so it must always contain a '\n'.
     */

    /**
     * Scratch for a label's characters followed by a '\n' terminator, so the copy loops can stop
     * without knowing the length.
     */
    public static char[] lineBuffer;

    /**
     * Text of a number: the current sample x in sample mode, and on the first run the text that
     * EquationParser.solve leaves for parsing into defaultResult.
     */
    public static String unitText;
    static int wrapLimit;
    private int[] colors;
    int caretLine;
    public static int startPos;
    public static int startOffset;
    public static int startRow;
    public static int endPos;
    public static int endRow;
    public static int lineSpacing;

    /**
     * Running caret x while a row is measured; it starts at that row's origin in resultStack.
     */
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
    /**
     * Last key code given to keyPressed or keyReleased, or the code handleSpecialKey sets for an
     * on-screen navigation key; handleKeyCode acts on it.
     */
    private int keyCode2;
    public static char decimalChar;

    /**
     * Skipped between ':' and '=' when chooseTokenColor looks for a ":=" pair.
     */
    public static char spaceChar;

    /**
     * Ends the segment that replaceLine deletes, and stops the first backward scan in
     * chooseTokenColor.
     */
    public static char delimiterChar;
    private char[] displayBuffer;
    private char[] altBuffer2;

    /**
     * Holds composed "label=value;" text ending in '\f'. buildTable and formatEquations write it,
     * and buildSequenceText reads it.
     */
    private char[] funcBuffer;

    /**
     * buildTemplate copies the whole fixed integration program here, so the array must hold that
     * text plus one '\n'.
     */
    private char[] labelChars;

    /**
     * Built on the first run as '\t', equationPrefix and a count, followed by '\r' and then '\f'.
     */
    static char[] digitBuffer;

    /**
     * These five buffers are each reset by startCalculation to 4000 chars beginning "\t\f", the
     * same empty form the outputChars layout uses.
     */
    public static char[] historyA;

    /**
     * Gets the current sample x text ended by '\r' before each CalcRenderer is built; on the first run
     * it gets AppData.pendingText.
     */
    static char[] nameBuffer;
    public static char[] exprLineBuffer;
    public static char[] historyC;
    public static char[] historyD;
    public static char[] historyE;
    public static char[] outputLineBuffer;

    /**
     * Set when advanceLine stepped inputMode past a RETURN, so it can step back if no row lies
     * below.
     */
    private boolean isRestored;

    /**
     * Whether the caret line is currently on screen; toggleCursor flips it on each drawing call.
     */
    private boolean cursorOn;
    private boolean drawFlash;

    /**
     * Height of the header band; table and graph views set it to one font height.
     */
    private int headerHeight;
    static int cellIndex;
    private int lineWidth;
    private Hashtable cache;


    /*
     * Fields that the pieces of this class use but that no piece declared. The scan and layout
     * fields below are written before they are read by the method that uses them.
     */
    static boolean awaitingValue;
    static int paintStep;
    static double scale2;
    static String myName;
    static int px1;
    static int displayPosition;
    static int readBuffer;
    static int currentChar;
    static int lineTop;
    static int lineNo;
    static int rowNumber;
    static int xPos;
    static int i;
    static int theChar;
    static int menuIndex;
    static int clipWidth;
    static int historyIndex2;
    static int scrollLimit;
    static int labelX;
    static int labelY;
    static int scaleFactor = 1;
    static int spinCounter;
    static String headerText;
    static String subtitle;
    static boolean backPressed;
    static boolean dialogShown;
    static boolean stopRequested;
    static boolean caps;
    static boolean changed;
    static boolean cursorVisible;
    static boolean drawingQuestion;
    static boolean drawn;
    static boolean editing;
    static boolean evaluated;
    static boolean fractionBar;
    static boolean hasResult;
    static boolean isLooping;
    static boolean trailingBreak;
    static boolean moving;
    static boolean scrolling;
    static boolean selecting;
    static boolean outputShown;
    /**
     * Angle unit of the calculator: set by the R/D key, read by the trigonometric functions.
     */
    static boolean isDegree;
    // Screens that the next paint draws, raised by the key handler.
    static boolean initMode;
    static boolean showTable;
    static boolean listMode;
    static boolean tableMode;
    static boolean graphMode;
    static boolean showGrid;
    static boolean startPending;
    static boolean returnPending;
    static boolean rootMode;
    static boolean sampleMode;
    static boolean resultReady;

    /*
     * Statics that CalcRenderer, ProgramCanvas, MathProCanvas, MathCanvas and the other classes
     * read and write as Session.X. Line buffers are 500 chars, history buffers in the
     * "\t...\f" format 4000 chars, as the buffers declared above.
     */
    public static String activeEquation;
    public static char[] arrayBuffer = new char[500];
    public static char[] arrayHistory = new char[4000];
    public static char[] arrayTable = new char[4000];
    public static char[] inputTable = new char[4000];
    public static char[] listHistory = new char[4000];
    public static char[] definitionBody = new char[500];
    public static char[] definitionName = new char[500];
    public static char[] functionName = new char[500];
    public static char[] labelBuffer = new char[500];
    public static char[] quadraticString = new char[500];
    public static char[] statementBuffer = new char[500];
    public static char[] swapBuffer = new char[500];
    public static char[] valueBuffer = new char[500];
    public static int[] positionStack = new int[20];
    public static String statementText;
    public static String outputText;
    /**
     * Closing mark of a quoted text in a program line, the same mark as cursorChar.
     */
    public static char endMarker = '"';
    public static int bracketPos;
    public static int hitCount;
    public static int degree;
    public static int errorCode;
    public static int graphSessionRow;
    public static int helpLength;
    public static int indexEnd;
    public static int insertPos;
    public static int loopCounter;
    public static int nameLength;
    public static int nextPos;
    public static int outputY;
    public static int programCounter;
    public static int rootIndex;
    public static int startLine;
    public static int tailPos;
    public static int tickCount;
    public static Font titleStyle = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    public static boolean quitRequested;
    public static int unknownCount;
    public static int wordEnd;
    public static double resultValue;
    /**
     * The canvas whose text the periodic-table check reads; set by the constructor.
     */
    static Session checkedResource;
    public static boolean editMode;
    public static boolean editorActive;
    public static boolean errorPending;
    public static boolean hasParenthesis;
    public static boolean hasSign;
    public static boolean hintPending;
    public static boolean inParens;
    public static boolean initialRender;
    public static boolean isBusy;
    public static boolean isEnabled;
    public static boolean isFinished;
    public static boolean isFullScreen;
    public static boolean isProgram;
    public static boolean jumped;
    public static boolean numbersOnly;
    public static boolean pageViewActive;
    public static boolean saveExtraSetting;
    public static boolean solved;
    public static boolean stopped;
    public static boolean sumDigits;
    public static boolean wrapEnabled;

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
        // bufferSize2 is EquationCanvas's name for bufferSize1 (ProgramCanvas/CalcRenderer size their scratch by it)
        bufferSize2 = bufferSize1;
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
        // CalcRenderer reads this buffer as valueBuffer (the value showOutput and the samplers
        // write, ended by '\r').
        valueBuffer = nameBuffer;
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
        variables = cache; // Session.evaluate names this table variables
        // Static, so the most recently constructed Session decides which MIDlet and instance the
        // static code sees.
        Session.midlet = midlet;
        instance = this;
        checkedResource = this;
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
        // ScrollingTextCanvas and the MathCanvas.11 piece read the same screen size under the
        // names screenWidth and clipHeight.
        AppData.screenWidth = AppData.level;
        AppData.clipHeight = AppData.tabIndex;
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
    private boolean startCalculation2(Graphics g) {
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
        title = Calculator.mapString(AppData.pendingText);
        // The mapped text is evaluated and multiplied by 80, then kept as a decimal string; for
        // example, an evaluation of 2 gives "160".
        title = Integer.toString(Calculator2.countSymbols(title) * 80);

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
    /*
 * Converts a typed number between pairs of units, and turns typed linear equations into indexed
 * assignment text. Both jobs read the shared character buffer AppData.unitSymbols, where text
 * starts at index 1, rows are split by '\r' and the text ends at '\f'. drawConversion works in two
 * calls. The first clears the buffer, stores the chosen conversion from lineCount in paintStep,
 * sets awaitingValue and draws a prompt naming both units. A later call reads the typed number,
 * applies that conversion and paints the result. parseEquations walks the buffer once and fills
 * three output character buffers.
 */
    /**
 * Fields used here but not declared here, such as awaitingValue, paintStep, lineCount, scale2,
 * myName, px1, displayPosition, readBuffer and currentChar, are inherited through BaseCanvas.
 */

    /**
     * Write index into infoChars while parseEquations runs. Afterwards it points at the final
     * '\f', so it equals the length of the text before that terminator.
     */
    public static int addressPosition;
    static boolean showSolution;
    public static boolean remoteBusy;
    /**
     * Loop flag for parseEquations. It is set true on entry and cleared only when the '\f'
     * terminator is reached.
     */
    static boolean running;
    public static boolean ready;
    /**
     * parseEquations compares buffer characters against this value to find the gap after a
     * variable that separates one term from the next.
     */
    public static char space;
    /**
     * Mirrors infoChars, but with 'w' in place of 'a' and the value 0 in place of the copied
     * coefficient text.
     */
    private char[] displayChars;
    /**
     * Receives one "b[row]=constant;" entry per equation, ended by '\r' then '\f'. It must be long
     * enough for all right-hand sides.
     */
    private char[] smcSubstance;
    /**
     * Receives one "a[row,col]=coefficient;" entry per term, with a '\r' before each row's first
     * term and '\r','\f' at the end.
     */
    private char[] infoChars;

    /**
     * The result branch depends on an earlier prompt call. That call empties the buffer and sets
     * paintStep, and without it paintStep holds whatever value it had before.
     */
    private void drawConversion(Graphics g) {
        if (awaitingValue) {
        	// Cleared first because the loop below appends characters. Without this, text from an
        	// earlier read would be prefixed to the new number.
        	myName = "";
            // Starts at 1 because slot 0 holds the '\t' that the prompt branch writes, not part of
            // the typed number.
            px1 = 1;
            // A '\f' must follow the number in the buffer. Otherwise the scan runs past the end of
            // the array and throws.
            while (AppData.unitSymbols[px1] != '\f') {
                myName = myName + AppData.unitSymbols[px1];
                px1++;
            }
            try {
                // parseDouble accepts forms such as "12.5" or "1.5E3".
                scale2 = Double.parseDouble(myName);
            } catch (NumberFormatException e) {
                // Text that does not parse makes the method return without drawing. The old screen
                // stays, and awaitingValue stays true, so a later call retries with the edited
                // buffer.
                return;
            }
            new CanvasPainter();
            
            // Convert current value based on selected mode
            switch (paintStep) {
                case 0:
                    // The two negations cancel, so the divisor is the input scaled by the ratio of
                    // the two constants. An input of 1 gives about 1239.8. An input of 0 divides
                    // by zero, and the double result is Infinity rather than an exception.
                    scale2 = 2.99792458E17 / (-scale2 * -1.60217646263e-19 / 6.6260687652e-34);
                    break;
                case 1:
                    // A plain scale factor. An input of 2 gives 192988.0.
                    scale2 = scale2 * 96494.0D;
                    break;
                case 2:
                    // Both negative signs cancel. For an input of 500, 2.99792458E08 / -5E-7 is
                    // about -5.996E14, and after the two later steps the result is about 2.48. An
                    // input of 0 yields Infinity.
                    scale2 = 2.99792458E08 / (-scale2 * 1e-09) * 6.6260687652e-34 / -1.60217646263e-19;
                    break;
                case 3:
                    scale2 = 0.23884D * scale2;
                    break;
                case 4:
                    scale2 = 4.1868D * scale2;
                    break;
                case 5:
                    scale2 = 6.585164E21D * scale2;
                    break;
                case 6:
                    scale2 = 1055.06D * scale2;
                    break;
                case 7:
                    scale2 = 1.0E-7D * scale2;
                    break;
                case 8:
                    scale2 = scale2 / 0.4536D;
                    break;
                case 9:
                    scale2 = 0.4536D * scale2;
                    break;
                case 10:
                    // Cases 10 and 12 use the same factor. So do cases 11 and 13, although their
                    // prompt labels differ.
                    scale2 = 1.66054E-27D * scale2;
                    break;
                case 11:
                    scale2 = 6.022137E26D * scale2;
                    break;
                case 12:
                    scale2 = 1.66054E-27D * scale2;
                    break;
                case 13:
                    scale2 = 6.022137E26D * scale2;
                    break;
                case 14:
                    scale2 = 1.01325D * scale2;
                    break;
                case 15:
                    scale2 = 100000.0D * scale2;
                    break;
                case 16:
                    scale2 = 750.063755D * scale2;
                    break;
                case 17:
                    scale2 = 0.00133322D * scale2;
                    break;
                case 18:
                    scale2 = 0.06894757D * scale2;
                    break;
                case 19:
                    scale2 = 6894.757D * scale2;
                    break;
                case 20:
                    scale2 = 14.503774D * scale2;
                    break;
                case 21:
                    scale2 = 51.715073D * scale2;
                    break;
                case 22:
                    scale2 = 1.0E-5D * scale2;
                    break;
                case 23:
                    scale2 = 99999.99999999999D * scale2;
                    break;
                case 24:
                    scale2 = 9.80665D * scale2;
                    break;
                case 25:
                    scale2 = 0.101972D * scale2;
                    break;
                case 26:
                    scale2 = 0.159D * scale2;
                    break;
                case 27:
                    scale2 = 10000.0D * scale2;
                    break;
                case 28:
                    scale2 = 1.0E-4D * scale2;
                    break;
                case 29:
                    scale2 = 4046.856D * scale2;
                    break;
                case 30:
                    scale2 = scale2 / 4046.856D;
                    break;
                case 31:
                    scale2 = scale2 / 25.4D;
                    break;
                case 32:
                    scale2 = 25.4D * scale2;
                    break;
                case 33:
                    scale2 = 0.3048D * scale2;
                    break;
                case 34:
                    scale2 = scale2 / 0.3048D;
                    break;
                case 35:
                    scale2 = 0.9144D * scale2;
                    break;
                case 36:
                    scale2 = scale2 / 0.9144D;
                    break;
                case 37:
                    scale2 = 1.6093D * scale2;
                    break;
                case 38:
                    scale2 = scale2 / 1.6093D;
                    break;
                case 39:
                    scale2 = 4.546D * scale2;
                    break;
                case 40:
                    scale2 = scale2 / 4.546D;
                    break;
                case 41:
                    // Subtracting -273.15 adds 273.15, so 25 becomes 298.15.
                    scale2 = scale2 - (-273.15D);
                    break;
                case 42:
                    // Adding -273.15 subtracts it, so 300 becomes 26.85.
                    scale2 = scale2 + (-273.15D);
                    break;
                case 43:
                    // 100 becomes 100 * 1.8 + 32 = 212.
                    scale2 = (scale2 * 1.8D) + 32.0D;
                    break;
                case 44:
                    // 212 becomes (180 * 5) / 9 = 100, and -40 maps to -40 in both this case and
                    // case 43.
                    scale2 = ((scale2 - 32.0D) * 5.0D) / 9.0D;
                    break;
                default:
                    // A paintStep outside 0 to 44 has no formula. The result becomes 0.0 and is
                    // still drawn.
                    scale2 = 0.0D;
            }
            
            // Draw the result
            int paintX = AppData.boxX;
            // The result goes two text rows below the box top. For example, a font height of 12,
            // lineSpacing of 2 and boxY of 10 give y = 10 + 2 * 14 = 38.
            int paintY = AppData.boxY + 2 * (font.getHeight() + AppData.lineSpacing);
            int paintWidth = this.getWidth();
            int paintHeight = font.getHeight();
            int drawX = AppData.boxX;
            int drawY = AppData.boxY + 2 * (font.getHeight() + AppData.lineSpacing);
            
            // Painting a white strip first erases the previous result, so a shorter number does
            // not leave digits of a longer one visible.
            g.setColor(0xFFFFFF);
            g.fillRect(drawX, drawY, paintWidth, paintHeight);
            // In the 0xRRGGBB form used by Graphics.setColor, 0xFF is pure blue.
            g.setColor(0xFF);
            // Anchor 20 is Graphics.TOP (16) plus Graphics.LEFT (4). Double.toString switches to
            // exponent form for very small or large magnitudes, so case 7 with input 1 shows
            // "1.0E-7".
            g.drawString(Double.toString(this.scale2), paintX, paintY, 20);
            // awaitingValue is left true here, so every later call re-reads the buffer and
            // repaints the result instead of drawing a new prompt.
            return;
        }

        // Show the input prompt
        AppData.unitSymbols[0] = '\t';
        AppData.unitSymbols[1] = '\f';
        // tempCh is reset together with the buffer.
        AppData.tempCh = 0;
        // Captures the conversion now so that the later result call uses the same formula as the
        // labels drawn below.
        paintStep = lineCount;
        // Switches the next call of this method from prompting to reading and converting the typed
        // value.
        awaitingValue = true;
        
        new CanvasPainter();
        
        // Label of the unit converted from
        String questionPart1 = "";
        // Chooses the source-unit label by the same case numbers used for the formulas.
        // Label-array cases read from selectedIndex, and the rest use fixed strings.
        switch (lineCount) {
            case 0:
                questionPart1 = AppData.electronVoltLabels[selectedIndex] + "(ev):";
                break;
            case 1:
                questionPart1 = AppData.electronVoltLabels[selectedIndex] + "(ev/molecule):";
                break;
            case 2:
                questionPart1 = AppData.waveLengthLabels[selectedIndex] + "(nm):";
                break;
            case 3:
                questionPart1 = "Joules:";
                break;
            case 4:
                questionPart1 = AppData.calorieLabels[selectedIndex] + ":";
                break;
            case 5:
                questionPart1 = "BTU:";
                break;
            case 6:
                questionPart1 = "BTU:";
                break;
            case 7:
                questionPart1 = "Erg:";
                break;
            case 8:
                questionPart1 = AppData.kilogramLabels[selectedIndex] + ":";
                break;
            case 9:
                questionPart1 = AppData.poundLabels[selectedIndex] + ":";
                break;
            case 10:
                questionPart1 = "Dalton:";
                break;
            case 11:
                questionPart1 = AppData.kilogramLabels[selectedIndex] + ":";
                break;
            case 12:
                questionPart1 = AppData.atomicMassUnitLabels[selectedIndex] + "(AMU):";
                break;
            case 13:
                questionPart1 = AppData.kilogramLabels[selectedIndex] + ":";
                break;
            case 14:
                questionPart1 = AppData.atmosphereLabels[selectedIndex] + "(Atm):";
                break;
            case 15:
                questionPart1 = "Bar:";
                break;
            case 16:
                questionPart1 = "Bar:";
                break;
            case 17:
                questionPart1 = "Torr:";
                break;
            case 18:
                questionPart1 = "Psi:";
                break;
            case 19:
                questionPart1 = "Psi:";
                break;
            case 20:
                questionPart1 = "Bar:";
                break;
            case 21:
                questionPart1 = "Psi:";
                break;
            case 22:
                questionPart1 = "Dyne:";
                break;
            case 23:
                questionPart1 = "Newton:";
                break;
            case 24:
                questionPart1 = AppData.kilogramForceLabels[selectedIndex] + "(KgF):";
                break;
            case 25:
                questionPart1 = "Newton(N):";
                break;
            case 26:
                questionPart1 = AppData.barrelLabels[selectedIndex] + ":";
                break;
            case 27:
                questionPart1 = AppData.hectareLabels[selectedIndex] + ":";
                break;
            case 28:
                questionPart1 = AppData.squareMeterLabels[selectedIndex] + ":";
                break;
            case 29:
                questionPart1 = "Acre:";
                break;
            case 30:
                questionPart1 = AppData.squareMeterLabels[selectedIndex] + ":";
                break;
            case 31:
                questionPart1 = AppData.millimeterLabels[selectedIndex] + ":";
                break;
            case 32:
                questionPart1 = AppData.inchLabels[selectedIndex] + ":";
                break;
            case 33:
                questionPart1 = AppData.footLabels[selectedIndex] + ":";
                break;
            case 34:
                questionPart1 = AppData.meterLabels[selectedIndex] + ":";
                break;
            case 35:
                questionPart1 = AppData.yardLabels[selectedIndex] + ":";
                break;
            case 36:
                questionPart1 = AppData.meterLabels[selectedIndex] + ":";
                break;
            case 37:
                questionPart1 = AppData.mileLabels[selectedIndex] + ":";
                break;
            case 38:
                questionPart1 = AppData.kilometerLabels[selectedIndex] + ":";
                break;
            case 39:
                questionPart1 = AppData.gallonLabels[selectedIndex] + ":";
                break;
            case 40:
                questionPart1 = AppData.literLabels[selectedIndex] + ":";
                break;
            case 41:
                questionPart1 = "Celsius:";
                break;
            case 42:
                questionPart1 = "Kelvin:";
                break;
            case 43:
                questionPart1 = "Celsius:";
                break;
            case 44:
                questionPart1 = "Fahenheit:";
                break;
            default:
                questionPart1 = "";
        }
        
        // Label of the unit converted to
        String questionPart2 = "";
        // Chooses the target-unit label. Most cases put AppData.toPrefixes[selectedIndex] in
        // front, but cases 31 to 44 use the bare label.
        switch (lineCount) {
            case 0:
                questionPart2 = AppData.toPrefixes[selectedIndex] + AppData.waveLengthLabels[selectedIndex] + "(nm):";
                break;
            case 1:
                questionPart2 = AppData.toPrefixes[selectedIndex] + AppData.jouleLabels[selectedIndex] + "(J/mol):";
                break;
            case 2:
                questionPart2 = AppData.toPrefixes[selectedIndex] + AppData.electronVoltLabels[selectedIndex] + "(ev):";
                break;
            case 3:
                questionPart2 = AppData.calorieLabels[selectedIndex];
                break;
            case 4:
                questionPart2 = AppData.jouleLabels[selectedIndex] + ":";
                break;
            case 5:
                questionPart2 = AppData.toPrefixes[selectedIndex] + AppData.electronVoltLabels[selectedIndex] + "(ev):";
                break;
            case 6:
                questionPart2 = AppData.toPrefixes[selectedIndex] + AppData.jouleLabels[selectedIndex] + "(J):";
                break;
            case 7:
                questionPart2 = AppData.toPrefixes[selectedIndex] + AppData.jouleLabels[selectedIndex] + "(J):";
                break;
            case 8:
                questionPart2 = AppData.poundLabels[selectedIndex] + ":";
                break;
            case 9:
                questionPart2 = AppData.kilogramLabels[selectedIndex] + ":";
                break;
            case 10:
                questionPart2 = AppData.toPrefixes[selectedIndex] + AppData.kilogramLabels[selectedIndex] + "(Kg):";
                break;
            case 11:
                questionPart2 = AppData.toPrefixes[selectedIndex] + "Dalton" + "(Kg):";
                break;
            case 12:
                questionPart2 = AppData.toPrefixes[selectedIndex] + AppData.kilogramLabels[selectedIndex] + "(Kg):";
                break;
            case 13:
                questionPart2 = AppData.toPrefixes[selectedIndex] + AppData.atomicMassUnitLabels[selectedIndex] + "(Kg):";
                break;
            case 14:
                questionPart2 = AppData.toPrefixes[selectedIndex] + "Bar:";
                break;
            case 15:
                questionPart2 = AppData.toPrefixes[selectedIndex] + "Pascal(Pas):";
                break;
            case 16:
                questionPart2 = AppData.toPrefixes[selectedIndex] + "Torr:";
                break;
            case 17:
                questionPart2 = AppData.toPrefixes[selectedIndex] + "Bar:";
                break;
            case 18:
                questionPart2 = AppData.toPrefixes[selectedIndex] + "Bar:";
                break;
            case 19:
                questionPart2 = AppData.toPrefixes[selectedIndex] + "Pascal:";
                break;
            case 20:
                questionPart2 = AppData.toPrefixes[selectedIndex] + "Psi:";
                break;
            case 21:
                questionPart2 = AppData.toPrefixes[selectedIndex] + "Torr:";
                break;
            case 22:
                questionPart2 = AppData.toPrefixes[selectedIndex] + "Newton(N):";
                break;
            case 23:
                questionPart2 = AppData.toPrefixes[selectedIndex] + " Dyne(N):";
                break;
            case 24:
                questionPart2 = AppData.toPrefixes[selectedIndex] + "Newton(N):";
                break;
            case 25:
                questionPart2 = AppData.toPrefixes[selectedIndex] + AppData.kilogramForceLabels[selectedIndex] + "(KgF):";
                break;
            case 26:
                questionPart2 = AppData.toPrefixes[selectedIndex] + AppData.cubicMeterLabels[selectedIndex] + "(m^3):";
                break;
            case 27:
                questionPart2 = AppData.toPrefixes[selectedIndex] + AppData.squareMeterLabels[selectedIndex] + "(m^2):";
                break;
            case 28:
                questionPart2 = AppData.toPrefixes[selectedIndex] + AppData.hectareLabels[selectedIndex] + ":";
                break;
            case 29:
                questionPart2 = AppData.toPrefixes[selectedIndex] + AppData.squareMeterLabels[selectedIndex] + ":";
                break;
            case 30:
                questionPart2 = AppData.toPrefixes[selectedIndex] + "Acre:";
                break;
            case 31:
                questionPart2 = AppData.inchLabels[selectedIndex] + ":";
                break;
            case 32:
                questionPart2 = AppData.millimeterLabels[selectedIndex] + ":";
                break;
            case 33:
                questionPart2 = AppData.meterLabels[selectedIndex] + ":";
                break;
            case 34:
                questionPart2 = AppData.footLabels[selectedIndex] + ":";
                break;
            case 35:
                questionPart2 = AppData.meterLabels[selectedIndex] + ":";
                break;
            case 36:
                questionPart2 = AppData.yardLabels[selectedIndex] + ":";
                break;
            case 37:
                questionPart2 = AppData.kilometerLabels[selectedIndex] + ":";
                break;
            case 38:
                questionPart2 = AppData.mileLabels[selectedIndex] + ":";
                break;
            case 39:
                questionPart2 = AppData.literLabels[selectedIndex] + ":";
                break;
            case 40:
                questionPart2 = AppData.gallonLabels[selectedIndex] + ":";
                break;
            case 41:
                questionPart2 = "Kelvin:";
                break;
            case 42:
                questionPart2 = "Celsius:";
                break;
            case 43:
                questionPart2 = "Fahenheit:";
                break;
            case 44:
                questionPart2 = "Celsius:";
                break;
            default:
                questionPart2 = "";
        }
        
        // Draw the prompt with the two unit labels
        paintMessage(g, questionPart1, questionPart2);
    }

    // Splits the entered equations into the coefficient (a), weight (w) and constant (b) arrays
    private void parseEquations() {
        // Example: for the buffer text "2x 3x=5" ended by '\f', infoChars becomes
        // "\ra[1,1]=2;a[1,2]=3;\r\f". displayChars becomes "\rw[1,1]=0;w[1,2]=0;\r\f", and
        // smcSubstance becomes "b[1]=5;\r\f".
        this.running = true;
        // Every read and write index restarts here, so a second call overwrites the output buffers
        // from the start instead of appending.
        px1 = 1;
        addressPosition = 0;
        displayPosition = 0;
        readBuffer = 0;
        // Row number of the equation being parsed, starting at 1. Each '\r' in the buffer
        // increases it.
        currentChar = 1;
        // Column number of the current term within its row. It restarts at 1 for each row.
        int i2 = 1;
        // Each pass handles one row, from its first character up to its '\r' or the final '\f'.
        while (this.running) {
            // Each pass handles one term. The pointer is left on the next 'x' or on the row end.
            while (AppData.unitSymbols[px1] != '\r' && AppData.unitSymbols[px1] != '\f') {
                // Landing on 'x' means a term's coefficient has already been copied, and the code
                // now decides whether another term or the '=' follows.
                if (AppData.unitSymbols[px1] == 'x') {
                    // Skips the variable and any characters attached to it. A space or '=' must
                    // follow every 'x', or the scan runs off the array.
                    while (AppData.unitSymbols[px1] != space && AppData.unitSymbols[px1] != '=') {
                        px1++;
                    }
                    // A space means another term follows, so a new column entry is opened. An '='
                    // instead leads to the constant branch.
                    if (AppData.unitSymbols[px1] == space) {
                        while (AppData.unitSymbols[px1] == space) {
                            px1++;
                        }
                        // Moves to the next column before writing, so the second term of a row
                        // gets column 2.
                        i2++;
                        // The two buffers get the same index text, but infoChars names it 'a' and
                        // displayChars names it 'w'.
                        this.infoChars[addressPosition] = 'a';
                        this.displayChars[displayPosition] = 'w';
                        addressPosition++;
                        displayPosition++;
                        this.infoChars[addressPosition] = '[';
                        this.displayChars[displayPosition] = '[';
                        addressPosition++;
                        displayPosition++;
                        // Row and column numbers are written as the single characters found at
                        // those positions of AppData.digitChars. This limits both counts to that
                        // array's length.
                        this.infoChars[addressPosition] = AppData.digitChars[currentChar];
                        this.displayChars[displayPosition] = AppData.digitChars[currentChar];
                        addressPosition++;
                        displayPosition++;
                        this.infoChars[addressPosition] = ',';
                        this.displayChars[displayPosition] = ',';
                        addressPosition++;
                        displayPosition++;
                        this.infoChars[addressPosition] = AppData.digitChars[i2];
                        this.displayChars[displayPosition] = AppData.digitChars[i2];
                        addressPosition++;
                        displayPosition++;
                        this.infoChars[addressPosition] = ']';
                        this.displayChars[displayPosition] = ']';
                        addressPosition++;
                        displayPosition++;
                        this.infoChars[addressPosition] = '=';
                        this.displayChars[displayPosition] = '=';
                        addressPosition++;
                        displayPosition++;
                        // displayChars gets a literal 0 as each entry's value, while infoChars
                        // gets the typed coefficient below.
                        this.displayChars[displayPosition] = '0';
                        displayPosition++;
                        // Copies everything from after the spaces up to the next 'x' as the
                        // coefficient text. A further 'x' must exist in the row.
                        while (AppData.unitSymbols[px1] != 'x') {
                            this.infoChars[addressPosition] = AppData.unitSymbols[px1];
                            addressPosition++;
                            px1++;
                        }
                        this.infoChars[addressPosition] = ';';
                        addressPosition++;
                        this.displayChars[displayPosition] = ';';
                        displayPosition++;
                    } else {
                        // Steps past the '=' so only the right-hand side is copied.
                        px1++;
                        // The constant is filed under the row number alone, since each row has
                        // exactly one right-hand side.
                        this.smcSubstance[readBuffer] = 'b';
                        readBuffer++;
                        this.smcSubstance[readBuffer] = '[';
                        readBuffer++;
                        this.smcSubstance[readBuffer] = AppData.digitChars[currentChar];
                        readBuffer++;
                        this.smcSubstance[readBuffer] = ']';
                        readBuffer++;
                        this.smcSubstance[readBuffer] = '=';
                        readBuffer++;
                        // Copies the constant up to the row end, which also ends the inner loop
                        // for this row.
                        while (AppData.unitSymbols[px1] != '\r' && AppData.unitSymbols[px1] != '\f') {
                            this.smcSubstance[readBuffer] = AppData.unitSymbols[px1];
                            readBuffer++;
                            px1++;
                        }
                        this.smcSubstance[readBuffer] = ';';
                        readBuffer++;
                        // Resets the column so the next row's first term is numbered 1.
                        i2 = 1;
                    }
                } else {
                    // Any character other than 'x' at the head of a term is the row's leading
                    // coefficient. A '\r' is written first to separate this row's entries from the
                    // previous row's.
                    this.infoChars[addressPosition] = '\r';
                    this.displayChars[displayPosition] = '\r';
                    addressPosition++;
                    displayPosition++;
                    this.infoChars[addressPosition] = 'a';
                    this.displayChars[displayPosition] = 'w';
                    addressPosition++;
                    displayPosition++;
                    this.infoChars[addressPosition] = '[';
                    this.displayChars[displayPosition] = '[';
                    addressPosition++;
                    displayPosition++;
                    this.infoChars[addressPosition] = AppData.digitChars[currentChar];
                    this.displayChars[displayPosition] = AppData.digitChars[currentChar];
                    addressPosition++;
                    displayPosition++;
                    this.infoChars[addressPosition] = ',';
                    this.displayChars[displayPosition] = ',';
                    addressPosition++;
                    displayPosition++;
                    this.infoChars[addressPosition] = AppData.digitChars[i2];
                    this.displayChars[displayPosition] = AppData.digitChars[i2];
                    addressPosition++;
                    displayPosition++;
                    this.infoChars[addressPosition] = ']';
                    this.displayChars[displayPosition] = ']';
                    addressPosition++;
                    displayPosition++;
                    this.infoChars[addressPosition] = '=';
                    this.displayChars[displayPosition] = '=';
                    addressPosition++;
                    displayPosition++;
                    this.displayChars[displayPosition] = '0';
                    displayPosition++;
                    // Copies the leading coefficient up to the first 'x'. If the row has no 'x',
                    // the scan runs past the text.
                    while (AppData.unitSymbols[px1] != 'x') {
                        this.infoChars[addressPosition] = AppData.unitSymbols[px1];
                        addressPosition++;
                        px1++;
                    }
                    this.infoChars[addressPosition] = ';';
                    addressPosition++;
                    this.displayChars[displayPosition] = ';';
                    displayPosition++;
                }
            }
            // Reaching '\f' ends all three buffers with '\r' then '\f' and stops the outer loop.
            if (AppData.unitSymbols[px1] == '\f') {
                this.smcSubstance[readBuffer] = '\r';
                readBuffer++;
                this.smcSubstance[readBuffer] = '\f';
                // The counters are not advanced past the written '\f', so each one is left
                // indexing its buffer's terminator.
                this.infoChars[addressPosition] = '\r';
                addressPosition++;
                this.infoChars[addressPosition] = '\f';
                this.displayChars[displayPosition] = '\r';
                displayPosition++;
                this.displayChars[displayPosition] = '\f';
                this.running = false;
            }
            // A '\r' starts the next row. The row number rises, the pointer skips the separator
            // and the column restarts at 1.
            if (AppData.unitSymbols[px1] == '\r') {
                currentChar++;
                px1++;
                i2 = 1;
            }
        }
    }
    /*
 * Draws and edits a multi-line text buffer on a MIDP canvas. AppData.outputChars holds the
 * text with a TAB before the first row, a RETURN before each later row and a FORM_FEED at the end,
 * and AppData.inputMode is the index of the character just before the caret. paintLine inserts
 * typed text and repaints the caret's row. advanceLine and scrollUp move the caret one row,
 * restore the column remembered per row in columnOffsets and scroll the view when the caret leaves
 * textTop..textBottom. Each row's left x is kept in AppData.resultStack, and the shared scan
 * fields (scanIndex, charIndex, penX, lineTop, pendingKey, maxRows) are overwritten by nearly
 * every method, so callers cannot rely on them across calls.
 */

    static boolean originSet = false;
    static boolean inputVisible = false;
    static boolean busy = false;
    static boolean autoScroll;
    public static boolean resultShown;
    static boolean active;
    /**
     * Buffer index of the first character of the row advanceLine last moved onto; the plain-layout
     * redraw in scrollUp starts here.
     */
    private int lineStart;
    /**
     * Caret index as it was before the last vertical move.
     */
    private int savedPos;

    /**
     * Marks the start of the buffer; a backward scan that meets it has no row above.
     */
    private final static int TAB = 9;
    /**
     * Separates rows in outputChars.
     */
    private final static int RETURN = 13;
    /**
     * Ends the buffer; every forward scan stops on it, so outputChars must always contain one.
     */
    private final static int FORM_FEED = 12;

    /**
     * Inserts AppData.inputText after the caret and repaints the caret's row, leaving
     * inputMode on the last inserted character. If handleSpecialKey takes the key, nothing is
     * inserted. Example: buffer "\tab\f" with inputMode 1 and input "X" becomes "\taXb\f" with
     * inputMode 2.
     */
    private void paintLine(Graphics graphics) {
        graphics.setFont(font);

        // The caret is erased first, because it was drawn at the old cursorX and the row is about
        // to be redrawn.
        if (cursorOn) {
            toggleCursor(graphics);
        }
        if (handleSpecialKey(graphics)) {
            return;
        }
        textLength = AppData.inputText.length();
        AppData.inputText.getChars(0, textLength, lineBuffer, 0);
        // The sentinel ends the copy loop below; a '\n' inside the typed text would end the copy
        // early.
        lineBuffer[textLength] = '\n';
        charIndex = 0;
        scanIndex = 0;

        // index ends as the new caret position: the old inputMode plus one for each typed
        // character.
        int index = AppData.inputMode;
        while (lineBuffer[scanIndex] != '\n') {
            AppData.tokenChars[charIndex] = lineBuffer[scanIndex];
            index++;
            // cursorX grows by each glyph width so the overflow test below can see whether the
            // caret runs off the screen.
            AppData.cursorX += font.charWidth(lineBuffer[scanIndex]);
            charIndex++;
            scanIndex++;
        }
        // the typed text goes in after the cursor, followed by the rest of the buffer
        scanIndex = AppData.inputMode;
        scanIndex++;
        lineTop = scanIndex;
        // The tail after the caret, up to FORM_FEED, is appended after the typed text in
        // tokenChars.
        while (AppData.outputChars[scanIndex] != FORM_FEED) {
            AppData.tokenChars[charIndex] = AppData.outputChars[scanIndex];
            charIndex++;
            scanIndex++;
        }

        // FORM_FEED is copied as well, so the write-back loop has an end marker.
        AppData.tokenChars[charIndex] = AppData.outputChars[scanIndex];
        scanIndex = 0;
        // The joined text is written back over outputChars from the insertion point, which
        // lengthens the buffer by the typed length; outputChars must have room for it.
        while (AppData.tokenChars[scanIndex] != FORM_FEED) {
            AppData.outputChars[lineTop] = AppData.tokenChars[scanIndex];
            lineTop++;
            scanIndex++;
        }

        AppData.outputChars[lineTop] = AppData.tokenChars[scanIndex];

        AppData.inputMode = index;
        // When the caret passes the right edge, the row origin moves left by scrollOffset2 so that
        // the new glyphs come into view.
        if (AppData.cursorX > getWidth()) {
            AppData.resultStack[AppData.lineCount] -= scrollOffset2;
            graphics.setColor(AppData.backgroundColor);
            graphics.fillRect(AppData.textLeft, AppData.cursorY, getWidth(), font.getHeight());

        }
        KeyNames.update();

        Calculator.compareInputs();
        graphics.setFont(font);
        graphics.setColor(AppData.backgroundColor);
        graphics.fillRect(AppData.textLeft, AppData.cursorY, this.getWidth(), font.getHeight());
        // Walk back from the caret to the row's TAB or RETURN marker, then start drawing one
        // character past it.
        charIndex = AppData.inputMode;
        while ((AppData.outputChars[charIndex] != '\r') && (AppData.outputChars[charIndex] != '\t')) {

            charIndex--;
        }
        charIndex++;
        graphics.setColor(0);
        // The clip confines drawing to the caret row, so glyphs whose origin was shifted left of
        // textLeft do not spill outside it.
        graphics.setClip(AppData.textLeft, AppData.cursorY, this.getWidth(), font.getHeight());
        this.penX = AppData.resultStack[AppData.lineCount];
        while((AppData.outputChars[charIndex] != '\r') && (AppData.outputChars[charIndex] != FORM_FEED)) {

            graphics.drawChar(AppData.outputChars[charIndex], this.penX, AppData.cursorY, 20);
            this.penX += font.charWidth(AppData.outputChars[charIndex]);
            // cursorX takes the x just after the character at inputMode, which is where the caret
            // sits.
            if (charIndex == AppData.inputMode) {
                AppData.cursorX = this.penX;
            }
            charIndex++;
        }
        // The clip is reset to the whole canvas for later drawing.
        graphics.setClip(0,0, this.getWidth(), this.getHeight());
    }

    /**
     * Removes the characters after index up to the end of its row, keeping the following RETURN
     * and everything after it. Example: "\tab\rcd\f" with index 1 becomes "\ta\rcd\f". The text is
     * rebuilt in tokenChars and copied back, and index must lie before the buffer's FORM_FEED.
     */
    private static void deleteLine(int index) {
        int b = 0;
        int dst = 0;
        while (b <= index) {
            AppData.tokenChars[dst] = AppData.outputChars[b];
            b++;
            dst++;
        }
        // Skip the rest of the row without copying it.
        while ((AppData.outputChars[b] != '\r') && (AppData.outputChars[b] != 12)) {

            b++;
        }
        while (AppData.outputChars[b] != 12) {

            AppData.tokenChars[dst] = AppData.outputChars[b];
            b++;
            dst++;
        }
        AppData.tokenChars[dst] = 12;
        int src = 0;
        for (dst = 0; AppData.tokenChars[dst] != 12; dst++) {

            AppData.outputChars[src] = AppData.tokenChars[dst];
            src++;
        }
        AppData.outputChars[src] = 12;
    }

    /**
     * Picks the colour for the character at position from what surrounds it on its row. The checks
     * run in order and the first match wins, so a grey cursorChar region overrides a delimiter.
     * Leaves Session.scanIndex at the last index scanned. Every backward scan relies on a TAB or
     * RETURN at or before position.
     */
    static void chooseTextColor(Graphics graphics, int position) {
        Session.scanIndex = position;
        // The first backward scan stops at the nearest cursorChar, row marker, delimiterChar or
        // ':'; grey is chosen only when cursorChar is the nearest of these.
        while ((AppData.outputChars[Session.scanIndex] != cursorChar) && (AppData.outputChars[Session.scanIndex] != '\r') && (AppData.outputChars[Session.scanIndex] != '\t') && (AppData.outputChars[Session.scanIndex] != delimiterChar)
                && (AppData.outputChars[Session.scanIndex] != ':')) {

            Session.scanIndex--;
        }

        if (AppData.outputChars[Session.scanIndex] == cursorChar) {

            graphics.setColor(0x666666);
            return;
        }
        // A ':' followed by any run of spaceChar and then '=' gives blue, for example ": =". A ':'
        // without '=' falls through to the delimiter checks.
        if (AppData.outputChars[Session.scanIndex] == ':') {
            Session.scanIndex++;
            while (AppData.outputChars[Session.scanIndex] == spaceChar) {

                Session.scanIndex++;
            }

            if (AppData.outputChars[Session.scanIndex] == '=') {

                graphics.setColor(0xff);
                return;
            }
        }
        // If the first character of delimiter occurs earlier on the row, the text after it is red;
        // the row's start marker ends the search.
        Session.scanIndex = position;
        while ((AppData.outputChars[Session.scanIndex] != delimiter.charAt(0)) && (AppData.outputChars[Session.scanIndex] != '\r') && (AppData.outputChars[Session.scanIndex] != '\t')) {

            Session.scanIndex--;
        }

        if (AppData.outputChars[Session.scanIndex] == delimiter.charAt(0)) {

            graphics.setColor(0xff0000);
            return;
        }
        // Otherwise, a delimiter later on the row means position comes before it, and the text is
        // drawn in 0x842b.
        Session.scanIndex = position;
        while ((AppData.outputChars[Session.scanIndex] != delimiter.charAt(0)) && (AppData.outputChars[Session.scanIndex] != '\r')
                && (AppData.outputChars[Session.scanIndex] != 12)) {

            Session.scanIndex++;
        }

        if ((AppData.outputChars[Session.scanIndex] == delimiter.charAt(0))) {

            graphics.setColor(0x842b);
            return;
        }

        graphics.setColor(0x0);
    }

    /**
     * Moves the caret down one row. It keeps the column stored for that row in columnOffsets, and
     * when the new row falls below textBottom it scrolls the view one row. On the last row it only
     * erases the caret and records the column. Afterwards cursorX is rebuilt from the row origin.
     */
    private void advanceLine(Graphics graphics, Font textFont) {
        int src;

        // Record the current column for this row, so coming back to it later lands in the same
        // place.
        lineCount = columnOf(AppData.inputMode);
        caretX = AppData.resultStack[AppData.lineCount];
        columnOffsets[AppData.lineCount] = lineCount;
        if (cursorOn) {
            toggleCursor(graphics);
        }
        savedPos = AppData.inputMode;
        // With inputMode on a RETURN, the caret is at the start of the row after it, and the
        // forward search would stop at once; step past it first.
        if (AppData.outputChars[AppData.inputMode] == '\r') {

            AppData.inputMode++;
            isRestored = true;
        }
        for (src = AppData.inputMode; AppData.outputChars[src] != FORM_FEED && AppData.outputChars[src] != '\r'; src++) ;
        // With no RETURN before FORM_FEED this is the last row, so the step is undone and the
        // caret stays where it was.
        if (AppData.outputChars[src] == FORM_FEED) {

            if (isRestored) {

                AppData.inputMode--;
            }
            return;
        }
        isRestored = false;
        // inputMode now points just after the next row's RETURN.
        AppData.inputMode = src;
        AppData.inputMode++;
        lineStart = AppData.inputMode;
        AppData.cursorY += textFont.getHeight() + AppData.lineSpacing;
        AppData.lineCount++;
        caretX = AppData.resultStack[AppData.lineCount];
        // Row start plus the remembered column; for example, a start of 10 and a stored column of
        // 3 give inputMode 13.
        AppData.inputMode = lineStartOf(AppData.lineCount) + columnOffsets[AppData.lineCount];
        // Past the bottom: the text is redrawn one row further on, then cursorY is pulled back so
        // the caret stays on the bottom row.
        if (AppData.cursorY > AppData.textBottom) {
            // maxRows is the buffer index of the top visible row; it moves to the start of the
            // next row only if one exists.
            if (AppData.lockedFlag) {
                scanIndex = this.maxRows;
                while ((AppData.outputChars[scanIndex] != RETURN) && (AppData.outputChars[scanIndex] != FORM_FEED)) {
                    scanIndex++;
                }
                if (AppData.outputChars[scanIndex] != FORM_FEED) {
                    graphics.setColor(0xffffff);
                    graphics.fillRect(0,AppData.textTop, this.getWidth(), this.getHeight() - font.getHeight() - AppData.textTop);
                    scanIndex++;
                    this.maxRows = scanIndex;
                    this.drawHighlightedLine(graphics);
                }
            } else {
                if (AppData.isTouch) {
                    scanIndex = this.maxRows;
                    while ((AppData.outputChars[scanIndex] != RETURN) && (AppData.outputChars[scanIndex] != FORM_FEED)) {
                        scanIndex++;
                    }
                    if (AppData.outputChars[scanIndex] != FORM_FEED) {
                        graphics.setColor(0xffffff);
                        graphics.fillRect(0,AppData.textTop, this.getWidth(), this.getHeight() - font.getHeight() - AppData.textTop);
                        scanIndex++;
                        this.maxRows = scanIndex;
                        this.drawCoefficientRows(graphics);
                        this.paintRows(graphics);
                        // scrollOffset is the canvas height minus five small-font lines, four
                        // times precision and the Home image height.
                        AppData.scrollOffset = this.getHeight()
                                - 5 * AppData.smallFont.getHeight() - (AppData.precision << 2)
                                - TextInputMIDlet.Home.getHeight();
                        drawStatusBar(graphics);
                    }
                } else {
                    // Plain layout: the new row is drawn on textBottom, then earlier rows are
                    // drawn upward one font height apart until textTop is passed.
                    this.cursorPos = this.lineStart;
                    this.lineY = AppData.cursorY - font.getHeight();
                    this.penX = AppData.rowLeft;
                    charIndex = this.cursorPos;
                    while ((AppData.outputChars[charIndex] != FORM_FEED) && (AppData.outputChars[charIndex] != '\r')) {
                        chooseTokenColor(graphics);

                        graphics.drawChar(AppData.outputChars[charIndex], this.penX, AppData.textBottom, 20);
                        this.penX += font.charWidth(AppData.outputChars[charIndex]);
                        charIndex++;
                    }
                    this.lineY -= font.getHeight();

                    // lineStart - 1 is the RETURN before the new row, so lineStart - 2 is the last
                    // character of the row above it.
                    this.cursorPos -= 2;
                    while (this.lineY >= AppData.textTop) {

                        this.penX = AppData.rowLeft;
                        this.lastSlot = this.cursorPos;
                        // Walk back to that row's marker; cursorPos becomes the character before
                        // it, which is the last one of the next row up.
                        while ((AppData.outputChars[this.lastSlot] != '\t') && (AppData.outputChars[this.lastSlot] != '\r')) {
                            this.lastSlot--;
                        }
                        this.cursorPos = this.lastSlot - 1;
                        this.lastSlot++;
                        charIndex = this.lastSlot;
                        while ((AppData.outputChars[charIndex] != FORM_FEED) && (AppData.outputChars[charIndex] != '\r')) {
                            chooseTokenColor(graphics);

                            graphics.drawChar(AppData.outputChars[charIndex], this.penX, this.lineY, 20);
                            this.penX += font.charWidth(AppData.outputChars[charIndex]);
                            charIndex++;
                        }
                        this.lineY -= font.getHeight();
                        this.lastSlot = this.cursorPos;
                    }
                }
            }

            // Undo the row step so that cursorY stays on the bottom row after the view has moved.
            AppData.cursorY -= textFont.getHeight() + AppData.lineSpacing;

        }
        // caretX adds the widths of the character at inputMode and of those before it, back to the
        // row marker, which gives the caret's x.
        int pos = AppData.inputMode;
        while ((AppData.outputChars[pos] != '\r') && (AppData.outputChars[pos] != '\t')) {
            caretX += textFont.charWidth(AppData.outputChars[pos]);
            pos--;
        }
        AppData.cursorX = caretX;
    }

    /**
     * Sets AppData.ready and then blocks the calling thread forever; it never returns.
     */
    static void abort() {
        AppData.ready = true;
        while (true)
            ;
    }

    /**
     * Redraws the first row at textTop on a white strip and gives 0xf0f000 boxes to the characters
     * that are not 'x', '=', spaceChar or the one after an 'x'. For a character in that set, a
     * two-space box is drawn straddling its left edge when an 'x' follows it, or one '=' width to
     * its right when it ends the row. Drawing starts at index 1, just after the leading marker, at
     * row 0's origin.
     */
    private void paintHighlight(Graphics graphics) {

        graphics.setColor(0xffffff);
        graphics.fillRect(0, AppData.textTop, getWidth(), font.getHeight());
        graphics.setColor(0xf0f000);
        graphics.fillRect(0, AppData.textTop, 2 * font.charWidth(' '), font.getHeight());
        scanIndex = 1;
        lineTop = 0;
        penX = AppData.resultStack[lineTop];
        while ((AppData.outputChars[scanIndex] != '\r') && (AppData.outputChars[scanIndex] != 12)) {

            // Example: in "2x=5" the '2' and the '5' get a box, while 'x' and '=' do not.
            if ((AppData.outputChars[scanIndex] != 'x') && (AppData.outputChars[scanIndex] != '=')
                    && (AppData.outputChars[scanIndex] != spaceChar) && (AppData.outputChars[scanIndex - 1] != 'x')) {

                graphics.setColor(0xf0f000);
                graphics.fillRect(penX, AppData.textTop + lineTop * (font.getHeight() + AppData.lineSpacing), font.charWidth(AppData.outputChars[scanIndex]), font.getHeight());
            } else {

                if (AppData.outputChars[scanIndex + 1] == 'x') {

                    graphics.setColor(0xf0f000);
                    graphics.fillRect(penX - font.charWidth(' '), AppData.textTop + lineTop * (font.getHeight() + AppData.lineSpacing), 2 * font.charWidth(' '), font.getHeight());
                } else {

                    if ((AppData.outputChars[scanIndex + 1] == '\r') || (AppData.outputChars[scanIndex + 1] == 12)) {

                        graphics.setColor(0xf0f000);
                        graphics.fillRect(penX + font.charWidth('='), AppData.textTop + lineTop * (font.getHeight() + AppData.lineSpacing), 2 * font.charWidth(' '), font.getHeight());
                    }
                }
            }
            graphics.setColor(0x0);
            graphics.drawChar(AppData.outputChars[scanIndex], penX, AppData.textTop + lineTop * (font.getHeight() + AppData.lineSpacing), 20);
            penX += font.charWidth(AppData.outputChars[scanIndex]);
            scanIndex++;
        }
    }

    /**
     * Moves the caret up one row, mirroring advanceLine. On the first row the caret only moves to
     * the left edge, and the row is reset and repainted if it had been scrolled sideways. When the
     * new row is above textTop, the view scrolls up one row in the locked, touch or plain layout
     * and cursorY is pinned to textTop.
     */
    private void scrollUp(Graphics graphics, Font textFont) {
        int src;

        lineCount = columnOf(AppData.inputMode);
        caretX = AppData.resultStack[AppData.lineCount];
        columnOffsets[AppData.lineCount] = lineCount;
        if (cursorOn) {
            toggleCursor(graphics);
        }
        savedPos = AppData.inputMode;
        // Find the current row's marker; a TAB here means there is no row above.
        for (src = AppData.inputMode; ((AppData.outputChars[src] != '\t') && (AppData.outputChars[src] != '\r')); src--);
        AppData.inputMode = src;
        if (AppData.outputChars[AppData.inputMode] == '\t') {

            AppData.cursorX = AppData.textLeft;
            // The row is repainted only if it had been scrolled horizontally; otherwise only the
            // caret moves.
            if (AppData.resultStack[AppData.lineCount] != AppData.textLeft) {

                AppData.resultStack[AppData.lineCount] = AppData.textLeft;
                cursorPos = AppData.inputMode;
                lineY = AppData.cursorY;
                if (AppData.lockedFlag) {

                    paintHighlight(graphics);
                } else {
                    drawRowText(graphics);
                }
            }
            return;
        }

        // Step up one row; a result above textTop means the view must scroll.
        AppData.cursorY -= textFont.getHeight() + AppData.lineSpacing;
        if (AppData.cursorY < AppData.textTop) {
            if (AppData.lockedFlag) {
                graphics.setColor(0xffffff);
                graphics.fillRect(0,AppData.textTop,this.getWidth(), this.getHeight() - font.getHeight() - AppData.textTop);
                // From the top visible row, find its marker, then the start of the row above;
                // maxRows moves there when such a row exists.
                scanIndex = this.maxRows;
                while ((AppData.outputChars[scanIndex] != '\r') && (AppData.outputChars[scanIndex] != '\t')) {
                    scanIndex--;
                }
                if (AppData.outputChars[scanIndex] != '\t') {
                    do {
                        scanIndex--;
                    } while ((AppData.outputChars[scanIndex] != '\r') && (AppData.outputChars[scanIndex] != '\t'));
                    scanIndex++;
                    this.maxRows = scanIndex;
                    this.drawHighlightedLine(graphics);
                }
            } else {
                if (!AppData.isTouch) {
                    // Rows are drawn from lineStart downward from textTop, one font height apart,
                    // until FORM_FEED or until textBottom is passed.
                    this.lineY = AppData.textTop;
                    this.penX = AppData.rowLeft;
                    charIndex = this.lineStart;
                    while ((AppData.outputChars[charIndex] != FORM_FEED) && (this.lineY <= AppData.textBottom)) {
                        while ((AppData.outputChars[charIndex] != FORM_FEED) && (AppData.outputChars[charIndex] != RETURN)) {
                            chooseTokenColor(graphics);

                            graphics.drawChar(AppData.outputChars[charIndex], this.penX, this.lineY, 20);
                            this.penX += font.charWidth(AppData.outputChars[charIndex]);
                            charIndex++;
                        }
                        if (AppData.outputChars[charIndex] == FORM_FEED) {
                            break;
                        } else {
                            this.penX = AppData.rowLeft;
                            charIndex++;
                            this.lineY += font.getHeight();
                        }
                    }
                } else {
                    graphics.setColor(0xffffff);
                    graphics.fillRect(0,AppData.textTop, this.getWidth(), this.getHeight() - font.getHeight() - AppData.textTop);
                    // inputMode sits on the current row's RETURN here. Step into the row above and
                    // back to its first character, or stay on its RETURN if that row is empty.
                    scanIndex = AppData.inputMode;
                    while ((AppData.outputChars[scanIndex] != RETURN) && (AppData.outputChars[scanIndex] != TAB)) {
                        scanIndex--;
                    }
                    if (AppData.outputChars[scanIndex] != TAB) {
                        scanIndex--;
                        if (AppData.outputChars[scanIndex] != RETURN) {
                            while ((AppData.outputChars[scanIndex] != RETURN) && (AppData.outputChars[scanIndex] != TAB)) {
                                scanIndex--;
                            }
                            scanIndex++;
                        }
                        this.maxRows = scanIndex;
                        this.drawCoefficientRows(graphics);
                        int flag = 0;
                        this.scanning = true;
                        // pendingKey counts the markers passed and stops when inputMode is a
                        // marker or the index just after one. Example: "\tab\rcd\f" with inputMode
                        // 3 gives pendingKey 1.
                        this.pendingKey = -1;
                        int pos = 0;
                        // find the row that holds the cursor
                        while (this.scanning) {
                            while ((AppData.outputChars[pos] != TAB) && (AppData.outputChars[pos] != RETURN) && (AppData.outputChars[pos] != FORM_FEED)) {
                                pos++;
                            }
                            if ((AppData.outputChars[pos] == TAB) || (AppData.outputChars[pos] == RETURN)) {

                                pos++;
                                this.pendingKey++;
                                if ((AppData.inputMode == pos) || (AppData.inputMode == (pos - 1))) {
                                    this.scanning = false;
                                }
                            } else {
                                this.scanning = false;
                            }
                        }
                        this.scanning = true;
                        graphics.setFont(font);
                        graphics.setColor(0);
                        scanIndex = this.maxRows;
                        // A RETURN at maxRows does not advance the drawing row, so the text after
                        // it is drawn at textTop.
                        if (AppData.outputChars[scanIndex] == RETURN) {
                            flag = 1;
                        }
                        this.lineTop = 0;
                        this.penX = AppData.resultStack[this.pendingKey];
                        while (this.scanning) {
                            while ((AppData.outputChars[scanIndex] != RETURN) && (AppData.outputChars[scanIndex] != FORM_FEED)) {
                                // Glyphs left of textLeft are skipped but still advance penX, so a
                                // row scrolled sideways keeps its positions.
                                if (this.penX >= AppData.textLeft) {
                                    graphics.drawChar(AppData.outputChars[scanIndex], this.penX, AppData.textTop + this.lineTop * (font.getHeight() + AppData.lineSpacing), 20);
                                }
                                this.penX += font.charWidth(AppData.outputChars[scanIndex]);
                                scanIndex++;
                            }
                            if (AppData.outputChars[scanIndex] == FORM_FEED) {

                                this.scanning = false;
                            } else {

                                scanIndex++;
                                if (flag != 0) {
                                    flag = 0;
                                } else {
                                    this.lineTop++;
                                }
                                // Stop once the next row would start below textBottom.
                                if (AppData.textTop + this.lineTop * (font.getHeight() + AppData.lineSpacing) > AppData.textBottom) {
                                    this.scanning = false;
                                }
                                // Each row after a break takes its own x origin from resultStack.
                                this.pendingKey++;
                                this.penX = AppData.resultStack[this.pendingKey];
                            }
                        }
                        AppData.scrollOffset = this.getHeight()
                                - 5 * AppData.smallFont.getHeight() - (AppData.precision << 2)
                                - TextInputMIDlet.Home.getHeight();
                        drawStatusBar(graphics);
                    }
                }
            }
            AppData.cursorY = AppData.textTop;
        }

        // The row index moves up by one, and the caret is rebuilt from that row's origin and
        // remembered column, as in advanceLine.
        AppData.lineCount--;
        caretX = AppData.resultStack[AppData.lineCount];
        AppData.inputMode = lineStartOf(AppData.lineCount) + columnOffsets[AppData.lineCount];
        int pos = AppData.inputMode;
        while ((AppData.outputChars[pos] != '\r') && (AppData.outputChars[pos] != '\t')) {
            caretX += textFont.charWidth(AppData.outputChars[pos]);
            pos--;
        }
        AppData.cursorX = caretX;
    }

    /**
     * Repaints the row at cursorY with the buffer's first row, starting at index 1 after the
     * leading marker and at that row's origin. The caret goes to the row's start, with inputMode 0
     * on the marker.
     */
    private void drawRowText(Graphics graphics) {
        graphics.setColor(AppData.backgroundColor);
        graphics.fillRect(AppData.textLeft, AppData.cursorY, getWidth(), font.getHeight());
        graphics.setColor(0x0); // black
        penX = AppData.resultStack[AppData.lineCount];
        charIndex = 1;
        graphics.setClip(AppData.textLeft, AppData.cursorY, getWidth(), font.getHeight());
        while ((AppData.outputChars[charIndex] != FORM_FEED) && (AppData.outputChars[charIndex] != '\r')) {

            graphics.drawChar(AppData.outputChars[charIndex], penX, AppData.cursorY, 20);
            penX += font.charWidth(AppData.outputChars[charIndex]);
            charIndex++;
        }
        AppData.cursorX = AppData.resultStack[AppData.lineCount];
        AppData.inputMode = 0;
    }

    /**
     * Draws or erases the one-pixel caret line at cursorX - 1, from cursorY + 1 to cursorY +
     * height - 2, and flips cursorOn. Erasing paints the background colour, so it must run with
     * the same cursorX and cursorY as the draw it undoes. While paused, nothing is drawn and
     * cursorOn keeps its value.
     */
    private void toggleCursor(Graphics graphics) {
        if (paused) {
            return;
        }
        if (cursorOn) {
            graphics.setColor(AppData.backgroundColor);
            graphics.drawLine(AppData.cursorX - 1, 1 + AppData.cursorY, AppData.cursorX - 1,
                    AppData.cursorY + font.getHeight() - 2);
            cursorOn = !cursorOn;
        } else {
            graphics.setColor(0x0);
            graphics.drawLine(AppData.cursorX - 1, 1 + AppData.cursorY, AppData.cursorX - 1,
                    AppData.cursorY + font.getHeight() - 2);
            cursorOn = !cursorOn;
        }
    }

    /**
     * Draws the label for selectedIndex from AppData.backLabels, one Back image width in from
     * the right edge.
     */
    private void drawMenuItem(Graphics graphics) {
        GraphPlotter.drawClippedText(graphics, AppData.backLabels[selectedIndex], getWidth() - TextInputMIDlet.Back.getWidth(), font);

    }

    /**
     * Sets pendingKey to the number of the row that starts at maxRows, by counting TAB and RETURN
     * markers from index 0. It stops at the first marker that equals maxRows or sits just before
     * it. Example: "\tab\rcd\f" with maxRows 4 gives 1. If no marker matches, pendingKey ends as
     * the number of markers minus one.
     */
    private void countLines() {
        scanning = true;
        pendingKey = -1;
        int pos = 0;
        while (scanning) {
            while ((AppData.outputChars[pos] != TAB) && (AppData.outputChars[pos] != RETURN) && (AppData.outputChars[pos] != FORM_FEED)) {
                pos++;
            }
            if ((AppData.outputChars[pos] == TAB) || (AppData.outputChars[pos] == RETURN)) {

                pos++;
                pendingKey++;
                if ((maxRows == pos) || (maxRows == (pos - 1))) {
                    scanning = false;
                }
            } else {
                scanning = false;
            }
        }
    }

    /**
     * Draws rows from buffer index maxRows downward from textTop. The first row's origin is
     * resultStack at AppData.lineCount - 1, and each later row takes the next entry. Only the
     * top row strip is cleared first. Drawing stops at FORM_FEED or when the next row would start
     * below textBottom.
     */
    private void paintFrom(Graphics graphics) {
        int row = AppData.lineCount - 1;
        int skipReturn = 0;

        pendingKey = row;
        graphics.setColor(AppData.backgroundColor);
        graphics.fillRect(AppData.textLeft, AppData.textTop, getWidth(), font.getHeight());
        scanning = true;
        graphics.setFont(font);
        graphics.setColor(0);
        scanIndex = maxRows;
        // As in scrollUp, a RETURN at maxRows does not advance the drawing row.
        if (AppData.outputChars[scanIndex] == RETURN) {
            skipReturn = 1;
        }
        lineTop = 0;
        penX = AppData.resultStack[pendingKey];
        while (scanning) {
            while ((AppData.outputChars[scanIndex] != RETURN) && (AppData.outputChars[scanIndex] != FORM_FEED)) {
                if (penX >= AppData.textLeft) {
                    graphics.drawChar(AppData.outputChars[scanIndex], penX, AppData.textTop + lineTop * (font.getHeight() + AppData.lineSpacing), 20);
                }
                penX += font.charWidth(AppData.outputChars[scanIndex]);
                scanIndex++;
            }
            if (AppData.outputChars[scanIndex] == FORM_FEED) {

                scanning = false;
            } else {

                scanIndex++;
                if (skipReturn != 0) {
                    skipReturn = 0;
                } else {
                    lineTop++;
                }
                if (AppData.textTop + lineTop * (font.getHeight() + AppData.lineSpacing) > AppData.textBottom) {
                    scanning = false;
                }
                pendingKey++;
                penX = AppData.resultStack[pendingKey];
            }
        }
    }

    /**
     * Sets lineY to 4 + small-font height + 2, puts textTop at 0 and restores the main font; for
     * example, a 12-pixel small font gives a lineY of 18.
     */
    private void initLayout(Graphics graphics) {

        graphics.setFont(AppData.smallFont);
        lineY = 4 + graphics.getFont().getHeight() + 2;
        AppData.textTop = 0;
        graphics.setFont(font);
    }

    /**
     * Writes the general polynomial of degree currentLine on the textTop row from x 0. For
     * currentLine 3 it draws "a0x^3+a1x^2+a2x+a3=0", and for 0 only "a0=0". charIndex counts the
     * exponent down, while scanIndex = currentLine - charIndex numbers the coefficient.
     */
    private void drawPolynomial(Graphics graphics) {
        charIndex = currentLine;
        penX = 0;
        lineY = AppData.textTop;
        graphics.setColor(0);
        while (charIndex > 0) {
            scanIndex = currentLine - charIndex;
            String exp;
            String coeffLabel = new StringBuffer().append("a")
                    .append(Integer.toString(scanIndex))
                    .toString();
            // Anchor 20 is Graphics.TOP | Graphics.LEFT, so the text's top-left corner is placed
            // at (penX, lineY).
            graphics.drawString(coeffLabel, penX, lineY, 20);
            penX += font.stringWidth(coeffLabel);
            if (charIndex == 1) {
                exp = "x+";
            } else {
                exp = new StringBuffer().append("x^")
                        .append(Integer.toString(charIndex))
                        .append('+')
                        .toString();
            }
            graphics.drawString(exp, penX, lineY, 20);
            penX += font.stringWidth(exp);
            charIndex--;
        }

        String finalTerm = new StringBuffer().append("a")
                .append(Integer.toString(currentLine))
                .toString();
        graphics.drawString(finalTerm, penX, lineY, 20);
        penX += font.stringWidth(finalTerm);

        graphics.drawString("=0",
                penX, lineY, 20);

    }

    /**
     * Calls countLines (scanLineStarts sets rowNumber, not the pendingKey read here, which the
     * last paint left on its last row), then draws rows from index maxRows downward from textTop
     * like paintFrom. It starts with the row origin resultStack[pendingKey] and moves down one
     * row at every RETURN, with no special case for a leading one. Glyphs left of textLeft are
     * skipped but still advance penX.
     */
    private void paintRows(Graphics graphics) {
        countLines();

        scanning = true;
        graphics.setFont(font);
        graphics.setColor(0);
        scanIndex = maxRows;
        lineTop = 0;
        penX = AppData.resultStack[pendingKey];
        while (scanning) {
            while ((AppData.outputChars[scanIndex] != RETURN) && (AppData.outputChars[scanIndex] != FORM_FEED)) {
                if (penX >= AppData.textLeft) {
                    graphics.drawChar(AppData.outputChars[scanIndex], penX, AppData.textTop + lineTop * (font.getHeight() + AppData.lineSpacing), 20);
                }
                penX += font.charWidth(AppData.outputChars[scanIndex]);
                scanIndex++;
            }
            if (AppData.outputChars[scanIndex] == FORM_FEED) {

                scanning = false;
            } else {

                scanIndex++;
                lineTop++;
                if (AppData.textTop + lineTop * (font.getHeight() + AppData.lineSpacing) > AppData.textBottom) {
                    scanning = false;
                }
                pendingKey++;
                penX = AppData.resultStack[pendingKey];
            }
        }
    }
    /*
 * Draws a scrolling text view of the shared output buffer, a highlighted version of that view, a
 * title screen, a progress bar and the keypad layout, and dispatches a main-menu choice to the
 * matching mode or canvas. The text in AppData.outputChars is split into rows by '\t' or '\r' and
 * ends at '\f'. maxRows holds the character index where drawing starts, and AppData.resultStack
 * holds the starting x of each row. Both text routines first count separators up to that index to
 * find the row, then walk the characters line by line until '\f' or the bottom limit. The scan
 * fields scanIndex, rowNumber, xPos and lineNo are not declared here and are overwritten by every
 * pass, so the passes must not overlap.
 */
    /**
 * As a Runnable, it drives continuous repainting from a separate thread held in the static field
 * thread.
 */

  static boolean layoutPending = false;
  static boolean selectAnswerFlag = false;
  static boolean calcDone = false;
  static boolean formatting = false;
  public static boolean skipRedraw;

  private void drawTextPage(Graphics graphics) {
    scanLineStarts();
    scanning = true;

    graphics.setFont(font);
    graphics.setColor(0);

    // Drawing begins at character maxRows, and that line's x origin comes from the row number just
    // found. If the row starts left of AppData.startX, its first characters still move xPos but
    // are not drawn.
    scanIndex = maxRows;
    lineNo = 0;
    xPos = AppData.resultStack[rowNumber];
    while (scanning) {
      // '\t' does not end a line here, so a tab inside a row is drawn as a character. Only '\r' or
      // '\f' moves to the next line.
      while ((AppData.outputChars[scanIndex] != '\r') && (AppData.outputChars[scanIndex] != '\f')) {
        // characters left of the text area are skipped
        if (xPos >= AppData.startX) {
          graphics.drawChar(AppData.outputChars[scanIndex], xPos, AppData.headerY + lineNo * (font.getHeight() + AppData.lineSpacing), 20);
        }
        xPos += font.charWidth(AppData.outputChars[scanIndex]);
        scanIndex++;
      }
      if (AppData.outputChars[scanIndex] == '\f') {
        scanning = false;
        continue;
      }
      scanIndex++;
      lineNo++;
      // Stops when the next line's top would pass bottomLimit. Otherwise, when the line after that
      // would not fit, the line at lineNo is the last one and gets the background fill.
      if (AppData.headerY + lineNo * (font.getHeight() + AppData.lineSpacing) > AppData.bottomLimit) {
        scanning = false;
      }
      else if (AppData.headerY + (lineNo + 1) * (font.getHeight() + AppData.lineSpacing) > AppData.bottomLimit) {
        // the last visible line is covered by the background
        graphics.setColor(AppData.backgroundColor);
        graphics.fillRect(AppData.startX, AppData.headerY + lineNo * (font.getHeight() + AppData.lineSpacing), getWidth(), font.getHeight());
      }
      // Each '\r' moves to the next row, so that row's entry in resultStack gives the next x
      // origin.
      rowNumber++;
      xPos = AppData.resultStack[rowNumber];
    }
  }

  // Finds the row whose text starts at maxRows.
  private void scanLineStarts() {
    scanning = true;
    rowNumber = -1;
    int charOffset = 0;

    while (scanning) {
      // Skips to the next '\t', '\r' or '\f'. Every '\t' or '\r' passed adds one to rowNumber,
      // which starts at -1.
      while ((AppData.outputChars[charOffset] != '\t') && (AppData.outputChars[charOffset] != '\r') && (AppData.outputChars[charOffset] != '\f'))
      {
        charOffset++;
      }
      if ((AppData.outputChars[charOffset] == '\t') || (AppData.outputChars[charOffset] == '\r')) {
        charOffset++;

        rowNumber++;
        // Stops once maxRows equals the index just after the separator, or the separator itself.
        // For example, in "\tab\rcd\f" with maxRows 4, the '\t' gives row 0 at offset 1, and the
        // '\r' gives row 1 at offset 4, which matches. If '\f' comes first, rowNumber stays at the
        // count of separators minus one.
        if ((maxRows != charOffset) && (maxRows != charOffset - 1)) continue; scanning = false; continue;
      }
      scanning = false;
    }
  }

  private void drawHighlightedLine(Graphics graphics)
  {
    scanning = true;
    scanIndex = maxRows;
    int baseY = -1;

    int charOffset = 0;
    while (scanning) {
      while ((AppData.outputChars[charOffset] != '\t') && (AppData.outputChars[charOffset] != '\r') && (AppData.outputChars[charOffset] != '\f'))
        charOffset++;
      if ((AppData.outputChars[charOffset] == '\t') || (AppData.outputChars[charOffset] == '\r')) {
        charOffset++;
        baseY++;
        // Unlike scanLineStarts, this matches only the index exactly after a separator, so baseY
        // is the row that begins at maxRows.
        if (charOffset == maxRows) {
          scanning = false;
        }
      } else {
        scanning = false;
      }
    }
    scanning = true;
    xPos = AppData.resultStack[baseY];
    lineNo = 0;
    graphics.setColor(0xf0f000);
    // A strip two spaces wide at the left edge is painted in the highlight colour on every drawn
    // line, both before and after its characters.
    graphics.fillRect(0, AppData.headerY + lineNo * (font.getHeight() + AppData.lineSpacing), 2 * font.charWidth(' '), font.getHeight());
    while (scanning)
    {
      while ((AppData.outputChars[scanIndex] != '\r') && (AppData.outputChars[scanIndex] != '\f'))
      {
        // 'x', '=', spaceChar and the character after an 'x' do not get a cell fill of their own.
        // A box two spaces wide is painted only when the next character is 'x' (centred on xPos)
        // or when the line ends (placed one '=' width to the right). Reading scanIndex - 1 relies
        // on maxRows being at least 1, which the separator scan makes true.
        if ((AppData.outputChars[scanIndex] == 'x') || (AppData.outputChars[scanIndex] == '=') || (AppData.outputChars[scanIndex] == spaceChar) || (AppData.outputChars[scanIndex - 1] == 'x'))
        {
          if (AppData.outputChars[scanIndex + 1] == 'x') {
            graphics.setColor(0xf0f000);
            graphics.fillRect(xPos - font.charWidth(' '), AppData.headerY + lineNo * (font.getHeight() + AppData.lineSpacing), 2 * font.charWidth(' '), font.getHeight());
          } else if ((AppData.outputChars[scanIndex + 1] == '\r') || (AppData.outputChars[scanIndex + 1] == '\f')) {
            graphics.setColor(0xf0f000);
            graphics.fillRect(xPos + font.charWidth('='), AppData.headerY + lineNo * (font.getHeight() + AppData.lineSpacing), 2 * font.charWidth(' '), font.getHeight());
          }
        } else {
          graphics.setColor(0xf0f000);
          // Any other character gets a highlight box exactly its own width before it is drawn in
          // black.
          graphics.fillRect(xPos, AppData.headerY + lineNo * (font.getHeight() + AppData.lineSpacing), font.charWidth(AppData.outputChars[scanIndex]), font.getHeight());
        }

        graphics.setColor(0);

        graphics.drawChar(AppData.outputChars[scanIndex], xPos, AppData.headerY + lineNo * (font.getHeight() + AppData.lineSpacing), 20);
        xPos += font.charWidth(AppData.outputChars[scanIndex]);
        scanIndex++;
      }

      graphics.setColor(0xf0f000);
      graphics.fillRect(0, AppData.headerY + lineNo * (font.getHeight() + AppData.lineSpacing), 2 * font.charWidth(' '), font.getHeight());

      if (AppData.outputChars[scanIndex] == '\f') {
        scanning = false;
      } else {
        scanIndex++;
        lineNo++;

        baseY++;
        // Stops once a line's top passes four font heights above the canvas bottom, which leaves
        // room for the status bar.
        if (AppData.headerY + lineNo * (font.getHeight() + AppData.lineSpacing) > getHeight() - 4 * font.getHeight()) {
          scanning = false;
        } else {
          xPos = AppData.resultStack[baseY];
          graphics.setColor(0xf0f000);
          graphics.fillRect(0, AppData.headerY + lineNo * (font.getHeight() + AppData.lineSpacing), 2 * font.charWidth(' '), font.getHeight());
        }
      }
    }

    // The scroll offset is the canvas height minus five small-font lines, four times
    // AppData.precision, and the Home image height.
    AppData.scrollOffset = getHeight() - 5 * AppData.smallFont.getHeight() - (AppData.precision << 2) - TextInputMIDlet.Home.getHeight();

    drawStatusBar(graphics);
  }

  private void layoutScreen(Graphics graphics) {
    clipWidth = graphics.getClipWidth();
    // touchX is divided into rows of 6 pixels and the clip width into columns of 5. For example, a
    // clip width of 240 gives elapsedTicks 48.
    AppData.touchX = bottomY - AppData.bracketDepth;
    AppData.elapsedTicks = clipWidth / 5;
    AppData.argCount = AppData.touchX / 6;
    menuIndex = 1;
    AppData.yStart = 1;
    AppData.gridColumns = 8;
    AppData.gridRows = 5;
    AppData.gridStart = 0;
    // This piece names the keypad's itemCount, pageIndex and charIndex gridColumns, gridRows and
    // gridStart.
    AppData.itemCount = AppData.gridColumns;
    AppData.pageIndex = AppData.gridRows;
    AppData.charIndex = AppData.gridStart;

    // Scrolling back and drawing the keypad both come after the grid fields above are set, and
    // only then are keys locked and the pending-layout flag cleared.
    computeRowHeight(graphics);
    drawKeypad(graphics);
    AppData.keyLocked = true;
    layoutPending = false;
  }

  public final void run()
  {
    // Repaints until a drag starts or help is shown. The loop reads dragging and showHelp on each
    // pass, so either one ends the thread; each repaint is served before the next is asked for.
    while ((!dragging) && (!Session.this.showHelp)) {
      Session.this.repaint();
      Session.this.serviceRepaints();
    }
    Session.thread = null;
  }

  private void drawTitleScreen(Graphics graphics)
  {
    graphics.setColor(0xffffff);
    graphics.fillRect(0, 0, getWidth(), getHeight());
    drawHeader(graphics);
    // The text area starts one header-font height plus 6 pixels down, and drawTextPage uses this
    // value as headerY.
    lineY = graphics.getFont().getHeight() + 2 + 4;
    AppData.headerY = lineY;

    graphics.setColor(0xffffff);
    graphics.setColor(0xffffff);
    // Anchor 17 is HCENTER | TOP, so the prefix is centred 1 pixel below the top edge.
    graphics.drawString(AppData.resultPrefixes[selectedIndex], getWidth() / 2, 1, 17);

    drawMenuItem(graphics);
  }

  /**
   * Despite its name, x is the vertical position of the bar. total must not be zero, because it is
   * a divisor.
   */
  static void drawProgressBar(Graphics graphics, int fill, int total, int x) {
    graphics.setColor(0xffffff);
    graphics.fillRect(16, x - 3, AppData.level, 25);
    graphics.setColor(255);
    graphics.drawRect(18, x - 1, AppData.level - 38, 20);
    graphics.setColor(13884671);
    // The integer percentage is taken first and then scaled to the inner width AppData.level - 38.
    // For example, fill 3, total 8 and level 238 give 300/8 = 37, then 37*200/100 = 74 pixels.
    graphics.fillRect(19, x, (fill * 100 / total) * (AppData.level - 38) / 100, 19);
  }

  private void activateMenuItem()
  {
    AppData.backgroundColor = 15790080;

    // Two items per page, so pageIndex 3 with menuIndex 1 selects item 7. An index past the image
    // list returns early, after only the background colour and selectAnswerFlag have changed.
    scanIndex = (Slider.pageIndex << 1) + menuIndex;
    selectAnswerFlag = false;
    if (scanIndex >= TextInputMIDlet.MainScreenImages.length) return;
    formatting = true;
    repaint();
    active2 = false;
    Slider.selectedIndex = scanIndex;

    resetFlags();

    // Some choices open a MathCanvas and differ only in which single setFlags argument is true.
    // The text-view choices instead set lineSpacing 2, set maxRows 1 so drawing begins just after
    // the first separator, and raise one mode flag.
    switch (scanIndex)
    {
      case 0:
        changed = true;
        break;
      case 1: {
        MathCanvas mathCanvas = new MathCanvas(midlet, this);
        mathCanvas.startCell = menuIndex;
        mathCanvas.enabled = true;
        AppData.keyLocked = false;
        mathCanvas.setFlags(false, false, false, true, false);
        break;
      }
      case 2:
        AppData.lineSpacing = 2;
        maxRows = 1;
        muted = true;
        break;
      case 3:
        AppData.lineSpacing = 2;
        maxRows = 1;
        inverted = true;
        break;
      case 4:
        pulse = true;
        break;
      case 5: {
        MathCanvas mathCanvas = new MathCanvas(midlet, this);
        mathCanvas.bottomBarVisible = true;
        mathCanvas.startCell = menuIndex;
        mathCanvas.enabled = true;
        AppData.keyLocked = false;
        mathCanvas.setFlags(false, false, false, true, false);
        break;
      }
      case 6: {
        MathCanvas mathCanvas = new MathCanvas(midlet, this);
        mathCanvas.startCell = menuIndex;
        mathCanvas.enabled = true;
        AppData.keyLocked = false;
        mathCanvas.setFlags(false, false, false, false, true);
        break;
      }
      case 7: {
        MathCanvas mathCanvas = new MathCanvas(midlet, this);
        mathCanvas.startCell = menuIndex;
        mathCanvas.enabled = true;
        AppData.keyLocked = false;
        mathCanvas.setFlags(false, false, true, false, false);
        break;
      }
      case 8:
        AppData.lineSpacing = 2;
        maxRows = 1;
        evaluating = true;
        break;
      case 9:
        AppData.lineSpacing = 2;
        maxRows = 1;
        evaluating = true;
        AppData.showMenu = true;
        break;
      case 10:
        Calculator.showPanel(midlet, this);
        break;
      case 11:
        alternate = true;
        break;
      case 12: {
        MathCanvas mathCanvas = new MathCanvas(midlet, this);
        mathCanvas.startCell = menuIndex;
        mathCanvas.enabled = true;
        AppData.keyLocked = false;
        mathCanvas.setFlags(true, false, false, false, false);
        break;
      }
      case 13:
        // Resets the buffer to a single row separator followed by the end mark. With maxRows 1,
        // drawTextPage finds '\f' at once and draws nothing.
        AppData.outputChars[0] = '\t';
        AppData.outputChars[1] = '\f';
        AppData.inputMode = 0;
        drawRequested = true;
        new MathProCanvas(this, midlet);
        break;
      case 14:
        AppData.lineSpacing = 2;
        maxRows = 1;
        evaluating = true;
        AppData.showMenu = true;
        compact = true;
        break;
      default:
        break;
    }
    repaint();
  }

  // Reads the number stored from index 2 up to the line end and adds the constant to it.
  private static void parseStoredNumber()
  {
    scanIndex = 2;

    title = "";
    // Builds the text one character at a time up to the first '\n'. If the text does not parse,
    // Double.parseDouble throws NumberFormatException, and nothing is stored or changed.
    while (lineBuffer[scanIndex] != '\n') {
      title = new StringBuffer().append(title).append(lineBuffer[scanIndex]).toString();
      scanIndex++;
    }
    AppData.fibonacciSample = title;

    AppData.fibonacciSample = Double.toString(currentValue = Double.parseDouble(title) + AppData.constantValue);
    MathUtil.initPlatform();

    // The cast truncates toward zero. For example, "12.5" with a constant of 1 gives 13.5, which
    // is stored as "13.5", and fontSize becomes 13.
    fontSize = (int) currentValue;
  }
    /*
 * Renders the input screens on a MIDP canvas and edits the program text in AppData.outputChars,
 * where '\t' opens the first field, '\r' separates fields or lines and '\f' ends the text. Each
 * draw*View method paints labelled entry boxes, writes a matching empty skeleton into outputChars
 * and resets per-field state before drawing the table and keypad. editLine, replaceLine and
 * buildTemplate rewrite the text by building it in AppData.tokenChars and then copying it back.
 * Scratch buffers such as inputBuffer2, lineBuffer and labelChars end with '\n' instead. Many
 * loops share the scanIndex and lineTop fields, so any call overwrites their values.
 */
    // Main canvas: draws the input screens and edits the program text held in AppData.

    public static boolean rowsReset;

    /**
     * Returns the index of the first '\f', which is the current text length; outputChars must
     * contain a '\f' or the scan runs off the array.
     */
    static int findEndMarker() {
        int index;
        for (index = 0; AppData.outputChars[index] != '\f'; index++) {}
        return index;
    }

    /**
     * Appends inputBuffer2 to the end of the line that contains start and then redraws the
     * character counter. Example: text "\tab\rcd\f", start 1, input "X\n" gives "\tabX\rcd\f" with
     * AppData.cursorOffset 4, the index of the '\r' that follows the insert.
     */
    public final void editLine(Graphics graphics, int start) {
        int count = findEndMarker();
        int from = start;
        int eol;
        // eol stops on the '\r' or '\f' that closes the line; start must not lie past the final
        // '\f'.
        for (eol = start; AppData.outputChars[eol] != '\r' && AppData.outputChars[eol] != '\f'; eol++) {}
        char marker = AppData.outputChars[eol];
        // last is the final content character of the line, so everything from index 0 through last
        // is kept ahead of the insert.
        eol--;
        int last = eol;
        int copyIndex = 0;
        lineTop = 0;
        for (; copyIndex <= last; copyIndex++) {
            AppData.tokenChars[lineTop] = AppData.outputChars[copyIndex];
            lineTop++;
        }
        int j = 0;
        while (inputBuffer2[j] != '\n') {
            // Once the text has reached 3996 characters, the method returns before anything is
            // copied back. outputChars then stays as it was and the counter is not redrawn.
            if (count >= 3996) {
                return;
            }
            count++;
            AppData.tokenChars[lineTop] = inputBuffer2[j];
            j++;
            lineTop++;
        }
        // The closing marker goes after the inserted text, and AppData.cursorOffset records its
        // index.
        AppData.tokenChars[lineTop] = marker;
        AppData.cursorOffset = lineTop;
        lineTop++;
        int pos;
        for (pos = start; AppData.outputChars[pos] != '\r' && AppData.outputChars[pos] != '\f'; pos++) {}
        int next;
        // After a '\r', copying resumes past it because that marker was already written. After
        // '\f', next lands on the '\f' itself, so nothing more is copied, and the cursor state
        // returns to the first column.
        if (AppData.outputChars[pos] == '\r') {
            next = last + 2;
        } else {
            next = last + 1;
            AppData.cursorOffset = 0;
            AppData.currentMode = AppData.valueX;
        }
        for (; AppData.outputChars[next] != '\f'; next++) {
            AppData.tokenChars[lineTop] = AppData.outputChars[next];
            lineTop++;
        }
        AppData.tokenChars[lineTop] = '\f';
        int idx;
        // Copies the rebuilt text back into outputChars up to and including its '\f'.
        for (idx = 0; AppData.tokenChars[idx] != '\f'; idx++) {
            AppData.outputChars[idx] = AppData.tokenChars[idx];
        }
        AppData.outputChars[idx] = '\f';
        graphics.setFont(font);
        graphics.setColor(15790080);
        // Clears a box five 'W' widths wide in the top-right corner so the new count does not
        // overdraw the old one.
        graphics.fillRect(this.getWidth() - 5 * font.charWidth('W') - 1, 3, 5 * font.charWidth('W'),
                font.getHeight() - 1);
        graphics.setColor(255);
        // Shows "length/3998"; anchor 20 is Graphics.TOP | Graphics.LEFT.
        graphics.drawString(new StringBuffer().append(Integer.toString(findEndMarker())).append("/")
                .append(Integer.toString(3998)).toString(), this.getWidth() - 5 * font.charWidth('W'), 4, 20);
        graphics.setFont(font);
    }

    /**
     * Paints two or five labelled fields: five when AppData.showMenu is set, otherwise two plus
     * an "f(x)=" row. It writes the matching skeleton into outputChars and resets per-field state.
     */
    private void drawFunctionView(Graphics graphics) {
        if (cursorOn) {
            toggleCursor(graphics);
        }
        graphics.setColor(8231907);
        graphics.fillRect(0, 0, getWidth(), getHeight());
        AppData.rowTop = 0;
        graphics.setFont(font);
        graphics.setColor(0);
        maxChars = AppData.rowTop;
        historyIndex2 = 3;
        lineTop = 0;
        if (compact) {
            lineTop = 1;
        }
        // Entry boxes start at the width of "maxX= ", so every label must fit in that width.
        AppData.valueX = font.stringWidth("maxX= ");
        graphics.setColor(0);
        graphics.drawString(AppData.promptPairs[0][lineTop], 3, AppData.rowTop, 20);
        graphics.setColor(AppData.backgroundColor);
        graphics.fillRect(AppData.valueX, AppData.rowTop, getWidth(), font.getHeight());
        graphics.setColor(0);
        graphics.drawString(AppData.promptPairs[1][lineTop], 3, AppData.rowTop + font.getHeight() + AppData.lineSpacing, 20);
        graphics.setColor(AppData.backgroundColor);
        graphics.fillRect(AppData.valueX, AppData.rowTop + font.getHeight() + AppData.lineSpacing, getWidth(), font.getHeight());
        scanIndex = 2;
        if (AppData.showMenu) {
            graphics.setColor(0);
            graphics.drawString(AppData.promptPairs[2][lineTop], 3, AppData.rowTop + 2 * font.getHeight() + 2 * AppData.lineSpacing, 20);
            graphics.setColor(AppData.backgroundColor);
            graphics.fillRect(AppData.valueX, AppData.rowTop + 2 * font.getHeight() + 2 * AppData.lineSpacing, getWidth(), font.getHeight());
            graphics.setColor(0);
            graphics.drawString(AppData.promptPairs[3][lineTop], 3, AppData.rowTop + 3 * font.getHeight() + 3 * AppData.lineSpacing, 20);
            graphics.setColor(AppData.backgroundColor);
            graphics.fillRect(AppData.valueX, AppData.rowTop + 3 * font.getHeight() + 3 * AppData.lineSpacing, getWidth(), font.getHeight());
            graphics.setColor(0);
            graphics.drawString(AppData.promptPairs[4][lineTop], 3, AppData.rowTop + 4 * font.getHeight() + 4 * AppData.lineSpacing, 20);
            graphics.setColor(AppData.backgroundColor);
            graphics.fillRect(AppData.valueX, AppData.rowTop + 4 * font.getHeight() + 4 * AppData.lineSpacing, getWidth(), font.getHeight());
            scanIndex = 4;
        } else {
            graphics.setColor(0);
            graphics.drawString("f(x)=", 3, AppData.rowTop + scanIndex * font.getHeight() + scanIndex * AppData.lineSpacing, 20);
            graphics.setColor(AppData.backgroundColor);
            graphics.fillRect(AppData.valueX, AppData.rowTop + scanIndex * font.getHeight() + scanIndex * AppData.lineSpacing, getWidth(), font.getHeight());
        }
        // Field k sits at rowTop + k*(font height + lineSpacing), so both limits mark the bottom
        // edge of the last field drawn.
        AppData.rowLimit = AppData.bracketDepth = AppData.rowTop + scanIndex * font.getHeight() + scanIndex * AppData.lineSpacing + font.getHeight();
        bottomY = getHeight() - TextInputMIDlet.Home.getHeight();
        maxChars = bottomY - font.getHeight();
        lineTop = 0;
        // The skeleton has one field per drawn row: five fields give "\t\r\r\r\r\f" and three give
        // "\t\r\r\f".
        AppData.outputChars[0] = '\t';
        AppData.outputChars[1] = '\r';
        AppData.outputChars[2] = '\r';
        lineTop = 2;
        if (AppData.showMenu) {
            AppData.outputChars[3] = '\r';
            AppData.outputChars[4] = '\r';
            lineTop = 4;
        }
        // lineTop then holds the number of fields (5 or 3), which is the index of the '\f' and the
        // count of entries reset below.
        lineTop++;
        AppData.outputChars[lineTop] = '\f';
        AppData.currentMode = AppData.valueX;
        AppData.startTop = AppData.rowTop;
        AppData.cursorOffset = 0;
        // This piece's caret fields currentMode, startTop and cursorOffset are the cursorX,
        // cursorY and inputMode that processInput2 and toggleCursor read.
        AppData.cursorX = AppData.currentMode;
        AppData.cursorY = AppData.startTop;
        AppData.inputMode = AppData.cursorOffset;
        alignRows();
        scanIndex = 0;
        while (scanIndex < lineTop) {
            AppData.resultStack[scanIndex] = AppData.valueX;
            columnOffsets[scanIndex] = 0;
            scanIndex++;
        }
        AppData.lineCount = 0;
        caretIndex = graphics.getClipWidth();
        // Free height between the last field and bottomY; this value and the clip width are split
        // into the fifths and sixths assigned next, before drawTable and drawKeypad run.
        AppData.touchX = bottomY - AppData.bracketDepth;
        AppData.elapsedTicks = caretIndex / 5;
        AppData.argCount = AppData.touchX / 6;
        menuIndex = 1;
        AppData.yStart = 1;
        AppData.itemCount = 8;
        AppData.pageIndex = 5;
        AppData.charIndex = 0;
        AppData.scrollOffset = bottomY;
        computeRowHeight(graphics);
        drawKeypad(graphics);
        AppData.scrollOffset = bottomY;
        AppData.keyLocked = true;
        AppData.selectedIndex = bottomY + 5;
        AppData.cursorPos = bottomY;
        BarRenderer.drawLabel(graphics, AppData.backLabels[selectedIndex]);
    }

    /**
     * Draws the "f(x)=0, x1<x<x2, x=?" prompt line with "x=?" in blue, then three fields (x1, x2,
     * f(x)) one font height below it.
     */
    private void drawRootView(Graphics graphics) {
        if (cursorOn) {
            toggleCursor(graphics);
        }
        graphics.setColor(8231907);
        graphics.fillRect(0, 0, getWidth(), getHeight());
        AppData.rowTop = 0;
        graphics.setFont(font);
        graphics.setColor(0);
        maxChars = AppData.rowTop;
        graphics.drawString("f(x)=0", 3, maxChars, 20);
        // Places "x1<x<x2" after the width of "f(x)=0, ", so the prompt parts line up without
        // measuring the canvas.
        historyIndex2 = 3 + font.stringWidth("f(x)=0, ");
        AppData.rowTop += font.getHeight();
        graphics.drawString("x1<x<x2", historyIndex2, maxChars, 20);
        graphics.setColor(255);
        graphics.drawString("x=?", historyIndex2 + font.stringWidth("x1<x<x2, "), maxChars, 20);
        historyIndex2 = 3;
        maxChars += font.getHeight();
        // "f(x)=" is the widest label, so the boxes of all three fields begin 3 pixels past it.
        AppData.valueX = font.stringWidth("f(x)=") + 3;
        graphics.setColor(0);
        graphics.drawString("x1  =", 3, AppData.rowTop, 20);
        graphics.setColor(AppData.backgroundColor);
        graphics.fillRect(AppData.valueX, AppData.rowTop, getWidth(), font.getHeight());
        graphics.setColor(0);
        graphics.drawString("x2  =", 3, AppData.rowTop + font.getHeight() + AppData.lineSpacing, 20);
        graphics.setColor(AppData.backgroundColor);
        graphics.fillRect(AppData.valueX, AppData.rowTop + font.getHeight() + AppData.lineSpacing, getWidth(), font.getHeight());
        graphics.setColor(0);
        graphics.drawString("f(x)=", 3, AppData.rowTop + 2 * font.getHeight() + 2 * AppData.lineSpacing, 20);
        graphics.setColor(AppData.backgroundColor);
        graphics.fillRect(AppData.valueX, AppData.rowTop + 2 * font.getHeight() + 2 * AppData.lineSpacing, getWidth(), font.getHeight());
        AppData.bracketDepth = AppData.rowTop + 2 * font.getHeight() + 2 * AppData.lineSpacing + font.getHeight();
        bottomY = getHeight() - TextInputMIDlet.Home.getHeight();
        // Three-field skeleton, one slot each for x1, x2 and f(x).
        AppData.outputChars[0] = '\t';
        AppData.outputChars[1] = '\r';
        AppData.outputChars[2] = '\r';
        AppData.outputChars[3] = '\f';
        AppData.currentMode = AppData.valueX;
        AppData.startTop = AppData.rowTop;
        AppData.cursorOffset = 0;
        // This piece's caret fields currentMode, startTop and cursorOffset are the cursorX,
        // cursorY and inputMode that processInput2 and toggleCursor read.
        AppData.cursorX = AppData.currentMode;
        AppData.cursorY = AppData.startTop;
        AppData.inputMode = AppData.cursorOffset;
        AppData.rowLimit = AppData.bracketDepth;
        alignRows();
        scanIndex = 0;
        while (scanIndex < 3) {
            AppData.resultStack[scanIndex] = AppData.valueX;
            columnOffsets[scanIndex] = 0;
            scanIndex++;
        }
        AppData.lineCount = 0;
        caretIndex = graphics.getClipWidth();
        AppData.touchX = bottomY - AppData.bracketDepth;
        AppData.elapsedTicks = caretIndex / 5;
        AppData.argCount = AppData.touchX / 6;
        menuIndex = 1;
        AppData.yStart = 1;
        AppData.itemCount = 8;
        AppData.pageIndex = 5;
        AppData.charIndex = 0;
        computeRowHeight(graphics);
        drawKeypad(graphics);
        AppData.scrollOffset = bottomY;
        AppData.scrollOffset = bottomY;
        AppData.keyLocked = true;
        AppData.selectedIndex = bottomY + 5;
        AppData.cursorPos = bottomY;
        BarRenderer.drawLabel(graphics, AppData.backLabels[selectedIndex]);
    }

    /**
     * Same three fields as drawRootView, with the top line left empty for the result ("Int=..")
     * instead of a prompt line. It leaves AppData.touchX and AppData.argCount unchanged.
     */
    private void drawSetupView(Graphics graphics) {
        if (cursorOn) {
            toggleCursor(graphics);
        }
        graphics.setColor(8231907);
        graphics.fillRect(0, 0, getWidth(), getHeight());
        AppData.rowTop = 0;
        AppData.rowTop += font.getHeight();
        graphics.setFont(font);
        graphics.setColor(0);
        AppData.valueX = font.stringWidth("f(x)=") + 3;
        graphics.setColor(0);
        graphics.drawString("x1  =", 3, AppData.rowTop, 20);
        graphics.setColor(AppData.backgroundColor);
        graphics.fillRect(AppData.valueX, AppData.rowTop, getWidth(), font.getHeight());
        graphics.setColor(0);
        graphics.drawString("x2  =", 3, AppData.rowTop + font.getHeight() + AppData.lineSpacing, 20);
        graphics.setColor(AppData.backgroundColor);
        graphics.fillRect(AppData.valueX, AppData.rowTop + font.getHeight() + AppData.lineSpacing, getWidth(), font.getHeight());
        graphics.setColor(0);
        graphics.drawString("f(x)=", 3, AppData.rowTop + 2 * font.getHeight() + 2 * AppData.lineSpacing, 20);
        graphics.setColor(AppData.backgroundColor);
        graphics.fillRect(AppData.valueX, AppData.rowTop + 2 * font.getHeight() + 2 * AppData.lineSpacing, getWidth(), font.getHeight());
        // Equals the bottom of the third field: three font heights plus the two gaps between rows.
        AppData.rowLimit = AppData.rowTop + 3 * font.getHeight() + 2 * AppData.lineSpacing;
        AppData.outputChars[0] = '\t';
        AppData.outputChars[1] = '\r';
        AppData.outputChars[2] = '\r';
        AppData.outputChars[3] = '\f';
        AppData.currentMode = AppData.valueX;
        AppData.startTop = AppData.rowTop;
        AppData.cursorOffset = 0;
        // This piece's caret fields currentMode, startTop and cursorOffset are the cursorX,
        // cursorY and inputMode that processInput2 and toggleCursor read.
        AppData.cursorX = AppData.currentMode;
        AppData.cursorY = AppData.startTop;
        AppData.inputMode = AppData.cursorOffset;
        alignRows();
        scanIndex = 0;
        while (scanIndex < 3) {
            AppData.resultStack[scanIndex] = AppData.valueX;
            columnOffsets[scanIndex] = 0;
            scanIndex++;
        }
        AppData.lineCount = 0;
        AppData.bracketDepth = AppData.rowTop + 2 * font.getHeight() + 2 * AppData.lineSpacing + font.getHeight();
        bottomY = getHeight() - TextInputMIDlet.Home.getHeight();
        caretIndex = graphics.getClipWidth();
        AppData.elapsedTicks = caretIndex / 5;
        menuIndex = 1;
        AppData.yStart = 1;
        AppData.itemCount = 8;
        AppData.pageIndex = 5;
        AppData.charIndex = 0;
        computeRowHeight(graphics);
        drawKeypad(graphics);
        AppData.scrollOffset = bottomY;
        AppData.keyLocked = true;
        AppData.selectedIndex = bottomY + 5;
        AppData.cursorPos = bottomY;
        BarRenderer.drawLabel(graphics, AppData.backLabels[selectedIndex]);
    }

    /**
     * Fills a bar as tall as the small font plus 2 pixels, then restores the main font so later
     * drawing is not affected.
     */
    private void drawHeader(Graphics graphics) {
        graphics.setColor(5395026);
        graphics.setFont(AppData.smallFont);
        int barHeight = graphics.getFont().getHeight() + 2;
        graphics.fillRect(0, 0, getWidth(), barHeight);
        graphics.setFont(font);
    }

    /**
     * Draws "a<n>= " labels with empty boxes for n from pendingKey through currentLine. It stops
     * early when the next row would start at or below AppData.rowLimit. Example: pendingKey 2 and
     * currentLine 4 give rows a2, a3 and a4 if they fit.
     */
    private void drawCoefficientRows(Graphics graphics) {
        countLines();
        scanIndex = pendingKey;
        lineTop = 0;
        lineY = AppData.rowTop + lineTop * (font.getHeight() + AppData.lineSpacing);
        while (scanIndex <= currentLine && lineY < AppData.rowLimit) {
            graphics.setColor(0);
            graphics.drawString(new StringBuffer().append("a").append(Integer.toString(scanIndex)).append("= ").toString(),
                    0, AppData.rowTop + lineTop * (font.getHeight() + AppData.lineSpacing), 20);
            graphics.setColor(AppData.backgroundColor);
            graphics.fillRect(AppData.valueX, AppData.rowTop + lineTop * (font.getHeight() + AppData.lineSpacing), getWidth(), font.getHeight());
            scanIndex++;
            lineTop++;
            lineY = AppData.rowTop + lineTop * (font.getHeight() + AppData.lineSpacing);
        }
    }

    /**
     * Picks the colour for the character at charIndex from the markers around it on its line.
     * Every backward scan stops at the '\t' or '\r' that opens a line.
     */
    private static void chooseTokenColor(Graphics graphics) {
        scanIndex = charIndex;
        while (AppData.outputChars[scanIndex] != cursorChar && AppData.outputChars[scanIndex] != '\r'
                && AppData.outputChars[scanIndex] != '\t' && AppData.outputChars[scanIndex] != delimiterChar
                && AppData.outputChars[scanIndex] != ':') {
            scanIndex--;
        }
        // The nearest marker is cursorChar, so the character is red (0xFF0000).
        if (AppData.outputChars[scanIndex] == cursorChar) {
            graphics.setColor(16711680);
            return;
        }
        // A ':' followed only by spaces and then '=' marks a ":=" line, which is drawn in blue.
        if (AppData.outputChars[scanIndex] == ':') {
            scanIndex++;
            while (AppData.outputChars[scanIndex] == spaceChar) {
                scanIndex++;
            }
            if (AppData.outputChars[scanIndex] == '=') {
                graphics.setColor(255);
                return;
            }
        }
        // This scan ignores ':' and looks back along the whole line for the delimiter's first
        // character.
        scanIndex = charIndex;
        while (AppData.outputChars[scanIndex] != delimiter.charAt(0) && AppData.outputChars[scanIndex] != '\r'
                && AppData.outputChars[scanIndex] != '\t') {
            scanIndex--;
        }
        if (AppData.outputChars[scanIndex] == delimiter.charAt(0)) {
            graphics.setColor(255, 0, 0);
            return;
        }
        // The forward scan stops at the line's '\r' or the text's '\f'. A delimiter later on the
        // line also turns the character red; with no match, black is used.
        scanIndex = charIndex;
        while (AppData.outputChars[scanIndex] != delimiter.charAt(0) && AppData.outputChars[scanIndex] != '\r'
                && AppData.outputChars[scanIndex] != '\f') {
            scanIndex++;
        }
        if (AppData.outputChars[scanIndex] == delimiter.charAt(0)) {
            graphics.setColor(16711680);
            return;
        }
        graphics.setColor(0);
    }

    final void refresh() {
        repaint();
    }

    /**
     * Makes this canvas the current screen, resets the interaction flags and locks keys, then asks
     * for a repaint.
     */
    final void show() {
        display.setCurrent(this);
        // Coming back to the main menu draws it again.
        cursorBlink2Flag = false;
        showHelp = true;
        evaluatePending = false;
        shifted = false;
        drawn = true;
        paused = false;
        AppData.keyLocked = true;
        // The key that opened the other screen was released there: it must not repeat here
        // (onHoldTick) when this canvas paints again.
        holdTicks = 20;
        drawNeeded = false;
        // Back from a tool's own screen: the tool's mode flags are cleared as by the right soft
        // key of a form, so the next paint draws the main menu.
        showHome();
        repaint();
    }

    /**
     * Deletes the characters after index up to the next '\r', '\f' or delimiterChar, keeping that
     * marker. Example: "\tab\rcd\f" with index 1 becomes "\ta\rcd\f".
     */
    final void replaceLine(int index) {
        Session.charIndex = index;
        lineTop = 0;
        scanIndex = Session.charIndex;
        scanIndex = 0;
        // Keeps every character from 0 through index, stopping early if the '\f' comes first.
        while (AppData.outputChars[scanIndex] != '\f' && scanIndex <= Session.charIndex) {
            AppData.tokenChars[lineTop] = AppData.outputChars[scanIndex];
            lineTop++;
            scanIndex++;
        }
        while (AppData.outputChars[scanIndex] != '\f' && AppData.outputChars[scanIndex] != '\r' && AppData.outputChars[scanIndex] != delimiterChar) {
            scanIndex++;
        }
        while (AppData.outputChars[scanIndex] != '\f') {
            AppData.tokenChars[lineTop] = AppData.outputChars[scanIndex];
            lineTop++;
            scanIndex++;
        }
        AppData.tokenChars[lineTop] = '\f';
        lineTop = 0;
        scanIndex = 0;
        // Copies the result back, including its closing '\f'.
        while (AppData.tokenChars[lineTop] != '\f') {
            AppData.outputChars[scanIndex] = AppData.tokenChars[lineTop];
            scanIndex++;
            lineTop++;
        }
        AppData.outputChars[scanIndex] = '\f';
    }

    /**
     * Finds the first ':' that directly follows an 'x', then copies the rest of that statement
     * into lineBuffer with a leading 'x'. Example: "x:=5\r" gives "x=5\n". At least one such ':'
     * must exist, or the search runs off the array.
     */
    static void parseHeader() {
        int pos = 0;
        int searching = 1;
        trailingBreak = false;
        while (searching != 0) {
            for (; AppData.outputChars[pos] != ':'; pos++) {}
            // trailingBreak is set when the character two after ':' is '\r', as in "x:=\r", where
            // '=' is followed by nothing.
            if (AppData.outputChars[pos - 1] == 'x') {
                if (AppData.outputChars[pos + 2] == '\r') {
                    trailingBreak = true;
                }
                searching = 0;
                continue;
            }
            pos++;
        }
        pos++;
        int outIndex = 0;
        lineBuffer[0] = 'x';
        outIndex++;
        // Non-short-circuit '&' on 0/1 values: copying continues only while the character is not
        // '\r', '\f' or ';'.
        while (((AppData.outputChars[pos] != '\r' ? 1 : 0) & (AppData.outputChars[pos] != '\f' ? 1 : 0) & (AppData.outputChars[pos] != ';' ? 1 : 0)) != 0) {
            lineBuffer[outIndex] = AppData.outputChars[pos];
            pos++;
            outIndex++;
        }
        lineBuffer[outIndex] = '\n';
    }

    /**
     * Copies inputBuffer2 into lineBuffer. When wrapped is set, it rebuilds the line as memoryText
     * and restarts a failed calculation.
     */
    private void processInput(Graphics graphics) {
        scanIndex = 0;
        lineTop = 0;
        while (inputBuffer2[scanIndex] != '\n') {
            lineBuffer[lineTop] = inputBuffer2[scanIndex];
            scanIndex++;
            lineTop++;
        }
        lineBuffer[lineTop] = '\n';
        if (wrapped) {
            memoryText = "";
            lineTop = 0;
            while (lineBuffer[lineTop] != '\n') {
                memoryText = new StringBuffer().append(memoryText).append(lineBuffer[lineTop]).toString();
                lineTop++;
            }
            // A "not a number" result while pressed is set replaces the text with the integration
            // program and starts calculating again. In that case pressed stays set.
            if (memoryText.equals("not a number") && pressed) {
                evaluatePending = false;
                buildTemplate();
                errorFlag = false;
                startCalculation(graphics);
                return;
            }
            // Any other wrapped result clears pressed, so the retry above happens at most once per
            // press.
            pressed = false;
        }
    }

    // Builds an integration program (composite Simpson 3/8 rule over 12 steps) from the entered x0, x1 and f(x).
    private void buildTemplate() {
        String x0Label = "\tx0=";
        textLength = "\tx0=".length();
        x0Label.getChars(0, textLength, lineBuffer, 0);
        lineBuffer[textLength] = '\n';
        scanIndex = 0;
        lineTop = 0;
        while (lineBuffer[scanIndex] != '\n') {
            AppData.tokenChars[lineTop] = lineBuffer[scanIndex];
            lineTop++;
            scanIndex++;
        }
        // inputChars follows the three-field skeleton: index 0 opens the first field, and each
        // field ends at '\r' except the last, which ends at '\f'.
        charIndex = 1;
        while (AppData.inputChars[charIndex] != '\r') {
            AppData.tokenChars[lineTop] = AppData.inputChars[charIndex];
            lineTop++;
            charIndex++;
        }
        charIndex++;
        String x1Label = "\rx1=";
        textLength = "\rx1=".length();
        x1Label.getChars(0, textLength, lineBuffer, 0);
        lineBuffer[textLength] = '\n';
        scanIndex = 0;
        while (lineBuffer[scanIndex] != '\n') {
            AppData.tokenChars[lineTop] = lineBuffer[scanIndex];
            lineTop++;
            scanIndex++;
        }
        while (AppData.inputChars[charIndex] != '\r') {
            AppData.tokenChars[lineTop] = AppData.inputChars[charIndex];
            lineTop++;
            charIndex++;
        }
        charIndex++;
        String fxLabel = "\rf(x)=";
        textLength = "\rf(x)=".length();
        fxLabel.getChars(0, textLength, lineBuffer, 0);
        lineBuffer[textLength] = '\n';
        scanIndex = 0;
        while (lineBuffer[scanIndex] != '\n') {
            AppData.tokenChars[lineTop] = lineBuffer[scanIndex];
            lineTop++;
            scanIndex++;
        }
        // f(x) is the last field, so it runs to '\f', and that '\f' is not copied.
        while (AppData.inputChars[charIndex] != '\f') {
            AppData.tokenChars[lineTop] = AppData.inputChars[charIndex];
            lineTop++;
            charIndex++;
        }
        Formatter formatter;
        (formatter = new Formatter()).getClass();
        // The coefficients 1,3,3,2,3,3,2,3,3,2,3,3,1 are the composite 3/8 weights. The factor
        // 3h/8 with h=(x1-x0)/12 equals 3(x1-x0)/96, which reduces to the (x1-x0)/32 used in the
        // text.
        textLength = "\rh=(x1-x0)/12\rr=f(x0)+3*f(x0+h)+3*f(x0+2*h)+2*f(x0+3*h)\rr=r+3*f(x0+4*h)+3*f(x0+5*h)+2*f(x0+6*h)+3*f(x0+7*h)\rr=r+3*f(x0+8*h)+2*f(x0+9*h)+3*f(x0+10*h)+3*f(x0+11*h)+f(x0+12*h)\rr=((x1-x0)/32)*r\rr:=\r\f"
                .length();
        formatter.getClass();
        "\rh=(x1-x0)/12\rr=f(x0)+3*f(x0+h)+3*f(x0+2*h)+2*f(x0+3*h)\rr=r+3*f(x0+4*h)+3*f(x0+5*h)+2*f(x0+6*h)+3*f(x0+7*h)\rr=r+3*f(x0+8*h)+2*f(x0+9*h)+3*f(x0+10*h)+3*f(x0+11*h)+f(x0+12*h)\rr=((x1-x0)/32)*r\rr:=\r\f"
                .getChars(0, textLength, labelChars, 0);
        labelChars[textLength] = '\n';
        scanIndex = 0;
        while (labelChars[scanIndex] != '\n') {
            AppData.tokenChars[lineTop] = labelChars[scanIndex];
            lineTop++;
            scanIndex++;
        }
        // The template already ends in "\r\f", so the '\n' marks the copy limit, and outputChars
        // receives the text with its '\f' terminator.
        AppData.tokenChars[lineTop] = '\n';
        scanIndex = 0;
        while (AppData.tokenChars[scanIndex] != '\n') {
            AppData.outputChars[scanIndex] = AppData.tokenChars[scanIndex];
            scanIndex++;
        }
    }

    /**
     * Writes "Int" followed by the rest of the line after the first ':' in outputChars, ended by
     * '\n'. Example: a line "r:=4\r" gives "Int=4\n".
     */
    private void writeIntHeader() {
        scanIndex = 0;
        while (AppData.outputChars[scanIndex] != ':') {
            scanIndex++;
        }
        scanIndex++;
        lineTop = 0;
        lineBuffer[lineTop] = 'I';
        lineTop++;
        lineBuffer[lineTop] = 'n';
        lineTop++;
        lineBuffer[lineTop] = 't';
        lineTop++;
        while (AppData.outputChars[scanIndex] != '\f' && AppData.outputChars[scanIndex] != '\r') {
            lineBuffer[lineTop] = AppData.outputChars[scanIndex];
            scanIndex++;
            lineTop++;
        }
        lineBuffer[lineTop] = '\n';
    }
    /*
 * Draws the calculator's editing and result screens on a canvas and walks a shared text buffer,
 * AppData.outputChars, where '\t' opens the buffer, '\r' opens each further line and '\f' ends the
 * text. drawFrame picks what to paint from a set of static flags, then copies AppData.inputChars
 * into outputChars so later frames and the cursor helpers see the latest text. columnOf,
 * countLinesBefore and lineStartOf turn between buffer positions and (line, column) pairs, and
 * drawEditorLine uses them to move the caret row down and redraw it. startCalculation resets
 * history, runs the first line through a CalcRenderer, and on success shows a wait box and starts
 * a thread running this object. The keypad methods paint five-column label grids whose geometry
 * lives in AppData.
 */
    /**
 * Much of the state is held in static fields that the static helpers here read and write directly;
 * as a Runnable, an instance can be handed to a Thread, which startCalculation does.
 */


    static boolean calcError = false;
    static boolean hasMultiline = false;
    public static boolean redrawNeeded;
    public static String formulaText;
    private int lineBreaks2;
    public static char[] historyB;

    private void drawFrame(Graphics graphics) {
        // These three values are reset on every frame before any branch runs, so nothing earlier
        // can carry them over into a paint.
        scrollOffset = 0;
        scrollLimit = 150;
        AppData.columnWidth = 2;

        // In the suspended path, pending input (errorFlag) is processed and redrawn once, and
        // isSuspended is cleared so the next frame takes the normal path.
        if (isSuspended) {
            Graphics gfx = graphics;
            Session self = this;

            if (errorFlag) {
                self.processInput(gfx);
                self.drawInputLine(gfx);
            }

            // Copies up to the '\f' end marker, which the loop stops before, so the marker is
            // written separately; inputChars must contain a '\f' and outputChars must be at least
            // as long as that text.
            i = 0;
            while (AppData.inputChars[i] != '\f') {
                AppData.outputChars[i] = AppData.inputChars[i];
                ++i;
            }
            AppData.outputChars[i] = '\f';
            isSuspended = false;
        } else {
            // autoScroll skips drawing for exactly one frame, because it is cleared here, but the
            // buffer copy below still runs.
            if (autoScroll) {
                autoScroll = false;
            } else {
                Graphics gfx;
                if (errorFlag) {
                    processInput(graphics);
                    // Returns before the buffer copy; pressed is cleared first so only this one
                    // frame is skipped.
                    if (pressed && wrapped) {
                        pressed = false;
                        return;
                    }
                } else if (toggled) {
                    parseHeader();
                } else {
                    // The touch path builds a fresh CalcRenderer each frame and returns without
                    // drawing the input line or copying the buffer.
                    if (AppData.isTouch) {
                        layout = new CalcRenderer(this);
                        CalcRenderer renderer = layout;
                        Font font = Session.font;
                        gfx = graphics;
                        if (values[currentLine] == 0.0D) {
                            // The y position passed to drawString is whatever drawTableRows
                            // returns, so the "=0" line lands below the rows it just drew.
                            gfx.drawString(
                                "x" + Integer.toString(currentLine) + "=0",
                                0,
                                renderer.drawRootsUntilDegree(gfx, font),
                                20
                            );
                            return;
                        }
                        renderer.drawRoots(gfx, font);
                        return;
                    }

                    // With isFraction set, the graph solution is the whole frame: the input line
                    // and the buffer copy are skipped.
                    if (AppData.lockedFlag) {
                        layout = new CalcRenderer(this);
                        layout.drawSolutions(graphics, Session.font);
                        // Solved, its "x1=.." lines are the frame; else the input line shows why.
                        isFraction = solved;
                        if (isFraction) {
                            return;
                        }
                    } else if (wrapped) {
                        writeIntHeader();
                    }
                }

                drawInputLine(graphics);
            }

            i = 0;
            while (AppData.inputChars[i] != '\f') {
                AppData.outputChars[i] = AppData.inputChars[i];
                ++i;
            }
            AppData.outputChars[i] = '\f';
        }
    }

    private void drawInputLine(Graphics graphics) {
        // Red marks an error for one frame only, since errorFlag is cleared here; otherwise the
        // text is drawn in blue.
        if (errorFlag) {
            errorFlag = false;
            graphics.setColor(16711680);
        } else {
            graphics.setColor(255);
        }

        // When parseHeader found "x:=" left empty (trailingBreak) in a toggled run, the
        // no-solution label for the current language index replaces the text.
        if (trailingBreak && toggled) {
            graphics.drawString(AppData.noSolutionLabels[selectedIndex], 2, AppData.topY, 20);
        } else {
            // theChar is the x coordinate here, not a character; wrapping is checked after each
            // char is drawn, so a wide char can reach past the right edge before the next one
            // moves down a row.
            i = 0;
            theChar = 1;
            lineY = AppData.topY;

            while (lineBuffer[i] != '\n') {
                graphics.drawChar(lineBuffer[i], theChar, lineY, 20);
                theChar += font.charWidth(lineBuffer[i]);
                ++i;
                if (theChar >= getWidth()) {
                    theChar = 1;
                    lineY += font.getHeight();
                }
            }
        }
    }

    /**
     * Returns the 1-based column of the char at index, counting back to the nearest '\r' or '\t';
     * a position on a marker gives 0. With "\tab\rcd", index 5 ('d') steps over 'd' and 'c' and
     * stops on the '\r' at 3, giving 2.
     */
    static int columnOf(int index) {
        int pos = 0;
        // This loop only leaves pos at index + 1, and the decrement below brings it back to index.
        for (; pos <= index; pos++) {
        }
        pos--;

        // Count characters back to the start-of-line marker
        int col = 0;
        while (AppData.outputChars[pos] != '\r' && AppData.outputChars[pos] != '\t') {
            pos--;
            col++;
        }

        return col;
    }

    static int countLinesBefore(int index) {
        // Counts the '\r' markers at positions 0 through index inclusive; with "\tab\rcd", index 5
        // gives 1, index 2 gives 0.
        int lineCount = 0;

        for (int i = 0; i <= index; i++) {
            if (AppData.outputChars[i] == '\r') {
                lineCount++;
            }
        }

        return lineCount;
    }

    /**
     * Returns the position of the marker that opens line i, counting lines from 0: for i = 1 in
     * "\tab\rcd" the scan passes the '\r' at 3, stops at 4, and steps back to 3. The buffer must
     * hold at least i '\r' markers or the scan runs off the end.
     */
    static int lineStartOf(int i) {
        int lineCount = 0;
        int pos = 0;

        // advance until we reach the start of line 'i'
        while (lineCount < i) {
            if (AppData.outputChars[pos] == '\r') {
                lineCount++;
            }
            pos++;
        }
        pos--; // move back one char

        // if at the beginning of buffer, just return 0
        if (pos < 0) {
            return 0;
        }

        return pos;
    }

    /**
     * Looks only at the delimiter's first char and stops at a line break or the end marker. On a
     * hit it sets lastCharPos to the last char before the delimiter that is not spaceChar and
     * returns true; on a miss lastCharPos keeps its old value.
     */
    final boolean findDelimiter(int i) {
        while (
            AppData.outputChars[i] != delimiter.charAt(0) &&
            AppData.outputChars[i] != '\r' &&
            AppData.outputChars[i] != '\f'
        ) {
            i++;
        }

        if (AppData.outputChars[i] == delimiter.charAt(0)) {
            // This assignment is overwritten once the trailing spaceChar run has been skipped.
            lastCharPos = i;
            i--;

            while (AppData.outputChars[i] == spaceChar) {
                i--;
            }

            lastCharPos = i;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Calls deleteLine only when the span from i to lastCharPos has no '\r' or '\f' in it. With
     * lastCharPos 6 and no markers from 3 on, the scan stops at 7 and steps back to 6, so the
     * delete runs; a '\r' at 5 stops it at 4 instead. A start of exactly lastCharPos + 1 also
     * deletes.
     */
    final void trimToDelimiter(int i) {
        while (i <= lastCharPos && AppData.outputChars[i] != '\r' && AppData.outputChars[i] != '\f') {
            i++;
        }
        i--;

        if (i == lastCharPos) {
            deleteLine(lastCharPos);
        }
    }

    /**
     * Since inputLength already counts the appended '\n', a second '\n' is written after it: "1+2"
     * becomes "1+2\n\n", so inputBuffer needs formulaText.length() + 2 chars. Setting errorFlag
     * makes the next drawFrame call processInput.
     */
    public static void loadInput() {
        inputLine = formulaText + '\n';
        inputLength = inputLine.length();
        // Session.6's inputBuffer is inputBuffer2 (editLine and the error line read it)
        inputLine.getChars(0, inputLength, inputBuffer2, 0);
        inputBuffer2[inputLength] = '\n';
        errorFlag = true;
    }

    /**
     * Same copy as loadInput but keeps inputLine as it is, so only the single '\n' at inputLength
     * ends the text unless inputLine already carries one.
     */
    private static void reloadInput() {
        inputLength = inputLine.length();
        inputLine.getChars(0, inputLength, inputBuffer2, 0);
        inputBuffer2[inputLength] = '\n';
        errorFlag = true;
    }

    private static void syncRange() {
        // The double is truncated toward zero before the compare, so "5.9" and "5" count as equal;
        // only when they differ is fibonacciSample parsed as an int into i.
        if ((int) Double.parseDouble(AppData.fibonacciSample) != Integer.parseInt(AppData.sampleSequenceA)) {
            i = Integer.parseInt(AppData.fibonacciSample);
        }
    }

    private void startCalculation(Graphics graphics) {
        // Index 1 holding '\f' means the buffer is just the opening marker and the end marker, so
        // there is nothing to calculate.
        if (AppData.outputChars[1] == '\f') {
            return;
        }

        // All five history buffers are reset before each run to the empty "\t\f" form, so results
        // from an earlier calculation never carry over.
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

        historyB = new char[4000];
        historyB[0] = '\t';
        historyB[1] = '\f';
        // CalcRenderer names three of these run buffers keyLayouts (the f(x)= definitions),
        // arrayHistory (a[i,j]) and listHistory.
        keyLayouts = historyB;
        arrayHistory = historyD;
        listHistory = historyE;

        fractionBar = false;
        dragging = false;
        // show() set showHelp to end the last run loop; this run needs it clear.
        showHelp = false;
        hasResult = false;
        isCalculated = true;
        errorFlag = false;
        keyCode = 0;

        cursorPositions = new int[20];
        calculating = true;
        startRow = 1;
        endRow = 1;

        CalcRenderer renderer = new CalcRenderer(this);
        layout = renderer;
        // Runs only row 1 on this thread; an error from that first row sets errorFlag, which is
        // checked straight after.
        layout.executeLine(graphics, Session.font, startRow);

        // On an error the run ends here with calculating cleared and a repaint, and no thread is
        // started.
        if (errorFlag) {
            calculating = false;
            fractionBar = true;
            isCalculated = false;
            repaint();
        } else {
            charIndex = lastIndex = startRow;
            // The step loop in paint scans from charIndex2 (this piece's charIndex).
            charIndex2 = lastIndex;
            title = AppData.pleaseWaitLabels[selectedIndex];

            // The wait box: the area below topY is cleared to white, then a yellow band fills the
            // middle third of the screen, outlined in blue.
            graphics.setColor(16777215);
            graphics.fillRect(0, AppData.topY, this.getWidth(), this.getHeight());

            graphics.setColor(15790080);
            graphics.fillRect(0, this.getHeight() / 3, this.getWidth(), this.getHeight() / 3);

            graphics.setColor(255);
            graphics.drawRect(0, this.getHeight() / 3, this.getWidth(), this.getHeight() / 3);

            graphics.setColor(0);
            // Centres the title in the band: band top plus half the leftover height. With height
            // 300 and a 15-pixel font, 100 + (100 - 15) / 2 gives 142.
            this.lineY = this.getHeight() / 3 + (this.getHeight() / 3 - font.getHeight()) / 2;
            this.theChar = (this.getWidth() - font.stringWidth(title)) / 2;
            graphics.drawString(title, this.theChar, this.lineY, 20);

            GraphPlotter.drawClippedText(
                graphics,
                AppData.cancelLabels[selectedIndex],
                getWidth() - TextInputMIDlet.Back.getWidth(),
                font
            );

            // The rest of the calculation continues in this object's run method on the new thread,
            // while the wait box and cancel button stay on screen.
            thread = new Thread(this);
            thread.start();
        }
    }

    /**
     * display must already be set, or setCurrent cannot be reached.
     */
    final void showScreen() {
        display.setCurrent(this);
        repaint();
    }

    /**
     * Builds "plot(" + the text after the first '=' up to its ';' + "," + the text after the next
     * '=' up to its ';' + ",f)" and a '\t' end, then evaluates it. For "\ta=1;b=5;" the result is
     * "plot(1,5,f)\t".
     */
    private void buildPlot(Graphics graphics) {
        isVisible = true;
        int errIdx = 0;
        editBuffer = new char[bufferSize];
        editBuffer[errIdx++] = 'p';
        editBuffer[errIdx++] = 'l';
        editBuffer[errIdx++] = 'o';
        editBuffer[errIdx++] = 't';
        editBuffer[errIdx++] = '(';
        // Starting at 1 skips the opening '\t' marker.
        int i = 1;
        while (AppData.outputChars[i] != '=') i++;
        i++;
        while (AppData.outputChars[i] != ';') {
            editBuffer[errIdx++] = AppData.outputChars[i++];
        }
        // The do-while moves off the first ';' before looking for the second '='.
        do {
            i++;
        } while (AppData.outputChars[i] != '=');
        i++;
        editBuffer[errIdx++] = ',';
        while (AppData.outputChars[i] != ';') {
            editBuffer[errIdx++] = AppData.outputChars[i++];
        }
        editBuffer[errIdx++] = ',';
        editBuffer[errIdx++] = 'f';
        editBuffer[errIdx++] = ')';
        editBuffer[errIdx++] = '\t';
        // The String is built from the whole bufferSize array, not just up to the '\t'.
        editText = new String(editBuffer);
        evaluate(graphics);
    }

    /**
     * Centred horizontally with its top at mid-screen; any exception, such as a null image, is
     * swallowed and leaves the screen as it was.
     */
    private static void drawHourglass(Graphics graphics) {
        try {
            graphics.drawImage(
                TextInputMIDlet.hourglass,
                (AppData.screenWidth - TextInputMIDlet.hourglass.getWidth()) / 2,
                AppData.screenHeight / 2,
                20
            );
        } catch (Exception e) {
        }
    }

    private void drawTable(Graphics graphics) {
        // The two branches lay out different screens: the first a sectioned form, the second a
        // text page taken from CanvasPainter.
        if (commandPending) {
            title = MenuRenderer.labels[0][5][selectedIndex];
            paintHeader(graphics);

            AppData.columnWidth = font.stringWidth("99. ");
            AppData.topY += font.getHeight();

            // Splits the height left after the header row, the back button, five text rows and the
            // home button into six gaps. With height 320, topY 40, buttons 30 each and a 16-pixel
            // font: (320 - 40 - 30 - 80 - 30) / 6 = 23.
            AppData.lineSpacing = (
                getHeight() - AppData.topY - TextInputMIDlet.Back.getHeight()
                - 5 * font.getHeight() - TextInputMIDlet.Home.getHeight()
            ) / 6;

            AppData.digitCount = 7;
            AppData.maxDigits = 6;
            AppData.digitBuffer[AppData.digitCount] = 6;

            // lastMode stores the top y before drawSection runs, and savedY receives that stored
            // value afterwards.
            AppData.lastMode = AppData.topY;
            AppData.savedX = AppData.columnWidth;

            MenuRenderer.paintMenu(graphics, 4);

            AppData.savedY = AppData.lastMode;
            AppData.offsetX = 0;
            AppData.checksum = 0;

            MenuRenderer.drawHighlight(graphics, 33835, 16777215);
        } else {
            new CanvasPainter();
            title = CanvasPainter.getConversionHelp();

            textLength = title.length();
            // The label is copied into outputChars from index 0 and ended with '\f', replacing
            // whatever text was there.
            title.getChars(0, textLength, AppData.outputChars, 0);
            AppData.outputChars[textLength] = '\f';

            title = AppData.unitConversionLabels[selectedIndex];
            maxRows = 1;
            isLooping = true;
            AppData.isLooping = false;
            AppData.lineSpacing = 4;
            AppData.startX = AppData.leftMargin = AppData.columnWidth = font.stringWidth("99. ");

            paintHeader(graphics);

            AppData.topY += font.getHeight() + AppData.lineSpacing;
            paintBody(graphics);
            // drawEditorLine moves the highlight from the first row, and its scroll redraws the
            // page with drawTextPage from maxRows.
            AppData.rowY = AppData.headerY = AppData.topY;
            AppData.rowIndex = AppData.textPos = 0;

            evaluating = true;
        }
    }

    /**
     * Grid of 5 columns, elapsedTicks wide, and itemCount rows, argCount high, starting at
     * (AppData.charIndex, gridTop); key i sits in column i % 5 and row i / 5, so key 7 lands in
     * column 2, row 1.
     */
    void drawKeypad(Graphics graphics) {
        graphics.setFont(AppData.smallFont);
        graphics.setColor(0);

        // Draw vertical grid lines
        for (int row = 0; row <= 5; ++row) {
            graphics.drawLine(
                AppData.charIndex + row * AppData.elapsedTicks,
                AppData.gridTop,
                AppData.charIndex + row * AppData.elapsedTicks,
                AppData.gridTop + AppData.itemCount * AppData.argCount
            );
        }

        // Draw horizontal grid lines
        for (int h = 0; h <= AppData.itemCount; ++h) {
            graphics.drawLine(
                AppData.charIndex,
                AppData.gridTop + AppData.argCount * h,
                AppData.charIndex + 5 * AppData.elapsedTicks,
                AppData.gridTop + h * AppData.argCount
            );
        }

        graphics.setColor(16711680);

        for (int i = 0; i < AppData.calcKeyLabels.length; ++i) {
            graphics.setColor(16711680);
            // Each key restarts from red before selectAnswerFlag and the scanning check can change
            // the colour.
            selectAnswerFlag(i);

            String labelStr;
            if (AppData.showMenu) {
                labelStr = new String(AppData.solverKeyLabels[i]);
            } else {
                labelStr = new String(AppData.calcKeyLabels[i]);
            }

            // While scanning, navigation keys are drawn grey and all other keys black.
            if (answerFlag) {
                if (!labelStr.equals("Up") && !labelStr.equals("Down") && !labelStr.equals("Left")
                    && !labelStr.equals("Right") && !labelStr.equals("Enter") && !labelStr.equals("Del")) {
                    graphics.setColor(0);
                } else {
                    graphics.setColor(6710886);
                }
            }

            // Any text from the last '(' on is dropped, unless the '(' is the first char, so
            // "sin(" is shown as "sin".
            if (labelStr.lastIndexOf(40) > 0) {
                labelStr = labelStr.substring(0, labelStr.lastIndexOf(40));
            }

            // Anchor 17 is Graphics.HCENTER | Graphics.TOP, so the x here is the middle of the
            // cell.
            graphics.drawString(labelStr,
                AppData.charIndex + i % 5 * AppData.elapsedTicks + AppData.elapsedTicks / 2 + 1,
                AppData.gridTop + i / 5 * AppData.argCount + 1 + 2,
                17
            );
        }

        // White highlight along each cell's top and left edge
        graphics.setColor(16777215);

        for (int row = 0; row < AppData.itemCount; ++row) {
            theChar = AppData.charIndex;

            // The column loop runs from 0 through pageIndex inclusive.
            for (int col = 0; col <= AppData.pageIndex; ++col) {
                graphics.drawLine(
                    theChar + 1,
                    AppData.gridTop + AppData.argCount * row + 1,
                    theChar + AppData.elapsedTicks - 1,
                    AppData.gridTop + AppData.argCount * row + 1
                );
                graphics.drawLine(
                    theChar + 1,
                    AppData.gridTop + AppData.argCount * row + 1,
                    theChar + 1,
                    AppData.gridTop + AppData.argCount * row + AppData.argCount - 1
                );
                theChar += AppData.elapsedTicks;
            }
        }
        // The key that Fire presses (AppData.yStart) is framed in blue.
        IconGrid.drawCellFrame(graphics, AppData.yStart, 255);

        graphics.setFont(font);
    }

    private void computeRowHeight(Graphics graphics) {
        // The form pieces leave the keypad's top edge (the bottom of the last field) in
        // bracketDepth, which IconGrid.drawCellFrame also reads.
        AppData.gridTop = AppData.bracketDepth;
        graphics.setFont(AppData.smallFont);
        // touchX receives the whole grid height and argCount each row's share by integer division:
        // bottomY 300, gridTop 100 and itemCount 8 give 200 and 25. itemCount must not be 0.
        AppData.argCount = (AppData.touchX = bottomY - AppData.gridTop) / AppData.itemCount;
        AppData.yStart = menuIndex;
        graphics.setFont(font);
    }

    /**
     * Same five-column layout as drawKeypad, but the grid lines always cover 10 rows while the
     * highlight loop uses itemCount, and some labels get their own colouring.
     */
    private void drawFunctionKeypad(Graphics graphics) {
        graphics.setFont(AppData.smallFont);
        graphics.setColor(0);

        // Vertical grid lines
        for (int i = 0; i <= 5; ++i) {
            graphics.drawLine(
                AppData.charIndex + i * AppData.elapsedTicks,
                AppData.gridTop,
                AppData.charIndex + i * AppData.elapsedTicks,
                AppData.gridTop + 10 * AppData.argCount
            );
        }

        // Horizontal grid lines
        for (int j = 0; j <= 10; ++j) {
            graphics.drawLine(
                AppData.charIndex,
                AppData.gridTop + AppData.argCount * j,
                AppData.charIndex + 5 * AppData.elapsedTicks,
                AppData.gridTop + j * AppData.argCount
            );
        }

        graphics.setColor(0xFF0000); // Red

        for (int k = 0; k < AppData.expressionKeys.length; ++k) {
            graphics.setColor(0xFF0000);
            selectAltAnswerFlag(k);

            if (answerFlag) {
                graphics.setColor(0);
            }

            String str2 = new String(AppData.expressionKeys[k]);

            if (str2.equals("R/D")) {
                graphics.setColor(0xFF);
                title = "D";
                // Both halves use the width of the full "D/R" for centring, and "/R" starts one
                // "D" width further right, so the two pieces read as one label with "D" in blue.
                int xoff = (AppData.elapsedTicks - font.stringWidth("D/R")) / 2 + 1;
                graphics.drawString(title, AppData.charIndex + k % 5 * AppData.elapsedTicks + xoff, AppData.gridTop + k / 5 * AppData.argCount + 1 + 1, 20);

                graphics.setColor(0);
                title = "/R";
                xoff = (AppData.elapsedTicks - font.stringWidth("D/R")) / 2 + 1;
                graphics.drawString(title, font.stringWidth("D") + AppData.charIndex + k % 5 * AppData.elapsedTicks + xoff, AppData.gridTop + k / 5 * AppData.argCount + 1 + 1, 20);

                // Special labels are drawn in their own colours and then blanked, so the shared
                // drawString below paints an empty string for them.
                str2 = "";
            } else if (str2.equals("ans")) {
                graphics.setColor(33835);
                graphics.drawString(str2, AppData.charIndex + k % 5 * AppData.elapsedTicks + AppData.elapsedTicks / 2 + 1, AppData.gridTop + k / 5 * AppData.argCount + 1 + 1, 17);
                str2 = "";
            } else if (str2.equals("Up") || str2.equals("Down") || str2.equals("Left") || str2.equals("Right") || str2.equals("Enter") || str2.equals("Del")) {
                graphics.setColor(6710886); // 0x666666
                graphics.drawString(str2, AppData.charIndex + k % 5 * AppData.elapsedTicks + AppData.elapsedTicks / 2 + 1, AppData.gridTop + k / 5 * AppData.argCount + 1 + 1, 17);
                str2 = "";
            }

            if (str2.lastIndexOf('(') > 0) {
                str2 = str2.substring(0, str2.lastIndexOf('('));
            }

            graphics.drawString(str2, AppData.charIndex + k % 5 * AppData.elapsedTicks + AppData.elapsedTicks / 2 + 1, AppData.gridTop + k / 5 * AppData.argCount + 1 + 2, 17);
        }

        // White highlight along each cell's top and left edge
        graphics.setColor(16777215); // 0xFFFFFF (white)

        for (int iy = 0; iy < AppData.itemCount; ++iy) {
            theChar = AppData.charIndex;

            // Unlike drawKeypad, this column loop stops before pageIndex.
            for (int b = 0; b < AppData.pageIndex; ++b) {
                graphics.drawLine(theChar + 1, AppData.gridTop + AppData.argCount * iy + 1, theChar + AppData.elapsedTicks - 1, AppData.gridTop + AppData.argCount * iy + 1);
                graphics.drawLine(theChar + 1, AppData.gridTop + AppData.argCount * iy + 1, theChar + 1, AppData.gridTop + AppData.argCount * iy + AppData.argCount - 1);
                theChar += AppData.elapsedTicks;
            }
        }
        // The key that Fire presses (AppData.yStart) is framed in blue.
        IconGrid.drawCellFrame(graphics, AppData.yStart, 255);

        graphics.setFont(font);
    }

    /**
     * Moves the caret from its row down one row: it redraws the row it leaves on white, computes
     * the new position from the column last stored for the row below, and redraws that row on
     * backgroundColor. A position on a '\r' counts as column 0 of the line that marker opens.
     */
    private void drawEditorLine(Graphics graphics, Font font) {
        isRestored = false;
        lineCount = columnOf(AppData.textPos);

        caretX = columnOffsets[AppData.rowIndex];
        // Stores the column for the row being left, so returning to it later through lineStartOf
        // plus this offset lands on the same column.
        columnOffsets[AppData.rowIndex] = lineCount;

        if (cursorOn) {
            toggleCursor(graphics);
        }

        int startPos = AppData.textPos;
        savedPos = startPos;

        // On a '\r' the caret is at the start of the following line, so the scan for its end
        // starts one char later; isRestored records this so it can be undone.
        if (AppData.outputChars[startPos] == '\r') {
            AppData.textPos++;
            isRestored = true;
        }

        int endPos = AppData.textPos;
        while (AppData.outputChars[endPos] != '\f' && AppData.outputChars[endPos] != '\r') {
            endPos++;
        }

        // Reaching '\f' before a '\r' means this is the last line; there is no row below, so
        // textPos is put back and nothing is redrawn.
        if (AppData.outputChars[endPos] == '\f') {
            if (isRestored) {
                AppData.textPos--;
            }
            return;
        }

        // Clear the current row
        graphics.setColor(16777215); // 0xFFFFFF white
        graphics.fillRect(AppData.columnWidth - 1, AppData.rowY, getWidth(), font.getHeight());
        graphics.setColor(0);

        // Backtrack to beginning of the line
        AppData.textPos = savedPos;
        // The non-short-circuit & reads both array slots, which gives the same result as && here.
        while (AppData.outputChars[AppData.textPos] != '\t' & AppData.outputChars[AppData.textPos] != '\r') {
            AppData.textPos--;
        }
        AppData.textPos++;

        i = AppData.resultStack[AppData.rowIndex];
        graphics.setClip(AppData.columnWidth, AppData.rowY, getWidth(), font.getHeight());

        // Redraw the line text
        while (AppData.outputChars[AppData.textPos] != '\f' & AppData.outputChars[AppData.textPos] != '\r') {
            graphics.drawChar(AppData.outputChars[AppData.textPos], i, AppData.rowY, 20);
            i += font.charWidth(AppData.outputChars[AppData.textPos]);
            AppData.textPos++;
        }

        isRestored = false;
        // textPos jumps past the '\r' that ends the old line, which is the first char of the next
        // line.
        AppData.textPos = endPos;
        AppData.textPos++;
        lineStart = AppData.textPos;

        // Move down one line
        AppData.rowY += font.getHeight() + AppData.lineSpacing;
        AppData.rowIndex++;
        caretX = columnOffsets[AppData.rowIndex];

        // The next row's caret is rebuilt from its marker position and its stored column; if that
        // row has never stored one, this uses whatever value columnOffsets holds for it.
        AppData.textPos = lineStartOf(AppData.rowIndex) + columnOffsets[AppData.rowIndex];

        // When the new row falls below bottomLimit, touch mode scrolls the page by one line, and
        // in every mode rowY moves back up one row so the caret row stays on screen.
        if (AppData.rowY > AppData.bottomLimit) {
            graphics.setClip(0, 0, getWidth(), getHeight());

            if (AppData.isTouch) {
                i = this.maxRows;
                while (AppData.outputChars[i] != '\r' && AppData.outputChars[i] != '\f') {
                    i++;
                }

                if (AppData.outputChars[i] != '\f') {
                    graphics.setColor(16777215); // 0xFFFFFF (white)
                    graphics.fillRect(0, AppData.topY, this.getWidth(), this.getHeight() - Session.font.getHeight() - AppData.topY);

                    // maxRows moves to the char after the next '\r', the start of the second
                    // visible line, which scrolls the page up by one line.
                    this.maxRows = ++i;
                    this.countLines();

                    i = this.pendingKey;
                    this.lineTop = 0;
                    this.lineY = AppData.topY + this.lineTop * (Session.font.getHeight() + AppData.lineSpacing);
                    // Redraws line numbers from pendingKey while they are within currentLine + 1
                    // and above bottomLimit, clearing the text column beside each before
                    // drawTextPage fills it.
                    while (i <= currentLine + 1 && this.lineY < AppData.bottomLimit) {
                        graphics.setColor(0);
                        graphics.drawString(
                            Integer.toString(i + 1) + ".",
                            0,
                            AppData.topY + this.lineTop * (Session.font.getHeight() + AppData.lineSpacing),
                            20
                        );

                        graphics.setColor(16777215);
                        graphics.fillRect(
                            AppData.columnWidth,
                            AppData.topY + this.lineTop * (Session.font.getHeight() + AppData.lineSpacing),
                            this.getWidth(),
                            Session.font.getHeight()
                        );

                        i++;
                        this.lineTop++;
                        this.lineY = AppData.topY + this.lineTop * (Session.font.getHeight() + AppData.lineSpacing);
                    }

                    this.drawTextPage(graphics);
                }
            }

            AppData.rowY -= font.getHeight() + AppData.lineSpacing;
        }

        // Compute pixel offset to caret X
        for (int pos = AppData.textPos; AppData.outputChars[pos] != '\r' && AppData.outputChars[pos] != '\t'; pos--) {
            caretX += font.charWidth(AppData.outputChars[pos]);
        }

        AppData.caretPixelX = caretX;
        lineTop = AppData.textPos;

        // Scan back to line start
        while (AppData.outputChars[lineTop] != '\t' & AppData.outputChars[lineTop] != '\r') {
            lineTop--;
        }
        lineTop++;

        i = AppData.resultStack[AppData.rowIndex];
        graphics.setClip(AppData.columnWidth, AppData.rowY, getWidth(), font.getHeight());

        // The new row is painted on backgroundColor, unlike the white used for the row being left,
        // which marks the caret row.
        graphics.setColor(AppData.backgroundColor);
        graphics.fillRect(AppData.columnWidth, AppData.rowY, getWidth(), font.getHeight());

        graphics.setColor(0);
        while (AppData.outputChars[lineTop] != '\f' & AppData.outputChars[lineTop] != '\r') {
            graphics.drawChar(AppData.outputChars[lineTop], i, AppData.rowY, 20);
            i += font.charWidth(AppData.outputChars[lineTop]);
            lineTop++;
        }

        graphics.setClip(0, 0, getWidth(), getHeight());
    }

    private static char randomChar(int i, Random random) {
        int index;
        // nextInt(32) yields 0 to 31, so the loop condition is false on the first draw and exactly
        // one value is taken; alphaChars needs at least 32 entries.
        while ((index = Math.abs(random.nextInt(32))) < 0 || index > 32) {
        }
        return AppData.alphaChars[index];
    }

    static void generateRandomText() {
        int i = 0;
        Random rnd = new Random();
        AppData.pendingText = "";

        // Runs for i from 0 to 6, so pendingText ends up 7 chars long, drawn with a new unseeded
        // Random on each call.
        for (i = 0; i <= 6; ++i) {
            AppData.pendingText = AppData.pendingText + randomChar(32, rnd);
        }
    }

    /**
     * Clears everything below topY, then draws the message in a box that fits its text, centred
     * horizontally with its top at half the canvas height.
     */
    private void drawMessage(Graphics gfx, String msg) {
        gfx.setColor(0xFFFFFF); // white
        gfx.fillRect(0, AppData.topY, getWidth(), getHeight());

        gfx.setColor(13884671); // light blue
        gfx.fillRect((getWidth() - font.stringWidth(msg)) / 2, getHeight() / 2, font.stringWidth(msg), font.getHeight());

        gfx.setColor(0xFF); // blue
        gfx.drawRect((getWidth() - font.stringWidth(msg)) / 2, getHeight() / 2, font.stringWidth(msg), font.getHeight());

        gfx.setColor(0xFF); // blue
        gfx.drawString(msg, (getWidth() - font.stringWidth(msg)) / 2, getHeight() / 2, 20);
    }

    private void startBlinking() {
        lineBreaks2 = 0;
        // Cancelling the old timer first keeps a single BlinkTask running, whatever the number of
        // calls.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // The first tick comes after 100 ms and then every 100 ms at a fixed rate, and lineBreaks2
        // starts back at 0 for each new run.
        timer.scheduleAtFixedRate(new RefreshTask3(this), 100L, 100L);
    }
    /*
 * Evaluates the user's expression and shows either a scalar result or a plot, and drives page
 * scrolling and key-hold timing on the canvas. evaluate parses the tab-terminated expression with
 * EvalContext. A plain number is written into resultChars. A FunctionNode instead sets the plot
 * range and starts plotThread on this Runnable. keyPressed, onHoldTick and keyReleased share
 * holdTicks, keyHeld and repeatTimer. Much of the state is static and shared with Slider,
 * AppData and IconGrid.
 */

	private Timer repeatTimer;
	static Thread plotThread;
	static boolean suspended = false;
	static int resultLabelIndex = 0;
	static int backScrollFlag = 0;
	private boolean keyHeld = false;
	private int plotWidth;
	private double stepSize;
	private boolean[] answerFlags;
	private boolean[] altAnswerFlags;
	private double[] plotValues;
	public static boolean primaryOption;
	public static boolean secondaryOption;
	private double fallbackValue;
	private boolean answerFlag;
	private double rangeStart;
	private double rangeEnd;
	private int plotColumn;
	public static int plotIndex;
	boolean dispflag;
	private boolean scalarResult;
	public static double result;
	public static String expression;
	public static String errorMessage;
	public static char[] resultChars;
	public static String resultText;
	static int resultLength;
	public static boolean plotMode;
	private int holdTicks;
	private boolean keyDown;
	private Hashtable variables;

	
	/**
	 * Steps back one page and does nothing when pageIndex is already 0.
	 */
	private void scrollBack(Graphics g) {
		if (Slider.pageIndex - 1 < 0) {
			return;
		}
		Slider.pageIndex--;
		

		Slider.drawPage(g);
		Slider.drawScrollBar(g, AppData.scrollBarX, this.getHeight()
				- TextInputMIDlet.Back.getHeight() - 5, Slider.maxPage,
				Slider.pageIndex);
		// menuIndex moves by +2 here and by -2 in scrollForward, so one step back and one step
		// forward leave it unchanged.
		menuIndex = menuIndex + 2;


		// Work out whether scrolling back is still possible
		if ((Slider.pageIndex - 1 < 0)) {

			// 0 means the first page has been reached. For example, pageIndex 1 drops to 0, the
			// test passes, and the flag becomes 0.
			backScrollFlag = 0;
		}
		else{
			
			backScrollFlag = 1;
		}
		// After a step back a forward step is possible again, so zoomLevel is set back to 1.
		zoomLevel = 1;

		

		IconGrid.drawScrollArrows(g);		
	}

	

	/**
	 * To move to forward page
	 */
	private void scrollForward(Graphics g) {

		// Refuses when pageIndex + 3 exceeds halfCount. With halfCount 5, pageIndex 2 advances to
		// 3, but pageIndex 3 gives 6 > 5 and returns.
		if (Slider.pageIndex + 3 > Slider.halfCount) {
			return;
		}
		Slider.pageIndex++;

		Slider.drawPage(g);
		Slider.drawScrollBar(g, AppData.scrollBarX, this.getHeight()
				- TextInputMIDlet.Back.getHeight() - 5, Slider.maxPage,
				Slider.pageIndex);
		menuIndex = menuIndex - 2;
		if ((Slider.pageIndex + 3 > Slider.halfCount)) {

			// 0 marks that no further forward step is possible.
			zoomLevel = 0;
		} else {
			zoomLevel = 1;
		}
		// After any forward step a back step is possible.
		backScrollFlag = 1;

		IconGrid.drawScrollArrows(g);

	}
	/**
	 * runStartup runs before each comparison. answerFlags[n] is used only when both AppData
	 * checks match, syncRange runs when only the first matches, and keyHandledFlags[n] is used
	 * otherwise.
	 */
	private void selectAnswerFlag(int n) {
		AppData.runStartup();
		if (AppData.menuFileName.equals(
				AppData.sampleValueA)
				|| AppData.functionLabel.equals(
						AppData.radianLabel)) {
			if ((int) Double.parseDouble(AppData.fibonacciSample) 
					== Integer.parseInt(AppData.sampleSequenceA)) {
				answerFlag = this.answerFlags[n];
			} else {
				this.syncRange();
			}
		} else {
			answerFlag = AppData.keyHandledFlags[n];
		}
	}


	
	/**
	 * The numeric comparison is part of the outer condition too. So syncRange runs only when a
	 * string check matches but the numbers differ.
	 */
	private void selectAltAnswerFlag(int n) {
		AppData.runStartup();
		if (AppData.menuFileName.equals(
				AppData.sampleValueA)
				|| AppData.menuFileName.equals(
						AppData.sampleValueA)
				|| AppData.functionLabel.equals(
						AppData.radianLabel)
				|| (int) Double.parseDouble(AppData.fibonacciSample) 
				== Integer.parseInt(AppData.sampleSequenceA)) {
			if ((int) Double.parseDouble(AppData.fibonacciSample) 
					== Integer.parseInt(AppData.sampleSequenceA)) {
				answerFlag = this.altAnswerFlags[n];
			} else {
				this.syncRange();
			}
		} else {
			answerFlag = AppData.keyEnabledFlags[n];
		}
	}


	
	public final void evaluate(Graphics g) {
		int tempIndex;
		
		try {
			// Finds the first tab, whose index EvalContext receives. If there is no tab, charAt
			// throws, and that exception is not the one caught below.
			for (tempIndex = 0; editText.charAt(tempIndex) != '\t'; tempIndex++) {
			}
			EvalContext context = new EvalContext(this, editText, tempIndex, 0);
			Evaluable tree = context.parse(midlet);

			result = tree.evaluate(variables);
			// CalcRenderer reads the value as resultValue (if/until conditions).
			resultValue = result;

			if (tree instanceof FunctionNode) {
				scalarResult = false;
				FunctionNode func = (FunctionNode) tree;
				this.rangeStart = func.left.evaluate(this.variables);
				this.rangeEnd = func.right.evaluate(this.variables);
				// Swaps the bounds so that rangeStart <= rangeEnd and stepSize is never negative.
				if (this.rangeStart > this.rangeEnd) {
					double swap = this.rangeStart;
					this.rangeStart = this.rangeEnd;
					this.rangeEnd = swap;
				}

				int tempX = 0;
				// Copy the function text that follows the 'f' marker
				for (charIndex = 0; AppData.expressionChars[charIndex] != 'f'; charIndex++) {
				}
				
				// The copy stops at a form feed or ';', and '\n' then ends the copied text.
				while (AppData.expressionChars[charIndex] != '\f'
						&& AppData.expressionChars[charIndex] != ';') {
					AppData.functionChars[tempX] = AppData.expressionChars[charIndex];
					tempX++;
					charIndex++;
				}
				AppData.functionChars[tempX] = '\n';
				plotIndex = 0;
				this.plotColumn = 0;
				g.setFont(AppData.smallFont);
				// One sample per column. If the width is 176 and "0.00" measures 24, this gives
				// 150 columns, and a range of 0 to 15 gives a stepSize of 0.1.
				this.plotWidth = this.getWidth()
						- Session.font.stringWidth("0.00") - 2;
				this.stepSize = (this.rangeEnd - this.rangeStart) / this.plotWidth;
				this.plotValues = new double[this.plotWidth];
				g.setFont(Session.font);
				// Cleared before the thread starts, so an earlier back-key request from plot mode
				// does not stop the new plot.
				stopRequested = false;

				plotThread = new Thread(this);
				plotThread.start();
			} else if (Double.isNaN(result)) {
				// A NaN result returns without touching resultText.
				return;
			} else {
				fallbackValue = context.lastValue;
				// A NaN fallbackValue shows a quote plus the label at resultLabelIndex instead of
				// a number. resultChars must hold resultLength + 1 chars.
				if (Double.isNaN(fallbackValue)) {
					result = fallbackValue;
					unitText = new StringBuffer().append("'").append(AppData.resultLabels[resultLabelIndex])
							.toString();
					resultLength = unitText.length();
					unitText.getChars(0, resultLength, lineBuffer, 0);
					lineBuffer[resultLength] = '\n';
				} else {
					unitText = Double.toString(result);
					resultLength = unitText.length();
					unitText.getChars(0, resultLength, lineBuffer, 0);
					lineBuffer[resultLength] = '\n';
				}
			}
		} catch (EvaluationException ex) {
			// A parse or evaluation failure keeps its message and reloads the input.
			inputLine = ex.getMessage();
			reloadInput();
		}
	}


	
	final void onHoldTick() {
		this.holdTicks = this.holdTicks + 1;
		// On the tenth tick the count drops back to 9. Every later tick then reaches 10 again, so
		// the canvas repaints each tick while held.
		if (this.holdTicks == 10) {
			this.keyHeld = true;
			drawNeeded = true;
			this.holdTicks = this.holdTicks - 1;
			this.repaint();
		}

	}

	
	/**
	 * A key released while another screen is current never reaches keyReleased: the key is
	 * forgotten here, so onHoldTick does not replay it when this canvas is shown again.
	 */
	protected final void hideNotify() {
		this.holdTicks = 20;
		drawNeeded = false;
	}

	protected final synchronized void keyReleased(int ke) {
		this.keyCode2 = ke;
		// Setting 20 keeps a late tick above 10, so the key can never count as held after release.
		this.holdTicks = 20;
		if (this.repeatTimer != null) {
			this.repeatTimer.cancel();
		}
		this.keyDown = false;
		this.keyHeld = false;
	}


	
	protected final synchronized void keyPressed(int ke) {
		this.holdTicks = 0;
		if (this.repeatTimer != null) {
			this.repeatTimer.cancel();
		}
		this.keyCode2 = ke;
		// While busy, while a dialog shows or while dispflag is set, only key -7 acts, and it
		// calls show().
		if (!busy && !dialogShown && !this.dispflag) {
			// In plot mode only -7 matters. It asks the plot to stop and marks back as pressed.
			if (plotMode) {
				switch (this.keyCode2) {
				case -7:
					stopRequested = true;
					backPressed = true;
					return;
				default:
					return;
				}
			}
			switch (this.keyCode2) {
			// Codes -1 to -4 start a 100 ms fixed-rate timer. The earlier cancel leaves only one
			// timer running.
			case -4:
				this.repeatTimer = new Timer();
				this.repeatTimer.scheduleAtFixedRate(
						new RefreshTask3(this), 100, 100);
				this.keyDown = true;
				drawNeeded = true;
				this.repaint();
				return;
			case -3:
				this.repeatTimer = new Timer();
				this.repeatTimer.scheduleAtFixedRate(
						new RefreshTask3(this), 100, 100);
				this.keyDown = true;
				drawNeeded = true;
				this.repaint();
				return;
			case -2:
				this.repeatTimer = new Timer();
				this.repeatTimer.scheduleAtFixedRate(
						new RefreshTask3(this), 100, 100);
				this.keyDown = true;
				drawNeeded = true;
				this.repaint();
				return;
			case -1:
				this.repeatTimer = new Timer();
				this.repeatTimer.scheduleAtFixedRate(
						new RefreshTask3(this), 100, 100);
				this.keyDown = true;
				drawNeeded = true;
				this.repaint();
				return;
			default:
				this.keyDown = true;
				drawNeeded = true;
				this.repaint();
				return;
			}
		}
		switch (this.keyCode2) {
		case -7:
			this.show();
			return;
		default:
			return;
		}
	}
    /*
 * Runs the coefficient-entry screen. It lays out labelled rows, edits the typed text in
 * AppData.outputChars, and turns that text into numbers or into composed input for a solver. That
 * buffer starts with '\t', separates rows with '\r' and ends with '\f'. paintEditor must run
 * first, because it builds that empty row skeleton and places the cursor. processInput2 then
 * inserts each key label at the cursor and redraws the row. buildTable, parseEquations,
 * formatEquations, buildSequenceText and buildIntervalText read the rows and hand the result on,
 * often after copying the typed text into AppData.inputChars. The static fields and scratch
 * indices (scanIndex, charIndex, title) are shared between these methods, so calls must not
 * interleave.
 */

    static boolean modeSelected = false;
    static boolean secondMode = false;
    static boolean printing = false;
    static boolean marked = false;
    private static boolean clearVisible = false;
    private boolean redrawFull = true;
    static boolean waiting;
    public static int bufferSize2;
    private char[] headBuffer;
    static char[] tailBuffer = new char[4000];

    /**
     * Parses every row as a double, builds a polynomial from them and shows its roots on a
     * scrolling screen. Rows are read from index 1 (after '\t'), each up to its '\r' or '\f'. For
     * example, with currentLine 2 and rows "1", "-3", "2", values becomes [1, -3, 2]. funcBuffer
     * gets an entry of the form a[i]=value; for each row. The first row that fails to parse ends
     * the loop and shows the error screen instead.
     */
    private void buildTable(Graphics graphics) {
        resultShown = false;
        int lastIndex = currentLine;
        int readPos = 1;
        errorFlag = false;
        values = new double[lastIndex + 1];
        editBuffer = new char[bufferSize2];
        charIndex = 0;
        for (int i = 0; i <= lastIndex; i++) {
            scanIndex = 0;
            // The '\t' written here is overwritten by the first copied character, because
            // scanIndex is not advanced before the copy.
            editBuffer[scanIndex] = '\t';
            funcBuffer[charIndex] = 'a';
            charIndex++;
            funcBuffer[charIndex] = '[';
            charIndex++;
            funcBuffer[charIndex] = AppData.digitChars[i];
            charIndex++;
            funcBuffer[charIndex] = ']';
            charIndex++;
            funcBuffer[charIndex] = '=';
            charIndex++;
            title = "";
            // The assignment inside append copies the character into editBuffer while it is also
            // added to title, so both hold the row text.
            while (AppData.outputChars[readPos] != '\r'
                    && AppData.outputChars[readPos] != '\f') {
                title = new StringBuffer().append(title)
                        .append(editBuffer[scanIndex] = AppData.outputChars[readPos])
                        .toString();
                funcBuffer[charIndex] = AppData.outputChars[readPos];
                scanIndex++;
                readPos++;
                charIndex++;
            }

            funcBuffer[charIndex] = ';';
            charIndex++;

            // A row that isn't a number sets errorFlag and leaves the loop. Later rows stay unread
            // and values keeps zeros for them.
            try {
                scale2 = Double.parseDouble(title);
            } catch (NumberFormatException e) {
                errorFlag = true;
                break;
            }

            values[i] = scale2;
            // The '\f' is written without advancing charIndex, so the next row's label overwrites
            // it and only the last one stays as the terminator.
            funcBuffer[charIndex] = '\f';
            // Steps over the '\r' that ended this row, so the next pass starts on the first
            // character of the next row.
            readPos++;
        }

        // On a parse failure the typed text is kept by drawResult, and the error label and menu
        // are drawn.
        if (errorFlag) {
            drawResult(graphics);
            drawMenuItem(graphics);
            busy2 = true;
            return;
        }

        ScrollingTextCanvas.copyTextToBuffer();

        // Built with the highest row index as its degree. Row i is the coefficient of x to the
        // power degree − i, as drawPolynomial's prompt shows, so rows "1", "-3", "2" give
        // x² − 3x + 2.
        Polynomial polynomial = new Polynomial(currentLine);

        // coefficients[k] multiplies x^k, so row i goes to index degree − i
        for (scanIndex = 0; scanIndex <= currentLine; scanIndex++) {
            polynomial.coefficients[currentLine - scanIndex].setValue(values[scanIndex], 0.0);
        }

        Root[] roots = polynomial.getRoots();

        // The root list reuses the row format: '\t', then one "xk = root" line per root ending in
        // '\r', then '\f'.
        title = "";
        title = new StringBuffer().append(title).append('\t').toString();

        for (scanIndex = 0; scanIndex < roots.length; scanIndex++) {
            title = new StringBuffer().append(title).append("x").
                    append(Integer.toString(scanIndex)).append(" = ").append(roots[scanIndex].toString()).append('\r').toString();
        }
        title = new StringBuffer().append(title).append('\f').toString();

        // The root text overwrites the typed rows in outputChars, followed by a '\n'. The buffer
        // must be large enough for every root line plus that terminator.
        textLength = title.length();
        title.getChars(0, textLength, AppData.outputChars, 0);
        AppData.outputChars[textLength] = '\n';
        busy2 = true;
        ScrollingTextCanvas screen = new ScrollingTextCanvas(midlet, this, 0, AppData.resultPrefixes[selectedIndex]);
        screen.show();
    }

    /**
     * Clears the editing, mode and display flags on this canvas and in AppData, and hides the
     * MathCanvas keypad, editor and help. It leaves paused false and does not request a repaint,
     * unlike resetState.
     */
    private void resetFlags() {
        calcActive = false;
        busy = false;
        AppData.isSolving = false;
        errorFlag = false;
        awaitingInput = false;
        evaluatePending = false;
        busy2 = false;
        clearPending = false;
        AppData.hasResult = false;
        needsRedraw = false;
        AppData.isLooping = false;
        commandPending = false;
        paused = false;
        selecting = false;
        scrolling = false;
        moving = false;
        cursorBlink2 = false;
        MathCanvas.showKeypad = false;
        MathCanvas.showEditor = false;
        MathCanvas.showHelp = false;
        changed = false;
        AppData.ticked = false;
        focused = false;
        caps = false;
        AppData.fullScreen = false;
        AppData.wrapText = false;
        toggled = false;
        outputShown = false;
        AppData.isTouch = false;
        AppData.lockedFlag = false;
        AppData.isSet = false;
        dragging2 = false;
        isSuspended = false;
        isLocked = false;
        isVisible = false;
        AppData.isTouch = false;
        inactive = false;
        multiline = false;
        showClear = false;
    }

    /**
     * Returns the canvas to its initial state: every flag that resetFlags clears except the
     * MathCanvas, multiline and inactive ones, plus the mode selections, input and clear markers.
     * It sets paused and requests a full repaint.
     */
    private void resetState() {
        busy = false;
        AppData.isSolving = false;
        errorFlag = false;
        awaitingInput = false;
        showClear = false;
        evaluatePending = false;
        busy2 = false;
        calcActive = false;
        clearPending = false;
        AppData.hasResult = false;
        needsRedraw = false;
        AppData.isLooping = false;
        AppData.showMenu = false;
        actionPending = false;
        commandPending = false;
        // Unlike resetFlags, this leaves the canvas paused.
        paused = true;
        selecting = false;
        scrolling = false;
        moving = false;
        cursorBlink2 = false;
        changed = false;
        AppData.ticked = false;
        focused = false;
        caps = false;
        AppData.fullScreen = false;
        AppData.wrapText = false;
        toggled = false;
        outputShown = false;
        AppData.isTouch = false;
        AppData.lockedFlag = false;
        AppData.isSet = false;
        dragging2 = false;
        isSuspended = false;
        isLocked = false;
        isVisible = false;
        redrawFull = false;
        modeSelected = false;
        secondMode = false;
        AppData.keyLocked = false;
        compact = false;
        inactive = false;
        isAxes = false;
        hasInput = false;
        clearVisible = false;
        // Ends with redrawFull true, which nothing reads: restart, which wants the whole screen
        // drawn again, goes on to showHome.
        redrawFull = true;
        repaint();
    }

    /**
     * Makes this canvas current before resetting, so the repaint queued by resetState applies to
     * the visible screen, and leaves the tool for the main menu as show() does.
     */
    final void restart() {
        display.setCurrent(this);
        resetState();
        showHome();
    }

    /**
     * Turns the navigation and edit labels "Left", "Right", "Up", "Down", "Del" and "Enter" into
     * the key codes handleKeyCode expects. Returns true when the label was one of these, so
     * processInput2 does not also insert it as text.
     */
    private boolean handleSpecialKey(Graphics graphics) {
        if (AppData.keyLabel.equals("Left")) {
            keyCode2 = -3;
            handleKeyCode(graphics);
            startBlinking();
            return true;
        } else if (AppData.keyLabel.equals("Right")) {
            keyCode2 = -4;
            handleKeyCode(graphics);
            startBlinking();
            return true;
        } else if (AppData.keyLabel.equals("Up")) {
            keyCode2 = -1;
            handleKeyCode(graphics);
            startBlinking();
            return true;
        } else if (AppData.keyLabel.equals("Down")) {
            keyCode2 = -2;
            handleKeyCode(graphics);
            startBlinking();
            return true;
        } else if (AppData.keyLabel.equals("Del")) {
            keyCode2 = -8;
            handleKeyCode(graphics);
            startBlinking();
            return true;
        } else {
            // Enter is the only handled label after which blinking is not restarted.
            if (AppData.keyLabel.equals("Enter")) {
                keyCode2 = -5;
                handleKeyCode(graphics);
                return true;
            }
            return false;
        }
    }

    /**
     * Applies the key label in AppData.keyLabel to the current row. It toggles the angle mode,
     * clears the text, handles a navigation key, or inserts the label's text after the cursor.
     * After an insert it redraws the whole row and moves the cursor.
     */
    private void processInput2(Graphics graphics) {
        // The cursor is hidden first so the row can be redrawn without leaving it behind.
        if (cursorOn) {
            toggleCursor(graphics);
        }

        // "R/D" only flips isDegree and relabels the key "Deg" or "Rad"; no text is inserted.
        if (AppData.keyLabel.equals("R/D")) {
            graphics.setFont(font);
            isDegree = !isDegree;
            if (isDegree) {
                AppData.keyLabel = "Deg";
                return;
            }
            AppData.keyLabel = "Rad";
            return;
        }
        // "Cls" empties the buffer to just '\t' '\f', puts the cursor back at index 0 and the left
        // margin, and resets the row's start position.
        if (AppData.keyLabel.equals("Cls")) {
            graphics.setFont(font);
            graphics.setColor(0xf0f000);
            graphics.fillRect(
                    0, AppData.cursorY,
                    getWidth(), (font.getHeight() << 1) + 2);
            // Restores the current row's start x, which may have been moved left when the text
            // grew wider than the screen.
            AppData.resultStack[AppData.lineCount] = AppData.leftMargin;
            AppData.outputChars[0] = '\t';
            AppData.outputChars[1] = '\f';
            AppData.inputMode = 0;
            AppData.cursorX = AppData.leftMargin;
            return;
        }
        if (handleSpecialKey(graphics)) {
            return;
        }
        if (AppData.keyLabel.equals(AppData.multiplySymbol)
                || AppData.keyLabel.equals(AppData.divideSymbol)) {
            KeyNames.refreshNames();
        }
        // AppData.inputMode is the index of the character just before the cursor. Text is inserted
        // at inputMode + 1. For example, "\t12\f" with inputMode 1 and key "5" becomes "\t152\f"
        // with inputMode 2.
        textLength = AppData.keyLabel.length();
        AppData.keyLabel.getChars(0, textLength, lineBuffer, 0);
        lineBuffer[textLength] = '\n';
        charIndex = 0;
        scanIndex = 0;
        // Advanced once per inserted character, so the cursor ends just after the new text.
        int newCursor = AppData.inputMode;
        // the key's text goes first, followed by the rest of the line after the cursor
        while (lineBuffer[scanIndex] != '\n') {
            AppData.tokenChars[charIndex] = lineBuffer[scanIndex];
            newCursor++;
            AppData.cursorX += font.charWidth(lineBuffer[scanIndex]);
            charIndex++;
            scanIndex++;
        }
        Calculator.compareInputs();
        // lineTop marks where the joined text is written back: the first position after the
        // cursor.
        scanIndex = AppData.inputMode + 1;
        lineTop = scanIndex;
        while (AppData.outputChars[scanIndex] != '\f') {
            AppData.tokenChars[charIndex] = AppData.outputChars[scanIndex];
            charIndex++;
            scanIndex++;
        }
        // Copies the '\f' as well, so the rewritten buffer stays terminated.
        AppData.tokenChars[charIndex] = AppData.outputChars[scanIndex];
        scanIndex = 0;
        // tokenChars holds the key text followed by everything after the cursor; writing it back
        // at lineTop shifts the tail right by the key's length.
        while (AppData.tokenChars[scanIndex] != '\f') {
            AppData.outputChars[lineTop] = AppData.tokenChars[scanIndex];
            lineTop++;
            scanIndex++;
        }
        AppData.outputChars[lineTop] = AppData.tokenChars[scanIndex];
        AppData.inputMode = newCursor;
        // When the cursor passes the right edge, the row's start x moves left by rowCount so the
        // row scrolls horizontally.
        if (AppData.cursorX > getWidth()) {
            AppData.resultStack[AppData.lineCount] -= rowCount;
            graphics.setColor(AppData.backgroundColor);
            graphics.fillRect(AppData.leftMargin, AppData.cursorY,
                    getWidth(), font.getHeight());
        }

        graphics.setFont(font);

        graphics.setColor(AppData.backgroundColor);
        graphics.fillRect(AppData.leftMargin, AppData.cursorY,
                getWidth(), font.getHeight());
        // Scans back from the cursor to the '\r' or '\t' that starts the row, then steps forward
        // to its first character.
        charIndex = AppData.inputMode;
        // walk back to the start of the current line
        while (AppData.outputChars[charIndex] != '\r'
                && AppData.outputChars[charIndex] != '\t') {
            charIndex--;
        }

        charIndex++;
        graphics.setColor(0);
        // Drawing is clipped to the row's input area, so text scrolled left of the margin is not
        // painted over the label.
        graphics.setClip(AppData.leftMargin, AppData.cursorY,
                getWidth(), font.getHeight());
        penX = AppData.resultStack[AppData.lineCount];
        while (AppData.outputChars[charIndex] != '\r'
                && AppData.outputChars[charIndex] != '\f') {
            // Anchor 20 is Graphics.TOP | Graphics.LEFT, so each character is placed by its
            // top-left corner at penX.
            graphics.drawChar(AppData.outputChars[charIndex], penX,
                    AppData.cursorY, 20);
            penX += font.charWidth(AppData.outputChars[charIndex]);
            // The cursor x is taken from the pen just after the character at inputMode, so it
            // matches the real character widths.
            if (charIndex == AppData.inputMode) {
                AppData.cursorX = penX;
            }
            charIndex++;
        }

        InputLine.update();

        // Restores the full-canvas clip so later drawing is not confined to this row.
        graphics.setClip(0, 0, getWidth(), getHeight());
    }

    /**
     * Reads one row starting at startPos and parses it as a double. On failure it returns false
     * and changes neither inputLength nor coefficients. On success it stores the value at
     * varIndex. It also leaves inputLength at the next row's first character, or on the '\f' after
     * the last row.
     */
    private boolean parseCoefficient(int startPos, int varIndex) {
        title = "";
        int pos = startPos;

        while (AppData.outputChars[pos] != '\r' && AppData.outputChars[pos] != '\f') {
            title = new StringBuffer().append(title).append(AppData.outputChars[pos]).toString();
            pos++;
        }

        try {
            scale2 = Double.parseDouble(title);
        } catch (NumberFormatException e) {
            return false;
        }

        // Only a '\r' is skipped, so after the last row inputLength stays on the '\f'.
        if (AppData.outputChars[pos] == '\r') {
            pos++;
        }

        inputLength = pos;
        coefficients[varIndex] = scale2;
        return true;
    }

    /**
     * Copies AppData.outputText into nameBuffer, ending it with '\r'. It also puts prefix + title
     * into AppData.bufferChars, ending with '\n', and runs a new CalcRenderer's buildEquation.
     * Afterwards it replaces title with exprText up to its first '\n', so each call feeds the next
     * call's title.
     */
    private void showOutput(String prefix) {
        int length = AppData.outputText.length();
        AppData.outputText.getChars(0, length, nameBuffer, 0);
        nameBuffer[length] = '\r';

        String s1 = "";
        s1 = s1 + prefix;
        // Uses the title left by the caller or by the previous showOutput, so the order of
        // consecutive calls matters.
        String s2 = s1 + title;
        int newLength = s2.length();
        s2.getChars(0, newLength, AppData.bufferChars, 0);
        AppData.bufferChars[newLength] = '\n';

        this.layout = new CalcRenderer(this);
        this.layout.buildDefinition();

        title = "";
        // Relies on exprText containing a '\n'; without one, charAt runs past the end and throws
        // StringIndexOutOfBoundsException.
        for (int i = 0; exprText.charAt(i) != '\n'; i++) {
            title = title + exprText.charAt(i);
        }
    }

    /**
     * Runs showOutput for value1 under "f(x)=" and then value2 under "f(y)=". The second call
     * works on the title produced by the first.
     */
    public final void setFunctionValues(double value1, double value2) {

        String prefixes[] = new String[2];
        prefixes[0] = "f(x)=";
        prefixes[1] = "f(y)=";

        errorFlag = false;

        AppData.outputText = Double.toString(value1);
        showOutput(prefixes[0]);

        AppData.outputText = Double.toString(value2);
        showOutput(prefixes[1]);
    }

    /**
     * Reads the first four rows as numbers into coefficients[0..3] and keeps the text that follows
     * as currentEquation. It then runs the two showOutput passes with x and y set to 1.0 and
     * evaluates the result. A bad number shows the mode's error label and reloads the input
     * instead.
     */
    private void parseEquations(Graphics graphics) {
        // Index 1 is the first character after the leading '\t'.
        inputLength = 1;

        for (int i = 0; i <= 3; i++) {
            if (!parseCoefficient(inputLength, i)) {
                formulaText = AppData.errorLabels[selectedIndex];
                loadInput();
                errorFlag = true;
                return;
            }
        }

        // inputLength now points just after the fourth row, so this reads the fifth row as the
        // equation text.
        title = "";
        for (int position = inputLength; AppData.outputChars[position] != '\r'
                && AppData.outputChars[position] != '\f'; position++) {
            title = new StringBuffer().append(title)
                    .append(AppData.outputChars[position]).toString();
        }
        currentEquation = title;

        double x = 1.0;
        double y = 1.0;

        String prefixes[] = new String[2];
        prefixes[0] = "f(x)=";
        prefixes[1] = "f(y)=";

        errorFlag = false;

        AppData.outputText = Double.toString(x);
        showOutput(prefixes[0]);

        AppData.outputText = Double.toString(y);
        showOutput(prefixes[1]);

        // Reached only when all four numbers parsed.
        evaluate(graphics);
    }

    /**
     * Rewrites the first three rows as labelled text and starts the calculation with it. Rows "2",
     * "5" and "x*x" become '\t' a0=2; a1=5; f(x)=x*x; '\f', with the digits taken from
     * AppData.digitChars. The typed text is first saved into AppData.inputChars so it can be
     * restored. Unlike buildTable, no row is checked to be a number here.
     */
    private void formatEquations(Graphics graphics) {
        int scanPos = 1;
        errorFlag = false;
        editBuffer = new char[bufferSize2];
        int currentPos = 0;
        charIndex = 0;

        funcBuffer[charIndex] = '\t';
        charIndex++;

        while (currentPos < 3) {
            // The third row is the function, so it is labelled f(x) rather than with a coefficient
            // name.
            if (currentPos == 2) {
                funcBuffer[charIndex] = 'f';
                charIndex++;
                funcBuffer[charIndex] = '(';
                charIndex++;
                funcBuffer[charIndex] = 'x';
                charIndex++;
                funcBuffer[charIndex] = ')';
                charIndex++;
            } else {
                funcBuffer[charIndex] = 'a';
                charIndex++;
                funcBuffer[charIndex] = AppData.digitChars[currentPos];
                charIndex++;
            }

            funcBuffer[charIndex] = '=';
            charIndex++;

            while (AppData.outputChars[scanPos] != '\r'
                    && AppData.outputChars[scanPos] != '\f') {
                funcBuffer[charIndex] = AppData.outputChars[scanPos];
                scanPos++;
                charIndex++;
            }

            funcBuffer[charIndex] = ';';
            charIndex++;
            // The '\f' is overwritten by the next row's label, leaving it only after the last row.
            funcBuffer[charIndex] = '\f';
            currentPos++;
            scanPos++;
        }

        // Saves the typed rows before they are overwritten by the composed text.
        scanIndex = 0;
        while (AppData.outputChars[scanIndex] != '\f') {
            AppData.inputChars[scanIndex] = AppData.outputChars[scanIndex];
            scanIndex++;
        }
        AppData.inputChars[scanIndex] = '\f';

        scanIndex = 0;
        while (funcBuffer[scanIndex] != '\f') {
            AppData.outputChars[scanIndex] = funcBuffer[scanIndex];
            scanIndex++;
        }
        AppData.outputChars[scanIndex] = '\f';

        // isSuspended is set before the calculation starts.
        isSuspended = true;
        errorFlag = false;
        startCalculation(graphics);
    }

    /**
     * Saves the typed rows into AppData.inputChars, redraws the title screen and prints the mode's
     * error label in red at the base line.
     */
    private void drawResult(Graphics graphics) {
        scanIndex = 0;
        while (AppData.outputChars[scanIndex] != '\f') {
            AppData.inputChars[scanIndex] = AppData.outputChars[scanIndex];
            scanIndex++;
        }
        AppData.inputChars[scanIndex] = '\f';

        busy2 = true;
        drawTitleScreen(graphics);
        graphics.setColor(0xff0000);
        graphics.drawString(
                AppData.errorLabels[selectedIndex],
                2, AppData.baseY, 20);
    }

    /**
     * Checks that the first two rows parse as doubles. It sets errorFlag on the first failure and
     * stops. Nothing is stored; on success only scale2 keeps the second value.
     */
    private void validateCoefficients() {
        int scanPos = 1;
        errorFlag = false;
        editBuffer = new char[bufferSize2];
        int coeffIndex = 0;

        while (coeffIndex < 2 && !errorFlag) {
            scanIndex = 0;
            title = "";

            for (; AppData.outputChars[scanPos] != '\r'
                    && AppData.outputChars[scanPos] != '\f'; scanPos++) {
                title = new StringBuffer().append(title)
                        .append(AppData.outputChars[scanPos])
                        .toString();
                scanIndex++;
            }

            // coeffIndex and scanPos advance only after a successful parse, so a failure leaves
            // scanPos inside the bad row.
            try {
                scale2 = Double.parseDouble(title);
                coeffIndex++;
                scanPos++;
            } catch (NumberFormatException e) {
                errorFlag = true;
                return;
            }
        }
    }

    /**
     * Composes the calculation input for a sequence. It starts with a header row "n=" plus the
     * digit chosen by displayWidth, then adds headBuffer, funcBuffer, tailBuffer and a
     * SeriesFooter's text. That text replaces the typed rows, which are saved in
     * AppData.inputChars first.
     */
    private void buildSequenceText(Graphics graphics) {
        AppData.tokenChars[0] = '\t';
        AppData.tokenChars[1] = 'n';
        AppData.tokenChars[2] = '=';
        // displayWidth is used as an index into AppData.digitChars, so it must be within that
        // array.
        AppData.tokenChars[3] = AppData.digitChars[displayWidth];
        AppData.tokenChars[4] = '\r';
        scanIndex = 5;
        charIndex = 0;
        while (headBuffer[charIndex] != '\f') {
            AppData.tokenChars[scanIndex] = headBuffer[charIndex];
            scanIndex++;
            charIndex++;
        }
        charIndex = 0;
        while (funcBuffer[charIndex] != '\f') {
            AppData.tokenChars[scanIndex] = funcBuffer[charIndex];
            scanIndex++;
            charIndex++;
        }
        charIndex = 0;
        while (tailBuffer[charIndex] != '\f') {
            AppData.tokenChars[scanIndex] = tailBuffer[charIndex];
            scanIndex++;
            charIndex++;
        }
        // inputChars is used as scratch for the footer text here; it must be copied out before the
        // backup below overwrites it.
        SeriesFooter footer = new SeriesFooter();
        textLength = footer.text.length();
        footer.text.getChars(0, textLength, AppData.inputChars, 0);
        AppData.inputChars[textLength] = '\n';
        lineTop = 0;
        while (AppData.inputChars[lineTop] != '\n') {
            AppData.tokenChars[scanIndex] = AppData.inputChars[lineTop];
            lineTop++;
            scanIndex++;
        }
        AppData.tokenChars[scanIndex] = '\n';
        // keep the previous input, then replace it with the composed text
        scanIndex = 0;
        while (AppData.outputChars[scanIndex] != '\f') {
            AppData.inputChars[scanIndex] = AppData.outputChars[scanIndex];
            scanIndex++;
        }
        AppData.inputChars[scanIndex] = '\f';
        scanIndex = 0;
        // Copies up to but not including the '\n', so the text keeps whatever terminator the
        // footer text contains.
        while (AppData.tokenChars[scanIndex] != '\n') {
            AppData.outputChars[scanIndex] = AppData.tokenChars[scanIndex];
            scanIndex++;
        }
        errorFlag = false;
        startCalculation(graphics);
    }

    /**
     * Relabels the first three rows as "x0=", "x1=" and "f(x)=" and appends the '\n'-terminated
     * text already held in AppData.inputChars. For example, rows "0", "1" and "x-0.5" become
     * "\tx0=0\rx1=1\rf(x)=x-0.5" followed by that suffix. The typed text is then saved to
     * inputChars and replaced with the composed text.
     */
    private void buildIntervalText() {
        String firstLabel = "\tx0=";
        textLength = "\tx0=".length();
        firstLabel.getChars(0, textLength, lineBuffer, 0);
        lineBuffer[textLength] = '\n';
        scanIndex = 0;
        lineTop = 0;
        while (lineBuffer[scanIndex] != '\n') {
            AppData.tokenChars[lineTop] = lineBuffer[scanIndex];
            lineTop++;
            scanIndex++;
        }
        // The first two rows must end in '\r'; these loops stop only at a row separator.
        charIndex = 1;
        while (AppData.outputChars[charIndex] != '\r') {
            AppData.tokenChars[lineTop] = AppData.outputChars[charIndex];
            lineTop++;
            charIndex++;
        }
        charIndex++;
        String secondLabel = "\rx1=";
        textLength = "\rx1=".length();
        secondLabel.getChars(0, textLength, lineBuffer, 0);
        lineBuffer[textLength] = '\n';
        scanIndex = 0;
        while (lineBuffer[scanIndex] != '\n') {
            AppData.tokenChars[lineTop] = lineBuffer[scanIndex];
            lineTop++;
            scanIndex++;
        }
        while (AppData.outputChars[charIndex] != '\r') {
            AppData.tokenChars[lineTop] = AppData.outputChars[charIndex];
            lineTop++;
            charIndex++;
        }
        charIndex++;
        String functionLabel = "\rf(x)=";
        textLength = "\rf(x)=".length();
        functionLabel.getChars(0, textLength, lineBuffer, 0);
        lineBuffer[textLength] = '\n';
        scanIndex = 0;
        while (lineBuffer[scanIndex] != '\n') {
            AppData.tokenChars[lineTop] = lineBuffer[scanIndex];
            lineTop++;
            scanIndex++;
        }
        // Each function character is also passed to KeyTracker.mark as it is copied.
        while (AppData.outputChars[charIndex] != '\f') {
            AppData.tokenChars[lineTop] = AppData.outputChars[charIndex];
            char c;
            DemoMode.markKeyPressed(c = AppData.outputChars[charIndex]);
            lineTop++;
            charIndex++;
        }
        // The suffix must be read from inputChars before the backup below overwrites it.
        scanIndex = 0;
        while (AppData.inputChars[scanIndex] != '\n') {
            AppData.tokenChars[lineTop] = AppData.inputChars[scanIndex];
            lineTop++;
            scanIndex++;
        }
        AppData.tokenChars[lineTop] = '\n';
        scanIndex = 0;
        while (AppData.outputChars[scanIndex] != '\f') {
            AppData.inputChars[scanIndex] = AppData.outputChars[scanIndex];
            scanIndex++;
        }
        AppData.inputChars[scanIndex] = '\f';
        scanIndex = 0;
        while (AppData.tokenChars[scanIndex] != '\n') {
            AppData.outputChars[scanIndex] = AppData.tokenChars[scanIndex];
            scanIndex++;
        }
    }

    /**
     * Looks in the rows after the first two for a run of lowercase letters that exactly equals
     * sin, cos, sqrt, log or ln. It stops at the first match. A longer run such as "asin" does not
     * count, because the whole run is compared.
     */
    private boolean hasTrigFunction() {
        boolean found = false;
        scanIndex = 1;

        // skip the first two lines
        while (AppData.outputChars[scanIndex] != '\r') {
            scanIndex++;
        }
        do {
            scanIndex++;
        } while (AppData.outputChars[scanIndex] != '\r');
        scanIndex++;

        scanning = true;
        String letters = "";

        while (scanning && AppData.outputChars[scanIndex] != '\f') {
            // The range check accepts 'a' through 'y' only.
            while (AppData.outputChars[scanIndex] >= 'a'
                    && AppData.outputChars[scanIndex] < 'z') {
                letters = new StringBuffer().append(letters)
                        .append(AppData.outputChars[scanIndex]).toString();
                scanIndex++;
            }

            // After a run, the index steps back so the increment below lands on the character that
            // ended the run, and that character is examined next.
            if (letters != "") {
                scanIndex--;
                if (!letters.equals("sin") && !letters.equals("cos")
                        && !letters.equals("sqrt") && !letters.equals("log")
                        && !letters.equals("ln")) {
                    letters = "";
                } else {
                    scanning = false;
                    found = true;
                }
            }
            scanIndex++;
        }

        return found;
    }

    /**
     * Draws the bottom bar. When AppData.enabled is set it fills a white strip just above
     * tabIndex. It then shows the result area if no result, tick, wrap, touch, set or full-screen
     * flag is on, and otherwise the mode's back label. When enabled is off it draws the keypad at
     * AppData.scrollOffset instead.
     */
    static void drawStatusBar(Graphics graphics) {
        if (AppData.enabled) {
            graphics.setColor(0xffffff);
            graphics.fillRect(0, AppData.tabIndex - TextInputMIDlet.Home.getHeight(),
                    AppData.level, TextInputMIDlet.Home.getHeight());
            if (!AppData.hasResult && !AppData.ticked
                    && !AppData.wrapText && !AppData.isTouch
                    && !AppData.isSet && !AppData.fullScreen) {
                MathCanvas.paintResult(graphics);
                return;
            }
            BarRenderer.drawLabel(graphics, AppData.backLabels[selectedIndex]);
            return;
        }
        BarRenderer.drawKeypad(graphics, AppData.scrollOffset);
        drawKeyHighlight(graphics, 255);
    }

    /**
     * Sets AppData.altBuffer2Y, the top of the area reserved at the bottom of the screen. When
     * enabled is set that area is only the Home bar. Otherwise it also holds four pixels per
     * precision step, one main-font row and five small-font rows.
     */
    static void computeLayout() {
        if (AppData.enabled) {
            AppData.altBuffer2Y = AppData.tabIndex - TextInputMIDlet.Home
                    .getHeight();
            return;
        }
        // For example, precision 3, font 16, small font 12, Home height 20 and tabIndex 320 give
        // 320 − (12 + 16 + 60) − 20 = 212.
        int base = AppData.precision << 2;
        base += font.getHeight();
        base += 5 * AppData.smallFont.getHeight();
        AppData.altBuffer2Y = AppData.tabIndex - base;
        AppData.altBuffer2Y -= TextInputMIDlet.Home
                .getHeight();
    }

    /**
     * Draws the polynomial header and one labelled input row per coefficient. It then resets the
     * text buffer to currentLine + 1 empty rows, puts the cursor at the start of row 0 and draws
     * the status bar.
     */
    private void paintEditor(Graphics graphics) {
        if (cursorOn) {
            toggleCursor(graphics);
        }
        graphics.setColor(0xffffff);
        // Clears only the top half; the row loop below stops before altBuffer2Y instead.
        graphics.fillRect(0, 0, getWidth(), getHeight() / 2);

        graphics.setFont(font);

        // The polynomial takes the order form's top row (curY) and the rows start one row below.
        AppData.baseY = AppData.textTop = AppData.curY;
        drawPolynomial(graphics);

        AppData.baseY += font.getHeight() + AppData.lineSpacing;
        // The margin is measured from "a1= " and used for every row, so all input fields line up.
        AppData.leftMargin = font.stringWidth("a1= ");
        computeLayout();
        headerHeight = AppData.altBuffer2Y;
        AppData.bracketDepth = getHeight() - font.getHeight();
        scanIndex = 0;
        // Rows are spaced font height + lineSpacing apart. With baseY 40, font 16 and spacing 4
        // they start at 40, 60 and 80.
        lineY = AppData.baseY + scanIndex * (font.getHeight() + AppData.lineSpacing);
        // one labelled input row per coefficient while it fits above the bar
        while (scanIndex <= currentLine && lineY < AppData.altBuffer2Y) {
            graphics.setColor(0);
            graphics.drawString(new StringBuffer().append("a").
                    append(Integer.toString(scanIndex)).append("= ").toString(),
                    0, AppData.baseY + scanIndex * (font.getHeight() + AppData.lineSpacing),
                    20);
            graphics.setColor(AppData.backgroundColor);
            graphics.fillRect(
                    AppData.leftMargin,
                    AppData.baseY + scanIndex * (font.getHeight() + AppData.lineSpacing),
                    getWidth(),
                    font.getHeight());
            scanIndex++;
            lineY = AppData.baseY + scanIndex * (font.getHeight() + AppData.lineSpacing);
        }

        // Builds '\t', one '\r' per row after the first, then '\f'. With currentLine 2 this is
        // '\t' '\r' '\r' '\f': three empty rows, even when fewer fit on screen.
        scanIndex = 0;
        AppData.outputChars[0] = '\t';
        scanIndex++;
        while (scanIndex <= currentLine) {
            AppData.outputChars[scanIndex] = '\r';
            scanIndex++;
        }
        AppData.outputChars[scanIndex] = '\f';

        AppData.cursorX = AppData.leftMargin;
        AppData.cursorY = AppData.baseY;
        AppData.inputMode = 0;
        AppData.startX = AppData.leftMargin;
        // The rows' top, left edge and last drawn row are the textTop, textLeft, rowLeft and
        // textBottom of paintLine, advanceLine and paintRows.
        AppData.textTop = AppData.baseY;
        AppData.textLeft = AppData.rowLeft = AppData.leftMargin;
        AppData.textBottom = lineY - font.getHeight() - AppData.lineSpacing;
        // With isTouch set, drawStatusBar below draws the back label rather than the result area
        // when enabled is on.
        AppData.isTouch = true;
        scanIndex = 0;
        // Each row starts unscrolled at the left margin with no column offset.
        while (scanIndex < currentLine + 1) {
            AppData.resultStack[scanIndex] = AppData.leftMargin;
            columnOffsets[scanIndex] = 0;
            scanIndex++;
        }

        AppData.lineCount = 0;

        if (displayWidth > 2) {
            Controller.loadExtended();
            Controller.closeStore();
            AppData.messageText.equals(AppData.keyPadName);
        }
        // The keypad, when drawn, starts one font row below the reserved area's top.
        AppData.scrollOffset = AppData.altBuffer2Y + font.getHeight();
        drawStatusBar(graphics);
    }
    /*
 * Draws the calculator's screens from one paint method that acts as a state machine driven by
 * static and inherited flags. Other code sets a flag and asks for a repaint. paint tests the flags
 * in a fixed order, runs the first matching branch, clears that flag and returns, so each repaint
 * does a single piece of work. Several flags advance across repaints: a sampling run sets
 * drawingQuestion to plot its samples, and a finished step run sets highlight to settle the
 * result. Input text moves through AppData.inputChars and AppData.outputChars, which end with
 * '\f', and results come back through currentValue and unitText.
 */

    
    private boolean scrollMode = false;
    static boolean checkPending = false;
    /**
     * Set once the home menu has been drawn, so later paints that reach the menu branch return
     * without drawing it again.
     */
    private boolean cursorBlink2Flag = false;
    public static int inputRowY;
    /**
     * Starts true, so the first paint that sets none of the earlier flags draws the home menu; the
     * input-form branch clears it.
     */
    private boolean evaluated2 = true;
    public static boolean showTitle;
    /**
     * When set, the next paint switches to sample mode and draws the function input view.
     */
    private boolean calculatingFlag;
    public static int lineGap;
    /**
     * When set, the next paint handles the pending key code and clears the flag.
     */
    private boolean drawNeeded;
    
    /**
     * Paints the screen for whichever state flag is currently set.
     */
    public final void paint(Graphics g2) 
    {
        
        // Flags are checked in priority order, so an earlier flag wins when several are set;
        // moving a branch changes which screen is drawn when flags overlap.
        g2.setFont(font); 
        Graphics g = g2;
               
        // Shows the message for the current language and an hourglass for one paint, then clears
        // the flag so the next repaint continues normally.
        if (formatting) 
        {          
            drawMessage(g2,AppData.formatMessages[selectedIndex]);
            drawHourglass(g2);
            formatting = false;   
            return;
        }
        if (drawNeeded) 
        {
           
            handleKeyCode(g2);
            drawNeeded = false;
            return;
        }
        // In scroll mode busy2 scrolls back, awaitingInput scrolls forward, and otherwise the key
        // is handled and the cursor drawn if it is hidden.
        if (scrollMode) 
        {
            if (busy2) 
            {                      
                scrollBack(g2);                
                return;
            }
            if (awaitingInput) 
            { 
                scrollForward(g2);
                return;
            }
            handleKeyCode(g2);
            if(!cursorOn)
            toggleCursor(g2);
            return;
        }
        // Draws the two-prompt input form; with curY 20 and font height 14, the first prompt is at
        // y 34, its box at 47, the second prompt at 76 and its box at 89.
        if(clearPending)
        {
            
            Graphics g3 = g2;
            
            // Cursor drawing is turned off while the form is rebuilt so a stale cursor is not
            // painted over the new boxes.
            cursorVisible = false;
            AppData.cursorReady = false;   
           
            g3.setColor(0xffffff);
            g.fillRect(0, 0, this.getWidth(), this.getHeight());
           
            AppData.leftMargin = 2;
            
            g3.setColor(0xD3DCFF);
            g3.fillRect(0, 0, this.getWidth(), AppData.curY-2);
            
            g3.setFont(font);
            g3.setColor(0x000000);
            g3.drawString(AppData.inputTitles[selectedIndex], 0, 0, Graphics.TOP | Graphics.LEFT);      
            clearPending=false;
            AppData.inputStarted = true;
          
            g3.setColor(0x000000);  
            
            g3.drawString(AppData.firstPrompts[selectedIndex], (AppData.leftMargin),(AppData.curY + font.getHeight()) , Graphics.TOP | Graphics.LEFT);
            
            g3.setColor(0xD3DCFF);
            g3.drawRect((AppData.leftMargin), (AppData.curY+(2*font.getHeight())-1),this.getWidth(),(font.getHeight()+1));
          
            g3.setColor(0x000000);  
            g3.drawString(AppData.pendingText,(AppData.leftMargin+1),(AppData.curY+(2*font.getHeight())-1), Graphics.TOP | Graphics.LEFT);
            
            g3.drawString(AppData.secondPrompts[selectedIndex], (AppData.leftMargin), (AppData.curY+(4*font.getHeight())), Graphics.TOP | Graphics.LEFT);
            g3.setColor(0xD3DCFF);
            g3.drawRect((AppData.leftMargin), (AppData.curY+(5*font.getHeight())-1),this.getWidth(),(font.getHeight()+1));
         
           
            // Space left above the status bar: height minus five small-font lines, four pixels per
            // precision step and the Home key; 320 - 50 - 12 - 20 gives 238 for small font 10,
            // precision 3 and Home 20.
            AppData.scrollOffset = this.getHeight() -  (5*AppData.smallFont.getHeight()) -  (AppData.precision<<2) - TextInputMIDlet.Home.getHeight();
            drawStatusBar(g2);
            g2.setColor(AppData.backgroundColor);
            // The edit position is placed two pixels inside the second box, at the row where input
            // begins.
            AppData.curX = (AppData.leftMargin+2);
            AppData.curRowY = AppData.curY+(5*font.getHeight());
            AppData.cursorX = AppData.curX;
            AppData.cursorY = AppData.curRowY;
            g2.fillRect((AppData.leftMargin+1), AppData.curRowY, this.getWidth(), font.getHeight());
            
            // Resets the edit buffer to an empty line, a leading tab and the '\f' end mark, so
            // later text starts at index 1.
            AppData.inputMode = 0;                        
            AppData.outputChars[0] = '\t';
            AppData.outputChars[1] = '\f';
            // Resets 199 line start positions to the left margin and their offsets to zero before
            // new input.
            for(int i=0;i<199;i++)
            {
                AppData.resultStack[i]=AppData.leftMargin;
                columnOffsets[i] = 0;
            }        
        
            AppData.lineCount = 0;      
            // Clearing this keeps later paints from falling through to the home menu branch.
            evaluated2=false;
            
            return;
        }
        // Starts a calculation once, clearing the flag first so a repaint during the start does
        // not start it again.
        if (startPending) 
        {
            startPending = false;                 
            startCalculation2(g2);            
            return;
        }
        if (isCalculated) 
        {          
            // Sample mode evaluates one point per paint and returns; isCalculated stays set, so
            // each repaint takes the next sample until the run ends.
            if (sampleMode) 
            {
                // The sample x is derived from the index: with scaleX 0 and angleValue 0.5,
                // pointIndex 4 gives x = 2.0 and the text "2.0".
                unitText = Double.toString(scaleX + (angleValue * pointIndex));
                
                textLength = unitText.length();
                unitText.getChars(0, textLength, nameBuffer, 0);
                // The '\r' ends the x text in nameBuffer where the new CalcRenderer reads it.
                nameBuffer[textLength] = '\r';
                this.layout = new CalcRenderer(this);
                layout.buildDefinition();
                
                evaluate(g2);
                currentValue = result;
                if (errorFlag) {
                    // f does not parse: the run stops and the rows stay, with evaluate's message.
                    isCalculated = false;
                    dragging = true;
                    drawResult(g2);
                    g2.drawString(inputLine, 2, AppData.baseY + font.getHeight(), 20);
                    return;
                }
                // pointIndex runs from 0 to pointCount inclusive, so the last evaluation is not
                // stored; only indexes below pointCount are kept.
                if (pointIndex < pointCount) 
                {                 
                    xValues[pointIndex] = Session.currentValue;
                }
                if (!rootMode) 
                {
                    // Root mode takes its samples without drawing a progress bar.
                    Session.drawProgressBar(g2, pointIndex, pointCount, (AppData.displayWidth / 2));
                }
                pointIndex++;
                // After the last sample the run stops and drawingQuestion makes the next paint
                // plot the stored values.
                if (pointIndex > pointCount) 
                {
                    dragging = true;
                    isCalculated = false;                    
                    drawingQuestion = true;
                }
                // Editing ends the run early and switches to the result-screen redraw.
                if(editing)
                {                    
                    isCalculated=false;                
                    resultReady=true;
                }
                return;
            } 
            else 
            {                            
                // Outside sample mode each paint runs one step of the current equation while
                // neither dragging nor editing is set.
                if ((!dragging) && (!editing)) 
                {
                    // A pending edit runs a step at the current position without scanning first.
                    if (editPending) 
                    {
                        editPending = false;
                        layout.runStep(g2,font);                                           
                    } 
                    else 
                    {
                        // Scans to the next '\r' line end or the '\f' end of the buffer; a '\r'
                        // means another line remains, '\f' means all lines are done.
                        while ((AppData.outputChars[charIndex2] != '\f') && (AppData.outputChars[charIndex2] != '\r')) {
                            charIndex2++;
                        }
                        if (AppData.outputChars[charIndex2] == '\r') 
                        {
                            // Steps past the '\r' so the next scan starts at the following line.
                            charIndex2++;
                            // CalcRenderer.runStep runs the line at programCounter and moves it
                            // on a goto.
                            programCounter = charIndex2;
                            layout.runStep(g2,font);
                            charIndex2 = programCounter;
                        } 
                        else 
                        {
                            // The end of the buffer was reached: the run stops and highlight
                            // settles the result on the next paint.
                            dragging = true;
                            isCalculated = false;
                            
                            highlight = true;
                        }
                    }
                } 
                else 
                {    
                    // Dragging or editing ends the run; while editing the thread reference is
                    // dropped and no highlight follows.
                    isCalculated = false;  
                    if(editing)
                    {                       
                        highlight = false;
                        thread = null;  
                    }else{                       
                        highlight=true;                  
                    }                    
                }
                // Editing always ends the run here, whichever path above was taken.
                if(editing)
                {
                   isCalculated = false;  
                   thread = null;
                   highlight = false;
                }
            }
            return;
        }        
        // Plots a finished sampling run on a separate Screen, after removing samples whose result
        // is NaN.
        if (drawingQuestion) 
        {                   
            isVisible = false;
            drawingQuestion = false;
            evaluated = true;
            cursorVisible=false;
            isCalculated=false;
            
            // i counts the kept samples and is both the write index for compaction and the final
            // array length.
            int i=0;
            xValues2 = new double[pointCount];
           
            // keep only the samples that produced a number
            for(scanIndex=0;scanIndex<pointCount;scanIndex++) 
            {
               
                // Kept results move down in place and get their x from the original index: results
                // [1, NaN, 3] with scaleX 0 and angleValue 0.5 become y [1, 3] and x [0.0, 1.0].
                if(!Double.isNaN(xValues[scanIndex])) 
                {
                  
                    xValues[i] = xValues[scanIndex];
                    xValues2[i] = (scaleX + (angleValue * scanIndex));
                    i++;
                }
            }

            // xVal is a temporary of length i used to trim xValues and then xValues2 to exactly i
            // entries, so both arrays match in length for the plot.
            double xVal[] = new double[i];
            for(scanIndex=0;scanIndex<i;scanIndex++) 
            {
                xVal[scanIndex] = xValues[scanIndex];                         
            }
            
            xValues = new double[i];
            for(scanIndex=0;scanIndex<i;scanIndex++) 
            {
                xValues[scanIndex] = xVal[scanIndex];                         
            }
            
            for(scanIndex=0;scanIndex<i;scanIndex++) 
            {
                xVal[scanIndex] = xValues2[scanIndex];                         
            }
            
            xValues2 = new double[i];
            for(scanIndex=0;scanIndex<i;scanIndex++) 
            {
                xValues2[scanIndex] = xVal[scanIndex];                         
            }
            new ReservedConstants();
            TextInputMIDlet midlet = Session.midlet;
            this.getWidth();
                                                    
            double[] xWithXValues = xValues2;
            double[] yWithYValues = xValues;
            // The Screen takes the x positions and the results as paired arrays, so both must hold
            // the same number of entries.
            Screen screen2 = new Screen(midlet,xWithXValues,yWithYValues);
            screen2.setAxisLabel("time");
            screen2.setUnit("s");
            screen2.setAxisLabel("y");
            
            // Makes the plot the current displayable, so this canvas is no longer shown until
            // something switches back.
            Display.getDisplay(midlet).setCurrent(screen2);
            screen2.repaint();
             
          return;
        }
        // Back on this canvas from the Graph 2D plot or the dy/dx result (see showNotify): the
        // form is laid out again with its rows.
        if (evaluated)
        {
            evaluated = false;
            redrawForm(g);
            return;
        }
        // Redraws the input screen for the active mode after a run, with results shown in its
        // rows.
        if (resultReady) 
        {        
         
            isCalculated=false;
            isVisible = false;
            resultReady=false;
            editing=false;
            cursorVisible=false;
         
            g.setColor(0xffffff);
            g.fillRect(0, 0, this.getWidth(), this.getHeight());
      
            // Sequence mode draws one row per term, "a0= " and so on, up to currentLine or until a
            // row would reach pageHeight.
            if (AppData.sequenceMode) 
            {                                
                this.drawTitleBar(g);               
                g.setFont(AppData.smallFont);
                g.setColor(0xffffff);
                g.setFont(font);
                this.drawHeader(g);                
                // Rows start one line below the header; each row is one font height plus
                // lineSpacing below the one before.
                AppData.curY += (font.getHeight() + AppData.lineSpacing);
                // Input fields start after the width of a label such as "a1= ", so labels and
                // fields line up.
                AppData.leftMargin = font.stringWidth("a1= ");                
                // With curY 30, row step 16 and pageHeight 100, rows go at 30, 46, 62, 78 and 94,
                // and the next at 110 is not drawn.
                for (scanIndex = 0; (scanIndex <= currentLine)&&( AppData.curY + (scanIndex  * (font.getHeight() + AppData.lineSpacing))<AppData.pageHeight); scanIndex++) 
                {                    
                    g.setColor(0x000000);
                    g.drawString(("a" + Integer.toString(scanIndex) + "= "), 0, AppData.curY + (scanIndex  * (font.getHeight() + AppData.lineSpacing)), Graphics.TOP | Graphics.LEFT);
                    g.setColor(AppData.backgroundColor);
                      g.fillRect((AppData.leftMargin), AppData.curY + (scanIndex  * (font.getHeight() +  AppData.lineSpacing )), this.getWidth(), font.getHeight());                  
                }

                // Copies the input into the output buffer up to its '\f' mark and then writes the
                // mark, so paintRows reads a terminated buffer.
                for (scanIndex = 0; AppData.inputChars[scanIndex] != '\f'; scanIndex++) 
                {
                    AppData.outputChars[scanIndex] = AppData.inputChars[scanIndex];
                }
                AppData.outputChars[scanIndex] = '\f';
                this.paintRows(g); 
                // Same status-bar offset as the input form, recomputed because sequence mode
                // redraws the bar.
                AppData.scrollOffset = this.getHeight() - (5*AppData.smallFont.getHeight()) - (AppData.precision<<2) - TextInputMIDlet.Home.getHeight();
                 drawStatusBar(g2);
            } else if (AppData.highlightMode) {


                this.drawTitleBar(g);
                g.setFont(AppData.smallFont);
                g.setColor(0xffffff);
                g.setFont(font);

                // Highlight mode uses a fixed margin of 10 instead of one taken from label widths.
                AppData.leftMargin = 10;
                for (scanIndex = 0; AppData.inputChars[scanIndex] != '\f'; scanIndex++) 
                {
                    AppData.outputChars[scanIndex] = AppData.inputChars[scanIndex];
                }
                AppData.outputChars[scanIndex] = '\f';
                this.drawHighlightedLine(g);
            } else if (AppData.functionMode) 
            {
               
                g.setColor(0x7D9BE3);
                g.fillRect(0, 0, this.getWidth(), this.getHeight());
           
                // Plot and sample views hide the title bar when extended prompts are on and start
                // the prompts at the top.
                if (plotMode||sampleMode) {
                    if(AppData.extendedPrompts)
                AppData.curY=0;
                else
                this.drawTitleBar(g);
       
                g.setFont(AppData.smallFont);
                g.setColor(0xffffff);                
                g.setFont(font);
                if(sampleMode)
                {                 
                    // Fields start after the width of "maxX= "; compact selects the second column
                    // of promptPairs for every label.
                    AppData.leftMargin = font.stringWidth("maxX= ");                       
                    scanIndex=0;
                    if(compact)
                    scanIndex=1;
                    
                    g.setColor(0x000000);                    
                    // Each prompt row is a label at x 3 and a field filled with the background
                    // colour from the left margin; row k sits at curY + k * (font height +
                    // lineSpacing).
                    g.drawString(AppData.promptPairs[0][scanIndex],3, AppData.curY, Graphics.TOP | Graphics.LEFT);
                    g.setColor(AppData.backgroundColor);
                     g.fillRect((AppData.leftMargin), AppData.curY, this.getWidth(), font.getHeight());
                     g.setColor(0x000000);                     
                    g.drawString(AppData.promptPairs[1][scanIndex],3, AppData.curY + font.getHeight() + AppData.lineSpacing, Graphics.TOP | Graphics.LEFT);
                     g.setColor(AppData.backgroundColor);
                         g.fillRect((AppData.leftMargin), AppData.curY + font.getHeight() + AppData.lineSpacing, this.getWidth(), font.getHeight()); 
                    
                     // Extended prompts add three more rows from promptPairs 2 to 4, five rows in
                     // all.
                     if(AppData.extendedPrompts){
                     g.setColor(0x000000);                     
                     g.drawString(AppData.promptPairs[2][scanIndex],3, AppData.curY+(2*font.getHeight()) + (2*AppData.lineSpacing) , Graphics.TOP | Graphics.LEFT);
                     g.setColor(AppData.backgroundColor);
                    g.fillRect((AppData.leftMargin), AppData.curY+(2*font.getHeight()) + (2*AppData.lineSpacing) , this.getWidth(), font.getHeight());
                   
                     g.setColor(0x000000);                    
                     g.drawString(AppData.promptPairs[3][scanIndex],3, AppData.curY+(3*font.getHeight()) + (3*AppData.lineSpacing) , Graphics.TOP | Graphics.LEFT);
                     g.setColor(AppData.backgroundColor);
                    g.fillRect((AppData.leftMargin), AppData.curY+(3*font.getHeight()) + (3*AppData.lineSpacing) , this.getWidth(), font.getHeight());
                    
                     g.setColor(0x000000);                    
                     g.drawString(AppData.promptPairs[4][scanIndex],3, AppData.curY+(4*font.getHeight()) + (4*AppData.lineSpacing) , Graphics.TOP | Graphics.LEFT);
                     g.setColor(AppData.backgroundColor);
                    g.fillRect((AppData.leftMargin), AppData.curY+(4*font.getHeight()) + (4*AppData.lineSpacing) , this.getWidth(), font.getHeight());                    
                }else{
                     // Plot mode without sampling draws only the third-row prompt from promptPairs
                     // 5.
                     g.setColor(0x000000);                    
                     g.drawString(AppData.promptPairs[5][scanIndex],3, AppData.curY+(2*font.getHeight()) + (2*AppData.lineSpacing), Graphics.TOP | Graphics.LEFT);
                     g.setColor(AppData.backgroundColor);
                      g.fillRect((AppData.leftMargin), AppData.curY+(2*font.getHeight()) + (2*AppData.lineSpacing) , this.getWidth(), font.getHeight());
                    }
                }else{               
                // Outside plot and sample views the form has rows x1, x2 and f(x), with fields
                // starting after the width of "f(x)=" plus 3.
                AppData.leftMargin = font.stringWidth("f(x)=") + 3;                
                                    
                g.setColor(0x000000);                
                g.drawString("x1  =",3, AppData.curY, Graphics.TOP | Graphics.LEFT);
                g.setColor(AppData.backgroundColor);
                 g.fillRect((AppData.leftMargin), AppData.curY, this.getWidth(), font.getHeight());
                 g.setColor(0x000000);                
                g.drawString("x2  =",3, AppData.curY + font.getHeight() + AppData.lineSpacing, Graphics.TOP | Graphics.LEFT);
                 g.setColor(AppData.backgroundColor);
                    g.fillRect((AppData.leftMargin), AppData.curY + font.getHeight() + AppData.lineSpacing, this.getWidth(), font.getHeight());
                 g.setColor(0x000000);                
                 g.drawString("f(x)=",3, AppData.curY+(2*font.getHeight()) + (2*AppData.lineSpacing), Graphics.TOP | Graphics.LEFT);
                 g.setColor(AppData.backgroundColor);
                    g.fillRect((AppData.leftMargin), AppData.curY+(2*font.getHeight()) + (2*AppData.lineSpacing) , this.getWidth(), font.getHeight());
                }
     
                this.layoutScreen(g);
                                             
                // The input is copied into the output buffer only without extended prompts;
                // otherwise paintRows shows the output buffer as it stands.
                if(!AppData.extendedPrompts)
                {
                for (scanIndex = 0; AppData.inputChars[scanIndex] != '\f'; scanIndex++) 
                {                    
                    AppData.outputChars[scanIndex] = AppData.inputChars[scanIndex];
                }
                AppData.outputChars[scanIndex] = '\f';
                }
                 this.paintRows(g);
               
                 BarRenderer.drawLabel(g,AppData.backLabels[selectedIndex]);
                 
                 }else if(rootMode) {
                     
                this.drawTitleBar(g);
                g.setFont(AppData.smallFont);
                g.setColor(0xffffff);
           
                g.setFont(font);
           
                 AppData.leftMargin = font.stringWidth("f(x)=") + 3;
                 g.setColor(0x000000);

                 labelY= AppData.curY;
                g.drawString("f(x)=0",3, labelY, Graphics.TOP | Graphics.LEFT);

                // Each part of the header starts after the width of the text before it and a comma
                // and space, so the parts stay on one line.
                labelX = 3 + font.stringWidth("f(x)=0, ");
                g.drawString("x1<x<x2",labelX, labelY, Graphics.TOP | Graphics.LEFT);

                g.setColor(0x0000FF);
                g.drawString("x=?",labelX + font.stringWidth("x1<x<x2, "), labelY, Graphics.TOP | Graphics.LEFT);

                     // Moves curY down one line so the input rows start below the header.
                     AppData.curY += font.getHeight();

                     g.setColor(0x000000);

                     g.drawString("x1  =",3, AppData.curY, Graphics.TOP | Graphics.LEFT);
                     g.setColor(AppData.backgroundColor);
                      g.fillRect((AppData.leftMargin), AppData.curY, this.getWidth(), font.getHeight());
                      g.setColor(0x000000);

                     g.drawString("x2  =",3, AppData.curY + font.getHeight() + AppData.lineSpacing, Graphics.TOP | Graphics.LEFT);
                      g.setColor(AppData.backgroundColor);
                         g.fillRect((AppData.leftMargin), AppData.curY + font.getHeight() + AppData.lineSpacing, this.getWidth(), font.getHeight());
                      g.setColor(0x000000);

                      g.drawString("f(x)=",3, AppData.curY+(2*font.getHeight()) + (2*AppData.lineSpacing), Graphics.TOP | Graphics.LEFT);
                      g.setColor(AppData.backgroundColor);
                         g.fillRect((AppData.leftMargin), AppData.curY+(2*font.getHeight()) + (2*AppData.lineSpacing) , this.getWidth(), font.getHeight());

                 this.layoutScreen(g);
                for (scanIndex = 0; AppData.inputChars[scanIndex] != '\f'; scanIndex++) 
                {                 
                    AppData.outputChars[scanIndex] = AppData.inputChars[scanIndex];
                }

                AppData.outputChars[scanIndex] = '\f';
                this.paintRows(g);
                BarRenderer.drawLabel(g,AppData.backLabels[selectedIndex]);
                              
                }else{
                    // Function mode with neither plot, sample nor root view only redraws the
                    // status bar, using an offset without the precision term.
                    AppData.scrollOffset = this.getHeight() - (5*AppData.smallFont.getHeight())- TextInputMIDlet.Home.getHeight();
                drawStatusBar(g);
            }
            } else {
                AppData.scrollOffset = this.getHeight() - (5*AppData.smallFont.getHeight())- TextInputMIDlet.Home.getHeight();
                drawStatusBar(g);
            }
          
            return;
        }        
        // Settles the result after a step run ends; which path runs depends on helpShown,
        // actionPending and returnPending.
        if (highlight) 
        {           
            thread = null;            
            isCalculated = false;           
            highlight=false;
            // With no help or action pending the cursor is updated, the frame is redrawn and
            // evaluatePending is set. The wait box covered the integral and function solver
            // forms: unless the run started again, they are laid out again with their rows (which
            // drawFrame put back) and the result line, in its colour, on their cleared top line.
            // The linear system's answer (drawFrame's x1=.. lines) gets a white screen of its own
            // with Back in place of Cancel, the one key it then takes (busy), and no caret (paused).
            if(!helpShown&&!actionPending){
            evaluatePending = true;
             toggleCursor2(g);
            boolean failed = errorFlag;
            if (AppData.lockedFlag) {
                g.setColor(0xffffff);
                g.fillRect(0, 0, getWidth(), getHeight());
                drawMenuItem(g);
                busy = paused = true;
            }
            drawFrame(g);
            if ((rootMode || muted) && !isCalculated) {
                redrawForm(g);
                g.setColor(8231907);
                g.fillRect(0, 0, getWidth(), font.getHeight());
                AppData.topY = 0;
                errorFlag = failed;
                drawInputLine(g);
            }
            return;
            }            
            resetState();          
            // returnPending takes the stored number back and skips the target check and the
            // settings save below.
            if(returnPending){
                helpShown= false;
            parseStoredNumber();  
            return;
            }
            parseStoredNumber2();           
            
            // For a pending action whose target matches, the menu item is activated and the rest
            // of this branch is skipped.
            if(actionPending){
                if(EvalContext.matchesTarget()){                
                activateMenuItem();
                checkPending = false;
                return;
                }
            }
           
            // targetValue must be integer text; any other text falls back to 35.
            try {
                scanIndex = Integer.parseInt(AppData.targetValue);
            } catch (NumberFormatException e) {              
                scanIndex = 35;
            }
            
            if(actionPending){                  
            for (scanIndex = 1; scanIndex < 500; scanIndex++) 
            {  
                MathCanvas.initLookup();
            }
            }            
            // The cast drops the fraction, so a result of 35.9 counts as equal to a target of 35.
            if ((int) currentValue == scanIndex) 
            {
                KeyNames.init();
                calcDone = true;
                Controller.saveExtended();                           
                drawMessage(g,currentMessage());
                // Counts 5000 × 500 iterations on the paint thread, holding the message on screen
                // before settings are saved.
                for (scanIndex = 0; scanIndex < 5000; scanIndex++) 
                {                       
                        spinCounter = 0;
                        while (spinCounter < 500) 
                        {
                            spinCounter++;
                        }                    
                }
            }
            // The store is opened, written and closed in this order every time this branch gets
            // this far.
            SettingsStore.readSettings();
            SettingsStore.writeSettings();
            SettingsStore.closeStore();
            helpShown= false;           
            parseStoredNumber(); 
           
            if((calcDone)&&((int)Double.parseDouble(AppData.fibonacciSample)!=Integer.parseInt(AppData.targetValue)))
            {                
                scanIndex = Integer.parseInt(AppData.fibonacciSample);                          
            }
            return; 
        }
          // While suspended, paints that reach this point draw nothing.
          if(AppData.suspended) 
          {
            return;
          }
          if(calculatingFlag)
          {
              calculatingFlag = false;
              // Sample mode and function mode are set before drawing, so the function view lays
              // out its sample prompts.
              sampleMode = true;
              selecting = false;
              AppData.functionMode = true;
              this.drawFunctionView(g);
              return;
          }          
          // Draws the table input screen: a title, an input field beside it and the status bar,
          // with the output buffer emptied.
          if(showTable)
          {
              showTable = false;
             
            //Show Table
                 AppData.tableShown = true;   
                
                    AppData.leftMargin = 0;
                    
                    g.setGrayScale(255);
                    g.fillRect(0,0, this.getWidth(), this.getHeight());
                    g.setFont(AppData.smallFont);
                    AppData.curY = 0;
                    g.setFont(font);

                     g.setColor(0x000000);
                    g.drawString(AppData.polynomialOrderLabels[selectedIndex], AppData.leftMargin, AppData.curY, Graphics.TOP | Graphics.LEFT);
                    g.setColor(AppData.backgroundColor);
                   AppData.curRowY = AppData.curY;
                   // The input field starts at the end of the title text, so the edit position
                   // depends on the title length for the current language.
                   AppData.leftMargin += font.stringWidth(AppData.polynomialOrderLabels[selectedIndex]);
                   AppData.curX = AppData.leftMargin;
                   AppData.cursorX = AppData.curX;
                   AppData.cursorY = AppData.curRowY;
                   AppData.lineCount = 0;
                   AppData.resultStack[0] = AppData.curX;

                    g.fillRect(AppData.curX, AppData.curRowY, this.getWidth(), font.getHeight());

                    AppData.tableShown = true;

                    AppData.outputChars[0] = '\t';
                    AppData.outputChars[1] = '\f';

                    AppData.inputMode = 0;
                  
                    headerHeight = font.getHeight();
                    // The list starts two lines below the header: with font height 14,
                    // headerHeight 14 and listTop 42.
                    AppData.listTop = headerHeight  + (2*font.getHeight());
                    
                    AppData.scrollOffset = this.getHeight() - (5*AppData.smallFont.getHeight()) - (AppData.precision<<2) - TextInputMIDlet.Home.getHeight();
                   
                    drawStatusBar(g);
             g.setFont(font);
             return;
          }      
          // Switches to plot mode and draws the function view.
          if(listMode){
              listMode = false;
              
              AppData.functionMode = true;
        
             graph2DForm = true;
             selecting = false;        
            drawFunctionView2(g);
            return;
            
          }         
          // Switches to root mode and draws the root-finding view.
          if(tableMode)
          {
              tableMode = false;
              AppData.functionMode = true;
             
              rootMode = true;
             selecting = false;
              drawRootView(g);
               return;
          }          
          // Draws the graph input screen: the prompt at the top with an input field beside it and
          // the output buffer emptied; graphMode is cleared only after drawing.
          if(graphMode){
              
              headerText = AppData.graphTitles[selectedIndex];
              subtitle = AppData.graphPrompts[selectedIndex];
              AppData.leftMargin = 0;
              g.setGrayScale(255);
              g.fillRect(0,0, this.getWidth(), this.getHeight());
              AppData.curY = 0;
              g.setFont(font);

               g.setColor(0x000000);
              g.drawString(subtitle, AppData.leftMargin, AppData.curY, Graphics.TOP | Graphics.LEFT);
              g.setColor(AppData.backgroundColor);
             AppData.curRowY = AppData.curY;
             AppData.curX = (AppData.leftMargin + font.stringWidth(subtitle));
             AppData.cursorX = AppData.curX;
             AppData.cursorY = AppData.curRowY;
             // The typed number is drawn and cleared from the field's left edge.
             AppData.leftMargin = AppData.curX;
             AppData.lineCount = 0;
             AppData.resultStack[0] = AppData.curX;
              g.fillRect(AppData.curX, AppData.curRowY, this.getWidth(), font.getHeight());
              AppData.graphInput = true;
              AppData.outputChars[0] = '\t';
              AppData.outputChars[1] = '\f';
              AppData.inputMode = 0;
              
              headerHeight = font.getHeight();
              AppData.listTop = headerHeight + (2*font.getHeight());
              
              AppData.scrollOffset = this.getHeight() - (5*AppData.smallFont.getHeight()) - (AppData.precision<<2) - TextInputMIDlet.Home.getHeight();
             drawStatusBar(g);
              graphMode = false;
              AppData.graphInput = true;
              return;
          }                    
          // Draws the home menu once; the first time, it also sets up language, device data,
          // stored data and the default result.
          if (evaluated2 ) 
          { 
              cursorVisible=true;
                    if(!cursorBlink2Flag){                       
                                             
                        if(firstRun){
                            
                            // Only the first two characters of the locale are used; a null or
                            // shorter value gives "", which keeps English, index 0; "de-DE" gives
                            // "de" and index 2.
                            String locale = System.getProperty("microedition.locale");                           
                            locale = (locale != null && locale.length() >= 2) ? locale.substring(0, 2) : "";
                       
                            //set to English to start
                            selectedIndex = 0;
                            if(locale.equalsIgnoreCase("fr"))
                            {
                                selectedIndex = 1;
                            }else if(locale.equalsIgnoreCase("de"))
                            {
                                selectedIndex =2; 
                            }else if(locale.equalsIgnoreCase("it"))
                            {
                                selectedIndex =3;  
                            }else if(locale.equalsIgnoreCase("es"))
                            {
                                selectedIndex =4; 
                            }else if(locale.equalsIgnoreCase("pt"))
                            {
                                selectedIndex =5; 
                            }
                            Slider.selectedIndex = 0;
                            Slider.pageIndex = 0;
                            firstRun = false;
                            
                            // Device detection and store loading happen before anything is
                            // computed, and the store is closed straight after loading.
                            EvalContext.initPlatform();                 
                            Controller.load();
                            Controller.closeStore();
                            
                            Integer.toString(selectedIndex);
                            
                            AppData.pendingText.getChars(0, AppData.pendingText.length(), nameBuffer, 0); 
                              
                            // The pending text is mapped and its symbols counted; the count times
                            // 80 becomes the number in digitBuffer, so 3 symbols give "240".
                            headerText = EquationParser.mapString(AppData.pendingText);                          
                            int symbolCount2 = Calculator2.countSymbols(headerText);
                           
                            symbolCount2 = symbolCount2*80;
                            headerText =  Integer.toString(symbolCount2);  
                           
                              String input;                              
                              input = "\t"+AppData.equationPrefix+headerText;                             
                              textLength = input.length();
                              input.getChars(0, textLength, digitBuffer, 0);
                              // digitBuffer ends with '\r' and then '\f', one finished line
                              // followed by the buffer end.
                              digitBuffer[textLength] = '\r';
                              digitBuffer[textLength+1]='\f';                             
                            
                                                        
                            // The default expression goes into the output buffer with a '\f' end
                            // mark so the parser can solve it; the result text in unitText must
                            // parse as a double.
                            textLength = this.defaultText.length();
                            this.defaultText.getChars(0, textLength, AppData.outputChars, 0);                        
                            AppData.outputChars[textLength] = '\f';                                 
                            EquationParser parser = new EquationParser(this);
                            parser.solve();
                            AppData.defaultResult = Double.parseDouble(unitText);                          
                        }               
                        // Fills the fifteen menu entries from three per-language tables with 5, 4
                        // and 6 items, in the order they are shown.
                        Slider.items[0] = AppData.firstMenuItems[selectedIndex][0];
                        Slider.items[1] = AppData.firstMenuItems[selectedIndex][1];
                        Slider.items[2] = AppData.firstMenuItems[selectedIndex][2];
                        Slider.items[3] = AppData.firstMenuItems[selectedIndex][3];
                        Slider.items[4] = AppData.firstMenuItems[selectedIndex][4];
                       
                        Slider.items[5] = AppData.secondMenuItems[selectedIndex][0];
                        Slider.items[6] = AppData.secondMenuItems[selectedIndex][1];
                        Slider.items[7] = AppData.secondMenuItems[selectedIndex][2];
                        Slider.items[8] = AppData.secondMenuItems[selectedIndex][3];
                                                           
                        Slider.items[9] = AppData.thirdMenuItems[selectedIndex][0];
                        Slider.items[10] = AppData.thirdMenuItems[selectedIndex][1];
                        Slider.items[11] = AppData.thirdMenuItems[selectedIndex][2];
                        Slider.items[12] = AppData.thirdMenuItems[selectedIndex][3];
                        Slider.items[13] = AppData.thirdMenuItems[selectedIndex][4];
                        Slider.items[14] = AppData.thirdMenuItems[selectedIndex][5];
                                              
                        Graphics g3 = g;
                        g3.setClip(0, 0,this.getWidth(), this.getHeight());          
                        // pageHeight here is the display width minus the Back key height.
                        AppData.pageHeight = AppData.displayWidth - TextInputMIDlet.Back.getHeight();   
                         
                         drawBanner(g);
                        int MH = g.getFont().getHeight();
                        MH = MH + 2;
                        g.setColor(0xffffff); 
                        g.drawString("MobileMaths v2.0",this.getWidth()/2, 1, Graphics.TOP|Graphics.HCENTER);
                        
                            // The menu list starts just below the title, at the font height plus
                            // 2.
                            AppData.curY = MH;
                            AppData.listTop = MH;
                            bottomY = this.getHeight() - TextInputMIDlet.Back.getHeight();
                       
                        DemoMode.drawBackdrop(g, this.getHeight() - AppData.curY, 0, AppData.curY);               
                        Graphics g1 = g;                        
                        GraphPlotter.drawClippedText(g1,AppData.leftSoftLabels[selectedIndex],0,font);                       
                        GraphPlotter.drawClippedText(g1,AppData.rightSoftLabels[selectedIndex],this.getWidth() - TextInputMIDlet.Back.getWidth(),font);
                        
                        PromptDialog.verifyState(g,this);
                        g.setClip(0, 0,this.getWidth(), this.getHeight());
                        AppData.columnWidth = 0;                 
                        AppData.rowHeight = 0;
                        clipWidth = 0;
                        AppData.listHeight = 0;     
                        AppData.scale = scaleFactor;
                        g.setFont(AppData.smallFont);
                        clipWidth = g.getClipWidth();
                        
                        AppData.listHeight = bottomY - AppData.listTop;
                       
                        // Menu rows are the list height split by cursorBlink: a 240-pixel list
                        // with cursorBlink 3 gives 80-pixel rows.
                        AppData.rowHeight = (AppData.listHeight / cursorBlink);
                        // Two columns share the width left beside the arrow image: a 240-pixel
                        // clip with a 16-pixel arrow gives columns 112 wide.
                        AppData.columnWidth = (clipWidth - TextInputMIDlet.ArrowD.getWidth())/2;
                        // With integer division both terms are equal, so arrowOffset is 0; for 240
                        // and 16 it is 112 - 112.
                        AppData.arrowOffset = (clipWidth - TextInputMIDlet.ArrowD.getWidth())/2 - (2*AppData.columnWidth)/2;
                     
                        AppData.scale = scaleFactor;                       
                        // Slider.drawPage and IconGrid read the grid as charIndex, elapsedTicks,
                        // bracketDepth/gridTop and argCount.
                        AppData.charIndex = AppData.arrowOffset;
                        AppData.elapsedTicks = AppData.columnWidth;
                        AppData.argCount = AppData.rowHeight;
                        AppData.bracketDepth = AppData.listTop;
                        AppData.gridTop = AppData.listTop;
                        g.setFont(font);  
                       
                        // Page bounds are updated before the page and its scroll bar are drawn, so
                        // both use the current first visible item.
                        Slider.updatePageBounds();
                        Slider.drawPage(g);
                        Slider.drawScrollBar(g,AppData.curY, this.getHeight() - TextInputMIDlet.Back.getHeight() - 5, Slider.maxPage, Slider.selectedIndex);
                        IconGrid.drawScrollArrows(g);                       
                        g.setFont(font);                        
                        cursorBlink2Flag = true;
                    }                
               return;
                }
            
          // Draws the calculator screen once: an input line at the top, the list below it and the
          // keypad at the bottom.
          if(initMode)
          {
              //Calculator Mode Paint
                initMode = false;
             
                    AppData.calculatorMode = true;
                    // CalcRenderer and BarRenderer read the calculator mode as ticked; the keypad is
                    // this canvas's own (calcActive).
                    AppData.ticked = true;
                    calcActive = true;
                    
                      g.setColor(0x7D9BE3);
                      g.fillRect(0, 0, this.getWidth(), this.getHeight());
                    
                    AppData.lineSpacing = 0;                                        
                    AppData.lineCount = 0;
                    AppData.leftMargin = 1;
                    AppData.curX = 1;
                    AppData.resultStack[AppData.lineCount] = AppData.leftMargin;               
                    AppData.inputMode = 0;
                    AppData.outputChars[0] = '\t';
                    AppData.outputChars[1] = '\f';                   
                   
                     AppData.curY = 0;
                     AppData.curRowY = 0;
                    // headerHeight is curY minus 3, so with curY 0 the header fill starts 3 pixels
                    // above the top edge.
                    headerHeight = AppData.curY  - 3;                   
                  
                    //-------------Draw Calculator Screen-----------
                    g.setFont(font);
                    // With font height 14 the input row is at y 16 and the list starts at 32, so
                    // the fill covers 35 pixels from y -3.
                    inputRowY = AppData.curY + g.getFont().getHeight() + 2;
                    AppData.listTop = inputRowY + g.getFont().getHeight() + 2;
                    // The input row is the caret row; CalcRenderer draws the result at maxDigits.
                    AppData.cursorX = AppData.curX;
                    AppData.cursorY = AppData.curRowY;
                    maxDigits = inputRowY;
                   
                    g.setColor(AppData.backgroundColor);
                  
                    g.fillRect(0, headerHeight, this.getWidth(),( AppData.listTop - headerHeight));                    
                    // The keypad area starts above the Home key; its keys start 5 pixels lower,
                    // and the footer and scroll offset share bottomY.
                    bottomY = this.getHeight() - TextInputMIDlet.Home.getHeight();                   
                    AppData.pageHeight = font.getHeight();
                    AppData.scrollOffset= bottomY;            
                    AppData.keyLocked = true;                    
                    AppData.keyRowTop = bottomY+5;
                    AppData.footerTop = bottomY;
                    AppData.selectedIndex = AppData.keyRowTop;
                    AppData.cursorPos = AppData.footerTop;
                    showGrid = false;   
                    
                       Graphics g5 = g;      
                      g5.setClip(0, 0, this.getWidth(), this.getHeight());
                      AppData.columnWidth = 0;
                      AppData.rowHeight = 0;
                      clipWidth = 0;
                      AppData.listHeight = 0;
                      scaleFactor = 1;
                      AppData.scale = 1;
                      // Five columns of equal width: a 240-pixel clip gives 48-pixel keys.
                      AppData.keyGap = 10;
                      AppData.columnCount = 5;
                      AppData.arrowOffset = 0;
                      clipWidth = g5.getClipWidth();
                      AppData.columnWidth = clipWidth / AppData.columnCount;
                      drawKeyRow(g5);
                        drawFunctionKeypad(g5);
                      BarRenderer.drawLabel(g5,AppData.backLabels[selectedIndex]);
                
          
         return;
         }
       // Absorbs one paint without drawing and clears the flag.
       if(isVisible)
        {
            isVisible=false;
           
            return;
        }            
     // Any paint that reaches this point toggles the input cursor.
     if (!AppData.inputStarted || AppData.inputStarted) {       
                toggleCursor(g);
            }      

}

    /*
     * Methods that the pieces call on the main canvas but that no piece declared. They are written
     * from their callers, names and comments.
     */

    /**
     * Which list the options menu of the home screen shows: 0 none, 4 the options (Activate or
     * not, Language, Help), 7 the language list.
     */
    private int optionsMenu;

    /**
     * True while the activation form of the options menu takes the password.
     */
    private boolean activationForm;

    /**
     * True while the Graph 2D form (minX, maxX, f(x)) takes its rows; plotMode is the plot
     * thread's flag, under which keyPressed takes only the back key.
     */
    private boolean graph2DForm;

    /**
     * The main canvas's key dispatcher. keyPressed stores the key in keyCode2 and paint calls this
     * method; handleSpecialKey also calls it for the on-screen navigation keys. Codes: -1 up, -2
     * down, -3 left, -4 right, -5 fire or Enter, -6 left soft key, -7 right soft key, -8 clear,
     * 35 '#', 42 '*', 48 to 57 the digits.
     */
    private void handleKeyCode(Graphics graphics) {
        int key = keyCode2;
        graphics.setFont(font);
        if (optionsMenu != 0) {
            handleOptionsKey(graphics, key);
            return;
        }
        if (evaluated2) {
            handleMenuKey(graphics, key);
            return;
        }
        // The calculator's left soft key, which the calculator leaves free (its right one goes
        // back), opens the unit conversion list: the else branch of drawTable, which serves the
        // language list (commandPending) and this list alike.
        if (key == -6 && AppData.calculatorMode) {
            AppData.calculatorMode = false;
            AppData.keyLocked = false;
            calcActive = false;
            drawTable(graphics);
            return;
        }
        // Inside a tool the right soft key goes back to the main menu; while a calculation runs
        // it stops that run first.
        if (key == -7) {
            if (isCalculated || calculating) {
                isCalculated = false;
                calculating = false;
                // Ends the repaint loop of run().
                dragging = true;
                thread = null;
            }
            showHome();
            return;
        }
        // Down and Up on the conversion list (isLooping) move its highlight: Down with
        // drawEditorLine, Up by laying the list out again and stepping down to the row above.
        if (isLooping && key == -2) {
            drawEditorLine(graphics, font);
            return;
        }
        if (isLooping && key == -1) {
            int row = AppData.rowIndex - 1;
            drawTable(graphics);
            while (AppData.rowIndex < row) {
                drawEditorLine(graphics, font);
            }
            return;
        }
        // While a keypad is on screen (keyLocked) the arrows move its highlighted key and Fire
        // presses that key. The keypad's own Up, Down, Left, Right, Del and Enter keys come back
        // here through handleSpecialKey and act on the text.
        if (AppData.keyLocked && !keypadKey) {
            switch (key) {
                case -1:
                    moveKeyHighlight(graphics, -5);
                    return;
                case -2:
                    moveKeyHighlight(graphics, 5);
                    return;
                case -3:
                    moveKeyHighlight(graphics, -1);
                    return;
                case -4:
                    moveKeyHighlight(graphics, 1);
                    return;
                case -5:
                    pressKey(graphics);
                    return;
                default:
                    break;
            }
        }
        // moveCursorLeft, moveCursorRight and insertChar (drawSignChar) name the forms' caret
        // cursorX, cursorY pixelX, baseY and currentX, currentY; the linear system keeps its own.
        boolean bridged = !AppData.lockedFlag && (key == -3 || key == -4 || key == 35 || key == 42);
        if (bridged) {
            AppData.pixelX = AppData.currentX = AppData.cursorX;
            AppData.baseY = AppData.currentY = AppData.cursorY;
        }
        switch (key) {
            case -1:
                scrollUp(graphics, font);
                return;
            case -2:
                advanceLine(graphics, font);
                return;
            case -3:
                moveCursorLeft(graphics);
                AppData.cursorX = bridged ? AppData.pixelX : AppData.cursorX;
                return;
            case -4:
                moveCursorRight(graphics);
                AppData.cursorX = bridged ? AppData.pixelX : AppData.cursorX;
                return;
            case -8:
                deleteChar(graphics);
                return;
            case -5:
                handleEnter(graphics);
                return;
            case 35:
            case 42:
                drawSignChar(graphics, (char) key);
                AppData.cursorX = bridged ? AppData.currentX : AppData.cursorX;
                return;
            default:
                if (key >= 48 && key <= 57) {
                    AppData.keyLabel = String.valueOf((char) key);
                    processInput2(graphics);
                    if (!cursorOn) {
                        toggleCursor(graphics);
                    }
                }
                return;
        }
    }

    /**
     * True while a keypad key is applied, so that its navigation labels move the caret.
     */
    private boolean keypadKey;

    /**
     * Moves the keypad highlight by step keys (1 a column, 5 a row) within the keypad on screen:
     * this canvas's own keypad (calcActive: calculator, function or surface keys) or the 20-key
     * keypad of BarRenderer.
     */
    private void moveKeyHighlight(Graphics graphics, int step) {
        int count = AppData.keypadLabels.length;
        if (calcActive) {
            count = IconGrid.itemCount();
        }
        int next = AppData.yStart + step;
        if (next < 0 || next >= count) {
            return;
        }
        drawKeyHighlight(graphics, 0);
        AppData.yStart = next;
        drawKeyHighlight(graphics, 255);
    }

    /**
     * Frames the key AppData.yStart: blue (255) when highlighted, otherwise the plain cell.
     */
    static void drawKeyHighlight(Graphics graphics, int color) {
        if (calcActive) {
            IconGrid.drawCellFrame(graphics, AppData.yStart, color);
            return;
        }
        // BarRenderer's grid: stepCount wide, errorCode high, from (tickCount, selectedIndex).
        int left = AppData.tickCount + AppData.yStart % 5 * AppData.stepCount;
        int top = AppData.selectedIndex + AppData.yStart / 5 * AppData.errorCode;
        graphics.setColor(color);
        graphics.drawRect(left, top, AppData.stepCount, AppData.errorCode);
        if (color != 255) {
            graphics.setColor(16777215);
        }
        graphics.drawLine(left + 1, top + 1, left + AppData.stepCount - 1, top + 1);
        graphics.drawLine(left + 1, top + 1, left + 1, top + AppData.errorCode - 1);
    }

    /**
     * Presses the highlighted key: BarRenderer.updateDisplayText turns AppData.yStart into its
     * label (and refuses a key the demo disables), and processInput2 applies the label.
     */
    private void pressKey(Graphics graphics) {
        if (!BarRenderer.updateDisplayText()) {
            return;
        }
        AppData.keyLabel = AppData.currentLabel;
        keypadKey = true;
        processInput2(graphics);
        keypadKey = false;
        if (!cursorOn) {
            toggleCursor(graphics);
        }
    }

    /**
     * Keys of the main menu: the arrows move the highlighted icon one cell (left, right) or one
     * row (up, down), paging the grid as IconGrid does; Fire opens the highlighted tool, the left
     * soft key the options menu and the right soft key ends the application.
     */
    private void handleMenuKey(Graphics graphics, int key) {
        switch (key) {
            case -1:
                IconGrid.scrollBack(graphics, 2);
                return;
            case -2:
                IconGrid.scrollForward(graphics, 2);
                return;
            case -3:
                IconGrid.scrollBack(graphics, 1);
                return;
            case -4:
                IconGrid.scrollForward(graphics, 1);
                return;
            case -5:
            case 53:
                // activateMenuItem adds menuIndex to two items per page row.
                menuIndex = Slider.selectedIndex - (Slider.pageIndex << 1);
                activateMenuItem();
                openTool(graphics, Slider.selectedIndex);
                return;
            case -6:
                optionsMenu = 4;
                MenuRenderer.paintMenu(graphics, 1);
                AppData.checksum = 0;
                AppData.topRow = 0;
                AppData.rowY = AppData.lastMode;
                MenuRenderer.drawHighlight(graphics, 33835, 16777215);
                return;
            case -7:
                midlet.exit();
                return;
            default:
                return;
        }
    }

    /**
     * Draws the first screen of a text-view tool that activateMenuItem has just chosen. The tools
     * that open their own canvas (periodic table, molecular weight, statistics, interpolation,
     * matrix, regression, MathPro) need nothing here.
     */
    private void openTool(Graphics graphics, int item) {
        // The wait message is not needed: the tool's canvas or screen is ready when
        // activateMenuItem returns.
        formatting = false;
        switch (item) {
            case 0:
            case 2:
            case 3:
            case 4:
            case 8:
            case 9:
            case 11:
            case 14:
                break;
            default:
                return;
        }
        evaluated2 = false;
        paused = false;
        // Every form starts with key 1 highlighted (menuIndex = 1 in the form pieces); the forms
        // with x (and the linear system later) use the function keys of this canvas.
        menuIndex = 1;
        AppData.yStart = 1;
        // Each form starts with an empty buffer and the caret on its first field, also when an
        // earlier form left it elsewhere.
        AppData.inputMode = 0;
        calcActive = item == 2 || item == 3 || item == 8 || item == 9 || item == 14;
        AppData.wrapText = item == 2 || item == 3 || item == 8;
        switch (item) {
            case 0:
                initMode = true;
                break;
            case 2:
                AppData.functionMode = true;
                drawSetupView(graphics);
                break;
            case 3:
                tableMode = true;
                break;
            case 4:
                showTable = true;
                break;
            case 8:
                listMode = true;
                break;
            case 11:
                graphMode = true;
                break;
            default:
                // Graph 3D and dy/dx: five fields (the second label column for dy/dx).
                AppData.functionMode = true;
                drawFunctionView(graphics);
                break;
        }
        repaint();
    }

    /**
     * The function solver's program, appended by buildIntervalText to "x0=..", "x1=.." and
     * "f(x)=..": the bisection of the MathPro help example (MathProCanvas.buildHelpText) on
     * [x0, x1]. "x:=" shows the root; left empty (ends at et3, f has one sign at both ends) it
     * makes drawInputLine show the no-solution label.
     */
    private static final String bisectionProgram = "\ri=1;j=1;k=1\reps=1e-8;eta=10*eps\rx=x1\ret1:\rg=f(x)"
            + "\rif(abs(g)<eps){goto et2}\rif(i=1){i=2;g1=g;x=x0;goto et1}"
            + "\rif(sign(g)=sign(g1)){if(j=1){goto et3};x1=x;goto et4}\rif(k=1){j=2;k=2;goto et5}\rx0=x"
            + "\ret4:\rif(abs(x0-x1)<eta){goto et2}\ret5:\rx=(x0+x1)/2;goto et1\ret2:\rx:=\rgoto exit"
            + "\ret3:\rexit:\r\f";

    /**
     * Enter in a tool: runs the computation of the form on screen.
     */
    private void handleEnter(Graphics graphics) {
        if (activationForm) {
            // The typed password is read by startCalculation2; the verdict comes in paint.
            activationForm = false;
            startPending = true;
            repaint();
            return;
        }
        if (AppData.calculatorMode) {
            // The calculator evaluates its one line at once: with ticked set CalcRenderer runs
            // renderSolution, which draws the result on the row at maxDigits and keeps "ans".
            if (AppData.outputChars[1] == '\f') {
                return;
            }
            errorFlag = false;
            startRow = 1;
            endRow = 1;
            layout = new CalcRenderer(this);
            layout.executeLine(graphics, font, startRow);
            if (!cursorOn) {
                toggleCursor(graphics);
            }
            return;
        }
        if (AppData.tableShown) {
            // Equation solver: the typed number is the order of the polynomial.
            AppData.tableShown = false;
            try {
                currentLine = Integer.parseInt(new String(AppData.outputChars, 1, findEndMarker() - 1).trim());
            } catch (RuntimeException e) {
                showTable = true;
                repaint();
                return;
            }
            AppData.sequenceMode = true;
            paintEditor(graphics);
            return;
        }
        if (AppData.sequenceMode) {
            buildTable(graphics);
            return;
        }
        if (AppData.graphInput) {
            // Linear system: the typed number is the number of variables.
            AppData.graphInput = false;
            try {
                currentLine = Integer.parseInt(new String(AppData.outputChars, 1, findEndMarker() - 1).trim());
            } catch (RuntimeException e) {
                graphMode = true;
                repaint();
                return;
            }
            AppData.highlightMode = true;
            calcActive = true;
            AppData.wrapText = true;
            layoutScreen(graphics);
            buildSystemRows();
            drawHighlightedLine(graphics);
            return;
        }
        if (AppData.highlightMode) {
            // A blank box (no coefficient before an x, no constant after '=') shows the error
            // label and runs nothing, as validateCoefficients does for the other forms.
            for (scanIndex = 0; AppData.outputChars[scanIndex] != '\f'; scanIndex++) {
                char c = AppData.outputChars[scanIndex];
                char next = AppData.outputChars[scanIndex + 1];
                if (next == 'x' && (c == '\t' || c == '\r' || c == spaceChar) || c == '=' && (next == '\r' || next == '\f')) {
                    drawResult(graphics);
                    return;
                }
            }
            parseEquations();
            buildSystemProgram();
            startCalculation(graphics);
            return;
        }
        if (graph2DForm) {
            startGraph2D(graphics);
            return;
        }
        if (AppData.showMenu) {
            // Graph 3D (minX, maxX, minY, maxY, f(x,y)) and dy/dx (x0, y0, xn, step, f(x,y)):
            // parseEquations leaves the four numbers in coefficients and the function in
            // currentEquation, which PromptDialog and PlotCanvas read.
            parseEquations(graphics);
            if (errorFlag) {
                // A field that is not a number: the error label in red, the rows kept in
                // inputChars, as for the other forms.
                drawResult(graphics);
                return;
            }
            if (compact) {
                PlotCanvas rungeKutta = new PlotCanvas(this, midlet);
                rungeKutta.showTitle = true;
                rungeKutta.repaint();
            } else {
                new PromptDialog(midlet);
            }
            return;
        }
        if (rootMode || muted) {
            validateCoefficients();
            if (errorFlag) {
                drawResult(graphics);
                return;
            }
            if (rootMode) {
                // Function solver: buildIntervalText appends the '\n'-ended program held in
                // inputChars; drawFrame reads its "x:=" line with parseHeader (toggled).
                toggled = true;
                textLength = bisectionProgram.length();
                bisectionProgram.getChars(0, textLength, AppData.inputChars, 0);
                AppData.inputChars[textLength] = '\n';
                buildIntervalText();
            } else {
                // Integral: buildTemplate builds the Simpson program from the rows kept in
                // inputChars; drawFrame reads its "r:=" line with writeIntHeader (wrapped).
                wrapped = true;
                scanIndex = 0;
                while (AppData.outputChars[scanIndex] != '\f') {
                    AppData.inputChars[scanIndex] = AppData.outputChars[scanIndex];
                    scanIndex++;
                }
                AppData.inputChars[scanIndex] = '\f';
                buildTemplate();
            }
            startCalculation(graphics);
            return;
        }
        if (evaluating) {
            // Enter on the conversion list (drawTable set evaluating): the highlighted row is the
            // chosen conversion, which drawConversion's prompt step reads from lineCount.
            evaluating = isLooping = false;
            lineCount = AppData.rowIndex;
            drawConversion(graphics);
            return;
        }
        if (awaitingValue) {
            drawConversion(graphics);
        }
    }

    /**
     * The linear system's solver, appended to "n=..", parseEquations' "a[i,j]=c;" rows and its
     * "b[i]=k;" row: the Gauss elimination of the MathPro help (MathProCanvas.buildHelpText), with
     * b carried along, the rows exchanged on a zero pivot and the loops written with goto (the
     * nested repeat..until of the help ran its inner loop once), then back substitution into
     * x[i] (kept as "x[1.0]=.."), which CalcRenderer.drawSolutions reads. A singular system reaches "nosol:=", which
     * drawSolutions shows as no solution.
     */
    private static final String gaussProgram = "k=1\rnormal:\rif(k>=n){goto back}\rm=k\ret4:"
            + "\rif(abs(a[m,k])=0){if(m<n){m=m+1;goto et4}}\rif(abs(a[m,k])=0){goto detnul}"
            + "\rj=k\ret5:\rr=a[k,j];a[k,j]=a[m,j];a[m,j]=r\rif(j<n){j=j+1;goto et5}\rr=b[k];b[k]=b[m];b[m]=r"
            + "\ri=k+1\ret6:\rr=a[i,k]/a[k,k];j=k\ret7:\ra[i,j]=a[i,j]-r*a[k,j]\rif(j<n){j=j+1;goto et7}"
            + "\rb[i]=b[i]-r*b[k]\rif(i<n){i=i+1;goto et6}\rk=k+1\rgoto normal\rback:\rif(abs(a[n,n])=0){goto detnul}"
            + "\ri=n\ret2:\rs=b[i];j=i+1\ret3:\rif(j<=n){s=s-a[i,j]*x[j];j=j+1;goto et3}\rx[i]=s/a[i,i]"
            + "\rif(i>1){i=i-1;goto et2}\rgoto exit\rdetnul:\rnosol=<no solution>\rnosol:=\rexit:\r\f";

    /**
     * The linear system's form after the number of variables: one row "x1 x2 .. xn=" per
     * equation, each coefficient typed before its x and the constant after '=' (parseEquations
     * reads "2x1 1x2=3"). lockedFlag makes the editor draw the yellow boxes and move the caret
     * from box to box; drawHighlightedLine draws the rows from maxRows.
     */
    private void buildSystemRows() {
        unknownCount = currentLine;
        AppData.lockedFlag = true;
        space = spaceChar;
        infoChars = new char[4000];
        displayChars = new char[4000];
        smcSubstance = new char[4000];
        AppData.leftMargin = 10;
        AppData.headerY = font.getHeight() + AppData.lineSpacing;
        title = "\t";
        for (int row = 0; row < currentLine; row++) {
            title += row > 0 ? "\r" : "";
            for (int col = 1; col <= currentLine; col++) {
                title += (col > 1 ? " x" : "x") + col;
            }
            title += "=";
            AppData.resultStack[row] = AppData.leftMargin;
            columnOffsets[row] = 0;
        }
        textLength = title.length();
        title.getChars(0, textLength, AppData.outputChars, 0);
        AppData.outputChars[textLength] = '\f';
        maxRows = 1;
        AppData.inputMode = 0;
        AppData.lineCount = 0;
        AppData.cursorX = AppData.pixelX = AppData.curX = AppData.leftMargin;
        AppData.cursorY = AppData.baseY = AppData.curRowY = AppData.headerY;
    }

    /**
     * Enter in the linear system: keeps the typed rows (inputChars, and sourceChars, which
     * drawSolutions restores) and puts "n=.." with the rows parseEquations turned into
     * assignments and gaussProgram in outputChars for startCalculation.
     */
    private void buildSystemProgram() {
        for (scanIndex = 0; AppData.outputChars[scanIndex] != '\f'; scanIndex++) {
            AppData.inputChars[scanIndex] = AppData.sourceChars[scanIndex] = AppData.outputChars[scanIndex];
        }
        AppData.inputChars[scanIndex] = AppData.sourceChars[scanIndex] = '\f';
        title = "\tn=" + unknownCount + new String(infoChars, 0, addressPosition)
                + new String(smcSubstance, 0, readBuffer) + gaussProgram;
        title.getChars(0, title.length(), AppData.outputChars, 0);
    }

    /**
     * Keys of the options menu and of the language list it opens.
     */
    private void handleOptionsKey(Graphics graphics, int key) {
        switch (key) {
            case -1:
                MenuRenderer.scrollUp(graphics);
                return;
            case -2:
                MenuRenderer.scrollDown(graphics);
                return;
            case -7:
                optionsMenu = 0;
                showHome();
                return;
            case -5:
                break;
            default:
                return;
        }
        int row = AppData.checksum;
        if (optionsMenu == 7) {
            selectedIndex = row;
            Controller.save();
            optionsMenu = 0;
            showHome();
            return;
        }
        // Unregistered builds list Activate first (digitCount 4); registered ones start with
        // Language (digitCount 5).
        if (AppData.digitCount == 5) {
            row++;
        }
        optionsMenu = 0;
        switch (row) {
            case 0:
                activationForm = true;
                evaluated2 = false;
                clearPending = true;
                repaint();
                return;
            case 1:
                optionsMenu = 7;
                AppData.digitCount = 7;
                AppData.maxDigits = 6;
                AppData.digitBuffer[AppData.digitCount] = 6;
                MenuRenderer.updateLayout();
                MenuRenderer.paintMenu(graphics, 7);
                AppData.checksum = 0;
                AppData.topRow = 0;
                AppData.rowY = AppData.lastMode;
                MenuRenderer.drawHighlight(graphics, 33835, 16777215);
                return;
            default:
                Calculator.showEntry(midlet, this, 0, MenuRenderer.labels[2][4][selectedIndex]);
                return;
        }
    }

    /**
     * Leaves the current tool or menu and draws the main menu again on the next paint.
     */
    private void showHome() {
        resetFlags();
        AppData.functionMode = false;
        AppData.calculatorMode = false;
        AppData.sequenceMode = false;
        AppData.highlightMode = false;
        AppData.tableShown = false;
        AppData.graphInput = false;
        AppData.showMenu = false;
        plotMode = false;
        graph2DForm = false;
        sampleMode = false;
        rootMode = false;
        muted = false;
        inverted = false;
        pulse = false;
        evaluating = isLooping = false;
        alternate = false;
        compact = false;
        awaitingValue = false;
        activationForm = false;
        AppData.keyLocked = false;
        evaluated2 = true;
        cursorBlink2Flag = false;
        display.setCurrent(this);
        repaint();
    }

    /**
     * Removes the character before the caret, unless it opens a row, and redraws the rows.
     */
    private void deleteChar(Graphics graphics) {
        int pos = AppData.inputMode;
        if (AppData.outputChars[pos] == '\t' || AppData.outputChars[pos] == '\r') {
            return;
        }
        if (cursorOn) {
            toggleCursor(graphics);
        }
        AppData.cursorX -= font.charWidth(AppData.outputChars[pos]);
        while (AppData.outputChars[pos] != '\f') {
            AppData.outputChars[pos] = AppData.outputChars[pos + 1];
            pos++;
        }
        AppData.inputMode--;
        graphics.setColor(AppData.backgroundColor);
        graphics.fillRect(AppData.leftMargin, AppData.cursorY, getWidth(), font.getHeight());
        paintRows(graphics);
        toggleCursor(graphics);
    }

    /**
     * Inserts pendingChar after the caret and redraws the line (see BaseCanvas.paintLine2).
     */
    private void insertChar(Graphics graphics) {
        paintLine2(graphics);
    }

    /**
     * Title band at the top of a form, with the name of the chosen tool; the prompts start below
     * it at AppData.curY.
     */
    private void drawTitleBar(Graphics graphics) {
        graphics.setFont(AppData.smallFont);
        int barHeight = graphics.getFont().getHeight() + 2;
        graphics.setColor(5395026);
        graphics.fillRect(0, 0, getWidth(), barHeight);
        graphics.setColor(0xffffff);
        if (Slider.items[Slider.selectedIndex] != null) {
            graphics.drawString(Slider.items[Slider.selectedIndex], getWidth() / 2, 1, Graphics.TOP | Graphics.HCENTER);
        }
        graphics.setFont(font);
        AppData.curY = barHeight + 2;
    }

    /**
     * Clears the screen and draws the band behind the home menu's title, one font height plus 2
     * tall.
     */
    private void drawBanner(Graphics graphics) {
        graphics.setColor(0xffffff);
        graphics.fillRect(0, 0, getWidth(), getHeight());
        graphics.setColor(33835);
        graphics.fillRect(0, 0, getWidth(), graphics.getFont().getHeight() + 2);
    }

    /**
     * Lays out the calculator keypad below the result list: five columns of the width just
     * computed, ten rows between listTop and bottomY, in the fields drawFunctionKeypad reads.
     */
    private void drawKeyRow(Graphics graphics) {
        AppData.charIndex = AppData.arrowOffset;
        AppData.elapsedTicks = AppData.columnWidth;
        AppData.gridTop = AppData.listTop + 2 * font.getHeight();
        AppData.itemCount = 10;
        AppData.pageIndex = 5;
        AppData.argCount = (bottomY - AppData.gridTop) / AppData.itemCount;
        AppData.bracketDepth = AppData.gridTop;
        AppData.yStart = 1;
        graphics.setColor(AppData.backgroundColor);
        graphics.fillRect(0, AppData.gridTop, getWidth(), bottomY - AppData.gridTop);
    }

    /**
     * The text shown after a successful activation.
     */
    private String currentMessage() {
        return AppData.activationTitles[selectedIndex];
    }

    /**
     * Hides the caret before the frame is redrawn.
     */
    private void toggleCursor2(Graphics graphics) {
        if (cursorOn) {
            toggleCursor(graphics);
        }
    }

    /**
     * Reads the result line of the run just finished ("x=value") and puts the value plus
     * AppData.constantValue in currentValue, without storing it (parseStoredNumber stores).
     */
    private static void parseStoredNumber2() {
        parseHeader();
        scanIndex = 2;
        title = "";
        while (lineBuffer[scanIndex] != '\n') {
            title = new StringBuffer().append(title).append(lineBuffer[scanIndex]).toString();
            scanIndex++;
        }
        currentValue = Double.parseDouble(title) + AppData.constantValue;
    }

    /**
     * Enter in the Graph 2D form: minX and maxX (rows 1 and 2) and "f(x)=" + row 3 in bufferChars
     * start the sampler of paint, which evaluates f at scaleX + angleValue * pointIndex for
     * pointIndex 0 to pointCount, one point per repaint of run(), and then shows the points on a
     * Screen. A row that is not a number shows the error label and keeps the rows.
     */
    private void startGraph2D(Graphics graphics) {
        inputLength = 1;
        if (!parseCoefficient(inputLength, 0) || !parseCoefficient(inputLength, 1)) {
            drawResult(graphics);
            return;
        }
        title = "f(x)=";
        for (int position = inputLength; AppData.outputChars[position] != '\r'
                && AppData.outputChars[position] != '\f'; position++) {
            title += AppData.outputChars[position];
        }
        textLength = title.length();
        title.getChars(0, textLength, AppData.bufferChars, 0);
        AppData.bufferChars[textLength] = '\n';
        // One sample per pixel column, as evaluate takes them for plot(min,max,f).
        pointCount = getWidth() - font.stringWidth("0.00") - 2;
        scaleX = coefficients[0];
        angleValue = (coefficients[1] - coefficients[0]) / pointCount;
        pointIndex = 0;
        xValues = new double[pointCount];
        errorFlag = false;
        dragging = false;
        // show() set showHelp to end the last run loop; this run needs it clear.
        showHelp = false;
        sampleMode = true;
        isCalculated = true;
        thread = new Thread(this);
        thread.start();
    }

    /**
     * The form layouts' rowTop, valueX and last field's top (rowLimit less a row) are the textTop,
     * textLeft (leftMargin in processInput2), rowLeft and textBottom of paintLine, advanceLine
     * and paintRows.
     */
    private void alignRows() {
        AppData.textTop = AppData.rowTop;
        AppData.leftMargin = AppData.textLeft = AppData.rowLeft = AppData.valueX;
        AppData.textBottom = AppData.rowLimit - font.getHeight();
    }

    /**
     * Lays the form of the tool on screen out again and draws its rows, which stay in outputChars
     * (kept in inputChars meanwhile, as the layout resets outputChars to empty rows).
     */
    private void redrawForm(Graphics graphics) {
        ScrollingTextCanvas.copyTextToBuffer();
        if (rootMode) {
            drawRootView(graphics);
        } else if (muted) {
            drawSetupView(graphics);
        } else if (graph2DForm) {
            drawFunctionView2(graphics);
        } else {
            drawFunctionView(graphics);
        }
        ScrollingTextCanvas.restoreTextFromBuffer();
        paintRows(graphics);
    }

    /**
     * Shown again while a form is open (functionMode, not the main menu): back from the Graph 2D
     * plot or the dy/dx result, the next paint draws the form again. Going home clears
     * functionMode first.
     */
    protected final void showNotify() {
        evaluated = AppData.functionMode && !evaluated2;
    }

    /**
     * The Graph 2D form: the minX and maxX fields of drawFunctionView with the function prompt
     * of promptPairs[5] on the third row.
     */
    private void drawFunctionView2(Graphics graphics) {
        drawFunctionView(graphics);
        graphics.setColor(8231907);
        graphics.fillRect(0, AppData.rowTop + 2 * font.getHeight() + 2 * AppData.lineSpacing, AppData.valueX, font.getHeight());
        graphics.setColor(0);
        graphics.drawString(AppData.promptPairs[5][compact ? 1 : 0], 3, AppData.rowTop + 2 * font.getHeight() + 2 * AppData.lineSpacing, 20);
    }
}
