/*
 * An empty public final class with no fields or methods.
 */
package SeldeNor;

public final class ReservedConstants
{
}
