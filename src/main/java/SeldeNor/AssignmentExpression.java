/*
 * Binds the unevaluated value to the variable's key and returns NaN.
 */
package SeldeNor;

final class AssignmentExpression implements Evaluable
{
	String variableName;
	ExpressionWrapper value;
	public final double evaluate(final java.util.Hashtable var)
	{
		var.put(KeyNames.keyOf(variableName), value);
		return Double.NaN;
	}
}
