/*
 * Converts a typed number between pairs of units, and turns typed linear equations into indexed
 * assignment text. Both jobs read the shared character buffer AppData.unitSymbols, where text
 * starts at index 1, rows are split by '\r' and the text ends at '\f'. drawConversion works in two
 * calls. The first clears the buffer, stores the chosen conversion from lineCount in paintStep,
 * sets awaitingValue and draws a prompt naming both units. A later call reads the typed number,
 * applies that conversion and paints the result. parseEquations walks the buffer once and fills
 * three output character buffers.
 */
package SeldeNor;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Fields used here but not declared here, such as awaitingValue, paintStep, lineCount, scale2,
 * myName, px1, displayPosition, readBuffer and currentChar, are inherited through BaseCanvas.
 */
public final class Session extends BaseCanvas implements Runnable {
	
    private Display display;
	/**
	 * Its height sets the vertical step used to place the conversion result, so it must be
	 * assigned before drawConversion paints a result.
	 */
	static Font font;
	/**
	 * Indexes every label array used in the prompt, so it must be a valid index into whichever
	 * arrays the active lineCount case reads.
	 */
	static int selectedIndex = 0;
    /**
     * Write index into infoChars while parseEquations runs. Afterwards it points at the final
     * '\f', so it equals the length of the text before that terminator.
     */
    public static int addressPosition;
    static boolean showSolution;
    public static boolean remoteBusy;
    /**
     * Loop flag for parseEquations. It is set true on entry and cleared only when the '\f'
     * terminator is reached.
     */
    private boolean running;
    public static int ready;
    /**
     * parseEquations compares buffer characters against this value to find the gap after a
     * variable that separates one term from the next.
     */
    public static char space;
    /**
     * Mirrors infoChars, but with 'w' in place of 'a' and the value 0 in place of the copied
     * coefficient text.
     */
    private char[] displayChars;
    /**
     * Receives one "b[row]=constant;" entry per equation, ended by '\r' then '\f'. It must be long
     * enough for all right-hand sides.
     */
    private char[] smcSubstance;
    /**
     * Receives one "a[row,col]=coefficient;" entry per term, with a '\r' before each row's first
     * term and '\r','\f' at the end.
     */
    private char[] infoChars;

