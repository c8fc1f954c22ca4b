package SeldeNor;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class MathCanvas extends Canvas implements Runnable {
    private TextInputMIDlet midlet;
    private Timer timer;
    private boolean started = false;
    private boolean menuShown = false;
    private boolean keyHeld = false;
    private boolean repeatActive = false;
    private boolean errorShown2 = false;
    private boolean answerMode = false;
    private int pointCount;
    private int repeatCount = 0;
    private boolean refreshPending = false;
    boolean bottomBarVisible = false;
    static String statusText;
    static String lastInput;
    private boolean cursorToggle = false;
    private boolean dirty2 = false;
    private int writeIndex;
    private int charIndex3;
    private int bufferIndex;
    private int cellIndex3;
    private int caretPos;
    private int insertPos;
    private int drawX;
    private int drawY;
    private int nextX;
    private static Font font;
    private static boolean fontReady;
    private int scrollStep;
    private int flagZ;
    private int caretY;
    private int cursorLine;
    private char keyChar;
    private int charIndex;
    private int lineCount;
    private int scrollOffset = 0;
    private int cellY;
    private int lineIndex;
    private String buffer;
    private int fontScale = 1;
    private int cursorX;
    private int cursorY;
    private int viewTop;
    private int viewBottom;
    private int marginX = 2;
    private int topMargin;
    private int bottomMargin;
    private boolean insertMode = false;
    private boolean inputLocked = false;
    private boolean animating = false;
    private double lastValue;
    private boolean resultShown = false;
    private boolean errorPending = false;
    private int rowHeight = 18;
    private int rowCount;
    private boolean dragging = false;
    private boolean hasResult = false;
    private int selectedRow = 0;
    private int gridLeft2;
    private String answerLabel;
    private boolean busy3 = false;
    private boolean coefficientsReady = false;
    private int columnCount;
    private boolean drawn = false;
    private int columnIndex = 0;
    private int cellLeft;
    private int cellTop;
    private int cellRight;
    private int scrollRow;
    private int cellsPerRow;
    private boolean busyFlag = false;
    private int[] lineWidths = new int[200];
    private boolean busyFlag2 = false;
    private int backgroundColor = 15790080;
    private boolean buttonPressed = false;
    private int cellWidth;
    private static int cellIndex2;

    private void drawStartup(Graphics graphics) {
        if (AppState.editing) {
            this.resetCursor();
            if (AppState.lockedFlag) {
                AppState.digitCount = 8;
                AppState.maxDigits = 4;
                AppState.digitBuffer[AppState.digitCount] = 4;
            } else {
                AppState.digitCount = 1;
                AppState.maxDigits = 7;
                AppState.digitBuffer[AppState.digitCount] = 7;
            }
        } else if (AppState.soundOn) {
            AppState.digitCount = 2;
            AppState.maxDigits = 3;
            AppState.digitBuffer[AppState.digitCount] = 3;
        } else if (AppState.inputDirty) {
            AppState.digitCount = 3;
            AppState.maxDigits = 9;
            AppState.digitBuffer[AppState.digitCount] = 9;
        } else {
            AppState.digitCount = 0;
            AppState.maxDigits = 7;
            AppState.digitBuffer[AppState.digitCount] = 7;
        }
        this.dirty2 = false;
        AppState.isLooping = true;
        AppState.lineSpacing = 10;
        MenuView.updateLayout();
        AppState.viewIndex = 0;
        MenuView.paintMenu(graphics, 2);
        AppState.modeFlag = AppState.lastMode;
        AppState.viewIndex = 0;
        AppState.viewOffset = 0;
        AppState.checksum = 0;
        MenuView.drawHighlight(graphics, 33835, 16777215);
    }

    // Each entry starts with a marker character and ends with '\f'; empty or invalid entries become NaN.
    private void parseValues() {
        this.pointCount = 0;
        for (int i = 0; i < 498; ++i) {
            int pos = 1;
            this.buffer = "";
            while (AppState.varNames[i].charAt(pos) != '\f') {
                this.buffer = new StringBuffer().append(this.buffer).append(AppState.varNames[i].charAt(pos)).toString();
                ++pos;
            }
            if (this.buffer.equals("")) {
                AppState.valueStack[i] = Double.NaN;
                continue;
            }
            ++this.pointCount;
            try {
                AppState.valueStack[i] = Double.parseDouble(this.buffer);
                continue;
            }
            catch (NumberFormatException e) {
                --this.pointCount;
                AppState.valueStack[i] = Double.NaN;
            }
        }
    }

    private void drawGraph(Graphics graphics, int mode) {
        this.parseValues();
        if (this.pointCount < 2) {
            AppState.tooFewValues = true;
            this.drawVectorEditor(graphics);
            return;
        }
        double[] values = new double[this.pointCount];
        this.busyFlag2 = true;
        this.bufferIndex = 0;
        for (int i = 0; i < 498; ++i) {
            if (Double.isNaN(AppState.valueStack[i])) continue;
            values[this.bufferIndex] = AppState.valueStack[i];
            ++this.bufferIndex;
        }
        AppState.tooFewValues = false;
        StatsPlot.plot(graphics, 1, values);
    }

    private void drawCurrentLine(Graphics graphics) {
        AppState.isSolving = true;
        this.hasResult = false;
        this.coefficientsReady = false;
        AppState.fullScreen = false;
        this.buttonPressed = false;
        this.buffer = AppState.periodicTableLabels[Selection.selectedIndex];
        this.drawSubtitle(graphics);
        if (!this.bottomBarVisible) {
            this.saveState();
        }
        this.drawBoard(graphics);
        if (this.bottomBarVisible) {
            graphics.setClip(0, 0, AppState.level, AppState.tabIndex);
            graphics.setColor(16777215);
            graphics.fillRect(0, 0, this.getWidth(), font.getHeight());
            graphics.setColor(0);
            graphics.drawString(this.answerLabel, 0, 0, 20);
            graphics.setColor(this.backgroundColor);
            graphics.fillRect(font.stringWidth(this.answerLabel), 0, this.getWidth(), font.getHeight());
            graphics.setColor(0);
            this.cellIndex3 = 1;
            this.drawX = this.lineWidths[this.lineIndex];
            graphics.setClip(this.marginX, this.cursorY, this.getWidth(), font.getHeight());
            while (AppState.outputChars[this.cellIndex3] != '\f' && AppState.outputChars[this.cellIndex3] != '\r') {
                graphics.drawChar(AppState.outputChars[this.cellIndex3], this.drawX, this.cursorY, 20);
                this.drawX += font.charWidth(AppState.outputChars[this.cellIndex3]);
                ++this.cellIndex3;
            }
            this.busyFlag = false;
        }
        this.drawAnswer(graphics);
        this.animating = false;
    }

    // Removes the character left of the cursor and redraws the rest of the line.
    private void deleteBackward(Graphics graphics) {
        if (AppState.outputChars[AppState.inputMode] == '\t') {
            return;
        }
        if (AppState.outputChars[AppState.inputMode] == '\r') {
            return;
        }
        if (this.cursorToggle) {
            this.drawCursor(graphics);
        }
        this.clearBuffer();
        this.drawX = this.cursorX - font.charWidth(AppState.outputChars[AppState.inputMode]);
        if (this.drawX < this.marginX) {
            --AppState.inputMode;
            this.insertPos = AppState.inputMode + 1;
            this.flagZ = this.cursorX;
            this.caretY = this.cursorY;
            this.bufferIndex = this.insertPos + 1;
            this.cellIndex3 = 0;
            this.drawX = this.flagZ;
            while (AppState.outputChars[this.bufferIndex] != '\f') {
                AppState.tokenChars[this.cellIndex3] = AppState.outputChars[this.bufferIndex];
                ++this.cellIndex3;
                ++this.bufferIndex;
            }
            AppState.tokenChars[this.cellIndex3] = AppState.outputChars[this.bufferIndex];
            this.drawX = this.flagZ;
            this.writeIndex = this.insertPos - 1;
            this.cellIndex3 = 0;
            while (AppState.tokenChars[this.cellIndex3] != '\f') {
                ++this.writeIndex;
                AppState.outputChars[this.writeIndex] = AppState.tokenChars[this.cellIndex3];
                ++this.cellIndex3;
            }
            ++this.writeIndex;
            AppState.outputChars[this.writeIndex] = '\f';
            this.caretPos = AppState.inputMode;
            this.drawY = this.cursorY;
            this.lineWidths[this.lineIndex] += this.scrollStep;
            graphics.setColor(this.backgroundColor);
            graphics.fillRect(this.marginX, this.cursorY, this.getWidth(), font.getHeight());
            this.drawX = this.lineWidths[this.lineIndex];
            this.cellIndex3 = AppState.inputMode;
            while (AppState.outputChars[this.cellIndex3] != '\r' && AppState.outputChars[this.cellIndex3] != '\t') {
                --this.cellIndex3;
            }
            ++this.cellIndex3;
            graphics.setClip(this.marginX, this.cursorY, this.getWidth(), font.getHeight());
            while (AppState.outputChars[this.cellIndex3] != '\f' && AppState.outputChars[this.cellIndex3] != '\r') {
                graphics.setColor(0);
                graphics.drawChar(AppState.outputChars[this.cellIndex3], this.drawX, this.cursorY, 20);
                if (this.cellIndex3 == AppState.inputMode) {
                    this.cursorX = this.drawX;
                    this.cursorX += font.charWidth(AppState.outputChars[this.cellIndex3]);
                }
                this.drawX += font.charWidth(AppState.outputChars[this.cellIndex3]);
                ++this.cellIndex3;
            }
            return;
        }
        if (AppState.outputChars[AppState.inputMode] != '\r') {
            this.cursorX -= font.charWidth(AppState.outputChars[AppState.inputMode]);
        }
        --AppState.inputMode;
        this.insertPos = AppState.inputMode + 1;
        this.flagZ = this.cursorX;
        this.caretY = this.cursorY;
        this.drawX = this.flagZ;
        this.cellIndex3 = this.insertPos;
        graphics.setColor(this.backgroundColor);
        graphics.fillRect(this.drawX, this.cursorY, this.getWidth(), font.getHeight());
        this.bufferIndex = this.insertPos + 1;
        this.cellIndex3 = 0;
        this.drawX = this.flagZ;
        while (AppState.outputChars[this.bufferIndex] != '\f') {
            AppState.tokenChars[this.cellIndex3] = AppState.outputChars[this.bufferIndex];
            ++this.cellIndex3;
            ++this.bufferIndex;
        }
        AppState.tokenChars[this.cellIndex3] = AppState.outputChars[this.bufferIndex];
        this.drawX = this.flagZ;
        this.writeIndex = this.insertPos - 1;
        this.cellIndex3 = 0;
        while (AppState.tokenChars[this.cellIndex3] != '\f') {
            ++this.writeIndex;
            AppState.outputChars[this.writeIndex] = AppState.tokenChars[this.cellIndex3];
            ++this.cellIndex3;
        }
        ++this.writeIndex;
        AppState.outputChars[this.writeIndex] = '\f';
        graphics.setColor(0, 0, 0);
        this.drawY = this.caretY;
        this.drawX = this.flagZ;
        this.cellIndex3 = this.insertPos;
        this.drawX = this.cursorX;
        this.drawY = this.cursorY;
        while (AppState.outputChars[this.cellIndex3] != '\f' && AppState.outputChars[this.cellIndex3] != '\r') {
            graphics.setColor(0);
            graphics.drawChar(AppState.outputChars[this.cellIndex3], this.drawX, this.drawY, 20);
            this.drawX += font.charWidth(AppState.outputChars[this.cellIndex3]);
            ++this.cellIndex3;
        }
    }

    private boolean checkAnswer() {
        this.finishEntry();
        if (AppState.menuFileName.equals(lastInput) && AppState.functionLabel.equals(statusText)) {
            return true;
        }
        return false;
    }

    private void drawMain(Graphics graphics) {
        if (this.bottomBarVisible) {
            this.drawLabel(graphics, AppState.statLabels[Selection.selectedIndex]);
            return;
        }
        if (AppState.editing) {
            this.paintDispatch(graphics);
            return;
        }
        if (AppState.debugMode) {
            if (AppState.inputDirty) {
                this.paintDispatch(graphics);
                return;
            }
            if (AppState.soundOn) {
                if (AppState.fullScreen) {
                    this.drawLabel(graphics, AppState.cancelLabels[Selection.selectedIndex]);
                    return;
                }
                this.paintDispatch(graphics);
                return;
            }
            if (AppState.fullScreen) {
                this.drawLabel(graphics, AppState.cancelLabels[Selection.selectedIndex]);
                return;
            }
            this.paintDispatch(graphics);
            return;
        }
        if (AppState.inputDirty) {
            this.paintDispatch(graphics);
        }
    }

    private void drawHeader2(Graphics graphics) {
        this.marginX = 0;
        graphics.setGrayScale(255);
        graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
        graphics.setColor(5395026);
        graphics.setFont(Font.getFont(0, 1, 8));
        int barHeight = graphics.getFont().getHeight() + 2;
        graphics.fillRect(0, 0, this.getWidth(), barHeight);
        graphics.setColor(16777215);
        graphics.drawString(this.buffer, this.getWidth() / 2, 1, 17);
        this.topMargin = barHeight + 4;
    }

    private void clearBuffer() {
        for (this.cellIndex3 = 0; this.cellIndex3 < 4000; ++this.cellIndex3) {
            AppState.tokenChars[this.cellIndex3] = 48;
        }
    }

    // Inserts keyChar at the cursor, shifts the rest of the line and redraws it, scrolling when it overflows.
    private void insertChar(Graphics graphics) {
        if (this.errorShown2) {
            return;
        }
        if (this.busyFlag) {
            return;
        }
        if (this.animating) {
            return;
        }
        if (AppState.debugMode) {
            if (AppState.soundOn && this.inputLocked && (this.answerMode || !this.bottomBarVisible)) {
                return;
            }
            if (this.drawn || this.busy3 || this.dragging) {
                return;
            }
            if (!AppState.fullScreen) {
                if (AppState.active) {
                    this.drawCell(graphics, this.scrollRow, this.cellTop);
                    return;
                }
                graphics.setColor(13884671);
                graphics.drawRect(this.cellLeft, this.cursorY, this.cellRight - this.cellLeft, font.getHeight());
                this.cursorX = AppState.rowIndices[cellIndex2] + this.cellLeft;
                AppState.active = true;
                this.drawCell(graphics, this.scrollRow, this.cellTop);
                return;
            }
        }
        if (AppState.fullScreen && !AppState.debugMode && !AppState.soundOn && !AppState.isSolving) {
            int count = 0;
            this.charIndex3 = 1;
            while (AppState.outputChars[this.charIndex3] != '\f') {
                ++count;
                ++this.charIndex3;
            }
            if (count > 0) {
                return;
            }
        }
        this.cellY = 101010;
        this.insertMode = true;
        this.flagZ = this.cursorX;
        this.caretY = this.cursorY;
        this.clearBuffer();
        this.charIndex3 = AppState.inputMode;
        ++this.charIndex3;
        this.insertPos = this.charIndex3;
        AppState.tokenChars[0] = this.keyChar;
        this.cellIndex3 = 1;
        while (AppState.outputChars[this.charIndex3] != '\f') {
            AppState.tokenChars[this.cellIndex3] = AppState.outputChars[this.charIndex3];
            ++this.cellIndex3;
            ++this.charIndex3;
        }
        AppState.tokenChars[this.cellIndex3] = AppState.outputChars[this.charIndex3];
        this.drawX = this.flagZ;
        this.writeIndex = this.insertPos;
        AppState.tokenChars[0] = this.keyChar;
        this.cellIndex3 = 0;
        if (AppState.tokenChars[0] == '\r') {
            ++AppState.inputMode;
            this.drawX = 0;
            this.cellIndex3 = 1;
            AppState.outputChars[this.writeIndex] = '\r';
            ++this.writeIndex;
            AppState.displayWidth = this.insertPos;
        }
        while (AppState.tokenChars[this.cellIndex3] != '\f') {
            if (AppState.tokenChars[this.cellIndex3] == '\r') {
                AppState.outputChars[this.writeIndex] = '\r';
                this.drawX = 0;
            } else {
                AppState.outputChars[this.writeIndex] = AppState.tokenChars[this.cellIndex3];
            }
            if (this.cellIndex3 == 0) {
                AppState.displayWidth = this.writeIndex;
            }
            ++this.writeIndex;
            ++this.cellIndex3;
        }
        AppState.outputChars[this.writeIndex] = '\f';
        graphics.setFont(font);
        this.drawY = this.caretY;
        this.drawX = this.flagZ;
        this.cellIndex3 = AppState.displayWidth;
        this.caretPos = this.cellIndex3;
        this.bufferIndex = this.cursorY;
        this.nextX = this.cursorX + font.charWidth(AppState.outputChars[this.cellIndex3]);
        if (this.nextX > this.getWidth()) {
            this.lineWidths[this.lineIndex] -= this.scrollStep;
            graphics.setColor(this.backgroundColor);
            graphics.fillRect(this.marginX, this.cursorY, this.getWidth(), font.getHeight());
            while (AppState.outputChars[this.cellIndex3] != '\r' && AppState.outputChars[this.cellIndex3] != '\t') {
                --this.cellIndex3;
            }
            ++this.cellIndex3;
            this.drawX = this.lineWidths[this.lineIndex];
            this.cursorX = this.drawX;
            graphics.setClip(this.marginX, this.cursorY, this.getWidth(), font.getHeight());
            while (AppState.outputChars[this.cellIndex3] != '\f' && AppState.outputChars[this.cellIndex3] != '\r') {
                graphics.setColor(0);
                graphics.drawChar(AppState.outputChars[this.cellIndex3], this.drawX, this.cursorY, 20);
                if (this.cellIndex3 == AppState.displayWidth) {
                    this.insertMode = true;
                    this.charIndex = 0;
                    ++AppState.inputMode;
                    this.cursorX = this.drawX + font.charWidth(AppState.outputChars[this.cellIndex3]);
                    this.caretY = this.cursorY;
                    this.flagZ = this.cursorX;
                }
                this.drawX += font.charWidth(AppState.outputChars[this.cellIndex3]);
                ++this.cellIndex3;
            }
            return;
        }
        graphics.setColor(this.backgroundColor);
        graphics.fillRect(this.cursorX, this.cursorY, this.getWidth(), font.getHeight());
        if (this.insertMode) {
            graphics.setColor(0);
            graphics.drawChar(AppState.outputChars[this.cellIndex3], this.cursorX, this.cursorY, 20);
            this.charIndex = 0;
            ++AppState.inputMode;
            this.cursorX += font.charWidth(AppState.outputChars[this.cellIndex3]);
        } else {
            graphics.setGrayScale(0);
            graphics.fillRect(this.cursorX, this.cursorY, font.charWidth(AppState.outputChars[this.cellIndex3]), font.getHeight());
            graphics.setColor(16777215);
            graphics.drawChar(AppState.outputChars[this.cellIndex3], this.cursorX, this.cursorY, 20);
            graphics.setColor(0);
        }
        graphics.setColor(0);
        this.drawX += font.charWidth(AppState.outputChars[this.cellIndex3]);
        ++this.cellIndex3;
        while (AppState.outputChars[this.cellIndex3] != '\r' && AppState.outputChars[this.cellIndex3] != '\f') {
            graphics.setColor(0);
            graphics.drawChar(AppState.outputChars[this.cellIndex3], this.drawX, this.cursorY, 20);
            this.drawX += font.charWidth(AppState.outputChars[this.cellIndex3]);
            ++this.cellIndex3;
        }
    }

    // Inserts keyChar into the table cell at (row, column) and redraws the cell, scrolling its text when it overflows.
    private void drawCell(Graphics graphics, int row, int column) {
        this.cellLeft = this.columnIndex * this.cellWidth + this.gridLeft2;
        this.cellRight = this.cellLeft + this.cellWidth;
        cellIndex2 = row * this.cellsPerRow + column + 1;
        this.charIndex3 = 0;
        while (this.charIndex3 <= AppState.colIndices[cellIndex2] && AppState.varNames[cellIndex2].charAt(this.charIndex3) != '\f') {
            AppState.outputChars[this.charIndex3] = AppState.varNames[cellIndex2].charAt(this.charIndex3);
            ++this.charIndex3;
        }
        AppState.outputChars[this.charIndex3] = this.keyChar;
        this.bufferIndex = this.charIndex3;
        ++this.fontScale;
        if (AppState.varNames[cellIndex2].charAt(this.charIndex3) == '\f') {
            ++this.charIndex3;
        } else {
            ++this.charIndex3;
            while (AppState.varNames[cellIndex2].charAt(this.bufferIndex) != '\f') {
                AppState.outputChars[this.charIndex3] = AppState.varNames[cellIndex2].charAt(this.bufferIndex);
                ++this.charIndex3;
                ++this.bufferIndex;
            }
        }
        AppState.outputChars[this.charIndex3] = '\f';
        this.charIndex3 = 0;
        AppState.varNames[cellIndex2] = "";
        while (AppState.outputChars[this.charIndex3] != '\f') {
            AppState.varNames[cellIndex2] = new StringBuffer().append(AppState.varNames[cellIndex2]).append(AppState.outputChars[this.charIndex3]).toString();
            ++this.charIndex3;
        }
        AppState.varNames[cellIndex2] = new StringBuffer().append(AppState.varNames[cellIndex2]).append('\f').toString();
        if (AppState.rowIndices[cellIndex2] + this.cellLeft + font.charWidth(this.keyChar) > this.cellRight) {
            AppState.pivotIndices[cellIndex2] -= (this.cellRight - this.cellLeft) / 2;
            graphics.setColor(16777215);
            graphics.fillRect(this.cellLeft + 1, this.cursorY + 1, this.cellRight - this.cellLeft - 1, font.getHeight() - 1);
            graphics.setClip(this.cellLeft + 1, this.cursorY, this.cellRight - this.cellLeft - 1, font.getHeight());
            this.drawX = AppState.pivotIndices[cellIndex2] + this.cellLeft;
            graphics.setColor(0);
            this.charIndex3 = 1;
            while (AppState.varNames[cellIndex2].charAt(this.charIndex3) != '\f') {
                graphics.drawChar(AppState.varNames[cellIndex2].charAt(this.charIndex3), this.drawX, this.cursorY + 1, 20);
                if (AppState.colIndices[cellIndex2] == this.charIndex3 - 1) {
                    this.cursorX = this.drawX + font.charWidth(AppState.varNames[cellIndex2].charAt(this.charIndex3));
                    AppState.rowIndices[cellIndex2] = this.cursorX - this.cellLeft;
                }
                this.drawX += font.charWidth(AppState.varNames[cellIndex2].charAt(this.charIndex3));
                ++this.charIndex3;
            }
        } else {
            this.drawX = AppState.rowIndices[cellIndex2] + this.cellLeft;
            graphics.setColor(16777215);
            graphics.fillRect(this.drawX, this.cursorY + 1, this.cellRight - this.drawX, font.getHeight() - 1);
            this.charIndex3 = AppState.colIndices[cellIndex2] + 1;
            graphics.setClip(this.cellLeft + 1, this.cursorY, this.cellRight - this.cellLeft - 1, font.getHeight());
            graphics.setColor(0);
            while (AppState.varNames[cellIndex2].charAt(this.charIndex3) != '\f') {
                graphics.drawChar(AppState.varNames[cellIndex2].charAt(this.charIndex3), this.drawX, this.cursorY + 1, 20);
                this.drawX += font.charWidth(AppState.varNames[cellIndex2].charAt(this.charIndex3));
                ++this.charIndex3;
            }
            AppState.rowIndices[cellIndex2] += font.charWidth(this.keyChar);
            this.cursorX = AppState.rowIndices[cellIndex2] + this.cellLeft;
        }
        AppState.colIndices[cellIndex2]++;
    }

    private void moveLeft(Graphics graphics) {
        if (AppState.outputChars[AppState.inputMode] == '\t') {
            return;
        }
        if (this.cursorToggle) {
            this.drawCursor(graphics);
        }
        --AppState.inputMode;
        if (AppState.outputChars[AppState.inputMode + 1] == '\r') {
            ++AppState.inputMode;
            return;
        }
        this.cursorX -= font.charWidth(AppState.outputChars[AppState.inputMode + 1]);
        if (this.cursorX < this.marginX) {
            graphics.setColor(this.backgroundColor);
            graphics.fillRect(this.marginX, this.cursorY, this.getWidth(), font.getHeight());
            this.lineWidths[this.lineIndex] = this.lineWidths[this.lineIndex] + this.scrollStep;
            this.drawX = this.lineWidths[this.lineIndex];
            this.cellIndex3 = AppState.inputMode;
            while (AppState.outputChars[this.cellIndex3] != '\r' && AppState.outputChars[this.cellIndex3] != '\t') {
                --this.cellIndex3;
            }
            ++this.cellIndex3;
            graphics.setClip(this.marginX, this.cursorY, this.getWidth(), font.getHeight());
            while (AppState.outputChars[this.cellIndex3] != '\f' && AppState.outputChars[this.cellIndex3] != '\r') {
                graphics.setColor(0);
                graphics.drawChar(AppState.outputChars[this.cellIndex3], this.drawX, this.cursorY, 20);
                if (this.cellIndex3 == AppState.inputMode) {
                    this.cursorX = this.drawX;
                    this.cursorX += font.charWidth(AppState.outputChars[this.cellIndex3]);
                }
                this.drawX += font.charWidth(AppState.outputChars[this.cellIndex3]);
                ++this.cellIndex3;
            }
        }
    }
}
