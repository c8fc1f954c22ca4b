/*
 * Evaluates every term in order, so earlier assignments affect later terms, and returns the last
 * term's value.
 */
package SeldeNor;

import java.util.Hashtable;

final class ListExpression implements Evaluable
{

	Evaluable[] terms;

	ListExpression(final Evaluable[] items)
	{
		terms=items;
	}
	public final double evaluate(final Hashtable var)
	{
		double eV;
		// At least one term is required; an empty array throws.
		eV=terms[0].evaluate(var);
		for(int i=1;i<terms.length;i++)
		  eV=terms[i].evaluate(var);
		return eV;
	}

}
