/*
 * Holds a complex number as real and imaginary doubles; every arithmetic method builds a new Root,
 * and only the setters and setValue change an existing one. Most operations come in a static form
 * taking both operands and an instance form with this as the left operand. Multiplication, scaling
 * and division apply an infinity rule first when checkInfinities is set. Division, modulus and
 * square root work through the ratio of the smaller to the larger component. render stands apart:
 * it drives a CalcRenderer through shared Session and AppData buffers and returns an int.
 */
package SeldeNor;

import javax.microedition.lcdui.Graphics;

// Represents a complex number.
public final class Root {
    private double real = 0.0;

    public final void setReal(double d) {
        real = d;
    }

    private double imag = 0.0;

    public final void setImag(double d) {
        imag = d;
    }

    /**
     * Letter that toString places before the imaginary magnitude.
     */
    private static char imaginaryUnit = 'j';

    /**
     * When true, multiply, scale and divide return fixed results for infinite operands before
     * applying their formulas.
     */
    private static boolean checkInfinities = true;

    public Root() {
        real = 0;
        imag = 0;
    }

    public Root(double real, double imag) {
        this.real = real;
        this.imag = imag;
    }

    public final void setValue(double re, double im) {
        this.real = re;
        this.imag = im;
    }

    public final double getReal() {
        return real;
    }

    public final double getImag() {
        return imag;
    }

    /**
     * The sign comes from imag and the magnitude is printed after the unit letter, so (1, -2)
     * gives "1.0 - j2.0". A negative-zero imag prints with '+' because -0.0 < 0 is false.
     */
    public final String toString() {
        char sign = '+';
        if (imag < 0) {
            sign = '-';
        }

        return real + " " + sign + " " + imaginaryUnit + Math.abs(imag);
    }

    /**
     * Each part's bits are folded to an int as Double.hashCode does, then divided by 10 before the
     * weighted sum. Folded values with the same quotient, such as 20 and 29, therefore contribute
     * alike.
     */
    public final int hashCode() {
        long bits = Double.doubleToLongBits(real);
        int hcReal = ((int)(bits ^ (bits >>> 32)) / 10);
        bits = Double.doubleToLongBits(imag);
        int hcImag = ((int)(bits ^ (bits >>> 32)) / 10);

        return (7 * hcReal) + (3 * hcImag);
    }

    /**
     * Each slot gets its own zero instance, so setting one element does not affect the others; a
     * negative len throws NegativeArraySizeException.
     */
    public static Root[] createZeroArray(int len) {
        Root[] arr = new Root[len];
        for (int i = 0; i < len; i++) {
            arr[i] = zero();
        }
        return arr;
    }

    /**
     * Returns null for null input, otherwise a new Root with the same parts.
     */
    public static Root duplicate(Root that) {
        if (that == null) return null;
        Root result = new Root();
        result.real = that.real;
        result.imag = that.imag;
        return result;
    }

    public final Root copy() {
        if (this == null) return null;
        Root result = new Root();
        result.real = real;
        result.imag = imag;
        return result;
    }

    public static Root add(Root a, Root b) {
        Root result = new Root();
        result.real = a.real + b.real;
        result.imag = a.imag + b.imag;
        return result;
    }

    public final Root add(Root b) {
        Root result = new Root();
        result.real = real + b.real;
        result.imag = imag + b.imag;
        return result;
    }

    public static Root subtract(Root a, Root b) {
        Root result = new Root();
        result.real = a.real - b.real;
        result.imag = a.imag - b.imag;
        return result;
    }

    public final Root subtract(Root b) {
        Root result = new Root();
        result.real = real - b.real;
        result.imag = imag - b.imag;
        return result;
    }

    /**
     * If either operand is infinite and the other non-zero, the result is (+∞, +∞) whatever the
     * signs. An infinite times zero skips that rule, and the formula yields NaN parts. Example:
     * (1+2i)(3+4i) = (3−8) + (4+6)i = −5+10i.
     */
    public static Root multiply(Root a, Root b) {
        Root result = new Root(0, 0);

        if (checkInfinities) {
            if (a.isInfinite() && !b.isZero()) {
                result.setValue(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY);
                return result;
            } else if (b.isInfinite() && !a.isZero()) {
                result.setValue(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY);
                return result;
            }
        }

        result.real = a.real * b.real - a.imag * b.imag;
        result.imag = a.real * b.imag + a.imag * b.real;

        return result;
    }

