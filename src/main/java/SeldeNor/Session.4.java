/*
 * Draws a scrolling text view of the shared output buffer, a highlighted version of that view, a
 * title screen, a progress bar and the keypad layout, and dispatches a main-menu choice to the
 * matching mode or canvas. The text in AppData.outputChars is split into rows by '\t' or '\r' and
 * ends at '\f'. maxRows holds the character index where drawing starts, and AppData.resultStack
 * holds the starting x of each row. Both text routines first count separators up to that index to
 * find the row, then walk the characters line by line until '\f' or the bottom limit. The scan
 * fields scanIndex, rowNumber, xPos and lineNo are not declared here and are overwritten by every
 * pass, so the passes must not overlap.
 */
package SeldeNor;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * As a Runnable, it drives continuous repainting from a separate thread held in the static field
 * thread.
 */
public final class Session extends BaseCanvas implements Runnable
{
  private Display display;
  /**
   * Set back to null by run when its repaint loop ends.
   */
  static Thread thread;
  static boolean calcActive = false;
  static boolean layoutPending = false;
  static boolean selectAnswerFlag = false;
  static boolean drawRequested = false;
  static Font font;
  static int selectedIndex = 0;
  static boolean calcDone = false;
  static boolean formatting = false;
  static int fontSize = 12;
  private boolean compact = false;
  public static boolean dragging = false;
  private boolean active2 = true;
  private boolean[] enabledKeys;
  static boolean autoScroll;
  public static boolean skipRedraw;
  public static boolean ready;
  private boolean drawnOnce;
  private boolean scanning;
  private boolean evaluating;
  public static double currentValue;
  private static TextInputMIDlet midlet;
  /**
   * Read by parseStoredNumber from index 2 up to the first '\n'.
   */
  public static char[] lineBuffer;
  public static int lineSpacing;
  public static char spaceChar;
  /**
   * Together with AppData.bracketDepth, gives the height that layoutScreen splits into argument
   * rows.
   */
  static int bottomY;

  private void drawTextPage(Graphics graphics) {
    scanLineStarts();
    scanning = true;

    graphics.setFont(font);
    graphics.setColor(0);

    // Drawing begins at character maxRows, and that line's x origin comes from the row number just
    // found. If the row starts left of AppData.startX, its first characters still move xPos but
    // are not drawn.
    scanIndex = maxRows;
    lineNo = 0;
    xPos = AppData.resultStack[rowNumber];
    while (scanning) {
      // '\t' does not end a line here, so a tab inside a row is drawn as a character. Only '\r' or
      // '\f' moves to the next line.
      while ((AppData.outputChars[scanIndex] != '\r') && (AppData.outputChars[scanIndex] != '\f')) {
        // characters left of the text area are skipped
        if (xPos >= AppData.startX) {
          graphics.drawChar(AppData.outputChars[scanIndex], xPos, AppData.headerY + lineNo * (font.getHeight() + AppData.lineSpacing), 20);
        }
        xPos += font.charWidth(AppData.outputChars[scanIndex]);
        scanIndex++;
      }
      if (AppData.outputChars[scanIndex] == '\f') {
        scanning = false;
        continue;
      }
      scanIndex++;
      lineNo++;
      // Stops when the next line's top would pass bottomLimit. Otherwise, when the line after that
      // would not fit, the line at lineNo is the last one and gets the background fill.
      if (AppData.headerY + lineNo * (font.getHeight() + AppData.lineSpacing) > AppData.bottomLimit) {
        scanning = false;
      }
      else if (AppData.headerY + (lineNo + 1) * (font.getHeight() + AppData.lineSpacing) > AppData.bottomLimit) {
        // the last visible line is covered by the background
        graphics.setColor(AppData.backgroundColor);
        graphics.fillRect(AppData.startX, AppData.headerY + lineNo * (font.getHeight() + AppData.lineSpacing), getWidth(), font.getHeight());
      }
      // Each '\r' moves to the next row, so that row's entry in resultStack gives the next x
      // origin.
      rowNumber++;
      xPos = AppData.resultStack[rowNumber];
    }
  }

