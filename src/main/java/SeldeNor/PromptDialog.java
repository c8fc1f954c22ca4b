/*
 * Draws a surface of values computed over an x, y grid as a rotatable 3D mesh on a full-screen
 * canvas. On the first paint the x and y ranges are read from Session.coefficients, sampled
 * at gridSteps + 1 points each, every point evaluated by re-parsing the edit text, and the results
 * used to set rounded axis bounds; later paints only project and draw. Projection rotates just
 * four corners (the bounds origin and the three axis ends) by the static azimuth and elevation and
 * scales them by zoom, then places every other point by interpolating along those projected axis
 * vectors. Keys and pointer drags change the angles or zoom and repaint, and a help mode replaces
 * the plot with text.
 */
package SeldeNor;

import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// ============================================================
// PromptDialog: 3D surface plot viewer
// ============================================================

public final class PromptDialog extends Canvas
{
    private TextInputMIDlet midlet;
    private Hashtable functionCache;
    /**
     * Fraction of screen width and height left empty on each side of the plot; 0.15 leaves 70% of
     * each dimension for the drawing.
     */
    private static double MARGIN_RATIO;
    private boolean busy;
    private static int defaultColor;
    static int defaultMode;
    /**
     * Static, so it holds the last evaluated sample across all instances.
     */
    private static double lastValue;
    /**
     * The view angles are static, so a new viewer opens at the angles the previous one was left
     * at.
     */
    private static double azimuth;
    private static double elevation;
    /**
     * Data-space corners: row 0 is the all-minimum origin and row i is the origin with axis i-1
     * moved to its maximum. Rows have 100 slots, but only the first dimensions entries are set.
     */
    public double[][] axisGrid;
    private double[] tickSpacing;
    private double[] maxBounds;
    private double[] minBounds;
    private double[] dataMins;
    private double[] dataMaxs;
    /**
     * Shared width and height in pixels, copied from AppData by each constructor.
     */
    private static int[] screenSize;
    private boolean axesVisible;
    /**
     * Stays 1 in this class, so paint always recomputes bounds from the full data range.
     */
    private int iterations;
    /**
     * Set only by the constructor and cleared by the first paint, so the grid is sampled and
     * evaluated once per instance.
     */
    private boolean needsRebuild;
    /**
     * Flattened samples: point (xi, yj) sits at index xi + yj * xValues.length. It is used only to
     * find per-axis extremes.
     */
    private double[][] points3D;
    private double margin;
    private boolean helpVisible;
    private boolean gridVisible;
    private boolean facesVisible;
    private int axisColor;
    private int gridColor;
    private int surfaceColor;
    /**
     * Screen positions of the axisGrid rows, written by projectAndDrawAxes and read by project and
     * drawAlignedLabel, so those must run after it within a paint.
     */
    private int[][] screenPoints;
    /**
     * Divides the normalized coordinates before they reach the screen, so a larger value draws a
     * smaller plot.
     */
    private double zoom;
    private GraphPlotter[] axes;
    private double minZoom;
    private double maxZoom;
    private String[] scaleTypes;
    private String[] scaleTypesPerAxis;
    private double[] xValues;
    private double[] yValues;
    /**
     * Indexed [y][x]. evaluateFunction replaces this initial 20 by 20 array with one sized to the
     * sample arrays, 21 by 21 by default.
     */
    private double[][] zValues;
    private int gridSteps;
    private int fillIndex;
    public int dimensions;
    private int lastPointerX;
    private int lastPointerY;

    /**
     * Makes the canvas current at once and records the screen size. Nothing is sampled or
     * evaluated until the first paint.
     */
    public PromptDialog(TextInputMIDlet var1) {
        this.margin = MARGIN_RATIO;
        this.gridVisible = true;
        this.facesVisible = true;
        this.busy = false;
        this.needsRebuild = true;
        this.gridSteps = 20;
        // gridSteps intervals need gridSteps + 1 sample values per axis.
        this.xValues = new double[this.gridSteps + 1];
        this.yValues = new double[this.gridSteps + 1];
        this.zValues = new double[20][20];
        this.fillIndex = 0;
        this.helpVisible = false;
        this.zoom = 1.2D;
        this.maxZoom = 1.4D;
        this.minZoom = 0.8D;
        this.scaleTypes = new String[]{"lin", "lin", "lin"};
        this.surfaceColor = 16711680;
        this.gridColor = 15654399;
        this.iterations = 1;
        this.axesVisible = true;
        this.dimensions = 3;
        this.lastPointerX = 0;
        this.lastPointerY = 0;
        this.functionCache = new Hashtable();
        this.midlet = var1;
        this.setFullScreenMode(true);
        Display.getDisplay(var1).setCurrent(this);
        screenSize[0] = AppData.level;
        screenSize[1] = AppData.tabIndex;
    }

