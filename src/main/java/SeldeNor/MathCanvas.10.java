package SeldeNor;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/** MathCanvas handles curve fitting output, element information and scrolling text display */
public final class MathCanvas extends Canvas implements Runnable {
    private TextInputMIDlet midlet;
    private Session controller;
    private Timer repaintTimer;
    private Timer timer;
    private boolean repaintPending = false;
    private boolean timerRunning = false;
    private int scrollColumn;
    private boolean keyHeld = false;
    private int lineCount;
    private int columnCount;
    private boolean showingResult = false;
    private boolean showingError = false;
    private int frame = 0;
    private boolean lockedOut = false;
    private boolean active = false;
    private boolean busy = false;
    static String lastInput;
    boolean enabled = true;
    private int charPos;
    private int linePos;
    private int drawX;
    private int drawY;
    private static Font font;
    private int lineStart;
    private int scrollTop = 0;
    private int textLength;
    private int currentLine;
    private int textX;
    private String text;
    private int leftMargin = 2;
    private int topMargin;
    private int rightEdge;
    private int viewWidth;
    private int viewHeight;
    private String statusText;
    private double result;
    private int selectedRow;
    private boolean showingInfo = false;
    private int selectedColumn;
    private double previousResult;
    private boolean solving = false;
    private boolean plotting = false;
    private boolean editingMatrix = false;
    private boolean showingMenu = false;
    private boolean cancelled = false;
    private boolean updated = false;
    private boolean pending = false;
    private boolean dirty = false;
    private int mode = 0;
    private int gridX;
    private int gridY;
    private int cellWidth;
    private int cellHeight;
    private int gridColumns;
    private int gridRows;
    private boolean fitDone = false;
    private int degree = 1;
    private int fitType;
    static char operatorChar;
    private boolean cursorVisible = false;
    private boolean blinkOn = false;
    private int tableColumn;
    private int[] pointCounts = new int[10];
    private int tableRow;
    private int tableWidth;
    private double xValue;
    private int dataSet;
    private int lineIndex;
    private int[] lineStartX = new int[200];
    private int textStart;
    private int backgroundColor = 15790080;
    private static int currentIndex;

    /** Least squares fit of y against powers of 1/x; the coefficients are stored and returned */
    private double[][] fitReciprocal(Graphics graphics, int order) {
        double[][] matrix = new double[order + 1][order + 1];
        double[] rhs = new double[order + 1];
        double[] powers = new double[order + 1];
        for (int point = 0; point < pointCounts[dataSet]; point++) {
            double y = AppData.dataPoints[point][0][dataSet];
            double inverseX;
            if (!Double.isNaN(inverseX = 1.0 / AppData.dataPoints[point][1][dataSet]) && !Double.isInfinite(inverseX) && !Double.isNaN(y)
                    && !Double.isInfinite(y)) {
                rhs[0] += y;
                double power = 1.0;
                for (int col = 0; col < order + 1; col++) {
                    double base = 1.0 / AppData.dataPoints[point][1][dataSet];
                    powers[col] = power;
                    matrix[0][col] += power;
                    power *= base;
                }
                for (int row = 1; row < order + 1; row++) {
                    double value = AppData.dataPoints[point][0][dataSet];
                    rhs[row] += value * powers[row];
                    for (int col = 0; col < rhs.length; col++) {
                        matrix[row][col] += powers[row] * powers[col];
                    }
                }
            }
        }
        double[][] solution;
        AppData.coefficients = solution = solve(matrix, rhs);
        return solution;
    }

