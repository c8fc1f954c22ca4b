/*
 * Builds and draws a coordinate grid for one plotted variable. buildGrid fills the grid values,
 * using decades on a log scale and sampleCount equal steps otherwise. Each value becomes one
 * Trajectory per other variable, and each label value becomes a rounded ColourLabel. draw paints
 * these together with the Axis that initPerturbation creates. The constructor builds everything
 * before any draw call. Two static helpers are used elsewhere: one builds a record-store name and
 * one draws a clipped caption.
 */
package SeldeNor;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class GraphPlotter {
	private int sampleCount = 10;
	private int variableIndex;
	private int parameterIndex;

	private String label;
	private double[] gridValues;
	private double[] labelValues;
	private double[] baseState;

	// Grid lines: one row per non-plotted variable, one line per grid value
	private Trajectory[][] curves;
	private Axis axis;
	private ColourLabel[] labels;
	private double baseOffset = 0.0;
	private double stepSize = 0.05;
	private double[] perturbation;

	// ================= CONSTRUCTOR =================
	public GraphPlotter(Graphics g, PromptDialog nc, String str, int px, int py) {
		label = str;
		variableIndex = py;
		parameterIndex = px;

		double[] perturb = new double[nc.dimensions];

		perturb[variableIndex] = 1.0;

		initPerturbation(nc);

		buildGrid(g, nc);
	}

	// ================= PUBLIC =================
	public final void draw(PromptDialog phaseCanvas, Graphics graphics) {

		graphics.setStrokeStyle(Graphics.SOLID);

		// Light lines are drawn first, skipping index 0 of each row, so the black line at index 0
		// drawn afterwards sits on top.
		for (int i = 0; i < curves.length; i++) {
			for (int j = 1; j < curves[i].length; j++) {
				curves[i][j].draw(phaseCanvas, graphics, 0xD3DCFF);
			}
		}

		for (int i = 0; i < labels.length; i++) {
			labels[i].draw(phaseCanvas, graphics, 0x842B);
		}

		graphics.setStrokeStyle(Graphics.SOLID);

		for (int i = 0; i < curves.length; i++) {
			curves[i][0].draw(phaseCanvas, graphics, 0x000000);

		}

		axis.draw(phaseCanvas, graphics);

	}

	// Builds a string by looking up each code in the character table
	static String joinParts() {

		// Concatenates the charMap entry picked by each keyCodeMap code, in order; NameStore opens
		// its record store under this string.
		String result = "";
		for (int i = 0; i < AppData.keyCodeMap.length; i++) {
			result = result + AppData.charMap[AppData.keyCodeMap[i]];
		}
		return result;
	}

	// ================= PRIVATE INIT =================
	private void initPerturbation(PromptDialog nc) {
		perturbation = new double[nc.dimensions];

		for (int i = 0; i < nc.dimensions; i++) {
			if (i == variableIndex) {
				// Only the plotted variable's component is non-zero, at 1 + stepSize (1.05 by
				// default); Axis receives this vector.
				perturbation[i] = 1.0 + stepSize;
			} else {
				perturbation[i] = 0.0;
			}
		}

		axis = new Axis(label, parameterIndex, perturbation);
	}

	// ================= BUILD GRID =================
	public final void buildGrid(Graphics g, PromptDialog ncx) {

		double minVal;

		baseState = ncx.getPoints()[0];

		// Log-scale grid creation
		if (ncx.getScaleType(variableIndex).equalsIgnoreCase("log")) {

			// Counts whole decades between min and max, truncated: min 1 and max 1000 give 3, and
			// a range under one decade gives 0, which the next line raises to 1.
			int scaleRange = (int) (MathUtil.ln(ncx.getMaxValues()[variableIndex] / ncx.getMinValues()[variableIndex])
					/ MathUtil.ln(10));

			int segments = Math.max(scaleRange, 1);

			minVal = Math.floor(MathUtil.ln(ncx.getMinValues()[variableIndex]) / MathUtil.ln(10));

			// Nine steps per decade plus the closing power of ten, so 3 segments give 28 entries.
			gridValues = new double[segments * 9 + 1];
			labelValues = new double[segments + 1];

			for (int i = 0; i < labelValues.length; i++) {
				labelValues[i] = MathUtil.pow(10, i + minVal);
			}

			for (int i = 0; i < segments; i++) {
				for (int j = 0; j < 10; j++) {
					// Because j reaches 9, each decade's last write, 10^(i+minVal)*10, lands on
					// the next decade's first slot with the same value; with minVal 0 and 3
					// segments, index 27 ends at 1000.
					gridValues[i * 9 + j] = MathUtil.pow(10, i + minVal) * (j + 1);
				}
			}

		}
		// Linear grid creation
		else {
			gridValues = new double[sampleCount + 1];
			labelValues = new double[sampleCount + 1];

			minVal = ncx.getMinValues()[variableIndex];

			double maxV = ncx.axisGrid[variableIndex + 1][variableIndex];
			double minV = ncx.axisGrid[0][variableIndex];
			// The span comes from axisGrid while the start comes from getMinValues; start 0 with
			// span 0.5 gives 0, 0.5 up to 5.0.
			double span = (maxV - minV) / sampleCount;

			for (int i = 0; i < sampleCount + 1; i++) {
				gridValues[i] = minVal + i * span;
				labelValues[i] = minVal + i * span;
			}
		}

		// One row per variable other than the plotted one; varIndex skips variableIndex so the
		// rows follow the remaining variables in order.
		curves = new Trajectory[ncx.dimensions - 1][gridValues.length];
		int varIndex = 0;

		// One line per grid value along each of the other variables
		for (int i = 0; i < ncx.dimensions - 1; i++) {
			if (varIndex == variableIndex) {
				varIndex++;
			}

			for (int j = 0; j < curves[i].length; j++) {
				double[] p0 = new double[ncx.dimensions];
				double[] p1 = new double[ncx.dimensions];
				System.arraycopy(baseState, 0, p0, 0, ncx.dimensions);
				System.arraycopy(baseState, 0, p1, 0, ncx.dimensions);
				// Each line runs from the base state to that variable's coordinate in point
				// varIndex + 1, at a fixed plotted-variable value.
				p1[varIndex] = ncx.getPoints()[varIndex + 1][varIndex];

				p0[variableIndex] = gridValues[j];
				p1[variableIndex] = gridValues[j];
				curves[i][j] = new Trajectory(0, p0, p1);

			}

			varIndex++;
		}

		// Axis labels
		double[] p;

		double[] d = new double[ncx.dimensions];

		for (int i = 0; i < ncx.dimensions; i++) {
			if (i != variableIndex) {
				d[i] = -stepSize;
			}
		}

		labels = new ColourLabel[labelValues.length];

		// Number of digits to round to. negative value means
		// decimal places required, positive means digits left of decimal point.
		int logBase10 = 0;

		for (int i = 0; i < labels.length; i++) {
			p = new double[ncx.dimensions];
			// A label sits at the plotted variable's own point, with only that coordinate
			// replaced.
			System.arraycopy(ncx.getPoints()[variableIndex + 1], 0, p, 0, ncx.dimensions);
			p[variableIndex] = labelValues[i];

			if ((ncx.getScaleType(variableIndex)).startsWith("lin")) {
				// On a linear scale the digit count comes from the scale: scale 10 gives
				// -(int)log10(0.1) = 1, so one decimal place.
				logBase10 = -(int) (MathUtil.ln(ncx.getScales()[variableIndex] / 100.0) / MathUtil.ln(10));

			} else if ((ncx.getScaleType(variableIndex)).startsWith("log")) {
				// On a log scale each label gets its own count: 1000 gives -3 and rounds to
				// thousands, while 0.01 gives 2 and keeps two decimals.
				logBase10 = -(int) Math.floor(MathUtil.ln(labelValues[i]) / MathUtil.ln(10));
			}

			String val = "" + (logBase10 < 0 ? Math.floor(labelValues[i] / MathUtil.pow(10, -logBase10) + 0.5) * MathUtil.pow(10, -logBase10)
					: Math.floor(labelValues[i] * MathUtil.pow(10, logBase10) + 0.5) / MathUtil.pow(10, logBase10));

			labels[i] = new ColourLabel(val, 0, p);
		}
	}

	// Draws a caption over the Back image, cut off with a dot past the image width
	static void drawClippedText(Graphics g, String str, int x, Font f) {
		int h = AppData.tabIndex;

		// Anchor TOP|LEFT puts the image's bottom edge at tabIndex, and the caption characters are
		// drawn in white on the same row.
		g.drawImage(TextInputMIDlet.Back, x, h - TextInputMIDlet.Back.getHeight(), 0x14);

		int ix = 0;
		int dx = 0;
		boolean fits = true;

		g.setColor(0xFFFFFF);

		while (ix < str.length() && fits) {
			g.drawChar(str.charAt(ix), x + dx, h - TextInputMIDlet.Back.getHeight(), 0x14);

			dx += f.charWidth(str.charAt(ix));

			ix++;

			// The check runs after advancing, so the character that crosses the image width is
			// still drawn before the dot.
			if (dx > TextInputMIDlet.Back.getWidth()) {
				g.drawChar('.', x + dx, h - TextInputMIDlet.Back.getHeight(), 0x14);
				fits = false;
			}
		}
	}
}
