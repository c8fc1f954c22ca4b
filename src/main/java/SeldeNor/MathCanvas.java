package SeldeNor;

import java.util.Hashtable;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class MathCanvas extends Canvas implements Runnable
{
	private TextInputMIDlet midlet;
	private EquationCanvas equationCanvas;
	private Timer animationTimer;
	private Timer tickTimer;
	private boolean answered = false;
	private boolean dirty = false;
	private boolean marked = false;
	private boolean savedKeyLocked = false;
	private int columnIndex;
	private boolean inverseShown = false;
	private int rowScroll;
	private int columnScroll;
	private boolean editing = false;
	private boolean drawingQuestion = false;
	private int freedom = 0;
	private int mode = 0;
	private int degree = 1;
	private int termCount = 0;
	private boolean errorShown = false;
	private boolean blinkOn = false;
	private boolean entryActive = false;
	private int savedLeft;
	private int savedTop;
	private int pointCount;
	private int clipHeight = 0;
	private boolean active = false;
	private static boolean soundOn = false;
	static boolean gameOver = false;
	boolean bottomBarVisible = false;
	private boolean paused = false;
	private boolean evaluating = false;
	private boolean waiting = false;
	static String statusText;
	static String lastInput;
	private boolean cursorToggle = false;
	private static int bufferSize = 500;
	private static char[] charBuffer = new char[500];
	private boolean changed = false;
	private String defaultTitle = AppConfig.threePointsLabels[EquationCanvas.selectedIndex];
	boolean enabled = true;
	private int cursorLine;
	private int counter;
	private int count;
	private int charPos;
	private int startX;
	private int startY;
	private int endX;
	private int drawX;
	private int endY;
	private int textWidth;
	private static Font font;
	private static boolean hasError;
	private static boolean fontLoaded;
	private int halfWidth;
	static double lastResult;
	private int gridX;
	private int gridY;
	private int gridWidth;
	private int gridHeight;
	private char lastChar;
	private int cursorCell;
	private int cursorX;
	private int cursorY;
	private int cursorWidth;
	private int selection = 0;
	private int cursorHeight;
	private boolean cursorMoved = false;
	private int pendingKey;
	private int[] lineOffsets = new int[200];
	private int lineIndex;
	private int lineCount;
	private String title;
	private int step = 1;
	private int areaTop;
	private int areaBottom;
	private int leftMargin;
	private int inputTop;
	private int selectedRow;
	private int selectedColumn;
	private int textLeft = 2;
	private int headerHeight;
	private int screenWidth;
	private boolean scrolled = false;
	private int visibleLines;
	private double[] solution = new double[10];
	private boolean hasResult = false;
	private int menuScroll;
	private String hintText;
	private String line2;
	private String line3 = "";
	private boolean isComplete = false;
	private String previousText;
	private double number;
	private int valueWidth;
	private boolean parsed = false;
	private boolean validInput;
	private int footerY;
	private static boolean busy;
	private double determinant;
	private boolean showUnits = false;
	private boolean inverting = false;
	private boolean solving = false;
	private boolean busy2 = false;
	private boolean boldMode = false;
	private boolean correctPending = false;
	private boolean busy3 = false;
	private boolean editingMatrixA = false;
	private int fontSize = 18;
	private boolean inputChanged = false;
	private int lineWidthSum;
	private String promptText;
	private boolean tableEditing = false;
	private boolean resultShown = false;
	private boolean editingMatrixB = false;
	private double elapsed;
	private boolean needsLayout = false;
	private boolean readyToGrade = false;
	private boolean finished = false;
	private int firstVisibleRow = 0;
	private int caretPos;
	private int insertPos;
	private int digitIndex;
	private int nextX;
	private int cellPadding;
	private String menuTitle;
	private int drawY;
	private int lineCountTotal;
	private boolean cleared = false;
	private boolean dragging = false;
	private boolean confirmed = false;
	private int fontScale = 1;
	private int charIndex;
	private int textLength;
	private int savedHeaderHeight;
	private int scrollRowIndex;
	private int rowHeight;
	private int rowLimit;
	private boolean menuFlag;
	static char multiplySign;
	private boolean matrixReady = false;
	private boolean hintShown = false;
	private int cursorRow = 1;
	private int cursorColumn = 0;
	private int columnCount = 2;
	private int visibleRows = 10;
	private int rowCount;
	private int scrollRow;
	private int viewLeft;
	private int[] pointCounts = new int[10];
	private int scrollColumn;
	private int cellWidth;
	private boolean productMode = false;
	private double parsedX;
	private double parsedY;
	private int matrixRows;
	private int matrixColumns;
	private double[][] matrix = new double[50][50];
	static char divideSign;
	private boolean animating = false;
	private int menuY;
	static Thread worker;
	private boolean inverseDone = false;
	private boolean needsRedraw = false;
	private int[] lineStartX = new int[200];
	static boolean showGrid;
	static boolean showAxes;
	static boolean showValues;
	private boolean dataReady = false;
	private int cellCount;
	static char powerSign;
	private int keyCode;
	private boolean helpRequested = false;
	private boolean playing = false;
	private int answerValue;
	private int inputBackground = 15790080;
	private boolean clearRequested = false;
	private int columnWidth;
	private int rowSpacing;
	private int menuHeight;
	private int scrollOffset;
	int state = 0;
	private int score = 0;
	private static int highlightCount;
	private double[] dataPoints;

	static
	{
		new String(charBuffer);
		hasError = false;
		fontLoaded = false;
		busy = false;
		multiplySign = '*';
		divideSign = '/';
		showGrid = false;
		showAxes = false;
		showValues = false;
		powerSign = '^';
	}

	public MathCanvas(TextInputMIDlet midlet, EquationCanvas math)
	{
		new Hashtable();
		this.midlet = midlet;
		this.equationCanvas = math;
		Display.getDisplay(midlet).setCurrent(this);
		setFullScreenMode(true);
		font = AppConfig.mediumFont;
		AppConfig.active = true;

		AppConfig.canvasWidth = getWidth();
		AppConfig.canvasHeight = getHeight();
		screenWidth = AppConfig.canvasWidth;
		halfWidth = AppConfig.canvasWidth / 2;

		font.getHeight();

		AppConfig.cellMargin = 2;
		AppConfig.rowMargin = 2;

		AppConfig.lineHeight = font.getHeight();

		AppConfig.screenWidth = getWidth();
		AppConfig.marginLeft = AppConfig.cellMargin;

		AppConfig.rowHeight = AppConfig.lineHeight;

		getWidth();

		AppConfig.mediumFont.charWidth('.');

		areaTop = AppConfig.topOffset + AppConfig.mediumFont.getHeight() / 2;

		String s;
		s = System.getProperty("microedition.locale");
		s.substring(0, 2);

		tickTimer = new Timer();
		tickTimer.scheduleAtFixedRate(new OwnerTickTask(this), 500L, 500L);
	}

	private void computeMenuBarY()
	{
		if (AppConfig.touchMode)
		{
			AppConfig.touchY = getHeight() - TextInputMIDlet.Home.getHeight();
			return;
		}
		AppConfig.touchY = getHeight() - 5 * AppConfig.smallFont.getHeight() - (AppConfig.precision << 2)
				- TextInputMIDlet.Home.getHeight();
	}

	private void initPage(Graphics gfx)
	{
		title = AppConfig.tableLabels[EquationCanvas.selectedIndex];
		drawSubtitle(gfx);

		if (bottomBarVisible)
		{
			inputTop = 0;
		}
		else
		{
			inputTop = headerHeight;
		}

		areaTop = headerHeight;
		areaBottom = getHeight();
		AppConfig.touchX = areaBottom - areaTop;
		columnWidth = getWidth() / 3;
		scrollOffset = 0;
		cellWidth = 18;
		columnCount = 3;

		if (AppConfig.touchMode)
		{
			visibleRows = (getHeight() - headerHeight - TextInputMIDlet.Home.getHeight()) / font.getHeight();
		}
		else
		{
			visibleRows = (short) AppConfig.touchX / font.getHeight();
		}

		if (visibleRows > 9)
		{
			visibleRows = 9;
		}

		if (bottomBarVisible)
		{
			rowSpacing = font.getHeight();
		}
		else
		{
			rowSpacing = (areaBottom - areaTop - TextInputMIDlet.Back.getHeight() - TextInputMIDlet.ArrowL.getHeight())
					/ visibleRows;
		}

		cellPadding = 2;

		// each entry is stored as '\t' + label + '\f'
		counter = 0;
		while (counter < 162)
		{
			AppConfig.varNames[counter] = "";
			AppConfig.varNames[counter] = new StringBuffer().append(AppConfig.varNames[counter]).append('\t').toString();
			AppConfig.varNames[counter] = new StringBuffer().append(AppConfig.varNames[counter])
					.append(LabelTable.entries[counter]).toString();
			AppConfig.varNames[counter] = new StringBuffer().append(AppConfig.varNames[counter]).append('\f').toString();
			counter++;
		}

		initPalette();
		drawAnswer(gfx);
		drawBoard(gfx);
	}

	final void setFlags(boolean debug, boolean editMode, boolean soundOn, boolean solving, boolean inputDirty)
	{
		if (debug)
		{
			AppConfig.debugMode = true;
		}

		if (editMode)
		{
			AppConfig.editing = true;
		}

		if (soundOn)
		{
			AppConfig.soundOn = true;
		}

		if (solving)
		{
			AppConfig.isSolving = true;
		}

		if (inputDirty)
		{
			AppConfig.inputDirty = true;
		}

		this.repaint();
	}

	private void drawCurrentScreen(Graphics g)
	{
		g.setClip(0, 0, getWidth(), getHeight());

		AppConfig.lineHeight = g.getFont().getHeight() + 2;
		areaTop = AppConfig.lineHeight;
		areaBottom = getHeight() - font.getHeight();
		visibleLines = (short) (getHeight() / font.getHeight());
		AppConfig.topOffset = (visibleLines - 2) * font.getHeight();
		footerY = getHeight() - 2 * font.getHeight();

		if (!AppConfig.debugMode && !AppConfig.inputDirty)
		{
			if (AppConfig.editing)
			{
				AppConfig.keyLocked = true;
				needsRedraw = true;

				for (int k = 0; k < 498; k++)
				{
					AppConfig.varNames[k] = "";
					AppConfig.varNames[k] = new StringBuffer().append(AppConfig.varNames[k]).append('\t').toString();
					AppConfig.varNames[k] = new StringBuffer().append(AppConfig.varNames[k]).append('\f').toString();
				}

				drawStatus(g);
				clearAllValues();
				AppConfig.checksum = 0;
				handleMatrixMenu(g);
				return;
			}

			if (AppConfig.soundOn)
			{
				promptText = AppConfig.interpolationLabels[EquationCanvas.selectedIndex];
				drawDataEntry(g);
				needsRedraw = false;
				return;
			}

			if (AppConfig.isSolving)
			{
				firstVisibleRow = 0;
				needsRedraw = true;

				if (bottomBarVisible)
				{
					computeMenuBarY();
					AppConfig.keyLocked = true;
					EquationCanvas.drawStatusBar(g);
					entryActive = false;
					resetEntry(g);
					needsRedraw = false;

					savedLeft = leftMargin;
					savedTop = inputTop;
					inputTop = font.getHeight();
					rowHeight = font.getHeight();
					initPage(g);
					leftMargin = savedLeft;
					inputTop = savedTop;
					return;
				}

				rowHeight = rowSpacing;
				initPage(g);
				drawCursor2(g);
			}
			return;
		}

		if (AppConfig.inputDirty)
		{
			promptText = AppConfig.statisticsLabels[EquationCanvas.selectedIndex];
		}
		else
		{
			promptText = AppConfig.regressionLabels[EquationCanvas.selectedIndex];
		}

		drawDataEntry(g);
		needsRedraw = false;
	}

	private void drawNotice(Graphics gfx)
	{
		String s = AppConfig.noticeLabels[EquationCanvas.selectedIndex];

		gfx.setColor(13884671);
		gfx.fillRect((getWidth() - font.stringWidth(s)) / 2, AppConfig.touchY - 3 * font.getHeight(),
				font.stringWidth(s), font.getHeight());
		gfx.setColor(255);
		gfx.drawRect((getWidth() - font.stringWidth(s)) / 2, AppConfig.touchY - 3 * font.getHeight(),
				font.stringWidth(s), font.getHeight());
		gfx.setColor(255);
		gfx.drawString(s, (getWidth() - font.stringWidth(s)) / 2, AppConfig.touchY - 3 * font.getHeight(), 20);
	}

	private void repaintNow()
	{
		repaint();
		serviceRepaints();
	}

	private void drawInputLine(Graphics gfx)
	{
		gfx.setColor(16777215);
		gfx.fillRect(0, 0, getWidth(), font.getHeight());
		gfx.setColor(0);
		gfx.drawString(menuTitle, 0, 0, 20);
		gfx.setColor(inputBackground);
		gfx.fillRect(font.stringWidth(menuTitle), 0, getWidth(), font.getHeight());
		gfx.setColor(0);

		charPos = 1;
		drawX = lineStartX[lineIndex];
		gfx.setClip(textLeft, inputTop, getWidth(), font.getHeight());

		// the input line ends at '\f' or '\r'
		while (AppConfig.inputChars[charPos] != '\f' && AppConfig.inputChars[charPos] != '\r')
		{
			gfx.drawChar(AppConfig.inputChars[charPos], drawX, inputTop, 20);
			drawX += font.charWidth(AppConfig.inputChars[charPos]);
			charPos++;
		}

		needsRedraw = false;
	}

	private boolean scrollByArrows(Graphics gfx)
	{
		if (0 >= getWidth() - TextInputMIDlet.ArrowU.getWidth())
		{
			if (0 >= headerHeight && 0 <= headerHeight + TextInputMIDlet.ArrowU.getHeight())
			{
				if (scrollUp())
				{
					eraseCursor(gfx, cursorCell);
					redrawRows(gfx, headerHeight,
							getHeight() - TextInputMIDlet.Back.getHeight() - 5 - TextInputMIDlet.ArrowR.getHeight(),
							rowScroll, lineIndex);
					return true;
				}
				return false;
			}

			counter = getHeight() - TextInputMIDlet.Back.getHeight() - 5 - TextInputMIDlet.ArrowR.getHeight()
					- TextInputMIDlet.ArrowD.getHeight();
			if (0 >= counter && 0 <= counter + TextInputMIDlet.ArrowD.getHeight())
			{
				if (scrollDown())
				{
					eraseCursor(gfx, cursorCell);
					redrawRows(gfx, headerHeight,
							getHeight() - TextInputMIDlet.Back.getHeight() - 5 - TextInputMIDlet.ArrowR.getHeight(),
							rowScroll, lineIndex);
					return true;
				}
				return false;
			}
		}

		if (0 >= getHeight() - TextInputMIDlet.Back.getHeight() - 5 - TextInputMIDlet.ArrowR.getHeight()
				&& 0 <= getHeight() - TextInputMIDlet.Back.getHeight() - 5)
		{
			if (0 <= TextInputMIDlet.ArrowR.getWidth())
			{
				if (scrollLeft())
				{
					eraseCursor(gfx, cursorCell);
					redrawColumns(gfx, 0,
							getHeight() - TextInputMIDlet.Back.getHeight() - 5 - TextInputMIDlet.ArrowR.getHeight(),
							columnScroll, columnIndex);
					return true;
				}
				return false;
			}

			if (0 >= getWidth() - TextInputMIDlet.ArrowR.getWidth())
			{
				if (scrollRight())
				{
					eraseCursor(gfx, cursorCell);
					redrawColumns(gfx, 0,
							getHeight() - TextInputMIDlet.Back.getHeight() - 5 - TextInputMIDlet.ArrowR.getHeight(),
							columnScroll, columnIndex);
					return true;
				}
				return false;
			}
		}

		return false;
	}

	private void reloadSettings()
	{
		SettingsStore.load();
		helpRequested = false;

		if (AppConfig.storedInput.equals(lastInput))
		{
			AppConfig.storedStatus.equals(statusText);
		}
	}

	private void commitTableInput()
	{
		if (tableEditing)
		{
			AppConfig.menuVisible = false;
			needsRedraw = true;
			tableEditing = false;

			if (editingMatrixA)
			{
				parseValues();
			}
			else if (editingMatrixB)
			{
				for (int i = 0; i < 498; i++)
				{
					int k = 1;
					title = "";
					for (; AppConfig.varNames[i].charAt(k) != '\f'; k++)
					{
						title = new StringBuffer().append(title).append(AppConfig.varNames[i].charAt(k)).toString();
					}

					if (title.equals(""))
					{
						AppConfig.tableValues[i] = Double.NaN;
					}
					else
					{
						try
						{
							AppConfig.tableValues[i] = Double.parseDouble(title);
						}
						catch (NumberFormatException e)
						{
							AppConfig.tableValues[i] = Double.NaN;
						}
					}
				}
			}

			inputChanged = false;

			if (!AppConfig.keepTables)
			{
				editingMatrixA = false;
				editingMatrixB = false;
			}
		}
	}

	private void pressMenuButton(Graphics gfx, String label)
	{
		drawX = AppConfig.menuButtonX;

		if (0 >= drawX && 0 <= drawX + AppConfig.smallFont.stringWidth(label))
		{
			gfx.setFont(AppConfig.smallFont);
			AppConfig.menuButtonLabel = label;
			savedKeyLocked = AppConfig.keyLocked;
			AppConfig.keyLocked = false;
			repaintNow();

			gfx.setFont(AppConfig.smallFont);
			gfx.setColor(16777215);
			gfx.fillRect(drawX, AppConfig.touchY + 1, AppConfig.smallFont.stringWidth(AppConfig.menuButtonLabel),
					AppConfig.smallFont.getHeight() - 2);
			gfx.setColor(0);
			gfx.drawString(AppConfig.menuButtonLabel, drawX, AppConfig.touchY + 1, 20);

			AppConfig.keyLocked = savedKeyLocked;
			gfx.setFont(font);

			if (helpRequested)
			{
				AppConfig.helpPending = true;
			}

			if (AppConfig.soundOn || AppConfig.subMenuOpen)
			{
				AppConfig.keyLocked = true;
				pendingKey = -7;
				showSubMenu(gfx);
				return;
			}

			if (bottomBarVisible)
			{
				returnToMainMenu();
			}
		}
	}

	private void handleMatrixMenu(Graphics gfx)
	{
		switch (AppConfig.checksum)
		{
			case 0:
				if (tableEditing)
				{
					commitTableInput();
				}
				resultShown = false;
				AppConfig.keyLocked = true;
				cellWidth = 20;
				scrollRow = 0;
				scrollColumn = 0;
				selectedRow = 0;
				selectedColumn = 0;
				resetMatrixA();
				matrixReady = false;
				editingMatrixA = true;
				tableEditing = true;
				promptText = new StringBuffer().append(AppConfig.enterPrefixLabels[EquationCanvas.selectedIndex])
						.append(AppConfig.valuesForLabels[EquationCanvas.selectedIndex]).append("matrix A").toString();
				needsRedraw = false;
				resultShown = false;
				AppConfig.menuVisible = false;
				drawMatrixEntry(gfx);
				resultShown = false;
				return;
			case 1:
				if (tableEditing)
				{
					commitTableInput();
				}
				resultShown = false;
				AppConfig.keyLocked = true;
				cellWidth = 20;
				scrollRow = 0;
				scrollColumn = 0;
				resetMatrixB();
				matrixReady = false;
				editingMatrixB = true;
				tableEditing = true;
				promptText = new StringBuffer().append(AppConfig.enterPrefixLabels[EquationCanvas.selectedIndex])
						.append(AppConfig.valuesForLabels[EquationCanvas.selectedIndex]).append("vector/matrix B")
						.toString();
				needsRedraw = false;
				AppConfig.menuVisible = false;
				resultShown = false;
				drawMatrixEntry(gfx);
				resultShown = false;
				return;
			case 2:
				if (tableEditing)
				{
					commitTableInput();
				}
				if (!prepareMatrices(gfx))
				{
					return;
				}
				resultShown = true;
				cellWidth = 20;
				scrollRow = 0;
				scrollColumn = 0;
				showMatrixResult(gfx);
				return;
			case 3:
				if (tableEditing)
				{
					commitTableInput();
				}
				if (!prepareSystem(gfx))
				{
					return;
				}
				if (!isSolvable())
				{
					showNotSolvable(gfx);
					return;
				}
				resultShown = true;
				resetState();
				cellWidth = 20;
				scrollRow = 0;
				scrollColumn = 0;
				solving = true;
				solveSystem(gfx);
				ResultView.paint(gfx);
				return;
			case 4:
				if (tableEditing)
				{
					commitTableInput();
				}
				inverseShown = true;
				if (!prepareSystem(gfx))
				{
					return;
				}
				if (!isSolvable())
				{
					showNotSolvable(gfx);
					return;
				}
				inverting = true;
				resetState();
				solveSystem(gfx);
				needsRedraw = true;
				savedHeaderHeight = headerHeight;
				computeInverse(gfx);
				drawInverse(gfx);
				headerHeight = savedHeaderHeight;
				inverseShown = true;
				inverseDone = true;
				inverting = false;
				ResultView.paint(gfx);
				return;
			case 5:
				if (tableEditing)
				{
					commitTableInput();
				}
				if (!prepareMatrices(gfx))
				{
					return;
				}
				if (!isSolvable())
				{
					showNotSolvable(gfx);
					return;
				}
				resultShown = true;
				cellWidth = 20;
				scrollRow = 0;
				scrollColumn = 0;
				productMode = true;
				solving = true;
				saveMatrix();
				solveSystem(gfx);
				showMatrixResult(gfx);
				restoreMatrix();
				solving = false;
				productMode = false;
				ResultView.paint(gfx);
				return;
			case 6:
				AppConfig.menuVisible = false;
				AppConfig.checksum = 0;
				returnToMainMenu();
				return;
			default:
				return;
		}
	}

	private void handleMainMenu(Graphics gfx)
	{
		switch (AppConfig.checksum)
		{
			case 0:
				if (AppConfig.subMenuOpen)
				{
					AppConfig.keyLocked = true;
					pendingKey = -7;
					showSubMenu(gfx);
					return;
				}
				AppConfig.canvasShown = false;
				new MainMenu(this, midlet);
				leaveCanvas(gfx);
				return;
			case 1:
				menuScroll = 0;
				AppConfig.keyLocked = true;
				AppConfig.checksum = 0;
				AppConfig.menuVisible = false;
				resetState();
				AppConfig.active = true;
				inputBackground = 15790080;
				menuTitle = AppConfig.menuTitleLabels[EquationCanvas.selectedIndex];
				title = AppConfig.interpolationLabels[EquationCanvas.selectedIndex];
				drawMenuHeader(gfx);
				drawMenuBody(gfx);
				resetMenuState();
				textLeft = leftMargin;
				for (int i = 0; i < 199; i++)
				{
					lineStartX[i] = textLeft;
					lineOffsets[i] = 0;
				}
				lineIndex = 0;
				EquationCanvas.drawStatusBar(gfx);
				AppConfig.subMenuOpen = true;
				return;
			case 2:
				AppConfig.menuVisible = false;
				AppConfig.checksum = 0;
				returnToMainMenu();
				return;
			default:
				return;
		}
	}

	private boolean collectData(Graphics gfx)
	{
		parseValues();

		if (pointCount < 2)
		{
			AppConfig.keyLocked = true;
			showTooFewPoints(gfx);
			return false;
		}

		dataPoints = new double[pointCount];
		dataReady = true;
		count = 0;

		for (int i = 0; i < 498; i++)
		{
			if (!Double.isNaN(AppConfig.dataValues[i]))
			{
				dataPoints[count] = AppConfig.dataValues[i];
				count++;
			}
		}

		AppConfig.keyLocked = false;
		return true;
	}

	private int countPairs()
	{
		count = 0;
		counter = 0;

		while (counter < 497)
		{
			if (!Double.isNaN(AppConfig.dataValues[counter]) && !Double.isNaN(AppConfig.dataValues[counter + 1]))
			{
				count++;
			}
			counter += 2;
		}

		return count + 1;
	}
}