  // Finds the row whose text starts at maxRows.
  private void scanLineStarts() {
    scanning = true;
    rowNumber = -1;
    int charOffset = 0;

    while (scanning) {
      // Skips to the next '\t', '\r' or '\f'. Every '\t' or '\r' passed adds one to rowNumber,
      // which starts at -1.
      while ((AppData.outputChars[charOffset] != '\t') && (AppData.outputChars[charOffset] != '\r') && (AppData.outputChars[charOffset] != '\f'))
      {
        charOffset++;
      }
      if ((AppData.outputChars[charOffset] == '\t') || (AppData.outputChars[charOffset] == '\r')) {
        charOffset++;

        rowNumber++;
        // Stops once maxRows equals the index just after the separator, or the separator itself.
        // For example, in "\tab\rcd\f" with maxRows 4, the '\t' gives row 0 at offset 1, and the
        // '\r' gives row 1 at offset 4, which matches. If '\f' comes first, rowNumber stays at the
        // count of separators minus one.
        if ((maxRows != charOffset) && (maxRows != charOffset - 1)) continue; scanning = false; continue;
      }
      scanning = false;
    }
  }

  private void drawHighlightedLine(Graphics graphics)
  {
    scanning = true;
    scanIndex = maxRows;
    int baseY = -1;

    int charOffset = 0;
    while (scanning) {
      while ((AppData.outputChars[charOffset] != '\t') && (AppData.outputChars[charOffset] != '\r') && (AppData.outputChars[charOffset] != '\f'))
        charOffset++;
      if ((AppData.outputChars[charOffset] == '\t') || (AppData.outputChars[charOffset] == '\r')) {
        charOffset++;
        baseY++;
        // Unlike scanLineStarts, this matches only the index exactly after a separator, so baseY
        // is the row that begins at maxRows.
        if (charOffset == maxRows) {
          scanning = false;
        }
      } else {
        scanning = false;
      }
    }
    scanning = true;
    xPos = AppData.resultStack[baseY];
    lineNo = 0;
    graphics.setColor(0xf0f000);
    // A strip two spaces wide at the left edge is painted in the highlight colour on every drawn
    // line, both before and after its characters.
    graphics.fillRect(0, AppData.headerY + lineNo * (font.getHeight() + AppData.lineSpacing), 2 * font.charWidth(' '), font.getHeight());
    while (scanning)
    {
      while ((AppData.outputChars[scanIndex] != '\r') && (AppData.outputChars[scanIndex] != '\f'))
      {
        // 'x', '=', spaceChar and the character after an 'x' do not get a cell fill of their own.
        // A box two spaces wide is painted only when the next character is 'x' (centred on xPos)
        // or when the line ends (placed one '=' width to the right). Reading scanIndex - 1 relies
        // on maxRows being at least 1, which the separator scan makes true.
        if ((AppData.outputChars[scanIndex] == 'x') || (AppData.outputChars[scanIndex] == '=') || (AppData.outputChars[scanIndex] == spaceChar) || (AppData.outputChars[scanIndex - 1] == 'x'))
        {
          if (AppData.outputChars[scanIndex + 1] == 'x') {
            graphics.setColor(0xf0f000);
            graphics.fillRect(xPos - font.charWidth(' '), AppData.headerY + lineNo * (font.getHeight() + AppData.lineSpacing), 2 * font.charWidth(' '), font.getHeight());
          } else if ((AppData.outputChars[scanIndex + 1] == '\r') || (AppData.outputChars[scanIndex + 1] == '\f')) {
            graphics.setColor(0xf0f000);
            graphics.fillRect(xPos + font.charWidth('='), AppData.headerY + lineNo * (font.getHeight() + AppData.lineSpacing), 2 * font.charWidth(' '), font.getHeight());
          }
        } else {
          graphics.setColor(0xf0f000);
          // Any other character gets a highlight box exactly its own width before it is drawn in
          // black.
          graphics.fillRect(xPos, AppData.headerY + lineNo * (font.getHeight() + AppData.lineSpacing), font.charWidth(AppData.outputChars[scanIndex]), font.getHeight());
        }

        graphics.setColor(0);

        graphics.drawChar(AppData.outputChars[scanIndex], xPos, AppData.headerY + lineNo * (font.getHeight() + AppData.lineSpacing), 20);
        xPos += font.charWidth(AppData.outputChars[scanIndex]);
        scanIndex++;
      }

      graphics.setColor(0xf0f000);
      graphics.fillRect(0, AppData.headerY + lineNo * (font.getHeight() + AppData.lineSpacing), 2 * font.charWidth(' '), font.getHeight());

      if (AppData.outputChars[scanIndex] == '\f') {
        scanning = false;
      } else {
        scanIndex++;
        lineNo++;

        baseY++;
        // Stops once a line's top passes four font heights above the canvas bottom, which leaves
        // room for the status bar.
        if (AppData.headerY + lineNo * (font.getHeight() + AppData.lineSpacing) > getHeight() - 4 * font.getHeight()) {
          scanning = false;
        } else {
          xPos = AppData.resultStack[baseY];
          graphics.setColor(0xf0f000);
          graphics.fillRect(0, AppData.headerY + lineNo * (font.getHeight() + AppData.lineSpacing), 2 * font.charWidth(' '), font.getHeight());
        }
      }
    }

    // The scroll offset is the canvas height minus five small-font lines, four times
    // AppData.precision, and the Home image height.
    AppData.scrollOffset = getHeight() - 5 * AppData.smallFont.getHeight() - (AppData.precision << 2) - TextInputMIDlet.Home.getHeight();

    drawStatusBar(graphics);
  }

