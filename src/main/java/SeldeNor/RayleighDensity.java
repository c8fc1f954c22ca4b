/*
 * Computes a Rayleigh density at p[0] with scale x[0], multiplied by s; a negative p[0] gives 0.
 */
package SeldeNor;

final class RayleighDensity implements ArrayFunction {
    public boolean scaleFromInput = true;
    public double scale = 1.0;

    public final double apply(double[] x, double[] p) {
        double result = 0.0;
        double s = scaleFromInput ? x[1] : scale;
        if (p[0] >= 0.0) {
            // With q = p[0]/x[0], the value is s·q·e^(−q²/2)/x[0]; for example, x[0] = 1, p[0] = 1
            // and s = 1 give about 0.607.
            double q = p[0] / x[0];
            result = s / x[0] * q * MathUtil.exp(-0.5 * MathUtil.pow(q, 2.0));
        }
        return result;
    }
}