    /** Least squares fit of log y against powers of log x; the coefficients are stored and returned */
    private double[][] fitPower(Graphics graphics, int order) {
        double[][] matrix = new double[order + 1][order + 1];
        double[] rhs = new double[order + 1];
        double[] powers = new double[order + 1];
        for (int point = 0; point < pointCounts[dataSet]; point++) {
            double logY = MathUtil.log(AppData.dataPoints[point][0][dataSet]);
            double logX;
            if (!Double.isNaN(logX = MathUtil.log(AppData.dataPoints[point][1][dataSet])) && !Double.isInfinite(logX) && !Double.isNaN(logY)
                    && !Double.isInfinite(logY)) {
                rhs[0] += logY;
                double power = 1.0;
                for (int col = 0; col < order + 1; col++) {
                    double base = MathUtil.log(AppData.dataPoints[point][1][dataSet]);
                    powers[col] = power;
                    matrix[0][col] += power;
                    power *= base;
                }
                for (int row = 1; row < order + 1; row++) {
                    double value = MathUtil.log(AppData.dataPoints[point][0][dataSet]);
                    rhs[row] += value * powers[row];
                    for (int col = 0; col < rhs.length; col++) {
                        matrix[row][col] += powers[row] * powers[col];
                    }
                }
            }
        }
        double[][] solution;
        AppData.coefficients = solution = solve(matrix, rhs);
        return solution;
    }

    /** Writes the fitted polynomial both into the text buffer and into the display text */
    private void buildPolynomialText(Graphics graphics) {
        int term = 0;
        if (Double.isNaN(AppData.coefficients[0][dataSet])) {
            return;
        }
        text = "f(x)=";
        AppData.textBuffer[AppData.textLength] = 'y';
        AppData.textLength++;
        AppData.textBuffer[AppData.textLength] = '=';
        AppData.textLength++;
        for (; term <= degree; term++) {
            if (!(AppData.coefficients[term][dataSet] < 0.0)) {
                text = new StringBuffer().append(text).append('+').toString();
                AppData.textBuffer[AppData.textLength] = '+';
                AppData.textLength++;
            }
            String number = Double.toString(AppData.coefficients[term][dataSet]);
            textLength = number.length();
            number.getChars(0, textLength, AppData.numberChars, 0);
            AppData.numberChars[textLength] = '\n';
            trimNumber();
            charPos = 0;
            while (AppData.numberChars[charPos] != '\n') {
                AppData.textBuffer[AppData.textLength] = AppData.numberChars[charPos];
                AppData.textLength++;
                charPos++;
            }
            text = new StringBuffer().append(text).append(Double.toString(AppData.coefficients[term][dataSet])).toString();
            text = new StringBuffer().append(text).append('*').toString();
            text = new StringBuffer().append(text).append("x^").toString();
            text = new StringBuffer().append(text).append(Integer.toString(term)).toString();
            if (term != 0) {
                AppData.textBuffer[AppData.textLength] = '*';
                AppData.textLength++;
                AppData.textBuffer[AppData.textLength] = 'x';
                AppData.textLength++;
                if (term != 1) {
                    AppData.textBuffer[AppData.textLength] = '^';
                    AppData.textLength++;
                    AppData.textBuffer[AppData.textLength] = AppData.digitChars[term];
                    AppData.textLength++;
                }
            }
        }
        AppData.textBuffer[AppData.textLength] = '\r';
        AppData.textLength++;
        textLength = text.length();
        text.getChars(0, textLength, AppData.numberChars, 0);
        AppData.numberChars[textLength] = '\n';
        graphics.setClip(0, 0, getWidth(), getHeight());
    }

