package SeldeNor;

import java.util.Hashtable;

/** Anything that looks like a function. */
interface Evaluable {

	/** A numeric result based on current values of variables. */
	public double evaluate(Hashtable args);

}
