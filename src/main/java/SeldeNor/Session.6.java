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
package SeldeNor;
import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Much of the state is held in static fields that the static helpers here read and write directly;
 * as a Runnable, an instance can be handed to a Thread, which startCalculation does.
 */
public final class Session extends BaseCanvas implements Runnable {

    private Display display;
    private Timer timer;
    static Thread thread;
    private CalcRenderer layout;

    static boolean calcError = false;
    static boolean calcActive = false;
    static boolean commandPending = false;

    static Font font;
    static int selectedIndex = 0;
    private boolean firstRun = true;
    static boolean formatting = false;
    static boolean hasMultiline = false;
    static boolean hasSymbols = false;
    static boolean isAxes = false;

    public static int charIndex;
    public static boolean dragging = false;
    public static boolean editPending = false;
    public static boolean isFraction = false;
    /**
     * Indexed by currentLine in drawFrame; a value of exactly 0.0 there makes the touch path print
     * "x<line>=0" instead of graph rows.
     */
    public static double[] values;
    public static int currentLine;
    private boolean[] changedKeys;
    static boolean autoScroll;
    public static boolean redrawNeeded;
    static boolean active;
    private boolean isSuspended;
    public static char cursorChar;
    public static boolean ready;
    public static short keyCode;
    public static int[] cursorPositions;
    public static boolean calculating;
    static int lineCount;
    static int lastIndex;
    public static String delimiter;
    private boolean scanning;

    private int lastCharPos;
    boolean isVisible;
    private int lineStart;
    public static int bufferSize;
    /**
     * Allocated to bufferSize chars in buildPlot, so bufferSize must hold the whole generated plot
     * call plus its '\t' terminator.
     */
    public static char[] editBuffer;
    public static String editText;
    public static String formulaText;
    /**
     * Filled by loadInput and reloadInput, which write inputLength chars and then one more '\n' at
     * index inputLength, so it needs room for inputLength + 1 chars.
     */
    public static char[] inputBuffer;
    public static String inputLine;
    /**
     * Drawn by drawInputLine up to its first '\n', so it must always contain a '\n'.
     */
    public static char[] lineBuffer;
    private static int inputLength;
    public static int startRow;
    public static int endRow;
    public static int lineSpacing;
    static int textLength;
    private int caretX;
    public static boolean errorFlag;
    public static boolean isCalculated;
    private int lineBreaks2;
    public static char spaceChar;

