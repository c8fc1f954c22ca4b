/*
 * Provides numeric helpers over arrays of doubles: mean, root mean square, median, sample variance
 * and standard deviation, covariance and correlation, plus weighted versions in which each weight
 * w counts as 1/(w*w). Gamma comes from a Lanczos series built on the three static fields, with
 * factorial for positive integers and a reflection formula for negative input; logGamma,
 * gammaDensity and the beta helpers build on it. All methods are static and share only those
 * coefficient fields, which nothing here writes. resetParser and drawSeries just forward to
 * EvalContext and Operand.
 */
package SeldeNor;

import javax.microedition.lcdui.Graphics;

public final class Startup
{

    /**
     * Number of series terms after the leading coefficient; the loops read
     * lanczosCoefficients[1..6], so the array must hold lanczosTerms+1 entries.
     */
    private static int lanczosTerms = 6;
    private static double lanczosCoefficients[] = {
        1.000000000190015D, 76.18009172947146D, -86.50532032941678D, 24.01409824083091D, -1.231739572450155D, 0.001208650973866179D, -5.395239384953e-06D
    };
    /**
     * Added to x together with 0.5 to form the base t = x + 5.5 of the power and exponential
     * factors.
     */
    private static double gammaShift = 5D;

    public Startup()
    {
    }

    /**
     * Sum divided by length; an empty array gives 0.0/0, which is NaN rather than an exception.
     */
    public static double mean(double ad[])
    {
        int i = ad.length;
        double d = 0.0D;
        for(int j = 0; j < i; j++)
            d += ad[j];

        return d / (double)i;
    }

    /**
     * Square root of the mean of the squares: [3,4] gives sqrt(12.5), about 3.536.
     */
    public static double rootMeanSquare(double ad[])
    {
        int i = ad.length;
        double d = 0.0D;
        for(int j = 0; j < i; j++)
            d += ad[j] * ad[j];

        return Math.sqrt(d / (double)i);
    }

    /**
     * Sorts through MathUtil.sortAscending, then takes the middle element for odd length or
     * averages the two middle ones: [4,1,3,2] sorts to 1,2,3,4 and gives (2+3)/2 = 2.5.
     */
    public static double median(double ad[])
    {
        int i = ad.length;
        int j = i / 2;
        double d = 0.0D;
        double ad1[] = MathUtil.sortAscending(ad);
        if(MathUtil.isOdd(i))
            d = ad1[j];
        else
            d = (ad1[j - 1] + ad1[j]) / 2D;
        return d;
    }

    public static double standardDeviation(double ad[])
    {
        return Math.sqrt(variance(ad));
    }

    /**
     * Sample variance with divisor n-1: [2,4,6] has mean 4 and squared deviations 4+0+4 = 8, so
     * the result is 4; one element gives 0/0, which is NaN.
     */
    public static double variance(double ad[])
    {
        int i = ad.length;
        double d = 0.0D;
        for(int j = 0; j < i; j++)
            d += ad[j];

        double d1 = d / (double)i;
        double d2 = 0.0D;
        for(int k = 0; k < i; k++)
            d2 += MathUtil.squared(ad[k] - d1);

        return d2 / (double)(i - 1);
    }

    /**
     * Each weight w enters as 1/(w*w), stored in ad2 with their sum in d1, and the weighted sum of
     * squared deviations is scaled by n/((n-1)*d1); unequal lengths throw
     * IllegalArgumentException.
     */
    private static double weightedVariance(double ad[], double ad1[])
    {
        int i = ad.length;
        if(i != ad1.length)
            throw new IllegalArgumentException((new StringBuffer()).append("length of variable array, ").append(i).append(" and length of weight array, ").append(ad1.length).append(" are different").toString());
        double d = 0.0D;
        double d1 = 0.0D;
        double d2 = 0.0D;
        double ad2[] = new double[i];
        for(int j = 0; j < i; j++)
        {
            ad2[j] = 1.0D / (ad1[j] * ad1[j]);
            d += ad2[j] * ad[j];
            d1 += ad2[j];
        }

        d /= d1;
        for(int k = 0; k < i; k++)
            d2 += ad2[k] * MathUtil.squared(ad[k] - d);

        d2 = ((double)i * d2) / ((double)(i - 1) * d1);
        return d2;
    }

