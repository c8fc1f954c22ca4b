/*
 * Yields 1.0 when the left operand is strictly less than the right, otherwise 0; NaN operands give
 * 0.
 */
package SeldeNor;

import java.util.Hashtable;

final class LessThanExpression extends BinaryExpression {
    public final double evaluate(Hashtable p) {
        if (left.evaluate(p) < right.evaluate(p)) {
            return 1.0;
        } else {
            return 0;
        }
    }
}
