/*
 * Applies one built-in single-argument function, chosen by an integer code, to the value of a
 * child expression. evaluate computes the child's value first and then switches on the code. The
 * trigonometric cases follow Session.isDegree, and domain errors surface as EvaluationException,
 * carrying a message picked from an AppData array by Session.selectedIndex.
 */
package SeldeNor;

import java.util.Hashtable;

final class UnaryFunctionNode implements Evaluable {

    private final EvalContext context;
    /**
     * The argument expression, evaluated anew on each call.
     */
    private Evaluable inner;
    /**
     * Selects the function from 0 to 20; any other value makes evaluate throw.
     */
    private int opCode;

    public final double evaluate(Hashtable variableTable) {
        double argument = inner.evaluate(variableTable);

        switch (opCode) {
            case 0: // sin
                // In degree mode the angle is converted to radians before sin, cos and tan are
                // applied, while the inverse functions convert their result back to degrees only
                // after the NaN check.
                if (Session.isDegree == true) {
                    argument = Math.toRadians(argument);
                }
                argument = Math.sin(argument);

                // A NaN result, for example from an infinite or NaN argument, is reported as an
                // error rather than returned.
                if (Double.isNaN(argument)) {
                    throw new EvaluationException(AppData.notNumberErrors[Session.selectedIndex]);
                }

                break;
            case 1: // cos
                if (Session.isDegree == true) {
                    argument = Math.toRadians(argument);
                }
                argument = Math.cos(argument);

                if (Double.isNaN(argument)) {
                    throw new EvaluationException(AppData.notNumberErrors[Session.selectedIndex]);
                }

                break;
            case 2: // tan
                if (Session.isDegree == true) {
                    argument = Math.toRadians(argument);
                }
                // Near odd multiples of 90 degrees the converted angle is never exactly pi/2, so
                // Math.tan returns a large finite value and no error is raised.
                argument = Math.tan(argument);
                if (Double.isNaN(argument)) {
                    throw new EvaluationException(AppData.notNumberErrors[Session.selectedIndex]);
                }
                break;
            case 3: // arcsin
                argument = MathUtil.asin(argument);
                if (Double.isNaN(argument)) {
                    throw new EvaluationException(AppData.notNumberErrors[Session.selectedIndex]);
                }
                if (Session.isDegree == true) {

                    argument = Math.toDegrees(argument);
                }
                break;
            case 4: // arccos

                argument = MathUtil.acos(argument);
                if (Double.isNaN(argument)) {
                    throw new EvaluationException(AppData.notNumberErrors[Session.selectedIndex]);
                }
                if (Session.isDegree == true) {

                    argument = Math.toDegrees(argument);
                }
                break;
            case 5: // arctan

                argument = MathUtil.atan(argument);
                if (Double.isNaN(argument)) {
                    throw new EvaluationException(AppData.notNumberErrors[Session.selectedIndex]);
                }
                if (Session.isDegree == true) {

                    argument = Math.toDegrees(argument);
                }
                break;
           case 6: // exp
                argument = MathUtil.exp(argument);                
                break;
            case 7: // ln
                argument = MathUtil.ln(argument);
                if (Double.isNaN(argument)) {
                    throw new EvaluationException(AppData.notNumberErrors[Session.selectedIndex]);
                }
                break;
            case 8: // abs
                argument = Math.abs(argument);
                break;
            case 9: // ceil
                argument = Math.ceil(argument);
                break;
            case 10: // floor
                argument = Math.floor(argument);
                break;
            case 11: // int
                // Truncates toward zero: -2.7 gives -2 and 2.7 gives 2.
                argument = argument < 0 ? Math.ceil(argument) : Math.floor(argument);
                break;
            case 12:
                // frac, also built for {x}: the part that int (code 11) cuts off
                argument = argument - (argument < 0 ? Math.ceil(argument) : Math.floor(argument));
                break;
            case 13: // sqrt
                // A NaN argument passes this test because NaN < 0 is false, and Math.sqrt then
                // returns NaN.
                if (argument < 0) {
                    throw new EvaluationException(AppData.notNumberErrors[Session.selectedIndex]);
                }
                argument = Math.sqrt(argument);

                break;
            case 14: // log (decimal)
                argument = MathUtil.log10(argument);
                if (Double.isNaN(argument)) {
                    throw new EvaluationException(AppData.notNumberErrors[Session.selectedIndex]);
                }
                break;
            case 15: // sign
                argument = MathUtil.sign(argument);
                break;
            case 16: // cosh
                // cosh(x) = (e^x + e^-x)/2, with e^-x computed as 1/e^x.
                argument = 0.5 * (MathUtil.exp(argument) + 1.0 / MathUtil.exp(argument));                
                break;
            case 17: // sinh
               
                argument = 0.5 * (MathUtil.exp(argument) - 1.0 / MathUtil.exp(argument));                 
               
                break;
            case 18: // tanh
                
                // The sign test keeps the argument of exp at or below zero: for x = 400 it
                // computes (1 - e^-800)/(1 + e^-800), which is 1 to double precision.
                argument = argument > 0 ? (1 - MathUtil.exp(-2*(argument)))/(1 + MathUtil.exp(-2*(argument))) : (MathUtil.exp(2*(argument)) -1)/(MathUtil.exp(2*(argument)) +1);
              
                break;
            case 19: // fact
                // Negative arguments are rejected before MathUtil.factorial is called; non-integer
                // values are passed to it unchanged.
                if (argument < 0) {
                    throw new EvaluationException(AppData.notNumberErrors[Session.selectedIndex]);
                }
                argument = MathUtil.factorial(argument);
                
                break;
            case 20: // sqr
                argument = MathUtil.square(argument);                
                
                break;
            // Reached for any code outside 0 to 20.
            default:
                throw new EvaluationException(AppData.invalidBuiltinErrors[Session.selectedIndex]);
        }

        return argument;
    }

    /**
     * The code is stored unchecked, so an invalid code fails only when evaluate runs.
     */
    UnaryFunctionNode(EvalContext context, int code, Evaluable expression) {
      
        this.context = context;
        this.opCode = code;
        inner = expression;
    }
}
