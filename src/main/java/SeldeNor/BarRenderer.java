/*
 * Paints a 5-column, 4-row grid of labelled keys below a given top edge, with a command bar row
 * under it that shows either menu images or a text label. drawKeypad computes the layout and
 * stores it in shared AppData fields, which drawLabel and other code read afterwards, so it has
 * to run first. updateDisplayText maps the key index in AppData.yStart to AppData.currentLabel
 * according to the active mode flags.
 */
package SeldeNor;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class  BarRenderer {
  static void drawKeypad(Graphics g, int aTopEdge) {
    final int startY = aTopEdge;
    final Font aFont = AppData.smallFont;

    g.setFont(aFont);

    // selectedIndex gets the grid's top y, and cursorPos the y just below the grid, where the
    // command bar starts. The grid is five font heights plus precision times 4 tall: a 12-pixel
    // font with precision 2 gives 60 + 8 = 68.
    AppData.selectedIndex = startY;
    AppData.cursorPos = startY + 5 * aFont.getHeight() + (AppData.precision << 2);
    AppData.itemCount = 4;
    AppData.pageIndex = 5;

    g.setColor(0x97E1E6);
    g.fillRect(0, AppData.cursorPos, AppData.level, 5 * aFont.getHeight() + (AppData.precision << 2) + TextInputMIDlet.Home.getHeight());

    // stepCount is the column width and tickCount the margin that centres five columns; level 243
    // gives width 48 and margin (243 - 240) / 2 = 1.
    AppData.stepCount = AppData.level / AppData.pageIndex;
    AppData.tickCount = (AppData.level - (AppData.stepCount * AppData.pageIndex)) / 2;

    // Command bar background

    g.setColor(0xffffff); // clear

    // Both the white command bar and the blue keypad rectangle are inset by tickCount on each
    // side.
    g.fillRect(AppData.tickCount, AppData.cursorPos, AppData.level - (AppData.tickCount << 1), TextInputMIDlet.Home.getHeight());

    // Keypad background

    g.setColor(0x7D9BE3);

    g.fillRect(AppData.tickCount, AppData.selectedIndex, AppData.level - (AppData.tickCount<<1), AppData.cursorPos-AppData.selectedIndex);

    // Menu images are laid out only when none of these flags is set; otherwise, and in solving
    // mode, the bar shows the back label for the selected entry.
    if (!(AppData.hasResult || AppData.ticked || AppData.wrapText || AppData.isTouch || AppData.isSet || AppData.fullScreen)) {
      if (AppData.inputDirty){
        remainingSpace( 3, TextInputMIDlet.reg_stat_menu );
        MathCanvas.paintResult(g);
      }else if (AppData.editing){
        remainingSpace(6, TextInputMIDlet.matrix_menu);
        MathCanvas.paintResult(g);
      }else if (AppData.debugMode) {
        if(AppData.soundOn){
          if(AppData.fullScreen) drawLabel(g, AppData.cancelLabels[Session.selectedIndex]);
            else{
              remainingSpace(1,TextInputMIDlet.reg_inter_menu);
              MathCanvas.paintResult(g);
            }
        }else{
          if(AppData.fullScreen) drawLabel(g, AppData.cancelLabels[Session.selectedIndex]);
            else {
              remainingSpace(5, TextInputMIDlet.reg_fit_menu);
              MathCanvas.paintResult(g);
            }
        }
      }
      else if (AppData.isSolving) {
        drawLabel(g, AppData.backLabels[Session.selectedIndex]);
      }
    }
    else
      drawLabel(g, AppData.backLabels[Session.selectedIndex]);

    // Limits drawing to width level and height tabIndex; stepCount is then recomputed from that
    // clip width.
    g.setClip(0, 0, AppData.level, AppData.tabIndex);

    // Draw key grid

    AppData.stepCount = g.getClipWidth() / AppData.pageIndex;

    g.setFont(AppData.smallFont);

    // touchX holds the grid height and errorCode the row height, a quarter of it: 68 / 4 = 17.
    AppData.touchX = AppData.cursorPos - AppData.selectedIndex;
    AppData.errorCode = AppData.touchX / AppData.itemCount;

    g.setFont(AppData.smallFont);
    g.setColor(0x000000);

    for (int i = 0; i <= AppData.pageIndex+1; i++) g.drawLine(AppData.tickCount + i * AppData.stepCount, AppData.selectedIndex, AppData.tickCount + i * AppData.stepCount, AppData.selectedIndex + AppData.itemCount * AppData.errorCode);

    for (int j = 1; j <= AppData.itemCount; j++) g.drawLine(AppData.tickCount, AppData.selectedIndex + AppData.errorCode * j, AppData.tickCount + AppData.pageIndex * AppData.stepCount, AppData.selectedIndex +  j * AppData.errorCode);

    // Draws a white line along the top and left inside each cell; y steps across the columns and
    // resets at each new row.
    for (int y = AppData.tickCount, i, j = 0; j < AppData.itemCount; j++) {
      for (i = 0; i < AppData.pageIndex; i++) {
        g.setColor(0xffffff);

        g.drawLine(y + 1, AppData.selectedIndex + AppData.errorCode * j + 1, y + AppData.stepCount - 1, AppData.selectedIndex + AppData.errorCode * j + 1);
        g.drawLine(y + 1, AppData.selectedIndex + AppData.errorCode * j + 1, y + 1, AppData.selectedIndex + AppData.errorCode * j + AppData.errorCode - 1);

        y += AppData.stepCount;
      }
      y = AppData.tickCount;
    }

    // Labels 0 to 19 fill the grid row by row, at column i % 5 and row i / 5, centred in the
    // column and 2 pixels below the row top. Navigation and edit words such as Up or Del are drawn
    // in grey.
    for (int i = 0; i <= 19; i++) {
      final String aString = new String(AppData.keypadLabels[i]);

      boolean keywords = !( aString.equals("Up") |  aString.equals("Down") |  aString.equals("Left") |  aString.equals("Right") |  aString.equals("Enter") |  aString.equals("Del"));

      if(!keywords) g.setColor(0x666666); else g.setColor(0x000000);

      g.drawString( aString,  AppData.tickCount + (i%5) * AppData.stepCount + (AppData.stepCount / 2), AppData.selectedIndex + (i/5)*AppData.errorCode +2 ,Graphics.HCENTER | Graphics.TOP);
    }

    // Leaves keys locked; Calculator.showPanel clears this flag.
    AppData.keyLocked = true; // lock key

  }

  // Returns the space left per item after laying out the given menu images

  private static int remainingSpace(int aNumItems, Image aUIElement[]) {
    // Adds the widths of images 0 through aNumItems inclusive to the left margin, then splits what
    // is left of level across aNumItems gaps, never going below 0. With margin 0, level 240 and
    // four 50-pixel images (aNumItems 3), the result is (240 - 200) / 3 = 13; aNumItems 0 divides
    // by zero.
    int total_usedSpace = AppData.tickCount; // leading edge
    int buttonLength = 0;

    for(int x=0; x <= aNumItems; x++){
      buttonLength = aUIElement[x].getWidth();
      total_usedSpace += buttonLength;
    }

    int spaceRemaining = (( AppData.level - total_usedSpace) / aNumItems);

    if (spaceRemaining < 0) return 0;
    else return spaceRemaining;
  }

  static void drawLabel(Graphics aGraphics, String aLabel) {

    final int x = AppData.tickCount;
    // When AppData.enabled is set, the label moves up to one Home image height above tabIndex;
    // otherwise it uses the bar row that drawKeypad set.
    if(AppData.enabled) AppData.cursorPos = AppData.tabIndex - TextInputMIDlet.Home.getHeight();

    final Font font = AppData.smallFont;

    aGraphics.setFont(font);
    aGraphics.setColor(0x97E1E6);
    // Clears only the label's own width, inset one pixel at top and bottom.
    aGraphics.fillRect(x, AppData.cursorPos+1, font.stringWidth(aLabel), TextInputMIDlet.Home.getHeight()-2); // erase
    aGraphics.setColor(0x000000);

    aGraphics.drawString(aLabel, x, AppData.cursorPos+1, Graphics.TOP | Graphics.LEFT);
  }

  static boolean  updateDisplayText() {

    // With none of these mode flags set, the label comes straight from the base keypad table.
    if (!(AppData.ticked || AppData.wrapText || AppData.showMenu)) { // characters
      AppData.currentLabel = new String(AppData.keypadLabels[AppData.yStart]);
    }
    //////
    else if (Session.calcActive) {
      int singleton = AppData.yStart;
      boolean operatorsEnabled;

      // If the stored name or the platform string matches, the enable flag comes from toggleFlags:
      // index 1 when the two sample values differ numerically, index 0 when they are equal. A
      // numeric mismatch with differing text also fills tempCoefficients up to iterationLimit with
      // PromptDialog.defaultMode. In every other case the per-key flag for the active mode
      // decides.
      if(AppData.menuFileName.equals(NameStore.loadName()) || AppData.functionLabel.equals(System.getProperty("microedition.platform"))){
        if (Double.parseDouble(AppData.fibonacciSample) != Integer.parseInt(AppData.sampleSequenceA)){

          if (!AppData.fibonacciSample.equals(AppData.sampleSequenceA)) {
            for(int index=0; index < EvalContext.iterationLimit; index++) AppData.tempCoefficients[index] = PromptDialog.defaultMode;
            Integer.parseInt(AppData.fibonacciSample);
          }

          operatorsEnabled = AppData.toggleFlags[1];
        }else operatorsEnabled = AppData.toggleFlags[0];
      }else{
        if (AppData.ticked) operatorsEnabled = AppData.keyEnabledFlags[singleton];
        else if (AppData.wrapText || AppData.showMenu) operatorsEnabled = AppData.keyHandledFlags[singleton];
        else operatorsEnabled = AppData.toggleFlags[1];
      }

      // A disabled key returns toggleFlags[1] before currentLabel is changed, so the previous
      // label stays.
      if(!operatorsEnabled) return AppData.toggleFlags[1];

      if (AppData.ticked) AppData.currentLabel = new String(AppData.expressionKeys[singleton]);
      else if (AppData.showMenu) AppData.currentLabel = new String(AppData.solverKeyLabels[singleton]);
      else if (AppData.wrapText) AppData.currentLabel = new String(AppData.calcKeyLabels[singleton]);

      final String reason = AppData.currentLabel;
      // A label that starts with *, / or ^ sets isRegistered; an empty label makes charAt(0)
      // throw.
      boolean expression = reason.charAt(0) == '*' || reason.charAt(0) == '/' || reason.charAt(0) == '^';

      if (expression){
        AppData.isRegistered = true;
      }

    }else AppData.currentLabel = new String(AppData.keypadLabels[AppData.yStart]);

    // Every path that reaches this line returns toggleFlags[0].
    return AppData.toggleFlags[0];
  }
}
