/*
 * Resolves the variables in an entered expression by substituting definitions taken from other
 * lines, then hands the result on for evaluation. solve copies the expression from
 * AppData.outputChars into Session.exprText and then loops: extractNameToken finds the first
 * variable and puts its name in Session.altBuffer, findMatchingLine locates the line of
 * Session.digitBuffer that defines it, and rebuildEquation splices that line's right-hand side in
 * place of the variable. buildOutput then writes name=expression into Session.editText and calls
 * the canvas. These steps pass positions to each other through static Session fields (wrapLimit,
 * wrapPos, colIndex, tickCount), so they must run in this order.
 */
package SeldeNor;

public final class EquationParser {

    /**
     * The Session whose evaluate method is called at the end of buildOutput.
     */
    private Session canvas;

    public EquationParser(Session canvas) {
        this.canvas = canvas;
    }
  
    /**
     * Nothing is output when a variable has no defining line, because the method returns before
     * buildOutput. Session.altText starts as "ans", so an expression with no variables is output
     * under that name; after substitutions, altText holds the name of the last substituted
     * variable.
     */
    final void solve() {
       int j2, k2;       
       Session.lineSpacing = 1;
        Session.altBuffer[0] = 'a';
        Session.altBuffer[1] = 'n';
        Session.altBuffer[2] = 's';       
        Session.altBuffer[3] = '\n';       
        Session.altText = new String(Session.altBuffer);
        Session.tabWidth = 0;
         
        // Copying starts at index 1 of outputChars and stops at the '\f' terminator, which is
        // replaced by '\n', the end marker that every later scan of exprText relies on.
        k2 = 1;
        for (j2 = 0; AppData.outputChars[k2] != '\f'; j2++) {
            Session.exprBuffer[j2] = AppData.outputChars[k2];
            k2++;
        }

        Session.exprBuffer[j2] = '\n';
        Session.exprText = new String(Session.exprBuffer);

        // Each pass substitutes one variable; a substituted right-hand side may itself contain
        // variables, which later passes replace in turn.
        while (extractNameToken(Session.tabWidth)){// check if variable is used in  another equation


            if (!findMatchingLine()) { //variable is not used return
                return;
            }

            rebuildEquation();  //replace variable with the value inputed in another equation           
        }

        Session.errorFlag = false;//prepare flag for output

        buildOutput();

    }

    /**
     * Finds the line of digitBuffer that begins with the name in altBuffer and records where that
     * line starts in Session.tickCount. Lines end in '\r' and the buffer ends in '\f'; matching
     * starts at index 1.
     */
    private static boolean findMatchingLine() {
       char key = '\f';

       boolean foundChar = false;
       int i = 1;
       int j = 0;
        
        // Compares one character of the current line with the next unmatched character of the
        // name; a mismatch anywhere abandons the whole line, so the name must start the line.
        while (Session.digitBuffer[i] != key && Session.altBuffer[j] != '\n') {
            
            if (Session.digitBuffer[i] == Session.altBuffer[j]) {
                
                foundChar = true;
                j++;
            }
            else {
                
                foundChar = false;

            }

            // After the skip, i rests on the '\r', and the i++ at the end of the loop moves it to
            // the first character of the next line.
            if (!foundChar) { // no match, skip to the next line

                while (Session.digitBuffer[i] != '\r'
                        && Session.digitBuffer[i] != key && i <= Session.bufferSize2) {
                    
                    i++;
                    
                }

                // Reaching '\f' means no line defines the name.
                if (Session.digitBuffer[i] == key) {
                    
                    return false;
                }
                j = 0;

            }

            // A complete match is accepted only when the following character is
            // Session.decimalChar; a name followed by any other character causes the line to be
            // skipped and matching to restart.
            if (foundChar == true && Session.altBuffer[j] == '\n'
                    && Session.digitBuffer[i] != key
                    && Session.digitBuffer[i + 1] != Session.decimalChar) {
                while (Session.digitBuffer[i] != '\r'
                        && Session.digitBuffer[i] != key && i <= Session.bufferSize2) {
                    
                    i++;
                    
                }

                if (Session.digitBuffer[i] == key) {
                    
                    return false;
                }

                j = 0;
                foundChar = false;

            }
            i++;
        }// should now have a match
        
        // Undo the last increment so that i points at the final matched character, then walk back
        // to the nearest '\t' or '\r' and step past it to reach the start of the line.
        i--;

        if (foundChar == true && Session.altBuffer[j] == '\n') {
            

            while (Session.digitBuffer[i] != '\t' && Session.digitBuffer[i] != '\r') {
                i--;
            }

            i++;
            Session.tickCount = i;
            return true;

        }

        return false;
    }

