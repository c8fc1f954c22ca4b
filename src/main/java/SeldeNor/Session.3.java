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
     * AppData.lineCount, not this field.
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

        ExpressionEvaluator.compareInputs();
        graphics.setFont(font);
        Graphics gfx = graphics;
        Session session = this;
        gfx.setColor(AppData.backgroundColor);
        gfx.fillRect(AppData.textLeft, AppData.cursorY, session.getWidth(), font.getHeight());
        // Walk back from the caret to the row's TAB or RETURN marker, then start drawing one
        // character past it.
        charIndex = AppData.inputMode;
        while ((AppData.outputChars[charIndex] != '\r') && (AppData.outputChars[charIndex] != '\t')) {

            charIndex--;
        }
        charIndex++;
        gfx.setColor(0);
        // The clip confines drawing to the caret row, so glyphs whose origin was shifted left of
        // textLeft do not spill outside it.
        gfx.setClip(AppData.textLeft, AppData.cursorY, session.getWidth(), font.getHeight());
        session.penX = AppData.resultStack[AppData.lineCount];
        while((AppData.outputChars[charIndex] != '\r') && (AppData.outputChars[charIndex] != FORM_FEED)) {

            gfx.drawChar(AppData.outputChars[charIndex], session.penX, AppData.cursorY, 20);
            session.penX += font.charWidth(AppData.outputChars[charIndex]);
            // cursorX takes the x just after the character at inputMode, which is where the caret
            // sits.
            if (charIndex == AppData.inputMode) {
                AppData.cursorX = session.penX;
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
            Graphics paint = graphics;
            Session session = this;
            // maxRows is the buffer index of the top visible row; it moves to the start of the
            // next row only if one exists.
            if (AppData.lockedFlag) {
                scanIndex = session.maxRows;
                while ((AppData.outputChars[scanIndex] != RETURN) && (AppData.outputChars[scanIndex] != FORM_FEED)) {
                    scanIndex++;
                }
                if (AppData.outputChars[scanIndex] != FORM_FEED) {
                    paint.setColor(0xffffff);
                    paint.fillRect(0,AppData.textTop, session.getWidth(), session.getHeight() - font.getHeight() - AppData.textTop);
                    scanIndex++;
                    session.maxRows = scanIndex;
                    session.drawHighlightedLine(paint);
                }
            } else {
                if (AppData.isTouch) {
                    scanIndex = session.maxRows;
                    while ((AppData.outputChars[scanIndex] != RETURN) && (AppData.outputChars[scanIndex] != FORM_FEED)) {
                        scanIndex++;
                    }
                    if (AppData.outputChars[scanIndex] != FORM_FEED) {
                        paint.setColor(0xffffff);
                        paint.fillRect(0,AppData.textTop, session.getWidth(), session.getHeight() - font.getHeight() - AppData.textTop);
                        scanIndex++;
                        session.maxRows = scanIndex;
                        session.drawCoefficientRows(paint);
                        session.paintRows(paint);
                        // scrollOffset is the canvas height minus five small-font lines, four
                        // times precision and the Home image height.
                        AppData.scrollOffset = session.getHeight()
                                - 5 * AppData.smallFont.getHeight() - (AppData.precision << 2)
                                - TextInputMIDlet.Home.getHeight();
                        drawStatusBar(paint);
                    }
                } else {
                    // Plain layout: the new row is drawn on textBottom, then earlier rows are
                    // drawn upward one font height apart until textTop is passed.
                    session.cursorPos = session.lineStart;
                    session.lineY = AppData.cursorY - font.getHeight();
                    session.penX = AppData.rowLeft;
                    charIndex = session.cursorPos;
                    while ((AppData.outputChars[charIndex] != FORM_FEED) && (AppData.outputChars[charIndex] != '\r')) {
                        chooseTokenColor(paint);

                        paint.drawChar(AppData.outputChars[charIndex], session.penX, AppData.textBottom, 20);
                        session.penX += font.charWidth(AppData.outputChars[charIndex]);
                        charIndex++;
                    }
                    session.lineY -= font.getHeight();

                    // lineStart - 1 is the RETURN before the new row, so lineStart - 2 is the last
                    // character of the row above it.
                    session.cursorPos -= 2;
                    while (session.lineY >= AppData.textTop) {

                        session.penX = AppData.rowLeft;
                        session.lastSlot = session.cursorPos;
                        // Walk back to that row's marker; cursorPos becomes the character before
                        // it, which is the last one of the next row up.
                        while ((AppData.outputChars[session.lastSlot] != '\t') && (AppData.outputChars[session.lastSlot] != '\r')) {
                            session.lastSlot--;
                        }
                        session.cursorPos = session.lastSlot - 1;
                        session.lastSlot++;
                        charIndex = session.lastSlot;
                        while ((AppData.outputChars[charIndex] != FORM_FEED) && (AppData.outputChars[charIndex] != '\r')) {
                            chooseTokenColor(paint);

                            paint.drawChar(AppData.outputChars[charIndex], session.penX, session.lineY, 20);
                            session.penX += font.charWidth(AppData.outputChars[charIndex]);
                            charIndex++;
                        }
                        session.lineY -= font.getHeight();
                        session.lastSlot = session.cursorPos;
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
            Graphics paint = graphics;
            Session session = this;
            if (AppData.lockedFlag) {
                paint.setColor(0xffffff);
                paint.fillRect(0,AppData.textTop,session.getWidth(), session.getHeight() - font.getHeight() - AppData.textTop);
                // From the top visible row, find its marker, then the start of the row above;
                // maxRows moves there when such a row exists.
                scanIndex = session.maxRows;
                while ((AppData.outputChars[scanIndex] != '\r') && (AppData.outputChars[scanIndex] != '\t')) {
                    scanIndex--;
                }
                if (AppData.outputChars[scanIndex] != '\t') {
                    do {
                        scanIndex--;
                    } while ((AppData.outputChars[scanIndex] != '\r') && (AppData.outputChars[scanIndex] != '\t'));
                    scanIndex++;
                    session.maxRows = scanIndex;
                    session.drawHighlightedLine(paint);
                }
            } else {
                if (!AppData.isTouch) {
                    // Rows are drawn from lineStart downward from textTop, one font height apart,
                    // until FORM_FEED or until textBottom is passed.
                    session.lineY = AppData.textTop;
                    session.penX = AppData.rowLeft;
                    charIndex = session.lineStart;
                    while ((AppData.outputChars[charIndex] != FORM_FEED) && (session.lineY <= AppData.textBottom)) {
                        while ((AppData.outputChars[charIndex] != FORM_FEED) && (AppData.outputChars[charIndex] != RETURN)) {
                            chooseTokenColor(paint);

                            paint.drawChar(AppData.outputChars[charIndex], session.penX, session.lineY, 20);
                            session.penX += font.charWidth(AppData.outputChars[charIndex]);
                            charIndex++;
                        }
                        if (AppData.outputChars[charIndex] == FORM_FEED) {
                            break;
                        } else {
                            session.penX = AppData.rowLeft;
                            charIndex++;
                            session.lineY += font.getHeight();
                        }
                    }
                } else {
                    paint.setColor(0xffffff);
                    paint.fillRect(0,AppData.textTop, session.getWidth(), session.getHeight() - font.getHeight() - AppData.textTop);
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
                            while ((AppData.outputChars[pos] != TAB) && (AppData.outputChars[pos] != RETURN) && (AppData.outputChars[pos] != FORM_FEED)) {
                                pos++;
                            }
                            if ((AppData.outputChars[pos] == TAB) || (AppData.outputChars[pos] == RETURN)) {

                                pos++;
                                session3.pendingKey++;
                                if ((AppData.inputMode == pos) || (AppData.inputMode == (pos - 1))) {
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
                        if (AppData.outputChars[scanIndex] == RETURN) {
                            flag = 1;
                        }
                        session2.lineTop = 0;
                        session2.penX = AppData.resultStack[session2.pendingKey];
                        while (session2.scanning) {
                            while ((AppData.outputChars[scanIndex] != RETURN) && (AppData.outputChars[scanIndex] != FORM_FEED)) {
                                // Glyphs left of textLeft are skipped but still advance penX, so a
                                // row scrolled sideways keeps its positions.
                                if (session2.penX >= AppData.textLeft) {
                                    gfx.drawChar(AppData.outputChars[scanIndex], session2.penX, AppData.textTop + session2.lineTop * (font.getHeight() + AppData.lineSpacing), 20);
                                }
                                session2.penX += font.charWidth(AppData.outputChars[scanIndex]);
                                scanIndex++;
                            }
                            if (AppData.outputChars[scanIndex] == FORM_FEED) {

                                session2.scanning = false;
                            } else {

                                scanIndex++;
                                if (flag != 0) {
                                    flag = 0;
                                } else {
                                    session2.lineTop++;
                                }
                                // Stop once the next row would start below textBottom.
                                if (AppData.textTop + session2.lineTop * (font.getHeight() + AppData.lineSpacing) > AppData.textBottom) {
                                    session2.scanning = false;
                                }
                                // Each row after a break takes its own x origin from resultStack.
                                session2.pendingKey++;
                                session2.penX = AppData.resultStack[session2.pendingKey];
                            }
                        }
                        AppData.scrollOffset = session.getHeight()
                                - 5 * AppData.smallFont.getHeight() - (AppData.precision << 2)
                                - TextInputMIDlet.Home.getHeight();
                        drawStatusBar(paint);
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
        SoftKeys.drawLabel(graphics, AppData.backLabels[selectedIndex], getWidth() - TextInputMIDlet.Back.getWidth(), font);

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

}
