/*
 * Full-screen 2-D plot of sampled points (xs[i], ys[i]), used for Graph 2D runs that sample the
 * function point by point. Draws a frame with scaled x and y ticks, the zero axes when they fall
 * inside the range, the points joined in the order given, the axis legends set through
 * setAxisLabel/setUnit and the Back caption. Back (-7) makes the displayable that was current when
 * the plot was built current again. Infinite values are left out and break the line.
 */
package SeldeNor;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class Screen extends Canvas {

    private TextInputMIDlet midlet;

    private Displayable previous;

    private double[] xs;

    private double[] ys;

    /** Axis legends: the first setAxisLabel names the x axis, the next one the y axis. */
    private String[] axisLabels = {"", ""};

    private String[] axisUnits = {"", ""};

    private int labelCount = 0;

    private static final int TICKS = 4;

    Screen(TextInputMIDlet midlet, double[] xs, double[] ys) {
        this.midlet = midlet;
        this.xs = xs;
        this.ys = ys;
        previous = Display.getDisplay(midlet).getCurrent();
        setFullScreenMode(true);
    }

    /**
     * Hook called by MathCanvas before a matrix result is computed. Nothing that survives tells
     * what it did, so it does nothing.
     */
    static void show() {
    }

    /** Names the next axis: x on the first call, y on the second; later calls rename y. */
    final void setAxisLabel(String label) {
        if (labelCount > 1) {
            labelCount = 1;
        }
        axisLabels[labelCount] = label;
        labelCount++;
    }

    /** Unit of the axis named last (of x before any label is set). */
    final void setUnit(String unit) {
        axisUnits[labelCount == 0 ? 0 : labelCount - 1] = unit;
    }

    protected final void keyPressed(int keyCode) {
        if (keyCode == -7) {
            Display.getDisplay(midlet).setCurrent(previous);
        }
    }

    protected final void paint(Graphics g) {
        int width = getWidth();
        int height = getHeight();
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        int fh = font.getHeight();
        g.setClip(0, 0, width, height);
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, width, height);
        g.setFont(font);

        // data range, infinite values left out
        double minX = 0.0, maxX = 0.0, minY = 0.0, maxY = 0.0;
        boolean found = false;
        for (int i = 0; i < xs.length && i < ys.length; i++) {
            if (!isFinite(xs[i]) || !isFinite(ys[i])) {
                continue;
            }
            if (!found) {
                minX = maxX = xs[i];
                minY = maxY = ys[i];
                found = true;
            }
            minX = Math.min(minX, xs[i]);
            maxX = Math.max(maxX, xs[i]);
            minY = Math.min(minY, ys[i]);
            maxY = Math.max(maxY, ys[i]);
        }
        if (!found) {
            minX = -1.0; maxX = 1.0; minY = -1.0; maxY = 1.0;
        }
        if (maxX == minX) {
            double d = (minX == 0.0) ? 1.0 : Math.abs(minX) * 0.1;
            minX -= d;
            maxX += d;
        }
        if (maxY == minY) {
            double d = (minY == 0.0) ? 1.0 : Math.abs(minY) * 0.1;
            minY -= d;
            maxY += d;
        }

        double stepX = niceStep((maxX - minX) / TICKS);
        double stepY = niceStep((maxY - minY) / TICKS);
        int decX = decimals(stepX);
        int decY = decimals(stepY);

        // plot area: y tick labels on the left, y legend on top, x tick labels, x legend and the
        // Back caption below
        int labelWidth = Math.max(font.stringWidth(format(maxY, decY)), font.stringWidth(format(minY, decY)));
        labelWidth = Math.max(labelWidth, font.stringWidth(format(minY + stepY, decY)));
        int left = labelWidth + 4;
        int right = width - 6;
        int top = fh + 4;
        int bottom = height - TextInputMIDlet.Back.getHeight() - 2 * fh - 4;
        if (bottom <= top + 10 || right <= left + 10) {
            return;
        }

        g.setColor(0x000000);
        g.drawString(legend(1), 2, 1, Graphics.TOP | Graphics.LEFT);

        // grid and tick labels
        double t = ceilTo(minX, stepX);
        while (t <= maxX + stepX * 1e-9) {
            int px = left + (int) ((t - minX) / (maxX - minX) * (right - left));
            g.setColor(0xE0E0E0);
            g.drawLine(px, top, px, bottom);
            g.setColor(0x000000);
            g.drawLine(px, bottom, px, bottom + 2);
            g.drawString(format(t, decX), px, bottom + 3, Graphics.TOP | Graphics.HCENTER);
            t += stepX;
        }
        t = ceilTo(minY, stepY);
        while (t <= maxY + stepY * 1e-9) {
            int py = bottom - (int) ((t - minY) / (maxY - minY) * (bottom - top));
            g.setColor(0xE0E0E0);
            g.drawLine(left, py, right, py);
            g.setColor(0x000000);
            g.drawLine(left - 2, py, left, py);
            g.drawString(format(t, decY), left - 3, py - fh / 2, Graphics.TOP | Graphics.RIGHT);
            t += stepY;
        }

        g.setColor(0x000000);
        g.drawRect(left, top, right - left, bottom - top);
        // zero axes
        g.setColor(0x808080);
        if (minX < 0.0 && maxX > 0.0) {
            int px = left + (int) ((0.0 - minX) / (maxX - minX) * (right - left));
            g.drawLine(px, top, px, bottom);
        }
        if (minY < 0.0 && maxY > 0.0) {
            int py = bottom - (int) ((0.0 - minY) / (maxY - minY) * (bottom - top));
            g.drawLine(left, py, right, py);
        }

        g.setColor(0x000000);
        g.drawString(legend(0), right, bottom + fh + 3, Graphics.TOP | Graphics.RIGHT);

        // the points, joined in order
        g.setClip(left, top, right - left + 1, bottom - top + 1);
        g.setColor(0x0000FF);
        boolean havePrevious = false;
        int lastX = 0, lastY = 0;
        for (int i = 0; i < xs.length && i < ys.length; i++) {
            if (!isFinite(xs[i]) || !isFinite(ys[i])) {
                havePrevious = false;
                continue;
            }
            int px = left + (int) ((xs[i] - minX) / (maxX - minX) * (right - left));
            int py = bottom - (int) ((ys[i] - minY) / (maxY - minY) * (bottom - top));
            if (havePrevious) {
                g.drawLine(lastX, lastY, px, py);
            } else {
                g.fillRect(px - 1, py - 1, 3, 3);
            }
            lastX = px;
            lastY = py;
            havePrevious = true;
        }

        g.setClip(0, 0, width, height);
        GraphPlotter.drawClippedText(g, AppData.backLabels[Session.selectedIndex],
                width - TextInputMIDlet.Back.getWidth(), Session.font);
    }

    /** "label (unit)", or the label alone when no unit is set. */
    private String legend(int axis) {
        if (axisUnits[axis].length() == 0) {
            return axisLabels[axis];
        }
        return new StringBuffer().append(axisLabels[axis]).append(" (").append(axisUnits[axis]).append(')').toString();
    }

    private static boolean isFinite(double d) {
        return !Double.isNaN(d) && !Double.isInfinite(d);
    }

    /** Rounds a raw step up to 1, 2 or 5 times a power of ten. */
    static double niceStep(double raw) {
        double power = 1.0;
        while (power * 10.0 <= raw) {
            power *= 10.0;
        }
        while (power > raw) {
            power /= 10.0;
        }
        if (raw <= power) {
            return power;
        } else if (raw <= 2.0 * power) {
            return 2.0 * power;
        } else if (raw <= 5.0 * power) {
            return 5.0 * power;
        }
        return 10.0 * power;
    }

    /** Number of decimals needed to print multiples of step. */
    static int decimals(double step) {
        int dec = 0;
        double s = step;
        while (s < 0.999999 && dec < 10) {
            s *= 10.0;
            dec++;
        }
        return dec;
    }

    private static double ceilTo(double v, double step) {
        return Math.ceil(v / step - 1e-9) * step;
    }

    /** v rounded to dec decimals, e.g. format(2.345, 2) gives "2.35", format(-0.5, 0) gives "-1". */
    static String format(double v, int dec) {
        double scale = 1.0;
        for (int i = 0; i < dec; i++) {
            scale *= 10.0;
        }
        if (Math.abs(v) * scale >= 1e15) {
            return Double.toString(v);
        }
        boolean negative = v < 0.0;
        long n = (long) Math.floor(Math.abs(v) * scale + 0.5);
        if (n == 0) {
            negative = false;
        }
        String digits = Long.toString(n);
        if (dec > 0) {
            while (digits.length() <= dec) {
                digits = "0" + digits;
            }
            digits = digits.substring(0, digits.length() - dec) + "." + digits.substring(digits.length() - dec);
        }
        return negative ? "-" + digits : digits;
    }
}
