/*
 * Adds the left operand's value to the right's, evaluating left first.
 */
package SeldeNor;

final class SumExpression extends BinaryExpression
{


    public final double evaluate(final java.util.Hashtable var)
    {
        return left.evaluate(var)+right.evaluate(var);
    }
}
