package SeldeNor;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class MathCanvas extends Canvas implements Runnable {

    private TextInputMIDlet midlet;

    private Timer timer;

    private int rowIndex;

    private int keyCode;

    boolean bottomBarVisible = false;

    private boolean cursorToggle = false;

    private int charIndex3;

    private int bufferIndex;

    private int cellIndex3;

    private int caretPos;

    private int colIndex2;

    private int drawX;

    private int drawY;

    private static Font font;

    private int scrollStep;

    private int lineOffset;

    private int cursorX3;

    private int charIndex;

    private int cursorY3;

    private int lineX;

    private int stepCount = 0;

    private int[] lineOffsets = new int[200];

    private int lineIndex;

    private int caretX;

    private String buffer;

    private int cursorX;

    private int cursorY;

    private int marginX = 2;

    private int topMargin;

    private int boardTop;

    private int answerValue;

    private int cursorCol;

    private String previousText;

    private int areaWidth;

    private boolean animating = false;

    private boolean savedEditing;

    private int cellsPerRow;

    private boolean savedCursorVisible = false;

    private boolean savedDragging = false;

    private boolean savedCleared = false;

    private int fontSize = 18;

    private boolean cursorVisible = false;

    private String currentLabel;

    private boolean cleared = false;

    private boolean dragging = false;

    private int stateFlag = 0;

    private int cursorRow;

    private int colCount2;

    private int colCount;

    private int panelHeight;

    private int gridLeft2;

    private String answerLabel;

    private boolean busy3 = false;

    private int degree = 1;

    private int savedBufferIndex;

    private int savedMarginX;

    private int caretY;

    private int savedCursorX;

    private int footerY;

    private int savedBackgroundColor;

    private boolean savedActive;

    private int cursorRow2 = 1;

    private int columnIndex = 0;

    private int cellLeft;

    private int cellTop;

    private int cellRight;

    private int scrollRow;

    private int cellRows;

    private int cellIndex;

    static Thread gameThread;

    private boolean busyFlag = false;

    private int[] lineWidths = new int[200];

    private int cellScale;

    private int parsedColumns;

    private int lineCountTotal;

    private int backgroundColor = 15790080;

    private boolean buttonPressed = false;

    private int cellWidth;

    private static int cellIndex2;

    private void paintSegment(Graphics g) {
        cellLeft = columnIndex * cellWidth + gridLeft2;
        cellRight = cellLeft + cellWidth;
        cellIndex2 = scrollRow * cellRows + cellTop + 1;
        charIndex3 = AppData.colIndices[cellIndex2];
        if (AppData.varNames[cellIndex2].charAt(charIndex3 + 1) == '\f') return;
        AppData.colIndices[cellIndex2]++;
        AppData.rowIndices[cellIndex2] += font.charWidth(AppData.varNames[cellIndex2].charAt(AppData.colIndices[cellIndex2]));
        drawX = cellLeft + AppData.rowIndices[cellIndex2];
        if (cursorToggle) drawCursor(g);
        if (drawX >= cellRight) {
            AppData.pivotIndices[cellIndex2] -= (cellRight - cellLeft) / 2;
            g.setColor(0xFFFFFF);
            g.fillRect(cellLeft + 1, cursorY + 1, cellRight - cellLeft - 1, font.getHeight() - 1);
            g.setClip(cellLeft + 1, cursorY, cellRight - cellLeft - 1, font.getHeight());
            drawX = AppData.pivotIndices[cellIndex2] + cellLeft;
            g.setColor(0x00000000);
            charIndex3 = 1;
            while (AppData.varNames[cellIndex2].charAt(charIndex3) != '\f') {
                g.drawChar(AppData.varNames[cellIndex2].charAt(charIndex3), drawX, cursorY + 1, Graphics.TOP | Graphics.LEFT);
                if (AppData.colIndices[cellIndex2] == charIndex3) {
                    cursorX = drawX;
                    cursorX += font.charWidth(AppData.varNames[cellIndex2].charAt(charIndex3));
                    AppData.rowIndices[cellIndex2] = cursorX - cellLeft;
                }
                drawX += font.charWidth(AppData.varNames[cellIndex2].charAt(charIndex3));
                charIndex3++;
            }
        } else {
            cursorX = AppData.rowIndices[cellIndex2] + cellLeft;
        }
    }

    private void paintNextChar(Graphics g) {
        if (AppData.outputChars[AppData.inputMode + 1] == '\f') return;
        if (cursorToggle) drawCursor(g);
        AppData.inputMode++;
        if (AppData.outputChars[AppData.inputMode] == '\r') {
            AppData.inputMode--;
        } else {
            drawX = cursorX + font.charWidth(AppData.outputChars[AppData.inputMode]);
            if (drawX > boardTop) {
                g.setColor(backgroundColor);
                g.fillRect(marginX, cursorY, getWidth(), font.getHeight());
                lineWidths[lineIndex] -= scrollStep;
                drawX = lineWidths[lineIndex];
                cellIndex3 = AppData.inputMode;
                while (AppData.outputChars[cellIndex3] != '\r' && AppData.outputChars[cellIndex3] != '\t') cellIndex3--;
                cellIndex3++;
                g.setClip(marginX, cursorY, getWidth(), font.getHeight());
                while (AppData.outputChars[cellIndex3] != '\f' && AppData.outputChars[cellIndex3] != '\r') {
                    g.setColor(0x00000000);
                    g.drawChar(AppData.outputChars[cellIndex3], drawX, cursorY, Graphics.TOP | Graphics.LEFT);
                    if (cellIndex3 == AppData.inputMode) {
                        cursorX = drawX;
                        cursorX += font.charWidth(AppData.outputChars[cellIndex3]);
                    }
                    drawX += font.charWidth(AppData.outputChars[cellIndex3]);
                    cellIndex3++;
                }
            } else {
                cursorX += font.charWidth(AppData.outputChars[AppData.inputMode]);
            }
        }
    }

    private void scrollUpLine(Graphics g, Font f) {
        lineOffset = countCharsBack(AppData.inputMode);
        lineX = lineWidths[lineIndex];
        lineOffsets[lineIndex] = lineOffset;
        if (cursorToggle) drawCursor(g);
        int i = 0;
        charIndex = AppData.inputMode;
        while ((AppData.outputChars[AppData.inputMode] != '\t') & (AppData.outputChars[AppData.inputMode] != '\r')) AppData.inputMode--;
        if (AppData.outputChars[AppData.inputMode] == '\t') {
            cursorX = marginX;
            if (lineWidths[lineIndex] != marginX) {
                lineWidths[lineIndex] = marginX;
                caretPos = AppData.inputMode;
                drawY = cursorY;
                drawInputLine(g);
            }
            return;
        }
        g.setColor(0xFFFFFF);
        g.fillRect(marginX - 1, cursorY, getWidth(), f.getHeight());
        g.setColor(0x00000000);
        AppData.inputMode = charIndex;
        while ((AppData.outputChars[AppData.inputMode] != '\t') & (AppData.outputChars[AppData.inputMode] != '\r')) AppData.inputMode--;
        AppData.inputMode++;
        charIndex3 = lineWidths[lineIndex];
        g.setClip(marginX, cursorY, getWidth(), f.getHeight());
        while ((AppData.outputChars[AppData.inputMode] != '\f') & (AppData.outputChars[AppData.inputMode] != '\r')) {
            g.drawChar(AppData.outputChars[AppData.inputMode], charIndex3, cursorY, Graphics.TOP | Graphics.LEFT);
            charIndex3 += f.charWidth(AppData.outputChars[AppData.inputMode]);
            AppData.inputMode++;
        }
        cursorY -= f.getHeight() + AppData.lineSpacing;
        if (cursorY < topMargin) {
            g.setClip(0, 0, getWidth(), getHeight());
            AppData.inputMode = charIndex;
            if (buttonPressed) {
                g.setColor(0xFFFFFF);
                g.fillRect(0, topMargin, getWidth(), getHeight() - font.getHeight() - topMargin);
                charIndex3 = AppData.inputMode;
                while (AppData.outputChars[charIndex3] != '\r' && AppData.outputChars[charIndex3] != '\t') charIndex3--;
                if (AppData.outputChars[charIndex3] != '\t') {
                    do charIndex3--;
                    while (AppData.outputChars[charIndex3] != '\r' && AppData.outputChars[charIndex3] != '\t');
                    charIndex3++;
                    cellScale = charIndex3;
                    if (!animating) {
                        charIndex3 = lineIndex - 1;
                        bufferIndex = 0;
                        drawY = topMargin + bufferIndex * (font.getHeight() + AppData.lineSpacing);
                        while ((charIndex3 <= lineCountTotal + 1) & (drawY < AppData.displayBottom)) {
                            g.setColor(0x00000000);
                            g.drawString((new StringBuffer()).append(Integer.toString(charIndex3 + 1)).append(".").toString(), 0, topMargin + bufferIndex * (font.getHeight() + AppData.lineSpacing), Graphics.TOP | Graphics.LEFT);
                            g.setColor(0xFFFFFF);
                            g.fillRect(marginX, topMargin + bufferIndex * (font.getHeight() + AppData.lineSpacing), getWidth(), font.getHeight());
                            charIndex3++;
                            bufferIndex++;
                            drawY = topMargin + bufferIndex * (font.getHeight() + AppData.lineSpacing);
                        }
                    }
                    paintText(g);
                }
            }
            cursorY = topMargin;
            lineIndex--;
            AppData.inputMode = findLineStart(lineIndex) + lineOffsets[lineIndex];
            lineX = lineWidths[lineIndex];
            for (int pos = AppData.inputMode; (AppData.outputChars[pos] != '\r') && (AppData.outputChars[pos] != '\t'); pos--) {
                lineX += f.charWidth(AppData.outputChars[pos]);
            }
            cursorX = lineX;
        } else {
            lineIndex--;
            lineX = lineWidths[lineIndex];
            for (int pos = AppData.inputMode = findLineStart(lineIndex) + lineOffsets[lineIndex]; (AppData.outputChars[pos] != '\r') && (AppData.outputChars[pos] != '\t'); pos--) {
                lineX += f.charWidth(AppData.outputChars[pos]);
            }
            cursorX = lineX;
            bufferIndex = AppData.inputMode;
            while ((AppData.outputChars[bufferIndex] != '\t') & (AppData.outputChars[bufferIndex] != '\r')) bufferIndex--;
            bufferIndex++;
            charIndex3 = lineWidths[lineIndex];
            g.setClip(marginX, cursorY, getWidth(), f.getHeight());
            g.setColor(backgroundColor);
            g.fillRect(marginX, cursorY, getWidth(), f.getHeight());
            g.setColor(0x00000000);
            while ((AppData.outputChars[bufferIndex] != '\f') & (AppData.outputChars[bufferIndex] != '\r')) {
                g.drawChar(AppData.outputChars[bufferIndex], charIndex3, cursorY, Graphics.TOP | Graphics.LEFT);
                charIndex3 += f.charWidth(AppData.outputChars[bufferIndex]);
                bufferIndex++;
            }
            g.setClip(0, 0, getWidth(), getHeight());
        }
    }

    private void scrollUp(Graphics g, Font f) {
        lineOffset = countCharsBack(AppData.inputMode);
        lineX = lineWidths[lineIndex];
        lineOffsets[lineIndex] = lineOffset;
        if (cursorToggle) drawCursor(g);
        int i = 0;
        charIndex = AppData.inputMode;
        while ((AppData.outputChars[AppData.inputMode] != '\t') & (AppData.outputChars[AppData.inputMode] != '\r')) AppData.inputMode--;
        if (AppData.outputChars[AppData.inputMode] == '\t') {
            cursorX = marginX;
            if (lineWidths[lineIndex] != marginX) {
                lineWidths[lineIndex] = marginX;
                caretPos = AppData.inputMode;
                drawY = cursorY;
                drawInputLine(g);
            }
            return;
        }
        cursorY -= f.getHeight() + AppData.lineSpacing;
        if (cursorY < topMargin) {
            drawY = topMargin;
            drawX = caretX;
            cellIndex3 = areaWidth;
            g.setColor(0x00000000);
            while ((AppData.outputChars[cellIndex3] != '\f') & (drawY <= AppData.displayBottom)) {
                while ((AppData.outputChars[cellIndex3] != '\f') & (AppData.outputChars[cellIndex3] != '\r')) {
                    g.drawChar(AppData.outputChars[cellIndex3], drawX, drawY, Graphics.TOP | Graphics.LEFT);
                    drawX += font.charWidth(AppData.outputChars[cellIndex3]);
                    cellIndex3++;
                }
                if (AppData.outputChars[cellIndex3] == '\f') break;
                drawX = caretX;
                cellIndex3++;
                drawY += font.getHeight();
            }
            cursorY = topMargin;
        }
        lineIndex--;
        lineX = lineWidths[lineIndex];
        for (int pos = AppData.inputMode = findLineStart(lineIndex) + lineOffsets[lineIndex]; (AppData.outputChars[pos] != '\r') && (AppData.outputChars[pos] != '\t'); pos--) {
            lineX += f.charWidth(AppData.outputChars[pos]);
        }
        cursorX = lineX;
    }

    private void drawEditorLine(Graphics g, Font f) {
        int i = 0;
        int skipped = 0;
        lineOffset = countCharsBack(AppData.inputMode);
        lineX = lineWidths[lineIndex];
        lineOffsets[lineIndex] = lineOffset;
        if (cursorToggle) drawCursor(g);
        int start = AppData.inputMode;
        charIndex = start;
        if (AppData.outputChars[start] == '\r') {
            AppData.inputMode++;
            skipped = 1;
        }
        int end;
        for (end = AppData.inputMode; (AppData.outputChars[end] != '\f') && (AppData.outputChars[end] != '\r'); end++) {}
        if (AppData.outputChars[end] == '\f') {
            if (skipped != 0) AppData.inputMode--;
            return;
        }
        g.setColor(0xFFFFFF);
        g.fillRect(marginX - 1, cursorY, getWidth(), f.getHeight());
        g.setColor(0x00000000);
        AppData.inputMode = charIndex;
        while ((AppData.outputChars[AppData.inputMode] != '\t') & (AppData.outputChars[AppData.inputMode] != '\r')) AppData.inputMode--;
        AppData.inputMode++;
        charIndex3 = lineWidths[lineIndex];
        g.setClip(marginX, cursorY, getWidth(), f.getHeight());
        while ((AppData.outputChars[AppData.inputMode] != '\f') & (AppData.outputChars[AppData.inputMode] != '\r')) {
            g.drawChar(AppData.outputChars[AppData.inputMode], charIndex3, cursorY, Graphics.TOP | Graphics.LEFT);
            charIndex3 += f.charWidth(AppData.outputChars[AppData.inputMode]);
            AppData.inputMode++;
        }
        AppData.inputMode = end;
        AppData.inputMode = end + 1;
        areaWidth = AppData.inputMode;
        cursorY += f.getHeight() + AppData.lineSpacing;
        lineIndex++;
        lineX = lineWidths[lineIndex];
        AppData.inputMode = findLineStart(lineIndex) + lineOffsets[lineIndex];
        if (cursorY > AppData.displayBottom) {
            g.setClip(0, 0, getWidth(), getHeight());
            if (buttonPressed) {
                charIndex3 = cellScale;
                while ((AppData.outputChars[charIndex3] != '\r') & (AppData.outputChars[charIndex3] != '\f')) charIndex3++;
                if (AppData.outputChars[charIndex3] != '\f') {
                    g.setColor(0xFFFFFF);
                    g.fillRect(0, topMargin, getWidth(), getHeight() - font.getHeight() - topMargin);
                    charIndex3++;
                    cellScale = charIndex3;
                    // count the lines before the first visible one
                    int searching = 1;
                    cellIndex = -1;
                    int scan = 0;
                    while (searching != 0) {
                        while (AppData.outputChars[scan] != '\t' && AppData.outputChars[scan] != '\r' && AppData.outputChars[scan] != '\f') scan++;
                        if ((AppData.outputChars[scan] == '\t') | (AppData.outputChars[scan] == '\r')) {
                            scan++;
                            cellIndex++;
                            if ((cellScale == scan) | (cellScale == (scan - 1))) searching = 0;
                        } else searching = 0;
                    }
                    if (!animating) {
                        charIndex3 = cellIndex;
                        bufferIndex = 0;
                        drawY = topMargin + bufferIndex * (font.getHeight() + AppData.lineSpacing);
                        while ((charIndex3 <= lineCountTotal + 1) & (drawY < AppData.displayBottom)) {
                            g.setColor(0x00000000);
                            g.drawString((new StringBuffer()).append(Integer.toString(charIndex3 + 1)).append(".").toString(), 0, topMargin + bufferIndex * (font.getHeight() + AppData.lineSpacing), Graphics.TOP | Graphics.LEFT);
                            g.setColor(0xFFFFFF);
                            g.fillRect(marginX, topMargin + bufferIndex * (font.getHeight() + AppData.lineSpacing), getWidth(), font.getHeight());
                            charIndex3++;
                            bufferIndex++;
                            drawY = topMargin + bufferIndex * (font.getHeight() + AppData.lineSpacing);
                        }
                    }
                    paintTextWithCursor(g);
                }
            }
            cursorY -= f.getHeight() + AppData.lineSpacing;
        }
        for (int pos = AppData.inputMode; (AppData.outputChars[pos] != '\r') && (AppData.outputChars[pos] != '\t'); pos--) {
            lineX += f.charWidth(AppData.outputChars[pos]);
        }
        cursorX = lineX;
        bufferIndex = AppData.inputMode;
        while ((AppData.outputChars[bufferIndex] != '\t') & (AppData.outputChars[bufferIndex] != '\r')) bufferIndex--;
        bufferIndex++;
        charIndex3 = lineWidths[lineIndex];
        g.setClip(marginX, cursorY, getWidth(), f.getHeight());
        g.setColor(backgroundColor);
        g.fillRect(marginX, cursorY, getWidth(), f.getHeight());
        g.setColor(0x00000000);
        while ((AppData.outputChars[bufferIndex] != '\f') & (AppData.outputChars[bufferIndex] != '\r')) {
            g.drawChar(AppData.outputChars[bufferIndex], charIndex3, cursorY, Graphics.TOP | Graphics.LEFT);
            charIndex3 += f.charWidth(AppData.outputChars[bufferIndex]);
            bufferIndex++;
        }
        g.setClip(0, 0, getWidth(), getHeight());
    }

    private void drawResultLine(Graphics g, Font f) {
        int i = 0;
        int skipped = 0;
        lineOffset = countCharsBack(AppData.inputMode);
        lineX = lineWidths[lineIndex];
        lineOffsets[lineIndex] = lineOffset;
        if (cursorToggle) drawCursor(g);
        int start = AppData.inputMode;
        charIndex = start;
        if (AppData.outputChars[start] == '\r') {
            AppData.inputMode++;
            skipped = 1;
        }
        int end;
        for (end = AppData.inputMode; (AppData.outputChars[end] != '\f') && (AppData.outputChars[end] != '\r'); end++) {}
        if (AppData.outputChars[end] == '\f') {
            if (skipped != 0) AppData.inputMode--;
            return;
        }
        AppData.inputMode = end;
        AppData.inputMode = end + 1;
        areaWidth = AppData.inputMode;
        cursorY += f.getHeight() + AppData.lineSpacing;
        lineIndex++;
        lineX = lineWidths[lineIndex];
        AppData.inputMode = findLineStart(lineIndex) + lineOffsets[lineIndex];
        if (cursorY > AppData.displayBottom) {
            caretPos = areaWidth;
            drawY = cursorY - font.getHeight();
            drawX = caretX;
            g.setColor(0x00000000);
            cellIndex3 = caretPos;
            while ((AppData.outputChars[cellIndex3] != '\f') & (AppData.outputChars[cellIndex3] != '\r')) {
                g.drawChar(AppData.outputChars[cellIndex3], drawX, AppData.displayBottom, Graphics.TOP | Graphics.LEFT);
                drawX += font.charWidth(AppData.outputChars[cellIndex3]);
                cellIndex3++;
            }
            drawY -= font.getHeight();
            caretPos -= 2;
            while (drawY >= topMargin) {
                drawX = caretX;
                colIndex2 = caretPos;
                while ((AppData.outputChars[colIndex2] != '\t') & (AppData.outputChars[colIndex2] != '\r')) colIndex2--;
                caretPos = colIndex2 - 1;
                colIndex2++;
                cellIndex3 = colIndex2;
                while ((AppData.outputChars[cellIndex3] != '\f') & (AppData.outputChars[cellIndex3] != '\r')) {
                    g.drawChar(AppData.outputChars[cellIndex3], drawX, drawY, Graphics.TOP | Graphics.LEFT);
                    drawX += font.charWidth(AppData.outputChars[cellIndex3]);
                    cellIndex3++;
                }
                drawY -= font.getHeight();
                colIndex2 = caretPos;
            }
            cursorY -= f.getHeight() + AppData.lineSpacing;
        }
        for (int pos = AppData.inputMode; (AppData.outputChars[pos] != '\r') && (AppData.outputChars[pos] != '\t'); pos--) {
            lineX += f.charWidth(AppData.outputChars[pos]);
        }
        cursorX = lineX;
    }

    public final void run() {
        while ((!Controller.quitRequested) & (!Controller.stopped)) repaint();
        gameThread = null;
    }

    private void parseDisplayColumns() {
        buffer = (new StringBuffer()).append("").append(AppData.outputChars[1]).toString();
        try {
            charIndex3 = Integer.parseInt(buffer);
        } catch (NumberFormatException e) {
            return;
        }
        parsedColumns = charIndex3;
        if ((parsedColumns >= 2) && (parsedColumns <= 9)) {
            degree = parsedColumns;
            AppData.fullScreen = false;
            backgroundColor = 0xFFFFFF;
        }
    }

    private void resetCursor() {
        savedMarginX = marginX;
        caretY = topMargin;
        savedCursorX = cursorX;
        footerY = cursorY;
        savedBackgroundColor = backgroundColor;
        savedBufferIndex = AppData.inputMode;
        savedActive = AppData.active;
        savedCursorVisible = cursorVisible;
        savedDragging = dragging;
        savedCleared = cleared;
        savedEditing = busyFlag;
        cursorRow = cellTop;
        colCount2 = scrollRow;
        colCount = columnIndex;
        panelHeight = cursorRow2;
        previousText = currentLabel;
    }

    private void drawSummary(Graphics g) {
        g.setFont(font);
        g.setColor(0x00000000);
        g.drawString(answerLabel, marginX, topMargin, Graphics.TOP | Graphics.LEFT);
        g.setColor(backgroundColor);
        cursorY = topMargin;
        cursorX = marginX + font.stringWidth(answerLabel);
        g.fillRect(cursorX, cursorY, getWidth(), font.getHeight());
    }

    private static void loadDefaults() {
        AppData.fullScreen = true;
        AppData.outputChars[0] = '\t';
        AppData.outputChars[1] = '\f';
        AppData.inputMode = 0;
    }

    private static void paintBackButton(Graphics g) {
        TextPainter.drawClippedText(g, AppData.backLabels[Controller.selectedIndex], AppData.level - TextInputMIDlet.Back.getWidth(), font);
    }

    private void drawAnswer(Graphics g) {
        if (bottomBarVisible & (!animating)) {
            TextPainter.drawClippedText(g, AppData.backLabels[Controller.selectedIndex], 0, font);
        } else {
            paintBackButton(g);
        }
    }

}