    /** Writes the fitted function a/x + b both into the text buffer and into the display text */
    private void buildReciprocalText(Graphics graphics) {
        int term = 0;
        if (Double.isNaN(AppData.coefficients[0][dataSet])) {
            return;
        }
        text = "f(x)=";
        AppData.textBuffer[AppData.textLength] = 'y';
        AppData.textLength++;
        AppData.textBuffer[AppData.textLength] = '=';
        AppData.textLength++;
        for (; term <= degree; term++) {
            if (term == 0) {
                double slope;
                String number = Double.toString(slope = AppData.coefficients[1][dataSet]);
                textLength = number.length();
                number.getChars(0, textLength, AppData.numberChars, 0);
                AppData.numberChars[textLength] = '\n';
                trimNumber();
                charPos = 0;
                while (AppData.numberChars[charPos] != '\n') {
                    AppData.textBuffer[AppData.textLength] = AppData.numberChars[charPos];
                    AppData.textLength++;
                    charPos++;
                }
                text = new StringBuffer().append(text).append(Double.toString(slope)).toString();
                text = new StringBuffer().append(text).append('/').toString();
                AppData.textBuffer[AppData.textLength] = '/';
                AppData.textLength++;
                text = new StringBuffer().append(text).append("x").toString();
                AppData.textBuffer[AppData.textLength] = 'x';
                AppData.textLength++;
            } else {
                double constant;
                String number = Double.toString(constant = AppData.coefficients[0][dataSet]);
                textLength = number.length();
                number.getChars(0, textLength, AppData.numberChars, 0);
                AppData.numberChars[textLength] = '\n';
                trimNumber();
                if (constant > 0.0) {
                    text = new StringBuffer().append(text).append("+").toString();
                    AppData.textBuffer[AppData.textLength] = '+';
                    AppData.textLength++;
                }
                charPos = 0;
                while (AppData.numberChars[charPos] != '\n') {
                    AppData.textBuffer[AppData.textLength] = AppData.numberChars[charPos];
                    AppData.textLength++;
                    charPos++;
                }
                text = new StringBuffer().append(text).append(Double.toString(constant)).toString();
            }
        }
        AppData.textBuffer[AppData.textLength] = '\r';
        AppData.textLength++;
        textLength = text.length();
        text.getChars(0, textLength, AppData.numberChars, 0);
        AppData.numberChars[textLength] = '\n';
        graphics.setClip(0, 0, getWidth(), getHeight());
    }

    /** Writes the fitted function a*x^b both into the text buffer and into the display text */
    private void buildPowerText(Graphics graphics) {
        int term = 0;
        if (Double.isNaN(MathUtil.log(AppData.coefficients[0][dataSet]))) {
            return;
        }
        text = "f(x)=";
        AppData.textBuffer[AppData.textLength] = 'y';
        AppData.textLength++;
        AppData.textBuffer[AppData.textLength] = '=';
        AppData.textLength++;
        for (; term <= degree; term++) {
            if (term != 0) {
                double factor;
                String number = Double.toString(factor = MathUtil.exp(AppData.coefficients[0][dataSet]));
                textLength = number.length();
                number.getChars(0, textLength, AppData.numberChars, 0);
                AppData.numberChars[textLength] = '\n';
                trimNumber();
                charPos = 0;
                while (AppData.numberChars[charPos] != '\n') {
                    AppData.textBuffer[AppData.textLength] = AppData.numberChars[charPos];
                    AppData.textLength++;
                    charPos++;
                }
                text = new StringBuffer().append(text).append(Double.toString(factor)).toString();
                text = new StringBuffer().append(text).append('*').toString();
                AppData.textBuffer[AppData.textLength] = '*';
                AppData.textLength++;
                text = new StringBuffer().append(text).append("x").toString();
                AppData.textBuffer[AppData.textLength] = 'x';
                AppData.textLength++;
                text = new StringBuffer().append(text).append('^').toString();
                AppData.textBuffer[AppData.textLength] = '^';
                AppData.textLength++;
                double exponent;
                String exponentText = Double.toString(exponent = AppData.coefficients[1][dataSet]);
                textLength = exponentText.length();
                exponentText.getChars(0, textLength, AppData.numberChars, 0);
                AppData.numberChars[textLength] = '\n';
                trimNumber();
                charPos = 0;
                while (AppData.numberChars[charPos] != '\n') {
                    AppData.textBuffer[AppData.textLength] = AppData.numberChars[charPos];
                    AppData.textLength++;
                    charPos++;
                }
                text = new StringBuffer().append(text).append(Double.toString(exponent)).toString();
            }
        }
        AppData.textBuffer[AppData.textLength] = '\r';
        AppData.textLength++;
        textLength = text.length();
        text.getChars(0, textLength, AppData.numberChars, 0);
        AppData.numberChars[textLength] = '\n';
        graphics.setClip(0, 0, getWidth(), getHeight());
    }

