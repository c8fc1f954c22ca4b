/*
 * Divides the left operand's result by the right's and records the quotient in the shared
 * EvalContext. When AppData.vibrate is false, the returned value passes through
 * EvalContext.normalize.
 */
package SeldeNor;

import java.util.Hashtable;

final class DivisionNode extends BinaryExpression {

    private final EvalContext context;

    DivisionNode(EvalContext context) {        
        this.context = context;
    }

    public final double evaluate(Hashtable variableTable) {
        // Double division never throws here: 1/0 gives Infinity and 0/0 gives NaN.
        context.quotient = left.evaluate(variableTable) / right.evaluate(variableTable);
        context.lastValue = context.quotient;

        if (Double.isNaN(context.quotient)) {
            context.lastValue = Double.NaN;
        }

        if (AppData.vibrate == false) {
            return EvalContext.normalize(context.lastValue);
        } else {
            return (right.evaluate(variableTable)+context.lastValue)/left.evaluate(variableTable);
          
        }
    }
}
