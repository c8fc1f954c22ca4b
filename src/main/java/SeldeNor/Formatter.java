/*
 * Instantiated by Session.buildTemplate only for its class (the Simpson 3/8 program text there is
 * an inlined constant); it has no members.
 */
package SeldeNor;

final class Formatter {
}
