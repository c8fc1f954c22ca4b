/*
 * Natural cubic spline through the points (xs[i], ys[i]) for the Interpolation module. The points
 * may come in any order: they are sorted by x first, and points that share an x are merged into
 * one with the mean of their y values. The second derivatives are found once in the constructor
 * (zero at both ends), so interpolate only looks up the interval and evaluates it.
 */
package SeldeNor;

final class Interpolator {

    private double[] x;

    private double[] y;

    /** Second derivative of the spline at each point. */
    private double[] d2;

    private int count;

    Interpolator(double[] xs, double[] ys) {
        int n = xs.length;
        double[] sx = new double[n];
        double[] sy = new double[n];
        // insertion sort by x
        for (int i = 0; i < n; i++) {
            int j = i - 1;
            while (j >= 0 && sx[j] > xs[i]) {
                sx[j + 1] = sx[j];
                sy[j + 1] = sy[j];
                j--;
            }
            sx[j + 1] = xs[i];
            sy[j + 1] = ys[i];
        }

        // merge equal x values
        x = new double[n];
        y = new double[n];
        count = 0;
        int i = 0;
        while (i < n) {
            double sum = sy[i];
            int same = 1;
            while (i + same < n && sx[i + same] == sx[i]) {
                sum += sy[i + same];
                same++;
            }
            x[count] = sx[i];
            y[count] = sum / same;
            count++;
            i += same;
        }

        // tridiagonal system for the second derivatives, natural end conditions
        d2 = new double[count];
        if (count < 3) {
            return;
        }
        double[] u = new double[count];
        for (i = 1; i < count - 1; i++) {
            double sig = (x[i] - x[i - 1]) / (x[i + 1] - x[i - 1]);
            double p = sig * d2[i - 1] + 2.0;
            d2[i] = (sig - 1.0) / p;
            u[i] = (y[i + 1] - y[i]) / (x[i + 1] - x[i]) - (y[i] - y[i - 1]) / (x[i] - x[i - 1]);
            u[i] = (6.0 * u[i] / (x[i + 1] - x[i - 1]) - sig * u[i - 1]) / p;
        }
        d2[count - 1] = 0.0;
        for (i = count - 2; i >= 0; i--) {
            d2[i] = d2[i] * d2[i + 1] + u[i];
        }
    }

    /**
     * Value of the spline at xv. Outside the data range the end interval's cubic is extended; the
     * caller only asks within [min, max].
     */
    double interpolate(double xv) {
        if (count == 0) {
            return Double.NaN;
        }
        if (count == 1) {
            return y[0];
        }
        int lo = 0;
        int hi = count - 1;
        while (hi - lo > 1) {
            int mid = (hi + lo) >> 1;
            if (x[mid] > xv) {
                hi = mid;
            } else {
                lo = mid;
            }
        }
        double h = x[hi] - x[lo];
        double a = (x[hi] - xv) / h;
        double b = (xv - x[lo]) / h;
        return a * y[lo] + b * y[hi]
                + ((a * a * a - a) * d2[lo] + (b * b * b - b) * d2[hi]) * (h * h) / 6.0;
    }
}
