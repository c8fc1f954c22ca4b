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

	public MathCanvas(TextInputMIDlet midlet, Session math)
	{
		new Hashtable();
		this.midlet = midlet;
		this.equationCanvas = math;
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

		this.repaint();
	}

	private void drawCurrentScreen(Graphics g)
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

	private void drawNotice(Graphics gfx)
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
		SettingsStore.load();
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
				cellWidth = 20;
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
				cellWidth = 20;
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
				AppData.menuVisible = false;
				AppData.checksum = 0;
				returnToMainMenu();
				return;
			default:
				return;
		}
	}

	private void handleMainMenu(Graphics gfx)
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
				new MainMenu(this, midlet);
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

	private boolean collectData(Graphics gfx)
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

		return count + 1;
	}
}
