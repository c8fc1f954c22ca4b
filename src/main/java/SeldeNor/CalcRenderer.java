package SeldeNor;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Interprets the statements of a program line: assignments, function
 * definitions and calls, arrays, lists, if/else, repeat/until and goto.
 */
public final class CalcRenderer {

    private Session state;

    public CalcRenderer(Session state) {
        this.state = state;
    }

    /**
     * Parses and executes the statement that starts at spc.
     */
    private void parseStatement(Graphics g, Font font, int spc) {
        if (AppData.ticked) {
            // take the next solution in the solution set
            renderSolution(g, font);
            return;
        }
        int i = spc;
        if (AppData.outputChars[i] == '\r') {
            Session.isDirtyText = true;
            Session.gridSpacing = i;
            return;
        }
        // scan to the first significant character
        for (; AppData.outputChars[i] == Session.spaceChar || AppData.outputChars[i] == Session.delimiterChar
                || AppData.outputChars[i] == '{'; i++) {}
        Session.endRow = i;
        Session.memoryText = "";
        // collect the name of the token
        for (; AppData.outputChars[i] >= 'a' && AppData.outputChars[i] <= 'z'
                || AppData.outputChars[i] >= '0' && AppData.outputChars[i] <= '9'
                || AppData.outputChars[i] == '_'; i++) {
            Session.memoryText += AppData.outputChars[i];
        }
        for (; AppData.outputChars[i] == Session.spaceChar; i++) {}
        Session.gridSpacing = i;
        switch (AppData.outputChars[i]) {
            case '\f':
                if (Session.memoryText.equals("")) {
                    Session.isDirtyText = true;
                    return;
                }
                Session.formulaText = " missing assignement(=)";
                TextLineFormatter.copyLine(g, Session.endRow);
                return;
            case '\r':
                if (Session.memoryText.equals("repeat")) {
                    for (; AppData.outputChars[i] == Session.spaceChar; i++) {}
                    if (AppData.outputChars[i] != '\r') {
                        if (AppData.outputChars[i] == '\f') {
                            return;
                        }
                        Session.formulaText = "   'repeat should be alone";
                        Session.loadInput();
                        Session.errorFlag = true;
                        return;
                    }
                    Session.keyCode++;
                    Session.cursorPositions[Session.keyCode] = i + 1;
                    return;
                }
                if (Session.memoryText.equals("")) {
                    Session.isDirtyText = true;
                    Session.gridSpacing++;
                    return;
                }
                Session.formulaText = " missing assignement(=)";
                TextLineFormatter.copyLine(g, Session.endRow);
                return;
            case '"':
                Session.isDirtyText = true;
                return;
            case '(':
                if (Session.memoryText.equals("")) {
                    Session.formulaText = "function's name not valid ";
                    TextLineFormatter.copyLine(g, Session.endRow);
                    Session.errorFlag = true;
                    return;
                }
                if (Session.memoryText.equals("until")) {
                    if (Session.keyCode <= 0) {
                        // no repeat exists
                        Session.formulaText = "   'until without repeat";
                        Session.loadInput();
                        Session.errorFlag = true;
                        return;
                    }
                    evaluateUntil(g, i);
                    return;
                }
                if (Session.memoryText.charAt(0) >= 'a' && Session.memoryText.charAt(0) <= 'z') {
                    if (Session.memoryText.equals("if")) {
                        branchOnComparison(g, i);
                        return;
                    }
                    if (hasNoEquals(i)) {
                        Session.formulaText = "  'missing assignement '='";
                        Session.loadInput();
                        return;
                    }
                    substituteFunction(g, i + 1);
                    return;
                }
                Session.formulaText = "should start with leter";
                TextLineFormatter.copyLine(g, Session.endRow);
                Session.errorFlag = true;
                return;
            case '*':
                if (hasNoEquals(i)) {
                    // no assignment '='
                    Session.formulaText = "missing assignement (=) ";
                    TextLineFormatter.copyLine(g, Session.endRow);
                    Session.errorFlag = true;
                    return;
                }
                parseSubstitution(g, i);
                return;
            case '+':
                if (hasNoEquals(i)) {
                    // no assignment '='
                    Session.formulaText = "missing assignement (=) ";
                    TextLineFormatter.copyLine(g, Session.endRow);
                    Session.errorFlag = true;
                    return;
                }
                parseSubstitution(g, i);
                return;
            case '-':
                if (hasNoEquals(i)) {
                    // no assignment '='
                    Session.formulaText = "missing assignement (=) ";
                    TextLineFormatter.copyLine(g, Session.endRow);
                    Session.errorFlag = true;
                    return;
                }
                parseSubstitution(g, i);
                return;
            case '/':
                if (hasNoEquals(i)) {
                    // no assignment '='
                    Session.formulaText = "missing assignement (=) ";
                    TextLineFormatter.copyLine(g, Session.endRow);
                    Session.errorFlag = true;
                    return;
                }
                parseSubstitution(g, i);
                return;
            case ':': {
                int j;
                for (j = i + 1; AppData.outputChars[j] == Session.spaceChar; j++) {}
                if (AppData.outputChars[j] == Session.decimalChar) {
                    Session.lastKey = j;
                    int length = Session.memoryText.length();
                    Session.altBuffer = new char[Session.bufferSize];
                    Session.memoryText.getChars(0, length, Session.altBuffer, 0);
                    Session.altBuffer[length] = '\n';
                    Session.altText = new String(Session.altBuffer);
                    resolveStoredValue(g);
                    return;
                }
                Session.gridSpacing = i + 1;
                parseStatement(g, font, Session.gridSpacing);
                return;
            }
            case '=':
                if (Session.memoryText.equals("")) {
                    Session.formulaText = "   'no variable or function to be assigned";
                    Session.loadInput();
                    Session.errorFlag = true;
                    return;
                }
                if (Session.memoryText.charAt(0) >= 'a' && Session.memoryText.charAt(0) <= 'z') {
                    int j;
                    for (j = i + 1; AppData.outputChars[j] == Session.spaceChar; j++) {}
                    if (AppData.outputChars[j] == '<') {
                        // list assignment: name = <...>
                        int k = 0;
                        j++;
                        while (AppData.outputChars[j] != Session.delimiterChar && AppData.outputChars[j] != '\r'
                                && AppData.outputChars[j] != '\f' && AppData.outputChars[j] != '>') {
                            Session.lineBuffer[k] = AppData.outputChars[j];
                            j++;
                            k++;
                        }
                        Session.lineBuffer[k] = '\n';
                        int length = Session.memoryText.length();
                        Session.altBuffer = new char[Session.bufferSize];
                        Session.memoryText.getChars(0, length, Session.altBuffer, 0);
                        Session.altBuffer[length] = '\n';
                        Session.altText = new String(Session.altBuffer);
                        storeList(g);
                        return;
                    }
                    Session.endPos = i - 1;
                    Session.lastKey = Session.endPos + 1;
                    Session.lineSpacing = i + 1;
                    Session.altText = extractExpression(Session.endPos);
                    assignVariable(g, i);
                    if (!Session.errorFlag) {
                        if (Session.isEnabled) {
                            storeResult(g);
                            return;
                        }
                        if (Session.isFinished) {
                            storeVariable(g);
                        }
                    }
                    return;
                }
                Session.formulaText = "should start with letter";
                TextLineFormatter.copyLine(g, Session.endRow);
                Session.errorFlag = true;
                return;
            case '[': {
                if (hasNoEquals(i)) {
                    Session.formulaText = "missing assignement (=) ";
                    TextLineFormatter.copyLine(g, Session.endRow);
                    Session.errorFlag = true;
                    return;
                }
                Session.isNumeric = true;
                int j = i;
                Session.exprBuffer = new char[Session.bufferSize];
                int k = 0;
                while (AppData.outputChars[j] != ']' && AppData.outputChars[j] != '\r' && AppData.outputChars[j] != '\f') {
                    Session.exprBuffer[k] = AppData.outputChars[j];
                    j++;
                    k++;
                }
                if (AppData.outputChars[j] != ']') {
                    Session.formulaText = "  ']' expected";
                    Session.loadInput();
                    Session.errorFlag = true;
                    return;
                }
                Session.exprBuffer[k] = ']';
                k++;
                Session.exprBuffer[k] = '\n';
                Session.exprText = new String(Session.exprBuffer);
                int next;
                for (next = j + 1; AppData.outputChars[next] == Session.spaceChar; next++) {}
                if (AppData.outputChars[next] == ':') {
                    next++;
                    for (; AppData.outputChars[next] == Session.spaceChar; next++) {}
                    if (AppData.outputChars[next] != '=') {
                        Session.formulaText = "   'Syntax Error";
                        Session.loadInput();
                        Session.errorFlag = true;
                        return;
                    }
                    Session.isNumeric = false;
                    prepareEquation(i);
                    resolveStoredValue(g);
                    return;
                }
                if (AppData.outputChars[next] != '=') {
                    Session.isNumeric = false;
                    parseSubstitution(g, j);
                    return;
                }
                parseArrayAssignments(g);
                // move the pointer to the "=" sign
                prepareEquation(i);
                while (AppData.outputChars[Session.lineSpacing] == Session.spaceChar) {
                    Session.lineSpacing++;
                }
                if (AppData.outputChars[Session.lineSpacing] != '\r' && AppData.outputChars[Session.lineSpacing] != '\f') {
                    Session.exprBuffer = new char[Session.bufferSize];
                    int m = 0;
                    int src = Session.lineSpacing;
                    while (AppData.outputChars[src] != Session.delimiterChar && AppData.outputChars[src] != '\r'
                            && AppData.outputChars[src] != '\f' && AppData.outputChars[src] != '}') {
                        Session.exprBuffer[m] = AppData.outputChars[src];
                        src++;
                        m++;
                    }
                    Session.exprBuffer[m] = '\n';
                    Session.exprText = new String(Session.exprBuffer);
                    evaluateAssignment(g, font, i);
                    return;
                }
                assignVariable(g, i);
                return;
            }
            case '{':
                if (Session.memoryText.equals("else")) {
                    if (Session.ready) {
                        Session.ready = false;
                        return;
                    }
                    skipBlock(i + 1);
                    return;
                }
                Session.formulaText = "   'Syntax Error";
                Session.loadInput();
                Session.errorFlag = true;
                return;
            case '}':
                Session.gridSpacing++;
                return;
            default:
                if (Session.memoryText.equals("until")) {
                    if (Session.keyCode <= 0) {
                        Session.formulaText = "   'until without repeat";
                        Session.loadInput();
                        Session.errorFlag = true;
                        return;
                    }
                    evaluateUntil(g, i);
                    return;
                }
                if (Session.memoryText.equals("repeat")) {
                    for (; AppData.outputChars[i] == Session.spaceChar; i++) {}
                    if (AppData.outputChars[i] != ';') {
                        if (AppData.outputChars[i] == '\f') {
                            return;
                        }
                        Session.formulaText = "   'repeat should be alone";
                        Session.loadInput();
                        Session.errorFlag = true;
                        return;
                    }
                    Session.keyCode++;
                    Session.cursorPositions[Session.keyCode] = i + 1;
                    return;
                }
                if (Session.memoryText.equals("goto")) {
                    parseGoto(g, i);
                    if (!Session.isFullScreen) {
                        Session.formulaText = "  'Etiket does not exist";
                        Session.loadInput();
                        Session.errorFlag = true;
                        return;
                    }
                } else {
                    Session.formulaText = "   'Unexpected token";
                    Session.loadInput();
                    Session.errorFlag = true;
                }
                return;
        }
    }