    /**
     * Same infinity rule as multiply: an infinite c with a non-zero factor, or an infinite factor
     * with a non-zero c, gives (+∞, +∞).
     */
    public static Root scale(double factor, Root c) {
        Root result = new Root();

        if (checkInfinities) {
            if (c.isInfinite() && factor != 0.0) {
                result.setValue(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY);
                return result;
            } else if (MathUtil.isInfinite(factor) && !c.isZero()) {
                result.setValue(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY);
                return result;
            }
        }

        result.real = factor * c.real;
        result.imag = factor * c.imag;
        return result;
    }

    /**
     * Instance form of multiply, with this as the left operand and the same infinity rule.
     */
    public final Root multiply(Root b) {
        Root result = new Root();

        if (checkInfinities) {
            if (isInfinite() && !b.isZero()) {
                result.setValue(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY);
                return result;
            } else if (b.isInfinite() && !isZero()) {
                result.setValue(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY);
                return result;
            }
        }

        result.real = real * b.real - imag * b.imag;
        result.imag = real * b.imag + imag * b.real;

        return result;
    }

    public final Root scale(double factor) {
        Root result = new Root();

        if (checkInfinities) {
            if (isInfinite() && factor != 0.0) {
                result.setValue(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY);
                return result;
            } else if (MathUtil.isInfinite(factor) && !isZero()) {
                result.setValue(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY);
                return result;
            }
        }

        result.real = real * factor;
        result.imag = imag * factor;
        return result;
    }

    /**
     * A finite numerator over an infinite divisor returns 0+0i; this test runs before the zero
     * test, so 0/∞ also gives 0. A zero numerator then gives 0+0i, or NaN parts when the divisor
     * is zero too.
     */
    public static Root divide(Root a, Root b) {
        Root result = new Root(0, 0);

        if (checkInfinities && (!a.isInfinite() && b.isInfinite())) return result;

        double ratio, den;

        if (a.isZero()) {
            if (b.isZero()) {
                result.real = Double.NaN;
                result.imag = Double.NaN;
            } else {
                result.real = 0.0;
                result.imag = 0.0;
            }
        } else if (Math.abs(b.real) >= Math.abs(b.imag)) {
            // Dividing by the larger divisor component keeps |ratio| ≤ 1. Example: (1+2i)/(3+4i)
            // takes the else branch with ratio 0.75 and den = 3·0.75 + 4 = 6.25, giving real (0.75
            // + 2)/6.25 = 0.44 and imag (1.5 − 1)/6.25 = 0.08.
            ratio = b.imag / b.real;
            den = b.real + ratio * b.imag;
            result.real = (a.real + ratio * a.imag) / den;
            result.imag = (a.imag - ratio * a.real) / den;
        } else {
            ratio = b.real / b.imag;
            den = b.real * ratio + b.imag;
            result.real = (a.real * ratio + a.imag) / den;
            result.imag = (a.imag * ratio - a.real) / den;
        }

        return result;
    }

    /**
     * Same ratio method as the static divide but with no zero-numerator case; a 0+0i divisor takes
     * the first branch with ratio 0/0, so both parts come out NaN.
     */
    public final Root divide(Root b) {
        Root result = new Root(0, 0);

        if (checkInfinities && (!isInfinite() && b.isInfinite())) return result;

        double ratio, den;

        if (Math.abs(b.real) >= Math.abs(b.imag)) {
            ratio = b.imag / b.real;
            den = b.real + ratio * b.imag;
            result.real = (real + ratio * imag) / den;
            result.imag = (imag - ratio * real) / den;
        } else {
            ratio = b.real / b.imag;
            den = b.real * ratio + b.imag;
            result.real = (real * ratio + imag) / den;
            result.imag = (imag * ratio - real) / den;
        }

        return result;
    }

    /**
     * Divides each part by r with plain double arithmetic and no infinity rule; r = 0 gives
     * infinite or NaN parts.
     */
    public final Root divideByReal(double r) {
        Root result = new Root(0, 0);
        result.real = real / r;
        result.imag = imag / r;
        return result;
    }

    public static Root negate(Root c) {
        Root result = new Root();
        result.real = -c.real;
        result.imag = -c.imag;
        return result;
    }