    /** Removes the character at the cursor from the current input line */
    private void deleteAtCursor() {
        charPos = 0;
        while (charPos <= AppData.cursorPositions[currentIndex] - 1 && AppData.inputLines[currentIndex].charAt(charPos) != '\f') {
            AppData.textBuffer[charPos] = AppData.inputLines[currentIndex].charAt(charPos);
            charPos++;
        }
        linePos = AppData.cursorPositions[currentIndex] + 1;
        while (AppData.inputLines[currentIndex].charAt(linePos) != '\f') {
            AppData.textBuffer[charPos] = AppData.inputLines[currentIndex].charAt(linePos);
            charPos++;
            linePos++;
        }
        AppData.textBuffer[charPos] = '\f';
        charPos = 0;
        AppData.inputLines[currentIndex] = "";
        while (AppData.textBuffer[charPos] != '\f') {
            AppData.inputLines[currentIndex] = new StringBuffer().append(AppData.inputLines[currentIndex])
                    .append(AppData.textBuffer[charPos]).toString();
            charPos++;
        }
        AppData.inputLines[currentIndex] = new StringBuffer().append(AppData.inputLines[currentIndex]).append('\f')
                .toString();
    }

    static void drawTitle(Graphics graphics) {
        clearScreen(graphics);
        if (AppData.useAltTitles) {
            TextPainter.drawText(graphics, AppData.altTitles[Session.selectedIndex], 0, Session.titleStyle);
            return;
        }
        TextPainter.drawText(graphics, AppData.titles[Session.selectedIndex], 0, Session.titleStyle);
    }

    /** Draws the text buffer from the current start position, one line per '\r' */
    private void drawText(Graphics graphics) {
        int startsAtBreak = 0;
        lineIndex = currentLine - 1;
        graphics.setColor(backgroundColor);
        graphics.fillRect(leftMargin, topMargin, getWidth(), font.getHeight());
        int drawing = 1;
        graphics.setFont(font);
        graphics.setColor(0);
        charPos = textStart;
        if (AppData.textBuffer[charPos] == '\r') {
            startsAtBreak = 1;
        }
        linePos = 0;
        drawX = lineStartX[lineIndex];
        while (drawing != 0) {
            while (AppData.textBuffer[charPos] != '\r' && AppData.textBuffer[charPos] != '\f') {
                if (drawX >= leftMargin) {
                    graphics.drawChar(AppData.textBuffer[charPos], drawX, topMargin + linePos * (font.getHeight() + AppData.lineGap), 20);
                }
                drawX += font.charWidth(AppData.textBuffer[charPos]);
                charPos++;
            }
            if (AppData.textBuffer[charPos] == '\f') {
                drawing = 0;
                continue;
            }
            charPos++;
            if (startsAtBreak != 0) {
                startsAtBreak = 0;
            } else {
                linePos++;
            }
            if (topMargin + linePos * (font.getHeight() + AppData.lineGap) > AppData.screenBottom) {
                drawing = 0;
            }
            lineIndex++;
            drawX = lineStartX[lineIndex];
        }
    }

    /** Finds the line holding the text start, then draws from there down to the screen bottom */
    private void drawTextAtCursor(Graphics graphics) {
        int searching = 1;
        this.lineIndex = -1;
        int pos = 0;
        while (searching != 0) {
            for (; AppData.textBuffer[pos] != '\t' && AppData.textBuffer[pos] != '\r' && AppData.textBuffer[pos] != '\f'; pos++) {}
            if (AppData.textBuffer[pos] != '\t' && AppData.textBuffer[pos] != '\r') {
                searching = 0;
                continue;
            }
            pos++;
            this.lineIndex++;
            if (this.textStart != pos && this.textStart != pos - 1) {
                continue;
            }
            searching = 0;
        }
        int drawing = 1;
        graphics.setFont(font);
        graphics.setColor(0);
        charPos = textStart;
        linePos = 0;
        drawX = lineStartX[lineIndex];
        while (drawing != 0) {
            while (AppData.textBuffer[charPos] != '\r' && AppData.textBuffer[charPos] != '\f') {
                if (drawX >= leftMargin) {
                    graphics.drawChar(AppData.textBuffer[charPos], drawX, topMargin + linePos * (font.getHeight() + AppData.lineGap), 20);
                }
                drawX += font.charWidth(AppData.textBuffer[charPos]);
                charPos++;
            }
            if (AppData.textBuffer[charPos] == '\f') {
                drawing = 0;
                continue;
            }
            charPos++;
            linePos++;
            if (topMargin + linePos * (font.getHeight() + AppData.lineGap) > AppData.screenBottom) {
                drawing = 0;
            } else if (topMargin + (linePos + 1) * (font.getHeight() + AppData.lineGap) > AppData.screenBottom) {
                graphics.setColor(backgroundColor);
                graphics.fillRect(leftMargin, topMargin + linePos * (font.getHeight() + AppData.lineGap), getWidth(), font.getHeight());
            }
            lineIndex++;
            drawX = lineStartX[lineIndex];
        }
    }

