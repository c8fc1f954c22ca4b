package SeldeNor;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// Canvas that draws the equation input, the fitted curves and the answer cells.
public final class MathCanvas extends Canvas implements Runnable {

    private TextInputMIDlet midlet;
    private Session controller;
    private Timer repaintTimer;
    private Timer secondaryTimer;
    private boolean answered = false;
    private boolean flagI = false;
    private boolean answerCorrect = false;
    private boolean errorShown = false;
    private int cursorX3;
    private int cursorY3;
    private boolean editing = false;
    private boolean drawingQuestion = false;
    private boolean errorShown2 = false;
    private boolean clearedFlag = false;
    private static boolean soundOn = false;
    static boolean gameOver = false;
    boolean bottomBarVisible = false;
    private boolean flagS = false;
    private boolean flagU = false;
    static String statusText;
    private boolean cursorToggle = false;
    private static char[] charBuffer = new char[500];
    private boolean dirty2 = false;
    boolean enabled = true;
    private int charIndex3;
    private int bufferIndex;
    private int cellIndex3;
    private int drawX;
    private int drawY;
    private static Font font;
    private int cellHeight;
    private int cellHeight2;
    private int digitIndex;
    private int charIndex = 0;
    private int textLength;
    private boolean repaintAll = false;
    private int lineIndex;
    private int caretX;
    private String buffer;
    private int cursorX;
    private int cursorY;
    private int marginX = 2;
    private int topMargin;
    private boolean hasResult = false;
    private String hintText;
    private boolean isComplete = false;
    private String previousText;
    private boolean animating = false;
    private boolean savedEditing;
    private static boolean busy;
    private boolean awaitingInput = false;
    private boolean altTitle = false;
    private boolean checkPending = false;
    private boolean savedCursorVisible = false;
    private boolean hintShown = false;
    private boolean needsLayout = false;
    private boolean readyToGrade = false;
    private boolean finished = false;
    private int fontSize = 18;
    private boolean cursorVisible = false;
    private int boxWidth;
    private String currentLabel;
    private boolean cleared = false;
    private boolean dragging = false;
    private boolean showUnits = false;
    private boolean busy2 = false;
    private boolean boldMode = false;
    private boolean correctPending = false;
    private int flagAb = 0;
    private int cursorRow;
    private int cursorCol;
    private int keyCode;
    private int panelHeight;
    private int gridLeft2;
    private int mode;
    private int caretX2;
    private boolean busy3 = false;
    private boolean coefficientsReady = false;
    private boolean confirmed = false;
    private int degree = 1;
    private int savedBufferIndex;
    private int defaultMarginX;
    private int caretY;
    private int boardWidth;
    private int cursorY2;
    private int cursorX2;
    private boolean savedBoolB;
    static char operatorChar;
    private boolean built = false;
    private boolean drawn = false;
    private int cursorRow2 = 1;
    private int columnIndex = 0;
    private int cellLeft;
    private int cellTop;
    private int cellRight;
    private int[] pointCounts = new int[10];
    private int scrollRow;
    private int cellsPerRow;
    private boolean drawComplete = false;
    private int colIndex;
    private double[][] matrix = new double[50][50];
    private boolean hasPending = false;
    private boolean busy4 = false;
    private boolean busyFlag = false;
    private int[] lineWidths = new int[200];
    private boolean busyFlag2 = false;
    private int cellScale;
    private boolean clearRequested = false;
    private int backgroundColor = 15790080;
    private boolean buttonPressed = false;
    private int cellWidth;
    private static int cellIndex2;

