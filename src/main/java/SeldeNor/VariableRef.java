/*
 * Resolves a variable by evaluating the expression bound to its name in the table; an unbound name
 * throws EvaluationException.
 */
package SeldeNor;

import java.util.Hashtable;

final class VariableRef implements Evaluable {
    String name;

    public final double evaluate(final Hashtable vars) {
        Evaluable expr = (Evaluable) vars.get(name);
        if (expr == null) {
            throw new EvaluationException(name + AppData.undefinedErrors[Session.selectedIndex]);
        }
        return expr.evaluate(vars);
    }

    VariableRef(final String name) {
        this.name = name;
    }
}
