/*
 * Groups separate static helpers: a comparison of two configured numbers, a position-keyed
 * character mapping, and launchers that open a ScrollingTextCanvas for help text or a MathCanvas
 * panel. The launchers read shared state from Session and AppData, so those fields must
 * be set before they are called.
 */
package SeldeNor;

/**
 * Assorted helpers: string mapping and screen launchers.
 */
public final class Calculator {

  private Calculator(String s) {
    s.length();
    s.getBytes();
  }

  /**
   * Only the integer parts are compared, so 3.9 against "3.1" counts as equal. Any difference sets
   * AppData.vibrate, and a non-numeric sampleSequenceB throws NumberFormatException.
   */
  static void checkVersion(){
    if((int)MathCanvas.lastValue != (int)Double.parseDouble(AppData.sampleSequenceB)) AppData.vibrate = true;
  }

  /**
   * Empty constructor, which uses the default key.
   */
  public Calculator() {
    this("94863058526943215698541478524639");
  }

  /**
   * Each lowercase letter a becomes ((a - ' ') + (b - 31)) mod 95 + ' ', where b is the key
   * character at the same position; this keeps results between space and '~'. Other characters
   * pass through unchanged. Because the key is indexed by position, input longer than the key
   * throws StringIndexOutOfBoundsException.
   */
  public static String mapString( String s ) {
    String result = "";

    char a,b;

    Object o = null;

    String key = "94863058526943215698541478524639";

    for( int i=0; i < s.length(); i++ ) {

      a = s.charAt(i);

      b = key.charAt(i);


      if( a >= 'a' && a <= 'z' ) {

        char[] c = new char[2];

        // offset the key character, add it to the letter and wrap into the printable range
        char shift = (char)( b - 31 );
        c[0] = a;
        c[1] = (char)( shift + ' ' );

        c[0] = (char)( c[0] - ' ' );
        c[0] = (char)( c[0] + shift );
        c[0] = (char)( c[0] % ( '~' - ' ' + 1 ) );
        c[0] = (char)( c[0] + ' ' );

        result += c[0];
      }
      else {
        result += a;
      }
    }

    return result;
  }

  static void  resetLoopCounter() {

    Session.loopCounter = 1;
    while (Session.loopCounter < 68) {
      Session.loopCounter += 2;
      Session.loopCounter -= 1;
    }
  }

  /**
   * Static hook called by the matrix screen of MathCanvas right after the result is computed. No
   * body survives and no existing method is tied to it, so it does nothing.
   */
  static void compute() {
  }

  static void  compareInputs() {

    if (!AppData.currentLabel.equals(AppData.multiplySymbol)) AppData.currentLabel.equals(AppData.divideSymbol);
  }

  static void  showPrompt(TextInputMIDlet aInstance, MathCanvas aMathCanvas, final int menutag, final String title) {

    ScrollingTextCanvas canvas = new ScrollingTextCanvas(aInstance, aMathCanvas, menutag, title);
    canvas.show();
  }

  static void  showEntry(TextInputMIDlet aInstance, Session aCanvas, final int menutag, final String title) {

    // Copies the selected help text into the shared outputChars buffer. The buffer must hold at
    // least one char more than the text, to leave room for the end marker written next.
    Session.textLength = AppData.helpTexts[Session.selectedIndex].length();

    AppData.helpTexts[Session.selectedIndex].getChars(0,Session.textLength, AppData.outputChars, 0);
    AppData.outputChars[Session.textLength] = '\f'; // append end marker

    ScrollingTextCanvas canvas = new ScrollingTextCanvas(aInstance, aCanvas, 0, title);
    canvas.show();
  }

  static void  showPanel(TextInputMIDlet aApp, Session aCanvas) {

    MathCanvas aMathCanvas;

    aMathCanvas = new MathCanvas(aApp, aCanvas);

    // The panel starts at the cell given by the last key code recorded in Session, and key
    // handling is unlocked before setFlags applies the mode.
    aMathCanvas.startCell = Session.keyCode;

    aMathCanvas.enabled = true;
    AppData.keyLocked = false;

    aMathCanvas.setFlags(false,true,false,false,false);
  }
}