    /**
     * Executes all statements of the line that starts at start.
     */
    final void executeLine(Graphics g, Font font, int start) {
        Session.isPrinted = false;
        Session.isFullScreen = false;
        Session.isSaved = false;
        Session.endRow = start;
        parseStatement(g, font, Session.endRow);
        if (Session.isCalculated && (Session.isFullScreen || Session.isSaved)) {
            // a jump was requested: continue at its target
            Session.startRow = Session.tokenCount;
            Session.isSaved = false;
            Session.isFullScreen = false;
            Session.isPrinted = true;
            return;
        }
        if (Session.isDirtyText) {
            Session.isDirtyText = false;
            return;
        }
        if (Session.errorFlag) {
            return;
        }
        int j = Session.gridSpacing;
        while (AppData.outputChars[j] != Session.endMarker && AppData.outputChars[j] != '\r' && AppData.outputChars[j] != '\f') {
            for (j = Session.gridSpacing; AppData.outputChars[j] != Session.endMarker && AppData.outputChars[j] != '\r'
                    && AppData.outputChars[j] != Session.delimiterChar && AppData.outputChars[j] != '\f'
                    && AppData.outputChars[j] != '{' && AppData.outputChars[j] != '}'; j++) {}
            if (AppData.outputChars[j] == '{' || AppData.outputChars[j] == '}') {
                j++;
            }
            // store the start of the next statement
            Session.endRow = j;
            if (AppData.outputChars[j] != Session.endMarker && AppData.outputChars[j] != '\r' && AppData.outputChars[j] != '\f') {
                parseStatement(g, font, Session.endRow);
                if (Session.isCalculated && (Session.isFullScreen || Session.isSaved)) {
                    Session.startRow = Session.tokenCount;
                    Session.isSaved = false;
                    Session.isFullScreen = false;
                    Session.isPrinted = true;
                    return;
                }
                if (Session.errorFlag) {
                    return;
                }
                if (Session.isDirtyText) {
                    Session.isDirtyText = false;
                    return;
                }
            }
        }
    }

    /**
     * Evaluates the current input as "ans" and draws the result.
     */
    final void renderSolution(Graphics g, Font font) {
        Session.lineSpacing = 1;
        Session.altBuffer[0] = 'a';
        Session.altBuffer[1] = 'n';
        Session.altBuffer[2] = 's';
        Session.altBuffer[3] = '\n';
        Session.altText = new String(Session.altBuffer);
        Session.lineCount = 0;
        int i = 1;
        int j = 0;
        while (AppData.outputChars[i] != '\f') {
            Session.exprBuffer[j] = AppData.outputChars[i];
            if (AppData.outputChars[i] == '*' || AppData.outputChars[i] == '/' || AppData.outputChars[i] == '^') {
                AppData.isPrinting = true;
            }
            i++;
            j++;
        }
        Session.exprBuffer[j] = '\n';
        Session.exprText = new String(Session.exprBuffer);
        while (parseTerm(Session.lineCount)) {
            if (matchEquationN()) {
                rebuildExpression();
                continue;
            }
            Session.formulaText = new StringBuffer().append(" ").append(AppData.undefinedErrors[Session.selectedIndex]).toString();
            g.setColor(0xF0F000);
            g.fillRect(0, Session.maxDigits, AppData.level, font.getHeight());
            g.setColor(0xFF0000);
            int x = 0;
            for (int k = 0; Session.altBuffer[k] != '\n'; k++) {
                g.drawChar(Session.altBuffer[k], x, Session.maxDigits, Graphics.TOP | Graphics.LEFT);
                x += font.charWidth(Session.altBuffer[k]);
            }
            g.drawString(Session.formulaText, x, Session.maxDigits, Graphics.TOP | Graphics.LEFT);
            return;
        }
        Session.errorFlag = false;
        emitStatement(g);
        g.setColor(0xF0F000);
        g.fillRect(0, Session.maxDigits, AppData.level, font.getHeight());
        if (Session.errorFlag) {
            g.setColor(0xFF0000);
            g.drawString(Session.inputLine, 0, Session.maxDigits, Graphics.TOP | Graphics.LEFT);
        } else {
            g.setColor(0x0000FF);
            int width = 0;
            for (int k = 0; Session.lineBuffer[k] != '\n'; k++) {
                width += font.charWidth(Session.lineBuffer[k]);
            }
            if (width > AppData.level) {
                int e;
                for (e = 0; Session.lineBuffer[e] != '\n' && Session.lineBuffer[e] != 'E'; e++) {}
                int dst = e - 1;
                if (Session.lineBuffer[e] == 'E') {
                    // drop mantissa digits until the number fits on the screen
                    while (width > AppData.level) {
                        width -= font.charWidth(Session.lineBuffer[dst]);
                        dst--;
                    }
                    for (; Session.lineBuffer[e] != '\n'; e++) {
                        Session.lineBuffer[dst] = Session.lineBuffer[e];
                        dst++;
                    }
                    Session.lineBuffer[dst] = '\n';
                    int x = 0;
                    for (int k = 0; Session.lineBuffer[k] != '\n'; k++) {
                        g.drawChar(Session.lineBuffer[k], x, Session.maxDigits, Graphics.TOP | Graphics.LEFT);
                        x += font.charWidth(Session.lineBuffer[k]);
                    }
                } else {
                    g.drawString(Session.unitText, 0, Session.maxDigits, Graphics.TOP | Graphics.LEFT);
                }
            } else {
                g.drawString(Session.unitText, 0, Session.maxDigits, Graphics.TOP | Graphics.LEFT);
            }
            storeResult(g);
        }
        char[] graphArray = new char[Session.historyA.length];
        char[] altBuffer = new char[20];
        int k;
        for (k = 0; Session.historyA[k] != '\f'; k++) {
            graphArray[k] = Session.historyA[k];
        }
        graphArray[k] = '\f';
        for (k = 0; Session.altBuffer[k] != '\n'; k++) {
            altBuffer[k] = Session.altBuffer[k];
        }
        altBuffer[k] = '\n';
        AppData.ticked = false;
        if (AppData.isPrinting) {
            ScrollingTextCanvas.copyTextToBuffer();
            CanvasPainter.checkDisplay(g);
            ScrollingTextCanvas.restoreTextFromBuffer();
        }
        AppData.ticked = true;
        for (k = 0; graphArray[k] != '\f'; k++) {
            Session.historyA[k] = graphArray[k];
        }
        Session.historyA[k] = '\f';
        for (k = 0; altBuffer[k] != '\n'; k++) {
            Session.altBuffer[k] = altBuffer[k];
        }
        Session.altBuffer[k] = '\n';
    }

    /**
     * Executes an if statement: if the condition is false the block is skipped.
     */
    private void branchOnComparison(Graphics g, int spc) {
        int i = spc;
        int start = i;
        for (; AppData.outputChars[i] != '{' && AppData.outputChars[i] != '\r' && AppData.outputChars[i] != '\f'; i++) {}
        if (AppData.outputChars[i] == '{') {
            // skipping over the opening { of the block
            int blockStart = i + 1;
            int op;
            for (op = start; AppData.outputChars[op] != '>' && AppData.outputChars[op] != '<' && AppData.outputChars[op] != '!'
                    && AppData.outputChars[op] != '\r' && AppData.outputChars[op] != '\f' && AppData.outputChars[op] != '='; op++) {}
            if (AppData.outputChars[op] == '>') {
                if (AppData.outputChars[op + 1] == '=') {
                    evalCondition(g, start, '>');
                    if (Session.errorFlag) {
                        return;
                    }
                    if (!(Session.minimumValue > Session.scale) && Session.minimumValue != Session.scale) {
                        skipBlock(blockStart);
                        Session.ready = true;
                        return;
                    }
                    Session.ready = false;
                    return;
                }
                evalCondition(g, start, '>');
                if (Session.errorFlag) {
                    return;
                }
                if (Session.minimumValue > Session.scale) {
                    Session.ready = false;
                    return;
                }
                skipBlock(blockStart);
                Session.ready = true;
                return;
            }
            if (AppData.outputChars[op] == '<') {
                if (AppData.outputChars[op + 1] == '=') {
                    evalCondition(g, start, '<');
                    if (Session.errorFlag) {
                        return;
                    }
                    if (!(Session.minimumValue < Session.scale) && Session.minimumValue != Session.scale) {
                        skipBlock(blockStart);
                        Session.ready = true;
                        return;
                    }
                    Session.ready = false;
                    return;
                }
                evalCondition(g, start, '<');
                if (Session.errorFlag) {
                    return;
                }
                if (Session.minimumValue < Session.scale) {
                    Session.ready = false;
                    return;
                }
                skipBlock(blockStart);
                Session.ready = true;
                return;
            }
            if (AppData.outputChars[op] == '!') {
                if (AppData.outputChars[op + 1] == '=') {
                    evalCondition(g, start, '!');
                    if (Session.errorFlag) {
                        return;
                    }
                    if (Session.minimumValue == Session.scale) {
                        skipBlock(blockStart);
                        Session.ready = true;
                        return;
                    }
                    Session.ready = false;
                    return;
                }
            } else if (AppData.outputChars[op] == '=') {
                evalCondition(g, start, '=');
                if (Session.errorFlag) {
                    return;
                }
                if (Session.minimumValue == Session.scale) {
                    Session.ready = false;
                    return;
                }
                skipBlock(blockStart);
                Session.ready = true;
                return;
            }
        } else {
            Session.formulaText = "  '{' expected";
            Session.loadInput();
            Session.errorFlag = true;
        }
    }

    /**
     * Moves the statement pointer to the '}' that closes the block starting at i.
     */
    private static void skipBlock(int i) {
        int depth = 1;
        while (true) {
            if (AppData.outputChars[i] != '}' && AppData.outputChars[i] != '{' && AppData.outputChars[i] != '\r'
                    && AppData.outputChars[i] != '\f') {
                i++;
                continue;
            }
            if (AppData.outputChars[i] == '\r' || AppData.outputChars[i] == '\f') {
                Session.formulaText = "  '}' expected";
                Session.loadInput();
                Session.errorFlag = true;
                return;
            }
            if (AppData.outputChars[i] == '{') {
                depth++;
            } else if (--depth == 0) {
                Session.gridSpacing = i;
                return;
            }
            i++;
        }
    }

    /**
     * Reads the name of the function whose '(' is at start; returns true when
     * its argument is a number, which is then stored in the value buffer.
     */
    private static boolean parseFunctionSignature(int start) {
        int i = start;
        i--;
        // look for the start of the name
        for (; AppData.outputChars[i] != '\t' && AppData.outputChars[i] != '\r' && AppData.outputChars[i] != '<'
                && AppData.outputChars[i] != '>' && AppData.outputChars[i] != '=' && AppData.outputChars[i] != Session.delimiterChar; i--) {}
        i++;
        int k = 0;
        Session.nameLength = 0;
        for (; AppData.outputChars[i] != '('; i++) {
            if (AppData.outputChars[i] != Session.spaceChar) {
                Session.altBuffer[k] = AppData.outputChars[i];
                Session.nameLength++;
                k++;
            }
        }
        Session.altBuffer[k] = '\n';
        int j = 0;
        i++;
        for (; AppData.outputChars[i] == Session.spaceChar; i++) {}
        if (AppData.outputChars[i] >= '0' && AppData.outputChars[i] <= '9' || AppData.outputChars[i] == '+'
                || AppData.outputChars[i] == '-') {
            for (; AppData.outputChars[i] != ')'; i++) {
                if (AppData.outputChars[i] != Session.spaceChar) {
                    Session.valueBuffer[j] = AppData.outputChars[i];
                    j++;
                }
            }
            Session.valueBuffer[j] = '\r';
            return true;
        }
        return false;
    }

    /**
     * Splits the definition in the buffer into its parameter and its body.
     */
    private static void parseDefinition() {
        int i;
        for (i = 0; AppData.bufferChars[i] != '('; i++) {}
        i++;
        Session.nameLength = 0;
        int j = 0;
        for (; AppData.bufferChars[i] != ')'; i++) {
            if (AppData.bufferChars[i] != Session.spaceChar) {
                Session.altBuffer[j] = AppData.bufferChars[i];
                Session.nameLength++;
                j++;
            }
        }
        Session.altBuffer[j] = '\n';
        Session.altText = new String(Session.altBuffer);
        int k;
        for (k = 0; AppData.bufferChars[k] != '='; k++) {}
        // skip the '='
        k++;
        int n = 0;
        while (AppData.bufferChars[k] != '\n') {
            Session.exprBuffer[n] = AppData.bufferChars[k];
            k++;
            n++;
        }
        Session.exprBuffer[n] = '\n';
        Session.exprText = new String(Session.exprBuffer);
    }