    private void resetFlags() {
        AppData.isDirty = false;
        Session.busy = false;
        this.answerCorrect = false;
        this.errorShown = false;
        this.editing = false;
        AppData.inputDirty = false;
        this.errorShown2 = false;
        this.clearedFlag = false;
        soundOn = false;
        this.bottomBarVisible = false;
        gameOver = false;
        AppData.keyLocked = false;
        AppData.running = false;
        this.flagU = false;
        this.cursorToggle = false;
        AppData.inMenu = false;
        this.enabled = false;
        AppData.isLooping = false;
        this.hasResult = false;
        this.isComplete = false;
        this.animating = false;
        AppData.isSolving = false;
        this.awaitingInput = false;
        AppData.soundOn = false;
        this.altTitle = false;
        this.checkPending = false;
        this.savedCursorVisible = false;
        this.hintShown = false;
        this.needsLayout = false;
        this.readyToGrade = false;
        this.finished = false;
        this.cursorVisible = false;
        this.cleared = false;
        this.dragging = false;
        this.showUnits = false;
        AppData.editing = false;
        this.busy2 = false;
        this.boldMode = false;
        this.correctPending = false;
        this.busy3 = false;
        this.coefficientsReady = false;
        this.confirmed = false;
        AppData.debugMode = false;
        this.built = false;
        this.drawn = false;
        this.drawComplete = false;
        this.hasPending = false;
        this.busy4 = false;
        this.busyFlag = false;
        this.busyFlag2 = false;
        AppData.fullScreen = false;
        this.buttonPressed = false;
        this.answered = false;
        this.dirty2 = false;
        this.repaintAll = false;
        this.clearRequested = false;
        FileBrowserCanvas.isNumeric(null);
    }

    private void returnToMenu() {
        if (this.repaintTimer != null) {
            this.repaintTimer.cancel();
        }
        this.resetFlags();
        this.midlet.canvas.restart();
    }

    private void drawSubtitle(Graphics g) {
        this.backgroundColor = 15790080;
        if (this.bottomBarVisible) {
            this.topMargin = font.getHeight();
            return;
        }
        g.setColor(16777215);
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
        g.setColor(5395026);
        g.setFont(Font.getFont(0, 1, 8));
        int n = 0 + g.getFont().getHeight() + 2;
        g.fillRect(0, 0, this.getWidth(), 0 + g.getFont().getHeight() + 2);
        g.setColor(16777215);
        g.drawString(this.buffer, this.getWidth() / 2, 0 + 1, 17);
        this.topMargin = n;
        g.setFont(font);
    }

    private void drawErrorBar(Graphics g) {
        g.setColor(16777215);
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
        g.setColor(5395026);
        g.setFont(Font.getFont(0, 1, 8));
        int n = g.getFont().getHeight() + 2;
        g.fillRect(0, 0, this.getWidth(), n);
        this.drawY = n + 4;
        g.setColor(16777215);
        g.setColor(16777215);
        g.drawString(AppData.titleLabels[Session.selectedIndex], this.getWidth() / 2, 1, 17);
        drawSoftKeys(g);
        MathCanvas.busy = false;
        g.setColor(16711680);
        g.drawString(String.valueOf(this.buffer) + "!!", 0, this.drawY, 20);
    }

    private void drawFooter2(Graphics g) {
        g.setColor(16777215);
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
        paintMenuBar(g);
        g.setColor(13884671);
        g.fillRect(0, this.getHeight() - font.getHeight(), this.getWidth(), font.getHeight());
        GraphPlotter.drawClippedText(g, AppData.backLabels[Session.selectedIndex],
                AppData.level - TextInputMIDlet.Back.getWidth(), font);
        g.setColor(5395026);
        g.setFont(Font.getFont(0, 1, 8));
    }

    private void appendCoefficient(int n) {
        String string = Double.toString(AppData.tempCoefficients[n]);
        this.textLength = string.length();
        string.getChars(0, this.textLength, AppData.bufferChars, 0);
        AppData.bufferChars[this.textLength] = '\n';
        this.trimNumberString();
        this.bufferIndex = 0;
        while (AppData.bufferChars[this.bufferIndex] != '\n') {
            AppData.outputChars[AppData.inputMode] = AppData.bufferChars[this.bufferIndex];
            ++AppData.inputMode;
            ++this.bufferIndex;
        }
    }

