/*
 * Hook called by DemoMode.initialize (reached only from MathCanvas.initDemo, which nothing calls).
 * Elsewhere the name GammaFunctions stood for Startup, whose statistics the callers now use under
 * that name; load has no body that survives, so it does nothing.
 */
package SeldeNor;

final class GammaFunctions {

    static void load() {
    }
}
