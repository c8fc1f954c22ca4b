package SeldeNor;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// Text buffer markers: '\t' starts the text, '\r' ends a line and '\f' ends the text.
public final class MathProCanvas extends Canvas {
    private Timer repeatTimer;
    private Timer delayTimer;
    private Timer blinkTimer;
    static int currentLine = 1;
    private int savedScrollX;
    private int savedRowY;
    private int savedCursorX;
    private int savedLeft;
    private int savedTop;
    private int savedRight;
    private int savedBottom;
    static int savedCharPos;
    private boolean editPending = false;
    private boolean idleFlag = false;
    private static boolean drawRequested = false;
    private int functionIndex = 0;
    private int homeMenuIndex;
    private boolean arrowScrollMode = false;
    static int lineTotal = 0;
    static int lineStartOffset = 1;
    static int scrollColumns;
    private static int pageNumber;
    private int pendingKeyAction;
    private int columnCount;
    static int lastVisibleRowY;
    static int tabWidth;
    private Font savedFont;
    private boolean scrollUpPending = false;
    private boolean repaintRequested = false;
    private boolean displayFlag = false;
    private boolean homePending = false;
    boolean redrawRequested = false;
    private static EquationCanvas calcEngine;
    private TextInputMIDlet midlet;
    private int idleTicks = 0;
    private int lastKeyCode;
    private boolean cursorHidden = true;
    static String displayText;
    private boolean keyPressedFlag2 = false;
    private boolean commitChar = false;
    private char quoteChar = '"';
    private int redrawFrom;
    private char lastDigitKey;
    private char currentChar;
    private int digitIndex;
    private int lineX;
    private int lastKeyValue;
    private int previousKeyValue;
    private int insertX;
    private int insertY;
    private int nextX;
    private int savedNewlineX;
    private int insertPos;
    private int nextLineStart;
    private int insertStart;
    private int charIndex = 0;
    private int cursorState = 0;
    private char equalsChar = '=';
    private char spaceChar = ' ';
    private boolean afterNewline = false;
    private boolean cursorOn = false;
    private boolean initialized = false;
    static Font editFont;
    private boolean overflowPending = false;
    private boolean atPageEnd = false;
    private int scanPos;
    private int copyPos;
    private int readPos;
    private int writePos;
    private int drawX;
    private int drawY;
    private int drawPos;
    private int lineScan;
    private int insertIndex;
    private int savedX;
    private int savedPos;
    private int cellWidth = 0;
    private int cellHeight = 0;
    private int cellColumns = 0;
    private int cellRows = 0;
    private int savedGridOriginX;
    private int savedGridOriginY;
    private int savedGridTop;
    private int savedGridBottom;

    public MathProCanvas(EquationCanvas calcEngine, TextInputMIDlet midlet) {
        this.midlet = midlet;
        MathProCanvas.calcEngine = calcEngine;
        setFullScreenMode(true);
        Display.getDisplay(midlet).setCurrent(this);
        AppConfig.boldFlag = false;
        calcEngine.caretLine = 0;
        calcEngine.bufferPos = 0;
        AppConfig.keyLocked = true;
        EquationCanvas.hasSymbols = false;
        AppConfig.inMenu = false;
        EquationCanvas.isAxes = true;
        AppConfig.paused = false;
        EquationCanvas.calculating = true;
        EquationCanvas.autoScroll = false;
        AppConfig.lineSpacing = 0;
        homeMenuIndex = AppConfig.highlightIndex;
        savedFont = EquationCanvas.font;
        editFont = Font.getFont(64, AppConfig.fontStyles[1], AppConfig.fontSizes[1]);
        tabWidth = 2 * editFont.charWidth('L');
        EquationCanvas.font = editFont;
    }

    private void drawTextFrom(Graphics graphics, int n) {
        graphics.setClip(AppConfig.editLeft, AppConfig.editTop, AppConfig.editRight - AppConfig.editLeft, AppConfig.editBottom - AppConfig.editTop);
        graphics.setFont(editFont);
        drawY = AppConfig.editTop;
        drawX = AppConfig.scrollX;
        graphics.setColor(16777215);
        graphics.fillRect(AppConfig.editLeft, AppConfig.editTop, AppConfig.editRight - AppConfig.editLeft, AppConfig.editBottom - AppConfig.editTop);
        for (; AppConfig.outputChars[n] != '\f'; n++) {
            if (AppConfig.outputChars[n] == '\r') {
                drawY += editFont.getHeight();
                drawX = AppConfig.scrollX;
            } else {
                EquationCanvas.chooseTextColor(graphics, n);
                graphics.drawChar(AppConfig.outputChars[n], drawX, drawY, 20);
                drawX += editFont.charWidth(AppConfig.outputChars[n]);
            }
        }
        graphics.setClip(0, 0, AppConfig.level, AppConfig.tabIndex);
    }

    private static void drawKeypad(Graphics graphics) {
        if (AppConfig.enabled) {
            MathCanvas.paintResult(graphics);
            return;
        }
        AppConfig.scrollOffset = AppConfig.tabIndex - 5 * AppConfig.boldSmallFont.getHeight() - TextInputMIDlet.Menu.getHeight();
        int top = AppConfig.scrollOffset;
        graphics.setClip(0, 0, AppConfig.level, AppConfig.tabIndex);
        Font font = AppConfig.smallFont;
        graphics.setFont(font);
        AppConfig.selectedIndex = top;
        AppConfig.cursorPos = top + 5 * font.getHeight();
        AppConfig.itemCount = 5;
        AppConfig.pageIndex = 11;
        graphics.setColor(16777215);
        graphics.fillRect(0, AppConfig.scrollOffset, AppConfig.level, AppConfig.cursorPos - AppConfig.scrollOffset);
        AppConfig.stepCount = AppConfig.level / AppConfig.pageIndex;
        AppConfig.tickCount = (AppConfig.level - AppConfig.stepCount * AppConfig.pageIndex) / 2;
        graphics.setColor(3355596);
        graphics.fillRect(AppConfig.tickCount, AppConfig.scrollOffset, AppConfig.level - 2 * AppConfig.tickCount, font.getHeight());
        graphics.setColor(8231907);
        graphics.fillRect(AppConfig.tickCount, AppConfig.selectedIndex, AppConfig.level - 2 * AppConfig.tickCount, AppConfig.cursorPos - AppConfig.selectedIndex);
        graphics.setClip(0, 0, AppConfig.level, AppConfig.tabIndex);
        AppConfig.stepCount = graphics.getClipWidth() / AppConfig.pageIndex;
        graphics.setFont(AppConfig.smallFont);
        AppConfig.errorCode = (AppConfig.touchX = AppConfig.cursorPos - AppConfig.selectedIndex) / AppConfig.itemCount;
        graphics.setFont(AppConfig.smallFont);
        graphics.setColor(0);
        for (int i = 0; i <= AppConfig.pageIndex + 1; i++) {
            if (i == 1 || i >= 3 && i < 8) {
                graphics.drawLine(AppConfig.tickCount + i * AppConfig.stepCount, AppConfig.selectedIndex, AppConfig.tickCount + i * AppConfig.stepCount, AppConfig.selectedIndex + (AppConfig.itemCount - 1) * AppConfig.errorCode);
            }
            if (i == 10) {
                graphics.drawLine(AppConfig.tickCount + i * AppConfig.stepCount, AppConfig.selectedIndex, AppConfig.tickCount + i * AppConfig.stepCount, AppConfig.selectedIndex + (AppConfig.itemCount - 2) * AppConfig.errorCode);
                graphics.drawLine(AppConfig.tickCount + i * AppConfig.stepCount, AppConfig.selectedIndex + (AppConfig.itemCount - 1) * AppConfig.errorCode, AppConfig.tickCount + i * AppConfig.stepCount, AppConfig.selectedIndex + AppConfig.itemCount * AppConfig.errorCode);
            }
            if (i == 0 || i == 2 || i == 4 || i == 8 || i == 9 || i == 11) {
                graphics.drawLine(AppConfig.tickCount + i * AppConfig.stepCount, AppConfig.selectedIndex, AppConfig.tickCount + i * AppConfig.stepCount, AppConfig.selectedIndex + AppConfig.itemCount * AppConfig.errorCode);
            }
        }
        for (int j = 0; j <= AppConfig.itemCount; j++) {
            if (j == 3) {
                graphics.drawLine(AppConfig.tickCount, AppConfig.selectedIndex + AppConfig.errorCode * j, AppConfig.tickCount + (AppConfig.pageIndex - 1) * AppConfig.stepCount, AppConfig.selectedIndex + j * AppConfig.errorCode);
            } else {
                graphics.drawLine(AppConfig.tickCount, AppConfig.selectedIndex + AppConfig.errorCode * j, AppConfig.tickCount + AppConfig.pageIndex * AppConfig.stepCount, AppConfig.selectedIndex + j * AppConfig.errorCode);
            }
        }
        graphics.setColor(16777215);
        for (int k = 0; k < AppConfig.itemCount; k++) {
            int x = AppConfig.tickCount;
            for (int l = 0; l < AppConfig.pageIndex; l++) {
                if (l != 10 || k != 3) {
                    if (l == 1 && k == 4 || l == 3 && k == 4 || l >= 5 && l < 8 && k == 4) {
                        graphics.drawLine(x, AppConfig.selectedIndex + AppConfig.errorCode * k + 1, x + AppConfig.stepCount, AppConfig.selectedIndex + AppConfig.errorCode * k + 1);
                    } else {
                        graphics.drawLine(x + 1, AppConfig.selectedIndex + AppConfig.errorCode * k + 1, x + AppConfig.stepCount - 1, AppConfig.selectedIndex + AppConfig.errorCode * k + 1);
                        graphics.drawLine(x + 1, AppConfig.selectedIndex + AppConfig.errorCode * k + 1, x + 1, AppConfig.selectedIndex + AppConfig.errorCode * k + AppConfig.errorCode - 1);
                    }
                }
                x += AppConfig.stepCount;
            }
        }
        for (int n = 0; n < 55; n++) {
            graphics.setColor(0);
            String s;
            if (EquationCanvas.isAxes) {
                s = new String(AppConfig.keypadLabelsAlpha[n]);
            } else {
                s = new String(AppConfig.keypadLabelsSymbols[n]);
            }
            if (n != 44 && n != 46) {
                if (n != 45 && n != 47) {
                    if (n == 10 || n == 19 || n == 29 || n == 31 || n == 41) {
                        graphics.setColor(255);
                    }
                    graphics.drawString(s, AppConfig.tickCount + n % 11 * AppConfig.stepCount + AppConfig.stepCount / 2, AppConfig.selectedIndex + n / 11 * AppConfig.errorCode + 2, 17);
                }
            } else {
                if (EquationCanvas.isAxes) {
                    if (n == 44) {
                        graphics.setColor(16777215);
                    }
                } else if (n == 46) {
                    graphics.setColor(16777215);
                }
                graphics.drawString(s, AppConfig.tickCount + (n % 11 * AppConfig.stepCount + AppConfig.stepCount), AppConfig.selectedIndex + n / 11 * AppConfig.errorCode + 2, 17);
                graphics.setColor(0);
            }
        }
        AppConfig.keyLocked = true;
    }

    private void insertFunction(Graphics graphics) {
        restoreState();
        graphics.setFont(editFont);
        String s;
        if (AppConfig.isNegative) {
            s = new String(AppConfig.functionKeys[functionIndex]);
        } else {
            s = "" + AppConfig.insertText.charAt(0);
        }
        char[] chars = new char[10];
        int length = s.length();
        s.getChars(0, length, chars, 0);
        chars[length] = '\n';
        readPos = 0;
        scanPos = 0;
        savedCursorX = AppConfig.xStart;
        savedCharPos = AppConfig.inputMode;
        int caret = AppConfig.inputMode;
        while (chars[scanPos] != '\n') {
            AppConfig.tokenChars[readPos] = chars[scanPos];
            caret++;
            AppConfig.xStart += editFont.charWidth(chars[scanPos]);
            readPos++;
            scanPos++;
        }
        scanPos = AppConfig.inputMode;
        scanPos++;
        copyPos = scanPos;
        while (AppConfig.outputChars[scanPos] != '\f') {
            AppConfig.tokenChars[readPos] = AppConfig.outputChars[scanPos];
            readPos++;
            scanPos++;
        }
        AppConfig.tokenChars[readPos] = AppConfig.outputChars[scanPos];
        scanPos = 0;
        while (AppConfig.tokenChars[scanPos] != '\f') {
            AppConfig.outputChars[copyPos] = AppConfig.tokenChars[scanPos];
            copyPos++;
            scanPos++;
        }
        AppConfig.outputChars[copyPos] = AppConfig.tokenChars[scanPos];
        AppConfig.inputMode = caret;
        if (AppConfig.xStart > getWidth() - TextInputMIDlet.ArrowD.getWidth()) {
            AppConfig.scrollX -= tabWidth;
            scrollColumns++;
            drawPos = AppConfig.inputMode;
            drawY = AppConfig.rowY;
            redrawUpward(graphics);
        } else {
            graphics.setClip(AppConfig.editLeft, AppConfig.editTop, AppConfig.editRight - AppConfig.editLeft, AppConfig.editBottom - AppConfig.editTop);
            graphics.setColor(16777215);
            graphics.fillRect(savedCursorX, AppConfig.rowY, getWidth() - TextInputMIDlet.ArrowD.getWidth() - savedCursorX, editFont.getHeight());
            readPos = savedCharPos;
            readPos++;
            drawX = savedCursorX;
            while (AppConfig.outputChars[readPos] != '\r' && AppConfig.outputChars[readPos] != '\f') {
                EquationCanvas.chooseTextColor(graphics, readPos);
                graphics.drawChar(AppConfig.outputChars[readPos], drawX, AppConfig.rowY, 20);
                drawX += editFont.charWidth(AppConfig.outputChars[readPos]);
                readPos++;
            }
            graphics.setClip(0, 0, AppConfig.level, AppConfig.tabIndex);
        }
        cursorState = 0;
        commitChar = false;
        cursorHidden = false;
        AppConfig.isNegative = false;
        ScrollingTextCanvas.clearLineWrap();
        redrawAll(graphics);
        ScrollingTextCanvas.recordLineWrap();
        ScrollingTextCanvas.drawHorizontalScrollBar(graphics, 0, AppConfig.scrollOffset - TextInputMIDlet.ArrowR.getHeight(), ScrollingTextCanvas.maxColumns(), scrollColumns);
    }