    private void drawEquation(Graphics g) {
        if (this.cursorToggle) {
            this.drawCursor(g);
        }
        this.busyFlag = true;
        g.setFont(font);
        this.drawingQuestion = true;
        Calculator.open(this.midlet, this, 0, AppData.resultPrefixes[Session.selectedIndex]);
    }

    private void drawAnswerPanel(Graphics g) {
        this.drawFooter2(g);
        this.drawAnswer(g);
        g.setColor(13884671);
        g.fillRect(0, 0, this.getWidth(), g.getFont().getHeight() + 0 + 2);
        g.setColor(0);
        g.drawString(AppData.resultPrefixes[Session.selectedIndex], 1, 0 + 1, 17);
        g.setFont(font);
        this.clearMatrix();
        if (this.confirmed) {
            if (this.hasEnoughPoints(3)) {
                this.buffer = AppData.threePointsLabels[Session.selectedIndex];
                this.drawErrorBar(g);
                this.awaitingInput = true;
                this.busy3 = true;
                return;
            }
            this.degree = 1;
            AppData.outputChars[0] = '\t';
            AppData.outputChars[1] = '\f';
            this.colIndex = 1;
            if (this.mode == 1) {
                while (this.colIndex < 5) {
                    if (this.pointCounts[this.colIndex] > 2) {
                        // least-squares fit of 1/y against powers of 1/x, skipping points that give NaN or infinity
                        double[][] sums = new double[this.degree + 1][this.degree + 1];
                        double[] rhs = new double[this.degree + 1];
                        double[] powers = new double[this.degree + 1];
                        for (int i = 0; i < this.pointCounts[this.colIndex]; i++) {
                            double inverseY = 1.0 / AppData.graphData[i][0][this.colIndex];
                            double inverseX = 1.0 / AppData.graphData[i][1][this.colIndex];
                            if (!Double.isNaN(inverseX) && !Double.isInfinite(inverseX)
                                    && !Double.isNaN(inverseY) && !Double.isInfinite(inverseY)) {
                                rhs[0] += inverseY;
                                double power = 1.0;
                                for (int j = 0; j < this.degree + 1; j++) {
                                    powers[j] = power;
                                    sums[0][j] += power;
                                    power *= inverseX;
                                }
                                for (int j = 1; j < this.degree + 1; j++) {
                                    rhs[j] += inverseY * powers[j];
                                    for (int k = 0; k < rhs.length; k++) {
                                        sums[j][k] += powers[j] * powers[k];
                                    }
                                }
                            }
                        }
                        AppData.tableData = this.solveLinearSystem(sums, rhs);
                        if (!Double.isNaN(1.0 / AppData.tableData[0][this.colIndex])) {
                            this.buffer = "f(x)=";
                            AppData.outputChars[AppData.inputMode] = 'y';
                            ++AppData.inputMode;
                            AppData.outputChars[AppData.inputMode] = '=';
                            ++AppData.inputMode;
                            for (int n3 = 0; n3 <= this.degree; ++n3) {
                                if (n3 == 0) {
                                    double n4;
                                    String string = Double.toString(n4 = 1.0 / AppData.tableData[1][this.colIndex]);
                                    this.textLength = string.length();
                                    string.getChars(0, this.textLength, AppData.bufferChars, 0);
                                    AppData.bufferChars[this.textLength] = '\n';
                                    this.trimNumberString();
                                    this.charIndex3 = 0;
                                    while (AppData.bufferChars[this.charIndex3] != '\n') {
                                        AppData.outputChars[AppData.inputMode] = AppData.bufferChars[this.charIndex3];
                                        ++AppData.inputMode;
                                        ++this.charIndex3;
                                    }
                                    this.buffer = String.valueOf(this.buffer) + Double.toString(n4);
                                    this.buffer = String.valueOf(this.buffer) + "*";
                                    AppData.outputChars[AppData.inputMode] = '*';
                                    ++AppData.inputMode;
                                    this.buffer = String.valueOf(this.buffer) + "x";
                                    AppData.outputChars[AppData.inputMode] = 'x';
                                    ++AppData.inputMode;
                                    this.buffer = String.valueOf(this.buffer) + "/(";
                                    AppData.outputChars[AppData.inputMode] = '/';
                                    ++AppData.inputMode;
                                    AppData.outputChars[AppData.inputMode] = '(';
                                    ++AppData.inputMode;
                                } else {
                                    double n4;
                                    String string2 = Double.toString(n4 = AppData.tableData[0][this.colIndex] / AppData.tableData[1][this.colIndex]);
                                    this.textLength = string2.length();
                                    string2.getChars(0, this.textLength, AppData.bufferChars, 0);
                                    AppData.bufferChars[this.textLength] = '\n';
                                    this.trimNumberString();
                                    this.buffer = String.valueOf(this.buffer) + "1";
                                    AppData.outputChars[AppData.inputMode] = '1';
                                    ++AppData.inputMode;
                                    if (n4 > 0.0) {
                                        this.buffer = String.valueOf(this.buffer) + "+";
                                        AppData.outputChars[AppData.inputMode] = '+';
                                        ++AppData.inputMode;
                                    }
                                    this.charIndex3 = 0;
                                    while (AppData.bufferChars[this.charIndex3] != '\n') {
                                        AppData.outputChars[AppData.inputMode] = AppData.bufferChars[this.charIndex3];
                                        ++AppData.inputMode;
                                        ++this.charIndex3;
                                    }
                                    this.buffer = String.valueOf(this.buffer) + Double.toString(n4);
                                    this.buffer = String.valueOf(this.buffer) + "*";
                                    AppData.outputChars[AppData.inputMode] = '*';
                                    ++AppData.inputMode;
                                    this.buffer = String.valueOf(this.buffer) + "x)";
                                    AppData.outputChars[AppData.inputMode] = 'x';
                                    ++AppData.inputMode;
                                    AppData.outputChars[AppData.inputMode] = ')';
                                    ++AppData.inputMode;
                                }
                            }
                            AppData.outputChars[AppData.inputMode] = '\r';
                            ++AppData.inputMode;
                            this.textLength = this.buffer.length();
                            this.buffer.getChars(0, this.textLength, AppData.bufferChars, 0);
                            AppData.bufferChars[this.textLength] = '\n';
                            g.setClip(0, 0, this.getWidth(), this.getHeight());
                        }
                    }
                    ++this.colIndex;
                }
            }
            if (this.mode == 2) {
                while (this.colIndex < 5) {
                    if (this.pointCounts[this.colIndex] > 2) {
                        this.buildMatrix(g, this.degree);
                        this.buildInverseText(g);
                    }
                    ++this.colIndex;
                }
            }
            if (this.mode == 3) {
                while (this.colIndex < 5) {
                    if (this.pointCounts[this.colIndex] > 2) {
                        this.fitTransformedPolynomial(g, this.degree);
                        this.buildPowerText(g);
                    }
                    ++this.colIndex;
                }
            }
            this.busy3 = true;
            return;
        }
        if (this.degree > 1) {
            if (this.hasEnoughPoints(3)) {
                this.buffer = AppData.threePointsLabels[Session.selectedIndex];
                this.drawErrorBar(g);
                this.awaitingInput = true;
                this.busy3 = true;
                return;
            }
        } else if (this.hasEnoughPoints(2)) {
            this.buffer = AppData.twoPointsLabels[Session.selectedIndex];
            this.drawErrorBar(g);
            this.awaitingInput = true;
            this.busy3 = true;
            return;
        }
        AppData.outputChars[0] = '\t';
        AppData.outputChars[1] = '\f';
        this.colIndex = 1;
        while (this.colIndex < 5) {
            if (this.degree > 1) {
                if (this.pointCounts[this.colIndex] > 2) {
                    this.fitPolynomial(g, this.degree);
                    this.buildPolynomialText(g);
                }
            } else if (this.pointCounts[this.colIndex] > 1) {
                this.fitPolynomial(g, this.degree);
                this.buildPolynomialText(g);
            }
            ++this.colIndex;
        }
        this.busy3 = true;
    }