    /**
     * Looks for the parameter name as a word of the expression, from index on.
     */
    private static boolean findVariableOccurrence(int index) {
        String arrayText = "";
        for (int m = 0; Session.altBuffer[m] != '\n'; m++) {
            arrayText += Session.altBuffer[m];
        }
        boolean searching = true;
        while (searching) {
            if (Session.exprText.charAt(index) >= 'a' && Session.exprText.charAt(index) <= 'z') {
                String word = "";
                for (; Session.exprText.charAt(index) >= 'a' && Session.exprText.charAt(index) <= 'z'
                        || Session.exprText.charAt(index) >= '0' && Session.exprText.charAt(index) <= '9'; index++) {
                    word += Session.exprText.charAt(index);
                }
                if (word.equals(arrayText)) {
                    Session.wrapLimit = index - arrayText.length();
                    return true;
                }
            }
            searching = Session.exprText.charAt(index) != '\n';
            index++;
        }
        return false;
    }

    /**
     * Replaces the parameter found in the expression by the value buffer.
     */
    private static void substituteParameter() {
        int i;
        // copy from the beginning up to the parameter
        for (i = 0; i < Session.wrapLimit; i++) {
            AppData.tokenChars[i] = Session.exprText.charAt(i);
        }
        for (int j = 0; Session.valueBuffer[j] != '\r'; j++) {
            AppData.tokenChars[i] = Session.valueBuffer[j];
            i++;
        }
        // copy the rest of the expression
        for (int j = Session.wrapLimit + Session.nameLength; Session.exprText.charAt(j) != '\n'; j++) {
            AppData.tokenChars[i] = Session.exprText.charAt(j);
            i++;
        }
        AppData.tokenChars[i] = '\r';
        int z;
        for (z = 0; AppData.tokenChars[z] != '\r'; z++) {
            Session.exprBuffer[z] = AppData.tokenChars[z];
        }
        Session.exprBuffer[z] = '\n';
        Session.exprText = new String(Session.exprBuffer);
    }

    /**
     * Looks up the name in the variable history.
     */
    private static boolean matchEquation() {
        boolean matched = false;
        int j1 = 1;
        int j2 = 0;
        for (; Session.historyC[j1] != '\f' && Session.altBuffer[j2] != '\n'; j1++) {
            if (Session.historyC[j1] == Session.altBuffer[j2]) {
                matched = true;
                j2++;
            } else {
                matched = false;
            }
            if (!matched) {
                // find the end of the entry and start with the next one
                for (; Session.historyC[j1] != '\r' && Session.historyC[j1] != '\f' && j1 <= Session.bufferSize2; j1++) {}
                if (Session.historyC[j1] == '\f') {
                    return false;
                }
                j2 = 0;
            }
            if (matched && Session.altBuffer[j2] == '\n' && Session.historyC[j1] != '\f'
                    && Session.historyC[j1 + 1] != Session.decimalChar) {
                // the name is only a prefix of a longer one
                for (; Session.historyC[j1] != '\r' && Session.historyC[j1] != '\f' && j1 <= Session.bufferSize2; j1++) {}
                if (Session.historyC[j1] == '\f') {
                    return false;
                }
                j2 = 0;
                matched = false;
            }
        }
        j1--;
        if (matched && Session.altBuffer[j2] == '\n') {
            for (; Session.historyC[j1] != '\t' && Session.historyC[j1] != '\r'; j1--) {}
            // skip the tab or new line character
            j1++;
            Session.tickCount = j1;
            return true;
        }
        return false;
    }

    /**
     * Replaces the variable in the expression by its value from the history.
     */
    private static void replaceEquation() {
        int i;
        // reach the offset of the equal sign
        for (i = Session.tickCount; Session.historyC[i] != '='; i++) {}
        i++;
        Session.startPos = i;
        int k = 0;
        for (int j = Session.startPos; Session.historyC[j] != '\r' && Session.historyC[j] != '\f'; j++) {
            Session.valueBuffer[k] = Session.historyC[j];
            k++;
        }
        Session.valueBuffer[k] = '\r';
        int j;
        for (j = 0; j < Session.wrapLimit; j++) {
            AppData.tokenChars[j] = Session.exprText.charAt(j);
        }
        for (int n = 0; Session.valueBuffer[n] != '\r'; n++) {
            AppData.tokenChars[j] = Session.valueBuffer[n];
            j++;
        }
        for (int n = Session.wrapLimit + Session.nameLength; Session.exprText.charAt(n) != '\n'; n++) {
            AppData.tokenChars[j] = Session.exprText.charAt(n);
            j++;
        }
        AppData.tokenChars[j] = '\r';
        int z;
        for (z = 0; AppData.tokenChars[z] != '\r'; z++) {
            Session.exprBuffer[z] = AppData.tokenChars[z];
        }
        Session.exprBuffer[z] = '\n';
        Session.exprText = new String(Session.exprBuffer);
    }

    /**
     * Replaces every known variable of the expression and evaluates it as "va".
     */
    private void updateAssignment(Graphics g) {
        while (parseTerm(Session.lineCount)) {
            if (matchEquationN()) {
                rebuildExpression();
                continue;
            }
            if (!matchEquation()) {
                Session.formulaText = new StringBuffer().append(" ").append(AppData.undefinedErrors[Session.selectedIndex]).toString();
                TextLineFormatter.buildOutput();
                return;
            }
            replaceEquation();
        }
        parseArrayAssignments(g);
        if (Session.errorFlag) {
            return;
        }
        Session.altBuffer[0] = 'v';
        Session.altBuffer[1] = 'a';
        Session.altBuffer[2] = '\n';
        Session.altText = new String(Session.altBuffer);
        emitStatement(g);
    }

    /**
     * Looks up the function name in the function definitions.
     */
    private static boolean matchDefinition() {
        boolean matched = false;
        int j1 = 1;
        int j2 = 0;
        for (; Session.keyLayouts[j1] != '\f' && Session.functionName[j2] != '\n'; j1++) {
            if (Session.keyLayouts[j1] == Session.functionName[j2]) {
                matched = true;
                j2++;
            } else {
                matched = false;
            }
            if (!matched) {
                // find the end of the definition and start with the next one
                for (; Session.keyLayouts[j1] != '\r' && Session.keyLayouts[j1] != '\f' && j1 <= Session.bufferSize2; j1++) {}
                if (Session.keyLayouts[j1] == '\f') {
                    return false;
                }
                j2 = 0;
            }
            if (matched && Session.functionName[j2] == '\n' && Session.keyLayouts[j1] != '\f'
                    && Session.keyLayouts[j1 + 1] != Session.decimalChar) {
                // the name is only a prefix of a longer one
                for (; Session.keyLayouts[j1] != '\r' && Session.keyLayouts[j1] != '\f' && j1 <= Session.bufferSize2; j1++) {}
                if (Session.keyLayouts[j1] == '\f') {
                    return false;
                }
                j2 = 0;
                matched = false;
            }
        }
        j1--;
        if (matched && Session.functionName[j2] == '\n') {
            for (; Session.keyLayouts[j1] != '\t' && Session.keyLayouts[j1] != '\r'; j1--) {}
            j1++;
            Session.tickCount = j1;
            return true;
        }
        return false;
    }

    /**
     * Checks that every user function called in the definition body exists.
     */
    private void resolveFunctionCall(Graphics g) {
        int j;
        for (j = 0; AppData.bufferChars[j] != '\n'; j++) {
            Session.tempBuffer[j] = AppData.bufferChars[j];
        }
        Session.tempBuffer[j] = '\n';
        Session.cursorLimit = 0;
        while (Session.tempBuffer[Session.cursorLimit] != '=') {
            Session.cursorLimit++;
        }
        boolean checking = true;
        while (true) {
            int i = Session.cursorLimit;
            boolean found;
            while (true) {
                if (Session.tempBuffer[i] == '\n') {
                    found = false;
                    break;
                }
                for (; Session.tempBuffer[i] != '(' && Session.tempBuffer[i] != '\n'; i++) {}
                if (Session.tempBuffer[i] != '(') {
                    continue;
                }
                Session.cursorLimit = i + 1;
                int pos = i;
                pos--;
                if ((Session.tempBuffer[pos] < '0' || Session.tempBuffer[pos] > '9')
                        && (Session.tempBuffer[pos] < 'a' || Session.tempBuffer[pos] > 'z')) {
                    // not a function call
                    i++;
                    continue;
                }
                for (; Session.tempBuffer[pos] >= '0' && Session.tempBuffer[pos] <= '9'
                        || Session.tempBuffer[pos] >= 'a' && Session.tempBuffer[pos] <= 'z'; pos--) {}
                pos++;
                int k = 0;
                Session.historyIndex = 1;
                for (int h = pos; Session.tempBuffer[h] != '('; h++) {
                    if (Session.tempBuffer[h] != Session.spaceChar) {
                        Session.functionName[k] = Session.tempBuffer[h];
                        Session.historyIndex++;
                        k++;
                    }
                }
                Session.functionName[k] = '\n';
                String key = "";
                for (k = 0; Session.functionName[k] != '\n'; k++) {
                    key += Session.functionName[k];
                }
                // built-in functions need no definition
                if (EvalContext.functionCodes.get(key) != null) {
                    i++;
                    continue;
                }
                found = true;
                break;
            }
            if (!found || !checking) {
                return;
            }
            if (!matchDefinition()) {
                Session.formulaText = "'";
                for (int k = 0; Session.functionName[k] != '\n'; k++) {
                    Session.formulaText += Session.functionName[k];
                }
                Session.formulaText += "'";
                Session.formulaText += " does not exist.";
                Session.loadInput();
                Session.errorFlag = true;
                checking = false;
            }
        }
    }

    /**
     * Stores the definition body under the definition name, replacing an
     * existing definition of the same name.
     */
    private void storeDefinition(Graphics g) {
        boolean found = false;
        boolean matched = false;
        int j1 = 1;
        int j2 = 0;
        search: {
            for (; Session.keyLayouts[j1] != '\f' && Session.definitionName[j2] != '\n'; j1++) {
                if (Session.keyLayouts[j1] == Session.definitionName[j2]) {
                    matched = true;
                    j2++;
                } else {
                    matched = false;
                }
                if (!matched) {
                    for (; Session.keyLayouts[j1] != '\r' && Session.keyLayouts[j1] != '\f' && j1 <= Session.bufferSize2; j1++) {}
                    if (Session.keyLayouts[j1] == '\f') {
                        break search;
                    }
                    j2 = 0;
                }
                if (matched && Session.definitionName[j2] == '\n' && Session.keyLayouts[j1] != '\f'
                        && Session.keyLayouts[j1 + 1] != Session.decimalChar) {
                    for (; Session.keyLayouts[j1] != '\r' && Session.keyLayouts[j1] != '\f' && j1 <= Session.bufferSize2; j1++) {}
                    if (Session.keyLayouts[j1] == '\f') {
                        break search;
                    }
                    j2 = 0;
                    matched = false;
                }
            }
            j1--;
            if (matched && Session.definitionName[j2] == '\n') {
                for (; Session.keyLayouts[j1] != '\t' && Session.keyLayouts[j1] != '\r'; j1--) {}
                j1++;
                Session.tickCount = j1;
                found = true;
            }
        }
        if (found) {
            int i;
            for (i = Session.tickCount; Session.keyLayouts[i] != '='; i++) {}
            i++;
            Session.startPos = i;
            int end;
            for (end = i; Session.keyLayouts[end] != '\r' && Session.keyLayouts[end] != '\f'; end++) {}
            // keep the definitions after this one
            int n = 0;
            for (int k = end; Session.keyLayouts[k] != '\f'; k++) {
                Session.tailBuffer[n] = Session.keyLayouts[k];
                n++;
            }
            Session.tailBuffer[n] = '\f';
            int dst = Session.startPos;
            int k = 0;
            while (Session.definitionBody[k] != '\n') {
                Session.keyLayouts[dst] = Session.definitionBody[k];
                k++;
                dst++;
            }
            int t = 0;
            while (Session.tailBuffer[t] != '\f') {
                Session.keyLayouts[dst] = Session.tailBuffer[t];
                t++;
                dst++;
            }
            Session.keyLayouts[dst] = '\f';
            return;
        }
        // append a new definition
        int i;
        for (i = 0; Session.keyLayouts[i] != '\f'; i++) {}
        for (int k = 0; Session.definitionName[k] != '\n'; k++) {
            Session.keyLayouts[i] = Session.definitionName[k];
            i++;
        }
        Session.keyLayouts[i] = '=';
        i++;
        int k = 0;
        while (Session.definitionBody[k] != '\n') {
            Session.keyLayouts[i] = Session.definitionBody[k];
            k++;
            i++;
        }
        Session.keyLayouts[i] = '\r';
        i++;
        Session.keyLayouts[i] = '\f';
    }

