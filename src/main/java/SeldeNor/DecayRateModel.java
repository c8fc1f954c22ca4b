/*
 * Returns exp(k·ln x + (k−1)·ln v − v·x − logGamma(k)) with x = args[0], v = vars[0], times
 * args[1], or times the scale field once useArray is false.
 */
package SeldeNor;

final class DecayRateModel implements ArrayFunction
{
public boolean useArray;
{
    useArray = true;
}
    public DecayRateModel()
    {
        scale = 1.0D;
        k = 1.0D;
    }

    public final double apply(double args[], double vars[])
    {
        return (!useArray ? scale : args[1]) * MathUtil.exp(k * MathUtil.ln(args[0]) + (k - 1.0D) * MathUtil.ln(vars[0]) - vars[0] * args[0] - MathUtil.logGamma(k));
    }

    public double scale;
    public double k;
}