    public final void refresh() {
        this.repaint();
    }

    /**
     * Rotates the dimensions + 1 corner points into screen space, then lets each axis object lay
     * itself out from the new screenPoints.
     */
    private void projectAndDrawAxes(Graphics var1) {
        this.screenPoints = new int[this.axisGrid.length][2];

        int var2;
        for(var2 = 0; var2 < this.dimensions + 1; ++var2) {
            double[] var3 = new double[2];
            // Each coordinate is first centred and normalized to about [-0.5, 0.5] across its
            // bounds, then rotated. For bounds -2..2 and a value of 2, the term is (2 - 0) / 4 =
            // 0.5.
            var3[0] = 0.5D + (Math.cos(azimuth) * ((this.axisGrid[var2][1] - (this.maxBounds[1] + this.minBounds[1]) / 2.0D) / (this.maxBounds[1] - this.minBounds[1])) - Math.sin(azimuth) * ((this.axisGrid[var2][0] - (this.maxBounds[0] + this.minBounds[0]) / 2.0D) / (this.maxBounds[0] - this.minBounds[0]))) / this.zoom;
            var3[1] = 0.5D + (Math.cos(elevation) * ((this.axisGrid[var2][2] - (this.maxBounds[2] + this.minBounds[2]) / 2.0D) / (this.maxBounds[2] - this.minBounds[2])) - Math.sin(elevation) * Math.cos(azimuth) * ((this.axisGrid[var2][0] - (this.maxBounds[0] + this.minBounds[0]) / 2.0D) / (this.maxBounds[0] - this.minBounds[0])) - Math.sin(elevation) * Math.sin(azimuth) * ((this.axisGrid[var2][1] - (this.maxBounds[1] + this.minBounds[1]) / 2.0D) / (this.maxBounds[1] - this.minBounds[1]))) / this.zoom;
            double[] var4 = var3;
            // Maps the unit square into the margin box. With a margin of 0.15, width 240 and u =
            // 0.5, x = 240 * (0.15 + 0.7 * 0.5) = 120.
            this.screenPoints[var2][0] = (int)((double)screenSize[0] * (this.margin + (1.0D - 2.0D * this.margin) * var4[0]));
            // The y result is subtracted from the height because screen y grows downward and plot
            // y grows upward.
            this.screenPoints[var2][1] = (int)((double)screenSize[1] - (double)screenSize[1] * (this.margin + (1.0D - 2.0D * this.margin) * var4[1]));
        }

        for(var2 = 0; var2 < this.axes.length; ++var2) {
            this.axes[var2].buildGrid(var1, this);
        }

    }

