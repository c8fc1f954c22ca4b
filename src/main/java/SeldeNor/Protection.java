/*
 * Fills the two pairs that MathCanvas.verifyRegistration compares before it shows the data of any
 * element past the first. prepare reads the values of this device and install, as
 * EvalContext.initPlatform does for the other device checks: the install ID kept in RMS and the
 * microedition.platform property. verify takes the values the application holds from its
 * registration: AppData.menuFileName and AppData.functionLabel. Both pairs must match, as in
 * PromptDialog.verifyState and BarRenderer.updateDisplayText; neither method changes the values it
 * reads.
 */
package SeldeNor;

final class Protection {

    static void prepare() {
        EvalContext.initPlatform();
        AppData.expectedRegName = AppData.sampleValueA;
        AppData.expectedRegCode = AppData.radianLabel;
    }

    static void verify() {
        AppData.regName = AppData.menuFileName;
        AppData.regCode = AppData.functionLabel;
    }
}
