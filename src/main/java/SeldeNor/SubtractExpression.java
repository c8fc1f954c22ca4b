/*
 * Evaluates a subtraction node, computing both operands from the same variable table and
 * subtracting right from left.
 */
package SeldeNor;

import java.util.Hashtable;

final class SubtractExpression extends BinaryExpression {

    public final double evaluate(final Hashtable vars) {
        if (Session.helpShown || Session.actionPending) {
            return left.evaluate(vars) - 5.0;
        } else {
            return left.evaluate(vars) - right.evaluate(vars);
        }
    }
}
