/*
 * Implements a full-screen multi-line program editor on a MIDP Canvas. The text is held in the
 * shared AppData.outputChars array, and the caret is the index AppData.inputMode of the character
 * it follows, together with its pixel position AppData.xStart and AppData.rowY. keyPressed and
 * keyReleased record the key, set flags and timers, and request a repaint; paint() acts on the
 * first flag that is set, and handleKeyInput turns keys into multi-tap letter entry, caret moves,
 * deletion, or menu and function-grid commands. Insertions and deletions move the text after the
 * caret through the scratch array AppData.tokenChars, then redraw only what changed, scrolling the
 * view sideways in tabWidth steps or vertically by whole lines. A soft-key menu dispatches through
 * runMenuAction, and saveState and restoreState bracket the function grid and file-name prompt,
 * which reuse the editor's shared layout fields.
 */
package SeldeNor;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// Text buffer markers: '\t' starts the text, '\r' ends a line and '\f' ends the text.
public final class MathProCanvas extends Canvas {
    /**
     * Fixed-rate 100 ms timer started by keyPressed for the four arrow codes and -8. Each new
     * press and each release cancels it, so a new press replaces any running repeat schedule.
     */
    private Timer repeatTimer;
    /**
     * One-shot timer scheduled 1000 ms after each positive key code, replacing the previous one;
     * commitPendingChar cancels it once the pending multi-tap character has been made final.
     */
    private Timer delayTimer;
    /**
     * 500 ms fixed-rate timer created by the first layout paint. It is cancelled and recreated if
     * that paint runs again, and cancelled by the leave action and by -6 when
     * Session.drawRequested is clear.
     */
    private Timer blinkTimer;
    /**
     * 1-based number of the line holding the caret, kept in step by caret moves, inserted breaks
     * and joined lines; resetText sets it back to 1 except while the file-name prompt is open.
     */
    static int currentLine = 1;
    /**
     * This block and the four grid fields further down form the snapshot that saveState writes and
     * restoreState reads back.
     */
    private int savedScrollX;
    private int savedRowY;
    private int savedCursorX;
    private int savedLeft;
    private int savedTop;
    private int savedRight;
    private int savedBottom;
    /**
     * Static copy of a caret index. saveState fills it, but insertFunction, the run action and the
     * help action also store AppData.inputMode here, so the most recent writer decides what
     * restoreState puts back.
     */
    static int savedCharPos;
    private boolean editPending = false;
    private boolean idleFlag = false;
    /**
     * Static so that showAndRedraw and showHome can make the next paint do a whole-screen refresh;
     * paint clears it before acting on it.
     */
    private static boolean drawRequested = false;
    /**
     * Cell index, 0 to 29, of the highlighted entry in the 5-column by 6-row function grid. Its
     * column is index % 5 and its row index / 5, so cell 12 is column 2 of row 2.
     */
    private int functionIndex = 0;
    /**
     * AppData.highlightIndex as it was when this canvas was built; the leave action puts it back
     * before showing the home canvas.
     */
    private int homeMenuIndex;
    /**
     * When true, a key-repeat paint scrolls the view one step in the direction held in
     * pendingKeyAction instead of moving the caret.
     */
    private boolean arrowScrollMode = false;
    /**
     * Number of '\r' line breaks in the text. layoutEditor counts it, then each inserted break
     * adds one and each joined line removes one.
     */
    static int lineTotal = 0;
    /**
     * Index in AppData.outputChars of the first character of the top visible line. The value 1 is
     * the character right after the '\t' start marker; advanceLine and moveToPrevLine move it one
     * line at a time.
     */
    static int lineStartOffset = 1;
    /**
     * How many tabWidth steps the view is shifted left; it is handed to the horizontal scroll bar
     * as its position.
     */
    static int scrollColumns;
    // wrapped screen rows of the current line up to the caret (set by ScrollingTextCanvas.measureLine)
    static int wrapRowCount;
    /**
     * How many lines the view is scrolled down from the first line; drawn as the vertical scroll
     * bar position against the range held in AppData.currentMode.
     */
    private static int pageNumber;
    /**
     * Key code, -1 to -4, that selects the scroll direction paint uses when arrowScrollMode is
     * set; any other value makes that paint do nothing.
     */
    private int pendingKeyAction;
    /**
     * Number of whole tabWidth steps that fit across the edit area, set by layoutEditor.
     */
    private int columnCount;
    /**
     * Top y of the lowest full text row. A caret row below this value means the view has to scroll
     * down. With editTop 0, a 14-pixel font and 8 rows it is 98.
     */
    static int lastVisibleRowY;
    /**
     * Horizontal scroll step in pixels, twice the width of 'L' in editFont; with an 'L' 6 pixels
     * wide it is 12.
     */
    static int tabWidth;
    /**
     * Session.font as it was before this editor installed editFont; the leave action puts it back.
     */
    private Font savedFont;
    private boolean scrollUpPending = false;
    /**
     * Set by onTick once a key has been held long enough, which makes paint replay the key;
     * keyReleased clears it.
     */
    private boolean repaintRequested = false;
    private boolean displayFlag = false;
    private boolean homePending = false;
    /**
     * Set by showCanvas; paint then puts the caret back after a program run and clears the flag.
     */
    boolean redrawRequested = false;
    /**
     * Static so that the static evaluateProgram can run programs through the same engine the
     * editor uses.
     */
    private static Session calcEngine;
    private TextInputMIDlet midlet;
    /**
     * Ticks counted since the last key press; onTick uses it to start key repeat.
     */
    private int idleTicks = 0;
    private int lastKeyCode;
    /**
     * While true, drawCursor draws nothing. It is set when a menu, the grid or a reset takes over
     * the screen, and cleared once the editor is redrawn.
     */
    private boolean cursorHidden = true;
    /**
     * Static scratch string: the help text while it is being built, and the number and result text
     * inside evaluateProgram.
     */
    static String displayText;
    /**
     * Set by keyPressed, and by the -7 handler when it replays a key as -8, so that the next paint
     * runs handleKeyInput once.
     */
    private boolean keyPressedFlag2 = false;
    /**
     * Whether the character being inserted is final. False draws it as a pending, inverted
     * multi-tap choice that a later tap may replace; true draws it normally and moves the caret
     * past it. flagRepaint sets it so the next plain paint commits the pending character.
     */
    private boolean commitChar = false;
    /**
     * Prefix placed before the descriptive lines of the generated help text and sample program.
     */
    private char quoteChar = '"';
    /**
     * Text index where redrawFromTop and scrollDownRedraw begin drawing.
     */
    private int redrawFrom;
    /**
     * Digit key of the pending multi-tap character; pressing a different digit commits it and
     * starts a new one.
     */
    private char lastDigitKey;
    /**
     * Character about to be inserted, chosen by the key handler before insertKey or
     * insertCharacter runs.
     */
    private char currentChar;
    /**
     * Digit 0 to 9 that selects the AppData.multiTapLetters entry.
     */
    private int digitIndex;
    private int lineX;
    /**
     * insertKey compares this with previousKeyValue to tell a repeated tap of the same key, which
     * replaces the pending letter, from a new key.
     */
    private int lastKeyValue;
    private int previousKeyValue;
    /**
     * Caret x and row y at which the current insertion or deletion started; redrawing of the
     * changed text begins here.
     */
    private int insertX;
    private int insertY;
    private int nextX;
    private int savedNewlineX;
    /**
     * Caret index recorded on the first tap of a multi-tap sequence. Later taps move the caret
     * back here so they overwrite the pending letter.
     */
    private int insertPos;
    private int nextLineStart;
    /**
     * Text index of the first newly written character, where the redraw after an insertion starts.
     */
    private int insertStart;
    /**
     * Position within the current digit's letter string; it wraps to 0 past the string's end.
     */
    private int charIndex = 0;
    /**
     * 1 while a multi-tap character is pending and not yet final, 0 otherwise. drawCursor stays
     * silent while it is 1, because the pending letter is shown inverted instead.
     */
    private int cursorState = 0;
    /**
     * Characters inserted for key codes 35 and 42 when AppData.enabled is set; insertKey makes
     * them final at once instead of treating them as multi-tap letters.
     */
    private char equalsChar = '=';
    private char spaceChar = ' ';
    /**
     * Set by the down key when the caret sits right after a '\r', so the temporary step into the
     * line can be undone if no next line exists.
     */
    private boolean afterNewline = false;
    /**
     * Whether the caret line is drawn right now. drawCursor flips it, so calling drawCursor while
     * it is true erases the caret before the caret moves.
     */
    private boolean cursorOn = false;
    /**
     * False until the first layout paint. Clearing it makes the next paint with no earlier flag
     * set lay out the editor again and empty the text.
     */
    private boolean initialized = false;
    /**
     * Font for all editor text; static so that static helpers such as clearDisplayArea can use its
     * height.
     */
    static Font editFont;
    /**
     * Left set by an insertion that ran past the right edge. The next drawLineTail consumes it and
     * then skips drawing the character at the caret.
     */
    private boolean overflowPending = false;
    private boolean atPageEnd = false;
    /**
     * Scratch indices and coordinates shared by the editing and drawing helpers. Several methods
     * hand results to each other through them; for example, drawPos and drawY set by a caller are
     * the starting point of redrawUpward. Their values mean something only right after the call
     * that set them.
     */
    private int scanPos;
    private int copyPos;
    private int readPos;
    private int writePos;
    private int drawX;
    private int drawY;
    private int drawPos;
    private int lineScan;
    private int insertIndex;
    /**
     * Caret x and index saved by the up and down keys, so the move can be undone when the target
     * line gives no usable column.
     */
    private int savedX;
    private int savedPos;
    /**
     * Function-grid geometry: cellWidth is the grid width divided by 5 and cellHeight the grid
     * height divided by 6, both set when the grid opens.
     */
    private int cellWidth = 0;
    private int cellHeight = 0;
    private int cellColumns = 0;
    private int cellRows = 0;
    private int savedGridOriginX;
    private int savedGridOriginY;
    /**
     * Holds AppData.bracketDepth, which the function grid uses as its top y.
     */
    private int savedGridTop;
    private int savedGridBottom;
    // the caret row (AppData.rowY) while the MathPro menu uses that field for its highlight
    private int menuCaretY;

    /**
     * Shows the canvas at once, clears the mode flags, remembers the current font and installs
     * editFont, so later drawing can rely on editFont and tabWidth being set; the text itself is
     * laid out by the first paint.
     */
    public MathProCanvas(Session calcEngine, TextInputMIDlet midlet) {
        this.midlet = midlet;
        MathProCanvas.calcEngine = calcEngine;
        setFullScreenMode(true);
        Display.getDisplay(midlet).setCurrent(this);
        AppData.boldFlag = false;
        calcEngine.caretLine = 0;
        calcEngine.bufferPos = 0;
        AppData.keyLocked = true;
        Session.hasSymbols = false;
        AppData.inMenu = false;
        Session.isAxes = true;
        AppData.paused = false;
        Session.calculating = true;
        Session.autoScroll = false;
        AppData.lineSpacing = 0;
        homeMenuIndex = AppData.highlightIndex;
        savedFont = Session.font;
        // Face 64 is Font.FACE_PROPORTIONAL; style and size come from the second entries of
        // AppData.fontStyles and AppData.fontSizes.
        editFont = Font.getFont(64, AppData.fontStyles[1], AppData.fontSizes[1]);
        tabWidth = 2 * editFont.charWidth('L');
        Session.font = editFont;
    }

    /**
     * Repaints the whole edit area starting at text index n. The area is filled white, then
     * characters are drawn from scrollX, moving down one font height at each '\r', until '\f'.
     * Rows below the area are still walked but are clipped away. At the end the clip goes back to
     * the full canvas, AppData.level wide and AppData.tabIndex high, which the other drawing
     * helpers expect.
     */
    private void drawTextFrom(Graphics graphics, int n) {
        graphics.setClip(AppData.editLeft, AppData.editTop, AppData.editRight - AppData.editLeft, AppData.editBottom - AppData.editTop);
        graphics.setFont(editFont);
        drawY = AppData.editTop;
        drawX = AppData.scrollX;
        graphics.setColor(16777215);
        graphics.fillRect(AppData.editLeft, AppData.editTop, AppData.editRight - AppData.editLeft, AppData.editBottom - AppData.editTop);
        for (; AppData.outputChars[n] != '\f'; n++) {
            if (AppData.outputChars[n] == '\r') {
                drawY += editFont.getHeight();
                drawX = AppData.scrollX;
            } else {
                Session.chooseTextColor(graphics, n);
                // Anchor 20 is Graphics.TOP | Graphics.LEFT, so (drawX, drawY) is the glyph's
                // top-left corner; every draw loop in this class uses it.
                graphics.drawChar(AppData.outputChars[n], drawX, drawY, 20);
                drawX += editFont.charWidth(AppData.outputChars[n]);
            }
        }
        graphics.setClip(0, 0, AppData.level, AppData.tabIndex);
    }

    /**
     * Draws the on-screen keypad, a 5-row by 11-column grid of key labels just above the soft-key
     * bar, unless AppData.enabled hands the area to MathCanvas.paintResult. Its geometry is
     * written to shared AppData fields: selectedIndex is the grid top, cursorPos its bottom,
     * itemCount the rows, pageIndex the columns, stepCount the column width, tickCount the side
     * margin and errorCode the row height. Code that reads those fields afterwards sees keypad
     * values.
     */
    private static void drawKeypad(Graphics graphics) {
        if (AppData.enabled) {
            MathCanvas.paintResult(graphics);
            return;
        }
        // The band's top is placed five bold small-font rows above the Menu image, while the rows
        // drawn inside it use smallFont's height.
        AppData.scrollOffset = AppData.tabIndex - 5 * AppData.boldSmallFont.getHeight() - TextInputMIDlet.Menu.getHeight();
        int top = AppData.scrollOffset;
        graphics.setClip(0, 0, AppData.level, AppData.tabIndex);
        Font font = AppData.smallFont;
        graphics.setFont(font);
        AppData.selectedIndex = top;
        AppData.cursorPos = top + 5 * font.getHeight();
        AppData.itemCount = 5;
        AppData.pageIndex = 11;
        graphics.setColor(16777215);
        graphics.fillRect(0, AppData.scrollOffset, AppData.level, AppData.cursorPos - AppData.scrollOffset);
        // Column width is the canvas width divided by 11, and the leftover pixels are split into
        // equal side margins. With a width of 240 the column is 21 pixels and each margin is (240
        // - 231) / 2 = 4.
        AppData.stepCount = AppData.level / AppData.pageIndex;
        AppData.tickCount = (AppData.level - AppData.stepCount * AppData.pageIndex) / 2;
        graphics.setColor(3355596);
        graphics.fillRect(AppData.tickCount, AppData.scrollOffset, AppData.level - 2 * AppData.tickCount, font.getHeight());
        graphics.setColor(8231907);
        graphics.fillRect(AppData.tickCount, AppData.selectedIndex, AppData.level - 2 * AppData.tickCount, AppData.cursorPos - AppData.selectedIndex);
        graphics.setClip(0, 0, AppData.level, AppData.tabIndex);
        AppData.stepCount = graphics.getClipWidth() / AppData.pageIndex;
        graphics.setFont(AppData.smallFont);
        // Row height is the grid height divided by the five rows, which equals smallFont's height;
        // touchX keeps the full grid height.
        AppData.errorCode = (AppData.touchX = AppData.cursorPos - AppData.selectedIndex) / AppData.itemCount;
        graphics.setFont(AppData.smallFont);
        graphics.setColor(0);
        // Vertical separators: columns 0, 2, 4, 8, 9 and 11 run the full height; columns 1, 3, 5,
        // 6 and 7 stop above the last row, so neighbouring cells of that row merge; column 10
        // leaves out the fourth row.
        for (int i = 0; i <= AppData.pageIndex + 1; i++) {
            if (i == 1 || i >= 3 && i < 8) {
                graphics.drawLine(AppData.tickCount + i * AppData.stepCount, AppData.selectedIndex, AppData.tickCount + i * AppData.stepCount, AppData.selectedIndex + (AppData.itemCount - 1) * AppData.errorCode);
            }
            if (i == 10) {
                graphics.drawLine(AppData.tickCount + i * AppData.stepCount, AppData.selectedIndex, AppData.tickCount + i * AppData.stepCount, AppData.selectedIndex + (AppData.itemCount - 2) * AppData.errorCode);
                graphics.drawLine(AppData.tickCount + i * AppData.stepCount, AppData.selectedIndex + (AppData.itemCount - 1) * AppData.errorCode, AppData.tickCount + i * AppData.stepCount, AppData.selectedIndex + AppData.itemCount * AppData.errorCode);
            }
            if (i == 0 || i == 2 || i == 4 || i == 8 || i == 9 || i == 11) {
                graphics.drawLine(AppData.tickCount + i * AppData.stepCount, AppData.selectedIndex, AppData.tickCount + i * AppData.stepCount, AppData.selectedIndex + AppData.itemCount * AppData.errorCode);
            }
        }
        // Horizontal lines mark every row boundary. The boundary above the fourth row stops before
        // the last column, so the last column's cells on the third and fourth rows merge.
        for (int j = 0; j <= AppData.itemCount; j++) {
            if (j == 3) {
                graphics.drawLine(AppData.tickCount, AppData.selectedIndex + AppData.errorCode * j, AppData.tickCount + (AppData.pageIndex - 1) * AppData.stepCount, AppData.selectedIndex + j * AppData.errorCode);
            } else {
                graphics.drawLine(AppData.tickCount, AppData.selectedIndex + AppData.errorCode * j, AppData.tickCount + AppData.pageIndex * AppData.stepCount, AppData.selectedIndex + j * AppData.errorCode);
            }
        }
        // A one-pixel white top and left edge gives each cell a raised look. The cell at column 10
        // of row 3 gets none, and the merged cells on the last row get only an unbroken top edge.
        graphics.setColor(16777215);
        for (int k = 0; k < AppData.itemCount; k++) {
            int x = AppData.tickCount;
            for (int l = 0; l < AppData.pageIndex; l++) {
                if (l != 10 || k != 3) {
                    if (l == 1 && k == 4 || l == 3 && k == 4 || l >= 5 && l < 8 && k == 4) {
                        graphics.drawLine(x, AppData.selectedIndex + AppData.errorCode * k + 1, x + AppData.stepCount, AppData.selectedIndex + AppData.errorCode * k + 1);
                    } else {
                        graphics.drawLine(x + 1, AppData.selectedIndex + AppData.errorCode * k + 1, x + AppData.stepCount - 1, AppData.selectedIndex + AppData.errorCode * k + 1);
                        graphics.drawLine(x + 1, AppData.selectedIndex + AppData.errorCode * k + 1, x + 1, AppData.selectedIndex + AppData.errorCode * k + AppData.errorCode - 1);
                    }
                }
                x += AppData.stepCount;
            }
        }
        // Draws 55 labels, one per cell in row-major order: label n sits at column n % 11 and row
        // n / 11, so label 23 is column 1 of row 2. Anchor 17 is TOP | HCENTER, which centres each
        // label; Session.isAxes picks the alpha table over the symbol table.
        for (int n = 0; n < 55; n++) {
            graphics.setColor(0);
            String s;
            if (Session.isAxes) {
                s = new String(AppData.keypadLabelsAlpha[n]);
            } else {
                s = new String(AppData.keypadLabelsSymbols[n]);
            }
            // Labels 44 and 46 are centred on the boundary one column to the right, spanning a
            // merged pair of cells, and labels 45 and 47 are not drawn. One of 44 and 46,
            // depending on the table in use, is drawn in white.
            if (n != 44 && n != 46) {
                if (n != 45 && n != 47) {
                    if (n == 10 || n == 19 || n == 29 || n == 31 || n == 41) {
                        graphics.setColor(255);
                    }
                    graphics.drawString(s, AppData.tickCount + n % 11 * AppData.stepCount + AppData.stepCount / 2, AppData.selectedIndex + n / 11 * AppData.errorCode + 2, 17);
                }
            } else {
                if (Session.isAxes) {
                    if (n == 44) {
                        graphics.setColor(16777215);
                    }
                } else if (n == 46) {
                    graphics.setColor(16777215);
                }
                graphics.drawString(s, AppData.tickCount + (n % 11 * AppData.stepCount + AppData.stepCount), AppData.selectedIndex + n / 11 * AppData.errorCode + 2, 17);
                graphics.setColor(0);
            }
        }
        AppData.keyLocked = true;
    }

