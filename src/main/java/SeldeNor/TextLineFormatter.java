/*
 * Turns the token at a given position of AppData.outputChars into a new Session.inputLine.
 * copyLine gathers the token into Session.altBuffer and ends it with '\n'. buildOutput then wraps
 * it in delimiter characters followed by Session.formulaText. Both methods work only through
 * shared static buffers, so altBuffer must hold a '\n'-terminated token before buildOutput is
 * called.
 */
package SeldeNor;

import javax.microedition.lcdui.Graphics;

public final class TextLineFormatter {
    // Copies characters from outputChars, starting at `offset`, into altBuffer
    // until '=', '\r', '\f', spaceChar or delimiterChar is reached, ends the
    // copy with '\n' and then builds the output line from it.
    public static void copyLine(Graphics g, int offset) {
        int srcIdx = offset;
        int dstIdx = 0;

        // The scan has no length bound: if none of the stop characters occurs, the index runs past
        // the array and an ArrayIndexOutOfBoundsException is thrown.
        while (AppData.outputChars[srcIdx] != '='                        &&
               AppData.outputChars[srcIdx] != '\r'                       &&
               AppData.outputChars[srcIdx] != '\f'                       &&
               AppData.outputChars[srcIdx] != Session.spaceChar          &&
               AppData.outputChars[srcIdx] != Session.delimiterChar) {
            Session.altBuffer[dstIdx] = AppData.outputChars[srcIdx];
            srcIdx++;
            dstIdx++;
        }

        Session.altBuffer[dstIdx] = '\n';
        buildOutput();
    }

    // Assembles inputLine from three pieces:
    //   delimiter, the chars of altBuffer up to '\n',
    //   delimiter, formulaText, and a closing '\n'.
    // Stores the formula length in errorCode and sets errorFlag.
    public static void buildOutput() {
        final String prefix = "";
        int writeIdx = 0;

        for (int i = 0; i <= prefix.length() - 1; i++, writeIdx++) {
            Session.inputBuffer2[writeIdx] = prefix.charAt(i);
        }
        Session.inputBuffer2[writeIdx++] = Session.delimiter.charAt(0);

        for (int i = 0; Session.altBuffer[i] != '\n'; i++, writeIdx++) {
            Session.inputBuffer2[writeIdx] = Session.altBuffer[i];
        }
        Session.inputBuffer2[writeIdx++] = Session.delimiter.charAt(0);

        Session.errorCode = Session.formulaText.length();
        for (int i = 0; i != Session.errorCode; i++, writeIdx++) {
            Session.inputBuffer2[writeIdx] = Session.formulaText.charAt(i);
        }
        Session.inputBuffer2[writeIdx] = '\n';

        // The String covers the whole inputBuffer2 array, not just the part up to '\n', so
        // characters left from earlier, longer lines stay in inputLine.
        Session.inputLine = new String(Session.inputBuffer2);
        Session.errorFlag = true;
    }
}
