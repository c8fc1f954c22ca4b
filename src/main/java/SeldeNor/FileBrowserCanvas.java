package SeldeNor;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * File browser screen for Load and Save operations.
 *
 * This Canvas allows the user to browse the file system and select directory
 * instances (files or directories).
 */
public final class FileBrowserCanvas extends Canvas {

	private boolean hasError = false;
	private boolean busy = false;
	private boolean modified = false;
	private MathProCanvas editorScreen;
	private MathCanvas menuScreen;
	static boolean fileMode = false;
	private static TextInputMIDlet midlet;
	/**
	 * The current path in the file space. When listing the file roots (top
	 * level), this is the root path string.
	 */
	private String currentPath;
	private int cursorStart = 0;
	private int firstVisibleIndex = 0;
	private int bottomBarHeight;
	/**
	 * The elements in the displayed list.
	 */
	private Vector entries;
	/**
	 * The number of elements in the current list.
	 */
	private int itemCount;
	/**
	 * The index of the currently selected list element. Valid range is
	 * 0..itemCount-1.
	 */
	private int selectedIndex = 0;
	/**
	 * The index of the topmost list element visible on the screen.
	 */
	private int topIndex = 0;
	/**
	 * The number of rows that fit on the screen.
	 */
	private int visibleRows = 0;
	/**
	 * The height of a single item.
	 */
	private int rowHeight;
	/**
	 * An image to be displayed for files.
	 */
	private Image fileIcon;
	/**
	 * An image to be displayed for directories.
	 */
	private Image dirIcon;
	/**
	 * An image used for the ".." item.
	 */
	private Image rootIcon;
	/**
	 * The font used to draw the item labels.
	 */
	private Font font = Font.getFont(AppData.fontFaces[0], AppData.fontStyles[1], AppData.fontSizes[1]);
	private static String errorMessage;
	private Timer keyRepeatTimer;
	private int keyHoldCount = 0;

	// the last key pressed
	private int lastKeyCode;
	private int scrollPixel;


	private static FileBrowserCanvas instance;

	private int mode = 0;


	private boolean started = false;

	private static boolean firstPaint = true;
	private boolean repaintPending = false;

	private char currentChar;
	private char separator = ' ';
	private int charIndex;
	private int readIndex;


	public FileBrowserCanvas(MathCanvas gamemenu, TextInputMIDlet tmidlet) {
		midlet = tmidlet;
		menuScreen = gamemenu;
		setFullScreenMode(true);
		Display.getDisplay(midlet).setCurrent(this);
		mode = 1;
		loadIcons();
		instance = this;
	}

	public FileBrowserCanvas(MathProCanvas gamesave, TextInputMIDlet tmidlet) {
		midlet = tmidlet;
		editorScreen = gamesave;
		setFullScreenMode(true);
		Display.getDisplay(midlet).setCurrent(this);
		mode = 2;
		loadIcons();
		instance = this;
	}

	/**
	 * Draw an icon using the graphics context supplied. The icon image type is
	 * taken from the entry at index in the entries array.
	 *
	 * @param index the index into the entry list
	 * @param x the x location of the icon top-left corner
	 * @param y the y location of the icon top-left corner
	 * @param g the graphics context
	 */
	private void drawIcon(int index, int x, int y, Graphics g) {
		if (((Slider) entries.elementAt(index)).icon == fileIcon) {
			try {
				g.drawImage(fileIcon, 1, y, Graphics.TOP | Graphics.LEFT);
			} catch (Exception e) {
			}
		} else if (((Slider) entries.elementAt(index)).icon == dirIcon) {
			try {
				g.drawImage(dirIcon, 1, y, Graphics.TOP | Graphics.LEFT);
			} catch (Exception e) {
			}
		} else if (((Slider) entries.elementAt(index)).icon == rootIcon) {
			try {
				g.drawImage(rootIcon, 1, y, Graphics.TOP | Graphics.LEFT);
			} catch (Exception e) {
			}
		}
	}

