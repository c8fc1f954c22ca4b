/*
 * Stores the unevaluated value node under its key in the variable table, then returns that node's
 * evaluated result.
 */
package SeldeNor;

import java.util.Hashtable;

final class AssignmentNode implements Evaluable {

    public final double evaluate(Hashtable variableTable) {

     
        variableTable.put(this.key, this.value);
        return value.evaluate(variableTable);

    }

    String key;
    Evaluable value;
}
