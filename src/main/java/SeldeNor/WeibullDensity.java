/*
 * Evaluates a Weibull-form density at args[0]: (k/s)·x^(k-1)·e^(-x^k), where x = (t − location)/s,
 * multiplied by a multiplier. variant chooses how many parameters params carries. overrideScale
 * chooses whether the multiplier is the last parameter or the scale field.
 */
package SeldeNor;

final class WeibullDensity implements ArrayFunction {
    public boolean overrideScale = true;
    public double scale = 1;
    public int variant = 0;


    public final double apply(double[] params, double[] args) {
        double res = 0;
        double scalevalue = scale;
        double x;
        // Variant 0 reads location params[0], divisor params[1] and shape params[2]. Variant 1
        // fixes the location at 0, and variant 2 also fixes the divisor at 1. Arguments below the
        // location, and unknown variants, give 0.
        switch (variant) {
            case 0:
                if (args[0] >= params[0]) {
                    x = (args[0] - params[0]) / params[1];
                    if (overrideScale) {
                        scalevalue = params[3];
                    }
                    res = scalevalue * (params[2] / params[1]) * MathUtil.pow(x, params[2] - 1) * MathUtil.exp(-MathUtil.pow(x, params[2]));
                }
                break;

            case 1:
                if (args[0] >= 0) {
                    x = args[0] / params[0];
                    if (overrideScale) {
                        scalevalue = params[2];
                    }
                    res = scalevalue * (params[1] / params[0]) * MathUtil.pow(x, params[1] - 1) * MathUtil.exp(-MathUtil.pow(x, params[1]));
                }
                break;

            case 2:
                if (args[0] >= 0) {
                    x = args[0];
                    if (overrideScale) {
                        scalevalue = params[1];
                    }
                    res = scalevalue * params[0] * MathUtil.pow(x, params[0] - 1) * MathUtil.exp(-MathUtil.pow(x, params[0]));
                }
                break;
        }
        return res;
    }
}
