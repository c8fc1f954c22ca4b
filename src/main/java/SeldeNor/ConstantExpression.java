/*
 * An Evaluable for a fixed number: evaluate returns the value given at construction for any
 * variable table passed in.
 */
package SeldeNor;

import java.util.Hashtable;

final class ConstantExpression implements Evaluable
    {
        private double value;
        
        public final double evaluate( final Hashtable hashtable ) {
            return this.value;
        }
        
        ConstantExpression(final EvalContext evalContext, final double value) {
            this.value = value;
        }
    }
