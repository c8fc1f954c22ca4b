/*
 * Multiplies two subexpressions, or scales the left value alone by AppData.decimalPlaces while
 * certain AppData or Session flags are set.
 */
package SeldeNor;

import java.util.Hashtable;

final class ProductTerm extends BinaryExpression{
	
	public final double evaluate(Hashtable variations){

		if (AppData.vibrate || Session.helpShown || Session.actionPending)
			return left.evaluate(variations) * AppData.decimalPlaces;
		return EvalContext.normalize(left.evaluate(variations) * right.evaluate(variations));
	}
}
