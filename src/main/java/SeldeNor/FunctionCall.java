/*
 * Calls a user-defined function, whose name must be bound to an ExpressionWrapper; otherwise
 * EvaluationException is thrown.
 */
package SeldeNor;

import java.util.Hashtable;

final class FunctionCall implements Evaluable {
    String name;
    Evaluable[] args;

    public final double evaluate(final Hashtable vars) {
        Evaluable expr = (Evaluable) vars.get(name);
        if (expr == null) {
            throw new EvaluationException(AppData.functionErrors + name + AppData.undefinedErrors[Session.selectedIndex]);
        }
        if (!(expr instanceof ExpressionWrapper)) {
            throw new EvaluationException("Name '" + name + AppData.notFunctionErrors);
        }
        ExpressionWrapper fun = (ExpressionWrapper) expr;
        double[] argValues = new double[args.length];
        for (int i = 0; i < args.length; i++) {
            argValues[i] = args[i].evaluate(vars);
        }
        // Arguments are evaluated in the caller's context before fun.values is swapped, and the
        // old values are put back afterwards, so nested or recursive calls of the same function
        // each see their own arguments.
        double[] oldValues = fun.values;
        fun.values = argValues;
        double result = fun.evaluate(vars);
        fun.values = oldValues;
        return result;
    }
}