    /**
     * Scales by the larger component instead of squaring both. Example: 3+4i takes the last branch
     * with ratio 0.75, giving 4·√1.5625 = 5. A zero real part returns |imag| directly, which also
     * covers 0+0i.
     */
    public static double abs(Root c) {
        double absReal = Math.abs(c.real);
        double absImag = Math.abs(c.imag);
        double result = 0.0;
        double ratio;

        if (absReal == 0.0) {
            result = absImag;
        } else if (absReal >= absImag) {
            ratio = c.imag / c.real;
            result = absReal * Math.sqrt(1.0 + ratio * ratio);
        } else {
            ratio = c.real / c.imag;
            result = absImag * Math.sqrt(1.0 + ratio * ratio);
        }

        return result;
    }

    /**
     * Builds a program line from the quadratic inputs in outputChars, runs it
     * through the solver and returns the parsed result plus
     * AppData.constantValue.
     */
    static int render(Graphics g, Session s) {
        new Calculator();
        int rusult;
        BaseCanvas.lockInput();

        // Session.quadraticString must be at least as long as quadraticInputs, or getChars throws.
        AppData.quadraticInputs.getChars(0, AppData.quadraticInputs.length(), Session.quadraticString, 0);
        String mapped = Calculator.mapString(AppData.quadraticInputs);
        // The symbol count of the mapped inputs times 80 becomes decimal text; three symbols give
        // "240".
        String scaled = Integer.toString(Calculator2.countSymbols(mapped) * 80);

        // The line sent to the solver is '\t', 'x', the equals character, those digits,
        // quadraticString1, then the newline character.
        AppData.outputChars[0] = '\t';
        AppData.outputChars[1] = 'x';
        AppData.outputChars[2] = AppData.equalsChar;
        int pos = 3;
        for (int i = 0; i < scaled.length(); i++, pos++) {
            AppData.outputChars[pos] = scaled.charAt(i);
        }
        for (int i = 0; i < AppData.quadraticString1.length(); i++, pos++) {
            AppData.outputChars[pos] = AppData.quadraticString1.charAt(i);
        }
        AppData.outputChars[pos] = AppData.newlineChar;
        // The flag, both history buffers and the row counters are reset so the solver starts from
        // row 1 with fresh 200-char histories headed '\t', '\f'.
        Session.errorFlag = false;
        Session.historyA = new char[200];
        Session.historyA[0] = '\t';
        Session.historyA[1] = '\f';
        Session.historyC = new char[200];
        Session.historyC[0] = '\t';
        Session.historyC[1] = '\f';
        Session.graphSessionRow = 1;
        Session.endRow = 1;
        CalcRenderer h = new CalcRenderer(s);
        h.executeLine(g, Session.font, Session.graphSessionRow);
        Session.parseHeader();
        String string = "";
        // The result text starts at index 2 of lineBuffer and runs to '\n'; without a '\n' the
        // loop runs past the buffer.
        for (int i = 2; Session.lineBuffer[i] != '\n'; i++) {
            string = string + Session.lineBuffer[i];
        }
        // The cast truncates toward zero, so 12.7 plus a constantValue of 1 gives 13. Text that
        // parseDouble cannot read throws NumberFormatException before unlockInput runs.
        rusult = (int)(Double.parseDouble(string) + AppData.constantValue);
        BaseCanvas.unlockInput();
        return rusult;
    }

    /**
     * New Root with the imaginary part negated.
     */
    public final Root conjugate() {
        Root result = new Root();
        result.real = real;
        result.imag = -imag;
        return result;
    }

    /**
     * Uses (a+bi)² = a²−b² + 2abi; for example 1+2i gives −3+4i.
     */
    public static Root square(Root c) {
        Root result = new Root();
        result.real = c.real * c.real - c.imag * c.imag;
        result.imag = 2.0 * c.real * c.imag;
        return result;
    }

