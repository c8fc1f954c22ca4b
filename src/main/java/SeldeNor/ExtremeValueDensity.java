/*
 * Evaluates an extreme-value density of the form m/s·e^x·e^(−e^x) at args[0]. Here x is the
 * argument standardised by location p[0] and divisor p[1]. variant selects the parameter layout
 * and orientation. overrideScale decides whether the multiplier m is the last parameter or the
 * scale field.
 */
package SeldeNor;

final class ExtremeValueDensity implements ArrayFunction {
    public boolean overrideScale = true;
    public double scale = 1;
    public int variant = 0;

    public final double apply(double[] p, double[] args) {
        double res  = 0,x;
        double scalevalue = scale;
        // Variants 0 and 1 mirror each other by flipping the sign of x; 2 and 3 drop the location;
        // 4 and 5 use the bare argument, and unknown variants give 0. Example: variant 4 at 0
        // gives m·e^−1 ≈ 0.368m.
        switch(variant) {
            case 0:
                x = (args[0]-p[0])/p[1];
                if (overrideScale)   scalevalue = p[2];
                res = scalevalue/p[1]*MathUtil.exp(x)*MathUtil.exp(-MathUtil.exp(x));
                break;

            case 1:
                x = (p[0]-args[0])/p[1];
                if (overrideScale)   scalevalue = p[2];
                res = scalevalue/p[1]*MathUtil.exp(x)*MathUtil.exp(-MathUtil.exp(x));
                break;

            case 2:
                x = args[0]/p[0];
                if (overrideScale)   scalevalue = p[1];
                res = scalevalue/p[0]*MathUtil.exp(x)*MathUtil.exp(-MathUtil.exp(x));
                break;

            case 3:
                x = -args[0]/p[0];
                if (overrideScale)   scalevalue = p[1];
                res = scalevalue/p[0]*MathUtil.exp(x)*MathUtil.exp(-MathUtil.exp(x));
                break;

            case 4:
                if (overrideScale)   scalevalue = p[0];
                res = scalevalue*MathUtil.exp(args[0])*MathUtil.exp(-MathUtil.exp(args[0]));
                break;

            case 5:
                if (overrideScale)   scalevalue = p[0];
                res = scalevalue*MathUtil.exp(-args[0])*MathUtil.exp(-MathUtil.exp(-args[0]));
                break;
        }
        return res;
    }
}