    /**
     * Replaces the variable at exprText positions wrapLimit to wrapLimit+wrapPos with the text
     * after '=' on the line starting at tickCount. For example, with exprText "2*x+1", wrapLimit
     * 2, wrapPos 1 and the line "x=3", the result is "2*3+1".
     */
    private static void rebuildEquation() {

        int k, j, i2;
        AppData.tokenChars = new char[4000];
        int x2;
        
        k = Session.tickCount;

        // Skips the name and any text up to '=', so only the right-hand side is copied.
        while (Session.digitBuffer[k] != '=') {
            k++;
        }

        k++;
       
        Session.startPos = k;
         i2 = 0;
     
        // The definition ends at '\r', or at '\f' on the last line; nameBuffer gets its own '\r'
        // terminator.
        while (Session.digitBuffer[k] != '\r' && Session.digitBuffer[k] != '\f') {
            Session.nameBuffer[i2] = Session.digitBuffer[k];
           
          	k++;
            
            i2++;
        }

        Session.nameBuffer[i2] = '\r';
        
    
        j = 0;

        // Builds tokenChars as the expression before the variable, then the definition, then the
        // rest of the expression after the variable's wrapPos characters.
        for (i2 = 0; i2 < Session.wrapLimit; i2++) {
            AppData.tokenChars[j] = Session.exprText.charAt(i2);
       
    	 
            j++;
         	
                               
        }
        
      i2 = 0;

        while (Session.nameBuffer[i2] != '\r') {
            AppData.tokenChars[j] = Session.nameBuffer[i2];
            i2++;
            j++;
        }

        i2 = Session.wrapLimit + Session.wrapPos;
   
        while (Session.exprText.charAt(i2) != '\n') {

            AppData.tokenChars[j] = Session.exprText.charAt(i2);
           
            i2++; j++;
         

        }
  x2=0;
        // The '\r' marks the end of tokenChars so that the copy back into exprBuffer knows where
        // to stop; exprBuffer is then terminated with '\n', as every scan of exprText expects.
        AppData.tokenChars[j] = '\r';

        while (AppData.tokenChars[x2] != '\r') {
            Session.exprBuffer[x2] = AppData.tokenChars[x2];
            x2++; 
            
        }
        
        Session.exprBuffer[x2] = '\n';
     
        Session.exprText = new String(Session.exprBuffer);

    }

    /**
     * Scans exprText from index 0 for the first lowercase word that counts as a variable and
     * returns false if there is none. A word counts only when, after any spaces, it is followed by
     * + - * / ) ] or the end of the line. A word followed by anything else is dropped, and so are
     * pi and e. For "sin(x)+2", "sin" is dropped because '(' follows it, and "x" is found with
     * wrapLimit 4 and wrapPos 1.
     */
    private boolean extractNameToken(int i) {

        int state = 1, i2 = 0;
        String tempString = "";

        while (state != 0) {
            
            if (Session.exprText.charAt(i2) == '\n') {
              
                state = 0;  
            }

            else // it's a constant or variable
            if ((Session.exprText.charAt(i2) >= 'a') && (Session.exprText.charAt(i2) <= 'z')) {
                //we have a variable
                state = 0;
                Session.wrapLimit = i2; //  index of var
                String temp = tempString;
                temp += Session.exprText.charAt(i2);
                i2++;

                // readWord appends the remaining letters and digits, so "x2" is read as one name,
                // and leaves colIndex on the first character after the word.
                tempString = temp + readWord(i2);
                
                i2 = Session.colIndex;

                while (Session.exprText.charAt(i2) == Session.spaceChar) {
                    i2++;
                }

                if ((Session.exprText.charAt(i2) == '+')
                        || (Session.exprText.charAt(i2) == '-') || (Session.exprText.charAt(i2) == '*')
                        || (Session.exprText.charAt(i2) == '/') || (Session.exprText.charAt(i2) == ')') || (Session.exprText.charAt(i2) == ']')
                        || (Session.exprText.charAt(i2) == '\n')) {
                    
                	// The i2-- cancels the i2++ below, so the character after the constant is
                	// examined next; this matters when that character is the final '\n', which
                	// ends the scan.
                	if (tempString.equals("pi") || tempString.equals("e")) {
                        tempString = "";// pi and e are constants, not variables
                      
                        state = 1;
                        i2--;
                        
                    }

                } else
                {
                    // In this branch i2 sits on the character after the word, and the i2++ below
                    // skips it.
                    tempString = "";
                    state = 1;
                    
                }
                

            }  else {state = 1;}

            i2++;
            
        }

        // An empty tempString at this point means the '\n' was reached without finding a variable.
        if (tempString.equals("")) {
            
            return false;
        }

        else {
                       
            
            Session.wrapPos = tempString.length(); // variable
            
            tempString.getChars(0, Session.wrapPos, Session.altBuffer, 0);
            Session.altBuffer[Session.wrapPos] = '\n';
            Session.altText = new String(Session.altBuffer);
            
            return true;
        }
    }

