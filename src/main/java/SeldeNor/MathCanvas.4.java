package SeldeNor;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class MathCanvas extends Canvas implements java.lang.Runnable  {

  // External references
  private TextInputMIDlet midlet;
  private Session controller;
  private Timer repaintTimer;

  // -- Timer and flags --
  private Timer timer;
  private boolean dirty = false;
  private boolean flagI = false;
  private boolean errorShown = false;
  private int cursorY3;
  private boolean editing = false;
  private boolean errorShown2 = false;
  private boolean blinkOn = false;
  private boolean active = false;
  static boolean gameOver = false;
  private boolean flagS = false;
  private boolean evaluating = false;
  private boolean cursorToggle = false;
  private boolean dirty2 = false;

  // -- Title / display --
  private String title = AppData.threePointsLabels[Session.selectedIndex];
  private int drawX;
  private int drawY;
  private static Font font;
  private static boolean hasError;
  private static boolean fontLoaded;
  private int flagZ;

  // -- Matrix / grid --
  private int colCount;
  private int rowIndex;
  private char keyChar;
  private int caretOffset;
  private int cellHeight;
  private int cellHeight2;
  private int digitIndex;
  private int cursorLine;
  private int[] lineOffsets = new int[200];
  private int lineIndex;
  private int caretX;
  private String buffer;
  private int gridTop;
  private int cursorX;
  private int cursorY;
  private int colsFound;
  private int rowsFound;
  private int marginX = 2;
  private int topMargin;
  private double[] interpolated = new double[10];
  private boolean hasResult = false;
  private int areaWidth;
  private String hintText;
  private String line2;
  private String line3 = "";
  private double inputX;
  private static boolean busy;
  private double determinant;

  // -- Modes / flags --
  private boolean altTitle = false;
  private boolean checkPending = false;
  private boolean readyToGrade = false;
  private boolean finished = false;
  private boolean cursorVisible = false;
  private String currentLabel;
  private boolean cleared = false;
  private boolean dragging = false;
  private boolean correctPending = false;
  private int flagAb = 0;
  private int gridLeft2;
  private int mode;
  private boolean coefficientsReady = false;
  private boolean confirmed = false;
  private int degree = 1;
  private int defaultMarginX;
  private int caretY;
  private boolean built = false;

  // -- Table layout --
  private int cursorRow2 = 1;
  private int columnIndex = 0;
  private int visibleCols = 2;
  private int visibleRows = 10;  // number of visible rows
  private int cellTop;           // current column index
  private int[] pointCounts = new int[10];   // number of points per column
  private int scrollRow;  // current row index
  private int cellsPerRow;
  private boolean drawComplete = false;
  private double elapsed;
  private double parsedX;
  private int rowIndex2;
  private int colIndex;
  private double[][] matrix = new double[50][50];
  private int cellIndex;
  private boolean busy4 = false;
  private boolean busyFlag = false;

  // -- Editing state --
  private int[] lineWidths = new int[200];
  private int lineCountTotal;
  private int backgroundColor = 0xF0F000;
  private boolean buttonPressed = false;
  private int cellWidth;
  private static int cellIndex2;

  /** Invert matrix A or take its determinant, depending on the current mode. */
  private void drawMatrixA(Graphics g) {
    backupStrings();
    built = false;
    finished = false;
    cleared = false;
    busyFlag = false;
    AppData.isLooping = false;
    dragging = false;
    clearValues();
    boolean isOdd = false;
    cursorVisible = true;
    busyFlag = false;
    cellsPerRow = 20;
    colsFound = 0;
    rowsFound = 0;
    encodeValues();
    rowsFound = countRows(0);
    colsFound = countCols(0);

    if (!hasError) {
      Session.helpShown = true;
      Session.dirty = true;
    }

    compute:
    if (colsFound != rowsFound || colsFound <= 1) {
      isOdd = true;
      AppData.keyLocked = false;
    } else {
      matrix = new double[colsFound][rowsFound];
      encodeValues();

      new Matrix(colsFound, rowsFound);
      Matrix view = new Matrix(matrix);

      // determine if it is the inverse
      if (checkPending) {
        currentLabel = AppData.resultPrefixes[Session.selectedIndex] + AppData.ofPrefixes[Session.selectedIndex] + "1/A";
        view = Matrix.invert(view);
      } else if (altTitle) {
        // det(A)
        determinant = Matrix.determinant(view);
        break compute;
      }

      // Write the result back into the table cells
      matrix = view.toArray();
      for (int r = 0; r < 20; r++) {
        for (int c = 0; c < cellsPerRow; c++) {
          cellIndex2 = r * cellsPerRow + c + 1;
          AppData.pointWeights[cellIndex2] = Double.NaN;
          if (r < colsFound && c < rowsFound) {
            AppData.pointWeights[cellIndex2] = matrix[r][c];
          }
        }
      }

    }

    Screen.show();
    Calculator.compute();

    if (altTitle) {
      // Matrix A is not square: show the error header
      if (isOdd) {
        restoreStrings();
        altTitle = false;
        busy = true;
        hintText = AppData.matrixAIsLabels[Session.selectedIndex];
        line2 = AppData.notSquareLabels[Session.selectedIndex];
        line3 = AppData.orIsNullLabels[Session.selectedIndex];
        busyFlag = true;
        hasResult = true;
        drawTitleBar(g);
        drawEntry(g);
        busy = false;
        return;
      }

      if (!fontLoaded) {
        Session.helpShown = true;
        Session.dirty = true;
      }
      busy = false;
      hintText = "det=" + Double.toString(determinant);
      line2 = "";
      line3 = "";
      restoreStrings();
      return;
    }

    MatrixMemory.save();
    MatrixMemory.update();
    if (drawComplete) {
      currentLabel = AppData.resultPrefixes[Session.selectedIndex]
        + AppData.ofPrefixes[Session.selectedIndex] + "B/A";
      divideMatrices();
      return;
    }
    encodeProduct();
    AppData.currentMenu.equals(AppData.matrixMenu);
    if (!isOdd) {
      drawMatrixEditor(g);
    }
    AppData.isLooping = false;

    // Matrix A is not square: show the error header
    if (isOdd) {
      restoreStrings();
      busy = true;
      hintText = AppData.matrixAIsLabels[Session.selectedIndex];
      line2 = AppData.notSquareLabels[Session.selectedIndex];
      line3 = AppData.orIsNullLabels[Session.selectedIndex];
      busyFlag = true;
      hasResult = true;
      drawTitleBar(g);
      drawEntry(g);
      busy = false;
      AppData.keyLocked = false;
    }
    checkPending = false;
    readyToGrade = false;
  }

  /** Multiply the matrices and show the product A*B. */
  private void drawMatrixB(Graphics g) {
    built = false;
    finished = false;
    cleared = false;
    if (drawComplete) {
      drawComplete = false;
    } else {
      currentLabel = AppData.resultPrefixes[Session.selectedIndex]
        + AppData.ofPrefixes[Session.selectedIndex] + "A*B";
    }
    busyFlag = false;
    AppData.isLooping = false;
    dragging = false;
    clearValues();
    cursorVisible = true;
    busyFlag = false;

    multiplyMatrices();
    encodeProduct();
    drawMatrixEditor(g);
    AppData.isLooping = false;
  }

  /** Collect the points of every data column into graphData and count them. */
  private void clearMatrix() {
    for (int i = 0; i < 6; i++) {
      pointCounts[i] = 0;
    }
    rowIndex2 = 0;
    while (rowIndex2 < 100) {
      colIndex = 0;

      // Each row is x,y1, x,y2, ...  (x in column 0, each y_k in column k)
      cellIndex2 = rowIndex2 * cellsPerRow + colIndex + 1;
      buffer = "";
      for (int ci = 1; AppData.varNames[cellIndex2].charAt(ci) != '\f'; ci++) {
        buffer = buffer + AppData.varNames[cellIndex2].charAt(ci);
      }
      if (!buffer.equals("")) {
        elapsed = Double.parseDouble(buffer);
        colIndex++;
        while (colIndex < 5) {
          cellIndex2 = rowIndex2 * cellsPerRow + colIndex + 1;
          buffer = "";
          for (int ci2 = 1; AppData.varNames[cellIndex2].charAt(ci2) != '\f'; ci2++) {
            buffer = buffer + AppData.varNames[cellIndex2].charAt(ci2);
          }
          if (!buffer.equals("")) {
            parsedX = Double.parseDouble(buffer);
          
            AppData.graphData[pointCounts[colIndex]][1][colIndex] = elapsed;  // x  (shared, from column 0)
            AppData.graphData[pointCounts[colIndex]][0][colIndex] = parsedX;   // y  (from this column)
        
            pointCounts[colIndex]++;
          }
          colIndex++;
        }
      }
      rowIndex2++;
    }
  }

  /** Returns true when no data column holds at least min points. */
  private boolean hasEnoughPoints(int min) {
    colIndex = 1;
    busy = true;
    while (colIndex < 5) {
      if (pointCounts[colIndex] >= min) {
        busy = false;
      }
      colIndex++;
    }
    return busy;
  }

  /** Interpolate every data column with more than two points at inputX. */
  private void drawHelp(Graphics g) {
    double[] xpts = null;
    // Per-column xpts and ypts used for interpolation (shared x, separate y)
    double[] ypts = null;
    double xMin = 0.0;
    double xMax = 0.0;
    areaWidth = 0;
    clearMatrix();
    if (hasEnoughPoints(3)) {
      return;
    }

    for (colIndex = 1; colIndex < 5; colIndex++) {
      xpts = new double[pointCounts[colIndex]];
      ypts = new double[pointCounts[colIndex]];
      for (int i = 0; i < pointCounts[colIndex]; i++) {
        if (i == 0) {
          xpts[0] = AppData.graphData[0][1][colIndex];
          ypts[0] = AppData.graphData[0][0][colIndex];
          xMin = xpts[0];
          xMax = xpts[0];
        }
        xpts[i] = AppData.graphData[i][1][colIndex];
        ypts[i] = AppData.graphData[i][0][colIndex];
        if (xMin > xpts[i]) {
          xMin = xpts[i];
        }
        if (xMax < xpts[i]) {
          xMax = xpts[i];
        }
      }
      if (pointCounts[colIndex] > 2 && inputX >= xMin && inputX <= xMax) {
        Interpolator p = new Interpolator(xpts, ypts);
        interpolated[areaWidth] = p.interpolate(inputX);
        areaWidth++;
      }
    }
  }

  private void drawCursorInfo(Graphics g) {
    g.setColor(0x525252);
    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
    int yh = g.getFont().getHeight() + 2;
    int start = g.getFont().stringWidth(currentLabel + " ");
    g.fillRect(start, 0, g.getFont().stringWidth("LLLLLLLLL"), yh);
    buffer = "";
    buffer += "L";
    buffer += ':';
    buffer += Integer.toString(scrollRow + 1);
    buffer += ' ';
    buffer += "C";
    buffer += ':';
    buffer += Integer.toString(cellTop + 1);
    g.setColor(0xFFFFFF);
    g.drawString(buffer, g.getFont().stringWidth(currentLabel + " "), 0, Graphics.TOP | Graphics.LEFT);
    g.setFont(font);
  }

  /** Draw the top status bar with the title and the regression mode. */
  private void drawTopBar(Graphics g) {
    g.setClip(0, 0, getWidth(), getHeight());
    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
    final int yh = g.getFont().getHeight() + 2;
    g.setColor(0x525252);
    g.fillRect(0, 0, getWidth(), yh);
    if (confirmed) {
      buffer = "NonLin:";
      buffer += Integer.toString(mode);
    } else {
      if (correctPending) {
        buffer = "MultiLin:";
        buffer += Integer.toString(cellsPerRow);
      } else {
        if (AppData.soundOn) {
          buffer = "";
        } else {
          buffer = "PolyOrd:";
          buffer += Integer.toString(degree);
        }
      }
    }
    if (AppData.editing || AppData.inputDirty) {
      buffer = "";
    }
    g.setColor(0xFFFFFF);
    g.drawString(currentLabel, 0, 0, Graphics.TOP | Graphics.LEFT);
    g.drawString(buffer, getWidth() - g.getFont().stringWidth(buffer), 0, Graphics.TOP | Graphics.LEFT);
  }

  /** Draw the numbered lines of outputChars until the text limit and reset the cursor. */
  private void drawFooter(Graphics g) {
    lineCountTotal = 1;
    for (int i = 1; AppData.outputChars[i] != '\f'; i++) {
      if (AppData.outputChars[i] == '\r') {
        lineCountTotal = lineCountTotal + 1;
      }
    }

    backgroundColor = 0xF0F000;
    AppData.textLimitY = getHeight() - 2 * font.getHeight();
    int lineIndex = 0;  // logical line index
    drawY = topMargin;
    AppData.inputMode = 1;

    // Line-number margin for the first line
    if (!AppData.isSolving) {
      g.setColor(0x000000);
      g.drawString(Integer.toString(1) + ". ", 0, topMargin + 0 * (font.getHeight() + AppData.lineSpacing), Graphics.TOP | Graphics.LEFT);
      g.setColor(backgroundColor);
      g.fillRect(marginX, topMargin + 0 * (font.getHeight() + AppData.lineSpacing), getWidth(), font.getHeight());
    }

    g.setColor(0x000000);
    drawX = marginX;
    while (AppData.outputChars[AppData.inputMode] != '\r' && AppData.outputChars[AppData.inputMode] != '\f') {
      g.drawChar(AppData.outputChars[AppData.inputMode], drawX, drawY, Graphics.TOP | Graphics.LEFT);
      drawX += font.charWidth(AppData.outputChars[AppData.inputMode]);
      AppData.inputMode = AppData.inputMode + 1;
    }
    if (AppData.outputChars[AppData.inputMode] == '\r') {
      AppData.inputMode = AppData.inputMode + 1;
      lineIndex= lineIndex + 1;
      drawY = topMargin + 1 * (font.getHeight() + AppData.lineSpacing);
      colIndex= colIndex + 1;
    }
    while (AppData.outputChars[AppData.inputMode] != '\f' && drawY < AppData.textLimitY) {
      // Line-number margin (hidden when solving a problem)
      if (!AppData.isSolving) {
        g.setColor(0x000000);
        g.drawString(Integer.toString(lineIndex + 1) + ". ", 0, topMargin + lineIndex * (font.getHeight() + AppData.lineSpacing), Graphics.TOP | Graphics.LEFT);
      }
      g.setColor(0xFFFFFF);
      g.fillRect(marginX, topMargin + lineIndex * (font.getHeight() + AppData.lineSpacing), getWidth(), font.getHeight());
      g.setColor(0x000000);
      drawX = marginX;
      while (AppData.outputChars[AppData.inputMode] != '\r' && AppData.outputChars[AppData.inputMode] != '\f') {
        g.drawChar(AppData.outputChars[AppData.inputMode], drawX, drawY, Graphics.TOP | Graphics.LEFT);
        drawX += font.charWidth(AppData.outputChars[AppData.inputMode]);
        AppData.inputMode = AppData.inputMode + 1;
      }
      if (AppData.outputChars[AppData.inputMode] == '\r') {
        AppData.inputMode = AppData.inputMode + 1;
      }
      lineIndex= lineIndex + 1;
      drawY = topMargin + lineIndex * (font.getHeight() + AppData.lineSpacing);
      colIndex= colIndex + 1;
    }

    // Reset the cursor to the start of the text
    cursorX = marginX;
    cursorY = topMargin;
    AppData.inputMode = 0;
    caretX = marginX;
    AppData.inputMode = 0;
    buttonPressed = true;

    // Reset line-width tracking for the new content
    int i = 0;
    while (i < 199) {
      lineWidths[i] = marginX;
      lineOffsets[i] = 0;
      i++;
    }
    this.lineIndex = 0;

  }

  /** Switch to non-linear regression input of the selected kind. */
  private void drawFormula(Graphics g) {
    confirmed = true;
    cellsPerRow = 5;
    correctPending = false;
    if (lineIndex == 0) {
      mode = 1;
    } else {
      if (lineIndex == 1) {
        mode = 2;
      } else {
        if (lineIndex == 2) {
          mode = 3;
        }
      }
    }
    buttonPressed = false;
    AppData.fullScreen = false;
    coefficientsReady = false;
    resetView();
    currentLabel = AppData.inputDataLabels[Session.selectedIndex];
    drawVectorEditor(g);
    backgroundColor = 0xFFFFFF;

  }

  /** Reset the table view to the top-left cell. */
  private void resetView() {
    columnIndex = 0;
    cursorRow2 = 1;
    cellTop = 0;
    scrollRow = 0;
    cursorX = gridLeft2;
    marginX = defaultMarginX;
    topMargin = caretY;
    cursorY = topMargin;
    AppData.active = false;
  }

  /** Count the contiguous filled cells of the first table row. */
  private int countRows(final int i) {
    int count = 0;
    for (int row = 0; row < 20; row++) {
      if (Double.isNaN(cellValue(row, 0))) {
        return count;
      }
      count++;
    }
    return count;
  }

  /** Count the contiguous table rows whose first rowsFound cells are all filled; 0 on a gap. */
  private int countCols(final int i) {
    colsFound = 0;
    for (int col = 0; col < 20; col++) {

      // A blank first cell ends the count
      if (Double.isNaN(cellValue(0, col))) {
        return colsFound;
      }

      // Any blank cell inside the row makes the table invalid
      for (int row = 0; row < rowsFound; row++) {
        if (Double.isNaN(cellValue(row, col))) {
          return 0;
        }
      }
      colsFound++;
    }
    return colsFound;
  }

  /** Check that matrix A is square and matrix B has the same size. */
  private boolean validateMatrix(Graphics g) {
    backupStrings();
    colsFound = 0;
    rowsFound = 0;

    // Load
    encodeValues();
    rowsFound = countRows(0);
    colsFound = countCols(0);

    // Only a square matrix passes
    if (colsFound == rowsFound && colsFound > 1) {
      int n = colsFound;
      colsFound = 0;
      rowsFound = 0;
      encodeCovariance();
      rowsFound = countRows(0);
      colsFound = countCols(0);

      // If B differs from A in size, validation fails
      if (colsFound != n) {
        busyFlag = true;
        busy4 = true;
        restoreStrings();
        errorShown = true;
        buffer = "\t" + AppData.matrixBErrors[Session.selectedIndex] + '\r'
                 + AppData.notSquareErrors[Session.selectedIndex] + '\r'
                 + AppData.orIsNullLabels[Session.selectedIndex] + '\f';
        showMessage(buffer, 0xFF0000);
        return false;
      }
      restoreStrings();
      return true;
    }
    busyFlag = true;
    busy4 = true;
    restoreStrings();
    errorShown = true;
    buffer = "\t" + AppData.matrixAIsLabels[Session.selectedIndex] + '\r'
             + AppData.notSquareLabels[Session.selectedIndex] + '\r'
             + AppData.orIsNullLabels[Session.selectedIndex] + '\f';
    showMessage(buffer, 0xFF0000);
    return false;
  }

  /** Check that matrix A is square. */
  private boolean validateLinear(Graphics g) {
    backupStrings();
    colsFound = 0;
    rowsFound = 0;

    // Load matrix and count rows / columns
    encodeValues();
    rowsFound = countRows(0);
    colsFound = countCols(0);

    // Only a square matrix passes
    if (colsFound == rowsFound && colsFound > 1) {
      restoreStrings();
      return true;
    }
    busyFlag = true;
    busy4 = true;
    restoreStrings();
    errorShown = true;
    buffer = "\t" + AppData.matrixAIsLabels[Session.selectedIndex] + '\r'
             + AppData.notSquareLabels[Session.selectedIndex] + '\r'
             + AppData.orIsNullLabels[Session.selectedIndex] + '\f';
    showMessage(buffer, 0xFF0000);
    return false;
  }

  /** Read the cell at (col, row) from varNames; return NaN when blank. */
  private double cellValue(final int col, final int row) {
    cellIndex2 = row * cellsPerRow + col + 1;
    buffer = "";
    for (int ci = 1; AppData.varNames[cellIndex2].charAt(ci) != '\f'; ci++) {
      buffer = buffer + AppData.varNames[cellIndex2].charAt(ci);
    }
    if (buffer.equals("")) {
      elapsed = Double.NaN;
    } else {
      elapsed = Double.parseDouble(buffer);
    }
    return elapsed;
  }

  /** Read the first cell of a row; return NaN when blank. */
  private double cellValueB(final int unused, final int row) {
    cellIndex2 = row * cellsPerRow + 1;
    buffer = "";
    for (int ci = 1; AppData.varNames[cellIndex2].charAt(ci) != '\f'; ci++) {
      buffer = buffer + AppData.varNames[cellIndex2].charAt(ci);
    }
    if (buffer.equals("")) {
      elapsed = Double.NaN;
    } else {
      elapsed = Double.parseDouble(buffer);
    }
    return elapsed;
  }

  /** Draw the column labels, then the visible cells from the bottom row upwards. */
  private void drawColumnLabels(Graphics g) {
    int drawCol = 0;
    int start = cellTop;
    cellHeight2 = topMargin - font.getHeight();
    g.setClip(0, cellHeight2, getWidth(), font.getHeight());
    g.setColor(0xFFFFFF);
    g.fillRect(0, cellHeight2 + 1, getWidth(), font.getHeight());
    g.setColor(0x000000);
    int col = 0;
    int first = start;
    // Draw the fixed X column header
    if (cellTop == 0) {
      col = col + 1;
      first = first + 1;
      final int x1 = gridLeft2;
      final int x2 = x1 + cellWidth;
      if (correctPending) {
        g.drawString("y", (x1 + (x2 - x1) / 2), cellHeight2, Graphics.TOP | Graphics.LEFT);
      } else {
        if (AppData.editing) {
          g.drawString(AppData.colLabels[Session.selectedIndex] + "1", (x1 + (x2 - x1) / 2), cellHeight2, Graphics.TOP | Graphics.LEFT);
        } else {
          if (!AppData.inputDirty) {
            g.drawString("x", (x1 + (x2 - x1) / 2), cellHeight2, Graphics.TOP | Graphics.LEFT);
          }
        }
      }
    }
    g.setColor(0x000000);

    // Draw column labels.
    if (AppData.inputDirty) {
      g.drawString(AppData.centerHeaderLabels[Session.selectedIndex], (AppData.level - font.stringWidth(AppData.centerHeaderLabels[Session.selectedIndex])) / 2, cellHeight2, Graphics.TOP | Graphics.LEFT);
    }
    for (int i = first; i < cellsPerRow && !(!finished & AppData.lockedFlag); i++) {
      final int x1 = col * cellWidth + gridLeft2;
      final int x2 = x1 + cellWidth;
      if (correctPending) {
        g.drawString("x" + Integer.toString(i), (x1 + (x2 - x1) / 2), cellHeight2, Graphics.TOP | Graphics.LEFT);
      } else {
        if (AppData.editing) {
          g.drawString(AppData.colLabels[Session.selectedIndex] + Integer.toString(i + 1), (x1 + (x2 - x1) / 2), cellHeight2, Graphics.TOP | Graphics.LEFT);
        } else {
          if (!AppData.inputDirty) {
            g.drawString("y" + Integer.toString(i), (x1 + (x2 - x1) / 2), cellHeight2, Graphics.TOP | Graphics.LEFT);
          }
        }
      }
      col = col + 1;
    }
    int i = 0;
    g.setColor(0xff0000);

    int lastrow = scrollRow + 1;
    while (lastrow > 0) {
      lastrow = lastrow - visibleRows;
    }
    int k = 1;
    int row2 = -1;
    cellHeight2 = topMargin;
    while (k < visibleRows) {
      cellHeight2 += font.getHeight();
      k++;
    }
    if (!(lastrow == 0)) {
      row2 = Math.abs(lastrow);
    }
    row2 = scrollRow + Math.abs(cursorRow2 - visibleRows);
    while (i < visibleCols) {
      int j2 = 0;
      int m = row2;
      drawY = cellHeight2;
      while (j2 < visibleRows) {
        final int x1 = drawCol * cellWidth + gridLeft2;
        final int x2 = x1 + cellWidth;
        cellIndex2 = m * cellsPerRow + start + 1;
        g.setClip(x1 + 1, drawY, x2 - x1 - 1, font.getHeight());
        drawX = AppData.pivotIndices[cellIndex2] + i * cellWidth + gridLeft2;
        g.setColor(0x000000);
        for (int ci = 1; AppData.varNames[cellIndex2].charAt(ci) != '\f'; ci++) {
          g.drawChar(AppData.varNames[cellIndex2].charAt(ci), drawX, drawY + 1, Graphics.TOP | Graphics.LEFT);
          drawX += font.charWidth(AppData.varNames[cellIndex2].charAt(ci));
        }
        drawY = drawY - font.getHeight();
        m = m - 1;
        j2++;
      }
      i++;
      start++;
      drawCol++;
    }

  }

  /** Draw previous rows (scroll-up direction). */
  private void drawPreviousRows(Graphics g) {
    int col = 0;
    int row = 0;
    int c = cellTop - columnIndex;  // Number of columns out of the left edge
    while (col < visibleCols) {
      int r = 0;
      int m = scrollRow;
      drawY = cursorY;
      while (r < visibleRows) {
        final int x1 = col * cellWidth + gridLeft2;
        final int x2 = x1 + cellWidth;
        cellIndex2 = m * cellsPerRow + c + 1;
        g.setClip(x1 + 1, drawY, x2 - x1 - 1, font.getHeight());

        drawX = AppData.pivotIndices[cellIndex2] + col * cellWidth + gridLeft2;

        // varNames[cellIdx]
        g.setColor(0x000000);
        for (int ci = 1; AppData.varNames[cellIndex2].charAt(ci) != '\f'; ci++) {
          g.drawChar(AppData.varNames[cellIndex2].charAt(ci), drawX, drawY + 1, Graphics.TOP | Graphics.LEFT);
          drawX += font.charWidth(AppData.varNames[cellIndex2].charAt(ci));
        }
        drawY = drawY - font.getHeight();
        m = m - 1;
        r++;
      }
      col++;
      c = c + 1;
    }
    g.setClip(0, 0, getWidth(), getHeight());

  }

  /** Draw next rows (scroll-down direction). */
  private void drawNextRows(Graphics g) {
    int row = 0;
    int c = cellTop - columnIndex;  // Number of columns out of the left edge
    int i = 0;
    while (i < visibleCols) {
      int r = 0;
      int m = scrollRow;
      drawY = topMargin;
      while (r < visibleRows) {
        final int x1 = i * cellWidth + gridLeft2;
        final int x2 = x1 + cellWidth;
        cellIndex2 = m * cellsPerRow + c + 1;
        g.setClip(x1 + 1, drawY, x2 - x1 - 1, font.getHeight());

        drawX = AppData.pivotIndices[cellIndex2] + i * cellWidth + gridLeft2;

        // varNames[cellIdx]
        g.setColor(0x000000);
        for (int ci = 1; AppData.varNames[cellIndex2].charAt(ci) != '\f'; ci++) {
          g.drawChar(AppData.varNames[cellIndex2].charAt(ci), drawX, drawY + 1, Graphics.TOP | Graphics.LEFT);
          drawX += font.charWidth(AppData.varNames[cellIndex2].charAt(ci));
        }
        drawY = drawY + font.getHeight();
        m = m + 1;
        r++;
      }
      i++;
      c = c + 1;
    }
    g.setClip(0, 0, getWidth(), getHeight());

  }

  /** Validate that the current cell contains a numeric value. */
  private boolean isNumericCell() {
    // Collect the cell text up to the terminator
    buffer = "";
    for (int ci = 1; AppData.varNames[cellIndex2].charAt(ci) != '\f'; ci++) {
      buffer = buffer + AppData.varNames[cellIndex2].charAt(ci);
    }
    if (buffer.equals("")) {
      return true;
    }

    double value;
    try {
      value = Double.parseDouble(buffer);
    } catch (NumberFormatException e) {
      return false;
    }
    if (Double.isNaN(value) && buffer.length() != 0) {
      return false;
    }
    return true;
  }

}
