package SeldeNor;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
 * Runs the program held in AppData.outputChars line by line while showing a "Please wait..." screen.
 * Text buffers use '\n' to end a name or expression, '\r' to end a line or table entry and '\f' to end
 * the program or a table.
 */
public final class ProgramCanvas extends Canvas implements Runnable, CommandListener {
   private TextInputMIDlet midlet;
   private MathProCanvas navigator;
   private Session interpreter;
   private Image sandClockImage = null;
   private Thread animThread;
   private int frameWidth;
   private int frameHeight;
   private int frameX;
   private int frameY;
   private int animX;
   private int animY;
   private int promptWidth;
   private int waitWidth;
   private int promptX;
   private boolean firstPaint = true;
   private boolean stepPending = false;
   private int scanPos;
   private int savedPos;
   private int currentPos;
   private String promptPrefix = "Please ";
   private String waitText = "wait...";
   private char lineEnd = '\r';

   public ProgramCanvas(MathProCanvas navigator, Session interpreter, TextInputMIDlet midlet, int reserved1, int reserved2, int reserved3) {
      this.midlet = midlet;
      this.navigator = navigator;
      this.interpreter = interpreter;
      this.setFullScreenMode(true);
      this.scanPos = Session.lastIndex;
      Display.getDisplay(midlet).setCurrent(this);
      this.animThread = new Thread(this);
      this.animThread.start();
   }

   private void runStep(Graphics graphics, Font font) {
      this.currentPos = this.scanPos;
      Session.startRow = this.scanPos;
      this.savedPos = this.scanPos;
      if (this.midlet.canvas.findDelimiter(this.currentPos)) {
         this.midlet.canvas.trimToDelimiter(this.currentPos);
      }

      Session.isCalculated = true;
      this.runBlock(graphics, font, this.currentPos);
      if (Session.isPrinted) {
         this.scanPos = Session.tokenCount;
         Session.isPrinted = false;
         this.currentPos = this.scanPos;
         if (AppData.outputChars[this.scanPos] != this.lineEnd) {
            this.stepPending = true;
         }
      } else {
         this.scanPos = this.savedPos;
      }

      if (Session.errorFlag) {
         Session.calculating = false;
         this.midlet.canvas.editLine(graphics, this.currentPos);
         Session.errorFlag = false;
         AppData.isInitDone = true;
      }

   }

   public final void paint(Graphics graphics) {
      if (this.firstPaint) {
         this.firstPaint = false;
         if (AppData.isGraphing) {
            AppData.isGraphing = false;
            AppData.runStartup();
            boolean valid;
            if (AppData.menuFileName.equals(AppData.sampleValueA) && AppData.functionLabel.equals(AppData.radianLabel)) {
               ScrollingTextCanvas.copyTextToBuffer();
               if (MathProCanvas.evaluateProgram(graphics) != Integer.parseInt(AppData.sampleSequenceA)) {
                  AppData.vibrate = true;
               }

               ScrollingTextCanvas.restoreTextFromBuffer();
               valid = true;
            } else {
               valid = false;
            }

            if (!valid) {
               AppData.isInitDone = true;
               AppData.isLoadDone = true;
               AppData.isSaveDone = true;
               Session.isCalculated = false;
               AppData.isDirty = true;
               this.animThread = null;
               ScrollingTextCanvas.copyTextToBuffer();
               Session.autoScroll = false;
               Session.textLength = DemoMode.getDemoMessage().length();
               DemoMode.getDemoMessage().getChars(0, Session.textLength, AppData.outputChars, 0);
               ScrollingTextCanvas scroller;
               (scroller = new ScrollingTextCanvas(this.midlet, this.navigator, 16711680, "MathPro")).show();
               return;
            }
         }

         this.runBlock(graphics, Session.font, Session.startRow);
         if (Session.errorFlag) {
            Session.calculating = false;
            this.interpreter.editLine(graphics, Session.startRow);
            Session.errorFlag = false;
            AppData.isInitDone = true;
            AppData.isSaveDone = true; // the editor is shown here, so the run thread ends without showing it again
            AppData.inputMode = Session.lineStartOf(Session.ruleIndex) + Session.lineCount;
            this.navigator.redrawRequested = true;
            this.navigator.showCanvas(this.navigator);
            return;
         }

         Session.lastIndex = Session.startRow;
         Session.isCalculated = true;
         graphics.setFont(AppData.largeFont);
         this.promptWidth = AppData.largeFont.stringWidth(this.promptPrefix);
         this.waitWidth = AppData.largeFont.stringWidth(this.waitText);
         if (this.sandClockImage == null) {
            try {
               this.sandClockImage = Image.createImage("/Images/SandClockFrames5.png");
               this.frameHeight = this.sandClockImage.getHeight();
               this.frameWidth = this.sandClockImage.getWidth() / 5;
               this.animY = AppData.tabIndex / 2 - this.frameHeight / 2 + AppData.largeFont.getHeight() / 2;
               this.frameX = this.animX;
               this.frameY = this.animY;
            } catch (Exception e) {
               this.sandClockImage = null;
               this.frameWidth = 0;
            }
         }

         this.promptX = (this.getWidth() - (this.promptWidth + this.waitWidth + this.frameWidth)) / 2;
         this.animX = this.promptX + this.promptWidth;
         this.frameX = this.animX;
         graphics.setColor(16777215);
         graphics.fillRect(0, AppData.barHeight, this.getWidth(), this.getHeight());
         graphics.setColor(13884671);
         graphics.fillRect(0, 0, this.getWidth(), AppData.barHeight);
         if (AppData.vibrate) {
            AppData.isDrawn = true;
         }

         try {
            graphics.drawImage(TextInputMIDlet.cancel, this.getWidth() - TextInputMIDlet.cancel.getWidth(), this.getHeight() - TextInputMIDlet.cancel.getHeight(), 20);
         } catch (Exception e) {
         }

         graphics.setColor(13884671);
         graphics.fillRect(this.promptX, AppData.tabIndex / 2, this.promptWidth + this.waitWidth + this.frameWidth, AppData.largeFont.getHeight());
         graphics.setColor(255);
         graphics.drawRect(this.promptX, AppData.tabIndex / 2, this.promptWidth + this.waitWidth + this.frameWidth, AppData.largeFont.getHeight());
         graphics.drawString(this.promptPrefix, this.promptX, AppData.tabIndex / 2, 20);
         graphics.drawString(this.waitText, this.promptX + this.frameWidth + this.promptWidth, AppData.tabIndex / 2, 20);
      }

      if (!AppData.isInitDone && !AppData.isLoadDone) {
         if (this.stepPending) {
            this.stepPending = false;
            this.runStep(graphics, Session.font);
            return;
         }

         while(AppData.outputChars[this.scanPos] != 12 && AppData.outputChars[this.scanPos] != 13) {
            ++this.scanPos;
         }

         if (AppData.outputChars[this.scanPos] == 13) {
            ++this.scanPos;
            this.runStep(graphics, Session.font);
         } else {
            AppData.isInitDone = true;
         }

         if (this.sandClockImage != null) {
            graphics.setClip(this.animX, this.animY, this.frameWidth, this.frameHeight);
            graphics.drawImage(this.sandClockImage, this.frameX, this.frameY, 20);
         }
      } else if (AppData.isDrawn) {
         return;
      }

   }

   protected final void hideNotify() {
      this.animThread = null;
   }

   public final void run() {
      while(!AppData.isInitDone && !AppData.isLoadDone) {
         this.repaint();
         this.serviceRepaints(); // each repaint is served before the next, as in Session.run
      }

      if (AppData.isSaveDone) {
         return;
      }

      if (AppData.isLoadDone) {
         Session.autoScroll = true;
      }

      this.navigator.showCanvas(this.navigator);
   }