    private void drawCell2(Graphics g, int n, int n2) {
        this.cellLeft = this.columnIndex * this.cellWidth + this.gridLeft2;
        this.cellRight = this.cellLeft + this.cellWidth;
        MathCanvas.cellIndex2 = n * this.cellsPerRow + n2 + 1;
        if (AppData.varNames[MathCanvas.cellIndex2].charAt(AppData.colIndices[MathCanvas.cellIndex2]) != '\t') {
            if (this.cellLeft + AppData.rowIndices[MathCanvas.cellIndex2]
                    - font.charWidth(AppData.varNames[MathCanvas.cellIndex2].charAt(AppData.colIndices[MathCanvas.cellIndex2]))
                    < this.cellLeft) {
                this.rewriteLine();
                AppData.pivotIndices[MathCanvas.cellIndex2] += (this.cellRight - this.cellLeft) / 2;
                g.setColor(16777215);
                g.fillRect(this.cellLeft + 1, this.cursorY + 1, this.cellRight - this.cellLeft - 1, font.getHeight() - 1);
                g.setClip(this.cellLeft + 1, this.cursorY, this.cellRight - this.cellLeft - 1, font.getHeight());
                this.drawX = AppData.pivotIndices[MathCanvas.cellIndex2] + this.cellLeft;
                g.setColor(0);
                this.charIndex3 = 1;
                while (AppData.varNames[MathCanvas.cellIndex2].charAt(this.charIndex3) != '\f') {
                    g.drawChar(AppData.varNames[MathCanvas.cellIndex2].charAt(this.charIndex3), this.drawX, this.cursorY + 1, 20);
                    if (AppData.colIndices[MathCanvas.cellIndex2] == this.charIndex3 + 1) {
                        this.cursorX = this.drawX + font.charWidth(AppData.varNames[MathCanvas.cellIndex2].charAt(this.charIndex3));
                        AppData.rowIndices[MathCanvas.cellIndex2] = this.cursorX - this.cellLeft;
                    }
                    this.drawX += font.charWidth(AppData.varNames[MathCanvas.cellIndex2].charAt(this.charIndex3));
                    ++this.charIndex3;
                }
            } else {
                AppData.rowIndices[MathCanvas.cellIndex2] -= font.charWidth(AppData.varNames[MathCanvas.cellIndex2].charAt(AppData.colIndices[MathCanvas.cellIndex2]));
                this.cursorX = AppData.rowIndices[MathCanvas.cellIndex2] + this.cellLeft;
                g.setColor(16777215);
                g.fillRect(this.cellLeft + AppData.rowIndices[MathCanvas.cellIndex2], this.cursorY + 1, this.cellRight - this.cellLeft - AppData.rowIndices[MathCanvas.cellIndex2], font.getHeight() - 1);
                this.rewriteLine();
                this.charIndex3 = AppData.colIndices[MathCanvas.cellIndex2];
                this.drawX = AppData.rowIndices[MathCanvas.cellIndex2] + this.cellLeft;
                g.setColor(0);
                g.setClip(this.cellLeft + 1, this.cursorY, this.cellRight - this.cellLeft - 1, font.getHeight());
                while (AppData.varNames[MathCanvas.cellIndex2].charAt(this.charIndex3) != '\f') {
                    g.drawChar(AppData.varNames[MathCanvas.cellIndex2].charAt(this.charIndex3), this.drawX, this.cursorY + 1, 20);
                    this.drawX += font.charWidth(AppData.varNames[MathCanvas.cellIndex2].charAt(this.charIndex3));
                    ++this.charIndex3;
                }
            }
            --AppData.colIndices[MathCanvas.cellIndex2];
        }
    }