    /**
     * Evaluates both sides of an until condition comparing with op.
     */
    private void evalUntilCondition(Graphics g, int i, char op) {
        Session.hasParenthesis = false;
        if (AppData.outputChars[i] == '(') {
            i++;
            int j = i;
            int depth = 1;
            boolean scanning = true;
            while (scanning) {
                for (; AppData.outputChars[j] != ')' && AppData.outputChars[j] != '(' && AppData.outputChars[j] != '\r'
                        && AppData.outputChars[j] != '\f'; j++) {}
                if (AppData.outputChars[j] == '\r' || AppData.outputChars[j] == '\f') {
                    Session.formulaText = "  ')' expected";
                    Session.loadInput();
                    Session.errorFlag = true;
                    break;
                }
                if (AppData.outputChars[j] == '(') {
                    depth++;
                } else if (--depth == 0) {
                    scanning = false;
                }
                j++;
            }
            if (Session.errorFlag) {
                return;
            }
            Session.hasParenthesis = true;
        }
        int k = 0;
        while (AppData.outputChars[i] != op) {
            Session.exprBuffer[k] = AppData.outputChars[i];
            i++;
            k++;
        }
        i++;
        if (AppData.outputChars[i] == '=') {
            i++;
        }
        Session.exprBuffer[k] = '\n';
        Session.exprText = new String(Session.exprBuffer);
        updateAssignment(g);
        if (Session.errorFlag) {
            return;
        }
        Session.minimumValue = Session.resultValue;
        Session.exprBuffer = new char[Session.bufferSize2];
        collectRightOperand(i);
        if (Session.errorFlag) {
            return;
        }
        updateAssignment(g);
        if (Session.errorFlag) {
            return;
        }
        Session.scale = Session.resultValue;
    }

    private static void collectRightOperand(int i) {
        int k = 0;
        while (AppData.outputChars[i] != Session.delimiterChar && AppData.outputChars[i] != '\r' && AppData.outputChars[i] != '\f') {
            Session.exprBuffer[k] = AppData.outputChars[i];
            i++;
            k++;
        }
        if (Session.hasParenthesis) {
            // cut at the closing parenthesis of the condition
            for (; Session.exprBuffer[k] != ')'; k--) {}
            Session.hasParenthesis = false;
        }
        Session.exprBuffer[k] = '\n';
        Session.exprText = new String(Session.exprBuffer);
    }

    /**
     * Executes an until statement: jumps back to its repeat while the
     * condition is false.
     */
    private void evaluateUntil(Graphics g, int i) {
        int start = i;
        for (; AppData.outputChars[i] != '>' && AppData.outputChars[i] != '<' && AppData.outputChars[i] != '!'
                && AppData.outputChars[i] != '\r' && AppData.outputChars[i] != '\f' && AppData.outputChars[i] != '='; i++) {}
        if (AppData.outputChars[i] == '>') {
            if (AppData.outputChars[i + 1] == '=') {
                evalUntilCondition(g, start, '>');
                if (Session.errorFlag) {
                    return;
                }
                if (!(Session.minimumValue > Session.scale) && Session.minimumValue != Session.scale) {
                    Session.tokenCount = Session.cursorPositions[Session.keyCode];
                    Session.isSaved = true;
                    return;
                }
                Session.keyCode--;
                return;
            }
            evalUntilCondition(g, start, '>');
            if (Session.errorFlag) {
                return;
            }
            if (Session.minimumValue > Session.scale) {
                Session.keyCode--;
                return;
            }
            Session.tokenCount = Session.cursorPositions[Session.keyCode];
            Session.isSaved = true;
            return;
        }
        if (AppData.outputChars[i] == '<') {
            if (AppData.outputChars[i + 1] == '=') {
                evalUntilCondition(g, start, '<');
                if (Session.errorFlag) {
                    return;
                }
                if (!(Session.minimumValue < Session.scale) && Session.minimumValue != Session.scale) {
                    Session.tokenCount = Session.cursorPositions[Session.keyCode];
                    Session.isSaved = true;
                    return;
                }
                Session.keyCode--;
                return;
            }
            evalUntilCondition(g, start, '<');
            if (Session.errorFlag) {
                return;
            }
            if (Session.minimumValue < Session.scale) {
                Session.keyCode--;
                return;
            }
            Session.tokenCount = Session.cursorPositions[Session.keyCode];
            Session.isSaved = true;
            return;
        }
        if (AppData.outputChars[i] == '!') {
            if (AppData.outputChars[i + 1] == '=') {
                evalUntilCondition(g, start, '!');
                if (Session.errorFlag) {
                    return;
                }
                if (Session.minimumValue == Session.scale) {
                    Session.tokenCount = Session.cursorPositions[Session.keyCode];
                    Session.isSaved = true;
                    return;
                }
                Session.keyCode--;
                return;
            }
        } else if (AppData.outputChars[i] == '=') {
            evalUntilCondition(g, start, '=');
            if (Session.errorFlag) {
                return;
            }
            if (Session.minimumValue == Session.scale) {
                Session.keyCode--;
                return;
            }
            Session.tokenCount = Session.cursorPositions[Session.keyCode];
            Session.isSaved = true;
            return;
        }
    }

    /**
     * Handles "name(...) = ...": either defines a function or evaluates a
     * call with a numeric argument.
     */
    private void substituteFunction(Graphics g, int i) {
        int depth = 1;
        int start = i;
        while (true) {
            if (AppData.outputChars[i] != ')' && AppData.outputChars[i] != '(' && AppData.outputChars[i] != '\r'
                    && AppData.outputChars[i] != '\f') {
                i++;
                continue;
            }
            if (AppData.outputChars[i] == '\r' || AppData.outputChars[i] == '\f') {
                Session.formulaText = "  ')' expected";
                Session.loadInput();
                Session.errorFlag = true;
                return;
            }
            if (AppData.outputChars[i] == '(') {
                depth++;
            } else if (--depth == 0) {
                i++;
                for (; AppData.outputChars[i] == Session.spaceChar; i++) {}
                if (AppData.outputChars[i] == '=') {
                    if (!parseFunctionSignature(start)) {
                        // a function definition: check and store it
                        Session.valueBuffer[0] = '\u0001';
                        Session.valueBuffer[1] = '\r';
                        int pos = start;
                        pos--;
                        for (; AppData.outputChars[pos] != '\t' && AppData.outputChars[pos] != '\r'
                                && AppData.outputChars[pos] != Session.delimiterChar; pos--) {}
                        pos++;
                        int end;
                        for (end = pos; AppData.outputChars[end] != '\r' && AppData.outputChars[end] != Session.delimiterChar
                                && AppData.outputChars[end] != '\f'; end++) {}
                        end--;
                        Session.altText = extractExpression(end);
                        int k = 0;
                        int n = 0;
                        while (Session.altText.charAt(k) != '\n') {
                            AppData.bufferChars[n] = Session.altText.charAt(k);
                            k++;
                            n++;
                        }
                        AppData.bufferChars[n] = '\n';
                        int eq;
                        for (eq = 0; AppData.bufferChars[eq] != '='; eq++) {}
                        eq++;
                        int m = 0;
                        for (; AppData.bufferChars[eq] != '\n'; eq++) {
                            Session.definitionBody[m] = AppData.bufferChars[eq];
                            m++;
                        }
                        Session.definitionBody[m] = '\n';
                        int length = Session.memoryText.length();
                        Session.memoryText.getChars(0, length, Session.definitionName, 0);
                        Session.definitionName[length] = '\n';
                        Session.lineCount = 0;
                        parseDefinition();
                        while (findVariableOccurrence(Session.lineCount)) {
                            substituteParameter();
                        }
                        while (parseTerm(Session.lineCount)) {
                            if (matchEquationN()) {
                                rebuildExpression();
                                continue;
                            }
                            if (!matchEquation()) {
                                Session.formulaText = new StringBuffer().append(" ").append(AppData.undefinedErrors[Session.selectedIndex]).toString();
                                TextLineFormatter.buildOutput();
                                break;
                            }
                            replaceEquation();
                        }
                        parseArrayAssignments(g);
                        if (!Session.errorFlag) {
                            int s = 0;
                            int d = 0;
                            while (AppData.bufferChars[s] != '\n') {
                                Session.statementBuffer[d] = AppData.bufferChars[s];
                                s++;
                                d++;
                            }
                            Session.statementBuffer[d] = '\t';
                            Session.editText = new String(Session.statementBuffer);
                            state.evaluate(g);
                            if (!Session.errorFlag) {
                                resolveFunctionCall(g);
                                if (!Session.errorFlag) {
                                    storeDefinition(g);
                                }
                                return;
                            }
                        }
                        return;
                    }
                    if (Session.isCalculated) {
                        // cut the old result out of the line
                        int eq;
                        for (eq = start; AppData.outputChars[eq] != '='; eq++) {}
                        int n;
                        for (n = 0; n <= eq; n++) {
                            AppData.tokenChars[n] = AppData.outputChars[n];
                        }
                        Session.insertPos = n;
                        for (; AppData.outputChars[eq] != '\r' && AppData.outputChars[eq] != '\f'
                                && AppData.outputChars[eq] != Session.delimiterChar; eq++) {}
                        for (; AppData.outputChars[eq] != '\f'; eq++) {
                            AppData.tokenChars[n] = AppData.outputChars[eq];
                            n++;
                        }
                        AppData.tokenChars[n] = '\f';
                        int c;
                        for (c = 0; AppData.tokenChars[c] != '\f'; c++) {
                            AppData.outputChars[c] = AppData.tokenChars[c];
                        }
                        AppData.outputChars[c] = '\f';
                    }
                    // look for the definition "name(" in the program
                    boolean matched = false;
                    int nameLength = Session.nameLength + 1;
                    char[] pattern = new char[Session.bufferSize2];
                    int p;
                    for (p = 0; Session.altBuffer[p] != '\n'; p++) {
                        pattern[p] = Session.altBuffer[p];
                    }
                    pattern[p] = '(';
                    p++;
                    pattern[p] = '\n';
                    int pi = 0;
                    int count = 0;
                    int pos;
                    for (pos = 1; AppData.outputChars[pos] != '\f' && pattern[pi] != '\n'; pos++) {
                        for (; AppData.outputChars[pos] == Session.spaceChar; pos++) {}
                        if (AppData.outputChars[pos] == pattern[pi]) {
                            int back;
                            for (back = pos; AppData.outputChars[back] != '\r' && AppData.outputChars[back] != '\t'
                                    && AppData.outputChars[back] != Session.endMarker; back--) {}
                            if (AppData.outputChars[back] != Session.endMarker) {
                                matched = true;
                                pi++;
                                count++;
                            } else {
                                matched = false;
                                pi = 0;
                                pos -= count;
                                count = 0;
                            }
                        } else {
                            matched = false;
                            pi = 0;
                            pos -= count;
                            count = 0;
                        }
                    }
                    pos--;
                    boolean definitionFound;
                    if (matched && pattern[pi] == '\n' && count == nameLength) {
                        Session.wrapLimit = pos - nameLength + 1;
                        Session.lineCount = pos;
                        int paren;
                        for (paren = Session.wrapLimit; AppData.outputChars[paren] != '('; paren++) {}
                        definitionFound = !parseFunctionSignature(paren);
                    } else {
                        definitionFound = false;
                    }
                    if (!definitionFound) {
                        Session.formulaText = "'Function does not exist";
                        Session.loadInput();
                        Session.errorFlag = true;
                        return;
                    }
                    int k = 0;
                    while (AppData.outputChars[Session.wrapLimit] != '\r' && AppData.outputChars[Session.wrapLimit] != '\f'
                            && AppData.outputChars[Session.wrapLimit] != Session.delimiterChar) {
                        AppData.bufferChars[k] = AppData.outputChars[Session.wrapLimit];
                        Session.wrapLimit++;
                        k++;
                    }
                    AppData.bufferChars[k] = '\n';
                    Session.lineCount = 0;
                    parseDefinition();
                    while (findVariableOccurrence(Session.lineCount)) {
                        substituteParameter();
                    }
                    updateAssignment(g);
                    if (!Session.errorFlag) {
                        int v;
                        for (v = 0; Session.lineBuffer[v] != '\n'; v++) {
                            Session.valueBuffer[v] = Session.lineBuffer[v];
                        }
                        Session.valueBuffer[v] = '\r';
                        if (Session.isCalculated) {
                            // write the result behind the '='
                            int n;
                            for (n = 0; n <= Session.insertPos - 1; n++) {
                                AppData.tokenChars[n] = AppData.outputChars[n];
                            }
                            int r = 0;
                            while (Session.valueBuffer[r] != '\r') {
                                AppData.tokenChars[n] = Session.valueBuffer[r];
                                r++;
                                n++;
                            }
                            for (int src = Session.insertPos; AppData.outputChars[src] != '\f'; src++) {
                                AppData.tokenChars[n] = AppData.outputChars[src];
                                n++;
                            }
                            AppData.tokenChars[n] = '\f';
                            int c;
                            for (c = 0; AppData.tokenChars[c] != '\f'; c++) {
                                AppData.outputChars[c] = AppData.tokenChars[c];
                            }
                            AppData.outputChars[c] = '\f';
                        }
                        return;
                    }
                    return;
                }
                parseSubstitution(g, start);
                return;
            }
            i++;
        }
    }

