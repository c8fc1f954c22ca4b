/*
 * Scores a string by adding, for each character, the index of its first match in
 * AppData.alphaChars.
 */
package SeldeNor;

public final class Calculator2 {
    static int countSymbols(String eqn) {
        int symbols = 0;
        int eqnLength = eqn.length();

        for (int k = 0; k < eqnLength; k++) {
            char symbol = eqn.charAt(k);
            int symbolIndex = -1;

            for (int m = 0; m < AppData.alphaChars.length; m++) {
                if (AppData.alphaChars[m] == symbol) {
                    symbolIndex = m;
                    break;
                }
            }

            if (symbolIndex == -1) {
                symbolIndex = 1; // characters not in the table count as 1
            }

            // Example: if 'a' is at index 2 and '?' is absent, "a?" scores 2 + 1 = 3; a character
            // at index 0 adds nothing.
            symbols += symbolIndex;
        }
        return symbols;
    }
}