    /**
     * The result branch depends on an earlier prompt call. That call empties the buffer and sets
     * paintStep, and without it paintStep holds whatever value it had before.
     */
    private void drawConversion(Graphics g) {
        if (awaitingValue) {
        	// Cleared first because the loop below appends characters. Without this, text from an
        	// earlier read would be prefixed to the new number.
        	myName = "";
            // Starts at 1 because slot 0 holds the '\t' that the prompt branch writes, not part of
            // the typed number.
            px1 = 1;
            // A '\f' must follow the number in the buffer. Otherwise the scan runs past the end of
            // the array and throws.
            while (AppData.unitSymbols[px1] != '\f') {
                myName = myName + AppData.unitSymbols[px1];
                px1++;
            }
            try {
                // parseDouble accepts forms such as "12.5" or "1.5E3".
                scale2 = Double.parseDouble(myName);
            } catch (NumberFormatException e) {
                // Text that does not parse makes the method return without drawing. The old screen
                // stays, and awaitingValue stays true, so a later call retries with the edited
                // buffer.
                return;
            }
            new CanvasPainter();
            
            // Convert current value based on selected mode
            switch (paintStep) {
                case 0:
                    // The two negations cancel, so the divisor is the input scaled by the ratio of
                    // the two constants. An input of 1 gives about 1239.8. An input of 0 divides
                    // by zero, and the double result is Infinity rather than an exception.
                    scale2 = 2.99792458E17 / (-scale2 * -1.60217646263e-19 / 6.6260687652e-34);
                    break;
                case 1:
                    // A plain scale factor. An input of 2 gives 192988.0.
                    scale2 = scale2 * 96494.0D;
                    break;
                case 2:
                    // Both negative signs cancel. For an input of 500, 2.99792458E08 / -5E-7 is
                    // about -5.996E14, and after the two later steps the result is about 2.48. An
                    // input of 0 yields Infinity.
                    scale2 = 2.99792458E08 / (-scale2 * 1e-09) * 6.6260687652e-34 / -1.60217646263e-19;
                    break;
                case 3:
                    scale2 = 0.23884D * scale2;
                    break;
                case 4:
                    scale2 = 4.1868D * scale2;
                    break;
                case 5:
                    scale2 = 6.585164E21D * scale2;
                    break;
                case 6:
                    scale2 = 1055.06D * scale2;
                    break;
                case 7:
                    scale2 = 1.0E-7D * scale2;
                    break;
                case 8:
                    scale2 = scale2 / 0.4536D;
                    break;
                case 9:
                    scale2 = 0.4536D * scale2;
                    break;
                case 10:
                    // Cases 10 and 12 use the same factor. So do cases 11 and 13, although their
                    // prompt labels differ.
                    scale2 = 1.66054E-27D * scale2;
                    break;
                case 11:
                    scale2 = 6.022137E26D * scale2;
                    break;
                case 12:
                    scale2 = 1.66054E-27D * scale2;
                    break;
                case 13:
                    scale2 = 6.022137E26D * scale2;
                    break;
                case 14:
                    scale2 = 1.01325D * scale2;
                    break;
                case 15:
                    scale2 = 100000.0D * scale2;
                    break;
                case 16:
                    scale2 = 750.063755D * scale2;
                    break;
                case 17:
                    scale2 = 0.00133322D * scale2;
                    break;
                case 18:
                    scale2 = 0.06894757D * scale2;
                    break;
                case 19:
                    scale2 = 6894.757D * scale2;
                    break;
                case 20:
                    scale2 = 14.503774D * scale2;
                    break;
                case 21:
                    scale2 = 51.715073D * scale2;
                    break;
                case 22:
                    scale2 = 1.0E-5D * scale2;
                    break;
                case 23:
                    scale2 = 99999.99999999999D * scale2;
                    break;
                case 24:
                    scale2 = 9.80665D * scale2;
                    break;
                case 25:
                    scale2 = 0.101972D * scale2;
                    break;
                case 26:
                    scale2 = 0.159D * scale2;
                    break;
                case 27:
                    scale2 = 10000.0D * scale2;
                    break;
                case 28:
                    scale2 = 1.0E-4D * scale2;
                    break;
                case 29:
                    scale2 = 4046.856D * scale2;
                    break;
                case 30:
                    scale2 = 0.009884215D * scale2;
                    break;
                case 31:
                    scale2 = scale2 / 25.4D;
                    break;
                case 32:
                    scale2 = 25.4D * scale2;
                    break;
                case 33:
                    scale2 = 0.3048D * scale2;
                    break;
                case 34:
                    scale2 = scale2 / 0.3048D;
                    break;
                case 35:
                    scale2 = 0.9144D * scale2;
                    break;
                case 36:
                    scale2 = scale2 / 0.9144D;
                    break;
                case 37:
                    scale2 = 1.6093D * scale2;
                    break;
                case 38:
                    scale2 = scale2 / 1.6093D;
                    break;
                case 39:
                    scale2 = 4.546D * scale2;
                    break;
                case 40:
                    scale2 = scale2 / 4.546D;
                    break;
                case 41:
                    // Subtracting -273.15 adds 273.15, so 25 becomes 298.15.
                    scale2 = scale2 - (-273.15D);
                    break;
                case 42:
                    // Adding -273.15 subtracts it, so 300 becomes 26.85.
                    scale2 = scale2 + (-273.15D);
                    break;
                case 43:
                    // 100 becomes 100 * 1.8 + 32 = 212.
                    scale2 = (scale2 * 1.8D) + 32.0D;
                    break;
                case 44:
                    // 212 becomes (180 * 5) / 9 = 100, and -40 maps to -40 in both this case and
                    // case 43.
                    scale2 = ((scale2 - 32.0D) * 5.0D) / 9.0D;
                    break;
                default:
                    // A paintStep outside 0 to 44 has no formula. The result becomes 0.0 and is
                    // still drawn.
                    scale2 = 0.0D;
            }
            
            // Draw the result
            Graphics g2 = g;
            Session session = this;
            int paintX = AppData.boxX;
            // The result goes two text rows below the box top. For example, a font height of 12,
            // lineSpacing of 2 and boxY of 10 give y = 10 + 2 * 14 = 38.
            int paintY = AppData.boxY + 2 * (font.getHeight() + AppData.lineSpacing);
            int paintWidth = session.getWidth();
            int paintHeight = font.getHeight();
            int drawX = AppData.boxX;
            int drawY = AppData.boxY + 2 * (font.getHeight() + AppData.lineSpacing);
            
            // Painting a white strip first erases the previous result, so a shorter number does
            // not leave digits of a longer one visible.
            g2.setColor(0xFFFFFF);
            g2.fillRect(drawX, drawY, paintWidth, paintHeight);
            // In the 0xRRGGBB form used by Graphics.setColor, 0xFF is pure blue.
            g2.setColor(0xFF);
            // Anchor 20 is Graphics.TOP (16) plus Graphics.LEFT (4). Double.toString switches to
            // exponent form for very small or large magnitudes, so case 7 with input 1 shows
            // "1.0E-7".
            g2.drawString(Double.toString(session.scale2), paintX, paintY, 20);
            // awaitingValue is left true here, so every later call re-reads the buffer and
            // repaints the result instead of drawing a new prompt.
            return;
        }

        // Show the input prompt
        AppData.unitSymbols[0] = '\t';
        AppData.unitSymbols[1] = '\f';
        // tempCh is reset together with the buffer.
        AppData.tempCh = 0;
        // Captures the conversion now so that the later result call uses the same formula as the
        // labels drawn below.
        paintStep = lineCount;
        // Switches the next call of this method from prompting to reading and converting the typed
        // value.
        awaitingValue = true;
        
        new CanvasPainter();
        
        // Label of the unit converted from
        String questionPart1 = "";
        // Chooses the source-unit label by the same case numbers used for the formulas.
        // Label-array cases read from selectedIndex, and the rest use fixed strings.
        switch (lineCount) {
            case 0:
                questionPart1 = AppData.electronVoltLabels[selectedIndex] + "(ev):";
                break;
            case 1:
                questionPart1 = AppData.electronVoltLabels[selectedIndex] + "(ev/molecule):";
                break;
            case 2:
                questionPart1 = AppData.waveLengthLabels[selectedIndex] + "(nm):";
                break;
            case 3:
                questionPart1 = "Joules:";
                break;
            case 4:
                questionPart1 = AppData.calorieLabels[selectedIndex] + ":";
                break;
            case 5:
                questionPart1 = "BTU:";
                break;
            case 6:
                questionPart1 = "BTU:";
                break;
            case 7:
                questionPart1 = "Erg:";
                break;
            case 8:
                questionPart1 = AppData.kilogramLabels[selectedIndex] + ":";
                break;
            case 9:
                questionPart1 = AppData.poundLabels[selectedIndex] + ":";
                break;
            case 10:
                questionPart1 = "Dalton:";
                break;
            case 11:
                questionPart1 = AppData.kilogramLabels[selectedIndex] + ":";
                break;
            case 12:
                questionPart1 = AppData.atomicMassUnitLabels[selectedIndex] + "(AMU):";
                break;
            case 13:
                questionPart1 = AppData.kilogramLabels[selectedIndex] + ":";
                break;
            case 14:
                questionPart1 = AppData.atmosphereLabels[selectedIndex] + "(Atm):";
                break;
            case 15:
                questionPart1 = "Bar:";
                break;
            case 16:
                questionPart1 = "Torr:";
                break;
            case 17:
                questionPart1 = "BTU:";
                break;
            case 18:
                questionPart1 = "Psi:";
                break;
            case 19:
                questionPart1 = "Psi:";
                break;
            case 20:
                questionPart1 = "Bar:";
                break;
            case 21:
                questionPart1 = "Psi:";
                break;
            case 22:
                questionPart1 = "Dyne:";
                break;
            case 23:
                questionPart1 = "Newton:";
                break;
            case 24:
                questionPart1 = AppData.kilogramForceLabels[selectedIndex] + "(KgF):";
                break;
            case 25:
                questionPart1 = "Newton(N):";
                break;
            case 26:
                questionPart1 = AppData.barrelLabels[selectedIndex] + ":";
                break;
            case 27:
                questionPart1 = AppData.hectareLabels[selectedIndex] + ":";
                break;
            case 28:
                questionPart1 = AppData.squareMeterLabels[selectedIndex] + ":";
                break;
            case 29:
                questionPart1 = "Acre:";
                break;
            case 30:
                questionPart1 = AppData.squareMeterLabels[selectedIndex] + ":";
                break;
            case 31:
                questionPart1 = AppData.millimeterLabels[selectedIndex] + ":";
                break;
            case 32:
                questionPart1 = AppData.inchLabels[selectedIndex] + ":";
                break;
            case 33:
                questionPart1 = AppData.footLabels[selectedIndex] + ":";
                break;
            case 34:
                questionPart1 = AppData.meterLabels[selectedIndex] + ":";
                break;
            case 35:
                questionPart1 = AppData.yardLabels[selectedIndex] + ":";
                break;
            case 36:
                questionPart1 = AppData.meterLabels[selectedIndex] + ":";
                break;
            case 37:
                questionPart1 = AppData.mileLabels[selectedIndex] + ":";
                break;
            case 38:
                questionPart1 = AppData.kilometerLabels[selectedIndex] + ":";
                break;
            case 39:
                questionPart1 = AppData.gallonLabels[selectedIndex] + ":";
                break;
            case 40:
                questionPart1 = AppData.literLabels[selectedIndex] + ":";
                break;
            case 41:
                questionPart1 = "Celsius:";
                break;
            case 42:
                questionPart1 = "Kelvin:";
                break;
            case 43:
                questionPart1 = "Celsius:";
                break;
            case 44:
                questionPart1 = "Fahenheit:";
                break;
            default:
                questionPart1 = "";
        }
        
        // Label of the unit converted to
        String questionPart2 = "";
        // Chooses the target-unit label. Most cases put AppData.toPrefixes[selectedIndex] in
        // front, but cases 31 to 44 use the bare label.
        switch (lineCount) {
            case 0:
                questionPart2 = AppData.toPrefixes[selectedIndex] + AppData.waveLengthLabels[selectedIndex] + "(nm):";
                break;
            case 1:
                questionPart2 = AppData.toPrefixes[selectedIndex] + AppData.jouleLabels[selectedIndex] + "(J/mol):";
                break;
            case 2:
                questionPart2 = AppData.toPrefixes[selectedIndex] + AppData.electronVoltLabels[selectedIndex] + "(ev):";
                break;
            case 3:
                questionPart2 = AppData.calorieLabels[selectedIndex];
                break;
            case 4:
                questionPart2 = AppData.jouleLabels[selectedIndex] + ":";
                break;
            case 5:
                questionPart2 = AppData.toPrefixes[selectedIndex] + AppData.electronVoltLabels[selectedIndex] + "(ev):";
                break;
            case 6:
                questionPart2 = AppData.toPrefixes[selectedIndex] + AppData.jouleLabels[selectedIndex] + "(J):";
                break;
            case 7:
                questionPart2 = AppData.toPrefixes[selectedIndex] + AppData.jouleLabels[selectedIndex] + "(J):";
                break;
            case 8:
                questionPart2 = AppData.poundLabels[selectedIndex] + ":";
                break;
            case 9:
                questionPart2 = AppData.kilogramLabels[selectedIndex] + ":";
                break;
            case 10:
                questionPart2 = AppData.toPrefixes[selectedIndex] + AppData.kilogramLabels[selectedIndex] + "(Kg):";
                break;
            case 11:
                questionPart2 = AppData.toPrefixes[selectedIndex] + "Dalton" + "(Kg):";
                break;
            case 12:
                questionPart2 = AppData.toPrefixes[selectedIndex] + AppData.kilogramLabels[selectedIndex] + "(Kg):";
                break;
            case 13:
                questionPart2 = AppData.toPrefixes[selectedIndex] + AppData.atomicMassUnitLabels[selectedIndex] + "(Kg):";
                break;
            case 14:
                questionPart2 = AppData.toPrefixes[selectedIndex] + "Bar:";
                break;
            case 15:
                questionPart2 = AppData.toPrefixes[selectedIndex] + "Pascal(Pas):";
                break;
            case 16:
                questionPart2 = AppData.toPrefixes[selectedIndex] + "Bar:";
                break;
            case 17:
                questionPart2 = AppData.toPrefixes[selectedIndex] + AppData.jouleLabels[selectedIndex] + "(J):";
                break;
            case 18:
                questionPart2 = AppData.toPrefixes[selectedIndex] + "Bar:";
                break;
            case 19:
                questionPart2 = AppData.toPrefixes[selectedIndex] + "Pascal:";
                break;
            case 20:
                questionPart2 = AppData.toPrefixes[selectedIndex] + "Psi:";
                break;
            case 21:
                questionPart2 = AppData.toPrefixes[selectedIndex] + "Torr:";
                break;
            case 22:
                questionPart2 = AppData.toPrefixes[selectedIndex] + "Newton(N):";
                break;
            case 23:
                questionPart2 = AppData.toPrefixes[selectedIndex] + " Dyne(N):";
                break;
            case 24:
                questionPart2 = AppData.toPrefixes[selectedIndex] + "Newton(N):";
                break;
            case 25:
                questionPart2 = AppData.toPrefixes[selectedIndex] + AppData.kilogramForceLabels[selectedIndex] + "(KgF):";
                break;
            case 26:
                questionPart2 = AppData.toPrefixes[selectedIndex] + AppData.cubicMeterLabels[selectedIndex] + "(m^3):";
                break;
            case 27:
                questionPart2 = AppData.toPrefixes[selectedIndex] + AppData.squareMeterLabels[selectedIndex] + "(m^2):";
                break;
            case 28:
                questionPart2 = AppData.toPrefixes[selectedIndex] + AppData.hectareLabels[selectedIndex] + ":";
                break;
            case 29:
                questionPart2 = AppData.toPrefixes[selectedIndex] + AppData.squareMeterLabels[selectedIndex] + ":";
                break;
            case 30:
                questionPart2 = AppData.toPrefixes[selectedIndex] + "Acre:";
                break;
            case 31:
                questionPart2 = AppData.inchLabels[selectedIndex] + ":";
                break;
            case 32:
                questionPart2 = AppData.millimeterLabels[selectedIndex] + ":";
                break;
            case 33:
                questionPart2 = AppData.meterLabels[selectedIndex] + ":";
                break;
            case 34:
                questionPart2 = AppData.footLabels[selectedIndex] + ":";
                break;
            case 35:
                questionPart2 = AppData.meterLabels[selectedIndex] + ":";
                break;
            case 36:
                questionPart2 = AppData.yardLabels[selectedIndex] + ":";
                break;
            case 37:
                questionPart2 = AppData.kilometerLabels[selectedIndex] + ":";
                break;
            case 38:
                questionPart2 = AppData.mileLabels[selectedIndex] + ":";
                break;
            case 39:
                questionPart2 = AppData.literLabels[selectedIndex] + ":";
                break;
            case 40:
                questionPart2 = AppData.gallonLabels[selectedIndex] + ":";
                break;
            case 41:
                questionPart2 = "Kelvin:";
                break;
            case 42:
                questionPart2 = "Celsius:";
                break;
            case 43:
                questionPart2 = "Fahenheit:";
                break;
            case 44:
                questionPart2 = "Celsius:";
                break;
            default:
                questionPart2 = "";
        }
        
        // Draw the prompt with the two unit labels
        drawPrompt(g, questionPart1, questionPart2);
    }

