/*
 * Draws and edits a multi-line text buffer on a MIDP canvas. EditorState.outputChars holds the
 * text with a TAB before the first row, a RETURN before each later row and a FORM_FEED at the end,
 * and EditorState.inputMode is the index of the character just before the caret. paintLine inserts
 * typed text and repaints the caret's row. advanceLine and scrollUp move the caret one row,
 * restore the column remembered per row in columnOffsets and scroll the view when the caret leaves
 * textTop..textBottom. Each row's left x is kept in EditorState.resultStack, and the shared scan
 * fields (scanIndex, charIndex, penX, lineTop, pendingKey, maxRows) are overwritten by nearly
 * every method, so callers cannot rely on them across calls.
 */
package SeldeNor;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class Session extends BaseCanvas implements Runnable {

    private Display display;
    static boolean originSet = false;
    static boolean inputVisible = false;
    static Font font;
    static int selectedIndex = 0;
    static boolean dirty = false;
    static boolean busy = false;
    public static int charIndex;
    public static int currentLine;
    static boolean autoScroll;
    public static boolean resultShown;
    static boolean active;
    public static char cursorChar;
    public static boolean ready;
    /**
     * Scratch for the caret's column as returned by columnOf; the row counter is
     * EditorState.lineCount, not this field.
     */
    static int lineCount;
    public static String delimiter;
    /**
     * Loop flag for the row-counting and row-drawing scans; set true before each loop and cleared
     * when it ends.
     */
    private boolean scanning;
    public static double scale;
    /**
     * Buffer index of the first character of the row advanceLine last moved onto; the plain-layout
     * redraw in scrollUp starts here.
     */
    private int lineStart;
    /**
     * Receives the typed text plus a '\n' sentinel, so it needs at least inputText.length() + 1
     * slots.
     */
    public static char lineBuffer[];
    public static int lineSpacing;
    static int textLength;
    /**
     * Running caret x while a row is measured; it starts at that row's origin in resultStack.
     */
    private int caretX;
    public static char spaceChar;
    public static char delimiterChar;
    private char[] displayBuffer;
    private char[] altBuffer2;
    /**
     * Set when advanceLine stepped inputMode past a RETURN, so it can step back if no row lies
     * below.
     */
    private boolean isRestored;
    /**
     * Whether the caret line is currently on screen; toggleCursor flips it on each drawing call.
     */
    private boolean cursorOn;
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
     * Inserts EditorState.inputText after the caret and repaints the caret's row, leaving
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
        textLength = EditorState.inputText.length();
        EditorState.inputText.getChars(0, textLength, lineBuffer, 0);
        // The sentinel ends the copy loop below; a '\n' inside the typed text would end the copy
        // early.
        lineBuffer[textLength] = '\n';
        charIndex = 0;
        scanIndex = 0;

        // index ends as the new caret position: the old inputMode plus one for each typed
        // character.
        int index = EditorState.inputMode;
        while (lineBuffer[scanIndex] != '\n') {
            EditorState.tokenChars[charIndex] = lineBuffer[scanIndex];
            index++;
            // cursorX grows by each glyph width so the overflow test below can see whether the
            // caret runs off the screen.
            EditorState.cursorX += font.charWidth(lineBuffer[scanIndex]);
            charIndex++;
            scanIndex++;
        }
        // the typed text goes in after the cursor, followed by the rest of the buffer
        scanIndex = EditorState.inputMode;
        scanIndex++;
        lineTop = scanIndex;
        // The tail after the caret, up to FORM_FEED, is appended after the typed text in
        // tokenChars.
        while (EditorState.outputChars[scanIndex] != FORM_FEED) {
            EditorState.tokenChars[charIndex] = EditorState.outputChars[scanIndex];
            charIndex++;
            scanIndex++;
        }

        // FORM_FEED is copied as well, so the write-back loop has an end marker.
        EditorState.tokenChars[charIndex] = EditorState.outputChars[scanIndex];
        scanIndex = 0;
        // The joined text is written back over outputChars from the insertion point, which
        // lengthens the buffer by the typed length; outputChars must have room for it.
        while (EditorState.tokenChars[scanIndex] != FORM_FEED) {
            EditorState.outputChars[lineTop] = EditorState.tokenChars[scanIndex];
            lineTop++;
            scanIndex++;
        }

        EditorState.outputChars[lineTop] = EditorState.tokenChars[scanIndex];

        EditorState.inputMode = index;
        // When the caret passes the right edge, the row origin moves left by scrollOffset2 so that
        // the new glyphs come into view.
        if (EditorState.cursorX > getWidth()) {
            EditorState.resultStack[EditorState.lineCount] -= scrollOffset2;
            graphics.setColor(EditorState.backgroundColor);
            graphics.fillRect(EditorState.textLeft, EditorState.cursorY, getWidth(), font.getHeight());

        }
        KeyNames.update();

        ExpressionEvaluator.compareInputs();
        graphics.setFont(font);
        Graphics gfx = graphics;
        Session session = this;
        gfx.setColor(EditorState.backgroundColor);
        gfx.fillRect(EditorState.textLeft, EditorState.cursorY, session.getWidth(), font.getHeight());
        // Walk back from the caret to the row's TAB or RETURN marker, then start drawing one
        // character past it.
        charIndex = EditorState.inputMode;
        while ((EditorState.outputChars[charIndex] != '\r') && (EditorState.outputChars[charIndex] != '\t')) {

            charIndex--;
        }
        charIndex++;
        gfx.setColor(0);
        // The clip confines drawing to the caret row, so glyphs whose origin was shifted left of
        // textLeft do not spill outside it.
        gfx.setClip(EditorState.textLeft, EditorState.cursorY, session.getWidth(), font.getHeight());
        session.penX = EditorState.resultStack[EditorState.lineCount];
        while((EditorState.outputChars[charIndex] != '\r') && (EditorState.outputChars[charIndex] != FORM_FEED)) {

            gfx.drawChar(EditorState.outputChars[charIndex], session.penX, EditorState.cursorY, 20);
            session.penX += font.charWidth(EditorState.outputChars[charIndex]);
            // cursorX takes the x just after the character at inputMode, which is where the caret
            // sits.
            if (charIndex == EditorState.inputMode) {
                EditorState.cursorX = session.penX;
            }
            charIndex++;
        }
        // The clip is reset to the whole canvas for later drawing.
        gfx.setClip(0,0, session.getWidth(), session.getHeight());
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
            EditorState.tokenChars[dst] = EditorState.outputChars[b];
            b++;
            dst++;
        }
        // Skip the rest of the row without copying it.
        while ((EditorState.outputChars[b] != '\r') && (EditorState.outputChars[b] != 12)) {

            b++;
        }
        while (EditorState.outputChars[b] != 12) {

            EditorState.tokenChars[dst] = EditorState.outputChars[b];
            b++;
            dst++;
        }
        EditorState.tokenChars[dst] = 12;
        int src = 0;
        for (dst = 0; EditorState.tokenChars[dst] != 12; dst++) {

            EditorState.outputChars[src] = EditorState.tokenChars[dst];
            src++;
        }
        EditorState.outputChars[src] = 12;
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
        while ((EditorState.outputChars[Session.scanIndex] != cursorChar) && (EditorState.outputChars[Session.scanIndex] != '\r') && (EditorState.outputChars[Session.scanIndex] != '\t') && (EditorState.outputChars[Session.scanIndex] != delimiterChar)
                && (EditorState.outputChars[Session.scanIndex] != ':')) {

            Session.scanIndex--;
        }

        if (EditorState.outputChars[Session.scanIndex] == cursorChar) {

            graphics.setColor(0x666666);
            return;
        }
        // A ':' followed by any run of spaceChar and then '=' gives blue, for example ": =". A ':'
        // without '=' falls through to the delimiter checks.
        if (EditorState.outputChars[Session.scanIndex] == ':') {
            Session.scanIndex++;
            while (EditorState.outputChars[Session.scanIndex] == spaceChar) {

                Session.scanIndex++;
            }

            if (EditorState.outputChars[Session.scanIndex] == '=') {

                graphics.setColor(0xff);
                return;
            }
        }
        // If the first character of delimiter occurs earlier on the row, the text after it is red;
        // the row's start marker ends the search.
        Session.scanIndex = position;
        while ((EditorState.outputChars[Session.scanIndex] != delimiter.charAt(0)) && (EditorState.outputChars[Session.scanIndex] != '\r') && (EditorState.outputChars[Session.scanIndex] != '\t')) {

            Session.scanIndex--;
        }

        if (EditorState.outputChars[Session.scanIndex] == delimiter.charAt(0)) {

            graphics.setColor(0xff0000);
            return;
        }
        // Otherwise, a delimiter later on the row means position comes before it, and the text is
        // drawn in 0x842b.
        Session.scanIndex = position;
        while ((EditorState.outputChars[Session.scanIndex] != delimiter.charAt(0)) && (EditorState.outputChars[Session.scanIndex] != '\r')
                && (EditorState.outputChars[Session.scanIndex] != 12)) {

            Session.scanIndex++;
        }

        if ((EditorState.outputChars[Session.scanIndex] == delimiter.charAt(0))) {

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
        lineCount = columnOf(EditorState.inputMode);
        caretX = EditorState.resultStack[EditorState.lineCount];
        columnOffsets[EditorState.lineCount] = lineCount;
        if (cursorOn) {
            toggleCursor(graphics);
        }
        savedPos = EditorState.inputMode;
        // With inputMode on a RETURN, the caret is at the start of the row after it, and the
        // forward search would stop at once; step past it first.
        if (EditorState.outputChars[EditorState.inputMode] == '\r') {

            EditorState.inputMode++;
            isRestored = true;
        }
        for (src = EditorState.inputMode; EditorState.outputChars[src] != FORM_FEED && EditorState.outputChars[src] != '\r'; src++) ;
        // With no RETURN before FORM_FEED this is the last row, so the step is undone and the
        // caret stays where it was.
        if (EditorState.outputChars[src] == FORM_FEED) {

            if (isRestored) {

                EditorState.inputMode--;
            }
            return;
        }
        isRestored = false;
        // inputMode now points just after the next row's RETURN.
        EditorState.inputMode = src;
        EditorState.inputMode++;
        lineStart = EditorState.inputMode;
        EditorState.cursorY += textFont.getHeight() + EditorState.lineSpacing;
        EditorState.lineCount++;
        caretX = EditorState.resultStack[EditorState.lineCount];
        // Row start plus the remembered column; for example, a start of 10 and a stored column of
        // 3 give inputMode 13.
        EditorState.inputMode = lineStartOf(EditorState.lineCount) + columnOffsets[EditorState.lineCount];
        // Past the bottom: the text is redrawn one row further on, then cursorY is pulled back so
        // the caret stays on the bottom row.
        if (EditorState.cursorY > EditorState.textBottom) {
            Graphics paint = graphics;
            Session session = this;
            // maxRows is the buffer index of the top visible row; it moves to the start of the
            // next row only if one exists.
            if (EditorState.lockedFlag) {
                scanIndex = session.maxRows;
                while ((EditorState.outputChars[scanIndex] != RETURN) && (EditorState.outputChars[scanIndex] != FORM_FEED)) {
                    scanIndex++;
                }
                if (EditorState.outputChars[scanIndex] != FORM_FEED) {
                    paint.setColor(0xffffff);
                    paint.fillRect(0,EditorState.textTop, session.getWidth(), session.getHeight() - font.getHeight() - EditorState.textTop);
                    scanIndex++;
                    session.maxRows = scanIndex;
                    session.drawHighlightedLine(paint);
                }
            } else {
                if (EditorState.isTouch) {
                    scanIndex = session.maxRows;
                    while ((EditorState.outputChars[scanIndex] != RETURN) && (EditorState.outputChars[scanIndex] != FORM_FEED)) {
                        scanIndex++;
                    }
                    if (EditorState.outputChars[scanIndex] != FORM_FEED) {
                        paint.setColor(0xffffff);
                        paint.fillRect(0,EditorState.textTop, session.getWidth(), session.getHeight() - font.getHeight() - EditorState.textTop);
                        scanIndex++;
                        session.maxRows = scanIndex;
                        session.drawCoefficientRows(paint);
                        session.paintRows(paint);
                        // scrollOffset is the canvas height minus five small-font lines, four
                        // times precision and the Home image height.
                        EditorState.scrollOffset = session.getHeight()
                                - 5 * EditorState.smallFont.getHeight() - (EditorState.precision << 2)
                                - TextInputMIDlet.Home.getHeight();
                        drawStatusBar(paint);
                    }
                } else {
                    // Plain layout: the new row is drawn on textBottom, then earlier rows are
                    // drawn upward one font height apart until textTop is passed.
                    session.cursorPos = session.lineStart;
                    session.lineY = EditorState.cursorY - font.getHeight();
                    session.penX = EditorState.rowLeft;
                    charIndex = session.cursorPos;
                    while ((EditorState.outputChars[charIndex] != FORM_FEED) && (EditorState.outputChars[charIndex] != '\r')) {
                        chooseTokenColor(paint);

                        paint.drawChar(EditorState.outputChars[charIndex], session.penX, EditorState.textBottom, 20);
                        session.penX += font.charWidth(EditorState.outputChars[charIndex]);
                        charIndex++;
                    }
                    session.lineY -= font.getHeight();

                    // lineStart - 1 is the RETURN before the new row, so lineStart - 2 is the last
                    // character of the row above it.
                    session.cursorPos -= 2;
                    while (session.lineY >= EditorState.textTop) {

                        session.penX = EditorState.rowLeft;
                        session.lastSlot = session.cursorPos;
                        // Walk back to that row's marker; cursorPos becomes the character before
                        // it, which is the last one of the next row up.
                        while ((EditorState.outputChars[session.lastSlot] != '\t') && (EditorState.outputChars[session.lastSlot] != '\r')) {
                            session.lastSlot--;
                        }
                        session.cursorPos = session.lastSlot - 1;
                        session.lastSlot++;
                        charIndex = session.lastSlot;
                        while ((EditorState.outputChars[charIndex] != FORM_FEED) && (EditorState.outputChars[charIndex] != '\r')) {
                            chooseTokenColor(paint);

                            paint.drawChar(EditorState.outputChars[charIndex], session.penX, session.lineY, 20);
                            session.penX += font.charWidth(EditorState.outputChars[charIndex]);
                            charIndex++;
                        }
                        session.lineY -= font.getHeight();
                        session.lastSlot = session.cursorPos;
                    }
                }
            }

            // Undo the row step so that cursorY stays on the bottom row after the view has moved.
            EditorState.cursorY -= textFont.getHeight() + EditorState.lineSpacing;

        }
        // caretX adds the widths of the character at inputMode and of those before it, back to the
        // row marker, which gives the caret's x.
        int pos = EditorState.inputMode;
        while ((EditorState.outputChars[pos] != '\r') && (EditorState.outputChars[pos] != '\t')) {
            caretX += textFont.charWidth(EditorState.outputChars[pos]);
            pos--;
        }
        EditorState.cursorX = caretX;
    }

    /**
     * Sets EditorState.ready and then blocks the calling thread forever; it never returns.
     */
    static void abort() {
        EditorState.ready = true;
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
        graphics.fillRect(0, EditorState.textTop, getWidth(), font.getHeight());
        graphics.setColor(0xf0f000);
        graphics.fillRect(0, EditorState.textTop, 2 * font.charWidth(' '), font.getHeight());
        scanIndex = 1;
        lineTop = 0;
        penX = EditorState.resultStack[lineTop];
        while ((EditorState.outputChars[scanIndex] != '\r') && (EditorState.outputChars[scanIndex] != 12)) {

            // Example: in "2x=5" the '2' and the '5' get a box, while 'x' and '=' do not.
            if ((EditorState.outputChars[scanIndex] != 'x') && (EditorState.outputChars[scanIndex] != '=')
                    && (EditorState.outputChars[scanIndex] != spaceChar) && (EditorState.outputChars[scanIndex - 1] != 'x')) {

                graphics.setColor(0xf0f000);
                graphics.fillRect(penX, EditorState.textTop + lineTop * (font.getHeight() + EditorState.lineSpacing), font.charWidth(EditorState.outputChars[scanIndex]), font.getHeight());
            } else {

                if (EditorState.outputChars[scanIndex + 1] == 'x') {

                    graphics.setColor(0xf0f000);
                    graphics.fillRect(penX - font.charWidth(' '), EditorState.textTop + lineTop * (font.getHeight() + EditorState.lineSpacing), 2 * font.charWidth(' '), font.getHeight());
                } else {

                    if ((EditorState.outputChars[scanIndex + 1] == '\r') || (EditorState.outputChars[scanIndex + 1] == 12)) {

                        graphics.setColor(0xf0f000);
                        graphics.fillRect(penX + font.charWidth('='), EditorState.textTop + lineTop * (font.getHeight() + EditorState.lineSpacing), 2 * font.charWidth(' '), font.getHeight());
                    }
                }
            }
            graphics.setColor(0x0);
            graphics.drawChar(EditorState.outputChars[scanIndex], penX, EditorState.textTop + lineTop * (font.getHeight() + EditorState.lineSpacing), 20);
            penX += font.charWidth(EditorState.outputChars[scanIndex]);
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

        lineCount = columnOf(EditorState.inputMode);
        caretX = EditorState.resultStack[EditorState.lineCount];
        columnOffsets[EditorState.lineCount] = lineCount;
        if (cursorOn) {
            toggleCursor(graphics);
        }
        savedPos = EditorState.inputMode;
        // Find the current row's marker; a TAB here means there is no row above.
        for (src = EditorState.inputMode; ((EditorState.outputChars[src] != '\t') && (EditorState.outputChars[src] != '\r')); src--);
        EditorState.inputMode = src;
        if (EditorState.outputChars[EditorState.inputMode] == '\t') {

            EditorState.cursorX = EditorState.textLeft;
            // The row is repainted only if it had been scrolled horizontally; otherwise only the
            // caret moves.
            if (EditorState.resultStack[EditorState.lineCount] != EditorState.textLeft) {

                EditorState.resultStack[EditorState.lineCount] = EditorState.textLeft;
                cursorPos = EditorState.inputMode;
                lineY = EditorState.cursorY;
                if (EditorState.lockedFlag) {

                    paintHighlight(graphics);
                } else {
                    drawRowText(graphics);
                }
            }
            return;
        }

        // Step up one row; a result above textTop means the view must scroll.
        EditorState.cursorY -= textFont.getHeight() + EditorState.lineSpacing;
        if (EditorState.cursorY < EditorState.textTop) {
            Graphics paint = graphics;
            Session session = this;
            if (EditorState.lockedFlag) {
                paint.setColor(0xffffff);
                paint.fillRect(0,EditorState.textTop,session.getWidth(), session.getHeight() - font.getHeight() - EditorState.textTop);
                // From the top visible row, find its marker, then the start of the row above;
                // maxRows moves there when such a row exists.
                scanIndex = session.maxRows;
                while ((EditorState.outputChars[scanIndex] != '\r') && (EditorState.outputChars[scanIndex] != '\t')) {
                    scanIndex--;
                }
                if (EditorState.outputChars[scanIndex] != '\t') {
                    do {
                        scanIndex--;
                    } while ((EditorState.outputChars[scanIndex] != '\r') && (EditorState.outputChars[scanIndex] != '\t'));
                    scanIndex++;
                    session.maxRows = scanIndex;
                    session.drawHighlightedLine(paint);
                }
            } else {
                if (!EditorState.isTouch) {
                    // Rows are drawn from lineStart downward from textTop, one font height apart,
                    // until FORM_FEED or until textBottom is passed.
                    session.lineY = EditorState.textTop;
                    session.penX = EditorState.rowLeft;
                    charIndex = session.lineStart;
                    while ((EditorState.outputChars[charIndex] != FORM_FEED) && (session.lineY <= EditorState.textBottom)) {
                        while ((EditorState.outputChars[charIndex] != FORM_FEED) && (EditorState.outputChars[charIndex] != RETURN)) {
                            chooseTokenColor(paint);

                            paint.drawChar(EditorState.outputChars[charIndex], session.penX, session.lineY, 20);
                            session.penX += font.charWidth(EditorState.outputChars[charIndex]);
                            charIndex++;
                        }
                        if (EditorState.outputChars[charIndex] == FORM_FEED) {
                            break;
                        } else {
                            session.penX = EditorState.rowLeft;
                            charIndex++;
                            session.lineY += font.getHeight();
                        }
                    }
                } else {
                    paint.setColor(0xffffff);
                    paint.fillRect(0,EditorState.textTop, session.getWidth(), session.getHeight() - font.getHeight() - EditorState.textTop);
                    // inputMode sits on the current row's RETURN here. Step into the row above and
                    // back to its first character, or stay on its RETURN if that row is empty.
                    scanIndex = EditorState.inputMode;
                    while ((EditorState.outputChars[scanIndex] != RETURN) && (EditorState.outputChars[scanIndex] != TAB)) {
                        scanIndex--;
                    }
                    if (EditorState.outputChars[scanIndex] != TAB) {
                        scanIndex--;
                        if (EditorState.outputChars[scanIndex] != RETURN) {
                            while ((EditorState.outputChars[scanIndex] != RETURN) && (EditorState.outputChars[scanIndex] != TAB)) {
                                scanIndex--;
                            }
                            scanIndex++;
                        }
                        session.maxRows = scanIndex;
                        session.drawCoefficientRows(paint);
                        Graphics gfx = paint;
                        Session session2 = session;
                        int flag = 0;
                        Session session3 = session2;
                        session2.scanning = true;
                        // pendingKey counts the markers passed and stops when inputMode is a
                        // marker or the index just after one. Example: "\tab\rcd\f" with inputMode
                        // 3 gives pendingKey 1.
                        session3.pendingKey = -1;
                        int pos = 0;
                        // find the row that holds the cursor
                        while (session3.scanning) {
                            while ((EditorState.outputChars[pos] != TAB) && (EditorState.outputChars[pos] != RETURN) && (EditorState.outputChars[pos] != FORM_FEED)) {
                                pos++;
                            }
                            if ((EditorState.outputChars[pos] == TAB) || (EditorState.outputChars[pos] == RETURN)) {

                                pos++;
                                session3.pendingKey++;
                                if ((EditorState.inputMode == pos) || (EditorState.inputMode == (pos - 1))) {
                                    session3.scanning = false;
                                }
                            } else {
                                session3.scanning = false;
                            }
                        }
                        session2.scanning = true;
                        gfx.setFont(font);
                        gfx.setColor(0);
                        scanIndex = session2.maxRows;
                        // A RETURN at maxRows does not advance the drawing row, so the text after
                        // it is drawn at textTop.
                        if (EditorState.outputChars[scanIndex] == RETURN) {
                            flag = 1;
                        }
                        session2.lineTop = 0;
                        session2.penX = EditorState.resultStack[session2.pendingKey];
                        while (session2.scanning) {
                            while ((EditorState.outputChars[scanIndex] != RETURN) && (EditorState.outputChars[scanIndex] != FORM_FEED)) {
                                // Glyphs left of textLeft are skipped but still advance penX, so a
                                // row scrolled sideways keeps its positions.
                                if (session2.penX >= EditorState.textLeft) {
                                    gfx.drawChar(EditorState.outputChars[scanIndex], session2.penX, EditorState.textTop + session2.lineTop * (font.getHeight() + EditorState.lineSpacing), 20);
                                }
                                session2.penX += font.charWidth(EditorState.outputChars[scanIndex]);
                                scanIndex++;
                            }
                            if (EditorState.outputChars[scanIndex] == FORM_FEED) {

                                session2.scanning = false;
                            } else {

                                scanIndex++;
                                if (flag != 0) {
                                    flag = 0;
                                } else {
                                    session2.lineTop++;
                                }
                                // Stop once the next row would start below textBottom.
                                if (EditorState.textTop + session2.lineTop * (font.getHeight() + EditorState.lineSpacing) > EditorState.textBottom) {
                                    session2.scanning = false;
                                }
                                // Each row after a break takes its own x origin from resultStack.
                                session2.pendingKey++;
                                session2.penX = EditorState.resultStack[session2.pendingKey];
                            }
                        }
                        EditorState.scrollOffset = session.getHeight()
                                - 5 * EditorState.smallFont.getHeight() - (EditorState.precision << 2)
                                - TextInputMIDlet.Home.getHeight();
                        drawStatusBar(paint);
                    }
                }
            }
            EditorState.cursorY = EditorState.textTop;
        }

        // The row index moves up by one, and the caret is rebuilt from that row's origin and
        // remembered column, as in advanceLine.
        EditorState.lineCount--;
        caretX = EditorState.resultStack[EditorState.lineCount];
        EditorState.inputMode = lineStartOf(EditorState.lineCount) + columnOffsets[EditorState.lineCount];
        int pos = EditorState.inputMode;
        while ((EditorState.outputChars[pos] != '\r') && (EditorState.outputChars[pos] != '\t')) {
            caretX += textFont.charWidth(EditorState.outputChars[pos]);
            pos--;
        }
        EditorState.cursorX = caretX;
    }

    /**
     * Repaints the row at cursorY with the buffer's first row, starting at index 1 after the
     * leading marker and at that row's origin. The caret goes to the row's start, with inputMode 0
     * on the marker.
     */
    private void drawRowText(Graphics graphics) {
        graphics.setColor(EditorState.backgroundColor);
        graphics.fillRect(EditorState.textLeft, EditorState.cursorY, getWidth(), font.getHeight());
        graphics.setColor(0x0); // black
        penX = EditorState.resultStack[EditorState.lineCount];
        charIndex = 1;
        graphics.setClip(EditorState.textLeft, EditorState.cursorY, getWidth(), font.getHeight());
        while ((EditorState.outputChars[charIndex] != FORM_FEED) && (EditorState.outputChars[charIndex] != '\r')) {

            graphics.drawChar(EditorState.outputChars[charIndex], penX, EditorState.cursorY, 20);
            penX += font.charWidth(EditorState.outputChars[charIndex]);
            charIndex++;
        }
        EditorState.cursorX = EditorState.resultStack[EditorState.lineCount];
        EditorState.inputMode = 0;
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
            graphics.setColor(EditorState.backgroundColor);
            graphics.drawLine(EditorState.cursorX - 1, 1 + EditorState.cursorY, EditorState.cursorX - 1,
                    EditorState.cursorY + font.getHeight() - 2);
            cursorOn = !cursorOn;
        } else {
            graphics.setColor(0x0);
            graphics.drawLine(EditorState.cursorX - 1, 1 + EditorState.cursorY, EditorState.cursorX - 1,
                    EditorState.cursorY + font.getHeight() - 2);
            cursorOn = !cursorOn;
        }
    }

    /**
     * Draws the label for selectedIndex from EditorState.backLabels, one Back image width in from
     * the right edge.
     */
    private void drawMenuItem(Graphics graphics) {
        SoftKeys.drawLabel(graphics, EditorState.backLabels[selectedIndex], getWidth() - TextInputMIDlet.Back.getWidth(), font);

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
            while ((EditorState.outputChars[pos] != TAB) && (EditorState.outputChars[pos] != RETURN) && (EditorState.outputChars[pos] != FORM_FEED)) {
                pos++;
            }
            if ((EditorState.outputChars[pos] == TAB) || (EditorState.outputChars[pos] == RETURN)) {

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
     * resultStack at EditorState.lineCount - 1, and each later row takes the next entry. Only the
     * top row strip is cleared first. Drawing stops at FORM_FEED or when the next row would start
     * below textBottom.
     */
    private void paintFrom(Graphics graphics) {
        int row = EditorState.lineCount - 1;
        int skipReturn = 0;

        pendingKey = row;
        graphics.setColor(EditorState.backgroundColor);
        graphics.fillRect(EditorState.textLeft, EditorState.textTop, getWidth(), font.getHeight());
        scanning = true;
        graphics.setFont(font);
        graphics.setColor(0);
        scanIndex = maxRows;
        // As in scrollUp, a RETURN at maxRows does not advance the drawing row.
        if (EditorState.outputChars[scanIndex] == RETURN) {
            skipReturn = 1;
        }
        lineTop = 0;
        penX = EditorState.resultStack[pendingKey];
        while (scanning) {
            while ((EditorState.outputChars[scanIndex] != RETURN) && (EditorState.outputChars[scanIndex] != FORM_FEED)) {
                if (penX >= EditorState.textLeft) {
                    graphics.drawChar(EditorState.outputChars[scanIndex], penX, EditorState.textTop + lineTop * (font.getHeight() + EditorState.lineSpacing), 20);
                }
                penX += font.charWidth(EditorState.outputChars[scanIndex]);
                scanIndex++;
            }
            if (EditorState.outputChars[scanIndex] == FORM_FEED) {

                scanning = false;
            } else {

                scanIndex++;
                if (skipReturn != 0) {
                    skipReturn = 0;
                } else {
                    lineTop++;
                }
                if (EditorState.textTop + lineTop * (font.getHeight() + EditorState.lineSpacing) > EditorState.textBottom) {
                    scanning = false;
                }
                pendingKey++;
                penX = EditorState.resultStack[pendingKey];
            }
        }
    }

    /**
     * Sets lineY to 4 + small-font height + 2, puts textTop at 0 and restores the main font; for
     * example, a 12-pixel small font gives a lineY of 18.
     */
    private void initLayout(Graphics graphics) {

        graphics.setFont(EditorState.smallFont);
        lineY = 4 + graphics.getFont().getHeight() + 2;
        EditorState.textTop = 0;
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
        lineY = EditorState.textTop;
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
     * Calls scanLineStarts, then draws rows from index maxRows downward from textTop like
     * paintFrom. It starts with the row origin resultStack[pendingKey] and moves down one row at
     * every RETURN, with no special case for a leading one. Glyphs left of textLeft are skipped
     * but still advance penX.
     */
    private void paintRows(Graphics graphics) {
        scanLineStarts();

        scanning = true;
        graphics.setFont(font);
        graphics.setColor(0);
        scanIndex = maxRows;
        lineTop = 0;
        penX = EditorState.resultStack[pendingKey];
        while (scanning) {
            while ((EditorState.outputChars[scanIndex] != RETURN) && (EditorState.outputChars[scanIndex] != FORM_FEED)) {
                if (penX >= EditorState.textLeft) {
                    graphics.drawChar(EditorState.outputChars[scanIndex], penX, EditorState.textTop + lineTop * (font.getHeight() + EditorState.lineSpacing), 20);
                }
                penX += font.charWidth(EditorState.outputChars[scanIndex]);
                scanIndex++;
            }
            if (EditorState.outputChars[scanIndex] == FORM_FEED) {

                scanning = false;
            } else {

                scanIndex++;
                lineTop++;
                if (EditorState.textTop + lineTop * (font.getHeight() + EditorState.lineSpacing) > EditorState.textBottom) {
                    scanning = false;
                }
                pendingKey++;
                penX = EditorState.resultStack[pendingKey];
            }
        }
    }

}
