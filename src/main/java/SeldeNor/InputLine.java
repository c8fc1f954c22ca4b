/*
 * Hook called by Session after it redraws the input row. Nothing that survives tells what it did,
 * so it does nothing.
 */
package SeldeNor;

final class InputLine {

    static void update() {
    }
}