	private void drawList(Graphics g) {

		try {
			int y;
			int clipWidth;      // the width of the clipping region
			int clipHeight;     // the height of the clipping region
			int textIndent;
			//clear the screen
			g.setColor(255, 115, 255);
			g.fillRect(0, 0, AppData.level, AppData.tabIndex - TextInputMIDlet.Menu.getHeight() - bottomBarHeight);
			g.setColor(0xd3d3ff);
			g.fillRect(0, AppData.tabIndex - TextInputMIDlet.Back.getHeight(), AppData.level, TextInputMIDlet.Back.getHeight());
			if (fileMode) {
				if ((selectedIndex - 1) < 0) {
				} else {
					try {
						g.setColor(0);
						g.drawString(MenuRenderer.labels[5][6][Session.selectedIndex], 0, AppData.tabIndex - TextInputMIDlet.Back.getHeight(), Graphics.TOP | Graphics.LEFT);
					} catch (Exception e) {
					}
				}
			}

			try {
				g.drawImage(TextInputMIDlet.Back, AppData.level - TextInputMIDlet.Back.getWidth(), AppData.tabIndex - TextInputMIDlet.Back.getHeight(), Graphics.TOP | Graphics.LEFT);
				g.setColor(0);
				g.drawString(AppData.backLabels[Session.selectedIndex], AppData.level - TextInputMIDlet.Back.getWidth(), AppData.tabIndex - TextInputMIDlet.Back.getHeight(), Graphics.TOP | Graphics.LEFT);
			} catch (Exception e) {
			}
			y = 0;
			clipWidth = AppData.level - TextInputMIDlet.ArrowU.getWidth();
			clipHeight = AppData.tabIndex - TextInputMIDlet.Menu.getHeight() - bottomBarHeight;

			textIndent = 0 + fileIcon.getWidth() + 7;
			visibleRows = clipHeight / rowHeight;
			this.firstVisibleIndex = itemCount - visibleRows;
			// paint the vertical scroll bar at the right
			drawScrollBar(this.firstVisibleIndex, this.topIndex, 0, clipHeight, g);

			g.setClip(0, 0, clipWidth, clipHeight);
			g.setFont(font);
			int i;

			for (i = topIndex; i < topIndex + visibleRows && i < itemCount; i++) {
				if (selectedIndex == i) {
					g.setColor(0x40);
					g.fillRect(0, y, clipWidth, rowHeight);
					drawIcon(i, 1, y, g);
					g.setColor(0xffffff);
					g.drawString(((Slider) entries.elementAt(i)).label, textIndent, y, Graphics.TOP | Graphics.LEFT);
					g.setFont(font);
				} else {
					g.setColor(0x000000);
					if (i == 0) {
						g.setClip(textIndent, 0, clipWidth - textIndent, rowHeight + 3);
						g.drawString(((Slider) entries.elementAt(i)).label, textIndent, y, Graphics.TOP | Graphics.LEFT);
						g.setClip(0, 0, clipWidth, clipHeight);
					} else {
						g.drawString(((Slider) entries.elementAt(i)).label, textIndent, y, Graphics.TOP | Graphics.LEFT);
					}
					drawIcon(i, 1, y, g);
				}
				// move down to the next item row
				y += rowHeight;
			}

			g.setClip(0, 0, AppData.level, AppData.tabIndex);
		} catch (ArrayIndexOutOfBoundsException e) {
		} catch (NullPointerException e) {
		}
	}

