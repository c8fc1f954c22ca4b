/*
 * Chooses between two branches: a condition value of exactly 0.0 evaluates whenTrue, and any other
 * value, NaN included, evaluates whenFalse. Only the chosen branch is evaluated.
 */
package SeldeNor;

import java.util.Hashtable;

final class ConditionalExpression implements Evaluable {
    Evaluable condition;
    Evaluable whenTrue;
    Evaluable whenFalse;

    public final double evaluate(Hashtable p) {
        if (condition.evaluate(p) == 0.0) {
            return whenTrue.evaluate(p);
        } else {
            return whenFalse.evaluate(p);
        }
    }
}