    /**
     * Help mode shows only text over a cleared screen. Otherwise the first call builds the surface
     * data and axes, and every call recomputes bounds, reprojects the corners and draws the axes,
     * mesh and soft-key labels.
     */
    public final void paint(Graphics var1) {
        if (this.helpVisible) {
            clearScreen(var1);
            this.drawAxisLabels(var1);
            var1.setFont(Session.font);
            var1.setColor(13884671);
            // A band one font-line high at the top holds the help title; the drag hint starts two
            // lines down.
            var1.fillRect(0, 0, AppData.level, Session.font.getHeight());
            var1.setColor(0);
            var1.drawString(AppData.helpLabels[Session.selectedIndex], 0, 0, Graphics.LEFT | Graphics.TOP);
            var1.drawString(AppData.dragHintLabels[Session.selectedIndex], 2, 2 * Session.font.getHeight(), Graphics.LEFT | Graphics.TOP);
        } else {
            clearScreen(var1);
            if (this.needsRebuild) {
                this.needsRebuild = false;
                double var2;
                double var8;
                // The two range ends may come in either order; the smaller becomes the start and
                // the step is the span over gridSteps.
                if (Session.coefficients[0] < Session.coefficients[1]) {
                    var2 = (Session.coefficients[1] - Session.coefficients[0]) / (double)this.gridSteps;
                    var8 = Session.coefficients[0];
                } else {
                    var2 = (Session.coefficients[0] - Session.coefficients[1]) / (double)this.gridSteps;
                    var8 = Session.coefficients[1];
                }

                this.fillIndex = 0;
                // Only index 0 keeps this seed, because the loop below starts at 1 and rewrites
                // every later entry.
                this.xValues[this.fillIndex] = var8;
                ++this.fillIndex;
                this.xValues[this.fillIndex] = var8;
                ++this.fillIndex;
                this.xValues[this.fillIndex] = var8;
                ++this.fillIndex;
                this.xValues[this.fillIndex] = var8;
                ++this.fillIndex;
                this.xValues[this.fillIndex] = var8;
                ++this.fillIndex;
                this.xValues[this.fillIndex] = var8;
                this.fillIndex = 0;
                ++this.fillIndex;

                // Builds the samples by repeated addition. Ends -2 and 2 give a step of 0.2 and
                // values -2, -1.8, ... up to about 2. Equal ends give a step of 0 and 21 identical
                // values.
                while(this.fillIndex <= this.gridSteps) {
                    this.xValues[this.fillIndex] = this.xValues[this.fillIndex - 1] + var2;
                    ++this.fillIndex;
                }

                if (Session.coefficients[2] < Session.coefficients[3]) {
                    var2 = (Session.coefficients[3] - Session.coefficients[2]) / (double)this.gridSteps;
                    var8 = Session.coefficients[2];
                } else {
                    var2 = (Session.coefficients[2] - Session.coefficients[3]) / (double)this.gridSteps;
                    var8 = Session.coefficients[3];
                }

                this.fillIndex = 0;
                this.yValues[this.fillIndex] = var8;
                ++this.fillIndex;
                this.yValues[this.fillIndex] = var8;
                ++this.fillIndex;
                this.yValues[this.fillIndex] = var8;
                ++this.fillIndex;
                this.yValues[this.fillIndex] = var8;
                ++this.fillIndex;
                this.yValues[this.fillIndex] = var8;
                ++this.fillIndex;
                this.yValues[this.fillIndex] = var8;
                this.fillIndex = 0;
                ++this.fillIndex;

                while(this.fillIndex <= this.gridSteps) {
                    this.yValues[this.fillIndex] = this.yValues[this.fillIndex - 1] + var2;
                    ++this.fillIndex;
                }

                // Must run after both sample arrays are filled; it replaces zValues with a [y][x]
                // matrix.
                this.evaluateFunction(this.xValues, this.yValues);
                this.points3D = new double[this.xValues.length * this.yValues.length][3];

                int var4;
                for(var4 = 0; var4 < this.xValues.length; ++var4) {
                    for(int var5 = 0; var5 < this.yValues.length; ++var5) {
                        this.points3D[var4 + var5 * this.xValues.length][0] = this.xValues[var4];
                        this.points3D[var4 + var5 * this.xValues.length][1] = this.yValues[var5];
                        this.points3D[var4 + var5 * this.xValues.length][2] = this.zValues[var5][var4];
                    }
                }

                // This first call only sizes the per-axis arrays for three dimensions, so the axis
                // objects below can be built against them.
                this.setDimensions(new double[]{0.0D, 0.0D, 0.0D}, new double[]{10.0D, 10.0D, 10.0D}, new String[]{"lin", "lin", "lin"});
                String[] var6 = new String[]{"x", "y", "z"};
                // Always three names against three dimensions here, so the exception can fire only
                // if setDimensions changes the count.
                if (var6.length != this.dimensions) {
                    throw new IllegalArgumentException("String array of axes names must have " + this.dimensions + " elements.");
                }

                this.axisColor = defaultColor;
                this.axes = new GraphPlotter[this.dimensions];

                for(int var7 = 0; var7 < this.dimensions; ++var7) {
                    this.axes[var7] = new GraphPlotter(var1, this, var6[var7], this.axisColor, var7);
                }

                // Sets the real scale types and recomputes the per-axis arrays now that the data
                // exists.
                this.setDimensions(ColumnStats.columnMin(this.points3D), ColumnStats.columnMax(this.points3D), this.scaleTypes);
            }

            if (this.iterations == 1) {
                if (this.iterations > 0) {
                    // Fits the bounds to the actual sample extremes on every paint, so the view
                    // follows the data.
                    this.updateDataRange(ColumnStats.columnMin(this.points3D), ColumnStats.columnMax(this.points3D));
                } else {
                    double[] var9 = new double[this.dimensions];
                    double[] var10 = new double[this.dimensions];

                    for(int var11 = 0; var11 < this.dimensions; ++var11) {
                        if (this.scaleTypesPerAxis[var11].equalsIgnoreCase("lin")) {
                            var9[var11] = 0.0D;
                            var10[var11] = 1.0D;
                        } else if (this.scaleTypesPerAxis[var11].equalsIgnoreCase("log")) {
                            var9[var11] = 1.0D;
                            var10[var11] = 10.0D;
                        }
                    }

                    this.updateDataRange(var9, var10);
                }

                // With iterations at 1, this loop does not run.
                for(int var12 = 1; var12 < this.iterations; ++var12) {
                    this.expandRange(ColumnStats.columnMin(this.points3D));
                    this.expandRange(ColumnStats.columnMax(this.points3D));
                }

                this.projectAndDrawAxes(var1);
            } else {
                this.expandRange(ColumnStats.columnMin(this.points3D));
                this.expandRange(ColumnStats.columnMax(this.points3D));
                this.projectAndDrawAxes(var1);
            }

            int var13 = this.iterations - 1;
            var1.setColor(16777215);
            // Fills the full screen white again just before drawing. Axes go first, the mesh over
            // them and the soft-key labels last, so the labels stay visible.
            var1.fillRect(0, 0, AppData.level, AppData.tabIndex);
            this.drawAxes(var1);
            this.drawSurface(var1);
            this.drawAxisLabels(var1);
        }
    }

