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
	private Session equationCanvas;
	private Timer animationTimer;
	private Timer tickTimer;
	private boolean answered = false;
	private boolean dirty = false;
	private boolean marked = false;
	private boolean savedKeyLocked = false;
	private int columnIndex=0;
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
	private String defaultTitle = AppData.threePointsLabels[Session.selectedIndex];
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
	private int lineCount = 1;
	private String title = AppData.threePointsLabels[Session.selectedIndex];
	private int step = 1;
	private int areaTop;
	private int areaBottom;
	private int leftMargin = 2;
	private int inputTop;
	private int selectedRow = 0;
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
	private static boolean correctPending = false;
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
	private int charIndex=0;
	private int textLength;
	private int savedHeaderHeight;
	private int scrollRowIndex;
	private int rowHeight = 18;
	private static int rowLimit = 500;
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
	private int scrollColumn = 0;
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
	private int scrollOffset = 0;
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

	public MathCanvas(TextInputMIDlet midlet, Session math)
	{
		new Hashtable();
		this.midlet = midlet;
		this.equationCanvas = math;
		this.controller = math; // the pieces name the same Session controller
		Display.getDisplay(midlet).setCurrent(this);
		setFullScreenMode(true);
		font = AppData.mediumFont;
		AppData.active = true;

		AppData.canvasWidth = getWidth();
		AppData.canvasHeight = getHeight();
		screenWidth = AppData.canvasWidth;
		halfWidth = AppData.canvasWidth / 2;

		font.getHeight();

		AppData.cellMargin = 2;
		AppData.rowMargin = 2;

		AppData.lineHeight = font.getHeight();

		AppData.screenWidth = getWidth();
		AppData.marginLeft = AppData.cellMargin;

		AppData.rowHeight = AppData.lineHeight;

		getWidth();

		AppData.mediumFont.charWidth('.');

		areaTop = AppData.topOffset + AppData.mediumFont.getHeight() / 2;

		String s;
		s = System.getProperty("microedition.locale");
		s.substring(0, 2);

		tickTimer = new Timer();
		tickTimer.scheduleAtFixedRate(new OwnerTickTask(this), 500L, 500L);
	}

	private void computeMenuBarY()
	{
		if (AppData.touchMode)
		{
			AppData.touchY = getHeight() - TextInputMIDlet.Home.getHeight();
			return;
		}
		AppData.touchY = getHeight() - 5 * AppData.smallFont.getHeight() - (AppData.precision << 2)
				- TextInputMIDlet.Home.getHeight();
	}

	private void initPage(Graphics gfx)
	{
		title = AppData.tableLabels[Session.selectedIndex];
		buffer = title; // drawSubtitle (the MathCanvas.9 piece) reads this title as buffer
		drawSubtitle(gfx);
		headerHeight = topMargin; // the height of the bar drawSubtitle drew (topMargin in that piece)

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
		AppData.touchX = areaBottom - areaTop;
		columnWidth = getWidth() / 3;
		scrollOffset = 0;
		cellWidth = 18;
		columnCount = 3;

		if (AppData.touchMode)
		{
			visibleRows = (getHeight() - headerHeight - TextInputMIDlet.Home.getHeight()) / font.getHeight();
		}
		else
		{
			visibleRows = (short) AppData.touchX / font.getHeight();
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
			AppData.varNames[counter] = "";
			AppData.varNames[counter] = new StringBuffer().append(AppData.varNames[counter]).append('\t').toString();
			AppData.varNames[counter] = new StringBuffer().append(AppData.varNames[counter])
					.append(LabelTable.entries[counter]).toString();
			AppData.varNames[counter] = new StringBuffer().append(AppData.varNames[counter]).append('\f').toString();
			counter++;
		}

		initPalette();
		syncGridLayout();
		drawAnswer(gfx);
		drawBoard(gfx);
	}

	final void setFlags(boolean debug, boolean editMode, boolean soundOn, boolean solving, boolean inputDirty)
	{
		if (debug)
		{
			AppData.debugMode = true;
		}

		if (editMode)
		{
			AppData.editing = true;
		}

		if (soundOn)
		{
			AppData.soundOn = true;
		}

		if (solving)
		{
			AppData.isSolving = true;
		}

		if (inputDirty)
		{
			AppData.inputDirty = true;
		}
		syncModeFlags();

		this.repaint();
	}

	private void paintMain(Graphics g)
	{
		g.setClip(0, 0, getWidth(), getHeight());

		AppData.lineHeight = g.getFont().getHeight() + 2;
		areaTop = AppData.lineHeight;
		areaBottom = getHeight() - font.getHeight();
		visibleLines = (short) (getHeight() / font.getHeight());
		AppData.topOffset = (visibleLines - 2) * font.getHeight();
		footerY = getHeight() - 2 * font.getHeight();

		if (!AppData.debugMode && !AppData.inputDirty)
		{
			if (AppData.editing)
			{
				AppData.keyLocked = true;
				needsRedraw = true;

				for (int k = 0; k < 498; k++)
				{
					AppData.varNames[k] = "";
					AppData.varNames[k] = new StringBuffer().append(AppData.varNames[k]).append('\t').toString();
					AppData.varNames[k] = new StringBuffer().append(AppData.varNames[k]).append('\f').toString();
				}

				drawStatus(g);
				clearAllValues();
				AppData.checksum = 0;
				handleMatrixMenu(g);
				return;
			}

			if (AppData.soundOn)
			{
				promptText = AppData.interpolationLabels[Session.selectedIndex];
				drawDataEntry(g);
				needsRedraw = false;
				return;
			}

			if (AppData.isSolving)
			{
				firstVisibleRow = 0;
				needsRedraw = true;

				if (bottomBarVisible)
				{
					computeMenuBarY();
					AppData.keyLocked = true;
					Session.drawStatusBar(g);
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

		if (AppData.inputDirty)
		{
			promptText = AppData.statisticsLabels[Session.selectedIndex];
		}
		else
		{
			promptText = AppData.regressionLabels[Session.selectedIndex];
		}

		drawDataEntry(g);
		needsRedraw = false;
	}

	private void drawMessage(Graphics gfx)
	{
		String s = AppData.noticeLabels[Session.selectedIndex];

		gfx.setColor(13884671);
		gfx.fillRect((getWidth() - font.stringWidth(s)) / 2, AppData.touchY - 3 * font.getHeight(),
				font.stringWidth(s), font.getHeight());
		gfx.setColor(255);
		gfx.drawRect((getWidth() - font.stringWidth(s)) / 2, AppData.touchY - 3 * font.getHeight(),
				font.stringWidth(s), font.getHeight());
		gfx.setColor(255);
		gfx.drawString(s, (getWidth() - font.stringWidth(s)) / 2, AppData.touchY - 3 * font.getHeight(), 20);
	}

	private void repaintNow()
	{
		repaint();
		serviceRepaints();
	}

	private void drawMenuHeader(Graphics gfx)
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
		while (AppData.inputChars[charPos] != '\f' && AppData.inputChars[charPos] != '\r')
		{
			gfx.drawChar(AppData.inputChars[charPos], drawX, inputTop, 20);
			drawX += font.charWidth(AppData.inputChars[charPos]);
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
		SettingsStore.loadAndClose();
		helpRequested = false;

		if (AppData.storedInput.equals(lastInput))
		{
			AppData.storedStatus.equals(statusText);
		}
	}

	private void commitTableInput()
	{
		if (tableEditing)
		{
			AppData.menuVisible = false;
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
					for (; AppData.varNames[i].charAt(k) != '\f'; k++)
					{
						title = new StringBuffer().append(title).append(AppData.varNames[i].charAt(k)).toString();
					}

					if (title.equals(""))
					{
						AppData.tableValues[i] = Double.NaN;
					}
					else
					{
						try
						{
							AppData.tableValues[i] = Double.parseDouble(title);
						}
						catch (NumberFormatException e)
						{
							AppData.tableValues[i] = Double.NaN;
						}
					}
				}
			}

			inputChanged = false;

			if (!AppData.keepTables)
			{
				editingMatrixA = false;
				editingMatrixB = false;
			}
		}
	}

	private void pressMenuButton(Graphics gfx, String label)
	{
		drawX = AppData.menuButtonX;

		if (0 >= drawX && 0 <= drawX + AppData.smallFont.stringWidth(label))
		{
			gfx.setFont(AppData.smallFont);
			AppData.menuButtonLabel = label;
			savedKeyLocked = AppData.keyLocked;
			AppData.keyLocked = false;
			repaintNow();

			gfx.setFont(AppData.smallFont);
			gfx.setColor(16777215);
			gfx.fillRect(drawX, AppData.touchY + 1, AppData.smallFont.stringWidth(AppData.menuButtonLabel),
					AppData.smallFont.getHeight() - 2);
			gfx.setColor(0);
			gfx.drawString(AppData.menuButtonLabel, drawX, AppData.touchY + 1, 20);

			AppData.keyLocked = savedKeyLocked;
			gfx.setFont(font);

			if (helpRequested)
			{
				AppData.helpPending = true;
			}

			if (AppData.soundOn || AppData.subMenuOpen)
			{
				AppData.keyLocked = true;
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
		switch (AppData.checksum)
		{
			case 0:
				if (tableEditing)
				{
					commitTableInput();
				}
				resultShown = false;
				AppData.keyLocked = true;
				cellsPerRow = 20;
				scrollRow = 0;
				scrollColumn = 0;
				selectedRow = 0;
				selectedColumn = 0;
				resetMatrixA();
				matrixReady = false;
				editingMatrixA = true;
				tableEditing = true;
				promptText = new StringBuffer().append(AppData.enterPrefixLabels[Session.selectedIndex])
						.append(AppData.valuesForLabels[Session.selectedIndex]).append("matrix A").toString();
				needsRedraw = false;
				resultShown = false;
				AppData.menuVisible = false;
				drawMatrixEntry(gfx);
				resultShown = false;
				return;
			case 1:
				if (tableEditing)
				{
					commitTableInput();
				}
				resultShown = false;
				AppData.keyLocked = true;
				cellsPerRow = 20;
				scrollRow = 0;
				scrollColumn = 0;
				resetMatrixB();
				matrixReady = false;
				editingMatrixB = true;
				tableEditing = true;
				promptText = new StringBuffer().append(AppData.enterPrefixLabels[Session.selectedIndex])
						.append(AppData.valuesForLabels[Session.selectedIndex]).append("vector/matrix B")
						.toString();
				needsRedraw = false;
				AppData.menuVisible = false;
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
				cellsPerRow = 20;
				scrollRow = 0;
				scrollColumn = 0;
				showMatrixResult(gfx);
				return;
			case 4: // the menu rows (MenuRenderer menu 1, AppData matrixMenu) are "1/A" (3) then "|A|" (4): this is |A|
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
				cellsPerRow = 20;
				scrollRow = 0;
				scrollColumn = 0;
				solving = true;
				solveSystem(gfx);
				CanvasPainter.checkDisplay(gfx);
				return;
			case 3: // 1/A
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
				CanvasPainter.checkDisplay(gfx);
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
				cellsPerRow = 20;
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
				CanvasPainter.checkDisplay(gfx);
				return;
			case 6:
				AppData.menuVisible = false;
				AppData.checksum = 0;
				returnToMainMenu();
				return;
			default:
				return;
		}
	}

	private void applyMenuChoice(Graphics gfx)
	{
		switch (AppData.checksum)
		{
			case 0:
				if (AppData.subMenuOpen)
				{
					AppData.keyLocked = true;
					pendingKey = -7;
					showSubMenu(gfx);
					return;
				}
				AppData.canvasShown = false;
				new FileBrowserCanvas(this, midlet);
				leaveCanvas(gfx);
				return;
			case 1:
				menuScroll = 0;
				AppData.keyLocked = true;
				AppData.checksum = 0;
				AppData.menuVisible = false;
				resetState();
				AppData.active = true;
				inputBackground = 15790080;
				menuTitle = AppData.menuTitleLabels[Session.selectedIndex];
				title = AppData.interpolationLabels[Session.selectedIndex];
				resetInput(); // drawMenuHeader draws the input line up to its '\f'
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
				Session.drawStatusBar(gfx);
				AppData.subMenuOpen = true;
				return;
			case 2:
				AppData.menuVisible = false;
				AppData.checksum = 0;
				returnToMainMenu();
				return;
			default:
				return;
		}
	}

	private boolean collectValues(Graphics gfx)
	{
		parseValues();

		if (pointCount < 2)
		{
			AppData.keyLocked = true;
			showTooFewPoints(gfx);
			return false;
		}

		dataPoints = new double[pointCount];
		dataReady = true;
		count = 0;

		for (int i = 0; i < 498; i++)
		{
			if (!Double.isNaN(AppData.dataValues[i]))
			{
				dataPoints[count] = AppData.dataValues[i];
				count++;
			}
		}
		// the statistics page (drawResultPage) reads the collected values as solution
		solution = dataPoints;

		AppData.keyLocked = false;
		return true;
	}

	private int countPairs()
	{
		count = 0;
		counter = 0;

		while (counter < 497)
		{
			if (!Double.isNaN(AppData.dataValues[counter]) && !Double.isNaN(AppData.dataValues[counter + 1]))
			{
				count++;
			}
			counter += 2;
		}

		return count;
	}
	// ---- members from MathCanvas.2.java ----

   private Session controller;
   private Timer timer;
   private boolean stopped = false;
   private boolean shown = false;
   private boolean savedKeyLock = false;
   private int keyCount;
   private boolean keyHandled = false;
   private boolean scrolling = false;
   private int degree2 = 1;
   private boolean errorShown2 = false;
   private int lineIndex2;
   private int keyIndex;
   private boolean skipDelay = false;
   private boolean refreshed = false;
   private int charIndex3;
   private int bufferIndex;
   private int cellHeight2;
   private int lineHeight;
   private int charIndex2;
   private String buffer;
   private int colsFound;
   private int rowsFound;
   private int matrixRow;
   private int matrixCol;
   private int marginX = 2;
   private int topMargin;
   private String hintLabel;
   private int boxWidth;
   private static boolean fitFailed;
   private boolean awaitingInput = false;
   private boolean checkPending = false;
   private boolean editingMatrix = false;
   private int baseFontSize;
   private String currentLabel;
   private boolean matrixInitialized = false;
   private boolean solved = false;
   private boolean editingVector = false;
   private boolean polynomialFit = false;
   private int scrollIndex = 0;
   private int panelX;
   private int panelY;
   private int panelWidth;
   private int gridLeft2;
   private String answerLabel;
   private boolean resultPending = false;
   private boolean choosingModel = false;
   private int defaultMarginX;
   private int caretY;
   private int cursorX2;
   private int cursorY2;
   private int pageIndex=0;
   private boolean drawn = false;
   private int cursorStep = 1;
   private int rowIndex = 0;
   private int cellTop;
   private int cellY;
   private int cellsPerRow;
   private boolean showingSolution = false;
   private boolean busyFlag = false;
   private int[] lineWidths = new int[200];
   private boolean busyFlag2 = false;
   private int cellScale;
   private boolean forceRefresh = false;
   private int backgroundColor = 15790080;
   private boolean buttonPressed = false;
   private int cellHeight3;
   private static int cellIndex2;

   private void drawResultPage(Graphics g) {
      switch (AppData.checksum) {
         case 0:
            if (this.collectValues(g)) {
               this.buffer = (new StringBuffer())
                       .append('\t')
                       .append(MenuRenderer.labels[0][3][Session.selectedIndex])
                       .append(" = ")
                       .append(Double.toString(Startup.mean(this.solution)))
                       .append('\f')
                       .toString();
               this.textLength = this.buffer.length();
               this.buffer.getChars(0, this.textLength, AppData.outputChars, 0);
               Calculator.showPrompt(this.midlet, this, 0, AppData.resultPrefixes[Session.selectedIndex]);
            }
            return;
         case 1:
            AppData.keyLocked = false;
            if (this.checkPlatform(g)) {
               return;
            }

            if (this.collectValues(g)) {
               this.buffer = (new StringBuffer())
                       .append('\t')
                       .append(MenuRenderer.labels[1][3][Session.selectedIndex])
                       .append(" = ")
                       .append(Double.toString(Startup.rootMeanSquare(this.solution)))
                       .append('\f')
                       .toString();
               this.textLength = this.buffer.length();
               this.buffer.getChars(0, this.textLength, AppData.outputChars, 0);
               Calculator.showPrompt(this.midlet, this, 0, AppData.resultPrefixes[Session.selectedIndex]);
            }

            Controller.loadExtended();
            Controller.closeStore();
            AppData.messageText.equals(AppData.keyPadName);
            return;
         case 2:
            AppData.keyLocked = false;
            if (this.checkPlatform(g)) {
               return;
            }

            if (this.collectValues(g)) {
               this.buffer = (new StringBuffer())
                       .append('\t')
                       .append(MenuRenderer.labels[2][3][Session.selectedIndex])
                       .append(" = ")
                       .append(Double.toString(Startup.median(this.solution)))
                       .append('\f')
                       .toString();
               this.textLength = this.buffer.length();
               this.buffer.getChars(0, this.textLength, AppData.outputChars, 0);
               Calculator.showPrompt(this.midlet, this, 0, AppData.resultPrefixes[Session.selectedIndex]);
            }

            Controller.loadExtended();
            Controller.closeStore();
            AppData.messageText.equals(AppData.keyPadName);
            return;
         case 3:
            AppData.keyLocked = false;
            if (this.checkPlatform(g)) {
               return;
            }

            if (this.collectValues(g)) {
               this.buffer = (new StringBuffer())
                       .append('\t')
                       .append(MenuRenderer.labels[3][3][Session.selectedIndex])
                       .append(" = ")
                       .append(Double.toString(Startup.standardDeviation(this.solution)))
                       .append('\f')
                       .toString();
               this.textLength = this.buffer.length();
               this.buffer.getChars(0, this.textLength, AppData.outputChars, 0);
               Calculator.showPrompt(this.midlet, this, 0, AppData.resultPrefixes[Session.selectedIndex]);
            }

            Controller.loadExtended();
            Controller.closeStore();
            AppData.messageText.equals(AppData.keyPadName);
            return;
         case 4:
            AppData.keyLocked = false;
            if (this.checkPlatform(g)) {
               return;
            }

            if (this.collectValues(g)) {
               this.buffer = (new StringBuffer())
                       .append('\t')
                       .append(MenuRenderer.labels[4][3][Session.selectedIndex])
                       .append(" = ")
                       .append(Double.toString(Startup.variance(this.solution)))
                       .append('\f')
                       .toString();
               this.textLength = this.buffer.length();
               this.buffer.getChars(0, this.textLength, AppData.outputChars, 0);
               Calculator.showPrompt(this.midlet, this, 0, AppData.resultPrefixes[Session.selectedIndex]);
            }

            Controller.loadExtended();
            Controller.closeStore();
            AppData.messageText.equals(AppData.keyPadName);
            return;
         case 5: {
            AppData.keyLocked = false;
            if (this.checkPlatform(g)) {
               return;
            }

            this.parseValues();
            this.pointCount = this.countPairs();
            if (this.pointCount < 2) {
               AppData.keyLocked = true;
               this.drawVectorEditor(g);
               return;
            }
            double[] xValues = new double[this.pointCount];
            double[] yValues = new double[this.pointCount];
            this.busyFlag2 = true;
            this.bufferIndex = 0;

            // Collect the (x, y) pairs where neither value is NaN
            for (this.charIndex3 = 0; this.charIndex3 < 497; this.charIndex3 += 2) {
               if (!Double.isNaN(AppData.valueStack[this.charIndex3]) && !Double
                       .isNaN(AppData.valueStack[this.charIndex3 + 1])) {
                  xValues[this.bufferIndex] = AppData.valueStack[this.charIndex3];
                  yValues[this.bufferIndex] = AppData.valueStack[this.charIndex3 + 1];
                  ++this.bufferIndex;
               }
            }

            AppData.keyLocked = false;
            Controller.loadExtended();
            Controller.closeStore();
            AppData.messageText.equals(AppData.keyPadName);
            this.buffer = (new StringBuffer())
                    .append('\t')
                    .append(MenuRenderer.labels[5][3][Session.selectedIndex])
                    .append(" = ")
                    .append(Double.toString(Startup.covariance(xValues, yValues)))
                    .append('\f')
                    .toString();
            this.textLength = this.buffer.length();
            this.buffer.getChars(0, this.textLength, AppData.outputChars, 0);
            Calculator.showPrompt(this.midlet, this, 0, AppData.resultPrefixes[Session.selectedIndex]);
            return;
         }
         case 6: {
            AppData.keyLocked = false;
            if (this.checkPlatform(g)) {
               return;
            }

            this.parseValues();
            this.pointCount = this.countPairs();
            if (this.pointCount < 2) {
               AppData.keyLocked = true;
               this.drawVectorEditor(g);
               return;
            }
            double[] xValues = new double[this.pointCount];
            double[] yValues = new double[this.pointCount];
            this.busyFlag2 = true;
            this.bufferIndex = 0;

            for (this.charIndex3 = 0; this.charIndex3 < 497; this.charIndex3 += 2) {
               if (!Double.isNaN(AppData.valueStack[this.charIndex3]) && !Double
                       .isNaN(AppData.valueStack[this.charIndex3 + 1])) {
                  xValues[this.bufferIndex] = AppData.valueStack[this.charIndex3];
                  yValues[this.bufferIndex] = AppData.valueStack[this.charIndex3 + 1];
                  ++this.bufferIndex;
               }
            }

            AppData.keyLocked = false;
            this.buffer = (new StringBuffer())
                    .append('\t')
                    .append(MenuRenderer.labels[6][3][Session.selectedIndex])
                    .append(" = ")
                    .append(Double.toString(Startup.correlation(xValues, yValues)))
                    .append('\f')
                    .toString();
            this.textLength = this.buffer.length();
            this.buffer.getChars(0, this.textLength, AppData.outputChars, 0);
            Calculator.showPrompt(this.midlet, this, 0, AppData.resultPrefixes[Session.selectedIndex]);
            return;
         }
         case 7:
            AppData.keyLocked = false;
            if (this.checkPlatform(g)) {
               return;
            }

            this.drawGraph(g, 1);
            return;
         case 8:
            AppData.isLooping = false;
            AppData.checksum = 0;
            this.returnToMenu();
            return;
         default:
            return;
      }
   }

   private void drawStateScreen(Graphics g) {
      switch (AppData.checksum) {
         case 0:
            if (AppData.screenDrawn) {
               AppData.keyLocked = true;
               this.charIndex2 = -7;
               this.drawIntro(g);
               return;
            }
            AppData.introActive = false;
            new FileBrowserCanvas(this, this.midlet);
            this.drawHourglass(g);
            return;
         case 1:
            AppData.keyLocked = true;
            this.cellsPerRow = 5;
            this.polynomialFit = false;
            this.confirmed = false;
            this.rowIndex = 0;
            this.cursorStep = 1;
            this.cellTop = 0;
            this.cellY = 0;
            this.cursorX = this.gridLeft2;
            this.cursorY = this.topMargin;
            AppData.inputActive = false;
            AppData.isLooping = false;
            this.degree = 1;
            this.currentLabel = AppData.regressionLabels[Session.selectedIndex];
            this.drawVectorEditor(g);
            return;
         case 2:
            if (this.checkPlatform(g)) {
               this.errorShown2 = true;
               return;
            }

            AppData.keyLocked = true;
            this.busyFlag = false;
            this.busy2 = true;
            this.choosingModel = false;
            this.confirmed = false;
            AppData.checksum = 0;
            AppData.isLooping = false;
            this.resetCursor();
            AppData.inputActive = true;
            this.backgroundColor = 15790080;
            this.answerLabel = "Num. of param.: ";
            this.buffer = AppData.regressionLabels[Session.selectedIndex];
            CanvasPainter.checkDisplay(g);
            this.drawHeader2(g);
            this.drawSummary(g);
            if (!this.skipDelay) {
               this.charIndex3 = 4;
               while (this.charIndex3 < 500) {
                  this.charIndex3 += 40;
                  ++this.charIndex3;
               }
            }

            loadDefaults();
            Session.drawStatusBar(g);
            AppData.screenDrawn = true;
            ExpressionEvaluator.resetInput();
            Controller.loadExtended();
            Controller.closeStore();
            AppData.messageText.equals(AppData.keyPadName);
            return;
         case 3:
            if (this.checkPlatform(g)) {
               this.errorShown2 = true;
               return;
            }

            AppData.keyLocked = true;
            AppData.checksum = 0;
            this.busyFlag = false;
            AppData.isLooping = false;
            this.resetCursor();
            AppData.inputActive = true;
            this.backgroundColor = 15790080;
            this.buffer = AppData.regressionLabels[Session.selectedIndex];
            this.answerLabel = AppData.ofPrefixes[Session.selectedIndex];
            CanvasPainter.checkDisplay(g);
            this.drawHeader2(g);
            this.drawSummary(g);
            ExpressionEvaluator.resetInput();
            loadDefaults();
            StepRecorder.reset();
            Session.drawStatusBar(g);
            AppData.screenDrawn = true;
            Controller.loadExtended();
            Controller.closeStore();
            AppData.messageText.equals(AppData.keyPadName);
            return;
         case 4:
            if (this.checkPlatform(g)) {
               this.errorShown2 = true;
               return;
            }

            AppData.keyLocked = false;
            this.buffer = "";
            this.buffer = (new StringBuffer()).append(this.buffer).append('\t').toString();
            this.buffer = (new StringBuffer()).append(this.buffer).append("y=ax/(1+bx)").toString();
            this.buffer = (new StringBuffer()).append(this.buffer).append('\r').toString();
            this.buffer = (new StringBuffer()).append(this.buffer).append("y=a/x+b").toString();
            this.buffer = (new StringBuffer()).append(this.buffer).append('\r').toString();
            this.buffer = (new StringBuffer()).append(this.buffer).append("y=ax^b").toString();
            this.textLength = this.buffer.length();
            this.buffer.getChars(0, this.textLength, AppData.outputChars, 0);
            AppData.outputChars[this.textLength] = '\f';
            this.buffer = AppData.regressionLabels[Session.selectedIndex];
            AppData.checksum = 0;
            AppData.isLooping = false;
            this.resetCursor();
            this.choosingModel = true;
            AppData.inputActive = true;
            this.marginX = font.stringWidth("1. ");
            this.drawTitleBarPlaceholder(g);
            this.topMargin += font.getHeight() + AppData.lineSpacing;
            this.drawFooter(g);
            this.drawAnswer(g);
            AppData.screenDrawn = true;
            this.busyFlag = false;
            ExpressionEvaluator.resetInput();
            return;
         case 5:
            AppData.keyLocked = false;
            this.resetCursor();
            AppData.isLooping = false;
            AppData.checksum = 0;
            g.setFont(Font.getFont(0, 1, 8));
            g.getFont().getHeight();
            g.setFont(font);
            if (this.polynomialFit) {
               AppData.keyLocked = false;
               this.degree2 = this.cellsPerRow - 1;
               this.fitCurve();
               if (fitFailed) {
                  this.busyFlag = true;
                  this.buffer = AppData.fitErrorMessages[Session.selectedIndex];
                  this.cursorY2 = this.cursorY;
                  this.cursorX2 = this.cursorX;
                  this.caretY = this.topMargin;
                  this.defaultMarginX = this.marginX;
                  this.drawErrorBar(g);
                  this.buttonPressed = true;
                  this.drawn = true;
                  this.isComplete = true;
                  return;
               }
               AppData.outputChars[0] = '\t';
               AppData.inputMode = 1;
               this.drawFooter2(g);
               int first = 0;
               this.appendCoefficient(first);

               // Append the remaining terms as "+c*x<digit>"
               for (int i = first + 1; i < this.cellsPerRow; ++i) {
                  if (AppData.tempCoefficients[i] > 0.0D) {
                     AppData.outputChars[AppData.inputMode] = '+';
                     ++AppData.inputMode;
                  }

                  this.appendCoefficient(i);
                  AppData.outputChars[AppData.inputMode] = '*';
                  ++AppData.inputMode;
                  AppData.outputChars[AppData.inputMode] = 'x';
                  ++AppData.inputMode;
                  AppData.outputChars[AppData.inputMode] = AppData.digitChars[i];
                  ++AppData.inputMode;
               }

               AppData.outputChars[AppData.inputMode] = '\f';
               this.cursorY2 = this.cursorY;
               this.cursorX2 = this.cursorX;
               this.caretY = this.topMargin;
               this.defaultMarginX = this.marginX;
               this.drawEquation(g);
               return;
            }
            AppData.outputChars[0] = '\t';
            AppData.inputMode = 1;
            this.drawAnswerPanel(g);
            AppData.outputChars[AppData.inputMode - 1] = '\f';
            if (this.awaitingInput) {
               return;
            }

            this.cursorY2 = this.cursorY;
            this.cursorX2 = this.cursorX;
            this.caretY = this.topMargin;
            this.defaultMarginX = this.marginX;
            this.drawEquation(g);
            this.resultPending = false;
            return;
         case 6:
            AppData.isLooping = false;
            AppData.checksum = 0;
            this.returnToMenu();
            return;
         default:
            return;
      }
   }

   private void processSelection(Graphics g) {
      this.savedKeyLock = AppData.keyLocked;
      AppData.keyLocked = false;
      AppData.keyLocked = this.savedKeyLock;
      g.setFont(font);
      if (this.forceRefresh) {
         AppData.pendingRefresh = true;
      }
      this.keyHandled = false;
      if (AppData.editing) {
         if (AppData.vectorMode) {
            switch (AppData.checksum) {
               case 0:
                  if (this.matrixInitialized) {
                     this.resetMatrices();
                  }
                  this.solved = false;
                  AppData.keyLocked = true;
                  this.cellsPerRow = 20;
                  this.cellTop = 0;
                  this.cellY = 0;
                  this.matrixRow = 0;
                  this.matrixCol = 0;
                  this.prepareMatrixA();
                  this.cleared = false;
                  this.editingVector = false;
                  this.editingMatrix = true;
                  this.matrixInitialized = true;
                  this.currentLabel = (new StringBuffer()).append(AppData.promptLabels[Session.selectedIndex])
                          .append(AppData.promptSuffixes[Session.selectedIndex]).append("matrix A").toString();
                  this.busyFlag = false;
                  this.solved = false;
                  AppData.isLooping = false;
                  this.drawMatrixEditor(g);
                  this.solved = false;
                  return;
               case 1:
                  if (this.matrixInitialized) {
                     this.resetMatrices();
                  }
                  this.solved = false;
                  AppData.keyLocked = true;
                  this.cellsPerRow = 20;
                  this.cellTop = 0;
                  this.cellY = 0;
                  this.prepareVectorB();
                  this.cleared = false;
                  this.editingMatrix = false;
                  this.editingVector = true;
                  this.matrixInitialized = true;
                  if (AppData.vectorMode) {
                     this.currentLabel = (new StringBuffer()).append(AppData.promptLabels[Session.selectedIndex])
                             .append(AppData.promptSuffixes[Session.selectedIndex]).append("vector B").toString();
                  } else {
                     this.currentLabel = (new StringBuffer()).append(AppData.promptLabels[Session.selectedIndex])
                             .append(AppData.promptSuffixes[Session.selectedIndex]).append("vector/matrix B")
                             .toString();
                  }
                  this.busyFlag = false;
                  AppData.isLooping = false;
                  this.solved = false;
                  this.drawMatrixEditor(g);
                  this.solved = false;
                  return;
               case 2:
                  if (this.matrixInitialized) {
                     this.resetMatrices();
                  }
                  if (this.validateInput(g)) {
                     if (!this.isSolvable()) {
                        this.drawSolveError(g);
                        return;
                     }
                     this.editingMatrix = false;
                     this.solved = true;
                     this.cellsPerRow = 20;
                     this.cellTop = 0;
                     this.cellY = 0;
                     this.showingSolution = true;
                     this.solving = true;
                     this.solveSystem();
                     this.drawSolution(g);
                     this.drawSolutionDetails(g);
                     this.finishSolve();
                     this.solving = false;
                     this.showingSolution = false;
                     CanvasPainter.checkDisplay(g);
                     return;
                  }
                  break;
               case 3:
                  AppData.isLooping = false;
                  AppData.checksum = 0;
                  this.returnToMenu();
                  break;
               default:
                  break;
            }
            return;
         }
         this.drawMatrixScreen(g);
         return;
      }
      if (AppData.listMode) {
         this.drawListScreen(g);
         return;
      }
      if (AppData.inputDirty) {
         this.drawResultPage(g);
         return;
      }
      if (AppData.regressionMode) {
         this.drawStateScreen(g);
         return;
      }
   }

   final void showCanvas() {
      Display.getDisplay(this.midlet).setCurrent(this);
      this.shown = true;
      this.resetPending = true; // MathCanvas.5's name for shown: paint takes the return from the text screen as Back (-7)
      this.repaint();
   }

   private void drawCursor2(Graphics g) {
      if (!AppData.enabled) {
         return;
      }
      cellIndex2 = this.cellY * this.cellsPerRow + this.cellTop;
      this.columnIndex = this.rowIndex * this.cellWidth + this.gridLeft2;
      if (this.bottomBarVisible) {
         g.setColor(AppData.pixelBuffer[cellIndex2]);
         g.drawRect(this.columnIndex, this.cursorY + 1, this.cellWidth - 2, this.cellHeight3 - 3);
         return;
      }
      g.setColor(0);
      g.drawRect(this.columnIndex, this.cursorY + 1, this.cellWidth - 2, this.cellHeight3 - 3);
   }

   private void resetEntry(Graphics g) {
      this.backgroundColor = 15790080;
      this.answerLabel = AppData.formulaLabels[Session.selectedIndex];
      this.marginX = 0;
      this.topMargin = 0;
      this.drawSummary(g);
      loadDefaults();
      this.marginX = this.cursorX;

      for (int i = 0; i < 199; ++i) {
         this.lineWidths[i] = this.marginX;
         this.lineOffsets[i] = 0;
      }

      this.lineIndex = 0;
      AppData.screenDrawn = false;
   }

   private void drawDataEntry(Graphics g) {
      this.currentLabel = promptText; // paintMain's prompt is this piece's currentLabel (drawResultPanel title)
      this.cellScale = 1;
      this.backgroundColor = 16777215;
      AppData.regressionMode = true;
      AppData.debugMode = true; // the table flag: regressionMode in this piece, debugMode in MathCanvas, .3 and .7
      this.cleared = false;
      if (AppData.inputDirty) {
         this.cellsPerRow = 2;
      } else {
         this.cellsPerRow = 5;
      }

      this.polynomialFit = false;
      this.confirmed = false;
      this.degree = 1;

      for (int i = 0; i < 498; ++i) {
         AppData.varNames[i] = "";
         StringBuffer names = new StringBuffer();
         String[] varNames = AppData.varNames;
         varNames[i] = names.append(varNames[i]).append('\t').toString();
         names = new StringBuffer();
         varNames = AppData.varNames;
         varNames[i] = names.append(varNames[i]).append('\f').toString();
      }

      this.drawGrid(g);
   }
	// ---- members from MathCanvas.3.java ----


	private boolean ready = false;

	private int y3;
	private int mode2=0;

	private boolean selecting = false;

	private boolean traceBusy = false;

	private boolean pending = false;
	private int cellIndex3;

	private int colCount;
	private char keyChar;
	private int cellHeight;
	private int gridTop;

	private int gridBottom;
	private int caretX2;

	private boolean built=false;
	private int cursorRow2=1;

	private int visibleCols = 2;

	private int cellLeft;

	private int cellRight;
	private int clipWidth;

	private int gridLeft;
	int startCell = 0;

	private void drawGrid(Graphics g) {

		if (AppData.debugMode) {
		  if (!built) {
		    cursorRow2 = 1;
		    columnIndex = 0;
		    g.setClip(0, 0, getWidth(), getHeight());
		    g.setColor(0xffffff);
		    g.fillRect(0, 0, getWidth(), getHeight());

		    Session.computeLayout();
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
		          g.drawString(AppData.colLabels[Session.selectedIndex] + Integer.toString(i + 1), i2 + (i3 - i2) / 2, topMargin, 20);

		        } else if (AppData.inputDirty) {
		          g.drawString(AppData.inputDataLabels[Session.selectedIndex], (getWidth() - font.stringWidth(AppData.inputDataLabels[Session.selectedIndex])) / 2, topMargin, 20);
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
		    Session.drawStatusBar(g);
		    built = true;
		  }

		  if (!AppData.inputDirty) drawTopBar(g);

		  drawCursorInfo(g);
		}
	}


	// weighted least-squares fit through the normal equations
	private void fitCurve() {
		fitFailed = false;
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
			fitFailed = true;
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
			pointSigmas[i] = 1.0D;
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
							d4 += yVal * basisVal / (pointSigmas[j] * pointSigmas[j]);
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
									d3 += bi * bj / (pointSigmas[j] * pointSigmas[j]);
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
		this.currentLabel = AppData.matrixOperationLabels[Session.selectedIndex];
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

	private void saveMatrix()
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

	private void restoreMatrix() {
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

		Session.drawStatusBar(g);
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
	// ---- members from MathCanvas.4.java ----


  // External references

  private Timer repaintTimer;

  // -- Timer and flags --

  private boolean flagI = false;
  private int cursorY3;
  private boolean flagS = false;
  private boolean dirty2 = false;

  // -- Title / display --

  private int flagZ;

  // -- Matrix / grid --

  private int caretOffset;
  private int caretX;
  private double[] interpolated = new double[10];
  private int areaWidth;
  private double inputX;

  // -- Modes / flags --
  private boolean altTitle = false;
  private boolean cursorVisible = false;
  private int flagAb = 0;
  private boolean coefficientsReady = false;

  // -- Table layout --
  // number of visible rows
           // current column index
   // number of points per column
  // current row index

  private boolean drawComplete = false;
  private int rowIndex2;
  private int colIndex;
  private static int cellIndex;
  private boolean busy4 = false;

  // -- Editing state --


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

      new FeatureFlags(colsFound, rowsFound);
      FeatureFlags view = new FeatureFlags(matrix);

      // determine if it is the inverse
      if (checkPending) {
        currentLabel = AppData.resultPrefixes[Session.selectedIndex] + AppData.ofPrefixes[Session.selectedIndex] + "1/A";
        view = FeatureFlags.invert(view);
      } else if (altTitle) {
        // det(A)
        determinant = FeatureFlags.determinant(view);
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
      if (!buffer.equals("") && !Double.isNaN(elapsed = parseOrNaN(buffer))) {
        colIndex++;
        while (colIndex < 5) {
          cellIndex2 = rowIndex2 * cellsPerRow + colIndex + 1;
          buffer = "";
          for (int ci2 = 1; AppData.varNames[cellIndex2].charAt(ci2) != '\f'; ci2++) {
            buffer = buffer + AppData.varNames[cellIndex2].charAt(ci2);
          }
          if (!buffer.equals("") && !Double.isNaN(parsedX = parseOrNaN(buffer))) {
          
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

  /** Value of a cell's text; NaN when it is not a number. */
  private static double parseOrNaN(String s) {
    try {
      return Double.parseDouble(s);
    } catch (NumberFormatException e) {
      return Double.NaN;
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
  private boolean prepareMatrices(Graphics g) {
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
  private boolean prepareSystem(Graphics g) {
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

  /** Read the cell at (col, row) from varNames; return NaN when blank or not a number. */
  private double cellValue(final int col, final int row) {
    cellIndex2 = row * cellsPerRow + col + 1;
    buffer = "";
    for (int ci = 1; AppData.varNames[cellIndex2].charAt(ci) != '\f'; ci++) {
      buffer = buffer + AppData.varNames[cellIndex2].charAt(ci);
    }
    if (buffer.equals("")) {
      elapsed = Double.NaN;
    } else {
      elapsed = parseOrNaN(buffer);
    }
    return elapsed;
  }

  /** Read the first cell of a row; return NaN when blank or not a number. */
  private double responseValue(final int unused, final int row) {
    cellIndex2 = row * cellsPerRow + 1;
    buffer = "";
    for (int ci = 1; AppData.varNames[cellIndex2].charAt(ci) != '\f'; ci++) {
      buffer = buffer + AppData.varNames[cellIndex2].charAt(ci);
    }
    if (buffer.equals("")) {
      elapsed = Double.NaN;
    } else {
      elapsed = parseOrNaN(buffer);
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
	// ---- members from MathCanvas.5.java ----

	private boolean resetPending = false;
	private int cursorX3;
	private boolean vectorEditorPending = false;
	private boolean answerMode = false;
	private boolean valueReady = false;
	static String resultText;
	private int scrollStep;

	static double lastValue;
	private int colIndex2;

	private boolean repaintAll = false;
	private int[] lineStarts = new int[200];
	private int stepSize = 1;
	private int caretY2;
	private int boardTop;
	private boolean inverted = false;
	private int pendingRow = 0;
	private int itemCount;
	private int precision = 10;
	private boolean hasPending = false;
	static Thread gameThread;
	

private void drawCursor(Graphics gp)
{
	
	if (editing) {
		return;
	}
	
	if(active){
		return;
	}
		
	
	
	if(busy4){
		return;
	}	
	if(busyFlag){
		return;
	}
	if(AppData.debugMode &&(!this.drawn) && !(AppData.active)) {
		return;
	}
	if(busy3 ){
		return;
	}
	
	if(AppData.isLooping)
		return ;
	
	
	
	if(cursorToggle)
    {
      gp.setColor(backgroundColor);
      gp.drawLine(cursorX-1,cursorY+1,cursorX-1,cursorY+font.getHeight()-2);
	  cursorToggle=!cursorToggle;
      return;
    } else {
      gp.setColor(0x000000);
	  gp.drawLine(cursorX-1,cursorY+1,cursorX-1,cursorY+font.getHeight()-2);
      cursorToggle=!cursorToggle;
      return;
    }
}
private void showResult(Graphics gp)
{
	
	if(errorShown2){
		int n=0;
		
		Session.textLength = DemoMode.getDemoMessage().length();
		DemoMode.getDemoMessage().getChars(0,Session.textLength,AppData.outputChars, n);
		AppData.outputChars[Session.textLength + n] = '\f';
		Calculator.showPrompt( midlet, this, n ,
				AppData.resultPrefixes[ Session.selectedIndex ]);
		
		return;
	}
	
	if(AppData.editing){
		busyFlag = true;
		caretY = topMargin ;
		drawHeader(gp);
		restoreEntry(gp);
		topMargin = caretY;
		errorShown = true;
		
		CanvasPainter.checkDisplay( gp );
		
		return;
	}
	
	
	buffer = "";
	
	for ( int i = 1; AppData.outputChars[ i ] != '\f'; i++ )
	{
                buffer = buffer + AppData.outputChars[ i ];
	}
	
	try{
		number = Double.parseDouble(buffer);
	}catch (NumberFormatException nfe){
		return;
	}

		
	
  
	inputX = number;
	areaWidth = 0;
	
			
			AppData.keyLocked = false;
			AppData.wasClicked = false;
			hasResult = true;
			
			drawTitleBar(gp);
			drawHelp(gp);
			
			busyFlag = true;
			
			editing = true;

			
			
			if(busy){
			busy = false;
			gp.setColor(0xFF0000);
			gp.drawString(defaultTitle,0, topMargin, 20);
			return;

			}
			
			
		if(	checkMenu(gp)){
			errorShown2 = false;
			return;
		}

		
		Controller.loadExtended();
		Controller.closeStore();
	
		
		AppData.messageText.equals(AppData.keyPadName);
		CanvasPainter.checkDisplay(gp);
			
			restoreEntry(gp);
				
			

	
	
}
private void drawHeader(Graphics gp)
{
	
	gp.setColor(0xFFFFFF);
	gp.fillRect(0,0,this.getWidth(),this.getHeight());
	
		
	gp.setColor( 0x525252 );
    gp.setFont( Font.getFont( Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL ) );
	
	int t = gp.getFont().getHeight() + 2;
		
    gp.fillRect( 0, 0, this.getWidth(), t );
	
      drawY = t + 4;
      topMargin = drawY;

      gp.setColor( 0xFFFFFF );

	gp.setColor(0xFFFFFF);
	if(this.altTitle)
	gp.drawString( AppData.resultPrefixes[ Session.selectedIndex ],this.getWidth() / 2, 1, Graphics.HCENTER | Graphics.TOP );
			else
	gp.drawString( AppData.errorLabels[ Session.selectedIndex ],this.getWidth() / 2, 1, Graphics.HCENTER | Graphics.TOP );
	
	drawSoftKeys( gp );
		
		
	
}
private void drawTitleBar(Graphics gp)
{
	gp.setColor(0xFFFFFF);
	gp.fillRect(0,0,this.getWidth(),this.getHeight());
	
		
	gp.setColor( 0x525252 );
    gp.setFont( Font.getFont( Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL ) );
	
	int t = gp.getFont().getHeight() + 2;
		
    gp.fillRect( 0, 0, this.getWidth(), t );
	
      drawY = t + 4;
      topMargin = drawY;

      gp.setColor( 0xFFFFFF );

	gp.setColor(0xFFFFFF);
	gp.drawString( AppData.resultPrefixes[ Session.selectedIndex ],this.getWidth() / 2, 1, Graphics.HCENTER | Graphics.TOP );
		
	drawSoftKeys( gp );
	
	
	
}
private static void drawSoftKeys( Graphics g )
{
	paintMenuBar(g);

    GraphPlotter.drawClippedText( g, AppData.backLabels[ Session.selectedIndex ],
	          AppData.level -
	          TextInputMIDlet.Back.getWidth(),font);
    
	
}
private void restoreEntry(Graphics gp)
{
	marginX = 2;
	if( ((int) lastValue) != ((int)Double.parseDouble(AppData.sampleSequenceB) ) )
	AppData.vibrate = true;
	int n, n2;
	
	if(busy){
	n2 = 0;
	n = 0;
	
	
	while(AppData.scratchChars[ n2 ] != '\n' )
	{
	  AppData.outChars[n] = AppData.scratchChars[n2];
	  n2++;
	  n++;
	}
	AppData.outChars[n] = '\n';
	
	
	}
	
	drawEntry(gp);
	if( ((int) lastValue) != ((int)Double.parseDouble(AppData.sampleSequenceB) ) ){
	charIndex3 = 0;
	bufferIndex = 0;
	
	while(charIndex3 < AppData.functionLabel.length())
	{
	  AppData.outputChars[bufferIndex] = AppData.functionLabel.charAt(charIndex3);
	  charIndex3++;
	  bufferIndex++;
	}
	}
	
	
	if(AppData.soundOn || AppData.editing);
	else{
	n2=0;
	while(AppData.inputChars[n2] != '\f'){
		AppData.outputChars[n2] = AppData.inputChars[n2];
		n2++;
	}
	AppData.outputChars[n2] = '\f';
	}
	

}
private void drawEntry(Graphics gp)
{
	if(busy){
		busy = false;
		gp.setColor(0xFF0000);
		
	}else{
		gp.setColor(0xFF);
	
	}
	
	
	
    if ( AppData.soundOn )
    {
	  drawY = topMargin;
	  for ( int i = 0; i < areaWidth; ++i )
      {
        number = interpolated[ i ];
        gp.drawString(
		"y" + Integer.toString( i + 1 ) + "=" + Double.toString( number ) ,
		5 , drawY, 20 );
        drawY += font.getHeight();

      }
	  
    }else{
      if ( AppData.editing )
        {
		gp.drawString( hintText, 5, drawY, 20 );
		
		gp.drawString( line2, 5, drawY + font.getHeight(), 20);
		gp.drawString( line3, 5, drawY + 2 * font.getHeight(), 20);
        }
        else{
	  int n2 = 0;
	  
	  drawX = 2;
	  while ( AppData.outChars[n2] != '\n')
        {
		  
		  gp.drawChar(AppData.outChars[n2],drawX,topMargin,20);
		  drawX+= font.charWidth(AppData.outChars[n2]);
		  
		  n2++;
	      }
	  
	
	}
    }

	
}
public final void paint(Graphics g)
{              
	g.setFont( font );
	
	if(Session.formatting){
	Graphics mg = g;
	MathCanvas canvas = this;
	drawMessage(mg);
	canvas.drawFormattedResult(mg);
	Session.formatting = false;
		
		
		return;
	}
	
	
	
	if( resetPending )
	{
	resetPending = false;
	
      cellY = -7;
	  
	  editing = false;
	  busyFlag = false;
      
	  drawIntro( g );
	  return;
	}
	
	if(repaintAll)
	{
		repaintAll = false; // one key action per press or repeat tick: the 500 ms tick (requestRedraw) paints while a key is down
		if( ! animating )
		{
			drawIntro( g );
			if(cursorToggle);
			else
			drawCursor(g);
			return;
		}
		checkInput(g);return;
	  
	}
	if ( vectorEditorPending )
    {
      vectorEditorPending = false;
	  
      if ( AppData.waiting )
      {
	    AppData.waiting = false;
	  
      }
	    
	  busyFlag=false;
	
	
      // the screen shown before (the regression graph) is not this canvas's page: clear it first
      g.setColor(16777215);
      g.fillRect(0, 0, getWidth(), getHeight());
      drawVectorEditor(g);
      return;
    }
    
    if(dirty){
		
		
	
	drawIntro(g);
	
	dirty=false;
	
	
	drawCursor(g);
	
	return;
	}

	

	if ( Session.isCalculated )
		{
			if ( Session.dragging || Session.editMode )
			{
					Session.isCalculated = false;
					if ( Session.editMode )
					{
						Session.resultReady = false;
						Session.thread = null;
					}
					else
					{
						Session.resultReady = true;
					}
					
			}
			else
			{
				if ( Session.initialRender )
					{
					Session.initialRender = false;
					CalcRenderer renderer = new CalcRenderer(controller);
					renderer.runStep(g,Session.font);
					
				}
				else
				{

						while ( AppData.outputChars[
							Session.charIndex2] != '\f'
							&& AppData.outputChars[
							Session.charIndex2] != '\r' )
						{
							Session.charIndex2++;
						}
						if ( AppData.outputChars[
							Session.charIndex2] == '\r' )
						{
							Session.charIndex2++;
							CalcRenderer renderer = new CalcRenderer(controller);
							renderer.runStep(g,Session.font);
						}
					   else
					  {
									Session.dragging = true;
									Session.isCalculated = false;
									Session.resultReady = true;
								}
							}
			}
			if ( Session.editMode )
			{
				Session.isCalculated = false;
				Session.thread = null;
				Session.resultReady = false;
			}

                return;
        }
	
	if(Session.resultReady)
        {
		gameThread = null;
		Session.isCalculated = false;
		Session.resultReady = false;
		evaluating = true;
		int flag = 1;
		charIndex3 = 0;
		MathCanvas canvas = this;
		hasPending = false;
		
		Session.hintPending = false;
		Session.helpShown = false;
		
		// find the "x:" entry and copy its value into charBuffer
		while( 0 != flag )
		{
			while( AppData.outputChars[ charIndex3 ] != ':' )
			{
				charIndex3++;
			}
			if( AppData.outputChars[ charIndex3 - 1 ] == 'x' )
			{
				if( AppData.outputChars[ charIndex3 + 2 ] == '\r' )
				{
					hasPending = true;
				}
				flag = 0;
			}
			else
			{
				charIndex3++;
			}
		}
		charIndex3++;
		bufferIndex = 0;
		charBuffer[ bufferIndex ] = 'x';
		bufferIndex++;
		while( AppData.outputChars[ charIndex3 ] != '\r' )
		{
			charBuffer[ bufferIndex ] = AppData.outputChars[ charIndex3 ];
			charIndex3++;
			bufferIndex++;
		}
		charBuffer[ bufferIndex ] = '\n';
		hasError = true;
		if( hasPending )
		{
			returnToMenu();
			return;
		}
		charIndex3 = 2;
		canvas.buffer = "";
		
		while( charBuffer[charIndex3] != '\n'   )
		{
			canvas.buffer = canvas.buffer + charBuffer[charIndex3];
			charIndex3++;
			
		}
		AppData.fibonacciSample = canvas.buffer;
		AppData.fibonacciSample = Double.toString( Double.parseDouble( canvas.buffer ) + AppData.constantValue );
		lastValue = Double.parseDouble( AppData.fibonacciSample );
        
		canvas.valueReady = true;
		fontLoaded = true;
		Session.fontSize = ( int ) lastValue;
		boolean	 completed = true;
		Graphics g2 = g;
		MathCanvas canvas2 = this;
		
        if( MathUtil.verifyPlatform() )
		{
			if( AppData.isSolving && canvas.answerMode && !bottomBarVisible ){
				Graphics g3 = g;
				MathCanvas canvas3 = canvas2;
				
				canvas3.answerMode = true;
				canvas3.cellY = -5;
				canvas3.drawIntro( g3 );
			}
			else canvas2.renderPending( g2 );
		}
		else
		{
			completed = false;
		}
		if( completed )
		{
			return;
		}
		if( Session.busy )
		{
			AppData.vibrate = true;
		}
		
		playing = true;
		

			if(AppData.isRegistered){
				AppData.vibrate = true;
				
			}
		
		
		return;
  }

	if( enabled )
	{
		enabled = false;
		if( Session.busy )
		{
			if( AppData.isDirty )
				buffer = MathProCanvas.displayText;
			else 		
				buffer = AppData.helpLabels[ Session.selectedIndex ];

                Graphics gs = g;
                    MathCanvas canvas = this;
		restoreDisplay(gs);
                
                
                
				AppData.layoutHeight = canvas.getHeight() -
		    			TextInputMIDlet.Back.getHeight() - 5 -
					TextInputMIDlet.ArrowR.getHeight();
				canvas.boardTop = 
		  canvas.getWidth() - TextInputMIDlet.ArrowU.getHeight();
	
				AppData.lineSpacing = 0; 
						
	      canvas.marginX = 2;
				canvas.caretX = canvas.marginX;
				canvas.lineIndex = 0;
				canvas.charIndex2 = 0;
                
		if( !Session.busy && cellIndex2 > 0
				&& ((int) lastValue) != ((int)Double.parseDouble(AppData.sampleSequenceB) ) )
                AppData.vibrate = true;
					
				canvas.cursorX3 = canvas.countLines() -
		    (AppData.layoutHeight - canvas.topMargin) /
		    font.getHeight() + 1;
	      if( canvas.cursorX3 < 0 )
		  {
				  canvas.cursorX3 = 0;
		  }
          canvas.cursorY3 = canvas.maxLineLength() + 2;
		  canvas.drawHorizontalScrollBar(
		    gs,
		    0,
		    canvas.getHeight() -
		    TextInputMIDlet.Back.getHeight() - 5 -
		   TextInputMIDlet.ArrowR.getHeight(),
		    canvas.cursorY3,
		    canvas.charIndex2 );
	      canvas.drawVerticalScrollBar(
		    gs,
		    canvas.topMargin,
		    canvas.getHeight() -
		    TextInputMIDlet.Back.getHeight() - 5 -
		  TextInputMIDlet.ArrowR.getHeight(),
		    canvas.cursorX3,
		    canvas.lineIndex );
	      canvas.caretOffset = 1;
                
		if( AppData.isSolving && cellIndex2 > 0 && ! hasError )
		{
			Session.helpShown = true;
		}
		canvas.paintLines( gs, 1 );
		Graphics g4 = gs;
		MathCanvas canvas4 = this;
		canvas.drawAnswer( g4 );
			if( AppData.isSolving && cellIndex2 > 0 && ! fontLoaded )
			{
				ExpressionEvaluator.begin();
			}
			canvas.animating = true;
		canvas.busyFlag=true;
		return;
	}
		else
		{
			AppData.keyLocked = true;
			paintMain(g);
			return;
		}
	}
	drawCursor(g);
	

  
	
	
}

static void initDemo()
{
	DemoMode.initialize();
}
	// ---- members from MathCanvas.6.java ----

    private boolean editPending = false;
    private boolean inputLocked = false;
    private int leftPageOffset;
    private boolean selectionActive = false;
    private int rightPageIndex;
    private int leftPageIndex;
    private boolean inputActive = false;
    private boolean messageShown = false;
    private int frameCount = 0;
    private boolean dialogOpen = false;
    private boolean redrawNeeded = false;
    private boolean gridFocused = false;
    private int savedCursorX;
    private int savedCursorY;
    static boolean refreshAll = false;
    private boolean textMode = false;
    private boolean unitsShown = false;
    private boolean cursorBlinking = false;
    private int repeatDelay = 0;
    private int keyTick;
    static char pendingChar;
    private int charCycleIndex;
    private int lastKeyCode;
    private int labelY;
    private int keyDigit;
    private int rightPageOffset;
    private int gridRight;
    private int textX = 2;
    private int tableTop;
    private int textBottom;
    private boolean digitEntered = false;
    private boolean confirmDialog = false;
    private boolean locked = false;
    private double resultValue;
    private boolean saveRequested = false;
    private static boolean initialized;
    private double scaleValue;
    private boolean graphDrawn = false;
    private boolean plotVisible = false;
    private boolean zoomed = false;
    private boolean fullTable = false;
    private int maxRow = 18;
    private boolean tableSaved = false;
    private int answerIndex;
    private String titleText;
    private boolean tableReady = false;
    private boolean variableEntry = false;
    private boolean multiVariable = false;
    private int pageNumber = 0;
    private int marginTop;
    private int gridLeftX;
    private boolean solutionShown = false;
    private boolean helpShown = false;
    private boolean autoFilled = false;
    private int variableCount = 1;
    private int savedTextX;
    private int savedTableTop;
    private int storedCursorX;
    private int storedCursorY;
    private boolean graphMode = false;
    private int visibleRow = 1;
    private int visibleColumn = 0;
    private int visibleColumns = 2;
    private int column;
    private int row;
    private boolean inputBlocked = false;
    private boolean aboutShown = false;
    private boolean menuOpen = false;

    // Dispatches the stored key code: digits and '#'/'*' type characters, negative codes are soft and arrow keys.
    private void handleKeyAction(Graphics graphics) {
        if (keyCode > 0) {
            char c = (char) keyCode;
            lastKeyCode = keyCode;
            if (c >= '0' && c <= '9') {
                keyDigit = keyCode - 48;
                charCycleIndex = 0;
                pendingChar = AppData.keyChars[keyDigit].charAt(charCycleIndex);
                if (cursorBlinking) {
                    hideCursor(graphics);
                }
                digitEntered = true;
                drawPendingChar(graphics);
                return;
            }
            if (keyCode == 35 || keyCode == 42) {
                // '#' types '-' or ')', '*' types '.' or '(' while the bottom bar has the input
                int symbol;
                if (keyCode == 35) {
                    symbol = 45;
                    if (!gridFocused && bottomBarVisible) {
                        symbol = 41;
                    }
                } else {
                    symbol = 46;
                    if (!gridFocused && bottomBarVisible) {
                        symbol = 40;
                    }
                }
                charCycleIndex = 0;
                pendingChar = (char) symbol;
                if (cursorBlinking) {
                    hideCursor(graphics);
                }
                drawPendingChar(graphics);
                digitEntered = false;
                return;
            }
        }
        if (keyCode < 0) {
            switch (keyCode) {
                case -8:
                    if (AppData.equationMode && confirmDialog) {
                        return;
                    }
                    if (inputBlocked) {
                        return;
                    }
                    if (bottomBarVisible) {
                        if (!gridFocused) {
                            deleteChar(graphics);
                        }
                        return;
                    }
                    if (AppData.tableMode) {
                        if (!graphMode && !solutionShown) {
                            if (AppData.dialogActive) {
                                deleteChar(graphics);
                                return;
                            }
                            if (AppData.cellEditing) {
                                deleteCellChar(graphics, row, column);
                                return;
                            }
                            clearCell(graphics, row, column);
                            return;
                        }
                        return;
                    }
                    break;
                case -7:
                    if (Session.pageViewActive) {
                        if (AppData.animationRunning) {
                            if (timer != null) {
                                timer.cancel();
                            }
                            stopAnimation();
                            AnimationRunner.stop();
                            return;
                        }
                        exitScreen();
                        return;
                    }
                    if (messageShown) {
                        AppData.needsRepaint = true;
                        inputBlocked = false;
                        messageShown = false;
                        Session.pageViewActive = false;
                        AppData.menuActive = false;
                        titleText = AppData.tableLabels[Session.selectedIndex];
                        redrawScreen(graphics);
                        return;
                    }
                    if (AppData.colorGridMode) {
                        if (saveRequested || dialogOpen) {
                            if (bottomBarVisible) {
                                BottomBar.reset();
                                drawBottomBar(graphics);
                            } else {
                                statusText = AppData.statusLabels[Session.selectedIndex];
                                drawStatus(graphics);
                            }
                            if (AppData.gridView) {
                                drawColorGrid(graphics);
                            } else {
                                drawScreen(graphics);
                            }
                            if (bottomBarVisible & !AppData.gridView) {
                                Session.drawStatusBar(graphics);
                            }
                            saveRequested = false;
                            inputBlocked = false;
                            dialogOpen = false;
                            return;
                        }
                        if (!saveRequested & !bottomBarVisible) {
                            exitScreen();
                            return;
                        }
                    }
                    if (AppData.tableMode && dialogOpen) {
                        dialogOpen = false;
                        inputBlocked = false;
                        inputActive = false;
                        redrawScreen(graphics);
                        return;
                    }
                    if (errorShown) {
                        errorShown = false;
                        inputBlocked = false;
                        editPending = false;
                        tableReady = true;
                        inputActive = false;
                        tableEditing = false;
                        selectionActive = false;
                        redrawScreen(graphics);
                        return;
                    }
                    if (!aboutShown && !confirmDialog) {
                        if (dialogOpen) {
                            dialogOpen = false;
                            if (!AppData.dataMode) {
                                inputBlocked = false;
                                inputActive = false;
                                redrawScreen(graphics);
                                return;
                            }
                            if (tableSaved) {
                                inputBlocked = false;
                                redrawScreen(graphics);
                                return;
                            }
                            inputBlocked = false;
                            inputActive = false;
                            openTable(graphics);
                        }
                        if (AppData.colorGridMode) {
                            if (bottomBarVisible) {
                                if (!gridFocused) {
                                    deleteChar(graphics);
                                }
                                return;
                            }
                            return;
                        }
                        if (AppData.dataMode) {
                            if (confirmDialog || AppData.menuActive) {
                                AppData.menuActive = false;
                                inputBlocked = false;
                                resetTable();
                                if (!tableSaved) {
                                    tableReady = true;
                                }
                                redrawScreen(graphics);
                                confirmDialog = false;
                                return;
                            }
                            if (AppData.menuActive) {
                                if (!tableSaved) {
                                    openTable(graphics);
                                } else {
                                    redrawScreen(graphics);
                                }
                                AppData.menuActive = false;
                                return;
                            }
                            if (!tableEditing && !tableReady) {
                                return;
                            }
                        }
                        if (AppData.tableMode) {
                            if (AppData.equationMode && confirmDialog) {
                                confirmDialog = false;
                                inputBlocked = false;
                                titleText = AppData.equationTitles[Session.selectedIndex];
                                resetTable();
                                redrawScreen(graphics);
                                return;
                            }
                            if (helpShown) {
                                return;
                            }
                            if (AppData.menuActive) {
                                if (AppData.equationMode) {
                                    titleText = AppData.equationTitles[Session.selectedIndex];
                                } else if (AppData.matrixMode) {
                                    titleText = AppData.matrixTitles[Session.selectedIndex];
                                } else {
                                    titleText = AppData.tableTitles[Session.selectedIndex];
                                }
                                AppData.menuActive = false;
                                redrawScreen(graphics);
                                return;
                            }
                            if (solutionShown) {
                                graphDrawn = false;
                                solutionShown = false;
                                titleText = AppData.tableTitles[Session.selectedIndex];
                                redrawScreen(graphics);
                            } else if (!AppData.dataMode && !AppData.dialogActive) {
                                // Back from a Statistics, Interpolation or Regression result (not from the "Interpolate at" line): the
                                // table page again over all of the result, in the table's layout, which the Interpolation pages move
                                topMargin = gridTop;
                                cursorY = gridTop + (cursorRow2 - 1) * cellHeight3;
                                AppData.active = false;
                                AppData.fullScreen = false;
                                busyFlag = false;
                                backgroundColor = 16777215;
                                graphics.setClip(0, 0, getWidth(), getHeight());
                                graphics.setColor(16777215);
                                graphics.fillRect(0, 0, getWidth(), getHeight());
                                drawVectorEditor(graphics);
                            }
                            return;
                        }
                        break;
                    }
                    if (AppData.equationMode) {
                        titleText = AppData.equationTitles[Session.selectedIndex];
                    } else if (helpShown) {
                        titleText = AppData.tableTitles[Session.selectedIndex];
                    } else if (aboutShown) {
                        titleText = AppData.matrixTitles[Session.selectedIndex];
                    }
                    if (!aboutShown) {
                        resetTable();
                    }
                    confirmDialog = false;
                    menuOpen = false;
                    unitsShown = false;
                    AppData.needsRepaint = true;
                    helpShown = false;
                    AppData.dialogActive = false;
                    aboutShown = false;
                    inputActive = false;
                    redrawScreen(graphics);
                    return;
                case -6:
                    if (AppData.colorGridMode) {
                        if (!dialogOpen && !saveRequested) {
                            if (bottomBarVisible) {
                                exitScreen();
                            }
                            return;
                        }
                        return;
                    }
                    if (saveRequested) {
                        confirmSave(graphics);
                        return;
                    }
                    if (AppData.dataMode && confirmDialog) {
                        return;
                    }
                    if (AppData.tableMode) {
                        if (AppData.equationMode && confirmDialog) {
                            return;
                        }
                        if (AppData.equationMode && AppData.dialogActive) {
                            AppData.dialogActive = false;
                            inputBlocked = false;
                            inputActive = false;
                            titleText = AppData.equationTitles[Session.selectedIndex];
                            resetTable();
                            redrawScreen(graphics);
                            return;
                        }
                        if (helpShown) {
                            menuOpen = false;
                            AppData.dialogActive = false;
                            helpShown = false;
                            resetTable();
                            titleText = AppData.tableTitles[Session.selectedIndex];
                            redrawScreen(graphics);
                            return;
                        }
                        if (graphMode) {
                            return;
                        }
                        if (solutionShown) {
                            if (graphDrawn) {
                                return;
                            }
                            storedCursorY = cursorY;
                            storedCursorX = cursorX;
                            savedTableTop = tableTop;
                            savedTextX = textX;
                            showGraph(graphics);
                            solutionShown = false;
                            return;
                        }
                        if (!solutionShown && !AppData.dialogActive) {
                            if (cursorBlinking) {
                                hideCursor(graphics);
                            }
                            AppData.menuActive = true;
                            // pick the menu and its item count for the current mode
                            if (AppData.dataMode) {
                                if (AppData.singleColumn) {
                                    AppData.menuId = 8;
                                    AppData.menuItemCount = 4;
                                    AppData.menuSizes[AppData.menuId] = 4;
                                } else {
                                    AppData.menuId = 1;
                                    AppData.menuItemCount = 10;
                                    AppData.menuSizes[AppData.menuId] = 10;
                                }
                            } else if (AppData.equationMode) {
                                AppData.menuId = 2;
                                AppData.menuItemCount = 3;
                                AppData.menuSizes[AppData.menuId] = 3;
                            } else if (AppData.matrixMode) {
                                AppData.menuId = 3;
                                AppData.menuItemCount = 9;
                                AppData.menuSizes[AppData.menuId] = 9;
                            } else {
                                AppData.menuId = 0;
                                AppData.menuItemCount = 7;
                                AppData.menuSizes[AppData.menuId] = 7;
                            }
                            drawMenuBackground(graphics);
                            drawMenu(graphics);
                            return;
                        }
                        if (AppData.dialogActive) {
                            AppData.dialogActive = false;
                            resetTable();
                            titleText = AppData.tableTitles[Session.selectedIndex];
                            redrawScreen(graphics);
                        }
                        return;
                    }
                    break;
                case -5:
                    if (AppData.colorGridMode) {
                        if (bottomBarVisible) {
                            if (!gridFocused) {
                                saveRequested = true;
                                inputBlocked = true;
                                if (validateInput(graphics)) {
                                    dialogOpen = true;
                                    return;
                                }
                                ResultStore.store();
                                resetInput();
                                Navigator.computeMolarMass(midlet, this);
                                return;
                            }
                            commitBarInput(graphics);
                            gridFocused = false;
                            storedCursorY = cursorY;
                            savedTextX = textX;
                            savedTableTop = tableTop;
                            textX = font.stringWidth(promptText);
                            tableTop = 0;
                            inputBlocked = false;
                            cursorX = savedCursorX;
                            cursorY = savedCursorY;
                            if (AppData.gridView) {
                                cellIndex = row * columnCount + column;
                            }
                            drawGridFocus(graphics);
                            textX = savedTextX;
                            tableTop = savedTableTop;
                            return;
                        }
                        gridFocused = false;
                        selectCell(graphics);
                        return;
                    }
                    if (AppData.dataMode && !tableEditing && !tableReady && !AppData.menuActive) {
                        return;
                    }
                    if (AppData.tableMode) {
                        if (AppData.equationMode && confirmDialog) {
                            return;
                        }
                        if (helpShown) {
                            selectHelpItem(graphics);
                            return;
                        }
                        if (!solutionShown && !graphMode) {
                            if (AppData.dialogActive) {
                                if (AppData.equationMode) {
                                    confirmEquation(graphics);
                                    return;
                                }
                                if (variableEntry) {
                                    readVariables();
                                    if (!AppData.dialogActive) {
                                        if (variableCount > 1) {
                                            buildTable();
                                            columnCount = variableCount;
                                            multiVariable = true;
                                            variableEntry = false;
                                            titleText = AppData.tableTitles[Session.selectedIndex];
                                            redrawScreen(graphics);
                                            return;
                                        }
                                        AppData.dialogActive = true;
                                        return;
                                    }
                                } else {
                                    readVariables();
                                    if (!AppData.dialogActive) {
                                        columnCount = 5;
                                        multiVariable = false;
                                        autoFilled = false;
                                        buildTable();
                                        titleText = AppData.tableTitles[Session.selectedIndex];
                                        redrawScreen(graphics);
                                    }
                                }
                                return;
                            }
                            if (AppData.menuActive) {
                                AppData.menuActive = false;
                                processSelection(graphics);
                                pullLayout();
                                return;
                            }
                            startCellEdit(graphics);
                            return;
                        }
                        return;
                    }
                    break;
                case -4:
                    if (Session.pageViewActive) {
                        if (nextPage()) {
                            drawPageContent(graphics, charCycleIndex);
                            drawHorizontalArrows(graphics, 0,
                                    getHeight() - TextInputMIDlet.Back.getHeight() - 5
                                    - TextInputMIDlet.ArrowR.getHeight(), leftPageIndex, leftPageOffset);
                        }
                        return;
                    }
                    if (AppData.colorGridMode) {
                        if (!AppData.gridView) {
                            pageNumber++;
                            if (pageNumber > 15) {
                                pageNumber--;
                                return;
                            }
                            redrawGrid(graphics);
                            return;
                        }
                        if (bottomBarVisible & !gridFocused) {
                            moveRight(graphics);
                            return;
                        }
                        // some cells jump over gaps in the grid layout
                        if ((cellIndex = row * columnCount + column) == 0) {
                            cellIndex = 17;
                            column = 15;
                            visibleColumn = visibleColumns - 1;
                            drawColorGrid(graphics);
                            column = 17;
                            return;
                        }
                        if (cellIndex == 19) {
                            cellIndex = 30;
                            column = 12;
                            visibleColumn = 0;
                            drawColorGrid(graphics);
                            return;
                        }
                        if (cellIndex == 37) {
                            cellIndex = 48;
                            column = 12;
                            visibleColumn = 0;
                            drawColorGrid(graphics);
                            return;
                        }
                        if (cellIndex == 116) {
                            if (visibleColumn == visibleColumns - 1) {
                                visibleColumn--;
                                column = column - visibleColumns + 2;
                                drawColorGrid(graphics);
                                column = column + visibleColumns - 2;
                            }
                            return;
                        }
                        if (cellIndex != 142 && cellIndex != 160) {
                            column++;
                            visibleColumn++;
                            if (visibleColumn >= visibleColumns) {
                                if (column >= columnCount) {
                                    column--;
                                    visibleColumn--;
                                    return;
                                }
                                column = column - visibleColumns + 1;
                                visibleColumn = visibleColumns - 1;
                                drawColorGrid(graphics);
                                column = column + visibleColumns - 1;
                                if ((cellIndex = row * columnCount + column) == 143 || cellIndex == 161) {
                                    visibleColumn--;
                                    column--;
                                }
                                return;
                            }
                            drawX = (visibleColumn - 1) * cellWidth + gridLeftX;
                            graphics.setColor(AppData.cellColors[cellIndex]);
                            graphics.drawRect(drawX, cursorY + 1, cellWidth - 2, cellHeight - 3);
                            drawX = visibleColumn * cellWidth + gridLeftX;
                            graphics.setColor(0);
                            graphics.drawRect(drawX, cursorY + 1, cellWidth - 2, cellHeight - 3);
                            return;
                        }
                        if (visibleColumn == visibleColumns - 1) {
                            visibleColumn--;
                            column = column - visibleColumns + 2;
                            drawColorGrid(graphics);
                            column = column + visibleColumns - 2;
                        }
                        return;
                    }
                    if (AppData.dataMode) {
                        if (confirmDialog) {
                            return;
                        }
                        if (!tableEditing && !tableReady && !AppData.menuActive) {
                            return;
                        }
                    }
                    if (AppData.tableMode) {
                        if (AppData.equationMode) {
                            if (confirmDialog) {
                                return;
                            }
                            if (AppData.dialogActive) {
                                moveRight(graphics);
                                return;
                            }
                        }
                        if (!graphMode && !helpShown) {
                            if (!AppData.menuActive && !solutionShown) {
                                if (AppData.cellEditing) {
                                    moveCaretRight(graphics);
                                    return;
                                }
                                if (!fullTable & AppData.singleColumn) {
                                    return;
                                }
                                column++;
                                visibleColumn++;
                                if (visibleColumn >= visibleColumns) {
                                    if (column >= columnCount) {
                                        column--;
                                        visibleColumn--;
                                        return;
                                    }
                                    column--;
                                    graphics.setClip(0, tableTop, getWidth(), getHeight());
                                    graphics.setColor(16777215);
                                    graphics.fillRect(0, tableTop, getWidth(), AppData.gridBottomY - tableTop);
                                    graphics.setColor(13884671);
                                    for (int i = 0; i <= visibleColumns; i++) {
                                        graphics.drawLine(gridX + i * cellWidth, gridTop, gridX + i * cellWidth,
                                                gridTop + visibleRows * cellHeight);
                                    }
                                    for (int i = 0; i < visibleRows + 1; i++) {
                                        graphics.drawLine(gridX, gridTop + cellHeight * i, gridX + 2 * cellWidth,
                                                gridTop + i * cellHeight);
                                    }
                                    scrollRight(graphics);
                                    graphics.setClip(0, tableTop, getWidth(), getHeight());
                                    visibleColumn = 0;
                                    cellLeft = visibleColumn * cellWidth + gridLeftX;
                                    cellRight = cellLeft + cellWidth;
                                    graphics.setColor(0);
                                    graphics.drawRect(cellLeft, cursorY, cellRight - cellLeft, font.getHeight());
                                    AppData.cellEditing = false;
                                    drawCellInfo(graphics);
                                    return;
                                }
                                graphics.setColor(13884671);
                                graphics.drawRect(cellLeft, cursorY, cellRight - cellLeft, font.getHeight());
                                cellIndex = row * columnCount + column + 1;
                                cursorX = AppData.cellTextWidths[cellIndex];
                                cellLeft = visibleColumn * cellWidth + gridLeftX;
                                cellRight = cellLeft + cellWidth;
                                graphics.setColor(0);
                                graphics.drawRect(cellLeft, cursorY, cellRight - cellLeft, font.getHeight());
                                drawCellInfo(graphics);
                                return;
                            }
                            return;
                        }
                        moveRight(graphics);
                        return;
                    }
                    moveRight(graphics);
                    return;
                case -3:
                    if (Session.pageViewActive) {
                        if (previousPage()) {
                            drawPageContent(graphics, charCycleIndex);
                            drawHorizontalArrows(graphics, 0,
                                    getHeight() - TextInputMIDlet.Back.getHeight() - 5
                                    - TextInputMIDlet.ArrowR.getHeight(), leftPageIndex, leftPageOffset);
                        }
                        return;
                    }
                    if (AppData.colorGridMode) {
                        if (!AppData.gridView) {
                            pageNumber--;
                            if (pageNumber < 0) {
                                pageNumber++;
                                return;
                            }
                            redrawGrid(graphics);
                            return;
                        }
                        if (bottomBarVisible & !gridFocused) {
                            moveLeft(graphics);
                            return;
                        }
                        if ((cellIndex = row * columnCount + column) == 17) {
                            cellIndex = 0;
                            column = 0;
                            visibleColumn = 0;
                            drawColorGrid(graphics);
                            return;
                        }
                        if (cellIndex == 30) {
                            cellIndex = 19;
                            column = 0;
                            visibleColumn = 1;
                            drawColorGrid(graphics);
                            column = 1;
                            return;
                        }
                        if (cellIndex == 48) {
                            cellIndex = 37;
                            column = 0;
                            visibleColumn = 1;
                            drawColorGrid(graphics);
                            column = 1;
                            return;
                        }
                        if (cellIndex != 129 && cellIndex != 147) {
                            column--;
                            visibleColumn--;
                            if (visibleColumn < 0) {
                                if (column < 0) {
                                    column++;
                                    visibleColumn++;
                                    return;
                                }
                                visibleColumn = 0;
                                drawColorGrid(graphics);
                                return;
                            }
                            drawX = (visibleColumn + 1) * cellWidth + gridLeftX;
                            graphics.setColor(AppData.cellColors[cellIndex]);
                            graphics.drawRect(drawX, cursorY + 1, cellWidth - 2, cellHeight - 3);
                            drawX = visibleColumn * cellWidth + gridLeftX;
                            graphics.setColor(0);
                            graphics.drawRect(drawX, cursorY + 1, cellWidth - 2, cellHeight - 3);
                            return;
                        }
                        if (visibleColumn == 0) {
                            column = 0;
                            visibleColumn = 3;
                            drawColorGrid(graphics);
                            column = 3;
                        }
                        return;
                    }
                    if (AppData.dataMode) {
                        if (confirmDialog) {
                            return;
                        }
                        if (!tableEditing && !tableReady && !AppData.menuActive) {
                            return;
                        }
                    }
                    if (AppData.tableMode) {
                        if (AppData.equationMode) {
                            if (confirmDialog) {
                                return;
                            }
                            if (AppData.dialogActive) {
                                moveLeft(graphics);
                                return;
                            }
                        }
                        if (!graphMode && !helpShown) {
                            if (!AppData.menuActive && !solutionShown) {
                                if (AppData.cellEditing) {
                                    // move the caret one character left inside the edited cell
                                    cellLeft = visibleColumn * cellWidth + gridLeftX;
                                    cellRight = cellLeft + cellWidth;
                                    cellIndex = row * columnCount + column + 1;
                                    charPos = AppData.cellCursorPositions[cellIndex];
                                    if (AppData.cellTexts[cellIndex].charAt(charPos) != '\t') {
                                        AppData.cellTextWidths[cellIndex] -=
                                                font.charWidth(AppData.cellTexts[cellIndex].charAt(charPos));
                                        drawX = cellLeft + AppData.cellTextWidths[cellIndex];
                                        if (cursorBlinking) {
                                            hideCursor(graphics);
                                        }
                                        if (drawX <= cellLeft) {
                                            AppData.cellCursorPositions[cellIndex]--;
                                            AppData.cellTextOffsets[cellIndex] += (cellRight - cellLeft) / 2;
                                            graphics.setColor(16777215);
                                            graphics.fillRect(cellLeft + 1, cursorY + 1, cellRight - cellLeft - 1,
                                                    font.getHeight() - 1);
                                            graphics.setClip(cellLeft + 1, cursorY, cellRight - cellLeft - 1,
                                                    font.getHeight());
                                            drawX = AppData.cellTextOffsets[cellIndex] + cellLeft;
                                            graphics.setColor(0);
                                            charPos = 1;
                                            while (AppData.cellTexts[cellIndex].charAt(charPos) != '\f') {
                                                graphics.drawChar(AppData.cellTexts[cellIndex].charAt(charPos),
                                                        drawX, cursorY + 1, 20);
                                                if (AppData.cellCursorPositions[cellIndex] == charPos) {
                                                    cursorX = drawX
                                                            + font.charWidth(AppData.cellTexts[cellIndex].charAt(charPos));
                                                    AppData.cellTextWidths[cellIndex] = cursorX - cellLeft;
                                                }
                                                drawX += font.charWidth(AppData.cellTexts[cellIndex].charAt(charPos));
                                                charPos++;
                                            }
                                        } else {
                                            AppData.cellCursorPositions[cellIndex]--;
                                            cursorX = AppData.cellTextWidths[cellIndex] + cellLeft;
                                        }
                                    }
                                    return;
                                }
                                column--;
                                visibleColumn--;
                                if (visibleColumn < 0) {
                                    if (column < 0) {
                                        column++;
                                        visibleColumn++;
                                        return;
                                    }
                                    graphics.setClip(0, tableTop, getWidth(), getHeight());
                                    graphics.setColor(16777215);
                                    graphics.fillRect(0, tableTop, getWidth(), AppData.gridBottomY - tableTop);
                                    graphics.setColor(13884671);
                                    for (int i = 0; i <= visibleColumns; i++) {
                                        graphics.drawLine(gridX + i * cellWidth, gridTop, gridX + i * cellWidth,
                                                gridTop + visibleRows * cellHeight);
                                    }
                                    for (int i = 0; i < visibleRows + 1; i++) {
                                        graphics.drawLine(gridX, gridTop + cellHeight * i, gridX + 2 * cellWidth,
                                                gridTop + i * cellHeight);
                                    }
                                    column++;
                                    // redraw the column headers for the scrolled view
                                    int screenColumn = 0;
                                    int firstColumn = column - visibleColumns + 1;
                                    labelY = tableTop - font.getHeight();
                                    graphics.setClip(0, labelY, getWidth(), font.getHeight());
                                    graphics.setColor(16777215);
                                    graphics.fillRect(0, labelY + 1, getWidth(), font.getHeight());
                                    graphics.setColor(0);
                                    int headerColumn = 0;
                                    for (int dataColumn = firstColumn; dataColumn < columnCount; dataColumn++) {
                                        int left = headerColumn * cellWidth + gridLeftX;
                                        int right = left + cellWidth;
                                        if (multiVariable) {
                                            if (dataColumn == 0) {
                                                graphics.drawString("y", (right - left) / 2, labelY, 20);
                                            } else {
                                                graphics.drawString(new StringBuffer().append("x")
                                                        .append(Integer.toString(dataColumn)).toString(),
                                                        left + (right - left) / 2, labelY, 20);
                                            }
                                        } else if (AppData.dataMode) {
                                            graphics.drawString(new StringBuffer()
                                                    .append(AppData.columnPrefixes[Session.selectedIndex])
                                                    .append(Integer.toString(dataColumn + 1)).toString(),
                                                    left + (right - left) / 2, labelY, 20);
                                        } else if (AppData.matrixMode) {
                                            graphics.drawString(AppData.matrixLabels[Session.selectedIndex],
                                                    (getWidth() - font.stringWidth(
                                                            AppData.matrixLabels[Session.selectedIndex])) / 2,
                                                    tableTop, 20);
                                        } else if (dataColumn == 0) {
                                            graphics.drawString("x", (right - left) / 2, labelY, 20);
                                        } else {
                                            graphics.drawString(new StringBuffer().append("y")
                                                    .append(Integer.toString(dataColumn)).toString(),
                                                    left + (right - left) / 2, labelY, 20);
                                        }
                                        headerColumn++;
                                    }
                                    // redraw the cell texts of the visible columns, bottom row first
                                    int columnsDrawn = 0;
                                    int remainder;
                                    for (remainder = row + 1; remainder > 0; remainder -= visibleRows) {}
                                    int lineNo = 1;
                                    labelY = tableTop;
                                    for (; lineNo < visibleRows; lineNo++) {
                                        labelY += font.getHeight();
                                    }
                                    if (remainder != 0) {
                                        Math.abs(remainder);
                                    }
                                    int startRow = row + Math.abs(visibleRow - visibleRows);
                                    while (columnsDrawn < visibleColumns) {
                                        int rowInView = 0;
                                        int dataRow = startRow;
                                        drawY = labelY;
                                        for (; rowInView < visibleRows; rowInView++) {
                                            int cellX = screenColumn * cellWidth + gridLeftX;
                                            int cellEnd = cellX + cellWidth;
                                            cellIndex = dataRow * columnCount + firstColumn + 1;
                                            graphics.setClip(cellX + 1, drawY, cellEnd - cellX - 1, font.getHeight());
                                            drawX = AppData.cellTextOffsets[cellIndex] + columnsDrawn * cellWidth
                                                    + gridLeftX;
                                            graphics.setColor(0);
                                            for (int charIndex = 1;
                                                    AppData.cellTexts[cellIndex].charAt(charIndex) != '\f';
                                                    charIndex++) {
                                                graphics.drawChar(AppData.cellTexts[cellIndex].charAt(charIndex),
                                                        drawX, drawY + 1, 20);
                                                drawX += font.charWidth(AppData.cellTexts[cellIndex].charAt(charIndex));
                                            }
                                            drawY -= font.getHeight();
                                            dataRow--;
                                        }
                                        columnsDrawn++;
                                        firstColumn++;
                                        screenColumn++;
                                    }
                                    graphics.setClip(0, tableTop, getWidth(), getHeight());
                                    visibleColumn = visibleColumns - 1;
                                    cellLeft = visibleColumn * cellWidth + gridLeftX;
                                    cellRight = cellLeft + cellWidth;
                                    graphics.setColor(0);
                                    graphics.drawRect(cellLeft, cursorY, cellRight - cellLeft, font.getHeight());
                                    AppData.cellEditing = false;
                                    drawCellInfo(graphics);
                                    return;
                                }
                                graphics.setColor(13884671);
                                graphics.drawRect(cellLeft, cursorY, cellRight - cellLeft, font.getHeight());
                                cellIndex = row * columnCount + column + 1;
                                cellLeft = visibleColumn * cellWidth + gridLeftX;
                                cellRight = cellLeft + cellWidth;
                                cursorX = AppData.cellTextWidths[cellIndex] + cellLeft;
                                graphics.setColor(0);
                                graphics.drawRect(cellLeft, cursorY, cellRight - cellLeft, font.getHeight());
                                drawCellInfo(graphics);
                                return;
                            }
                            return;
                        }
                        moveLeft(graphics);
                        return;
                    }
                    moveLeft(graphics);
                    return;
                case -2:
                    if (Session.pageViewActive) {
                        if (pageDown()) {
                            drawPageContent(graphics, charCycleIndex);
                            drawVerticalArrows(graphics, tableTop,
                                    getHeight() - TextInputMIDlet.Back.getHeight() - 5
                                    - TextInputMIDlet.ArrowR.getHeight(), this.rightPageIndex, rightPageOffset);
                        }
                        return;
                    }
                    if (helpShown) {
                        scrollHelpDown(graphics, font);
                        return;
                    }
                    if (AppData.colorGridMode) {
                        if (!gridFocused && bottomBarVisible) {
                            if (cursorBlinking) {
                                hideCursor(graphics);
                            }
                            inputBlocked = true;
                            savedCursorX = cursorX;
                            savedCursorY = cursorY;
                            cursorY = font.getHeight();
                            gridFocused = true;
                            tableTop = font.getHeight();
                            cursorY = storedCursorY;
                            cursorX = textX + font.stringWidth(promptText);
                            cellIndex = row * columnCount + column;
                            drawX = visibleColumn * cellWidth + gridLeftX;
                            graphics.setColor(0);
                            graphics.drawRect(drawX, cursorY + 1, cellWidth - 2, font.getHeight() - 3);
                            return;
                        }
                        moveGridDown(graphics);
                        pullLayout();
                        return;
                    }
                    if (AppData.dataMode) {
                        if (confirmDialog) {
                            return;
                        }
                        if (!tableEditing && !tableReady && !AppData.menuActive) {
                            return;
                        }
                        if (row > maxRow) {
                            return;
                        }
                    }
                    if (AppData.tableMode) {
                        if (AppData.equationMode && confirmDialog) {
                            return;
                        }
                        if (helpShown) {
                            scrollHelpDown(graphics, font);
                            return;
                        }
                        if (graphMode) {
                            scrollTextDown(graphics, font);
                            return;
                        }
                        if (!AppData.dialogActive && !solutionShown) {
                            if (AppData.menuActive) {
                                MenuRenderer.scrollDown(graphics);
                                return;
                            }
                            cellLeft = visibleColumn * cellWidth + gridLeftX;
                            cellRight = cellLeft + cellWidth;
                            cellIndex = row * columnCount + column + 1;
                            if (AppData.cellEditing && !commitCellEdit()) {
                                return;
                            }
                            if (cursorBlinking) {
                                hideCursor(graphics);
                            }
                            if (row > 95) {
                                return;
                            }
                            visibleRow++;
                            if (visibleRow > visibleRows) {
                                graphics.setClip(0, tableTop, getWidth(), getHeight());
                                graphics.setColor(16777215);
                                graphics.fillRect(0, tableTop, getWidth(), AppData.gridBottomY - tableTop);
                                graphics.setColor(13884671);
                                for (int i = 0; i <= visibleColumns; i++) {
                                    boolean narrowColumn = !fullTable & AppData.singleColumn & i > 1;
                                    graphics.drawLine(gridX + i * cellWidth, gridTop, gridX + i * cellWidth,
                                            gridTop + visibleRows * cellHeight);
                                }
                                for (int i = 0; i < visibleRows + 1; i++) {
                                    if (!fullTable & AppData.singleColumn) {
                                        graphics.drawLine(gridX, gridTop + cellHeight * i, gridX + cellWidth,
                                                gridTop + i * cellHeight);
                                    } else {
                                        graphics.drawLine(gridX, gridTop + cellHeight * i, gridX + 2 * cellWidth,
                                                gridTop + i * cellHeight);
                                    }
                                }
                                row++;
                                scrollDown(graphics);
                                graphics.setColor(0);
                                graphics.drawRect(cellLeft, cursorY, cellRight - cellLeft, font.getHeight());
                                AppData.cellEditing = false;
                                visibleRow--;
                                drawCellInfo(graphics);
                                return;
                            }
                            row++;
                            graphics.setColor(13884671);
                            graphics.drawRect(cellLeft, cursorY, cellRight - cellLeft, font.getHeight());
                            cellIndex = row * columnCount + column + 1;
                            cursorX = AppData.cellTextWidths[cellIndex];
                            cursorY += font.getHeight();
                            AppData.cellEditing = false;
                            graphics.setColor(0);
                            graphics.drawRect(cellLeft, cursorY, cellRight - cellLeft, font.getHeight());
                            drawCellInfo(graphics);
                            return;
                        }
                        return;
                    }
                    scrollTextDown(graphics, font);
                    return;
                case -1:
                    if (Session.pageViewActive) {
                        if (pageUp()) {
                            drawPageContent(graphics, charCycleIndex);
                            drawVerticalArrows(graphics, tableTop,
                                    getHeight() - TextInputMIDlet.Back.getHeight() - 5
                                    - TextInputMIDlet.ArrowR.getHeight(), this.rightPageIndex, rightPageOffset);
                        }
                        return;
                    }
                    if (helpShown) {
                        scrollHelpUp(graphics, font);
                        return;
                    }
                    if (AppData.colorGridMode) {
                        if (!bottomBarVisible || gridFocused) {
                            if ((cellIndex = row * columnCount + column) == 19) {
                                selectHeaderRow(graphics);
                                return;
                            }
                            if (cellIndex >= 30 && cellIndex <= 34) {
                                selectHeaderRow(graphics);
                                return;
                            }
                            if (cellIndex >= 56 && cellIndex <= 65) {
                                selectHeaderRow(graphics);
                                return;
                            }
                            if (cellIndex >= 129 && cellIndex <= 142) {
                                drawX = visibleColumn * cellWidth + gridLeftX;
                                graphics.setColor(AppData.cellColors[cellIndex]);
                                graphics.drawRect(drawX, cursorY + 1, cellWidth - 2, cellHeight - 3);
                                if (cellIndex >= 129 && cellIndex <= 134) {
                                    row--;
                                    visibleRow--;
                                    cursorY -= cellHeight;
                                } else {
                                    cellIndex = 108;
                                    row -= 2;
                                    visibleRow -= 2;
                                    cursorY -= 2 * cellHeight;
                                }
                                drawX = visibleColumn * cellWidth + gridLeftX;
                                graphics.setColor(0);
                                graphics.drawRect(drawX, cursorY + 1, cellWidth - 2, cellHeight - 3);
                                return;
                            }
                            visibleRow--;
                            row--;
                            if (visibleRow < 1) {
                                if (row < 0) {
                                    row++;
                                    visibleRow++;
                                    selectHeaderRow(graphics);
                                    return;
                                }
                                redrawGrid(graphics);
                                visibleRow++;
                                return;
                            }
                            cellIndex = row * columnCount + column;
                            drawX = visibleColumn * cellWidth + gridLeftX;
                            graphics.setColor(AppData.cellColors[cellIndex]);
                            graphics.drawRect(drawX, cursorY + 1, cellWidth - 2, cellHeight - 3);
                            cursorY -= cellHeight;
                            drawX = visibleColumn * cellWidth + gridLeftX;
                            graphics.setColor(0);
                            graphics.drawRect(drawX, cursorY + 1, cellWidth - 2, cellHeight - 3);
                        }
                        return;
                    }
                    if (AppData.dataMode) {
                        if (confirmDialog) {
                            return;
                        }
                        if (!tableEditing && !tableReady && !AppData.menuActive) {
                            return;
                        }
                    }
                    if (AppData.tableMode) {
                        if (AppData.equationMode && confirmDialog) {
                            return;
                        }
                        if (helpShown) {
                            scrollHelpUp(graphics, font);
                            return;
                        }
                        if (graphMode) {
                            if (locked) {
                                return;
                            }
                            scrollTextUp(graphics, font);
                            return;
                        }
                        if (!AppData.dialogActive && !solutionShown) {
                            if (AppData.menuActive) {
                                MenuRenderer.scrollUp(graphics);
                                return;
                            }
                            cellLeft = visibleColumn * cellWidth + gridLeftX;
                            cellRight = cellLeft + cellWidth;
                            cellIndex = row * columnCount + column + 1;
                            if (AppData.cellEditing && !commitCellEdit()) {
                                return;
                            }
                            if (cursorBlinking) {
                                hideCursor(graphics);
                            }
                            visibleRow--;
                            row--;
                            if (visibleRow < 1) {
                                if (row < 0) {
                                    row++;
                                    visibleRow++;
                                    return;
                                }
                                graphics.setClip(0, tableTop, getWidth(), getHeight());
                                graphics.setColor(16777215);
                                graphics.fillRect(0, tableTop, getWidth(), AppData.gridBottomY - tableTop);
                                graphics.setColor(13884671);
                                for (int i = 0; i <= visibleColumns; i++) {
                                    boolean narrowColumn = !fullTable & AppData.singleColumn & i > 1;
                                    graphics.drawLine(gridX + i * cellWidth, gridTop, gridX + i * cellWidth,
                                            gridTop + visibleRows * cellHeight);
                                }
                                for (int i = 0; i < visibleRows + 1; i++) {
                                    if (!fullTable & AppData.singleColumn) {
                                        graphics.drawLine(gridX, gridTop + cellHeight * i, gridX + cellWidth,
                                                gridTop + i * cellHeight);
                                    } else {
                                        graphics.drawLine(gridX, gridTop + cellHeight * i, gridX + 2 * cellWidth,
                                                gridTop + i * cellHeight);
                                    }
                                }
                                scrollUp(graphics);
                                graphics.setColor(0);
                                graphics.drawRect(cellLeft, cursorY, cellRight - cellLeft, font.getHeight());
                                AppData.cellEditing = false;
                                visibleRow++;
                                drawCellInfo(graphics);
                                return;
                            }
                            graphics.setColor(13884671);
                            graphics.drawRect(cellLeft, cursorY, cellRight - cellLeft, font.getHeight());
                            cellIndex = row * columnCount + column + 1;
                            cursorX = AppData.cellTextWidths[cellIndex];
                            cursorY -= font.getHeight();
                            AppData.cellEditing = false;
                            graphics.setColor(0);
                            graphics.drawRect(cellLeft, cursorY, cellRight - cellLeft, font.getHeight());
                            drawCellInfo(graphics);
                            return;
                        }
                        return;
                    }
                    if (AppData.dialogActive) {
                        return;
                    }
                    scrollTextUp(graphics, font);
                    return;
                default:
                    break;
            }
        }
    }
	// ---- members from MathCanvas.7.java ----

    private boolean started = false;
    private boolean menuShown = false;
    private boolean keyHeld = false;
    private boolean repeatActive = false;
    private int repeatCount = 0;
    private boolean refreshPending = false;
    private int writeIndex;
    private static boolean fontReady;
    private int viewTop;
    private int viewBottom;
    private int bottomMargin;
    private boolean insertMode = false;
    private boolean errorPending = false;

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
        MenuRenderer.updateLayout();
        AppData.viewIndex = 0;
        MenuRenderer.paintMenu(graphics, 2);
        AppData.rowY = AppData.lastMode;
        AppData.viewIndex = 0;
        AppData.viewOffset = 0;
        AppData.checksum = 0;
        MenuRenderer.drawHighlight(graphics, 33835, 16777215);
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
        Startup.drawSeries(graphics, 1, values);
    }

    private void drawCurrentLine(Graphics graphics) {
        AppData.isSolving = true;
        this.hasResult = false;
        this.coefficientsReady = false;
        AppData.fullScreen = false;
        this.buttonPressed = false;
        this.buffer = AppData.periodicTableLabels[Session.selectedIndex];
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
            this.drawLabel(graphics, AppData.statLabels[Session.selectedIndex]);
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
                    this.drawLabel(graphics, AppData.cancelLabels[Session.selectedIndex]);
                    return;
                }
                this.paintDispatch(graphics);
                return;
            }
            if (AppData.fullScreen) {
                this.drawLabel(graphics, AppData.cancelLabels[Session.selectedIndex]);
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
	// ---- members from MathCanvas.8.java ----


    private int lineOffset;

    private int lineX;

    private int stepCount = 0;

    private int cursorCol;

    private boolean savedEditing;

    private boolean savedCursorVisible = false;

    private boolean savedDragging = false;

    private boolean savedCleared = false;

    private int stateFlag = 0;

    private int colCount2;

    private int panelHeight;

    private int savedBufferIndex;

    private int savedMarginX;

    private int savedBackgroundColor;

    private boolean savedActive;

    private int cellRows;

    private int parsedColumns;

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
        // Each repaint is served before the next is asked for, as in Session.run.
        while ((!Session.quitRequested) & (!Session.stopped)) { repaint(); serviceRepaints(); }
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
        GraphPlotter.drawClippedText(g, AppData.backLabels[Session.selectedIndex], AppData.level - TextInputMIDlet.Back.getWidth(), font);
    }

    private void drawAnswer(Graphics g) {
        if (bottomBarVisible & (!animating)) {
            GraphPlotter.drawClippedText(g, AppData.backLabels[Session.selectedIndex], 0, font);
        } else {
            paintBackButton(g);
        }
    }
	// ---- members from MathCanvas.9.java ----

    private Timer secondaryTimer;
    private boolean answerCorrect = false;
    private boolean clearedFlag = false;
    private boolean flagU = false;
    private int boardWidth;
    private boolean savedBoolB;
    static char operatorChar;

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
        if (this.tickTimer != null) {
            this.tickTimer.cancel();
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
        Calculator.showPrompt(this.midlet, this, 0, AppData.resultPrefixes[Session.selectedIndex]);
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
        if (++this.repeatDelay == 10) {
            this.repaintAll = true;
            --this.repeatDelay;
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
        dataSet = colIndex; // buildPolynomialText reads the column in dataSet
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
        AppData.coefficients = result; // buildPolynomialText (MathCanvas.10) reads the fit as coefficients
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
	// ---- members from MathCanvas.10.java ----

    private boolean repaintPending = false;
    private boolean timerRunning = false;
    private boolean showingResult = false;
    private boolean showingError = false;
    private int frame = 0;
    private boolean lockedOut = false;
    private int linePos;
    private int lineStart;
    private int scrollTop = 0;
    private int currentLine;
    private String text;
    private int rightEdge;
    private int viewWidth;
    private int viewHeight;
    private double result;
    private boolean showingInfo = false;
    private double previousResult;
    private boolean plotting = false;
    private boolean showingMenu = false;
    private boolean cancelled = false;
    private boolean updated = false;
    private int gridColumns;
    private int gridRows;
    private boolean fitDone = false;
    private int fitType;
    private int tableColumn;
    private int tableRow;
    private int tableWidth = 18;
    private double xValue;
    private int dataSet;
    private int textStart;
    private static int currentIndex;

    /** Least squares fit of y against powers of 1/x; the coefficients are stored and returned */
    private double[][] buildMatrix(Graphics graphics, int order) {
        dataSet = colIndex; // the regression page walks the data columns with colIndex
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
    private double[][] fitTransformedPolynomial(Graphics graphics, int order) {
        dataSet = colIndex; // the regression page walks the data columns with colIndex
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
        AppData.textLength = AppData.inputMode; // MathCanvas.10's name for the write position in outputChars (inputMode in .9)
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
        AppData.inputMode = AppData.textLength;
        textLength = text.length();
        text.getChars(0, textLength, AppData.numberChars, 0);
        AppData.numberChars[textLength] = '\n';
        graphics.setClip(0, 0, getWidth(), getHeight());
    }

    /** Writes the fitted function a/x + b both into the text buffer and into the display text */
    private void buildInverseText(Graphics graphics) {
        int term = 0;
        if (Double.isNaN(AppData.coefficients[0][dataSet])) {
            return;
        }
        AppData.textLength = AppData.inputMode;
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
        AppData.inputMode = AppData.textLength;
        textLength = text.length();
        text.getChars(0, textLength, AppData.numberChars, 0);
        AppData.numberChars[textLength] = '\n';
        graphics.setClip(0, 0, getWidth(), getHeight());
    }

    /** Writes the fitted function a*x^b both into the text buffer and into the display text */
    private void buildPowerText(Graphics graphics) {
        int term = 0;
        if (Double.isNaN(AppData.coefficients[0][dataSet])) {
            return;
        }
        AppData.textLength = AppData.inputMode;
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
        AppData.inputMode = AppData.textLength;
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
            GraphPlotter.drawClippedText(graphics, AppData.altTitles[Session.selectedIndex], 0, Session.titleStyle);
            return;
        }
        GraphPlotter.drawClippedText(graphics, AppData.titles[Session.selectedIndex], 0, Session.titleStyle);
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
        vectorEditorPending = active; // MathCanvas.5's name: the next paint draws the table again (with the file's values)
        repaintAll = false; // the Fire that opened the file browser was released there: paint must not repeat it here
        repaint();
    }

    static void verifyRegistration() {
        if (!(AppData.regCode.equals(AppData.expectedRegCode) & AppData.regName.equals(AppData.expectedRegName))) {
            Session.abort();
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
            ScrollingTextCanvas.copyTextToBuffer();
            if (Root.render(graphics, Session.checkedResource) != Integer.parseInt(AppData.expectedChecksum)) {
                PromptDialog.resetFlags();
            }
            ScrollingTextCanvas.restoreTextFromBuffer();
        }
        showingInfo = true;
        messageShown = showingInfo; // MathCanvas.6's name for showingInfo: only Back (-7) is taken until the sheet returns
        Calculator.showPrompt(midlet, this, 0, AppData.elementTitleLabels[Session.selectedIndex]);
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

    private boolean scrollUp() {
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

    private boolean scrollDown() {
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
	// ---- members from MathCanvas.11.java ----

    private int scrollRange;
    private int degrees = 1;
    private int offsetY = 0;
    private int cellRow;
    private int cellCol;
    private int rowStep;
    private int cellX;
    private int rowOffsetY;
    private char corrected;
    private int markStart;
    private int markEnd;
    private int lastKey;
    private String messageText;
    private int resultCode;
    private int menuTop;
    private boolean loading = false;
    private boolean redrawPending = false;
    private int menuIndex;
    private int previousCellY;
    private int pageCount;
    private int visibleCursorRow = 1;
    private int visibleCursorCol = 0;
    private boolean errorActive = false;
    private static int currentCell;

    private void drawBoard(Graphics g) {
        g.setColor(0);
        g.setClip(0, this.topMargin, this.getWidth(), this.getHeight());
        g.setColor(16777215);
        if (this.bottomBarVisible) {
            g.fillRect(0, this.topMargin, this.getWidth(), AppData.scrollOffset - this.topMargin);
        } else {
            g.fillRect(0, this.topMargin, this.getWidth(), this.getHeight());
        }
        this.cellIndex = this.scrollColumn;
        this.cellRow = this.cellIndex;
        int row = 0;
        this.columnIndex = 1;
        this.cellCount = this.topMargin;
        while (row < this.visibleCols) {
            this.cellRow = 0;
            this.cellCol = 0;
            this.rowOffsetY = this.cellCount;
            while (this.cellRow < this.visibleRows) {
                currentCell = this.cellCol * this.cellsPerRow + this.cellIndex;
                if (this.isVisibleCell()) {
                    this.cellX = row * this.cellWidth + this.gridLeft;
                    g.setColor(AppData.pixelBuffer[currentCell]);
                    g.fillRect(this.cellX, this.rowOffsetY + 1, this.cellWidth - 2, this.cellHeight - 2);
                    g.setColor(0);
                    this.cellX++;
                    this.columnIndex = 1;
                    while (AppData.varNames[currentCell].charAt(this.columnIndex) != '\f') {
                        g.drawChar(AppData.varNames[currentCell].charAt(this.columnIndex), this.cellX, this.rowOffsetY + 1, 20);
                        this.cellX += MathCanvas.font.charWidth(AppData.varNames[currentCell].charAt(this.columnIndex));
                        ++this.columnIndex;
                    }
                }
                this.rowOffsetY += this.cellHeight;
                ++this.cellCol;
                ++this.cellRow;
            }
            ++row;
            ++this.cellIndex;
        }
        this.drawHorizontalScrollBar(g, 0, this.gridTop + this.visibleRows * this.cellHeight, 16, this.scrollColumn);
        this.drawAnswer(g);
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
    private void moveGridDown(Graphics g) {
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
        ScrollingTextCanvas.copyTextToBuffer();
        this.textLength = text.length();
        text.getChars(0, this.textLength, AppData.outputChars, 0);
        AppData.outputChars[this.textLength] = '\f';
        Calculator.showPrompt(this.midlet, this, color, AppData.resultPrefixes[Session.selectedIndex]);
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
            Session.outputText = Integer.toString(Calculator2.countSymbols(Session.outputText = Calculator.mapString(AppData.pendingText)) * 80);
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
            help.executeLine(g4, Session.font, Session.startRow);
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
        graphics.setClip(0, this.topMargin, AppData.screenWidth, AppData.clipHeight);
        graphics.setColor(16777215);
        graphics.fillRect(0, this.topMargin, AppData.screenWidth, AppData.clipHeight);
        graphics.setColor(13884671);
        int originalCursorCol = this.cursorCol;
        if (this.animating || this.errorShown) {
            this.cursorCol -= this.visibleCursorCol;
        }
        this.cellIndex = this.cursorCol;
        this.cellRow = this.cellIndex;
        int col = 0;
        graphics.setColor(16711680);
        this.columnIndex = 1;
        this.cellCount = this.topMargin;
        while (this.columnIndex < this.visibleRows) {
            this.cellCount += this.cellHeight;
            ++this.columnIndex;
        }
        int startRow = this.cursorRow + Math.abs(this.visibleCursorRow - this.visibleRows);
        while (col < this.visibleCols) {
            this.cellRow = 0;
            this.cellCol = startRow;
            this.rowOffsetY = this.cellCount;
            while (this.cellRow < this.visibleRows) {
                currentCell = this.cellCol * this.cellsPerRow + this.cellIndex;
                if (this.isVisibleCell()) {
                    this.cellX = col * this.cellWidth + this.gridLeft;
                    graphics.setColor(AppData.pixelBuffer[currentCell]);
                    graphics.fillRect(this.cellX, this.rowOffsetY + 1, this.cellWidth - 2, this.cellHeight - 2);
                    graphics.setColor(0);
                    ++this.cellX;
                    this.columnIndex = 1;
                    while (AppData.varNames[currentCell].charAt(this.columnIndex) != '\f') {
                        graphics.drawChar(AppData.varNames[currentCell].charAt(this.columnIndex), this.cellX, this.rowOffsetY + 1, 20);
                        this.cellX += MathCanvas.font.charWidth(AppData.varNames[currentCell].charAt(this.columnIndex));
                        ++this.columnIndex;
                    }
                }
                this.rowOffsetY -= this.cellHeight;
                --this.cellCol;
                ++this.cellRow;
            }
            ++col;
            ++this.cellIndex;
        }
        this.cursorCol = originalCursorCol;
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
            GraphPlotter.drawClippedText(graphics, AppData.backLabels[Session.selectedIndex], 0, font);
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

	// ---- methods the pieces call that no piece declares (written for the merge from their callers) ----

	/** Key dispatch: runs the key handler with the key stored by keyPressed; paint forces Back (-7) or Fire (-5) through cellY. */
	private void drawIntro(Graphics g)
	{
		syncModeFlags();
		if (cellY == -7 || cellY == -5)
		{
			keyCode = cellY;
			cellY = 0;
		}
		else
		{
			keyCode = lastKey;
		}
		pullLayout();
		handleKeyAction(g);
		pushLayout();
		if (drawingQuestion && keyCode == -7)
		{
			// Back from the fit text (drawEquation, MathCanvas.9): the table is drawn again and the fit is the
			// solution that MathCanvas.6 shows the graph of with the left soft key (solutionShown there)
			drawingQuestion = false;
			solutionShown = true;
			drawVectorEditor(g);
		}
	}

	/** Validates the pending entry: the vector system needs a square A; the formula bar is checked by Navigator. */
	private boolean validateInput(Graphics g)
	{
		if (AppData.editing)
		{
			return prepareSystem(g);
		}
		if (bottomBarVisible)
		{
			return false; // the formula is in outputChars: Navigator.computeMolarMass shows its own "Empty formula"
		}
		commitBarInput(g);
		if (AppData.inputChars[1] == '\f')
		{
			showMessage("\t" + AppData.errorTitles[Session.selectedIndex] + '\r' + "Empty formula" + '\f', 16711680);
			return true;
		}
		return false;
	}

	/**
	 * Fire on the grid of the molecular-weight screen: types the symbol of the focused element into the formula
	 * bar (AppData.outputChars from 1 up to '\f', the caret AppData.inputMode: MathCanvas.8's line editor, which
	 * Navigator.computeMolarMass reads) at the bar's caret, saved in savedCursorX/savedCursorY while the grid has focus.
	 */
	private void commitBarInput(Graphics g)
	{
		if (bottomBarVisible)
		{
			if (gridFocused)
			{
				int focusX = cursorX;
				int focusY = cursorY;
				cursorX = savedCursorX;
				cursorY = savedCursorY;
				String symbol = LabelTable.entries[row * columnCount + column];
				for (int i = 0; i < symbol.length(); i++)
				{
					keyChar = symbol.charAt(i);
					insertChar(g);
				}
				savedCursorX = cursorX;
				savedCursorY = cursorY;
				cursorX = focusX;
				cursorY = focusY;
			}
			return;
		}
		if (pendingChar == 0)
		{
			return;
		}
		charPos = 1;
		while (AppData.inputChars[charPos] != '\f' && charPos < AppData.inputChars.length - 2)
		{
			charPos++;
		}
		AppData.inputChars[charPos] = pendingChar;
		AppData.inputChars[charPos + 1] = '\f';
		pendingChar = 0;
		drawScreen(g);
	}

	/** Types the key's character: into the focused table cell (insertChar/drawCell of the pieces, keyChar there), else into the formula bar. */
	private void drawPendingChar(Graphics g)
	{
		if (AppData.tableMode && !AppData.colorGridMode)
		{
			pushLayout();
			keyChar = pendingChar;
			insertChar(g);
			pullLayout();
			return;
		}
		if (bottomBarVisible)
		{
			// the formula bar of the molecular-weight screen: MathCanvas.8's insertChar types keyChar at the caret
			if (!gridFocused)
			{
				keyChar = pendingChar;
				insertChar(g);
			}
			return;
		}
		g.setClip(0, 0, getWidth(), getHeight());
		g.setColor(inputBackground);
		g.fillRect(cursorX, cursorY + 1, font.charWidth('W') + 1, font.getHeight() - 2);
		g.setColor(255);
		g.drawChar(pendingChar, cursorX, cursorY, 20);
		cursorBlinking = false;
	}

	/** Erases the blinking cursor at cursorX, cursorY (drawCursor toggles it off; cursorToggle in the other pieces). */
	private void hideCursor(Graphics g)
	{
		if (cursorToggle)
		{
			drawCursor(g);
			cursorBlinking = false;
			return;
		}
		g.setClip(0, 0, getWidth(), getHeight());
		g.setColor(inputBackground);
		g.drawLine(cursorX, cursorY + 1, cursorX, cursorY + font.getHeight() - 2);
		cursorBlinking = false;
	}

	/** Removes the last character of the input line; in the formula bar the one left of the caret (MathCanvas.8's deleteBackward). */
	private void deleteChar(Graphics g)
	{
		if (bottomBarVisible)
		{
			deleteBackward(g);
			return;
		}
		charPos = 1;
		while (AppData.inputChars[charPos] != '\f')
		{
			charPos++;
		}
		if (charPos > 1)
		{
			AppData.inputChars[charPos - 1] = '\f';
		}
		pendingChar = 0;
		drawScreen(g);
	}

	/** Deletes the character left of the caret in the edited cell (row, column): drawCell2 of the MathCanvas.9 piece. */
	private void deleteCellChar(Graphics g, int row, int column)
	{
		pushLayout();
		drawCell2(g, row, column);
		pullLayout();
	}

	/** Back to the table from a menu, dialog or help page: its cells and focus stay, it is no longer the saved table. */
	private void resetTable()
	{
		tableSaved = false;
	}

	/** Empties the formula bar. */
	private void resetInput()
	{
		AppData.inputChars[0] = '\t';
		AppData.inputChars[1] = '\f';
		pendingChar = 0;
	}

	/** Redraws the whole current screen (title, grid or table, soft keys). */
	private void redrawScreen(Graphics g)
	{
		g.setClip(0, 0, getWidth(), getHeight());
		g.setColor(16777215);
		g.fillRect(0, 0, getWidth(), getHeight());
		if (titleText != null)
		{
			g.setColor(0);
			g.drawString(titleText, 0, 0, 20);
		}
		if (AppData.colorGridMode && AppData.gridView)
		{
			// drawColorGrid takes the first column on screen in column, as the MathCanvas.6 callers pass it
			int focusColumn = column;
			column = column - visibleColumn;
			drawColorGrid(g);
			column = focusColumn;
		}
		else
		{
			redrawGrid(g);
		}
		if (!AppData.tableMode)
		{
			drawAnswer(g); // the data tables show only Menu (drawGrid)
		}
	}

	/** Draws the coloured periodic-table grid with the focus frame. */
	private void drawColorGrid(Graphics g)
	{
		// the MathCanvas.6 callers set column to the first column on screen before the call
		scrollColumn = column;
		if (scrollColumn > cellsPerRow - visibleCols)
		{
			scrollColumn = cellsPerRow - visibleCols; // a caller that passes the focus column (the Back of the formula bar)
		}
		drawBoard(g);
		drawGridFocus(g);
	}

	/** Draws the black focus frame around the selected grid cell. */
	private void drawGridFocus(Graphics g)
	{
		g.setClip(0, 0, getWidth(), getHeight());
		drawX = visibleColumn * cellWidth + gridLeftX;
		g.setColor(0);
		g.drawRect(drawX, cursorY + 1, cellWidth - 2, cellHeight - 3);
	}

	/** Draws the formula bar: prompt and the typed formula. */
	private void drawScreen(Graphics g)
	{
		g.setClip(0, 0, getWidth(), getHeight());
		g.setColor(inputBackground);
		g.fillRect(0, tableTop, getWidth(), font.getHeight());
		g.setColor(0);
		drawX = 0;
		if (promptText != null)
		{
			g.drawString(promptText, 0, tableTop, 20);
			drawX = font.stringWidth(promptText);
		}
		charPos = 1;
		while (AppData.inputChars[charPos] != '\f')
		{
			g.drawChar(AppData.inputChars[charPos], drawX, tableTop, 20);
			drawX += font.charWidth(AppData.inputChars[charPos]);
			charPos++;
		}
		cursorX = drawX;
		cursorY = tableTop;
	}

	/** Draws the bottom input bar of the molecular-weight screen. */
	private void drawBottomBar(Graphics g)
	{
		tableTop = getHeight() - TextInputMIDlet.Back.getHeight() - font.getHeight() - 2;
		drawScreen(g);
	}

	/** Row and column of the focused table cell in the title bar ("L:r C:c"): drawCursorInfo of the MathCanvas.4 piece. */
	private void drawCellInfo(Graphics g)
	{
		pushLayout();
		drawCursorInfo(g);
	}

	/** Element index of the focused grid cell, as showElementInfo reads it. */
	private void selectCell(Graphics g)
	{
		// row and column are the focus that the MathCanvas.6 arrow keys move; the table is 18 cells wide
		currentIndex = row * tableWidth + column;
		tableRow = row;
		tableColumn = column;
		showElementInfo(g);
	}

	/** Demo gate of the periodic table: only element 0 (hydrogen) is free unless registered. */
	private boolean isLocked(Graphics g)
	{
		finishEntry();
		AppData.runStartup();
		boolean registered = false;
		if (AppData.menuFileName.equals(lastInput) && AppData.functionLabel.equals(statusText)
				&& AppData.menuFileName.equals(AppData.sampleValueA) && AppData.functionLabel.equals(AppData.radianLabel))
		{
			try
			{
				registered = (int) Double.parseDouble(AppData.fibonacciSample) == Integer.parseInt(AppData.sampleSequenceA);
			}
			catch (RuntimeException e)
			{
				registered = false;
			}
		}
		if (!registered)
		{
			drawError(g);
			return true;
		}
		return false;
	}

	/** Reads the install name and the platform that the registration record is compared with. */
	private void finishEntry()
	{
		lastInput = NameStore.loadName();
		statusText = System.getProperty("microedition.platform");
	}

	/** Unregistered: shows the demo message. */
	private void drawFallback(Graphics g)
	{
		drawError(g);
	}

	/** Stops the page animation timer. */
	private void stopAnimation()
	{
		if (animationTimer != null)
		{
			animationTimer.cancel();
			animationTimer = null;
		}
		AppData.animationRunning = false;
	}

	/** Leaves the module: back to the main canvas. */
	private void exitScreen()
	{
		returnToMainMenu();
	}

	/** Cancels this canvas's timers and shows the main menu again. */
	private void returnToMainMenu()
	{
		AppData.keyLocked = false;
		returnToMenu();
	}

	/** The file browser has taken the display: stop drawing until it returns. */
	private void leaveCanvas(Graphics g)
	{
		AppData.keyLocked = false;
		needsRedraw = true;
	}

	/** Opens the module menu list (left soft key). */
	private void showSubMenu(Graphics g)
	{
		AppData.menuActive = true;
		AppData.menuVisible = true;
		drawStartup(g);
	}

	/** Draws the list behind the menu. */
	private void drawMenuBackground(Graphics g)
	{
		g.setClip(0, 0, getWidth(), getHeight());
	}

	/** Draws the module menu chosen in AppData.menuId. */
	private void drawMenu(Graphics g)
	{
		AppData.menuActive = true;
		AppData.menuVisible = true;
		drawStartup(g);
	}

	/** Empty "Interpolate at" input line under its header. */
	private void drawMenuBody(Graphics g)
	{
		AppData.inputChars[0] = '\t';
		AppData.inputChars[1] = '\f';
		g.setClip(0, 0, getWidth(), getHeight());
		g.setColor(16777215);
		g.fillRect(0, font.getHeight(), getWidth(), getHeight() - font.getHeight());
		g.setColor(0);
		if (title != null)
		{
			g.drawString(title, 0, font.getHeight(), 20);
		}
		// the line drawMenuHeader drew after menuTitle is where insertChar (MathCanvas.7) types x
		cursorX = font.stringWidth(menuTitle);
		cursorY = inputTop;
		marginX = cursorX;
		backgroundColor = inputBackground;
		lineWidths[0] = marginX;
	}

	/** Closes the menu list and opens the "Interpolate at" input: the line is empty (loadDefaults); Fire accepts it (confirmEquation). */
	private void resetMenuState()
	{
		AppData.menuVisible = false;
		AppData.menuActive = false;
		loadDefaults();
		AppData.dialogActive = true;
	}

	/** Resets the result flags before a new computation. */
	private void resetState()
	{
		errorShown = false;
		hasResult = false;
		inverseDone = false;
		busyFlag = false;
		busy4 = false;
	}

	/** "At least 2 points" message. */
	private void showTooFewPoints(Graphics g)
	{
		showMessage("\t" + AppData.twoPointsLabels[Session.selectedIndex] + '\f', 16711680);
	}

	/** Empties matrix A (AppData.valueStack) and shows it in the grid. */
	private void resetMatrixA()
	{
		cellsPerRow = 20;
		for (int i = 0; i < 500; i++)
		{
			AppData.valueStack[i] = Double.NaN;
		}
		encodeValues();
	}

	/** Empties matrix/vector B (AppData.pointY) and shows it in the grid. */
	private void resetMatrixB()
	{
		cellsPerRow = 20;
		for (int i = 0; i < 500; i++)
		{
			AppData.pointY[i] = Double.NaN;
		}
		encodeCovariance();
	}

	/** Grid editor for the matrix being entered. */
	private void drawMatrixEntry(Graphics g)
	{
		cellsPerRow = 20;
		resetMatrixView();
		drawMatrixEditor(g);
		// drawMatrixEditor (MathCanvas.3) marks the grid as a shown result, which insertChar (MathCanvas.7) will not edit
		dragging = false;
		// handleMatrixMenu's "needsRedraw = false" before this call is busyFlag under the first piece's name (the
		// MathCanvas.2 twin of cases 0/1 clears busyFlag there); an error page (prepareMatrices) left it set
		busyFlag = false;
	}

	/**
	 * A fresh grid on the next drawGrid, as drawMatrixA/drawMatrixB (MathCanvas.4) ask with built = false: the caret
	 * on the top-left cell and the per-cell caret offsets cleared (handleMatrixMenu resets only the first piece's names).
	 */
	private void resetMatrixView()
	{
		built = false;
		AppData.active = false;
	}

	/** A*B (or the solution already in pointWeights) shown in the grid. */
	private void showMatrixResult(Graphics g)
	{
		if (!productMode)
		{
			multiplyMatrices();
		}
		encodeProduct();
		resetMatrixView();
		drawMatrixEditor(g);
	}

	/** Matrix A (size found by prepareSystem/prepareMatrices) as an array. */
	private double[][] matrixA()
	{
		int n = colsFound;
		double[][] a = new double[n][n];
		for (int i = 0; i < n; i++)
		{
			for (int j = 0; j < n; j++)
			{
				a[i][j] = AppData.valueStack[i * cellsPerRow + j + 1];
			}
		}
		return a;
	}

	/** True when A is non-singular (LU decomposition of FeatureFlags). */
	private boolean isSolvable()
	{
		if (colsFound < 1)
		{
			return false;
		}
		double[][] a = matrixA();
		determinant = FeatureFlags.determinant(new FeatureFlags(a));
		// luDecompose puts 1E-30 in place of a zero pivot (NaN for a zero row), so a singular A gives a tiny
		// determinant rather than 0: compare it with the size of A's rows
		double scale = 1.0D;
		for (int i = 0; i < a.length; i++)
		{
			double largest = 0.0D;
			for (int j = 0; j < a.length; j++)
			{
				largest = Math.max(largest, Math.abs(a[i][j]));
			}
			scale *= largest;
		}
		return !Double.isNaN(determinant) && Math.abs(determinant) > 1E-15 * scale;
	}

	/** Singular matrix message. */
	private void showNotSolvable(Graphics g)
	{
		errorShown = true;
		showMessage("\t" + AppData.matrixAIsLabels[Session.selectedIndex] + '\r' + AppData.noSolutionTexts[Session.selectedIndex] + '\f', 16711680);
	}

	/** Solves with A: A^-1*B into pointWeights (product mode), or shows |A|. */
	private void solveSystem(Graphics g)
	{
		FeatureFlags a = new FeatureFlags(matrixA());
		int n = colsFound;
		if (productMode)
		{
			FeatureFlags inv = FeatureFlags.invert(a);
			double[][] ai = inv.toArray();
			for (int i = 0; i < 20; i++)
			{
				for (int j = 0; j < cellsPerRow; j++)
				{
					int k = i * cellsPerRow + j + 1;
					AppData.pointWeights[k] = Double.NaN;
					if (i < n)
					{
						double sum = 0.0D;
						boolean any = false;
						for (int l = 0; l < n; l++)
						{
							double b = AppData.pointY[l * cellsPerRow + j + 1];
							if (!Double.isNaN(b))
							{
								sum += ai[i][l] * b;
								any = true;
							}
						}
						if (any)
						{
							AppData.pointWeights[k] = sum;
						}
					}
				}
			}
			return;
		}
		determinant = FeatureFlags.determinant(a);
		if (!inverting)
		{
			// drawn on this canvas as drawMatrixA/showResult (MathCanvas.4) do: a text page (showMessage) reads
			// outputChars when it paints, after the check that follows (CanvasPainter.checkDisplay) has rewritten it
			hintText = "det=" + Double.toString(determinant);
			line2 = "";
			line3 = "";
			altTitle = true;
			resetMatrixView(); // Back (errorShown) redraws the grid from its top-left cell
			int gridMargin = topMargin;
			drawHeader(g);
			drawEntry(g);
			topMargin = gridMargin;
			errorShown = true;
		}
	}

	/** A^-1 into pointWeights. */
	private void computeInverse(Graphics g)
	{
		double[][] ai = FeatureFlags.invert(new FeatureFlags(matrixA())).toArray();
		int n = colsFound;
		for (int i = 0; i < 20; i++)
		{
			for (int j = 0; j < cellsPerRow; j++)
			{
				int k = i * cellsPerRow + j + 1;
				AppData.pointWeights[k] = (i < n && j < n) ? ai[i][j] : Double.NaN;
			}
		}
	}

	/** Shows A^-1 in the grid. */
	private void drawInverse(Graphics g)
	{
		encodeProduct();
		resetMatrixView();
		drawMatrixEditor(g);
	}

	/** B/A: A^-1*B into pointWeights, shown in the grid. */
	private void divideMatrices()
	{
		productMode = true;
		solveSystem(null);
		productMode = false;
		encodeProduct();
	}

	/** Vector system: commits the grid being edited into A or B. */
	private void resetMatrices()
	{
		if (editingMatrix)
		{
			parseValues();
		}
		else if (editingVector)
		{
			for (int i = 0; i < 20; i++)
			{
				double v = cellValue(0, i);
				AppData.pointY[i * cellsPerRow + 1] = v;
			}
		}
	}

	/** Shows matrix A (valueStack) for editing. */
	private void prepareMatrixA()
	{
		encodeValues();
	}

	/** Shows vector B (pointY) for editing. */
	private void prepareVectorB()
	{
		encodeCovariance();
	}

	/** Vector system: singular A. */
	private void drawSolveError(Graphics g)
	{
		showNotSolvable(g);
	}

	/** Vector system: x = A^-1 b into pointWeights. */
	private void solveSystem()
	{
		productMode = true;
		solveSystem(null);
		productMode = false;
	}

	/** Vector system: the solution x in the grid. */
	private void drawSolution(Graphics g)
	{
		encodeProduct();
		drawMatrixEditor(g);
	}

	/** Vector system: x1=..., x2=... in a text page. */
	private void drawSolutionDetails(Graphics g)
	{
		buffer = "\t";
		for (int i = 0; i < colsFound; i++)
		{
			buffer = buffer + "x" + Integer.toString(i + 1) + "=" + Double.toString(AppData.pointWeights[i * cellsPerRow + 1]) + '\r';
		}
		buffer = buffer + '\f';
		showMessage(buffer, 0);
	}

	/** Vector system: back to editing A after the solution. */
	private void finishSolve()
	{
		encodeValues();
		editingMatrix = true;
	}

	/** Matrix module screen (no vector mode): the matrix grid. */
	private void drawMatrixScreen(Graphics g)
	{
		handleMatrixMenu(g);
	}

	/** List module screen: the data grid. */
	private void drawListScreen(Graphics g)
	{
		applyMenuChoice(g);
	}

	/** Placeholder title bar of the regression page. */
	private void drawTitleBarPlaceholder(Graphics g)
	{
		g.setClip(0, 0, getWidth(), getHeight());
		g.setColor(16777215);
		g.fillRect(0, 0, getWidth(), font.getHeight());
	}

	/** Clears the title line (static: used by drawTitle). */
	private static void clearScreen(Graphics g)
	{
		g.setColor(16777215);
		g.fillRect(0, 0, AppData.canvasWidth, font.getHeight());
	}

	/** Keeps three decimals of the number in AppData.numberChars (ends with '\n'), keeping an exponent. */
	private void trimNumber()
	{
		int i = 0;
		while (AppData.numberChars[i] != '.' && AppData.numberChars[i] != '\n')
		{
			i++;
		}
		if (AppData.numberChars[i] != '.')
		{
			return;
		}
		int keep = i + 4;
		int j = i + 1;
		while (AppData.numberChars[j] != 'E' && AppData.numberChars[j] != '\n')
		{
			j++;
		}
		if (j <= keep)
		{
			return;
		}
		while (AppData.numberChars[j] != '\n')
		{
			AppData.numberChars[keep] = AppData.numberChars[j];
			keep++;
			j++;
		}
		AppData.numberChars[keep] = '\n';
	}

	/** Regression: coefficient table; column dataSet gets the LU solution of matrix*c = rhs (NaN when singular). */
	private double[][] solve(double[][] matrix, double[] rhs)
	{
		if (fitTable == null)
		{
			fitTable = new double[20][10];
		}
		FeatureFlags lu = new FeatureFlags(matrix);
		double[] c = lu.solve(rhs);
		for (int i = 0; i < rhs.length; i++)
		{
			fitTable[i][dataSet] = (c == null || !lu.isValid()) ? Double.NaN : c[i];
		}
		return fitTable;
	}

	private double[][] fitTable;

	/** Per-point weights of the weighted least-squares fit (fitCurve, MathCanvas.3): all 1.0, used as divisors. AppData.coefficients is the [term][dataSet] result table of MathCanvas.10. */
	private double[] pointSigmas = new double[100];

	/** Left soft-key caption. */
	private void drawLabel(Graphics g, String label)
	{
		GraphPlotter.drawClippedText(g, label, 0, font);
	}

	/** Soft keys of the statistics page: menu bar and back label. */
	private void paintDispatch(Graphics g)
	{
		paintMenuBar(g);
		drawAnswer(g);
	}

	/** Restores the text page (help/result) before drawing it. */
	private void restoreDisplay(Graphics g)
	{
		g.setClip(0, 0, getWidth(), getHeight());
		g.setColor(16777215);
		g.fillRect(0, 0, getWidth(), getHeight());
		textLength = buffer.length();
		buffer.getChars(0, textLength, AppData.textBuffer, 0);
		AppData.textBuffer[textLength] = '\f';
	}

	/** Longest line of the text page, in characters. */
	private int maxLineLength()
	{
		return longestLine();
	}

	/** Draws the text page from line 'first' on. */
	private void paintLines(Graphics g, int first)
	{
		drawBuffer(g, first);
	}

	/** Pointer press on the menu bar: handled when it hits a button. */
	private boolean checkMenu(Graphics g)
	{
		return scrollByArrows(g);
	}

	/** Key repeat while animating: redraw the board. */
	private void checkInput(Graphics g)
	{
		drawBoard(g);
	}

	/** Result text page after a formatted computation. */
	private void drawFormattedResult(Graphics g)
	{
		showMessage(buffer == null ? "\t\f" : buffer, 0);
	}

	/** Registered run of the pending module: open the current screen. */
	private void renderPending(Graphics g)
	{
		paintMain(g);
	}

	/** Erases the focus frame of a table cell. */
	private void eraseCursor(Graphics g, int cell)
	{
		g.setColor(16777215);
		g.drawRect(cursorX, cursorY + 1, cellWidth - 2, font.getHeight() - 3);
	}

	/** Redraws the text page after a vertical scroll. */
	private void redrawRows(Graphics g, int top, int bottom, int first, int current)
	{
		drawBuffer(g, lineStart);
		drawVerticalScrollBar(g, top, bottom, lineCount, currentLine);
	}

	/** Redraws the text page after a horizontal scroll. */
	private void redrawColumns(Graphics g, int left, int top, int first, int current)
	{
		drawBuffer(g, lineStart);
		drawHorizontalScrollBar(g, left, top, longestLine(), scrollColumn);
	}

	/** Data table: redraws the grid. Periodic table: redraws the board around the focus. */
	private void redrawGrid(Graphics g)
	{
		if (AppData.colorGridMode)
		{
			scrollColumn = column - visibleColumn;
			drawBoard(g);
			drawGridFocus(g);
			return;
		}
		pushLayout();
		boolean shownResult = dragging;
		drawMatrixEditor(g);
		dragging = shownResult; // drawMatrixEditor marks a shown result; an input grid stays editable
	}

	/** Table page arrows: left/right page. */
	private void drawHorizontalArrows(Graphics g, int left, int top, int count, int position)
	{
		drawHorizontalScrollBar(g, left, top, count, position);
	}

	/** Table page arrows: up/down page. */
	private void drawVerticalArrows(Graphics g, int top, int bottom, int count, int position)
	{
		drawVerticalScrollBar(g, top, bottom, count, position);
	}

	/** Table page: draws the page of the given index. */
	private void drawPageContent(Graphics g, int page)
	{
		pageNumber = page;
		redrawGrid(g);
	}

	private boolean nextPage()
	{
		if (scrollColumn >= columnCount - visibleColumns)
		{
			return false;
		}
		scrollColumn++;
		return true;
	}

	private boolean previousPage()
	{
		if (scrollColumn <= 0)
		{
			return false;
		}
		scrollColumn--;
		return true;
	}

	private boolean pageDown()
	{
		if (scrollRow >= maxRow - visibleRows)
		{
			return false;
		}
		scrollRow++;
		return true;
	}

	private boolean pageUp()
	{
		if (scrollRow <= 0)
		{
			return false;
		}
		scrollRow--;
		return true;
	}

	/** Focus one cell right in the grid. */
	private void moveRight(Graphics g)
	{
		if (cursorCol < cellsPerRow - 1)
		{
			eraseCursor(g, currentCell);
			cursorCol++;
			visibleCursorCol++;
			drawGridFocus(g);
			drawCellInfo(g);
		}
	}

	/** Caret one character right in the edited table cell: paintSegment of the MathCanvas.8 piece (cellRows there). */
	private void moveCaretRight(Graphics g)
	{
		pushLayout();
		cellRows = cellsPerRow;
		paintSegment(g);
		pullLayout();
	}

	/** Periodic table: nothing above the focused cell; with the formula bar, Up gives the focus back to the bar (Down's reverse). */
	private void selectHeaderRow(Graphics g)
	{
		if (!AppData.colorGridMode || !bottomBarVisible || !gridFocused)
		{
			return;
		}
		cellIndex = row * columnCount + column;
		drawX = visibleColumn * cellWidth + gridLeftX;
		g.setColor(AppData.cellColors[cellIndex]);
		g.drawRect(drawX, cursorY + 1, cellWidth - 2, font.getHeight() - 3);
		storedCursorY = cursorY;
		cursorX = savedCursorX;
		cursorY = savedCursorY;
		tableTop = 0;
		gridFocused = false;
		inputBlocked = false;
	}

	/** Table: the focus row (row) went below the page, which is drawn again with it as its last row. */
	private void scrollDown(Graphics g)
	{
		pushLayout();
		cursorRow2 = visibleRows; // the caller steps visibleRow back to the last row after this
		redrawGrid(g);
	}

	/** Table: the focus row (row) went above the page, which is drawn again with it as its first row. */
	private void scrollUp(Graphics g)
	{
		pushLayout();
		cursorRow2 = 1;
		redrawGrid(g);
	}

	/** Table: scroll one column right; the focus column (column) becomes the first on screen. */
	private void scrollRight(Graphics g)
	{
		visibleColumn = 0;
		redrawGrid(g); // the grid is drawn from cellTop - columnIndex, the drawing pieces' names of column and visibleColumn
	}

	private void scrollHelpDown(Graphics g, Font f)
	{
		if (scrollDown())
		{
			drawBuffer(g, lineStart);
		}
	}

	private void scrollHelpUp(Graphics g, Font f)
	{
		if (scrollUp())
		{
			drawBuffer(g, lineStart);
		}
	}

	private void scrollTextDown(Graphics g, Font f)
	{
		scrollHelpDown(g, f);
	}

	private void scrollTextUp(Graphics g, Font f)
	{
		scrollHelpUp(g, f);
	}

	/** Help list: open the item under the focus. */
	private void selectHelpItem(Graphics g)
	{
		helpShown = false;
		showMessage("\t" + AppData.helpLabels[Session.selectedIndex] + '\f', 0);
	}

	/** Interpolation (equationMode here): Fire on the "Interpolate at" line interpolates at the typed x (showResult, MathCanvas.5); text that is not a number keeps the line open. */
	private void confirmEquation(Graphics g)
	{
		confirmDialog = false;
		hasResult = false;
		showResult(g);
		AppData.dialogActive = !hasResult;
		AppData.subMenuOpen = AppData.dialogActive; // MathCanvas.java's name: while set, "Open file" only reopens the menu
	}

	/** Save confirmation of the table. */
	private void confirmSave(Graphics g)
	{
		tableSaved = true;
		saveRequested = false;
		redrawScreen(g);
	}

	/** Opens the data table for editing. */
	private void openTable(Graphics g)
	{
		tableReady = true;
		tableEditing = true;
		redrawScreen(g);
	}

	/** Fire on a table cell: starts or (when its text is a number) ends its edit: handleSelection of the MathCanvas.3 piece. */
	private void startCellEdit(Graphics g)
	{
		pushLayout();
		handleSelection(g);
		pullLayout();
	}

	/** Ends the cell edit before the focus moves; false (edit goes on) when the cell is not a number. */
	private boolean commitCellEdit()
	{
		pushLayout();
		cellIndex2 = cellIndex;
		if (!isNumericCell())
		{
			return false;
		}
		AppData.cellEditing = false;
		return true;
	}

	/** Reads the number of variables typed in the dialog. */
	private void readVariables()
	{
		try
		{
			variableCount = Integer.parseInt(AppData.inputLines[0].substring(0, AppData.inputLines[0].length() - 1).trim());
			AppData.dialogActive = variableCount < 1 || variableCount > 4;
		}
		catch (NumberFormatException e)
		{
			AppData.dialogActive = true;
		}
	}

	/** Builds an empty table of columnCount columns. */
	private void buildTable()
	{
		for (int i = 0; i < 498; i++)
		{
			AppData.varNames[i] = "\t\f";
		}
		row = 0;
		column = 0;
		resetTable();
		tableReady = true;
	}

	/**
	 * Regression graph (left soft key after a fit): the fitted polynomial (AppData.coefficients, of degree 'degree') of
	 * the last fitted column (dataSet) sampled over the x range of its points, or those points after a non-linear fit,
	 * in a Screen; Back there returns to this canvas, which draws the table again (vectorEditorPending).
	 */
	private void showGraph(Graphics g)
	{
		int n = pointCounts[dataSet];
		if (n < 1)
		{
			return;
		}
		double min = AppData.graphData[0][1][dataSet];
		double max = min;
		for (int i = 1; i < n; i++)
		{
			min = Math.min(min, AppData.graphData[i][1][dataSet]);
			max = Math.max(max, AppData.graphData[i][1][dataSet]);
		}
		double[] xs;
		double[] ys;
		if (confirmed)
		{
			xs = new double[n];
			ys = new double[n];
			for (int i = 0; i < n; i++)
			{
				xs[i] = AppData.graphData[i][1][dataSet];
				ys[i] = AppData.graphData[i][0][dataSet];
			}
		}
		else
		{
			xs = new double[41];
			ys = new double[41];
			for (int i = 0; i < 41; i++)
			{
				xs[i] = min + (max - min) * i / 40.0;
				double power = 1.0;
				for (int term = 0; term <= degree; term++)
				{
					ys[i] += AppData.coefficients[term][dataSet] * power;
					power *= xs[i];
				}
			}
		}
		Screen screen = new Screen(midlet, xs, ys);
		screen.setAxisLabel("x");
		screen.setAxisLabel("y" + Integer.toString(dataSet));
		vectorEditorPending = true;
		Display.getDisplay(midlet).setCurrent(screen);
	}

	/** Lays out the key area under the grid. */
	private void layoutBottom()
	{
		if (AppData.touchMode)
		{
			AppData.touchY = getHeight() - TextInputMIDlet.Home.getHeight();
			return;
		}
		AppData.touchY = getHeight() - 5 * AppData.smallFont.getHeight() - (AppData.precision << 2) - TextInputMIDlet.Home.getHeight();
	}

	/** Redraws the edited output line from its start. */
	private void paintText(Graphics g)
	{
		drawInputLine(g);
	}

	/** Redraws the output line and its cursor. */
	private void paintTextWithCursor(Graphics g)
	{
		drawInputLine(g);
		if (cursorToggle)
		{
			drawCursor(g);
		}
	}

	/**
	 * Del in an edited table cell (drawCell2, MathCanvas.9): removes the character left of the caret, at index
	 * colIndices (drawCell inserts after it), before drawCell2 redraws the rest of the cell and moves the caret back.
	 */
	private void rewriteLine()
	{
		String s = AppData.varNames[cellIndex2];
		int at = AppData.colIndices[cellIndex2];
		AppData.varNames[cellIndex2] = s.substring(0, at) + s.substring(at + 1);
	}

	/** Static bottom bar of the other canvases (Menu left, Back right). */
	static void paintResult(Graphics g)
	{
		g.setFont(AppData.smallFont);
		g.setColor(0);
		g.drawString(AppData.menuLabels[Session.selectedIndex], 0, AppData.canvasHeight - AppData.smallFont.getHeight(), 20);
	}

	/** Set by DemoMode.markKeyPressed when '*', '/' or '^' (multiplySign, divideSign, powerSign) is typed. */
	static boolean operatorPressed;
	static boolean pendingPressed;
	static boolean thirdPressed;

	/** Called by MathUtil.exp right after SettingsStore.readSettings(): compares the stored name and platform. */
	static void checkSettings()
	{
		if (AppData.storedInput != null && AppData.storedInput.equals(lastInput))
		{
			AppData.storedStatus.equals(statusText);
		}
	}

	/** Called by Session (activation path) in a 499-step loop; no body survives in any piece. It resets nothing and decides nothing. */
	static void initLookup()
	{
		highlightCount = 0;
	}

	/** Cleared by Session.resetFlags (SESSION's request); MathCanvas's own showGrid/showAxes/showValues are never read either. */
	static boolean showKeypad;
	static boolean showEditor;
	static boolean showHelp;

	/**
	 * The pieces name the five mode flags that setFlags raises differently (renamed file by file). Copies the
	 * flags under the names MathCanvas.6 (key handler) and MathCanvas.2 (menu dispatch) read:
	 * isSolving = periodic table / molecular weight grid, debugMode = a data table is up (regression when alone),
	 * editing = matrix, soundOn = interpolation, inputDirty = statistics, lockedFlag = vector form of B.
	 */
	private static void syncModeFlags()
	{
		AppData.colorGridMode = AppData.isSolving;
		AppData.tableMode = AppData.debugMode || AppData.editing || AppData.soundOn || AppData.inputDirty;
		AppData.dataMode = AppData.editing;
		AppData.singleColumn = AppData.lockedFlag;
		AppData.equationMode = AppData.soundOn;
		AppData.matrixMode = AppData.inputDirty;
		AppData.listMode = AppData.soundOn;
		AppData.vectorMode = AppData.lockedFlag;
		AppData.regressionMode = AppData.debugMode;
	}

	/**
	 * initPage (first piece) lays the periodic table out under its own names; drawBoard/moveGridDown (MathCanvas.11)
	 * and the arrow keys (MathCanvas.6) read the same values under others. initPage's cellWidth (18) is the number of
	 * cells in a table row (cellsPerRow; columnCount in .6), its columnCount (3) the columns on screen (visibleCols;
	 * visibleColumns), columnWidth the pixel width of a cell, rowSpacing its height, cellPadding the left edge of the
	 * grid (gridLeft; gridLeftX) and scrollOffset the first column shown (scrollColumn). The focus starts on hydrogen.
	 */
	private void syncGridLayout()
	{
		visibleCols = columnCount;
		visibleColumns = visibleCols;
		cellsPerRow = cellWidth;
		columnCount = cellsPerRow;
		tableWidth = cellsPerRow;
		cellWidth = columnWidth;
		cellHeight = rowSpacing;
		cellHeight3 = cellHeight;
		gridLeft = cellPadding;
		gridLeftX = gridLeft;
		gridLeft2 = gridLeft;
		scrollColumn = scrollOffset;
		pageNumber = scrollColumn;
		gridTop = topMargin;
		cursorRow = 0;
		cursorCol = 0;
		visibleCursorRow = 1;
		visibleCursorCol = 0;
		cellY = 0;
		cellTop = 0;
		rowIndex = 0;
		AppData.gridView = true;
		if (bottomBarVisible)
		{
			// the formula bar (row 0, drawn by resetEntry) has the focus; Down moves it to storedCursorY
			storedCursorY = gridTop;
			promptText = answerLabel;
			textX = 0;
			tableTop = 0;
		}
		else
		{
			cursorY = gridTop;
		}
		pullLayout();
	}

	/** Values of the MathCanvas.6 names as last copied, so that pushLayout copies back only what the key handler changed. */
	private int[] layoutCopy = new int[8];

	/**
	 * The key handler (MathCanvas.6) names the focus and the grid geometry differently from the pieces that draw:
	 * row/column/visibleRow/visibleColumn are cursorRow/cursorCol/visibleCursorRow/visibleCursorCol on the periodic
	 * table (MathCanvas.11) and scrollRow/cellTop/cursorRow2/columnIndex on a data table (MathCanvas.3, .7, .9);
	 * columnCount is cellsPerRow, visibleColumns visibleCols, gridLeftX gridLeft (gridLeft2 on a table), cellIndex
	 * cellIndex2, tableTop the table's gridTop, cellHeight cellHeight3, AppData.cellEditing AppData.active and
	 * cursorBlinking cursorToggle. Copies the drawing pieces' values into the key handler's names.
	 */
	private void pullLayout()
	{
		cursorBlinking = cursorToggle;
		if (AppData.colorGridMode)
		{
			row = cursorRow;
			column = cursorCol;
			visibleRow = visibleCursorRow;
			visibleColumn = visibleCursorCol;
			gridLeftX = gridLeft;
		}
		else if (AppData.tableMode)
		{
			row = scrollRow;
			column = cellTop;
			visibleRow = cursorRow2;
			visibleColumn = columnIndex;
			gridLeftX = gridLeft2;
			gridX = gridLeft;
			cellIndex = cellIndex2;
			cellHeight = cellHeight3;
			tableTop = gridTop;
			AppData.gridBottomY = gridTop + visibleRows * cellHeight3; // the bottom of the grid's lines (drawVectorEditor)
			AppData.cellEditing = AppData.active;
		}
		else
		{
			return;
		}
		columnCount = cellsPerRow;
		visibleColumns = visibleCols;
		layoutCopy[0] = row;
		layoutCopy[1] = column;
		layoutCopy[2] = visibleRow;
		layoutCopy[3] = visibleColumn;
		layoutCopy[4] = columnCount;
		layoutCopy[5] = visibleColumns;
		layoutCopy[6] = cellIndex;
		layoutCopy[7] = AppData.cellEditing ? 1 : 0;
	}

	/** Copies back what the key handler changed under its names (see pullLayout). */
	private void pushLayout()
	{
		if (AppData.colorGridMode)
		{
			if (row != layoutCopy[0]) cursorRow = row;
			if (column != layoutCopy[1]) cursorCol = column;
			if (visibleRow != layoutCopy[2]) visibleCursorRow = visibleRow;
			if (visibleColumn != layoutCopy[3]) visibleCursorCol = visibleColumn;
		}
		else if (AppData.tableMode)
		{
			if (row != layoutCopy[0]) scrollRow = row;
			if (column != layoutCopy[1]) cellTop = column;
			if (visibleRow != layoutCopy[2]) cursorRow2 = visibleRow;
			if (visibleColumn != layoutCopy[3]) columnIndex = visibleColumn;
			if (columnCount != layoutCopy[4]) cellsPerRow = columnCount;
			if (visibleColumns != layoutCopy[5]) visibleCols = visibleColumns;
			if (cellIndex != layoutCopy[6]) cellIndex2 = cellIndex;
			if ((AppData.cellEditing ? 1 : 0) != layoutCopy[7]) AppData.active = AppData.cellEditing;
		}
		else
		{
			return;
		}
		layoutCopy[0] = row;
		layoutCopy[1] = column;
		layoutCopy[2] = visibleRow;
		layoutCopy[3] = visibleColumn;
		layoutCopy[4] = columnCount;
		layoutCopy[5] = visibleColumns;
		layoutCopy[6] = cellIndex;
		layoutCopy[7] = AppData.cellEditing ? 1 : 0;
	}
}
