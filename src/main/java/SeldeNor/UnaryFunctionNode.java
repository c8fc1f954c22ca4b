package SeldeNor;

import java.util.Hashtable;

final class UnaryFunctionNode implements Evaluable {

    private final EvalContext context;
    private Evaluable inner;
    private int opCode;

    public final double evaluate(Hashtable variableTable) {
        double argument = inner.evaluate(variableTable);

        switch (opCode) {
            case 0: // sin
                if (context.calculator.settings.degrees == true) {
                    argument = Math.toRadians(argument);
                }
                argument = Math.sin(argument);

                if (Double.isNaN(argument)) {
                    throw new EvaluationException(AppData.notNumberErrors[Session.selectedIndex]);
                }

                break;
            case 1: // cos
                if (context.calculator.settings.degrees == true) {
                    argument = Math.toRadians(argument);
                }
                argument = Math.cos(argument);

                if (Double.isNaN(argument)) {
                    throw new EvaluationException(AppData.notNumberErrors[Session.selectedIndex]);
                }

                break;
            case 2: // tan
                if (context.calculator.settings.degrees == true) {
                    argument = Math.toRadians(argument);
                }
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
                if (context.calculator.settings.degrees == true) {

                    argument = Math.toDegrees(argument);
                }
                break;
            case 4: // arccos

                argument = MathUtil.acos(argument);
                if (Double.isNaN(argument)) {
                    throw new EvaluationException(AppData.notNumberErrors[Session.selectedIndex]);
                }
                if (context.calculator.settings.degrees == true) {

                    argument = Math.toDegrees(argument);
                }
                break;
            case 5: // arctan

                argument = MathUtil.atan(argument);
                if (Double.isNaN(argument)) {
                    throw new EvaluationException(AppData.notNumberErrors[Session.selectedIndex]);
                }
                if (context.calculator.settings.degrees == true) {

                    argument = Math.toDegrees(argument);
                }
                break;
           case 6: // ln
                argument = MathUtil.ln(argument);                
                break;
            case 7: // log10
                argument = MathUtil.log10(argument);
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
                argument = (int) argument;
                break;
            case 12:
            case 13: // sqrt
                if (argument < 0) {
                    throw new EvaluationException(AppData.notNumberErrors[Session.selectedIndex]);
                }
                argument = Math.sqrt(argument);

                break;
            case 14: // cube root
                argument = MathUtil.cbrt(argument);
                if (Double.isNaN(argument)) {
                    throw new EvaluationException(AppData.notNumberErrors[Session.selectedIndex]);
                }
                break;
            case 15: // round
                argument = MathUtil.round(argument);
                break;
            case 16: // cosh
                argument = 0.5 * (MathUtil.exp(argument) + 1.0 / MathUtil.exp(argument));                
                break;
            case 17: // sinh
               
                argument = 0.5 * (MathUtil.exp(argument) - 1.0 / MathUtil.exp(argument));                 
               
                break;
            case 18: // tanh
                
                argument=(MathUtil.exp(2*(argument)) -1)/(MathUtil.exp(2*(argument)) +1);
              
                break;
            case 19: // log2
                if (argument < 0) {
                    throw new EvaluationException(AppData.notNumberErrors[Session.selectedIndex]);
                }
                argument = MathUtil.log2(argument);
                
                break;
            case 20: // factorial
                argument = MathUtil.factorial(argument);                
                
                break;
            default:
                throw new EvaluationException(AppData.invalidBuiltinErrors[Session.selectedIndex]);
        }

        return argument;
    }

    UnaryFunctionNode(EvalContext context, int code, Evaluable expression) {
      
        this.context = context;
        this.opCode = code;
        inner = expression;
    }
}