    /**
     * Sample covariance with divisor n-1: x=[1,2,3] and y=[2,4,6] have means 2 and 4, products
     * 2+0+2 = 4, result 2.
     */
    public static double covariance(double ad[], double ad1[])
    {
        int i = ad.length;
        if(i != ad1.length)
            throw new IllegalArgumentException((new StringBuffer()).append("length of x variable array, ").append(i).append(" and length of y array, ").append(ad1.length).append(" are different").toString());
        double d = 0.0D;
        double d1 = 0.0D;
        double d2 = 0.0D;
        double d3 = 0.0D;
        for(int j = 0; j < i; j++)
        {
            d += ad[j];
            d1 += ad1[j];
        }

        d /= i;
        d1 /= i;
        for(int k = 0; k < i; k++)
            d2 += (ad[k] - d) * (ad1[k] - d1);

        d3 = d2 / (double)(i - 1);
        return d3;
    }

    /**
     * Weighted like weightedVariance: the same 1/(w*w) factors weight each cross product and the
     * same n/((n-1)*sum) scaling is applied; all three arrays must have equal length.
     */
    private static double weightedCovariance(double ad[], double ad1[], double ad2[])
    {
        int i = ad.length;
        if(i != ad1.length)
            throw new IllegalArgumentException((new StringBuffer()).append("length of x variable array, ").append(i).append(" and length of y array, ").append(ad1.length).append(" are different").toString());
        if(i != ad2.length)
            throw new IllegalArgumentException((new StringBuffer()).append("length of x variable array, ").append(i).append(" and length of weight array, ").append(ad2.length).append(" are different").toString());
        double d = 0.0D;
        double d1 = 0.0D;
        double d2 = 0.0D;
        double d3 = 0.0D;
        double d4 = 0.0D;
        double ad3[] = new double[i];
        for(int j = 0; j < i; j++)
        {
            ad3[j] = 1.0D / (ad2[j] * ad2[j]);
            d += ad3[j] * ad[j];
            d1 += ad3[j] * ad1[j];
            d2 += ad3[j];
        }

        d /= d2;
        d1 /= d2;
        for(int k = 0; k < i; k++)
            d3 += ad3[k] * (ad[k] - d) * (ad1[k] - d1);

        d4 = ((double)i * d3) / ((double)(i - 1) * d2);
        return d4;
    }

    /**
     * Pearson correlation; the n-1 divisors cancel in the ratio. For x=[1,2,3] and y=[2,4,6] the
     * squared deviations sum to 2 and 8 and the cross sum is 4, so 2/sqrt(1*4) = 1.0; a constant
     * array gives 0/0, which is NaN.
     */
    public static double correlation(double ad[], double ad1[])
    {
        int i = ad.length;
        if(ad1.length != i)
            throw new IllegalArgumentException("array lengths must be equal");
        int j = i - 1;
        double d = 0.0D;
        double d1 = 0.0D;
        double d2 = 0.0D;
        double d3 = 0.0D;
        double d4 = 0.0D;
        double d5 = 0.0D;
        for(int k = 0; k < i; k++)
        {
            d += ad[k];
            d1 += ad1[k];
        }

        d /= i;
        d1 /= i;
        for(int l = 0; l < i; l++)
        {
            d2 += MathUtil.squared(ad[l] - d);
            d3 += MathUtil.squared(ad1[l] - d1);
            d4 += (ad[l] - d) * (ad1[l] - d1);
        }

        d4 /= j;
        d5 = d4 / Math.sqrt((d2 / (double)j) * (d3 / (double)j));
        return d5;
    }

    /**
     * Checks lengths itself, then divides the weighted covariance by the root of the two weighted
     * variances, all using the same weights.
     */
    public static double weightedCorrelation(double ad[], double ad1[], double ad2[])
    {
        int i = ad.length;
        if(ad1.length != i)
            throw new IllegalArgumentException("x and y array lengths must be equal");
        if(ad2.length != i)
            throw new IllegalArgumentException("x and weight array lengths must be equal");
        return weightedCovariance(ad, ad1, ad2) / Math.sqrt(weightedVariance(ad, ad2) * weightedVariance(ad1, ad2));
    }

