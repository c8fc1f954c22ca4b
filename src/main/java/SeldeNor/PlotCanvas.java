package SeldeNor;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

/**
 * Canvas that integrates a first-order equation with the fourth-order
 * Runge-Kutta method, showing progress and then the result.
 */
public final class PlotCanvas extends Canvas implements Runnable {

	/** The Session to return to */
	private Session controller;

	/** The owning MIDlet */
	private TextInputMIDlet midlet;

	private boolean paused = false;

	/* Paint stage flags */

	boolean showTitle = false;

	private boolean solverPending = false;

	/* Variables used to execute the iterations */
	private Thread worker;
	private double k1;
	private double k2;
	private double k3;
	private double k4;
	private double time; // use as the time variable in the formula
	private double value; // the dependent variable in the formula
	private double endValue; // final value of the independent variable
	private double rawSteps; // used as a temp variable to calculate the number of steps
	private ExpressionEvaluator solver;
	private double stepSize;
	private int stepIndex;
	private double startX;

	// Flags used to control the parts of the iteration sequence
	private boolean computing = false; // signal threaded processing elements

	private boolean finished = false;
	private int totalSteps;

	// ---------------- CONSTRUCTOR ----------------
	public PlotCanvas(Session xroot, TextInputMIDlet moon) {
		controller = xroot;
		this.midlet = moon;
		this.setFullScreenMode(true);
		// Show this canvas
		Display.getDisplay(moon).setCurrent(this);
	}

	// ---------------- THREAD ----------------

	public final void run() {

		// Cancel (resetState clears computing) ends the thread too; the steps stop with it.
		while (stepIndex < totalSteps && computing) {

			repaint();
			// Each step's paint is served before the next is asked for, as in Session.run
			serviceRepaints();

		}

		if (stepIndex >= totalSteps) {

			computing = false;
			finished = true;

			worker = null;

			repaint();
		}
	}

	/** Clear all state flags */
	private void resetState() {

		Session.isTyping = false;
		Session.calcActive = false;

		paused = false;
		showTitle = false;
		solverPending = false;
		computing = false;

		finished = false;
		worker = null;
	}

	// ---------------- PAINT ----------------
	public final void paint(Graphics g) {

		if (computing) {
			// A paint queued before the thread saw the last step must not take one more step.
			if (stepIndex >= totalSteps) {
				return;
			}
			double h = stepSize;

			time = startX + stepIndex * h;

			k1 = h * solver.evaluate(time, value);
			k2 = h * solver.evaluate(time + h / 2, value + (k1 / 2));
			k3 = h * solver.evaluate(time + h / 2, value + (k2 / 2));
			k4 = h * solver.evaluate(time + h, value + k3);

			value += ((k1 / 6) + (k2 / 3) + (k3 / 3) + (k4 / 6));

			Session.drawProgressBar(g, stepIndex, totalSteps, AppData.tabIndex / 2);

			stepIndex++;
			// This section executes multiple times so return before testing for specific
			// flags
			return;
		}

		// Final output
		if (finished) {
			ScrollingTextCanvas.copyTextToBuffer();

			StringBuffer out = new StringBuffer();
			out.append('\t');
			// Heading and the final x value
			out.append(AppData.yAtXLabels[Session.selectedIndex]);
			out.append(" = ");
			out.append(Double.toString(endValue));
			// line feed
			out.append('\r');
			out.append(AppData.isWords[Session.selectedIndex]);
			out.append(" ");
			out.append(Double.toString(value));
			out.append('\f');

			int n = out.length();
			out.getChars(0, n, AppData.outputChars, 0);
			AppData.outputChars[n] = '\n';

			resetState();
			// Back from the result returns to the form (ScrollingTextCanvas)
			Session.evaluatePending = true;

			// Display the final output on a text canvas
			ScrollingTextCanvas sc = new ScrollingTextCanvas(midlet, controller, 0,
					AppData.resultPrefixes[Session.selectedIndex]);
			sc.show();
			return;
		}

		if (showTitle) {
			showTitle = false;

			int n = AppData.tabIndex;

			/**
			 * Clear the background and draw the cancel caption and the wait message
			 */
			g.setColor(0xffffff);
			g.fillRect(0, 0, AppData.level, n);

			// Cancel caption
			GraphPlotter.drawClippedText(g, AppData.cancelLabels[Session.selectedIndex],
					AppData.level - TextInputMIDlet.Back.getWidth(), Session.font);

			g.setColor(0x0000FF);
			g.drawString(AppData.pleaseWaitLabels[Session.selectedIndex], 10, n / 2 - Session.font.getHeight(),
					Graphics.TOP | Graphics.LEFT);

			solverPending = true;

			repaint();
			return;
		}

		if (solverPending) {
			solverPending = false;

			// Start the iteration sequence
			solver = new ExpressionEvaluator();

			// This sets the reference to the main controller
			solver.graph = controller;

			// This sets the reference to the main TextInputMIDlet
			solver.midlet = midlet;

			double equalsPtr = Session.coefficients[0];

			double poundsPtr = Session.coefficients[1];

			double lesst = Session.coefficients[2];
			double indPtr = Session.coefficients[3];
			double lessThanPtr;
			double equalsPtrx;

			lessThanPtr = lesst;

			equalsPtrx = equalsPtr;

			k1 = 0.000f;
			k2 = 0.000f;
			k3 = 0.000f;
			k4 = 0.000;

			startX = equalsPtrx;
			time = 0.0;
			value = poundsPtr;
			endValue = lessThanPtr;

			rawSteps = (lessThanPtr - equalsPtrx) / indPtr;
			rawSteps = MathUtil.roundUp(rawSteps);
			totalSteps = (int) rawSteps;

			stepSize = (lessThanPtr - equalsPtrx) / rawSteps;
			stepIndex = 0;

			// Thread control procedures (paint returns immediately)
			computing = true;
			worker = new Thread(this);
			worker.start();

			return;
		}

	}

	// Cancel the display and return to the main canvas
	protected final synchronized void keyPressed(final int keyCode) {

		switch (keyCode) {

		/* Right soft key */
		case -7:
			resetState();
			midlet.canvas.show();
			break;

		default:
			// Other keys are ignored

		}
	}

}
