/*
 * Evaluates to one fixed slot of the wrapper's values array and ignores the variable table passed
 * in.
 */
package SeldeNor;

import java.util.Hashtable;

final class ArgumentRef implements Evaluable {
    private ExpressionWrapper source;
    private int index;

    public final double evaluate(Hashtable p) {
        return source.values[index];
    }

    public ArgumentRef(int index, ExpressionWrapper source) {
        this.index = index;
        this.source = source;
    }
}
