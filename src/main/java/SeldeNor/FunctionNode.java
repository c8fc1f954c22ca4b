package SeldeNor;

import java.util.Hashtable;

/** A function symbol resolved by name at evaluation time */
final class FunctionNode implements Evaluable {

	/** Context that owns the built-in function table */
	private final EvalContext table;

	/** Name of this function */
	String name;

	/** Function object resolved by name during evaluation */
	private ExpressionWrapper localFunction;

	/** Operand sub-expressions */
	Evaluable left, right;

	/** Create an empty instance */
	FunctionNode(EvalContext table) {
		this.table = table;
	}

	/** Resolves the function by name and checks it takes one argument; the result is NaN */
	public final double evaluate(Hashtable args) {

		// Object registered under this name, if any
		Evaluable pluginObject;

		// Is there an object with this name?
		if ((pluginObject = (Evaluable) args.get(name)) == null) {

			// Look for a built-in function
			Integer pluginCode;

			if ((pluginCode = (Integer) EvalContext.functionCodes.get(name)) == null) {
				throw new EvaluationException(AppData.functionErrors + name + AppData.undefinedErrors[Session.selectedIndex]);

				// Wrap the built-in function with a single argument
			} else {
				localFunction = new ExpressionWrapper();
				localFunction.values = new double[1];
				localFunction.source = new UnaryFunctionNode(table, pluginCode, new ArgumentRef(0, localFunction));
			}

		} else if (!(pluginObject instanceof ExpressionWrapper)) {
			throw new EvaluationException(" 'function's name error");

		} else {
			// Use an existing object
			localFunction = (ExpressionWrapper) pluginObject;
			if (localFunction.values.length != 1) {
				throw new EvaluationException(" 'function's name error");
			}
		}

		return Double.NaN;
	}
}