    public final void show() {
        Display.getDisplay(midlet).setCurrent(this);
        active = true;
        repaint();
    }

    static void verifyRegistration() {
        if (!(AppData.regCode.equals(AppData.expectedRegCode) & AppData.regName.equals(AppData.expectedRegName))) {
            Session.disable();
        }
    }

    /** Builds the property list of the selected element and shows it */
    private void showElementInfo(Graphics graphics) {
        if (currentIndex > 0 && isLocked(graphics)) {
            lockedOut = true;
            showingInfo = true;
            return;
        }
        if (AppData.selectFromGrid) {
            currentIndex = tableRow * tableWidth + tableColumn;
        }
        int element = currentIndex;
        text = "";
        this.text = new StringBuffer().append(this.text).append('\t').toString();
        this.text = new StringBuffer().append(this.text).append(AppData.nameLabels[Session.selectedIndex]).append(ElementData.names[element]).append('\r').toString();
        this.text = new StringBuffer().append(this.text).append(AppData.atomicNumberLabels[Session.selectedIndex]).append(Integer.toString(ElementData.atomicNumbers[element]))
                .append('\r').toString();
        this.text = new StringBuffer().append(this.text).append(AppData.symbolLabels[Session.selectedIndex]).append(ElementData.symbols[element]).append('\r').toString();
        this.text = new StringBuffer().append(this.text).append(AppData.categoryLabels[Session.selectedIndex]).append(ElementData.categories[element]).append('\r').toString();
        this.text = new StringBuffer().append(this.text).append(AppData.massLabels[Session.selectedIndex]).append("(gr/mol): ")
                .append(Double.toString(ElementData.atomicMasses[element])).append('\r').toString();
        this.text = new StringBuffer().append(this.text).append(AppData.meltingLabels[Session.selectedIndex]).append("(K): ").append(ElementData.meltingPoints[element]).append('\r')
                .toString();
        this.text = new StringBuffer().append(this.text).append(AppData.boilingLabels[Session.selectedIndex]).append("(K): ").append(ElementData.boilingPoints[element]).append('\r')
                .toString();
        this.text = new StringBuffer().append(this.text).append(AppData.configurationLabels[Session.selectedIndex]).append(ElementData.configurations[element]).append('\r').toString();
        this.text = new StringBuffer().append(this.text).append(AppData.oxidationLabels[Session.selectedIndex]).append(ElementData.oxidationStates[element]).append('\r').toString();
        this.text = new StringBuffer().append(this.text).append(AppData.structureLabels[Session.selectedIndex]).append(ElementData.crystalStructures[element]).append('\r').toString();
        this.text = new StringBuffer().append(this.text).append(AppData.electronegativityLabels[Session.selectedIndex]).append("(Pauling): ").append(ElementData.electronegativities[element])
                .append('\r').toString();
        this.text = new StringBuffer().append(this.text).append(AppData.densityLabels[Session.selectedIndex]).append("(gr/cm^3): ").append(ElementData.densities[element])
                .append('\r').toString();
        this.text = new StringBuffer().append(this.text).append(AppData.ionizationLabels[Session.selectedIndex]).append("(KJ/mol): ").append(ElementData.ionizationEnergies[element])
                .append('\r').toString();
        this.text = new StringBuffer().append(this.text).append(AppData.specificHeatLabels[Session.selectedIndex]).append("(J/mol.K): ").append(ElementData.specificHeats[element])
                .append('\r').toString();
        this.text = new StringBuffer().append(this.text).append(AppData.volumeLabels[Session.selectedIndex]).append("(cm^3/mol): ").append(ElementData.atomicVolumes[element])
                .append('\r').toString();
        this.text = new StringBuffer().append(this.text).append(AppData.fusionLabels[Session.selectedIndex]).append("(kJ/mol): ").append(ElementData.fusionHeats[element])
                .append('\r').toString();
        this.text = new StringBuffer().append(this.text).append(AppData.conductivityLabels[Session.selectedIndex]).append("(W/cm*K): ").append(ElementData.thermalConductivities[element])
                .append('\r').toString();
        this.text = new StringBuffer().append(this.text).append(AppData.vaporizationLabels[Session.selectedIndex]).append("(kJ/mol): ").append(ElementData.vaporizationHeats[element])
                .append('\f').toString();
        if (element > 0) {
            Protection.prepare();
            Protection.verify();
            verifyRegistration();
        }
        textStart = 1;
        textLength = text.length();
        text.getChars(0, textLength, AppData.textBuffer, 0);
        AppData.textBuffer[textLength] = '\f';
        if (currentIndex > 0) {
            ScrollingTextCanvas.g();
            if (Checksum.compute(graphics, Session.checkedResource) != Integer.parseInt(AppData.expectedChecksum)) {
                Calculator.fail();
            }
            ScrollingTextCanvas.h();
        }
        showingInfo = true;
        Calculator.show(midlet, this, 0, AppData.elementTitleLabels[Session.selectedIndex]);
    }