    private void clearCell(Graphics g, int n, int n2) {
        this.cellLeft = this.columnIndex * this.cellWidth + this.gridLeft2;
        this.cellRight = this.cellLeft + this.cellWidth;
        MathCanvas.cellIndex2 = n * this.cellsPerRow + n2 + 1;
        AppData.colIndices[MathCanvas.cellIndex2] = 0;
        AppData.pivotIndices[MathCanvas.cellIndex2] = 2;
        AppData.rowIndices[MathCanvas.cellIndex2] = 2;
        g.setColor(16777215);
        g.fillRect(this.cellLeft + 1, this.cursorY + 1, this.cellRight - this.cellLeft - 1, font.getHeight() - 1);
        AppData.varNames[MathCanvas.cellIndex2] = "";
        AppData.varNames[MathCanvas.cellIndex2] = AppData.varNames[MathCanvas.cellIndex2] + '\t';
        AppData.varNames[MathCanvas.cellIndex2] = AppData.varNames[MathCanvas.cellIndex2] + '\f';
    }

    private void saveState() {
        this.marginX = this.defaultMarginX;
        this.topMargin = this.caretY;
        this.cursorX = this.boardWidth;
        this.cursorY = this.cursorY2;
        this.backgroundColor = this.cursorX2;
        AppData.inputMode = this.savedBufferIndex;
        AppData.active = this.savedBoolB;
        this.cursorVisible = this.savedCursorVisible;
        this.dragging = this.hintShown;
        this.cleared = this.needsLayout;
        this.currentLabel = this.previousText;
        this.cellTop = this.cursorRow;
        this.scrollRow = this.cursorCol;
        this.columnIndex = this.keyCode;
        this.cursorRow2 = this.panelHeight;
        this.busyFlag = this.savedEditing;
    }