    /**
     * Copies the statement from its start up to end, without spaces.
     */
    private static String extractExpression(int end) {
        int k = 0;
        for (int i = Session.endRow; i <= end; i++) {
            if (AppData.outputChars[i] != Session.spaceChar) {
                Session.altBuffer[k] = AppData.outputChars[i];
                k++;
            }
        }
        Session.altBuffer[k] = '\n';
        return Session.altText = new String(Session.altBuffer);
    }

    /**
     * Stores the result under the current name in the result history.
     */
    private void storeResult(Graphics g) {
        if (matchEquationN()) {
            int i;
            for (i = Session.tickCount; Session.historyA[i] != '='; i++) {}
            i++;
            Session.startPos = i;
            int end;
            for (end = i; Session.historyA[end] != '\r' && Session.historyA[end] != '\f'; end++) {}
            int n = 0;
            for (int k = end; Session.historyA[k] != '\f'; k++) {
                Session.tailBuffer[n] = Session.historyA[k];
                n++;
            }
            Session.tailBuffer[n] = '\f';
            int dst = Session.startPos;
            int k = 0;
            while (Session.lineBuffer[k] != '\n') {
                Session.historyA[dst] = Session.lineBuffer[k];
                k++;
                dst++;
            }
            int t = 0;
            while (Session.tailBuffer[t] != '\f') {
                Session.historyA[dst] = Session.tailBuffer[t];
                t++;
                dst++;
            }
            Session.historyA[dst] = '\f';
            return;
        }
        int i;
        for (i = 0; Session.historyA[i] != '\f'; i++) {}
        for (int k = 0; Session.altBuffer[k] != '\n'; k++) {
            Session.historyA[i] = Session.altBuffer[k];
            i++;
        }
        Session.historyA[i] = '=';
        i++;
        int k = 0;
        while (Session.lineBuffer[k] != '\n') {
            Session.historyA[i] = Session.lineBuffer[k];
            k++;
            i++;
        }
        Session.historyA[i] = '\r';
        i++;
        Session.historyA[i] = '\f';
    }

    /**
     * Evaluates "name=expression" without further processing.
     */
    private void evaluateStatement(Graphics g) {
        int i = 0;
        int j = 0;
        while (Session.altText.charAt(i) != '\n') {
            Session.statementBuffer[j] = Session.altText.charAt(i);
            i++;
            j++;
        }
        Session.statementBuffer[j] = '=';
        j++;
        for (int k = 0; Session.exprText.charAt(k) != '\n'; k++) {
            Session.statementBuffer[j] = Session.exprText.charAt(k);
            j++;
        }
        Session.statementBuffer[j] = '\t';
        Session.editText = new String(Session.statementBuffer);
        state.evaluate(g);
    }

    /**
     * Reads the right side of an assignment and evaluates it.
     */
    private void assignVariable(Graphics g, int i) {
        Session.isEnabled = false;
        Session.isFinished = false;
        if (AppData.outputChars[i + 1] != '\r' && AppData.outputChars[i + 1] != '\f') {
            int src = Session.lineSpacing;
            int k = 0;
            Session.isEnabled = false;
            for (; AppData.outputChars[src] != '\r' && AppData.outputChars[src] != '\f'
                    && AppData.outputChars[src] != Session.delimiterChar && AppData.outputChars[src] != '}'; src++) {
                if (AppData.outputChars[src] != Session.spaceChar) {
                    if (AppData.outputChars[src] >= '0' && AppData.outputChars[src] <= '9' || AppData.outputChars[src] == '.'
                            || AppData.outputChars[src] == '+' || AppData.outputChars[src] == '-' || AppData.outputChars[src] == 'e') {
                        if ((AppData.outputChars[src] == '+' || AppData.outputChars[src] == '-') && AppData.outputChars[src - 1] != '=') {
                            Session.hasSign = true;
                        }
                    } else {
                        // the expression is not a plain number
                        Session.isEnabled = true;
                    }
                    Session.exprBuffer[k] = AppData.outputChars[src];
                    k++;
                }
            }
            Session.exprBuffer[k] = '\n';
            Session.exprText = new String(Session.exprBuffer);
            if (Session.hasSign && Session.isEnabled) {
                Session.hasSign = false;
            }
            if (Session.isEnabled) {
                Session.lineCount = 0;
                while (parseTerm(Session.lineCount)) {
                    if (matchEquationN()) {
                        rebuildExpression();
                        continue;
                    }
                    if (!matchEquation()) {
                        Session.formulaText = new StringBuffer().append(" ").append(AppData.undefinedErrors[Session.selectedIndex]).toString();
                        TextLineFormatter.buildOutput();
                        return;
                    }
                    replaceEquation();
                }
                parseArrayAssignments(g);
                if (Session.errorFlag) {
                    return;
                }
                emitStatement(g);
                Session.altText = extractExpression(Session.endPos);
                return;
            }
            Session.isEnabled = false;
            if (matchEquationN()) {
                if (Session.isCalculated) {
                    evaluateStatement(g);
                    if (Session.errorFlag) {
                        return;
                    }
                    Session.isEnabled = true;
                    return;
                }
                return;
            }
            evaluateStatement(g);
            if (Session.errorFlag) {
                return;
            }
            Session.isFinished = true;
            return;
        }
        resolveStoredValue(g);
    }

    /**
     * Writes the value buffer into the program behind the insert position.
     */
    private void insertValue(Graphics g) {
        int dst = 0;
        int count = 0;
        int src;
        for (src = 0; AppData.outputChars[src] != '\f' && src <= Session.insertPos; src++) {
            if (count < 3996) {
                AppData.tokenChars[dst] = AppData.outputChars[src];
                count++;
            }
            dst++;
        }
        for (int k = 0; Session.valueBuffer[k] != '\r'; k++) {
            if (count < 3996) {
                AppData.tokenChars[dst] = Session.valueBuffer[k];
                count++;
            }
            dst++;
        }
        // skip the old value
        for (; AppData.outputChars[src] != '\f' && AppData.outputChars[src] != '\r' && AppData.outputChars[src] != Session.delimiterChar; src++) {}
        for (; AppData.outputChars[src] != '\f'; src++) {
            if (count >= 3996) {
                AppData.tokenChars[dst] = '\f';
                copyTokens();
                return;
            }
            AppData.tokenChars[dst] = AppData.outputChars[src];
            count++;
            dst++;
        }
        AppData.tokenChars[dst] = '\f';
        copyTokens();
    }

    private static void copyTokens() {
        int j = 0;
        for (int i = 0; AppData.tokenChars[i] != '\f'; i++) {
            AppData.outputChars[j] = AppData.tokenChars[i];
            j++;
        }
        AppData.outputChars[j] = '\f';
    }

    /**
     * Looks up the name in the array history.
     */
    private static boolean matchArrayEquation() {
        boolean matched = false;
        int j1 = 1;
        int j2 = 0;
        for (; Session.arrayHistory[j1] != '\f' && Session.altBuffer[j2] != '\n'; j1++) {
            if (Session.arrayHistory[j1] == Session.altBuffer[j2]) {
                matched = true;
                j2++;
            } else {
                matched = false;
            }
            if (!matched) {
                for (; Session.arrayHistory[j1] != '\r' && Session.arrayHistory[j1] != '\f' && j1 <= Session.bufferSize2; j1++) {}
                if (Session.arrayHistory[j1] == '\f') {
                    return false;
                }
                j2 = 0;
            }
            if (matched && Session.altBuffer[j2] == '\n' && Session.arrayHistory[j1] != '\f'
                    && Session.arrayHistory[j1 + 1] != Session.decimalChar) {
                for (; Session.arrayHistory[j1] != '\r' && Session.arrayHistory[j1] != '\f' && j1 <= Session.bufferSize2; j1++) {}
                if (Session.arrayHistory[j1] == '\f') {
                    return false;
                }
                j2 = 0;
                matched = false;
            }
        }
        j1--;
        if (matched && Session.altBuffer[j2] == '\n') {
            for (; Session.arrayHistory[j1] != '\t' && Session.arrayHistory[j1] != '\r'; j1--) {}
            j1++;
            Session.tickCount = j1;
            return true;
        }
        return false;
    }

    /**
     * Looks up the name in the list history.
     */
    private static boolean matchListEquation() {
        boolean matched = false;
        int j1 = 1;
        int j2 = 0;
        for (; Session.listHistory[j1] != '\f' && Session.altBuffer[j2] != '\n'; j1++) {
            if (Session.listHistory[j1] == Session.altBuffer[j2]) {
                matched = true;
                j2++;
            } else {
                matched = false;
            }
            if (!matched) {
                for (; Session.listHistory[j1] != '\r' && Session.listHistory[j1] != '\f' && j1 <= Session.bufferSize2; j1++) {}
                if (Session.listHistory[j1] == '\f') {
                    return false;
                }
                j2 = 0;
            }
            if (matched && Session.altBuffer[j2] == '\n' && Session.listHistory[j1] != '\f'
                    && Session.listHistory[j1 + 1] != Session.decimalChar) {
                for (; Session.listHistory[j1] != '\r' && Session.listHistory[j1] != '\f' && j1 <= Session.bufferSize2; j1++) {}
                if (Session.listHistory[j1] == '\f') {
                    return false;
                }
                j2 = 0;
                matched = false;
            }
        }
        j1--;
        if (matched && Session.altBuffer[j2] == '\n') {
            for (; Session.listHistory[j1] != '\t' && Session.listHistory[j1] != '\r'; j1--) {}
            j1++;
            Session.tickCount = j1;
            return true;
        }
        return false;
    }

    /**
     * Writes the stored value of the name into the program.
     */
    private void resolveStoredValue(Graphics g) {
        if (matchEquationN()) {
            int i;
            for (i = Session.tickCount; Session.historyA[i] != '='; i++) {}
            i++;
            Session.startPos = i;
            int k = 0;
            for (int j = Session.startPos; Session.historyA[j] != '\r' && Session.historyA[j] != '\f'; j++) {
                Session.valueBuffer[k] = Session.historyA[j];
                k++;
            }
            Session.valueBuffer[k] = '\r';
            Session.insertPos = Session.lastKey;
            EvalContext.doubleInputBuffer();
            insertValue(g);
            return;
        }
        if (matchEquation()) {
            int i;
            for (i = Session.tickCount; Session.historyC[i] != '='; i++) {}
            i++;
            Session.startPos = i;
            int k = 0;
            for (int j = Session.startPos; Session.historyC[j] != '\r' && Session.historyC[j] != '\f'; j++) {
                Session.valueBuffer[k] = Session.historyC[j];
                k++;
            }
            Session.valueBuffer[k] = '\r';
            Session.insertPos = Session.lastKey;
            insertValue(g);
            return;
        }
        if (matchArrayEquation()) {
            int i;
            for (i = Session.tickCount; Session.arrayHistory[i] != '='; i++) {}
            i++;
            Session.startPos = i;
            int k = 0;
            for (int j = Session.startPos; Session.arrayHistory[j] != '\r' && Session.arrayHistory[j] != '\f'; j++) {
                Session.valueBuffer[k] = Session.arrayHistory[j];
                k++;
            }
            Session.valueBuffer[k] = '\r';
            Session.insertPos = Session.lastKey;
            insertValue(g);
            return;
        }
        if (matchListEquation()) {
            int i;
            for (i = Session.tickCount; Session.listHistory[i] != '='; i++) {}
            i++;
            Session.startPos = i;
            int k = 0;
            for (int j = Session.startPos; Session.listHistory[j] != '\r' && Session.listHistory[j] != '\f'; j++) {
                Session.valueBuffer[k] = Session.listHistory[j];
                k++;
            }
            Session.valueBuffer[k] = '\r';
            Session.insertPos = Session.lastKey;
            insertValue(g);
            return;
        }
        Session.formulaText = new StringBuffer().append(" ").append(AppData.undefinedErrors[Session.selectedIndex]).toString();
        TextLineFormatter.copyLine(g, Session.endRow);
        Session.errorFlag = true;
    }

