/*
 * Resolves a variable by evaluating the expression bound to its name in the table; an unbound name
 * throws EvalException.
 */
package SeldeNor;

import java.util.Hashtable;

final class VariableRef implements Expression {
    String name;

    public final double evaluate(final Hashtable vars) {
        Expression expr = (Expression) vars.get(name);
        if (expr == null) {
            throw new EvalException(name + AppData.undefinedErrors[Session.selectedIndex]);
        }
        return expr.evaluate(vars);
    }

    VariableRef(final String name) {
        this.name = name;
    }
}
