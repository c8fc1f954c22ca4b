/*
 * Holds the program's shared state as static fields of one final class: UI and key flags, cursor,
 * scroll and layout numbers, fixed-size char and double work buffers, fonts, and label tables with
 * one entry per language. The static block fills the tables, buffers and fonts when the class
 * first initializes. The field initializers after it then copy references, so many later names are
 * aliases of one array, and a write through any of them is seen through all. Per-language arrays
 * take a language number from 0 to 5. runStartup hands control to Controller.start.
 */
package SeldeNor;

import javax.microedition.lcdui.Font;

/**
 * Every member is static, so other classes read and write this state directly without an instance;
 * final only stops subclassing. Static field initializers and the static block run once, top to
 * bottom, when the class first initializes. The alias fields near the end therefore see arrays and
 * fonts the block has already built.
 */
public final class AppData {
    static boolean enabled = true;
    public static boolean busy;
    /**
     * A 180-slot int table that nothing here writes, so its entries stay zero until another class
     * fills them.
     */
    public static int[] lookupTable = new int[180];
    static boolean redraw = false;
    static boolean paused = false;
    /**
     * Blank final: it has no initializer, so the static block must assign it exactly once or the
     * class fails to compile. The same rule binds every static final field below that lacks an
     * initializer, lineStart included. final fixes only the reference; the array's entries can
     * still be overwritten.
     */
    static final String[][] rangeLabels;
    static final String[] notSquareOrVectorTexts;
    static final String[] matrixBIsTexts;
    static boolean errorShown;
    static int cursorPos;
    static int cursorLine;
    static boolean editing;
    static boolean selecting;
    static int menuIndex;
    static int subMenuIndex;
    static int scrollX;
    static int scrollY;
    static int pageIndex;
    static int itemIndex;
    static int rowIndex;
    static int columnIndex;
    static boolean upPressed;
    static boolean downPressed;
    static boolean leftPressed;
    static boolean rightPressed;
    static boolean firePressed;
    static boolean softLeftPressed;
    static boolean softRightPressed;
    static int lastKey;
    static boolean keyRepeat;
    static String inputText;
    static int inputLength;
    static int textOffset;
    static int maxIterations;
    static boolean showResult;
    static int resultIndex;
    static String variablePrompt;
    static int variableCount;
    static boolean needsRepaint;
    static int inputMode;
    static boolean alphaMode;
    static boolean upperCase;
    static boolean insertMode;
    static int keyTimer;
    static boolean keyTimerRunning;
    static int lastKeyIndex;
    static int highlightColor;
    static int screenWidth;
    static int screenHeight;
    static int lineHeight;
    static int charWidth;
    static String emptyText;
    static String commaText;
    static String lessOrEqualText;
    static String greaterOrEqualText;
    static String colonText;
    /**
     * One 4000-char array that the later initializers also expose as outputChars, textBuffer and
     * unitSymbols. Writing through any of those four names changes the same characters.
     * Reassigning one of the fields, though, points only that field at a new array.
     */
    public static char[] editBuffer;
    /**
     * Created in the static block with 4000 chars and exposed again as tokenChars.
     */
    public static char[] displayBuffer;
    /**
     * Created in the static block with 4000 chars and exposed again as inputChars.
     */
    public static char[] programBuffer;
    static int bufferLength;
    static double referenceValue;
    /**
     * 2000 ints, half the 4000-char capacity of the text buffers, sized in the static block.
     */
    static int[] lineOffsets;
    static String integralTitle;
    static boolean integralMode;
    static int resultCount;
    static int decimals;
    static int mode;
    static int subMode;
    static char newlineChar;
    static int graphOriginX;
    static int graphOriginY;
    static boolean graphReady;
    static int graphWidth;
    static int graphHeight;
    static boolean zoomIn;
    static boolean zoomOut;
    static boolean traceMode;
    static int traceIndex;
    static int traceX;
    static int traceY;
    static int traceStep;
    static String notEqualText;
    static String ifKeyword;
    static boolean conditionMet;
    static int languageCursor;
    static int languageCount;
    /**
     * A fixed 10-int stack whose top index is stackTop, which starts at 0. Using slot 10 or higher
     * throws ArrayIndexOutOfBoundsException, because the array never grows.
     */
    static int[] stack;
    static int stackTop;
    static int matrixRows;
    static int matrixColumns;
    static int matrixOrder;
    static boolean matrixReady;
    static final String[] errorTitles;
    static boolean helpShown;
    static final String[] backLabels;
    static final String[] menuLabels;
    static final String[] exitLabels;
    static final String[] helpLabels;
    static final String[] fileNameLabels;
    static final String[] isWords;
    static final String[] valueOfYAtXTexts;
    static final String[] cancelLabels;
    static final String[] programFunctions;
    static boolean programRunning;
    private static char quoteChar;
    static String multiplyText;
    static String divideText;
    static final String[] numericPadKeys;
    static final String[] letterKeys;
    static final String[] symbolKeys;
    /**
     * Indexed as [language][item] with six items per page. The first page ends with a "Next"
     * entry, the second ends with "Back" then "Next", and the third holds six feature entries and
     * no navigation entry.
     */
    public static final String[][] menuPage1;
    public static final String[][] menuPage2;
    static final String[][] menuPage3;
    static boolean menuOpen;
    public static boolean keypadVisible;
    public static boolean fullScreen;
    static String[] dataNames;
    static String[] dataUnits;
    /**
     * One of several 500-slot double arrays created together in the static block, so 500 is the
     * most values any of them can hold.
     */
    public static double[] xValues;
    static double[] yValues;
    static double[] zValues;
    static double[] weights;
    static double[] pointX;
    static double[] pointY;
    static int[] pointColor;
    static double[][] coefficients;
    static double[] roots;
    // font style, size and face constants, indexed together
    static final int[] fontStyles;
    /**
     * The MIDP size constants in index order small, medium, large. Their values are 8, 0 and 16,
     * so the index order is not the numeric order, and index 1 (SIZE_MEDIUM) is 0.
     */
    static final int[] fontSizes;
    /**
     * The MIDP face constants in index order: 0 is FACE_SYSTEM, 32 is FACE_MONOSPACE and 64 is
     * FACE_PROPORTIONAL.
     */
    static final int[] fontFaces;
    static int fontIndex;
    static String keypadTitle;
    static int keypadRow;
    static int keypadColumn;
    /**
     * Set to 500 in the static block. It sizes valueBuffer, unitBuffer, formulaBuffer and
     * resultBuffer. nameBuffer and digitBuffer are sized with a literal 500, so changing only this
     * value leaves those two at 500.
     */
    private static int textCapacity;
    private static char[] nameBuffer;
    private static char[] valueBuffer;
    private static char[] unitBuffer;
    private static int digitCapacity;
    static char[] digitBuffer;
    /**
     * DIGITS[d] is the character for digit d; for example, DIGITS[7] is '7'. The same array is
     * later exposed as digitChars, and final does not stop its ten entries from being overwritten.
     */
    public static final char[] DIGITS;
    static int[] keyOrder;
    static String functionTitle;
    static char powerChar;
    static final String[] functionPadKeys;
    static final String[] surfacePadKeys;
    static String[] dragToRotateTexts;
    static final String[] errorLabels;
    static final String[] calculatorKeys;
    static final String[] programKeys;
    static char slashChar;
    public static int[] keyMap;
    static char[] formulaBuffer;
    static char[] resultBuffer;
    static String resultText;
    static double[][][] regressionData;
    static double[][] regressionMatrix;
    static boolean regressionDone;
    /**
     * Ten strings where entry k starts with the digit k and lists the characters assigned to that
     * phone key. For example, entry 2 is "2abc" and entry 9 is "9wxyz". The array is exposed again
     * as keyChars and as multiTapLetters.
     */
    public static final String[] phoneKeyChars;
    static char[] codeChars;
    public static int phoneKeyIndex;
    static char equalsChar;
    static final String[] repeatExampleTitles;
    static String equationTitle;
    static String graphStoreName;
    static String programStoreName;
    static String menuStoreName;
    static int recordId;
    static final String[] equationSolverTitles;
    static final String[] polynomialOrderLabels;
    static final String[] statisticsTitles;
    static final String[] inputDataTitles;
    static final String[] regressionTitles;
    static final String[] interpolationTitles;
    static final String[] resultWords;
    static final String[] ofWords;
    static final String[] transposeWords;
    static final String[] matrixOperationsTitles;
    static final String[] inputWords;
    static final String[] periodicTableTitles;
    static final String[] elementPropertiesTitles;
    static final String[] formulaLabels;
    static final String[] unitConversionTitles;
    static final String[] nameLabels;
    static final String[] atomicNumberLabels;
    static final String[] symbolLabels;
    static final String[] stateLabels;
    static final String[] relativeMassLabels;
    static final String[] meltingPointLabels;
    static final String[] boilingPointLabels;
    static final String[] valencyLabels;
    static final String[] discovererLabels;
    static final String[] electronConfigLabels;
    static final String[] electronegativityLabels;
    static final String[] densityLabels;
    static final String[] ionizationEnergyLabels;
    static final String[] specificHeatLabels;
    static final String[] atomicVolumeLabels;
    static final String[] vaporisationHeatLabels;
    static final String[] thermalConductivityLabels;
    static final String[] fusionHeatLabels;
    static final String[] solvingEquationTexts;
    static final String[] algorithmWords;
    static final String[] resultLowerWords;
    static final String[] bisectionUsedTexts;
    static final String[] findSolutionTexts;
    static final String[] withinIntervalTexts;
    static final String[] givenFunctionTexts;
    static final String[] intervalWords;
    static final String[] bisectionMethodTexts;
    static final String[] solutionIsTexts;
    static final String[] noSolutionTexts;
    static final String[] determinantTexts;
    static final String[] ofOrderTexts;
    static final String[] matrixElementsInputTexts;
    static final String[] gaussianAlgorithmTexts;
    static final String[] matrixOrderTexts;
    static final String[] columnLabels;
    static final String[] regressionErrorTexts;
    static final String[] atLeastTwoPointsTexts;
    static final String[] matrixAIsTexts;
    static final String[] notSquareTexts;
    static final String[] orIsNullTexts;
    static final String[] atLeastThreePointsTexts;
    static final String[] waveLengthLabels;
    static final String[] jouleLabels;
    static final String[] electronVoltLabels;
    static final String[] calorieLabels;
    static final String[] poundLabels;
    static final String[] toWords;
    static final String[] kilogramLabels;
    static final String[] atomicMassUnitLabels;
    static final String[] kilogramForceLabels;
    static final String[] cubicMeterLabels;
    static final String[] squareMeterLabels;
    static final String[] inchLabels;
    static final String[] hectareLabels;
    static final String[] millimeterLabels;
    static final String[] meterLabels;
    static final String[] footLabels;
    static final String[] yardLabels;
    static final String[] kilometerLabels;
    static final String[] mileLabels;
    static final String[] literLabels;
    static final String[] gallonLabels;
    static final String[] atmosphereLabels;
    static final String[] barrelLabels;
    static final String[] notEnoughPointsTexts;
    static final String[] inputKTexts;
    static final String[] pleaseWaitTexts;
    static final String[] molecularWeightLabels;
    static final String[] variableCountLabels;
    static final String[] inputValuesErrorTexts;
    static final String[] valueOfXLabels;
    static Font largeBoldFont;
    static Font mediumBoldFont;
    static Font smallBoldFont;
    static int margin;
    static Font labelFont;
    static char[] messageChars;
    public static int messageLength;
    static boolean dialogOpen;
    static boolean dialogConfirmed;
    static boolean dialogCancelled;
    static String dialogText;
    static int limitValue;
    static final String[] notANumberTexts;
    static final String[] functionQuoteTexts;
    static final String[] notDefinedTexts;
    static final String[] notAFunctionTexts;
    static final String[] invalidBuiltinTexts;
    static final String[] unexpectedTokenTexts;
    static final String[] invalidParameterTexts;
    static final String[] assignmentTexts;
    static final String[] colonExpectedTexts;
    static final String[] semicolonExpectedTexts;
    static boolean[] keyEnabled;
    public static String sampleProgram;
    public static String sampleProgramInline;
    static String angleUnit;
    static String sampleInput;
    static String sampleSuffix;
    public static String sampleNumber;
    public static String sampleShortNumber;
    public static String sampleLongNumber;
    static int precision;
    static final String[] syntaxErrorTexts;
    static final String[] parenExpectedTexts;
    static final String[] bracketExpectedTexts;
    static final String[] braceExpectedTexts;
    static final String[] pipeExpectedTexts;
    static String mathProTitle;
    static final String[] example1Labels;
    static final String[] example2Labels;
    static final String[] example3Labels;
    static boolean[] calculatorKeyEnabled;
    /**
     * Built in the static block as a carriage return followed by a double quote, the prefix the
     * determinant example places before each of its text lines.
     */
    static final String lineStart;
    static String[] activationTitles;
    static String[] serialNumberLabels;
    static String[] passwordLabels;
    static boolean[] toggles;
    static char starChar;
    static final String[] aboutTexts;

