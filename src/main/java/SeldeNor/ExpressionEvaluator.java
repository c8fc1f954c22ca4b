package SeldeNor;

import java.util.Hashtable;

final class ExpressionEvaluator {
	
	private double result;

	Session canvas;

	private Hashtable variables = new Hashtable();
	
	TextInputMIDlet midlet;

	public final double evaluate(double s, double t) {
		int t1;
		EvalContext t2;

		Session.activeEquation = Session.currentEquation;
		canvas.setCoordinates(s, t);
		for (t1 = 0; !(Session.editText.charAt(t1) == '\t');) {
			t1++;
		}
		t2 = new EvalContext(Session.editText, t1, 0);
		result = t2.prepare(midlet).evaluate(variables);

		// A valid result becomes NaN when the evaluation flagged an error
		if (!((Double.isNaN(result)) || (!(Double.isNaN(t2.errorValue))))) {
			result = t2.errorValue;
		}
		return result;
	}
}