    // Ear-clipping triangulation starting from the leftmost vertex; splits the polygon when another vertex lies inside the ear.
    private static void fillPolygon(Graphics var0, int[] var1, int[] var2) {
        // Each pass removes one vertex, so a quadrilateral takes at most two passes. Input with
        // fewer than three points draws nothing.
        while(var1.length > 2) {
            int var3 = 0;
            int var4 = var1[0];

            int var5;
            // The vertex with the smallest x is convex, so it and its two neighbours form a
            // candidate ear. On ties the first such index wins.
            for(var5 = 1; var5 < var1.length; ++var5) {
                if (var1[var5] < var4) {
                    var3 = var5;
                    var4 = var1[var5];
                }
            }

            var5 = var3;
            int var6 = (var3 + 1) % var1.length;
            int var7 = var3 > 0 ? var3 - 1 : var1.length - 1;
            int var8 = -1;
            boolean var9 = false;
            int var10;
            // A triangle has no other vertices to test, so the containment check is skipped when
            // only three remain.
            if (var1.length > 3) {
                for(var10 = 0; var10 < var1.length; ++var10) {
                    // Among vertices inside the ear, the leftmost is kept, so the diagonal to it
                    // leaves both halves as valid polygons.
                    if (var10 != var5 && var10 != var6 && var10 != var7 && TriangleGeometry.contains(var1[var10], var2[var10], var1[var5], var2[var5], var1[var6], var2[var6], var1[var7], var2[var7]) && (!var9 || var1[var10] < var1[var8])) {
                        var8 = var10;
                        var9 = true;
                    }
                }
            }

            // Splits along the diagonal from the ear tip to the vertex found inside, fills both
            // halves recursively and stops this loop.
            if (var9) {
                var10 = var8;
                int var12 = var3;
                int[] var11 = var2;
                int[] var13 = var1;
                int var14;
                if (var10 < var12) {
                    // Counts the vertices walked forward from the tip to the inner vertex,
                    // wrapping past the end. With 4 vertices, tip 3 and inner 1, that is 4 - 3 + 1
                    // + 1 = 3 (indices 3, 0, 1).
                    var14 = var13.length - var12 + var10 + 1;
                } else {
                    var14 = var10 - var12 + 1;
                }

                // The second half walks from the inner vertex back to the tip. Both ends are
                // shared, hence the + 2: with 4 vertices and a first half of 3, it gets 3 (indices
                // 1, 2, 3).
                int var15 = var13.length - var14 + 2;
                int[] var16 = new int[var14];
                int[] var17 = new int[var14];
                int[] var18 = new int[var15];
                int[] var19 = new int[var15];

                int var20;
                int var21;
                for(var20 = 0; var20 < var14; ++var20) {
                    var21 = (var12 + var20) % var13.length;
                    var16[var20] = var13[var21];
                    var17[var20] = var11[var21];
                }

                for(var20 = 0; var20 < var15; ++var20) {
                    var21 = (var10 + var20) % var13.length;
                    var18[var20] = var13[var21];
                    var19[var20] = var11[var21];
                }

                int[][] var22 = new int[][]{var16, var17};
                int[][] var23 = new int[][]{var18, var19};
                int[][][] var24 = new int[][][]{var22, var23};
                var22 = var24[0];
                var23 = var24[1];
                fillPolygon(var0, var22[0], var22[1]);
                fillPolygon(var0, var23[0], var23[1]);
                break;
            }

            // No vertex blocks the ear, so its triangle is filled and the tip is removed before
            // the next pass.
            var0.fillTriangle(var1[var5], var2[var5], var1[var6], var2[var6], var1[var7], var2[var7]);
            var10 = var3;
            int[] var25 = var2;
            int[] var26 = var1;
            int[] var27 = new int[var1.length - 1];
            int[] var28 = new int[var2.length - 1];
            int[][] var29 = new int[][]{var27, var28};
            int var30 = 0;

            for(int var31 = 0; var31 < var26.length; ++var31) {
                if (var31 != var10) {
                    var27[var30] = var26[var31];
                    var28[var30] = var25[var31];
                    ++var30;
                }
            }

            int[][] var32 = var29;
            var1 = var29[0];
            var2 = var32[1];
        }

    }

    /**
     * Draws the back label at the right edge and, outside help mode, the help label at the left.
     * Any exception is swallowed, so a label failure never stops the paint.
     */
    private void drawAxisLabels(Graphics var1) {
        try {
            GraphPlotter.drawClippedText(var1, AppData.backLabels[Session.selectedIndex], AppData.level - TextInputMIDlet.Back.getWidth(), Session.font);
            if (!this.helpVisible) {
                GraphPlotter.drawClippedText(var1, AppData.helpLabels[Session.selectedIndex], 0, Session.font);
            }
        } catch (Exception var2) {
        }

    }

