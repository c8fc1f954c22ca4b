/*
 * Draws the calculator's screens from one paint method that acts as a state machine driven by
 * static and inherited flags. Other code sets a flag and asks for a repaint. paint tests the flags
 * in a fixed order, runs the first matching branch, clears that flag and returns, so each repaint
 * does a single piece of work. Several flags advance across repaints: a sampling run sets
 * drawingQuestion to plot its samples, and a finished step run sets highlight to settle the
 * result. Input text moves through AppData.inputChars and AppData.outputChars, which end with
 * '\f', and results come back through currentValue and unitText.
 */
package SeldeNor;
import java.util.Timer;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class Session extends BaseCanvas implements Runnable {

    private Display display;      // The display for this MIDlet
    private Timer timer;
    static Thread thread;

    /**
     * CalcRenderer that runs equation steps; sample mode replaces it on every point, and the step loop
     * calls executeStep on the current one.
     */
    private CalcRenderer layout;
    /**
     * Expression text copied into AppData.outputChars and solved once on the first run, so that
     * AppData.defaultResult holds its value.
     */
    private String defaultText = "\txx+14";

    static boolean busy2 = false;
    static boolean awaitingInput = false;
    static boolean calcActive = false;

    static boolean evaluatePending = false;
    
    static boolean actionPending = false;
   
    static boolean helpShown = false;
    static boolean drawRequested = false;
    
    static boolean commandPending = false;
    static Font font;

    /**
     * Language index into every per-language table in AppData (titles, prompts, menus, soft keys);
     * the first run sets it from the device locale, 0 to 5.
     */
    static int selectedIndex = 0;
    /**
     * True until the first home-menu paint has run locale detection, device detection, store
     * loading and the default solve.
     */
    private boolean firstRun = true;
    /**
     * When set, the next paint clears the screen and draws the two-prompt input form.
     */
    private boolean clearPending = false;
    
    static boolean calcDone = false;
    static boolean dirty = false;
    
    /**
     * Divides the menu list height into rows when the home menu is laid out, so a value of 3 gives
     * three rows per page.
     */
    private int cursorBlink = 3;
    static boolean formatting = false;
    
    private boolean scrollMode = false;
    /**
     * Number of samples stored per sampling run, and the length of xValues before NaN results are
     * removed.
     */
    private int pointCount;
    /**
     * Spacing between sample x values: sample n is taken at scaleX + angleValue * n.
     */
    private double angleValue;
    static boolean checkPending = false;
    public static String currentEquation;
    private boolean compact = false;
    
    /**
     * Read position in AppData.outputChars that the step loop moves past each '\r' line end.
     */
    public static int charIndex2;
    public static boolean dragging = false;
    public static boolean editPending = false;
    /**
     * Set once the home menu has been drawn, so later paints that reach the menu branch return
     * without drawing it again.
     */
    private boolean cursorBlink2Flag = false;
    public static int inputRowY;
    public static int currentLine;
    /**
     * Starts true, so the first paint that sets none of the earlier flags draws the home menu; the
     * input-form branch clears it.
     */
    private boolean evaluated2 = true;
    
    private boolean[] changedKeys;
    /**
     * xValues holds one evaluated result per sample, and xValues2 holds the matching x positions
     * once the run is compacted.
     */
    private double xValues[],xValues2[];
    
    static boolean autoScroll;
    public static boolean showTitle;
    static boolean active;
    public static char cursorChar;
    public static boolean ready;
    public static int cursorLimit;
    public static int[] cursorPositions;
    public static boolean calculating;
    
    /**
     * x value of the first sample, at pointIndex 0.
     */
    private double scaleX;
    /**
     * Index of the next sample to evaluate; one sample is taken per paint.
     */
    private int pointIndex;
    /**
     * When set, one paint is absorbed without drawing and the flag is cleared.
     */
    boolean isVisible;
    /**
     * When set, the next paint switches to sample mode and draws the function input view.
     */
    private boolean calculatingFlag;
    
    /**
     * Result of the latest evaluation, stored as the y value of a sample or compared with the
     * target in the highlight branch.
     */
    public static double currentValue;
    public static char[] keyLayouts;
    /**
     * MIDlet passed to the plot Screen and used to get the Display that shows it.
     */
    private static TextInputMIDlet midlet;
    public static char[] editBuffer;
    /**
     * Text of a number: the current sample x in sample mode, and on the first run the text that
     * EquationParser.solve leaves for parsing into defaultResult.
     */
    public static String unitText;
    public static int lineGap;
    static int textLength;
    public static boolean isCalculated;
    public static char decimalChar;
    private char[] displayBuffer;
    private char[] altBuffer2;
    /**
     * Built on the first run as '\t', equationPrefix and a count, followed by '\r' and then '\f'.
     */
    static char[] digitBuffer;
    /**
     * Gets the current sample x text ended by '\r' before each CalcRenderer is built; on the first run
     * it gets AppData.pendingText.
     */
    static char[] nameBuffer;
    public static char[] historyD;
    
    private boolean cursorOn;
    /**
     * When set, the next paint handles the pending key code and clears the flag.
     */
    private boolean drawNeeded;
    /**
     * Height of the header band; table and graph views set it to one font height.
     */
    private int headerHeight;
    /**
     * Bottom edge of the usable area, above the Back soft key on the menu or the Home soft key in
     * calculator mode.
     */
    static int bottomY;
    
    /**
     * Paints the screen for whichever state flag is currently set.
     */
    public final void paint(Graphics g2) 
    {
        
        // Flags are checked in priority order, so an earlier flag wins when several are set;
        // moving a branch changes which screen is drawn when flags overlap.
        g2.setFont(font); 
        Graphics g = g2;
               
        // Shows the message for the current language and an hourglass for one paint, then clears
        // the flag so the next repaint continues normally.
        if (formatting) 
        {          
            drawMessage(g2,AppData.formatMessages[selectedIndex]);
            drawHourglass(g2);
            formatting = false;   
            return;
        }
        if (drawNeeded) 
        {
           
            handleKeyCode(g2);
            drawNeeded = false;
            return;
        }
        // In scroll mode busy2 scrolls back, awaitingInput scrolls forward, and otherwise the key
        // is handled and the cursor drawn if it is hidden.
        if (scrollMode) 
        {
            if (busy2) 
            {                      
                scrollBack(g2);                
                return;
            }
            if (awaitingInput) 
            { 
                scrollForward(g2);
                return;
            }
            handleKeyCode(g2);
            if(!cursorOn)
            toggleCursor(g2);
            return;
        }
        // Draws the two-prompt input form; with curY 20 and font height 14, the first prompt is at
        // y 34, its box at 47, the second prompt at 76 and its box at 89.
        if(clearPending)
        {
            
            Graphics g3 = g2;
            
            // Cursor drawing is turned off while the form is rebuilt so a stale cursor is not
            // painted over the new boxes.
            cursorVisible = false;
            AppData.cursorReady = false;   
           
            g3.setColor(0xffffff);
            g.fillRect(0, 0, this.getWidth(), this.getHeight());
           
            AppData.leftMargin = 2;
            
            g3.setColor(0xD3DCFF);
            g3.fillRect(0, 0, this.getWidth(), AppData.curY-2);
            
            g3.setFont(font);
            g3.setColor(0x000000);
            g3.drawString(AppData.inputTitles[selectedIndex], 0, 0, Graphics.TOP | Graphics.LEFT);      
            clearPending=false;
            AppData.inputStarted = true;
          
            g3.setColor(0x000000);  
            
            g3.drawString(AppData.firstPrompts[selectedIndex], (AppData.leftMargin),(AppData.curY + font.getHeight()) , Graphics.TOP | Graphics.LEFT);
            
            g3.setColor(0xD3DCFF);
            g3.drawRect((AppData.leftMargin), (AppData.curY+(2*font.getHeight())-1),this.getWidth(),(font.getHeight()+1));
          
            g3.setColor(0x000000);  
            g3.drawString(AppData.pendingText,(AppData.leftMargin+1),(AppData.curY+(2*font.getHeight())-1), Graphics.TOP | Graphics.LEFT);
            
            g3.drawString(AppData.secondPrompts[selectedIndex], (AppData.leftMargin), (AppData.curY+(4*font.getHeight())), Graphics.TOP | Graphics.LEFT);
            g3.setColor(0xD3DCFF);
            g3.drawRect((AppData.leftMargin), (AppData.curY+(5*font.getHeight())-1),this.getWidth(),(font.getHeight()+1));
         
           
            // Space left above the status bar: height minus five small-font lines, four pixels per
            // precision step and the Home key; 320 - 50 - 12 - 20 gives 238 for small font 10,
            // precision 3 and Home 20.
            AppData.scrollOffset = this.getHeight() -  (5*AppData.smallFont.getHeight()) -  (AppData.precision<<2) - TextInputMIDlet.Home.getHeight();
            drawStatusBar(g2);
            g2.setColor(AppData.backgroundColor);
            // The edit position is placed two pixels inside the second box, at the row where input
            // begins.
            AppData.curX = (AppData.leftMargin+2);
            AppData.curRowY = AppData.curY+(5*font.getHeight());
            g2.fillRect((AppData.leftMargin+1), AppData.curRowY, this.getWidth(), font.getHeight());
            
            // Resets the edit buffer to an empty line, a leading tab and the '\f' end mark, so
            // later text starts at index 1.
            AppData.inputMode = 0;                        
            AppData.outputChars[0] = '\t';
            AppData.outputChars[1] = '\f';
            // Resets 199 line start positions to the left margin and their offsets to zero before
            // new input.
            for(int i=0;i<199;i++)
            {
                AppData.resultStack[i]=AppData.leftMargin;
                lineOffsets[i] = 0;
            }        
        
            AppData.lineCount = 0;      
            // Clearing this keeps later paints from falling through to the home menu branch.
            evaluated2=false;
            
            return;
        }
        // Starts a calculation once, clearing the flag first so a repaint during the start does
        // not start it again.
        if (startPending) 
        {
            startPending = false;                 
            startCalculation2(g2);            
            return;
        }
        if (isCalculated) 
        {          
            // Sample mode evaluates one point per paint and returns; isCalculated stays set, so
            // each repaint takes the next sample until the run ends.
            if (sampleMode) 
            {
                // The sample x is derived from the index: with scaleX 0 and angleValue 0.5,
                // pointIndex 4 gives x = 2.0 and the text "2.0".
                unitText = Double.toString(scaleX + (angleValue * pointIndex));
                
                textLength = unitText.length();
                unitText.getChars(0, textLength, nameBuffer, 0);
                // The '\r' ends the x text in nameBuffer where the new CalcRenderer reads it.
                nameBuffer[textLength] = '\r';
                this.layout = new CalcRenderer(this);
                layout.buildEquation();
                
                evaluate(g2);
                // pointIndex runs from 0 to pointCount inclusive, so the last evaluation is not
                // stored; only indexes below pointCount are kept.
                if (pointIndex < pointCount) 
                {                 
                    xValues[pointIndex] = Session.currentValue;
                }
                if (!rootMode) 
                {
                    // Root mode takes its samples without drawing a progress bar.
                    Session.drawProgressBar(g2, pointIndex, pointCount, (AppData.displayWidth / 2));
                }
                pointIndex++;
                // After the last sample the run stops and drawingQuestion makes the next paint
                // plot the stored values.
                if (pointIndex > pointCount) 
                {
                    dragging = true;
                    isCalculated = false;                    
                    drawingQuestion = true;
                }
                // Editing ends the run early and switches to the result-screen redraw.
                if(editing)
                {                    
                    isCalculated=false;                
                    resultReady=true;
                }
                return;
            } 
            else 
            {                            
                // Outside sample mode each paint runs one step of the current equation while
                // neither dragging nor editing is set.
                if ((!dragging) && (!editing)) 
                {
                    // A pending edit runs a step at the current position without scanning first.
                    if (editPending) 
                    {
                        editPending = false;
                        layout.executeStep(g2,font);                                           
                    } 
                    else 
                    {
                        // Scans to the next '\r' line end or the '\f' end of the buffer; a '\r'
                        // means another line remains, '\f' means all lines are done.
                        while ((AppData.outputChars[charIndex2] != '\f') && (AppData.outputChars[charIndex2] != '\r')) {
                            charIndex2++;
                        }
                        if (AppData.outputChars[charIndex2] == '\r') 
                        {
                            // Steps past the '\r' so the next scan starts at the following line.
                            charIndex2++;
                            layout.executeStep(g2,font);
                        } 
                        else 
                        {
                            // The end of the buffer was reached: the run stops and highlight
                            // settles the result on the next paint.
                            dragging = true;
                            isCalculated = false;
                            
                            highlight = true;
                        }
                    }
                } 
                else 
                {    
                    // Dragging or editing ends the run; while editing the thread reference is
                    // dropped and no highlight follows.
                    isCalculated = false;  
                    if(editing)
                    {                       
                        highlight = false;
                        thread = null;  
                    }else{                       
                        highlight=true;                  
                    }                    
                }
                // Editing always ends the run here, whichever path above was taken.
                if(editing)
                {
                   isCalculated = false;  
                   thread = null;
                   highlight = false;
                }
            }
            return;
        }        
        // Plots a finished sampling run on a separate Screen, after removing samples whose result
        // is NaN.
        if (drawingQuestion) 
        {                   
            isVisible = false;
            drawingQuestion = false;
            evaluated = true;
            cursorVisible=false;
            isCalculated=false;
            
            // i counts the kept samples and is both the write index for compaction and the final
            // array length.
            int i=0;
            xValues2 = new double[pointCount];
           
            // keep only the samples that produced a number
            for(scanIndex=0;scanIndex<pointCount;scanIndex++) 
            {
               
                // Kept results move down in place and get their x from the original index: results
                // [1, NaN, 3] with scaleX 0 and angleValue 0.5 become y [1, 3] and x [0.0, 1.0].
                if(!Double.isNaN(xValues[scanIndex])) 
                {
                  
                    xValues[i] = xValues[scanIndex];
                    xValues2[i] = (scaleX + (angleValue * scanIndex));
                    i++;
                }
            }

            // xVal is a temporary of length i used to trim xValues and then xValues2 to exactly i
            // entries, so both arrays match in length for the plot.
            double xVal[] = new double[i];
            for(scanIndex=0;scanIndex<i;scanIndex++) 
            {
                xVal[scanIndex] = xValues[scanIndex];                         
            }
            
            xValues = new double[i];
            for(scanIndex=0;scanIndex<i;scanIndex++) 
            {
                xValues[scanIndex] = xVal[scanIndex];                         
            }
            
            for(scanIndex=0;scanIndex<i;scanIndex++) 
            {
                xVal[scanIndex] = xValues2[scanIndex];                         
            }
            
            xValues2 = new double[i];
            for(scanIndex=0;scanIndex<i;scanIndex++) 
            {
                xValues2[scanIndex] = xVal[scanIndex];                         
            }
            new ReservedConstants();
            TextInputMIDlet midlet = Session.midlet;
            this.getWidth();
                                                    
            double[] xWithXValues = xValues2;
            double[] yWithYValues = xValues;
            // The Screen takes the x positions and the results as paired arrays, so both must hold
            // the same number of entries.
            Screen screen2 = new Screen(midlet,xWithXValues,yWithYValues);
            screen2.setAxisLabel("time");
            screen2.setUnit("s");
            screen2.setAxisLabel("y");
            
            // Makes the plot the current displayable, so this canvas is no longer shown until
            // something switches back.
            Display.getDisplay(midlet).setCurrent(screen2);
            screen2.repaint();
             
          return;
        }
        // Redraws the input screen for the active mode after a run, with results shown in its
        // rows.
        if (resultReady) 
        {        
         
            isCalculated=false;
            isVisible = false;
            resultReady=false;
            editing=false;
            cursorVisible=false;
         
            g.setColor(0xffffff);
            g.fillRect(0, 0, this.getWidth(), this.getHeight());
      
            // Sequence mode draws one row per term, "a0= " and so on, up to currentLine or until a
            // row would reach pageHeight.
            if (AppData.sequenceMode) 
            {                                
                this.drawTitleBar(g);               
                g.setFont(AppData.smallFont);
                g.setColor(0xffffff);
                g.setFont(font);
                this.drawHeader(g);                
                // Rows start one line below the header; each row is one font height plus
                // lineSpacing below the one before.
                AppData.curY += (font.getHeight() + AppData.lineSpacing);
                // Input fields start after the width of a label such as "a1= ", so labels and
                // fields line up.
                AppData.leftMargin = font.stringWidth("a1= ");                
                // With curY 30, row step 16 and pageHeight 100, rows go at 30, 46, 62, 78 and 94,
                // and the next at 110 is not drawn.
                for (scanIndex = 0; (scanIndex <= currentLine)&&( AppData.curY + (scanIndex  * (font.getHeight() + AppData.lineSpacing))<AppData.pageHeight); scanIndex++) 
                {                    
                    g.setColor(0x000000);
                    g.drawString(("a" + Integer.toString(scanIndex) + "= "), 0, AppData.curY + (scanIndex  * (font.getHeight() + AppData.lineSpacing)), Graphics.TOP | Graphics.LEFT);
                    g.setColor(AppData.backgroundColor);
                      g.fillRect((AppData.leftMargin), AppData.curY + (scanIndex  * (font.getHeight() +  AppData.lineSpacing )), this.getWidth(), font.getHeight());                  
                }

                // Copies the input into the output buffer up to its '\f' mark and then writes the
                // mark, so paintRows reads a terminated buffer.
                for (scanIndex = 0; AppData.inputChars[scanIndex] != '\f'; scanIndex++) 
                {
                    AppData.outputChars[scanIndex] = AppData.inputChars[scanIndex];
                }
                AppData.outputChars[scanIndex] = '\f';
                this.paintRows(g); 
                // Same status-bar offset as the input form, recomputed because sequence mode
                // redraws the bar.
                AppData.scrollOffset = this.getHeight() - (5*AppData.smallFont.getHeight()) - (AppData.precision<<2) - TextInputMIDlet.Home.getHeight();
                 drawStatusBar(g2);
            } else if (AppData.highlightMode) {


                this.drawTitleBar(g);
                g.setFont(AppData.smallFont);
                g.setColor(0xffffff);
                g.setFont(font);

                // Highlight mode uses a fixed margin of 10 instead of one taken from label widths.
                AppData.leftMargin = 10;
                for (scanIndex = 0; AppData.inputChars[scanIndex] != '\f'; scanIndex++) 
                {
                    AppData.outputChars[scanIndex] = AppData.inputChars[scanIndex];
                }
                AppData.outputChars[scanIndex] = '\f';
                this.drawHighlightedLine(g);
            } else if (AppData.functionMode) 
            {
               
                g.setColor(0x7D9BE3);
                g.fillRect(0, 0, this.getWidth(), this.getHeight());
           
                // Plot and sample views hide the title bar when extended prompts are on and start
                // the prompts at the top.
                if (plotMode||sampleMode) {
                    if(AppData.extendedPrompts)
                AppData.curY=0;
                else
                this.drawTitleBar(g);
       
                g.setFont(AppData.smallFont);
                g.setColor(0xffffff);                
                g.setFont(font);
                if(sampleMode)
                {                 
                    // Fields start after the width of "maxX= "; compact selects the second column
                    // of promptPairs for every label.
                    AppData.leftMargin = font.stringWidth("maxX= ");                       
                    scanIndex=0;
                    if(compact)
                    scanIndex=1;
                    
                    g.setColor(0x000000);                    
                    // Each prompt row is a label at x 3 and a field filled with the background
                    // colour from the left margin; row k sits at curY + k * (font height +
                    // lineSpacing).
                    g.drawString(AppData.promptPairs[0][scanIndex],3, AppData.curY, Graphics.TOP | Graphics.LEFT);
                    g.setColor(AppData.backgroundColor);
                     g.fillRect((AppData.leftMargin), AppData.curY, this.getWidth(), font.getHeight());
                     g.setColor(0x000000);                     
                    g.drawString(AppData.promptPairs[1][scanIndex],3, AppData.curY + font.getHeight() + AppData.lineSpacing, Graphics.TOP | Graphics.LEFT);
                     g.setColor(AppData.backgroundColor);
                         g.fillRect((AppData.leftMargin), AppData.curY + font.getHeight() + AppData.lineSpacing, this.getWidth(), font.getHeight()); 
                    
                     // Extended prompts add three more rows from promptPairs 2 to 4, five rows in
                     // all.
                     if(AppData.extendedPrompts){
                     g.setColor(0x000000);                     
                     g.drawString(AppData.promptPairs[2][scanIndex],3, AppData.curY+(2*font.getHeight()) + (2*AppData.lineSpacing) , Graphics.TOP | Graphics.LEFT);
                     g.setColor(AppData.backgroundColor);
                    g.fillRect((AppData.leftMargin), AppData.curY+(2*font.getHeight()) + (2*AppData.lineSpacing) , this.getWidth(), font.getHeight());
                   
                     g.setColor(0x000000);                    
                     g.drawString(AppData.promptPairs[3][scanIndex],3, AppData.curY+(3*font.getHeight()) + (3*AppData.lineSpacing) , Graphics.TOP | Graphics.LEFT);
                     g.setColor(AppData.backgroundColor);
                    g.fillRect((AppData.leftMargin), AppData.curY+(3*font.getHeight()) + (3*AppData.lineSpacing) , this.getWidth(), font.getHeight());
                    
                     g.setColor(0x000000);                    
                     g.drawString(AppData.promptPairs[4][scanIndex],3, AppData.curY+(4*font.getHeight()) + (4*AppData.lineSpacing) , Graphics.TOP | Graphics.LEFT);
                     g.setColor(AppData.backgroundColor);
                    g.fillRect((AppData.leftMargin), AppData.curY+(4*font.getHeight()) + (4*AppData.lineSpacing) , this.getWidth(), font.getHeight());                    
                }else{
                     // Plot mode without sampling draws only the third-row prompt from promptPairs
                     // 5.
                     g.setColor(0x000000);                    
                     g.drawString(AppData.promptPairs[5][scanIndex],3, AppData.curY+(2*font.getHeight()) + (2*AppData.lineSpacing), Graphics.TOP | Graphics.LEFT);
                     g.setColor(AppData.backgroundColor);
                      g.fillRect((AppData.leftMargin), AppData.curY+(2*font.getHeight()) + (2*AppData.lineSpacing) , this.getWidth(), font.getHeight());
                    }
                }else{               
                // Outside plot and sample views the form has rows x1, x2 and f(x), with fields
                // starting after the width of "f(x)=" plus 3.
                AppData.leftMargin = font.stringWidth("f(x)=") + 3;                
                                    
                g.setColor(0x000000);                
                g.drawString("x1  =",3, AppData.curY, Graphics.TOP | Graphics.LEFT);
                g.setColor(AppData.backgroundColor);
                 g.fillRect((AppData.leftMargin), AppData.curY, this.getWidth(), font.getHeight());
                 g.setColor(0x000000);                
                g.drawString("x2  =",3, AppData.curY + font.getHeight() + AppData.lineSpacing, Graphics.TOP | Graphics.LEFT);
                 g.setColor(AppData.backgroundColor);
                    g.fillRect((AppData.leftMargin), AppData.curY + font.getHeight() + AppData.lineSpacing, this.getWidth(), font.getHeight());
                 g.setColor(0x000000);                
                 g.drawString("f(x)=",3, AppData.curY+(2*font.getHeight()) + (2*AppData.lineSpacing), Graphics.TOP | Graphics.LEFT);
                 g.setColor(AppData.backgroundColor);
                    g.fillRect((AppData.leftMargin), AppData.curY+(2*font.getHeight()) + (2*AppData.lineSpacing) , this.getWidth(), font.getHeight());
                }
     
                this.layoutScreen(g);
                                             
                // The input is copied into the output buffer only without extended prompts;
                // otherwise paintRows shows the output buffer as it stands.
                if(!AppData.extendedPrompts)
                {
                for (scanIndex = 0; AppData.inputChars[scanIndex] != '\f'; scanIndex++) 
                {                    
                    AppData.outputChars[scanIndex] = AppData.inputChars[scanIndex];
                }
                AppData.outputChars[scanIndex] = '\f';
                }
                 this.paintRows(g);
               
                 BarRenderer.drawKeypad(g,AppData.keypadLabels[selectedIndex]);
                 
                 }else if(rootMode) {
                     
                this.drawTitleBar(g);
                g.setFont(AppData.smallFont);
                g.setColor(0xffffff);
           
                g.setFont(font);
           
                 AppData.leftMargin = font.stringWidth("f(x)=") + 3;
                 g.setColor(0x000000);

                 labelY= AppData.curY;
                g.drawString("f(x)=0",3, labelY, Graphics.TOP | Graphics.LEFT);

                // Each part of the header starts after the width of the text before it and a comma
                // and space, so the parts stay on one line.
                labelX = 3 + font.stringWidth("f(x)=0, ");
                g.drawString("x1<x<x2",labelX, labelY, Graphics.TOP | Graphics.LEFT);

                g.setColor(0x0000FF);
                g.drawString("x=?",labelX + font.stringWidth("x1<x<x2, "), labelY, Graphics.TOP | Graphics.LEFT);

                     // Moves curY down one line so the input rows start below the header.
                     AppData.curY += font.getHeight();

                     g.setColor(0x000000);

                     g.drawString("x1  =",3, AppData.curY, Graphics.TOP | Graphics.LEFT);
                     g.setColor(AppData.backgroundColor);
                      g.fillRect((AppData.leftMargin), AppData.curY, this.getWidth(), font.getHeight());
                      g.setColor(0x000000);

                     g.drawString("x2  =",3, AppData.curY + font.getHeight() + AppData.lineSpacing, Graphics.TOP | Graphics.LEFT);
                      g.setColor(AppData.backgroundColor);
                         g.fillRect((AppData.leftMargin), AppData.curY + font.getHeight() + AppData.lineSpacing, this.getWidth(), font.getHeight());
                      g.setColor(0x000000);

                      g.drawString("f(x)=",3, AppData.curY+(2*font.getHeight()) + (2*AppData.lineSpacing), Graphics.TOP | Graphics.LEFT);
                      g.setColor(AppData.backgroundColor);
                         g.fillRect((AppData.leftMargin), AppData.curY+(2*font.getHeight()) + (2*AppData.lineSpacing) , this.getWidth(), font.getHeight());

                 this.layoutScreen(g);
                for (scanIndex = 0; AppData.inputChars[scanIndex] != '\f'; scanIndex++) 
                {                 
                    AppData.outputChars[scanIndex] = AppData.inputChars[scanIndex];
                }

                AppData.outputChars[scanIndex] = '\f';
                this.paintRows(g);
                BarRenderer.drawKeypad(g,AppData.keypadLabels[selectedIndex]);
                              
                }else{
                    // Function mode with neither plot, sample nor root view only redraws the
                    // status bar, using an offset without the precision term.
                    AppData.scrollOffset = this.getHeight() - (5*AppData.smallFont.getHeight())- TextInputMIDlet.Home.getHeight();
                drawStatusBar(g);
            }
            } else {
                AppData.scrollOffset = this.getHeight() - (5*AppData.smallFont.getHeight())- TextInputMIDlet.Home.getHeight();
                drawStatusBar(g);
            }
          
            return;
        }        
        // Settles the result after a step run ends; which path runs depends on helpShown,
        // actionPending and returnPending.
        if (highlight) 
        {           
            thread = null;            
            isCalculated = false;           
            highlight=false;
            // With no help or action pending the cursor is updated, the frame is redrawn and
            // evaluatePending is set.
            if(!helpShown&&!actionPending){
            evaluatePending = true;
             toggleCursor2(g);
            drawFrame(g);
            return;
            }            
            resetState();          
            // returnPending takes the stored number back and skips the target check and the
            // settings save below.
            if(returnPending){
                helpShown= false;
            parseStoredNumber();  
            return;
            }
            parseStoredNumber2();           
            
            // For a pending action whose target matches, the menu item is activated and the rest
            // of this branch is skipped.
            if(actionPending){
                if(Validator.matchesTarget()){                
                activateMenuItem();
                checkPending = false;
                return;
                }
            }
           
            // targetValue must be integer text; any other text falls back to 35.
            try {
                scanIndex = Integer.parseInt(AppData.targetValue);
            } catch (NumberFormatException e) {              
                scanIndex = 35;
            }
            
            if(actionPending){                  
            for (scanIndex = 1; scanIndex < 500; scanIndex++) 
            {  
                MathCanvas.initLookup();
            }
            }            
            // The cast drops the fraction, so a result of 35.9 counts as equal to a target of 35.
            if ((int) currentValue == scanIndex) 
            {
                KeyNames.init();
                calcDone = true;
                Clearer.saveExtended();                           
                showMessage(g,currentMessage());
                // Counts 5000 × 500 iterations on the paint thread, holding the message on screen
                // before settings are saved.
                for (scanIndex = 0; scanIndex < 5000; scanIndex++) 
                {                       
                        spinCounter = 0;
                        while (spinCounter < 500) 
                        {
                            spinCounter++;
                        }                    
                }
            }
            // The store is opened, written and closed in this order every time this branch gets
            // this far.
            SettingsStore.openStore();
            SettingsStore.saveSettings();
            SettingsStore.closeStore();
            helpShown= false;           
            parseStoredNumber(); 
           
            if((calcDone)&&((int)Double.parseDouble(AppData.fibonacciSample)!=Integer.parseInt(AppData.targetValue)))
            {                
                scanIndex = Integer.parseInt(AppData.fibonacciSample);                          
            }
            return; 
        }
          // While suspended, paints that reach this point draw nothing.
          if(AppData.suspended) 
          {
            return;
          }
          if(calculatingFlag)
          {
              calculatingFlag = false;
              // Sample mode and function mode are set before drawing, so the function view lays
              // out its sample prompts.
              sampleMode = true;
              selecting = false;
              AppData.functionMode = true;
              this.drawFunctionView(g);
              return;
          }          
          // Draws the table input screen: a title, an input field beside it and the status bar,
          // with the output buffer emptied.
          if(showTable)
          {
              showTable = false;
             
            //Show Table
                 AppData.tableShown = true;   
                
                    AppData.leftMargin = 0;
                    
                    g.setGrayScale(255);
                    g.fillRect(0,0, this.getWidth(), this.getHeight());
                    g.setFont(AppData.smallFont);
                    AppData.curY = 0;
                    g.setFont(font);

                     g.setColor(0x000000);
                    g.drawString(AppData.tableTitles[selectedIndex], AppData.leftMargin, AppData.curY, Graphics.TOP | Graphics.LEFT);
                    g.setColor(AppData.backgroundColor);
                   AppData.curRowY = AppData.curY;
                   // The input field starts at the end of the title text, so the edit position
                   // depends on the title length for the current language.
                   AppData.leftMargin += font.stringWidth(AppData.tableTitles[selectedIndex]);
                   AppData.curX = AppData.leftMargin;

                    g.fillRect(AppData.curX, AppData.curRowY, this.getWidth(), font.getHeight());

                    AppData.tableShown = true;

                    AppData.outputChars[0] = '\t';
                    AppData.outputChars[1] = '\f';

                    AppData.inputMode = 0;
                  
                    headerHeight = font.getHeight();
                    // The list starts two lines below the header: with font height 14,
                    // headerHeight 14 and listTop 42.
                    AppData.listTop = headerHeight  + (2*font.getHeight());
                    
                    AppData.scrollOffset = this.getHeight() - (5*AppData.smallFont.getHeight()) - (AppData.precision<<2) - TextInputMIDlet.Home.getHeight();
                   
                    drawStatusBar(g);
             g.setFont(font);
             return;
          }      
          // Switches to plot mode and draws the function view.
          if(listMode){
              listMode = false;
              
              AppData.functionMode = true;
        
             plotMode = true;
             selecting = false;        
            drawFunctionView2(g);
            return;
            
          }         
          // Switches to root mode and draws the root-finding view.
          if(tableMode)
          {
              tableMode = false;
              AppData.functionMode = true;
             
              rootMode = true;
             selecting = false;
              drawRootView(g);
               return;
          }          
          // Draws the graph input screen: the prompt at the top with an input field beside it and
          // the output buffer emptied; graphMode is cleared only after drawing.
          if(graphMode){
              
              headerText = AppData.graphTitles[selectedIndex];
              subtitle = AppData.graphPrompts[selectedIndex];
              AppData.leftMargin = 0;
              g.setGrayScale(255);
              g.fillRect(0,0, this.getWidth(), this.getHeight());
              AppData.curY = 0;
              g.setFont(font);

               g.setColor(0x000000);
              g.drawString(subtitle, AppData.leftMargin, AppData.curY, Graphics.TOP | Graphics.LEFT);
              g.setColor(AppData.backgroundColor);
             AppData.curRowY = AppData.curY;
             AppData.curX = (AppData.leftMargin + font.stringWidth(subtitle));
              g.fillRect(AppData.curX, AppData.curRowY, this.getWidth(), font.getHeight());
              AppData.graphInput = true;
              AppData.outputChars[0] = '\t';
              AppData.outputChars[1] = '\f';
              AppData.inputMode = 0;
              
              headerHeight = font.getHeight();
              AppData.listTop = headerHeight + (2*font.getHeight());
              
              AppData.scrollOffset = this.getHeight() - (5*AppData.smallFont.getHeight()) - (AppData.precision<<2) - TextInputMIDlet.Home.getHeight();
             drawStatusBar(g);
              graphMode = false;
              AppData.graphInput = true;
              return;
          }                    
          // Draws the home menu once; the first time, it also sets up language, device data,
          // stored data and the default result.
          if (evaluated2 ) 
          { 
              cursorVisible=true;
                    if(!cursorBlink2Flag){                       
                                             
                        if(firstRun){
                            
                            // Only the first two characters of the locale are used; a null or
                            // shorter value gives "", which keeps English, index 0; "de-DE" gives
                            // "de" and index 2.
                            String locale = System.getProperty("microedition.locale");                           
                            locale = (locale != null && locale.length() >= 2) ? locale.substring(0, 2) : "";
                       
                            //set to English to start
                            selectedIndex = 0;
                            if(locale.equalsIgnoreCase("fr"))
                            {
                                selectedIndex = 1;
                            }else if(locale.equalsIgnoreCase("de"))
                            {
                                selectedIndex =2; 
                            }else if(locale.equalsIgnoreCase("it"))
                            {
                                selectedIndex =3;  
                            }else if(locale.equalsIgnoreCase("es"))
                            {
                                selectedIndex =4; 
                            }else if(locale.equalsIgnoreCase("pt"))
                            {
                                selectedIndex =5; 
                            }
                            Slider.selectedIndex = 0;
                            Slider.pageIndex = 0;
                            firstRun = false;
                            
                            // Device detection and store loading happen before anything is
                            // computed, and the store is closed straight after loading.
                            DeviceInfo.detect();                 
                            Clearer.load();
                            Clearer.closeStore();
                            
                            Integer.toString(selectedIndex);
                            
                            AppData.pendingText.getChars(0, AppData.pendingText.length(), nameBuffer, 0); 
                              
                            // The pending text is mapped and its symbols counted; the count times
                            // 80 becomes the number in digitBuffer, so 3 symbols give "240".
                            headerText = EquationParser.mapString(AppData.pendingText);                          
                            int symbolCount2 = Calculator2.countSymbols(headerText);
                           
                            symbolCount2 = symbolCount2*80;
                            headerText =  Integer.toString(symbolCount2);  
                           
                              String input;                              
                              input = "\t"+AppData.equationPrefix+headerText;                             
                              textLength = input.length();
                              input.getChars(0, textLength, digitBuffer, 0);
                              // digitBuffer ends with '\r' and then '\f', one finished line
                              // followed by the buffer end.
                              digitBuffer[textLength] = '\r';
                              digitBuffer[textLength+1]='\f';                             
                            
                                                        
                            // The default expression goes into the output buffer with a '\f' end
                            // mark so the parser can solve it; the result text in unitText must
                            // parse as a double.
                            textLength = this.defaultText.length();
                            this.defaultText.getChars(0, textLength, AppData.outputChars, 0);                        
                            AppData.outputChars[textLength] = '\f';                                 
                            EquationParser parser = new EquationParser(this);
                            parser.solve();
                            AppData.defaultResult = Double.parseDouble(unitText);                          
                        }               
                        // Fills the fifteen menu entries from three per-language tables with 5, 4
                        // and 6 items, in the order they are shown.
                        Slider.items[0] = AppData.firstMenuItems[selectedIndex][0];
                        Slider.items[1] = AppData.firstMenuItems[selectedIndex][1];
                        Slider.items[2] = AppData.firstMenuItems[selectedIndex][2];
                        Slider.items[3] = AppData.firstMenuItems[selectedIndex][3];
                        Slider.items[4] = AppData.firstMenuItems[selectedIndex][4];
                       
                        Slider.items[5] = AppData.secondMenuItems[selectedIndex][0];
                        Slider.items[6] = AppData.secondMenuItems[selectedIndex][1];
                        Slider.items[7] = AppData.secondMenuItems[selectedIndex][2];
                        Slider.items[8] = AppData.secondMenuItems[selectedIndex][3];
                                                           
                        Slider.items[9] = AppData.thirdMenuItems[selectedIndex][0];
                        Slider.items[10] = AppData.thirdMenuItems[selectedIndex][1];
                        Slider.items[11] = AppData.thirdMenuItems[selectedIndex][2];
                        Slider.items[12] = AppData.thirdMenuItems[selectedIndex][3];
                        Slider.items[13] = AppData.thirdMenuItems[selectedIndex][4];
                        Slider.items[14] = AppData.thirdMenuItems[selectedIndex][5];
                                              
                        Graphics g3 = g;
                        g3.setClip(0, 0,this.getWidth(), this.getHeight());          
                        // pageHeight here is the display width minus the Back key height.
                        AppData.pageHeight = AppData.displayWidth - TextInputMIDlet.Back.getHeight();   
                         
                         drawBanner(g);
                        int MH = g.getFont().getHeight();
                        MH = MH + 2;
                        g.setColor(0xffffff); 
                        g.drawString("MobileMaths v2.0",this.getWidth()/2, 1, Graphics.TOP|Graphics.HCENTER);
                        
                            // The menu list starts just below the title, at the font height plus
                            // 2.
                            AppData.curY = MH;
                            AppData.listTop = MH;
                            bottomY = this.getHeight() - TextInputMIDlet.Back.getHeight();
                       
                        DemoMode.drawBackdrop(g, this.getHeight() - AppData.curY, 0, AppData.curY);               
                        Graphics g1 = g;                        
                        GraphPlotter.drawClippedText(g1,AppData.leftSoftLabels[selectedIndex],0,font);                       
                        GraphPlotter.drawClippedText(g1,AppData.rightSoftLabels[selectedIndex],this.getWidth() - TextInputMIDlet.Back.getWidth(),font);
                        
                        PromptDialog.verifyState(g,this);
                        g.setClip(0, 0,this.getWidth(), this.getHeight());
                        AppData.columnWidth = 0;                 
                        AppData.rowHeight = 0;
                        clipWidth = 0;
                        AppData.listHeight = 0;     
                        AppData.scale = scaleFactor;
                        g.setFont(AppData.smallFont);
                        clipWidth = g.getClipWidth();
                        
                        AppData.listHeight = bottomY - AppData.listTop;
                       
                        // Menu rows are the list height split by cursorBlink: a 240-pixel list
                        // with cursorBlink 3 gives 80-pixel rows.
                        AppData.rowHeight = (AppData.listHeight / cursorBlink);
                        // Two columns share the width left beside the arrow image: a 240-pixel
                        // clip with a 16-pixel arrow gives columns 112 wide.
                        AppData.columnWidth = (clipWidth - TextInputMIDlet.ArrowD.getWidth())/2;
                        // With integer division both terms are equal, so arrowOffset is 0; for 240
                        // and 16 it is 112 - 112.
                        AppData.arrowOffset = (clipWidth - TextInputMIDlet.ArrowD.getWidth())/2 - (2*AppData.columnWidth)/2;
                     
                        AppData.scale = scaleFactor;                       
                        g.setFont(font);  
                       
                        // Page bounds are updated before the page and its scroll bar are drawn, so
                        // both use the current first visible item.
                        Slider.updatePageBounds();
                        Slider.drawPage(g);
                        Slider.drawScrollBar(g,AppData.curY, this.getHeight() - TextInputMIDlet.Back.getHeight() - 5, Slider.firstVisible, Slider.selectedIndex);
                        IconGrid.drawScrollArrows(g);                       
                        g.setFont(font);                        
                        cursorBlink2Flag = true;
                    }                
               return;
                }
            
          // Draws the calculator screen once: an input line at the top, the list below it and the
          // keypad at the bottom.
          if(initMode)
          {
              //Calculator Mode Paint
                initMode = false;
             
                    AppData.calculatorMode = true;
                    
                      g.setColor(0x7D9BE3);
                      g.fillRect(0, 0, this.getWidth(), this.getHeight());
                    
                    AppData.lineSpacing = 0;                                        
                    AppData.lineCount = 0;
                    AppData.leftMargin = 1;
                    AppData.curX = 1;
                    AppData.resultStack[AppData.lineCount] = AppData.leftMargin;               
                    AppData.inputMode = 0;
                    AppData.outputChars[0] = '\t';
                    AppData.outputChars[1] = '\f';                   
                   
                     AppData.curY = 0;
                     AppData.curRowY = 0;
                    // headerHeight is curY minus 3, so with curY 0 the header fill starts 3 pixels
                    // above the top edge.
                    headerHeight = AppData.curY  - 3;                   
                  
                    //-------------Draw Calculator Screen-----------
                    g.setFont(font);
                    // With font height 14 the input row is at y 16 and the list starts at 32, so
                    // the fill covers 35 pixels from y -3.
                    inputRowY = AppData.curY + g.getFont().getHeight() + 2;
                    AppData.listTop = inputRowY + g.getFont().getHeight() + 2;
                   
                    g.setColor(AppData.backgroundColor);
                  
                    g.fillRect(0, headerHeight, this.getWidth(),( AppData.listTop - headerHeight));                    
                    // The keypad area starts above the Home key; its keys start 5 pixels lower,
                    // and the footer and scroll offset share bottomY.
                    bottomY = this.getHeight() - TextInputMIDlet.Home.getHeight();                   
                    AppData.pageHeight = font.getHeight();
                    AppData.scrollOffset= bottomY;            
                    AppData.keyLocked = true;                    
                    AppData.keyRowTop = bottomY+5;
                    AppData.footerTop = bottomY;
                    showGrid = false;   
                    
                       Graphics g5 = g;      
                      g5.setClip(0, 0, this.getWidth(), this.getHeight());
                      AppData.columnWidth = 0;
                      AppData.rowHeight = 0;
                      clipWidth = 0;
                      AppData.listHeight = 0;
                      scaleFactor = 1;
                      AppData.scale = 1;
                      // Five columns of equal width: a 240-pixel clip gives 48-pixel keys.
                      AppData.keyGap = 10;
                      AppData.columnCount = 5;
                      AppData.arrowOffset = 0;
                      clipWidth = g5.getClipWidth();
                      AppData.columnWidth = clipWidth / AppData.columnCount;
                      drawKeyRow(g5);
                        drawFunctionKeypad(g5);
                      BarRenderer.drawKeypad(g5,AppData.keypadLabels[selectedIndex]);
                
          
         return;
         }
       // Absorbs one paint without drawing and clears the flag.
       if(isVisible)
        {
            isVisible=false;
           
            return;
        }            
     // Any paint that reaches this point toggles the input cursor.
     if (!AppData.inputStarted || AppData.inputStarted) {       
                toggleCursor(g);
            }      

}
}
