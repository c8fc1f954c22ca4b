/*
 * Evaluates one of three power-and-exponential formulas at v = vars[0], chosen by model; each
 * returns 0 below its lower bound, and any other model value returns 0. The multiplier is the
 * case's last args entry while useArray stays true, otherwise the scale field.
 */
package SeldeNor;

final class ExpRateModel implements ArrayFunction
{
public boolean useArray;
{
    useArray = true;
}
    public ExpRateModel()
    {
        scale = 1.0D;
        model = 0;
    }

    public final double apply(double args[], double vars[])
    {
        double r = 0.0D, s = scale;
        switch (model)
        {
            // Model 0 uses location args[0], spread args[1] and exponent args[2]; e.g. v=3,
            // args[0]=1, args[1]=2 gives a normalised value of 1.
            case 0: // '\0'
                if (vars[0] >= args[0])
                {
                    double v = (vars[0] - args[0]) / args[1];
                    r = (!useArray ? s : args[3]) * (args[2] / args[1]) * MathUtil.pow(v, -args[2] - 1.0D) * MathUtil.exp(-MathUtil.pow(v, -args[2]));
                }
                break;

            case 1: // '\001'
                if (vars[0] >= 0.0D)
                {
                    double v = vars[0] / args[0];
                    r = (!useArray ? s : args[2]) * (args[1] / args[0]) * MathUtil.pow(v, -args[1] - 1.0D) * MathUtil.exp(-MathUtil.pow(v, -args[1]));
                }
                break;

            // Model 2 fixes location 0 and spread 1, so only exponent args[0] and multiplier
            // args[1] remain.
            case 2: // '\002'
                if (vars[0] >= 0.0D)
                {
                    double v = vars[0];
                    r = (!useArray ? s : args[1]) * args[0] * MathUtil.pow(v, -args[0] - 1.0D) * MathUtil.exp(-MathUtil.pow(v, -args[0]));
                }
                break;
        }
        return r;
    }

    public double scale;
    public int model;
}
