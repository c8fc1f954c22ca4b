/*
 * Hook called by MathCanvas when the regression screen is set up. Nothing that survives tells what
 * it did, so it does nothing.
 */
package SeldeNor;

final class StepRecorder {

    static void reset() {
    }
}