    private char[] displayBuffer;
    private char[] altBuffer2;
    /**
     * These five buffers are each reset by startCalculation to 4000 chars beginning "\t\f", the
     * same empty form the outputChars layout uses.
     */
    public static char[] historyA;
    public static char[] historyB;
    public static char[] historyC;
    public static char[] historyD;
    public static char[] historyE;
    private boolean isRestored;
    private boolean cursorOn;
    static int bottomY;
    private int savedPos;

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
                                renderer.drawTableRows(gfx, font),
                                20
                            );
                            return;
                        }
                        renderer.drawGraphRows(gfx, font);
                        return;
                    }

                    // With isFraction set, the graph solution is the whole frame: the input line
                    // and the buffer copy are skipped.
                    if (AppData.lockedFlag) {
                        layout = new CalcRenderer(this);
                        layout.drawGraphSolution(graphics, Session.font);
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

        // While blinking and toggled, the no-solution label for the current language index
        // replaces the text.
        if (blinking && toggled) {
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
        inputLine.getChars(0, inputLength, inputBuffer, 0);
        inputBuffer[inputLength] = '\n';
        errorFlag = true;
    }

    /**
     * Same copy as loadInput but keeps inputLine as it is, so only the single '\n' at inputLength
     * ends the text unless inputLine already carries one.
     */
    private static void reloadInput() {
        inputLength = inputLine.length();
        inputLine.getChars(0, inputLength, inputBuffer, 0);
        inputBuffer[inputLength] = '\n';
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

        fractionBar = false;
        dragging = false;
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
            title = AppData.pleaseWaitLabels[selectedIndex];

            Graphics gfx = graphics;
            Session other = this;
            // The wait box: the area below topY is cleared to white, then a yellow band fills the
            // middle third of the screen, outlined in blue.
            gfx.setColor(16777215);
            gfx.fillRect(0, AppData.topY, other.getWidth(), other.getHeight());

            gfx.setColor(15790080);
            gfx.fillRect(0, other.getHeight() / 3, other.getWidth(), other.getHeight() / 3);

            gfx.setColor(255);
            gfx.drawRect(0, other.getHeight() / 3, other.getWidth(), other.getHeight() / 3);

            gfx.setColor(0);
            // Centres the title in the band: band top plus half the leftover height. With height
            // 300 and a 15-pixel font, 100 + (100 - 15) / 2 gives 142.
            other.lineY = other.getHeight() / 3 + (other.getHeight() / 3 - font.getHeight()) / 2;
            other.theChar = (other.getWidth() - font.stringWidth(title)) / 2;
            gfx.drawString(title, other.theChar, other.lineY, 20);

            ButtonPainter.drawButton(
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
    final void show() {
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
            title = AppSetup.labelTable[0][5][selectedIndex];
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

            AppSetup.drawSection(graphics, 4);

            AppData.savedY = AppData.lastMode;
            AppData.offsetX = 0;
            AppData.checksum = 0;

            AppSetup.drawHighlight(graphics, 33835, 16777215);
        } else {
            new CanvasPainter();
            title = CanvasPainter.nextLabel();

            textLength = title.length();
            // The label is copied into outputChars from index 0 and ended with '\f', replacing
            // whatever text was there.
            title.getChars(0, textLength, AppData.outputChars, 0);
            AppData.outputChars[textLength] = '\f';

            title = AppData.unitConversionLabels[selectedIndex];
            tabIndex = 1;
            isLooping = true;
            AppData.isLooping = false;
            AppData.lineSpacing = 4;
            AppData.columnWidth = font.stringWidth("99. ");

            paintHeader(graphics);

            AppData.topY += font.getHeight() + AppData.lineSpacing;
            paintBody(graphics);

            evaluating = true;
        }
    }

    /**
     * Grid of 5 columns, elapsedTicks wide, and itemCount rows, argCount high, starting at
     * (AppData.charIndex, gridTop); key i sits in column i % 5 and row i / 5, so key 7 lands in
     * column 2, row 1.
     */
    private void drawKeypad(Graphics graphics) {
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
            if (scanning) {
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

        graphics.setFont(font);
    }

    private void computeRowHeight(Graphics graphics) {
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

            if (scanning) {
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

        caretX = AppData.rowStartX[AppData.rowIndex];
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

        i = AppData.rowStartX[AppData.rowIndex];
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
        caretX = AppData.rowStartX[AppData.rowIndex];

        // The next row's caret is rebuilt from its marker position and its stored column; if that
        // row has never stored one, this uses whatever value columnOffsets holds for it.
        AppData.textPos = lineStartOf(AppData.rowIndex) + columnOffsets[AppData.rowIndex];

        // When the new row falls below bottomLimit, touch mode scrolls the page by one line, and
        // in every mode rowY moves back up one row so the caret row stays on screen.
        if (AppData.rowY > AppData.bottomLimit) {
            graphics.setClip(0, 0, getWidth(), getHeight());
            Graphics gfx = graphics;
            Session self = this;

            if (AppData.isTouch) {
                i = self.tabIndex;
                while (AppData.outputChars[i] != '\r' && AppData.outputChars[i] != '\f') {
                    i++;
                }

                if (AppData.outputChars[i] != '\f') {
                    gfx.setColor(16777215); // 0xFFFFFF (white)
                    gfx.fillRect(0, AppData.topY, self.getWidth(), self.getHeight() - Session.font.getHeight() - AppData.topY);

                    // tabIndex moves to the char after the next '\r', the start of the second
                    // visible line, which scrolls the page up by one line.
                    self.tabIndex = ++i;
                    Session other = self;
                    self.countLines();

                    i = other.pendingKey;
                    other.lineTop = 0;
                    other.lineY = AppData.topY + other.lineTop * (Session.font.getHeight() + AppData.lineSpacing);
                    // Redraws line numbers from pendingKey while they are within currentLine + 1
                    // and above bottomLimit, clearing the text column beside each before
                    // drawTextPage fills it.
                    while (i <= currentLine + 1 && other.lineY < AppData.bottomLimit) {
                        gfx.setColor(0);
                        gfx.drawString(
                            Integer.toString(i + 1) + ".",
                            0,
                            AppData.topY + other.lineTop * (Session.font.getHeight() + AppData.lineSpacing),
                            20
                        );

                        gfx.setColor(16777215);
                        gfx.fillRect(
                            AppData.columnWidth,
                            AppData.topY + other.lineTop * (Session.font.getHeight() + AppData.lineSpacing),
                            other.getWidth(),
                            Session.font.getHeight()
                        );

                        i++;
                        other.lineTop++;
                        other.lineY = AppData.topY + other.lineTop * (Session.font.getHeight() + AppData.lineSpacing);
                    }

                    self.drawTextPage(gfx);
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

        i = AppData.rowStartX[AppData.rowIndex];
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
        timer.scheduleAtFixedRate(new BlinkTask(this), 100L, 100L);
    }

}
