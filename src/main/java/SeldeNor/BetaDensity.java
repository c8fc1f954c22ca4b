/*
 * Evaluates a beta density at Xs[0] for use as an ArrayFunction. Type 0 reads alpha, beta and an
 * optional scale for the unit interval; type 1 also reads bounds a and b and divides by
 * (b-a)^(alpha+beta-1). The scale comes from the parameters array only when hasScalingParameter is
 * set, otherwise constantScalingParameter is used; the divisor comes from Startup.logBeta.
 */
package SeldeNor;

final class BetaDensity implements ArrayFunction {
    public boolean hasScalingParameter = true;

    public double constantScalingParameter = 1;

    /**
     * Values other than 0 and 1 match no case, so value returns 0.
     */
    public int type = 0;

    public final double apply(double[] parameters, double[] Xs) {
        double p = 0.0;
        double alpha;
        double beta; 
        switch (type) {
        case 0:
            alpha = parameters[0];
            beta = parameters[1];
            double scalingParameter = constantScalingParameter;
            if (hasScalingParameter)
                scalingParameter = parameters[2];
            // pow throws EvaluationException for a zero-or-negative base with a fractional
            // exponent, so points outside the interval can throw.
            p = scalingParameter * MathUtil.pow(Xs[0], alpha - 1) * MathUtil.pow(1 - Xs[0], beta - 1) / Startup.logBeta(alpha, beta);
            break;
        case 1:
            alpha = parameters[0];
            beta = parameters[1];
            double a = parameters[2];
            double b = parameters[3];
            double scalingParm = constantScalingParameter;
            if (hasScalingParameter)
                scalingParm = parameters[4];
            p = scalingParm * MathUtil.pow(Xs[0] - a, alpha - 1) * MathUtil.pow(b - Xs[0], beta - 1) / Startup.logBeta(alpha, beta);
            p = p / MathUtil.pow(b - a, alpha + beta - 1);
            break;
        }
        return p;
    }
}
