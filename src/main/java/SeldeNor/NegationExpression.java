/*
 * Negates the wrapped expression's value, evaluated against the same variable table.
 */
package SeldeNor;

final class NegationExpression extends FunctionWrapper
{
	public final double evaluate(final java.util.Hashtable var)
	{
		return -inner.evaluate(var);
	}
	NegationExpression(final Evaluable z)
	{
		inner=z;
	}
}
