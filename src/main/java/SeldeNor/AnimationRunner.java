/*
 * Hook called by MathCanvas after it has cancelled its timer and stopped the animation on the Back
 * key. Nothing that survives tells what more it did, so it does nothing.
 */
package SeldeNor;

final class AnimationRunner {

    static void stop() {
    }
}
