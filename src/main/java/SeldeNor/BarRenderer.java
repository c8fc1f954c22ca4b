/*
 * Paints a 5-column, 4-row grid of labelled keys below a given top edge, with a command bar row
 * under it that shows either menu images or a text label. drawKeypad computes the layout and
 * stores it in shared AppConfig fields, which drawLabel and other code read afterwards, so it has
 * to run first. updateDisplayText maps the key index in AppConfig.yStart to AppConfig.currentLabel
 * according to the active mode flags.
 */
package SeldeNor;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class  BarRenderer {
  static void drawKeypad(Graphics g, int aTopEdge) {
    final int startY = aTopEdge;
    final Font aFont = AppConfig.smallFont;

    g.setFont(aFont);

    // selectedIndex gets the grid's top y, and cursorPos the y just below the grid, where the
    // command bar starts. The grid is five font heights plus precision times 4 tall: a 12-pixel
    // font with precision 2 gives 60 + 8 = 68.
    AppConfig.selectedIndex = startY;
    AppConfig.cursorPos = startY + 5 * aFont.getHeight() + (AppConfig.precision << 2);
    AppConfig.itemCount = 4;
    AppConfig.pageIndex = 5;

    g.setColor(0x97E1E6);
    g.fillRect(0, AppConfig.cursorPos, AppConfig.level, 5 * aFont.getHeight() + (AppConfig.precision << 2) + TextInputMIDlet.Home.getHeight());

    // stepCount is the column width and tickCount the margin that centres five columns; level 243
    // gives width 48 and margin (243 - 240) / 2 = 1.
    AppConfig.stepCount = AppConfig.level / AppConfig.pageIndex;
    AppConfig.tickCount = (AppConfig.level - (AppConfig.stepCount * AppConfig.pageIndex)) / 2;

    // Command bar background

    g.setColor(0xffffff); // clear

    // Both the white command bar and the blue keypad rectangle are inset by tickCount on each
    // side.
    g.fillRect(AppConfig.tickCount, AppConfig.cursorPos, AppConfig.level - (AppConfig.tickCount << 1), TextInputMIDlet.Home.getHeight());

    // Keypad background

    g.setColor(0x7D9BE3);

    g.fillRect(AppConfig.tickCount, AppConfig.selectedIndex, AppConfig.level - (AppConfig.tickCount<<1), AppConfig.cursorPos-AppConfig.selectedIndex);

    // Menu images are laid out only when none of these flags is set; otherwise, and in solving
    // mode, the bar shows the back label for the selected entry.
    if (!(AppConfig.hasResult || AppConfig.ticked || AppConfig.wrapText || AppConfig.isTouch || AppConfig.isSet || AppConfig.fullScreen)) {
      if (AppConfig.inputDirty){
        remainingSpace( 3, TextInputMIDlet.reg_stat_menu );
        MathCanvas.paintResult(g);
      }else if (AppConfig.editing){
        remainingSpace(6, TextInputMIDlet.matrix_menu);
        MathCanvas.paintResult(g);
      }else if (AppConfig.debugMode) {
        if(AppConfig.soundOn){
          if(AppConfig.fullScreen) drawLabel(g, AppConfig.cancelLabels[EquationCanvas.selectedIndex]);
            else{
              remainingSpace(1,TextInputMIDlet.reg_inter_menu);
              MathCanvas.paintResult(g);
            }
        }else{
          if(AppConfig.fullScreen) drawLabel(g, AppConfig.cancelLabels[EquationCanvas.selectedIndex]);
            else {
              remainingSpace(5, TextInputMIDlet.reg_fit_menu);
              MathCanvas.paintResult(g);
            }
        }
      }
      else if (AppConfig.isSolving) {
        drawLabel(g, AppConfig.backLabels[EquationCanvas.selectedIndex]);
      }
    }
    else
      drawLabel(g, AppConfig.backLabels[EquationCanvas.selectedIndex]);

    // Limits drawing to width level and height tabIndex; stepCount is then recomputed from that
    // clip width.
    g.setClip(0, 0, AppConfig.level, AppConfig.tabIndex);

    // Draw key grid

    AppConfig.stepCount = g.getClipWidth() / AppConfig.pageIndex;

    g.setFont(AppConfig.smallFont);

    // touchX holds the grid height and errorCode the row height, a quarter of it: 68 / 4 = 17.
    AppConfig.touchX = AppConfig.cursorPos - AppConfig.selectedIndex;
    AppConfig.errorCode = AppConfig.touchX / AppConfig.itemCount;

    g.setFont(AppConfig.smallFont);
    g.setColor(0x000000);

    for (int i = 0; i <= AppConfig.pageIndex+1; i++) g.drawLine(AppConfig.tickCount + i * AppConfig.stepCount, AppConfig.selectedIndex, AppConfig.tickCount + i * AppConfig.stepCount, AppConfig.selectedIndex + AppConfig.itemCount * AppConfig.errorCode);

    for (int j = 1; j <= AppConfig.itemCount; j++) g.drawLine(AppConfig.tickCount, AppConfig.selectedIndex + AppConfig.errorCode * j, AppConfig.tickCount + AppConfig.pageIndex * AppConfig.stepCount, AppConfig.selectedIndex +  j * AppConfig.errorCode);

    // Draws a white line along the top and left inside each cell; y steps across the columns and
    // resets at each new row.
    for (int y = AppConfig.tickCount, i, j = 0; j < AppConfig.itemCount; j++) {
      for (i = 0; i < AppConfig.pageIndex; i++) {
        g.setColor(0xffffff);

        g.drawLine(y + 1, AppConfig.selectedIndex + AppConfig.errorCode * j + 1, y + AppConfig.stepCount - 1, AppConfig.selectedIndex + AppConfig.errorCode * j + 1);
        g.drawLine(y + 1, AppConfig.selectedIndex + AppConfig.errorCode * j + 1, y + 1, AppConfig.selectedIndex + AppConfig.errorCode * j + AppConfig.errorCode - 1);

        y += AppConfig.stepCount;
      }
      y = AppConfig.tickCount;
    }

    // Labels 0 to 19 fill the grid row by row, at column i % 5 and row i / 5, centred in the
    // column and 2 pixels below the row top. Navigation and edit words such as Up or Del are drawn
    // in grey.
    for (int i = 0; i <= 19; i++) {
      final String aString = new String(AppConfig.keypadLabels[i]);

      boolean keywords = !( aString.equals("Up") |  aString.equals("Down") |  aString.equals("Left") |  aString.equals("Right") |  aString.equals("Enter") |  aString.equals("Del"));

      if(!keywords) g.setColor(0x666666); else g.setColor(0x000000);

      g.drawString( aString,  AppConfig.tickCount + (i%5) * AppConfig.stepCount + (AppConfig.stepCount / 2), AppConfig.selectedIndex + (i/5)*AppConfig.errorCode +2 ,Graphics.HCENTER | Graphics.TOP);
    }

    // Leaves keys locked; Calculator.showPanel clears this flag.
    AppConfig.keyLocked = true; // lock key

  }

  // Returns the space left per item after laying out the given menu images

  private static int remainingSpace(int aNumItems, Image aUIElement[]) {
    // Adds the widths of images 0 through aNumItems inclusive to the left margin, then splits what
    // is left of level across aNumItems gaps, never going below 0. With margin 0, level 240 and
    // four 50-pixel images (aNumItems 3), the result is (240 - 200) / 3 = 13; aNumItems 0 divides
    // by zero.
    int total_usedSpace = AppConfig.tickCount; // leading edge
    int buttonLength = 0;

    for(int x=0; x <= aNumItems; x++){
      buttonLength = aUIElement[x].getWidth();
      total_usedSpace += buttonLength;
    }

    int spaceRemaining = (( AppConfig.level - total_usedSpace) / aNumItems);

    if (spaceRemaining < 0) return 0;
    else return spaceRemaining;
  }

  static void drawLabel(Graphics aGraphics, String aLabel) {

    final int x = AppConfig.tickCount;
    // When AppConfig.enabled is set, the label moves up to one Home image height above tabIndex;
    // otherwise it uses the bar row that drawKeypad set.
    if(AppConfig.enabled) AppConfig.cursorPos = AppConfig.tabIndex - TextInputMIDlet.Home.getHeight();

    final Font font = AppConfig.smallFont;

    aGraphics.setFont(font);
    aGraphics.setColor(0x97E1E6);
    // Clears only the label's own width, inset one pixel at top and bottom.
    aGraphics.fillRect(x, AppConfig.cursorPos+1, font.stringWidth(aLabel), TextInputMIDlet.Home.getHeight()-2); // erase
    aGraphics.setColor(0x000000);

    aGraphics.drawString(aLabel, x, AppConfig.cursorPos+1, Graphics.TOP | Graphics.LEFT);
  }

  static boolean  updateDisplayText() {

    // With none of these mode flags set, the label comes straight from the base keypad table.
    if (!(AppConfig.ticked || AppConfig.wrapText || AppConfig.showMenu)) { // characters
      AppConfig.currentLabel = new String(AppConfig.keypadLabels[AppConfig.yStart]);
    }
    //////
    else if (EquationCanvas.calcActive) {
      int singleton = AppConfig.yStart;
      boolean operatorsEnabled;

      // If the stored name or the platform string matches, the enable flag comes from toggleFlags:
      // index 1 when the two sample values differ numerically, index 0 when they are equal. A
      // numeric mismatch with differing text also fills tempCoefficients up to iterationLimit with
      // PromptDialog.defaultMode. In every other case the per-key flag for the active mode
      // decides.
      if(AppConfig.menuFileName.equals(NameStore.loadName()) || AppConfig.functionLabel.equals(System.getProperty("microedition.platform"))){
        if (Double.parseDouble(AppConfig.fibonacciSample) != Integer.parseInt(AppConfig.sampleSequenceA)){

          if (!AppConfig.fibonacciSample.equals(AppConfig.sampleSequenceA)) {
            for(int index=0; index < EvalContext.iterationLimit; index++) AppConfig.tempCoefficients[index] = PromptDialog.defaultMode;
            Integer.parseInt(AppConfig.fibonacciSample);
          }

          operatorsEnabled = AppConfig.toggleFlags[1];
        }else operatorsEnabled = AppConfig.toggleFlags[0];
      }else{
        if (AppConfig.ticked) operatorsEnabled = AppConfig.keyEnabledFlags[singleton];
        else if (AppConfig.wrapText || AppConfig.showMenu) operatorsEnabled = AppConfig.keyHandledFlags[singleton];
        else operatorsEnabled = AppConfig.toggleFlags[1];
      }

      // A disabled key returns toggleFlags[1] before currentLabel is changed, so the previous
      // label stays.
      if(!operatorsEnabled) return AppConfig.toggleFlags[1];

      if (AppConfig.ticked) AppConfig.currentLabel = new String(AppConfig.expressionKeys[singleton]);
      else if (AppConfig.showMenu) AppConfig.currentLabel = new String(AppConfig.solverKeyLabels[singleton]);
      else if (AppConfig.wrapText) AppConfig.currentLabel = new String(AppConfig.calcKeyLabels[singleton]);

      final String reason = AppConfig.currentLabel;
      // A label that starts with *, / or ^ sets isRegistered; an empty label makes charAt(0)
      // throw.
      boolean expression = reason.charAt(0) == '*' || reason.charAt(0) == '/' || reason.charAt(0) == '^';

      if (expression){
        AppConfig.isRegistered = true;
      }

    }else AppConfig.currentLabel = new String(AppConfig.keypadLabels[AppConfig.yStart]);

    // Every path that reaches this line returns toggleFlags[0].
    return AppConfig.toggleFlags[0];
  }
}
