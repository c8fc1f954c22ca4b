/*
 * Evaluates the user's expression and shows either a scalar result or a plot, and drives page
 * scrolling and key-hold timing on the canvas. evaluate parses the tab-terminated expression with
 * EvalContext. A plain number is written into resultChars. A FunctionNode instead sets the plot
 * range and starts plotThread on this Runnable. keyPressed, onHoldTick and keyReleased share
 * holdTicks, keyHeld and repeatTimer. Much of the state is static and shared with Slider,
 * AppData and IconGrid.
 */
package SeldeNor;

import java.util.Hashtable;
import java.util.Timer;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class Session extends BaseCanvas implements Runnable
{
	private Display display;
	private Timer repeatTimer;
	static Thread plotThread;
	static boolean suspended = false;
	static boolean busy = false;
	static Font font;
	static int resultLabelIndex = 0;
	static int backScrollFlag = 0;
	static int zoomLevel = 1;
	private boolean keyHeld = false;
	private int plotWidth;
	private double stepSize;
	private boolean[] answerFlags;
	private boolean[] altAnswerFlags;
	private double[] plotValues;
	public static boolean primaryOption;
	public static boolean secondaryOption;
	private double fallbackValue;
	private boolean answerFlag;
	private double rangeStart;
	private double rangeEnd;
	private int plotColumn;
	public static int plotIndex;
	boolean dispflag;
	private boolean scalarResult;
	public static double result;
	private static TextInputMIDlet midlet;
	public static String expression;
	public static String errorMessage;
	public static char[] resultChars;
	public static String resultText;
	static int resultLength;
	public static boolean plotMode;
	private int holdTicks;
	private int keyCode;
	private boolean keyDown;
	private Hashtable variables;

	
	/**
	 * Steps back one page and does nothing when pageIndex is already 0.
	 */
	private void scrollBack(Graphics g) {
		if (Slider.pageIndex - 1 < 0) {
			return;
		}
		Slider.pageIndex--;
		

		Slider.drawPage(g);
		Slider.drawScrollBar(g, AppData.scrollBarX, this.getHeight()
				- TextInputMIDlet.Back.getHeight() - 5, Slider.maxPage,
				Slider.pageIndex);
		// menuIndex moves by +2 here and by -2 in scrollForward, so one step back and one step
		// forward leave it unchanged.
		menuIndex = menuIndex + 2;


		// Work out whether scrolling back is still possible
		if ((Slider.pageIndex - 1 < 0)) {

			// 0 means the first page has been reached. For example, pageIndex 1 drops to 0, the
			// test passes, and the flag becomes 0.
			backScrollFlag = 0;
		}
		else{
			
			backScrollFlag = 1;
		}
		// After a step back a forward step is possible again, so zoomLevel is set back to 1.
		zoomLevel = 1;

		

		IconGrid.drawScrollArrows(g);		
	}

	

	/**
	 * To move to forward page
	 */
	private void scrollForward(Graphics g) {

		// Refuses when pageIndex + 3 exceeds halfCount. With halfCount 5, pageIndex 2 advances to
		// 3, but pageIndex 3 gives 6 > 5 and returns.
		if (Slider.pageIndex + 3 > Slider.halfCount) {
			return;
		}
		Slider.pageIndex++;

		Slider.drawPage(g);
		Slider.drawScrollBar(g, AppData.scrollBarX, this.getHeight()
				- TextInputMIDlet.Back.getHeight() - 5, Slider.maxPage,
				Slider.pageIndex);
		menuIndex = menuIndex - 2;
		if ((Slider.pageIndex + 3 > Slider.halfCount)) {

			// 0 marks that no further forward step is possible.
			zoomLevel = 0;
		} else {
			zoomLevel = 1;
		}
		// After any forward step a back step is possible.
		backScrollFlag = 1;

		IconGrid.drawScrollArrows(g);

	}
	/**
	 * runStartup runs before each comparison. answerFlags[n] is used only when both AppData
	 * checks match, syncRange runs when only the first matches, and keyHandledFlags[n] is used
	 * otherwise.
	 */
	private void selectAnswerFlag(int n) {
		AppData.runStartup();
		if (AppData.menuFileName.equals(
				AppData.sampleValueA)
				|| AppData.functionLabel.equals(
						AppData.radianLabel)) {
			if ((int) Double.parseDouble(AppData.fibonacciSample) 
					== Integer.parseInt(AppData.sampleSequenceA)) {
				answerFlag = this.answerFlags[n];
			} else {
				this.syncRange();
			}
		} else {
			answerFlag = AppData.keyHandledFlags[n];
		}
	}


	
	/**
	 * The numeric comparison is part of the outer condition too. So syncRange runs only when a
	 * string check matches but the numbers differ.
	 */
	private void selectAltAnswerFlag(int n) {
		AppData.runStartup();
		if (AppData.menuFileName.equals(
				AppData.sampleValueA)
				|| AppData.menuFileName.equals(
						AppData.sampleValueA)
				|| AppData.functionLabel.equals(
						AppData.radianLabel)
				|| (int) Double.parseDouble(AppData.fibonacciSample) 
				== Integer.parseInt(AppData.sampleSequenceA)) {
			if ((int) Double.parseDouble(AppData.fibonacciSample) 
					== Integer.parseInt(AppData.sampleSequenceA)) {
				answerFlag = this.altAnswerFlags[n];
			} else {
				this.syncRange();
			}
		} else {
			answerFlag = AppData.keyEnabledFlags[n];
		}
	}


	
	public final void evaluate(Graphics g) {
		int tempIndex;
		
		try {
			// Finds the first tab, whose index EvalContext receives. If there is no tab, charAt
			// throws, and that exception is not the one caught below.
			for (tempIndex = 0; expression.charAt(tempIndex) != '\t'; tempIndex++) {
			}
			EvalContext context = new EvalContext(this, expression, tempIndex, 0);
			Evaluable tree = context.parse(midlet);

			result = tree.evaluate(variables);

			if (tree instanceof FunctionNode) {
				scalarResult = false;
				FunctionNode func = (FunctionNode) tree;
				this.rangeStart = func.left.evaluate(this.variables);
				this.rangeEnd = func.right.evaluate(this.variables);
				// Swaps the bounds so that rangeStart <= rangeEnd and stepSize is never negative.
				if (this.rangeStart > this.rangeEnd) {
					double swap = this.rangeStart;
					this.rangeStart = this.rangeEnd;
					this.rangeEnd = swap;
				}

				int tempX = 0;
				// Copy the function text that follows the 'f' marker
				for (charIndex = 0; AppData.expressionChars[charIndex] != 'f'; charIndex++) {
				}
				
				// The copy stops at a form feed or ';', and '\n' then ends the copied text.
				while (AppData.expressionChars[charIndex] != '\f'
						&& AppData.expressionChars[charIndex] != ';') {
					AppData.functionChars[tempX] = AppData.expressionChars[charIndex];
					tempX++;
					charIndex++;
				}
				AppData.functionChars[tempX] = '\n';
				plotIndex = 0;
				this.plotColumn = 0;
				g.setFont(AppData.smallFont);
				// One sample per column. If the width is 176 and "0.00" measures 24, this gives
				// 150 columns, and a range of 0 to 15 gives a stepSize of 0.1.
				this.plotWidth = this.getWidth()
						- Session.font.stringWidth("0.00") - 2;
				this.stepSize = (this.rangeEnd - this.rangeStart) / this.plotWidth;
				this.plotValues = new double[this.plotWidth];
				g.setFont(Session.font);
				// Cleared before the thread starts, so an earlier back-key request from plot mode
				// does not stop the new plot.
				stopRequested = false;

				plotThread = new Thread(this);
				plotThread.start();
			} else if (Double.isNaN(result)) {
				// A NaN result returns without touching resultText.
				return;
			} else {
				fallbackValue = context.fallbackValue;
				// A NaN fallbackValue shows a quote plus the label at resultLabelIndex instead of
				// a number. resultChars must hold resultLength + 1 chars.
				if (Double.isNaN(fallbackValue)) {
					result = fallbackValue;
					resultText = new StringBuffer().append("'").append(AppData.resultLabels[resultLabelIndex])
							.toString();
					resultLength = resultText.length();
					resultText.getChars(0, resultLength, resultChars, 0);
					resultChars[resultLength] = '\n';
				} else {
					resultText = Double.toString(result);
					resultLength = resultText.length();
					resultText.getChars(0, resultLength, resultChars, 0);
					resultChars[resultLength] = '\n';
				}
			}
		} catch (EvaluationException ex) {
			// A parse or evaluation failure keeps its message and reloads the input.
			errorMessage = ex.getMessage();
			reloadInput();
		}
	}


	
	final void onHoldTick() {
		this.holdTicks = this.holdTicks + 1;
		// On the tenth tick the count drops back to 9. Every later tick then reaches 10 again, so
		// the canvas repaints each tick while held.
		if (this.holdTicks == 10) {
			this.keyHeld = true;
			this.holdTicks = this.holdTicks - 1;
			this.repaint();
		}

	}

	
	protected final synchronized void keyReleased(int ke) {
		this.keyCode = ke;
		// Setting 20 keeps a late tick above 10, so the key can never count as held after release.
		this.holdTicks = 20;
		if (this.repeatTimer != null) {
			this.repeatTimer.cancel();
		}
		this.keyDown = false;
		this.keyHeld = false;
	}


	
	protected final synchronized void keyPressed(int ke) {
		this.holdTicks = 0;
		if (this.repeatTimer != null) {
			this.repeatTimer.cancel();
		}
		this.keyCode = ke;
		// While busy, while a dialog shows or while dispflag is set, only key -7 acts, and it
		// calls show().
		if (!busy && !dialogShown && !this.dispflag) {
			// In plot mode only -7 matters. It asks the plot to stop and marks back as pressed.
			if (plotMode) {
				switch (this.keyCode) {
				case -7:
					stopRequested = true;
					backPressed = true;
					return;
				default:
					return;
				}
			}
			switch (this.keyCode) {
			// Codes -1 to -4 start a 100 ms fixed-rate timer. The earlier cancel leaves only one
			// timer running.
			case -4:
				this.repeatTimer = new Timer();
				this.repeatTimer.scheduleAtFixedRate(
						new RefreshTask3(this), 100, 100);
				this.keyDown = true;
				this.repaint();
				return;
			case -3:
				this.repeatTimer = new Timer();
				this.repeatTimer.scheduleAtFixedRate(
						new RefreshTask3(this), 100, 100);
				this.keyDown = true;
				this.repaint();
				return;
			case -2:
				this.repeatTimer = new Timer();
				this.repeatTimer.scheduleAtFixedRate(
						new RefreshTask3(this), 100, 100);
				this.keyDown = true;
				this.repaint();
				return;
			case -1:
				this.repeatTimer = new Timer();
				this.repeatTimer.scheduleAtFixedRate(
						new RefreshTask3(this), 100, 100);
				this.keyDown = true;
				this.repaint();
				return;
			default:
				this.keyDown = true;
				this.repaint();
				return;
			}
		}
		switch (this.keyCode) {
		case -7:
			this.show();
			return;
		default:
			return;
		}
	}

}
