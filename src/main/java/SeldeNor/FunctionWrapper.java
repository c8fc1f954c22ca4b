/*
 * Base for Evaluable types that wrap another Evaluable held in inner.
 */
package SeldeNor;

abstract class FunctionWrapper implements Evaluable{

	Evaluable inner;

}
