/*
 * Returns 1.0 when value lies strictly between lower and upper, else 0; upper is evaluated only if
 * the lower test passes.
 */
package SeldeNor;

import java.util.Hashtable;

final class RangeExpression implements Evaluable {
    Evaluable lower;
    Evaluable value;
    Evaluable upper;
    
    public final double evaluate(Hashtable p) {
        double v;
        if((v = value.evaluate(p)) > lower.evaluate(p) && v < upper.evaluate(p)) {
            return 1.0;
        } else {
            return 0;
        }
    }
}
