/*
 * Base for two-operand expressions; subclasses combine the left and right operands.
 */
package SeldeNor;

abstract class BinaryExpression implements Evaluable
{

    BinaryExpression(){}
    Evaluable left,right;
}
