/*
 * Returns half the squared ratio args[0]/p[0]; for example 4 over 2 gives 2.
 */
package SeldeNor;

final class HalfSquaredRatio implements ArrayFunction {
    public final double apply(double[] p, double[] args) {
        double x;
        x = 0.5*MathUtil.pow((args[0]/p[0]), 2);
        return x;
    }
}
