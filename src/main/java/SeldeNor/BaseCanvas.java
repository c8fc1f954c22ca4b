/*
 * Draws a numbered multi-line text editor on a MIDP canvas and inserts typed characters into it.
 * The text lives in AppData.outputChars, with lines separated by '\r' and ended by '\f', and
 * reading starts at index 1. paintHeader and then paintBody lay out the whole screen and reset the
 * cursor state in AppData. paintLine2 then inserts pendingChar after the cursor index
 * AppData.inputMode and repaints only the affected line, using AppData.tokenChars as scratch
 * space. Most position and mode state is shared through static fields of AppData and Session.
 */
package SeldeNor;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class BaseCanvas extends Canvas {

    /**
     * Static scan position into outputChars, reused by the loops in paintLine2.
     */
    static int scanIndex;

    static boolean needsRedraw = false;

    static boolean highlight = false;

    private boolean hasCursor = false;

    int penX;
    int lastSlot;
    private int nextX;
    int caretIndex;
    boolean wrapped = false;
    int lineStart2;
    int writeIndex;
    private int lineCount2;
    int lineY;
    int rowCount;
    private int startX;
    private int startY;
    /**
     * Per-line column offsets; paintBody zeroes only the first 199 of the 200 slots.
     */
    int columnOffsets[] = new int[200];
    /**
     * Drawn centred in the header bar by paintHeader.
     */
    public static String title;
    private char spaceChar2 = ' ';

    boolean multiline = false;

    static int mode = 0;

    static boolean pulse = false;

    int pendingKey;

    // Character inserted at the cursor
    char pendingChar;

    boolean enabled = true;

    String hint;
    int lineCount;
    int cursorPos;
    boolean locked;
    boolean toggled = false;
    int caretY;

    // Scroll offset
    public int scrollOffset2;

    boolean toolbarActive = false;

    boolean shifted = false;
    boolean alternate = false;
    boolean dragging2 = false;

    boolean focused = false;
    boolean pressed = false;
    boolean wrapping = false;

    static boolean blinking = false;
    static boolean showHelp = false;

    int maxRows;

    int maxChars;
    boolean busy5 = false;

    boolean showClear = false;
    boolean inactive = false;
    boolean remainActive = false;
    boolean inverted = false;
    double result;
    boolean paused = false;
    static boolean muted = false;
    static String multiplySymbol = "*";
    static String divideSymbol = "/";

    public BaseCanvas() {
        String[] digits = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "2", "3"};
    }

    /**
     * Inserts pendingChar into outputChars just after index AppData.inputMode and repaints the
     * current line. It first copies the tail of the text, from the insert point through the '\f',
     * into tokenChars behind the new character. It then writes that back in place, so the tail
     * shifts right by one. If the new character would cross the right edge, the whole line is
     * redrawn from its start; otherwise only the part from the cursor to the end of the line is
     * repainted.
     */
    final void paintLine2(Graphics g) {
        int maxX = getWidth();
        Font font = Session.font;
        int lineStart, i;
        char ch;
        // An inactive canvas takes no input unless the clear button is shown, and a paused one
        // never does.
        if (inactive && !showClear) {
            return;
        }
        if (paused) {
            return;
        }
        // In view-only mode, and in full-screen mode while active, a character is inserted only
        // when the text is empty, that is, when the first '\f' is at index 1.
        if (AppData.viewOnly) {
            int inputPos = 0;
            scanIndex = 1;
            while (AppData.outputChars[scanIndex] != '\f') {
                inputPos++;
                scanIndex++;
            }
            if (inputPos > 0) {
                return;
            }
        }
        if (AppData.fullScreen && !inactive) {
            int inputPos = 0;
            scanIndex = 1;
            while (AppData.outputChars[scanIndex] != '\f') {
                inputPos++;
                scanIndex++;
            }
            if (inputPos > 0) {
                return;
            }
        }
        hasCursor = true;
        startX = AppData.currentX;
        startY = AppData.currentY;
        // clearBuffer fills tokenChars with '0'; the copy below overwrites it only as far as the
        // tail reaches.
        clearBuffer();
        scanIndex = AppData.inputMode + 1;
        lineStart2 = scanIndex;

        // Copy the pending character and the rest of the input into the buffer
        AppData.tokenChars[0] = pendingChar;
        // Example: with "ab\f" at indices 1..3 and inputMode 1, scanning starts at index 2, so
        // tokenChars becomes pendingChar, 'b', '\f'.
        i = 1;
        while (AppData.outputChars[scanIndex] != '\f') {
            AppData.tokenChars[i] = AppData.outputChars[scanIndex];
            i++;
            scanIndex++;
        }
        AppData.tokenChars[i] = AppData.outputChars[scanIndex];
        Session.charIndex = i;

        // Write the buffer back into the input behind the cursor
        penX = startX;
        writeIndex = lineStart2;
        // Writing back starts at the insert point, so in the example outputChars becomes 'a',
        // pendingChar, 'b', '\f' from index 1.
        AppData.tokenChars[0] = pendingChar;
        lineStart = 0;

        // A pending line break is written before the loop and skipped by it; the cursor index
        // moves past it and the pen returns to column 0.
        if (AppData.tokenChars[lineStart] == '\r') {
            AppData.inputMode++;
            penX = 0;
            lineStart = 1;
            AppData.outputChars[writeIndex] = '\r';
            writeIndex++;
            AppData.displayWidth = lineStart2;
        }

        while (AppData.tokenChars[lineStart] != '\f') {
            ch = AppData.tokenChars[lineStart];
            if (ch == '\r') {
                AppData.outputChars[writeIndex] = '\r';
                penX = 0;
            } else {
                AppData.outputChars[writeIndex] = ch;
            }
            if (lineStart == 0) {
                // displayWidth ends up holding the index of the inserted character, which the
                // redraw below treats as the cursor.
                AppData.displayWidth = writeIndex;
            }
            writeIndex++;
            lineStart++;
        }

        // The terminator is rewritten one place further right, so the shifted text still ends in
        // '\f'.
        AppData.outputChars[writeIndex] = '\f';
        Session.charIndex = lineStart;

        lineY = startY;
        penX = startX;
        cursorPos = AppData.displayWidth;
        caretY = AppData.currentY;
        // nextX is where the pen would stand after drawing the inserted character at the current
        // cursor x.
        nextX = AppData.currentX + font.charWidth(AppData.outputChars[cursorPos]);

        if (nextX > maxX) // does not fit: redraw the whole line from its start
        {
            // The line's start x, kept per line in resultStack, moves left by scrollOffset2, so
            // the overflowing line is redrawn shifted.
            AppData.resultStack[AppData.lineCount] -= scrollOffset2;

            // clear the full width of the line
            if (AppData.lockedFlag) {
                g.setColor(0xffffff);
                g.fillRect(AppData.leftMargin, AppData.currentY, getWidth(), Session.font.getHeight());
            } else {
                g.setColor(AppData.backgroundColor);
                g.fillRect(AppData.leftMargin, AppData.currentY, getWidth(), Session.font.getHeight());
            }
            Session.charIndex = cursorPos;

            g.setFont(Session.font);
            lineStart = Session.charIndex;

            //find beginning of this line
            while (AppData.outputChars[lineStart] != '\r' && AppData.outputChars[lineStart] != '\t') {
                lineStart--;
            }
            //skip over the line break
            lineStart++;

            // Reset x-position
            penX = AppData.resultStack[AppData.lineCount];
            AppData.currentX = penX;
            g.setClip(AppData.leftMargin, AppData.currentY, getWidth(), Session.font.getHeight());

            for (; AppData.outputChars[lineStart] != '\f' && AppData.outputChars[lineStart] != '\r'; lineStart++) {

                // With lockedFlag set, a character gets a yellow cell. Around 'x', '=', spaces and
                // the character after an 'x', only a two-space-wide band is filled instead: before
                // a following 'x', or after the last character of the line.
                if (AppData.lockedFlag) {
                    if (AppData.outputChars[lineStart] == 'x' || AppData.outputChars[lineStart] == '=' || AppData.outputChars[lineStart] == spaceChar2 || AppData.outputChars[lineStart - 1] == 'x') {
                        if (AppData.outputChars[lineStart + 1] == 'x') {
                            g.setColor(0xf0f000);
                            g.fillRect(penX - font.charWidth(' '), AppData.currentY, 2 * font.charWidth(' '), Session.font.getHeight());
                        } else
                        if (AppData.outputChars[lineStart + 1] == '\r' || AppData.outputChars[lineStart + 1] == '\f') {
                            g.setColor(0xf0f000);
                            g.fillRect(penX + font.charWidth('='), AppData.currentY, 2 * font.charWidth(' '), Session.font.getHeight());
                        }
                    } else {
                        g.setColor(0xf0f000);
                        g.fillRect(penX, AppData.currentY, font.charWidth(AppData.outputChars[lineStart]), Session.font.getHeight());
                    }
                }
                g.setColor(0);
                g.drawChar(AppData.outputChars[lineStart], penX, AppData.currentY, Graphics.TOP | Graphics.LEFT);

                // When the redraw reaches the inserted character, the cursor index advances and
                // currentX is set just past it, so the next insert follows it.
                if (lineStart == AppData.displayWidth) {

                    hasCursor = true;

                    AppData.inputMode++;

                    // Set x-position of current character
                    AppData.currentX = penX + font.charWidth(AppData.outputChars[lineStart]);
                    startY = AppData.currentY;
                    startX = AppData.currentX;
                }
                penX += font.charWidth(AppData.outputChars[lineStart]);
            }
            Session.charIndex = lineStart;
        } else {
            // Begin drawing new line
            Session.charIndex = cursorPos;
            g.setFont(Session.font);

            lineStart = Session.charIndex;

            g.setFont(Session.font);

            // fill in background color from the cursor to the end of the line
            if (AppData.lockedFlag) {
                g.setColor(0xffffff);
                g.fillRect(AppData.currentX, AppData.currentY, getWidth(), Session.font.getHeight());
            } else {
                g.setColor(AppData.backgroundColor);
                g.fillRect(AppData.currentX, AppData.currentY, getWidth(), Session.font.getHeight());
            }

            int saveLine = Session.charIndex;
            if (hasCursor) {

                // Draw highlighted background character
                if (AppData.lockedFlag) {
                    g.setColor(0xf0f000);
                    g.fillRect(AppData.currentX, AppData.currentY, Session.font.charWidth(AppData.outputChars[saveLine]), Session.font.getHeight());
                }
                g.setColor(0);
                g.drawChar(AppData.outputChars[saveLine], AppData.currentX, AppData.currentY, Graphics.TOP | Graphics.LEFT);

                // Advancing inputMode moves the insert point past the new character; a line break
                // was already passed before the write-back loop.
                if (AppData.outputChars[saveLine] != '\r') {
                    AppData.inputMode++;
                }

                // Set x-position of current character
                AppData.currentX += Session.font.charWidth(AppData.outputChars[saveLine]);

            } 
            
            else {
                g.setGrayScale(0);
                g.fillRect(AppData.currentX, AppData.currentY, Session.font.charWidth(AppData.outputChars[saveLine]), Session.font.getHeight());
                g.setColor(0xffffff);

                g.drawChar(AppData.outputChars[saveLine], AppData.currentX, AppData.currentY, Graphics.TOP | Graphics.LEFT);
                g.setColor(0);

            }
            Session.charIndex = saveLine;
            g.setColor(0);
            // Set x-position of next character

            penX += Session.font.charWidth(AppData.outputChars[lineStart]);

            // Everything after the inserted character up to '\r' or '\f' is redrawn, because the
            // shift moved each of those characters one place right.
            lineStart++;
            while (AppData.outputChars[lineStart] != '\r' && AppData.outputChars[lineStart] != '\f') {

                if (AppData.lockedFlag) {

                    if (AppData.outputChars[lineStart] == 'x' || AppData.outputChars[lineStart] == '=' || AppData.outputChars[lineStart] == spaceChar2 || AppData.outputChars[lineStart - 1] == 'x') {

                        if (AppData.outputChars[lineStart + 1] == 'x') {
                            g.setColor(0xf0f000);
                            g.fillRect(penX - font.charWidth(' '), AppData.currentY, 2 * font.charWidth(' '), Session.font.getHeight());
                        } else
                        if (AppData.outputChars[lineStart + 1] == '\r' || AppData.outputChars[lineStart + 1] == '\f') {
                            g.setColor(0xf0f000);
                            g.fillRect(penX + font.charWidth('='), AppData.currentY, 2 * font.charWidth(' '), Session.font.getHeight());
                        }
                    } else {
                        g.setColor(0xf0f000);
                        g.fillRect(penX, AppData.currentY, font.charWidth(AppData.outputChars[lineStart]), Session.font.getHeight());
                    }
                }

                // Draw regular character
                g.setColor(0);
                g.drawChar(AppData.outputChars[lineStart], penX, AppData.currentY, Graphics.TOP | Graphics.LEFT);

                penX += Session.font.charWidth(AppData.outputChars[lineStart]);
                lineStart++;
            }
            Session.charIndex = lineStart;
        }

    }

    public void paint(Graphics g) {
    }

    /**
     * Sets Session.dirty and Session.actionPending together; unlockInput clears both.
     */
    static void lockInput() {
        Session.dirty = true;
        Session.actionPending = true;
    }

    /**
     * Writes '0' into the first 4000 entries, so tokenChars must hold at least 4000 chars;
     * Session.charIndex is left at 4000.
     */
    static void clearBuffer() {
        int pos = 0;
        pos = 0;


        while (pos < 4000) {
            AppData.tokenChars[pos] = '0';
            pos++;
        }
        Session.charIndex = pos;
    }

    static void unlockInput() {
        Session.actionPending = false;
        Session.dirty = false;

    }

    /**
     * Draws the header, then s1 on the first row, then the text body one row lower, then s2 one
     * row below where the body starts. leftMargin is set before paintBody reads it, and
     * paintHeader must come first because it sets topY.
     */
    final void paintMessage(Graphics g, String s1, String s2) {
        AppData.leftMargin = 5;
        paintHeader(g);

        g.setColor(0);
        g.drawString(s1, 0, AppData.topY, Graphics.TOP | Graphics.LEFT);

        // Moves topY down by one row pitch, the font height plus lineSpacing, so the body starts
        // below s1.
        AppData.topY += Session.font.getHeight() + AppData.lineSpacing;
        paintBody(g);
        g.setColor(0xffffff);
        g.fillRect(0, AppData.topY, AppData.leftMargin, Session.font.getHeight());
        g.setColor(0);
        g.drawString(s2, 0, AppData.topY + Session.font.getHeight() + AppData.lineSpacing, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Concatenates the charMap entries picked, in order, by the indices in keyPriorities; an empty
     * keyPriorities gives the empty string.
     */
    static String joinKeyLabels() {
        String s = "";
        for (int i = 0; i < AppData.keyPriorities.length; i++) {
            s += AppData.charMap[AppData.keyPriorities[i]];
        }
        return s;
    }

    /**
     * Clears the screen to white and draws the title on a dark bar that is one bold small-font
     * line plus 2 pixels tall. It sets topY to the bar height so later rows start below it, and
     * leaves Session.font selected and backgroundColor set to yellow for paintBody.
     */
    final void paintHeader(Graphics g) {
        AppData.backgroundColor = 0xf0f000;
        g.setColor(0xffffff);
        g.fillRect(0, 0, getWidth(), getHeight());

        g.setColor(0x525252); // shaded background
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        final int headerHeight = g.getFont().getHeight() + 2;
        g.fillRect(0, 0, getWidth(), headerHeight);
        g.setColor(0xffffff);
        g.drawString(title, getWidth() / 2, 1, Graphics.HCENTER | Graphics.TOP);

        AppData.topY = headerHeight;
        g.setFont(Session.font);
    }

    final void paintBody(Graphics g) {
        Font f = Session.font;
        // Counts lines as one plus the number of '\r' before the first '\f'; for example, "a\rb\f"
        // gives 2.
        Session.currentLine = 1;
        int i = 1;

        while (AppData.outputChars[i] != '\f') {
            if (AppData.outputChars[i] == '\r') {
                Session.currentLine++;
            }
            i++;
        }

        AppData.backgroundColor = 0xf0f000;
        // Rows stop two font heights above the bottom, leaving room for the bottom bar.
        AppData.bottomLimit = getHeight() - 2 * f.getHeight();

        int lineNumber = 0;
        lineY = AppData.topY;
        // The first line is drawn apart from the loop, with its number, yellow background and
        // characters; inputMode serves as the read index while drawing.
        AppData.inputMode = 1;


         // Draw line number
            if (!AppData.isSolving)
            {
            g.setColor(0);
            g.drawString((Integer.toString(lineNumber + 1)) + ". ", 0,
            AppData.topY + lineNumber * (f.getHeight() + AppData.lineSpacing),
            Graphics.TOP | Graphics.LEFT);
            }
        // Draw background of indentation of line
        
        g.setColor(AppData.backgroundColor);
        g.fillRect(AppData.leftMargin, AppData.topY + lineNumber * (f.getHeight() + AppData.lineSpacing), getWidth(), f.getHeight());

            g.setColor(0);
            penX = AppData.leftMargin;

            while ((AppData.outputChars[AppData.inputMode] != '\r') && (AppData.outputChars[AppData.inputMode] != '\f')) {
                
                g.drawChar(AppData.outputChars[AppData.inputMode], penX, lineY, Graphics.TOP | Graphics.LEFT);
                penX += Session.font.charWidth(AppData.outputChars[AppData.inputMode]);
                AppData.inputMode++;
            }
            if (AppData.outputChars[AppData.inputMode] == '\r') {
                AppData.inputMode++;
                lineNumber++;
                // Row y is topY + lineNumber × (font height + lineSpacing); with topY 20, height
                // 12 and spacing 2, lineNumber 2 lands at 48.
                lineY = AppData.topY + lineNumber * (f.getHeight() + AppData.lineSpacing);
                lineCount2++;

            }

            // Later lines get a white background and stop once lineY reaches bottomLimit, so text
            // below that row is not drawn.
            while ((AppData.outputChars[AppData.inputMode] != '\f')
                    && (lineY < AppData.bottomLimit)) {

                 // Draw line number
                if (!AppData.isSolving) {
                    g.setColor(0x000000);
                    g.drawString((Integer.toString(lineNumber + 1)) + ". ", 0,
                            AppData.topY + lineNumber * (f.getHeight() + AppData.lineSpacing),
                            Graphics.TOP | Graphics.LEFT);
                }
                g.setColor(0xffffff);
                g.fillRect(AppData.leftMargin, AppData.topY + lineNumber * (f.getHeight() + AppData.lineSpacing),
                        getWidth(), f.getHeight());

                g.setColor(0x000000);
                //draw each line
                penX = AppData.leftMargin;

                while ((AppData.outputChars[AppData.inputMode] != '\r')
                && (AppData.outputChars[AppData.inputMode] != '\f')) {

                    g.drawChar((char) AppData.outputChars[AppData.inputMode], penX, lineY,
                    Graphics.TOP | Graphics.LEFT);

                    penX += Session.font.charWidth((char) AppData.outputChars[AppData.inputMode]);
                    AppData.inputMode++;
                }
                if (AppData.outputChars[AppData.inputMode] == '\r') {
                    AppData.inputMode++;
                }

                lineNumber++;
                lineY = AppData.topY + lineNumber * (f.getHeight() + AppData.lineSpacing);
                lineCount2++;

            }

        
        // Set x- and y-position of current character to the start of the text
        AppData.currentX = AppData.leftMargin;
        AppData.currentY = AppData.topY;
        AppData.inputMode = 0;
        AppData.inputMode = 0;
        AppData.isTouch = true;

        // Every line's start x in resultStack is reset to leftMargin; paintLine2 later shifts one
        // of them by scrollOffset2 on overflow.
        for (int u = 0; u < 199; u++) {
            AppData.resultStack[u] = AppData.leftMargin;
            columnOffsets[u] = 0;
        }
        AppData.lineCount = 0;
        int maxX = getWidth();
        // bottom bar with the back label
        {

            g.setColor(0xffffff);

            g.fillRect(0, getHeight() - Session.font.getHeight(), maxX, Session.font.getHeight());

            try {
                // All three branches draw the same back label; only an inactive canvas with
                // showClear also places the Clear image in the bottom-right corner.
                if (AppData.isSolving) {

                    GraphPlotter.drawClippedText(g, AppData.backLabels[Session.selectedIndex],
                            AppData.level - TextInputMIDlet.Back.getWidth(), Session.font);

                } else if (inactive) {
                    if (showClear) {

                        g.drawImage(TextInputMIDlet.Clear, getWidth() - TextInputMIDlet.Clear.getWidth(),
                                getHeight() - TextInputMIDlet.Clear.getHeight(), Graphics.TOP | Graphics.LEFT);
                    }
                    GraphPlotter.drawClippedText(g, AppData.backLabels[Session.selectedIndex],
                            AppData.level - TextInputMIDlet.Back.getWidth(), Session.font);

                } else {
                    GraphPlotter.drawClippedText(g, AppData.backLabels[Session.selectedIndex],
                            AppData.level - TextInputMIDlet.Back.getWidth(), Session.font);

                }
            } catch (Exception e) {
            }
        }
        // With fullScreen set, a later paintLine2 on an active canvas inserts only while the text
        // is empty.
        AppData.fullScreen = true;
        paused = false;
    }
}