    /**
     * Inserts the chosen function text after the caret and returns to the editor from the function
     * grid. The layout saved when the grid opened is restored first. The inserted text is
     * AppData.functionKeys[functionIndex] while the grid flag is set, otherwise the first
     * character of AppData.insertText. tokenChars receives the new text followed by the old tail,
     * and the whole run is written back from caret + 1. For example, with the caret after 'a' in
     * "a+b" and "sin(" chosen, the text becomes "asin(+b" and the caret index grows by 4, landing
     * on '('.
     */
    private void insertFunction(Graphics graphics) {
        restoreState();
        graphics.setFont(editFont);
        String s;
        if (AppData.isNegative) {
            s = new String(AppData.functionKeys[functionIndex]);
        } else {
            s = "" + AppData.insertText.charAt(0);
        }
        // The inserted text is copied into a 10-slot array with '\n' after it as the loop's stop
        // mark, so it can be at most 9 characters long.
        char[] chars = new char[10];
        int length = s.length();
        s.getChars(0, length, chars, 0);
        chars[length] = '\n';
        readPos = 0;
        scanPos = 0;
        // The caret's x and index from before the insertion are kept for the single-row repaint
        // below.
        savedCursorX = AppData.xStart;
        savedCharPos = AppData.inputMode;
        int caret = AppData.inputMode;
        while (chars[scanPos] != '\n') {
            AppData.tokenChars[readPos] = chars[scanPos];
            caret++;
            AppData.xStart += editFont.charWidth(chars[scanPos]);
            readPos++;
            scanPos++;
        }
        // The old tail starts one past the caret, because the caret index names the character the
        // caret follows.
        scanPos = AppData.inputMode;
        scanPos++;
        copyPos = scanPos;
        while (AppData.outputChars[scanPos] != '\f') {
            AppData.tokenChars[readPos] = AppData.outputChars[scanPos];
            readPos++;
            scanPos++;
        }
        // The '\f' end marker is copied along in both directions, so the rewritten text stays
        // terminated.
        AppData.tokenChars[readPos] = AppData.outputChars[scanPos];
        scanPos = 0;
        while (AppData.tokenChars[scanPos] != '\f') {
            AppData.outputChars[copyPos] = AppData.tokenChars[scanPos];
            copyPos++;
            scanPos++;
        }
        AppData.outputChars[copyPos] = AppData.tokenChars[scanPos];
        AppData.inputMode = caret;
        // If the new caret x passes the right edge, the view moves one tabWidth step left and the
        // whole window is redrawn. Otherwise only the caret row is cleared and redrawn, from the
        // old caret x to the right edge.
        if (AppData.xStart > getWidth() - TextInputMIDlet.ArrowD.getWidth()) {
            AppData.scrollX -= tabWidth;
            scrollColumns++;
            drawPos = AppData.inputMode;
            drawY = AppData.rowY;
            redrawUpward(graphics);
        } else {
            graphics.setClip(AppData.editLeft, AppData.editTop, AppData.editRight - AppData.editLeft, AppData.editBottom - AppData.editTop);
            graphics.setColor(16777215);
            graphics.fillRect(savedCursorX, AppData.rowY, getWidth() - TextInputMIDlet.ArrowD.getWidth() - savedCursorX, editFont.getHeight());
            readPos = savedCharPos;
            readPos++;
            drawX = savedCursorX;
            while (AppData.outputChars[readPos] != '\r' && AppData.outputChars[readPos] != '\f') {
                Session.chooseTextColor(graphics, readPos);
                graphics.drawChar(AppData.outputChars[readPos], drawX, AppData.rowY, 20);
                drawX += editFont.charWidth(AppData.outputChars[readPos]);
                readPos++;
            }
            graphics.setClip(0, 0, AppData.level, AppData.tabIndex);
        }
        // Leaves the grid: nothing pending, cursor shown, grid flag cleared.
        // ScrollingTextCanvas.measureLine runs before the full redraw and recordLineWrap after it,
        // in the same order as after other insertions.
        cursorState = 0;
        commitChar = false;
        cursorHidden = false;
        AppData.isNegative = false;
        ScrollingTextCanvas.measureLine();
        redrawAll(graphics);
        ScrollingTextCanvas.recordLineWrap();
        ScrollingTextCanvas.drawHorizontalScrollBar(graphics, 0, AppData.scrollOffset - TextInputMIDlet.ArrowR.getHeight(), ScrollingTextCanvas.maxColumns(), scrollColumns);
    }

    /**
     * Each paint acts on the first flag that is set, in this order: drawRequested (full refresh,
     * or a full rebuild when AppData.waiting is set), repaintRequested (key repeat),
     * redrawRequested (return from a program run), keyPressedFlag2 (one key), !initialized (first
     * layout), then commitChar. When none is set, the caret is only toggled.
     */
    public final void paint(Graphics graphics) {
        if (drawRequested) {
            drawRequested = false;
            if (AppData.waiting) {
                AppData.waiting = false;
                // AppData.waiting asks for a rebuild: the layout is recomputed and the caret reset
                // to the text start before the keypad and soft-key label are drawn.
                initDisplay(graphics);
                drawKeypad(graphics);
                if (!AppData.enabled) {
                    GraphPlotter.drawClippedText(graphics, AppData.menuLabels[Session.selectedIndex], 0, editFont);
                }
                return;
            }
            cursorState = 0;
            commitChar = false;
            cursorHidden = false;
            AppData.paused = false;
            redrawAll(graphics);
            return;
        }
        if (repaintRequested) {
            // In arrowScrollMode the held key scrolls the view, not the caret. Each step redraws
            // from the new top line and lights the matching arrow image; nothing is drawn when the
            // scroll is already at its limit.
            if (arrowScrollMode) {
                switch (pendingKeyAction) {
                    case -4:
                        if (shiftViewLeft(graphics)) {
                            drawTextFrom(graphics, lineStartOffset);
                            ScrollingTextCanvas.drawHorizontalScrollBar(graphics, 0, AppData.scrollOffset - TextInputMIDlet.ArrowR.getHeight(), ScrollingTextCanvas.maxColumns(), scrollColumns);
                            graphics.drawImage(TextInputMIDlet.ArrowL_Active, 0,
                                    AppData.scrollOffset - TextInputMIDlet.ArrowL.getHeight(), 20);
                        }
                        return;
                    case -3:
                        if (shiftViewRight(graphics)) {
                            drawTextFrom(graphics, lineStartOffset);
                            ScrollingTextCanvas.drawHorizontalScrollBar(graphics, 0, AppData.scrollOffset - TextInputMIDlet.ArrowR.getHeight(), ScrollingTextCanvas.maxColumns(), scrollColumns);
                            graphics.drawImage(TextInputMIDlet.ArrowR_Active, AppData.level - TextInputMIDlet.ArrowR.getWidth(),
                                    AppData.scrollOffset - TextInputMIDlet.ArrowR.getHeight(), 20);
                        }
                        return;
                    case -2:
                        if (scrollDownOneRow(graphics)) {
                            drawTextFrom(graphics, lineStartOffset);
                            ScrollingTextCanvas.drawVerticalScrollBar(graphics, AppData.editTop, AppData.scrollOffset - TextInputMIDlet.ArrowR.getHeight(), AppData.currentMode, pageNumber);
                            graphics.drawImage(TextInputMIDlet.ArrowD_Active, AppData.level - TextInputMIDlet.ArrowU.getWidth(),
                                    AppData.scrollOffset - TextInputMIDlet.ArrowR.getHeight() - TextInputMIDlet.ArrowD.getHeight(), 20);
                        }
                        return;
                    case -1:
                        if (scrollUpOneRow(graphics)) {
                            drawTextFrom(graphics, lineStartOffset);
                            ScrollingTextCanvas.drawVerticalScrollBar(graphics, AppData.editTop, AppData.scrollOffset - TextInputMIDlet.ArrowR.getHeight(), AppData.currentMode, pageNumber);
                            graphics.drawImage(TextInputMIDlet.ArrowU_Active, AppData.level - TextInputMIDlet.ArrowU.getWidth(),
                                    AppData.editTop, 20);
                        }
                        return;
                    default:
                        return;
                }
            }
            // Otherwise the held key is replayed through handleKeyInput with the last key code,
            // and the caret is drawn again if it is off.
            handleKeyInput(graphics);
            if (!cursorOn) {
                drawCursor(graphics);
            }
            return;
        }
        if (redrawRequested) {
            // Returning from a program run: the caret is put back at column Session.lineCount of
            // line Session.ruleIndex.
            graphics.setColor(16777215);
            graphics.fillRect(0, 0, AppData.level, AppData.tabIndex);
            int pos;
            // Walks back from the position Session.lineStartOf gives to the nearest '\r' or '\t',
            // steps past it, then counts the line's characters. The column is clamped to that
            // length, so a saved column of 7 on the line "x=12" becomes 4.
            for (pos = Session.lineStartOf(Session.ruleIndex); AppData.outputChars[pos] != '\r' && AppData.outputChars[pos] != '\t'; pos--) {}
            pos++;
            int lineLength = 0;
            while (AppData.outputChars[pos] != '\r' && AppData.outputChars[pos] != '\f') {
                pos++;
                lineLength++;
            }
            if (Session.lineCount > lineLength) {
                Session.lineCount = lineLength;
            }
            int start;
            // The caret index becomes the line start plus the column, and start walks back to the
            // first character of that line for the width scan.
            for (start = AppData.inputMode = Session.lineStartOf(Session.ruleIndex) + Session.lineCount; AppData.outputChars[start] != '\r' && AppData.outputChars[start] != '\t'; start--) {}
            start++;
            AppData.scrollX = AppData.editLeft;
            boolean scanning = true;
            // Scroll left until the caret fits on screen
            while (scanning) {
                // Each pass sums character widths from the line start through the caret; at the
                // first overflow scrollX moves one tabWidth step left and the pass starts over.
                // With scrollX 5, a text width of 175, a right limit of 160 and tabWidth 10, the
                // passes end at 180, then 170, then 160, which fits, so two steps are taken.
                int index = start;
                drawX = AppData.scrollX;
                boolean fits = true;
                while (index <= AppData.inputMode && fits) {
                    drawX += editFont.charWidth(AppData.outputChars[index]);
                    if (drawX > getWidth() - TextInputMIDlet.ArrowD.getWidth()) {
                        AppData.scrollX -= tabWidth;
                        scrollColumns++;
                        fits = false;
                        continue;
                    }
                    index++;
                }
                if (fits) {
                    scanning = false;
                }
            }
            // The last pass ended with drawX just right of the caret character, which is the caret
            // x.
            AppData.xStart = drawX;
            // Session.autoScroll skips the engine update once and is cleared. Otherwise caretLine
            // and bufferPos are both set to 2 when Session.calculating is false, or to 1 when it
            // is true and caretLine is not already 1.
            if (Session.autoScroll) {
                Session.autoScroll = false;
            } else if (!Session.calculating) {
                calcEngine.bufferPos = 2;
                calcEngine.caretLine = calcEngine.bufferPos;
            } else if (calcEngine.caretLine != 1) {
                calcEngine.bufferPos = 1;
                calcEngine.caretLine = calcEngine.bufferPos;
            }
            drawPos = AppData.inputMode;
            drawY = AppData.rowY;
            redrawUpward(graphics);
            ScrollingTextCanvas.drawVerticalScrollBar(graphics, AppData.editTop, AppData.scrollOffset - TextInputMIDlet.ArrowR.getHeight(), AppData.currentMode, pageNumber);
            ScrollingTextCanvas.computeLineWraps();
            ScrollingTextCanvas.drawHorizontalScrollBar(graphics, 0, AppData.scrollOffset - TextInputMIDlet.ArrowR.getHeight(), ScrollingTextCanvas.maxColumns(), scrollColumns);
            // Session.isAxes is forced true, so the keypad shows the alpha label table.
            Session.isAxes = true;
            drawKeypad(graphics);
            GraphPlotter.drawClippedText(graphics, AppData.menuLabels[Session.selectedIndex], 0, editFont);
            graphics.setFont(editFont);
            cursorHidden = false;
            redrawRequested = false;
            return;
        }
        if (keyPressedFlag2) {
            // A normal key: the caret is unhidden unless the menu is open (boldFlag), the key is
            // handled, and the caret is drawn at its new place.
            keyPressedFlag2 = false;
            if (!AppData.boldFlag) {
                cursorHidden = false;
            }
            graphics.setFont(editFont);
            handleKeyInput(graphics);
            drawCursor(graphics);
            return;
        }
        if (!initialized) {
            // First paint: lay out, empty the text and start the 500 ms blink timer. A later run,
            // after -7 clears initialized, cancels the old timer before creating the new one.
            initialized = true;
            layoutEditor(graphics);
            AppData.inputMode = 0;
            resetText();
            Session.isAxes = true;
            drawKeypad(graphics);
            GraphPlotter.drawClippedText(graphics, AppData.menuLabels[Session.selectedIndex], 0, editFont);
            initialized = true;
            if (blinkTimer != null) {
                blinkTimer.cancel();
            }
            blinkTimer = new Timer();
            blinkTimer.scheduleAtFixedRate(new UpdateTask(this), 500L, 500L);
            graphics.setFont(editFont);
            ScrollingTextCanvas.drawVerticalScrollBar(graphics, AppData.editTop, AppData.scrollOffset - TextInputMIDlet.ArrowR.getHeight(), AppData.currentMode, pageNumber);
            ScrollingTextCanvas.drawHorizontalScrollBar(graphics, 0, AppData.scrollOffset - TextInputMIDlet.ArrowR.getHeight(), ScrollingTextCanvas.maxColumns(), scrollColumns);
            return;
        }
        // A commit request from flagRepaint: the pending multi-tap character is made final before
        // the caret toggles.
        if (commitChar) {
            commitPendingChar(graphics);
        }
        drawCursor(graphics);
    }

    /**
     * Computes the screen layout shared through AppData. scrollOffset is the top of the keypad, or
     * of the soft-key bar when AppData.enabled is set, and the edit area sits above the horizontal
     * scroll bar and left of the arrow column. In normal mode it also resets scrolling and counts
     * the text's lines; in paused mode it builds the one-row file-name prompt and empties the text
     * instead. Both modes mark the canvas initialized.
     */
    private void layoutEditor(Graphics graphics) {
        cursorHidden = false;
        graphics.setClip(0, 0, AppData.level, AppData.tabIndex);
        graphics.setColor(16777215);
        graphics.fillRect(0, 0, AppData.level, AppData.tabIndex);
        if (AppData.enabled) {
            AppData.scrollOffset = AppData.tabIndex - TextInputMIDlet.Menu.getHeight();
        } else {
            AppData.scrollOffset = AppData.tabIndex - 5 * AppData.boldSmallFont.getHeight() - TextInputMIDlet.Menu.getHeight();
        }
        graphics.setFont(editFont);
        // The text-layout part runs only outside the file-name prompt, so opening the prompt keeps
        // the editor's counts.
        if (!AppData.paused) {
            AppData.editTop = 0;
            if (AppData.enabled) {
                AppData.editBottom = AppData.tabIndex - TextInputMIDlet.Home.getHeight() - TextInputMIDlet.ArrowR.getHeight();
            } else {
                AppData.editBottom = AppData.scrollOffset - TextInputMIDlet.ArrowR.getHeight();
            }
            AppData.editRight = getWidth() - TextInputMIDlet.ArrowD.getWidth();
            AppData.lineSpacing = 0;
            // The left margin is the width of 'L', and a view with no sideways scroll has scrollX
            // equal to editLeft.
            AppData.scrollX = AppData.editLeft = editFont.charWidth('L');
            pageNumber = 0;
            scrollColumns = 0;
            lineTotal = 0;
            // menuOffset holds the number of whole text rows in the area: a 112-pixel area and a
            // 14-pixel font give 8, and lastVisibleRowY is then 7 * 14 = 98 below editTop.
            AppData.menuOffset = (AppData.editBottom - AppData.editTop) / editFont.getHeight();
            columnCount = (getWidth() - AppData.editLeft - TextInputMIDlet.ArrowD.getWidth()) / tabWidth;
            lastVisibleRowY = (AppData.menuOffset - 1) * editFont.getHeight() + AppData.editTop;
            int lines = 0;
            // Counting '\r' from index 1 gives the number of line breaks.
            scanPos = 1;
            while (AppData.outputChars[scanPos] != '\f') {
                if (AppData.outputChars[scanPos] == '\r') {
                    lines++;
                }
                scanPos++;
            }
            lineTotal = lines;
            // The vertical scroll range is breaks minus visible rows plus 2, never below 0. Thirty
            // breaks and 8 rows give 24; five breaks give 0, an empty range.
            if ((AppData.currentMode = lines - AppData.menuOffset + 2) < 0) {
                AppData.currentMode = 0;
            }
            int longest = 1;
            scanPos = 1;
            copyPos = 1;
            while (AppData.outputChars[scanPos] != '\f') {
                if (AppData.outputChars[scanPos] == '\r') {
                    if (copyPos > longest) {
                        longest = copyPos;
                    }
                    copyPos = 1;
                }
                scanPos++;
                copyPos++;
            }
            ScrollingTextCanvas.computeLineWraps();
            ScrollingTextCanvas.drawVerticalScrollBar(graphics, AppData.editTop, AppData.scrollOffset - TextInputMIDlet.ArrowR.getHeight(), AppData.currentMode, pageNumber);
            ScrollingTextCanvas.drawHorizontalScrollBar(graphics, 0, AppData.scrollOffset - TextInputMIDlet.ArrowR.getHeight(), ScrollingTextCanvas.maxColumns(), scrollColumns);
            lineStartOffset = 1;
        }
        initialized = true;
        // File-name prompt: a title bar, the prompt text, and one input row at editTop shaded in
        // the prompt colour. clearDisplayArea, drawCursor and the delete code also use that colour
        // as the background while paused.
        if (AppData.paused) {
            AppData.editLeft = 2;
            AppData.scrollX = 2;
            AppData.editTop = 3 * editFont.getHeight();
            graphics.setColor(13884671);
            graphics.fillRect(0, 0, AppData.level, editFont.getHeight());
            graphics.setFont(editFont);
            graphics.setColor(0);
            graphics.drawString(MenuRenderer.labels[5][6][Session.selectedIndex], 0, 0, 20);
            graphics.drawString(AppData.fileNamePrompts[Session.selectedIndex], 0, AppData.editTop, 20);
            AppData.editTop += 2 * editFont.getHeight();
            graphics.setColor(15790080);
            graphics.fillRect(AppData.editLeft, AppData.editTop, AppData.level, editFont.getHeight());
            try {
                GraphPlotter.drawClippedText(graphics, AppData.backLabels[Session.selectedIndex], 0, editFont);
            } catch (Exception ex) {
                // a missing label is ignored
            }
            // Empties the text so the prompt starts with no name.
            AppData.outputChars[0] = '\t';
            AppData.outputChars[1] = '\f';
        }
    }

