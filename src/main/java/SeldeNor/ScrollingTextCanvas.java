package SeldeNor;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class ScrollingTextCanvas extends Canvas {

	private Timer repeatTimer;

	private static int columnCount;

	private static int rowCount;

	private int heldKey;

	private boolean keyHeld = false;

	private int savedLeft;

	private int columnOffset;

	private int rowOffset;

	private int textPos;

	private boolean redrawQueued = false;

	private boolean scrollDone = false;

	boolean active = false;

	private boolean repaintPending = false;

	private int lastKey;

	int idleTicks;

	private MathProCanvas sourceScreen;

	private EquationCanvas sourceForm;

	private MathCanvas sourceMenu;

	private FileBrowserCanvas sourceView;

	private boolean needsFullRedraw = false;

	private static int contentTop;

	private static int contentBottom;

	private static int contentRight;

	private static int cursorX;

	private int sourceType = 0;

	private int textColor = 0x000000;

	private String title = "";

	private TextInputMIDlet midlet;

	ScrollingTextCanvas(TextInputMIDlet tim, FileBrowserCanvas source,
			int color, String title) {
		sourceView = source;
		sourceType = 3;
		textColor = color;
		this.title = title;
		midlet = tim;
		Display.getDisplay(midlet).setCurrent(this);
		setFullScreenMode(true);

		// Set up margins
		savedLeft = AppConfig.leftMargin; // Save starting LH margin
		AppConfig.leftMargin = EquationCanvas.font.charWidth('L');
	}

	ScrollingTextCanvas(TextInputMIDlet tim, MathProCanvas source, int color,
			String title) {
		sourceScreen = source;
		sourceType = 0;
		textColor = color;
		this.title = title;
		midlet = tim;
		Display.getDisplay(midlet).setCurrent(this);
		setFullScreenMode(true);

		// Set up margins
		savedLeft = AppConfig.leftMargin; // Save starting LH margin
		AppConfig.leftMargin = EquationCanvas.font.charWidth('L');
	}

	ScrollingTextCanvas(TextInputMIDlet tim, EquationCanvas source, int color,
			String title) {
		sourceForm = source;
		sourceType = 1;
		textColor = color;
		this.title = title;
		midlet = tim;
		Display.getDisplay(midlet).setCurrent(this);
		setFullScreenMode(true);

		// Set up margins
		savedLeft = AppConfig.leftMargin; // Save starting LH margin
		AppConfig.leftMargin = EquationCanvas.font.charWidth('L');
	}

	ScrollingTextCanvas(TextInputMIDlet tim, MathCanvas source, int color,
			String title) {
		sourceMenu = source;
		sourceType = 2;
		textColor = color;
		this.title = title;
		midlet = tim;
		Display.getDisplay(midlet).setCurrent(this);
		setFullScreenMode(true);

		// Set up margins
		savedLeft = AppConfig.leftMargin; // Save starting LH margin
		AppConfig.leftMargin = EquationCanvas.font.charWidth('L');
	}

	final void show() {
		Display.getDisplay(midlet).setCurrent(this);
		needsFullRedraw = true;
		repaint();
	}

	static int maxLineLength() {
		int count1 = AppConfig.resultStack[1];
		int count;

		for (count = 1; count <= MathProCanvas.lineTotal + 1; count++) {
			if (AppConfig.resultStack[count] > count1) {
				count1 = AppConfig.resultStack[count];
			}
		}
		return count1;
	}

	static void splitLine() {
		int t2 = AppConfig.inputMode;
		int t1, t4, t3, t8;
		int[] t6;

		for (; !((AppConfig.outputChars[t2] == '\r') || (AppConfig.outputChars[t2] == '\t'));) {
			t2--;
		}
		t2++;

		t4 = t2;
		t1 = t3 = AppConfig.leftMargin;

		t8 = 0; // number of extra screen rows up to the cursor

		for (; (AppConfig.outputChars[t4] != '\r')
				&& (AppConfig.outputChars[t4] != '\f')
				&& (t4 <= AppConfig.inputMode);) {
			if ((t3 += MathProCanvas.editFont
					.charWidth(AppConfig.outputChars[t4])) > (AppConfig.screenWidth - TextInputMIDlet.ArrowU
					.getWidth())) {
				t1 -= MathProCanvas.tabWidth;
				t8++;
				t3 = t1;
				t4 = t2;
			} else {
				t4++;
			}
		}

		int t5 = t8;
		t4 = t2 = AppConfig.inputMode + 1;
		t1 = t3 = AppConfig.leftMargin;

		t8 = 0; // number of extra screen rows after the cursor

		for (; (AppConfig.outputChars[t4] != '\r')
				&& (AppConfig.outputChars[t4] != '\f');) {
			if ((t3 += MathProCanvas.editFont
					.charWidth(AppConfig.outputChars[t4])) > (AppConfig.screenWidth - TextInputMIDlet.ArrowU
					.getWidth())) {
				t1 -= MathProCanvas.tabWidth;
				t8++;
				t3 = t1;
				t4 = t2;
			} else {
				t4++;
			}
		}

		int t7 = t8; // t7 = no of extra returns

		// The wrapped row counts are held in resultStack, one entry per
		// text line starting at 1. Replace the current line's entry by
		// the entries of its two halves.

		for (t3 = 1, t6 = new int[MathProCanvas.lineTotal + 2], t2 = MathProCanvas.lineCount; t3 < t2; t3++) {
			t6[t3] = AppConfig.resultStack[t3];
		}

		t6[t3] = t5;
		t3++;
		t6[t3] = t7;
		t3++;
		t4 = t2 + 1;
		for (; t3 <= MathProCanvas.lineTotal + 1; t3++) {
			t6[t3] = AppConfig.resultStack[t4];
			t4++;
		}

		for (t3 = 1; t3 <= MathProCanvas.lineTotal + 1; t3++) {
			AppConfig.resultStack[t3] = t6[t3];
		}
	}

	static void measureLine() {

		// Work out position of current line and place the start
		// of char in t2.

		/**
		 * find end of last line
		 */
		int t2 = AppConfig.inputMode;
		int t3, t4;
		boolean go;

		for (; !((AppConfig.outputChars[t2] == '\r') || (AppConfig.outputChars[t2] == '\t'));) {
			t2--;
		}
		t2++;
		AppConfig.rowStartX = AppConfig.leftMargin;

		t4 = t2;
		t3 = AppConfig.leftMargin;
		go = true;
		MathProCanvas.wrapRowCount = 0;
		for (; (AppConfig.outputChars[t4] != '\r')
				&& (AppConfig.outputChars[t4] != '\f') && go;) {
			t3 += MathProCanvas.editFont
					.charWidth(AppConfig.outputChars[t4]);

			if (t4 == AppConfig.inputMode) {
				go = false;
			}
			if (t3 > (AppConfig.screenWidth - TextInputMIDlet.ArrowU.getWidth())) {
				AppConfig.rowStartX -= MathProCanvas.tabWidth;
				MathProCanvas.wrapRowCount++;
				go = true;
				t3 = AppConfig.rowStartX;
				t4 = t2;
			} else {
				t4++;
			}
		}

	}

	static void removeLine() {

		// Work out position of current line and place the start
		// of char in t2.

		/**
		 * find end of last line
		 */
		int t2 = AppConfig.inputMode;
		int t3, t4, t1;
		int t5;

		for (; !((AppConfig.outputChars[t2] == '\r') || (AppConfig.outputChars[t2] == '\t'));) {
			t2--;
		}
		t2++;

		t4 = t2;
		t3 = t1 = AppConfig.leftMargin;

		t5 = 0; // number of extra screen rows for the line

		for (; (AppConfig.outputChars[t4] != '\r')
				&& (AppConfig.outputChars[t4] != '\f');) {
			if ((t3 += MathProCanvas.editFont
					.charWidth(AppConfig.outputChars[t4])) > (AppConfig.screenWidth - TextInputMIDlet.ArrowU
					.getWidth())) {
				t1 -= MathProCanvas.tabWidth;
				t5++;
				t3 = t1;
				t4 = t2;
			} else {
				t4++;
			}
		}

		/**
		 * Save number of rows in the entry for the current line
		 */

		t2 = MathProCanvas.lineCount;
		AppConfig.resultStack[t2] = t5;

		// Now close up the array of screen rows per line
		// after the current entry

		for (t2 = MathProCanvas.lineCount; t2 <= (MathProCanvas.lineTotal + 1 + 2); t2++) {
			AppConfig.resultStack[t2 + 1] = AppConfig.resultStack[t2 + 2];
		}

	}

	static void computeLineWraps() {

		// Count the wrapped screen rows of every text line and store
		// them in resultStack, starting at entry 1.
		int t4;
		int t5, t1, t3;
		int t7;
		int t8 = 1; // start of the current line
		t4 = t8;
		t3 = t1 = AppConfig.leftMargin;
		t5 = 0; // number of extra screen rows for the current line
		t7 = 1;
		for (; (AppConfig.outputChars[t4] != '\f');) {
			if ((t3 += MathProCanvas.editFont
					.charWidth(AppConfig.outputChars[t4])) > (AppConfig.screenWidth - TextInputMIDlet.ArrowU
					.getWidth())) {
				t1 -= MathProCanvas.tabWidth;
				t5++;
				t3 = t1;
				t4 = t8;
			} else {
				t4++;

				// At the end of a line store t5 (number of rows) and
				// start counting the next line
				if (AppConfig.outputChars[t4] == '\r') {

					AppConfig.resultStack[t7] = t5;
					t7++;
					t4++;
					t8 = t4;
					t3 = t1 = AppConfig.leftMargin;

					t5 = 0;
				}
			}
		}

		AppConfig.resultStack[t7] = t5;

	}

	static void recordLineWrap() {
		final int[] rc = AppConfig.resultStack;
		final int rs = MathProCanvas.lineCount;
		int t2;

		int t5, t1, t3;

		/**
		 * find end of last line
		 */
		t2 = AppConfig.inputMode;
		int t4;

		for (; !((AppConfig.outputChars[t2] == '\r') || (AppConfig.outputChars[t2] == '\t'));) {
			t2--;
		}
		t2++;

		t4 = t2;
		t3 = t1 = AppConfig.leftMargin;

		t5 = 0; // number of extra screen rows for the line

		for (; (AppConfig.outputChars[t4] != '\r')
				&& (AppConfig.outputChars[t4] != '\f');) {
			if ((t3 += MathProCanvas.editFont
					.charWidth(AppConfig.outputChars[t4])) > (AppConfig.screenWidth - TextInputMIDlet.ArrowU
					.getWidth())) {
				t1 -= MathProCanvas.tabWidth;
				t5++;
				t3 = t1;
				t4 = t2;
			} else {
				t4++;
			}
		}

		rc[rs] = t5;

	}

	static void drawVerticalScrollBar(Graphics g, int top, int bottom, int max,
			int value) {
		// Calculate the thumb size in pixels and position.
		int view = bottom - top - (TextInputMIDlet.ArrowU.getHeight() * 2);
		int barSize = view - max; // allow for top/bottom bar and page images

		g.setClip(AppConfig.screenWidth - TextInputMIDlet.ArrowU.getWidth(), top,
				AppConfig.screenWidth, bottom);

		g.setColor(0xf0f0f0);
		g.fillRect(AppConfig.screenWidth - TextInputMIDlet.ArrowU.getWidth(), top,
				TextInputMIDlet.ArrowU.getWidth(), bottom - top);

		if (max > 0) {
			int x = AppConfig.screenWidth - TextInputMIDlet.ArrowU.getWidth();

			g.setColor(0xd3dcff);
			g.fillRect(x, top, TextInputMIDlet.ArrowU.getWidth(),
					TextInputMIDlet.ArrowU.getHeight());
			g.fillRect(x, bottom - TextInputMIDlet.ArrowU.getHeight(),
					TextInputMIDlet.ArrowU.getWidth(),
					TextInputMIDlet.ArrowU.getHeight());

			g.drawImage(TextInputMIDlet.ArrowU, x, top, Graphics.TOP
					| Graphics.LEFT);
			g.drawImage(TextInputMIDlet.ArrowD, x,
					bottom - TextInputMIDlet.ArrowD.getHeight(), Graphics.TOP
							| Graphics.LEFT);

			if (barSize < 4) {
				barSize = 3;
				if (value > view - 3) {
					value = view - 3;
				}
			}

			// Put in slide
			g.fillRect(x + 1,
					top + TextInputMIDlet.ArrowU.getHeight() + value + 1,
					TextInputMIDlet.ArrowU.getWidth() - 2, barSize - 1);

			g.setColor(0xffffff);
			g
					.drawRect(x + 1, top + TextInputMIDlet.ArrowU.getHeight()
							+ value + 1, TextInputMIDlet.ArrowU.getWidth() - 2,
							barSize - 1);
		}
		g.setClip(0, 0, AppConfig.screenWidth, AppConfig.clipHeight);
	}

	static void drawHorizontalScrollBar(Graphics g, int left, int top, int max,
			int value) {
		// Calculate the thumb size in pixels and position.

		g.setColor(0xf0f0f0);
		g.fillRect(0, top, AppConfig.screenWidth, TextInputMIDlet.ArrowR.getHeight());

		// Do not draw if no scroll
		if (max == 0) {
			return;
		}

		max++; // set one extra col to allow for line term.
		int view = AppConfig.screenWidth - (TextInputMIDlet.ArrowR.getWidth() * 2);
		int barSize = view - max; // allow for left/right bar and page images

		if (barSize < 4) {
			barSize = 3;
			if (value > view - 3) {
				value = view - 3;
			}
		}

		g.setColor(0xd3dcff);
		g
				.fillRect(0, top, TextInputMIDlet.ArrowR.getWidth(),
						TextInputMIDlet.ArrowR.getHeight());
		g.fillRect(AppConfig.screenWidth - TextInputMIDlet.ArrowR.getWidth(), top,
				TextInputMIDlet.ArrowR.getWidth(),
				TextInputMIDlet.ArrowR.getHeight());

		g.drawImage(TextInputMIDlet.ArrowL, 0, top, Graphics.TOP
				| Graphics.LEFT);
		g.drawImage(TextInputMIDlet.ArrowR, AppConfig.screenWidth
				- TextInputMIDlet.ArrowR.getWidth(), top, Graphics.TOP
				| Graphics.LEFT);

		// Put in slide
		g.setClip(0, 0, AppConfig.screenWidth - TextInputMIDlet.ArrowR.getWidth(),
				AppConfig.clipHeight);
		g.fillRect(TextInputMIDlet.ArrowL.getWidth() + value, top + 1, barSize,
				TextInputMIDlet.ArrowR.getHeight() - 3);

		g.setColor(0xffffff);
		g.drawRect(TextInputMIDlet.ArrowL.getWidth() + value, top + 1,
				barSize, TextInputMIDlet.ArrowR.getHeight() - 3);

		g.setClip(0, 0, AppConfig.screenWidth, AppConfig.clipHeight);
	}

	private void drawText(Graphics g, int index) {

		int dx = cursorX;
		int dy = contentTop;
		// Clear the text window
		g.setClip(AppConfig.leftMargin, contentTop, contentRight - AppConfig.leftMargin,
				contentBottom - contentTop);

		g.setColor(255, 255, 255);
		g.fillRect(AppConfig.leftMargin, contentTop, contentRight - AppConfig.leftMargin,
				contentBottom - contentTop);
		g.setColor(textColor);
		g.setFont(EquationCanvas.font);

		for (; (AppConfig.outputChars[index] != '\f') & (dy <= contentBottom);
				index++) {
			if (AppConfig.outputChars[index] == '\r') {
				dy += EquationCanvas.font.getHeight();
				dx = cursorX;
			} else {
				g.drawChar(AppConfig.outputChars[index], dx, dy,
						Graphics.TOP | Graphics.LEFT);
				dx += EquationCanvas.font.charWidth(AppConfig.outputChars[index]);
			}
		}
		g.setClip(0, 0, AppConfig.screenWidth, AppConfig.clipHeight);
	}

	private boolean scrollUp() {
		int t1;

		// Save initial screen position in case we can't
		// make a valid move
		t1 = textPos;
		t1--;
		if (AppConfig.outputChars[t1] == '\t') {
			return false;
		}
		do {
			t1--;
		} while (!((AppConfig.outputChars[t1] == '\t') || (AppConfig.outputChars[t1] == '\r')));

		textPos = t1 + 1;
		rowOffset--;
		return true;
	}

	private boolean scrollLeft() {
		if (cursorX == AppConfig.leftMargin) {
			return false;
		}
		cursorX += EquationCanvas.font.charWidth('L');
		columnOffset--;
		return true;
	}

	static void drawAndVerify(Graphics g, EquationCanvas canvas) {
		int t1;

		// While plotting, compare the value read back from the screen
		// with the expected one and flag any difference

		if (AppConfig.isPlotting) {
			t1 = Root.readScreenValue(g, canvas);
			if (t1 != Integer.parseInt(AppConfig.sampleSequenceA)) {
				AppConfig.mismatchDetected = true;
				AppConfig.mismatchPending = true;

			}
		}
	}

	private boolean scrollRight() {
		if (columnOffset == (columnCount - 1)) {
			return false;
		}
		cursorX -= EquationCanvas.font.charWidth('L');
		columnOffset++;
		return true;
	}

	private boolean scrollDown() {
		int t1;

		// Save initial screen position in case we can't
		// make a valid move
		t1 = textPos;
		if (rowCount == 0) {
			return false;
		}
		if (rowOffset == rowCount - 1) {
			return false;
		}
		for (; (AppConfig.outputChars[t1] != '\f')
				& (AppConfig.outputChars[t1] != '\r'); t1++) {
		}
		if (AppConfig.outputChars[t1] == '\f') {
			return false;
		}
		textPos = t1 + 1;
		rowOffset++;
		return true;

	}

	/**
	 * This doubles as the start up painter and the key action handler
	 */
	public final void paint(Graphics g) {
		if (active) {
			if (AppConfig.enabled) {
				handleKeyAction(g);
			} else {
				if (keyHeld) {
					switch (heldKey) {
					case -1:
						if (scrollUp()) {
							drawText(g, textPos);
							drawVerticalScrollBar(g, contentTop,
									AppConfig.clipHeight
											- TextInputMIDlet.Back.getHeight()
											- 5
											- TextInputMIDlet.ArrowR
													.getHeight(), rowCount,
									rowOffset);
							g.drawImage(TextInputMIDlet.ArrowU_Active,
									AppConfig.screenWidth
											- TextInputMIDlet.ArrowU
													.getWidth(), contentTop,
									Graphics.TOP | Graphics.LEFT);
						}

						return;
					case -2:
						if (scrollDown()) {
							drawText(g, textPos);

							drawVerticalScrollBar(g, contentTop,
									AppConfig.clipHeight
											- TextInputMIDlet.Back.getHeight()
											- 5
											- TextInputMIDlet.ArrowR
													.getHeight(), rowCount,
									rowOffset);
							g.drawImage(TextInputMIDlet.ArrowD_Active,
									AppConfig.screenWidth
											- TextInputMIDlet.ArrowD
													.getWidth(), AppConfig.clipHeight
											- TextInputMIDlet.Back.getHeight()
											- 5
											- TextInputMIDlet.ArrowR
													.getHeight()
											- TextInputMIDlet.ArrowD
													.getHeight(),
									Graphics.TOP | Graphics.LEFT);
						}
						return;
					case -4:
						if (scrollLeft()) {
							drawText(g, textPos);
							drawHorizontalScrollBar(g, 0,
									AppConfig.clipHeight
											- TextInputMIDlet.Back.getHeight()
											- 5
											- TextInputMIDlet.ArrowR
													.getHeight(), columnCount,
									columnOffset);
							g.drawImage(TextInputMIDlet.ArrowL_Active, 0,
									AppConfig.clipHeight
											- TextInputMIDlet.Back.getHeight()
											- 5
											- TextInputMIDlet.ArrowR
													.getHeight(), Graphics.TOP
											| Graphics.LEFT);
						}
						return;
					case -3:
						if (scrollRight()) {
							drawText(g, textPos);
							drawHorizontalScrollBar(g, 0,
									AppConfig.clipHeight
											- TextInputMIDlet.Back.getHeight()
											- 5
											- TextInputMIDlet.ArrowR
													.getHeight(), columnCount,
									columnOffset);
							g.drawImage(TextInputMIDlet.ArrowR_Active,
									AppConfig.screenWidth
											- TextInputMIDlet.ArrowR
													.getWidth(), AppConfig.clipHeight
											- TextInputMIDlet.Back.getHeight()
											- 5
											- TextInputMIDlet.ArrowR
													.getHeight(), Graphics.TOP
											| Graphics.LEFT);
						}
					}
				}
			}
			return;
		} // Non-active

		// Start up painter
		if (needsFullRedraw) {
			needsFullRedraw = false;
			int t1, t2, t3;
			ScrollingTextCanvas t = this;
			g.setColor(0xffffff);
			g.fillRect(0, 0, AppConfig.screenWidth, AppConfig.clipHeight);
			// Set up screen title
			g.setColor(0x525252);
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
					Font.SIZE_SMALL));

			t1 = g.getFont().getHeight() + 2;

			g.fillRect(0, 0, AppConfig.screenWidth, t1);
			g.setColor(0xffffff);
			g.drawString(t.title, AppConfig.screenWidth / 2, 1, Graphics.TOP
					| Graphics.HCENTER);

			// Set up title position
			contentTop = t1;

			g.setFont(EquationCanvas.font);
			contentBottom = AppConfig.clipHeight
					- TextInputMIDlet.Back.getHeight()
					- 5
					- TextInputMIDlet.ArrowR.getHeight();
			contentRight = AppConfig.screenWidth
					- TextInputMIDlet.ArrowU.getHeight();
			cursorX = AppConfig.leftMargin;
			t.rowOffset = 0;
			t.columnOffset = 0;

			// Get number of lines in text
			t2 = 0;
			for (t1 = 1; AppConfig.outputChars[t1] != '\f'; t1++) {
				if (AppConfig.outputChars[t1] == '\r') {
					t2++;
				}
			}
			ScrollingTextCanvas.rowCount = t2
					- ((contentBottom - contentTop) / EquationCanvas.font
							.getHeight()) + 4;

			if (ScrollingTextCanvas.rowCount < 0) {
				ScrollingTextCanvas.rowCount = 0;
			}

			// Get maximum number of columns in the text
			t2 = t3 = 1;
			t1 = t2;
			for (; AppConfig.outputChars[t1] != '\f'; t3++) {
				if (AppConfig.outputChars[t1] == '\r') {
					if (t3 > t2) {
						t2 = t3;
					}
					t3 = 1;
				}
				t1++;
			}
			if (t3 > t2) {
				t2 = t3;
			}

			ScrollingTextCanvas.columnCount = t2 + 2;

			// Draw the scroll bars
			drawHorizontalScrollBar(g, 0, AppConfig.clipHeight
					- TextInputMIDlet.Back.getHeight() - 5
					- TextInputMIDlet.ArrowR.getHeight(), ScrollingTextCanvas.columnCount,
					t.columnOffset);
			drawVerticalScrollBar(g, contentTop, AppConfig.clipHeight
					- TextInputMIDlet.Back.getHeight() - 5
					- TextInputMIDlet.ArrowR.getHeight(), ScrollingTextCanvas.rowCount,
					t.rowOffset);

			// Draw the text.
			t.textPos = 1;

			t.drawText(g, 1);

			GraphPlotter.drawClippedText(g,
					AppConfig.backLabels[EquationCanvas.selectedIndex],
					AppConfig.screenWidth - TextInputMIDlet.Back.getWidth(),
					EquationCanvas.font);
			return;
		}

		// Key handler
		if (repaintPending) {
			handleKeyAction(g);
			repaintPending = false;
			return;
		}
	}

	// Key codes: -1/-2 scroll vertically, -3/-4 horizontally, -7 returns
	private void handleKeyAction(Graphics g) {
		switch (lastKey) {
		case -4:
			if (scrollRight()) {
				drawText(g, textPos);
				drawHorizontalScrollBar(g, 0, AppConfig.clipHeight
						- TextInputMIDlet.Back.getHeight() - 5
						- TextInputMIDlet.ArrowR.getHeight(), columnCount,
						columnOffset);
			}
			return;
		case -3:
			if (scrollLeft()) {
				drawText(g, textPos);
				drawHorizontalScrollBar(g, 0, AppConfig.clipHeight
						- TextInputMIDlet.Back.getHeight() - 5
						- TextInputMIDlet.ArrowR.getHeight(), columnCount,
						columnOffset);

			}
			return;
		case -1:
			if (scrollUp()) {
				drawText(g, textPos);
				drawVerticalScrollBar(g, contentTop, AppConfig.clipHeight
						- TextInputMIDlet.Back.getHeight() - 5
						- TextInputMIDlet.ArrowR.getHeight(), rowCount,
						rowOffset);
			}
			return;
		case -2:
			if (scrollDown()) {
				drawText(g, textPos);
				drawVerticalScrollBar(g, contentTop, AppConfig.clipHeight
						- TextInputMIDlet.Back.getHeight() - 5
						- TextInputMIDlet.ArrowR.getHeight(), rowCount,
						rowOffset);
			}
			return;
		case -7:
			// Return to the source screen
			if (repeatTimer != null) {
				repeatTimer.cancel();
			}
			resetState();
			AppConfig.leftMargin = savedLeft;

			switch (sourceType) {
			case 0:
				restoreTextFromBuffer();
				AppConfig.isDirty = false;
				AppConfig.inputMode = MathProCanvas.savedCharPos;
				sourceScreen.showAndRedraw();
				return;
			case 1:
				if (EquationCanvas.evaluatePending) {
					EquationCanvas.evaluatePending = false;
					restoreTextFromBuffer();
					sourceForm.show();
				} else {
					sourceForm.restart();
				}
				return;
			case 2:
				if (sourceMenu.bottomBarVisible) {
					restoreTextFromBuffer();
				}
				sourceMenu.showCanvas();
				return;
			case 3:
				restoreTextFromBuffer();
				sourceView.goBack();
				return;
			}
		}
	}

	private void resetState() {
		EquationCanvas.busy = false;
		redrawQueued = false;
		scrollDone = false;
		active = false;
		repaintPending = false;
		needsFullRedraw = false;
	}

	static void copyTextToBuffer() {
		int t1;

		for (t1 = 0; AppConfig.outputChars[t1] != '\f'; t1++) {
			AppConfig.inputChars[t1] = AppConfig.outputChars[t1];
		}
		AppConfig.inputChars[t1] = '\f';

	}

	static void restoreTextFromBuffer() {
		int t1;
		for (t1 = 0; AppConfig.inputChars[t1] != '\f'; t1++) {
			AppConfig.outputChars[t1] = AppConfig.inputChars[t1];
		}
		AppConfig.outputChars[t1] = '\f';
	}

	/**
	 * Key Released
	 * 
	 * @param keyCode
	 */
	protected final synchronized void keyReleased(int keyCode) {
		lastKey = keyCode;
		idleTicks = 20;
		if (repeatTimer != null) {
			repeatTimer.cancel();
		}
		repaintPending = false;
		active = false;
	}

	protected final synchronized void keyPressed(int keyCode) {
		idleTicks = 0;
		if (repeatTimer != null) {
			repeatTimer.cancel();
		}

		lastKey = keyCode;
		switch (lastKey) {
		case -4:
		case -3:

			repeatTimer = new Timer();
			repeatTimer.scheduleAtFixedRate(new KeyRepeatTask(this), 100, 100);
			repaintPending = true;
			repaint();
			return;
		case -1:
		case -2:
			repeatTimer = new Timer();
			repeatTimer.scheduleAtFixedRate(new KeyRepeatTask(this), 100, 100);
			repaintPending = true;
			repaint();
			return;
		case -7:
			repaintPending = true;
			repaint();
			break;
		}
	}
}