    final void incrementAndRepaint() {
        if (++this.charIndex == 10) {
            this.repaintAll = true;
            --this.charIndex;
            this.repaint();
        }
    }

    private static int countCharsBack(final int n) {
        int n2 = 0;
        for (int n3 = 0; n3 <= n; ++n3) {
            ++n2;
        }
        --n2;
        int n4 = 0;
        while (AppData.outputChars[n2] != '\r' && AppData.outputChars[n2] != '\t') {
            --n2;
            ++n4;
        }
        return n4;
    }

    private void drawInputLine(final Graphics g) {
        g.setColor(this.backgroundColor);
        g.fillRect(this.marginX, this.cursorY, this.getWidth(), font.getHeight());
        g.setColor(0);
        this.drawX = this.lineWidths[this.lineIndex];
        this.cellIndex3 = 1;
        g.setClip(this.marginX, this.cursorY, this.getWidth(), font.getHeight());
        while (AppData.outputChars[this.cellIndex3] != '\f' && AppData.outputChars[this.cellIndex3] != '\r') {
            g.drawChar(AppData.outputChars[this.cellIndex3], this.drawX, this.cursorY, 20);
            this.drawX += font.charWidth(AppData.outputChars[this.cellIndex3]);
            ++this.cellIndex3;
        }
        this.cursorX = this.lineWidths[this.lineIndex];
        AppData.inputMode = 0;
    }

    private static int findLineStart(final int n) {
        int n2 = 0;
        int n3 = 0;
        while (n3 < n) {
            if (AppData.outputChars[n2] == '\r') {
                ++n3;
            }
            ++n2;
        }
        int n4;
        if ((n4 = n2 - 1) < 0) {
            n4 = 0;
        }
        return n4;
    }

