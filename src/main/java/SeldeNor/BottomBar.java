/*
 * Hook called by MathCanvas just before it redraws the molecular-weight input bar. Nothing that
 * survives tells what it did, so it does nothing.
 */
package SeldeNor;

final class BottomBar {

    static void reset() {
    }
}
