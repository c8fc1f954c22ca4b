package SeldeNor;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class MathCanvas extends Canvas implements Runnable {
    private TextInputMIDlet midlet;
    private Session controller;
    private Timer repaintTimer;
    private Timer timer;
    private boolean repaintAll = false;
    private boolean active = false;
    private int scrollRange;
    private int degrees = 1;
    private boolean errorShown = false;
    private boolean answerMode = false;
    private int savedCursorX;
    private int savedCursorY;
    private int offsetY = 0;
    boolean bottomBarVisible = false;
    static String statusText;
    static String lastInput;
    private boolean cursorToggle = false;
    private static char[] charBuffer = new char[500];
    private int columnIndex;
    private int cellRow;
    private int cellIndex;
    private int cellCol;
    private int rowStep;
    private int cellX;
    private int rowOffsetY;
    private static Font font;
    private int scrollStep;
    private char corrected;
    private int markStart;
    private int markEnd;
    private int cellCount;
    private int repeatDelay = 0;
    private int textLength;
    private boolean dirty = false;
    private int lastKey;
    private int[] lineWidths = new int[200];
    private int lineIndex;
    private String messageText;
    private int gridTop;
    private int itemCount;
    private int cursorX;
    private int cursorY;
    private int resultCode;
    private int textLeft = 2;
    private int topMargin;
    private int menuTop;
    private String title;
    private boolean animating = false;
    private boolean savedEditing;
    private int footerY;
    private static boolean correctPending;
    private boolean loading = false;
    private int tableWidth = 18;
    private double resultValue;
    private boolean redrawPending = false;
    private boolean menuShown = false;
    private int scrollColumn = 0;
    private int gridLeft;
    private String answerLabel;
    private int selection;
    private int menuIndex;
    private int pageIndex;
    private int previousCellY;
    private int pageCount;
    private int visibleCursorRow = 1;
    private int visibleCursorCol = 0;
    private int visibleCols = 2;
    private int visibleRows = 10;
    private int cursorCol;
    private int cursorRow;
    private int cellsPerRow;
    private double[][] matrix = new double[50][50];
    static char pendingChar;
    static Thread gameThread;
    private boolean messageShown = false;
    private boolean errorActive = false;
    private int[] lineOffsets = new int[200];
    private boolean inputLocked = false;
    private boolean ready = false;
    private int backgroundColor = 15790080;
    private int cellWidth;
    private int cellHeight;
    private static int currentCell;

    private void drawBoard(Graphics g) {
        g.setColor(0);
        Graphics g2 = g;
        MathCanvas board = this;
        g2.setClip(0, board.topMargin, board.getWidth(), board.getHeight());
        g2.setColor(16777215);
        if (board.bottomBarVisible) {
            g2.fillRect(0, board.topMargin, board.getWidth(), AppData.scrollOffset - board.topMargin);
        } else {
            g2.fillRect(0, board.topMargin, board.getWidth(), board.getHeight());
        }
        Graphics g3 = g2;
        MathCanvas board2 = board;
        board.cellIndex = board2.scrollColumn;
        board2.cellRow = board2.cellIndex;
        int row = 0;
        board2.columnIndex = 1;
        board2.cellCount = board2.topMargin;
        while (row < board2.visibleCols) {
            board2.cellRow = 0;
            board2.cellCol = 0;
            board2.rowOffsetY = board2.cellCount;
            while (board2.cellRow < board2.visibleRows) {
                currentCell = board2.cellCol * board2.cellsPerRow + board2.cellIndex;
                if (board2.isVisibleCell()) {
                    board2.cellX = row * board2.cellWidth + board2.gridLeft;
                    g3.setColor(AppData.pixelBuffer[currentCell]);
                    g3.fillRect(board2.cellX, board2.rowOffsetY + 1, board2.cellWidth - 2, board2.cellHeight - 2);
                    g3.setColor(0);
                    board2.cellX++;
                    board2.columnIndex = 1;
                    while (AppData.varNames[currentCell].charAt(board2.columnIndex) != '\f') {
                        g3.drawChar(AppData.varNames[currentCell].charAt(board2.columnIndex), board2.cellX, board2.rowOffsetY + 1, 20);
                        board2.cellX += MathCanvas.font.charWidth(AppData.varNames[currentCell].charAt(board2.columnIndex));
                        ++board2.columnIndex;
                    }
                }
                board2.rowOffsetY += board2.cellHeight;
                ++board2.cellCol;
                ++board2.cellRow;
            }
            ++row;
            ++board2.cellIndex;
        }
        board2.drawHorizontalScrollBar(g3, 0, board2.gridTop + board2.visibleRows * board2.cellHeight, 16, board2.scrollColumn);
        Graphics g4 = g;
        MathCanvas board3 = this;
        this.drawAnswer(g4);
    }

    private void drawHorizontalScrollBar(Graphics g, int left, int top, int count, int position) {
        g.setColor(15790320);
        g.fillRect(0, top, this.getWidth(), TextInputMIDlet.ArrowR.getHeight());
        this.columnIndex = (this.getWidth() - (TextInputMIDlet.ArrowR.getWidth() << 1)) / count;
        this.cellRow = this.getWidth() - 2 * TextInputMIDlet.ArrowR.getWidth() - this.columnIndex * count;
        this.cellRow /= 2;
        g.setColor(13884671);
        g.fillRect(0, top, TextInputMIDlet.ArrowR.getWidth(), TextInputMIDlet.ArrowR.getHeight());
        g.fillRect(this.getWidth() - TextInputMIDlet.ArrowR.getWidth(), top, TextInputMIDlet.ArrowR.getWidth(), TextInputMIDlet.ArrowR.getHeight());
        g.drawImage(TextInputMIDlet.ArrowL, 0, top, 20);
        g.drawImage(TextInputMIDlet.ArrowR, this.getWidth() - TextInputMIDlet.ArrowR.getWidth(), top, 20);
        int remainder = this.getWidth() - 2 * TextInputMIDlet.ArrowR.getWidth() - (this.columnIndex * count + 2 * this.cellRow);
        g.fillRect(TextInputMIDlet.ArrowL.getWidth() + this.columnIndex * position + 1, top + 1, remainder + this.columnIndex + 2 * this.cellRow - 2, TextInputMIDlet.ArrowR.getHeight() - 3);
        g.setColor(16777215);
        g.drawRect(TextInputMIDlet.ArrowL.getWidth() + this.columnIndex * position + 1, top + 1, remainder + this.columnIndex + 2 * this.cellRow - 2, TextInputMIDlet.ArrowR.getHeight() - 3);
    }

    private void drawVerticalScrollBar(Graphics g, int start, int end, int totalItems, int currentIndex) {
        g.setColor(15790320);
        g.fillRect(AppData.screenWidth - TextInputMIDlet.ArrowU.getWidth(), start, TextInputMIDlet.ArrowU.getWidth(), end - start);
        if (this.scrollRange != 0) {
            this.columnIndex = (end - start - (TextInputMIDlet.ArrowU.getHeight() << 1)) / totalItems;
            this.cellRow = end - start - 2 * TextInputMIDlet.ArrowU.getHeight() - this.columnIndex * totalItems;
            this.cellRow /= 2;
            this.cellX = AppData.screenWidth - TextInputMIDlet.ArrowU.getWidth();
            this.rowOffsetY = start;
            g.setColor(13884671);
            g.fillRect(this.cellX, start, TextInputMIDlet.ArrowU.getWidth(), TextInputMIDlet.ArrowU.getHeight());
            g.fillRect(this.cellX, end - TextInputMIDlet.ArrowU.getHeight(), TextInputMIDlet.ArrowU.getWidth(), TextInputMIDlet.ArrowU.getHeight());
            g.drawImage(TextInputMIDlet.ArrowU, this.cellX, start, 20);
            g.drawImage(TextInputMIDlet.ArrowD, this.cellX, end - TextInputMIDlet.ArrowD.getHeight(), 20);
            this.cellCol = end - start - (TextInputMIDlet.ArrowU.getHeight() << 1) - (this.columnIndex * totalItems + 2 * this.cellRow);
            g.fillRect(this.cellX + 1, this.topMargin + TextInputMIDlet.ArrowU.getHeight() + this.columnIndex * currentIndex + 1, TextInputMIDlet.ArrowU.getWidth() - 2, this.cellCol + this.columnIndex + 2 * this.cellRow - 2);
            g.setColor(16777215);
            g.drawRect(this.cellX + 1, this.topMargin + TextInputMIDlet.ArrowU.getHeight() + this.columnIndex * currentIndex + 1, TextInputMIDlet.ArrowU.getWidth() - 2, this.cellCol + this.columnIndex + 2 * this.cellRow - 2);
        }

    }

    // Moves the selection frame one cell down, scrolling the board when it leaves the visible rows.
    private void drawCursor(Graphics g) {
        if ((currentCell = this.cursorRow * this.cellsPerRow + this.cursorCol) == 107) {
            return;
        }
        if (currentCell >= 99 && currentCell <= 106) {
            this.cellX = this.visibleCursorCol * this.cellWidth + this.gridLeft;
            this.visibleCursorRow += 2;
            this.cursorRow += 2;
            g.setColor(AppData.pixelBuffer[currentCell]);
            g.drawRect(this.cellX, this.cursorY + 1, this.cellWidth - 2, this.cellHeight - 3);
            this.cursorY += 2 * this.cellHeight;
            this.cellX = this.visibleCursorCol * this.cellWidth + this.gridLeft;
            g.setColor(0);
            g.drawRect(this.cellX, this.cursorY + 1, this.cellWidth - 2, this.cellHeight - 3);
            return;
        }
        if (currentCell >= 108 && currentCell <= 110) {
            return;
        }
        if (currentCell >= 111 && currentCell <= 116) {
            ++this.visibleCursorRow;
            if (this.visibleCursorRow > this.visibleRows) {
                currentCell = 148;
                this.cursorCol = 0;
                ++this.cursorRow;
                this.drawBoard(g);
                this.cursorCol = 3;
                return;
            }
            ++this.cursorRow;
            this.cellX = this.visibleCursorCol * this.cellWidth + this.gridLeft;
            g.setColor(AppData.pixelBuffer[currentCell]);
            g.drawRect(this.cellX, this.cursorY + 1, this.cellWidth - 2, this.cellHeight - 3);
            this.cursorY += this.cellHeight;
            this.cellX = this.visibleCursorCol * this.cellWidth + this.gridLeft;
            g.setColor(0);
            g.drawRect(this.cellX, this.cursorY + 1, this.cellWidth - 2, this.cellHeight - 3);
            return;
        }
        if (this.cursorRow >= 8) {
            return;
        }
        ++this.visibleCursorRow;
        if (this.visibleCursorRow > this.visibleRows) {
            ++this.cursorRow;
            this.drawBoard(g);
            --this.visibleCursorRow;
            return;
        }
        ++this.cursorRow;
        this.cellX = this.visibleCursorCol * this.cellWidth + this.gridLeft;
        g.setColor(AppData.pixelBuffer[currentCell]);
        g.drawRect(this.cellX, this.cursorY + 1, this.cellWidth - 2, this.cellHeight - 3);
        this.cursorY += this.cellHeight;
        this.cellX = this.visibleCursorCol * this.cellWidth + this.gridLeft;
        g.setColor(0);
        g.drawRect(this.cellX, this.cursorY + 1, this.cellWidth - 2, this.cellHeight - 3);
        currentCell = this.cursorRow * this.cellsPerRow + this.cursorCol;
    }

    private void drawPendingEntry(Graphics g) {
        if (this.bottomBarVisible) {
            this.previousCellY = this.cursorY;
            this.answerMode = false;
            currentCell = this.cursorRow * this.cellsPerRow + this.cursorCol;
            this.cellX = this.visibleCursorCol * this.cellWidth + this.gridLeft;
            g.setColor(AppData.pixelBuffer[currentCell]);
            g.drawRect(this.cellX, this.cursorY + 1, this.cellWidth - 2, font.getHeight() - 3);
            this.textLeft = font.stringWidth(this.answerLabel);
            this.errorActive = false;
            this.cursorX = this.savedCursorX;
            this.cursorY = this.savedCursorY;
        }

    }

    private boolean isVisibleCell() {
        int cell;
        if ((cell = currentCell) <= 0 || cell >= 17) {
            if (cell <= 19 || cell >= 30) {
                if (cell <= 37 || cell >= 48) {
                    if (cell <= 116 || cell > 125) {
                        if (cell >= 144 && cell <= 146) {
                            return false;
                        }

                        if (cell >= 126 && cell <= 128) {
                            return false;
                        }

                        if (cell == 161) {
                            return false;
                        }

                        if (cell == 143) {
                            return false;
                        }

                        return true;
                    }

                    return false;
                }

                return false;
            }

            return false;
        } else {
            return false;
        }
    }

    private void initPalette() {
        this.columnIndex = 0;
        while (this.columnIndex < 162) {
            AppData.pixelBuffer[this.columnIndex] = 16711680;
            ++this.columnIndex;
        }

        for (int row = 0; row <= 6; ++row) {
            int base = row * 18;
            AppData.pixelBuffer[base] = 16764159;
            AppData.pixelBuffer[base + 1] = 16764159;
        }

        for (int row = 1; row <= 5; ++row) {
            int base = row * 18 + 12;
            AppData.pixelBuffer[base] = 15790320;
            AppData.pixelBuffer[base + 1] = 15790320;
            AppData.pixelBuffer[base + 2] = 15790320;
            AppData.pixelBuffer[base + 3] = 15790320;
            AppData.pixelBuffer[base + 4] = 15790320;
        }

        for (int row = 0; row <= 5; ++row) {
            AppData.pixelBuffer[row * 18 + 17] = 65280;
        }

        for (int row = 3; row <= 6; ++row) {
            int base = row * 18 + 2;
            AppData.pixelBuffer[base] = 15790080;
            AppData.pixelBuffer[base + 1] = 15790080;
            AppData.pixelBuffer[base + 2] = 15790080;
            AppData.pixelBuffer[base + 3] = 15790080;
            AppData.pixelBuffer[base + 4] = 15790080;
            AppData.pixelBuffer[base + 5] = 15790080;
            AppData.pixelBuffer[base + 6] = 15790080;
            AppData.pixelBuffer[base + 7] = 15790080;
            AppData.pixelBuffer[base + 8] = 15790080;
            AppData.pixelBuffer[base + 9] = 15790080;
        }

        for (int row = 7; row <= 8; ++row) {
            int base = row * 18 + 3;
            AppData.pixelBuffer[base] = 13884671;
            AppData.pixelBuffer[base + 1] = 13884671;
            AppData.pixelBuffer[base + 2] = 13884671;
            AppData.pixelBuffer[base + 3] = 13884671;
            AppData.pixelBuffer[base + 4] = 13884671;
            AppData.pixelBuffer[base + 5] = 13884671;
            AppData.pixelBuffer[base + 6] = 13884671;
            AppData.pixelBuffer[base + 7] = 13884671;
            AppData.pixelBuffer[base + 8] = 13884671;
            AppData.pixelBuffer[base + 9] = 13884671;
            AppData.pixelBuffer[base + 10] = 13884671;
            AppData.pixelBuffer[base + 11] = 13884671;
            AppData.pixelBuffer[base + 12] = 13884671;
            AppData.pixelBuffer[base + 13] = 13884671;
        }
    }

    final void requestRedraw() {
        this.repaint();
    }

    private void showMessage(String text, int color) {
        ScrollingTextCanvas.clear();
        this.textLength = text.length();
        text.getChars(0, this.textLength, AppData.outputChars, 0);
        AppData.outputChars[this.textLength] = '\f';
        ExpressionEvaluator.launch(this.midlet, this, color, AppData.resultPrefixes[Session.selectedIndex]);
    }

    private void drawError(Graphics g) {
        errorActive = true;
        correctPending = false;
        messageShown = true;
        messageText = DemoMode.getDemoMessage();
        showMessage(messageText, 16711680);
    }

    private void verifyAndStart(Graphics g) {
        finishEntry();
        if (!AppData.menuFileName.equals(lastInput) || !AppData.functionLabel.equals(statusText)) {
            AppData.isRegistered = false;
            drawFallback(g);
        } else {
            AppData.sampleSequenceB = AppData.fibonacciSample;
            AppData.isRegistered = true;
            Session canvas = this.controller;
            MathCanvas self = this;
            Session canvas2 = canvas;
            Graphics g2 = g;
            new ExpressionEvaluator();
            Session.dirty = true;
            AppData.pendingText.getChars(0, AppData.pendingText.length(), Session.nameBuffer, 0);
            Session.outputText = Integer.toString(Calculator2.compute(Session.outputText = ExpressionEvaluator.evaluate(AppData.pendingText)) * 80);
            AppData.outputChars[0] = '\t';
            AppData.outputChars[1] = 'x';
            AppData.outputChars[2] = AppData.equalsChar;
            int index = 3;

            int i;
            for(i = 0; i < Session.outputText.length(); ++i) {
                AppData.outputChars[index++] = Session.outputText.charAt(i);
            }

            for(i = 0; i < AppData.sampleProgramA.length(); ++i) {
                AppData.outputChars[index++] = AppData.sampleProgramA.charAt(i);
            }

            AppData.outputChars[index] = AppData.newlineChar;
            Session.errorFlag = false;
            Session.historyA = new char[4000];
            Session.historyA[0] = '\t';
            Session.historyA[1] = '\f';
            Session.historyC = new char[4000];
            Session.historyC[0] = '\t';
            Session.historyC[1] = '\f';
            Session.historyD = new char[4000];
            Session.historyD[0] = '\t';
            Session.historyD[1] = '\f';
            Session.historyE = new char[4000];
            Session.historyE[0] = '\t';
            Session.historyE[1] = '\f';
            Session.historyB = new char[4000];
            Session.historyB[0] = '\t';
            Session.historyB[1] = '\f';
            if (!Session.actionPending) {
                Session.wrapEnabled = false;
                Session.helpShown = true;
            }

            Graphics g4 = g2;
            MathCanvas board = self;
            Session.errorPending = false;
            Session.dragging = false;
            Session.numbersOnly = false;
            Session.isCalculated = true;
            Session.errorFlag = false;
            Session.keyCode = 0;
            Session.cursorPositions = new int[20];
            Session.calculating = true;
            Session.startRow = 1;
            Session.endRow = 1;
            CalcRenderer help = new CalcRenderer(canvas2);
            help.solve(g4, Session.font, Session.startRow);
            if (Session.errorFlag) {
                Session.calculating = false;
                Session.errorPending = true;
                Session.isCalculated = false;
            } else {
                Session.charIndex2 = Session.lastIndex = Session.startRow;
                MathCanvas.gameThread = new Thread(board);
                MathCanvas.gameThread.start();
            }

        }
    }

    // Inserts the selected cell's text into the output buffer at the input position.
    private void insertChar2(Graphics graphics) {
        String text = "";
        this.columnIndex = 1;
        while (AppData.varNames[currentCell].charAt(this.columnIndex) != '\f') {
            text = text + AppData.varNames[currentCell].charAt(this.columnIndex);
            ++this.columnIndex;
        }
        this.textLength = text.length();
        text.getChars(0, this.textLength, charBuffer, 0);
        charBuffer[this.textLength] = '\n';
        this.cellIndex = 0;
        this.columnIndex = 0;
        int inputPos = AppData.inputMode;
        if (this.cursorToggle) {
            hideCursor(graphics);
        }
        while (charBuffer[this.columnIndex] != '\n') {
            AppData.tokenChars[this.cellIndex] = charBuffer[this.columnIndex];
            ++inputPos;
            this.cursorX += font.charWidth(charBuffer[this.columnIndex]);
            ++this.cellIndex;
            ++this.columnIndex;
        }
        this.columnIndex = AppData.inputMode;
        ++this.columnIndex;
        this.cellRow = this.columnIndex;
        while (AppData.outputChars[this.columnIndex] != '\f') {
            AppData.tokenChars[this.cellIndex] = AppData.outputChars[this.columnIndex];
            ++this.cellIndex;
            ++this.columnIndex;
        }
        AppData.tokenChars[this.cellIndex] = AppData.outputChars[this.columnIndex];
        this.columnIndex = 0;
        while (AppData.tokenChars[this.columnIndex] != '\f') {
            AppData.outputChars[this.cellRow] = AppData.tokenChars[this.columnIndex];
            ++this.cellRow;
            ++this.columnIndex;
        }
        AppData.outputChars[this.cellRow] = AppData.tokenChars[this.columnIndex];
        AppData.inputMode = inputPos;
        if (this.cursorX > this.getWidth()) {
            lineOffsets[this.lineIndex] -= scrollStep;
            graphics.setColor(backgroundColor);
            graphics.fillRect(textLeft, cursorY, this.getWidth(), font.getHeight());
        }
        redrawCurrentLine(graphics);
    }

    private void redrawCurrentLine(Graphics graphics) {
        graphics.setColor(backgroundColor);
        graphics.fillRect(textLeft, cursorY, this.getWidth(), font.getHeight());
        this.cellIndex = AppData.inputMode;
        while (AppData.outputChars[this.cellIndex] != '\r' && AppData.outputChars[this.cellIndex] != '\t') {
            --this.cellIndex;
        }
        ++this.cellIndex;
        graphics.setColor(0);
        graphics.setClip(textLeft, cursorY, this.getWidth(), font.getHeight());
        this.cellX = lineOffsets[this.lineIndex];
        while (AppData.outputChars[this.cellIndex] != '\r' && AppData.outputChars[this.cellIndex] != '\f') {
            graphics.drawChar(AppData.outputChars[this.cellIndex], this.cellX, cursorY, 20);
            this.cellX += font.charWidth(AppData.outputChars[this.cellIndex]);
            if (this.cellIndex == AppData.inputMode) {
                this.cursorX = this.cellX;
            }
            ++this.cellIndex;
        }
        graphics.setClip(0, 0, this.getWidth(), this.getHeight());
    }

    private void drawHourglass(Graphics graphics) {
        try {
            graphics.drawImage(TextInputMIDlet.hourglass, (this.getWidth() - TextInputMIDlet.hourglass.getWidth()) / 2, AppData.scrollOffset - 3 * font.getHeight(), 20);
        } catch (Exception exception) {
        }
    }

    private void drawScrollableBoard(Graphics graphics) {
        Graphics g3 = graphics;
        MathCanvas board3 = this;
        g3.setClip(0, board3.topMargin, AppData.screenWidth, AppData.clipHeight);
        g3.setColor(16777215);
        g3.fillRect(0, board3.topMargin, AppData.screenWidth, AppData.clipHeight);
        g3.setColor(13884671);
        int originalCursorCol = board3.cursorCol;
        if (board3.animating || board3.errorShown) {
            board3.cursorCol -= board3.visibleCursorCol;
        }
        Graphics g = g3;
        MathCanvas board = board3;
        board3.cellIndex = board.cursorCol;
        board.cellRow = board.cellIndex;
        int col = 0;
        g.setColor(16711680);
        board.columnIndex = 1;
        board.cellCount = board.topMargin;
        while (board.columnIndex < board.visibleRows) {
            board.cellCount += board.cellHeight;
            ++board.columnIndex;
        }
        int startRow = board.cursorRow + Math.abs(board.visibleCursorRow - board.visibleRows);
        while (col < board.visibleCols) {
            board.cellRow = 0;
            board.cellCol = startRow;
            board.rowOffsetY = board.cellCount;
            while (board.cellRow < board.visibleRows) {
                currentCell = board.cellCol * board.cellsPerRow + board.cellIndex;
                if (board.isVisibleCell()) {
                    board.cellX = col * board.cellWidth + board.gridLeft;
                    g.setColor(AppData.pixelBuffer[currentCell]);
                    g.fillRect(board.cellX, board.rowOffsetY + 1, board.cellWidth - 2, board.cellHeight - 2);
                    g.setColor(0);
                    ++board.cellX;
                    board.columnIndex = 1;
                    while (AppData.varNames[currentCell].charAt(board.columnIndex) != '\f') {
                        g.drawChar(AppData.varNames[currentCell].charAt(board.columnIndex), board.cellX, board.rowOffsetY + 1, 20);
                        board.cellX += MathCanvas.font.charWidth(AppData.varNames[currentCell].charAt(board.columnIndex));
                        ++board.columnIndex;
                    }
                }
                board.rowOffsetY -= board.cellHeight;
                --board.cellCol;
                ++board.cellRow;
            }
            ++col;
            ++board.cellIndex;
        }
        board3.cursorCol = originalCursorCol;
        currentCell = this.cursorRow * this.cellsPerRow + this.cursorCol;
        this.cellX = this.visibleCursorCol * this.cellWidth + this.gridLeft;
        graphics.setColor(0);
        graphics.drawRect(this.cellX, this.cursorY + 1, this.cellWidth - 2, this.cellHeight - 3);
        if (!this.animating && !this.errorShown) {
            this.scrollColumn = this.cursorCol;
        }
        if (this.scrollColumn <= 0) {
            this.scrollColumn = 0;
        }
        drawHorizontalScrollBar(graphics, 0, this.gridTop + this.visibleRows * this.cellHeight, 16, this.scrollColumn);
        if (this.bottomBarVisible) {
            TextPainter.drawClippedText(graphics, AppData.backLabels[Session.selectedIndex], 0, font);
            return;
        }
        paintBackButton(graphics);
    }

    protected final synchronized void keyReleased(int keyCode) {
        this.lastKey = keyCode;
        this.repeatDelay = 20;
        if (this.repaintTimer != null) {
            this.repaintTimer.cancel();
        }
        this.repaintAll = false;
        this.dirty = false;
    }

    protected final synchronized void keyPressed(int keyCode) {
        this.repeatDelay = 0;
        if (this.repaintTimer != null) {
            this.repaintTimer.cancel();
        }
        this.lastKey = keyCode;
        if (!this.messageShown && !this.inputLocked) {
            switch (this.lastKey) {
                case -4:
                    this.repaintTimer = new Timer();
                    this.repaintTimer.scheduleAtFixedRate(new RefreshTask(this), 100L, 100L);
                    this.repaintAll = true;
                    this.repaint();
                    return;
                case -3:
                    this.repaintTimer = new Timer();
                    this.repaintTimer.scheduleAtFixedRate(new RefreshTask(this), 100L, 100L);
                    this.repaintAll = true;
                    this.repaint();
                    return;
                case -2:
                    this.repaintTimer = new Timer();
                    this.repaintTimer.scheduleAtFixedRate(new RefreshTask(this), 100L, 100L);
                    this.repaintAll = true;
                    this.repaint();
                    return;
                case -1:
                    this.repaintTimer = new Timer();
                    this.repaintTimer.scheduleAtFixedRate(new RefreshTask(this), 100L, 100L);
                    this.repaintAll = true;
                    this.repaint();
                    return;
                default:
                    this.repaintAll = true;
                    this.repaint();
                    return;
            }
        }

        switch (this.lastKey) {
            case -7:
                if (!this.messageShown && !this.inputLocked) {
                    this.repaint();
                    return;
                }
                this.lastKey = -7;
                this.repaintAll = true;
                this.repaint();
                return;
            default:
                return;
        }
    }
}
