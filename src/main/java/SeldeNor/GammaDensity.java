/*
 * Computes a gamma probability density at point[0] from a parameter array. Mode 0 shifts by
 * location params[0], divides by scale params[1] and uses shape params[2]; mode 1 is the
 * unshifted, unscaled form with shape params[0]. The result is multiplied by the scale field, or
 * by the params entry after the shape when useDataParam is set.
 */
package SeldeNor;

final class GammaDensity implements ArrayFunction
    {
        public boolean useDataParam = true;
        public double scale = 1.0;
        public int mode = 0;
        
        public final double apply(final double[] params, final double[] point) {
            double result = 0.0;
            double factor = this.scale;
            // Any mode other than 0 or 1 matches no case, so the method returns 0.0.
            switch (this.mode)
            {
                case 0:
                {
                    if (this.useDataParam) {
                        factor = params[3];
                    }
                    final double x = (point[0] - params[0]) / params[1];
                    result = factor * MathUtil.pow(x, params[2] - 1.0) * MathUtil.exp(-x) / (params[1] * Startup.gamma(params[2]));
                    break;
                }
                case 1:
                {
                    if (this.useDataParam) {
                        factor = params[1];
                    }
                    result = factor * MathUtil.pow(point[0], params[0] - 1.0) * MathUtil.exp(-point[0]) / Startup.gamma(params[0]);
                    break;
                }
            }
            return result;
        }
    }
