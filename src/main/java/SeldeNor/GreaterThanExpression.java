/*
 * Yields 1.0 when the left operand is strictly greater than the right, otherwise 0; NaN gives 0.
 */
package SeldeNor;

import java.util.Hashtable;

final class GreaterThanExpression extends BinaryExpression {
    public final double evaluate(Hashtable p) {
        if (left.evaluate(p) > right.evaluate(p)) {
            return 1.0;
        } else {
            return 0;
        }
    }
}
