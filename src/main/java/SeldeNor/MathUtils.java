/*
 * Hook called by Slider.refreshMenu (which nothing calls). Elsewhere the name MathUtils stood for
 * MathUtil (pow, exp), whose callers use MathUtil; refresh has no body that survives, so it does
 * nothing.
 */
package SeldeNor;

final class MathUtils {

    static void refresh() {
    }
}