    /**
     * Counts ticks since the last key press. keyPressed resets the count to 0, so the tenth tick
     * asks paint to repeat the held key; the count then drops back to 9, so each following tick
     * repeats again. keyReleased sets the count to 20, which is above the trigger, and the count
     * only rises from there.
     */
    final void onTick() {
        idleTicks++;
        idleFlag = false;
        if (idleTicks == 10) {
            repaintRequested = true;
            idleTicks--;
            repaint();
        }
    }

    /**
     * Leaves the function grid without inserting anything: the saved layout and caret are
     * restored, the grid flag is cleared and everything is redrawn.
     */
    private void closeFunctionMenu(Graphics graphics) {
        restoreState();
        cursorState = 0;
        commitChar = false;
        cursorHidden = false;
        AppData.isNegative = false;
        redrawAll(graphics);
    }

    /**
     * Leaves the file-name prompt: the text copied out when the prompt opened is put back, the
     * layout and caret are restored, and the editor is redrawn.
     */
    private void cancelEdit(Graphics graphics) {
        ScrollingTextCanvas.restoreTextFromBuffer();
        restoreState();
        cursorState = 0;
        commitChar = false;
        cursorHidden = false;
        AppData.paused = false;
        redrawAll(graphics);
    }

    /**
     * Turns lastKeyCode into an edit; it runs once per key press and again for each repeat of a
     * held key. Positive codes are character keys: digits do multi-tap letter entry from
     * AppData.multiTapLetters, and 35 ('#') and 42 ('*') insert equalsChar and spaceChar when
     * AppData.enabled is set. Negative codes are caret and soft keys, and each first checks
     * whether the menu (boldFlag), the function grid (isNegative) or the file-name prompt (paused)
     * owns the key.
     */
    private void handleKeyInput(Graphics graphics) {
        if (lastKeyCode > 0) {
            char key = (char) lastKeyCode;
            lastKeyValue = lastKeyCode;
            if (key >= '0' && key <= '9') {
                // First tap of a sequence: the first letter of the digit's string is inserted as a
                // pending character, and cursorState 1 marks it as replaceable.
                if (cursorState == 0) {
                    charIndex = 0;
                    // Key codes 48 to 57 are '0' to '9', so subtracting 48 gives the digit.
                    digitIndex = lastKeyCode - 48;
                    currentChar = AppData.multiTapLetters[digitIndex].charAt(charIndex);
                    if (cursorOn) {
                        drawCursor(graphics);
                    }
                    commitChar = false;
                    if (AppData.enabled) {
                        insertKey(graphics);
                    } else {
                        insertCharacter(graphics);
                    }
                    cursorState = 1;
                    lastDigitKey = key;
                    return;
                }
                // Same digit again: the next letter replaces the pending one, wrapping to the
                // first, so a three-letter entry cycles through indices 0, 1, 2, 0 over four taps.
                if (key == lastDigitKey && cursorState == 1) {
                    charIndex++;
                    if (charIndex >= AppData.multiTapLetters[digitIndex].length()) {
                        charIndex = 0;
                    }
                    digitIndex = lastKeyCode - 48;
                    currentChar = AppData.multiTapLetters[digitIndex].charAt(charIndex);
                    commitChar = false;
                    if (AppData.enabled) {
                        insertKey(graphics);
                        return;
                    }
                    insertCharacter(graphics);
                    return;
                }
                // A different digit: the pending letter is made final first (commitChar true),
                // then the new digit's first letter starts a fresh pending character.
                commitChar = true;
                if (AppData.enabled) {
                    insertKey(graphics);
                } else {
                    insertCharacter(graphics);
                }
                charIndex = 0;
                digitIndex = lastKeyCode - 48;
                currentChar = AppData.multiTapLetters[digitIndex].charAt(charIndex);
                if (cursorOn) {
                    drawCursor(graphics);
                }
                commitChar = false;
                if (AppData.enabled) {
                    insertKey(graphics);
                } else {
                    insertCharacter(graphics);
                }
                cursorState = 1;
                lastDigitKey = key;
                return;
            }
            // Other positive codes are ignored.
            if (lastKeyCode != 35 && lastKeyCode != 42) {
                return;
            }
            if (AppData.enabled) {
                char symbol;
                if (lastKeyCode == 35) {
                    symbol = equalsChar;
                } else {
                    symbol = spaceChar;
                }
                charIndex = 0;
                // A pending letter is made final before the symbol, then the symbol is inserted as
                // final.
                if (cursorState == 1) {
                    commitChar = true;
                    insertKey(graphics);
                    currentChar = symbol;
                    if (cursorOn) {
                        drawCursor(graphics);
                    }
                    insertKey(graphics);
                    commitChar = false;
                    return;
                }
                currentChar = symbol;
                if (cursorOn) {
                    drawCursor(graphics);
                }
                insertKey(graphics);
                commitChar = false;
            }
            return;
        }
        if (lastKeyCode < 0) {
            switch (lastKeyCode) {
                // -8 deletes the character before the caret, except while the menu is open.
                case -8:
                    if (AppData.boldFlag) {
                        return;
                    }
                    deleteChar(graphics);
                    if (AppData.paused) {
                        return;
                    }
                    return;
                case -7:
                    // -7 closes the function grid when it is open.
                    if (AppData.isNegative) {
                        closeFunctionMenu(graphics);
                        return;
                    }
                    if (!AppData.boldFlag && !AppData.paused) {
                        // With Session.drawRequested set, -7 is turned into a -8 delete and
                        // replayed through paint.
                        if (Session.drawRequested) {
                            lastKeyCode = -8;
                            keyPressedFlag2 = true;
                            repaint();
                            return;
                        }
                        if (AppData.paused) {
                            lastKeyCode = -8;
                            keyPressedFlag2 = true;
                            repaint();
                            return;
                        }
                        // Otherwise the caret is hidden and initialized is cleared, so the next
                        // paint with no earlier flag set lays the editor out again and empties the
                        // text.
                        cursorHidden = true;
                        initialized = false;
                        return;
                    }
                    // In the file-name prompt, -7 deletes a character.
                    if (AppData.paused) {
                        deleteChar(graphics);
                        return;
                    }
                    // With the menu open, -7 closes it: the caret row kept in menuCaretY is put
                    // back before the full redraw.
                    AppData.rowY = menuCaretY;
                    cursorState = 0;
                    commitChar = false;
                    cursorHidden = false;
                    AppData.paused = false;
                    redrawAll(graphics);
                    return;
                case -6:
                    // -6 is ignored while the grid is open and cancels the file-name prompt when
                    // that is open.
                    if (AppData.isNegative) {
                        return;
                    }
                    if (AppData.paused) {
                        cancelEdit(graphics);
                        return;
                    }
                    if (AppData.boldFlag) {
                        return;
                    }
                    // With Session.drawRequested set, -6 opens the soft-key menu: boldFlag marks
                    // it open, checksum (the item later run by runMenuAction) starts at 0, and the
                    // highlight row takes over AppData.rowY.
                    if (Session.drawRequested) {
                        cursorHidden = true;
                        graphics.setFont(editFont);
                        AppData.boldFlag = true;
                        AppData.digitCount = 6;
                        AppData.maxDigits = 8;
                        AppData.digitBuffer[AppData.digitCount] = 8;
                        AppData.boldFlag = true;
                        AppData.lineSpacing = 10;
                        MenuRenderer.updateLayout();
                        AppData.menuRow = 0;
                        MenuRenderer.paintMenu(graphics, 3);
                        AppData.menuLength = AppData.mainMenuLength;
                        AppData.menuRow = 0;
                        AppData.menuTop = 0;
                        AppData.checksum = 0;
                        // MenuRenderer moves its highlight by AppData.rowY from lastMode (list from topRow), the
                        // field this editor keeps its caret row in: the caret row is kept until the menu closes
                        menuCaretY = AppData.rowY;
                        AppData.rowY = AppData.lastMode;
                        AppData.topRow = 0;
                        MenuRenderer.drawHighlight(graphics, 33835, 16777215);
                        return;
                    }
                    // Without Session.drawRequested, -6 stops all three timers, clears the paused
                    // and draw flags and releases keyLocked.
                    if (repeatTimer != null) {
                        repeatTimer.cancel();
                    }
                    if (delayTimer != null) {
                        delayTimer.cancel();
                    }
                    if (blinkTimer != null) {
                        blinkTimer.cancel();
                    }
                    AppData.paused = false;
                    Session.drawRequested = false;
                    AppData.keyLocked = false;
                    return;
                case -5: {
                    // -5 selects: in the menu it runs the highlighted item, in the grid it inserts
                    // the chosen function.
                    if (AppData.boldFlag) {
                        AppData.boldFlag = false;
                        runMenuAction(graphics);
                        return;
                    }
                    if (AppData.isNegative) {
                        insertFunction(graphics);
                        return;
                    }
                    // In the file-name prompt the typed text, from index 1 up to '\f', becomes
                    // AppData.fileName. An empty name is ignored; otherwise the editor text and
                    // layout saved when the prompt opened are restored before the file browser
                    // opens.
                    if (AppData.paused) {
                        AppData.fileName = "";
                        scanPos = 1;
                        while (AppData.outputChars[scanPos] != '\f') {
                            AppData.fileName = AppData.fileName + AppData.outputChars[scanPos];
                            scanPos++;
                        }
                        if (AppData.fileName.equals("")) {
                            return;
                        }
                        restoreState();
                        ScrollingTextCanvas.restoreTextFromBuffer();
                        FileBrowserCanvas.fileMode = true;
                        AppData.checksum = 100;
                        AppData.paused = false;
                        scrollUpPending = false;
                        displayFlag = false;
                        new FileBrowserCanvas(this, midlet);
                        return;
                    }
                    // In the editor -5 inserts a '\r' line break, making any pending letter final
                    // first so it is not lost.
                    if (cursorState == 1) {
                        commitChar = true;
                        if (AppData.enabled) {
                            insertKey(graphics);
                        } else {
                            insertCharacter(graphics);
                        }
                        currentChar = '\r';
                        if (cursorOn) {
                            drawCursor(graphics);
                        }
                        if (AppData.enabled) {
                            insertKey(graphics);
                        } else {
                            insertCharacter(graphics);
                        }
                        commitChar = false;
                        return;
                    }
                    currentChar = '\r';
                    if (cursorOn) {
                        drawCursor(graphics);
                    }
                    if (AppData.enabled) {
                        insertKey(graphics);
                    } else {
                        insertCharacter(graphics);
                    }
                    commitChar = false;
                    return;
                }
                case -4: {
                    if (AppData.boldFlag) {
                        return;
                    }
                    // -4 in the grid moves the highlight one cell right but never across a row
                    // end: from cell 4, 4 / 5 is 0 and 5 / 5 is 1, so the move is refused.
                    if (AppData.isNegative) {
                        cursorHidden = true;
                        if (functionIndex / 5 == (functionIndex + 1) / 5) {
                            AppData.highlightIndex = functionIndex + 1;
                            moveFunctionSelection(graphics);
                        }
                        return;
                    }
                    // A pending letter is made final before the caret moves.
                    if (cursorState == 1) {
                        commitPendingChar(graphics);
                    }
                    // -4 in the editor moves the caret forward one character unless the next
                    // character is the end marker.
                    if (AppData.outputChars[AppData.inputMode + 1] != '\f') {
                        graphics.setFont(editFont);
                        if (cursorOn) {
                            drawCursor(graphics);
                        }
                        AppData.inputMode++;
                        // Stepping onto a '\r' moves the caret to the start of the next line.
                        if (AppData.outputChars[AppData.inputMode] == '\r') {
                            // If the next row is below the last visible row, the view scrolls down
                            // one line: scrollDownRedraw draws the new line at the bottom and the
                            // lines above it, and the caret row is moved back onto the screen.
                            if ((AppData.rowY += editFont.getHeight()) > lastVisibleRowY) {
                                redrawFrom = AppData.inputMode;
                                redrawFrom++;
                                AppData.scrollX = AppData.editLeft;
                                lineX = AppData.scrollX;
                                clearDisplayArea(graphics);
                                scrollDownRedraw(graphics);
                                if (AppData.outputChars[AppData.inputMode] != '\f') {
                                    AppData.xStart = AppData.scrollX;
                                    if (AppData.outputChars[AppData.inputMode] != '\r') {
                                        AppData.xStart += editFont.charWidth(AppData.outputChars[redrawFrom]);
                                    }
                                    AppData.rowY -= editFont.getHeight();
                                }
                            } else if (AppData.scrollX != AppData.editLeft) {
                                AppData.xStart = AppData.scrollX = AppData.editLeft;
                                drawPos = AppData.inputMode;
                                drawY = AppData.rowY;
                                redrawUpward(graphics);
                            } else if (AppData.outputChars[AppData.inputMode] != '\f') {
                                AppData.xStart = AppData.scrollX;
                                if (AppData.outputChars[AppData.inputMode] != '\r') {
                                    AppData.xStart += editFont.charWidth(AppData.outputChars[scanPos]);
                                }
                            }
                            // On a new line the sideways scroll count starts again at 0.
                            currentLine++;
                            scrollColumns = 0;
                            ScrollingTextCanvas.drawHorizontalScrollBar(graphics, 0, AppData.scrollOffset - TextInputMIDlet.ArrowR.getHeight(), ScrollingTextCanvas.maxColumns(), scrollColumns);
                            return;
                        }
                        // Within a line: when the caret's new x would pass editRight, the view
                        // shifts one tabWidth step left and the window is redrawn using the same
                        // walk-back-then-draw steps as redrawUpward, which also sets xStart again.
                        drawX = AppData.xStart + editFont.charWidth(AppData.outputChars[AppData.inputMode]);
                        if (drawX > AppData.editRight) {
                            AppData.scrollX -= tabWidth;
                            scrollColumns++;
                            drawPos = AppData.inputMode;
                            drawY = AppData.rowY;
                            clearDisplayArea(graphics);
                            graphics.setClip(AppData.editLeft, AppData.editTop, AppData.editRight - AppData.editLeft, AppData.editBottom - AppData.editTop);
                            while (drawY >= AppData.editTop && AppData.outputChars[drawPos] != '\t') {
                                while (AppData.outputChars[drawPos] != '\r' && AppData.outputChars[drawPos] != '\t') {
                                    drawPos--;
                                }
                                drawY -= editFont.getHeight();
                                if (AppData.outputChars[drawPos] != '\t') {
                                    drawPos--;
                                }
                            }
                            if (AppData.outputChars[drawPos] == '\t') {
                                drawPos++;
                            } else {
                                drawPos++;
                                drawPos++;
                            }
                            drawY = AppData.editTop;
                            while (drawY <= lastVisibleRowY && AppData.outputChars[drawPos] != '\f') {
                                drawX = AppData.scrollX;
                                while (AppData.outputChars[drawPos] != '\r' && AppData.outputChars[drawPos] != '\f') {
                                    Session.chooseTextColor(graphics, drawPos);
                                    graphics.drawChar(AppData.outputChars[drawPos], drawX, drawY, 20);
                                    drawX += editFont.charWidth(AppData.outputChars[drawPos]);
                                    if (drawPos == AppData.inputMode) {
                                        AppData.xStart = drawX;
                                    }
                                    drawPos++;
                                }
                                if (AppData.outputChars[drawPos] != '\f') {
                                    drawPos++;
                                    drawY += editFont.getHeight();
                                }
                            }
                            graphics.setClip(0, 0, AppData.level, AppData.tabIndex);
                            ScrollingTextCanvas.drawHorizontalScrollBar(graphics, 0, AppData.scrollOffset - TextInputMIDlet.ArrowR.getHeight(), ScrollingTextCanvas.maxColumns(), scrollColumns);
                            return;
                        }
                        // Otherwise the caret x just grows by the width of the character passed.
                        AppData.xStart += editFont.charWidth(AppData.outputChars[AppData.inputMode]);
                    }
                    return;
                }
                case -3: {
                    if (AppData.boldFlag) {
                        return;
                    }
                    if (AppData.isNegative) {
                        cursorHidden = true;
                        // -3 in the grid moves left within the row. The functionIndex > 0 test is
                        // needed because (0 - 1) / 5 is also 0 under Java integer division.
                        if (functionIndex / 5 == (functionIndex - 1) / 5 && functionIndex > 0) {
                            AppData.highlightIndex = functionIndex - 1;
                            moveFunctionSelection(graphics);
                        }
                        return;
                    }
                    if (cursorState == 1) {
                        commitPendingChar(graphics);
                    }
                    // -3 in the editor moves the caret back one character unless it is already at
                    // the '\t' start marker.
                    if (AppData.outputChars[AppData.inputMode] != '\t') {
                        graphics.setFont(editFont);
                        if (cursorOn) {
                            drawCursor(graphics);
                        }
                        AppData.inputMode--;
                        // The caret passed a '\r', so it moves to the end of the previous line.
                        if (AppData.outputChars[AppData.inputMode + 1] == '\r') {
                            // On the top row the view must scroll up: the previous line is
                            // measured from its start, scrollX steps left until the line's end
                            // fits the canvas width, and the window is redrawn from that line.
                            if (AppData.rowY == AppData.editTop) {
                                int lineStart;
                                for (lineStart = AppData.inputMode; AppData.outputChars[lineStart] != '\t' && AppData.outputChars[lineStart] != '\r'; lineStart--) {}
                                lineStart++;
                                drawPos = lineStart;
                                AppData.scrollX = AppData.editLeft;
                                drawX = AppData.scrollX;
                                // The scan starts over from the line start after each step, so it
                                // stops at the first scrollX where the whole line fits.
                                while (AppData.outputChars[drawPos] != '\r' && AppData.outputChars[drawPos] != '\f') {
                                    drawX += editFont.charWidth(AppData.outputChars[drawPos]);
                                    if (drawX > getWidth()) {
                                        AppData.scrollX -= tabWidth;
                                        scrollColumns++;
                                        drawX = AppData.scrollX;
                                        drawPos = lineStart;
                                        continue;
                                    }
                                    drawPos++;
                                }
                                redrawFrom = lineStart;
                                AppData.xStart = drawX;
                                clearDisplayArea(graphics);
                                redrawFromTop(graphics);
                                AppData.rowY = AppData.editTop;
                            } else {
                                // On lower rows the previous line is measured the same way, but
                                // against the width left of the arrow column.
                                drawPos = AppData.inputMode;
                                while (AppData.outputChars[drawPos] != '\t' && AppData.outputChars[drawPos] != '\r') {
                                    drawPos--;
                                }
                                drawPos++;
                                scanPos = drawPos;
                                AppData.scrollX = AppData.editLeft;
                                drawX = AppData.scrollX;
                                while (AppData.outputChars[drawPos] != '\r' && AppData.outputChars[drawPos] != '\f') {
                                    drawX += editFont.charWidth(AppData.outputChars[drawPos]);
                                    if (drawX > getWidth() - TextInputMIDlet.ArrowD.getWidth()) {
                                        AppData.scrollX -= tabWidth;
                                        scrollColumns++;
                                        drawX = AppData.scrollX;
                                        drawPos = scanPos;
                                        continue;
                                    }
                                    drawPos++;
                                }
                                // If that line needs a sideways scroll, the caret goes on its last
                                // character (drawPos stopped on the '\r', and one back is the last
                                // character) and the window is redrawn one row up. Otherwise
                                // recomputeCursorX finds the caret x and moves the row up.
                                if (AppData.scrollX != AppData.editLeft) {
                                    drawPos--;
                                    AppData.inputMode = drawPos;
                                    AppData.xStart = drawX;
                                    AppData.rowY -= editFont.getHeight();
                                    drawY = AppData.rowY;
                                    redrawUpward(graphics);
                                } else {
                                    recomputeCursorX();
                                }
                            }
                            currentLine--;
                            ScrollingTextCanvas.drawHorizontalScrollBar(graphics, 0, AppData.scrollOffset - TextInputMIDlet.ArrowR.getHeight(), ScrollingTextCanvas.maxColumns(), scrollColumns);
                            return;
                        }
                        graphics.setClip(AppData.editLeft, AppData.editTop, AppData.editRight - AppData.editLeft, AppData.editBottom - AppData.editTop);
                        // When the view is scrolled sideways and the caret would reach the left
                        // margin, the view shifts back one tabWidth step and the window is
                        // redrawn.
                        if (AppData.scrollX != AppData.editLeft) {
                            drawX = AppData.xStart - editFont.charWidth(AppData.outputChars[AppData.inputMode]);
                            if (drawX <= AppData.editLeft) {
                                drawPos = AppData.inputMode;
                                drawY = AppData.rowY;
                                AppData.scrollX += tabWidth;
                                scrollColumns--;
                                clearDisplayArea(graphics);
                                while (drawY >= AppData.editTop && AppData.outputChars[drawPos] != '\t') {
                                    while (AppData.outputChars[drawPos] != '\r' && AppData.outputChars[drawPos] != '\t') {
                                        drawPos--;
                                    }
                                    drawY -= editFont.getHeight();
                                    if (AppData.outputChars[drawPos] != '\t') {
                                        drawPos--;
                                    }
                                }
                                if (AppData.outputChars[drawPos] == '\t') {
                                    drawPos++;
                                } else {
                                    drawPos++;
                                    drawPos++;
                                }
                                drawY = AppData.editTop;
                                while (drawY <= lastVisibleRowY && AppData.outputChars[drawPos] != '\f') {
                                    drawX = AppData.scrollX;
                                    while (AppData.outputChars[drawPos] != '\r' && AppData.outputChars[drawPos] != '\f') {
                                        Session.chooseTextColor(graphics, drawPos);
                                        graphics.drawChar(AppData.outputChars[drawPos], drawX, drawY, 20);
                                        drawX += editFont.charWidth(AppData.outputChars[drawPos]);
                                        if (drawPos == AppData.inputMode) {
                                            AppData.xStart = drawX;
                                        }
                                        drawPos++;
                                    }
                                    if (AppData.outputChars[drawPos] != '\f') {
                                        drawPos++;
                                        drawY += editFont.getHeight();
                                    }
                                }
                                graphics.setClip(0, 0, AppData.level, AppData.tabIndex);
                                if (!AppData.paused) {
                                    ScrollingTextCanvas.drawHorizontalScrollBar(graphics, 0, AppData.scrollOffset - TextInputMIDlet.ArrowR.getHeight(), ScrollingTextCanvas.maxColumns(), scrollColumns);
                                }
                                return;
                            }
                        }
                        // Otherwise the caret x shrinks by the width of the character just passed,
                        // which now sits at inputMode + 1.
                        AppData.xStart -= editFont.charWidth(AppData.outputChars[AppData.inputMode + 1]);
                        graphics.setClip(0, 0, AppData.level, AppData.tabIndex);
                    }
                    return;
                }
                case -2: {
                    // -2 moves the menu highlight down while the menu is open, and the grid
                    // highlight one row down while cell + 5 stays below 30.
                    if (AppData.boldFlag) {
                        MenuRenderer.scrollDown(graphics);
                        return;
                    }
                    if (AppData.isNegative) {
                        cursorHidden = true;
                        if (functionIndex + 5 < 30) {
                            AppData.highlightIndex = functionIndex + 5;
                            moveFunctionSelection(graphics);
                        }
                        return;
                    }
                    graphics.setFont(editFont);
                    if (cursorOn) {
                        drawCursor(graphics);
                    }
                    int caret = AppData.inputMode;
                    savedX = AppData.xStart;
                    savedPos = caret;
                    // A caret on a '\r' is at the start of its line. Stepping into the line keeps
                    // the line-end search below from stopping at once, and afterNewline undoes the
                    // step if there is no next line.
                    if (AppData.outputChars[caret] == '\r') {
                        AppData.inputMode++;
                        afterNewline = true;
                    }
                    int lineEnd;
                    for (lineEnd = AppData.inputMode; AppData.outputChars[lineEnd] != '\f' && AppData.outputChars[lineEnd] != '\r'; lineEnd++) {}
                    // No '\r' before the end marker means the caret is on the last line, so it
                    // stays put.
                    if (AppData.outputChars[lineEnd] == '\f') {
                        if (afterNewline) {
                            AppData.inputMode--;
                        }
                        return;
                    }
                    afterNewline = false;
                    AppData.inputMode = lineEnd;
                    // The caret index moves to the first character of the next line and the row
                    // moves down, scrolling the view if it leaves the screen.
                    AppData.inputMode = lineEnd + 1;
                    redrawFrom = AppData.inputMode;
                    int nextLine = redrawFrom;
                    lineX = AppData.scrollX;
                    AppData.rowY += editFont.getHeight();
                    currentLine++;
                    if (AppData.rowY > lastVisibleRowY) {
                        clearDisplayArea(graphics);
                        scrollDownRedraw(graphics);
                        AppData.rowY -= editFont.getHeight();
                    }
                    AppData.inputMode = nextLine;
                    // Walks along the next line until its x reaches the old caret x, which keeps
                    // the caret in about the same screen column. With scrollX 5, an old x of 40
                    // and 6-pixel characters, the walk stops at x 41 after six characters; the
                    // decrement below leaves the index on the sixth character, which the caret
                    // follows.
                    while (AppData.outputChars[AppData.inputMode] != '\r' && lineX < AppData.xStart && AppData.outputChars[AppData.inputMode] != '\f') {
                        lineX += editFont.charWidth(AppData.outputChars[AppData.inputMode]);
                        AppData.inputMode++;
                    }
                    AppData.xStart = lineX;
                    if (lineX >= AppData.editLeft) {
                        AppData.xStart = lineX;
                        AppData.inputMode--;
                        return;
                    }
                    // A result left of the margin, as on a short line while the view is scrolled
                    // sideways, brings back the row, x and index saved on entry.
                    AppData.rowY -= editFont.getHeight();
                    AppData.xStart = savedX;
                    AppData.inputMode = savedPos;
                    return;
                }
                case -1: {
                    // -1 mirrors -2: the menu and grid come first, then the caret moves to the
                    // same x on the previous line.
                    if (AppData.boldFlag) {
                        MenuRenderer.scrollUp(graphics);
                        return;
                    }
                    if (AppData.isNegative) {
                        cursorHidden = true;
                        if (functionIndex - 5 >= 0) {
                            AppData.highlightIndex = functionIndex - 5;
                            moveFunctionSelection(graphics);
                        }
                        return;
                    }
                    graphics.setFont(editFont);
                    if (cursorOn) {
                        drawCursor(graphics);
                    }
                    savedX = AppData.xStart;
                    savedPos = AppData.inputMode;
                    int lineStart;
                    // Back to the '\r' or '\t' in front of the current line.
                    for (lineStart = AppData.inputMode; AppData.outputChars[lineStart] != '\t' && AppData.outputChars[lineStart] != '\r'; lineStart--) {}
                    AppData.inputMode = lineStart;
                    // Already on the first line: the caret goes to the text start, and any
                    // sideways scroll is undone with a redraw.
                    if (AppData.outputChars[AppData.inputMode] == '\t') {
                        AppData.xStart = AppData.editLeft;
                        if (AppData.scrollX != AppData.editLeft) {
                            AppData.scrollX = AppData.editLeft;
                            drawPos = AppData.inputMode;
                            drawY = AppData.rowY;
                            redrawUpward(graphics);
                        }
                        return;
                    }
                    int previousStart;
                    // From the last character of the previous line, walks back to that line's
                    // first character.
                    for (previousStart = --AppData.inputMode; AppData.outputChars[previousStart] != '\t' && AppData.outputChars[previousStart] != '\r'; previousStart--) {}
                    previousStart++;
                    redrawFrom = previousStart;
                    lineX = AppData.scrollX;
                    AppData.rowY -= editFont.getHeight();
                    currentLine--;
                    // Leaving the top row scrolls the view up one line; redrawFromTop also moves
                    // lineStartOffset and pageNumber back.
                    if (AppData.rowY < AppData.editTop) {
                        clearDisplayArea(graphics);
                        redrawFromTop(graphics);
                        AppData.rowY = AppData.editTop;
                    }
                    AppData.inputMode = previousStart;
                    while (lineX < AppData.xStart && AppData.outputChars[AppData.inputMode] != '\r') {
                        lineX += editFont.charWidth(AppData.outputChars[AppData.inputMode]);
                        AppData.inputMode++;
                    }
                    AppData.xStart = lineX;
                    if (lineX >= AppData.editLeft) {
                        AppData.xStart = lineX;
                        AppData.inputMode--;
                        return;
                    }
                    AppData.rowY += editFont.getHeight();
                    AppData.xStart = savedX;
                    AppData.inputMode = savedPos;
                    return;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Appends the shared second half of the help text to displayText: three worked example
     * programs, a quadratic equation, a root search by bisection and a 6 by 6 determinant by
     * Gaussian elimination, with captions from the label tables indexed by Session.selectedIndex,
     * then a closing '\f'. Lines are separated by '\r', and each descriptive line starts with
     * quoteChar. The caller must already have put the '\t'-led reference section into displayText.
     */
    private void buildHelpText() {
        displayText = displayText + AppData.example1Labels[Session.selectedIndex];
        displayText = displayText + AppData.exampleSeparator;
        displayText = displayText + AppData.solvingEquationLabels[Session.selectedIndex];
        // The quadratic example writes lines such as "x1:=1"; the run action treats a ':'
        // followed, after any spaces, by '=' specially.
        displayText = displayText + '\r' + quoteChar + " a*x^2+b*x+c=0" + '\r';
        displayText = displayText + "a=1; b=1; c=-2; nosol=<noroots>\r";
        displayText = displayText + quoteChar + AppData.algorithmLabels[Session.selectedIndex] + '\r';
        displayText = displayText + "delta=b*b-4*a*c\rif (delta<0){goto noroots}\rif (a!=0){x1=(-b+sqrt(delta))/(2*a);x2=(-b-sqrt(delta))/(2*a)}\relse {x1=-c/b;x2=-c/b}\r";
        displayText = displayText + quoteChar + AppData.resultLabels[Session.selectedIndex] + '\r';
        displayText = displayText + "x1:=1\rx2:=-2\rgoto exit\rnoroots:\rnosol:=\rexit:\r\r";
        displayText = displayText + AppData.example2Labels[Session.selectedIndex] + '\r' + quoteChar + AppData.bissectionUsedLabels[Session.selectedIndex];
        displayText = displayText + "\r" + quoteChar + AppData.findSolutionLabels[Session.selectedIndex] + " f(x)=0";
        displayText = displayText + "\r" + quoteChar + AppData.withinIntervalLabels[Session.selectedIndex] + " [x1..x2]";
        displayText = displayText + "\r\r" + quoteChar;
        displayText = displayText + AppData.givenFunctionLabels[Session.selectedIndex] + "\r";
        displayText = displayText + "f(x)=(x^2-1)/(x^2+2)";
        displayText = displayText + "\r\r" + quoteChar + AppData.intervalLabels[Session.selectedIndex] + " [x1..x2]" + "\r";
        // Bisection example: x1 and x2 bound the interval, eps is the tolerance on |f(x)| and eta
        // the tolerance on the interval width, and the labels et1 to et5 are goto targets.
        displayText = displayText + "x1=0;x2=50\r\r" + quoteChar + AppData.bissectionMethodLabels[Session.selectedIndex] + "\r" + "i=1;j=1;k=1" + "\r" + "eps=1e-8;eta=10*eps";
        displayText = displayText + "\rx=x2\ret1:\rg=f(x)";
        displayText = displayText + "\rif(abs(g)<eps){goto et2}\r";
        displayText = displayText + "if(i=1){i=2;g1=g;x=x1;goto et1}\r";
        displayText = displayText + "if(sign(g)=sign(g1)){if(j=1){goto et3};x2=x;goto et4}";
        displayText = displayText + "\rif(k=1){j=2;k=2;goto et5}\rx1=x\r";
        displayText = displayText + "et4:\rif(abs(x1-x2)<eta){goto et2}\ret5:";
        displayText = displayText + "\rx=(x1+x2)/2;goto et1\ret2:\r\r" + quoteChar;
        displayText = displayText + AppData.solutionIsLabels[Session.selectedIndex] + "\r";
        displayText = displayText + "x:=\r\rgoto exit\ret3:\r" + quoteChar + AppData.noSolutionLabels[Session.selectedIndex];
        displayText = displayText + "\rnosol=<no solution>\rnosol:=\rexit:\r\r";
        displayText = displayText + AppData.example3Labels[Session.selectedIndex] + '\r' + quoteChar;
        displayText = displayText + AppData.determinantLabels[Session.selectedIndex];
        displayText = displayText + "\r" + quoteChar + AppData.ofOrderLabels[Session.selectedIndex] + " n a[n,n]";
        displayText = displayText + "\r\r" + quoteChar + AppData.matrixInputLabels[Session.selectedIndex] + ":" + "\r"
                + "a[1,1]=1;a[1,2]=1;a[1,3]=1" + "\r" + "a[1,4]=1;a[1,5]=1;a[1,6]=1" + "\r";
        displayText = displayText + "a[2,1]=1;a[2,2]=2;a[2,3]=4\ra[2,4]=8;a[2,5]=16;a[2,6]=32\r";
        displayText = displayText + "a[3,1]=1;a[3,2]=3;a[3,3]=9\ra[3,4]=27;a[3,5]=81;a[3,6]=243\ra[4,1]=1;a[4,2]=4;a[4,3]=16\r";
        displayText = displayText + "a[4,4]=64;a[4,5]=256;a[4,6]=1024\ra[5,1]=1;a[5,2]=5;a[5,3]=25\r";
        displayText = displayText + "a[5,4]=125;a[5,5]=625;a[5,6]=3125\ra[6,1]=1;a[6,2]=6;a[6,3]=36\r";
        // The 6 by 6 matrix has a[i,j] equal to i to the power j - 1, so row 3 reads 1, 3, 9, 27,
        // 81, 243.
        displayText = displayText + "a[6,4]=216;a[6,5]=1296;a[6,6]=7776\r\r" + quoteChar + AppData.matrixOrderLabels[Session.selectedIndex] + ":" + "\r";
        displayText = displayText + "n=6\r\r" + quoteChar + AppData.gaussianLabels[Session.selectedIndex] + "\r";
        displayText = displayText + "deter1=1;signe=1\rk=1";
        displayText = displayText + "\rnormal:";
        displayText = displayText + "\rif(abs(a[k,k])=0){goto echange}\rdeter1=a[k,k]*deter1\r";
        displayText = displayText + "i=k+1\rrepeat\rr=a[i,k]/a[k,k]\rj=k+1\rrepeat\r";
        displayText = displayText + "a[i,j]=a[i,j]-r*a[k,j]\rj=j+1\runtil (j>n)\ri=i+1\r";
        displayText = displayText + "until (i>n)\rgoto back\rechange:\r";
        displayText = displayText + "m=k+1\ret4:\rl=m\rif(abs(a[l,k]=0{if(l<=n){m=m+1;goto et4}}";
        displayText = displayText + "\rif(m=n+1){goto detnul}\rj=k\rrepeat\rr=a[k,j];a[k,j]=a[m,j];a[m,j]=r";
        displayText = displayText + "\rj=j+1\runtil(j>=n)\rsigne=-1*signe\rgoto normal\rback:\r";
        displayText = displayText + "if(k<(n-1)){k=k+1;goto normal}\r";
        displayText = displayText + "deter=a[n,n]*deter1*signe\rend:\r\r" + quoteChar + AppData.resultLabels[Session.selectedIndex] + ":" + "\r"
                + "deter:=" + "\r" + "goto exit" + "\r";
        displayText = displayText + "detnul:\rdeter=<0>\rdeter:=\rexit:";
        // The closing '\f' ends the buffer once the text has been copied into AppData.outputChars.
        displayText = displayText + "\f";
    }

    /**
     * Makes this canvas current again and asks for a full refresh on the next paint; it also
     * clears AppData.paused, Session.isBusy and the help, init, load and save done flags.
     */
    public final void showAndRedraw() {
        Display.getDisplay(midlet).setCurrent(this);
        drawRequested = true;
        Session.isBusy = false;
        AppData.helpShown = false;
        AppData.isInitDone = false;
        AppData.isLoadDone = false;
        AppData.isSaveDone = false;
        AppData.paused = false;
        repaint();
    }

    /**
     * Makes this canvas current, asks for a full refresh on the next paint and clears
     * FileBrowserCanvas.fileMode.
     */
    public final void showHome() {
        Display.getDisplay(midlet).setCurrent(this);
        drawRequested = true;
        FileBrowserCanvas.fileMode = false;
        repaint();
    }

    /**
     * Rebuilds the whole screen around the current caret: clears the canvas, fills the band above
     * editTop (the title strip in prompt mode), draws the text window with redrawUpward starting
     * from the caret, then both scroll bars, the keypad and the soft-key label. Clearing boldFlag
     * here is what marks the menu as closed.
     */
    private void redrawAll(Graphics graphics) {
        AppData.boldFlag = false;
        graphics.setColor(16777215);
        graphics.fillRect(0, 0, getWidth(), getHeight());
        graphics.setColor(16711680);
        graphics.setColor(13884671);
        graphics.fillRect(0, 0, getWidth(), AppData.editTop);
        graphics.setFont(editFont);
        drawPos = AppData.inputMode;
        drawY = AppData.rowY;
        redrawUpward(graphics);
        ScrollingTextCanvas.drawVerticalScrollBar(graphics, AppData.editTop, AppData.scrollOffset - TextInputMIDlet.ArrowR.getHeight(), AppData.currentMode, pageNumber);
        ScrollingTextCanvas.drawHorizontalScrollBar(graphics, 0, AppData.scrollOffset - TextInputMIDlet.ArrowR.getHeight(), ScrollingTextCanvas.maxColumns(), scrollColumns);
        drawKeypad(graphics);
        GraphPlotter.drawClippedText(graphics, AppData.menuLabels[Session.selectedIndex], 0, editFont);
        graphics.setFont(editFont);
        cursorHidden = false;
    }

    /**
     * Snapshots the caret (index, x and row), the edit rectangle, the sideways scroll and four
     * grid fields, so the function grid and the file-name prompt can reuse those shared AppData
     * fields. There is one snapshot: a second call before restoreState overwrites the first.
     */
    private void saveState() {
        savedRowY = AppData.rowY;
        savedCursorX = AppData.xStart;
        savedLeft = AppData.editLeft;
        savedTop = AppData.editTop;
        savedRight = AppData.editRight;
        savedBottom = AppData.editBottom;
        savedCharPos = AppData.inputMode;
        savedScrollX = AppData.scrollX;
        savedGridOriginX = AppData.gridOriginX;
        savedGridOriginY = AppData.gridOriginY;
        // AppData.bracketDepth holds the grid's top y while the function grid is open.
        savedGridTop = AppData.bracketDepth;
        savedGridBottom = AppData.gridBottom;
    }

    /**
     * Puts back every field saveState recorded; package-visible so other classes can return the
     * editor to the saved layout.
     */
    final void restoreState() {
        AppData.rowY = savedRowY;
        AppData.xStart = savedCursorX;
        AppData.editLeft = savedLeft;
        AppData.editTop = savedTop;
        AppData.editRight = savedRight;
        AppData.editBottom = savedBottom;
        AppData.inputMode = savedCharPos;
        AppData.scrollX = savedScrollX;
        AppData.gridOriginX = savedGridOriginX;
        AppData.gridOriginY = savedGridOriginY;
        AppData.bracketDepth = savedGridTop;
        AppData.gridBottom = savedGridBottom;
    }

    /**
     * Toggles the caret, a vertical line one font height tall just left of xStart. It is drawn in
     * colour 255 when turning on and in the background colour (the prompt colour while paused)
     * when turning off. While a multi-tap character is pending or the cursor is hidden it does
     * nothing and leaves cursorOn unchanged.
     */
    private void drawCursor(Graphics graphics) {
        if (cursorState == 1) {
            return;
        }
        if (cursorHidden) {
            return;
        }
        // The clip starts one pixel left of editLeft, so a caret at the margin, drawn at xStart -
        // 1, is not cut off.
        graphics.setClip(AppData.editLeft - 1, AppData.editTop, AppData.editRight - AppData.editLeft + 1, AppData.editBottom - AppData.editTop);
        if (cursorOn) {
            if (AppData.paused) {
                graphics.setColor(15790080);
            } else {
                graphics.setColor(16777215);
            }
            graphics.drawLine(AppData.xStart - 1, AppData.rowY, AppData.xStart - 1, AppData.rowY + editFont.getHeight());
            cursorOn = !cursorOn;
        } else {
            graphics.setColor(255);
            graphics.drawLine(AppData.xStart - 1, AppData.rowY, AppData.xStart - 1, AppData.rowY + editFont.getHeight());
            cursorOn = !cursorOn;
        }
        graphics.setClip(0, 0, AppData.level, AppData.tabIndex);
    }

    /**
     * Inserts currentChar after the caret when AppData.enabled is off. It sets cursorState 0 and
     * commitChar true first, so each call that passes the guard adds a final character rather than
     * replacing a pending one. The text after the caret is copied into tokenChars behind the new
     * character and written back from caret + 1: with text "ab" and the caret after 'a', typing
     * 'x' gives "axb". A '\r' then goes to insertNewline, a character crossing the right edge
     * scrolls and redraws, and any other is drawn with the rest of its row.
     */
    private void insertCharacter(Graphics graphics) {
        // Proceeds when paused with Session.drawRequested set, when Session.drawRequested is
        // clear, or when the end marker sits below index 3999, which keeps the text within the
        // 4000-character buffers.
        if (AppData.paused && Session.drawRequested || !Session.drawRequested || Session.findEndMarker() < 3999) {
            cursorState = 0;
            commitChar = true;
            insertX = AppData.xStart;
            insertY = AppData.rowY;
            clearBuffer();
            scanPos = AppData.inputMode;
            scanPos++;
            insertIndex = scanPos;
            AppData.tokenChars[0] = currentChar;
            readPos = 1;
            while (AppData.outputChars[scanPos] != '\f') {
                AppData.tokenChars[readPos] = AppData.outputChars[scanPos];
                readPos++;
                scanPos++;
            }
            AppData.tokenChars[readPos] = AppData.outputChars[scanPos];
            drawX = insertX;
            writePos = insertIndex;
            AppData.tokenChars[0] = currentChar;
            readPos = 0;
            // For a '\r' the line count grows, the sideways scroll resets,
            // ScrollingTextCanvas.splitLine is called, the caret index moves past the break and
            // the '\r' is written ahead of the tail.
            if (AppData.tokenChars[0] == '\r') {
                lineTotal++;
                scrollColumns = 0;
                ScrollingTextCanvas.splitLine();
                ScrollingTextCanvas.drawHorizontalScrollBar(graphics, 0, AppData.scrollOffset - TextInputMIDlet.ArrowR.getHeight(), ScrollingTextCanvas.maxColumns(), scrollColumns);
                AppData.inputMode++;
                drawX = 0;
                readPos = 1;
                AppData.outputChars[writePos] = '\r';
                writePos++;
                insertStart = insertIndex;
            }
            while (AppData.tokenChars[readPos] != '\f') {
                if (AppData.tokenChars[readPos] == '\r') {
                    AppData.outputChars[writePos] = '\r';
                    drawX = 0;
                } else {
                    AppData.outputChars[writePos] = AppData.tokenChars[readPos];
                }
                if (readPos == 0) {
                    insertStart = writePos;
                }
                writePos++;
                readPos++;
            }
            AppData.outputChars[writePos] = '\f';
            drawY = insertY;
            drawX = insertX;
            readPos = insertStart;
            drawPos = readPos;
            copyPos = AppData.rowY;
            graphics.setFont(editFont);
            // insertStart is caret + 1 on both paths, so this tests the newly written character.
            if (AppData.outputChars[readPos] == '\r') {
                scanPos = readPos - 1;
                insertNewline(graphics);
            } else {
                nextX = AppData.xStart + editFont.charWidth(AppData.outputChars[readPos]);
                // Inserting a character other than a break resets calcEngine's caretLine and
                // bufferPos to 0.
                if (calcEngine.caretLine != 0) {
                    calcEngine.bufferPos = 0;
                    calcEngine.caretLine = calcEngine.bufferPos;
                }
                // Crossing the right edge: the view shifts one tabWidth step left (not in the
                // prompt) and the whole window is redrawn with the caret moved past the new
                // character.
                if (nextX > getWidth() - TextInputMIDlet.ArrowD.getWidth()) {
                    overflowPending = true;
                    if (!AppData.paused) {
                        AppData.scrollX -= tabWidth;
                        scrollColumns++;
                    }
                    clearDisplayArea(graphics);
                    redrawAfterWrap(graphics);
                    if (!AppData.paused) {
                        ScrollingTextCanvas.recordLineWrap();
                        ScrollingTextCanvas.drawHorizontalScrollBar(graphics, 0, AppData.scrollOffset - TextInputMIDlet.ArrowR.getHeight(), ScrollingTextCanvas.maxColumns(), scrollColumns);
                    }
                } else {
                    drawLineTail(graphics);
                    if (!AppData.paused) {
                        ScrollingTextCanvas.recordLineWrap();
                        ScrollingTextCanvas.drawHorizontalScrollBar(graphics, 0, AppData.scrollOffset - TextInputMIDlet.ArrowR.getHeight(), ScrollingTextCanvas.maxColumns(), scrollColumns);
                    }
                }
            }
            previousKeyValue = lastKeyValue;
        }
    }

    /**
     * Fills all 4000 slots of AppData.tokenChars with '0', so no '\f' or '\r' from an earlier copy
     * stays in the scratch array; tokenChars must hold at least 4000 characters.
     */
    private void clearBuffer() {
        readPos = 0;
        while (readPos < 4000) {
            AppData.tokenChars[readPos] = '0';
            readPos++;
        }
    }

    /**
     * Draws the result of inserting a '\r' at readPos and moves the caret to the start of the next
     * row. There are three cases: the new row falls below the screen and the view scrolls down one
     * line; the view was scrolled sideways and returns to the margin with a redraw; or the screen
     * from the old caret down is cleared and the text from the break onward is drawn again.
     */
    private void insertNewline(Graphics graphics) {
        currentLine++;
        savedNewlineX = AppData.xStart;
        AppData.xStart = AppData.editLeft;
        AppData.rowY += editFont.getHeight();
        commitChar = false;
        cursorState = 0;
        charIndex = 0;
        graphics.setClip(AppData.editLeft, AppData.editTop, AppData.editRight - AppData.editLeft, AppData.editBottom - AppData.editTop);
        // Scroll case: the caret stays on the last visible row, the new line is drawn there
        // starting from the character after the break, then each earlier line is found by walking
        // back and drawn one row higher until the top is passed.
        if (AppData.rowY > lastVisibleRowY) {
            AppData.scrollX = AppData.editLeft;
            AppData.xStart = AppData.editLeft;
            AppData.rowY -= editFont.getHeight();
            drawX = AppData.xStart;
            drawY = AppData.rowY;
            clearDisplayArea(graphics);
            drawPos = readPos;
            nextLineStart = readPos + 1;
            int start = nextLineStart;
            drawY = AppData.rowY;
            drawX = AppData.scrollX;
            drawPos = start;
            graphics.setClip(AppData.editLeft, AppData.editTop, AppData.editRight - AppData.editLeft, AppData.editBottom - AppData.editTop);
            readPos = drawPos;
            while (AppData.outputChars[readPos] != '\f' && AppData.outputChars[readPos] != '\r') {
                Session.chooseTextColor(graphics, readPos);
                graphics.drawChar(AppData.outputChars[readPos], drawX, drawY, 20);
                drawX += editFont.charWidth(AppData.outputChars[readPos]);
                readPos++;
            }
            drawY -= editFont.getHeight();
            // readPos + 1 - 2 is the character just before the new '\r', the end of the line
            // above.
            drawPos -= 2;
            while (drawY >= AppData.editTop) {
                drawX = AppData.scrollX;
                lineScan = drawPos;
                while (AppData.outputChars[lineScan] != '\t' && AppData.outputChars[lineScan] != '\r') {
                    lineScan--;
                }
                drawPos = lineScan - 1;
                lineScan++;
                readPos = lineScan;
                while (AppData.outputChars[readPos] != '\f' && AppData.outputChars[readPos] != '\r') {
                    Session.chooseTextColor(graphics, readPos);
                    graphics.drawChar(AppData.outputChars[readPos], drawX, drawY, 20);
                    drawX += editFont.charWidth(AppData.outputChars[readPos]);
                    readPos++;
                }
                drawY -= editFont.getHeight();
                lineScan = drawPos;
            }
            graphics.setClip(0, 0, AppData.level, AppData.tabIndex);
            if (AppData.currentMode == 0) {
                AppData.currentMode = 1;
            }
            // The scroll range becomes lineTotal minus visible rows plus 2, and advanceLine moves
            // the top line down one to match the larger pageNumber.
            AppData.currentMode = lineTotal - AppData.menuOffset + 2;
            pageNumber++;
            advanceLine();
            graphics.setClip(0, 0, AppData.level, AppData.tabIndex);
            ScrollingTextCanvas.drawVerticalScrollBar(graphics, AppData.editTop, AppData.scrollOffset - TextInputMIDlet.ArrowR.getHeight(), AppData.currentMode, pageNumber);
            return;
        }
        nextX = drawY;
        drawPos = readPos;
        drawPos--;
        // Sideways-scrolled case: the window is redrawn using the walk-back steps of redrawUpward,
        // but every row is drawn from editLeft.
        if (AppData.scrollX != AppData.editLeft) {
            AppData.scrollX = AppData.editLeft;
            clearDisplayArea(graphics);
            drawPos = readPos;
            drawY = AppData.rowY;
            while (drawY >= AppData.editTop && AppData.outputChars[drawPos] != '\t') {
                while (AppData.outputChars[drawPos] != '\r' && AppData.outputChars[drawPos] != '\t') {
                    drawPos--;
                }
                drawY -= editFont.getHeight();
                if (AppData.outputChars[drawPos] != '\t') {
                    drawPos--;
                }
            }
            if (AppData.outputChars[drawPos] == '\t') {
                drawPos++;
            } else {
                drawPos++;
                drawPos++;
            }
            drawY = AppData.editTop;
            while (drawY <= lastVisibleRowY && AppData.outputChars[drawPos] != '\f') {
                drawX = AppData.editLeft;
                while (AppData.outputChars[drawPos] != '\r' && AppData.outputChars[drawPos] != '\f') {
                    Session.chooseTextColor(graphics, drawPos);
                    graphics.drawChar(AppData.outputChars[drawPos], drawX, drawY, 20);
                    drawX += editFont.charWidth(AppData.outputChars[drawPos]);
                    drawPos++;
                }
                if (AppData.outputChars[drawPos] != '\f') {
                    drawPos++;
                    drawY += editFont.getHeight();
                }
            }
            graphics.setClip(0, 0, AppData.level, AppData.tabIndex);
            AppData.currentMode = lineTotal - AppData.menuOffset + 2;
            ScrollingTextCanvas.drawVerticalScrollBar(graphics, AppData.editTop, AppData.scrollOffset - TextInputMIDlet.ArrowR.getHeight(), AppData.currentMode, pageNumber);
            return;
        }
        // Plain case: clears from the old caret x to the right on the current row and every row
        // below, then redraws from the break, stopping once a row below the last visible one is
        // reached.
        AppData.scrollX = AppData.editLeft;
        if (AppData.paused) {
            graphics.setColor(15790080);
        } else {
            graphics.setColor(16777215);
        }
        graphics.fillRect(insertX, nextX, getWidth() - TextInputMIDlet.ArrowD.getWidth() - insertX, editFont.getHeight());
        drawX = AppData.editLeft;
        nextX += editFont.getHeight();
        while (nextX <= lastVisibleRowY) {
            graphics.fillRect(drawX, nextX, getWidth() - TextInputMIDlet.ArrowD.getWidth() - drawX, editFont.getHeight());
            nextX += editFont.getHeight();
        }
        drawX = savedNewlineX;
        while (AppData.outputChars[readPos] != '\f') {
            if (AppData.outputChars[readPos] == '\r') {
                drawX = AppData.editLeft;
                drawY += editFont.getHeight();
            } else {
                Session.chooseTextColor(graphics, readPos);
                graphics.drawChar(AppData.outputChars[readPos], drawX, drawY, 20);
                drawX += editFont.charWidth(AppData.outputChars[readPos]);
            }
            if (drawY > lastVisibleRowY) {
                graphics.setClip(0, 0, AppData.level, AppData.tabIndex);
                AppData.currentMode = lineTotal - AppData.menuOffset + 2;
                ScrollingTextCanvas.drawVerticalScrollBar(graphics, AppData.editTop, AppData.scrollOffset - TextInputMIDlet.ArrowR.getHeight(), AppData.currentMode, pageNumber);
                return;
            }
            readPos++;
        }
        graphics.setClip(0, 0, AppData.level, AppData.tabIndex);
        AppData.currentMode = lineTotal - AppData.menuOffset + 2;
        ScrollingTextCanvas.drawVerticalScrollBar(graphics, AppData.editTop, AppData.scrollOffset - TextInputMIDlet.ArrowR.getHeight(), AppData.currentMode, pageNumber);
    }

    /**
     * Clears the text area before a redraw. In the file-name prompt only the single input row is
     * filled with the prompt colour; otherwise the area from x 0 to the arrow column, between
     * editTop and editBottom, is filled white.
     */
    static void clearDisplayArea(Graphics graphics) {
        if (AppData.paused) {
            graphics.setColor(15790080);
            graphics.fillRect(AppData.editLeft, AppData.editTop, AppData.level, editFont.getHeight());
            return;
        }
        graphics.setColor(16777215);
        graphics.fillRect(0, AppData.editTop, AppData.level - TextInputMIDlet.ArrowD.getWidth(), AppData.editBottom - AppData.editTop);
    }

    /**
     * Sets the caret x for a caret that has just moved to the end of the previous line with no
     * sideways scroll: it sums widths from the caret character back to the line start, beginning
     * at editLeft, and moves the caret row up one line. A previous line "ab" with 6-pixel
     * characters and editLeft 6 gives x 18.
     */
    private void recomputeCursorX() {
        scanPos = AppData.inputMode;
        AppData.xStart = AppData.editLeft;
        while (AppData.outputChars[scanPos] != '\t' && AppData.outputChars[scanPos] != '\r') {
            AppData.xStart += editFont.charWidth(AppData.outputChars[scanPos]);
            scanPos--;
        }
        AppData.rowY -= editFont.getHeight();
    }

    /**
     * Redraws the visible window so that row drawY shows the line holding drawPos; callers set
     * drawPos (usually the caret index) and drawY (usually the caret row) first. It walks back one
     * line per row until it passes editTop or reaches the '\t' start, then draws lines downward
     * from editTop to lastVisibleRowY at scrollX, setting AppData.xStart to the x just right of
     * the caret character as it is drawn.
     */
    private void redrawUpward(Graphics graphics) {
        graphics.setClip(AppData.editLeft, AppData.editTop, AppData.editRight - AppData.editLeft, AppData.editBottom - AppData.editTop);
        clearDisplayArea(graphics);
        graphics.setFont(editFont);
        // Each step goes back to the '\r' or '\t' before the line, moves one row up, and steps
        // past a '\r' onto the previous line's last character; with the caret on the third row,
        // three steps reach the line shown on the top row.
        while (drawY >= AppData.editTop && AppData.outputChars[drawPos] != '\t') {
            while (AppData.outputChars[drawPos] != '\r' && AppData.outputChars[drawPos] != '\t') {
                drawPos--;
            }
            drawY -= editFont.getHeight();
            if (AppData.outputChars[drawPos] != '\t') {
                drawPos--;
            }
        }
        // If the '\t' was reached, the first line starts one after it; otherwise drawPos is one
        // before a '\r', so two steps land on the first character after that break.
        if (AppData.outputChars[drawPos] == '\t') {
            drawPos++;
        } else {
            drawPos++;
            drawPos++;
        }
        drawY = AppData.editTop;
        while (drawY <= lastVisibleRowY && AppData.outputChars[drawPos] != '\f') {
            drawX = AppData.scrollX;
            while (AppData.outputChars[drawPos] != '\r' && AppData.outputChars[drawPos] != '\f') {
                Session.chooseTextColor(graphics, drawPos);
                graphics.drawChar(AppData.outputChars[drawPos], drawX, drawY, 20);
                drawX += editFont.charWidth(AppData.outputChars[drawPos]);
                if (drawPos == AppData.inputMode) {
                    AppData.xStart = drawX;
                }
                drawPos++;
            }
            if (AppData.outputChars[drawPos] != '\f') {
                drawPos++;
                drawY += editFont.getHeight();
            }
        }
        graphics.setClip(0, 0, AppData.level, AppData.tabIndex);
    }

    /**
     * Draws lines from text index redrawFrom with the first on the top row; callers clear the area
     * first. When the text ends on screen it returns early. When the rows run out first it counts
     * as scrolling up one line: pageNumber drops, lineStartOffset moves to the previous line and
     * the vertical bar is redrawn.
     */
    private void redrawFromTop(Graphics graphics) {
        graphics.setClip(AppData.editLeft, AppData.editTop, AppData.editRight - AppData.editLeft, AppData.editBottom - AppData.editTop);
        drawY = AppData.editTop;
        drawX = AppData.scrollX;
        readPos = redrawFrom;
        while (AppData.outputChars[readPos] != '\f' && drawY <= lastVisibleRowY) {
            while (AppData.outputChars[readPos] != '\f' && AppData.outputChars[readPos] != '\r') {
                Session.chooseTextColor(graphics, readPos);
                graphics.drawChar(AppData.outputChars[readPos], drawX, drawY, 20);
                drawX += editFont.charWidth(AppData.outputChars[readPos]);
                readPos++;
            }
            if (AppData.outputChars[readPos] == '\f') {
                graphics.setClip(0, 0, AppData.level, AppData.tabIndex);
                return;
            }
            drawX = AppData.scrollX;
            readPos++;
            drawY += editFont.getHeight();
        }
        graphics.setClip(0, 0, AppData.level, AppData.tabIndex);
        pageNumber--;
        moveToPrevLine();
        ScrollingTextCanvas.drawVerticalScrollBar(graphics, AppData.editTop, AppData.scrollOffset - TextInputMIDlet.ArrowR.getHeight(), AppData.currentMode, pageNumber);
    }

    /**
     * Makes a pending multi-tap character final by inserting it with commitChar set, resets the
     * multi-tap state and cancels the delay timer; with nothing pending it does nothing.
     * delayTimer is created by keyPressed for positive key codes and must be non-null here.
     */
    private void commitPendingChar(Graphics graphics) {
        if (cursorState == 1) {
            graphics.setFont(editFont);
            commitChar = true;
            if (AppData.enabled) {
                insertKey(graphics);
            } else {
                insertCharacter(graphics);
            }
            cursorState = 0;
            charIndex = 0;
            delayTimer.cancel();
            commitChar = false;
        }
    }

    /**
     * Deletes the character the caret follows, at AppData.inputMode, making any pending letter
     * final first; at the '\t' start marker nothing happens. Deleting a '\r' joins two lines: the
     * line counts drop and the caret moves to the end of the previous line, scrolling up when the
     * view is scrolled down, or re-scrolling sideways when that line is wider than the area. For
     * any other character calcEngine.redrawEditor runs first, then the view re-scrolls if the
     * caret would leave the left margin, or deleteInLine shifts the tail in place.
     */
    private void deleteChar(Graphics graphics) {
        if (cursorState == 1) {
            commitPendingChar(graphics);
        }
        if (AppData.outputChars[AppData.inputMode] == '\t') {
            return;
        }
        graphics.setFont(editFont);
        if (cursorOn) {
            drawCursor(graphics);
        }
        clearBuffer();
        if (AppData.outputChars[AppData.inputMode] == '\r') {
            currentLine--;
            lineTotal--;
            // A view scrolled down moves up one line so the joined line stays on screen; otherwise
            // the decrement is undone below and the caret row moves up instead.
            if (--pageNumber >= 0) {
                moveToPrevLine();
                AppData.currentMode = lineTotal - AppData.menuOffset + 2;
                ScrollingTextCanvas.drawVerticalScrollBar(graphics, AppData.editTop, AppData.scrollOffset - TextInputMIDlet.ArrowR.getHeight(), AppData.currentMode, pageNumber);
                deleteAndRescroll(graphics);
                ScrollingTextCanvas.removeLine();
                ScrollingTextCanvas.drawHorizontalScrollBar(graphics, 0, AppData.scrollOffset - TextInputMIDlet.ArrowR.getHeight(), ScrollingTextCanvas.maxColumns(), scrollColumns);
                return;
            }
            AppData.rowY -= editFont.getHeight();
            pageNumber++;
            // Measures the previous line from its end back to its start, giving the caret x at the
            // join point.
            copyPos = AppData.inputMode - 1;
            AppData.xStart = AppData.scrollX;
            drawX = AppData.editLeft;
            while (AppData.outputChars[copyPos] != '\t' && AppData.outputChars[copyPos] != '\r') {
                AppData.xStart += editFont.charWidth(AppData.outputChars[copyPos]);
                drawX += editFont.charWidth(AppData.outputChars[copyPos]);
                copyPos--;
            }
            // A joined line that ends past editRight needs the sideways re-scroll of
            // deleteAndRescroll.
            if (drawX > AppData.editRight) {
                deleteAndRescroll(graphics);
                AppData.currentMode = lineTotal - AppData.menuOffset + 2;
                ScrollingTextCanvas.drawVerticalScrollBar(graphics, AppData.editTop, AppData.scrollOffset - TextInputMIDlet.ArrowR.getHeight(), AppData.currentMode, pageNumber);
                ScrollingTextCanvas.removeLine();
                ScrollingTextCanvas.drawHorizontalScrollBar(graphics, 0, AppData.scrollOffset - TextInputMIDlet.ArrowR.getHeight(), ScrollingTextCanvas.maxColumns(), scrollColumns);
                return;
            }
            deleteInLine(graphics);
            AppData.currentMode = lineTotal - AppData.menuOffset + 2;
            ScrollingTextCanvas.drawVerticalScrollBar(graphics, AppData.editTop, AppData.scrollOffset - TextInputMIDlet.ArrowR.getHeight(), AppData.currentMode, pageNumber);
            ScrollingTextCanvas.removeLine();
            ScrollingTextCanvas.drawHorizontalScrollBar(graphics, 0, AppData.scrollOffset - TextInputMIDlet.ArrowR.getHeight(), ScrollingTextCanvas.maxColumns(), scrollColumns);
            return;
        }
        calcEngine.redrawEditor(graphics, true);
        graphics.setClip(0, 0, AppData.level, AppData.tabIndex);
        if (!AppData.paused) {
            ScrollingTextCanvas.recordLineWrap();
            ScrollingTextCanvas.drawHorizontalScrollBar(graphics, 0, AppData.scrollOffset - TextInputMIDlet.ArrowR.getHeight(), ScrollingTextCanvas.maxColumns(), scrollColumns);
        }
        // After deletion the caret x drops by the deleted character's width. If that passes the
        // left margin, the tail is shifted left here and the view moves one tabWidth step right
        // before redrawing.
        drawX = AppData.xStart - editFont.charWidth(AppData.outputChars[AppData.inputMode]);
        if (drawX < AppData.editLeft) {
            AppData.inputMode--;
            insertIndex = AppData.inputMode + 1;
            insertX = AppData.xStart;
            insertY = AppData.rowY;
            copyPos = insertIndex + 1;
            readPos = 0;
            drawX = insertX;
            graphics.setClip(AppData.editLeft, AppData.editTop, AppData.editRight - AppData.editLeft, AppData.editBottom - AppData.editTop);
            while (AppData.outputChars[copyPos] != '\f') {
                AppData.tokenChars[readPos] = AppData.outputChars[copyPos];
                readPos++;
                copyPos++;
            }
            AppData.tokenChars[readPos] = AppData.outputChars[copyPos];
            drawX = insertX;
            // The tail from two past the new caret is written back from one past it, overwriting
            // the deleted character: in "abc" with 'b' deleted, 'c' and the end marker move up one
            // place.
            writePos = insertIndex - 1;
            readPos = 0;
            while (AppData.tokenChars[readPos] != '\f') {
                writePos++;
                AppData.outputChars[writePos] = AppData.tokenChars[readPos];
                readPos++;
            }
            writePos++;
            AppData.outputChars[writePos] = '\f';
            drawPos = AppData.inputMode;
            drawY = AppData.rowY;
            AppData.scrollX += tabWidth;
            scrollColumns--;
            clearDisplayArea(graphics);
            while (drawY >= AppData.editTop && AppData.outputChars[drawPos] != '\t') {
                while (AppData.outputChars[drawPos] != '\r' && AppData.outputChars[drawPos] != '\t') {
                    drawPos--;
                }
                drawY -= editFont.getHeight();
                if (AppData.outputChars[drawPos] != '\t') {
                    drawPos--;
                }
            }
            if (AppData.outputChars[drawPos] == '\t') {
                drawPos++;
            } else {
                drawPos++;
                drawPos++;
            }
            drawY = AppData.editTop;
            while (drawY <= lastVisibleRowY && AppData.outputChars[drawPos] != '\f') {
                drawX = AppData.scrollX;
                while (AppData.outputChars[drawPos] != '\r' && AppData.outputChars[drawPos] != '\f') {
                    Session.chooseTextColor(graphics, drawPos);
                    graphics.drawChar(AppData.outputChars[drawPos], drawX, drawY, 20);
                    drawX += editFont.charWidth(AppData.outputChars[drawPos]);
                    if (drawPos == AppData.inputMode) {
                        AppData.xStart = drawX;
                    }
                    drawPos++;
                }
                if (AppData.outputChars[drawPos] != '\f') {
                    drawPos++;
                    drawY += editFont.getHeight();
                }
            }
            graphics.setClip(0, 0, AppData.level, AppData.tabIndex);
            return;
        }
        deleteInLine(graphics);
    }

    /**
     * Removes the character at the caret and redraws in place without scrolling. The caret x moves
     * back by that character's width (a '\r' takes no width). The old text from the caret to the
     * end or to the screen bottom is painted over cell by cell in the background colour, the tail
     * is shifted left by one through tokenChars, and the shifted text is drawn over the cleared
     * cells. For example, "abc" with the caret after 'b' becomes "ac" with the caret after 'a'.
     */
    private void deleteInLine(Graphics graphics) {
        if (AppData.outputChars[AppData.inputMode] != '\r') {
            AppData.xStart -= editFont.charWidth(AppData.outputChars[AppData.inputMode]);
        }
        AppData.inputMode--;
        insertIndex = AppData.inputMode + 1;
        insertX = AppData.xStart;
        insertY = AppData.rowY;
        graphics.setClip(AppData.editLeft, AppData.editTop, AppData.editRight - AppData.editLeft, AppData.editBottom - AppData.editTop);
        drawY = insertY;
        drawX = insertX;
        readPos = insertIndex;
        // Erase the old text from the deleted position on
        while (AppData.outputChars[readPos] != '\f' && drawY <= lastVisibleRowY) {
            while (AppData.outputChars[readPos] != '\f' && AppData.outputChars[readPos] != '\r') {
                if (AppData.paused) {
                    graphics.setColor(15790080);
                } else {
                    graphics.setColor(16777215);
                }
                graphics.fillRect(drawX, drawY, editFont.charWidth(AppData.outputChars[readPos]), editFont.getHeight());
                drawX += editFont.charWidth(AppData.outputChars[readPos]);
                readPos++;
            }
            if (AppData.outputChars[readPos] == '\f') {
                break;
            }
            drawX = AppData.scrollX;
            readPos++;
            drawY += editFont.getHeight();
        }
        graphics.setClip(0, 0, AppData.level, AppData.tabIndex);
        // Shift: the characters from insertIndex + 1 through the end marker go into tokenChars and
        // come back starting at insertIndex.
        copyPos = insertIndex + 1;
        readPos = 0;
        drawX = insertX;
        while (AppData.outputChars[copyPos] != '\f') {
            AppData.tokenChars[readPos] = AppData.outputChars[copyPos];
            readPos++;
            copyPos++;
        }
        AppData.tokenChars[readPos] = AppData.outputChars[copyPos];
        drawX = insertX;
        writePos = insertIndex - 1;
        readPos = 0;
        while (AppData.tokenChars[readPos] != '\f') {
            writePos++;
            AppData.outputChars[writePos] = AppData.tokenChars[readPos];
            readPos++;
        }
        writePos++;
        AppData.outputChars[writePos] = '\f';
        // Draws from the first shifted character at the old caret x, over the same rows that were
        // cleared.
        int start = insertIndex;
        drawY = insertY;
        drawX = insertX;
        readPos = start;
        graphics.setClip(AppData.editLeft, AppData.editTop, AppData.editRight - AppData.editLeft, AppData.editBottom - AppData.editTop);
        while (AppData.outputChars[readPos] != '\f' && drawY <= lastVisibleRowY) {
            while (AppData.outputChars[readPos] != '\f' && AppData.outputChars[readPos] != '\r') {
                Session.chooseTextColor(graphics, readPos);
                graphics.drawChar(AppData.outputChars[readPos], drawX, drawY, 20);
                drawX += editFont.charWidth(AppData.outputChars[readPos]);
                readPos++;
            }
            if (AppData.outputChars[readPos] == '\f') {
                break;
            }
            drawX = AppData.scrollX;
            readPos++;
            drawY += editFont.getHeight();
        }
        graphics.setClip(0, 0, AppData.level, AppData.tabIndex);
    }

    /**
     * Deletes the character at the caret, then recomputes the sideways scroll from scratch for the
     * caret's line: scrollX starts at editLeft and, each time the text from the line start to the
     * caret passes editRight, moves one tabWidth step left and the scan starts over. The window is
     * then cleared and drawn from the top visible line, picking up the caret x on the way; a caret
     * right after a '\r' gets x editLeft.
     */
    private void deleteAndRescroll(Graphics graphics) {
        AppData.xStart = AppData.scrollX;
        AppData.inputMode--;
        insertIndex = AppData.inputMode + 1;
        insertX = AppData.xStart;
        insertY = AppData.rowY;
        copyPos = insertIndex + 1;
        readPos = 0;
        drawX = insertX;
        graphics.setClip(AppData.editLeft, AppData.editTop, AppData.editRight - AppData.editLeft, AppData.editBottom - AppData.editTop);
        while (AppData.outputChars[copyPos] != '\f') {
            AppData.tokenChars[readPos] = AppData.outputChars[copyPos];
            readPos++;
            copyPos++;
        }
        AppData.tokenChars[readPos] = AppData.outputChars[copyPos];
        drawX = insertX;
        writePos = insertIndex - 1;
        readPos = 0;
        while (AppData.tokenChars[readPos] != '\f') {
            writePos++;
            AppData.outputChars[writePos] = AppData.tokenChars[readPos];
            readPos++;
        }
        writePos++;
        AppData.outputChars[writePos] = '\f';
        drawPos = AppData.inputMode;
        while (AppData.outputChars[drawPos] != '\t' && AppData.outputChars[drawPos] != '\r') {
            drawPos--;
        }
        drawPos++;
        scanPos = drawPos;
        AppData.scrollX = AppData.editLeft;
        drawX = AppData.scrollX;
        scrollColumns = 0;
        while (AppData.outputChars[drawPos] != '\r' && AppData.outputChars[drawPos] != '\f') {
            drawX += editFont.charWidth(AppData.outputChars[drawPos]);
            if (drawX > AppData.editRight) {
                AppData.scrollX -= tabWidth;
                scrollColumns++;
                drawX = AppData.scrollX;
                drawPos = scanPos;
                continue;
            }
            // The scan stops at the caret, so only the part of the line before the caret decides
            // the scroll.
            if (drawPos == AppData.inputMode) {
                break;
            }
            drawPos++;
        }
        clearDisplayArea(graphics);
        drawPos = lineStartOffset;
        drawY = AppData.editTop;
        while (drawY <= lastVisibleRowY && AppData.outputChars[drawPos] != '\f') {
            drawX = AppData.scrollX;
            while (AppData.outputChars[drawPos] != '\r' && AppData.outputChars[drawPos] != '\f') {
                Session.chooseTextColor(graphics, drawPos);
                graphics.drawChar(AppData.outputChars[drawPos], drawX, drawY, 20);
                drawX += editFont.charWidth(AppData.outputChars[drawPos]);
                if (drawPos == AppData.inputMode) {
                    AppData.xStart = drawX;
                }
                drawPos++;
            }
            if (AppData.outputChars[drawPos] != '\f') {
                drawPos++;
                drawY += editFont.getHeight();
            }
        }
        if (AppData.outputChars[AppData.inputMode] == '\r') {
            AppData.xStart = AppData.editLeft;
        }
        graphics.setClip(0, 0, AppData.level, AppData.tabIndex);
    }

    /**
     * Moves the caret past the character just inserted and redraws the window from lineStartOffset
     * at the current scrollX, picking up the caret x as its character is drawn; a caret on a '\r'
     * is placed at editLeft.
     */
    private void redrawAfterWrap(Graphics graphics) {
        graphics.setClip(AppData.editLeft, AppData.editTop, AppData.editRight - AppData.editLeft, AppData.editBottom - AppData.editTop);
        AppData.inputMode++;
        drawPos = lineStartOffset;
        drawY = AppData.editTop;
        while (drawY <= lastVisibleRowY && AppData.outputChars[drawPos] != '\f') {
            drawX = AppData.scrollX;
            while (AppData.outputChars[drawPos] != '\r' && AppData.outputChars[drawPos] != '\f') {
                Session.chooseTextColor(graphics, drawPos);
                graphics.drawChar(AppData.outputChars[drawPos], drawX, drawY, 20);
                drawX += editFont.charWidth(AppData.outputChars[drawPos]);
                if (drawPos == AppData.inputMode) {
                    AppData.xStart = drawX;
                }
                drawPos++;
            }
            if (AppData.outputChars[drawPos] != '\f') {
                drawPos++;
                drawY += editFont.getHeight();
            }
        }
        if (AppData.outputChars[AppData.inputMode] == '\r') {
            AppData.xStart = AppData.editLeft;
        }
        graphics.setClip(0, 0, AppData.level, AppData.tabIndex);
    }

    /**
     * Redraws the caret row from the caret rightward after an insertion that needed no scroll. The
     * row is cleared to the right edge. A final character is then drawn normally and the caret
     * steps past it; a pending character is drawn inverted, as a dark box with a
     * background-coloured glyph, and the caret stays in place; an overflowPending flag is just
     * cleared. The rest of the row follows from drawX, which the caller set to the insert x.
     */
    private void drawLineTail(Graphics graphics) {
        graphics.setClip(AppData.editLeft, AppData.editTop, AppData.editRight - AppData.editLeft, AppData.editBottom - AppData.editTop);
        if (AppData.paused) {
            graphics.setColor(15790080);
        } else {
            graphics.setColor(16777215);
        }
        graphics.fillRect(AppData.xStart, AppData.rowY, getWidth() - TextInputMIDlet.ArrowD.getWidth() - AppData.xStart, editFont.getHeight());
        graphics.setClip(AppData.editLeft, AppData.editTop, AppData.editRight - AppData.editLeft, AppData.editBottom - AppData.editTop);
        if (commitChar) {
            Session.chooseTextColor(graphics, readPos);
            graphics.drawChar(AppData.outputChars[readPos], AppData.xStart, AppData.rowY, 20);
            commitChar = false;
            cursorState = 0;
            charIndex = 0;
            AppData.inputMode++;
            AppData.xStart += editFont.charWidth(AppData.outputChars[readPos]);
        } else if (overflowPending) {
            graphics.setClip(0, 0, AppData.level, AppData.tabIndex);
            overflowPending = false;
        } else {
            // Show the pending multi-tap character inverted
            graphics.setGrayScale(0);
            graphics.fillRect(AppData.xStart, AppData.rowY, editFont.charWidth(AppData.outputChars[readPos]), editFont.getHeight());
            if (AppData.paused) {
                graphics.setColor(15790080);
            } else {
                graphics.setColor(16777215);
            }
            graphics.drawChar(AppData.outputChars[readPos], AppData.xStart, AppData.rowY, 20);
            graphics.setColor(0);
        }
        // Each step first adds the width of the previous character, so the first glyph after the
        // new one lands just right of it.
        while (true) {
            drawX += editFont.charWidth(AppData.outputChars[readPos]);
            readPos++;
            if (AppData.outputChars[readPos] == '\r' || AppData.outputChars[readPos] == '\f') {
                break;
            }
            Session.chooseTextColor(graphics, readPos);
            graphics.drawChar(AppData.outputChars[readPos], drawX, AppData.rowY, 20);
        }
        graphics.setClip(0, 0, AppData.level, AppData.tabIndex);
    }

    /**
     * Lets other classes in the package schedule a repaint of this canvas.
     */
    final void requestRepaint() {
        repaint();
    }

    /**
     * Scrolls the view down one line once the caret row has moved below the last visible row. The
     * line starting at redrawFrom is drawn on the bottom row, then the lines above it are found by
     * walking back through the text and drawn upward until the top is passed. pageNumber rises and
     * lineStartOffset advances one line to match. Callers clear the area first and set redrawFrom
     * to the new line's first character.
     */
    private void scrollDownRedraw(Graphics graphics) {
        drawPos = redrawFrom;
        drawY = AppData.rowY - editFont.getHeight();
        drawX = AppData.scrollX;
        graphics.setClip(AppData.editLeft, AppData.editTop, AppData.editRight - AppData.editLeft, AppData.editBottom - AppData.editTop);
        readPos = drawPos;
        while (AppData.outputChars[readPos] != '\f' && AppData.outputChars[readPos] != '\r') {
            Session.chooseTextColor(graphics, readPos);
            graphics.drawChar(AppData.outputChars[readPos], drawX, lastVisibleRowY, 20);
            drawX += editFont.charWidth(AppData.outputChars[readPos]);
            readPos++;
        }
        drawY -= editFont.getHeight();
        // drawPos - 2 reaches back past the '\r' in front of the new line to the end of the line
        // above.
        drawPos -= 2;
        while (drawY >= AppData.editTop) {
            drawX = AppData.scrollX;
            lineScan = drawPos;
            while (AppData.outputChars[lineScan] != '\t' && AppData.outputChars[lineScan] != '\r') {
                lineScan--;
            }
            drawPos = lineScan - 1;
            lineScan++;
            readPos = lineScan;
            while (AppData.outputChars[readPos] != '\f' && AppData.outputChars[readPos] != '\r') {
                Session.chooseTextColor(graphics, readPos);
                graphics.drawChar(AppData.outputChars[readPos], drawX, drawY, 20);
                drawX += editFont.charWidth(AppData.outputChars[readPos]);
                readPos++;
            }
            drawY -= editFont.getHeight();
            lineScan = drawPos;
        }
        graphics.setClip(0, 0, AppData.level, AppData.tabIndex);
        pageNumber++;
        advanceLine();
        ScrollingTextCanvas.drawVerticalScrollBar(graphics, AppData.editTop, AppData.scrollOffset - TextInputMIDlet.ArrowR.getHeight(), AppData.currentMode, pageNumber);
    }

    /**
     * Asks the next plain paint to make the pending multi-tap character final; synchronized like
     * the key handlers.
     */
    final synchronized void flagRepaint() {
        commitChar = true;
        repaint();
    }

    /**
     * Moves the grid highlight from functionIndex to AppData.highlightIndex: the new cell is
     * filled in the highlight colour with a white label, the old one is filled white with a black
     * label, and functionIndex takes the new value. Labels drop everything from the last '(' on,
     * so "sin(x)" shows "sin", while a '(' at index 0 is kept. AppData.charIndex and
     * AppData.bracketDepth give the grid's origin.
     */
    private void moveFunctionSelection(Graphics graphics) {
        if (AppData.highlightIndex != functionIndex) {
            graphics.setFont(AppData.smallFont);
            graphics.setColor(16711935);
            graphics.fillRect(AppData.charIndex + AppData.highlightIndex % 5 * cellWidth + 1, AppData.bracketDepth + AppData.highlightIndex / 5 * cellHeight + 1, cellWidth - 1, cellHeight - 1);
            graphics.setColor(255, 255, 255);
            graphics.fillRect(AppData.charIndex + functionIndex % 5 * cellWidth + 1, AppData.bracketDepth + functionIndex / 5 * cellHeight + 1, cellWidth - 1, cellHeight - 1);
            graphics.setColor(255, 255, 255);
            String s = new String(AppData.functionKeys[AppData.highlightIndex]);
            if (s.lastIndexOf('(') > 0) {
                s = s.substring(0, s.lastIndexOf('('));
            }
            graphics.drawString(s, AppData.charIndex + AppData.highlightIndex % 5 * cellWidth + cellWidth / 2 + 1, AppData.bracketDepth + AppData.highlightIndex / 5 * cellHeight + 1 + 2, 17);
            graphics.setColor(0, 0, 0);
            String previous = new String(AppData.functionKeys[functionIndex]);
            if (previous.lastIndexOf('(') > 0) {
                previous = previous.substring(0, previous.lastIndexOf('('));
            }
            graphics.drawString(previous, AppData.charIndex + functionIndex % 5 * cellWidth + cellWidth / 2 + 1, AppData.bracketDepth + functionIndex / 5 * cellHeight + 1 + 2, 17);
            functionIndex = AppData.highlightIndex;
        }
    }

    /**
     * Moves lineStartOffset to the first character after the next '\r'. It returns false and
     * leaves the offset unchanged when the top line is the last one.
     */
    private boolean advanceLine() {
        scanPos = lineStartOffset;
        while (AppData.outputChars[scanPos] != '\f' && AppData.outputChars[scanPos] != '\r') {
            scanPos++;
        }
        if (AppData.outputChars[scanPos] == '\f') {
            return false;
        }
        scanPos++;
        lineStartOffset = scanPos;
        return true;
    }

    /**
     * One step of arrow scrolling downward. It is refused when the scroll range is empty, when
     * pageNumber is already currentMode - 1, or when the top line is the last. Otherwise the top
     * line advances, pageNumber rises, and the caret row moves up one line so the caret stays on
     * its text.
     */
    private boolean scrollDownOneRow(Graphics graphics) {
        scanPos = lineStartOffset;
        if (AppData.currentMode == 0) {
            return false;
        }
        if (pageNumber == AppData.currentMode - 1) {
            return false;
        }
        while (AppData.outputChars[scanPos] != '\f' && AppData.outputChars[scanPos] != '\r') {
            scanPos++;
        }
        if (AppData.outputChars[scanPos] == '\f') {
            return false;
        }
        scanPos++;
        lineStartOffset = scanPos;
        pageNumber++;
        if (cursorOn) {
            drawCursor(graphics);
        }
        AppData.rowY -= editFont.getHeight();
        return true;
    }

    /**
     * Moves lineStartOffset to the start of the line before the top line, returning false at the
     * first line. The character before the top line is its '\r' (or the '\t'), so the do-while
     * first steps past it before searching for the previous break.
     */
    private boolean moveToPrevLine() {
        scanPos = lineStartOffset;
        scanPos--;
        if (AppData.outputChars[scanPos] == '\t') {
            return false;
        }
        do {
            scanPos--;
        } while (AppData.outputChars[scanPos] != '\t' && AppData.outputChars[scanPos] != '\r');
        scanPos++;
        lineStartOffset = scanPos;
        return true;
    }

    /**
     * One step of arrow scrolling upward: moves the top line back as moveToPrevLine does, lowers
     * pageNumber, and moves the caret row down one line so the caret stays on its text.
     */
    private boolean scrollUpOneRow(Graphics graphics) {
        scanPos = lineStartOffset;
        scanPos--;
        if (AppData.outputChars[scanPos] == '\t') {
            return false;
        }
        do {
            scanPos--;
        } while (AppData.outputChars[scanPos] != '\t' && AppData.outputChars[scanPos] != '\r');
        scanPos++;
        lineStartOffset = scanPos;
        pageNumber--;
        if (cursorOn) {
            drawCursor(graphics);
        }
        AppData.rowY += editFont.getHeight();
        return true;
    }

    /**
     * Scrolls the view one tabWidth step toward the line start. A step that would put scrollX past
     * editLeft is clamped to editLeft and refused. The caret x moves with the text, so the caret
     * stays on the same character.
     */
    private boolean shiftViewLeft(Graphics graphics) {
        if ((AppData.scrollX += tabWidth) > AppData.editLeft) {
            AppData.scrollX = AppData.editLeft;
            return false;
        }
        scrollColumns--;
        if (cursorOn) {
            drawCursor(graphics);
        }
        AppData.xStart += tabWidth;
        return true;
    }

    /**
     * Scrolls one step toward the line end, limited to ScrollingTextCanvas.maxColumns() steps.
     * With editLeft 6, tabWidth 12 and 3 columns, scrollX may go down to 6 - 36 = -30; a step that
     * would go lower is undone and refused.
     */
    private boolean shiftViewRight(Graphics graphics) {
        if ((AppData.scrollX -= tabWidth) < AppData.editLeft - ScrollingTextCanvas.maxColumns() * tabWidth) {
            AppData.scrollX += tabWidth;
            return false;
        }
        scrollColumns++;
        if (cursorOn) {
            drawCursor(graphics);
        }
        AppData.xStart -= tabWidth;
        return true;
    }

    /**
     * Runs the menu item in AppData.checksum after the menu closes, with the caret row restored
     * from menuCaretY: 0 runs the program, 1 opens the function grid, 2 starts a new empty text, 3
     * loads a sample program, 4 opens the file browser, 5 opens the file-name prompt, 6 shows help
     * and 7 leaves the editor. Other values do nothing.
     */
    private void runMenuAction(Graphics graphics) {
        AppData.boldFlag = false;
        AppData.rowY = menuCaretY;
        switch (AppData.checksum) {
            case 0: {
                AppData.isGraphing = false;
                AppData.isInitDone = false;
                AppData.isLoadDone = false;
                AppData.isSaveDone = false;
                savedCharPos = AppData.inputMode;
                (Session.historyA = new char[4000])[0] = '\t';
                Session.historyA[1] = '\f';
                (Session.historyC = new char[4000])[0] = '\t';
                Session.historyC[1] = '\f';
                (Session.inputTable = new char[4000])[0] = '\t';
                Session.inputTable[1] = '\f';
                (Session.arrayTable = new char[4000])[0] = '\t';
                Session.arrayTable[1] = '\f';
                Session.keyCode = 0;
                Session.cursorPositions = new int[20];
                if (cursorOn) {
                    drawCursor(graphics);
                }
                Session.calculating = true;
                Session.autoScroll = false;
                // Scans the text in segments that end at ':'. A segment containing
                // AppData.multiplyChar, divideChar or powerChar sets isGraphing and calls
                // AppData.runStartup, unless menuFileName equals sampleValueA and functionLabel
                // equals radianLabel.
                int i = 1;
                while (AppData.outputChars[i] != '\f') {
                    for (; AppData.outputChars[i] != ':' && AppData.outputChars[i] != '\f'; i++) {
                        char c;
                        if ((c = AppData.outputChars[i]) == AppData.multiplyChar || c == AppData.divideChar || c == AppData.powerChar) {
                            AppData.isGraphing = true;
                            AppData.runStartup();
                            if (AppData.menuFileName.equals(AppData.sampleValueA) && AppData.functionLabel.equals(AppData.radianLabel)) {
                                AppData.isGraphing = false;
                            }
                        }
                    }
                    // A ':' followed, after any spaces, by '=' makes calcEngine rewrite that line.
                    // The caret's line and column are recorded first; when the caret is on that
                    // line past the ':', the ':' column is used instead, and a caret after the
                    // rewritten spot is placed again at the recorded line and column.
                    if (AppData.outputChars[i] == ':') {
                        i++;
                        for (; AppData.outputChars[i] == spaceChar; i++) {}
                        if (AppData.outputChars[i] == '=') {
                            Session.ruleIndex = Session.countLinesBefore(AppData.inputMode);
                            Session.lastIndex = Session.countLinesBefore(i);
                            if (Session.ruleIndex == Session.lastIndex) {
                                if (AppData.inputMode > i) {
                                    Session.lineCount = Session.columnOf(i);
                                } else {
                                    Session.lineCount = Session.columnOf(AppData.inputMode);
                                }
                            } else {
                                Session.lineCount = Session.columnOf(AppData.inputMode);
                            }
                            calcEngine.replaceLine(i);
                            if (AppData.inputMode > i) {
                                AppData.inputMode = Session.lineStartOf(Session.ruleIndex) + Session.lineCount;
                            }
                        }
                    }
                }
                // The program then starts at row 1, trimmed at a delimiter when calcEngine finds
                // one, and ProgramCanvas receives the caret line and column.
                Session.startRow = 1;
                Session.ruleIndex = Session.countLinesBefore(AppData.inputMode);
                Session.lineCount = Session.columnOf(AppData.inputMode);
                if (calcEngine.findDelimiter(Session.startRow)) {
                    calcEngine.trimToDelimiter(Session.startRow);
                }
                Session.endRow = Session.startRow;
                Session.lastIndex = Session.startRow;
                new ProgramCanvas(this, calcEngine, midlet, Session.ruleIndex, Session.lineCount, Session.lastIndex);
                return;
            }
            case 1: {
                // Function grid: the editor layout is saved, then the shared caret and edit fields
                // are reused for a 5 by 6 grid of the 30 AppData.functionKeys filling the screen
                // above the Menu bar. isNegative marks the grid as open, and cell 0 starts
                // highlighted.
                AppData.isNegative = true;
                saveState();
                graphics.setColor(16777215);
                graphics.fillRect(0, 0, AppData.level, AppData.tabIndex);
                AppData.editLeft = 1;
                AppData.xStart = 1;
                AppData.editTop = 0;
                AppData.rowY = 0;
                AppData.gridOriginX = 0;
                AppData.gridOriginY = 0;
                graphics.setFont(AppData.smallFont);
                AppData.bracketDepth = 0;
                AppData.gridBottom = AppData.tabIndex - TextInputMIDlet.Menu.getHeight();
                graphics.setColor(16777215);
                graphics.fillRect(0, AppData.tabIndex - TextInputMIDlet.Menu.getHeight(), AppData.level, editFont.getHeight());
                GraphPlotter.drawClippedText(graphics, AppData.backLabels[Session.selectedIndex], AppData.level - TextInputMIDlet.Menu.getWidth(), editFont);
                graphics.setClip(0, 0, AppData.level, AppData.tabIndex);
                cellWidth = 0;
                cellHeight = 0;
                cellColumns = 0;
                cellRows = 0;
                functionIndex = 0;
                AppData.highlightIndex = 0;
                graphics.setFont(AppData.smallFont);
                // Cells end up as the clip width divided by 5 wide and the grid height divided by
                // 6 high, so a 240 by 300 grid gives 48 by 50 pixel cells.
                cellWidth = graphics.getFont().stringWidth("TEMP") + 5;
                cellRows = AppData.gridBottom - AppData.bracketDepth;
                cellHeight = cellRows / 6;
                cellColumns = graphics.getClipWidth();
                cellWidth = cellColumns / 5;
                AppData.charIndex = 0;
                AppData.highlightIndex = functionIndex;
                graphics.setFont(AppData.smallFont);
                graphics.setColor(13884671);
                // Six vertical and seven horizontal lines frame the 5 by 6 cells.
                for (int j = 0; j <= 5; j++) {
                    graphics.drawLine(AppData.charIndex + j * cellWidth, AppData.bracketDepth, AppData.charIndex + j * cellWidth, AppData.bracketDepth + 6 * cellHeight);
                }
                for (int k = 0; k <= 6; k++) {
                    graphics.drawLine(AppData.charIndex, AppData.bracketDepth + cellHeight * k, AppData.charIndex + 5 * cellWidth, AppData.bracketDepth + k * cellHeight);
                }
                graphics.setColor(33835);
                for (int l = 0; l < 30; l++) {
                    if (l == functionIndex) {
                        graphics.setColor(16711935);
                        graphics.fillRect(AppData.charIndex + l % 2 * cellWidth + 1, AppData.bracketDepth + l / 2 * cellHeight + 1, cellWidth - 1, cellHeight - 1);
                    }
                    graphics.setColor(0, 0, 0);
                    String s = new String(AppData.functionKeys[l]);
                    if (s.lastIndexOf('(') > 0) {
                        s = s.substring(0, s.lastIndexOf('('));
                    }
                    graphics.drawString(s, AppData.charIndex + l % 5 * cellWidth + cellWidth / 2 + 1, AppData.bracketDepth + l / 5 * cellHeight + 1 + 2, 17);
                }
                cursorHidden = true;
                return;
            }
            case 2:
                // New text: empties the buffer and lays the editor out from scratch.
                resetText();
                initDisplay(graphics);
                drawKeypad(graphics);
                if (!AppData.enabled) {
                    GraphPlotter.drawClippedText(graphics, AppData.menuLabels[Session.selectedIndex], 0, editFont);
                }
                return;
            case 3: {
                // Sample program: a repeat loop computing k! for k = 4, whose result line reads
                // "n:=24"; the text is copied into AppData.outputChars and terminated.
                String text = "\t" + quoteChar + AppData.repeatStatementNames[Session.selectedIndex] + '\r';
                text = text + quoteChar + AppData.inputKValueLabels[Session.selectedIndex] + '\r';
                text = text + "k=4\r";
                text = text + quoteChar + AppData.algorithmLabels[Session.selectedIndex] + '\r';
                text = text + "n=1;m=1\r";
                text = text + "repeat\r";
                text = text + "m=m+1\r";
                text = text + "n=m*n\r";
                text = text + "until m>=k\r";
                text = text + quoteChar + AppData.resultLabels[Session.selectedIndex] + '\r';
                text = text + "n:=24\f";
                int length = text.length();
                text.getChars(0, length, AppData.outputChars, 0);
                AppData.outputChars[length] = '\f';
                initDisplay(graphics);
                drawKeypad(graphics);
                if (!AppData.enabled) {
                    GraphPlotter.drawClippedText(graphics, AppData.menuLabels[Session.selectedIndex], 0, editFont);
                }
                return;
            }
            case 4:
                // Opens the file browser with paused cleared.
                AppData.paused = false;
                new FileBrowserCanvas(this, midlet);
                return;
            case 5:
                // File-name prompt: the editor text is copied out and the layout saved, then the
                // editor is laid out as a one-row prompt with an empty text; -5 and -6 later leave
                // it.
                AppData.paused = true;
                ScrollingTextCanvas.copyTextToBuffer();
                saveState();
                AppData.inputMode = 0;
                layoutEditor(graphics);
                resetText();
                drawKeypad(graphics);
                return;
            case 6: {
                // Help: Session.selectedIndex 0 to 5 picks one of six languages for the reference
                // section, buildHelpText appends the examples, and the result replaces the editor
                // text (saved first by copyTextToBuffer) before ScrollingTextCanvas shows it. Any
                // other index leaves displayText empty, so the buffer then holds only an end
                // marker.
                displayText = "";
                switch (Session.selectedIndex) {
                    case 0:
                        displayText = "\tMathPro Language\rMade by Example Labs\rwww.examplelabs.example\rcontact@examplelabs.example\r\rArithmetic Operators:\rAddition +\rSubstraction -\rMultiplication *\rDivision /\rPower ^\r\rRelational Operators:\rLess or Equal <=\rMore or Equal >=\rLess Than <\rGreater Than >\rNot Equal !=\rEqual =\r\rMathPro Statements:\rjump goto\rbegin {\rend }\rif if()\rloop repeat\r\rBuilt in Functions:\rSine sin(x)\rCosine cos(x)\rTangent tan(x)\rArc Sine asin(x)\rArc Cosine acos(x)\rArc Tangent atan(x)\rHyperb.Sine sinh(x)\rHyperb.Cosine cosh(x)\rHyperb.Tangant tanh(x)\rNatural Log. ln(x)\rDecimal Log. log(x)\rExponential exp(x)\rAbsolute Value abs(x)\rSquare root sqrt(x)\rFloor function floor(x)\rCeil function ceil(x)\rreturns the sign sign(x)\r\rConstants:\rpi=3.141592653589793238\re=2.71828182845904512\r\r";
                        buildHelpText();
                        break;
                    case 1:
                        displayText = "\tLanguage MathPro\rfait par Example Labs\rwww.examplelabs.example\rcontact@examplelabs.example\r\rOp\u00e9rateurs arithm\u00e9tiques:\rAddition +\rSoustraction -\rMultiplication *\rDivision /\rPuissance ^\r\rOp\u00e9rateurs relationnels:\rInf\u00e9rieur ou \u00e9gale <=\rSup\u00e9rieur ou \u00e9gale >=\rInf\u00e9rieur <\rSup\u00e9rieur >\rDiff\u00e9rent !=\rEgale =\r\rD\u00e9clarations de MathPro:\rSaut goto\rD\u00e9but {\rFin }\rSi if()\rBoucle repeat\r\rConstruit dans les Fonctions:\rSinus sin(x)\rCosinus cos(x)\rTangente tan(x)\rSinus d Arc asin(x)\rCosinus d Arc acos(x)\rTangente d Arc atan(x)\rHyperbolique de Sinus sinh(x)\rHyperb. Cosinus cosh(x)\rHyperb. Tangante tanh(x)\rLog. Naturel ln(x)\rLog. d\u00e9cimal log(x)\rExponentiel exp(x)\rValeur absolue abs(x)\rRacine carr\u00e9t sqrt(x)\rFonction d \u00e9tage floor(x)\rCeil function ceil(x)\rrendre le signe sign(x)\r\rConstantes:\rpi=3.141592653589793238\re=2.71828182845904512\r\r";
                        buildHelpText();
                        break;
                    case 2:
                        displayText = "\tMathPro sprache\rGemacht dadurch Example Labs\rwww.examplelabs.example\rcontact@examplelabs.example\r\rArithmetische Maschinenbediener:\rSumme +\rSubstraktion -\rMultiplikation *\rgeteilt durch  /\rMacht ^\r\rVegleichsoperatoren:\rkleiner oder gleich <=\rGr\u00f6\u00dfer oder gleich >=\rKleiner als <\rGr\u00f6\u00dfer als  >\rNicht gleich !=\rGleich =\r\rAnweisungen der MathPro:\rSprung goto\rBeginn {\rEnde }\rwenn if()\rWiederholung repeat\r\rGebaut in Funktionen:\rSinus sin(x)\rKosinus cos(x)\rTangente tan(x)\rArcuscosinus asin(x)\rArcuscosinus acos(x)\rArcustangens atan(x)\rSinus hyperbolicus sinh(x)\rCosinus hyperbolicus cosh(x)\rTangens hyperbolicus tanh(x)\rNat\u00fcrlich Logarithmisch ln(x)\rLogarithmische Dezimalzahl log(x)\rexponentiell exp(x)\rAbsoluter Wert abs(x)\rQuadratwurzel sqrt(x)\rFunktion-Floor floor(x)\rFunktion-Ceil ceil(x)\rdas Zeichen zur\u00fcckzugeben sign(x)\r\rKonstanten:\rpi=3.141592653589793238\re=2.71828182845904512\r\r";
                        buildHelpText();
                        break;
                    case 3:
                        displayText = "\tMathPro lingua\rFatto vicino Example Labs\rwww.examplelabs.example\rcontact@examplelabs.example\r\rOperatori Aritmetici:\rAddizione +\rSottrazione -\rMoltiplicazione *\rDivisione /\rPotenza ^\r\rOperatori Relazionali:\rInferiore o uguale <=\rSuperiore o uguale >=\rInferiore di <\rSuperiore di >\rNon uguale !=\rUguale =\r\rDichiarazione Di MathPro:\rsalto goto\rinizio {\r fine }\rse if()\rripetizione repeat\r\rCostruito nelle funzioni:\rSeno sin(x)\rcoseno cos(x)\rTangente tan(x)\rSeno Dell'Arco asin(x)\rCoseno Dell'Arco acos(x)\rTangente Dell'Arco atan(x)\rSeno Iperbolico sinh(x)\rCoseno Iperbolico cosh(x)\rTangente Iperbolica tanh(x)\rLogaritmico Naturale ln(x)\rLogaritmico Decimale log(x)\rEsponenziale exp(x)\rValore Assoluto abs(x)\rRadice quadrata sqrt(x)\rFunzione-Floor floor(x)\rFunzione-Ceil ceil(x)\rRestituisce il segno sign(x)\r\rCostanti:\rpi=3.141592653589793238\re=2.71828182845904512\r\r";
                        buildHelpText();
                        break;
                    case 4:
                        displayText = "\tLengua de MathPro\rhecho por Example Labs\rwww.examplelabs.example\rcontact@examplelabs.example\r\rOperadores Aritm\u00e9ticos:\rAdici\u00f3n +\rSubstracci\u00f3n -\rMultiplicaci\u00f3n *\rDivisi\u00f3n /\rPoder ^\r\rOperadores relacionales:\rInferior o igual <=\rSuperior o igual >=\rInferior de <\rSuperior de >\rNo igual !=\rIgual =\r\rDeclaraciones de MathPro:\rsalto goto\rPrincipio {\rfin }\rsi if()\rrepetir repeat\r\rIncorporado Funciones:\rSeno sin(x)\rCoseno cos(x)\rTangente tan(x)\rSeno de Arco asin(x)\rCoseno de Arco acos(x)\rTangente de Arco atan(x)\rSeno Hiperb\u00f3lico sinh(x)\rCoseno Hiperb\u00f3lico cosh(x)\rTangente Hiperb\u00f3lica tanh(x)\rNatural Logar\u00edtmico ln(x)\rDecimal Logar\u00edtmico log(x)\rExponencial exp(x)\rValor Absoluto abs(x)\rRa\u00edz cuadrada sqrt(x)\rFunci\u00f3n-Floor floor(x)\rFunci\u00f3n-Ceil ceil(x)\rdevuelve el signo sign(x)\r\rConstantes:\rpi=3.141592653589793238\re=2.71828182845904512\r\r";
                        buildHelpText();
                        break;
                    case 5:
                        displayText = "\tL\u00edngua de MathPro\rFeito por Example Labs\rwww.examplelabs.example\rcontact@examplelabs.example\r\rOperadores Aritm\u00e9ticos:\rAdi\u00e7\u00e3o +\rSubtra\u00e7\u00e3o -\rMultiplica\u00e7\u00e3o *\rDivis\u00e3o /\rPoder ^\r\rOperadores Relacionados:\rInferior ou igual <=\rSuperior ou igual >=\rInferior <\rSuperior >\rN\u00e3o Igual !=\rIgual =\r\rAfirma\u00e7\u00f5es de MathPro:\rsalto goto\rIn\u00edcio {\rfim }\rSe if()\rrepetir repeat\r\rIncorporado Fun\u00e7\u00f5es:\rSeno sin(x)\rCo-seno cos(x)\rTangente tan(x)\rSeno de Arco asin(x)\rCo-seno de Arco acos(x)\rTangente de Arco atan(x)\rSeno Hiperboliforme sinh(x)\rCo-seno Hiperboliforme cosh(x)\rTangant Hiperboliforme tanh(x)\rNatural Logar\u00edtmico ln(x)\rDecimal Logar\u00edtmico log(x)\rExponencial exp(x)\rValor Absoluto abs(x)\rRaiz quadrada sqrt(x)\rFun\u00e7\u00e3o-Floor floor(x)\rFun\u00e7\u00e3o-Ceil ceil(x)\rDevolve o sinal sign(x)\r\rConstantes:\rpi=3.141592653589793238\re=2.71828182845904512\r\r";
                        buildHelpText();
                        break;
                    default:
                        break;
                }
                AppData.helpShown = true;
                ScrollingTextCanvas.copyTextToBuffer();
                savedCharPos = AppData.inputMode;
                Session.helpLength = displayText.length();
                displayText.getChars(0, Session.helpLength, AppData.outputChars, 0);
                AppData.outputChars[Session.helpLength] = '\f';
                new ScrollingTextCanvas(midlet, this, 0, AppData.helpTitles[Session.selectedIndex]).show();
                return;
            }
            case 7: {
                // Leaving: the timers are stopped, every mode flag cleared, the original font
                // restored and the home highlight put back before the MIDlet's main canvas is
                // shown.
                AppData.highlightIndex = homeMenuIndex;
                if (repeatTimer != null) {
                    repeatTimer.cancel();
                }
                if (delayTimer != null) {
                    delayTimer.cancel();
                }
                if (blinkTimer != null) {
                    blinkTimer.cancel();
                }
                editPending = false;
                homePending = false;
                AppData.paused = false;
                redrawRequested = false;
                cursorHidden = true;
                afterNewline = false;
                cursorOn = false;
                overflowPending = false;
                atPageEnd = false;
                idleFlag = false;
                repaintRequested = false;
                scrollUpPending = false;
                displayFlag = false;
                AppData.boldFlag = false;
                AppData.keyLocked = false;
                Session.hasSymbols = false;
                AppData.inMenu = false;
                Session.isAxes = false;
                Session.calculating = false;
                Session.autoScroll = false;
                Session.font = savedFont;
                midlet.canvas.show();
                break;
            }
            default:
                break;
        }
    }

    private void initDisplay(Graphics graphics) {
        layoutEditor(graphics);
        AppData.xStart = AppData.editLeft;
        AppData.rowY = AppData.editTop;
        AppData.scrollX = AppData.editLeft;
        AppData.inputMode = 0;
        currentLine = 1;
        drawPos = AppData.inputMode;
        drawY = AppData.rowY;
        redrawUpward(graphics);
    }

    /**
     * Empties the text to just the two markers and puts the caret at its start; the line counter
     * is kept while the prompt is open.
     */
    private static void resetText() {
        AppData.outputChars[0] = '\t';
        AppData.outputChars[1] = '\f';
        AppData.xStart = AppData.editLeft;
        AppData.rowY = AppData.editTop;
        AppData.scrollX = AppData.editLeft;
        AppData.inputMode = 0;
        if (!AppData.paused) {
            currentLine = 1;
        }
    }

    /**
     * Makes the given canvas current and sets this canvas's redrawRequested, so its next paint
     * puts the caret back from Session.ruleIndex and Session.lineCount; Session.isCalculated is
     * cleared.
     */
    final void showCanvas(MathProCanvas canvas) {
        Display.getDisplay(midlet).setCurrent(canvas);
        redrawRequested = true;
        Session.isCalculated = false;
        repaint();
    }

    /**
     * Inserts currentChar when AppData.enabled is set, with real multi-tap replacement. On the
     * first tap the caret position is recorded and the text after the caret is copied into
     * tokenChars once. Each later tap of the same key moves the caret back to that point and
     * writes the new letter plus the same saved tail, so the pending letter is overwritten instead
     * of another being added. '=', ' ' and '\r' go in as final at once. Nothing happens while the
     * menu is open or when the end marker is at index 3999 or later.
     */
    private void insertKey(Graphics graphics) {
        if (AppData.boldFlag) {
            return;
        }
        if (currentChar != '\r' && !AppData.paused) {
            // Except for line breaks, and outside the prompt, calcEngine.redrawEditor runs before
            // each insertion.
            calcEngine.redrawEditor(graphics, true);
        }
        if (Session.findEndMarker() >= 3999) {
            return;
        }
        if (currentChar != equalsChar && currentChar != spaceChar && currentChar != '\r') {
            if (cursorState == 0) {
                insertPos = AppData.inputMode;
                insertX = AppData.xStart;
                insertY = AppData.rowY;
                clearBuffer();
                commitChar = false;
            }
        } else {
            cursorState = 0;
            commitChar = true;
            insertX = AppData.xStart;
            insertY = AppData.rowY;
            clearBuffer();
        }
        // A pending letter: the caret goes back to the recorded insert point.
        if (cursorState == 1) {
            AppData.inputMode = insertPos;
            AppData.xStart = insertX;
            AppData.rowY = insertY;
        }
        // Committing: the tail saved on the first tap is written again behind the final letter.
        if (cursorState == 1 && commitChar) {
            insertAtCursor(graphics);
            cursorState = 0;
            commitChar = false;
            return;
        }
        // Same key as the last captured press: the pending letter is overwritten.
        if (cursorState == 1 && lastKeyValue == previousKeyValue) {
            insertAtCursor(graphics);
            return;
        }
        // A new character: the current tail is captured behind it.
        scanPos = AppData.inputMode;
        scanPos++;
        insertIndex = scanPos;
        AppData.tokenChars[0] = currentChar;
        readPos = 1;
        while (AppData.outputChars[scanPos] != '\f') {
            AppData.tokenChars[readPos] = AppData.outputChars[scanPos];
            readPos++;
            scanPos++;
        }
        AppData.tokenChars[readPos] = AppData.outputChars[scanPos];
        insertAtCursor(graphics);
        previousKeyValue = lastKeyValue;
    }

    /**
     * Writes tokenChars, the new character in slot 0 followed by the saved tail, into the text
     * from insertIndex, then redraws as insertCharacter does. Unlike insertCharacter, a letter
     * crossing the right edge scrolls the view only when it is final, not while it is pending.
     */
    private void insertAtCursor(Graphics graphics) {
        drawX = insertX;
        writePos = insertIndex;
        AppData.tokenChars[0] = currentChar;
        readPos = 0;
        if (AppData.tokenChars[0] == '\r') {
            lineTotal++;
            scrollColumns = 0;
            ScrollingTextCanvas.splitLine();
            ScrollingTextCanvas.drawHorizontalScrollBar(graphics, 0, AppData.scrollOffset - TextInputMIDlet.ArrowR.getHeight(), ScrollingTextCanvas.maxColumns(), scrollColumns);
            AppData.inputMode++;
            drawX = 0;
            readPos = 1;
            AppData.outputChars[writePos] = '\r';
            writePos++;
            insertStart = insertIndex;
        }
        while (AppData.tokenChars[readPos] != '\f') {
            if (AppData.tokenChars[readPos] == '\r') {
                AppData.outputChars[writePos] = '\r';
                drawX = 0;
            } else {
                AppData.outputChars[writePos] = AppData.tokenChars[readPos];
            }
            if (readPos == 0) {
                insertStart = writePos;
            }
            writePos++;
            readPos++;
        }
        AppData.outputChars[writePos] = '\f';
        drawY = insertY;
        drawX = insertX;
        readPos = insertStart;
        drawPos = readPos;
        copyPos = AppData.rowY;
        if (AppData.outputChars[readPos] == '\r') {
            scanPos = readPos - 1;
            insertNewline(graphics);
            return;
        }
        nextX = AppData.xStart + editFont.charWidth(AppData.outputChars[readPos]);
        if (calcEngine.caretLine != 0) {
            calcEngine.bufferPos = 0;
            calcEngine.caretLine = calcEngine.bufferPos;
        }
        if (nextX > getWidth() - TextInputMIDlet.ArrowD.getWidth()) {
            overflowPending = true;
            if (!AppData.paused && commitChar) {
                AppData.scrollX -= tabWidth;
                scrollColumns++;
            }
            clearDisplayArea(graphics);
            redrawAfterWrap(graphics);
            if (!AppData.paused) {
                ScrollingTextCanvas.recordLineWrap();
                ScrollingTextCanvas.drawHorizontalScrollBar(graphics, 0, AppData.scrollOffset - TextInputMIDlet.ArrowR.getHeight(), ScrollingTextCanvas.maxColumns(), scrollColumns);
            }
            return;
        }
        drawLineTail(graphics);
        if (!AppData.paused) {
            ScrollingTextCanvas.recordLineWrap();
            ScrollingTextCanvas.drawHorizontalScrollBar(graphics, 0, AppData.scrollOffset - TextInputMIDlet.ArrowR.getHeight(), ScrollingTextCanvas.maxColumns(), scrollColumns);
        }
    }

    /**
     * Builds and runs a one-line program to obtain a number. The line is 'x', AppData.assignChar,
     * 80 times Calculator2.countSymbols of the mapped AppData.pendingText as a decimal string,
     * then AppData.sampleProgramB and AppData.lineEndChar. CalcRenderer executes it, and the
     * result text is read from Session.lineBuffer from index 2 up to '\n'. The method returns that
     * value plus AppData.constantValue truncated toward zero, so 12.7 gives 12.0. It overwrites
     * the editor text and history buffers, and non-numeric result text makes Double.parseDouble
     * throw NumberFormatException.
     */
    static double evaluateProgram(Graphics graphics) {
        new Calculator();
        Session.isProgram = true;
        AppData.pendingText.getChars(0, AppData.pendingText.length(), Session.nameBuffer, 0);
        // With 3 symbols the number text is "240".
        displayText = Integer.toString(Calculator2.countSymbols(displayText = Calculator.mapString(AppData.pendingText)) * 80);
        AppData.outputChars[0] = '\t';
        AppData.outputChars[1] = 'x';
        AppData.outputChars[2] = AppData.assignChar;
        int pos = 3;
        int i = 0;
        while (i < displayText.length()) {
            AppData.outputChars[pos] = displayText.charAt(i);
            i++;
            pos++;
        }
        int j = 0;
        while (j < AppData.sampleProgramB.length()) {
            AppData.outputChars[pos] = AppData.sampleProgramB.charAt(j);
            j++;
            pos++;
        }
        AppData.outputChars[pos] = AppData.lineEndChar;
        Session.errorFlag = false;
        (Session.historyA = new char[200])[0] = '\t';
        Session.historyA[1] = '\f';
        (Session.historyC = new char[200])[0] = '\t';
        Session.historyC[1] = '\f';
        Session.startRow = 1;
        Session.endRow = 1;
        new CalcRenderer(calcEngine).executeLine(graphics, Session.font, Session.startRow);
        Session.parseHeader();
        int k = 2;
        displayText = "";
        for (; Session.lineBuffer[k] != '\n'; k++) {
            displayText = displayText + Session.lineBuffer[k];
        }
        Session.isProgram = false;
        return (int) (Double.parseDouble(displayText) + AppData.constantValue);
    }

    /**
     * Ends key repeat: paint's repeat flag is cleared, the tick count is set to 20 so onTick stays
     * past its trigger of 10, and the repeat timer is stopped.
     */
    protected final synchronized void keyReleased(int keyCode) {
        repaintRequested = false;
        idleTicks = 20;
        if (repeatTimer != null) {
            repeatTimer.cancel();
        }
    }

    /**
     * Records the key for paint and schedules follow-up work: -8 and the four arrow codes start a
     * 100 ms repeat timer, -5 is handled once, and positive codes restart a one-second delay
     * timer. Every path sets keyPressedFlag2 and requests a repaint, so the key itself is handled
     * in paint, not here.
     */
    protected final synchronized void keyPressed(int keyCode) {
        idleTicks = 0;
        if (repeatTimer != null) {
            repeatTimer.cancel();
        }
        lastKeyCode = keyCode;
        switch (keyCode) {
            // -8 leaves the switch with break instead of return, so it also reaches the common
            // flag-and-repaint at the end.
            case -8:
                repeatTimer = new Timer();
                repeatTimer.scheduleAtFixedRate(new AnimationTask(this), 100L, 100L);
                keyPressedFlag2 = true;
                repaint();
                break;
            case -5:
                keyPressedFlag2 = true;
                repaint();
                return;
            case -4:
            case -3:
            case -2:
            case -1:
                repeatTimer = new Timer();
                repeatTimer.scheduleAtFixedRate(new AnimationTask(this), 100L, 100L);
                keyPressedFlag2 = true;
                repaint();
                return;
            default:
                break;
        }
        // Positive codes, the character keys, replace any earlier delay timer with a new 1000 ms
        // one-shot timer.
        if (keyCode > 0) {
            if (delayTimer != null) {
                delayTimer.cancel();
            }
            delayTimer = new Timer();
            delayTimer.schedule(new OwnerStepTask(this), 1000L);
        }
        keyPressedFlag2 = true;
        repaint();
    }
}