    private static boolean hasNoEquals(int i) {
        for (; AppData.outputChars[i] != '=' && AppData.outputChars[i] != '\r' && AppData.outputChars[i] != '\f'; i++) {}
        if (AppData.outputChars[i] != '=') {
            return true;
        }
        return false;
    }

    /**
     * Evaluates the expression of the statement around pos and writes the
     * result behind its '='.
     */
    private void parseSubstitution(Graphics g, int pos) {
        for (; AppData.outputChars[pos] != '\r' && AppData.outputChars[pos] != '\t' && AppData.outputChars[pos] != Session.delimiterChar; pos--) {}
        pos++;
        int k = 0;
        Session.exprBuffer = new char[Session.bufferSize2];
        for (; AppData.outputChars[pos] != '\r' && AppData.outputChars[pos] != Session.decimalChar && AppData.outputChars[pos] != '\f'; pos++) {
            Session.exprBuffer[k] = AppData.outputChars[pos];
            k++;
        }
        Session.exprBuffer[k] = '\n';
        if (AppData.outputChars[pos] == Session.decimalChar) {
            Session.lastKey = pos;
            Session.exprText = new String(Session.exprBuffer);
            updateAssignment(g);
            if (Session.errorFlag) {
                return;
            }
            if (!Double.isNaN(Session.resultValue)) {
                int n = 0;
                for (int j = 0; Session.lineBuffer[j] != '\n'; j++) {
                    Session.valueBuffer[n] = Session.lineBuffer[j];
                    n++;
                }
                Session.valueBuffer[n] = '\r';
                if (Session.isCalculated) {
                    Session.insertPos = Session.lastKey;
                    insertValue(g);
                }
            }
        }
    }

    /**
     * Looks for the label named after goto; its position becomes the jump target.
     */
    private void parseGoto(Graphics g, int i) {
        int n = 0;
        while (AppData.outputChars[i] >= '0' && AppData.outputChars[i] <= '9' || AppData.outputChars[i] >= 'a' && AppData.outputChars[i] <= 'z') {
            Session.labelBuffer[n] = AppData.outputChars[i];
            i++;
            n++;
        }
        Session.labelBuffer[n] = '\n';
        if (Session.isCalculated) {
            boolean found = false;
            int pos = 1;
            boolean searching = true;
            while (searching) {
                for (; AppData.outputChars[pos] != ':' && AppData.outputChars[pos] != '\f'; pos++) {}
                if (AppData.outputChars[pos] == '\f') {
                    searching = false;
                } else {
                    int start;
                    for (start = pos; AppData.outputChars[start] != '\r' && AppData.outputChars[start] != '\t'; start--) {}
                    do {
                        start++;
                    } while (AppData.outputChars[start] == Session.spaceChar);
                    boolean same = true;
                    int q = start;
                    int labelLength;
                    for (labelLength = 0; Session.labelBuffer[labelLength] != '\n'; labelLength++) {}
                    int wordLength = 0;
                    for (; AppData.outputChars[start] != ':' && AppData.outputChars[start] != Session.spaceChar; start++) {
                        wordLength++;
                    }
                    boolean isLabel;
                    if (wordLength != labelLength) {
                        isLabel = false;
                    } else {
                        int k = 0;
                        while (AppData.outputChars[q] != ':' && same && AppData.outputChars[q] != Session.spaceChar) {
                            if (Session.labelBuffer[k] != AppData.outputChars[q]) {
                                same = false;
                                continue;
                            }
                            q++;
                            k++;
                        }
                        if (labelLength != k) {
                            isLabel = false;
                        } else {
                            q++;
                            Session.tokenCount = q;
                            isLabel = true;
                        }
                    }
                    if (isLabel) {
                        searching = false;
                        found = true;
                    }
                }
                pos++;
            }
            if (found) {
                Session.isFullScreen = true;
                return;
            }
            Session.isFullScreen = false;
        }
    }

    /**
     * Builds the full array element name and moves to the '=' of the statement.
     */
    private static void prepareEquation(int pos) {
        int length = Session.memoryText.length();
        Session.arrayBuffer = new char[Session.bufferSize];
        Session.memoryText.getChars(0, length, Session.arrayBuffer, 0);
        Session.arrayBuffer[length] = '\n';
        int i;
        for (i = 0; Session.arrayBuffer[i] != '\n'; i++) {}
        for (int k = 0; Session.exprText.charAt(k) != '\n'; k++) {
            Session.arrayBuffer[i] = Session.exprText.charAt(k);
            i++;
        }
        Session.arrayBuffer[i] = '\n';
        if (Session.errorFlag) {
            return;
        }
        for (; AppData.outputChars[pos] != '='; pos++) {}
        Session.lastKey = pos;
        Session.lineSpacing = pos + 1;
        int k;
        for (k = 0; Session.arrayBuffer[k] != '\n'; k++) {
            Session.altBuffer[k] = Session.arrayBuffer[k];
        }
        Session.altBuffer[k] = '\n';
        Session.altText = new String(Session.altBuffer);
    }

    /**
     * Stores the result under the array element name in the array history.
     */
    private void storeArrayValue(Graphics g, Font font) {
        if (matchArrayEquation()) {
            int i;
            for (i = Session.tickCount; Session.arrayHistory[i] != '='; i++) {}
            i++;
            Session.startPos = i;
            int end;
            for (end = i; Session.arrayHistory[end] != '\r' && Session.arrayHistory[end] != '\f'; end++) {}
            int n = 0;
            for (int k = end; Session.arrayHistory[k] != '\f'; k++) {
                Session.tailBuffer[n] = Session.arrayHistory[k];
                n++;
            }
            Session.tailBuffer[n] = '\f';
            int dst = Session.startPos;
            int k = 0;
            while (Session.lineBuffer[k] != '\n') {
                Session.arrayHistory[dst] = Session.lineBuffer[k];
                k++;
                dst++;
            }
            int t = 0;
            while (Session.tailBuffer[t] != '\f') {
                Session.arrayHistory[dst] = Session.tailBuffer[t];
                t++;
                dst++;
            }
            Session.arrayHistory[dst] = '\f';
        } else {
            int i;
            for (i = 0; Session.arrayHistory[i] != '\f'; i++) {}
            for (int k = 0; Session.altBuffer[k] != '\n'; k++) {
                Session.arrayHistory[i] = Session.altBuffer[k];
                i++;
            }
            Session.arrayHistory[i] = '=';
            i++;
            int k = 0;
            while (Session.lineBuffer[k] != '\n') {
                Session.arrayHistory[i] = Session.lineBuffer[k];
                k++;
                i++;
            }
            Session.arrayHistory[i] = '\r';
            i++;
            Session.arrayHistory[i] = '\f';
        }
        for (int i = 0; Session.arrayHistory[i] != '\f'; i++) {
            font.charWidth(Session.arrayHistory[i]);
        }
    }

    /**
     * Evaluates the right side of an array element assignment and stores it.
     */
    private void evaluateAssignment(Graphics g, Font font, int i) {
        Session.altBuffer = new char[Session.bufferSize];
        Session.altBuffer[0] = 'v';
        Session.altBuffer[1] = 'a';
        Session.altBuffer[2] = '\n';
        Session.altText = new String(Session.altBuffer);
        Session.isNumeric = false;
        assignVariable(g, i);
        if (Session.errorFlag) {
            return;
        }
        int k;
        for (k = 0; Session.arrayBuffer[k] != '\n'; k++) {
            Session.altBuffer[k] = Session.arrayBuffer[k];
        }
        Session.altBuffer[k] = '\n';
        Session.altText = new String(Session.altBuffer);
        storeArrayValue(g, font);
    }

    /**
     * Looks up the name in the result history.
     */
    private static boolean matchEquationN() {
        boolean matched = false;
        int j1 = 1;
        int j2 = 0;
        for (; Session.historyA[j1] != '\f' && Session.altBuffer[j2] != '\n'; j1++) {
            if (Session.historyA[j1] == Session.altBuffer[j2]) {
                matched = true;
                j2++;
            } else {
                matched = false;
            }
            if (!matched) {
                for (; Session.historyA[j1] != '\r' && Session.historyA[j1] != '\f' && j1 <= Session.bufferSize2; j1++) {}
                if (Session.historyA[j1] == '\f') {
                    return false;
                }
                j2 = 0;
            }
            if (matched && Session.altBuffer[j2] == '\n' && Session.historyA[j1] != '\f'
                    && Session.historyA[j1 + 1] != Session.decimalChar) {
                for (; Session.historyA[j1] != '\r' && Session.historyA[j1] != '\f' && j1 <= Session.bufferSize2; j1++) {}
                if (Session.historyA[j1] == '\f') {
                    return false;
                }
                j2 = 0;
                matched = false;
            }
        }
        j1--;
        if (matched && Session.altBuffer[j2] == '\n') {
            for (; Session.historyA[j1] != '\t' && Session.historyA[j1] != '\r'; j1--) {}
            j1++;
            Session.tickCount = j1;
            return true;
        }
        return false;
    }

    /**
     * Replaces the name in the expression by its value from the result history.
     */
    private static void rebuildExpression() {
        AppData.tokenChars = new char[4000];
        int i;
        for (i = Session.tickCount; Session.historyA[i] != '='; i++) {}
        i++;
        Session.startPos = i;
        int k = 0;
        for (int j = Session.startPos; Session.historyA[j] != '\r' && Session.historyA[j] != '\f'; j++) {
            Session.valueBuffer[k] = Session.historyA[j];
            k++;
        }
        Session.valueBuffer[k] = '\r';
        int j;
        for (j = 0; j < Session.wrapLimit; j++) {
            AppData.tokenChars[j] = Session.exprText.charAt(j);
        }
        for (int n = 0; Session.valueBuffer[n] != '\r'; n++) {
            AppData.tokenChars[j] = Session.valueBuffer[n];
            j++;
        }
        for (int n = Session.wrapLimit + Session.nameLength; Session.exprText.charAt(n) != '\n'; n++) {
            AppData.tokenChars[j] = Session.exprText.charAt(n);
            j++;
        }
        AppData.tokenChars[j] = '\r';
        int z;
        for (z = 0; AppData.tokenChars[z] != '\r'; z++) {
            Session.exprBuffer[z] = AppData.tokenChars[z];
        }
        Session.exprBuffer[z] = '\n';
        Session.exprText = new String(Session.exprBuffer);
    }

    /**
     * Builds "name=expression" and evaluates it.
     */
    private void emitStatement(Graphics g) {
        int i = 0;
        int j = 0;
        while (Session.altText.charAt(i) != '\n') {
            Session.statementBuffer[j] = Session.altText.charAt(i);
            i++;
            j++;
        }
        Session.statementBuffer[j] = '=';
        j++;
        for (int k = 0; Session.exprText.charAt(k) != '\n'; k++) {
            Session.statementBuffer[j] = Session.exprText.charAt(k);
            j++;
        }
        Session.statementBuffer[j] = '\t';
        if (Session.sumDigits) {
            int k = 0;
            boolean scanning = true;
            Session.outputY += Session.font.getHeight();
            for (; Session.statementBuffer[k] != '\t' && scanning; k++) {
                if (Session.statementBuffer[k] == AppData.markerText.charAt(0)) {
                    int m;
                    for (m = 0; Session.statementBuffer[m] != AppData.markerChar; m++) {}
                    m++;
                    String number = "";
                    for (; Session.statementBuffer[m] != AppData.markerText.charAt(0); m++) {
                        number += Session.statementBuffer[m];
                    }
                    // add the digits of the integer part to the number
                    int sum = (int) Double.parseDouble(number);
                    for (int d = 0; d < number.length() && number.charAt(d) != '.'; d++) {
                        sum += Integer.parseInt("" + number.charAt(d));
                    }
                    String replacement = Integer.toString(sum) + AppData.suffixText;
                    for (k = 0; Session.statementBuffer[k] != AppData.markerChar; k++) {}
                    k++;
                    for (int d = 0; d < replacement.length(); d++) {
                        Session.statementBuffer[k] = replacement.charAt(d);
                        k++;
                    }
                    Session.statementBuffer[k] = '\t';
                    scanning = false;
                }
            }
        }
        Session.editText = new String(Session.statementBuffer);
        state.evaluate(g);
    }

