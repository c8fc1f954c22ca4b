/*
 * Gaussian distribution chart of the statistics menu (Startup.drawSeries): a histogram of the
 * values scaled as a density, the normal curve with the mean and standard deviation that Startup
 * computes, a dashed line at the mean, the x scale, and the mean and standard deviation printed
 * under the title. It draws over the whole MathCanvas screen (AppData.level x AppData.tabIndex)
 * and ends with the Back caption. Mode 1, the only one the callers pass, is the Gaussian chart.
 */
package SeldeNor;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class Operand {

    /** 1/sqrt(2*pi) */
    private static final double INV_SQRT_2PI = 0.3989422804014327;

    static void draw(Graphics g, int mode, double[] values) {
        int width = AppData.level;
        int height = AppData.tabIndex;
        int n = values.length;
        double mean = Startup.mean(values);
        double sd = Startup.standardDeviation(values);
        double min = values[0];
        double max = values[0];
        for (int i = 1; i < n; i++) {
            min = Math.min(min, values[i]);
            max = Math.max(max, values[i]);
        }
        boolean spread = sd > 0.0 && !Double.isInfinite(sd);

        g.setClip(0, 0, width, height);
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, width, height);

        // title bar and the two statistics
        Font bold = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        Font plain = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        int fh = plain.getHeight();
        g.setFont(bold);
        g.setColor(0x525252);
        g.fillRect(0, 0, width, bold.getHeight() + 2);
        g.setColor(0xFFFFFF);
        g.drawString(MenuRenderer.labels[7][3][Session.selectedIndex], 2, 1, Graphics.TOP | Graphics.LEFT);
        int y = bold.getHeight() + 4;
        g.setFont(plain);
        g.setColor(0x000000);
        int dec = spread ? Screen.decimals(Screen.niceStep(sd / 1000.0)) : 4;
        g.drawString(MenuRenderer.labels[0][3][Session.selectedIndex] + " = " + Screen.format(mean, dec),
                2, y, Graphics.TOP | Graphics.LEFT);
        y += fh;
        g.drawString(MenuRenderer.labels[3][3][Session.selectedIndex] + " = " + Screen.format(sd, dec),
                2, y, Graphics.TOP | Graphics.LEFT);
        y += fh + 4;

        // x range: mean +- 4 standard deviations, widened to take in every value
        double lo = min;
        double hi = max;
        if (spread) {
            lo = Math.min(lo, mean - 4.0 * sd);
            hi = Math.max(hi, mean + 4.0 * sd);
        }
        if (hi == lo) {
            double d = (lo == 0.0) ? 1.0 : Math.abs(lo) * 0.1;
            lo -= d;
            hi += d;
        }

        int left = 6;
        int right = width - 6;
        int top = y;
        int bottom = height - TextInputMIDlet.Back.getHeight() - fh - 6;
        if (bottom <= top + 10 || right <= left + 10) {
            return;
        }

        // histogram: about sqrt(n) bins over [min, max], heights as densities
        int bins = 1;
        while (bins * bins < n && bins < 20) {
            bins++;
        }
        double binWidth = (max - min) / bins;
        int[] counts = new int[bins];
        for (int i = 0; i < n; i++) {
            int b = (binWidth > 0.0) ? (int) ((values[i] - min) / binWidth) : 0;
            if (b >= bins) {
                b = bins - 1;
            }
            counts[b]++;
        }
        double peak = spread ? INV_SQRT_2PI / sd : 0.0;
        double topDensity = peak;
        if (binWidth > 0.0) {
            for (int b = 0; b < bins; b++) {
                topDensity = Math.max(topDensity, counts[b] / (n * binWidth));
            }
        }
        if (topDensity <= 0.0) {
            topDensity = 1.0;
        }
        topDensity *= 1.1;
        double xScale = (right - left) / (hi - lo);
        double yScale = (bottom - top) / topDensity;

        if (binWidth > 0.0) {
            for (int b = 0; b < bins; b++) {
                int x0 = left + (int) ((min + b * binWidth - lo) * xScale);
                int x1 = left + (int) ((min + (b + 1) * binWidth - lo) * xScale);
                int h = (int) (counts[b] / (n * binWidth) * yScale);
                g.setColor(0xD3DCFF);
                g.fillRect(x0, bottom - h, x1 - x0, h);
                g.setColor(0x8080C0);
                g.drawRect(x0, bottom - h, x1 - x0, h);
            }
        }

        // x axis with its scale
        g.setColor(0x000000);
        g.drawLine(left, bottom, right, bottom);
        double step = Screen.niceStep((hi - lo) / 4.0);
        int stepDec = Screen.decimals(step);
        double t = Math.ceil(lo / step - 1e-9) * step;
        while (t <= hi + step * 1e-9) {
            int px = left + (int) ((t - lo) * xScale);
            g.drawLine(px, bottom, px, bottom + 2);
            g.drawString(Screen.format(t, stepDec), px, bottom + 3, Graphics.TOP | Graphics.HCENTER);
            t += step;
        }

        // normal curve, one point every two pixels
        if (spread) {
            g.setColor(0xFF0000);
            int lastX = 0;
            int lastY = 0;
            for (int px = left; px <= right; px += 2) {
                double x = lo + (px - left) / xScale;
                double z = (x - mean) / sd;
                int py = bottom - (int) (peak * MathUtil.exp(-0.5 * z * z) * yScale);
                if (px > left) {
                    g.drawLine(lastX, lastY, px, py);
                }
                lastX = px;
                lastY = py;
            }
        }

        // dashed line at the mean
        g.setColor(0x0000FF);
        int mx = left + (int) ((mean - lo) * xScale);
        for (int py = top; py < bottom; py += 6) {
            g.drawLine(mx, py, mx, Math.min(py + 3, bottom));
        }

        GraphPlotter.drawClippedText(g, AppData.backLabels[Session.selectedIndex],
                width - TextInputMIDlet.Back.getWidth(), Session.font);
    }
}