    /**
     * Evaluates the expression at every (x, y) pair and stores the results as [y][x]. The new
     * matrix is swapped in only after every point is done.
     */
    private void evaluateFunction(double[] var1, double[] var2) {
        double[][] var13 = new double[var2.length][var1.length];

        for(int var3 = 0; var3 < var1.length; ++var3) {
            for(int var4 = 0; var4 < var2.length; ++var4) {
                double[] var10000 = var13[var4];
                int var5 = var3;
                double var6 = var1[var3];
                double var8 = var2[var4];
                Session.title = Session.currentEquation;
                // The point's coordinates are handed to the canvas before parsing, so the parsed
                // expression is evaluated at this x and y.
                this.midlet.canvas.setFunctionValues(var6, var8);

                // the expression to evaluate starts at the first tab of the edit text
                int var12;
                // The edit text must contain a tab; otherwise charAt runs past the end and throws
                // StringIndexOutOfBoundsException.
                for(var12 = 0; Session.editText.charAt(var12) != '\t'; ++var12) {
                }

                // The text is parsed again for every point, so a 21 by 21 grid costs 441 parses.
                EvalContext var11 = new EvalContext(Session.editText, var12, 0);
                Evaluable var16 = var11.parse(this.midlet);
                lastValue = var16.evaluate(this.functionCache);
                // A NaN recorded by the parse context overrides a numeric result, so that point is
                // stored as NaN.
                if (!Double.isNaN(lastValue)) {
                    double var14 = var11.lastValue;
                    if (Double.isNaN(var14)) {
                        lastValue = var14;
                    }
                }

                var10000[var5] = lastValue;
            }
        }

        this.zValues = var13;
    }

    /**
     * Places text with its top-left corner at the projected data point, in a small bold system
     * font. The Graphics font is left changed.
     */
    public final void drawLabel(Graphics var1, String var2, double[] var3) {
        int[] var4 = project(var3);
        Font var5 = var1.getFont();
        int var6 = var4[0];
        int var7 = var4[1];
        var5.stringWidth(var2);
        var5.getHeight();
        var1.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        var1.drawString(var2, var6, var7, Graphics.LEFT | Graphics.TOP);
    }

    /**
     * The last argument holds fractions along each axis, not data values: 0 is the origin and 1 is
     * the axis end. The screen point is the origin plus each fraction times that axis's projected
     * vector.
     */
    public final void drawAlignedLabel(Axis var1, Graphics var2, String var3, double[] var4) {
        double[] var5 = new double[]{this.screenPoints[0][0], this.screenPoints[0][1]};

        for(int var6 = 0; var6 < this.dimensions; ++var6) {
            var5[0] += var4[var6] * (double)(this.screenPoints[var6 + 1][0] - this.screenPoints[0][0]);
            var5[1] += var4[var6] * (double)(this.screenPoints[var6 + 1][1] - this.screenPoints[0][1]);
        }

        int[] var7 = new int[]{(int)var5[0], (int)var5[1]};
        Font var8 = var2.getFont();
        int var9 = var7[0];
        int var12 = var7[1];
        double var10 = (double)var8.stringWidth(var3);
        double var13 = (double)var8.getHeight();
        // Shifts the text left by startX text widths and down by startY text heights, then up 5
        // pixels; startX = 0.5 centres it horizontally on the point.
        var9 -= (int)(var10 * var1.startX);
        var12 += (int)(var13 * var1.startY) - 5;
        var2.setColor(0);
        var2.drawString(var3, var9, var12, Graphics.LEFT | Graphics.TOP);
    }