  private void layoutScreen(Graphics graphics) {
    clipWidth = graphics.getClipWidth();
    // touchX is divided into rows of 6 pixels and the clip width into columns of 5. For example, a
    // clip width of 240 gives elapsedTicks 48.
    AppData.touchX = bottomY - AppData.bracketDepth;
    AppData.elapsedTicks = clipWidth / 5;
    AppData.argCount = AppData.touchX / 6;
    menuIndex = 1;
    AppData.yStart = 1;
    AppData.gridColumns = 8;
    AppData.gridRows = 5;
    AppData.gridStart = 0;

    // Scrolling back and drawing the keypad both come after the grid fields above are set, and
    // only then are keys locked and the pending-layout flag cleared.
    scrollBack(graphics);
    drawKeypad(graphics);
    AppData.keyLocked = true;
    layoutPending = false;
  }

  public final void run()
  {
    // Repaints without pausing until a drag starts or help is shown. The loop reads dragging and
    // showHelp on each pass, so either one ends the thread.
    while ((!dragging) && (!Session.this.showHelp)) {
      Session.this.repaint();
    }
    Session.thread = null;
  }

  private void drawTitleScreen(Graphics graphics)
  {
    graphics.setColor(0xffffff);
    graphics.fillRect(0, 0, getWidth(), getHeight());
    drawHeader(graphics);
    // The text area starts one header-font height plus 6 pixels down, and drawTextPage uses this
    // value as headerY.
    lineY = graphics.getFont().getHeight() + 2 + 4;
    AppData.headerY = lineY;

    graphics.setColor(0xffffff);
    graphics.setColor(0xffffff);
    // Anchor 17 is HCENTER | TOP, so the prefix is centred 1 pixel below the top edge.
    graphics.drawString(AppData.resultPrefixes[selectedIndex], getWidth() / 2, 1, 17);

    drawMenuItem(graphics);
  }

  /**
   * Despite its name, x is the vertical position of the bar. total must not be zero, because it is
   * a divisor.
   */
  static void drawProgressBar(Graphics graphics, int fill, int total, int x) {
    graphics.setColor(0xffffff);
    graphics.fillRect(16, x - 3, AppData.level, 25);
    graphics.setColor(255);
    graphics.drawRect(18, x - 1, AppData.level - 38, 20);
    graphics.setColor(13884671);
    // The integer percentage is taken first and then scaled to the inner width AppData.level - 38.
    // For example, fill 3, total 8 and level 238 give 300/8 = 37, then 37*200/100 = 74 pixels.
    graphics.fillRect(19, x, (fill * 100 / total) * (AppData.level - 38) / 100, 19);
  }