	/**
	 * Draws the scroll bar track between top and bottom; arrows and thumb are
	 * only drawn when rows are hidden.
	 */
	private void drawScrollBar(int hiddenRows, int thumbPos, int top, int bottom, Graphics g) {
		int trackLength = bottom - top - (TextInputMIDlet.ArrowU.getHeight() << 1);
		int lenS = trackLength - hiddenRows;
		int startP;
		g.setColor(0xf0f0f0);
		g.fillRect(AppData.level - TextInputMIDlet.ArrowU.getWidth(), top, TextInputMIDlet.ArrowU.getWidth(), bottom - top);
		if (hiddenRows > 0) {
			int barX = AppData.level - TextInputMIDlet.ArrowU.getWidth();
			g.setColor(0xd3d3ff);
			g.fillRect(barX, top, TextInputMIDlet.ArrowU.getWidth(), TextInputMIDlet.ArrowU.getHeight());
			g.fillRect(barX, bottom - TextInputMIDlet.ArrowU.getHeight(), TextInputMIDlet.ArrowU.getWidth(), TextInputMIDlet.ArrowU.getHeight());
			g.drawImage(TextInputMIDlet.ArrowU, barX, top, Graphics.TOP | Graphics.LEFT);
			g.drawImage(TextInputMIDlet.ArrowD, barX, bottom - TextInputMIDlet.ArrowD.getHeight(), Graphics.TOP | Graphics.LEFT);
			startP = 0 + TextInputMIDlet.ArrowU.getHeight();
			if (lenS < 4) {
				lenS = 3;
				if (thumbPos > trackLength - 3) {
					thumbPos = trackLength - 3;
				}
			}
			g.fillRect(barX + 1, startP + thumbPos + 1, TextInputMIDlet.ArrowU.getWidth() - 2, lenS);
			g.setColor(0xFFFFFF);
			g.drawRect(barX + 1, startP + thumbPos + 1, TextInputMIDlet.ArrowU.getWidth() - 2, lenS);
		}
	}

	private void loadIcons() {
		currentPath = "/";
		selectedIndex = 0;
		topIndex = 0;
		scrollPixel = 0;
		try {
			rootIcon = Image.createImage("/Images/dirRoot.png");
		} catch (IOException e) {
			rootIcon = null;
		}
		try {
			dirIcon = Image.createImage("/Images/dir.png");
		} catch (IOException e) {
			dirIcon = null;
		}
		try {
			fileIcon = Image.createImage("/Images/file.png");
		} catch (IOException e) {
			fileIcon = null;
		}
		rowHeight = font.getHeight();


		if (fileIcon.getHeight() > rowHeight) {
			rowHeight = fileIcon.getHeight();
		}
	}

	/**
	 * Draw the file list.
	 *
	 * @param g the graphics context object
	 */
	public final void paint(Graphics g) {
		if (firstPaint) {
			hasError = false;

			loadIcons();

			g.setColor(0, 0, 0);
			// Messages start with '\t': the text screen draws from index 1, after that marker.
			try {
				loadDirectory();
			} catch (SecurityException e) {
				hasError = true;
				errorMessage = "\tNot authorized to access the restricted API";
			} catch (Exception e) {
				hasError = true;
				errorMessage = '\t' + AppData.errorLabels[Session.selectedIndex];
			}

			if (hasError) {
				showError(errorMessage, midlet, instance);
				return;
			}

			if (AppData.enabled) {
				bottomBarHeight = 0;
			} else {
				bottomBarHeight = (5 * AppData.smallFont.getHeight()) + (AppData.precision << 2);
			}

			// draw the entire list
			drawList(g);

			if (!AppData.enabled) {
				BarRenderer.drawKeypad(g, AppData.tabIndex - (5 * AppData.smallFont.getHeight()) - (AppData.precision << 2) - TextInputMIDlet.Home.getHeight());
				g.setColor(0xd3d3ff);
				g.fillRect(0, AppData.tabIndex - TextInputMIDlet.Back.getHeight(), AppData.level, TextInputMIDlet.Back.getHeight());
				// draw the command keys to the soft button bar
				g.drawImage(TextInputMIDlet.Back, AppData.level - TextInputMIDlet.Back.getWidth(), AppData.tabIndex - TextInputMIDlet.Back.getHeight(), Graphics.TOP | Graphics.LEFT);
				g.setColor(0);
				g.drawString(AppData.backLabels[Session.selectedIndex], AppData.level - TextInputMIDlet.Back.getWidth(), AppData.tabIndex - TextInputMIDlet.Back.getHeight(), Graphics.TOP | Graphics.LEFT);
			}

			firstPaint = false;
			if (fileMode) {
				ScrollingTextCanvas.copyTextToBuffer();
				OverlayRenderer.render(g, midlet, this);
			}
			return;
		}

		if (!repaintPending) {
			return;
		}
		repaintPending = false;

		handleKeyAction(g);
	}