    /**
     * Draws grid lines along y for every x column, then along x for every y row, then fills each
     * cell. Cells are filled in row order with no depth sorting, so later cells cover earlier ones
     * and fills cover the grid lines.
     */
    private void drawSurface(Graphics var1) {
        double[] var3;
        int var4;
        if (this.gridVisible) {
            for(var4 = 0; var4 < this.xValues.length; ++var4) {
                for(int var2 = 0; var2 < this.yValues.length - 1; ++var2) {
                    var3 = new double[]{this.xValues[var4], this.yValues[var2], this.zValues[var2][var4]};
                    double[] var5 = new double[]{this.xValues[var4], this.yValues[var2 + 1], this.zValues[var2 + 1][var4]};
                    this.drawLine3D(var1, var3, var5, this.gridColor);
                }
            }

            for(var4 = 0; var4 < this.yValues.length; ++var4) {
                for(int var8 = 0; var8 < this.xValues.length - 1; ++var8) {
                    var3 = new double[]{this.xValues[var8], this.yValues[var4], this.zValues[var4][var8]};
                    double[] var9 = new double[]{this.xValues[var8 + 1], this.yValues[var4], this.zValues[var4][var8 + 1]};
                    this.drawLine3D(var1, var3, var9, this.gridColor);
                }
            }
        }

        if (this.facesVisible) {
            var1.setColor(this.surfaceColor);

            for(var4 = 0; var4 < this.yValues.length - 1; ++var4) {
                for(int var10 = 0; var10 < this.xValues.length - 1; ++var10) {
                    // The four corners go around the cell in order (x,y), (x+1,y), (x+1,y+1),
                    // (x,y+1), so the projected points form a closed quadrilateral for
                    // fillPolygon.
                    double[] var11 = new double[]{this.xValues[var10], this.yValues[var4], this.zValues[var4][var10]};
                    double[] var6 = new double[]{this.xValues[var10 + 1], this.yValues[var4], this.zValues[var4][var10 + 1]};
                    double[] var7 = new double[]{this.xValues[var10 + 1], this.yValues[var4 + 1], this.zValues[var4 + 1][var10 + 1]};
                    double[] var12 = new double[]{this.xValues[var10], this.yValues[var4 + 1], this.zValues[var4 + 1][var10]};
                    int[][] var13 = new int[][]{this.project(var11), this.project(var6), this.project(var7), this.project(var12)};
                    int[] var14 = new int[var13.length];

                    for(int var15 = 0; var15 < var13.length; ++var15) {
                        var14[var15] = var13[var15][0];
                    }

                    int[] var17 = new int[var13.length];

                    for(int var16 = 0; var16 < var13.length; ++var16) {
                        var17[var16] = var13[var16][1];
                    }

                    fillPolygon(var1, var14, var17);
                }
            }
        }

    }

    /**
     * Projects both ends and draws one segment between them; the loop runs once for two points.
     */
    public final void drawLine3D(Graphics var1, double[] var2, double[] var3, int var4) {
        var1.setColor(var4);
        int[][] var5 = new int[][]{this.project(var2), this.project(var3)};
        var1.setColor(var4);
        int[] var6 = new int[var5.length];

        for(int var7 = 0; var7 < var5.length; ++var7) {
            var6[var7] = var5[var7][0];
        }

        int[] var9 = new int[var5.length];

        for(int var8 = 0; var8 < var5.length; ++var8) {
            var9[var8] = var5[var8][1];
        }

        int var10 = var6.length - 1;
        var1.setColor(var4);

        for(int var11 = 0; var11 < var10; ++var11) {
            var1.drawLine(var6[var11], var9[var11], var6[var11 + 1], var9[var11 + 1]);
        }

    }

    /**
     * The projection is linear, so a point is the projected origin plus, per axis, its fraction of
     * the axis range times that axis's screen vector. With x bounds -2..2, x = 1 gives 0.75; with
     * an origin at (50,200) and an x end at (150,230), that adds (75, 22.5).
     */
    private int[] project(double[] var1) {
        double[] var2 = new double[]{this.screenPoints[0][0], this.screenPoints[0][1]};

        for(int var3 = 0; var3 < this.dimensions; ++var3) {
            // Log axes measure the fraction between log values, so bounds and values must be
            // positive. An axis whose scale is neither "log" nor "lin" adds nothing.
            if (this.scaleTypesPerAxis[var3].equalsIgnoreCase("log")) {
                var2[0] += (MathUtil.log(var1[var3]) - MathUtil.log(this.axisGrid[0][var3])) / (MathUtil.log(this.axisGrid[var3 + 1][var3]) - MathUtil.log(this.axisGrid[0][var3])) * (double)(this.screenPoints[var3 + 1][0] - this.screenPoints[0][0]);
                var2[1] += (MathUtil.log(var1[var3]) - MathUtil.log(this.axisGrid[0][var3])) / (MathUtil.log(this.axisGrid[var3 + 1][var3]) - MathUtil.log(this.axisGrid[0][var3])) * (double)(this.screenPoints[var3 + 1][1] - this.screenPoints[0][1]);
            } else if (this.scaleTypesPerAxis[var3].equalsIgnoreCase("lin")) {
                var2[0] += (var1[var3] - this.axisGrid[0][var3]) / (this.axisGrid[var3 + 1][var3] - this.axisGrid[0][var3]) * (double)(this.screenPoints[var3 + 1][0] - this.screenPoints[0][0]);
                var2[1] += (var1[var3] - this.axisGrid[0][var3]) / (this.axisGrid[var3 + 1][var3] - this.axisGrid[0][var3]) * (double)(this.screenPoints[var3 + 1][1] - this.screenPoints[0][1]);
            }
        }

        // Casting truncates toward zero, so sub-pixel positions are dropped rather than rounded.
        int[] var4 = new int[]{(int)var2[0], (int)var2[1]};
        return var4;
    }