  private void activateMenuItem()
  {
    AppData.backgroundColor = 15790080;

    // Two items per page, so pageIndex 3 with menuIndex 1 selects item 7. An index past the image
    // list returns early, after only the background colour and selectAnswerFlag have changed.
    scanIndex = (Slider.pageIndex << 1) + menuIndex;
    selectAnswerFlag = false;
    if (scanIndex >= TextInputMIDlet.MainScreenImages.length) return;
    formatting = true;
    repaint();
    active2 = false;
    Slider.selectedIndex = scanIndex;

    resetFlags();

    // Some choices open a MathCanvas and differ only in which single setFlags argument is true.
    // The text-view choices instead set lineSpacing 2, set maxRows 1 so drawing begins just after
    // the first separator, and raise one mode flag.
    switch (scanIndex)
    {
      case 0:
        changed = true;
        break;
      case 1: {
        MathCanvas mathCanvas = new MathCanvas(midlet, this);
        mathCanvas.startCell = menuIndex;
        mathCanvas.enabled = true;
        AppData.keyLocked = false;
        mathCanvas.setFlags(false, false, false, true, false);
        break;
      }
      case 2:
        AppData.lineSpacing = 2;
        maxRows = 1;
        muted = true;
        break;
      case 3:
        AppData.lineSpacing = 2;
        maxRows = 1;
        inverted = true;
        break;
      case 4:
        pulse = true;
        break;
      case 5: {
        MathCanvas mathCanvas = new MathCanvas(midlet, this);
        mathCanvas.bottomBarVisible = true;
        mathCanvas.startCell = menuIndex;
        mathCanvas.enabled = true;
        AppData.keyLocked = false;
        mathCanvas.setFlags(false, false, false, true, false);
        break;
      }
      case 6: {
        MathCanvas mathCanvas = new MathCanvas(midlet, this);
        mathCanvas.startCell = menuIndex;
        mathCanvas.enabled = true;
        AppData.keyLocked = false;
        mathCanvas.setFlags(false, false, false, false, true);
        break;
      }
      case 7: {
        MathCanvas mathCanvas = new MathCanvas(midlet, this);
        mathCanvas.startCell = menuIndex;
        mathCanvas.enabled = true;
        AppData.keyLocked = false;
        mathCanvas.setFlags(false, false, true, false, false);
        break;
      }
      case 8:
        AppData.lineSpacing = 2;
        maxRows = 1;
        evaluating = true;
        break;
      case 9:
        AppData.lineSpacing = 2;
        maxRows = 1;
        evaluating = true;
        AppData.showMenu = true;
        break;
      case 10:
        ExpressionEvaluator.showPanel(midlet, this);
        break;
      case 11:
        alternate = true;
        break;
      case 12: {
        MathCanvas mathCanvas = new MathCanvas(midlet, this);
        mathCanvas.startCell = menuIndex;
        mathCanvas.enabled = true;
        AppData.keyLocked = false;
        mathCanvas.setFlags(true, false, false, false, false);
        break;
      }
      case 13:
        // Resets the buffer to a single row separator followed by the end mark. With maxRows 1,
        // drawTextPage finds '\f' at once and draws nothing.
        AppData.outputChars[0] = '\t';
        AppData.outputChars[1] = '\f';
        AppData.inputMode = 0;
        drawRequested = true;
        new Hint(this, midlet);
        break;
      case 14:
        AppData.lineSpacing = 2;
        maxRows = 1;
        evaluating = true;
        AppData.showMenu = true;
        compact = true;
        break;
      default:
        break;
    }
    repaint();
  }

  // Reads the number stored from index 2 up to the line end and adds the constant to it.
  private static void parseStoredNumber()
  {
    scanIndex = 2;

    title = "";
    // Builds the text one character at a time up to the first '\n'. If the text does not parse,
    // Double.parseDouble throws NumberFormatException, and nothing is stored or changed.
    while (lineBuffer[scanIndex] != '\n') {
      title = new StringBuffer().append(title).append(lineBuffer[scanIndex]).toString();
      scanIndex++;
    }
    AppData.fibonacciSample = title;

    AppData.fibonacciSample = Double.toString(currentValue = Double.parseDouble(title) + AppData.constantValue);
    Settings.store();

    // The cast truncates toward zero. For example, "12.5" with a constant of 1 gives 13.5, which
    // is stored as "13.5", and fontSize becomes 13.
    fontSize = (int) currentValue;
  }
}