    private void trimNumberString() {
        this.charIndex3 = 0;
        while (AppData.bufferChars[this.charIndex3] != '.' & AppData.bufferChars[this.charIndex3] != '\n') {
            ++this.charIndex3;
        }
        if (AppData.bufferChars[this.charIndex3] != '.') {
            return;
        }
        ++this.charIndex3;
        this.bufferIndex = this.charIndex3;
        int n = 3;
        while (AppData.bufferChars[this.bufferIndex] != 'E' & AppData.bufferChars[this.bufferIndex] != '\n' & n >= 1) {
            ++this.bufferIndex;
            --n;
        }
        if (n >= 1) {
            return;
        }
        this.charIndex3 = this.bufferIndex;
        while (AppData.bufferChars[this.charIndex3] != 'E' & AppData.bufferChars[this.charIndex3] != '\n') {
            ++this.charIndex3;
        }
        if (AppData.bufferChars[this.charIndex3] != 'E') {
            AppData.bufferChars[this.bufferIndex] = '\n';
            return;
        }
        while (AppData.bufferChars[this.charIndex3] != '\n') {
            AppData.bufferChars[this.bufferIndex] = AppData.bufferChars[this.charIndex3];
            ++this.charIndex3;
            ++this.bufferIndex;
        }
        AppData.bufferChars[this.bufferIndex] = '\n';
    }

    private double[][] fitPolynomial(Graphics g, int degree) {
        double[][] pivot = new double[degree + 1][degree + 1];
        double[] rhs = new double[degree + 1];
        double[] sumXiToJ = new double[degree + 1];
        for (int i = 0; i < pointCounts[colIndex]; i++) {
            rhs[0] += AppData.graphData[i][0][colIndex];
            double sum = 1.0;
            for (int j = 0; j < degree + 1; j++) {
                sumXiToJ[j] = sum;
                pivot[0][j] += sum;
                sum *= AppData.graphData[i][1][colIndex];
            }
            for (int j = 1; j < degree + 1; j++) {
                rhs[j] += AppData.graphData[i][0][colIndex] * sumXiToJ[j];
                for (int k = 0; k < rhs.length; k++) {
                    pivot[j][k] += sumXiToJ[j] * sumXiToJ[k];
                }
            }
        }
        double[][] result;
        AppData.tableData = result = solveLinearSystem(pivot, rhs);
        return result;
    }

    private boolean checkPlatform(Graphics g) {
        String javaPlatform = System.getProperty("microedition.platform");
        String usrname = NameStore.loadName();
        if (!AppData.menuFileName.equals(usrname) && !AppData.functionLabel.equals(javaPlatform)) {
            AppData.isLooping = false;
            this.errorShown2 = true;
            this.buffer = DemoMode.getDemoMessage();
            this.showMessage(this.buffer, 16711680);
            return true;
        }
        return false;
    }

    private double[][] solveLinearSystem(double[][] a, double[] b) {
        double[][] matrix = new double[a.length][a[0].length];
        double[] rhs = new double[b.length];
        int n = rhs.length;
        double[][] x = new double[20][10];
        for (int i = 0; i < a.length; i++) {
            for (int j = 0; j < a[i].length; j++) {
                matrix[i][j] = a[i][j];
            }
            rhs[i] = b[i];
        }
        for (int i = 0; i < n - 1; i++) {
            double pivot = matrix[i][i];
            for (int k = i + 1; k < n; k++) {
                final double factor = matrix[k][i] / pivot;
                for (int l = i + 1; l < n; l++) {
                    matrix[k][l] -= factor * matrix[i][l];
                }
                rhs[k] -= factor * rhs[i];
            }
        }
        x[n - 1][colIndex] = rhs[n - 1] / matrix[n - 1][n - 1];
        for (int i = n - 2; i >= 0; i--) {
            double sum = rhs[i];
            for (int j = i + 1; j < n; j++) {
                sum -= matrix[i][j] * x[j][colIndex];
            }
            x[i][colIndex] = sum / matrix[i][i];
        }
        return x;
    }
}