   private void executeLine(Graphics graphics, Font font, int pos) {
      if (AppData.ticked) {
         Session.lineSpacing = 1;
         Session.altBuffer[0] = 'a';
         Session.altBuffer[1] = 'n';
         Session.altBuffer[2] = 's';
         Session.altBuffer[3] = '\n';
         Session.altText = new String(Session.altBuffer);
         Session.tabWidth = 0;
         int src = 1;
         int dst = 0;

         while(AppData.outputChars[src] != '\f') {
            Session.exprBuffer[dst] = AppData.outputChars[src];
            ++src;
            ++dst;
         }

         Session.exprBuffer[dst] = '\n';
         Session.exprText = new String(Session.exprBuffer);

         while(this.nextToken(Session.tabWidth)) {
            if (findMarkerE()) {
               rebuildProgram();
               continue;
            }

            Session.formulaText = " " + AppData.undefinedErrors[Session.selectedIndex];
            graphics.setColor(15790080);
            graphics.fillRect(0, Session.maxDigits, AppData.level, font.getHeight());
            graphics.setColor(16711680);
            int x = 0;

            for(int k = 0; Session.altBuffer[k] != '\n'; ++k) {
               graphics.drawChar(Session.altBuffer[k], x, Session.maxDigits, 20);
               x += font.charWidth(Session.altBuffer[k]);
            }

            graphics.drawString(Session.formulaText, x, Session.maxDigits, 20);
            return;
         }

         Session.errorFlag = false;
         this.emitLine(graphics);
         graphics.setColor(15790080);
         graphics.fillRect(0, Session.maxDigits, AppData.level, font.getHeight());
         if (Session.errorFlag) {
            graphics.setColor(16711680);
            graphics.drawString(Session.inputLine, 0, Session.maxDigits, 20);
            return;
         }

         graphics.setColor(255);
         int width = 0;

         for(int k = 0; Session.lineBuffer[k] != '\n'; ++k) {
            width += font.charWidth(Session.lineBuffer[k]);
         }

         if (width > AppData.level) {
            int exponentPos;
            for(exponentPos = 0; Session.lineBuffer[exponentPos] != '\n' && Session.lineBuffer[exponentPos] != 'E'; ++exponentPos) {
            }

            int cut = exponentPos - 1;
            if (Session.lineBuffer[exponentPos] == 'E') {
               // Drop mantissa digits until the number fits, keeping the exponent part.
               while(width > AppData.level) {
                  width -= font.charWidth(Session.lineBuffer[cut]);
                  --cut;
               }

               for(; Session.lineBuffer[exponentPos] != '\n'; ++exponentPos) {
                  Session.lineBuffer[cut] = Session.lineBuffer[exponentPos];
                  ++cut;
               }

               Session.lineBuffer[cut] = '\n';
               int x = 0;

               for(int k = 0; Session.lineBuffer[k] != '\n'; ++k) {
                  graphics.drawChar(Session.lineBuffer[k], x, Session.maxDigits, 20);
                  x += font.charWidth(Session.lineBuffer[k]);
               }
            } else {
               graphics.drawString(Session.unitText, 0, Session.maxDigits, 20);
            }
         } else {
            graphics.drawString(Session.unitText, 0, Session.maxDigits, 20);
         }

         this.applyAssignment(graphics);
         return;
      }

      int i = pos;
      if (AppData.outputChars[i] == '\r') {
         Session.isDirtyText = true;
         Session.nextPos = i;
         return;
      }

      for(; AppData.outputChars[i] == Session.spaceChar || AppData.outputChars[i] == Session.delimiterChar || AppData.outputChars[i] == '{'; ++i) {
      }

      Session.endRow = i;
      Session.memoryText = "";

      for(; AppData.outputChars[i] >= 'a' && AppData.outputChars[i] <= 'z' || AppData.outputChars[i] >= '0' && AppData.outputChars[i] <= '9' || AppData.outputChars[i] == '_'; ++i) {
         Session.memoryText = Session.memoryText + AppData.outputChars[i];
      }

      for(; AppData.outputChars[i] == Session.spaceChar; ++i) {
      }

      Session.nextPos = i;
      switch(AppData.outputChars[i]) {
      case '\f':
         if (Session.memoryText.equals("")) {
            Session.isDirtyText = true;
            return;
         }

         Session.formulaText = " missing assignement(=)";
         TextLineFormatter.copyLine(graphics, Session.endRow);
         return;
      case '\r':
         if (Session.memoryText.equals("repeat")) {
            for(; AppData.outputChars[i] == Session.spaceChar; ++i) {
            }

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
            ++Session.nextPos;
            return;
         }

         Session.formulaText = " missing assignement(=)";
         TextLineFormatter.copyLine(graphics, Session.endRow);
         return;
      case '"':
         Session.isDirtyText = true;
         return;
      case '(':
         if (Session.memoryText.equals("")) {
            Session.formulaText = "function's name not valid ";
            TextLineFormatter.copyLine(graphics, Session.endRow);
            Session.errorFlag = true;
            return;
         }

         if (Session.memoryText.equals("until")) {
            if (Session.keyCode <= 0) {
               Session.formulaText = "   'until without repeat";
               Session.loadInput();
               Session.errorFlag = true;
               return;
            }

            this.executeCondition(graphics, i);
            return;
         }

         if (Session.memoryText.charAt(0) >= 'a' && Session.memoryText.charAt(0) <= 'z') {
            if (Session.memoryText.equals("if")) {
               this.runConditional(graphics, i);
               return;
            }

            if (isAssignmentMissing(i)) {
               Session.formulaText = "  'missing assignement '='";
               Session.loadInput();
               return;
            }

            this.callFunction(graphics, i + 1);
            return;
         }

         Session.formulaText = "should start with leter";
         TextLineFormatter.copyLine(graphics, Session.endRow);
         Session.errorFlag = true;
         return;
      case '*':
         if (isAssignmentMissing(i)) {
            Session.formulaText = "missing assignement (=) ";
            TextLineFormatter.copyLine(graphics, Session.endRow);
            Session.errorFlag = true;
            return;
         }

         this.parseAssignment(graphics, i);
         return;
      case '+':
         if (isAssignmentMissing(i)) {
            Session.formulaText = "missing assignement (=) ";
            TextLineFormatter.copyLine(graphics, Session.endRow);
            Session.errorFlag = true;
            return;
         }

         this.parseAssignment(graphics, i);
         return;
      case '-':
         if (isAssignmentMissing(i)) {
            Session.formulaText = "missing assignement (=) ";
            TextLineFormatter.copyLine(graphics, Session.endRow);
            Session.errorFlag = true;
            return;
         }

         this.parseAssignment(graphics, i);
         return;
      case '/':
         if (isAssignmentMissing(i)) {
            Session.formulaText = "missing assignement (=) ";
            TextLineFormatter.copyLine(graphics, Session.endRow);
            Session.errorFlag = true;
            return;
         }

         this.parseAssignment(graphics, i);
         return;
      case ':': {
         int next;
         for(next = i + 1; AppData.outputChars[next] == Session.spaceChar; ++next) {
         }

         if (AppData.outputChars[next] == Session.decimalChar) {
            Session.lastKey = next;
            int length = Session.memoryText.length();
            Session.altBuffer = new char[Session.bufferSize];
            Session.memoryText.getChars(0, length, Session.altBuffer, 0);
            Session.altBuffer[length] = '\n';
            Session.altText = new String(Session.altBuffer);
            this.executeAssign(graphics);
            return;
         }

         Session.nextPos = i + 1;
         this.executeLine(graphics, font, Session.nextPos);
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
            int next;
            for(next = i + 1; AppData.outputChars[next] == Session.spaceChar; ++next) {
            }

            if (AppData.outputChars[next] == '<') {
               int n = 0;
               ++next;

               while(AppData.outputChars[next] != Session.delimiterChar && AppData.outputChars[next] != '\r' && AppData.outputChars[next] != '\f' && AppData.outputChars[next] != '>') {
                  Session.lineBuffer[n] = AppData.outputChars[next];
                  ++next;
                  ++n;
               }

               Session.lineBuffer[n] = '\n';
               int length = Session.memoryText.length();
               Session.altBuffer = new char[Session.bufferSize];
               Session.memoryText.getChars(0, length, Session.altBuffer, 0);
               Session.altBuffer[length] = '\n';
               Session.altText = new String(Session.altBuffer);
               this.applyInlineAssign(graphics);
               return;
            }

            Session.lastKey = (Session.endPos = i - 1) + 1;
            Session.lineSpacing = i + 1;
            Session.altText = extractExpression(Session.endPos);
            this.assignExpression(graphics, i);
            if (!Session.errorFlag) {
               if (Session.isEnabled) {
                  this.applyAssignment(graphics);
                  return;
               }

               if (Session.isFinished) {
                  this.applyLineAssign(graphics);
               }
            }

            return;
         }

         Session.formulaText = "should start with letter";
         TextLineFormatter.copyLine(graphics, Session.endRow);
         Session.errorFlag = true;
         return;
      case '[': {
         if (isAssignmentMissing(i)) {
            Session.formulaText = "missing assignement (=) ";
            TextLineFormatter.copyLine(graphics, Session.endRow);
            Session.errorFlag = true;
            return;
         }

         Session.isNumeric = true;
         int close = i;
         Session.exprBuffer = new char[Session.bufferSize];
         int n = 0;

         while(AppData.outputChars[close] != ']' && AppData.outputChars[close] != '\r' && AppData.outputChars[close] != '\f') {
            Session.exprBuffer[n] = AppData.outputChars[close];
            ++close;
            ++n;
         }

         if (AppData.outputChars[close] != ']') {
            Session.formulaText = "  ']' expected";
            Session.loadInput();
            Session.errorFlag = true;
            return;
         }

         Session.exprBuffer[n] = ']';
         ++n;
         Session.exprBuffer[n] = '\n';
         Session.exprText = new String(Session.exprBuffer);
         int after;
         for(after = close + 1; AppData.outputChars[after] == Session.spaceChar; ++after) {
         }

         if (AppData.outputChars[after] == ':') {
            ++after;

            for(; AppData.outputChars[after] == Session.spaceChar; ++after) {
            }

            if (AppData.outputChars[after] != '=') {
               Session.formulaText = "   'Syntax Error";
               Session.loadInput();
               Session.errorFlag = true;
               return;
            }

            Session.isNumeric = false;
            prepareAssignment(i);
            this.executeAssign(graphics);
            return;
         }

         if (AppData.outputChars[after] != '=') {
            Session.isNumeric = false;
            this.parseAssignment(graphics, close);
            return;
         }

         this.executeArrayBlocks(graphics);
         prepareAssignment(i);

         while(AppData.outputChars[Session.lineSpacing] == Session.spaceChar) {
            ++Session.lineSpacing;
         }

         if (AppData.outputChars[Session.lineSpacing] != '\r' && AppData.outputChars[Session.lineSpacing] != '\f') {
            Session.exprBuffer = new char[Session.bufferSize];
            int m = 0;
            int src = Session.lineSpacing;

            while(AppData.outputChars[src] != Session.delimiterChar && AppData.outputChars[src] != '\r' && AppData.outputChars[src] != '\f' && AppData.outputChars[src] != '}') {
               Session.exprBuffer[m] = AppData.outputChars[src];
               ++src;
               ++m;
            }

            Session.exprBuffer[m] = '\n';
            Session.exprText = new String(Session.exprBuffer);
            this.executeVar(graphics, font, i);
            return;
         }

         this.assignExpression(graphics, i);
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
         ++Session.nextPos;
         return;
      default:
         if (Session.memoryText.equals("until")) {
            if (Session.keyCode <= 0) {
               Session.formulaText = "   'until without repeat";
               Session.loadInput();
               Session.errorFlag = true;
               return;
            }

            this.executeCondition(graphics, i);
            return;
         }

         if (Session.memoryText.equals("repeat")) {
            for(; AppData.outputChars[i] == Session.spaceChar; ++i) {
            }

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
            this.executeGoto(graphics, i);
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

   private void runBlock(Graphics graphics, Font font, int pos) {
      Session.isPrinted = false;
      Session.isFullScreen = false;
      Session.isSaved = false;
      Session.endRow = pos;
      this.executeLine(graphics, font, Session.endRow);
      if (Session.isCalculated && (Session.isFullScreen || Session.isSaved)) {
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

      int i = Session.nextPos;

      while(AppData.outputChars[i] != Session.cursorChar && AppData.outputChars[i] != '\r' && AppData.outputChars[i] != '\f') {
         for(i = Session.nextPos; AppData.outputChars[i] != Session.cursorChar && AppData.outputChars[i] != '\r' && AppData.outputChars[i] != Session.delimiterChar && AppData.outputChars[i] != '\f' && AppData.outputChars[i] != '{' && AppData.outputChars[i] != '}'; ++i) {
         }

         if (AppData.outputChars[i] == '{' || AppData.outputChars[i] == '}') {
            ++i;
         }

         Session.endRow = i;
         if (AppData.outputChars[i] != Session.cursorChar && AppData.outputChars[i] != '\r' && AppData.outputChars[i] != '\f') {
            this.executeLine(graphics, font, Session.endRow);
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

   private void runConditional(Graphics graphics, int pos) {
      int start = pos;

      for(; AppData.outputChars[pos] != '{' && AppData.outputChars[pos] != '\r' && AppData.outputChars[pos] != '\f'; ++pos) {
      }

      if (AppData.outputChars[pos] == '{') {
         int blockStart = pos + 1;
         int op;
         for(op = start; AppData.outputChars[op] != '>' && AppData.outputChars[op] != '<' && AppData.outputChars[op] != '!' && AppData.outputChars[op] != '\r' && AppData.outputChars[op] != '\f' && AppData.outputChars[op] != '='; ++op) {
         }

         if (AppData.outputChars[op] == '>') {
            if (AppData.outputChars[op + 1] == '=') {
               this.evalComparison(graphics, start, '>');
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

            this.evalComparison(graphics, start, '>');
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
               this.evalComparison(graphics, start, '<');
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

            this.evalComparison(graphics, start, '<');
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
               this.evalComparison(graphics, start, '!');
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
            this.evalComparison(graphics, start, '=');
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

   // Moves Session.nextPos to the '}' that closes the block starting at pos.
   private static void skipBlock(int pos) {
      int depth = 1;

      while(true) {
         if (AppData.outputChars[pos] != '}' && AppData.outputChars[pos] != '{' && AppData.outputChars[pos] != '\r' && AppData.outputChars[pos] != '\f') {
            ++pos;
            continue;
         }

         if (AppData.outputChars[pos] == '\r' || AppData.outputChars[pos] == '\f') {
            Session.formulaText = "  '}' expected";
            Session.loadInput();
            Session.errorFlag = true;
            return;
         }

         if (AppData.outputChars[pos] == '{') {
            ++depth;
         } else if (--depth == 0) {
            Session.nextPos = pos;
            return;
         }

         ++pos;
      }
   }

   // Reads the function name before the '(' at pos into altBuffer; returns true and fills nameBuffer when the argument is a number.
   private static boolean parseFunctionHeader(int pos) {
      int i = pos - 1;

      for(; AppData.outputChars[i] != '\t' && AppData.outputChars[i] != '\r' && AppData.outputChars[i] != '<' && AppData.outputChars[i] != '>' && AppData.outputChars[i] != '=' && AppData.outputChars[i] != Session.delimiterChar; --i) {
      }

      ++i;
      int n = 0;
      Session.wrapPos = 0;

      for(; AppData.outputChars[i] != '('; ++i) {
         if (AppData.outputChars[i] != Session.spaceChar) {
            Session.altBuffer[n] = AppData.outputChars[i];
            ++Session.wrapPos;
            ++n;
         }
      }

      Session.altBuffer[n] = '\n';
      int m = 0;
      ++i;

      for(; AppData.outputChars[i] == Session.spaceChar; ++i) {
      }

      if (AppData.outputChars[i] >= '0' && AppData.outputChars[i] <= '9' || AppData.outputChars[i] == '+' || AppData.outputChars[i] == '-') {
         for(; AppData.outputChars[i] != ')'; ++i) {
            if (AppData.outputChars[i] != Session.spaceChar) {
               Session.nameBuffer[m] = AppData.outputChars[i];
               ++m;
            }
         }

         Session.nameBuffer[m] = '\r';
         return true;
      }

      return false;
   }

   private static void splitFunctionDef() {
      int i;
      for(i = 0; AppData.bufferChars[i] != '('; ++i) {
      }

      ++i;
      Session.wrapPos = 0;
      int n = 0;

      for(; AppData.bufferChars[i] != ')'; ++i) {
         if (AppData.bufferChars[i] != Session.spaceChar) {
            Session.altBuffer[n] = AppData.bufferChars[i];
            ++Session.wrapPos;
            ++n;
         }
      }

      Session.altBuffer[n] = '\n';
      Session.altText = new String(Session.altBuffer);
      int j;
      for(j = 0; AppData.bufferChars[j] != '='; ++j) {
      }

      ++j;
      int m = 0;

      while(AppData.bufferChars[j] != '\n') {
         Session.exprBuffer[m] = AppData.bufferChars[j];
         ++j;
         ++m;
      }

      Session.exprBuffer[m] = '\n';
      Session.exprText = new String(Session.exprBuffer);
   }

   private static boolean findIdentifier(int pos) {
      String name = "";

      for(int k = 0; Session.altBuffer[k] != '\n'; ++k) {
         name = name + Session.altBuffer[k];
      }

      boolean scanning = true;

      while(scanning) {
         if (Session.exprText.charAt(pos) >= 'a' && Session.exprText.charAt(pos) <= 'z') {
            String word = "";

            for(; Session.exprText.charAt(pos) >= 'a' && Session.exprText.charAt(pos) <= 'z' || Session.exprText.charAt(pos) >= '0' && Session.exprText.charAt(pos) <= '9'; ++pos) {
               word = word + Session.exprText.charAt(pos);
            }

            if (word.equals(name)) {
               Session.wrapLimit = pos - name.length();
               return true;
            }
         }

         scanning = true;
         if (Session.exprText.charAt(pos) == '\n') {
            scanning = false;
         }

         ++pos;
      }

      return false;
   }

   private static void substituteArgs() {
      int out;
      for(out = 0; out < Session.wrapLimit; ++out) {
         AppData.tokenChars[out] = Session.exprText.charAt(out);
      }

      for(int k = 0; Session.nameBuffer[k] != '\r'; ++k) {
         AppData.tokenChars[out] = Session.nameBuffer[k];
         ++out;
      }

      for(int k = Session.wrapLimit + Session.wrapPos; Session.exprText.charAt(k) != '\n'; ++k) {
         AppData.tokenChars[out] = Session.exprText.charAt(k);
         ++out;
      }

      AppData.tokenChars[out] = '\r';
      int k;
      for(k = 0; AppData.tokenChars[k] != '\r'; ++k) {
         Session.exprBuffer[k] = AppData.tokenChars[k];
      }

      Session.exprBuffer[k] = '\n';
      Session.exprText = new String(Session.exprBuffer);
   }

   // Looks up the name in altBuffer among the "name=value" entries of historyC; sets tailPos to the entry start.
   private static boolean findMarkerA() {
      boolean matching = false;
      int i = 1;
      int k = 0;

      for(; Session.historyC[i] != '\f' && Session.altBuffer[k] != '\n'; ++i) {
         if (Session.historyC[i] == Session.altBuffer[k]) {
            matching = true;
            ++k;
         } else {
            matching = false;
         }

         if (!matching) {
            for(; Session.historyC[i] != '\r' && Session.historyC[i] != '\f' && i <= Session.bufferSize2; ++i) {
            }

            if (Session.historyC[i] == '\f') {
               return false;
            }

            k = 0;
         }

         if (matching && Session.altBuffer[k] == '\n' && Session.historyC[i] != '\f' && Session.historyC[i + 1] != Session.decimalChar) {
            for(; Session.historyC[i] != '\r' && Session.historyC[i] != '\f' && i <= Session.bufferSize2; ++i) {
            }

            if (Session.historyC[i] == '\f') {
               return false;
            }

            k = 0;
            matching = false;
         }
      }

      --i;
      if (matching && Session.altBuffer[k] == '\n') {
         for(; Session.historyC[i] != '\t' && Session.historyC[i] != '\r'; --i) {
         }

         ++i;
         Session.tailPos = i;
         return true;
      }

      return false;
   }

   private static void replaceInProgram() {
      int i;
      for(i = Session.tailPos; Session.historyC[i] != '='; ++i) {
      }

      ++i;
      Session.startPos = i;
      int n = 0;

      for(int k = Session.startPos; Session.historyC[k] != '\r' && Session.historyC[k] != '\f'; ++k) {
         Session.nameBuffer[n] = Session.historyC[k];
         ++n;
      }

      Session.nameBuffer[n] = '\r';
      int out;
      for(out = 0; out < Session.wrapLimit; ++out) {
         AppData.tokenChars[out] = Session.exprText.charAt(out);
      }

      for(int k = 0; Session.nameBuffer[k] != '\r'; ++k) {
         AppData.tokenChars[out] = Session.nameBuffer[k];
         ++out;
      }

      for(int k = Session.wrapLimit + Session.wrapPos; Session.exprText.charAt(k) != '\n'; ++k) {
         AppData.tokenChars[out] = Session.exprText.charAt(k);
         ++out;
      }

      AppData.tokenChars[out] = '\r';
      int k;
      for(k = 0; AppData.tokenChars[k] != '\r'; ++k) {
         Session.exprBuffer[k] = AppData.tokenChars[k];
      }

      Session.exprBuffer[k] = '\n';
      Session.exprText = new String(Session.exprBuffer);
   }

   private void executeStatements(Graphics graphics) {
      while(this.nextToken(Session.tabWidth)) {
         if (findMarkerE()) {
            rebuildProgram();
            continue;
         }

         if (!findMarkerA()) {
            Session.formulaText = " " + AppData.undefinedErrors[Session.selectedIndex];
            TextLineFormatter.buildOutput();
            return;
         }

         replaceInProgram();
      }

      this.executeArrayBlocks(graphics);
      if (Session.errorFlag) {
         return;
      }

      Session.altBuffer[0] = 'v';
      Session.altBuffer[1] = 'a';
      Session.altBuffer[2] = '\n';
      Session.altText = new String(Session.altBuffer);
      this.emitLine(graphics);
   }

   private static boolean findMarkerB() {
      boolean matching = false;
      int i = 1;
      int k = 0;

      for(; Session.exprLineBuffer[i] != '\f' && Session.keyLayouts[k] != '\n'; ++i) {
         if (Session.exprLineBuffer[i] == Session.keyLayouts[k]) {
            matching = true;
            ++k;
         } else {
            matching = false;
         }

         if (!matching) {
            for(; Session.exprLineBuffer[i] != '\r' && Session.exprLineBuffer[i] != '\f' && i <= Session.bufferSize2; ++i) {
            }

            if (Session.exprLineBuffer[i] == '\f') {
               return false;
            }

            k = 0;
         }

         if (matching && Session.keyLayouts[k] == '\n' && Session.exprLineBuffer[i] != '\f' && Session.exprLineBuffer[i + 1] != Session.decimalChar) {
            for(; Session.exprLineBuffer[i] != '\r' && Session.exprLineBuffer[i] != '\f' && i <= Session.bufferSize2; ++i) {
            }

            if (Session.exprLineBuffer[i] == '\f') {
               return false;
            }

            k = 0;
            matching = false;
         }
      }

      --i;
      if (matching && Session.keyLayouts[k] == '\n') {
         for(; Session.exprLineBuffer[i] != '\t' && Session.exprLineBuffer[i] != '\r'; --i) {
         }

         ++i;
         Session.tailPos = i;
         return true;
      }

      return false;
   }

   // Checks that every non-built-in function called in the definition body is already defined.
   private void defineFunction(Graphics graphics) {
      int i;
      for(i = 0; AppData.bufferChars[i] != '\n'; ++i) {
         Session.tempBuffer[i] = AppData.bufferChars[i];
      }

      Session.tempBuffer[i] = '\n';
      Session.scanIndex = 0;

      while(Session.tempBuffer[Session.scanIndex] != '=') {
         ++Session.scanIndex;
      }

      boolean reportMissing = true;

      while(true) {
         int pos = Session.scanIndex;
         boolean found;

         while(true) {
            if (Session.tempBuffer[pos] == '\n') {
               found = false;
               break;
            }

            for(; Session.tempBuffer[pos] != '(' && Session.tempBuffer[pos] != '\n'; ++pos) {
            }

            if (Session.tempBuffer[pos] != '(') {
               continue;
            }

            Session.scanIndex = pos + 1;
            int start = pos - 1;
            if ((Session.tempBuffer[start] < '0' || Session.tempBuffer[start] > '9') && (Session.tempBuffer[start] < 'a' || Session.tempBuffer[start] > 'z')) {
               ++pos;
               continue;
            }

            for(; Session.tempBuffer[start] >= '0' && Session.tempBuffer[start] <= '9' || Session.tempBuffer[start] >= 'a' && Session.tempBuffer[start] <= 'z'; --start) {
            }

            ++start;
            int n = 0;
            Session.historyIndex = 1;

            for(int k = start; Session.tempBuffer[k] != '('; ++k) {
               if (Session.tempBuffer[k] != Session.spaceChar) {
                  Session.keyLayouts[n] = Session.tempBuffer[k];
                  ++Session.historyIndex;
                  ++n;
               }
            }

            Session.keyLayouts[n] = '\n';
            new String(Session.keyLayouts);
            String name = "";

            for(int k = 0; Session.keyLayouts[k] != '\n'; ++k) {
               name = name + Session.keyLayouts[k];
            }

            Integer builtin;
            if ((builtin = (Integer)EvalContext.functionCodes.get(name)) != null) {
               ++pos;
               continue;
            }

            found = true;
            break;
         }

         if (!found || !reportMissing) {
            return;
         }

         if (!findMarkerB()) {
            Session.formulaText = "'";

            for(int k = 0; Session.keyLayouts[k] != '\n'; ++k) {
               Session.formulaText = Session.formulaText + Session.keyLayouts[k];
            }

            Session.formulaText = Session.formulaText + "'";
            Session.formulaText = Session.formulaText + " does not exist.";
            Session.loadInput();
            Session.errorFlag = true;
            reportMissing = false;
         }
      }
   }

   // Stores the definition in definitionBody under the name in rightBuffer, replacing an existing entry.
   private void invokeFunction(Graphics graphics) {
      boolean matching = false;
      int i = 1;
      int k = 0;
      boolean found = false;

      search: {
         for(; Session.exprLineBuffer[i] != '\f' && Session.rightBuffer[k] != '\n'; ++i) {
            if (Session.exprLineBuffer[i] == Session.rightBuffer[k]) {
               matching = true;
               ++k;
            } else {
               matching = false;
            }

            if (!matching) {
               for(; Session.exprLineBuffer[i] != '\r' && Session.exprLineBuffer[i] != '\f' && i <= Session.bufferSize2; ++i) {
               }

               if (Session.exprLineBuffer[i] == '\f') {
                  break search;
               }

               k = 0;
            }

            if (matching && Session.rightBuffer[k] == '\n' && Session.exprLineBuffer[i] != '\f' && Session.exprLineBuffer[i + 1] != Session.decimalChar) {
               for(; Session.exprLineBuffer[i] != '\r' && Session.exprLineBuffer[i] != '\f' && i <= Session.bufferSize2; ++i) {
               }

               if (Session.exprLineBuffer[i] == '\f') {
                  break search;
               }

               k = 0;
               matching = false;
            }
         }

         --i;
         if (matching && Session.rightBuffer[k] == '\n') {
            for(; Session.exprLineBuffer[i] != '\t' && Session.exprLineBuffer[i] != '\r'; --i) {
            }

            ++i;
            Session.tailPos = i;
            found = true;
         }
      }

      if (found) {
         int valueStart;
         for(valueStart = Session.tailPos; Session.exprLineBuffer[valueStart] != '='; ++valueStart) {
         }

         ++valueStart;
         Session.startPos = valueStart;
         int end;
         for(end = valueStart; Session.exprLineBuffer[end] != '\r' && Session.exprLineBuffer[end] != '\f'; ++end) {
         }

         int n = 0;

         for(int s = end; Session.exprLineBuffer[s] != '\f'; ++s) {
            Session.outputLineBuffer[n] = Session.exprLineBuffer[s];
            ++n;
         }

         Session.outputLineBuffer[n] = '\f';
         int dst = Session.startPos;
         int m = 0;

         while(Session.definitionBody[m] != '\n') {
            Session.exprLineBuffer[dst] = Session.definitionBody[m];
            ++m;
            ++dst;
         }

         int t = 0;

         while(Session.outputLineBuffer[t] != '\f') {
            Session.exprLineBuffer[dst] = Session.outputLineBuffer[t];
            ++t;
            ++dst;
         }

         Session.exprLineBuffer[dst] = '\f';
         return;
      }

      int end;
      for(end = 0; Session.exprLineBuffer[end] != '\f'; ++end) {
      }

      for(int s = 0; Session.rightBuffer[s] != '\n'; ++s) {
         Session.exprLineBuffer[end] = Session.rightBuffer[s];
         ++end;
      }

      Session.exprLineBuffer[end] = '=';
      ++end;
      int m = 0;

      while(Session.definitionBody[m] != '\n') {
         Session.exprLineBuffer[end] = Session.definitionBody[m];
         ++m;
         ++end;
      }

      Session.exprLineBuffer[end] = '\r';
      ++end;
      Session.exprLineBuffer[end] = '\f';
   }

   private void assignVariable(Graphics graphics, int pos, char op) {
      Session.inParens = false;
      if (AppData.outputChars[pos] == '(') {
         ++pos;
         int scan = pos;
         int depth = 1;
         boolean open = true;

         while(open) {
            for(; AppData.outputChars[scan] != ')' && AppData.outputChars[scan] != '(' && AppData.outputChars[scan] != '\r' && AppData.outputChars[scan] != '\f'; ++scan) {
            }

            if (AppData.outputChars[scan] == '\r' || AppData.outputChars[scan] == '\f') {
               Session.formulaText = "  ')' expected";
               Session.loadInput();
               Session.errorFlag = true;
               break;
            }

            if (AppData.outputChars[scan] == '(') {
               ++depth;
            } else if (--depth == 0) {
               open = false;
            }

            ++scan;
         }

         if (Session.errorFlag) {
            return;
         }

         Session.inParens = true;
      }

      int n = 0;

      while(AppData.outputChars[pos] != op) {
         Session.exprBuffer[n] = AppData.outputChars[pos];
         ++pos;
         ++n;
      }

      ++pos;
      if (AppData.outputChars[pos] == '=') {
         ++pos;
      }

      Session.exprBuffer[n] = '\n';
      Session.exprText = new String(Session.exprBuffer);
      this.executeStatements(graphics);
      if (Session.errorFlag) {
         return;
      }

      Session.minimumValue = Session.resultValue;
      Session.exprBuffer = new char[Session.bufferSize2];
      readExpression(pos);
      if (Session.errorFlag) {
         return;
      }

      this.executeStatements(graphics);
      if (Session.errorFlag) {
         return;
      }

      Session.scale = Session.resultValue;
   }

   private static void readExpression(int pos) {
      int n = 0;

      while(AppData.outputChars[pos] != Session.delimiterChar && AppData.outputChars[pos] != '\r' && AppData.outputChars[pos] != '\f') {
         Session.exprBuffer[n] = AppData.outputChars[pos];
         ++pos;
         ++n;
      }

      if (Session.inParens) {
         for(; Session.exprBuffer[n] != ')'; --n) {
         }

         Session.inParens = false;
      }

      Session.exprBuffer[n] = '\n';
      Session.exprText = new String(Session.exprBuffer);
   }

   // Evaluates the "until" condition; jumps back to the matching repeat while it is false.
   private void executeCondition(Graphics graphics, int pos) {
      int start = pos;

      for(; AppData.outputChars[pos] != '>' && AppData.outputChars[pos] != '<' && AppData.outputChars[pos] != '!' && AppData.outputChars[pos] != '\r' && AppData.outputChars[pos] != '\f' && AppData.outputChars[pos] != '='; ++pos) {
      }

      if (AppData.outputChars[pos] == '>') {
         if (AppData.outputChars[pos + 1] == '=') {
            this.assignVariable(graphics, start, '>');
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

         this.assignVariable(graphics, start, '>');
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

      if (AppData.outputChars[pos] == '<') {
         if (AppData.outputChars[pos + 1] == '=') {
            this.assignVariable(graphics, start, '<');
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

         this.assignVariable(graphics, start, '<');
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

      if (AppData.outputChars[pos] == '!') {
         if (AppData.outputChars[pos + 1] == '=') {
            this.assignVariable(graphics, start, '!');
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
      } else if (AppData.outputChars[pos] == '=') {
         this.assignVariable(graphics, start, '=');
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

   // Handles "name(...)": a definition when '=' follows the closing parenthesis, otherwise an expression.
   private void callFunction(Graphics graphics, int pos) {
      int depth = 1;
      int start = pos;

      while(true) {
         if (AppData.outputChars[pos] != ')' && AppData.outputChars[pos] != '(' && AppData.outputChars[pos] != '\r' && AppData.outputChars[pos] != '\f') {
            ++pos;
            continue;
         }

         if (AppData.outputChars[pos] == '\r' || AppData.outputChars[pos] == '\f') {
            Session.formulaText = "  ')' expected";
            Session.loadInput();
            Session.errorFlag = true;
            return;
         }

         if (AppData.outputChars[pos] == '(') {
            ++depth;
         } else if (--depth == 0) {
            ++pos;

            for(; AppData.outputChars[pos] == Session.spaceChar; ++pos) {
            }

            if (AppData.outputChars[pos] == '=') {
               if (!parseFunctionHeader(start)) {
                  Session.nameBuffer[0] = '\u0001';
                  Session.nameBuffer[1] = '\r';
                  int lineStart = start - 1;

                  for(; AppData.outputChars[lineStart] != '\t' && AppData.outputChars[lineStart] != '\r' && AppData.outputChars[lineStart] != Session.delimiterChar; --lineStart) {
                  }

                  ++lineStart;
                  int last;
                  for(last = lineStart; AppData.outputChars[last] != '\r' && AppData.outputChars[last] != Session.delimiterChar && AppData.outputChars[last] != '\f'; ++last) {
                  }

                  --last;
                  Session.altText = extractExpression(last);
                  int src = 0;
                  int dst = 0;

                  while(Session.altText.charAt(src) != '\n') {
                     AppData.bufferChars[dst] = Session.altText.charAt(src);
                     ++src;
                     ++dst;
                  }

                  AppData.bufferChars[dst] = '\n';
                  int k;
                  for(k = 0; AppData.bufferChars[k] != '='; ++k) {
                  }

                  ++k;
                  int n = 0;

                  for(; AppData.bufferChars[k] != '\n'; ++k) {
                     Session.definitionBody[n] = AppData.bufferChars[k];
                     ++n;
                  }

                  Session.definitionBody[n] = '\n';
                  int length = Session.memoryText.length();
                  Session.memoryText.getChars(0, length, Session.rightBuffer, 0);
                  Session.rightBuffer[length] = '\n';
                  Session.tabWidth = 0;
                  splitFunctionDef();

                  while(findIdentifier(Session.tabWidth)) {
                     substituteArgs();
                  }

                  while(this.nextToken(Session.tabWidth)) {
                     if (findMarkerE()) {
                        rebuildProgram();
                        continue;
                     }

                     if (!findMarkerA()) {
                        Session.formulaText = " " + AppData.undefinedErrors[Session.selectedIndex];
                        TextLineFormatter.buildOutput();
                        break;
                     }

                     replaceInProgram();
                  }

                  this.executeArrayBlocks(graphics);
                  if (!Session.errorFlag) {
                     int m = 0;
                     int e = 0;

                     while(AppData.bufferChars[m] != '\n') {
                        Session.editBuffer[e] = AppData.bufferChars[m];
                        ++m;
                        ++e;
                     }

                     Session.editBuffer[e] = '\t';
                     Session.editText = new String(Session.editBuffer);
                     this.interpreter.evaluate(graphics);
                     if (!Session.errorFlag) {
                        this.defineFunction(graphics);
                        if (!Session.errorFlag) {
                           this.invokeFunction(graphics);
                        }

                        return;
                     }
                  }

                  return;
               }

               if (Session.isCalculated) {
                  int eq;
                  for(eq = start; AppData.outputChars[eq] != '='; ++eq) {
                  }

                  int out;
                  for(out = 0; out <= eq; ++out) {
                     AppData.tokenChars[out] = AppData.outputChars[out];
                  }

                  Session.charIndex = out;

                  for(; AppData.outputChars[eq] != '\r' && AppData.outputChars[eq] != '\f' && AppData.outputChars[eq] != Session.delimiterChar; ++eq) {
                  }

                  for(; AppData.outputChars[eq] != '\f'; ++eq) {
                     AppData.tokenChars[out] = AppData.outputChars[eq];
                     ++out;
                  }

                  AppData.tokenChars[out] = '\f';
                  int c;
                  for(c = 0; AppData.tokenChars[c] != '\f'; ++c) {
                     AppData.outputChars[c] = AppData.tokenChars[c];
                  }

                  AppData.outputChars[c] = '\f';
               }

               // Search the program for the definition "name(" outside of comments.
               boolean matching = false;
               int nameLength = Session.wrapPos + 1;
               char[] pattern = new char[Session.bufferSize2];
               int n;
               for(n = 0; Session.altBuffer[n] != '\n'; ++n) {
                  pattern[n] = Session.altBuffer[n];
               }

               pattern[n] = '(';
               ++n;
               pattern[n] = '\n';
               int k = 0;
               int matched = 0;
               int i;
               for(i = 1; AppData.outputChars[i] != '\f' && pattern[k] != '\n'; ++i) {
                  for(; AppData.outputChars[i] == Session.spaceChar; ++i) {
                  }

                  if (AppData.outputChars[i] == pattern[k]) {
                     int back;
                     for(back = i; AppData.outputChars[back] != '\r' && AppData.outputChars[back] != '\t' && AppData.outputChars[back] != Session.cursorChar; --back) {
                     }

                     if (AppData.outputChars[back] != Session.cursorChar) {
                        matching = true;
                        ++k;
                        ++matched;
                     } else {
                        matching = false;
                        k = 0;
                        i -= matched;
                        matched = 0;
                     }
                  } else {
                     matching = false;
                     k = 0;
                     i -= matched;
                     matched = 0;
                  }
               }

               --i;
               boolean defined;
               if (matching && pattern[k] == '\n' && matched == nameLength) {
                  Session.wrapLimit = i - nameLength + 1;
                  Session.tabWidth = i;
                  int paren;
                  for(paren = Session.wrapLimit; AppData.outputChars[paren] != '('; ++paren) {
                  }

                  defined = !parseFunctionHeader(paren);
               } else {
                  defined = false;
               }

               if (!defined) {
                  Session.formulaText = "'Function does not exist";
                  Session.loadInput();
                  Session.errorFlag = true;
                  return;
               }

               int m = 0;

               while(AppData.outputChars[Session.wrapLimit] != '\r' && AppData.outputChars[Session.wrapLimit] != '\f' && AppData.outputChars[Session.wrapLimit] != Session.delimiterChar) {
                  AppData.bufferChars[m] = AppData.outputChars[Session.wrapLimit];
                  ++Session.wrapLimit;
                  ++m;
               }

               AppData.bufferChars[m] = '\n';
               Session.tabWidth = 0;
               splitFunctionDef();

               while(findIdentifier(Session.tabWidth)) {
                  substituteArgs();
               }

               this.executeStatements(graphics);
               if (!Session.errorFlag) {
                  int v;
                  for(v = 0; Session.lineBuffer[v] != '\n'; ++v) {
                     Session.nameBuffer[v] = Session.lineBuffer[v];
                  }

                  Session.nameBuffer[v] = '\r';
                  if (Session.isCalculated) {
                     int out;
                     for(out = 0; out <= Session.charIndex - 1; ++out) {
                        AppData.tokenChars[out] = AppData.outputChars[out];
                     }

                     int w = 0;

                     while(Session.nameBuffer[w] != '\r') {
                        AppData.tokenChars[out] = Session.nameBuffer[w];
                        ++w;
                        ++out;
                     }

                     for(int s = Session.charIndex; AppData.outputChars[s] != '\f'; ++s) {
                        AppData.tokenChars[out] = AppData.outputChars[s];
                        ++out;
                     }

                     AppData.tokenChars[out] = '\f';
                     int c;
                     for(c = 0; AppData.tokenChars[c] != '\f'; ++c) {
                        AppData.outputChars[c] = AppData.tokenChars[c];
                     }

                     AppData.outputChars[c] = '\f';
                  }
               }

               return;
            }

            this.parseAssignment(graphics, start);
            return;
         }

         ++pos;
      }
   }

   private static String extractExpression(int end) {
      int n = 0;

      for(int k = Session.endRow; k <= end; ++k) {
         if (AppData.outputChars[k] != Session.spaceChar) {
            Session.altBuffer[n] = AppData.outputChars[k];
            ++n;
         }
      }

      Session.altBuffer[n] = '\n';
      return Session.altText = new String(Session.altBuffer);
   }

   private void applyAssignment(Graphics graphics) {
      if (findMarkerE()) {
         int valueStart;
         for(valueStart = Session.tailPos; Session.historyA[valueStart] != '='; ++valueStart) {
         }

         ++valueStart;
         Session.startPos = valueStart;
         int end;
         for(end = valueStart; Session.historyA[end] != '\r' && Session.historyA[end] != '\f'; ++end) {
         }

         int n = 0;

         for(int s = end; Session.historyA[s] != '\f'; ++s) {
            Session.outputLineBuffer[n] = Session.historyA[s];
            ++n;
         }

         Session.outputLineBuffer[n] = '\f';
         int dst = Session.startPos;
         int m = 0;

         while(Session.lineBuffer[m] != '\n') {
            Session.historyA[dst] = Session.lineBuffer[m];
            ++m;
            ++dst;
         }

         int t = 0;

         while(Session.outputLineBuffer[t] != '\f') {
            Session.historyA[dst] = Session.outputLineBuffer[t];
            ++t;
            ++dst;
         }

         Session.historyA[dst] = '\f';
         return;
      }

      int end;
      for(end = 0; Session.historyA[end] != '\f'; ++end) {
      }

      for(int s = 0; Session.altBuffer[s] != '\n'; ++s) {
         Session.historyA[end] = Session.altBuffer[s];
         ++end;
      }

      Session.historyA[end] = '=';
      ++end;
      int m = 0;

      while(Session.lineBuffer[m] != '\n') {
         Session.historyA[end] = Session.lineBuffer[m];
         ++m;
         ++end;
      }

      Session.historyA[end] = '\r';
      ++end;
      Session.historyA[end] = '\f';
   }

   private void buildAssignment(Graphics graphics) {
      int src = 0;
      int dst = 0;

      while(Session.altText.charAt(src) != '\n') {
         Session.editBuffer[dst] = Session.altText.charAt(src);
         ++src;
         ++dst;
      }

      Session.editBuffer[dst] = '=';
      ++dst;

      for(int k = 0; Session.exprText.charAt(k) != '\n'; ++k) {
         Session.editBuffer[dst] = Session.exprText.charAt(k);
         ++dst;
      }

      Session.editBuffer[dst] = '\t';
      Session.editText = new String(Session.editBuffer);
      this.interpreter.evaluate(graphics);
   }

   private void assignExpression(Graphics graphics, int pos) {
      Session.isEnabled = false;
      Session.isFinished = false;
      if (AppData.outputChars[pos + 1] != '\r' && AppData.outputChars[pos + 1] != '\f') {
         int i = Session.lineSpacing;
         int n = 0;
         Session.isEnabled = false;

         for(; AppData.outputChars[i] != '\r' && AppData.outputChars[i] != '\f' && AppData.outputChars[i] != Session.delimiterChar && AppData.outputChars[i] != '}'; ++i) {
            if (AppData.outputChars[i] != Session.spaceChar) {
               if (AppData.outputChars[i] >= '0' && AppData.outputChars[i] <= '9' || AppData.outputChars[i] == '.' || AppData.outputChars[i] == '+' || AppData.outputChars[i] == '-' || AppData.outputChars[i] == 'e') {
                  if ((AppData.outputChars[i] == '+' || AppData.outputChars[i] == '-') && AppData.outputChars[i - 1] != '=') {
                     Session.isOverflowed = true;
                  }
               } else {
                  Session.isEnabled = true;
               }

               Session.exprBuffer[n] = AppData.outputChars[i];
               ++n;
            }
         }

         Session.exprBuffer[n] = '\n';
         Session.exprText = new String(Session.exprBuffer);
         if (Session.isOverflowed && Session.isEnabled) {
            Session.isOverflowed = false;
         }

         if (Session.isEnabled) {
            Session.tabWidth = 0;

            while(this.nextToken(Session.tabWidth)) {
               if (findMarkerE()) {
                  rebuildProgram();
                  continue;
               }

               if (!findMarkerA()) {
                  Session.formulaText = " " + AppData.undefinedErrors[Session.selectedIndex];
                  TextLineFormatter.buildOutput();
                  return;
               }

               replaceInProgram();
            }

            this.executeArrayBlocks(graphics);
            if (Session.errorFlag) {
               return;
            }

            this.emitLine(graphics);
            Session.altText = extractExpression(Session.endPos);
            return;
         }

         Session.isEnabled = false;
         if (findMarkerE()) {
            if (Session.isCalculated) {
               this.buildAssignment(graphics);
               if (Session.errorFlag) {
                  return;
               }

               Session.isEnabled = true;
               return;
            }

            return;
         }

         this.buildAssignment(graphics);
         if (Session.errorFlag) {
            return;
         }

         Session.isFinished = true;
         return;
      }

      this.executeAssign(graphics);
   }

   // Writes the value in nameBuffer into the program after position charIndex, capped near the buffer size.
   private void rewriteProgram(Graphics graphics) {
      int out = 0;
      int count = 0;
      int src;
      for(src = 0; AppData.outputChars[src] != '\f' && src <= Session.charIndex; ++src) {
         if (count < 3996) {
            AppData.tokenChars[out] = AppData.outputChars[src];
            ++count;
         }

         ++out;
      }

      for(int k = 0; Session.nameBuffer[k] != '\r'; ++k) {
         if (count < 3996) {
            AppData.tokenChars[out] = Session.nameBuffer[k];
            ++count;
         }

         ++out;
      }

      for(; AppData.outputChars[src] != '\f' && AppData.outputChars[src] != '\r' && AppData.outputChars[src] != Session.delimiterChar; ++src) {
      }

      for(; AppData.outputChars[src] != '\f'; ++src) {
         if (count >= 3996) {
            AppData.tokenChars[out] = '\f';
            copyBack();
            return;
         }

         AppData.tokenChars[out] = AppData.outputChars[src];
         ++count;
         ++out;
      }

      AppData.tokenChars[out] = '\f';
      copyBack();
   }

   private static void copyBack() {
      int dst = 0;

      for(int src = 0; AppData.tokenChars[src] != '\f'; ++src) {
         AppData.outputChars[dst] = AppData.tokenChars[src];
         ++dst;
      }

      AppData.outputChars[dst] = '\f';
   }

   private static boolean findMarkerC() {
      boolean matching = false;
      int i = 1;
      int k = 0;

      for(; Session.arrayTable[i] != '\f' && Session.altBuffer[k] != '\n'; ++i) {
         if (Session.arrayTable[i] == Session.altBuffer[k]) {
            matching = true;
            ++k;
         } else {
            matching = false;
         }

         if (!matching) {
            for(; Session.arrayTable[i] != '\r' && Session.arrayTable[i] != '\f' && i <= Session.bufferSize2; ++i) {
            }

            if (Session.arrayTable[i] == '\f') {
               return false;
            }

            k = 0;
         }

         if (matching && Session.altBuffer[k] == '\n' && Session.arrayTable[i] != '\f' && Session.arrayTable[i + 1] != Session.decimalChar) {
            for(; Session.arrayTable[i] != '\r' && Session.arrayTable[i] != '\f' && i <= Session.bufferSize2; ++i) {
            }

            if (Session.arrayTable[i] == '\f') {
               return false;
            }

            k = 0;
            matching = false;
         }
      }

      --i;
      if (matching && Session.altBuffer[k] == '\n') {
         for(; Session.arrayTable[i] != '\t' && Session.arrayTable[i] != '\r'; --i) {
         }

         ++i;
         Session.tailPos = i;
         return true;
      }

      return false;
   }

   private static boolean findMarkerD() {
      boolean matching = false;
      int i = 1;
      int k = 0;

      for(; Session.inputTable[i] != '\f' && Session.altBuffer[k] != '\n'; ++i) {
         if (Session.inputTable[i] == Session.altBuffer[k]) {
            matching = true;
            ++k;
         } else {
            matching = false;
         }

         if (!matching) {
            for(; Session.inputTable[i] != '\r' && Session.inputTable[i] != '\f' && i <= Session.bufferSize2; ++i) {
            }

            if (Session.inputTable[i] == '\f') {
               return false;
            }

            k = 0;
         }

         if (matching && Session.altBuffer[k] == '\n' && Session.inputTable[i] != '\f' && Session.inputTable[i + 1] != Session.decimalChar) {
            for(; Session.inputTable[i] != '\r' && Session.inputTable[i] != '\f' && i <= Session.bufferSize2; ++i) {
            }

            if (Session.inputTable[i] == '\f') {
               return false;
            }

            k = 0;
            matching = false;
         }
      }

      --i;
      if (matching && Session.altBuffer[k] == '\n') {
         for(; Session.inputTable[i] != '\t' && Session.inputTable[i] != '\r'; --i) {
         }

         ++i;
         Session.tailPos = i;
         return true;
      }

      return false;
   }

   // Copies the stored value of the name in altBuffer into the program text.
   private void executeAssign(Graphics graphics) {
      if (findMarkerE()) {
         int i;
         for(i = Session.tailPos; Session.historyA[i] != '='; ++i) {
         }

         ++i;
         Session.startPos = i;
         int n = 0;

         for(int k = Session.startPos; Session.historyA[k] != '\r' && Session.historyA[k] != '\f'; ++k) {
            Session.nameBuffer[n] = Session.historyA[k];
            ++n;
         }

         Session.nameBuffer[n] = '\r';
         Session.charIndex = Session.lastKey;
         this.rewriteProgram(graphics);
         return;
      }

      if (findMarkerA()) {
         int i;
         for(i = Session.tailPos; Session.historyC[i] != '='; ++i) {
         }

         ++i;
         Session.startPos = i;
         int n = 0;

         for(int k = Session.startPos; Session.historyC[k] != '\r' && Session.historyC[k] != '\f'; ++k) {
            Session.nameBuffer[n] = Session.historyC[k];
            ++n;
         }

         Session.nameBuffer[n] = '\r';
         Session.charIndex = Session.lastKey;
         this.rewriteProgram(graphics);
         return;
      }

      if (findMarkerC()) {
         int i;
         for(i = Session.tailPos; Session.arrayTable[i] != '='; ++i) {
         }

         ++i;
         Session.startPos = i;
         int n = 0;

         for(int k = Session.startPos; Session.arrayTable[k] != '\r' && Session.arrayTable[k] != '\f'; ++k) {
            Session.nameBuffer[n] = Session.arrayTable[k];
            ++n;
         }

         Session.nameBuffer[n] = '\r';
         Session.charIndex = Session.lastKey;
         this.rewriteProgram(graphics);
         return;
      }

      if (findMarkerD()) {
         int i;
         for(i = Session.tailPos; Session.inputTable[i] != '='; ++i) {
         }

         ++i;
         Session.startPos = i;
         int n = 0;

         for(int k = Session.startPos; Session.inputTable[k] != '\r' && Session.inputTable[k] != '\f'; ++k) {
            Session.nameBuffer[n] = Session.inputTable[k];
            ++n;
         }

         Session.nameBuffer[n] = '\r';
         Session.charIndex = Session.lastKey;
         this.rewriteProgram(graphics);
         return;
      }

      Session.formulaText = " " + AppData.undefinedErrors[Session.selectedIndex];
      TextLineFormatter.copyLine(graphics, Session.endRow);
      Session.errorFlag = true;
   }

   private static boolean isAssignmentMissing(int pos) {
      while(AppData.outputChars[pos] != '=' && AppData.outputChars[pos] != '\r' && AppData.outputChars[pos] != '\f') {
         ++pos;
      }

      if (AppData.outputChars[pos] != '=') {
         return true;
      } else {
         return false;
      }
   }

   private void parseAssignment(Graphics graphics, int pos) {
      while(AppData.outputChars[pos] != '\r' && AppData.outputChars[pos] != '\t' && AppData.outputChars[pos] != Session.delimiterChar) {
         --pos;
      }

      ++pos;
      int n = 0;
      Session.exprBuffer = new char[Session.bufferSize2];

      while(AppData.outputChars[pos] != '\r' && AppData.outputChars[pos] != Session.decimalChar && AppData.outputChars[pos] != '\f') {
         Session.exprBuffer[n] = AppData.outputChars[pos];
         ++pos;
         ++n;
      }

      Session.exprBuffer[n] = '\n';
      if (AppData.outputChars[pos] == Session.decimalChar) {
         Session.lastKey = pos;
         Session.exprText = new String(Session.exprBuffer);
         this.executeStatements(graphics);
         if (Session.errorFlag) {
            return;
         }

         if (!Double.isNaN(Session.resultValue)) {
            int m = 0;

            for(int k = 0; Session.lineBuffer[k] != '\n'; ++k) {
               Session.nameBuffer[m] = Session.lineBuffer[k];
               ++m;
            }

            Session.nameBuffer[m] = '\r';
            if (Session.isCalculated) {
               Session.charIndex = Session.lastKey;
               this.rewriteProgram(graphics);
            }
         }
      }
   }

   // Reads the label after "goto" and looks for a line "label:"; sets tokenCount to the position after it.
   private void executeGoto(Graphics graphics, int pos) {
      int n = 0;

      while(AppData.outputChars[pos] >= '0' && AppData.outputChars[pos] <= '9' || AppData.outputChars[pos] >= 'a' && AppData.outputChars[pos] <= 'z') {
         Session.outputBuffer[n] = AppData.outputChars[pos];
         ++pos;
         ++n;
      }

      Session.outputBuffer[n] = '\n';
      if (Session.isCalculated) {
         boolean found = false;
         int i = 1;
         boolean searching = true;

         while(searching) {
            for(; AppData.outputChars[i] != ':' && AppData.outputChars[i] != '\f'; ++i) {
            }

            if (AppData.outputChars[i] == '\f') {
               searching = false;
            } else {
               int start;
               for(start = i; AppData.outputChars[start] != '\r' && AppData.outputChars[start] != '\t'; --start) {
               }

               do {
                  ++start;
               } while(AppData.outputChars[start] == Session.spaceChar);

               boolean same = true;
               int cmp = start;
               int labelLength;
               for(labelLength = 0; Session.outputBuffer[labelLength] != '\n'; ++labelLength) {
               }

               int length = 0;

               for(; AppData.outputChars[start] != ':' && AppData.outputChars[start] != Session.spaceChar; ++start) {
                  ++length;
               }

               boolean matched;
               if (length != labelLength) {
                  matched = false;
               } else {
                  int k = 0;

                  while(AppData.outputChars[cmp] != ':' && same && AppData.outputChars[cmp] != Session.spaceChar) {
                     if (Session.outputBuffer[k] != AppData.outputChars[cmp]) {
                        same = false;
                        continue;
                     }

                     ++cmp;
                     ++k;
                  }

                  if (labelLength != k) {
                     matched = false;
                  } else {
                     ++cmp;
                     Session.tokenCount = cmp;
                     matched = true;
                  }
               }

               if (matched) {
                  searching = false;
                  found = true;
               }
            }

            ++i;
         }

         if (found) {
            Session.isFullScreen = true;
            return;
         }

         Session.isFullScreen = false;
      }
   }

   private static void prepareAssignment(int pos) {
      int length = Session.memoryText.length();
      Session.inputBuffer = new char[Session.bufferSize];
      Session.memoryText.getChars(0, length, Session.inputBuffer, 0);
      Session.inputBuffer[length] = '\n';
      int i;
      for(i = 0; Session.inputBuffer[i] != '\n'; ++i) {
      }

      for(int k = 0; Session.exprText.charAt(k) != '\n'; ++k) {
         Session.inputBuffer[i] = Session.exprText.charAt(k);
         ++i;
      }

      Session.inputBuffer[i] = '\n';
      if (Session.errorFlag) {
         return;
      }

      for(; AppData.outputChars[pos] != '='; ++pos) {
      }

      Session.lastKey = pos;
      Session.lineSpacing = pos + 1;
      int k;
      for(k = 0; Session.inputBuffer[k] != '\n'; ++k) {
         Session.altBuffer[k] = Session.inputBuffer[k];
      }

      Session.altBuffer[k] = '\n';
      Session.altText = new String(Session.altBuffer);
   }

   private void redrawLine(Graphics graphics, Font font) {
      if (findMarkerC()) {
         int valueStart;
         for(valueStart = Session.tailPos; Session.arrayTable[valueStart] != '='; ++valueStart) {
         }

         ++valueStart;
         Session.startPos = valueStart;
         int end;
         for(end = valueStart; Session.arrayTable[end] != '\r' && Session.arrayTable[end] != '\f'; ++end) {
         }

         int n = 0;

         for(int s = end; Session.arrayTable[s] != '\f'; ++s) {
            Session.outputLineBuffer[n] = Session.arrayTable[s];
            ++n;
         }

         Session.outputLineBuffer[n] = '\f';
         int dst = Session.startPos;
         int m = 0;

         while(Session.lineBuffer[m] != '\n') {
            Session.arrayTable[dst] = Session.lineBuffer[m];
            ++m;
            ++dst;
         }

         int t = 0;

         while(Session.outputLineBuffer[t] != '\f') {
            Session.arrayTable[dst] = Session.outputLineBuffer[t];
            ++t;
            ++dst;
         }

         Session.arrayTable[dst] = '\f';
      } else {
         int end;
         for(end = 0; Session.arrayTable[end] != '\f'; ++end) {
         }

         for(int s = 0; Session.altBuffer[s] != '\n'; ++s) {
            Session.arrayTable[end] = Session.altBuffer[s];
            ++end;
         }

         Session.arrayTable[end] = '=';
         ++end;
         int m = 0;

         while(Session.lineBuffer[m] != '\n') {
            Session.arrayTable[end] = Session.lineBuffer[m];
            ++m;
            ++end;
         }

         Session.arrayTable[end] = '\r';
         ++end;
         Session.arrayTable[end] = '\f';
      }

      for(int k = 0; Session.arrayTable[k] != '\f'; ++k) {
         font.charWidth(Session.arrayTable[k]);
      }

   }

   private void executeVar(Graphics graphics, Font font, int pos) {
      (Session.altBuffer = new char[Session.bufferSize])[0] = 'v';
      Session.altBuffer[1] = 'a';
      Session.altBuffer[2] = '\n';
      Session.altText = new String(Session.altBuffer);
      Session.isNumeric = false;
      this.assignExpression(graphics, pos);
      if (Session.errorFlag) {
         return;
      }

      int k;
      for(k = 0; Session.inputBuffer[k] != '\n'; ++k) {
         Session.altBuffer[k] = Session.inputBuffer[k];
      }

      Session.altBuffer[k] = '\n';
      Session.altText = new String(Session.altBuffer);
      this.redrawLine(graphics, font);
   }

   private static boolean findMarkerE() {
      boolean matching = false;
      int i = 1;
      int k = 0;

      for(; Session.historyA[i] != '\f' && Session.altBuffer[k] != '\n'; ++i) {
         if (Session.historyA[i] == Session.altBuffer[k]) {
            matching = true;
            ++k;
         } else {
            matching = false;
         }

         if (!matching) {
            for(; Session.historyA[i] != '\r' && Session.historyA[i] != '\f' && i <= Session.bufferSize2; ++i) {
            }

            if (Session.historyA[i] == '\f') {
               return false;
            }

            k = 0;
         }

         if (matching && Session.altBuffer[k] == '\n' && Session.historyA[i] != '\f' && Session.historyA[i + 1] != Session.decimalChar) {
            for(; Session.historyA[i] != '\r' && Session.historyA[i] != '\f' && i <= Session.bufferSize2; ++i) {
            }

            if (Session.historyA[i] == '\f') {
               return false;
            }

            k = 0;
            matching = false;
         }
      }

      --i;
      if (matching && Session.altBuffer[k] == '\n') {
         for(; Session.historyA[i] != '\t' && Session.historyA[i] != '\r'; --i) {
         }

         ++i;
         Session.tailPos = i;
         return true;
      }

      return false;
   }

   private static void rebuildProgram() {
      AppData.tokenChars = new char[4000];

      int i;
      for(i = Session.tailPos; Session.historyA[i] != '='; ++i) {
      }

      ++i;
      Session.startPos = i;
      int n = 0;

      for(int k = Session.startPos; Session.historyA[k] != '\r' && Session.historyA[k] != '\f'; ++k) {
         Session.nameBuffer[n] = Session.historyA[k];
         ++n;
      }

      Session.nameBuffer[n] = '\r';
      int out;
      for(out = 0; out < Session.wrapLimit; ++out) {
         AppData.tokenChars[out] = Session.exprText.charAt(out);
      }

      for(int k = 0; Session.nameBuffer[k] != '\r'; ++k) {
         AppData.tokenChars[out] = Session.nameBuffer[k];
         ++out;
      }

      for(int k = Session.wrapLimit + Session.wrapPos; Session.exprText.charAt(k) != '\n'; ++k) {
         AppData.tokenChars[out] = Session.exprText.charAt(k);
         ++out;
      }

      AppData.tokenChars[out] = '\r';
      int k;
      for(k = 0; AppData.tokenChars[k] != '\r'; ++k) {
         Session.exprBuffer[k] = AppData.tokenChars[k];
      }

      Session.exprBuffer[k] = '\n';
      Session.exprText = new String(Session.exprBuffer);
   }

   private void emitLine(Graphics graphics) {
      int src = 0;
      int dst = 0;

      while(Session.altText.charAt(src) != '\n') {
         Session.editBuffer[dst] = Session.altText.charAt(src);
         ++src;
         ++dst;
      }

      Session.editBuffer[dst] = '=';
      ++dst;

      for(int k = 0; Session.exprText.charAt(k) != '\n'; ++k) {
         Session.editBuffer[dst] = Session.exprText.charAt(k);
         ++dst;
      }

      Session.editBuffer[dst] = '\t';
      Session.editText = new String(Session.editBuffer);
      this.interpreter.evaluate(graphics);
   }

   private void applyInlineAssign(Graphics graphics) {
      if (findMarkerD()) {
         int valueStart;
         for(valueStart = Session.tailPos; Session.inputTable[valueStart] != '='; ++valueStart) {
         }

         ++valueStart;
         Session.startPos = valueStart;
         int end;
         for(end = valueStart; Session.inputTable[end] != '\r' && Session.inputTable[end] != '\f'; ++end) {
         }

         int n = 0;

         for(int s = end; Session.inputTable[s] != '\f'; ++s) {
            Session.outputLineBuffer[n] = Session.inputTable[s];
            ++n;
         }

         Session.outputLineBuffer[n] = '\f';
         int dst = Session.startPos;
         int m = 0;

         while(Session.lineBuffer[m] != '\n') {
            Session.inputTable[dst] = Session.lineBuffer[m];
            ++m;
            ++dst;
         }

         int t = 0;

         while(Session.outputLineBuffer[t] != '\f') {
            Session.inputTable[dst] = Session.outputLineBuffer[t];
            ++t;
            ++dst;
         }

         Session.inputTable[dst] = '\f';
         return;
      }

      int end;
      for(end = 0; Session.inputTable[end] != '\f'; ++end) {
      }

      for(int s = 0; Session.altBuffer[s] != '\n'; ++s) {
         Session.inputTable[end] = Session.altBuffer[s];
         ++end;
      }

      Session.inputTable[end] = '=';
      ++end;
      int m = 0;

      while(Session.lineBuffer[m] != '\n') {
         Session.inputTable[end] = Session.lineBuffer[m];
         ++m;
         ++end;
      }

      Session.inputTable[end] = '\r';
      ++end;
      Session.inputTable[end] = '\f';
   }

   private void applyLineAssign(Graphics graphics) {
      if (findMarkerA()) {
         int valueStart;
         for(valueStart = Session.tailPos; Session.historyC[valueStart] != '='; ++valueStart) {
         }

         ++valueStart;
         Session.startPos = valueStart;
         int end;
         for(end = valueStart; Session.historyC[end] != '\r' && Session.historyC[end] != '\f'; ++end) {
         }

         int n = 0;

         for(int s = end; Session.historyC[s] != '\f'; ++s) {
            Session.outputLineBuffer[n] = Session.historyC[s];
            ++n;
         }

         Session.outputLineBuffer[n] = '\f';
         int dst = Session.startPos;
         int m = 0;

         while(Session.lineBuffer[m] != '\n') {
            Session.historyC[dst] = Session.lineBuffer[m];
            ++m;
            ++dst;
         }

         int t = 0;

         while(Session.outputLineBuffer[t] != '\f') {
            Session.historyC[dst] = Session.outputLineBuffer[t];
            ++t;
            ++dst;
         }

         Session.historyC[dst] = '\f';
         return;
      }

      int end;
      for(end = 0; Session.historyC[end] != '\f'; ++end) {
      }

      for(int s = 0; Session.altBuffer[s] != '\n'; ++s) {
         Session.historyC[end] = Session.altBuffer[s];
         ++end;
      }

      Session.historyC[end] = '=';
      ++end;
      int m = 0;

      while(Session.lineBuffer[m] != '\n') {
         Session.historyC[end] = Session.lineBuffer[m];
         ++m;
         ++end;
      }

      Session.historyC[end] = '\r';
      ++end;
      Session.historyC[end] = '\f';
   }

   // Replaces the first index after the '[' at pos with the value in lineBuffer.
   private static void insertArrayElement(int pos) {
      int out = 0;

      for(int k = 0; k <= pos; ++k) {
         AppData.tokenChars[out] = Session.exprText.charAt(k);
         ++out;
      }

      for(int k = 0; Session.lineBuffer[k] != '\n'; ++k) {
         AppData.tokenChars[out] = Session.lineBuffer[k];
         ++out;
      }

      int k;
      for(k = pos + 1; Session.exprText.charAt(k) != ']' && Session.exprText.charAt(k) != ','; ++k) {
      }

      for(; Session.exprText.charAt(k) != '\n'; ++k) {
         AppData.tokenChars[out] = Session.exprText.charAt(k);
         ++out;
      }

      AppData.tokenChars[out] = '\r';
      int n = 0;
      Session.tokenBuffer = new char[Session.bufferSize];

      for(; AppData.tokenChars[n] != '\r'; ++n) {
         Session.tokenBuffer[n] = AppData.tokenChars[n];
      }

      Session.tokenBuffer[n] = '\n';
      Session.exprText = new String(Session.tokenBuffer);
      int end;
      for(end = pos + 1; Session.exprText.charAt(end) != ']' && Session.exprText.charAt(end) != '[' && Session.exprText.charAt(end) != '\n'; ++end) {
      }

      if (Session.exprText.charAt(end) != '\n' && Session.exprText.charAt(end) != '[') {
         return;
      }

      Session.formulaText = "  ']' expected";
      Session.loadInput();
      Session.errorFlag = true;
   }

   // Replaces the second index after the ',' at pos with the value in lineBuffer.
   private static void insertArrayValue(int pos) {
      int out = 0;

      for(int k = 0; k <= pos; ++k) {
         AppData.tokenChars[out] = Session.exprText.charAt(k);
         ++out;
      }

      for(int k = 0; Session.lineBuffer[k] != '\n'; ++k) {
         AppData.tokenChars[out] = Session.lineBuffer[k];
         ++out;
      }

      int k;
      for(k = pos + 1; Session.exprText.charAt(k) != ']' && Session.exprText.charAt(k) != ','; ++k) {
      }

      for(; Session.exprText.charAt(k) != '\n'; ++k) {
         AppData.tokenChars[out] = Session.exprText.charAt(k);
         ++out;
      }

      AppData.tokenChars[out] = '\r';
      int n = 0;
      Session.tokenBuffer = new char[Session.bufferSize];

      for(; AppData.tokenChars[n] != '\r'; ++n) {
         Session.tokenBuffer[n] = AppData.tokenChars[n];
      }

      Session.tokenBuffer[n] = '\n';
      Session.exprText = new String(Session.tokenBuffer);

      for(int end = pos + 1; Session.exprText.charAt(end) != ']'; ++end) {
      }

   }

   // Replaces the array reference ending after pos with its stored value.
   private void parseArrayAssign(Graphics graphics, int pos) {
      int i = pos;
      Session.altBuffer = new char[Session.bufferSize];

      for(; i >= 0 && Session.exprText.charAt(i) != '=' && Session.exprText.charAt(i) != '+' && Session.exprText.charAt(i) != '-' && Session.exprText.charAt(i) != '/' && Session.exprText.charAt(i) != '*' && Session.exprText.charAt(i) != '(' && Session.exprText.charAt(i) != '{' && Session.exprText.charAt(i) != Session.delimiterChar; --i) {
      }

      Session.wrapLimit = i + 1;
      int k = i + 1;
      int n = 0;

      for(; Session.exprText.charAt(k) != ']'; ++k) {
         if (Session.exprText.charAt(k) != Session.spaceChar) {
            Session.altBuffer[n] = Session.exprText.charAt(k);
            ++n;
         }
      }

      Session.paramCount = k + 1;
      Session.hitCount = Session.wrapLimit;
      Session.altBuffer[n] = ']';
      ++n;
      Session.altBuffer[n] = '\n';
      if (findMarkerC()) {
         int valueStart;
         for(valueStart = Session.tailPos; Session.arrayTable[valueStart] != '='; ++valueStart) {
         }

         ++valueStart;
         Session.startPos = valueStart;
         int m = 0;

         for(int s = Session.startPos; Session.arrayTable[s] != '\r' && Session.arrayTable[s] != '\f'; ++s) {
            Session.nameBuffer[m] = Session.arrayTable[s];
            ++m;
         }

         Session.nameBuffer[m] = '\r';
         int out;
         for(out = 0; out < Session.wrapLimit; ++out) {
            AppData.tokenChars[out] = Session.exprText.charAt(out);
         }

         for(int s = 0; Session.nameBuffer[s] != '\r'; ++s) {
            AppData.tokenChars[out] = Session.nameBuffer[s];
            ++out;
         }

         for(int s = Session.paramCount; Session.exprText.charAt(s) != '\n'; ++s) {
            AppData.tokenChars[out] = Session.exprText.charAt(s);
            ++out;
         }

         AppData.tokenChars[out] = '\r';
         Session.exprBuffer = new char[Session.bufferSize];
         int c;
         for(c = 0; AppData.tokenChars[c] != '\r'; ++c) {
            Session.exprBuffer[c] = AppData.tokenChars[c];
         }

         Session.exprBuffer[c] = '\n';
         Session.exprText = new String(Session.exprBuffer);
         return;
      }

      Session.formulaText = " " + AppData.undefinedErrors[Session.selectedIndex];
      TextLineFormatter.copyLine(graphics, Session.endRow);
      Session.errorFlag = true;
   }

   // Evaluates the indices of every "[...]" in exprText and substitutes the array values.
   private void executeArrayBlocks(Graphics graphics) {
      int i = 0;

      while(Session.exprText.charAt(i) != '\n') {
         for(; Session.exprText.charAt(i) != '[' && Session.exprText.charAt(i) != '\n'; ++i) {
         }

         if (Session.exprText.charAt(i) == '[') {
            Session.hitCount = i;
            Session.editBuffer[0] = 'v';
            Session.editBuffer[1] = 'a';
            Session.editBuffer[2] = '=';
            int n = 3;
            ++i;

            while(Session.exprText.charAt(i) != ']' && Session.exprText.charAt(i) != ',' && Session.exprText.charAt(i) != '\n') {
               Session.editBuffer[n] = Session.exprText.charAt(i);
               ++i;
               ++n;
            }

            Session.editBuffer[n] = '\t';
            if (Session.exprText.charAt(i) == '\n') {
               Session.formulaText = "  ']' expected";
               Session.loadInput();
               Session.errorFlag = true;
               return;
            }

            Session.editText = new String(Session.editBuffer);
            this.interpreter.evaluate(graphics);
            if (Session.errorFlag) {
               return;
            }

            insertArrayElement(Session.hitCount);
            if (Session.errorFlag) {
               return;
            }

            int k;
            for(k = Session.hitCount; Session.exprText.charAt(k) != ']' && Session.exprText.charAt(k) != ','; ++k) {
            }

            if (Session.exprText.charAt(k) == ',') {
               int comma = k;
               Session.editBuffer[0] = 'v';
               Session.editBuffer[1] = 'a';
               Session.editBuffer[2] = '=';
               int m = 3;
               ++k;

               while(Session.exprText.charAt(k) != ']') {
                  Session.editBuffer[m] = Session.exprText.charAt(k);
                  ++k;
                  ++m;
               }

               Session.editBuffer[m] = '\t';
               Session.editText = new String(Session.editBuffer);
               this.interpreter.evaluate(graphics);
               if (Session.errorFlag) {
                  return;
               }

               insertArrayValue(comma);
            }

            if (!Session.isNumeric) {
               this.parseArrayAssign(graphics, Session.hitCount);
               if (Session.errorFlag) {
                  return;
               }
            }

            i = Session.hitCount;
         }

         if (Session.exprText.charAt(i) != '\n') {
            ++i;
         }
      }

   }

   private static String readWord(int pos) {
      String word = "";

      while(Session.exprText.charAt(pos) != '\n' && Session.exprText.charAt(pos) >= 'a' && Session.exprText.charAt(pos) <= 'z' || Session.exprText.charAt(pos) != '\n' && Session.exprText.charAt(pos) >= '0' && Session.exprText.charAt(pos) <= '9') {
         word = word + Session.exprText.charAt(pos);
         ++pos;
      }

      Session.colIndex = pos;
      return word;
   }

   // Finds the first variable name in exprText (skipping pi and e) and copies it to altBuffer.
   private boolean nextToken(int from) {
      boolean scanning = true;
      String word = "";
      int i = 0;

      while(scanning) {
         if (Session.exprText.charAt(i) == '\n') {
            scanning = false;
         } else if (Session.exprText.charAt(i) >= 'a' && Session.exprText.charAt(i) <= 'z') {
            scanning = false;
            Session.wrapLimit = i;
            String first = word + Session.exprText.charAt(i);
            ++i;
            word = first + readWord(i);

            for(i = Session.colIndex; Session.exprText.charAt(i) == Session.spaceChar; ++i) {
            }

            if (Session.exprText.charAt(i) == '+' || Session.exprText.charAt(i) == '-' || Session.exprText.charAt(i) == '*' || Session.exprText.charAt(i) == '/' || Session.exprText.charAt(i) == ')' || Session.exprText.charAt(i) == ']' || Session.exprText.charAt(i) == '\n') {
               if (word.equals("pi") || word.equals("e")) {
                  word = "";
                  scanning = true;
                  --i;
               }
            } else {
               word = "";
               scanning = true;
            }
         } else {
            scanning = true;
         }

         ++i;
      }

      if (word.equals("")) {
         return false;
      }

      int length;
      Session.wrapPos = length = word.length();
      word.getChars(0, length, Session.altBuffer, 0);
      Session.altBuffer[length] = '\n';
      return true;
   }

   private void evalComparison(Graphics graphics, int pos, char op) {
      while(AppData.outputChars[pos] != '(') {
         ++pos;
      }

      ++pos;
      int n = 0;

      while(AppData.outputChars[pos] != op) {
         Session.exprBuffer[n] = AppData.outputChars[pos];
         ++pos;
         ++n;
      }

      ++pos;
      if (AppData.outputChars[pos] == '=') {
         ++pos;
      }

      Session.exprBuffer[n] = '\n';
      Session.exprText = new String(Session.exprBuffer);
      this.executeStatements(graphics);
      if (Session.errorFlag) {
         return;
      }

      Session.minimumValue = Session.resultValue;
      Session.exprBuffer = new char[Session.bufferSize2];
      skipFunctionBody(pos);
      if (Session.errorFlag) {
         return;
      }

      this.executeStatements(graphics);
      if (Session.errorFlag) {
         return;
      }

      Session.scale = Session.resultValue;
   }

   // Copies the rest of the condition up to its closing ')' and checks that '{' follows.
   private static void skipFunctionBody(int pos) {
      int depth = 1;
      int n = 0;

      while(true) {
         if (AppData.outputChars[pos] != ')' && AppData.outputChars[pos] != '(' && AppData.outputChars[pos] != '\r' && AppData.outputChars[pos] != '\f') {
            Session.exprBuffer[n] = AppData.outputChars[pos];
            ++pos;
            ++n;
            continue;
         }

         if (AppData.outputChars[pos] == '\r' || AppData.outputChars[pos] == '\f') {
            Session.formulaText = "  ')' expected";
            Session.loadInput();
            Session.errorFlag = true;
            return;
         }

         if (AppData.outputChars[pos] == '(') {
            Session.exprBuffer[n] = AppData.outputChars[pos];
            ++n;
            ++depth;
         } else {
            if (--depth == 0) {
               ++pos;

               for(; AppData.outputChars[pos] == Session.spaceChar; ++pos) {
               }

               if (AppData.outputChars[pos] == '{') {
                  Session.exprBuffer[n] = '\n';
                  Session.exprText = new String(Session.exprBuffer);
                  return;
               }

               Session.formulaText = "  '{' expected";
               Session.loadInput();
               Session.errorFlag = true;
               return;
            }

            Session.exprBuffer[n] = AppData.outputChars[pos];
            ++n;
         }

         ++pos;
      }
   }

   public final void commandAction(Command command, Displayable displayable) {
   }

   public final synchronized void keyPressed(int keyCode) {
      switch (keyCode) {
         case -7:
            AppData.isLoadDone = true;
            return;
         default:
            return;
      }
   }
}
