package SeldeNor;

import java.util.Hashtable;

final class ExpressionEvaluator {
	
	private double result;

	Session graph;

	private Hashtable variables = new Hashtable();
	
	TextInputMIDlet midlet;

	public final double evaluate(double s, double t) {
		int t1;
		EvalContext t2;

		Session.title = Session.currentEquation;
		graph.setFunctionValues(s, t);
		for (t1 = 0; !(Session.editText.charAt(t1) == '\t');) {
			t1++;
		}
		t2 = new EvalContext(Session.editText, t1, 0);
		result = t2.parse(midlet).evaluate(variables);

		// A valid result becomes NaN when the evaluation flagged an error
		if (!((Double.isNaN(result)) || (!(Double.isNaN(t2.lastValue))))) {
			result = t2.lastValue;
		}
		return result;
	}

	/**
	 * Static hooks that MathCanvas calls after drawing some of its screens (resetInput on the
	 * regression screens, begin while solving). No body survives for either and no existing
	 * method is tied to them, so they do nothing.
	 */
	static void resetInput() {
	}

	static void begin() {
	}
}
