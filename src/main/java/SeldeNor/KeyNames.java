/*
 * Name hooks of the expression evaluator and the editor. keyOf gives the Hashtable key under which
 * a user variable or function is stored: the plain name, because FunctionCall, FunctionNode and
 * VariableRef look definitions up by that name. init, update and refreshNames are called from the
 * activation, key-insert and '*' '/' key paths of Session; nothing that survives tells what they
 * did, so they do nothing.
 */
package SeldeNor;

final class KeyNames {

    static Object keyOf(String name) {
        return name;
    }

    static void init() {
    }

    static void update() {
    }

    static void refreshNames() {
    }
}