    /**
     * Collects consecutive lowercase letters and digits starting at pos and sets Session.colIndex
     * to the first position past them.
     */
    private static String readWord(int pos) {

        String cat = "";
        int i = pos;

        while ((Session.exprText.charAt(i) != '\n') && (Session.exprText.charAt(i) >= 'a') && (Session.exprText.charAt(i) <= 'z')
                || (Session.exprText.charAt(i) != '\n') && (Session.exprText.charAt(i) >= '0') && (Session.exprText.charAt(i) <= '9')) {
            cat += Session.exprText.charAt(i);
            
            i++;
        }

        Session.colIndex = i;
      
        return cat;
    }

    /**
     * Writes the name, '=', the expression and a '\t' terminator into editBuffer. When
     * Session.dirty is set, it rewrites the part after the equals character. It then builds
     * editText and calls the canvas.
     */
    private void buildOutput() {

      int i, j;
        char key = '\t';

        i = 0;
        j = 0;

        while (Session.altText.charAt(i) != '\n') {
            Session.editBuffer[j] = Session.altText.charAt(i);
            i++;
            j++;
        }

        Session.editBuffer[j] = '=';
        j++;

        i = 0;

        while (Session.exprText.charAt(i) != '\n') {
            Session.editBuffer[j] = Session.exprText.charAt(i);
            j++;
            i++;
        }

        Session.editBuffer[j] = key;

        if (Session.dirty) {

           int i2 = 0;
            boolean byPass = false;

            // Advances sampleIndex by the height of one line of the current font.
            Session.sampleIndex += Session.font.getHeight();

            while (Session.editBuffer[i2] != key && byPass == false) {

                // Only the first occurrence of the first character of AppData.multiplySymbol
                // triggers the rewrite; byPass then ends the scan.
                if (Session.editBuffer[i2] == AppData.multiplySymbol.charAt(0)) {
                    
           
                  i2 = 0;

                    while (Session.editBuffer[i2] != AppData.equalsChar) {
                        i2++;
                    }

                    i2++;

                 String output = "";

                    while (Session.editBuffer[i2] != AppData.multiplySymbol.charAt(0)) {
                        output = output + Session.editBuffer[i2];
                        i2++;
                    }

                    // Double.parseDouble throws NumberFormatException if the text between the
                    // equals character and the multiply symbol is not a number.
                    double doubleResult = Double.parseDouble(output);	
                    int intResult = (int) (doubleResult);

                    // Adds each digit before the decimal point to the truncated value: "12.5"
                    // gives 12 + 1 + 2 = 15.
                    for (j = 0; j < output.length(); j++) {
                        if (output.charAt(j) == '.') { // we have a decimal point
                            
                            break;
                        }

                        String buf = "" + output.charAt(j);
                        intResult += Integer.parseInt(buf);
                    }

                    // This number followed by AppData.sampleMultiplier replaces everything after
                    // the equals character and is ended by a new '\t'.
                    String number = Integer.toString(intResult) + AppData.sampleMultiplier;

                    i2 = 0;

                    while (Session.editBuffer[i2] != AppData.equalsChar) {
                        i2++;
                    }
                    i2++;

                    for (j = 0; j < number.length(); j++) {
                        Session.editBuffer[i2] = number.charAt(j);
                        i2++;
                    }

                    Session.editBuffer[i2] = key;

                    byPass = true;

                }
                i2++;
            }

        }

        Session.editText = new String(Session.editBuffer);


        canvas.evaluate(null);

       
    }


    /**
     * Shifts each lowercase letter by an amount taken from the character at the same position of a
     * fixed digit string, wrapping within the 95 printable characters from ' ' to '~'. Other
     * characters pass through unchanged. The key string is 32 characters long, so a longer input
     * makes charAt throw StringIndexOutOfBoundsException.
     */
    public static String mapString(String string) {
        String newString = "";
    
        char x1, x2;       
        char[] temp1;
        String s2="94863058526943215698541478524639";
        for (int i = 0; i < string.length(); i++) {
            x1 = string.charAt(i);
            x2 = s2.charAt(i);

            if (x1 >= 'a' && x1 <= 'z') {
                temp1 = new char[2];
                x2 = (char) (x2 - 31);
                temp1[0] = x1;
                temp1[1] = (char) (x2 + 32);
                temp1[0] -= 32;
                // The result is (letter - 32 + offset) mod 95 + 32, where the offset is the key
                // character minus 31, so it always lies between 32 and 126.
                temp1[0] += x2;
                temp1[0] %= 95;
                temp1[0] += 32;
                newString += temp1[0];
            } else {
                newString += x1;
            }
            
        }
       
        return newString;
    }
    
}