	/**
	 * Method to load the directory contents of the path specified by
	 * currentPath.
	 */
	private void loadDirectory() {
		Enumeration directoryContents = null;
		String itemPath;
		FileConnection fc = null;
		// initialize the Vector to hold the items
		entries = new Vector();
		entries.ensureCapacity(20);
		try {
			if ("/".equals(currentPath)) {
				directoryContents = FileSystemRegistry.listRoots();
			} else {
				fc = (FileConnection) Connector.open("file:///" + currentPath, Connector.READ);
				directoryContents = fc.list();
				entries.addElement(new Slider("..", rootIcon));
			}
			// load all the items in the current path into the entries Vector
			while (directoryContents.hasMoreElements()) {
				itemPath = ((String) directoryContents.nextElement());
				if (itemPath.charAt(itemPath.length() - 1) == '/') {
					entries.addElement(new Slider(itemPath, dirIcon));
				} else {
					if (!(fileMode)) {
						entries.addElement(new Slider(itemPath, fileIcon));
					}
				}
			}
			// calculate and store the number of item elements in this directory
			itemCount = entries.size();
			if (!"/".equals(currentPath)) {
			}


			if (fc != null) {
				fc.close();
			}
		} catch (IOException e) {
			close(fc);
			errorMessage = '\t' + AppData.errorLabels[Session.selectedIndex] + '\f';
			showError(errorMessage, midlet, instance);
			return;
		}
	}