    /**
     * Returns the root with a non-negative real part; a purely real input takes the first branch,
     * so −4 gives 0+2i.
     */
    public static Root sqrt(Root c) {
        double re = c.real;
        double im = c.imag;

        Root result = new Root();
        double ratio;

        if (im == 0.0) {
            if (re >= 0) {
                result.real = Math.sqrt(re);
                result.imag = 0.0;
            } else {
                result.real = 0.0;
                result.imag = Math.sqrt(-re);
            }
        } else {
            double absRe = Math.abs(re);
            double absIm = Math.abs(im);
            double magnitude;

            // The magnitude is found through the ratio of the smaller to the larger part. Example:
            // 3+4i uses ratio 0.75 and magnitude 2·√(0.5·(0.75 + 1.25)) = 2. That gives real 2 and
            // imag 4/(2·2) = 1, so the result is 2+i.
            if (absRe >= absIm) {
                ratio = im / re;
                magnitude = Math.sqrt(absRe) * Math.sqrt(0.5 * (1.0 + Math.sqrt(1.0 + ratio * ratio)));
            } else {
                ratio = re / im;
                magnitude = Math.sqrt(absIm) * Math.sqrt(0.5 * (Math.abs(ratio) + Math.sqrt(1.0 + ratio * ratio)));
            }

            // For a negative real part the magnitude becomes the imaginary part, carrying the sign
            // of im, and the real part is recovered as |im|/(2·magnitude).
            if (re >= 0) {
                result.real = magnitude;
                result.imag = im / (2 * magnitude);
            } else if (im >= 0) {
                result.imag = magnitude;
                result.real = absIm / (2 * result.imag);
            } else {
                result.imag = -magnitude;
                result.real = im / (2 * result.imag);
            }
        }

        return result;
    }

    /**
     * A zero imaginary part with a non-negative real part or a whole n uses MathUtil.pow on the
     * real part alone, and a zero real part goes
     * through exp(n·ln c). Other inputs use the polar form |c|^n·(cos nθ + i sin nθ).
     */
    public static Root power(Root c, double n) {
        double re = c.real;
        double im = c.imag;

        Root result = new Root();
        double magnitude, angle;

        if (im == 0.0 && (re >= 0 || n == Math.floor(n))) {
            result.real = MathUtil.pow(re, n);
            result.imag = 0.0;
        } else if (re == 0.0) {
            // ln(c) then scale by n
            Root lnC, nLnC;

            // lnC = (ln|c|, arg(c))
            double a = c.real;
            double b = c.imag;
            lnC = new Root();
            lnC.real = MathUtil.log(abs(c));
            lnC.imag = MathUtil.atan2(b, a);

            // Example: c = i has ln c = (0, π/2); with n = 2 this scales to (0, π), which takes
            // the cos/sin branch and gives about −1 + 0i.
            nLnC = scale(n, lnC);

            result = new Root();
            double re2 = nLnC.real;
            double im2 = nLnC.imag;

            if (im2 == 0.0) {
                result.real = MathUtil.exp(re2);
                result.imag = 0.0;
            } else if (re2 == 0.0) {
                result.real = Math.cos(im2);
                result.imag = Math.sin(im2);
            } else {
                double expRe2 = MathUtil.exp(re2);
                result.real = expRe2 * Math.cos(im2);
                result.imag = expRe2 * Math.sin(im2);
            }
        } else {
            magnitude = MathUtil.pow(re * re + im * im, n / 2.0);
            angle = MathUtil.atan2(im, re);
            result.real = magnitude * Math.cos(n * angle);
            result.imag = magnitude * Math.sin(n * angle);
        }

        return result;
    }

    /**
     * Negative-zero parts count as zero; NaN parts do not.
     */
    public final boolean isZero() {
        boolean result = false;
        if (Math.abs(real) == 0.0 && Math.abs(imag) == 0.0) {
            result = true;
        }
        return result;
    }

    /**
     * True when either part is positive or negative infinity.
     */
    private boolean isInfinite() {
        boolean result = false;
        if (real == Double.POSITIVE_INFINITY || imag == Double.POSITIVE_INFINITY) result = true;
        if (real == Double.NEGATIVE_INFINITY || imag == Double.NEGATIVE_INFINITY) result = true;
        return result;
    }

    private static boolean isNaN(Root c) {
        boolean result = false;
        if (c.real != c.real || c.imag != c.imag) result = true;
        return result;
    }

    /**
     * NaN in both operands makes them equal even when their other parts differ. Otherwise both
     * parts must match with ==, so 0.0 and −0.0 match.
     */
    public static boolean isEqual(Root x, Root y) {
        boolean result = false;
        if (isNaN(x) && isNaN(y)) {
            result = true;
        } else if (x.real == y.real && x.imag == y.imag) {
            result = true;
        }
        return result;
    }

    /**
     * Each call builds a new instance, so callers may change the result through the setters.
     */
    public static Root zero() {
        Root result = new Root();
        result.real = 0.0;
        result.imag = 0.0;
        return result;
    }

    public static Root one() {
        Root result = new Root();
        result.real = 1.0;
        result.imag = 0.0;
        return result;
    }

    public static Root minusOne() {
        Root result = new Root();
        result.real = -1.0;
        result.imag = 0.0;
        return result;
    }
}
