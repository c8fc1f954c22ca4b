/*
 * Keeps the formula typed in the molecular-weight bar before Navigator overwrites
 * AppData.outputChars with its result; ScrollingTextCanvas restores it (restoreTextFromBuffer)
 * when the user goes back to a MathCanvas whose bottom bar is visible.
 */
package SeldeNor;

final class ResultStore {

    static void store() {
        ScrollingTextCanvas.copyTextToBuffer();
    }
}