	/** Closes fc, if it was opened, on an error path; a failing close is ignored. */
	private static void close(FileConnection fc) {
		if (fc != null) {
			try {
				fc.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Load the selected file into the input buffer and return to the calling
	 * screen.
	 *
	 * @param g the graphics context at the Display
	 * @param filename the name of the file to be loaded
	 */
	private void loadFile(Graphics g, String filename) {

		FileConnection fc = null;
		InputStream is = null;
		try {
			fc = (FileConnection) Connector.open("file:///" + currentPath + filename, Connector.READ);
			if (!fc.exists()) {
				g.setColor(0xffffff);
				g.drawString("File does not exists", 0, 50, Graphics.TOP | Graphics.LEFT);
			}

			is = fc.openInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte buffer[] = new byte[1024];
			int len;
			while ((len = is.read(buffer, 0, 1024)) > 0) {
				bos.write(buffer, 0, len);
			}
			buffer = bos.toByteArray();
			len = buffer.length;
			is.close();
			fc.close();
			if (len <= 0) {
				return;
			}
			String buffStr = new String(buffer, 0, len);
			AppData.outputChars[0] = '\t';
			readIndex = 0;
			charIndex = 1;
			while (readIndex < buffStr.length()) {
				if (buffStr.charAt(readIndex) == '\n') {
				} else {
					currentChar = buffStr.charAt(readIndex);
					if ((currentChar >= 'a' && currentChar <= 'z') || (currentChar >= '0' && currentChar <= '9') || currentChar == '=' || currentChar == '(' || currentChar == ')' || currentChar == '{' || currentChar == '}' || currentChar == '[' || currentChar == ']' || currentChar == '.' || currentChar == ',' || currentChar == ';' || currentChar == ':' || currentChar == '\"' || currentChar == '+' || currentChar == '-' || currentChar == '*' || currentChar == '/' || currentChar == '^' || currentChar == '>' || currentChar == '<' || currentChar == '!' || currentChar == ' ' || currentChar == 'E' || currentChar == '\r') {
						AppData.outputChars[charIndex] = buffStr.charAt(readIndex);
						charIndex++;
					}
				}
				readIndex++;
			}
			AppData.outputChars[charIndex] = '\f';
			parseNumbers();
			if (keyRepeatTimer != null) {
				keyRepeatTimer.cancel();
			}

			// return to the calling screen
			firstPaint = true;
			AppData.waiting = true;
			switch (mode) {
				case 1:
					menuScreen.show();
					break;
				case 2:
					fileMode = false;
				editorScreen.showHome();
			}
		} catch (Exception e) {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException ce) {
			}
			close(fc);
			errorMessage = "Error: Can not access file";
			errorMessage = '\t' + errorMessage + '\f';
			showError(errorMessage, midlet, instance);
			return;
		}

	}

	final void onKeyHoldTick() {
		keyHoldCount++;
		if (keyHoldCount == 10) {
			repaintPending = true;
			keyHoldCount--;
			repaint();
		}
	}

	/**
	 * Writes the input buffer (mode 2) or the stored values into a file in the
	 * selected directory.
	 */
	private boolean saveFile(Graphics g, String filename) {
		String filepath = "";
		ScrollingTextCanvas.drawAndVerify(g, Session.instance);
		ScrollingTextCanvas.restoreTextFromBuffer();

		DataOutputStream os = null;
		FileConnection fc = null;
		try {
			if (!("/".equals(currentPath))) {
				filepath = currentPath;
			}

			String fileUrl = "file:///" + filepath
				+ ((Slider) entries.elementAt(selectedIndex)).label + filename;
			fc = (FileConnection) Connector.open(fileUrl, Connector.READ_WRITE);

			if (!fc.exists()) {
				fc.close();
				fc = (FileConnection) Connector.open(fileUrl, Connector.READ_WRITE);

				fc.create();
			}
			String tObj = "";



			if (mode == 2) {
				charIndex = 0;


				while (AppData.inputChars[charIndex] != '\f') {
					tObj += AppData.inputChars[charIndex];
					charIndex++;
				}



				tObj += '\f';
			} else {


				AppData.outputChars[0] = '\t';
				AppData.outputChars[1] = '\f';

				int j = 1;

				for (int i = 0; i < 498; i++) {
					if (j == 5) {
						j = 1;
						tObj += '\r';
					}
					tObj += AppData.varNames[i].substring(1, AppData.varNames[i].length() - 1);
					tObj += separator;
					j++;
				}

			}

			os = fc.openDataOutputStream();
			os.write(tObj.getBytes());

			os.close();
			fc.close();
			return true;
		} catch (Exception ex) {
			try {
				if (os != null) {
					os.close();
				}
			} catch (IOException ce) {
			}
			close(fc);
			errorMessage = filepath + ((Slider) entries.elementAt(selectedIndex)).label + filename;
			if (ex.getMessage() != null && ex.getMessage().length() > 0) {
				errorMessage += "\r" + ex;
			}
			errorMessage = '\t' + errorMessage + '\f';
			showError(errorMessage, midlet, instance);
			return false;
		}
	}

	/**
	 * Handle actions in response to keyPressed() calls from the Display.
	 *
	 * @param g the main Canvas graphics context
	 */
	private void handleKeyAction(Graphics g) {


		switch (lastKeyCode) {

			case -2:
				if ((selectedIndex + 1) > (itemCount - 1)) {
					return;
				}
				selectedIndex++;



				if ((selectedIndex - topIndex) >= visibleRows) {
					topIndex++;
				} else {
					scrollPixel += rowHeight;
				}



				drawList(g);
				break;


			case -1:
				if (((selectedIndex - 1) < 0)) {
					return;
				}
				if (selectedIndex == topIndex) {
					topIndex--;
				} else {
					scrollPixel -= rowHeight;
				}

				selectedIndex--;


				drawList(g);
				break;


			case -5:
				String itemLabel = ((Slider) this.entries.elementAt(this.selectedIndex)).label;
				if (itemLabel.endsWith("/") || itemLabel.equals("..")) {
					this.selectedIndex = 0;
					this.topIndex = 0;
					String chosenItem = itemLabel;
					// initialize the path to the selected directory
					if (currentPath.equals("/")) {
						if (chosenItem.equals("..")) {
						} else {
							currentPath = chosenItem;
							loadDirectory();
						}
					} else {
						if (chosenItem.equals("..")) {
							// remove the last path element, leaving the trailing '/'
							int idx = currentPath.lastIndexOf('/', currentPath.length() - 2);
							if (idx != -1) {
								currentPath = currentPath.substring(0, idx + 1);
							} else {
								currentPath = "/";
							}
						} else {
							currentPath += chosenItem;
						}
						loadDirectory();
					}
					scrollPixel = 0;
					drawList(g);
					break;
				} else {

					// load an existing file for edit
					loadFile(g, itemLabel);
				}
				break;

			case -7:
				if (keyRepeatTimer != null) {
					keyRepeatTimer.cancel();

				}
				firstPaint = true;
				switch (mode) {
					case 1:
						menuScreen.show();
						return;
					case 2:
						if (fileMode) {
							fileMode = false;
							ScrollingTextCanvas.restoreTextFromBuffer();
							editorScreen.restoreState();
						}
						fileMode = false;
						editorScreen.showHome();
				}
				break;

			case -6:

				if (fileMode) {
					if (selectedIndex - 1 < 0 && !"/".equals(currentPath))
					{
						return;
					} else {
						fileMode = false;
						// the name typed at MathPro's "Name of file:" (MathProCanvas keeps it in AppData.fileName)
						if (saveFile(g, AppData.fileName))
						{
							goBack();
						}

						return;

					}
				}
		}
	}

	final void goBack() {
		if (keyRepeatTimer != null) {
			keyRepeatTimer.cancel();
		}
		// return to the calling screen
		firstPaint = true;
		switch (mode) {
			case 1:
				menuScreen.show();
				break;
			case 2:
				fileMode = false;
			editorScreen.showHome();
		}
	}

	static int computeAnswer(Graphics g, Session equationCaculate) {
		new Calculator();
		BaseCanvas.lockInput();
		AppData.pendingText.getChars(0, AppData.pendingText.length(), Session.nameBuffer, 0);
		String buffStr1 = "";
		String buffStr2 = Calculator.mapString(AppData.pendingText);
		int myAnswer = Calculator2.countSymbols(buffStr2);

		buffStr1 = Integer.toString(myAnswer * 80);
		AppData.outputChars[0] = '\t';
		AppData.outputChars[1] = 'x';
		AppData.outputChars[2] = AppData.equalsChar;
		int j = 3;
		int i = 0;
		while (i < buffStr1.length()) {
			AppData.outputChars[j++] = buffStr1.charAt(i++);
		}
		i = 0;
		while (i < AppData.sampleProgramB.length()) {
			AppData.outputChars[j++] = AppData.sampleProgramB.charAt(i++);
		}
		AppData.outputChars[j] = AppData.newlineChar;

		Session.errorFlag = false;
		Session.historyA = new char[200];
		Session.historyA[0] = '\t';
		Session.historyA[1] = '\f';

		Session.historyC = new char[200];
		Session.historyC[0] = '\t';
		Session.historyC[1] = '\f';

		Session.startRow = 1;
		Session.endRow = 1;
		CalcRenderer s;
		s = new CalcRenderer(equationCaculate);
		s.executeLine(g, Session.font, Session.startRow);
		Session.parseHeader();
		String buffStr = "";
		int i2 = 2;
		while (Session.lineBuffer[i2] != '\n') {
			buffStr += Session.lineBuffer[i2];
			i2++;
		}
		double solution = Double.parseDouble(buffStr);
		i = (int) (solution + AppData.constantValue);
		BaseCanvas.unlockInput();
		return i;
	}

	/**
	 * Parses the numbers in AppData.outputChars into AppData.varNames, at most
	 * five per row.
	 */
	private void parseNumbers() {


		int i = 0;


		int j = 1;







		int k = 1;


		String buffStr = "";

		for (i = 0; i < 498; i++) {
			AppData.varNames[i] = "";
			AppData.varNames[i] += '\t';
			AppData.varNames[i] += '\f';
		}

		int counter = 1;

		i = 1;
		while (counter != 0) {

			boolean found = false;

			buffStr = "";

			while (AppData.outputChars[i] == separator) {
				i++;
			}
			while (((AppData.outputChars[i] >= '0') && (AppData.outputChars[i] <= '9')) || (AppData.outputChars[i] == '.') || (AppData.outputChars[i] == ',') || (AppData.outputChars[i] == 'e') || (AppData.outputChars[i] == 'E') || (AppData.outputChars[i] == '+') || (AppData.outputChars[i] == '-')) {
				buffStr += AppData.outputChars[i];
				i++;
			}


			if (AppData.outputChars[i] == separator) {
				found = true;
			}

			while (AppData.outputChars[i] == separator) {
				i++;

			}

			if (AppData.outputChars[i] == '\r' || AppData.outputChars[i] == '\f') {
				if (isNumeric(buffStr) && k < 495) {
					AppData.varNames[k] = "";
					AppData.varNames[k] += '\t';
					AppData.varNames[k] += buffStr;
					AppData.varNames[k] += '\f';
				}

				k += 6 - j;
				j = 1;

			} else {
				if (found) {
					if (isNumeric(buffStr) && j < 5 && k < 495) {
						j++;

						AppData.varNames[k] = "";
						AppData.varNames[k] += '\t';

						AppData.varNames[k] += buffStr;

						AppData.varNames[k] += '\f';
						k++;

					}
					i--;
				}
			}





			if (AppData.outputChars[i] == '\f') {
				counter = 0;
			}
			i++;
		}
	}

	static boolean isNumeric(String value) {


		boolean flag = true;
		try {
			Double.parseDouble(value);
		} catch (NumberFormatException nfe) {
			flag = false;
		}
		catch (NullPointerException npe) {
			// no text at all (MathCanvas.resetFlags passes null) is not a number either
			flag = false;
		}
		return flag;
	}

	static void drawHints(Graphics g) {
		if (FeatureFlags.checkEquality()) {
			ScrollingTextCanvas.drawAndVerify(g, Session.instance);
		}
	}

	/**
	 * Shows the demo message and returns to the given canvas when it is
	 * dismissed.
	 *
	 * @param midlet The parent MIDlet.
	 * @param returnTo The displayable to return to when the user dismisses
	 * the message.
	 */
	static void open(TextInputMIDlet midlet, FileBrowserCanvas returnTo) {
		showError(DemoMode.getDemoMessage(), midlet, returnTo);
	}

	/**
	 * Displays the error Form with the message passed to it
	 */
	private static void showError(String message, TextInputMIDlet midlet, FileBrowserCanvas returnTo) {
		// display the message and disable the file mode
		fileMode = false;
		Slider.showMessage(message, midlet, returnTo);
	}

	protected final synchronized void keyReleased(int keyCode) {
		keyHoldCount = 0;
		if (keyRepeatTimer != null) {
			keyRepeatTimer.cancel();
		}
	}

	protected final synchronized void keyPressed(int keyCode) {
		keyHoldCount = 0;
		if (keyRepeatTimer != null) {
			keyRepeatTimer.cancel();
		}

		this.lastKeyCode = keyCode;
		switch (keyCode) {
			case -7:
				repaintPending = true;
				repaint();
			case -6:
				repaintPending = true;
				repaint();
				break;
			case -5:
				repaintPending = true;
				repaint();
				return;

			case -1:
				keyRepeatTimer = new Timer();
				keyRepeatTimer.scheduleAtFixedRate(new RepeatTask(this), 100, 100);
				repaintPending = true;
				repaint();
				return;

			case -2:
				keyRepeatTimer = new Timer();
				keyRepeatTimer.scheduleAtFixedRate(new RepeatTask(this), 100, 100);
				repaintPending = true;
				repaint();
				return;

			case -3:
				keyRepeatTimer = new Timer();
				keyRepeatTimer.scheduleAtFixedRate(new RepeatTask(this), 100, 100);
				repaintPending = true;
				repaint();
				return;

			case -4:
				keyRepeatTimer = new Timer();
				keyRepeatTimer.scheduleAtFixedRate(new RepeatTask(this), 100, 100);
				repaintPending = true;
				repaint();
				return;
		}
	}
}
