/*
 * Shows the text held in AppData.outputChars, where '\r' ends each line and '\f' ends the text, on
 * a full-screen canvas with scroll arrows and thumbs, then hands control back to the screen that
 * opened it. A constructor or show() makes the canvas current; the first paint after show() lays
 * out the title, content bounds and scroll ranges and draws everything. Later arrow presses record
 * lastKey, set repaintPending and start a 100 ms Timer, and paint passes to handleKeyAction, which
 * moves textPos or cursorX through the scroll helpers and redraws only the text and the affected
 * bar. Key -7 restores leftMargin and, by sourceType, may copy inputChars back into outputChars
 * before re-showing the source. Static helpers count, per text line, how many tabWidth steps it
 * must shift left to fit, keeping the counts in AppData.resultStack.
 */
package SeldeNor;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class ScrollingTextCanvas extends Canvas {

	/**
	 * Replaced on each arrow press and cancelled on release, on the next press and on -7, so at
	 * most one repeater is referenced at a time.
	 */
	private Timer repeatTimer;

	/**
	 * Widest line length plus 2, set during the full redraw; static, so all instances share it,
	 * and scrollRight stops at columnCount - 1.
	 */
	private static int columnCount;

	private static int rowCount;

	/**
	 * heldKey and keyHeld are read only by paint's branch that runs when active is true and
	 * AppData.enabled is false.
	 */
	private int heldKey;

	private boolean keyHeld = false;

	private int savedLeft;

	private int columnOffset;

	private int rowOffset;

	/**
	 * Index in outputChars of the first character of the top visible line: 1 after a full redraw,
	 * otherwise just past a '\r' or '\t'.
	 */
	private int textPos;

	private boolean redrawQueued = false;

	private boolean scrollDone = false;

	boolean active = false;

	private boolean repaintPending = false;

	private int lastKey;

	/**
	 * Set to 0 on press and 20 on release; not read in this class.
	 */
	int idleTicks;

	private MathProCanvas sourceScreen;

	private Session sourceForm;

	private MathCanvas sourceMenu;

	private FileBrowserCanvas sourceView;

	private boolean needsFullRedraw = false;

	private static int contentTop;

	private static int contentBottom;

	private static int contentRight;

	/**
	 * X of each line's first character; equals leftMargin when unscrolled and drops by one 'L'
	 * width per step right, pushing text behind the left clip edge.
	 */
	private static int cursorX;

	/**
	 * 0 = MathProCanvas, 1 = Session, 2 = MathCanvas, 3 = FileBrowserCanvas; selects the return
	 * path for key -7.
	 */
	private int sourceType = 0;

	private int textColor = 0x000000;

	private String title = "";

	private TextInputMIDlet midlet;

	ScrollingTextCanvas(TextInputMIDlet tim, FileBrowserCanvas source,
			int color, String title) {
		// Becomes current before any layout exists; needsFullRedraw is still false, so nothing is
		// drawn until show() is called.
		sourceView = source;
		sourceType = 3;
		textColor = color;
		this.title = title;
		midlet = tim;
		Display.getDisplay(midlet).setCurrent(this);
		setFullScreenMode(true);

		// Set up margins
		savedLeft = AppData.leftMargin; // Save starting LH margin
		// The margin is global state, so every screen sees the narrowed value until key -7 puts
		// savedLeft back.
		AppData.leftMargin = Session.font.charWidth('L');
	}

	/**
	 * Same set-up as the other constructors; only the stored source and sourceType differ.
	 */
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
		savedLeft = AppData.leftMargin; // Save starting LH margin
		AppData.leftMargin = Session.font.charWidth('L');
	}

	ScrollingTextCanvas(TextInputMIDlet tim, Session source, int color,
			String title) {
		sourceForm = source;
		sourceType = 1;
		textColor = color;
		this.title = title;
		midlet = tim;
		Display.getDisplay(midlet).setCurrent(this);
		setFullScreenMode(true);

		// Set up margins
		savedLeft = AppData.leftMargin; // Save starting LH margin
		AppData.leftMargin = Session.font.charWidth('L');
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
		savedLeft = AppData.leftMargin; // Save starting LH margin
		AppData.leftMargin = Session.font.charWidth('L');
	}

	final void show() {
		Display.getDisplay(midlet).setCurrent(this);
		// Makes the next paint rebuild the whole screen rather than dispatch a key.
		needsFullRedraw = true;
		repaint();
	}

	/**
	 * Returns the largest count in resultStack[1..lineTotal+1]; with every count at 0 the result
	 * is 0.
	 */
	static int maxColumns() {
		int count1 = AppData.resultStack[1];
		int count;

		for (count = 1; count <= MathProCanvas.lineTotal + 1; count++) {
			if (AppData.resultStack[count] > count1) {
				count1 = AppData.resultStack[count];
			}
		}
		return count1;
	}

	static void splitLine() {
		// Walks back from the cursor to the '\r' or '\t' before its line, so one must exist below
		// inputMode.
		int t2 = AppData.inputMode;
		int t1, t4, t3, t8;
		int[] t6;

		for (; !((AppData.outputChars[t2] == '\r') || (AppData.outputChars[t2] == '\t'));) {
			t2--;
		}
		t2++;

		t4 = t2;
		t1 = t3 = AppData.leftMargin;

		t8 = 0; // number of extra screen rows up to the cursor

		// Adds character widths from the line start; whenever the running x passes the space left
		// of the scroll arrow, the start x moves left by tabWidth, the count rises and measuring
		// restarts from the line start. Example: margin 10, room 100, tabWidth 20, text to cursor
		// 130 wide: 140 overflows, 120 overflows, 100 fits, so the count is 2.
		for (; (AppData.outputChars[t4] != '\r')
				&& (AppData.outputChars[t4] != '\f')
				&& (t4 <= AppData.inputMode);) {
			if ((t3 += MathProCanvas.editFont
					.charWidth(AppData.outputChars[t4])) > (AppData.screenWidth - TextInputMIDlet.ArrowU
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
		// Measures the part after the cursor the same way, starting again from the margin.
		t4 = t2 = AppData.inputMode + 1;
		t1 = t3 = AppData.leftMargin;

		t8 = 0; // number of extra screen rows after the cursor

		for (; (AppData.outputChars[t4] != '\r')
				&& (AppData.outputChars[t4] != '\f');) {
			if ((t3 += MathProCanvas.editFont
					.charWidth(AppData.outputChars[t4])) > (AppData.screenWidth - TextInputMIDlet.ArrowU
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

		for (t3 = 1, t6 = new int[MathProCanvas.lineTotal + 2], t2 = MathProCanvas.currentLine; t3 < t2; t3++) {
			t6[t3] = AppData.resultStack[t3];
		}

		t6[t3] = t5;
		t3++;
		t6[t3] = t7;
		t3++;
		t4 = t2 + 1;
		for (; t3 <= MathProCanvas.lineTotal + 1; t3++) {
			t6[t3] = AppData.resultStack[t4];
			t4++;
		}

		for (t3 = 1; t3 <= MathProCanvas.lineTotal + 1; t3++) {
			AppData.resultStack[t3] = t6[t3];
		}
	}

	/**
	 * Finds the start x the cursor's line needs so text up to the cursor fits, leaving it in
	 * AppData.rowStartX and the step count in MathProCanvas.wrapRowCount.
	 */
	static void measureLine() {

		// Work out position of current line and place the start
		// of char in t2.

		/**
		 * find end of last line
		 */
		int t2 = AppData.inputMode;
		int t3, t4;
		boolean go;

		for (; !((AppData.outputChars[t2] == '\r') || (AppData.outputChars[t2] == '\t'));) {
			t2--;
		}
		t2++;
		AppData.rowStartX = AppData.leftMargin;

		t4 = t2;
		t3 = AppData.leftMargin;
		go = true;
		MathProCanvas.wrapRowCount = 0;
		for (; (AppData.outputChars[t4] != '\r')
				&& (AppData.outputChars[t4] != '\f') && go;) {
			t3 += MathProCanvas.editFont
					.charWidth(AppData.outputChars[t4]);

			// Stops once the cursor character is measured, but an overflow sets go back to true so
			// the rescan from the line start can pass the cursor again.
			if (t4 == AppData.inputMode) {
				go = false;
			}
			if (t3 > (AppData.screenWidth - TextInputMIDlet.ArrowU.getWidth())) {
				AppData.rowStartX -= MathProCanvas.tabWidth;
				MathProCanvas.wrapRowCount++;
				go = true;
				t3 = AppData.rowStartX;
				t4 = t2;
			} else {
				t4++;
			}
		}

	}

	/**
	 * Recounts the current line's steps into resultStack[currentLine], then drops the entry after
	 * it by moving later entries down one.
	 */
	static void removeLine() {

		// Work out position of current line and place the start
		// of char in t2.

		/**
		 * find end of last line
		 */
		int t2 = AppData.inputMode;
		int t3, t4, t1;
		int t5;

		for (; !((AppData.outputChars[t2] == '\r') || (AppData.outputChars[t2] == '\t'));) {
			t2--;
		}
		t2++;

		t4 = t2;
		t3 = t1 = AppData.leftMargin;

		t5 = 0; // number of extra screen rows for the line

		for (; (AppData.outputChars[t4] != '\r')
				&& (AppData.outputChars[t4] != '\f');) {
			if ((t3 += MathProCanvas.editFont
					.charWidth(AppData.outputChars[t4])) > (AppData.screenWidth - TextInputMIDlet.ArrowU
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

		t2 = MathProCanvas.currentLine;
		AppData.resultStack[t2] = t5;

		// Now close up the array of screen rows per line
		// after the current entry

		for (t2 = MathProCanvas.currentLine; t2 <= (MathProCanvas.lineTotal + 1 + 2); t2++) {
			AppData.resultStack[t2 + 1] = AppData.resultStack[t2 + 2];
		}

	}

	/**
	 * Walks the whole text from index 1 to '\f', measuring each line as splitLine does and storing
	 * its step count at successive resultStack indexes from 1.
	 */
	static void computeLineWraps() {

		// Count the wrapped screen rows of every text line and store
		// them in resultStack, starting at entry 1.
		int t4;
		int t5, t1, t3;
		int t7;
		int t8 = 1; // start of the current line
		t4 = t8;
		t3 = t1 = AppData.leftMargin;
		t5 = 0; // number of extra screen rows for the current line
		t7 = 1;
		for (; (AppData.outputChars[t4] != '\f');) {
			if ((t3 += MathProCanvas.editFont
					.charWidth(AppData.outputChars[t4])) > (AppData.screenWidth - TextInputMIDlet.ArrowU
					.getWidth())) {
				t1 -= MathProCanvas.tabWidth;
				t5++;
				t3 = t1;
				t4 = t8;
			} else {
				t4++;

				// At the end of a line store t5 (number of rows) and
				// start counting the next line
				if (AppData.outputChars[t4] == '\r') {

					AppData.resultStack[t7] = t5;
					t7++;
					t4++;
					t8 = t4;
					t3 = t1 = AppData.leftMargin;

					t5 = 0;
				}
			}
		}

		// The last line ends at '\f' rather than '\r', so its count is stored after the loop.
		AppData.resultStack[t7] = t5;

	}

	/**
	 * Recounts only the line holding the cursor and overwrites its entry, leaving other entries
	 * and their positions unchanged.
	 */
	static void recordLineWrap() {
		final int[] rc = AppData.resultStack;
		final int rs = MathProCanvas.currentLine;
		int t2;

		int t5, t1, t3;

		/**
		 * find end of last line
		 */
		t2 = AppData.inputMode;
		int t4;

		for (; !((AppData.outputChars[t2] == '\r') || (AppData.outputChars[t2] == '\t'));) {
			t2--;
		}
		t2++;

		t4 = t2;
		t3 = t1 = AppData.leftMargin;

		t5 = 0; // number of extra screen rows for the line

		for (; (AppData.outputChars[t4] != '\r')
				&& (AppData.outputChars[t4] != '\f');) {
			if ((t3 += MathProCanvas.editFont
					.charWidth(AppData.outputChars[t4])) > (AppData.screenWidth - TextInputMIDlet.ArrowU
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

		g.setClip(AppData.screenWidth - TextInputMIDlet.ArrowU.getWidth(), top,
				AppData.screenWidth, bottom);

		g.setColor(0xf0f0f0);
		g.fillRect(AppData.screenWidth - TextInputMIDlet.ArrowU.getWidth(), top,
				TextInputMIDlet.ArrowU.getWidth(), bottom - top);

		if (max > 0) {
			int x = AppData.screenWidth - TextInputMIDlet.ArrowU.getWidth();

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

			// When rows outnumber track pixels the thumb is held at 3 pixels and its offset capped
			// so it stays inside the track.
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
		// Restores the full-screen clip that the other drawing code assumes.
		g.setClip(0, 0, AppData.screenWidth, AppData.clipHeight);
	}

	static void drawHorizontalScrollBar(Graphics g, int left, int top, int max,
			int value) {
		// Calculate the thumb size in pixels and position.

		g.setColor(0xf0f0f0);
		// The strip is cleared even when max is 0, so stale arrows vanish when nothing can scroll.
		g.fillRect(0, top, AppData.screenWidth, TextInputMIDlet.ArrowR.getHeight());

		// Do not draw if no scroll
		if (max == 0) {
			return;
		}

		max++; // set one extra col to allow for line term.
		// Same sizing as the vertical bar, using arrow widths, with max raised by one first.
		int view = AppData.screenWidth - (TextInputMIDlet.ArrowR.getWidth() * 2);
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
		g.fillRect(AppData.screenWidth - TextInputMIDlet.ArrowR.getWidth(), top,
				TextInputMIDlet.ArrowR.getWidth(),
				TextInputMIDlet.ArrowR.getHeight());

		g.drawImage(TextInputMIDlet.ArrowL, 0, top, Graphics.TOP
				| Graphics.LEFT);
		g.drawImage(TextInputMIDlet.ArrowR, AppData.screenWidth
				- TextInputMIDlet.ArrowR.getWidth(), top, Graphics.TOP
				| Graphics.LEFT);

		// Put in slide
		g.setClip(0, 0, AppData.screenWidth - TextInputMIDlet.ArrowR.getWidth(),
				AppData.clipHeight);
		g.fillRect(TextInputMIDlet.ArrowL.getWidth() + value, top + 1, barSize,
				TextInputMIDlet.ArrowR.getHeight() - 3);

		g.setColor(0xffffff);
		g.drawRect(TextInputMIDlet.ArrowL.getWidth() + value, top + 1,
				barSize, TextInputMIDlet.ArrowR.getHeight() - 3);

		g.setClip(0, 0, AppData.screenWidth, AppData.clipHeight);
	}

	private void drawText(Graphics g, int index) {

		// Draws from index onward, clipped to the content box so characters left of leftMargin
		// after a right scroll stay hidden.
		int dx = cursorX;
		int dy = contentTop;
		// Clear the text window
		g.setClip(AppData.leftMargin, contentTop, contentRight - AppData.leftMargin,
				contentBottom - contentTop);

		g.setColor(255, 255, 255);
		g.fillRect(AppData.leftMargin, contentTop, contentRight - AppData.leftMargin,
				contentBottom - contentTop);
		g.setColor(textColor);
		g.setFont(Session.font);

		// Stops at '\f' or once a line starts below contentBottom; lines wider than the box are
		// cut by the clip.
		for (; (AppData.outputChars[index] != '\f') & (dy <= contentBottom);
				index++) {
			if (AppData.outputChars[index] == '\r') {
				dy += Session.font.getHeight();
				dx = cursorX;
			} else {
				g.drawChar(AppData.outputChars[index], dx, dy,
						Graphics.TOP | Graphics.LEFT);
				dx += Session.font.charWidth(AppData.outputChars[index]);
			}
		}
		g.setClip(0, 0, AppData.screenWidth, AppData.clipHeight);
	}

	/**
	 * Moves textPos to the start of the previous line; a '\t' just before textPos means the top
	 * line is already shown.
	 */
	private boolean scrollUp() {
		int t1;

		// Save initial screen position in case we can't
		// make a valid move
		t1 = textPos;
		t1--;
		if (AppData.outputChars[t1] == '\t') {
			return false;
		}
		// The do loop steps first, so the '\r' ending the previous line is skipped; for an empty
		// previous line the next '\r' is found at once and textPos moves back one.
		do {
			t1--;
		} while (!((AppData.outputChars[t1] == '\t') || (AppData.outputChars[t1] == '\r')));

		textPos = t1 + 1;
		rowOffset--;
		return true;
	}

	/**
	 * Returns false when unscrolled, so cursorX never goes right of leftMargin.
	 */
	private boolean scrollLeft() {
		if (cursorX == AppData.leftMargin) {
			return false;
		}
		cursorX += Session.font.charWidth('L');
		columnOffset--;
		return true;
	}

	/**
	 * When plotting, compares the value Root.render returns with AppData.sampleSequenceA parsed as
	 * an integer and raises both mismatch flags on a difference; parseInt throws if that string is
	 * not an integer.
	 */
	static void drawAndVerify(Graphics g, Session canvas) {
		int t1;

		// While plotting, compare the value read back from the screen
		// with the expected one and flag any difference

		if (AppData.isPlotting) {
			t1 = Root.render(g, canvas);
			if (t1 != Integer.parseInt(AppData.sampleSequenceA)) {
				AppData.mismatchDetected = true;
				AppData.mismatchPending = true;

			}
		}
	}

	private boolean scrollRight() {
		if (columnOffset == (columnCount - 1)) {
			return false;
		}
		cursorX -= Session.font.charWidth('L');
		columnOffset++;
		return true;
	}

	/**
	 * Refuses when nothing can scroll, at the last position, or when the top line is the last one;
	 * otherwise moves textPos past the next '\r'.
	 */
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
		for (; (AppData.outputChars[t1] != '\f')
				& (AppData.outputChars[t1] != '\r'); t1++) {
		}
		if (AppData.outputChars[t1] == '\f') {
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
		// While active, each repaint either runs the key handler or, when AppData.enabled is false
		// and keyHeld is true, scrolls by heldKey and draws the highlighted arrow image for that
		// direction.
		if (active) {
			if (AppData.enabled) {
				handleKeyAction(g);
			} else {
				if (keyHeld) {
					switch (heldKey) {
					case -1:
						if (scrollUp()) {
							drawText(g, textPos);
							drawVerticalScrollBar(g, contentTop,
									AppData.clipHeight
											- TextInputMIDlet.Back.getHeight()
											- 5
											- TextInputMIDlet.ArrowR
													.getHeight(), rowCount,
									rowOffset);
							g.drawImage(TextInputMIDlet.ArrowU_Active,
									AppData.screenWidth
											- TextInputMIDlet.ArrowU
													.getWidth(), contentTop,
									Graphics.TOP | Graphics.LEFT);
						}

						return;
					case -2:
						if (scrollDown()) {
							drawText(g, textPos);

							drawVerticalScrollBar(g, contentTop,
									AppData.clipHeight
											- TextInputMIDlet.Back.getHeight()
											- 5
											- TextInputMIDlet.ArrowR
													.getHeight(), rowCount,
									rowOffset);
							g.drawImage(TextInputMIDlet.ArrowD_Active,
									AppData.screenWidth
											- TextInputMIDlet.ArrowD
													.getWidth(), AppData.clipHeight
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
									AppData.clipHeight
											- TextInputMIDlet.Back.getHeight()
											- 5
											- TextInputMIDlet.ArrowR
													.getHeight(), columnCount,
									columnOffset);
							g.drawImage(TextInputMIDlet.ArrowL_Active, 0,
									AppData.clipHeight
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
									AppData.clipHeight
											- TextInputMIDlet.Back.getHeight()
											- 5
											- TextInputMIDlet.ArrowR
													.getHeight(), columnCount,
									columnOffset);
							g.drawImage(TextInputMIDlet.ArrowR_Active,
									AppData.screenWidth
											- TextInputMIDlet.ArrowR
													.getWidth(), AppData.clipHeight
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
			g.fillRect(0, 0, AppData.screenWidth, AppData.clipHeight);
			// Set up screen title
			g.setColor(0x525252);
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
					Font.SIZE_SMALL));

			// The title bar is the bold small system font's height plus 2 pixels, and the text
			// area starts right below it.
			t1 = g.getFont().getHeight() + 2;

			g.fillRect(0, 0, AppData.screenWidth, t1);
			g.setColor(0xffffff);
			g.drawString(t.title, AppData.screenWidth / 2, 1, Graphics.TOP
					| Graphics.HCENTER);

			// Set up title position
			contentTop = t1;

			g.setFont(Session.font);
			// The text area stops above the Back label, a 5-pixel gap and the horizontal bar.
			contentBottom = AppData.clipHeight
					- TextInputMIDlet.Back.getHeight()
					- 5
					- TextInputMIDlet.ArrowR.getHeight();
			contentRight = AppData.screenWidth
					- TextInputMIDlet.ArrowU.getHeight();
			cursorX = AppData.leftMargin;
			t.rowOffset = 0;
			t.columnOffset = 0;

			// Get number of lines in text
			t2 = 0;
			// Counts '\r' characters from index 1, giving the number of line breaks.
			for (t1 = 1; AppData.outputChars[t1] != '\f'; t1++) {
				if (AppData.outputChars[t1] == '\r') {
					t2++;
				}
			}
			// Scroll positions are lines minus visible rows plus 4, floored at 0. Example: 30
			// breaks, a 200-pixel area and 16-pixel font give 30 - 12 + 4 = 18.
			ScrollingTextCanvas.rowCount = t2
					- ((contentBottom - contentTop) / Session.font
							.getHeight()) + 4;

			if (ScrollingTextCanvas.rowCount < 0) {
				ScrollingTextCanvas.rowCount = 0;
			}

			// Get maximum number of columns in the text
			t2 = t3 = 1;
			t1 = t2;
			for (; AppData.outputChars[t1] != '\f'; t3++) {
				if (AppData.outputChars[t1] == '\r') {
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
			drawHorizontalScrollBar(g, 0, AppData.clipHeight
					- TextInputMIDlet.Back.getHeight() - 5
					- TextInputMIDlet.ArrowR.getHeight(), ScrollingTextCanvas.columnCount,
					t.columnOffset);
			drawVerticalScrollBar(g, contentTop, AppData.clipHeight
					- TextInputMIDlet.Back.getHeight() - 5
					- TextInputMIDlet.ArrowR.getHeight(), ScrollingTextCanvas.rowCount,
					t.rowOffset);

			// Draw the text.
			t.textPos = 1;

			t.drawText(g, 1);

			// Draws the Back label chosen by Session.selectedIndex at the lower right.
			GraphPlotter.drawClippedText(g,
					AppData.backLabels[Session.selectedIndex],
					AppData.screenWidth - TextInputMIDlet.Back.getWidth(),
					Session.font);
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
		// Here -4 calls scrollRight and -3 scrollLeft; each successful move redraws the text and
		// the matching bar only.
		switch (lastKey) {
		case -4:
			if (scrollRight()) {
				drawText(g, textPos);
				drawHorizontalScrollBar(g, 0, AppData.clipHeight
						- TextInputMIDlet.Back.getHeight() - 5
						- TextInputMIDlet.ArrowR.getHeight(), columnCount,
						columnOffset);
			}
			return;
		case -3:
			if (scrollLeft()) {
				drawText(g, textPos);
				drawHorizontalScrollBar(g, 0, AppData.clipHeight
						- TextInputMIDlet.Back.getHeight() - 5
						- TextInputMIDlet.ArrowR.getHeight(), columnCount,
						columnOffset);

			}
			return;
		case -1:
			if (scrollUp()) {
				drawText(g, textPos);
				drawVerticalScrollBar(g, contentTop, AppData.clipHeight
						- TextInputMIDlet.Back.getHeight() - 5
						- TextInputMIDlet.ArrowR.getHeight(), rowCount,
						rowOffset);
			}
			return;
		case -2:
			if (scrollDown()) {
				drawText(g, textPos);
				drawVerticalScrollBar(g, contentTop, AppData.clipHeight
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
			AppData.leftMargin = savedLeft;

			// Sources 0 and 3 always get outputChars back from inputChars; Session only while
			// evaluatePending, and otherwise restarts; MathCanvas only when its bottom bar is
			// visible. Source 0 also clears isDirty and puts inputMode back at savedCharPos.
			switch (sourceType) {
			case 0:
				restoreTextFromBuffer();
				AppData.isDirty = false;
				AppData.inputMode = MathProCanvas.savedCharPos;
				sourceScreen.showAndRedraw();
				return;
			case 1:
				if (Session.evaluatePending) {
					Session.evaluatePending = false;
					restoreTextFromBuffer();
					sourceForm.showScreen();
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

	/**
	 * Clears every paint-mode flag, and Session.busy, so a later show() starts from a full redraw.
	 */
	private void resetState() {
		Session.busy = false;
		redrawQueued = false;
		scrollDone = false;
		active = false;
		repaintPending = false;
		needsFullRedraw = false;
	}

	/**
	 * Copies outputChars into inputChars up to and including the '\f'; with no '\f' the copy runs
	 * past the array.
	 */
	static void copyTextToBuffer() {
		int t1;

		for (t1 = 0; AppData.outputChars[t1] != '\f'; t1++) {
			AppData.inputChars[t1] = AppData.outputChars[t1];
		}
		AppData.inputChars[t1] = '\f';

	}

	/**
	 * Reverse of copyTextToBuffer, also copying up to and including the '\f'.
	 */
	static void restoreTextFromBuffer() {
		int t1;
		for (t1 = 0; AppData.inputChars[t1] != '\f'; t1++) {
			AppData.outputChars[t1] = AppData.inputChars[t1];
		}
		AppData.outputChars[t1] = '\f';
	}

	/**
	 * Key Released
	 * 
	 * @param keyCode
	 */
	protected final synchronized void keyReleased(int keyCode) {
		// Records the key, stops repeating and clears active and repaintPending, so painting stops
		// until the next press.
		lastKey = keyCode;
		idleTicks = 20;
		if (repeatTimer != null) {
			repeatTimer.cancel();
		}
		repaintPending = false;
		active = false;
	}

	/**
	 * Any earlier repeater is cancelled first so only one timer drives repaints.
	 */
	protected final synchronized void keyPressed(int keyCode) {
		idleTicks = 0;
		if (repeatTimer != null) {
			repeatTimer.cancel();
		}

		lastKey = keyCode;
		switch (lastKey) {
		case -4:
		case -3:

			// Starts a FrameTickTask after 100 ms, then every 100 ms until release; the first move
			// comes from the immediate repaint.
			repeatTimer = new Timer();
			repeatTimer.scheduleAtFixedRate(new FrameTickTask(this), 100, 100);
			repaintPending = true;
			repaint();
			return;
		case -1:
		case -2:
			repeatTimer = new Timer();
			repeatTimer.scheduleAtFixedRate(new FrameTickTask(this), 100, 100);
			repaintPending = true;
			repaint();
			return;
		case -7:
			// Key -7 needs no repeater; one repaint reaches handleKeyAction and returns to the
			// source screen.
			repaintPending = true;
			repaint();
			break;
		}
	}
}
