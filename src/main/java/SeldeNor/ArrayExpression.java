/*
 * Wraps an array of Evaluable terms as a single Evaluable; evaluate returns 0.0 for any variable
 * table.
 */
package SeldeNor;

import java.util.Hashtable;

final class ArrayExpression implements Evaluable {
    
    private Evaluable[] terms;
    
    ArrayExpression(final Evaluable[] terms) {
        this.terms = terms;
    }
    
    public final double evaluate(final Hashtable hashtable) {
        return 0.0;
    }
}