    /**
     * Stores the list under the current name in the list history.
     */
    private void storeList(Graphics g) {
        if (matchListEquation()) {
            int i;
            for (i = Session.tickCount; Session.listHistory[i] != '='; i++) {}
            i++;
            Session.startPos = i;
            int end;
            for (end = i; Session.listHistory[end] != '\r' && Session.listHistory[end] != '\f'; end++) {}
            int n = 0;
            for (int k = end; Session.listHistory[k] != '\f'; k++) {
                Session.tailBuffer[n] = Session.listHistory[k];
                n++;
            }
            Session.tailBuffer[n] = '\f';
            int dst = Session.startPos;
            int k = 0;
            while (Session.lineBuffer[k] != '\n') {
                Session.listHistory[dst] = Session.lineBuffer[k];
                k++;
                dst++;
            }
            int t = 0;
            while (Session.tailBuffer[t] != '\f') {
                Session.listHistory[dst] = Session.tailBuffer[t];
                t++;
                dst++;
            }
            Session.listHistory[dst] = '\f';
            return;
        }
        int i;
        for (i = 0; Session.listHistory[i] != '\f'; i++) {}
        for (int k = 0; Session.altBuffer[k] != '\n'; k++) {
            Session.listHistory[i] = Session.altBuffer[k];
            i++;
        }
        Session.listHistory[i] = '=';
        i++;
        int k = 0;
        while (Session.lineBuffer[k] != '\n') {
            Session.listHistory[i] = Session.lineBuffer[k];
            k++;
            i++;
        }
        Session.listHistory[i] = '\r';
        i++;
        Session.listHistory[i] = '\f';
    }

    /**
     * Stores the result under the current name in the variable history.
     */
    private void storeVariable(Graphics g) {
        if (matchEquation()) {
            int i;
            for (i = Session.tickCount; Session.historyC[i] != '='; i++) {}
            i++;
            Session.startPos = i;
            int end;
            for (end = i; Session.historyC[end] != '\r' && Session.historyC[end] != '\f'; end++) {}
            int n = 0;
            for (int k = end; Session.historyC[k] != '\f'; k++) {
                Session.tailBuffer[n] = Session.historyC[k];
                n++;
            }
            Session.tailBuffer[n] = '\f';
            int dst = Session.startPos;
            int k = 0;
            while (Session.lineBuffer[k] != '\n') {
                Session.historyC[dst] = Session.lineBuffer[k];
                k++;
                dst++;
            }
            int t = 0;
            while (Session.tailBuffer[t] != '\f') {
                Session.historyC[dst] = Session.tailBuffer[t];
                t++;
                dst++;
            }
            Session.historyC[dst] = '\f';
            return;
        }
        int i;
        for (i = 0; Session.historyC[i] != '\f'; i++) {}
        for (int k = 0; Session.altBuffer[k] != '\n'; k++) {
            Session.historyC[i] = Session.altBuffer[k];
            i++;
        }
        Session.historyC[i] = '=';
        i++;
        int k = 0;
        while (Session.lineBuffer[k] != '\n') {
            Session.historyC[i] = Session.lineBuffer[k];
            k++;
            i++;
        }
        Session.historyC[i] = '\r';
        i++;
        Session.historyC[i] = '\f';
    }

    /**
     * Replaces the first index after the '[' at pos by its computed value.
     */
    private static void substituteIndex(int pos) {
        int n = 0;
        for (int i = 0; i <= pos; i++) {
            AppData.tokenChars[n] = Session.exprText.charAt(i);
            n++;
        }
        for (int i = 0; Session.lineBuffer[i] != '\n'; i++) {
            AppData.tokenChars[n] = Session.lineBuffer[i];
            n++;
        }
        int i;
        for (i = pos + 1; Session.exprText.charAt(i) != ']' && Session.exprText.charAt(i) != ','; i++) {}
        for (; Session.exprText.charAt(i) != '\n'; i++) {
            AppData.tokenChars[n] = Session.exprText.charAt(i);
            n++;
        }
        AppData.tokenChars[n] = '\r';
        int k = 0;
        Session.swapBuffer = new char[Session.bufferSize];
        for (; AppData.tokenChars[k] != '\r'; k++) {
            Session.swapBuffer[k] = AppData.tokenChars[k];
        }
        Session.swapBuffer[k] = '\n';
        Session.exprText = new String(Session.swapBuffer);
        int end;
        for (end = pos + 1; Session.exprText.charAt(end) != ']' && Session.exprText.charAt(end) != '['
                && Session.exprText.charAt(end) != '\n'; end++) {}
        if (Session.exprText.charAt(end) != '\n' && Session.exprText.charAt(end) != '[') {
            return;
        }
        Session.formulaText = "  ']' expected";
        Session.loadInput();
        Session.errorFlag = true;
    }

    /**
     * Replaces the second index after the ',' at pos by its computed value.
     */
    private static void substituteSecondIndex(int pos) {
        int n = 0;
        for (int i = 0; i <= pos; i++) {
            AppData.tokenChars[n] = Session.exprText.charAt(i);
            n++;
        }
        for (int i = 0; Session.lineBuffer[i] != '\n'; i++) {
            AppData.tokenChars[n] = Session.lineBuffer[i];
            n++;
        }
        int i;
        for (i = pos + 1; Session.exprText.charAt(i) != ']' && Session.exprText.charAt(i) != ','; i++) {}
        for (; Session.exprText.charAt(i) != '\n'; i++) {
            AppData.tokenChars[n] = Session.exprText.charAt(i);
            n++;
        }
        AppData.tokenChars[n] = '\r';
        int k = 0;
        Session.swapBuffer = new char[Session.bufferSize];
        for (; AppData.tokenChars[k] != '\r'; k++) {
            Session.swapBuffer[k] = AppData.tokenChars[k];
        }
        Session.swapBuffer[k] = '\n';
        Session.exprText = new String(Session.swapBuffer);
        for (int end = pos + 1; Session.exprText.charAt(end) != ']'; end++) {}
    }

    /**
     * Replaces the array element at i in the expression by its stored value.
     */
    private void replaceArrayElement(Graphics g, int i) {
        int pos = i;
        Session.altBuffer = new char[Session.bufferSize];
        // back up to the start of the array name
        for (; pos >= 0 && Session.exprText.charAt(pos) != '=' && Session.exprText.charAt(pos) != '+' && Session.exprText.charAt(pos) != '-'
                && Session.exprText.charAt(pos) != '/' && Session.exprText.charAt(pos) != '*' && Session.exprText.charAt(pos) != '('
                && Session.exprText.charAt(pos) != '{' && Session.exprText.charAt(pos) != Session.delimiterChar; pos--) {}
        Session.wrapLimit = pos + 1;
        int src = pos + 1;
        int k = 0;
        for (; Session.exprText.charAt(src) != ']'; src++) {
            if (Session.exprText.charAt(src) != Session.spaceChar) {
                Session.altBuffer[k] = Session.exprText.charAt(src);
                k++;
            }
        }
        Session.indexEnd = src + 1;
        Session.bracketPos = Session.wrapLimit;
        Session.altBuffer[k] = ']';
        k++;
        Session.altBuffer[k] = '\n';
        if (matchArrayEquation()) {
            int n;
            for (n = Session.tickCount; Session.arrayHistory[n] != '='; n++) {}
            n++;
            Session.startPos = n;
            int m = 0;
            for (int s = Session.startPos; Session.arrayHistory[s] != '\r' && Session.arrayHistory[s] != '\f'; s++) {
                Session.valueBuffer[m] = Session.arrayHistory[s];
                m++;
            }
            Session.valueBuffer[m] = '\r';
            int t;
            for (t = 0; t < Session.wrapLimit; t++) {
                AppData.tokenChars[t] = Session.exprText.charAt(t);
            }
            for (int v = 0; Session.valueBuffer[v] != '\r'; v++) {
                AppData.tokenChars[t] = Session.valueBuffer[v];
                t++;
            }
            for (int v = Session.indexEnd; Session.exprText.charAt(v) != '\n'; v++) {
                AppData.tokenChars[t] = Session.exprText.charAt(v);
                t++;
            }
            AppData.tokenChars[t] = '\r';
            Session.exprBuffer = new char[Session.bufferSize];
            int z;
            for (z = 0; AppData.tokenChars[z] != '\r'; z++) {
                Session.exprBuffer[z] = AppData.tokenChars[z];
            }
            Session.exprBuffer[z] = '\n';
            Session.exprText = new String(Session.exprBuffer);
            return;
        }
        Session.formulaText = new StringBuffer().append(" ").append(AppData.undefinedErrors[Session.selectedIndex]).toString();
        TextLineFormatter.copyLine(g, Session.endRow);
        Session.errorFlag = true;
    }

    /**
     * Computes the indices of every array element of the expression.
     */
    private void parseArrayAssignments(Graphics g) {
        int i = 0;
        while (Session.exprText.charAt(i) != '\n') {
            for (; Session.exprText.charAt(i) != '[' && Session.exprText.charAt(i) != '\n'; i++) {}
            if (Session.exprText.charAt(i) == '[') {
                Session.bracketPos = i;
                Session.statementBuffer[0] = 'v';
                Session.statementBuffer[1] = 'a';
                Session.statementBuffer[2] = '=';
                int k = 3;
                i++;
                while (Session.exprText.charAt(i) != ']' && Session.exprText.charAt(i) != ',' && Session.exprText.charAt(i) != '\n') {
                    Session.statementBuffer[k] = Session.exprText.charAt(i);
                    i++;
                    k++;
                }
                Session.statementBuffer[k] = '\t';
                if (Session.exprText.charAt(i) == '\n') {
                    Session.formulaText = "  ']' expected";
                    Session.loadInput();
                    Session.errorFlag = true;
                    return;
                }
                Session.editText = new String(Session.statementBuffer);
                state.evaluate(g);
                if (Session.errorFlag) {
                    return;
                }
                substituteIndex(Session.bracketPos);
                if (Session.errorFlag) {
                    return;
                }
                int j;
                for (j = Session.bracketPos; Session.exprText.charAt(j) != ']' && Session.exprText.charAt(j) != ','; j++) {}
                if (Session.exprText.charAt(j) == ',') {
                    int comma = j;
                    Session.statementBuffer[0] = 'v';
                    Session.statementBuffer[1] = 'a';
                    Session.statementBuffer[2] = '=';
                    int n = 3;
                    j++;
                    while (Session.exprText.charAt(j) != ']') {
                        Session.statementBuffer[n] = Session.exprText.charAt(j);
                        j++;
                        n++;
                    }
                    Session.statementBuffer[n] = '\t';
                    Session.editText = new String(Session.statementBuffer);
                    state.evaluate(g);
                    if (Session.errorFlag) {
                        return;
                    }
                    substituteSecondIndex(comma);
                }
                if (!Session.isNumeric) {
                    replaceArrayElement(g, Session.bracketPos);
                    if (Session.errorFlag) {
                        return;
                    }
                }
                i = Session.bracketPos;
            }
            if (Session.exprText.charAt(i) != '\n') {
                i++;
            }
        }
    }

    private static String readWord(int i) {
        String word = "";
        for (; Session.exprText.charAt(i) != '\n' && Session.exprText.charAt(i) >= 'a' && Session.exprText.charAt(i) <= 'z'
                || Session.exprText.charAt(i) != '\n' && Session.exprText.charAt(i) >= '0' && Session.exprText.charAt(i) <= '9'; i++) {
            word += Session.exprText.charAt(i);
        }
        Session.wordEnd = i;
        return word;
    }