    // Splits the entered equations into the coefficient (a), weight (w) and constant (b) arrays
    private void parseEquations() {
        // Example: for the buffer text "2x 3x=5" ended by '\f', infoChars becomes
        // "\ra[1,1]=2;a[1,2]=3;\r\f". displayChars becomes "\rw[1,1]=0;w[1,2]=0;\r\f", and
        // smcSubstance becomes "b[1]=5;\r\f".
        this.running = true;
        // Every read and write index restarts here, so a second call overwrites the output buffers
        // from the start instead of appending.
        px1 = 1;
        addressPosition = 0;
        displayPosition = 0;
        readBuffer = 0;
        // Row number of the equation being parsed, starting at 1. Each '\r' in the buffer
        // increases it.
        currentChar = 1;
        // Column number of the current term within its row. It restarts at 1 for each row.
        int i2 = 1;
        // Each pass handles one row, from its first character up to its '\r' or the final '\f'.
        while (this.running) {
            // Each pass handles one term. The pointer is left on the next 'x' or on the row end.
            while (AppData.unitSymbols[px1] != '\r' && AppData.unitSymbols[px1] != '\f') {
                // Landing on 'x' means a term's coefficient has already been copied, and the code
                // now decides whether another term or the '=' follows.
                if (AppData.unitSymbols[px1] == 'x') {
                    // Skips the variable and any characters attached to it. A space or '=' must
                    // follow every 'x', or the scan runs off the array.
                    while (AppData.unitSymbols[px1] != space && AppData.unitSymbols[px1] != '=') {
                        px1++;
                    }
                    // A space means another term follows, so a new column entry is opened. An '='
                    // instead leads to the constant branch.
                    if (AppData.unitSymbols[px1] == space) {
                        while (AppData.unitSymbols[px1] == space) {
                            px1++;
                        }
                        // Moves to the next column before writing, so the second term of a row
                        // gets column 2.
                        i2++;
                        // The two buffers get the same index text, but infoChars names it 'a' and
                        // displayChars names it 'w'.
                        this.infoChars[addressPosition] = 'a';
                        this.displayChars[displayPosition] = 'w';
                        addressPosition++;
                        displayPosition++;
                        this.infoChars[addressPosition] = '[';
                        this.displayChars[displayPosition] = '[';
                        addressPosition++;
                        displayPosition++;
                        // Row and column numbers are written as the single characters found at
                        // those positions of AppData.digitChars. This limits both counts to that
                        // array's length.
                        this.infoChars[addressPosition] = AppData.digitChars[currentChar];
                        this.displayChars[displayPosition] = AppData.digitChars[currentChar];
                        addressPosition++;
                        displayPosition++;
                        this.infoChars[addressPosition] = ',';
                        this.displayChars[displayPosition] = ',';
                        addressPosition++;
                        displayPosition++;
                        this.infoChars[addressPosition] = AppData.digitChars[i2];
                        this.displayChars[displayPosition] = AppData.digitChars[i2];
                        addressPosition++;
                        displayPosition++;
                        this.infoChars[addressPosition] = ']';
                        this.displayChars[displayPosition] = ']';
                        addressPosition++;
                        displayPosition++;
                        this.infoChars[addressPosition] = '=';
                        this.displayChars[displayPosition] = '=';
                        addressPosition++;
                        displayPosition++;
                        // displayChars gets a literal 0 as each entry's value, while infoChars
                        // gets the typed coefficient below.
                        this.displayChars[displayPosition] = '0';
                        displayPosition++;
                        // Copies everything from after the spaces up to the next 'x' as the
                        // coefficient text. A further 'x' must exist in the row.
                        while (AppData.unitSymbols[px1] != 'x') {
                            this.infoChars[addressPosition] = AppData.unitSymbols[px1];
                            addressPosition++;
                            px1++;
                        }
                        this.infoChars[addressPosition] = ';';
                        addressPosition++;
                        this.displayChars[displayPosition] = ';';
                        displayPosition++;
                    } else {
                        // Steps past the '=' so only the right-hand side is copied.
                        px1++;
                        // The constant is filed under the row number alone, since each row has
                        // exactly one right-hand side.
                        this.smcSubstance[readBuffer] = 'b';
                        readBuffer++;
                        this.smcSubstance[readBuffer] = '[';
                        readBuffer++;
                        this.smcSubstance[readBuffer] = AppData.digitChars[currentChar];
                        readBuffer++;
                        this.smcSubstance[readBuffer] = ']';
                        readBuffer++;
                        this.smcSubstance[readBuffer] = '=';
                        readBuffer++;
                        // Copies the constant up to the row end, which also ends the inner loop
                        // for this row.
                        while (AppData.unitSymbols[px1] != '\r' && AppData.unitSymbols[px1] != '\f') {
                            this.smcSubstance[readBuffer] = AppData.unitSymbols[px1];
                            readBuffer++;
                            px1++;
                        }
                        this.smcSubstance[readBuffer] = ';';
                        readBuffer++;
                        // Resets the column so the next row's first term is numbered 1.
                        i2 = 1;
                    }
                } else {
                    // Any character other than 'x' at the head of a term is the row's leading
                    // coefficient. A '\r' is written first to separate this row's entries from the
                    // previous row's.
                    this.infoChars[addressPosition] = '\r';
                    this.displayChars[displayPosition] = '\r';
                    addressPosition++;
                    displayPosition++;
                    this.infoChars[addressPosition] = 'a';
                    this.displayChars[displayPosition] = 'w';
                    addressPosition++;
                    displayPosition++;
                    this.infoChars[addressPosition] = '[';
                    this.displayChars[displayPosition] = '[';
                    addressPosition++;
                    displayPosition++;
                    this.infoChars[addressPosition] = AppData.digitChars[currentChar];
                    this.displayChars[displayPosition] = AppData.digitChars[currentChar];
                    addressPosition++;
                    displayPosition++;
                    this.infoChars[addressPosition] = ',';
                    this.displayChars[displayPosition] = ',';
                    addressPosition++;
                    displayPosition++;
                    this.infoChars[addressPosition] = AppData.digitChars[i2];
                    this.displayChars[displayPosition] = AppData.digitChars[i2];
                    addressPosition++;
                    displayPosition++;
                    this.infoChars[addressPosition] = ']';
                    this.displayChars[displayPosition] = ']';
                    addressPosition++;
                    displayPosition++;
                    this.infoChars[addressPosition] = '=';
                    this.displayChars[displayPosition] = '=';
                    addressPosition++;
                    displayPosition++;
                    this.displayChars[displayPosition] = '0';
                    displayPosition++;
                    // Copies the leading coefficient up to the first 'x'. If the row has no 'x',
                    // the scan runs past the text.
                    while (AppData.unitSymbols[px1] != 'x') {
                        this.infoChars[addressPosition] = AppData.unitSymbols[px1];
                        addressPosition++;
                        px1++;
                    }
                    this.infoChars[addressPosition] = ';';
                    addressPosition++;
                    this.displayChars[displayPosition] = ';';
                    displayPosition++;
                }
            }
            // Reaching '\f' ends all three buffers with '\r' then '\f' and stops the outer loop.
            if (AppData.unitSymbols[px1] == '\f') {
                this.smcSubstance[readBuffer] = '\r';
                readBuffer++;
                this.smcSubstance[readBuffer] = '\f';
                // The counters are not advanced past the written '\f', so each one is left
                // indexing its buffer's terminator.
                this.infoChars[addressPosition] = '\r';
                addressPosition++;
                this.infoChars[addressPosition] = '\f';
                this.displayChars[displayPosition] = '\r';
                displayPosition++;
                this.displayChars[displayPosition] = '\f';
                this.running = false;
            }
            // A '\r' starts the next row. The row number rises, the pointer skips the separator
            // and the column restarts at 1.
            if (AppData.unitSymbols[px1] == '\r') {
                currentChar++;
                px1++;
                i2 = 1;
            }
        }
    }
}
