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
package SeldeNor;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class Session extends BaseCanvas
        implements Runnable {
    private Display display;
    /**
     * Rebuilt on every showOutput call; holds the CalcRenderer created for the most recent prefix.
     */
    private CalcRenderer layout;
    static boolean modeSelected = false;
    static boolean secondMode = false;
    static boolean isAxes = false;
    private boolean compact = false;
    static boolean busy2 = false;
    static boolean printing = false;
    static boolean calcActive = false;
    static boolean commandPending = false;
    /**
     * Shared font for row labels, typed text and cursor positioning, so character widths measured
     * here match what is drawn.
     */
    static Font font;
    /**
     * Index into the per-mode label arrays AppData.errorLabels, resultPrefixes and backLabels.
     */
    static int selectedIndex = 0;
    private boolean firstRun = true;
    private boolean clearPending = false;
    static boolean actionPending = false;
    /**
     * Scratch write position shared by several builders; each builder resets it before use, so it
     * holds no value between calls.
     */
    public static int charIndex;
    static boolean marked = false;
    private static boolean clearVisible = false;
    public static String currentEquation;
    private boolean hasInput = false;
    /**
     * Filled in row order by parseEquations, one entry per row for the first four rows.
     */
    static double[] coefficients = new double[4];
    private int inputLength;
    public static int displayWidth;
    private boolean cursorBlink2 = false;
    /**
     * Holds the parsed row values from buildTable: element i is the number typed in row i, so the
     * array has currentLine + 1 entries.
     */
    public static double[] values;
    /**
     * Highest row index: paintEditor creates currentLine + 1 rows, and buildTable reads the same
     * number of values.
     */
    public static int currentLine;
    private boolean redrawFull = true;
    private boolean isLocked;
    public static boolean ready;
    static boolean waiting;
    private boolean isSuspended;
    public static char cursorChar;
    public static boolean active;
    private boolean scanning;
    public static double scale;
    boolean isVisible;
    private static TextInputMIDlet midlet;
    public static int bufferSize2;
    /**
     * Reallocated at bufferSize2 each time buildTable, formatEquations or validateCoefficients
     * starts, so it keeps nothing from a previous run.
     */
    public static char[] editBuffer;
    public static String exprText;
    public static String formulaText;
    /**
     * Scratch for a label's characters followed by a '\n' terminator, so the copy loops can stop
     * without knowing the length.
     */
    public static char[] lineBuffer;
    static int textLength;
    public static boolean errorFlag;
    private int keyCode2;
    private char[] headBuffer;
    private char[] tailBuffer;
    /**
     * Holds composed "label=value;" text ending in '\f'. buildTable and formatEquations write it,
     * and buildSequenceText reads it.
     */
    private char[] funcBuffer;
    static char[] nameBuffer;
    private boolean cursorOn;
    private int headerHeight;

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
        // power i, so rows "1", "-3", "2" give 2x² − 3x + 1.
        Polynomial polynomial = new Polynomial(currentLine);

        // coefficients are stored highest degree first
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
        // Ends with redrawFull true, so the repaint requested next covers the whole screen.
        redrawFull = true;
        repaint();
    }

    /**
     * Makes this canvas current before resetting, so the repaint queued by resetState applies to
     * the visible screen.
     */
    final void restart() {
        display.setCurrent(this);
        resetState();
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
        this.layout.buildEquation();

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
            KeyTracker.mark(c = AppData.outputChars[charIndex]);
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
            Clearer.loadExtended();
            Clearer.closeStore();
            AppData.messageText.equals(AppData.keyPadName);
        }
        // The keypad, when drawn, starts one font row below the reserved area's top.
        AppData.scrollOffset = AppData.altBuffer2Y + font.getHeight();
        drawStatusBar(graphics);
    }
}
