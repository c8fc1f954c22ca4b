/*
 * Forwards each evaluation to the wrapped source expression, passing the same variable table
 * through.
 */
package SeldeNor;

import java.util.Hashtable;

final class ExpressionWrapper implements Evaluable {
    Evaluable source;
    double[] values;

    public final double evaluate(Hashtable hashtable) {
        return this.source.evaluate(hashtable);
    }
}