    public final void paint(Graphics graphics) {
        if (drawRequested) {
            drawRequested = false;
            if (AppConfig.waiting) {
                AppConfig.waiting = false;
                initDisplay(graphics);
                drawKeypad(graphics);
                if (!AppConfig.enabled) {
                    LabelPainter.drawClippedText(graphics, AppConfig.menuLabels[EquationCanvas.language], 0, editFont);
                }
                return;
            }
            cursorState = 0;
            commitChar = false;
            cursorHidden = false;
            AppConfig.paused = false;
            redrawAll(graphics);
            return;
        }
        if (repaintRequested) {
            if (arrowScrollMode) {
                switch (pendingKeyAction) {
                    case -4:
                        if (shiftViewLeft(graphics)) {
                            drawTextFrom(graphics, lineStartOffset);
                            ScrollingTextCanvas.drawHorizontalScrollBar(graphics, 0, AppConfig.scrollOffset - TextInputMIDlet.ArrowR.getHeight(), ScrollingTextCanvas.maxColumns(), scrollColumns);
                            graphics.drawImage(TextInputMIDlet.ArrowL_Active, 0,
                                    AppConfig.scrollOffset - TextInputMIDlet.ArrowL.getHeight(), 20);
                        }
                        return;
                    case -3:
                        if (shiftViewRight(graphics)) {
                            drawTextFrom(graphics, lineStartOffset);
                            ScrollingTextCanvas.drawHorizontalScrollBar(graphics, 0, AppConfig.scrollOffset - TextInputMIDlet.ArrowR.getHeight(), ScrollingTextCanvas.maxColumns(), scrollColumns);
                            graphics.drawImage(TextInputMIDlet.ArrowR_Active, AppConfig.level - TextInputMIDlet.ArrowR.getWidth(),
                                    AppConfig.scrollOffset - TextInputMIDlet.ArrowR.getHeight(), 20);
                        }
                        return;
                    case -2:
                        if (scrollDownOneRow(graphics)) {
                            drawTextFrom(graphics, lineStartOffset);
                            ScrollingTextCanvas.drawVerticalScrollBar(graphics, AppConfig.editTop, AppConfig.scrollOffset - TextInputMIDlet.ArrowR.getHeight(), AppConfig.currentMode, pageNumber);
                            graphics.drawImage(TextInputMIDlet.ArrowD_Active, AppConfig.level - TextInputMIDlet.ArrowU.getWidth(),
                                    AppConfig.scrollOffset - TextInputMIDlet.ArrowR.getHeight() - TextInputMIDlet.ArrowD.getHeight(), 20);
                        }
                        return;
                    case -1:
                        if (scrollUpOneRow(graphics)) {
                            drawTextFrom(graphics, lineStartOffset);
                            ScrollingTextCanvas.drawVerticalScrollBar(graphics, AppConfig.editTop, AppConfig.scrollOffset - TextInputMIDlet.ArrowR.getHeight(), AppConfig.currentMode, pageNumber);
                            graphics.drawImage(TextInputMIDlet.ArrowU_Active, AppConfig.level - TextInputMIDlet.ArrowU.getWidth(),
                                    AppConfig.editTop, 20);
                        }
                        return;
                    default:
                        return;
                }
            }
            handleKeyInput(graphics);
            if (!cursorOn) {
                drawCursor(graphics);
            }
            return;
        }
        if (redrawRequested) {
            graphics.setColor(16777215);
            graphics.fillRect(0, 0, AppConfig.level, AppConfig.tabIndex);
            int pos;
            for (pos = EquationCanvas.lineStartOf(EquationCanvas.ruleIndex); AppConfig.outputChars[pos] != '\r' && AppConfig.outputChars[pos] != '\t'; pos--) {}
            pos++;
            int lineLength = 0;
            while (AppConfig.outputChars[pos] != '\r' && AppConfig.outputChars[pos] != '\f') {
                pos++;
                lineLength++;
            }
            if (EquationCanvas.lineCount > lineLength) {
                EquationCanvas.lineCount = lineLength;
            }
            int start;
            for (start = AppConfig.inputMode = EquationCanvas.lineStartOf(EquationCanvas.ruleIndex) + EquationCanvas.lineCount; AppConfig.outputChars[start] != '\r' && AppConfig.outputChars[start] != '\t'; start--) {}
            start++;
            AppConfig.scrollX = AppConfig.editLeft;
            boolean scanning = true;
            // Scroll left until the caret fits on screen
            while (scanning) {
                int index = start;
                drawX = AppConfig.scrollX;
                boolean fits = true;
                while (index <= AppConfig.inputMode && fits) {
                    drawX += editFont.charWidth(AppConfig.outputChars[index]);
                    if (drawX > getWidth() - TextInputMIDlet.ArrowD.getWidth()) {
                        AppConfig.scrollX -= tabWidth;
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
            AppConfig.xStart = drawX;
            if (EquationCanvas.autoScroll) {
                EquationCanvas.autoScroll = false;
            } else if (!EquationCanvas.calculating) {
                calcEngine.bufferPos = 2;
                calcEngine.caretLine = calcEngine.bufferPos;
            } else if (calcEngine.caretLine != 1) {
                calcEngine.bufferPos = 1;
                calcEngine.caretLine = calcEngine.bufferPos;
            }
            drawPos = AppConfig.inputMode;
            drawY = AppConfig.rowY;
            redrawUpward(graphics);
            ScrollingTextCanvas.drawVerticalScrollBar(graphics, AppConfig.editTop, AppConfig.scrollOffset - TextInputMIDlet.ArrowR.getHeight(), AppConfig.currentMode, pageNumber);
            ScrollingTextCanvas.computeLineWraps();
            ScrollingTextCanvas.drawHorizontalScrollBar(graphics, 0, AppConfig.scrollOffset - TextInputMIDlet.ArrowR.getHeight(), ScrollingTextCanvas.maxColumns(), scrollColumns);
            EquationCanvas.isAxes = true;
            drawKeypad(graphics);
            LabelPainter.drawClippedText(graphics, AppConfig.menuLabels[EquationCanvas.language], 0, editFont);
            graphics.setFont(editFont);
            cursorHidden = false;
            redrawRequested = false;
            return;
        }
        if (keyPressedFlag2) {
            keyPressedFlag2 = false;
            if (!AppConfig.boldFlag) {
                cursorHidden = false;
            }
            graphics.setFont(editFont);
            handleKeyInput(graphics);
            drawCursor(graphics);
            return;
        }
        if (!initialized) {
            initialized = true;
            layoutEditor(graphics);
            AppConfig.inputMode = 0;
            resetText();
            EquationCanvas.isAxes = true;
            drawKeypad(graphics);
            LabelPainter.drawClippedText(graphics, AppConfig.menuLabels[EquationCanvas.language], 0, editFont);
            initialized = true;
            blinkTimer = new Timer();
            blinkTimer.scheduleAtFixedRate(new BlinkTask(this), 500L, 500L);
            graphics.setFont(editFont);
            ScrollingTextCanvas.drawVerticalScrollBar(graphics, AppConfig.editTop, AppConfig.scrollOffset - TextInputMIDlet.ArrowR.getHeight(), AppConfig.currentMode, pageNumber);
            ScrollingTextCanvas.drawHorizontalScrollBar(graphics, 0, AppConfig.scrollOffset - TextInputMIDlet.ArrowR.getHeight(), ScrollingTextCanvas.maxColumns(), scrollColumns);
            return;
        }
        if (commitChar) {
            commitPendingChar(graphics);
        }
        drawCursor(graphics);
    }

    private void layoutEditor(Graphics graphics) {
        cursorHidden = false;
        graphics.setClip(0, 0, AppConfig.level, AppConfig.tabIndex);
        graphics.setColor(16777215);
        graphics.fillRect(0, 0, AppConfig.level, AppConfig.tabIndex);
        if (AppConfig.enabled) {
            AppConfig.scrollOffset = AppConfig.tabIndex - TextInputMIDlet.Menu.getHeight();
        } else {
            AppConfig.scrollOffset = AppConfig.tabIndex - 5 * AppConfig.boldSmallFont.getHeight() - TextInputMIDlet.Menu.getHeight();
        }
        graphics.setFont(editFont);
        if (!AppConfig.paused) {
            AppConfig.editTop = 0;
            if (AppConfig.enabled) {
                AppConfig.editBottom = AppConfig.tabIndex - TextInputMIDlet.Home.getHeight() - TextInputMIDlet.ArrowR.getHeight();
            } else {
                AppConfig.editBottom = AppConfig.scrollOffset - TextInputMIDlet.ArrowR.getHeight();
            }
            AppConfig.editRight = getWidth() - TextInputMIDlet.ArrowD.getWidth();
            AppConfig.lineSpacing = 0;
            AppConfig.scrollX = AppConfig.editLeft = editFont.charWidth('L');
            pageNumber = 0;
            scrollColumns = 0;
            lineTotal = 0;
            AppConfig.menuOffset = (AppConfig.editBottom - AppConfig.editTop) / editFont.getHeight();
            columnCount = (getWidth() - AppConfig.editLeft - TextInputMIDlet.ArrowD.getWidth()) / tabWidth;
            lastVisibleRowY = (AppConfig.menuOffset - 1) * editFont.getHeight() + AppConfig.editTop;
            int lines = 0;
            scanPos = 1;
            while (AppConfig.outputChars[scanPos] != '\f') {
                if (AppConfig.outputChars[scanPos] == '\r') {
                    lines++;
                }
                scanPos++;
            }
            lineTotal = lines;
            if ((AppConfig.currentMode = lines - AppConfig.menuOffset + 2) < 0) {
                AppConfig.currentMode = 0;
            }
            int longest = 1;
            scanPos = 1;
            copyPos = 1;
            while (AppConfig.outputChars[scanPos] != '\f') {
                if (AppConfig.outputChars[scanPos] == '\r') {
                    if (copyPos > longest) {
                        longest = copyPos;
                    }
                    copyPos = 1;
                }
                scanPos++;
                copyPos++;
            }
            ScrollingTextCanvas.computeLineWraps();
            ScrollingTextCanvas.drawVerticalScrollBar(graphics, AppConfig.editTop, AppConfig.scrollOffset - TextInputMIDlet.ArrowR.getHeight(), AppConfig.currentMode, pageNumber);
            ScrollingTextCanvas.drawHorizontalScrollBar(graphics, 0, AppConfig.scrollOffset - TextInputMIDlet.ArrowR.getHeight(), ScrollingTextCanvas.maxColumns(), scrollColumns);
            lineStartOffset = 1;
        }
        initialized = true;
        if (AppConfig.paused) {
            AppConfig.editLeft = 2;
            AppConfig.scrollX = 2;
            AppConfig.editTop = 3 * editFont.getHeight();
            graphics.setColor(13884671);
            graphics.fillRect(0, 0, AppConfig.level, editFont.getHeight());
            graphics.setFont(editFont);
            graphics.setColor(0);
            graphics.drawString(MenuRenderer.texts[5][6][EquationCanvas.language], 0, 0, 20);
            graphics.drawString(AppConfig.fileNamePrompts[EquationCanvas.language], 0, AppConfig.editTop, 20);
            AppConfig.editTop += 2 * editFont.getHeight();
            graphics.setColor(15790080);
            graphics.fillRect(AppConfig.editLeft, AppConfig.editTop, AppConfig.level, editFont.getHeight());
            try {
                LabelPainter.drawClippedText(graphics, AppConfig.backLabels[EquationCanvas.language], 0, editFont);
            } catch (Exception ex) {
                // a missing label is ignored
            }
            AppConfig.outputChars[0] = '\t';
            AppConfig.outputChars[1] = '\f';
        }
    }

    final void onTick() {
        idleTicks++;
        idleFlag = false;
        if (idleTicks == 10) {
            repaintRequested = true;
            idleTicks--;
            repaint();
        }
    }

    private void closeFunctionMenu(Graphics graphics) {
        restoreState();
        cursorState = 0;
        commitChar = false;
        cursorHidden = false;
        AppConfig.isNegative = false;
        redrawAll(graphics);
    }

    private void cancelEdit(Graphics graphics) {
        ScrollingTextCanvas.restoreTextFromBuffer();
        restoreState();
        cursorState = 0;
        commitChar = false;
        cursorHidden = false;
        AppConfig.paused = false;
        redrawAll(graphics);
    }

    private void handleKeyInput(Graphics graphics) {
        if (lastKeyCode > 0) {
            char key = (char) lastKeyCode;
            lastKeyValue = lastKeyCode;
            if (key >= '0' && key <= '9') {
                if (cursorState == 0) {
                    charIndex = 0;
                    digitIndex = lastKeyCode - 48;
                    currentChar = AppConfig.multiTapLetters[digitIndex].charAt(charIndex);
                    if (cursorOn) {
                        drawCursor(graphics);
                    }
                    commitChar = false;
                    if (AppConfig.enabled) {
                        insertKey(graphics);
                    } else {
                        insertCharacter(graphics);
                    }
                    cursorState = 1;
                    lastDigitKey = key;
                    return;
                }
                if (key == lastDigitKey && cursorState == 1) {
                    charIndex++;
                    if (charIndex >= AppConfig.multiTapLetters[digitIndex].length()) {
                        charIndex = 0;
                    }
                    digitIndex = lastKeyCode - 48;
                    currentChar = AppConfig.multiTapLetters[digitIndex].charAt(charIndex);
                    commitChar = false;
                    if (AppConfig.enabled) {
                        insertKey(graphics);
                        return;
                    }
                    insertCharacter(graphics);
                    return;
                }
                commitChar = true;
                if (AppConfig.enabled) {
                    insertKey(graphics);
                } else {
                    insertCharacter(graphics);
                }
                charIndex = 0;
                digitIndex = lastKeyCode - 48;
                currentChar = AppConfig.multiTapLetters[digitIndex].charAt(charIndex);
                if (cursorOn) {
                    drawCursor(graphics);
                }
                commitChar = false;
                if (AppConfig.enabled) {
                    insertKey(graphics);
                } else {
                    insertCharacter(graphics);
                }
                cursorState = 1;
                lastDigitKey = key;
                return;
            }
            if (lastKeyCode != 35 && lastKeyCode != 42) {
                return;
            }
            if (AppConfig.enabled) {
                char symbol;
                if (lastKeyCode == 35) {
                    symbol = equalsChar;
                } else {
                    symbol = spaceChar;
                }
                charIndex = 0;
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
                case -8:
                    if (AppConfig.boldFlag) {
                        return;
                    }
                    deleteChar(graphics);
                    if (AppConfig.paused) {
                        return;
                    }
                    return;
                case -7:
                    if (AppConfig.isNegative) {
                        closeFunctionMenu(graphics);
                        return;
                    }
                    if (!AppConfig.boldFlag && !AppConfig.paused) {
                        if (EquationCanvas.editorActive) {
                            lastKeyCode = -8;
                            keyPressedFlag2 = true;
                            repaint();
                            return;
                        }
                        if (AppConfig.paused) {
                            lastKeyCode = -8;
                            keyPressedFlag2 = true;
                            repaint();
                            return;
                        }
                        cursorHidden = true;
                        initialized = false;
                        return;
                    }
                    if (AppConfig.paused) {
                        deleteChar(graphics);
                        return;
                    }
                    cursorState = 0;
                    commitChar = false;
                    cursorHidden = false;
                    AppConfig.paused = false;
                    redrawAll(graphics);
                    return;
                case -6:
                    if (AppConfig.isNegative) {
                        return;
                    }
                    if (AppConfig.paused) {
                        cancelEdit(graphics);
                        return;
                    }
                    if (AppConfig.boldFlag) {
                        return;
                    }
                    if (EquationCanvas.editorActive) {
                        cursorHidden = true;
                        graphics.setFont(editFont);
                        AppConfig.boldFlag = true;
                        AppConfig.digitCount = 6;
                        AppConfig.maxDigits = 8;
                        AppConfig.digitBuffer[AppConfig.digitCount] = 8;
                        AppConfig.boldFlag = true;
                        AppConfig.lineSpacing = 10;
                        MenuRenderer.updateLayout();
                        AppConfig.menuRow = 0;
                        MenuRenderer.paintMenu(graphics, 3);
                        AppConfig.menuLength = AppConfig.mainMenuLength;
                        AppConfig.menuRow = 0;
                        AppConfig.menuTop = 0;
                        AppConfig.checksum = 0;
                        MenuRenderer.drawHighlight(graphics, 33835, 16777215);
                        return;
                    }
                    if (repeatTimer != null) {
                        repeatTimer.cancel();
                    }
                    if (delayTimer != null) {
                        delayTimer.cancel();
                    }
                    if (blinkTimer != null) {
                        blinkTimer.cancel();
                    }
                    AppConfig.paused = false;
                    EquationCanvas.editorActive = false;
                    AppConfig.keyLocked = false;
                    return;
                case -5: {
                    if (AppConfig.boldFlag) {
                        AppConfig.boldFlag = false;
                        runMenuAction(graphics);
                        return;
                    }
                    if (AppConfig.isNegative) {
                        insertFunction(graphics);
                        return;
                    }
                    if (AppConfig.paused) {
                        AppConfig.fileName = "";
                        scanPos = 1;
                        while (AppConfig.outputChars[scanPos] != '\f') {
                            AppConfig.fileName = AppConfig.fileName + AppConfig.outputChars[scanPos];
                            scanPos++;
                        }
                        if (AppConfig.fileName.equals("")) {
                            return;
                        }
                        restoreState();
                        ScrollingTextCanvas.restoreTextFromBuffer();
                        FileBrowserCanvas.fileMode = true;
                        AppConfig.checksum = 100;
                        AppConfig.paused = false;
                        scrollUpPending = false;
                        displayFlag = false;
                        new FileBrowserCanvas(this, midlet);
                        return;
                    }
                    if (cursorState == 1) {
                        commitChar = true;
                        if (AppConfig.enabled) {
                            insertKey(graphics);
                        } else {
                            insertCharacter(graphics);
                        }
                        currentChar = '\r';
                        if (cursorOn) {
                            drawCursor(graphics);
                        }
                        if (AppConfig.enabled) {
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
                    if (AppConfig.enabled) {
                        insertKey(graphics);
                    } else {
                        insertCharacter(graphics);
                    }
                    commitChar = false;
                    return;
                }
                case -4: {
                    if (AppConfig.boldFlag) {
                        return;
                    }
                    if (AppConfig.isNegative) {
                        cursorHidden = true;
                        if (functionIndex / 5 == (functionIndex + 1) / 5) {
                            AppConfig.highlightIndex = functionIndex + 1;
                            moveFunctionSelection(graphics);
                        }
                        return;
                    }
                    if (cursorState == 1) {
                        commitPendingChar(graphics);
                    }
                    if (AppConfig.outputChars[AppConfig.inputMode + 1] != '\f') {
                        graphics.setFont(editFont);
                        if (cursorOn) {
                            drawCursor(graphics);
                        }
                        AppConfig.inputMode++;
                        if (AppConfig.outputChars[AppConfig.inputMode] == '\r') {
                            if ((AppConfig.rowY += editFont.getHeight()) > lastVisibleRowY) {
                                redrawFrom = AppConfig.inputMode;
                                redrawFrom++;
                                AppConfig.scrollX = AppConfig.editLeft;
                                lineX = AppConfig.scrollX;
                                clearDisplayArea(graphics);
                                scrollDownRedraw(graphics);
                                if (AppConfig.outputChars[AppConfig.inputMode] != '\f') {
                                    AppConfig.xStart = AppConfig.scrollX;
                                    if (AppConfig.outputChars[AppConfig.inputMode] != '\r') {
                                        AppConfig.xStart += editFont.charWidth(AppConfig.outputChars[redrawFrom]);
                                    }
                                    AppConfig.rowY -= editFont.getHeight();
                                }
                            } else if (AppConfig.scrollX != AppConfig.editLeft) {
                                AppConfig.xStart = AppConfig.scrollX = AppConfig.editLeft;
                                drawPos = AppConfig.inputMode;
                                drawY = AppConfig.rowY;
                                redrawUpward(graphics);
                            } else if (AppConfig.outputChars[AppConfig.inputMode] != '\f') {
                                AppConfig.xStart = AppConfig.scrollX;
                                if (AppConfig.outputChars[AppConfig.inputMode] != '\r') {
                                    AppConfig.xStart += editFont.charWidth(AppConfig.outputChars[scanPos]);
                                }
                            }
                            currentLine++;
                            scrollColumns = 0;
                            ScrollingTextCanvas.drawHorizontalScrollBar(graphics, 0, AppConfig.scrollOffset - TextInputMIDlet.ArrowR.getHeight(), ScrollingTextCanvas.maxColumns(), scrollColumns);
                            return;
                        }
                        drawX = AppConfig.xStart + editFont.charWidth(AppConfig.outputChars[AppConfig.inputMode]);
                        if (drawX > AppConfig.editRight) {
                            AppConfig.scrollX -= tabWidth;
                            scrollColumns++;
                            drawPos = AppConfig.inputMode;
                            drawY = AppConfig.rowY;
                            clearDisplayArea(graphics);
                            graphics.setClip(AppConfig.editLeft, AppConfig.editTop, AppConfig.editRight - AppConfig.editLeft, AppConfig.editBottom - AppConfig.editTop);
                            while (drawY >= AppConfig.editTop && AppConfig.outputChars[drawPos] != '\t') {
                                while (AppConfig.outputChars[drawPos] != '\r' && AppConfig.outputChars[drawPos] != '\t') {
                                    drawPos--;
                                }
                                drawY -= editFont.getHeight();
                                if (AppConfig.outputChars[drawPos] != '\t') {
                                    drawPos--;
                                }
                            }
                            if (AppConfig.outputChars[drawPos] == '\t') {
                                drawPos++;
                            } else {
                                drawPos++;
                                drawPos++;
                            }
                            drawY = AppConfig.editTop;
                            while (drawY <= lastVisibleRowY && AppConfig.outputChars[drawPos] != '\f') {
                                drawX = AppConfig.scrollX;
                                while (AppConfig.outputChars[drawPos] != '\r' && AppConfig.outputChars[drawPos] != '\f') {
                                    EquationCanvas.chooseTextColor(graphics, drawPos);
                                    graphics.drawChar(AppConfig.outputChars[drawPos], drawX, drawY, 20);
                                    drawX += editFont.charWidth(AppConfig.outputChars[drawPos]);
                                    if (drawPos == AppConfig.inputMode) {
                                        AppConfig.xStart = drawX;
                                    }
                                    drawPos++;
                                }
                                if (AppConfig.outputChars[drawPos] != '\f') {
                                    drawPos++;
                                    drawY += editFont.getHeight();
                                }
                            }
                            graphics.setClip(0, 0, AppConfig.level, AppConfig.tabIndex);
                            ScrollingTextCanvas.drawHorizontalScrollBar(graphics, 0, AppConfig.scrollOffset - TextInputMIDlet.ArrowR.getHeight(), ScrollingTextCanvas.maxColumns(), scrollColumns);
                            return;
                        }
                        AppConfig.xStart += editFont.charWidth(AppConfig.outputChars[AppConfig.inputMode]);
                    }
                    return;
                }
                case -3: {
                    if (AppConfig.boldFlag) {
                        return;
                    }
                    if (AppConfig.isNegative) {
                        cursorHidden = true;
                        if (functionIndex / 5 == (functionIndex - 1) / 5 && functionIndex > 0) {
                            AppConfig.highlightIndex = functionIndex - 1;
                            moveFunctionSelection(graphics);
                        }
                        return;
                    }
                    if (cursorState == 1) {
                        commitPendingChar(graphics);
                    }
                    if (AppConfig.outputChars[AppConfig.inputMode] != '\t') {
                        graphics.setFont(editFont);
                        if (cursorOn) {
                            drawCursor(graphics);
                        }
                        AppConfig.inputMode--;
                        if (AppConfig.outputChars[AppConfig.inputMode + 1] == '\r') {
                            if (AppConfig.rowY == AppConfig.editTop) {
                                int lineStart;
                                for (lineStart = AppConfig.inputMode; AppConfig.outputChars[lineStart] != '\t' && AppConfig.outputChars[lineStart] != '\r'; lineStart--) {}
                                lineStart++;
                                drawPos = lineStart;
                                AppConfig.scrollX = AppConfig.editLeft;
                                drawX = AppConfig.scrollX;
                                while (AppConfig.outputChars[drawPos] != '\r' && AppConfig.outputChars[drawPos] != '\f') {
                                    drawX += editFont.charWidth(AppConfig.outputChars[drawPos]);
                                    if (drawX > getWidth()) {
                                        AppConfig.scrollX -= tabWidth;
                                        scrollColumns++;
                                        drawX = AppConfig.scrollX;
                                        drawPos = lineStart;
                                        continue;
                                    }
                                    drawPos++;
                                }
                                redrawFrom = lineStart;
                                AppConfig.xStart = drawX;
                                clearDisplayArea(graphics);
                                redrawFromTop(graphics);
                                AppConfig.rowY = AppConfig.editTop;
                            } else {
                                drawPos = AppConfig.inputMode;
                                while (AppConfig.outputChars[drawPos] != '\t' && AppConfig.outputChars[drawPos] != '\r') {
                                    drawPos--;
                                }
                                drawPos++;
                                scanPos = drawPos;
                                AppConfig.scrollX = AppConfig.editLeft;
                                drawX = AppConfig.scrollX;
                                while (AppConfig.outputChars[drawPos] != '\r' && AppConfig.outputChars[drawPos] != '\f') {
                                    drawX += editFont.charWidth(AppConfig.outputChars[drawPos]);
                                    if (drawX > getWidth() - TextInputMIDlet.ArrowD.getWidth()) {
                                        AppConfig.scrollX -= tabWidth;
                                        scrollColumns++;
                                        drawX = AppConfig.scrollX;
                                        drawPos = scanPos;
                                        continue;
                                    }
                                    drawPos++;
                                }
                                if (AppConfig.scrollX != AppConfig.editLeft) {
                                    drawPos--;
                                    AppConfig.inputMode = drawPos;
                                    AppConfig.xStart = drawX;
                                    AppConfig.rowY -= editFont.getHeight();
                                    drawY = AppConfig.rowY;
                                    redrawUpward(graphics);
                                } else {
                                    recomputeCursorX();
                                }
                            }
                            currentLine--;
                            ScrollingTextCanvas.drawHorizontalScrollBar(graphics, 0, AppConfig.scrollOffset - TextInputMIDlet.ArrowR.getHeight(), ScrollingTextCanvas.maxColumns(), scrollColumns);
                            return;
                        }
                        graphics.setClip(AppConfig.editLeft, AppConfig.editTop, AppConfig.editRight - AppConfig.editLeft, AppConfig.editBottom - AppConfig.editTop);
                        if (AppConfig.scrollX != AppConfig.editLeft) {
                            drawX = AppConfig.xStart - editFont.charWidth(AppConfig.outputChars[AppConfig.inputMode]);
                            if (drawX <= AppConfig.editLeft) {
                                drawPos = AppConfig.inputMode;
                                drawY = AppConfig.rowY;
                                AppConfig.scrollX += tabWidth;
                                scrollColumns--;
                                clearDisplayArea(graphics);
                                while (drawY >= AppConfig.editTop && AppConfig.outputChars[drawPos] != '\t') {
                                    while (AppConfig.outputChars[drawPos] != '\r' && AppConfig.outputChars[drawPos] != '\t') {
                                        drawPos--;
                                    }
                                    drawY -= editFont.getHeight();
                                    if (AppConfig.outputChars[drawPos] != '\t') {
                                        drawPos--;
                                    }
                                }
                                if (AppConfig.outputChars[drawPos] == '\t') {
                                    drawPos++;
                                } else {
                                    drawPos++;
                                    drawPos++;
                                }
                                drawY = AppConfig.editTop;
                                while (drawY <= lastVisibleRowY && AppConfig.outputChars[drawPos] != '\f') {
                                    drawX = AppConfig.scrollX;
                                    while (AppConfig.outputChars[drawPos] != '\r' && AppConfig.outputChars[drawPos] != '\f') {
                                        EquationCanvas.chooseTextColor(graphics, drawPos);
                                        graphics.drawChar(AppConfig.outputChars[drawPos], drawX, drawY, 20);
                                        drawX += editFont.charWidth(AppConfig.outputChars[drawPos]);
                                        if (drawPos == AppConfig.inputMode) {
                                            AppConfig.xStart = drawX;
                                        }
                                        drawPos++;
                                    }
                                    if (AppConfig.outputChars[drawPos] != '\f') {
                                        drawPos++;
                                        drawY += editFont.getHeight();
                                    }
                                }
                                graphics.setClip(0, 0, AppConfig.level, AppConfig.tabIndex);
                                if (!AppConfig.paused) {
                                    ScrollingTextCanvas.drawHorizontalScrollBar(graphics, 0, AppConfig.scrollOffset - TextInputMIDlet.ArrowR.getHeight(), ScrollingTextCanvas.maxColumns(), scrollColumns);
                                }
                                return;
                            }
                        }
                        AppConfig.xStart -= editFont.charWidth(AppConfig.outputChars[AppConfig.inputMode + 1]);
                        graphics.setClip(0, 0, AppConfig.level, AppConfig.tabIndex);
                    }
                    return;
                }
                case -2: {
                    if (AppConfig.boldFlag) {
                        MenuRenderer.selectNext(graphics);
                        return;
                    }
                    if (AppConfig.isNegative) {
                        cursorHidden = true;
                        if (functionIndex + 5 < 30) {
                            AppConfig.highlightIndex = functionIndex + 5;
                            moveFunctionSelection(graphics);
                        }
                        return;
                    }
                    graphics.setFont(editFont);
                    if (cursorOn) {
                        drawCursor(graphics);
                    }
                    int caret = AppConfig.inputMode;
                    savedX = AppConfig.xStart;
                    savedPos = caret;
                    if (AppConfig.outputChars[caret] == '\r') {
                        AppConfig.inputMode++;
                        afterNewline = true;
                    }
                    int lineEnd;
                    for (lineEnd = AppConfig.inputMode; AppConfig.outputChars[lineEnd] != '\f' && AppConfig.outputChars[lineEnd] != '\r'; lineEnd++) {}
                    if (AppConfig.outputChars[lineEnd] == '\f') {
                        if (afterNewline) {
                            AppConfig.inputMode--;
                        }
                        return;
                    }
                    afterNewline = false;
                    AppConfig.inputMode = lineEnd;
                    AppConfig.inputMode = lineEnd + 1;
                    redrawFrom = AppConfig.inputMode;
                    int nextLine = redrawFrom;
                    lineX = AppConfig.scrollX;
                    AppConfig.rowY += editFont.getHeight();
                    currentLine++;
                    if (AppConfig.rowY > lastVisibleRowY) {
                        clearDisplayArea(graphics);
                        scrollDownRedraw(graphics);
                        AppConfig.rowY -= editFont.getHeight();
                    }
                    AppConfig.inputMode = nextLine;
                    while (AppConfig.outputChars[AppConfig.inputMode] != '\r' && lineX < AppConfig.xStart && AppConfig.outputChars[AppConfig.inputMode] != '\f') {
                        lineX += editFont.charWidth(AppConfig.outputChars[AppConfig.inputMode]);
                        AppConfig.inputMode++;
                    }
                    AppConfig.xStart = lineX;
                    if (lineX >= AppConfig.editLeft) {
                        AppConfig.xStart = lineX;
                        AppConfig.inputMode--;
                        return;
                    }
                    AppConfig.rowY -= editFont.getHeight();
                    AppConfig.xStart = savedX;
                    AppConfig.inputMode = savedPos;
                    return;
                }
                case -1: {
                    if (AppConfig.boldFlag) {
                        MenuRenderer.selectPrevious(graphics);
                        return;
                    }
                    if (AppConfig.isNegative) {
                        cursorHidden = true;
                        if (functionIndex - 5 >= 0) {
                            AppConfig.highlightIndex = functionIndex - 5;
                            moveFunctionSelection(graphics);
                        }
                        return;
                    }
                    graphics.setFont(editFont);
                    if (cursorOn) {
                        drawCursor(graphics);
                    }
                    savedX = AppConfig.xStart;
                    savedPos = AppConfig.inputMode;
                    int lineStart;
                    for (lineStart = AppConfig.inputMode; AppConfig.outputChars[lineStart] != '\t' && AppConfig.outputChars[lineStart] != '\r'; lineStart--) {}
                    AppConfig.inputMode = lineStart;
                    if (AppConfig.outputChars[AppConfig.inputMode] == '\t') {
                        AppConfig.xStart = AppConfig.editLeft;
                        if (AppConfig.scrollX != AppConfig.editLeft) {
                            AppConfig.scrollX = AppConfig.editLeft;
                            drawPos = AppConfig.inputMode;
                            drawY = AppConfig.rowY;
                            redrawUpward(graphics);
                        }
                        return;
                    }
                    int previousStart;
                    for (previousStart = --AppConfig.inputMode; AppConfig.outputChars[previousStart] != '\t' && AppConfig.outputChars[previousStart] != '\r'; previousStart--) {}
                    previousStart++;
                    redrawFrom = previousStart;
                    lineX = AppConfig.scrollX;
                    AppConfig.rowY -= editFont.getHeight();
                    currentLine--;
                    if (AppConfig.rowY < AppConfig.editTop) {
                        clearDisplayArea(graphics);
                        redrawFromTop(graphics);
                        AppConfig.rowY = AppConfig.editTop;
                    }
                    AppConfig.inputMode = previousStart;
                    while (lineX < AppConfig.xStart && AppConfig.outputChars[AppConfig.inputMode] != '\r') {
                        lineX += editFont.charWidth(AppConfig.outputChars[AppConfig.inputMode]);
                        AppConfig.inputMode++;
                    }
                    AppConfig.xStart = lineX;
                    if (lineX >= AppConfig.editLeft) {
                        AppConfig.xStart = lineX;
                        AppConfig.inputMode--;
                        return;
                    }
                    AppConfig.rowY += editFont.getHeight();
                    AppConfig.xStart = savedX;
                    AppConfig.inputMode = savedPos;
                    return;
                }
                default:
                    break;
            }
        }
    }

    private void buildHelpText() {
        displayText = displayText + AppConfig.example1Labels[EquationCanvas.language];
        displayText = displayText + AppConfig.exampleSeparator;
        displayText = displayText + AppConfig.solvingEquationLabels[EquationCanvas.language];
        displayText = displayText + '\r' + quoteChar + " a*x^2+b*x+c=0" + '\r';
        displayText = displayText + "a=1; b=1; c=-2; nosol=<noroots>\r";
        displayText = displayText + quoteChar + AppConfig.algorithmLabels[EquationCanvas.language] + '\r';
        displayText = displayText + "delta=b*b-4*a*c\rif (delta<0){goto noroots}\rif (a!=0){x1=(-b+sqrt(delta))/(2*a);x2=(-b-sqrt(delta))/(2*a)}\relse {x1=-c/b;x2=-c/b}\r";
        displayText = displayText + quoteChar + AppConfig.resultLabels[EquationCanvas.language] + '\r';
        displayText = displayText + "x1:=1\rx2:=-2\rgoto exit\rnoroots:\rnosol:=\rexit:\r\r";
        displayText = displayText + AppConfig.example2Labels[EquationCanvas.language] + '\r' + quoteChar + AppConfig.bissectionUsedLabels[EquationCanvas.language];
        displayText = displayText + "\r" + quoteChar + AppConfig.findSolutionLabels[EquationCanvas.language] + " f(x)=0";
        displayText = displayText + "\r" + quoteChar + AppConfig.withinIntervalLabels[EquationCanvas.language] + " [x1..x2]";
        displayText = displayText + "\r\r" + quoteChar;
        displayText = displayText + AppConfig.givenFunctionLabels[EquationCanvas.language] + "\r";
        displayText = displayText + "f(x)=(x^2-1)/(x^2+2)";
        displayText = displayText + "\r\r" + quoteChar + AppConfig.intervalLabels[EquationCanvas.language] + " [x1..x2]" + "\r";
        displayText = displayText + "x1=0;x2=50\r\r" + quoteChar + AppConfig.bissectionMethodLabels[EquationCanvas.language] + "\r" + "i=1;j=1;k=1" + "\r" + "eps=1e-8;eta=10*eps";
        displayText = displayText + "\rx=x2\ret1:\rg=f(x)";
        displayText = displayText + "\rif(abs(g)<eps){goto et2}\r";
        displayText = displayText + "if(i=1){i=2;g1=g;x=x1;goto et1}\r";
        displayText = displayText + "if(sign(g)=sign(g1)){if(j=1){goto et3};x2=x;goto et4}";
        displayText = displayText + "\rif(k=1){j=2;k=2;goto et5}\rx1=x\r";
        displayText = displayText + "et4:\rif(abs(x1-x2)<eta){goto et2}\ret5:";
        displayText = displayText + "\rx=(x1+x2)/2;goto et1\ret2:\r\r" + quoteChar;
        displayText = displayText + AppConfig.solutionIsLabels[EquationCanvas.language] + "\r";
        displayText = displayText + "x:=\r\rgoto exit\ret3:\r" + quoteChar + AppConfig.noSolutionLabels[EquationCanvas.language];
        displayText = displayText + "\rnosol=<no solution>\rnosol:=\rexit:\r\r";
        displayText = displayText + AppConfig.example3Labels[EquationCanvas.language] + '\r' + quoteChar;
        displayText = displayText + AppConfig.determinantLabels[EquationCanvas.language];
        displayText = displayText + "\r" + quoteChar + AppConfig.ofOrderLabels[EquationCanvas.language] + " n a[n,n]";
        displayText = displayText + "\r\r" + quoteChar + AppConfig.matrixInputLabels[EquationCanvas.language] + ":" + "\r"
                + "a[1,1]=1;a[1,2]=1;a[1,3]=1" + "\r" + "a[1,4]=1;a[1,5]=1;a[1,6]=1" + "\r";
        displayText = displayText + "a[2,1]=1;a[2,2]=2;a[2,3]=4\ra[2,4]=8;a[2,5]=16;a[2,6]=32\r";
        displayText = displayText + "a[3,1]=1;a[3,2]=3;a[3,3]=9\ra[3,4]=27;a[3,5]=81;a[3,6]=243\ra[4,1]=1;a[4,2]=4;a[4,3]=16\r";
        displayText = displayText + "a[4,4]=64;a[4,5]=256;a[4,6]=1024\ra[5,1]=1;a[5,2]=5;a[5,3]=25\r";
        displayText = displayText + "a[5,4]=125;a[5,5]=625;a[5,6]=3125\ra[6,1]=1;a[6,2]=6;a[6,3]=36\r";
        displayText = displayText + "a[6,4]=216;a[6,5]=1296;a[6,6]=7776\r\r" + quoteChar + AppConfig.matrixOrderLabels[EquationCanvas.language] + ":" + "\r";
        displayText = displayText + "n=6\r\r" + quoteChar + AppConfig.gaussianLabels[EquationCanvas.language] + "\r";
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
        displayText = displayText + "deter=a[n,n]*deter1*signe\rend:\r\r" + quoteChar + AppConfig.resultLabels[EquationCanvas.language] + ":" + "\r"
                + "deter:=" + "\r" + "goto exit" + "\r";
        displayText = displayText + "detnul:\rdeter=<0>\rdeter:=\rexit:";
        displayText = displayText + "\f";
    }

    public final void showAndRedraw() {
        Display.getDisplay(midlet).setCurrent(this);
        drawRequested = true;
        EquationCanvas.isBusy = false;
        AppConfig.helpShown = false;
        AppConfig.isInitDone = false;
        AppConfig.isLoadDone = false;
        AppConfig.isSaveDone = false;
        AppConfig.paused = false;
        repaint();
    }

    public final void showHome() {
        Display.getDisplay(midlet).setCurrent(this);
        drawRequested = true;
        FileBrowserCanvas.fileMode = false;
        repaint();
    }

    private void redrawAll(Graphics graphics) {
        AppConfig.boldFlag = false;
        graphics.setColor(16777215);
        graphics.fillRect(0, 0, getWidth(), getHeight());
        graphics.setColor(16711680);
        graphics.setColor(13884671);
        graphics.fillRect(0, 0, getWidth(), AppConfig.editTop);
        graphics.setFont(editFont);
        drawPos = AppConfig.inputMode;
        drawY = AppConfig.rowY;
        redrawUpward(graphics);
        ScrollingTextCanvas.drawVerticalScrollBar(graphics, AppConfig.editTop, AppConfig.scrollOffset - TextInputMIDlet.ArrowR.getHeight(), AppConfig.currentMode, pageNumber);
        ScrollingTextCanvas.drawHorizontalScrollBar(graphics, 0, AppConfig.scrollOffset - TextInputMIDlet.ArrowR.getHeight(), ScrollingTextCanvas.maxColumns(), scrollColumns);
        drawKeypad(graphics);
        LabelPainter.drawClippedText(graphics, AppConfig.menuLabels[EquationCanvas.language], 0, editFont);
        graphics.setFont(editFont);
        cursorHidden = false;
    }

    private void saveState() {
        savedRowY = AppConfig.rowY;
        savedCursorX = AppConfig.xStart;
        savedLeft = AppConfig.editLeft;
        savedTop = AppConfig.editTop;
        savedRight = AppConfig.editRight;
        savedBottom = AppConfig.editBottom;
        savedCharPos = AppConfig.inputMode;
        savedScrollX = AppConfig.scrollX;
        savedGridOriginX = AppConfig.gridOriginX;
        savedGridOriginY = AppConfig.gridOriginY;
        savedGridTop = AppConfig.bracketDepth;
        savedGridBottom = AppConfig.gridBottom;
    }

    final void restoreState() {
        AppConfig.rowY = savedRowY;
        AppConfig.xStart = savedCursorX;
        AppConfig.editLeft = savedLeft;
        AppConfig.editTop = savedTop;
        AppConfig.editRight = savedRight;
        AppConfig.editBottom = savedBottom;
        AppConfig.inputMode = savedCharPos;
        AppConfig.scrollX = savedScrollX;
        AppConfig.gridOriginX = savedGridOriginX;
        AppConfig.gridOriginY = savedGridOriginY;
        AppConfig.bracketDepth = savedGridTop;
        AppConfig.gridBottom = savedGridBottom;
    }

    private void drawCursor(Graphics graphics) {
        if (cursorState == 1) {
            return;
        }
        if (cursorHidden) {
            return;
        }
        graphics.setClip(AppConfig.editLeft - 1, AppConfig.editTop, AppConfig.editRight - AppConfig.editLeft + 1, AppConfig.editBottom - AppConfig.editTop);
        if (cursorOn) {
            if (AppConfig.paused) {
                graphics.setColor(15790080);
            } else {
                graphics.setColor(16777215);
            }
            graphics.drawLine(AppConfig.xStart - 1, AppConfig.rowY, AppConfig.xStart - 1, AppConfig.rowY + editFont.getHeight());
            cursorOn = !cursorOn;
        } else {
            graphics.setColor(255);
            graphics.drawLine(AppConfig.xStart - 1, AppConfig.rowY, AppConfig.xStart - 1, AppConfig.rowY + editFont.getHeight());
            cursorOn = !cursorOn;
        }
        graphics.setClip(0, 0, AppConfig.level, AppConfig.tabIndex);
    }

    private void insertCharacter(Graphics graphics) {
        if (AppConfig.paused && EquationCanvas.editorActive || !EquationCanvas.editorActive || EquationCanvas.findEndMarker() < 3999) {
            cursorState = 0;
            commitChar = true;
            insertX = AppConfig.xStart;
            insertY = AppConfig.rowY;
            clearBuffer();
            scanPos = AppConfig.inputMode;
            scanPos++;
            insertIndex = scanPos;
            AppConfig.tokenChars[0] = currentChar;
            readPos = 1;
            while (AppConfig.outputChars[scanPos] != '\f') {
                AppConfig.tokenChars[readPos] = AppConfig.outputChars[scanPos];
                readPos++;
                scanPos++;
            }
            AppConfig.tokenChars[readPos] = AppConfig.outputChars[scanPos];
            drawX = insertX;
            writePos = insertIndex;
            AppConfig.tokenChars[0] = currentChar;
            readPos = 0;
            if (AppConfig.tokenChars[0] == '\r') {
                lineTotal++;
                scrollColumns = 0;
                ScrollingTextCanvas.splitLine();
                ScrollingTextCanvas.drawHorizontalScrollBar(graphics, 0, AppConfig.scrollOffset - TextInputMIDlet.ArrowR.getHeight(), ScrollingTextCanvas.maxColumns(), scrollColumns);
                AppConfig.inputMode++;
                drawX = 0;
                readPos = 1;
                AppConfig.outputChars[writePos] = '\r';
                writePos++;
                insertStart = insertIndex;
            }
            while (AppConfig.tokenChars[readPos] != '\f') {
                if (AppConfig.tokenChars[readPos] == '\r') {
                    AppConfig.outputChars[writePos] = '\r';
                    drawX = 0;
                } else {
                    AppConfig.outputChars[writePos] = AppConfig.tokenChars[readPos];
                }
                if (readPos == 0) {
                    insertStart = writePos;
                }
                writePos++;
                readPos++;
            }
            AppConfig.outputChars[writePos] = '\f';
            drawY = insertY;
            drawX = insertX;
            readPos = insertStart;
            drawPos = readPos;
            copyPos = AppConfig.rowY;
            graphics.setFont(editFont);
            if (AppConfig.outputChars[readPos] == '\r') {
                scanPos = readPos - 1;
                insertNewline(graphics);
            } else {
                nextX = AppConfig.xStart + editFont.charWidth(AppConfig.outputChars[readPos]);
                if (calcEngine.caretLine != 0) {
                    calcEngine.bufferPos = 0;
                    calcEngine.caretLine = calcEngine.bufferPos;
                }
                if (nextX > getWidth() - TextInputMIDlet.ArrowD.getWidth()) {
                    overflowPending = true;
                    if (!AppConfig.paused) {
                        AppConfig.scrollX -= tabWidth;
                        scrollColumns++;
                    }
                    clearDisplayArea(graphics);
                    redrawAfterWrap(graphics);
                    if (!AppConfig.paused) {
                        ScrollingTextCanvas.recordLineWrap();
                        ScrollingTextCanvas.drawHorizontalScrollBar(graphics, 0, AppConfig.scrollOffset - TextInputMIDlet.ArrowR.getHeight(), ScrollingTextCanvas.maxColumns(), scrollColumns);
                    }
                } else {
                    drawLineTail(graphics);
                    if (!AppConfig.paused) {
                        ScrollingTextCanvas.recordLineWrap();
                        ScrollingTextCanvas.drawHorizontalScrollBar(graphics, 0, AppConfig.scrollOffset - TextInputMIDlet.ArrowR.getHeight(), ScrollingTextCanvas.maxColumns(), scrollColumns);
                    }
                }
            }
            previousKeyValue = lastKeyValue;
        }
    }

    private void clearBuffer() {
        readPos = 0;
        while (readPos < 4000) {
            AppConfig.tokenChars[readPos] = '0';
            readPos++;
        }
    }

    private void insertNewline(Graphics graphics) {
        currentLine++;
        savedNewlineX = AppConfig.xStart;
        AppConfig.xStart = AppConfig.editLeft;
        AppConfig.rowY += editFont.getHeight();
        commitChar = false;
        cursorState = 0;
        charIndex = 0;
        graphics.setClip(AppConfig.editLeft, AppConfig.editTop, AppConfig.editRight - AppConfig.editLeft, AppConfig.editBottom - AppConfig.editTop);
        if (AppConfig.rowY > lastVisibleRowY) {
            AppConfig.scrollX = AppConfig.editLeft;
            AppConfig.xStart = AppConfig.editLeft;
            AppConfig.rowY -= editFont.getHeight();
            drawX = AppConfig.xStart;
            drawY = AppConfig.rowY;
            clearDisplayArea(graphics);
            drawPos = readPos;
            nextLineStart = readPos + 1;
            int start = nextLineStart;
            drawY = AppConfig.rowY;
            drawX = AppConfig.scrollX;
            drawPos = start;
            graphics.setClip(AppConfig.editLeft, AppConfig.editTop, AppConfig.editRight - AppConfig.editLeft, AppConfig.editBottom - AppConfig.editTop);
            readPos = drawPos;
            while (AppConfig.outputChars[readPos] != '\f' && AppConfig.outputChars[readPos] != '\r') {
                EquationCanvas.chooseTextColor(graphics, readPos);
                graphics.drawChar(AppConfig.outputChars[readPos], drawX, drawY, 20);
                drawX += editFont.charWidth(AppConfig.outputChars[readPos]);
                readPos++;
            }
            drawY -= editFont.getHeight();
            drawPos -= 2;
            while (drawY >= AppConfig.editTop) {
                drawX = AppConfig.scrollX;
                lineScan = drawPos;
                while (AppConfig.outputChars[lineScan] != '\t' && AppConfig.outputChars[lineScan] != '\r') {
                    lineScan--;
                }
                drawPos = lineScan - 1;
                lineScan++;
                readPos = lineScan;
                while (AppConfig.outputChars[readPos] != '\f' && AppConfig.outputChars[readPos] != '\r') {
                    EquationCanvas.chooseTextColor(graphics, readPos);
                    graphics.drawChar(AppConfig.outputChars[readPos], drawX, drawY, 20);
                    drawX += editFont.charWidth(AppConfig.outputChars[readPos]);
                    readPos++;
                }
                drawY -= editFont.getHeight();
                lineScan = drawPos;
            }
            graphics.setClip(0, 0, AppConfig.level, AppConfig.tabIndex);
            if (AppConfig.currentMode == 0) {
                AppConfig.currentMode = 1;
            }
            AppConfig.currentMode = lineTotal - AppConfig.menuOffset + 2;
            pageNumber++;
            advanceLine();
            graphics.setClip(0, 0, AppConfig.level, AppConfig.tabIndex);
            ScrollingTextCanvas.drawVerticalScrollBar(graphics, AppConfig.editTop, AppConfig.scrollOffset - TextInputMIDlet.ArrowR.getHeight(), AppConfig.currentMode, pageNumber);
            return;
        }
        nextX = drawY;
        drawPos = readPos;
        drawPos--;
        if (AppConfig.scrollX != AppConfig.editLeft) {
            AppConfig.scrollX = AppConfig.editLeft;
            clearDisplayArea(graphics);
            drawPos = readPos;
            drawY = AppConfig.rowY;
            while (drawY >= AppConfig.editTop && AppConfig.outputChars[drawPos] != '\t') {
                while (AppConfig.outputChars[drawPos] != '\r' && AppConfig.outputChars[drawPos] != '\t') {
                    drawPos--;
                }
                drawY -= editFont.getHeight();
                if (AppConfig.outputChars[drawPos] != '\t') {
                    drawPos--;
                }
            }
            if (AppConfig.outputChars[drawPos] == '\t') {
                drawPos++;
            } else {
                drawPos++;
                drawPos++;
            }
            drawY = AppConfig.editTop;
            while (drawY <= lastVisibleRowY && AppConfig.outputChars[drawPos] != '\f') {
                drawX = AppConfig.editLeft;
                while (AppConfig.outputChars[drawPos] != '\r' && AppConfig.outputChars[drawPos] != '\f') {
                    EquationCanvas.chooseTextColor(graphics, drawPos);
                    graphics.drawChar(AppConfig.outputChars[drawPos], drawX, drawY, 20);
                    drawX += editFont.charWidth(AppConfig.outputChars[drawPos]);
                    drawPos++;
                }
                if (AppConfig.outputChars[drawPos] != '\f') {
                    drawPos++;
                    drawY += editFont.getHeight();
                }
            }
            graphics.setClip(0, 0, AppConfig.level, AppConfig.tabIndex);
            AppConfig.currentMode = lineTotal - AppConfig.menuOffset + 2;
            ScrollingTextCanvas.drawVerticalScrollBar(graphics, AppConfig.editTop, AppConfig.scrollOffset - TextInputMIDlet.ArrowR.getHeight(), AppConfig.currentMode, pageNumber);
            return;
        }
        AppConfig.scrollX = AppConfig.editLeft;
        if (AppConfig.paused) {
            graphics.setColor(15790080);
        } else {
            graphics.setColor(16777215);
        }
        graphics.fillRect(insertX, nextX, getWidth() - TextInputMIDlet.ArrowD.getWidth() - insertX, editFont.getHeight());
        drawX = AppConfig.editLeft;
        nextX += editFont.getHeight();
        while (nextX <= lastVisibleRowY) {
            graphics.fillRect(drawX, nextX, getWidth() - TextInputMIDlet.ArrowD.getWidth() - drawX, editFont.getHeight());
            nextX += editFont.getHeight();
        }
        drawX = savedNewlineX;
        while (AppConfig.outputChars[readPos] != '\f') {
            if (AppConfig.outputChars[readPos] == '\r') {
                drawX = AppConfig.editLeft;
                drawY += editFont.getHeight();
            } else {
                EquationCanvas.chooseTextColor(graphics, readPos);
                graphics.drawChar(AppConfig.outputChars[readPos], drawX, drawY, 20);
                drawX += editFont.charWidth(AppConfig.outputChars[readPos]);
            }
            if (drawY > lastVisibleRowY) {
                graphics.setClip(0, 0, AppConfig.level, AppConfig.tabIndex);
                AppConfig.currentMode = lineTotal - AppConfig.menuOffset + 2;
                ScrollingTextCanvas.drawVerticalScrollBar(graphics, AppConfig.editTop, AppConfig.scrollOffset - TextInputMIDlet.ArrowR.getHeight(), AppConfig.currentMode, pageNumber);
                return;
            }
            readPos++;
        }
        graphics.setClip(0, 0, AppConfig.level, AppConfig.tabIndex);
        AppConfig.currentMode = lineTotal - AppConfig.menuOffset + 2;
        ScrollingTextCanvas.drawVerticalScrollBar(graphics, AppConfig.editTop, AppConfig.scrollOffset - TextInputMIDlet.ArrowR.getHeight(), AppConfig.currentMode, pageNumber);
    }

    static void clearDisplayArea(Graphics graphics) {
        if (AppConfig.paused) {
            graphics.setColor(15790080);
            graphics.fillRect(AppConfig.editLeft, AppConfig.editTop, AppConfig.level, editFont.getHeight());
            return;
        }
        graphics.setColor(16777215);
        graphics.fillRect(0, AppConfig.editTop, AppConfig.level - TextInputMIDlet.ArrowD.getWidth(), AppConfig.editBottom - AppConfig.editTop);
    }

    private void recomputeCursorX() {
        scanPos = AppConfig.inputMode;
        AppConfig.xStart = AppConfig.editLeft;
        while (AppConfig.outputChars[scanPos] != '\t' && AppConfig.outputChars[scanPos] != '\r') {
            AppConfig.xStart += editFont.charWidth(AppConfig.outputChars[scanPos]);
            scanPos--;
        }
        AppConfig.rowY -= editFont.getHeight();
    }

    private void redrawUpward(Graphics graphics) {
        graphics.setClip(AppConfig.editLeft, AppConfig.editTop, AppConfig.editRight - AppConfig.editLeft, AppConfig.editBottom - AppConfig.editTop);
        clearDisplayArea(graphics);
        graphics.setFont(editFont);
        while (drawY >= AppConfig.editTop && AppConfig.outputChars[drawPos] != '\t') {
            while (AppConfig.outputChars[drawPos] != '\r' && AppConfig.outputChars[drawPos] != '\t') {
                drawPos--;
            }
            drawY -= editFont.getHeight();
            if (AppConfig.outputChars[drawPos] != '\t') {
                drawPos--;
            }
        }
        if (AppConfig.outputChars[drawPos] == '\t') {
            drawPos++;
        } else {
            drawPos++;
            drawPos++;
        }
        drawY = AppConfig.editTop;
        while (drawY <= lastVisibleRowY && AppConfig.outputChars[drawPos] != '\f') {
            drawX = AppConfig.scrollX;
            while (AppConfig.outputChars[drawPos] != '\r' && AppConfig.outputChars[drawPos] != '\f') {
                EquationCanvas.chooseTextColor(graphics, drawPos);
                graphics.drawChar(AppConfig.outputChars[drawPos], drawX, drawY, 20);
                drawX += editFont.charWidth(AppConfig.outputChars[drawPos]);
                if (drawPos == AppConfig.inputMode) {
                    AppConfig.xStart = drawX;
                }
                drawPos++;
            }
            if (AppConfig.outputChars[drawPos] != '\f') {
                drawPos++;
                drawY += editFont.getHeight();
            }
        }
        graphics.setClip(0, 0, AppConfig.level, AppConfig.tabIndex);
    }

    private void redrawFromTop(Graphics graphics) {
        graphics.setClip(AppConfig.editLeft, AppConfig.editTop, AppConfig.editRight - AppConfig.editLeft, AppConfig.editBottom - AppConfig.editTop);
        drawY = AppConfig.editTop;
        drawX = AppConfig.scrollX;
        readPos = redrawFrom;
        while (AppConfig.outputChars[readPos] != '\f' && drawY <= lastVisibleRowY) {
            while (AppConfig.outputChars[readPos] != '\f' && AppConfig.outputChars[readPos] != '\r') {
                EquationCanvas.chooseTextColor(graphics, readPos);
                graphics.drawChar(AppConfig.outputChars[readPos], drawX, drawY, 20);
                drawX += editFont.charWidth(AppConfig.outputChars[readPos]);
                readPos++;
            }
            if (AppConfig.outputChars[readPos] == '\f') {
                graphics.setClip(0, 0, AppConfig.level, AppConfig.tabIndex);
                return;
            }
            drawX = AppConfig.scrollX;
            readPos++;
            drawY += editFont.getHeight();
        }
        graphics.setClip(0, 0, AppConfig.level, AppConfig.tabIndex);
        pageNumber--;
        moveToPrevLine();
        ScrollingTextCanvas.drawVerticalScrollBar(graphics, AppConfig.editTop, AppConfig.scrollOffset - TextInputMIDlet.ArrowR.getHeight(), AppConfig.currentMode, pageNumber);
    }

    private void commitPendingChar(Graphics graphics) {
        if (cursorState == 1) {
            graphics.setFont(editFont);
            commitChar = true;
            if (AppConfig.enabled) {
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

    private void deleteChar(Graphics graphics) {
        if (cursorState == 1) {
            commitPendingChar(graphics);
        }
        if (AppConfig.outputChars[AppConfig.inputMode] == '\t') {
            return;
        }
        graphics.setFont(editFont);
        if (cursorOn) {
            drawCursor(graphics);
        }
        clearBuffer();
        if (AppConfig.outputChars[AppConfig.inputMode] == '\r') {
            currentLine--;
            lineTotal--;
            if (--pageNumber >= 0) {
                moveToPrevLine();
                AppConfig.currentMode = lineTotal - AppConfig.menuOffset + 2;
                ScrollingTextCanvas.drawVerticalScrollBar(graphics, AppConfig.editTop, AppConfig.scrollOffset - TextInputMIDlet.ArrowR.getHeight(), AppConfig.currentMode, pageNumber);
                deleteAndRescroll(graphics);
                ScrollingTextCanvas.removeLine();
                ScrollingTextCanvas.drawHorizontalScrollBar(graphics, 0, AppConfig.scrollOffset - TextInputMIDlet.ArrowR.getHeight(), ScrollingTextCanvas.maxColumns(), scrollColumns);
                return;
            }
            AppConfig.rowY -= editFont.getHeight();
            pageNumber++;
            copyPos = AppConfig.inputMode - 1;
            AppConfig.xStart = AppConfig.scrollX;
            drawX = AppConfig.editLeft;
            while (AppConfig.outputChars[copyPos] != '\t' && AppConfig.outputChars[copyPos] != '\r') {
                AppConfig.xStart += editFont.charWidth(AppConfig.outputChars[copyPos]);
                drawX += editFont.charWidth(AppConfig.outputChars[copyPos]);
                copyPos--;
            }
            if (drawX > AppConfig.editRight) {
                deleteAndRescroll(graphics);
                AppConfig.currentMode = lineTotal - AppConfig.menuOffset + 2;
                ScrollingTextCanvas.drawVerticalScrollBar(graphics, AppConfig.editTop, AppConfig.scrollOffset - TextInputMIDlet.ArrowR.getHeight(), AppConfig.currentMode, pageNumber);
                ScrollingTextCanvas.removeLine();
                ScrollingTextCanvas.drawHorizontalScrollBar(graphics, 0, AppConfig.scrollOffset - TextInputMIDlet.ArrowR.getHeight(), ScrollingTextCanvas.maxColumns(), scrollColumns);
                return;
            }
            deleteInLine(graphics);
            AppConfig.currentMode = lineTotal - AppConfig.menuOffset + 2;
            ScrollingTextCanvas.drawVerticalScrollBar(graphics, AppConfig.editTop, AppConfig.scrollOffset - TextInputMIDlet.ArrowR.getHeight(), AppConfig.currentMode, pageNumber);
            ScrollingTextCanvas.removeLine();
            ScrollingTextCanvas.drawHorizontalScrollBar(graphics, 0, AppConfig.scrollOffset - TextInputMIDlet.ArrowR.getHeight(), ScrollingTextCanvas.maxColumns(), scrollColumns);
            return;
        }
        calcEngine.redrawEditor(graphics, true);
        graphics.setClip(0, 0, AppConfig.level, AppConfig.tabIndex);
        if (!AppConfig.paused) {
            ScrollingTextCanvas.recordLineWrap();
            ScrollingTextCanvas.drawHorizontalScrollBar(graphics, 0, AppConfig.scrollOffset - TextInputMIDlet.ArrowR.getHeight(), ScrollingTextCanvas.maxColumns(), scrollColumns);
        }
        drawX = AppConfig.xStart - editFont.charWidth(AppConfig.outputChars[AppConfig.inputMode]);
        if (drawX < AppConfig.editLeft) {
            AppConfig.inputMode--;
            insertIndex = AppConfig.inputMode + 1;
            insertX = AppConfig.xStart;
            insertY = AppConfig.rowY;
            copyPos = insertIndex + 1;
            readPos = 0;
            drawX = insertX;
            graphics.setClip(AppConfig.editLeft, AppConfig.editTop, AppConfig.editRight - AppConfig.editLeft, AppConfig.editBottom - AppConfig.editTop);
            while (AppConfig.outputChars[copyPos] != '\f') {
                AppConfig.tokenChars[readPos] = AppConfig.outputChars[copyPos];
                readPos++;
                copyPos++;
            }
            AppConfig.tokenChars[readPos] = AppConfig.outputChars[copyPos];
            drawX = insertX;
            writePos = insertIndex - 1;
            readPos = 0;
            while (AppConfig.tokenChars[readPos] != '\f') {
                writePos++;
                AppConfig.outputChars[writePos] = AppConfig.tokenChars[readPos];
                readPos++;
            }
            writePos++;
            AppConfig.outputChars[writePos] = '\f';
            drawPos = AppConfig.inputMode;
            drawY = AppConfig.rowY;
            AppConfig.scrollX += tabWidth;
            scrollColumns--;
            clearDisplayArea(graphics);
            while (drawY >= AppConfig.editTop && AppConfig.outputChars[drawPos] != '\t') {
                while (AppConfig.outputChars[drawPos] != '\r' && AppConfig.outputChars[drawPos] != '\t') {
                    drawPos--;
                }
                drawY -= editFont.getHeight();
                if (AppConfig.outputChars[drawPos] != '\t') {
                    drawPos--;
                }
            }
            if (AppConfig.outputChars[drawPos] == '\t') {
                drawPos++;
            } else {
                drawPos++;
                drawPos++;
            }
            drawY = AppConfig.editTop;
            while (drawY <= lastVisibleRowY && AppConfig.outputChars[drawPos] != '\f') {
                drawX = AppConfig.scrollX;
                while (AppConfig.outputChars[drawPos] != '\r' && AppConfig.outputChars[drawPos] != '\f') {
                    EquationCanvas.chooseTextColor(graphics, drawPos);
                    graphics.drawChar(AppConfig.outputChars[drawPos], drawX, drawY, 20);
                    drawX += editFont.charWidth(AppConfig.outputChars[drawPos]);
                    if (drawPos == AppConfig.inputMode) {
                        AppConfig.xStart = drawX;
                    }
                    drawPos++;
                }
                if (AppConfig.outputChars[drawPos] != '\f') {
                    drawPos++;
                    drawY += editFont.getHeight();
                }
            }
            graphics.setClip(0, 0, AppConfig.level, AppConfig.tabIndex);
            return;
        }
        deleteInLine(graphics);
    }

    private void deleteInLine(Graphics graphics) {
        if (AppConfig.outputChars[AppConfig.inputMode] != '\r') {
            AppConfig.xStart -= editFont.charWidth(AppConfig.outputChars[AppConfig.inputMode]);
        }
        AppConfig.inputMode--;
        insertIndex = AppConfig.inputMode + 1;
        insertX = AppConfig.xStart;
        insertY = AppConfig.rowY;
        graphics.setClip(AppConfig.editLeft, AppConfig.editTop, AppConfig.editRight - AppConfig.editLeft, AppConfig.editBottom - AppConfig.editTop);
        drawY = insertY;
        drawX = insertX;
        readPos = insertIndex;
        // Erase the old text from the deleted position on
        while (AppConfig.outputChars[readPos] != '\f' && drawY <= lastVisibleRowY) {
            while (AppConfig.outputChars[readPos] != '\f' && AppConfig.outputChars[readPos] != '\r') {
                if (AppConfig.paused) {
                    graphics.setColor(15790080);
                } else {
                    graphics.setColor(16777215);
                }
                graphics.fillRect(drawX, drawY, editFont.charWidth(AppConfig.outputChars[readPos]), editFont.getHeight());
                drawX += editFont.charWidth(AppConfig.outputChars[readPos]);
                readPos++;
            }
            if (AppConfig.outputChars[readPos] == '\f') {
                break;
            }
            drawX = AppConfig.scrollX;
            readPos++;
            drawY += editFont.getHeight();
        }
        graphics.setClip(0, 0, AppConfig.level, AppConfig.tabIndex);
        copyPos = insertIndex + 1;
        readPos = 0;
        drawX = insertX;
        while (AppConfig.outputChars[copyPos] != '\f') {
            AppConfig.tokenChars[readPos] = AppConfig.outputChars[copyPos];
            readPos++;
            copyPos++;
        }
        AppConfig.tokenChars[readPos] = AppConfig.outputChars[copyPos];
        drawX = insertX;
        writePos = insertIndex - 1;
        readPos = 0;
        while (AppConfig.tokenChars[readPos] != '\f') {
            writePos++;
            AppConfig.outputChars[writePos] = AppConfig.tokenChars[readPos];
            readPos++;
        }
        writePos++;
        AppConfig.outputChars[writePos] = '\f';
        int start = insertIndex;
        drawY = insertY;
        drawX = insertX;
        readPos = start;
        graphics.setClip(AppConfig.editLeft, AppConfig.editTop, AppConfig.editRight - AppConfig.editLeft, AppConfig.editBottom - AppConfig.editTop);
        while (AppConfig.outputChars[readPos] != '\f' && drawY <= lastVisibleRowY) {
            while (AppConfig.outputChars[readPos] != '\f' && AppConfig.outputChars[readPos] != '\r') {
                EquationCanvas.chooseTextColor(graphics, readPos);
                graphics.drawChar(AppConfig.outputChars[readPos], drawX, drawY, 20);
                drawX += editFont.charWidth(AppConfig.outputChars[readPos]);
                readPos++;
            }
            if (AppConfig.outputChars[readPos] == '\f') {
                break;
            }
            drawX = AppConfig.scrollX;
            readPos++;
            drawY += editFont.getHeight();
        }
        graphics.setClip(0, 0, AppConfig.level, AppConfig.tabIndex);
    }

    private void deleteAndRescroll(Graphics graphics) {
        AppConfig.xStart = AppConfig.scrollX;
        AppConfig.inputMode--;
        insertIndex = AppConfig.inputMode + 1;
        insertX = AppConfig.xStart;
        insertY = AppConfig.rowY;
        copyPos = insertIndex + 1;
        readPos = 0;
        drawX = insertX;
        graphics.setClip(AppConfig.editLeft, AppConfig.editTop, AppConfig.editRight - AppConfig.editLeft, AppConfig.editBottom - AppConfig.editTop);
        while (AppConfig.outputChars[copyPos] != '\f') {
            AppConfig.tokenChars[readPos] = AppConfig.outputChars[copyPos];
            readPos++;
            copyPos++;
        }
        AppConfig.tokenChars[readPos] = AppConfig.outputChars[copyPos];
        drawX = insertX;
        writePos = insertIndex - 1;
        readPos = 0;
        while (AppConfig.tokenChars[readPos] != '\f') {
            writePos++;
            AppConfig.outputChars[writePos] = AppConfig.tokenChars[readPos];
            readPos++;
        }
        writePos++;
        AppConfig.outputChars[writePos] = '\f';
        drawPos = AppConfig.inputMode;
        while (AppConfig.outputChars[drawPos] != '\t' && AppConfig.outputChars[drawPos] != '\r') {
            drawPos--;
        }
        drawPos++;
        scanPos = drawPos;
        AppConfig.scrollX = AppConfig.editLeft;
        drawX = AppConfig.scrollX;
        scrollColumns = 0;
        while (AppConfig.outputChars[drawPos] != '\r' && AppConfig.outputChars[drawPos] != '\f') {
            drawX += editFont.charWidth(AppConfig.outputChars[drawPos]);
            if (drawX > AppConfig.editRight) {
                AppConfig.scrollX -= tabWidth;
                scrollColumns++;
                drawX = AppConfig.scrollX;
                drawPos = scanPos;
                continue;
            }
            if (drawPos == AppConfig.inputMode) {
                break;
            }
            drawPos++;
        }
        clearDisplayArea(graphics);
        drawPos = lineStartOffset;
        drawY = AppConfig.editTop;
        while (drawY <= lastVisibleRowY && AppConfig.outputChars[drawPos] != '\f') {
            drawX = AppConfig.scrollX;
            while (AppConfig.outputChars[drawPos] != '\r' && AppConfig.outputChars[drawPos] != '\f') {
                EquationCanvas.chooseTextColor(graphics, drawPos);
                graphics.drawChar(AppConfig.outputChars[drawPos], drawX, drawY, 20);
                drawX += editFont.charWidth(AppConfig.outputChars[drawPos]);
                if (drawPos == AppConfig.inputMode) {
                    AppConfig.xStart = drawX;
                }
                drawPos++;
            }
            if (AppConfig.outputChars[drawPos] != '\f') {
                drawPos++;
                drawY += editFont.getHeight();
            }
        }
        if (AppConfig.outputChars[AppConfig.inputMode] == '\r') {
            AppConfig.xStart = AppConfig.editLeft;
        }
        graphics.setClip(0, 0, AppConfig.level, AppConfig.tabIndex);
    }

    private void redrawAfterWrap(Graphics graphics) {
        graphics.setClip(AppConfig.editLeft, AppConfig.editTop, AppConfig.editRight - AppConfig.editLeft, AppConfig.editBottom - AppConfig.editTop);
        AppConfig.inputMode++;
        drawPos = lineStartOffset;
        drawY = AppConfig.editTop;
        while (drawY <= lastVisibleRowY && AppConfig.outputChars[drawPos] != '\f') {
            drawX = AppConfig.scrollX;
            while (AppConfig.outputChars[drawPos] != '\r' && AppConfig.outputChars[drawPos] != '\f') {
                EquationCanvas.chooseTextColor(graphics, drawPos);
                graphics.drawChar(AppConfig.outputChars[drawPos], drawX, drawY, 20);
                drawX += editFont.charWidth(AppConfig.outputChars[drawPos]);
                if (drawPos == AppConfig.inputMode) {
                    AppConfig.xStart = drawX;
                }
                drawPos++;
            }
            if (AppConfig.outputChars[drawPos] != '\f') {
                drawPos++;
                drawY += editFont.getHeight();
            }
        }
        if (AppConfig.outputChars[AppConfig.inputMode] == '\r') {
            AppConfig.xStart = AppConfig.editLeft;
        }
        graphics.setClip(0, 0, AppConfig.level, AppConfig.tabIndex);
    }

    private void drawLineTail(Graphics graphics) {
        graphics.setClip(AppConfig.editLeft, AppConfig.editTop, AppConfig.editRight - AppConfig.editLeft, AppConfig.editBottom - AppConfig.editTop);
        if (AppConfig.paused) {
            graphics.setColor(15790080);
        } else {
            graphics.setColor(16777215);
        }
        graphics.fillRect(AppConfig.xStart, AppConfig.rowY, getWidth() - TextInputMIDlet.ArrowD.getWidth() - AppConfig.xStart, editFont.getHeight());
        graphics.setClip(AppConfig.editLeft, AppConfig.editTop, AppConfig.editRight - AppConfig.editLeft, AppConfig.editBottom - AppConfig.editTop);
        if (commitChar) {
            EquationCanvas.chooseTextColor(graphics, readPos);
            graphics.drawChar(AppConfig.outputChars[readPos], AppConfig.xStart, AppConfig.rowY, 20);
            commitChar = false;
            cursorState = 0;
            charIndex = 0;
            AppConfig.inputMode++;
            AppConfig.xStart += editFont.charWidth(AppConfig.outputChars[readPos]);
        } else if (overflowPending) {
            graphics.setClip(0, 0, AppConfig.level, AppConfig.tabIndex);
            overflowPending = false;
        } else {
            // Show the pending multi-tap character inverted
            graphics.setGrayScale(0);
            graphics.fillRect(AppConfig.xStart, AppConfig.rowY, editFont.charWidth(AppConfig.outputChars[readPos]), editFont.getHeight());
            if (AppConfig.paused) {
                graphics.setColor(15790080);
            } else {
                graphics.setColor(16777215);
            }
            graphics.drawChar(AppConfig.outputChars[readPos], AppConfig.xStart, AppConfig.rowY, 20);
            graphics.setColor(0);
        }
        while (true) {
            drawX += editFont.charWidth(AppConfig.outputChars[readPos]);
            readPos++;
            if (AppConfig.outputChars[readPos] == '\r' || AppConfig.outputChars[readPos] == '\f') {
                break;
            }
            EquationCanvas.chooseTextColor(graphics, readPos);
            graphics.drawChar(AppConfig.outputChars[readPos], drawX, AppConfig.rowY, 20);
        }
        graphics.setClip(0, 0, AppConfig.level, AppConfig.tabIndex);
    }

    final void requestRepaint() {
        repaint();
    }

    private void scrollDownRedraw(Graphics graphics) {
        drawPos = redrawFrom;
        drawY = AppConfig.rowY - editFont.getHeight();
        drawX = AppConfig.scrollX;
        graphics.setClip(AppConfig.editLeft, AppConfig.editTop, AppConfig.editRight - AppConfig.editLeft, AppConfig.editBottom - AppConfig.editTop);
        readPos = drawPos;
        while (AppConfig.outputChars[readPos] != '\f' && AppConfig.outputChars[readPos] != '\r') {
            EquationCanvas.chooseTextColor(graphics, readPos);
            graphics.drawChar(AppConfig.outputChars[readPos], drawX, lastVisibleRowY, 20);
            drawX += editFont.charWidth(AppConfig.outputChars[readPos]);
            readPos++;
        }
        drawY -= editFont.getHeight();
        drawPos -= 2;
        while (drawY >= AppConfig.editTop) {
            drawX = AppConfig.scrollX;
            lineScan = drawPos;
            while (AppConfig.outputChars[lineScan] != '\t' && AppConfig.outputChars[lineScan] != '\r') {
                lineScan--;
            }
            drawPos = lineScan - 1;
            lineScan++;
            readPos = lineScan;
            while (AppConfig.outputChars[readPos] != '\f' && AppConfig.outputChars[readPos] != '\r') {
                EquationCanvas.chooseTextColor(graphics, readPos);
                graphics.drawChar(AppConfig.outputChars[readPos], drawX, drawY, 20);
                drawX += editFont.charWidth(AppConfig.outputChars[readPos]);
                readPos++;
            }
            drawY -= editFont.getHeight();
            lineScan = drawPos;
        }
        graphics.setClip(0, 0, AppConfig.level, AppConfig.tabIndex);
        pageNumber++;
        advanceLine();
        ScrollingTextCanvas.drawVerticalScrollBar(graphics, AppConfig.editTop, AppConfig.scrollOffset - TextInputMIDlet.ArrowR.getHeight(), AppConfig.currentMode, pageNumber);
    }

    final synchronized void flagRepaint() {
        commitChar = true;
        repaint();
    }

    private void moveFunctionSelection(Graphics graphics) {
        if (AppConfig.highlightIndex != functionIndex) {
            graphics.setFont(AppConfig.smallFont);
            graphics.setColor(16711935);
            graphics.fillRect(AppConfig.charIndex + AppConfig.highlightIndex % 5 * cellWidth + 1, AppConfig.bracketDepth + AppConfig.highlightIndex / 5 * cellHeight + 1, cellWidth - 1, cellHeight - 1);
            graphics.setColor(255, 255, 255);
            graphics.fillRect(AppConfig.charIndex + functionIndex % 5 * cellWidth + 1, AppConfig.bracketDepth + functionIndex / 5 * cellHeight + 1, cellWidth - 1, cellHeight - 1);
            graphics.setColor(255, 255, 255);
            String s = new String(AppConfig.functionKeys[AppConfig.highlightIndex]);
            if (s.lastIndexOf('(') > 0) {
                s = s.substring(0, s.lastIndexOf('('));
            }
            graphics.drawString(s, AppConfig.charIndex + AppConfig.highlightIndex % 5 * cellWidth + cellWidth / 2 + 1, AppConfig.bracketDepth + AppConfig.highlightIndex / 5 * cellHeight + 1 + 2, 17);
            graphics.setColor(0, 0, 0);
            String previous = new String(AppConfig.functionKeys[functionIndex]);
            if (previous.lastIndexOf('(') > 0) {
                previous = previous.substring(0, previous.lastIndexOf('('));
            }
            graphics.drawString(previous, AppConfig.charIndex + functionIndex % 5 * cellWidth + cellWidth / 2 + 1, AppConfig.bracketDepth + functionIndex / 5 * cellHeight + 1 + 2, 17);
            functionIndex = AppConfig.highlightIndex;
        }
    }

    private boolean advanceLine() {
        scanPos = lineStartOffset;
        while (AppConfig.outputChars[scanPos] != '\f' && AppConfig.outputChars[scanPos] != '\r') {
            scanPos++;
        }
        if (AppConfig.outputChars[scanPos] == '\f') {
            return false;
        }
        scanPos++;
        lineStartOffset = scanPos;
        return true;
    }

    private boolean scrollDownOneRow(Graphics graphics) {
        scanPos = lineStartOffset;
        if (AppConfig.currentMode == 0) {
            return false;
        }
        if (pageNumber == AppConfig.currentMode - 1) {
            return false;
        }
        while (AppConfig.outputChars[scanPos] != '\f' && AppConfig.outputChars[scanPos] != '\r') {
            scanPos++;
        }
        if (AppConfig.outputChars[scanPos] == '\f') {
            return false;
        }
        scanPos++;
        lineStartOffset = scanPos;
        pageNumber++;
        if (cursorOn) {
            drawCursor(graphics);
        }
        AppConfig.rowY -= editFont.getHeight();
        return true;
    }

    private boolean moveToPrevLine() {
        scanPos = lineStartOffset;
        scanPos--;
        if (AppConfig.outputChars[scanPos] == '\t') {
            return false;
        }
        do {
            scanPos--;
        } while (AppConfig.outputChars[scanPos] != '\t' && AppConfig.outputChars[scanPos] != '\r');
        scanPos++;
        lineStartOffset = scanPos;
        return true;
    }

    private boolean scrollUpOneRow(Graphics graphics) {
        scanPos = lineStartOffset;
        scanPos--;
        if (AppConfig.outputChars[scanPos] == '\t') {
            return false;
        }
        do {
            scanPos--;
        } while (AppConfig.outputChars[scanPos] != '\t' && AppConfig.outputChars[scanPos] != '\r');
        scanPos++;
        lineStartOffset = scanPos;
        pageNumber--;
        if (cursorOn) {
            drawCursor(graphics);
        }
        AppConfig.rowY += editFont.getHeight();
        return true;
    }

    private boolean shiftViewLeft(Graphics graphics) {
        if ((AppConfig.scrollX += tabWidth) > AppConfig.editLeft) {
            AppConfig.scrollX = AppConfig.editLeft;
            return false;
        }
        scrollColumns--;
        if (cursorOn) {
            drawCursor(graphics);
        }
        AppConfig.xStart += tabWidth;
        return true;
    }

    private boolean shiftViewRight(Graphics graphics) {
        if ((AppConfig.scrollX -= tabWidth) < AppConfig.editLeft - ScrollingTextCanvas.maxColumns() * tabWidth) {
            AppConfig.scrollX += tabWidth;
            return false;
        }
        scrollColumns++;
        if (cursorOn) {
            drawCursor(graphics);
        }
        AppConfig.xStart -= tabWidth;
        return true;
    }

    private void runMenuAction(Graphics graphics) {
        AppConfig.boldFlag = false;
        switch (AppConfig.checksum) {
            case 0: {
                AppConfig.isGraphing = false;
                AppConfig.isInitDone = false;
                AppConfig.isLoadDone = false;
                AppConfig.isSaveDone = false;
                savedCharPos = AppConfig.inputMode;
                (EquationCanvas.historyA = new char[4000])[0] = '\t';
                EquationCanvas.historyA[1] = '\f';
                (EquationCanvas.historyC = new char[4000])[0] = '\t';
                EquationCanvas.historyC[1] = '\f';
                (EquationCanvas.historyD = new char[4000])[0] = '\t';
                EquationCanvas.historyD[1] = '\f';
                (EquationCanvas.historyE = new char[4000])[0] = '\t';
                EquationCanvas.historyE[1] = '\f';
                EquationCanvas.keyCode = 0;
                EquationCanvas.positionStack = new int[20];
                if (cursorOn) {
                    drawCursor(graphics);
                }
                EquationCanvas.calculating = true;
                EquationCanvas.autoScroll = false;
                int i = 1;
                while (AppConfig.outputChars[i] != '\f') {
                    for (; AppConfig.outputChars[i] != ':' && AppConfig.outputChars[i] != '\f'; i++) {
                        char c;
                        if ((c = AppConfig.outputChars[i]) == AppConfig.multiplyChar || c == AppConfig.divideChar || c == AppConfig.powerChar) {
                            AppConfig.isGraphing = true;
                            AppConfig.runStartup();
                            if (AppConfig.menuFileName.equals(AppConfig.sampleValueA) && AppConfig.functionLabel.equals(AppConfig.radianLabel)) {
                                AppConfig.isGraphing = false;
                            }
                        }
                    }
                    if (AppConfig.outputChars[i] == ':') {
                        i++;
                        for (; AppConfig.outputChars[i] == spaceChar; i++) {}
                        if (AppConfig.outputChars[i] == '=') {
                            EquationCanvas.ruleIndex = EquationCanvas.countLinesBefore(AppConfig.inputMode);
                            EquationCanvas.lastIndex = EquationCanvas.countLinesBefore(i);
                            if (EquationCanvas.ruleIndex == EquationCanvas.lastIndex) {
                                if (AppConfig.inputMode > i) {
                                    EquationCanvas.lineCount = EquationCanvas.columnOf(i);
                                } else {
                                    EquationCanvas.lineCount = EquationCanvas.columnOf(AppConfig.inputMode);
                                }
                            } else {
                                EquationCanvas.lineCount = EquationCanvas.columnOf(AppConfig.inputMode);
                            }
                            calcEngine.replaceLine(i);
                            if (AppConfig.inputMode > i) {
                                AppConfig.inputMode = EquationCanvas.lineStartOf(EquationCanvas.ruleIndex) + EquationCanvas.lineCount;
                            }
                        }
                    }
                }
                EquationCanvas.startLine = 1;
                EquationCanvas.ruleIndex = EquationCanvas.countLinesBefore(AppConfig.inputMode);
                EquationCanvas.lineCount = EquationCanvas.columnOf(AppConfig.inputMode);
                if (calcEngine.findDelimiter(EquationCanvas.startLine)) {
                    calcEngine.trimToDelimiter(EquationCanvas.startLine);
                }
                EquationCanvas.endRow = EquationCanvas.startLine;
                EquationCanvas.lastIndex = EquationCanvas.startLine;
                new ProgramCanvas(this, calcEngine, midlet, EquationCanvas.ruleIndex, EquationCanvas.lineCount, EquationCanvas.lastIndex);
                return;
            }
            case 1: {
                AppConfig.isNegative = true;
                saveState();
                graphics.setColor(16777215);
                graphics.fillRect(0, 0, AppConfig.level, AppConfig.tabIndex);
                AppConfig.editLeft = 1;
                AppConfig.xStart = 1;
                AppConfig.editTop = 0;
                AppConfig.rowY = 0;
                AppConfig.gridOriginX = 0;
                AppConfig.gridOriginY = 0;
                graphics.setFont(AppConfig.smallFont);
                AppConfig.bracketDepth = 0;
                AppConfig.gridBottom = AppConfig.tabIndex - TextInputMIDlet.Menu.getHeight();
                graphics.setColor(16777215);
                graphics.fillRect(0, AppConfig.tabIndex - TextInputMIDlet.Menu.getHeight(), AppConfig.level, editFont.getHeight());
                LabelPainter.drawClippedText(graphics, AppConfig.backLabels[EquationCanvas.language], AppConfig.level - TextInputMIDlet.Menu.getWidth(), editFont);
                graphics.setClip(0, 0, AppConfig.level, AppConfig.tabIndex);
                cellWidth = 0;
                cellHeight = 0;
                cellColumns = 0;
                cellRows = 0;
                functionIndex = 0;
                AppConfig.highlightIndex = 0;
                graphics.setFont(AppConfig.smallFont);
                cellWidth = graphics.getFont().stringWidth("TEMP") + 5;
                cellRows = AppConfig.gridBottom - AppConfig.bracketDepth;
                cellHeight = cellRows / 6;
                cellColumns = graphics.getClipWidth();
                cellWidth = cellColumns / 5;
                AppConfig.charIndex = 0;
                AppConfig.highlightIndex = functionIndex;
                graphics.setFont(AppConfig.smallFont);
                graphics.setColor(13884671);
                for (int j = 0; j <= 5; j++) {
                    graphics.drawLine(AppConfig.charIndex + j * cellWidth, AppConfig.bracketDepth, AppConfig.charIndex + j * cellWidth, AppConfig.bracketDepth + 6 * cellHeight);
                }
                for (int k = 0; k <= 6; k++) {
                    graphics.drawLine(AppConfig.charIndex, AppConfig.bracketDepth + cellHeight * k, AppConfig.charIndex + 5 * cellWidth, AppConfig.bracketDepth + k * cellHeight);
                }
                graphics.setColor(33835);
                for (int l = 0; l < 30; l++) {
                    if (l == functionIndex) {
                        graphics.setColor(16711935);
                        graphics.fillRect(AppConfig.charIndex + l % 2 * cellWidth + 1, AppConfig.bracketDepth + l / 2 * cellHeight + 1, cellWidth - 1, cellHeight - 1);
                    }
                    graphics.setColor(0, 0, 0);
                    String s = new String(AppConfig.functionKeys[l]);
                    if (s.lastIndexOf('(') > 0) {
                        s = s.substring(0, s.lastIndexOf('('));
                    }
                    graphics.drawString(s, AppConfig.charIndex + l % 5 * cellWidth + cellWidth / 2 + 1, AppConfig.bracketDepth + l / 5 * cellHeight + 1 + 2, 17);
                }
                cursorHidden = true;
                return;
            }
            case 2:
                resetText();
                initDisplay(graphics);
                drawKeypad(graphics);
                if (!AppConfig.enabled) {
                    LabelPainter.drawClippedText(graphics, AppConfig.menuLabels[EquationCanvas.language], 0, editFont);
                }
                return;
            case 3: {
                String text = "\t" + quoteChar + AppConfig.repeatStatementNames[EquationCanvas.language] + '\r';
                text = text + quoteChar + AppConfig.inputKValueLabels[EquationCanvas.language] + '\r';
                text = text + "k=4\r";
                text = text + quoteChar + AppConfig.algorithmLabels[EquationCanvas.language] + '\r';
                text = text + "n=1;m=1\r";
                text = text + "repeat\r";
                text = text + "m=m+1\r";
                text = text + "n=m*n\r";
                text = text + "until m>=k\r";
                text = text + quoteChar + AppConfig.resultLabels[EquationCanvas.language] + '\r';
                text = text + "n:=24\f";
                int length = text.length();
                text.getChars(0, length, AppConfig.outputChars, 0);
                AppConfig.outputChars[length] = '\f';
                initDisplay(graphics);
                drawKeypad(graphics);
                if (!AppConfig.enabled) {
                    LabelPainter.drawClippedText(graphics, AppConfig.menuLabels[EquationCanvas.language], 0, editFont);
                }
                return;
            }
            case 4:
                AppConfig.paused = false;
                new FileBrowserCanvas(this, midlet);
                return;
            case 5:
                AppConfig.paused = true;
                ScrollingTextCanvas.copyTextToBuffer();
                saveState();
                AppConfig.inputMode = 0;
                layoutEditor(graphics);
                resetText();
                drawKeypad(graphics);
                return;
            case 6: {
                displayText = "";
                switch (EquationCanvas.language) {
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
                AppConfig.helpShown = true;
                ScrollingTextCanvas.copyTextToBuffer();
                savedCharPos = AppConfig.inputMode;
                EquationCanvas.helpLength = displayText.length();
                displayText.getChars(0, EquationCanvas.helpLength, AppConfig.outputChars, 0);
                AppConfig.outputChars[EquationCanvas.helpLength] = '\f';
                new ScrollingTextCanvas(midlet, this, 0, AppConfig.helpTitles[EquationCanvas.language]).show();
                return;
            }
            case 7: {
                AppConfig.highlightIndex = homeMenuIndex;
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
                AppConfig.paused = false;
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
                AppConfig.boldFlag = false;
                AppConfig.keyLocked = false;
                EquationCanvas.hasSymbols = false;
                AppConfig.inMenu = false;
                EquationCanvas.isAxes = false;
                EquationCanvas.calculating = false;
                EquationCanvas.autoScroll = false;
                EquationCanvas.font = savedFont;
                midlet.canvas.show();
                break;
            }
            default:
                break;
        }
    }

    private void initDisplay(Graphics graphics) {
        layoutEditor(graphics);
        AppConfig.xStart = AppConfig.editLeft;
        AppConfig.rowY = AppConfig.editTop;
        AppConfig.scrollX = AppConfig.editLeft;
        AppConfig.inputMode = 0;
        currentLine = 1;
        drawPos = AppConfig.inputMode;
        drawY = AppConfig.rowY;
        redrawUpward(graphics);
    }

    private static void resetText() {
        AppConfig.outputChars[0] = '\t';
        AppConfig.outputChars[1] = '\f';
        AppConfig.xStart = AppConfig.editLeft;
        AppConfig.rowY = AppConfig.editTop;
        AppConfig.scrollX = AppConfig.editLeft;
        AppConfig.inputMode = 0;
        if (!AppConfig.paused) {
            currentLine = 1;
        }
    }

    final void showCanvas(MathProCanvas canvas) {
        Display.getDisplay(midlet).setCurrent(canvas);
        redrawRequested = true;
        EquationCanvas.isCalculated = false;
        repaint();
    }

    private void insertKey(Graphics graphics) {
        if (AppConfig.boldFlag) {
            return;
        }
        if (currentChar != '\r' && !AppConfig.paused) {
            calcEngine.redrawEditor(graphics, true);
        }
        if (EquationCanvas.findEndMarker() >= 3999) {
            return;
        }
        if (currentChar != equalsChar && currentChar != spaceChar && currentChar != '\r') {
            if (cursorState == 0) {
                insertPos = AppConfig.inputMode;
                insertX = AppConfig.xStart;
                insertY = AppConfig.rowY;
                clearBuffer();
                commitChar = false;
            }
        } else {
            cursorState = 0;
            commitChar = true;
            insertX = AppConfig.xStart;
            insertY = AppConfig.rowY;
            clearBuffer();
        }
        if (cursorState == 1) {
            AppConfig.inputMode = insertPos;
            AppConfig.xStart = insertX;
            AppConfig.rowY = insertY;
        }
        if (cursorState == 1 && commitChar) {
            insertAtCursor(graphics);
            cursorState = 0;
            commitChar = false;
            return;
        }
        if (cursorState == 1 && lastKeyValue == previousKeyValue) {
            insertAtCursor(graphics);
            return;
        }
        scanPos = AppConfig.inputMode;
        scanPos++;
        insertIndex = scanPos;
        AppConfig.tokenChars[0] = currentChar;
        readPos = 1;
        while (AppConfig.outputChars[scanPos] != '\f') {
            AppConfig.tokenChars[readPos] = AppConfig.outputChars[scanPos];
            readPos++;
            scanPos++;
        }
        AppConfig.tokenChars[readPos] = AppConfig.outputChars[scanPos];
        insertAtCursor(graphics);
        previousKeyValue = lastKeyValue;
    }

    private void insertAtCursor(Graphics graphics) {
        drawX = insertX;
        writePos = insertIndex;
        AppConfig.tokenChars[0] = currentChar;
        readPos = 0;
        if (AppConfig.tokenChars[0] == '\r') {
            lineTotal++;
            scrollColumns = 0;
            ScrollingTextCanvas.splitLine();
            ScrollingTextCanvas.drawHorizontalScrollBar(graphics, 0, AppConfig.scrollOffset - TextInputMIDlet.ArrowR.getHeight(), ScrollingTextCanvas.maxColumns(), scrollColumns);
            AppConfig.inputMode++;
            drawX = 0;
            readPos = 1;
            AppConfig.outputChars[writePos] = '\r';
            writePos++;
            insertStart = insertIndex;
        }
        while (AppConfig.tokenChars[readPos] != '\f') {
            if (AppConfig.tokenChars[readPos] == '\r') {
                AppConfig.outputChars[writePos] = '\r';
                drawX = 0;
            } else {
                AppConfig.outputChars[writePos] = AppConfig.tokenChars[readPos];
            }
            if (readPos == 0) {
                insertStart = writePos;
            }
            writePos++;
            readPos++;
        }
        AppConfig.outputChars[writePos] = '\f';
        drawY = insertY;
        drawX = insertX;
        readPos = insertStart;
        drawPos = readPos;
        copyPos = AppConfig.rowY;
        if (AppConfig.outputChars[readPos] == '\r') {
            scanPos = readPos - 1;
            insertNewline(graphics);
            return;
        }
        nextX = AppConfig.xStart + editFont.charWidth(AppConfig.outputChars[readPos]);
        if (calcEngine.caretLine != 0) {
            calcEngine.bufferPos = 0;
            calcEngine.caretLine = calcEngine.bufferPos;
        }
        if (nextX > getWidth() - TextInputMIDlet.ArrowD.getWidth()) {
            overflowPending = true;
            if (!AppConfig.paused && commitChar) {
                AppConfig.scrollX -= tabWidth;
                scrollColumns++;
            }
            clearDisplayArea(graphics);
            redrawAfterWrap(graphics);
            if (!AppConfig.paused) {
                ScrollingTextCanvas.recordLineWrap();
                ScrollingTextCanvas.drawHorizontalScrollBar(graphics, 0, AppConfig.scrollOffset - TextInputMIDlet.ArrowR.getHeight(), ScrollingTextCanvas.maxColumns(), scrollColumns);
            }
            return;
        }
        drawLineTail(graphics);
        if (!AppConfig.paused) {
            ScrollingTextCanvas.recordLineWrap();
            ScrollingTextCanvas.drawHorizontalScrollBar(graphics, 0, AppConfig.scrollOffset - TextInputMIDlet.ArrowR.getHeight(), ScrollingTextCanvas.maxColumns(), scrollColumns);
        }
    }

    static double evaluateProgram(Graphics graphics) {
        new Calculator();
        EquationCanvas.isProgram = true;
        AppConfig.pendingText.getChars(0, AppConfig.pendingText.length(), EquationCanvas.nameBuffer, 0);
        displayText = Integer.toString(Calculator2.evaluate(displayText = Calculator.parse(AppConfig.pendingText)) * 80);
        AppConfig.outputChars[0] = '\t';
        AppConfig.outputChars[1] = 'x';
        AppConfig.outputChars[2] = AppConfig.assignChar;
        int pos = 3;
        int i = 0;
        while (i < displayText.length()) {
            AppConfig.outputChars[pos] = displayText.charAt(i);
            i++;
            pos++;
        }
        int j = 0;
        while (j < AppConfig.sampleProgramB.length()) {
            AppConfig.outputChars[pos] = AppConfig.sampleProgramB.charAt(j);
            j++;
            pos++;
        }
        AppConfig.outputChars[pos] = AppConfig.lineEndChar;
        EquationCanvas.resultReady = false;
        (EquationCanvas.historyA = new char[200])[0] = '\t';
        EquationCanvas.historyA[1] = '\f';
        (EquationCanvas.historyC = new char[200])[0] = '\t';
        EquationCanvas.historyC[1] = '\f';
        EquationCanvas.startLine = 1;
        EquationCanvas.endRow = 1;
        new Solver(calcEngine).solve(graphics, EquationCanvas.font, EquationCanvas.startLine);
        EquationCanvas.finishEvaluation();
        int k = 2;
        displayText = "";
        for (; EquationCanvas.lineBuffer[k] != '\n'; k++) {
            displayText = displayText + EquationCanvas.lineBuffer[k];
        }
        EquationCanvas.isProgram = false;
        return (int) (Double.parseDouble(displayText) + AppConfig.constantValue);
    }

    protected final synchronized void keyReleased(int keyCode) {
        repaintRequested = false;
        idleTicks = 20;
        if (repeatTimer != null) {
            repeatTimer.cancel();
        }
    }

    protected final synchronized void keyPressed(int keyCode) {
        idleTicks = 0;
        if (repeatTimer != null) {
            repeatTimer.cancel();
        }
        lastKeyCode = keyCode;
        switch (keyCode) {
            case -8:
                repeatTimer = new Timer();
                repeatTimer.scheduleAtFixedRate(new KeyRepeatTask(this), 100L, 100L);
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
                repeatTimer.scheduleAtFixedRate(new KeyRepeatTask(this), 100L, 100L);
                keyPressedFlag2 = true;
                repaint();
                return;
            default:
                break;
        }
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