    /**
     * Arguments are location, scale, shape and x, checked as the messages state. With z =
     * (x-location)/scale it returns z^(shape-1)*e^(-z)/(scale*gamma(shape)); location 0, scale 1,
     * shape 1 and x 2 give e^-2, about 0.135, since gamma(1) = 1.
     */
    public static double gammaDensity(double d, double d1, double d2, double d3)
    {
        double d4 = 0.0D;
        if(d3 < d)
            throw new IllegalArgumentException((new StringBuffer()).append("The variable, x, ").append(d3).append("must be equal to or greater than the location parameter, ").append(d).toString());
        if(d1 <= 0.0D)
            throw new IllegalArgumentException((new StringBuffer()).append("The scale parameter, ").append(d1).append("must be greater than zero").toString());
        if(d2 <= 0.0D)
            throw new IllegalArgumentException((new StringBuffer()).append("The shape parameter, ").append(d2).append("must be greater than zero").toString());
        double d5 = (d3 - d) / d1;
        d4 = MathUtil.pow(d5, d2 - 1.0D) * MathUtil.exp(-d5) / (d1 * gamma(d2));
        return d4;
    }

    /**
     * Positive integers take the exact path factorial(n)/n, so gamma(5) = 120/5 = 24. Other
     * non-negative input uses t = x+5.5 and the sum c0 + c1/(x+1) + ... + c6/(x+6), returning
     * t^(x+0.5)*e^(-t)*sqrt(2pi)*sum/x. Negative input uses -pi/(x*gammaAux(-x)*sin(pi*x)). At x =
     * 0 the last step divides by zero, which for doubles gives an infinity or NaN rather than an
     * exception.
     */
    public static double gamma(double d)
    {
        double d1 = d;
        double d2 = d + gammaShift + 0.5D;
        double d3 = lanczosCoefficients[0];
        double d4 = 0.0D;
        double d5 = 0.0D;
        if(d >= 0.0D)
            if(d >= 1.0D && d - (double)(int)d == 0.0D)
            {
                d5 = factorial(d) / d;
            } else
            {
                d4 = MathUtil.pow(d2, d + 0.5D) * MathUtil.exp(-d2);
                for(int i = 1; i <= lanczosTerms; i++)
                {
                    d1++;
                    d3 += lanczosCoefficients[i] / d1;
                }

                d5 = (d4 * Math.sqrt(6.283185307179586D) * d3) / d;
            }
        else
            d5 = -3.141592653589793D / (d * gammaAux(-d) * Math.sin(d * 3.141592653589793D));
        return d5;
    }

    /**
     * Repeats gamma's steps, so gamma and logGamma can evaluate the gamma of the reflected,
     * positive argument while handling a negative one.
     */
    private static double gammaAux(double d)
    {
        double d1 = 0.0D;
        double d2 = d;
        double d3 = d + gammaShift + 0.5D;
        double d4 = lanczosCoefficients[0];
        double d5 = 0.0D;
        double d6 = 0.0D;
        if(d >= 0.0D)
            if(d >= 1.0D && d - (double)(int)d == 0.0D)
            {
                d6 = factorial(d) / d;
            } else
            {
                d5 = MathUtil.pow(d3, d + 0.5D) * MathUtil.exp(-d3);
                for(int i = 1; i <= lanczosTerms; i++)
                {
                    d2++;
                    d4 += lanczosCoefficients[i] / d2;
                }

                d6 = (d5 * Math.sqrt(6.283185307179586D) * d4) / d;
            }
        else
            d6 = -3.141592653589793D / (d * gammaAux(-d) * Math.sin(d * 3.141592653589793D));
        return d6;
    }