    /**
     * Finds the first variable name of the expression, skipping pi and e.
     */
    private boolean parseTerm(int start) {
        boolean searching = true;
        String name = "";
        int i = 0;
        while (searching) {
            if (Session.exprText.charAt(i) == '\n') {
                searching = false;
            } else if (Session.exprText.charAt(i) >= 'a' && Session.exprText.charAt(i) <= 'z') {
                searching = false;
                Session.wrapLimit = i;
                String first = name + Session.exprText.charAt(i);
                i++;
                name = first + readWord(i);
                for (i = Session.wordEnd; Session.exprText.charAt(i) == Session.spaceChar; i++) {}
                if (Session.exprText.charAt(i) == '+' || Session.exprText.charAt(i) == '-' || Session.exprText.charAt(i) == '*'
                        || Session.exprText.charAt(i) == '/' || Session.exprText.charAt(i) == ')' || Session.exprText.charAt(i) == ']'
                        || Session.exprText.charAt(i) == '\n') {
                    if (name.equals("pi") || name.equals("e")) {
                        name = "";
                        searching = true;
                        i--;
                    }
                } else {
                    // a function call, not a variable
                    name = "";
                    searching = true;
                }
            } else {
                searching = true;
            }
            i++;
        }
        if (name.equals("")) {
            return false;
        }
        int length = name.length();
        Session.nameLength = length;
        name.getChars(0, length, Session.altBuffer, 0);
        Session.altBuffer[length] = '\n';
        return true;
    }

    /**
     * Evaluates both sides of an if condition comparing with op.
     */
    private void evalCondition(Graphics g, int i, char op) {
        for (; AppData.outputChars[i] != '('; i++) {}
        i++;
        int k = 0;
        while (AppData.outputChars[i] != op) {
            Session.exprBuffer[k] = AppData.outputChars[i];
            i++;
            k++;
        }
        i++;
        if (AppData.outputChars[i] == '=') {
            i++;
        }
        Session.exprBuffer[k] = '\n';
        Session.exprText = new String(Session.exprBuffer);
        updateAssignment(g);
        if (Session.errorFlag) {
            return;
        }
        Session.minimumValue = Session.resultValue;
        Session.exprBuffer = new char[Session.bufferSize2];
        collectIfOperand(i);
        if (Session.errorFlag) {
            return;
        }
        updateAssignment(g);
        if (Session.errorFlag) {
            return;
        }
        Session.scale = Session.resultValue;
    }

    private static void collectIfOperand(int i) {
        int depth = 1;
        int k = 0;
        while (true) {
            if (AppData.outputChars[i] != ')' && AppData.outputChars[i] != '(' && AppData.outputChars[i] != '\r'
                    && AppData.outputChars[i] != '\f') {
                Session.exprBuffer[k] = AppData.outputChars[i];
                i++;
                k++;
                continue;
            }
            if (AppData.outputChars[i] == '\r' || AppData.outputChars[i] == '\f') {
                Session.formulaText = "  ')' expected";
                Session.loadInput();
                Session.errorFlag = true;
                return;
            }
            if (AppData.outputChars[i] == '(') {
                Session.exprBuffer[k] = AppData.outputChars[i];
                k++;
                depth++;
            } else {
                if (--depth == 0) {
                    i++;
                    for (; AppData.outputChars[i] == Session.spaceChar; i++) {}
                    if (AppData.outputChars[i] == '{') {
                        Session.exprBuffer[k] = '\n';
                        Session.exprText = new String(Session.exprBuffer);
                        return;
                    }
                    Session.formulaText = "  '{' expected";
                    Session.loadInput();
                    Session.errorFlag = true;
                    return;
                }
                Session.exprBuffer[k] = AppData.outputChars[i];
                k++;
            }
            i++;
        }
    }

    /**
     * Executes the line at the program counter and follows jumps.
     */
    final void runStep(Graphics g, Font font) {
        Session.startRow = Session.programCounter;
        int saved = Session.programCounter;
        executeLine(g, font, Session.startRow);
        if (Session.isPrinted) {
            Session.programCounter = Session.tokenCount;
            Session.isPrinted = false;
            Session.startRow = Session.programCounter;
            if (AppData.outputChars[Session.programCounter] != '\r') {
                Session.jumped = true;
            }
        } else {
            Session.programCounter = saved;
        }
        if (Session.errorFlag) {
            Session.running = false;
            Session.stopped = true;
        }
    }

    private static void readArrayValue() {
        int i;
        for (i = Session.tickCount; Session.arrayHistory[i] != '='; i++) {}
        i++;
        Session.startPos = i;
        int k = 0;
        for (int j = Session.startPos; Session.arrayHistory[j] != '\r' && Session.arrayHistory[j] != '\f'; j++) {
            Session.valueBuffer[k] = Session.arrayHistory[j];
            k++;
        }
        Session.valueBuffer[k] = '\r';
    }

    /**
     * Evaluates f at the value buffer and draws it when it is a root.
     */
    private void drawRoot(Graphics g, Font font, int y) {
        g.setColor(0x0000FF);
        Session.statementBuffer = new char[Session.bufferSize2];
        Session.statementBuffer[0] = 'v';
        Session.statementBuffer[1] = '=';
        Session.statementBuffer[2] = 'f';
        Session.statementBuffer[3] = '(';
        int j = 4;
        int k = 0;
        while (Session.valueBuffer[k] != '\r') {
            Session.statementBuffer[j] = Session.valueBuffer[k];
            k++;
            j++;
        }
        Session.statementBuffer[j] = ')';
        j++;
        Session.statementBuffer[j] = '\t';
        Session.editText = new String(Session.statementBuffer);
        state.evaluate(g);
        if (!(Math.abs(Session.resultValue) < 0.01)) {
            return;
        }
        String label = new StringBuffer().append("x").append(Session.rootIndex).append('=').toString();
        g.drawString(label, 0, y, Graphics.TOP | Graphics.LEFT);
        int x = 0 + font.stringWidth(label);
        for (int n = 0; Session.valueBuffer[n] != '\r'; n++) {
            g.drawChar(Session.valueBuffer[n], x, y, Graphics.TOP | Graphics.LEFT);
            x += font.charWidth(Session.valueBuffer[n]);
        }
    }

    /**
     * Draws the roots of the polynomial below its degree and returns the
     * next free y position.
     */
    final int drawRootsUntilDegree(Graphics g, Font font) {
        buildPolynomial();
        state.evaluate(g);
        int y = AppData.topY;
        Session.rootIndex = 1;
        while (Session.rootIndex < Session.degree) {
            Session.altBuffer[0] = 'x';
            Session.altBuffer[1] = '[';
            Session.altBuffer[2] = AppData.digitChars[Session.rootIndex];
            Session.altBuffer[3] = '.';
            Session.altBuffer[4] = AppData.digitChars[0];
            Session.altBuffer[5] = ']';
            Session.altBuffer[6] = '\n';
            if (matchArrayEquation()) {
                readArrayValue();
                drawRoot(g, font, y);
            }
            Session.altBuffer[0] = 'y';
            Session.altBuffer[1] = '[';
            Session.altBuffer[2] = AppData.digitChars[Session.rootIndex];
            Session.altBuffer[3] = '.';
            Session.altBuffer[4] = AppData.digitChars[0];
            Session.altBuffer[5] = ']';
            Session.altBuffer[6] = '\n';
            y += font.getHeight();
            Session.rootIndex++;
        }
        int i;
        for (i = 0; AppData.sourceChars[i] != '\f'; i++) {
            AppData.outputChars[i] = AppData.sourceChars[i];
        }
        AppData.outputChars[i] = '\f';
        return y;
    }

    /**
     * Draws the roots of the polynomial.
     */
    final void drawRoots(Graphics g, Font font) {
        buildPolynomial();
        state.evaluate(g);
        int y = AppData.topY;
        Session.rootIndex = 1;
        while (Session.rootIndex <= Session.degree) {
            Session.altBuffer[0] = 'x';
            Session.altBuffer[1] = '[';
            Session.altBuffer[2] = AppData.digitChars[Session.rootIndex];
            Session.altBuffer[3] = '.';
            Session.altBuffer[4] = AppData.digitChars[0];
            Session.altBuffer[5] = ']';
            Session.altBuffer[6] = '\n';
            if (matchArrayEquation()) {
                readArrayValue();
                drawRoot(g, font, y);
            }
            Session.altBuffer[0] = 'y';
            Session.altBuffer[1] = '[';
            Session.altBuffer[2] = AppData.digitChars[Session.rootIndex];
            Session.altBuffer[3] = '.';
            Session.altBuffer[4] = AppData.digitChars[0];
            Session.altBuffer[5] = ']';
            Session.altBuffer[6] = '\n';
            y += font.getHeight();
            Session.rootIndex++;
        }
        int i;
        for (i = 0; AppData.sourceChars[i] != '\f'; i++) {
            AppData.outputChars[i] = AppData.sourceChars[i];
        }
        AppData.outputChars[i] = '\f';
    }

    /**
     * Draws the solutions of an equation system.
     */
    final void drawSolutions(Graphics g, Font font) {
        Session.solved = false;
        int i;
        for (i = 0; AppData.outputChars[i] != '\f'; i++) {}
        for (; AppData.outputChars[i] != ':'; i--) {}
        do {
            i--;
        } while (AppData.outputChars[i] != ':');
        i++;
        i++;
        if (AppData.outputChars[i] != '\r') {
            Session.unitText = "no unique solution";
            int length = "no unique solution".length();
            Session.unitText.getChars(0, length, Session.lineBuffer, 0);
            Session.lineBuffer[length] = '\n';
            return;
        }
        int y = AppData.topY;
        Session.rootIndex = 1;
        while (Session.rootIndex <= Session.unknownCount) {
            Session.altBuffer[0] = 'x';
            Session.altBuffer[1] = '[';
            Session.altBuffer[2] = AppData.digitChars[Session.rootIndex];
            Session.altBuffer[3] = '.';
            Session.altBuffer[4] = AppData.digitChars[0];
            Session.altBuffer[5] = ']';
            Session.altBuffer[6] = '\n';
            if (matchArrayEquation()) {
                readArrayValue();
                g.setColor(0x0000FF);
                String label = new StringBuffer().append("x").append(Session.rootIndex).append('=').toString();
                g.drawString(label, 0, y, Graphics.TOP | Graphics.LEFT);
                int x = 0 + font.stringWidth(label);
                for (int n = 0; Session.valueBuffer[n] != '\r'; n++) {
                    g.drawChar(Session.valueBuffer[n], x, y, Graphics.TOP | Graphics.LEFT);
                    x += font.charWidth(Session.valueBuffer[n]);
                }
                y = y + font.getHeight();
            }
            Session.rootIndex++;
        }
        int k;
        for (k = 0; AppData.sourceChars[k] != '\f'; k++) {
            AppData.outputChars[k] = AppData.sourceChars[k];
        }
        AppData.outputChars[k] = '\f';
        Session.solved = true;
    }

    /**
     * Builds the statement of the function definition in the buffer.
     */
    public final void buildDefinition() {
        Session.lineCount = 0;
        parseDefinition();
        while (findVariableOccurrence(Session.lineCount)) {
            substituteParameter();
        }
        Session.statementBuffer = new char[Session.bufferSize2];
        int i = 0;
        int j = 0;
        while (Session.altText.charAt(i) != '\n') {
            Session.statementBuffer[j] = Session.altText.charAt(i);
            i++;
            j++;
        }
        Session.statementBuffer[j] = '=';
        j++;
        for (int k = 0; Session.exprText.charAt(k) != '\n'; k++) {
            Session.statementBuffer[j] = Session.exprText.charAt(k);
            j++;
        }
        Session.statementBuffer[j] = '\t';
        Session.editText = new String(Session.statementBuffer);
    }

    /**
     * Builds "f(x)=..." from the polynomial coefficients.
     */
    private static void buildPolynomial() {
        int power = Session.degree;
        Session.editText = "";
        Session.editText += 'f';
        Session.editText += '(';
        Session.editText += 'x';
        Session.editText += ')';
        Session.editText += '=';
        for (; power > 0; power--) {
            int index = Session.degree - power;
            if (Session.coefficients[index] >= 0.0) {
                Session.editText += '+';
            }
            Session.editText += Double.toString(Session.coefficients[index]);
            Session.editText += '*';
            if (power == 1) {
                Session.editText += 'x';
            } else {
                Session.editText += 'x';
                Session.editText += '^';
                Session.editText += Integer.toString(power);
            }
        }
        if (Session.coefficients[Session.degree] >= 0.0) {
            Session.editText += '+';
        }
        Session.editText += Double.toString(Session.coefficients[Session.degree]);
        Session.editText += '\t';
    }
}
