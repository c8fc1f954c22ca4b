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
        if (AppData.editing) {
            this.resetCursor();
            if (AppData.lockedFlag) {
                AppData.digitCount = 8;
                AppData.maxDigits = 4;
                AppData.digitBuffer[AppData.digitCount] = 4;
            } else {
                AppData.digitCount = 1;
                AppData.maxDigits = 7;
                AppData.digitBuffer[AppData.digitCount] = 7;
            }
        } else if (AppData.soundOn) {
            AppData.digitCount = 2;
            AppData.maxDigits = 3;
            AppData.digitBuffer[AppData.digitCount] = 3;
        } else if (AppData.inputDirty) {
            AppData.digitCount = 3;
            AppData.maxDigits = 9;
            AppData.digitBuffer[AppData.digitCount] = 9;
        } else {
            AppData.digitCount = 0;
            AppData.maxDigits = 7;
            AppData.digitBuffer[AppData.digitCount] = 7;
        }
        this.dirty2 = false;
        AppData.isLooping = true;
        AppData.lineSpacing = 10;
        MenuView.updateLayout();
        AppData.viewIndex = 0;
        MenuView.paintMenu(graphics, 2);
        AppData.modeFlag = AppData.lastMode;
        AppData.viewIndex = 0;
        AppData.viewOffset = 0;
        AppData.checksum = 0;
        MenuView.drawHighlight(graphics, 33835, 16777215);
    }

    // Each entry starts with a marker character and ends with '\f'; empty or invalid entries become NaN.
    private void parseValues() {
        this.pointCount = 0;
        for (int i = 0; i < 498; ++i) {
            int pos = 1;
            this.buffer = "";
            while (AppData.varNames[i].charAt(pos) != '\f') {
                this.buffer = new StringBuffer().append(this.buffer).append(AppData.varNames[i].charAt(pos)).toString();
                ++pos;
            }
            if (this.buffer.equals("")) {
                AppData.valueStack[i] = Double.NaN;
                continue;
            }
            ++this.pointCount;
            try {
                AppData.valueStack[i] = Double.parseDouble(this.buffer);
                continue;
            }
            catch (NumberFormatException e) {
                --this.pointCount;
                AppData.valueStack[i] = Double.NaN;
            }
        }
    }

    private void drawGraph(Graphics graphics, int mode) {
        this.parseValues();
        if (this.pointCount < 2) {
            AppData.tooFewValues = true;
            this.drawVectorEditor(graphics);
            return;
        }
        double[] values = new double[this.pointCount];
        this.busyFlag2 = true;
        this.bufferIndex = 0;
        for (int i = 0; i < 498; ++i) {
            if (Double.isNaN(AppData.valueStack[i])) continue;
            values[this.bufferIndex] = AppData.valueStack[i];
            ++this.bufferIndex;
        }
        AppData.tooFewValues = false;
        StatsPlot.plot(graphics, 1, values);
    }

    private void drawCurrentLine(Graphics graphics) {
        AppData.isSolving = true;
        this.hasResult = false;
        this.coefficientsReady = false;
        AppData.fullScreen = false;
        this.buttonPressed = false;
        this.buffer = AppData.periodicTableLabels[Selection.selectedIndex];
        this.drawSubtitle(graphics);
        if (!this.bottomBarVisible) {
            this.saveState();
        }
        this.drawBoard(graphics);
        if (this.bottomBarVisible) {
            graphics.setClip(0, 0, AppData.level, AppData.tabIndex);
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
            while (AppData.outputChars[this.cellIndex3] != '\f' && AppData.outputChars[this.cellIndex3] != '\r') {
                graphics.drawChar(AppData.outputChars[this.cellIndex3], this.drawX, this.cursorY, 20);
                this.drawX += font.charWidth(AppData.outputChars[this.cellIndex3]);
                ++this.cellIndex3;
            }
            this.busyFlag = false;
        }
        this.drawAnswer(graphics);
        this.animating = false;
    }

    // Removes the character left of the cursor and redraws the rest of the line.
    private void deleteBackward(Graphics graphics) {
        if (AppData.outputChars[AppData.inputMode] == '\t') {
            return;
        }
        if (AppData.outputChars[AppData.inputMode] == '\r') {
            return;
        }
        if (this.cursorToggle) {
            this.drawCursor(graphics);
        }
        this.clearBuffer();
        this.drawX = this.cursorX - font.charWidth(AppData.outputChars[AppData.inputMode]);
        if (this.drawX < this.marginX) {
            --AppData.inputMode;
            this.insertPos = AppData.inputMode + 1;
            this.flagZ = this.cursorX;
            this.caretY = this.cursorY;
            this.bufferIndex = this.insertPos + 1;
            this.cellIndex3 = 0;
            this.drawX = this.flagZ;
            while (AppData.outputChars[this.bufferIndex] != '\f') {
                AppData.tokenChars[this.cellIndex3] = AppData.outputChars[this.bufferIndex];
                ++this.cellIndex3;
                ++this.bufferIndex;
            }
            AppData.tokenChars[this.cellIndex3] = AppData.outputChars[this.bufferIndex];
            this.drawX = this.flagZ;
            this.writeIndex = this.insertPos - 1;
            this.cellIndex3 = 0;
            while (AppData.tokenChars[this.cellIndex3] != '\f') {
                ++this.writeIndex;
                AppData.outputChars[this.writeIndex] = AppData.tokenChars[this.cellIndex3];
                ++this.cellIndex3;
            }
            ++this.writeIndex;
            AppData.outputChars[this.writeIndex] = '\f';
            this.caretPos = AppData.inputMode;
            this.drawY = this.cursorY;
            this.lineWidths[this.lineIndex] += this.scrollStep;
            graphics.setColor(this.backgroundColor);
            graphics.fillRect(this.marginX, this.cursorY, this.getWidth(), font.getHeight());
            this.drawX = this.lineWidths[this.lineIndex];
            this.cellIndex3 = AppData.inputMode;
            while (AppData.outputChars[this.cellIndex3] != '\r' && AppData.outputChars[this.cellIndex3] != '\t') {
                --this.cellIndex3;
            }
            ++this.cellIndex3;
            graphics.setClip(this.marginX, this.cursorY, this.getWidth(), font.getHeight());
            while (AppData.outputChars[this.cellIndex3] != '\f' && AppData.outputChars[this.cellIndex3] != '\r') {
                graphics.setColor(0);
                graphics.drawChar(AppData.outputChars[this.cellIndex3], this.drawX, this.cursorY, 20);
                if (this.cellIndex3 == AppData.inputMode) {
                    this.cursorX = this.drawX;
                    this.cursorX += font.charWidth(AppData.outputChars[this.cellIndex3]);
                }
                this.drawX += font.charWidth(AppData.outputChars[this.cellIndex3]);
                ++this.cellIndex3;
            }
            return;
        }
        if (AppData.outputChars[AppData.inputMode] != '\r') {
            this.cursorX -= font.charWidth(AppData.outputChars[AppData.inputMode]);
        }
        --AppData.inputMode;
        this.insertPos = AppData.inputMode + 1;
        this.flagZ = this.cursorX;
        this.caretY = this.cursorY;
        this.drawX = this.flagZ;
        this.cellIndex3 = this.insertPos;
        graphics.setColor(this.backgroundColor);
        graphics.fillRect(this.drawX, this.cursorY, this.getWidth(), font.getHeight());
        this.bufferIndex = this.insertPos + 1;
        this.cellIndex3 = 0;
        this.drawX = this.flagZ;
        while (AppData.outputChars[this.bufferIndex] != '\f') {
            AppData.tokenChars[this.cellIndex3] = AppData.outputChars[this.bufferIndex];
            ++this.cellIndex3;
            ++this.bufferIndex;
        }
        AppData.tokenChars[this.cellIndex3] = AppData.outputChars[this.bufferIndex];
        this.drawX = this.flagZ;
        this.writeIndex = this.insertPos - 1;
        this.cellIndex3 = 0;
        while (AppData.tokenChars[this.cellIndex3] != '\f') {
            ++this.writeIndex;
            AppData.outputChars[this.writeIndex] = AppData.tokenChars[this.cellIndex3];
            ++this.cellIndex3;
        }
        ++this.writeIndex;
        AppData.outputChars[this.writeIndex] = '\f';
        graphics.setColor(0, 0, 0);
        this.drawY = this.caretY;
        this.drawX = this.flagZ;
        this.cellIndex3 = this.insertPos;
        this.drawX = this.cursorX;
        this.drawY = this.cursorY;
        while (AppData.outputChars[this.cellIndex3] != '\f' && AppData.outputChars[this.cellIndex3] != '\r') {
            graphics.setColor(0);
            graphics.drawChar(AppData.outputChars[this.cellIndex3], this.drawX, this.drawY, 20);
            this.drawX += font.charWidth(AppData.outputChars[this.cellIndex3]);
            ++this.cellIndex3;
        }
    }

    private boolean checkAnswer() {
        this.finishEntry();
        if (AppData.menuFileName.equals(lastInput) && AppData.functionLabel.equals(statusText)) {
            return true;
        }
        return false;
    }

    private void drawMain(Graphics graphics) {
        if (this.bottomBarVisible) {
            this.drawLabel(graphics, AppData.statLabels[Selection.selectedIndex]);
            return;
        }
        if (AppData.editing) {
            this.paintDispatch(graphics);
            return;
        }
        if (AppData.debugMode) {
            if (AppData.inputDirty) {
                this.paintDispatch(graphics);
                return;
            }
            if (AppData.soundOn) {
                if (AppData.fullScreen) {
                    this.drawLabel(graphics, AppData.cancelLabels[Selection.selectedIndex]);
                    return;
                }
                this.paintDispatch(graphics);
                return;
            }
            if (AppData.fullScreen) {
                this.drawLabel(graphics, AppData.cancelLabels[Selection.selectedIndex]);
                return;
            }
            this.paintDispatch(graphics);
            return;
        }
        if (AppData.inputDirty) {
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
            AppData.tokenChars[this.cellIndex3] = 48;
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
        if (AppData.debugMode) {
            if (AppData.soundOn && this.inputLocked && (this.answerMode || !this.bottomBarVisible)) {
                return;
            }
            if (this.drawn || this.busy3 || this.dragging) {
                return;
            }
            if (!AppData.fullScreen) {
                if (AppData.active) {
                    this.drawCell(graphics, this.scrollRow, this.cellTop);
                    return;
                }
                graphics.setColor(13884671);
                graphics.drawRect(this.cellLeft, this.cursorY, this.cellRight - this.cellLeft, font.getHeight());
                this.cursorX = AppData.rowIndices[cellIndex2] + this.cellLeft;
                AppData.active = true;
                this.drawCell(graphics, this.scrollRow, this.cellTop);
                return;
            }
        }
        if (AppData.fullScreen && !AppData.debugMode && !AppData.soundOn && !AppData.isSolving) {
            int count = 0;
            this.charIndex3 = 1;
            while (AppData.outputChars[this.charIndex3] != '\f') {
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
        this.charIndex3 = AppData.inputMode;
        ++this.charIndex3;
        this.insertPos = this.charIndex3;
        AppData.tokenChars[0] = this.keyChar;
        this.cellIndex3 = 1;
        while (AppData.outputChars[this.charIndex3] != '\f') {
            AppData.tokenChars[this.cellIndex3] = AppData.outputChars[this.charIndex3];
            ++this.cellIndex3;
            ++this.charIndex3;
        }
        AppData.tokenChars[this.cellIndex3] = AppData.outputChars[this.charIndex3];
        this.drawX = this.flagZ;
        this.writeIndex = this.insertPos;
        AppData.tokenChars[0] = this.keyChar;
        this.cellIndex3 = 0;
        if (AppData.tokenChars[0] == '\r') {
            ++AppData.inputMode;
            this.drawX = 0;
            this.cellIndex3 = 1;
            AppData.outputChars[this.writeIndex] = '\r';
            ++this.writeIndex;
            AppData.displayWidth = this.insertPos;
        }
        while (AppData.tokenChars[this.cellIndex3] != '\f') {
            if (AppData.tokenChars[this.cellIndex3] == '\r') {
                AppData.outputChars[this.writeIndex] = '\r';
                this.drawX = 0;
            } else {
                AppData.outputChars[this.writeIndex] = AppData.tokenChars[this.cellIndex3];
            }
            if (this.cellIndex3 == 0) {
                AppData.displayWidth = this.writeIndex;
            }
            ++this.writeIndex;
            ++this.cellIndex3;
        }
        AppData.outputChars[this.writeIndex] = '\f';
        graphics.setFont(font);
        this.drawY = this.caretY;
        this.drawX = this.flagZ;
        this.cellIndex3 = AppData.displayWidth;
        this.caretPos = this.cellIndex3;
        this.bufferIndex = this.cursorY;
        this.nextX = this.cursorX + font.charWidth(AppData.outputChars[this.cellIndex3]);
        if (this.nextX > this.getWidth()) {
            this.lineWidths[this.lineIndex] -= this.scrollStep;
            graphics.setColor(this.backgroundColor);
            graphics.fillRect(this.marginX, this.cursorY, this.getWidth(), font.getHeight());
            while (AppData.outputChars[this.cellIndex3] != '\r' && AppData.outputChars[this.cellIndex3] != '\t') {
                --this.cellIndex3;
            }
            ++this.cellIndex3;
            this.drawX = this.lineWidths[this.lineIndex];
            this.cursorX = this.drawX;
            graphics.setClip(this.marginX, this.cursorY, this.getWidth(), font.getHeight());
            while (AppData.outputChars[this.cellIndex3] != '\f' && AppData.outputChars[this.cellIndex3] != '\r') {
                graphics.setColor(0);
                graphics.drawChar(AppData.outputChars[this.cellIndex3], this.drawX, this.cursorY, 20);
                if (this.cellIndex3 == AppData.displayWidth) {
                    this.insertMode = true;
                    this.charIndex = 0;
                    ++AppData.inputMode;
                    this.cursorX = this.drawX + font.charWidth(AppData.outputChars[this.cellIndex3]);
                    this.caretY = this.cursorY;
                    this.flagZ = this.cursorX;
                }
                this.drawX += font.charWidth(AppData.outputChars[this.cellIndex3]);
                ++this.cellIndex3;
            }
            return;
        }
        graphics.setColor(this.backgroundColor);
        graphics.fillRect(this.cursorX, this.cursorY, this.getWidth(), font.getHeight());
        if (this.insertMode) {
            graphics.setColor(0);
            graphics.drawChar(AppData.outputChars[this.cellIndex3], this.cursorX, this.cursorY, 20);
            this.charIndex = 0;
            ++AppData.inputMode;
            this.cursorX += font.charWidth(AppData.outputChars[this.cellIndex3]);
        } else {
            graphics.setGrayScale(0);
            graphics.fillRect(this.cursorX, this.cursorY, font.charWidth(AppData.outputChars[this.cellIndex3]), font.getHeight());
            graphics.setColor(16777215);
            graphics.drawChar(AppData.outputChars[this.cellIndex3], this.cursorX, this.cursorY, 20);
            graphics.setColor(0);
        }
        graphics.setColor(0);
        this.drawX += font.charWidth(AppData.outputChars[this.cellIndex3]);
        ++this.cellIndex3;
        while (AppData.outputChars[this.cellIndex3] != '\r' && AppData.outputChars[this.cellIndex3] != '\f') {
            graphics.setColor(0);
            graphics.drawChar(AppData.outputChars[this.cellIndex3], this.drawX, this.cursorY, 20);
            this.drawX += font.charWidth(AppData.outputChars[this.cellIndex3]);
            ++this.cellIndex3;
        }
    }

    // Inserts keyChar into the table cell at (row, column) and redraws the cell, scrolling its text when it overflows.
    private void drawCell(Graphics graphics, int row, int column) {
        this.cellLeft = this.columnIndex * this.cellWidth + this.gridLeft2;
        this.cellRight = this.cellLeft + this.cellWidth;
        cellIndex2 = row * this.cellsPerRow + column + 1;
        this.charIndex3 = 0;
        while (this.charIndex3 <= AppData.colIndices[cellIndex2] && AppData.varNames[cellIndex2].charAt(this.charIndex3) != '\f') {
            AppData.outputChars[this.charIndex3] = AppData.varNames[cellIndex2].charAt(this.charIndex3);
            ++this.charIndex3;
        }
        AppData.outputChars[this.charIndex3] = this.keyChar;
        this.bufferIndex = this.charIndex3;
        ++this.fontScale;
        if (AppData.varNames[cellIndex2].charAt(this.charIndex3) == '\f') {
            ++this.charIndex3;
        } else {
            ++this.charIndex3;
            while (AppData.varNames[cellIndex2].charAt(this.bufferIndex) != '\f') {
                AppData.outputChars[this.charIndex3] = AppData.varNames[cellIndex2].charAt(this.bufferIndex);
                ++this.charIndex3;
                ++this.bufferIndex;
            }
        }
        AppData.outputChars[this.charIndex3] = '\f';
        this.charIndex3 = 0;
        AppData.varNames[cellIndex2] = "";
        while (AppData.outputChars[this.charIndex3] != '\f') {
            AppData.varNames[cellIndex2] = new StringBuffer().append(AppData.varNames[cellIndex2]).append(AppData.outputChars[this.charIndex3]).toString();
            ++this.charIndex3;
        }
        AppData.varNames[cellIndex2] = new StringBuffer().append(AppData.varNames[cellIndex2]).append('\f').toString();
        if (AppData.rowIndices[cellIndex2] + this.cellLeft + font.charWidth(this.keyChar) > this.cellRight) {
            AppData.pivotIndices[cellIndex2] -= (this.cellRight - this.cellLeft) / 2;
            graphics.setColor(16777215);
            graphics.fillRect(this.cellLeft + 1, this.cursorY + 1, this.cellRight - this.cellLeft - 1, font.getHeight() - 1);
            graphics.setClip(this.cellLeft + 1, this.cursorY, this.cellRight - this.cellLeft - 1, font.getHeight());
            this.drawX = AppData.pivotIndices[cellIndex2] + this.cellLeft;
            graphics.setColor(0);
            this.charIndex3 = 1;
            while (AppData.varNames[cellIndex2].charAt(this.charIndex3) != '\f') {
                graphics.drawChar(AppData.varNames[cellIndex2].charAt(this.charIndex3), this.drawX, this.cursorY + 1, 20);
                if (AppData.colIndices[cellIndex2] == this.charIndex3 - 1) {
                    this.cursorX = this.drawX + font.charWidth(AppData.varNames[cellIndex2].charAt(this.charIndex3));
                    AppData.rowIndices[cellIndex2] = this.cursorX - this.cellLeft;
                }
                this.drawX += font.charWidth(AppData.varNames[cellIndex2].charAt(this.charIndex3));
                ++this.charIndex3;
            }
        } else {
            this.drawX = AppData.rowIndices[cellIndex2] + this.cellLeft;
            graphics.setColor(16777215);
            graphics.fillRect(this.drawX, this.cursorY + 1, this.cellRight - this.drawX, font.getHeight() - 1);
            this.charIndex3 = AppData.colIndices[cellIndex2] + 1;
            graphics.setClip(this.cellLeft + 1, this.cursorY, this.cellRight - this.cellLeft - 1, font.getHeight());
            graphics.setColor(0);
            while (AppData.varNames[cellIndex2].charAt(this.charIndex3) != '\f') {
                graphics.drawChar(AppData.varNames[cellIndex2].charAt(this.charIndex3), this.drawX, this.cursorY + 1, 20);
                this.drawX += font.charWidth(AppData.varNames[cellIndex2].charAt(this.charIndex3));
                ++this.charIndex3;
            }
            AppData.rowIndices[cellIndex2] += font.charWidth(this.keyChar);
            this.cursorX = AppData.rowIndices[cellIndex2] + this.cellLeft;
        }
        AppData.colIndices[cellIndex2]++;
    }

    private void moveLeft(Graphics graphics) {
        if (AppData.outputChars[AppData.inputMode] == '\t') {
            return;
        }
        if (this.cursorToggle) {
            this.drawCursor(graphics);
        }
        --AppData.inputMode;
        if (AppData.outputChars[AppData.inputMode + 1] == '\r') {
            ++AppData.inputMode;
            return;
        }
        this.cursorX -= font.charWidth(AppData.outputChars[AppData.inputMode + 1]);
        if (this.cursorX < this.marginX) {
            graphics.setColor(this.backgroundColor);
            graphics.fillRect(this.marginX, this.cursorY, this.getWidth(), font.getHeight());
            this.lineWidths[this.lineIndex] = this.lineWidths[this.lineIndex] + this.scrollStep;
            this.drawX = this.lineWidths[this.lineIndex];
            this.cellIndex3 = AppData.inputMode;
            while (AppData.outputChars[this.cellIndex3] != '\r' && AppData.outputChars[this.cellIndex3] != '\t') {
                --this.cellIndex3;
            }
            ++this.cellIndex3;
            graphics.setClip(this.marginX, this.cursorY, this.getWidth(), font.getHeight());
            while (AppData.outputChars[this.cellIndex3] != '\f' && AppData.outputChars[this.cellIndex3] != '\r') {
                graphics.setColor(0);
                graphics.drawChar(AppData.outputChars[this.cellIndex3], this.drawX, this.cursorY, 20);
                if (this.cellIndex3 == AppData.inputMode) {
                    this.cursorX = this.drawX;
                    this.cursorX += font.charWidth(AppData.outputChars[this.cellIndex3]);
                }
                this.drawX += font.charWidth(AppData.outputChars[this.cellIndex3]);
                ++this.cellIndex3;
            }
        }
    }
}
