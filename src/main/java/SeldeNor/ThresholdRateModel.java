/*
 * Evaluates a power-law tail formula at v = vars[0], chosen by model, and returns 0 below each
 * case's threshold; model 0, the default, has no case and returns 0. The multiplier is args at the
 * case's last index while useArray is true, otherwise scale.
 */
package SeldeNor;

final class ThresholdRateModel implements ArrayFunction
{
    public boolean useArray;
{
    useArray = true;
}
    public ThresholdRateModel()
    {
        scale = 1.0D;
        model = 0;
    }

    public final double apply(double args[], double vars[])
    {
        double r = 0.0D, s = scale;
        switch (model)
        {
            case 1: // '\001'
                if (vars[0] >= 1.0D)
                    r = (!useArray ? s : args[1]) * args[0] / MathUtil.pow(vars[0], args[0] + 1.0D);
                break;

            case 2: // '\002'
                // For example, a=2, b=1, v=2 gives 2·1/8 = 0.25 times the multiplier.
                if (vars[0] >= args[1])
                    r = (!useArray ? s : args[2]) * args[0] * MathUtil.pow(args[1], args[0]) / MathUtil.pow( vars[0], args[0] + 1.0D);
                break;

            case 3: // '\003'
                // Shifts model 2 right by args[2], moving both threshold and denominator.
                if (vars[0] >= args[1] + args[2])
                    r = (!useArray ? s : args[3]) * args[0] * MathUtil.pow(args[1], args[0]) / MathUtil.pow( vars[0] - args[2], args[0] + 1.0D);
                break;
        }
        return r;
    }

    public double scale;
    public int model;
}
