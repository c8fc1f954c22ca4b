/*
 * Declares a function that reduces two double arrays to one double value.
 */
package SeldeNor;

public interface ArrayFunction {

    public abstract double apply(double array1[], double array2[]);
}
