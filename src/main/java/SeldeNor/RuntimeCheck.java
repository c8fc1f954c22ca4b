/*
 * Hooks of the expression parser: reset when the runtime is reset (EvalContext.resetRuntime),
 * update after a comparison is parsed in multi-line input, and isEnabled, which decides whether
 * EvalContext.validate also checks that AppData.sampleSequenceA is a whole number. No body
 * survives, so reset and update do nothing and the extra check stays off.
 */
package SeldeNor;

final class RuntimeCheck {

    static void reset() {
    }

    static void update() {
    }

    static boolean isEnabled() {
        return false;
    }
}
