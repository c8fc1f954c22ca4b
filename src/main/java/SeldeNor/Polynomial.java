/*
 * Complex polynomial of the equation solver. coefficients[k] multiplies x^k, so the row a0 of
 * "a0x^n+a1x^(n-1)+..+an=0" is coefficients[n]. getRoots finds every root with Laguerre's method,
 * dividing each root out of a working copy before looking for the next, then polishes each root
 * against the full polynomial. All arithmetic goes through Root.
 */
package SeldeNor;

final class Polynomial {

    /**
     * Coefficient of x^k at index k; every slot holds its own zero Root, so callers may set them
     * through setValue.
     */
    Root[] coefficients;

    private int degree;

    /** Below this relative size an imaginary part left over from rounding is dropped. */
    private static final double EPSILON = 2.220446049250313E-16;

    /** Fractions used every tenth step to break a limit cycle of Laguerre's method. */
    private static final double[] FRACTIONS = {0.0, 0.5, 0.25, 0.75, 0.13, 0.38, 0.62, 0.88, 1.0};

    private static final int STEPS_PER_BREAK = 10;

    private static final int MAX_ITERATIONS = 80;

    Polynomial(int degree) {
        this.degree = degree;
        coefficients = Root.createZeroArray(degree + 1);
    }

    /**
     * Returns the roots of the polynomial, one per degree of its highest non-zero coefficient, so a
     * zero a0 lowers the count by one; all-zero coefficients give an empty array. For 2x^2-3x+1
     * the roots are 0.5 and 1.
     */
    Root[] getRoots() {
        int n = degree;
        while (n > 0 && coefficients[n].isZero()) {
            n--;
        }
        Root[] roots = new Root[n];
        if (n == 0) {
            return roots;
        }

        Root[] work = new Root[n + 1];
        for (int k = 0; k <= n; k++) {
            work[k] = coefficients[k].copy();
        }

        for (int j = n; j >= 1; j--) {
            Root x = laguerre(work, j, Root.zero());
            if (Math.abs(x.getImag()) <= 2.0 * EPSILON * Math.abs(x.getReal())) {
                x.setImag(0.0);
            }
            roots[j - 1] = x;
            // Synthetic division by (x - root): work[0..j-1] becomes the quotient.
            Root b = work[j];
            for (int k = j - 1; k >= 0; k--) {
                Root c = work[k];
                work[k] = b;
                b = x.multiply(b).add(c);
            }
        }

        // Polish each root on the undeflated polynomial.
        for (int j = 0; j < n; j++) {
            roots[j] = laguerre(coefficients, n, roots[j]);
            if (Math.abs(roots[j].getImag()) <= 2.0 * EPSILON * Math.abs(roots[j].getReal())) {
                roots[j].setImag(0.0);
            }
        }
        return roots;
    }

    /**
     * One root of the polynomial a[0..m] (a[k] multiplies x^k) by Laguerre's method, starting from
     * x. Returns the last estimate when the iteration limit is reached.
     */
    private static Root laguerre(Root[] a, int m, Root x) {
        Root mRoot = new Root(m, 0.0);
        for (int iter = 1; iter <= MAX_ITERATIONS; iter++) {
            // b = p(x), d = p'(x), f = p''(x)/2, err bounds the rounding error of b
            Root b = a[m].copy();
            double err = Root.abs(b);
            Root d = Root.zero();
            Root f = Root.zero();
            double abx = Root.abs(x);
            for (int j = m - 1; j >= 0; j--) {
                f = x.multiply(f).add(d);
                d = x.multiply(d).add(b);
                b = x.multiply(b).add(a[j]);
                err = Root.abs(b) + abx * err;
            }
            err *= EPSILON;
            if (Root.abs(b) <= err) {
                return x;
            }

            Root g = d.divide(b);
            Root g2 = g.multiply(g);
            Root h = g2.subtract(f.scale(2.0).divide(b));
            Root sq = Root.sqrt(h.scale(m).subtract(g2).scale(m - 1));
            Root gp = g.add(sq);
            Root gm = g.subtract(sq);
            double abp = Root.abs(gp);
            double abm = Root.abs(gm);
            if (abp < abm) {
                gp = gm;
            }

            Root dx;
            if (Math.max(abp, abm) > 0.0) {
                dx = mRoot.divide(gp);
            } else {
                dx = new Root((1.0 + abx) * Math.cos(iter), (1.0 + abx) * Math.sin(iter));
            }

            Root x1 = x.subtract(dx);
            if (x.getReal() == x1.getReal() && x.getImag() == x1.getImag()) {
                return x;
            }
            if (iter % STEPS_PER_BREAK != 0) {
                x = x1;
            } else {
                x = x.subtract(dx.scale(FRACTIONS[iter / STEPS_PER_BREAK]));
            }
        }
        return x;
    }
}