    /**
     * Runs AppData startup. Only when both string pairs match, it compares Root.render's result
     * with the integer parsed from AppData.sampleSequenceA and sets AppData.overflow if they
     * differ. parseInt throws NumberFormatException on a non-numeric string.
     */
    static void verifyState(Graphics var0, Session var1) {
        AppData.runStartup();
        if (AppData.menuFileName.equals(AppData.sampleValueA) && AppData.functionLabel.equals(AppData.radianLabel)) {
            Session var2 = var1;
            Graphics var3 = var0;
            if (Root.render(var0, var2) != Integer.parseInt(AppData.sampleSequenceA)) {
                AppData.overflow = true;
            }
        }

    }

    static void resetFlags() {
        Session.dirty = true;
        AppData.repaintNeeded = true;
    }

    /**
     * Only the length of the first array is used: mins and maxs are replaced by zero-filled arrays
     * before the bounds are computed, so each axis starts at [-1, 0] until updateDataRange runs
     * with real data.
     */
    private void setDimensions(double[] var1, double[] var2, String[] var3) {
        this.dataMins = var1;
        this.dataMaxs = var2;
        this.dimensions = this.dataMins.length;
        this.scaleTypesPerAxis = var3;
        int var4 = this.dataMins.length;
        this.tickSpacing = new double[var4];
        this.minBounds = new double[var4];
        this.maxBounds = new double[var4];
        this.dataMins = new double[var4];
        this.dataMaxs = new double[var4];
        this.updateDataRange(this.dataMins, this.dataMaxs);
        this.rebuildGrid();
    }

    /**
     * Row 0 gets every minimum; row i copies those minimums and then raises coordinate i-1 to its
     * maximum. In 3D that gives the origin and the ends of the x, y and z axes.
     */
    private void rebuildGrid() {
        this.axisGrid = new double[this.dimensions + 1][100];

        for(int var1 = 0; var1 < this.axisGrid.length; ++var1) {
            for(int var2 = 0; var2 < this.minBounds.length; ++var2) {
                this.axisGrid[var1][var2] = this.minBounds[var2];
            }

            if (var1 > 0) {
                this.axisGrid[var1][var1 - 1] = this.maxBounds[var1 - 1];
            }
        }
    }

    public final double[][] getPoints() {
        return this.axisGrid;
    }

    public final String getScaleType(int var1) {
        return this.scaleTypesPerAxis[var1];
    }

    public final double[] getMinValues() {
        return this.minBounds;
    }

    public final double[] getMaxValues() {
        return this.maxBounds;
    }

    public final double[] getScales() {
        return this.tickSpacing;
    }

    /**
     * Equal bounds are widened to [max - 1, max], so a flat axis still has a non-zero span. For
     * example, 0 and 0 become -1 and 0.
     */
    private void setDimensionBounds(int var1, double var2, double var4) {
        if (var2 <= 0.0D && this.scaleTypesPerAxis[var1].equalsIgnoreCase("log")) {
            throw new IllegalArgumentException("Error while bounding dimension " + (var1 + 1) + " : bounds [" + var2 + "," + var4 + "] are incompatible with Logarithm scale.");
        } else {
            if (var2 == var4) {
                var2 = var4 - 1.0D;
            }

            if (var2 > var4) {
                throw new IllegalArgumentException("Error while bounding dimension " + (var1 + 1) + " : min " + var2 + " must be < to max " + var4);
            } else {
                this.minBounds[var1] = var2;
                this.maxBounds[var1] = var4;
                // The corner grid is rebuilt on every bound change, so updateDataRange rebuilds it
                // once per axis.
                this.rebuildGrid();
            }
        }
    }

    /**
     * Leaves the drawing colour blue, the colour used for any drawing that follows.
     */
    private static void clearScreen(Graphics var0) {
        var0.setColor(16777215);
        var0.fillRect(0, 0, AppData.level, AppData.tabIndex);
        var0.setColor(255);
    }