    // text arrays hold one entry per language: English, French, German, Italian, Spanish, Portuguese
    static {
        // Seven fixed labels that are not per language: set A, set B, product, inverse,
        // determinant, B/A, and a back entry. It is stored in the matrixMenu field declared later.
        matrixMenu = new String[]{"Set A", "Set B", "A*B", "1/A", "|A|", "B/A", "Back"};
        String[] fitModes = {"GAU", "LOG", "LOR", "Back"};
        String[][] interpolateLabels = {{"Interpolate", "Back"}, {"Interpoler", "Retour"}, {"Interpoleren", "Zur\u00fcck"},
                {"Interpolare", "Indietro"}, {"Interpolar", "Atr\u00e1s"}, {"Interpolate", "Para tr\u00e1s"}};
        // Unlike the language tables, rows here are prompts and columns are two prompt sets.
        // Column 0 holds the plot bounds minX=, maxX=, minY=, maxY= followed by f(x,y)= and f(x)=.
        // Column 1 holds x0=, y0=, xn=, step= and dy/dx=. For example, rangeLabels[3][0] is
        // "maxY=" and rangeLabels[3][1] is "step=". The table is exposed again as promptPairs.
        rangeLabels = new String[][]{{"minX=", "x0="}, {"maxX=", "y0="}, {"minY=", "xn="}, {"maxY=", "step="},
                {"f(x,y)=", "dy/dx="}, {"f(x)=", "Para tr\u00e1s"}};
        int[] redLevels = {89, 106, 121, 138, 155, 170, 191, 204, 225, 236, 251, 255};
        int[] greenLevels = {172, 181, 188, 197, 205, 213, 223, 230, 240, 245, 251, 255};
        int[] blueLevels = {255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255};
        String[] regressionMenu = {"Lin.", "MultiLin.", "Poly.", "NoneLin.", "Run", "Back"};
        notSquareOrVectorTexts = new String[]{"not square / not vector!", "pas carr\ufffde / pas vecteur!", "nicht Quadrat / not vector!",
                "\ufffd quadrata / not vector!", "es cuadrada / not vector!", "\ufffd quadrada / not vector!"};
        matrixBIsTexts = new String[]{"Matrix B is", "La Matrice B n'est ", "Matrix B ist ", "La tabella B non ", "La Matriz B no",
                "A Matriz B n\ufffdo"};
        // These assignments repeat the values Java already gives static fields before
        // initialization (false, 0 or null). Only the non-default ones among them, such as
        // maxIterations, variablePrompt, highlightColor and the symbol strings, actually change
        // state.
        errorShown = false;
        cursorPos = 0;
        cursorLine = 0;
        editing = false;
        selecting = false;
        menuIndex = 0;
        subMenuIndex = 0;
        scrollX = 0;
        scrollY = 0;
        pageIndex = 0;
        itemIndex = 0;
        rowIndex = 0;
        columnIndex = 0;
        upPressed = false;
        downPressed = false;
        leftPressed = false;
        rightPressed = false;
        firePressed = false;
        softLeftPressed = false;
        softRightPressed = false;
        lastKey = 0;
        keyRepeat = false;
        inputLength = 0;
        textOffset = 0;
        maxIterations = 100;
        showResult = false;
        resultIndex = 0;
        variablePrompt = "xx=";
        variableCount = 0;
        needsRepaint = false;
        inputMode = 0;
        alphaMode = false;
        upperCase = false;
        insertMode = false;
        keyTimer = 0;
        keyTimerRunning = false;
        lastKeyIndex = 0;
        highlightColor = 15790080;
        backgroundColor = highlightColor; // the pieces read this colour as backgroundColor
        emptyText = "";
        commaText = ",";
        lessOrEqualText = "<=";
        greaterOrEqualText = ">=";
        colonText = ":";
        // All three text buffers are 4000 chars and separate arrays. bufferChars, expressionChars,
        // functionChars and sourceChars, declared later, are four more independent 4000-char
        // arrays rather than aliases of these.
        editBuffer = new char[4000];
        displayBuffer = new char[4000];
        programBuffer = new char[4000];
        bufferLength = 0;
        referenceValue = 72095.0;
        lineOffsets = new int[2000];
        integralTitle = "Integral";
        integralMode = false;
        decimals = 5;
        newlineChar = '\n';
        graphReady = false;
        zoomIn = false;
        zoomOut = false;
        traceMode = false;
        traceIndex = 0;
        traceY = 0;
        traceStep = 0;
        notEqualText = "!=";
        ifKeyword = "if";
        conditionMet = false;
        languageCursor = 0;
        // Six languages, matching the six entries of the per-language arrays built in this block.
        // A language index used with them must stay between 0 and 5, or the array access throws.
        languageCount = 6;
        // Capacity 10 with stackTop reset to 0, so the stack starts empty.
        stack = new int[10];
        stackTop = 0;
        matrixReady = false;
        errorTitles = new String[]{"Error", "Erreur", "Fehler", "Errore", "Error", "Erro"};
        helpShown = false;
        backLabels = new String[]{"Back", "Retour", "Zur\u00fcck", "Indietro", "Atr\u00e1s", "Para tr\u00e1s"};
        menuLabels = new String[]{"Menu", "Menu", "Men\u00fc", "Menu", "Men\u00fa", "Menu"};
        exitLabels = new String[]{"Exit", "Sortir", "Schlie\u00dfen", "Esci", "Salir", "Sair"};
        helpLabels = new String[]{"Help", "Aide", "Hilfe", "Guida", "Ayuda", "Ajuda"};
        String[] shortLabels = {"EV", "IF", "N", "D", "H", "B"};
        fileNameLabels = new String[]{"Name of file:", "Nom de fichier:", "Karteiname", "Nome di schedario", "Nombre de fichero",
                "Nome de ficheiro"};
        isWords = new String[]{"is", "est", "ist", "\u00e8", "es", "\u00e9"};
        valueOfYAtXTexts = new String[]{"The value of y at x", "La valeur de y \u00e0 x", "Der wert von y an x",
                "Il valore di y a x", "El valor de y en x", "O valor de y em x"};
        cancelLabels = new String[]{"Cancel", "Annuler", "Abbruch", "Annulla", "Cancelar", "Cancelar"};
        // The function and keyword names offered while writing a program. The last five entries
        // are empty strings, which brings the table to 25 entries.
        programFunctions = new String[]{"sqrt()", "exp()", "ln()", "log()", "sin()", "cos()", "tan()", "sinh()", "cosh()", "tanh()",
                "asin()", "acos()", "atan()", "repeat", "fact()", "pi", ":=", "goto", "if()", "abs()", "", "", "", "",
                ""};
        programRunning = false;
        // Must stay ahead of the letterKeys and symbolKeys tables and lineStart, which append this
        // character while they are built.
        quoteChar = '"';
        multiplyText = "*";
        divideText = "/";
        // Twenty navigation and digit labels. The last twenty entries of functionPadKeys and
        // surfacePadKeys repeat them in the same order: functionPadKeys[20 + i] equals
        // numericPadKeys[i], so functionPadKeys[29] is "Enter" just as numericPadKeys[9] is.
        numericPadKeys = new String[]{"e", "-", "Up", ".", "Del", "0", "Left", "Down", "Right", "Enter", "1", "2", "3", "4", "5",
                "6", "7", "8", "9", "( )"};
        // 55 labels laid out slot for slot like symbolKeys. Both have the digits at 0 to 9, "Cl"
        // at 10, "Up" at 19, "Lt" at 29, "Rt" at 31 and "Dn" at 41. Only the letter slots differ:
        // index 11 is "a" here and "(" in symbolKeys. Index 20 is a one-character string holding
        // quoteChar.
        letterKeys = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "0", "Cl", "a", "z", "e", "r", "t", "y", "u",
                "i", "Up", new StringBuffer().append("").append(quoteChar).toString(), ".", "q", "s", "d", "f", "g", "h", "n",
                "Lt", ":", "Rt", "", "o", "x", "c", "l", "b", "-", "/", "*", "Dn", "", "", "abc", "abc", "123", "123",
                " ", " ", " ", " ", "+", "^", "="};
        // Same 55-slot layout as letterKeys, so switching between the two tables changes only the
        // bracket, comparison, variable-letter and punctuation slots. The navigation, digit and
        // operator keys stay where they are.
        symbolKeys = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "0", "Cl", "(", ")", "[", "]", ">", "<", "{",
                "}", "Up", new StringBuffer().append("").append(quoteChar).toString(), ".", "x", "y", "z", "w", "v", ",", ";",
                "Lt", ":", "Rt", "", "e", "p", "i", "s", "c", "-", "/", "*", "Dn", "", "", "abc", "abc", "123", "123",
                " ", " ", " ", " ", "+", "^", "="};
        // Rows follow the language order and each row holds six entries. The English, German and
        // Italian rows of menuPage3 repeat several untranslated names, such as "MathPro" and
        // "dy/dx=f(x)".
        menuPage1 = new String[][]{{"Calculator", "Periodic Table", "Integral", "Function", "Equation", "Next"},
                {"Calculatrice", "Table p\u00e9riodique", "Int\u00e9grale", "Fonction", "Equation", "suivant"},
                {"Rechner", "Periodensystem", "Integriert", "Funktion", "Gleichung", "als n\u00e4chstes"},
                {"Calcolatore", "Tabella periodica", "Integrale", "Funzione", "Equazione", "Seguente"},
                {"Calculadora", "Mesa peri\u00f3dica", "Integral", "Funci\u00f3n", "Ecuaci\u00f3n", "Siguiente"},
                {"Calculador", "Mesa peri\u00f3dico", "Integral", "Fun\u00e7\u00e3o", "Equa\u00e7\u00e3o", "Seguinte"}};
        menuPage2 = new String[][]{{"Molecular Weight", "Statistics", "Interpolation", "Graph 2D", "Back", "Next"},
                {"Masse mol\u00e9culaire", "Statistiques", "Interpolation", "Graphe 2D", "Arri\u00e8re", "Suivant"},
                {"Molekulargewicht", "Statistiks", "Interpolation", "Graph 2D", "Zur\u00fcck", "Als n\u00e4chstes"},
                {"Peso molecolare", "Statistica", "Interpolazione", "Grafico 2D", "Dietro", "Seguente"},
                {"Peso molecular", "Estadistica", "Interpolaci\u00f3n", "Gr\u00e1fico 2D", "Espalda", "Siguiente"},
                {"Peso molecular", "Statistic", "Interpola\u00e7\u00e3o", "Gr\u00e1fico 2D", "Atras", "Seguinte"}};
        menuPage3 = new String[][]{{"Graph 3D", "Matrix", "System", "Regression", "MathPro", "dy/dx=f(x)"},
                {"Graphe 3D", "Matrice", "Syst\u00e8me", "R\u00e9gression", "MathPro", "dy/dx=f(x)"},
                {"Graph 3D", "Matrix", "System", "Regression", "MathPro", "dy/dx=f(x)"},
                {"Grafico 3D", "Matrice", "Sistema", "Regresso", "MathPro", "dy/dx=f(x)"},
                {"Gr\u00e1fico 3D", "Matriz", "Sistema", "Regresion", "MathPro", "dy/dx=f(x)"},
                {"Gr\u00e1fico 3D", "Matriz", "Sistema", "Regress\u00e3o", "MathPro", "dy/dx=f(x)"}};
        menuOpen = false;
        keypadVisible = false;
        fullScreen = false;
        // Every data array here holds 500 slots. dataNames and dataUnits are exposed again as
        // varNames and varValues, weights as pointWeights, and pointY as tableValues, so each of
        // those pairs shares one array.
        dataNames = new String[500];
        dataUnits = new String[500];
        xValues = new double[500];
        yValues = new double[500];
        zValues = new double[500];
        weights = new double[500];
        pointX = new double[500];
        pointY = new double[500];
        pointColor = new int[500];
        // A 20 by 10 table of doubles and 20 roots. regressionMatrix is created with the same 20
        // by 10 shape but is a separate array.
        coefficients = new double[20][10];
        roots = new double[20];
        fontStyles = new int[]{0, 1, 2};
        fontSizes = new int[]{8, 0, 16};
        fontFaces = new int[]{0, 32, 64};
        keypadTitle = "KeyPad";
        // Must be set before the buffers below are sized from it. If it is still 0 when read,
        // valueBuffer, unitBuffer, formulaBuffer and resultBuffer get length 0 and any write to
        // them throws.
        textCapacity = 500;
        nameBuffer = new char[500];
        new String(nameBuffer);
        valueBuffer = new char[textCapacity];
        new String(valueBuffer);
        unitBuffer = new char[textCapacity];
        new String(unitBuffer);
        digitCapacity = 500;
        digitBuffer = new char[500];
        // Ten digit characters in numeric order, so subtracting '0' from DIGITS[d] gives back d.
        DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
        keyOrder = new int[]{21, 17, 7, 13, 9, 8, 15, 5};
        functionTitle = "Function";
        char[] numberChars = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '.', '-'};
        powerChar = '^';
        // Forty labels. The first twenty are operators, x, parentheses, functions, pi and the
        // decimal point; the last twenty are the shared numeric-pad labels.
        functionPadKeys = new String[]{"+", "-", "*", "/", "^", "x", "(", ")", "sqrt()", "exp()", "ln()", "log()", "sin()", "cos()",
                "tan()", "sinh()", "cosh()", "tanh()", "pi", ".", "e", "-", "Up", ".", "Del", "0", "Left", "Down",
                "Right", "Enter", "1", "2", "3", "4", "5", "6", "7", "8", "9", "( )"};
        // Same forty-slot layout as functionPadKeys except at indexes 6 and 7, which hold "y" and
        // "()" instead of "(" and ")". This gives the second variable a key of its own. The table
        // is exposed again as solverKeyLabels.
        surfacePadKeys = new String[]{"+", "-", "*", "/", "^", "x", "y", "()", "sqrt()", "exp()", "ln()", "log()", "sin()",
                "cos()", "tan()", "sinh()", "cosh()", "tanh()", "pi", ".", "e", "-", "Up", ".", "Del", "0", "Left",
                "Down", "Right", "Enter", "1", "2", "3", "4", "5", "6", "7", "8", "9", "( )"};
        String[][] evalLabels = {{"N.Eval.", "Eval.", "Error"}, {"N.Eval.", "Eval.", "Erreur"}, {"N.Bewe.", "Bewe.", "Fehler"},
                {"N.Valu.", "Valu.", "Errore"}, {"N.Eval.", "Eval.", "Error"}, {"N.Aval.", "Aval.", "Erro"}};
        dragToRotateTexts = new String[]{"Drag to rotate", "Tra\u00eenez pour tourner", "Schleppen Sie, um sich zu drehen",
                "Trascini per ruotare", "Arrastre para rotar", "Arraste para girar"};
        errorLabels = new String[]{"Error", "Erreur", "Fehler", "Errore", "Error", "Erro"};
        // Fifty labels, one for each flag in calculatorKeyEnabled. Indexes 31 to 48 match
        // numericPadKeys 1 to 18, so calculatorKeys[39] is "Enter". The two ends differ: index 30
        // is "floor()" where the pad has "e", and index 49 is "sqr()" where the pad has "( )".
        calculatorKeys = new String[]{"+", "-", "*", "/", "^", ".", "ceil()", "(", ")", "sqrt()", "exp()", "ln()", "log()",
                "sin()", "cos()", "tan()", "sinh()", "cosh()", "tanh()", "asin()", "acos()", "atan()", "ans", "fact()",
                "pi", "e", "Cls", "R/D", "int()", "abs()", "floor()", "-", "Up", ".", "Del", "0", "Left", "Down",
                "Right", "Enter", "1", "2", "3", "4", "5", "6", "7", "8", "9", "sqr()"};
        // Thirty labels covering operators, functions and the program keywords repeat, :=, goto,
        // if() and {}. The table is exposed again as functionKeys.
        programKeys = new String[]{"+", "-", "*", "/", "^", ".", "()", "(", ")", "sqrt()", "exp()", "ln()", "log()", "sin()",
                "cos()", "tan()", "sinh()", "cosh()", "tanh()", "asin()", "acos()", "atan()", "repeat", "fact()", "pi",
                ":=", "goto", "if()", "{}", "abs()"};
        slashChar = '/';
        // Twenty ints in which several values repeat (9 appears three times, and 2, 6 and 7 appear
        // twice each), so the table is not a one-to-one permutation of its indexes.
        keyMap = new int[]{4, 8, 5, 2, 3, 6, 7, 9, 0, 13, 1, 11, 10, 9, 2, 20, 7, 9, 6, 12};
        int[] colors = {33835, 16711680, 255, 15790080, 15790080, 16711935};
        formulaBuffer = new char[textCapacity];
        new String(formulaBuffer);
        resultBuffer = new char[textCapacity];
        resultText = new String(resultBuffer);
        // 100 by 2 by 10 doubles, 2000 values in all. The same array is later exposed as
        // dataPoints and as graphData.
        regressionData = new double[100][2][10];
        regressionMatrix = new double[20][10];
        regressionDone = false;
        // A multi-tap key starts with its own digit, so pressing key 3 repeatedly runs through
        // "3", "d", "e", "f" by position in the string.
        phoneKeyChars = new String[]{"0+-*/^><!", "1;.(),:\"{}[]", "2abc", "3def", "4ghi", "5jkl", "6mno", "7pqrs", "8tuv",
                "9wxyz"};
        // A 33-character table that the later field alphaChars shares.
        codeChars = new char[]{'2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k',
                'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z'};
        phoneKeyIndex = 0;
        equalsChar = '=';
        repeatExampleTitles = new String[]{"repeat statement (factorial of k)",
                "la d\u00e9claration de r\u00e9p\u00e9tition (factorial de k)",
                "Behauptung der Wiederholung (factorial k):", "dichiarazione di ripetizione (fattoriale di k)",
                "declaraci\u00f3n de repetici\u00f3n (factorial de k)",
                "afirma\u00e7\u00e3o de repeti\u00e7\u00e3o (fatorial de k)"};
        int[] keyIndexes = {14, 17, 8, 16, 15, 1, 19, 7, 13, 13, 18, 8, 17, 12};
        char[] operatorChars = {'t', 's', '/', '*', '^', 'x', 'h'};
        equationTitle = "Equation";
        graphStoreName = "graph1";
        menuStoreName = "menu";
        String[] stateTitles = {"State:", "Etat:", "Stand:", "Stato:", "Estado:", "Estado:"};
        String[] profCalculatorTitles = {"Prof. Calculator", "Calculatrice Prof.", "Berufsrechenmaschine", "Calcolatore Prof.",
                "Calculadora Prof.", "Calculador Prof."};
        equationSolverTitles = new String[]{"Equation solver", "Solveur d'\u00e9quation", "Gleichungl\u00f6ser",
                "risolutore di equazione", "solucionador de ecuacione", "resolu\u00e7\u00e3o de equa\u00e7\u00e3o"};
        polynomialOrderLabels = new String[]{"Polynomial order:", "Ordre du polyn\u00f4me:", "Polyno. ordnung:", "Ordine di polinomi:",
                "Orden de polinomio:", "Ordem de poli\u00f4mio:"};
        String[] integralSolverTitles = {"Integral solver", "Calcul d'int\u00e9grale", "Integralrechnung", "calcola integrale",
                "c\u00e1lculo de \u00cdntegra", "c\u00e1lculo de Integral"};
        String[] functionSolverTitles = {"Function solver", "Solution d'une fonction", "Funktionloeser", "Risolutore di funzione",
                "Solucionador de funci\u00f3n", "Solucionista de Fun\u00e7\u00e3o"};
        graphTitles = new String[]{"Linear system solver", "Syst\u00e8me lin\u00e9aire", "Lineare system", "Sistema lineare",
                "Sistema lineal", "Sistem linear"};
        statisticsTitles = new String[]{"Statistics", "Statistique", "Statistik", "Statistiche", "Estad\u00edstica",
                "Estat\u00edstica"};
        inputDataTitles = new String[]{"Input Data", "Donn\u00e9es d'entr\u00e9e", "Eingangsdaten", "Dati di input",
                "Datos de entrada", "Dados de entrada"};
        regressionTitles = new String[]{"Regression", "R\u00e9gression", "Regression", "Regresso", "Regresion", "Regress\u00e3o"};
        interpolationTitles = new String[]{"Interpolation", "Interpolation", "Interpolation", "Interpolazione", "Interpolaci\u00f3n",
                "Interpola\u00e7\u00e3o"};
        resultWords = new String[]{"Result ", "R\u00e9sultat ", "Ergebnis ", "Risultato ", "Resultado ", "Resultado "};
        ofWords = new String[]{"Of ", "de ", "von ", "Di ", "de ", "de "};
        transposeWords = new String[]{"transpose", "transpos\u00e9", "transpose", "trasporre", "transponer", "transpor"};
        matrixOperationsTitles = new String[]{"Matrix operations", "Op\u00e9rations matricielles", "Matrixoperationen",
                "operazioni Matrici", "Operaci\u00f3n de la matriz", "Opera\u00e7\u00e3o matriz"};
        inputWords = new String[]{"Input ", "Entr\u00e9e ", "Eingang ", "Entrata ", "Entrada ", "Entrada "};
        periodicTableTitles = new String[]{"Periodic table", "Table p\u00e9riodique", "Periodensystem", "tabella periodica",
                "mesa peri\u00f3dica", "mesa peri\u00f3dica"};
        elementPropertiesTitles = new String[]{"Element Properties", "Propri\u00e9t\u00e9s d'\u00e9l\u00e9ment", "Element-Eigenschaften",
                "Propriet\u00e0 dell'elemento", "Propiedades de elemento", "Propriedades de elemento"};
        formulaLabels = new String[]{"Formula", "Formule", "Formel", "Formula", "F\u00f3rmula", "F\u00f3rmula"};
        String[] plotLabels = {"Plot", "Graph", "Graph", "Grafico", "Gr\u00e1fico", "Gr\u00e1fico"};
        unitConversionTitles = new String[]{"Unit Conversion", "Conversion d'unit\u00e9s", "Umrechner", "Conversione Dell'Unit\u00e0",
                "Conversi\u00f3n de Unidad", "Convers\u00e3o de Unidade", "Nome"};
        nameLabels = new String[]{"Name: ", "Nom: ", "Name: ", "Nome: ", "Nombre: ", "Nome: "};
        atomicNumberLabels = new String[]{"Atomic Number", "Num\u00e9ro atomique: ", "Ordnungszahl: ", "Numero atomico: ",
                "N\u00famero at\u00f3mico: ", "N\u00famero at\u00f4mico: "};
        symbolLabels = new String[]{"Symobol: ", "Symbole: ", "Symbol: ", "Simbolo: ", "S\u00edmbolo: ", "S\u00edmbolo: "};
        stateLabels = new String[]{"State: ", "\u00e9tat: ", "Staat: ", "stato: ", "estado: ", "estado: "};
        relativeMassLabels = new String[]{"Relative mass", "Masse relative", "relative Masse", "Massa relativa", "Masa relativa",
                "Massa relativa"};
        meltingPointLabels = new String[]{"Melt at", "Fond \u00e0", "es schmilzt", "Fusioni a", "Se derrite en", "Funde-se em"};
        boilingPointLabels = new String[]{"Boils at", "Bouillir \u00e0", "es siedet", "per bollire a", "hervir a", "ferver em"};
        valencyLabels = new String[]{"Valency: ", "Valence: ", "Valency: ", "Valenza: ", "Valencia: ", "Val\u00eancia: "};
        discovererLabels = new String[]{"Discoverer: ", "D\u00e9couvreur: ", "Entdecker: ", "Discoverer: ", "Descubridor: ",
                "Descobridor: "};
        electronConfigLabels = new String[]{"Electron Config: ", "Config. \u00e9lectron: ", "Elektronkonfig.: ", "Config.dell'elettrone: ",
                "Config.de electrones: ", "Config.de el\u00e9trons: "};
        electronegativityLabels = new String[]{"Electronegativity: ", "Electron\u00e9gativit\u00e9: ", "Electronegativity: ",
                "Electronegativity: ", "Electronegativity: ", "Electronegativity: "};
        densityLabels = new String[]{"Density", "Densit\u00e9", "Dichte", "Densit\u00e0", "Densidad", "Densidade"};
        ionizationEnergyLabels = new String[]{"First Ionization Energy", "Energie de la premi\u00e8re ionisation",
                "Energie der ersten Ionisation", "Energia della prima ionizzazione",
                "Energ\u00eda de la primera ionizaci\u00f3n", "Energia da primeira ioniza\u00e7\u00e3o"};
        specificHeatLabels = new String[]{"Specific Heat", "Chaleur Sp\u00e9cifique", "Spezifische Hitze", "Calore specifico",
                "Calor Espec\u00edfico", "Calor Espec\u00edfico"};
        atomicVolumeLabels = new String[]{"Atomic Volume", "Volume Atomique", "Atomvolumen", "Volume Atomico", "Volumen At\u00f3mico",
                "Volume At\u00f4mico"};
        vaporisationHeatLabels = new String[]{"Heat of Vaporisation", "Chaleur de Vaporisation", "Hitze der Eindampfung",
                "Calore di vaporizzazione", "Calor de Vaporisation", "Calor de Vaporisation"};
        thermalConductivityLabels = new String[]{"Thermal Conductivity", "Conductivit\u00e9 Thermale", "Thermalleitverm\u00f6gen",
                "Conducibilit\u00e0 Termica", "Conductividad Termal", "Condutividade Termal"};
        fusionHeatLabels = new String[]{"Heat of Fusion", "Chaleur de Fusion", "Schmelzw\u00e4rme", "Calore di fusione",
                "Calor de Fusi\u00f3n", "Calor de Fus\u00e3o"};
        solvingEquationTexts = new String[]{"solving the equation", "solution de l'\u00e9quation", "das L\u00f6sen der Gleichung",
                "risolvere l'equazione", "soluci\u00f3n de la ecuaci\u00f3n", "solu\u00e7\u00e3o da equa\u00e7\u00e3o"};
        String[] inputParameterTexts = {"input parameters", "entr\u00e9e des param\u00e8tres", "Eingang der Parameter",
                "entrata dei parametri", "entrada de los par\u00e1metros", "entrada dos par\u00e2metros"};
        algorithmWords = new String[]{"algorithm", "algorithme", "Algorithmus", "procedura", "algoritmo", "algoritmo"};
        resultLowerWords = new String[]{"result", "r\u00e9sulta", "Ergebnis", "risultato", "resultado", "resultado"};
        bisectionUsedTexts = new String[]{"bissection method used", "m\u00e9thode de bissection utilis\u00e9e",
                "verwendete Bissection-Methode", "il metodo di bissection ha usato", "m\u00e9todo de bissection usado",
                "m\u00e9todo de bissection usado"};
        findSolutionTexts = new String[]{"to find solution of ", "pour trouver la solution de", "L\u00f6sung dessen zu finden",
                "per trovare soluzione di", "encontrar soluci\u00f3n de", "encontrar a solu\u00e7\u00e3o de"};
        withinIntervalTexts = new String[]{"withine interval of", "\u00e0 l'int\u00e9rieur de l'intervalle", "innerhalb des Intervalls",
                "all'interno dell'intervallo", "dentro del intervalo", "dentro do intervalo"};
        givenFunctionTexts = new String[]{"given function  ", "fonction donn\u00e9e", "gegebene Funktion", "funzione data",
                "funci\u00f3n dada", "fun\u00e7\u00e3o dada"};
        intervalWords = new String[]{"interval", "intervalle", "Intervall", "intervallo", "intervalo", "intervalo"};
        bisectionMethodTexts = new String[]{"bissection method", "m\u00e9thode de bissection", "Bissection-Methode",
                "metodo di bissection", "m\u00e9todo de bissection", "m\u00e9todo de bissection"};
        solutionIsTexts = new String[]{"solution is", "solution est", "L\u00f6sung ist", "la soluzione \u00e8",
                "la soluci\u00f3n es", "a solu\u00e7\u00e3o \u00e9"};
        noSolutionTexts = new String[]{"no solution", "pas de solution", "nicht eine L\u00f6sung", "non una soluzione",
                "ninguna soluci\u00f3n", "n\u00e3o solu\u00e7\u00e3o"};
        determinantTexts = new String[]{"determinant of square matrix", "d\u00e9terminant de matrice carr\u00e9e",
                "Determinante der Quadratmatrix", "determinante della tabella quadrata",
                "determinante de matriz cuadrada", "determinante de matriz quadrada"};
        ofOrderTexts = new String[]{"of order", "de l'ordre", "der Ordnung", "di ordine", "de orden", "de ordem"};
        matrixElementsInputTexts = new String[]{"matrix elements input ", "entr\u00e9e d'\u00e9l\u00e9ments matricielle",
                "Matrixelement-Eingang", "input degli elementi della tabella", "entrada de elementos de la matriz",
                "entrada de elementos matriz"};
        gaussianAlgorithmTexts = new String[]{"gaussian algorithm ", "algorithme de gauss", "Algorithmus von Gauss", "procedura di gauss",
                "algoritmo de Gauss", "algoritmo de Gauss"};
        matrixOrderTexts = new String[]{"matrix order", "ordre matriciel", "matrixordnung", "ordine della matrice",
                "orden de la matriz", "ordem matriz"};
        String[] rowLabels = {"Row", "Ran", "Rei", "Fil", "Fil", "Lin"};
        columnLabels = new String[]{"Col", "Col", "S\u00e4u", "Col", "Col", "Col"};
        regressionErrorTexts = new String[]{"Regression: error", "R\u00e9gression: \u00e9rreur", "Regression: fehler",
                "Regressione: errore", "Regresi\u00f3n: error", "Regress\u00e3o: erro"};
        atLeastTwoPointsTexts = new String[]{"At least 2 points", "Au moins 2 points", "Mindestens 2 Punkte", "Almeno 2 punti",
                "Al menos 2 puntos", "Pelo menos 2 pontos"};
        matrixAIsTexts = new String[]{"Matrix A is", "La Matrice A n'est ", "Matrix A ist ", "La tabella A non ", "La Matriz A no",
                "A Matriz A n\u00e3o"};
        notSquareTexts = new String[]{"not square!", "pas carr\u00e9e!", "nicht Quadrat!", "\u00e8 quadrata!", "es cuadrada!",
                "\u00e9 quadrada!"};
        orIsNullTexts = new String[]{"or is null!!", "ou est nul!!", "oder ist ung\u00fcltig!!", "o \u00e8 nullo!!", "o es nulo!!",
                "ou \u00e9 nulo!!"};
        atLeastThreePointsTexts = new String[]{"At least 3 points", "Au moins 3 points", "Mindestens 3 Punkte", "Almeno 3 punti",
                "Al menos 3 puntos", "Pelo menos 3 pontos"};
        waveLengthLabels = new String[]{"wave length", "longueur d'onde", "Wellenl\u00e4nge", "lunghezza d'onda", "longitud de onda",
                "comprimento de onda"};
        jouleLabels = new String[]{"Joule", "Joule", "Joule", "Joule", "Joule", "Joule"};
        electronVoltLabels = new String[]{"to electron volts", "\u00e9lectron volt", "Elektron volt", "elettrone volt",
                "electr\u00f3n volt", "el\u00e9tron volt"};
        calorieLabels = new String[]{"Calories", "Calories", "Kalorien", "Calorie", "Calor\u00edas", "Calorias"};
        poundLabels = new String[]{"pounds", "livres", "Pfunde", "libbre", "libras", "libras"};
        toWords = new String[]{"to ", "\u00e0 ", "dazu ", "a ", "a ", "a "};
        kilogramLabels = new String[]{"Kilograms", "Kilogrammes", "Kilogramme", "Chilogrammi", "Kilogramos", "Quilogramas"};
        atomicMassUnitLabels = new String[]{"Atomic Mass Unit", "Unit\u00e9 Atomique de Masse", "Atommasseneinheit",
                "Unit\u00e0 Di Massa Atomica", "Unidad de misa at\u00f3mica", "Unidade de missa at\u00f4mica"};
        kilogramForceLabels = new String[]{"Kilogram Force", "kilogramme force", "Kraftkilogramm", "chilogrammo forza",
                "kilogramo se fuerza", "quilograma for\u00e7a"};
        cubicMeterLabels = new String[]{"Cubic Meter", "M\u00e8tre Cubique", "Meter kubisch", "metro cubici", "metro c\u00fabicos",
                "metro c\u00fabico"};
        squareMeterLabels = new String[]{"Square Meter", "M\u00e8tre carr\u00e9", "Quadratmeter", "Metro quadrato", "Metro cuadrado",
                "Metro quadrado"};
        inchLabels = new String[]{"inches", "pouces", "Zoll", "pollici", "pulgadas", "polegadas"};
        hectareLabels = new String[]{"Hectare", "Hectare", "Hektar", "Ettaro", "Hect\u00e1rea", "Hectare"};
        millimeterLabels = new String[]{"millimeters", "millim\u00e8tres", "Millimeter", "millimetri", "mil\u00edmetros",
                "mil\u00edmetros"};
        meterLabels = new String[]{"meters", "m\u00e8tres", "Meter", "metri", "metros", "metros"};
        footLabels = new String[]{"feet", "pieds", "F\u00fc\u00dfe", "piedi", "pies", "p\u00e9s"};
        yardLabels = new String[]{"yards", "yards", "H\u00f6fe", "iarde", "yardas", "jardas"};
        kilometerLabels = new String[]{"kilometers", "kilom\u00e8tres", "Kilometer", "chilometri", "kil\u00f3metros", "quil\u00f4metros"};
        mileLabels = new String[]{"miles", "miles", "Meilen", "miglia", "millas", "milhas"};
        literLabels = new String[]{"liters", "litres", "Liter", "litri", "litros", "litros"};
        gallonLabels = new String[]{"gallons", "gallons", "Gallonen", "galloni", "galones", "gali\u00f5es"};
        atmosphereLabels = new String[]{"Atmosphere", "Atmosph\u00e8re", "Atmosph\u00e4re", "Atmosfera", "Atm\u00f3sfera",
                "Atmosfera"};
        barrelLabels = new String[]{"Barrel", "Barrique", "Barrel", "Barilotto", "Barril", "Barril"};
        notEnoughPointsTexts = new String[]{"Pointsnotenough", "Points pas assez", "Punkte nicht genug", "Punti non abbastanza",
                "Puntos no bastante", "Pontos n\u00e3o bastante"};
        String[] keyMappingTitles = {"Keys Mapping", "Config. des touches", "Konfig. der Schl\u00fcssel", "Config. delle chiavi",
                "Config. de los llaves", "Config. dos chaves"};
        String[] useKeysTexts = {"Use keys", "Utilisez les touches", "Benutzen die Schl\u00fcssel", "usare le chiavi",
                "Utilice las llaves", "usar as chaves"};
        String[] upKeyTexts = {"2: for 'Up'", "2: pour 'haut'", "2: f\u00fcr 'hoch'", "2: per 'su'", "2: para 'altura'",
                "2: para 'elevado'"};
        String[] downKeyTexts = {"8: for 'Down'", "8: pour 'bas'", "8: f\u00fcr 'Unten'", "8: per 'gi\u00f9'",
                "8: para 'Abajo'", "8: para 'Abaixo'"};
        String[] softLeftKeyTexts = {"4: for 'SoftLeft'", "4: pour 'Mou Gauche'", "4: f\u00fcr 'Weich verlassen'",
                "4: per 'Morbido di sinistra '", "4: para 'Suave Dejado'", "4: para 'Suave deixado'"};
        String[] enterKeyTexts = {"5: for 'Enter'", "5: pour 'Confirmer'", "5: um ' zu best\u00e4tigen '",
                "5:  per 'confermare '", "5: para 'Confirmar '", "5: para 'confirmar'"};
        String[] configureTexts = {"to configure your", "pour configurer les", "zu konfigurieren die ", "per configurare le ",
                "para configurar las", "para configurar as"};
        String[] ifNecessaryTexts = {"keys if necessary.", "touches si n\u00e9cessaire.", "Schl\u00fcssel n\u00f6tigenfalls.",
                "chiavi se necessario.", "llaves si es necesario.", "chaves se necess\u00e1rio."};
        String[] pressAnyKeyTexts = {"Press any key", "Appuyez sur une touche", "dr\u00fccken Sie Schl\u00fcssel",
                "premete su una chiave", "Presionar una llave", "Pressionar sobre uma chave"};
        String[] continueTexts = {"to continue...", "pour continuer...", "um fortzusetzen...", "per continuare...",
                "para continuar...", "para continuar..."};
        inputKTexts = new String[]{"input value of k", "entr\u00e9e de la valeur de k", "Eingangswert von k",
                "valore dell'input di K", "valor de entrada de k", "valor de entrada de k"};
        pleaseWaitTexts = new String[]{"Please  wait...", "Attendez S.V.P...", "Warten Sie bitte...", "Prego attesa...",
                "Por favor espere...", "Por favor espere... "};
        molecularWeightLabels = new String[]{"Molecular Weight:", "masse mol\u00e9culaire:", "Molek\u00fclmasse:", "massa molecolare:",
                "masa molecular:", "massa molecular:"};
        variableCountLabels = new String[]{"Number of var.:", "Nombre de var.:", "Anzahl der var.:", "Numero delle var.:",
                "N\u00famero de las var.:", "N\u00famero de var.:"};
        inputValuesErrorTexts = new String[]{"Input values error", "Erreur des valeurs entr\u00e9es", "Fehler der hineingegangenen Werte",
                "Errore dei valori entrati", "Error de los valores introducidos", "Erro dos valores entrados"};
        valueOfXLabels = new String[]{"Value of x: ", "Valeur de x: ", "Wert x: ", "Valore della x: ", "Valor de x: ",
                "Valor de x: "};
        // Face, style and size come from the index-aligned tables: fontFaces[0] (FACE_SYSTEM),
        // fontStyles[1] (STYLE_BOLD) and fontSizes[2] (SIZE_LARGE) give a large bold system font.
        // The line below uses fontSizes[1] (SIZE_MEDIUM, value 0) for the medium one.
        largeBoldFont = Font.getFont(fontFaces[0], fontStyles[1], fontSizes[2]);
        mediumBoldFont = Font.getFont(fontFaces[0], fontStyles[1], fontSizes[1]);
        Font.getFont(0, 0, 8);
        // Passes the raw constants 0, 1 and 8, which is FACE_SYSTEM, STYLE_BOLD and SIZE_SMALL.
        // That is the same request labelFont makes through the index tables.
        smallBoldFont = Font.getFont(0, 1, 8);
        margin = 4;
        // fontFaces[0], fontStyles[1] and fontSizes[0] give FACE_SYSTEM, STYLE_BOLD and
        // SIZE_SMALL. The later smallFont field takes this Font reference.
        labelFont = Font.getFont(fontFaces[0], fontStyles[1], fontSizes[0]);
        messageChars = new char[]{'h', ' ', 'i', 'l', 'M', 'b', 'e', 'a', 'o', 't', 'c', 'A', 'd', 's', 'W', 'g', 'n', 'r', 'w',
                'p', 'v', 'f'};
        dialogOpen = false;
        dialogConfirmed = false;
        dialogCancelled = false;
        limitValue = 5040;
        String[] statementNotFunctionTexts = {" 'statement' is not a function", " 'la d\u00e9claration' n'est pas une fonction",
                " 'Behauptung' ist nicht eine Funktion", " 'la dichiarazione 'non \u00e8 una funzione",
                " 'la declaraci\u00f3n' no es una funci\u00f3n",
                " 'a afirma\u00e7\u00e3o' n\u00e3o \u00e9 uma fun\u00e7\u00e3o"};
        notANumberTexts = new String[]{" not a number", " pas un nombre", " nicht eine Zahl", " non un numero", " no un n\u00famero",
                " n\u00e3o um n\u00famero"};
        functionQuoteTexts = new String[]{" 'function '", " 'fonction '", " 'Funktion '", " 'Funzione '", " 'funci\u00f3n '",
                " 'fun\u00e7\u00e3o '"};
        notDefinedTexts = new String[]{" 'is not defined", " 'n est pas d\u00e9fini", " 'wird nicht definiert",
                " 'non \u00e8 definito", " 'no es definido", " 'n\u00e3o \u00e9 definido"};
        notAFunctionTexts = new String[]{" 'is not a function", " 'n est pas une fonction", " 'ist nicht eine Funktion",
                " 'non \u00e8 una funzione", " 'no es una funci\u00f3n", " 'n\u00e3o \u00e9 uma fun\u00e7\u00e3o"};
        invalidBuiltinTexts = new String[]{" 'Invalid builtin function", " 'Function invalide", " 'Invalide Funktion",
                " 'Funzione invalida", " 'Funci\u00f3n inv\u00e1lida", " 'Fun\u00e7\u00e3o inv\u00e1lida"};
        unexpectedTokenTexts = new String[]{" 'Unexpected token '", " 'Inattendu '", " 'Unerwartet '", " 'Inatteso '", " 'Inesperado '",
                " 'Inesperado '"};
        invalidParameterTexts = new String[]{" 'Invalid function parameter", " 'Param\u00e8tre de fonction invalid",
                " 'Ung\u00fcltiger Funktionsparameter", " 'Parametro non valido di funzione",
                " 'Par\u00e1metro de funci\u00f3n inv\u00e1lido", " 'Par\u00e2metro de fun\u00e7\u00e3o inv\u00e1lido"};
        assignmentTexts = new String[]{" 'Assignment' can be done to variable or function",
                " 'L'attribution' peut \u00eatre faite \u00e0 la variable ou \u00e0 la fonction",
                " 'Anweisung' kann zur Variable oder Funktion getan werden",
                " 'L'assegnazione 'pu\u00f2 essere fatta alla variabile o alla funzione",
                " 'La asignaci\u00f3n' puede ser hecha a variable o funci\u00f3n",
                " 'A nomea\u00e7\u00e3o' pode ser feita a vari\u00e1vel ou fun\u00e7\u00e3o"};
        colonExpectedTexts = new String[]{" ':'expected", " ':'attendu", " ':'erwartet", " ':'previsto", " ':'esperado", " ':'esperado"};
        semicolonExpectedTexts = new String[]{" ';'expected rather than ','", " ';'attendu plut\u00f4t que ','",
                " ';'erwartet aber nicht ','", " ';'previsto piuttosto che ','", " ';'esperado m\u00e1s bien que ','",
                " ';'esperado e n\u00e3o ','"};
        // Sixty booleans that are also exposed as keyEnabledFlags. Writes through either name
        // change the same flags.
        keyEnabled = new boolean[]{true, true, false, false, false, true, true, true, true, false, false, true, false, true,
                false, false, false, false, false, false, false, false, true, false, true, true, true, true, false,
                false, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true,
                true, true, true, true, true, true, true, true, true, true, true, true, true, true};
        // Assigned here to the altTitles field declared without an initializer further down, so
        // the value survives initialization.
        altTitles = new String[]{"Result", "R\u00e9sulta", "Ergebnis", "Risultato", "Resultado", "Resultado"};
        // Program text in the form used by the example programs here: statements separated by '\r'
        // and the text ended by '\f'.
        sampleProgram = "\ry=fact(4)\rx=x+y-19\rx=x*4\rx:=\r\f";
        // The same four statements as sampleProgram, separated by ';' instead of '\r' and still
        // ended by '\f'.
        sampleProgramInline = ";y=fact(4);x=x+y-19;x=x*4;x:=;\f";
        angleUnit = "radian";
        sampleInput = "44";
        sampleSuffix = "*4";
        sampleNumber = "112358";
        sampleShortNumber = "1235";
        sampleLongNumber = "54287";
        precision = 2;
        syntaxErrorTexts = new String[]{" 'Syntax Error", " 'Erreur de Syntaxe", " 'Syntax-Fehler", " 'Errore Di Sintassi",
                " 'Error de Sintaxis", " 'Erro de Sintaxe"};
        parenExpectedTexts = new String[]{" ')'expected", " ')'attendu", " ')'erwartet", " ')'previsto", " ')'esperado", " ')'esperado"};
        bracketExpectedTexts = new String[]{" ']'expected", " ']'attendu", " ']'erwartet", " ']'previsto", " ']'esperado", " ']'esperado"};
        braceExpectedTexts = new String[]{" '}'expected", " '}'attendu", " '}'erwartet", " '}'previsto", " '}'esperado", " '}'esperado"};
        pipeExpectedTexts = new String[]{" '|'expected", " '|'attendu", " '|'erwartet", " '|'previsto", " '|'esperado", " '|'esperado"};
        String[] notActivatedTexts = {"not activated, get a password to activate the full version.",
                "non activ\u00e9, recevez un mot de passe pour activer la version compl\u00e8te.",
                "nicht aktiviert, veranlassen Sie ein Kennwort, die volle Version zu aktivieren.",
                "non attivato, convinca una parola d'accesso per attivare la versione completa.",
                "no activado, consiga una contrase\u00f1a para activar la versi\u00f3n llena.",
                "n\u00e3o ativado, consiga uma senha ativar a vers\u00e3o cheia."};
        mathProTitle = "MathPro";
        example1Labels = new String[]{"Example 1:", "Exemple 1:", "Beispiel 1:", "Esempio 1:", "Ejemplo 1:", "Exemplo 1:"};
        example2Labels = new String[]{"Example 2:", "Exemple 2:", "Beispiel 2:", "Esempio 2:", "Ejemplo 2:", "Exemplo 2:"};
        example3Labels = new String[]{"Example 3:", "Exemple 3:", "Beispiel 3:", "Esempio 3:", "Ejemplo 3:", "Exemplo 3:"};
        // Fifty flags, one for each calculatorKeys label at the same index. For example, index 2
        // ("*") is false and index 6 ("ceil()") is true. From index 19 onward every flag is true.
        // The array is exposed again as keyHandledFlags.
        calculatorKeyEnabled = new boolean[]{true, true, false, false, false, true, true, true, true, false, false, true, false, true,
                false, false, false, false, false, true, true, true, true, true, true, true, true, true, true, true,
                true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true,
                true, true, true};
        // A carriage return followed by the double quote from quoteChar, two characters in all.
        lineStart = new StringBuffer().append("\r").append(quoteChar).toString();
        // determinant example program, built and discarded
        new StringBuffer().append(example3Labels[Session.selectedIndex]).append(" 3:").append('\r').append(quoteChar).append(determinantTexts[Session.selectedIndex]).append("\r")
                .append(quoteChar).append(ofOrderTexts[Session.selectedIndex]).append(" n a[n,n]").append("\r").append("\r").append(quoteChar)
                .append(matrixElementsInputTexts[Session.selectedIndex]).append(":").append("\r").append("a[1,1]=1;a[1,2]=1;a[1,3]=1").append("\r")
                .append("a[1,4]=1;a[1,5]=1;a[1,6]=1").append("\r").append("a[2,1]=1;a[2,2]=2;a[2,3]=4").append("\r")
                .append("a[2,4]=8;a[2,5]=16;a[2,6]=32").append("\r").append("a[3,1]=1;a[3,2]=3;a[3,3]=9").append("\r")
                .append("a[3,4]=27;a[3,5]=81;a[3,6]=243").append("\r").append("a[4,1]=1;a[4,2]=4;a[4,3]=16")
                .append("\r").append("a[4,4]=64;a[4,5]=256;a[4,6]=1024").append("\r")
                .append("a[5,1]=1;a[5,2]=5;a[5,3]=25").append("\r").append("a[5,4]=125;a[5,5]=625;a[5,6]=3125")
                .append("\r").append("a[6,1]=1;a[6,2]=6;a[6,3]=36").append("\r")
                .append("a[6,4]=216;a[6,5]=1296;a[6,6]=7776").append("\r").append("\r").append(quoteChar).append(matrixOrderTexts[Session.selectedIndex])
                .append(":").append("\r").append("n=6").append("\r").append("\r").append(quoteChar).append(gaussianAlgorithmTexts[Session.selectedIndex])
                .append("\r").append("deter1=1;signe=1").append("\r").append("k=1").append("\r").append("normal:")
                .append("\r").append("if(abs(a[k,k])=0){goto echange}").append("\r").append("deter1=a[k,k]*deter1")
                .append("\r").append("i=k+1").append("\r").append("repeat").append("\r").append("r=a[i,k]/a[k,k]")
                .append("\r").append("j=k+1").append("\r").append("repeat").append("\r")
                .append("a[i,j]=a[i,j]-r*a[k,j]").append("\r").append("j=j+1").append("\r").append("until (j>n)")
                .append("\r").append("i=i+1").append("\r").append("until (i>n)").append("\r").append("goto back")
                .append("\r").append("echange:").append("\r").append("m=k+1").append("\r").append("et4:").append("\r")
                .append("l=m").append("\r").append("if(abs(a[l,k]=0{if(l<=n){m=m+1;goto et4}}").append("\r")
                .append("if(m=n+1){goto detnul}").append("\r").append("j=k").append("\r").append("repeat").append("\r")
                .append("r=a[k,j];a[k,j]=a[m,j];a[m,j]=r").append("\r").append("j=j+1").append("\r")
                .append("until(j>=n)").append("\r").append("signe=-1*signe").append("\r").append("goto normal")
                .append("\r").append("back:").append("\r").append("if(k<(n-1)){k=k+1;goto normal}").append("\r")
                .append("deter=a[n,n]*deter1*signe").append("\r").append("end:").append("\r").append("\r").append(quoteChar)
                .append(resultLowerWords[Session.selectedIndex]).append(":").append("\r").append("deter:=").append("\r").append("goto exit")
                .append("\r").append("detnul:").append("\r").append("deter=<0>").append("\r").append("deter:=")
                .append("\r").append("exit:").append('\f').append("").toString();
        // Activation screen labels, one per language. The later inputTitles field shares this
        // array.
        activationTitles = new String[]{"Activation", "Activation", "Aktivierung", "Attivazione", "Activaci\u00f3n",
                "Ativa\u00e7\u00e3o"};
        serialNumberLabels = new String[]{"Serial number", "Num\u00e9ro de s\u00e9rie", "Seriennummer", "Numero di serie",
                "N\u00famero de serie", "N\u00famero de s\u00e9rie"};
        passwordLabels = new String[]{"Password", "mot de passe", "Kennwort", "parola d'accesso", "contrase\u00f1a", "senha"};
        // Two flags starting true and false, exposed again as toggleFlags.
        toggles = new boolean[]{true, false};
        starChar = '*';
        String[] languageNames = {"English", "Fran\u00e7ais", "Deutsch", "Italiano", "Espa\u00f1ol", "Portugu\u00eas"};
        // Six help texts, one per language. Each starts with a tab, separates lines with '\r' and
        // ends with '\f', the same layout the program texts use. The array is exposed again as
        // helpTexts.
        aboutTexts = new String[]{"\tMobileMaths\rMade by Example-Labs\rwww.examplelabs.example\r \rExamplelabs.example\rreserves all rights to\rthis software.\r  \rContains:\r-Professional calculator\r-Equation solver\r-Definite Integration \r-Function solver\r-Linear system solver\r-Graph 2D\r-Curve fitting\r-MathPro\r-Matrix operations\r-Interpolation\r-Statistics\r-Graph 3D\r-Periodic Table\r-Molecular Weight\r  \rEquation solver:\rto solve any equation of degre n\ra0x^n+a1x^(n-1)+..+a0=0\r  \rDefinite Integration:\rsolve numerically the integral of f(x).\rThe function f(x)must be continued\rand derivable within the interval [x1..x2].\r  \rFunction solver:\rfind numerically the solution of\rf(x)=0 within interval of [x1..x2].\rThe function f(x)must be continued\rand derivable within [x1..x2].\r  \rLinear system solver:\rsolve linear system of degree n numerically.\r  \rCurve fitting:\r -Polynomial fitting\r -Multilinear fitting\r -Non linear fitting\r  \rMatrix operations:\r -Multiplication\r -Inverse\r -Determinant\r -Solution of Ax=B\r  \rInterpolation:\rperforming an interpolation using a cubic spline\r  \r  \rIf you have any comment or feedback\r or would like to report a bug,\rplease send an e-mail to us: \rinfo@examplelabs.example\r  \rThank you for using our products.\rCopyright 2010-2012\rExamplelabs.example\r\f",
                "\tMobileMaths\rfait par Example-Labs\rwww.examplelabs.example\r \rExamplelabs.example\rr\u00e9serves tous les droits de\rce programme.\r  \rContient:\r-Calculatrice professionnelle\r-Solution d'\u00e9quations\r-Int\u00e9gration \r-Solution de fonction\r-Syst\u00e8me lin\u00e9aire\r-Graphe 2D\r-R\u00e9gression\r-MathPro\r-Op\u00e9rations matrici\u00e8lles\r-Interpolation\r-Statistiques\r-Graphe 3D\r-Table p\u00e9riodique\r-Masse mol\u00e9culaire\r  \rSolution d'\u00e9quations:\rr\u00e9soudre \u00e9quation de degr\u00e9 n\ra0x^n+a1x^(n-1)+..+a0=0\r  \rInt\u00e9gration:\rr\u00e9soudre num\u00e9riquement l'int\u00e9grale de f(x).\rLa fonction f(x) doit \u00eatre continue \ret d\u00e9rivable dans l'intervalle [x1..x2].\r  \rFonction:\rtrouver num\u00e9riquement la solution de \rf(x)=0 dans l'intervalle de [x1..x2].\rLa fonction f(x) doit \u00eatre continue\ret d\u00e9rivable dans l'intervalle [x1..x2].\r  \rSyst\u00e8me lin\u00e9aire:\rr\u00e9soudre le syst\u00e8me de degr\u00e9 n\rnum\u00e9riquement.\r  \rR\u00e9gression:\r -R\u00e9gression polynomial\r -R\u00e9gression multilin\u00e9aire\r -R\u00e9gression non lin\u00e9aire\r  \rOp\u00e9rations matrici\u00e8lles:\r -Multiplication\r -Inverse\r -D\u00e9terminant\r -Solution de Ax=B\r  \rInterpolation:\rutilisant la m\u00e9thode spline cubique\r  \r  \rSi vous avez des commentaires ou notifier une erreur,\rS.V.P envoyer nous un e-mail:\rinfo@examplelabs.example\r  \rMerci pour l'utilisation.\rCopyright 2010-2012\rExamplelabs.example\r\f",
                "\tMobileMaths\rgemacht durch Example-Labs\rwww.examplelabs.example\r \rExamplelabs.example\rbeh\u00e4lt sich alle Rechte dazu vor diese Software.\r  \renth\u00e4lt:\r-Berufsrechenmaschine\r-Gleichungloeser\r-Integriertloeser \r-Funktionloeser\r-lineares system\r-Graph 2D\r-Die regression\r-Einheitskonvertierung\r-Matrixoperationen\r-Interpolation\r-Statistik\r-Graph 3D\r-Periodensystem\r-Molekulargewicht\r-MathPro\r  \rGleichungloeser:\rjede Gleichung zu l\u00f6sen von Grad n\ra0x^n+a1x^(n-1)+..+a0=0\r  \rIntegration:\rnumerisch zu l\u00f6sen das Integral dessen f(x).\rDie Funktion f(x)mu\u00df kontinuierlich sein\rund ableitbar in der Intervall [x1..x2].\r  \rFunktionloeser:\rfinden Sie numerisch die L\u00f6sung dessen\rf(x)=0 innerhalb intervall of [x1..x2].\rDie Funktion f(x)muss fortgesetzt werden\rund ableitbar innerhalb [x1..x2].\r  \rlineares System:\rdas lineare System zu l\u00f6sen von Grad n \rnumerisch.\r  \rRegression:\r -Regession durch polynom\r -Multilinear regression\r -Nicht linear regression\r  \rMatrixoperationen:\r -Multiplikation\r -Inverse\r -Determinant\r -L\u00f6sung dessen Ax=B\r  \rInterpolation:\rdas Durchf\u00fchren einer die einen kubischen\rspline verwendet\r  \rEinheitskonvertierung:\rWenn Sie irgendwelche Anmerkungen oder\r Feed-Back haben\r oder einen Programmfehler\rzu melden,senden   \rSie eine E-Mail:\rinfo@examplelabs.example\r  \rVielen Dank f\u00fcr\rden Gebrauch.\rCopyright 2010-2012\rExamplelabs.example\r\f",
                "\tMobileMaths\rMade by Example-Labs\rwww.examplelabs.example\r \rExamplelabs.example\rriserva tutti i diritti\ra questo software.\r  \rContiene:\r-Calcolatore professionale\r-Risolutore di equazione \r-Integration \r-Risolutore di Funzione\r-system lineare\r-Grafico 2D\r-Curva interpolante\r-MathPro\r-operazioni matrici\r-Interpolazione\r-Statistica\r-Grafico 3D\r-Tabella Periodica\r-Peso Molecolare\r  \rRisolutore di equazione:\rtper risolvere qualsiasi equazione di degre n\ra0x^n+a1x^(n-1)+..+a0=0\r  \rIntegrazione:\rrisolva numericamente l'integrale di f(x).\rIl funzione f(x) deve essere continuato\re derivable all'interno dell'intervallo [x1..x2].\r  \rRisolutore di funzione:\rtrovi numericamente la soluzione di\rf(x)=0 all'interno dell'intervallo di [x1..x2].\rIl funzione f(x)deve essere continuato\re derivable dentro [x1..x2].\r  \rSistema lineare:\rrisolva numericamente il sistema lineare\rdel grado n.\r  \rRegresso:\r -Regressione da polynom\r -Regressione multilineare\r -Regressione non lineare\r  \rmatrici operative:\r -Moltiplicazione\r -Inverso\r -Determinant\r -Soluzione di Ax=B\r  \rInterpolazione:\rrealizzare un'interpolazione usando una scanalatura\rcubica\r  \r  \rSe avete osservazioni\ro risposte \ro vorrebbe segnalare\run insetto,\rtrasmetta prego \r un E-mail noi:\rinfo@examplelabs.example\r  \rGrazie per usando\ri nostri prodotti.\rCopyright 2010-2012\rExamplelabs.example\r\f",
                "\tMobileMaths\rHecho por Example-Labs\rwww.examplelabs.example\r \rExamplelabs.example\rreservas todos los\rderechos a este software.\r  \rContiene:\r-Calculadora profesional\r-Solucionador de ecuaciones\r-Integration \r-Solucionador de funci\u00f3n\r-sistema lineal\r-gr\u00e1fico 2D\r-regresi\u00f3n\r-MathPro\r-operaciones de las matrices\r-Interpolaci\u00f3n\r-Estadistica\r-gr\u00e1fico 3D\r-Mesa Peri\u00f3dica\r-Peso Molecular\r  \rSolucionador de ecuaciones:\rsolucionar cualquier ecuaci\u00f3n de degre n\ra0x^n+a1x^(n-1)+..+a0=0\r  \rIntegraci\u00f3n:\rsolucione num\u00e9ricamente la integral de f(x).\rla funci\u00f3n f(x) debe ser seguida\ry derivable dentro del intervalo [x1..x2].\r  \rSolucionador de funci\u00f3n:\rencuentre num\u00e9ricamente la soluci\u00f3n de f(x)=0\rdentro del intervalo de [x1..x2].\rLa funci\u00f3n f(x)debe ser seguida  \ry derivable dentro de [x1..x2].\r  \rSistema lineal:\rsolucione el sistema lineal del grado\rn num\u00e9ricamente.\r  \rregresi\u00f3n:\r -regresi\u00f3n de polinomio\r -regresi\u00f3n multilineal\r -regresi\u00f3n no lineal\r  \rOperaciones de la matriz:\r -Multiplicaci\u00f3n\r -Inverso\r -Determinante\r -Soluci\u00f3n de Ax=B\r  \rInterpolaci\u00f3n:\rla realizaci\u00f3n de\runa interpolaci\u00f3n usando\rspline c\u00fabico\r  \r  \rSi usted tiene alg\u00fan comentario o la reacci\u00f3n\ro gustar\u00eda relatar un bicho,\rpor favor env\u00edenos un correo electr\u00f3nico:\rinfo@examplelabs.example\r  \rGracias por usar nuestros productos.\rCopyright 2010-2012\rExamplelabs.example\r\f",
                "\tMobileMaths\rFeito por Example-Labs\rwww.examplelabs.example\r \rExamplelabs.example\rreservas todos os direitos a este software.\r  \rcont\u00e9m:\r-Calculador profissional\r-solucionista de equa\u00e7\u00e3o\r-Integra\u00e7\u00e3o \r-solucionista de fun\u00e7\u00e3o\r-Sistema linear\r-Gr\u00e1fico 2D\r-regress\u00e3o\r-MathPro\r-Opera\u00e7\u00f5es matrizes\r-Interpola\u00e7\u00e3o\r-Estat\u00edstica\r-Gr\u00e1fico 3D\r-Mesa Peri\u00f3dic\r-Peso Molecular\r  \rsolucionista de equa\u00e7\u00e3o:\rresolver qualquer equa\u00e7\u00e3o de degre n\ra0x^n+a1x^(n-1)+..+a0=0\r  \rIntegra\u00e7\u00e3o:\rresolva numericamente o integral de f(x).\rA fun\u00e7\u00e3o f(x) deve ser continuada\re deriv\u00e1vel dentro do intervalo [x1..x2].\r  \rsolucionista de fun\u00e7\u00e3o:\rencontre numericamente a solu\u00e7\u00e3o de f(x)=0\rdentro do intervalo de [x1..x2].\rA fun\u00e7\u00e3o f(x) deve ser continuada\re deriv\u00e1vel dentro de [x1..x2].\r  \rSistema linear:\rresolva o sistema linear do grau n\rnumericamente.\r  \rregress\u00e3o:\r -regress\u00e3o de polin\u00f4mio\r -regress\u00e3o multi-linear\r -regress\u00e3o N\u00e3o linear\r  \rOpera\u00e7\u00f5es matrizes:\r -Multiplica\u00e7\u00e3o\r -Invers\u00e3o\r -Determinant\r -Solu\u00e7\u00e3o de Ax=B\r  \rinterpola\u00e7\u00e3o:\rexecu\u00e7\u00e3o de uma interpola\u00e7\u00e3o que\rusa um spline c\u00fabico\r  \r  \rSe voc\u00ea tem algum coment\u00e1rio ou o feedback\rou gostaria de informar um percevejo,\rpor favor envie-nos um e-mail:\rinfo@examplelabs.example\r  \rObrigado por usar os nossos produtos.\rCopyright 2010-2012\rExamplelabs.example\r\f"};
        // Both fields get the same 14-int array, so writing keyCodeMap[i] also changes
        // keyPriorities[i]. Giving either field its own table needs a copy.
        keyCodeMap = keyIndexes;
        keyPriorities = keyIndexes;
    }

    /**
     * Invoking a static method initializes AppData first if needed, so every table above exists
     * before Controller.start runs.
     */
    static void runStartup() {
        Controller.start();
    }

    // Members the other classes read through this holder. Registration and tamper values
    // (fibonacciSample, sampleSequenceA/B, targetValue, the hidden sampleProgramA/B and
    // quadraticString1) are neutral placeholders that match nothing.
    static String[] absBarErrors = pipeExpectedTexts;
    static boolean active;
    static String[] algorithmLabels = algorithmWords;
    static char[] alphaChars = codeChars;
    static int altBuffer2Y;
    static String[] altTitles; // the static block's result titles
    static boolean animationRunning;
    static String appName = "SeldeNor";
    static int argCount;
    static int arrowOffset;
    static char assignChar = '=';
    static String[] assignmentErrors = assignmentTexts;
    /**
     * No initializer on purpose: the static block already stored highlightColor here, and an
     * initializer would reset it after the block ran.
     */
    static int backgroundColor;
    static int barHeight;
    static int baseY;
    static String[] bissectionMethodLabels = bisectionMethodTexts;
    static String[] bissectionUsedLabels = bisectionUsedTexts;
    static String[] boilingLabels = boilingPointLabels;
    static boolean boldFlag;
    /**
     * Copies the Font reference once, during initialization. A later assignment to smallBoldFont
     * does not reach this field.
     */
    static Font boldSmallFont = smallBoldFont;
    static int bottomEdge;
    static int bottomLimit;
    static int boxX;
    static int boxY;
    static int bracketDepth;
    /**
     * A separate 4000-char array, not an alias of editBuffer.
     */
    static char[] bufferChars = new char[4000];
    static String[] calcKeyLabels = functionPadKeys;
    static boolean calculatorMode;
    static int canvasHeight;
    static boolean canvasShown;
    static int canvasWidth;
    static int caretPixelX;
    static String[] categoryLabels = stateLabels;
    static boolean cellEditing;
    static int cellMargin;
    /**
     * The same untranslated word for every language, unlike statusLabels, which carries
     * translations.
     */
    static String[] centerHeaderLabels = new String[]{"Data", "Data", "Data", "Data", "Data", "Data"};
    static int charIndex;
    static char[] charMap = messageChars;
    static int checksum;
    static int clipHeight;
    static int clipLeft;
    static String[] closeBraceErrors = braceExpectedTexts;
    static String[] closeBracketErrors = bracketExpectedTexts;
    static String[] closeParenErrors = parenExpectedTexts;
    /**
     * 500 ints, shared with cellCursorPositions.
     */
    static int[] colIndices = new int[500];
    static String[] colLabels = columnLabels;
    static String[] colonExpectedErrors = colonExpectedTexts;
    static String colonSymbol = ":";
    static boolean colorGridMode;
    static int columnCount;
    static String[] columnPrefixes = columnLabels;
    static int columnWidth;
    static int columnX;
    static String[] conductivityLabels = thermalConductivityLabels;
    static String[] configurationLabels = electronConfigLabels;
    static int constantValue;
    static int contentTop;
    static int curRowY;
    static int curX;
    static int curY;
    static String currentLabel = "";
    static String currentMenu = "";
    static int currentMode;
    static int currentX;
    static int currentY;
    static int cursorOffset;
    static int[] cursorPositions = new int[20];
    static boolean cursorReady;
    static int cursorX;
    static int cursorY;
    static boolean dataMode;
    /**
     * dataPoints and graphData both point at regressionData, so the three names reach one 100 by 2
     * by 10 array.
     */
    static double[][][] dataPoints = regressionData;
    static boolean debugMode;
    static int decimalPlaces;
    static double defaultResult;
    static String[] determinantLabels = determinantTexts;
    static boolean dialogActive;
    static char[] digitChars = DIGITS;
    static int digitCount;
    static int displayBottom;
    static int displayHeight;
    static int displayWidth;
    static char divideChar = '/';
    static String divideSymbol = "/";
    static String[] dragHintLabels = dragToRotateTexts;
    static int editBottom;
    static int editLeft;
    static int editRight;
    static int editTop;
    static int elapsedTicks;
    static String[] elementTitleLabels = elementPropertiesTitles;
    static String emptyString = "";
    /**
     * Same text as promptLabels but a distinct array, so editing one does not change the other.
     * promptSuffixes differs from both in the French entry.
     */
    static String[] enterPrefixLabels = new String[]{"Enter ", "Entrer ", "Eingabe ", "Inserire ", "Introducir ", "Introduzir "};
    static String equationLabel = "Equation";
    static boolean equationMode;
    static String equationPrefix = "xx="; // names the count for Session.defaultText "xx+14"
    static String[] equationTitles = equationSolverTitles;
    static int errorCode;
    static String exampleSeparator = "";
    static String expectedChecksum = "";
    static String expectedRegCode = "";
    static String expectedRegName = "";
    static char[] expressionChars = new char[4000];
    static String[] expressionKeys = calculatorKeys;
    static boolean extendedPrompts;
    static int factorialLimit;
    static String fibonacciSample = "0";
    static String fileName = "";
    static String[] fileNamePrompts = fileNameLabels;
    static String[] findSolutionLabels = findSolutionTexts;
    static String[][] firstMenuItems = menuPage1;
    /**
     * Same wording as serialNumberLabels with a trailing colon, built as a separate array.
     * secondPrompts pairs with it for the password.
     */
    static String[] firstPrompts = new String[]{"Serial number:", "Num\u00e9ro de s\u00e9rie:", "Seriennummer:", "Numero di serie:", "N\u00famero de serie:", "N\u00famero de s\u00e9rie:"};
    static String[] fitErrorMessages = regressionErrorTexts;
    static int footerTop;
    /**
     * Holds the same six words as errorTitles and errorLabels, but all three are distinct arrays.
     */
    static String[] formatMessages = new String[]{"Error", "Erreur", "Fehler", "Errore", "Error", "Erro"};
    static char[] functionChars = new char[4000];
    /**
     * Takes only the English entry, and only once, during initialization. Unlike the array
     * aliases, it does not follow the selected language.
     */
    static String functionErrors = functionQuoteTexts[0];
    // MathPro's Insert grid draws and walks 30 cells (6 rows of 5): programKeys has 30, programFunctions 25
    static String[] functionKeys = programKeys;
    static String functionLabel = "";
    static boolean functionMode;
    static String[] fusionLabels = fusionHeatLabels;
    static String[] gaussianLabels = gaussianAlgorithmTexts;
    static String[] givenFunctionLabels = givenFunctionTexts;
    static double[][][] graphData = regressionData;
    // The install name NameStore writes on the first run (its value is lost). It must differ from
    // menuFileName (empty until an activation saves it), or BarRenderer.updateDisplayText takes
    // every fresh install for a tampered registered one.
    static String graphFileName = "-";
    static boolean graphInput;
    static String[] graphPrompts = variableCountLabels;
    static String[] graphTitles; // the static block's linear system titles (graphPrompts is its "Number of var.:")
    static String greaterEqualOp = ">=";
    static int gridBottom;
    static int gridBottomY;
    static int gridColumns;
    static int gridOriginX;
    static int gridOriginY;
    static int gridRows;
    static int gridStart;
    static int gridTop;
    static boolean gridView;
    static boolean hasDecimal;
    static boolean hasResult;
    static int headerY;
    static boolean helpPending;
    static String[] helpTexts = aboutTexts;
    static String[] helpTitles = helpLabels;
    static int highlightIndex;
    static boolean highlightMode;
    static boolean inMenu;
    static boolean inputActive;
    /**
     * Shares programBuffer's 4000 chars.
     */
    static char[] inputChars = programBuffer;
    static String[] inputDataLabels = inputDataTitles;
    static boolean inputDirty;
    static String[] inputKValueLabels = inputKTexts;
    /**
     * 500 entries, all null until filled elsewhere.
     */
    static String[] inputLines = new String[500];
    static boolean inputStarted;
    static String[] inputTitles = activationTitles;
    static String insertText = "";
    static String integralLabel = "Integral";
    static String[] interpolationLabels = interpolationTitles;
    static String[] intervalLabels = intervalWords;
    static boolean introActive;
    static String[] invalidBuiltinErrors = invalidBuiltinTexts;
    static String[] invalidParamErrors = invalidParameterTexts;
    static String[] ionizationLabels = ionizationEnergyLabels;
    static boolean isComplex;
    static boolean isDirty;
    static boolean isDrawn;
    static boolean isGraphing;
    static boolean isInitDone;
    static boolean isLoadDone;
    static boolean isLooping;
    static boolean isNegative;
    static boolean isPlotting;
    static boolean isPrinting;
    static boolean isRegistered;
    static boolean isSaveDone;
    static boolean isSet;
    static boolean isSolving;
    static boolean isTouch;
    static int itemCount;
    static boolean keepTables;
    /**
     * Both names point at phoneKeyChars.
     */
    static String[] keyChars = phoneKeyChars;
    /**
     * No initializer, so the 14-int array the static block stored here is kept.
     */
    static int[] keyCodeMap;
    static boolean[] keyEnabledFlags = keyEnabled;
    static int keyGap;
    /**
     * The same array as calculatorKeyEnabled, one flag per calculatorKeys label.
     */
    static boolean[] keyHandledFlags = calculatorKeyEnabled;
    static String keyLabel = "";
    static boolean keyLocked;
    static String keyPadName = "KeyPad";
    static int[] keyPriorities;
    static int keyRowTop;
    /**
     * The three keypad label tables are the static block's arrays, not copies.
     */
    static String[] keypadLabels = numericPadKeys;
    static String[] keypadLabelsAlpha = letterKeys;
    static String[] keypadLabelsSymbols = symbolKeys;
    static Font largeFont = largeBoldFont;
    static int lastMode;
    static int layoutHeight;
    static int leftMargin;
    /**
     * Same words as menuLabels but a separate array.
     */
    static String[] leftSoftLabels = new String[]{"Menu", "Menu", "Men\u00fc", "Menu", "Men\u00fa", "Menu"};
    static String lessEqualOp = "<=";
    static int level;
    static int lineCount;
    /**
     * Copies the char value '\n' during initialization; a later change to newlineChar does not
     * reach it.
     */
    static char lineEndChar = newlineChar;
    static int lineGap;
    static int lineSpacing;
    static int listHeight;
    static boolean listMode;
    static String listSeparator = "";
    static int listTop;
    static boolean lockedFlag;
    static int mainMenuLength;
    static int marginLeft;
    static char markerChar;
    static String markerText = "";
    static String[] massLabels = relativeMassLabels;
    static String[] matrixAIsLabels = matrixAIsTexts;
    static String[] matrixBErrors = matrixBIsTexts;
    static String[] matrixInputLabels = matrixElementsInputTexts;
    static String[] matrixLabels = new String[]{"Matrix", "Matrice", "Matrix", "Matrice", "Matriz", "Matriz"};
    /**
     * No initializer, so it keeps the seven-entry matrix menu from the static block.
     */
    static String[] matrixMenu; // the static block's matrix menu
    static boolean matrixMode;
    static String[] matrixOperationLabels = matrixOperationsTitles;
    static String[] matrixOrderLabels = matrixOrderTexts;
    static String[] matrixTitles = new String[]{"Matrix", "Matrice", "Matrix", "Matrice", "Matriz", "Matriz"};
    static int maxDigits;
    static Font mediumFont = mediumBoldFont;
    static String[] meltingLabels = meltingPointLabels;
    static boolean menuActive;
    static String menuButtonLabel = "";
    static int menuButtonX;
    static String menuFileName = "";
    static int menuId;
    static int menuItemCount;
    static int menuLength;
    static int menuOffset;
    static int menuRow;
    static int[] menuSizes = new int[10];
    /**
     * A per-language prompt array with a trailing colon in each entry, separate from the static
     * block's tables.
     */
    static String[] menuTitleLabels = new String[]{"Interpolate at:", "Interpoler en:", "Interpolieren bei:", "Interpolare in:", "Interpolar en:", "Interpolar em:"};
    static int menuTop;
    static boolean menuVisible;
    static String messageText = "";
    static boolean mismatchDetected;
    static boolean mismatchPending;
    static int modeFlag;
    static String[] multiTapLetters = phoneKeyChars;
    static char multiplyChar = '*';
    static String multiplySymbol = "*";
    static String[] noSolutionLabels = noSolutionTexts;
    static String notEqualOp = "!=";
    /**
     * English entry only, fixed during initialization, like functionErrors.
     */
    static String notFunctionErrors = notAFunctionTexts[0];
    static String[] notNumberErrors = notANumberTexts;
    static String[] notSquareErrors = notSquareOrVectorTexts;
    static String[] notSquareLabels = notSquareTexts;
    static String[] noticeLabels = new String[]{"Notice", "Avis", "Hinweis", "Avviso", "Aviso", "Aviso"};
    static char[] numberChars = new char[500];
    static String[] ofOrderLabels = ofOrderTexts;
    static String[] ofPrefixes = ofWords;
    static int offsetX;
    static String[] orIsNullLabels = orIsNullTexts;
    static char[] outChars = new char[500];
    /**
     * outputChars is editBuffer, and textBuffer and unitSymbols are then taken from outputChars,
     * so all four names share one array.
     */
    static char[] outputChars = editBuffer;
    static String outputText = "";
    static boolean overflow;
    static String[] oxidationLabels = valencyLabels;
    static int pageHeight;
    static boolean pendingRefresh;
    static String pendingText = "";
    static String[] periodicTableLabels = periodicTableTitles;
    static int[] pivotIndices = new int[500];
    /**
     * 162 ints, shared with cellColors.
     */
    static int[] pixelBuffer = new int[162];
    static int pixelX;
    static String[] pleaseWaitLabels = pleaseWaitTexts;
    static double[] pointWeights = weights;
    static String[] promptLabels = new String[]{"Enter ", "Entrer ", "Eingabe ", "Inserire ", "Introducir ", "Introduzir "};
    /**
     * The static block's prompt-by-column table under a second name.
     */
    static String[][] promptPairs = rangeLabels;
    static String[] promptSuffixes = new String[]{"Input ", "Saisir ", "Eingabe ", "Inserire ", "Introducir ", "Introduzir "};
    static String quadraticInputs = "";
    static String quadraticString1 = ";x:=\f"; // neutral placeholder like sampleProgramA: Root.render runs one line and parseHeader needs its "x:" output
    static String radianLabel = "";
    static boolean ready;
    static String regCode = "";
    static String regName = "";
    static String[] regressionLabels = regressionTitles;
    static boolean regressionMode;
    static boolean repaintNeeded;
    static String[] repeatStatementNames = repeatExampleTitles;
    static String[] resultLabels = resultLowerWords;
    static String[] resultPrefixes = resultWords;
    static int[] resultStack = new int[200];
    static int rightEdge;
    /**
     * Its French and German entries differ from exitLabels, so the two arrays are not
     * interchangeable.
     */
    static String[] rightSoftLabels = new String[]{"Exit", "Quitter", "Ende", "Esci", "Salir", "Sair"};
    static int rowHeight;
    static int[] rowIndices = new int[500];
    static int rowLeft;
    static int rowLimit;
    static int rowMargin;
    static int rowStartX;
    static int rowTop;
    static int rowY;
    static boolean running;
    static String sampleMultiplier = "";
    // Placeholder: only the one output statement the verdict reader needs (Session.parseHeader
    // finds "x:" or runs off the buffer); it prints x, the serial's count times 80, never the target.
    static String sampleProgramA = "\rx:=\f";
    static String sampleProgramB = "\f";
    static String sampleSequenceA = "1";
    static String sampleSequenceB = "2";
    static String sampleValueA = "";
    static int savedX;
    static int savedY;
    static int scale;
    static char[] scratchChars = new char[500];
    static int screenBottom;
    static boolean screenDrawn;
    static int scrollBarX;
    static int scrollOffset;
    static String[][] secondMenuItems = menuPage2;
    static String[] secondPrompts = new String[]{"Password:", "Mot de passe:", "Passwort:", "Password:", "Contrase\u00f1a:", "Senha:"};
    static boolean selectFromGrid;
    static int selectedIndex;
    static String[] semicolonExpectedErrors = semicolonExpectedTexts;
    static boolean sequenceMode;
    static boolean showMenu;
    static boolean singleColumn;
    /**
     * The small bold Font built from the index tables.
     */
    static Font smallFont = labelFont;
    static String[] solutionIsLabels = solutionIsTexts;
    static String[] solverKeyLabels = surfacePadKeys;
    static String[] solvingEquationLabels = solvingEquationTexts;
    static boolean soundOn;
    static char[] sourceChars = new char[4000];
    static int startTop;
    static int startX;
    static String[] statLabels = statisticsTitles;
    /**
     * statLabels and statisticsLabels are the same array.
     */
    static String[] statisticsLabels = statisticsTitles;
    static String[] statusLabels = new String[]{"Data", "Donn\u00e9es", "Daten", "Dati", "Datos", "Dados"};
    static int stepCount;
    static String storedDeviceValue = "";
    static String storedInput = "";
    static String storedPlatform = "";
    static String storedStatus = "";
    static String[] structureLabels = new String[]{"Crystal Structure: ", "Structure cristalline: ", "Kristallstruktur: ",
            "Struttura cristallina: ", "Estructura cristalina: ", "Estrutura cristalina: "};
    static boolean subMenuOpen;
    static String suffixText = "";
    static boolean suspended;
    static String[] syntaxErrorLabels = syntaxErrorTexts;
    static int tabIndex;
    static double[][] tableData;
    static String[] tableLabels = periodicTableTitles; // the title of the grid MathCanvas.initPage builds (the periodic table)
    static boolean tableMode;
    static boolean tableShown;
    static String[] tableTitles = new String[]{"Table", "Tableau", "Tabelle", "Tabella", "Tabla", "Tabela"};
    static double[] tableValues = pointY; // MathCanvas.java's name for matrix B (pointY in MathCanvas.3)
    static String targetValue = "";
    static int tempCh;
    static double[] tempCoefficients;
    static int textBottom;
    static char[] textBuffer = outputChars; // MathCanvas.10's name for the text a ScrollingTextCanvas shows (showElementInfo, the regression text after outputChars is reset)
    static int textLeft;
    static int textLength;
    static int textLimitY;
    static int textPos;
    static int textTop;
    static String[][] thirdMenuItems = menuPage3;
    static String[] threePointsLabels = atLeastThreePointsTexts;
    static int tickCount;
    static boolean ticked;
    static String[] titleLabels = regressionTitles;
    /**
     * titles, tableLabels and periodicTableLabels all point at periodicTableTitles.
     */
    static String[] titles = periodicTableTitles;
    static String[] toPrefixes = toWords;
    static boolean[] toggleFlags = toggles;
    /**
     * Shares displayBuffer's 4000 chars.
     */
    static char[] tokenChars = displayBuffer;
    static boolean tooFewValues;
    static int topOffset;
    static int topRow;
    static int topY;
    static boolean touchMode;
    static int touchX;
    static int touchY;
    static String[] twoPointsLabels = atLeastTwoPointsTexts;
    static String[] undefinedErrors = notDefinedTexts;
    static String[] unexpectedTokenErrors = unexpectedTokenTexts;
    static String[] unitConversionLabels = unitConversionTitles;
    /**
     * A fourth name for editBuffer, through outputChars.
     */
    static char[] unitSymbols = outputChars;
    static boolean useAltTitles;
    /**
     * 500 doubles, exposed again as dataValues.
     */
    static double[] valueStack = new double[500];
    static int valueX;
    static String[] valuesForLabels = new String[]{"Values for ", "Valeurs de ", "Werte f\u00fcr ", "Valori per ", "Valores de ", "Valores de "};
    static String[] vaporizationLabels = vaporisationHeatLabels;
    /**
     * varNames is dataNames, and cellTexts below is varNames, so all three share one 500-slot
     * array.
     */
    static String[] varNames = dataNames;
    static String[] varValues = dataUnits;
    static boolean vectorMode;
    static boolean vibrate;
    static int viewIndex;
    static int viewOffset;
    static boolean viewOnly;
    static String[] volumeLabels = atomicVolumeLabels;
    static boolean waiting;
    static boolean wasClicked;
    static String[] withinIntervalLabels = withinIntervalTexts;
    static boolean wrapText;
    static int xStart;
    static String[] yAtXLabels = valueOfYAtXTexts;
    static int yStart;
    /**
     * The 162-int pixelBuffer under another name.
     */
    static int[] cellColors = pixelBuffer;
    static double[] dataValues = valueStack;
    // MathCanvas's cell editor names the table's cell arrays these ways
    static String[] cellTexts = varNames;
    /**
     * Each of these is one of the 500-int index arrays, so writing cellTextWidths also changes
     * rowIndices, and writing cellTextOffsets also changes pivotIndices.
     */
    static int[] cellCursorPositions = colIndices;
    static int[] cellTextWidths = rowIndices;
    static int[] cellTextOffsets = pivotIndices;
}