    /**
     * Integer input n sums ln 2 through ln n and subtracts ln n, giving ln((n-1)!), so 4 gives ln
     * 24. Non-integer input returns ln(sqrt(2pi)*sum/x) + (x+0.5)*ln t - t with gamma's t and sum.
     * Negative input computes pi/(gammaAux(1-x)*sin(pi*x)): an infinite value is returned as is, a
     * negative one throws, otherwise its log is returned.
     */
    static double logGamma(double d)
    {
        double d1 = 0.0D;
        double d2 = 0.0D;
        double d3 = d;
        double d4 = d + gammaShift + 0.5D;
        double d5 = lanczosCoefficients[0];
        double d6 = 0.0D;
        double d7 = 0.0D;
        if(d >= 0.0D)
        {
            if(d >= 1.0D && d - (double)(int)d == 0.0D)
            {
                double d9 = d;
                double d10 = 0.0D;
                if(d9 < 0.0D || d9 - Math.floor(d9) != 0.0D)
                    throw new IllegalArgumentException("\nn must be a positive integer\nIs a Gamma funtion [Float11.gamma(x)] more appropriate?");
                d6 = 0.0D;
                for(double d8 = 2D; d8 <= d9; d8++)
                    d6 += MathUtil.log(d8);

                d7 = d6 - MathUtil.log(d);
            } else
            {
                d6 = d4 - (d + 0.5D) * MathUtil.log(d4);
                for(int i = 1; i <= lanczosTerms; i++)
                {
                    d3++;
                    d5 += lanczosCoefficients[i] / d3;
                }

                d7 = MathUtil.log((Math.sqrt(6.283185307179586D) * d5) / d) - d6;
            }
        } else
        {
            d7 = 3.141592653589793D / (gammaAux(1.0D - d) * Math.sin(3.141592653589793D * d));
            if(d7 != (1.0D / 0.0D) && d7 != (-1.0D / 0.0D))
            {
                if(d7 < 0.0D)
                    throw new IllegalArgumentException("\nThe gamma function is negative");
                d7 = MathUtil.log(d7);
            }
        }
        return d7;
    }

    /**
     * Product 2*3*...*n, so 0 and 1 give 1, and negative or fractional input throws; past 170 the
     * product exceeds the double range and becomes Infinity.
     */
    private static double factorial(double d)
    {
        double d1 = 1.0D;
        if(d < 0.0D || d - Math.floor(d) != 0.0D)
            throw new IllegalArgumentException("\nn must be a positive integer\nIs a Gamma funtion [Float11.gamma(x)] more appropriate?");
        for(double d2 = 2D; d2 <= d; d2++)
            d1 *= d2;

        return d1;
    }

    /**
     * Arguments are minimum, maximum, alpha, beta and x. The numerator
     * (x-min)^(alpha-1)*(max-x)^(beta-1)/(max-min)^(alpha+beta-1) is divided by the value logBeta
     * returns; with alpha = beta = 1 on [0,1] and x = 0.5 both parts are 1, so the result is 1.
     */
    public static double scaledBetaDensity(double d, double d1, double d2, double d3, double d4)
    {
        double d5 = 0.0D;
        if(d2 <= 0.0D)
            throw new IllegalArgumentException((new StringBuffer()).append("The shape parameter, alpha, ").append(d2).append("must be greater than zero").toString());
        if(d3 <= 0.0D)
            throw new IllegalArgumentException((new StringBuffer()).append("The shape parameter, beta, ").append(d3).append("must be greater than zero").toString());
        if(d4 < d)
            throw new IllegalArgumentException((new StringBuffer()).append("x, ").append(d4).append(", must be greater than or equal to the minimum value, ").append(d).toString());
        if(d4 > d1)
            throw new IllegalArgumentException((new StringBuffer()).append("x, ").append(d4).append(", must be less than or equal to the maximum value, ").append(d1).toString());
        d5 = (MathUtil.pow(d4 - d, d2 - 1.0D) * MathUtil.pow(d1 - d4, d3 - 1.0D)) / MathUtil.pow(d1 - d, (d2 + d3) - 1.0D);
        d5 /= logBeta(d2, d3);
        return d5;
    }

    /**
     * Forms logGamma(a) + logGamma(b) - logGamma(a+b) and returns its exponential, so the result
     * is the beta function value itself, which scaledBetaDensity uses as its divisor.
     */
    public static double logBeta(double d, double d1)
    {
        double d2 = 0.0D;
        double d3 = logGamma(d) + logGamma(d1) - logGamma(d + d1);
        d2 = MathUtil.exp(d3);
        return d2;
    }

    /**
     * Forwards to EvalContext.resetRuntime, which in turn calls RuntimeCheck.reset.
     */
    static void resetParser()
    {
        EvalContext.resetRuntime();
    }

    /**
     * Passes the graphics context, series index and values straight to Operand.draw.
     */
    public static void drawSeries(Graphics g, int seriesIndex, double ad1[])
    {
        Operand.draw(g, seriesIndex, ad1);
    }

    /** Hook called by DemoMode.initialize; its body is lost, so it does nothing. */
    static void load() {
    }
}