    private int countLines() {
        int lines = 0;
        charPos = 1;
        while (AppData.textBuffer[charPos] != '\f') {
            if (AppData.textBuffer[charPos] == '\r') {
                lines++;
            }
            charPos++;
        }
        return lines;
    }

    /** Length in characters of the longest line in the text buffer */
    private int longestLine() {
        int longest = 1;
        charPos = 1;
        linePos = 1;
        while (AppData.textBuffer[charPos] != '\f') {
            if (AppData.textBuffer[charPos] == '\r') {
                if (linePos > longest) {
                    longest = linePos;
                }
                linePos = 1;
            }
            charPos++;
            linePos++;
        }
        if (linePos > longest) {
            longest = linePos;
        }
        return longest;
    }

    private boolean lineUp() {
        charPos = lineStart;
        charPos--;
        if (AppData.textBuffer[charPos] == '\t') {
            return false;
        }
        do {
            charPos--;
        } while (AppData.textBuffer[charPos] != '\t' && AppData.textBuffer[charPos] != '\r');
        charPos++;
        lineStart = charPos;
        currentLine--;
        return true;
    }

    private boolean scrollLeft() {
        if (textX == leftMargin) {
            return false;
        }
        textX += font.charWidth('L');
        scrollColumn--;
        return true;
    }

    private boolean scrollRight() {
        if (scrollColumn == columnCount - 1) {
            return false;
        }
        textX -= font.charWidth('L');
        scrollColumn++;
        return true;
    }

    private boolean lineDown() {
        charPos = lineStart;
        if (lineCount == 0) {
            return false;
        }
        if (currentLine == lineCount - 1) {
            return false;
        }
        while (AppData.textBuffer[charPos] != '\f' && AppData.textBuffer[charPos] != '\r') {
            charPos++;
        }
        if (AppData.textBuffer[charPos] == '\f') {
            return false;
        }
        charPos++;
        lineStart = charPos;
        currentLine++;
        return true;
    }

    /** Draws the text buffer from the given position on a white background */
    private void drawBuffer(Graphics graphics, int pos) {
        graphics.setClip(leftMargin, topMargin, rightEdge - leftMargin, AppData.screenBottom - topMargin);
        drawY = topMargin;
        drawX = textX;
        graphics.setColor(16777215);
        graphics.fillRect(leftMargin, topMargin, rightEdge - leftMargin, AppData.screenBottom - topMargin);
        graphics.setColor(0);
        for (; AppData.textBuffer[pos] != '\f'; pos++) {
            if (AppData.textBuffer[pos] == '\r') {
                drawY += font.getHeight();
                drawX = textX;
            } else {
                graphics.drawChar(AppData.textBuffer[pos], drawX, drawY, 20);
                drawX += font.charWidth(AppData.textBuffer[pos]);
            }
        }
        graphics.setClip(0, 0, getWidth(), getHeight());
    }
}
