/*
 * Hooks called by MathCanvas before a matrix product or quotient is encoded. Nothing that survives
 * tells what they did, so they do nothing.
 */
package SeldeNor;

final class MatrixMemory {

    static void save() {
    }

    static void update() {
    }
}