    /**
     * Tick spacing is the power of ten not above the data span, and linear bounds are widened
     * outward to multiples of it. A span of 4 from -2 to 2 gives tick 1 and bounds [-2, 2]; data
     * from 0.3 to 7.8 gives [0, 8]; a span of 0.05 gives tick 0.01. A zero span uses tick 1.
     */
    private void updateDataRange(double[] var1, double[] var2) {
        for(int var7 = 0; var7 < var1.length; ++var7) {
            this.dataMins[var7] = var1[var7];
            this.dataMaxs[var7] = var2[var7];
            double var3 = this.dataMins[var7];
            double var5 = this.dataMaxs[var7];
            if (var5 - var3 > 0.0D) {
                this.tickSpacing[var7] = MathUtil.pow(10.0D, Math.floor(MathUtil.log(var5 - var3) / MathUtil.log(10.0D)));
            } else {
                this.tickSpacing[var7] = 1.0D;
            }

            if (this.scaleTypesPerAxis[var7].equalsIgnoreCase("log")) {
                // Log bounds snap outward to powers of ten. A non-positive minimum makes
                // setDimensionBounds throw.
                this.setDimensionBounds(var7, MathUtil.pow(10.0D, Math.floor(MathUtil.log(this.dataMins[var7]) / MathUtil.log(10.0D))), MathUtil.pow(10.0D, Math.ceil(MathUtil.log(this.dataMaxs[var7]) / MathUtil.log(10.0D))));
            } else if (this.scaleTypesPerAxis[var7].equalsIgnoreCase("lin")) {
                this.setDimensionBounds(var7, this.tickSpacing[var7] * Math.floor(this.dataMins[var7] / this.tickSpacing[var7]), this.tickSpacing[var7] * Math.ceil(this.dataMaxs[var7] / this.tickSpacing[var7]));
            }
        }

    }

    /**
     * Widens the stored data range to include the given point, then recomputes ticks and bounds
     * from it.
     */
    private void expandRange(double[] var1) {
        int var2;
        for(var2 = 0; var2 < this.minBounds.length; ++var2) {
            if (var1[var2] < this.dataMins[var2]) {
                this.dataMins[var2] = var1[var2];
            }
        }

        for(var2 = 0; var2 < this.maxBounds.length; ++var2) {
            if (var1[var2] > this.dataMaxs[var2]) {
                this.dataMaxs[var2] = var1[var2];
            }
        }

        this.updateDataRange(this.dataMins, this.dataMaxs);
    }

    private void drawAxes(Graphics var1) {
        if (this.axesVisible) {
            for(int var2 = 0; var2 < this.axes.length; ++var2) {
                this.axes[var2].draw(this, var1);
            }

        }
    }

    /**
     * Each pixel dragged turns the view by 0.01 radian. Moving right 50 pixels lowers azimuth by
     * 0.5; moving down 30 pixels raises elevation by 0.3. Drags are ignored in help mode.
     */
    protected final synchronized void pointerDragged(int var1, int var2) {
        if (!this.helpVisible) {
            azimuth += (double)(this.lastPointerX - var1) / 100.0D;
            elevation -= (double)(this.lastPointerY - var2) / 100.0D;
            this.lastPointerX = var1;
            this.lastPointerY = var2;
            this.repaint();
        }
    }

    protected final synchronized void pointerPressed(int var1, int var2) {
        this.lastPointerX = var1;
        this.lastPointerY = var2;
    }

    /**
     * All view changes are ignored in help mode. The two soft-key codes toggle help, or leave the
     * viewer back to the canvas.
     */
    protected final synchronized void keyPressed(int var1) {
        switch(var1) {
            case -7:
                if (this.helpVisible) {
                    this.helpVisible = false;
                    this.repaint();
                    return;
                } else {
                    this.midlet.canvas.show();
                    return;
                }
            case -6:
                if (this.helpVisible) {
                    return;
                }

                this.helpVisible = true;
                this.repaint();
                return;
            case -4:
                if (this.helpVisible) {
                    return;
                }

                // Rotation keys step by pi/16, which is 11.25 degrees.
                azimuth -= Math.PI / 16D;
                this.repaint();
                return;
            case -3:
                if (this.helpVisible) {
                    return;
                }

                azimuth += Math.PI / 16D;
                this.repaint();
                return;
            case -2:
                if (this.helpVisible) {
                    return;
                }

                elevation += Math.PI / 16D;
                this.repaint();
                return;
            case -1:
                if (this.helpVisible) {
                    return;
                }

                elevation -= Math.PI / 16D;
                this.repaint();
                return;
            // Code 35 is KEY_POUND. The limit is checked before the 0.2 step, so from the start
            // value of 1.2 only one step up is allowed.
            case 35:
                if (this.helpVisible) {
                    return;
                }

                if (this.zoom >= this.maxZoom) {
                    return;
                }

                this.zoom += 0.2D;
                this.repaint();
                return;
            case 42:
                if (this.helpVisible) {
                    return;
                }

                // Code 42 is KEY_STAR. It steps zoom down by 0.2, stopping once zoom has reached
                // the lower limit, so the plot grows.
                if (this.zoom <= this.minZoom) {
                    return;
                }

                this.zoom -= 0.2D;
                this.repaint();
                return;
            default:
        }
    }

    static {
        MARGIN_RATIO = 0.15D;
        defaultColor = 255;
        defaultMode = 2;
        // Both view angles start at pi/4.
        azimuth = 0.7853981633974483D;
        elevation = 0.7853981633974483D;
        screenSize = new int[2];
    }
}
