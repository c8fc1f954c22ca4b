package SeldeNor;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class MathCanvas	extends 	Canvas implements Runnable
{
	private TextInputMIDlet midlet;
	private Timer timer;

	private boolean ready = false;
	private boolean errorShown = false;

	private int y3;
	private boolean editing = false;
	private boolean drawingQuestion = false;

	private int freedom = 0;
	private int mode2=0;

	private int degree2 = 1;
	private int termCount = 0;
	private boolean errorShown2 = false;

	private boolean blinkOn = false;

	private int lineIndex2;

	private int keyIndex;

	private boolean active = false;

	static boolean gameOver = false;

	private boolean selecting = false;

	private boolean traceBusy = false;

	private boolean pending = false;

	private boolean cursorToggle = false;
	private static int rowLimit = 500;

	private int charIndex3;
	private int bufferIndex;
	private int cellIndex3;

	private int drawX;
	private int drawY;
	private int nextX;

	private static Font font;
	private int counter;

	private int colCount;
	private char keyChar;
	private int cellHeight;
	private int charIndex=0;
	private int gridTop;

	private int gridBottom;
	private int cursorX;
	private int cursorY;

	private int colsFound;
	private int rowsFound;

	private int topMargin;
	private int answerValue;

	private int footerY;
	private static boolean busy;

	private boolean finished=false;
	private int boxWidth;

	private String currentLabel;
	private boolean dragging=false;

	private boolean correctPending=false;
	private int pageIndex=0;

	private int gridLeft2;
	private int caretX2;

	private boolean built=false;
	private int cursorRow2=1;
	private int columnIndex=0;

	private int visibleCols = 2;
	private int visibleRows = 10;

	private int cellLeft;
	private int cellTop;

	private int cellRight;
	private int scrollRow;
	private int cellsPerRow;

	private double[][] matrix = new double[50][50];


		private int backgroundColor = 0xF0F000;
	private int cellWidth;

	private int cellHeight3;
	private int clipWidth;

	private int gridLeft;
	int startCell = 0;
	private static int cellIndex2;

	private void drawGrid(Graphics g) {

		if (AppData.debugMode) {
		  if (!built) {
		    cursorRow2 = 1;
		    columnIndex = 0;
		    g.setClip(0, 0, getWidth(), getHeight());
		    g.setColor(0xffffff);
		    g.fillRect(0, 0, getWidth(), getHeight());

		    StatusPanel.computeLayout();
		    AppData.scrollOffset = AppData.displayHeight;
		    answerValue = (short)(AppData.displayHeight - font.getHeight()) / font.getHeight();
		    footerY = getHeight() - font.getHeight() - AppData.displayHeight;
		    drawResultPanel(g);
		    caretX2 = font.getHeight();
		    startCell = 0;
		    g.setClip(0, 0, getWidth(), getHeight());
		    backgroundColor = 0xffffff;
		    cellWidth = 0;
		    cellHeight3 = 0;
		    clipWidth = 0;
		    AppData.touchX = 0;
		    cellIndex2 = startCell;

		    scrollRow = 0;
		    cellTop = 0;
		    gridLeft2 = 2;
		    cursorX = gridLeft2;
		    cursorY = topMargin;
		    gridLeft = gridLeft2;
		    cellWidth = (getWidth() - gridLeft2) / visibleCols;

		    for(int i = 0; i < 499 / cellsPerRow; i++) {
		      for(int j = 0; j < cellsPerRow; j++) {

		        int idx = i * cellsPerRow + j + 1;
		        AppData.pivotIndices[idx] = 2;
		        AppData.rowIndices[idx] = 2;
		        AppData.colIndices[idx] = 0;
		      }
		    }

		    g.setColor(0);

		    // column headers; only the first column while locked
		    for(int i = cellTop; i < cellsPerRow; i++) {
		      if (finished | !AppData.lockedFlag | i <= 0) {

		        int i2 = i * cellWidth + gridLeft2;
		        int i3 = i2 + cellWidth;

		        if (correctPending) {

		          if (i == 0) {
		            g.drawString("y", (i3 - i2) / 2, topMargin, 20);

		          } else {
		            g.drawString("x" + Integer.toString(i), i2 + (i3 - i2) / 2, topMargin, 20);
		          }
		        } else if (AppData.editing) {
		          g.drawString(AppData.colLabels[StatusPanel.selectedIndex] + Integer.toString(i + 1), i2 + (i3 - i2) / 2, topMargin, 20);

		        } else if (AppData.inputDirty) {
		          g.drawString(AppData.inputDataLabels[StatusPanel.selectedIndex], (getWidth() - font.stringWidth(AppData.inputDataLabels[StatusPanel.selectedIndex])) / 2, topMargin, 20);
		        } else if (i == 0) {
		          g.drawString("x", (i3 - i2) / 2, topMargin, 20);
		        } else {
		          g.drawString("y" + Integer.toString(i), i2 + (i3 - i2) / 2, topMargin, 20);
		        }
		      }
		    }

		    topMargin += font.getHeight();
		    cursorY = topMargin;
		    if (AppData.enabled) {
		      visibleRows = (getHeight() - topMargin - TextInputMIDlet.Home.getHeight()) / font.getHeight();

		    } else {
		      visibleRows = (getHeight() - topMargin - 5 * AppData.smallFont.getHeight() - (AppData.precision << 2) - TextInputMIDlet.Home.getHeight()) / font.getHeight();
		    }

		    drawX = getHeight() - caretX2;
		    drawY = topMargin + visibleRows * font.getHeight();
		    nextX = (drawX - drawY - font.getHeight()) / 2;

		    drawInstructions(g);
		    paintColumnLines(g);
		    gridTop = topMargin;
		    cellIndex2 = scrollRow * cellsPerRow + cellTop + 1;
		    cursorX = AppData.rowIndices[cellIndex2];
		    cellLeft = columnIndex * cellWidth + gridLeft2;
		    cellRight = cellLeft + cellWidth;

		    g.setColor(0);
		    g.drawRect(cellLeft, cursorY, cellRight - cellLeft, font.getHeight());

		    AppData.active = false;
		    layoutBottom();

		    AppData.keyLocked = true;
		    StatusPanel.drawStatusBar(g);
		    built = true;
		  }

		  if (!AppData.inputDirty) drawTopBar(g);

		  drawCursorInfo(g);
		}
	}


	// weighted least-squares fit through the normal equations
	private void fitCurve() {
		this.termCount = this.degree2 + 1;

		this.mode2 = 0;
		for (int i = 0; i < 99; i++) {
			double d = responseValue(0, i);
			if (!Double.isNaN(d)) {
				this.mode2++;
			}
		}
		this.freedom = this.mode2;
		this.freedom -= this.termCount;

		if (this.freedom < 1) {
			busy = true;
			return;
		}

		double[][] designMatrix = new double[this.termCount][100];
		for (int i = 0; i < 99; i++) {
			designMatrix[0][i] = 1.0D;
		}
		for (int i = 1; i < this.termCount; i++) {
			for (int j = 0; j < 99; j++) {
				double d = cellValue(i, j);
				if (!Double.isNaN(d)) {
					designMatrix[i][j] = d;
				}
			}
		}

		for (int i = 0; i < 99; i++) {
			AppData.coefficients[i] = 1.0D;
		}
		double[][] bigMatrix = designMatrix;
		if (this.mode2 > this.termCount) {

			double d3 = 0.0D;
			double[][] normalMatrix = new double[this.termCount][this.termCount];
			double[] rhs = new double[this.termCount];
			AppData.tempCoefficients = new double[this.termCount];
			for (int i = 0; i < this.termCount; i++) {
				double d4 = 0.0D;
				for (int j = 0; j < 99; j++) {
					double yVal = responseValue(0, j);
					if (!Double.isNaN(yVal)) {
						double basisVal = bigMatrix[i][j];
						if (!Double.isNaN(basisVal)) {
							d4 += yVal * basisVal / (AppData.coefficients[j] * AppData.coefficients[j]);
						}
					}
				}
				rhs[i] = d4;
			}
			for (int i = 0; i < this.termCount; i++) {
				for (int j = 0; j < this.termCount; j++) {
					d3 = 0.0D;
					int cnt = 0;
					for (int k = 0; k < 98; k++) {


						cnt++;
						if (i != 0 || j != 0 || cnt <= this.mode2) {


							double bi = bigMatrix[i][k];
							if (!Double.isNaN(bi)) {
								double bj = bigMatrix[j][k];
								if (!Double.isNaN(bj)) {
									d3 += bi * bj / (AppData.coefficients[j] * AppData.coefficients[j]);
								}
							}
						}
					}
					normalMatrix[j][i] = d3;
				}
			}

			FeatureFlags lsSolver = new FeatureFlags(normalMatrix);
			AppData.tempCoefficients = lsSolver.solve(rhs);
		}
	}

	private void clearValues()
	{
		for (int i = 0; i < 20; i++)
		{
			for (int j = 0; j < cellsPerRow; j++)
			{
				cellIndex2 = i * cellsPerRow + j + 1;
				AppData.pointWeights[cellIndex2] = (0.0D / 0.0D);
			}
		}
	}

	private void clearAllValues() {
		for (int i = 0; i < 20; i++)
			for (int j = 0; j < cellsPerRow; j++)
			{
				cellIndex2 = i * cellsPerRow + j + 1;
				AppData.pointWeights[cellIndex2] = (0.0D / 0.0D);
				AppData.valueStack[cellIndex2] = (0.0D / 0.0D);
				AppData.pointY[cellIndex2] = (0.0D / 0.0D);
			}
		}

	private void drawStatus(Graphics g) {
		g.setClip(0, 0, getWidth(), getHeight());
		cellsPerRow = 20;
		cellTop = 0;
		scrollRow = 0;
		columnIndex = 0;
		cursorRow2 = 1;
		AppData.editing = true;
		AppData.debugMode = true;

		startCell = 0;
		cellWidth = 0;
		cellHeight3 = 0;
		clipWidth = 0;

		AppData.touchX = 0;
		cellIndex2 = startCell;

		scrollRow = 0;
		cellTop = 0;
		gridLeft2 = 2;
		cursorX = gridLeft2;
		cursorY = topMargin;
		gridLeft = gridLeft2;
		cellWidth = (getWidth() - gridLeft2) / visibleCols;

		for (bufferIndex = 0; bufferIndex < 499 / cellsPerRow; bufferIndex++) {
			for (charIndex3 = 0; charIndex3 < cellsPerRow; charIndex3++) {
				cellIndex3 = bufferIndex * cellsPerRow + charIndex3 + 1;
				AppData.pivotIndices[cellIndex3] = 2;
				AppData.rowIndices[cellIndex3] = 2;
				AppData.colIndices[cellIndex3] = 0;
			}
		}

		g.setColor(0);

		topMargin += font.getHeight();
		cursorY = topMargin;
		if (AppData.enabled) {
			visibleRows = (getHeight() - topMargin - TextInputMIDlet.Home.getHeight()) / font.getHeight();
		} else {
			visibleRows = (getHeight() - topMargin - 5 * AppData.smallFont.getHeight() - (AppData.precision << 2) - 
					TextInputMIDlet.Home.getHeight()) / font.getHeight();
		}

		drawX = getHeight() - caretX2;
		drawY = topMargin + visibleRows * font.getHeight();
		nextX = (drawX - drawY - font.getHeight()) / 2;
		drawInstructions(g);
		gridTop = topMargin;

		cellIndex2 = scrollRow * cellsPerRow + cellTop + 1;
		cursorX = AppData.rowIndices[cellIndex2];

		cellLeft = columnIndex * cellWidth + gridLeft2;
		cellRight = cellLeft + cellWidth;

		layoutBottom();

		AppData.keyLocked = true;
		answerValue = (short)(getHeight() / font.getHeight());
		AppData.displayHeight = (
				answerValue - 2) * font.getHeight();
		this.footerY = getHeight() - 2 * 
		font.getHeight();
		this.currentLabel = AppData.matrixOperationLabels[StatusPanel.selectedIndex];
		drawResultPanel(g);
		this.caretX2 = font.getHeight();
	}

	private void encodeValues()		{
		for (int i = 0; i < 20; i++)			{
			for (int j = 0; j < cellsPerRow; j++)				{
				this.boxWidth = i * cellsPerRow + j + 1;
				AppData.varNames[this.boxWidth] = "";
				AppData.varNames[this.boxWidth] = (
						new StringBuffer().append(AppData.varNames[this.boxWidth]).append('\t').toString());
				if (!Double.isNaN(AppData.valueStack[this.boxWidth])) {
					AppData.varNames[this.boxWidth] = 
						(new StringBuffer().append(AppData.varNames[this.boxWidth]).append(Double.
								toString(AppData.valueStack[this.boxWidth])).toString());
					if ((i <= this.colsFound) && (j <= this.rowsFound))
						matrix[i][j] = AppData.valueStack[this.boxWidth];
				}
				AppData.varNames[this.boxWidth] =
					(new StringBuffer().append(AppData.varNames[this.boxWidth]).append('\f').toString());
			}
		}
	}

	private void encodeCovariance() {
		for (int i = 0; i < 20; i++) {
			for (int j = 0; j < cellsPerRow; j++) {
				this.boxWidth = i * cellsPerRow + j + 1;
				AppData.varNames[this.boxWidth] = "";
				AppData.varNames[this.boxWidth] = 
					(new StringBuffer().append(AppData.varNames[this.boxWidth]).append('\t').toString());
				if (!Double.isNaN(AppData.pointY[this.boxWidth])) {
					AppData.varNames[this.boxWidth] =
						(new StringBuffer().append(AppData.varNames[this.boxWidth]).append(Double.
								toString(AppData.pointY[this.boxWidth])).toString());
				}

				AppData.varNames[this.boxWidth] = 
					(new StringBuffer().append(AppData.varNames[this.boxWidth]).append('\f').toString());
			}
		}
	}

	private void multiplyMatrices() {
		for (int i = 0; i < 20; i++) {
			for (int j = 0; j < cellsPerRow; j++) {
				int k = i * cellsPerRow + j + 1;
				AppData.pointWeights[k] = 0.0D;
				int _cnt = 0;
				for (int l = 0; l < cellsPerRow; l++) {
					int i2 = i * cellsPerRow + l + 1;
					int i3 = l * cellsPerRow + j + 1;
					if ((!Double.isNaN(AppData.valueStack[i2])) &&
							(!Double.isNaN(AppData.pointY[i3]))) {
						_cnt = 1;
						AppData.pointWeights[k] += AppData.valueStack[i2] * AppData.
						pointY[i3];
					}
				}
				if (_cnt == 0)
					AppData.pointWeights[k] = (0.0D / 0.0D);
			}
		}
	}

	private void encodeProduct() {
		for (int i = 0; i < 20; i++) {
			for (int j = 0; j < cellsPerRow; j++) {
				this.boxWidth = i * cellsPerRow + j + 1;
				AppData.varNames[this.boxWidth] = "";
				AppData.varNames[this.boxWidth] = 
					(new StringBuffer().append(AppData.varNames[this.boxWidth]).append('\t').toString());
				if (!Double.isNaN(AppData.pointWeights[this.boxWidth])) {
					AppData.varNames[this.boxWidth] =
						(new StringBuffer().append(AppData.varNames[this.boxWidth]).append(Double.
								toString(AppData.pointWeights[this.boxWidth])).toString());
				}

				AppData.varNames[this.boxWidth] =
					(new StringBuffer().append(AppData.varNames[this.boxWidth]).append('\f').toString());
			}
		}
	}

	private void backupValues()
	{
		for (int i = 0; i < 20; i++)
		{
			for (int j = 0; j < cellsPerRow; j++)
			{
				this.boxWidth = (i * cellsPerRow + j + 1);
				AppData.pointX[this.boxWidth] = AppData.valueStack[this.boxWidth];
			}
		}
	}

	private void backupStrings() {
		for (int i = 0; i < 20; i++) {
			for (int j = 0; j < cellsPerRow; j++) {
				this.boxWidth = (i * cellsPerRow + j + 1);
				AppData.varValues[this.boxWidth] = AppData.varNames[this.boxWidth];
			}
		}
	}

	private void restoreStrings() {
		for (int i = 0; i < 20; i++) {
			for (int j = 0; j < cellsPerRow; j++) {
				this.boxWidth = (i * cellsPerRow + j + 1);
				AppData.varNames[this.boxWidth] = AppData.varValues[this.boxWidth];
			}
		}
	}

	private void finishSolution() {
		for (int i = 0; i < 20; i++) {
			for (int j = 0; j < cellsPerRow; j++) {
				this.boxWidth = (i * cellsPerRow + j + 1);
				AppData.valueStack[this.boxWidth] = AppData.pointX[this.boxWidth];
			}
		}
	}

	private void applyProduct() {
		for (int i = 0; i < 20; i++) {
			for (int j = 0; j < cellsPerRow; j++) {
				this.boxWidth = (i * cellsPerRow + j + 1);
				AppData.valueStack[this.boxWidth] = AppData.pointWeights[this.boxWidth];
			}
		}
	}

	private void drawMatrixEditor(Graphics graphics)   {
		dragging = true;
		drawGrid(graphics);
		graphics.setFont(font);
		drawVectorEditor(graphics);
	}

	private void drawVectorEditor(Graphics g) {
		g.setClip(0, topMargin, getWidth(), getHeight());
		g.setColor(16777215);

		g.fillRect(0, topMargin, getWidth(), AppData.scrollOffset - topMargin);
		g.setColor(13884671);
		for (int i = 0; i <= visibleCols; i++) {
			if (finished | !AppData.lockedFlag | i <= 1) {
				g.drawLine(gridLeft + i * cellWidth, gridTop, gridLeft + i * cellWidth, gridTop + 
						visibleRows * cellHeight3);
			}
		}

		for (int i = 0; i < visibleRows + 1; i++) {
			if (!finished & AppData.lockedFlag)
				g.drawLine(gridLeft, gridTop + cellHeight3 * i, gridLeft + cellWidth, 
						gridTop + i * cellHeight3);
			else
				g.drawLine(gridLeft, gridTop + cellHeight3 * i, gridLeft + 2 * cellWidth, 
						gridTop + i * cellHeight3);
		}

		int origCellTop = cellTop;
		if (columnIndex != 0) {
			cellTop -= columnIndex;
		}
		drawColumnLabels(g);
		cellTop = origCellTop;
		g.setClip(0, topMargin, getWidth(), getHeight());

		cellLeft = columnIndex * cellWidth + gridLeft2;
		cellRight = cellLeft + cellWidth;

		if (!AppData.active) {
			g.setColor(0);
			g.drawRect(cellLeft, cursorY, cellRight - cellLeft, font.getHeight());
		}

		StatusPanel.drawStatusBar(g);
		caretX2 = font.getHeight();
		drawTopBar(g);
		drawCursorInfo(g);
		editing = false;
	}

	private void drawResultPanel(Graphics graphics) {
		graphics.setGrayScale(255);
		graphics.fillRect(0, this.topMargin, getWidth(), this.footerY);
		graphics.setColor(5395026);
		graphics.setFont(Font.getFont(0, 1, 8));
		int height = 2 + graphics.getFont().getHeight();
		graphics.fillRect(0, 0, getWidth(), height);
		graphics.setColor(16777215);
		graphics.drawString(this.currentLabel, 0, 1, 20);
		this.topMargin = height;
		this.gridTop = this.topMargin;
		this.gridBottom = (getHeight() - 6 * AppData.smallFont.getHeight());
	}

	private static void paintMenuBar(Graphics g) {
		g.setColor(16777215);
		g.fillRect(0, AppData.tabIndex - TextInputMIDlet.Menu.getHeight(), AppData.level, TextInputMIDlet.Menu.getHeight());
	}

	private void handleSelection(Graphics g) {
		cellLeft = columnIndex * cellWidth + gridLeft2;
		cellRight = cellLeft + cellWidth;
		cellIndex2 = scrollRow * cellsPerRow + cellTop + 1;

		if (AppData.active) {

			if (!isNumericCell()) {
				return;
			}
			if (cursorToggle) {
				drawCursor(g);
			}
			g.setColor(0);
			g.drawRect(cellLeft, cursorY, cellRight - cellLeft, font.getHeight());
			AppData.active = false;
			return;
		}

		g.setColor(13884671);
		g.drawRect(cellLeft, cursorY, cellRight - cellLeft, font.getHeight());

		cursorX = (AppData.rowIndices[cellIndex2] + cellLeft);
		AppData.active = true;
	}

	private void drawInstructions(Graphics g) {
		g.setFont(Font.getFont(0, 0, 8));
		clipWidth = g.getClipWidth();
		AppData.touchX = (gridBottom - gridTop);
		cellHeight3 = font.getHeight();
		cellWidth = ((clipWidth - gridLeft2) / visibleCols);
		cellIndex2 = startCell;
	}

	private void paintColumnLines(Graphics g) {
		g.setFont(Font.getFont(0, 0, 8));
		g.setColor(13884671);
		for (int i = 0; i <= visibleCols; i++)			{
			if (finished | !AppData.lockedFlag | i <= 0)				{
				if ((AppData.inputDirty) && (i == 1))
					g.drawLine(gridLeft + i * cellWidth, gridTop + cellHeight3, gridLeft + i * cellWidth, 
							gridTop + (visibleRows + 1) * cellHeight3);
				else {
					g.drawLine(gridLeft + i * cellWidth, gridTop, gridLeft + i * cellWidth, 
							gridTop + (visibleRows + 1) * cellHeight3);
				}
			}
		}
		for (int i = 0; i <= visibleRows + 1; i++)			{
			if (!finished & AppData.lockedFlag & i > 0)							continue;
			g.drawLine(gridLeft, gridTop + cellHeight3 * i, gridLeft + 2 * cellWidth, gridTop + i	* cellHeight3);
		}
	}
}
