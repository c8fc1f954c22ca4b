/*
 * Renders the input screens on a MIDP canvas and edits the program text in AppData.outputChars,
 * where '\t' opens the first field, '\r' separates fields or lines and '\f' ends the text. Each
 * draw*View method paints labelled entry boxes, writes a matching empty skeleton into outputChars
 * and resets per-field state before drawing the table and keypad. editLine, replaceLine and
 * buildTemplate rewrite the text by building it in AppData.tokenChars and then copying it back.
 * Scratch buffers such as inputBuffer2, lineBuffer and labelChars end with '\n' instead. Many
 * loops share the scanIndex and lineTop fields, so any call overwrites their values.
 */
package SeldeNor;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// Main canvas: draws the input screens and edits the program text held in AppData.
public final class Session extends BaseCanvas implements Runnable {
    private Display display;
    static boolean evaluatePending = false;
    static boolean helpShown = false;
    static boolean drawRequested = false;
    static boolean commandPending = false;
    static Font font;
    static int selectedIndex = 0;
    static boolean calcDone = false;
    static boolean dirty = false;
    static boolean busy = false;
    static boolean formatting = false;
    public static int charIndex;
    static boolean isAxes = false;
    /**
     * Selects column 1 instead of column 0 of AppData.promptPairs for the field labels drawn by
     * drawFunctionView.
     */
    private boolean compact = false;
    public static int currentLine;
    static boolean autoScroll;
    public static boolean rowsReset;
    static boolean active;
    /**
     * chooseTokenColor paints a character red when the nearest marker before it on its line is
     * this character.
     */
    public static char cursorChar;
    public static boolean ready;
    public static String memoryText;
    /**
     * Only the first character is read, by chooseTokenColor, which paints a line red when that
     * character occurs on it before or after the position being coloured.
     */
    public static String delimiter;
    public static double scale;
    /**
     * Text to insert, ended by '\n'; editLine appends it to a line and processInput copies it into
     * lineBuffer.
     */
    public static char[] inputBuffer2;
    /**
     * '\n'-terminated scratch line written by parseHeader, processInput, buildTemplate and
     * writeIntHeader.
     */
    public static char[] lineBuffer;
    static int textLength;
    public static boolean errorFlag;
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
    /**
     * buildTemplate copies the whole fixed integration program here, so the array must hold that
     * text plus one '\n'.
     */
    private char[] labelChars;
    private boolean cursorOn;
    /**
     * Y position where the bottom area begins: canvas height minus the height of
     * TextInputMIDlet.Home, set by each draw*View method.
     */
    static int bottomY;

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
        Graphics gfx = graphics;
        Session session = this;
        Graphics copy = gfx;
        gfx.setFont(font);
        gfx.setColor(15790080);
        // Clears a box five 'W' widths wide in the top-right corner so the new count does not
        // overdraw the old one.
        gfx.fillRect(session.getWidth() - 5 * font.charWidth('W') - 1, 3, 5 * font.charWidth('W'),
                font.getHeight() - 1);
        gfx.setColor(255);
        // Shows "length/3998"; anchor 20 is Graphics.TOP | Graphics.LEFT.
        gfx.drawString(new StringBuffer().append(Integer.toString(findEndMarker())).append("/")
                .append(Integer.toString(3998)).toString(), session.getWidth() - 5 * font.charWidth('W'), 4, 20);
        gfx.setFont(font);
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
        Graphics gfx = graphics;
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
        drawTable(graphics);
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
        Graphics gfx = graphics;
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
        AppData.rowLimit = AppData.bracketDepth;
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
        drawTable(graphics);
        drawKeypad(graphics);
        AppData.scrollOffset = bottomY;
        AppData.scrollOffset = bottomY;
        AppData.keyLocked = true;
        AppData.selectedIndex = bottomY + 5;
        AppData.cursorPos = bottomY;
        BarRenderer.drawLabel(graphics, AppData.backLabels[selectedIndex]);
    }

    /**
     * Same three fields as drawRootView but starting at the top with no prompt line. It leaves
     * AppData.touchX and AppData.argCount unchanged.
     */
    private void drawSetupView(Graphics graphics) {
        if (cursorOn) {
            toggleCursor(graphics);
        }
        graphics.setColor(8231907);
        graphics.fillRect(0, 0, getWidth(), getHeight());
        AppData.rowTop = 0;
        Graphics gfx = graphics;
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
        drawTable(graphics);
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
        showHelp = true;
        evaluatePending = false;
        shifted = false;
        drawn = true;
        paused = false;
        AppData.keyLocked = true;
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
}
