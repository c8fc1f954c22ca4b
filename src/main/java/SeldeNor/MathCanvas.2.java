package SeldeNor;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class MathCanvas extends Canvas implements Runnable {
   private TextInputMIDlet midlet;
   private Session controller;
   private Timer timer;
   private boolean stopped = false;
   private boolean shown = false;
   private boolean savedKeyLock = false;
   private int keyCount;
   private boolean keyHandled = false;
   private int startX;
   private int startY;
   private boolean scrolling = false;
   private boolean dragging = false;
   private int mode = 0;
   private int degree2 = 1;
   private boolean errorShown2 = false;
   private boolean blinkOn = false;
   private int lineIndex2;
   private int keyIndex;
   private int pointCount;
   private boolean active = false;
   boolean bottomBarVisible = false;
   private boolean skipDelay = false;
   private boolean refreshed = false;
   static String statusText;
   private boolean dirty = false;
   private String title = AppData.titleLabels[Session.selectedIndex];
   private int charIndex3;
   private int bufferIndex;
   private int columnIndex;
   private static Font font;
   private static boolean fontLoaded;
   private int cellHeight2;
   private int lineHeight;
   private int lineCount;
   private int textLength;
   private int charIndex2;
   private int[] lineOffsets = new int[200];
   private int lineIndex;
   private String buffer;
   private int colsFound;
   private int rowsFound;
   private int cursorX;
   private int cursorY;
   private int matrixRow;
   private int matrixCol;
   private int marginX = 2;
   private int topMargin;
   private boolean finished = false;
   private String hintLabel;
   private boolean isComplete = false;
   private int boxWidth;
   private static boolean fitFailed;
   private boolean awaitingInput = false;
   private boolean solving = false;
   private boolean checkPending = false;
   private boolean editingMatrix = false;
   private int fontSize = 18;
   private int baseFontSize;
   private String currentLabel;
   private boolean matrixInitialized = false;
   private boolean solved = false;
   private boolean editingVector = false;
   private boolean busy2 = false;
   private boolean polynomialFit = false;
   private int scrollIndex = 0;
   private int panelX;
   private int panelY;
   private int panelWidth;
   private int gridLeft2;
   private String answerLabel;
   private boolean resultPending = false;
   private boolean choosingModel = false;
   private boolean confirmed = false;
   private int degree = 1;
   private int defaultMarginX;
   private int caretY;
   private int cursorX2;
   private int cursorY2;
   private int pageIndex;
   private boolean cleared = false;
   private boolean drawn = false;
   private int cursorStep = 1;
   private int rowIndex = 0;
   private int visibleRows = 10;
   private int cellTop;
   private int cellY;
   private int cellsPerRow;
   private boolean showingSolution = false;
   private boolean busyFlag = false;
   private int[] lineWidths = new int[200];
   private boolean busyFlag2 = false;
   private int cellScale;
   private boolean forceRefresh = false;
   private int backgroundColor = 15790080;
   private boolean buttonPressed = false;
   private int cellWidth;
   private int cellHeight3;
   private static int cellIndex2;
   private double[] solution;

   private void drawResultPage(Graphics g) {
      switch (AppData.checksum) {
         case 0:
            if (this.collectValues(g)) {
               this.buffer = (new StringBuffer())
                       .append('\t')
                       .append(AppSetup.labels[0][3][Session.selectedIndex])
                       .append(" = ")
                       .append(Double.toString(GammaFunctions.firstListStatistic(this.solution)))
                       .append('\f')
                       .toString();
               this.textLength = this.buffer.length();
               this.buffer.getChars(0, this.textLength, AppData.outputChars, 0);
               ExpressionEvaluator.showResult(this.midlet, this, 0, AppData.resultPrefixes[Session.selectedIndex]);
            }
            return;
         case 1:
            AppData.keyLocked = false;
            if (this.checkPlatform(g)) {
               return;
            }

            if (this.collectValues(g)) {
               this.buffer = (new StringBuffer())
                       .append('\t')
                       .append(AppSetup.labels[1][3][Session.selectedIndex])
                       .append(" = ")
                       .append(Double.toString(GammaFunctions.secondListStatistic(this.solution)))
                       .append('\f')
                       .toString();
               this.textLength = this.buffer.length();
               this.buffer.getChars(0, this.textLength, AppData.outputChars, 0);
               ExpressionEvaluator.showResult(this.midlet, this, 0, AppData.resultPrefixes[Session.selectedIndex]);
            }

            Controller.prepare();
            Controller.refresh();
            AppData.messageText.equals(AppData.keyPadName);
            return;
         case 2:
            AppData.keyLocked = false;
            if (this.checkPlatform(g)) {
               return;
            }

            if (this.collectValues(g)) {
               this.buffer = (new StringBuffer())
                       .append('\t')
                       .append(AppSetup.labels[2][3][Session.selectedIndex])
                       .append(" = ")
                       .append(Double.toString(GammaFunctions.thirdListStatistic(this.solution)))
                       .append('\f')
                       .toString();
               this.textLength = this.buffer.length();
               this.buffer.getChars(0, this.textLength, AppData.outputChars, 0);
               ExpressionEvaluator.showResult(this.midlet, this, 0, AppData.resultPrefixes[Session.selectedIndex]);
            }

            Controller.prepare();
            Controller.refresh();
            AppData.messageText.equals(AppData.keyPadName);
            return;
         case 3:
            AppData.keyLocked = false;
            if (this.checkPlatform(g)) {
               return;
            }

            if (this.collectValues(g)) {
               this.buffer = (new StringBuffer())
                       .append('\t')
                       .append(AppSetup.labels[3][3][Session.selectedIndex])
                       .append(" = ")
                       .append(Double.toString(GammaFunctions.fourthListStatistic(this.solution)))
                       .append('\f')
                       .toString();
               this.textLength = this.buffer.length();
               this.buffer.getChars(0, this.textLength, AppData.outputChars, 0);
               ExpressionEvaluator.showResult(this.midlet, this, 0, AppData.resultPrefixes[Session.selectedIndex]);
            }

            Controller.prepare();
            Controller.refresh();
            AppData.messageText.equals(AppData.keyPadName);
            return;
         case 4:
            AppData.keyLocked = false;
            if (this.checkPlatform(g)) {
               return;
            }

            if (this.collectValues(g)) {
               this.buffer = (new StringBuffer())
                       .append('\t')
                       .append(AppSetup.labels[4][3][Session.selectedIndex])
                       .append(" = ")
                       .append(Double.toString(GammaFunctions.fifthListStatistic(this.solution)))
                       .append('\f')
                       .toString();
               this.textLength = this.buffer.length();
               this.buffer.getChars(0, this.textLength, AppData.outputChars, 0);
               ExpressionEvaluator.showResult(this.midlet, this, 0, AppData.resultPrefixes[Session.selectedIndex]);
            }

            Controller.prepare();
            Controller.refresh();
            AppData.messageText.equals(AppData.keyPadName);
            return;
         case 5: {
            AppData.keyLocked = false;
            if (this.checkPlatform(g)) {
               return;
            }

            this.parseValues();
            this.pointCount = this.countPairs();
            if (this.pointCount < 2) {
               AppData.keyLocked = true;
               this.drawVectorEditor(g);
               return;
            }
            double[] xValues = new double[this.pointCount];
            double[] yValues = new double[this.pointCount];
            this.busyFlag2 = true;
            this.bufferIndex = 0;

            // Collect the (x, y) pairs where neither value is NaN
            for (this.charIndex3 = 0; this.charIndex3 < 497; this.charIndex3 += 2) {
               if (!Double.isNaN(AppData.valueStack[this.charIndex3]) && !Double
                       .isNaN(AppData.valueStack[this.charIndex3 + 1])) {
                  xValues[this.bufferIndex] = AppData.valueStack[this.charIndex3];
                  yValues[this.bufferIndex] = AppData.valueStack[this.charIndex3 + 1];
                  ++this.bufferIndex;
               }
            }

            AppData.keyLocked = false;
            Controller.prepare();
            Controller.refresh();
            AppData.messageText.equals(AppData.keyPadName);
            this.buffer = (new StringBuffer())
                    .append('\t')
                    .append(AppSetup.labels[5][3][Session.selectedIndex])
                    .append(" = ")
                    .append(Double.toString(GammaFunctions.firstPairStatistic(xValues, yValues)))
                    .append('\f')
                    .toString();
            this.textLength = this.buffer.length();
            this.buffer.getChars(0, this.textLength, AppData.outputChars, 0);
            ExpressionEvaluator.showResult(this.midlet, this, 0, AppData.resultPrefixes[Session.selectedIndex]);
            return;
         }
         case 6: {
            AppData.keyLocked = false;
            if (this.checkPlatform(g)) {
               return;
            }

            this.parseValues();
            this.pointCount = this.countPairs();
            if (this.pointCount < 2) {
               AppData.keyLocked = true;
               this.drawVectorEditor(g);
               return;
            }
            double[] xValues = new double[this.pointCount];
            double[] yValues = new double[this.pointCount];
            this.busyFlag2 = true;
            this.bufferIndex = 0;

            for (this.charIndex3 = 0; this.charIndex3 < 497; this.charIndex3 += 2) {
               if (!Double.isNaN(AppData.valueStack[this.charIndex3]) && !Double
                       .isNaN(AppData.valueStack[this.charIndex3 + 1])) {
                  xValues[this.bufferIndex] = AppData.valueStack[this.charIndex3];
                  yValues[this.bufferIndex] = AppData.valueStack[this.charIndex3 + 1];
                  ++this.bufferIndex;
               }
            }

            AppData.keyLocked = false;
            this.buffer = (new StringBuffer())
                    .append('\t')
                    .append(AppSetup.labels[6][3][Session.selectedIndex])
                    .append(" = ")
                    .append(Double.toString(GammaFunctions.secondPairStatistic(xValues, yValues)))
                    .append('\f')
                    .toString();
            this.textLength = this.buffer.length();
            this.buffer.getChars(0, this.textLength, AppData.outputChars, 0);
            ExpressionEvaluator.showResult(this.midlet, this, 0, AppData.resultPrefixes[Session.selectedIndex]);
            return;
         }
         case 7:
            AppData.keyLocked = false;
            if (this.checkPlatform(g)) {
               return;
            }

            this.drawGraph(g, 1);
            return;
         case 8:
            AppData.isLooping = false;
            AppData.checksum = 0;
            this.returnToMenu();
            return;
         default:
            return;
      }
   }

   private void drawStateScreen(Graphics g) {
      switch (AppData.checksum) {
         case 0:
            if (AppData.screenDrawn) {
               AppData.keyLocked = true;
               this.charIndex2 = -7;
               this.drawIntro(g);
               return;
            }
            AppData.introActive = false;
            new IntroScreen(this, this.midlet);
            this.drawHourglass(g);
            return;
         case 1:
            AppData.keyLocked = true;
            this.cellsPerRow = 5;
            this.polynomialFit = false;
            this.confirmed = false;
            this.rowIndex = 0;
            this.cursorStep = 1;
            this.cellTop = 0;
            this.cellY = 0;
            this.cursorX = this.gridLeft2;
            this.cursorY = this.topMargin;
            AppData.inputActive = false;
            AppData.isLooping = false;
            this.degree = 1;
            this.currentLabel = AppData.regressionLabels[Session.selectedIndex];
            this.drawVectorEditor(g);
            return;
         case 2:
            if (this.checkPlatform(g)) {
               this.errorShown2 = true;
               return;
            }

            AppData.keyLocked = true;
            this.busyFlag = false;
            this.busy2 = true;
            this.choosingModel = false;
            this.confirmed = false;
            AppData.checksum = 0;
            AppData.isLooping = false;
            this.resetCursor();
            AppData.inputActive = true;
            this.backgroundColor = 15790080;
            this.answerLabel = "Num. of param.: ";
            this.buffer = AppData.regressionLabels[Session.selectedIndex];
            CanvasPainter.checkDisplay(g);
            this.drawHeader2(g);
            this.drawSummary(g);
            if (!this.skipDelay) {
               this.charIndex3 = 4;
               while (this.charIndex3 < 500) {
                  this.charIndex3 = 40;
                  ++this.charIndex3;
               }
            }

            loadDefaults();
            Session.drawStatusBar(g);
            AppData.screenDrawn = true;
            ExpressionEvaluator.resetInput();
            Controller.prepare();
            Controller.refresh();
            AppData.messageText.equals(AppData.keyPadName);
            return;
         case 3:
            if (this.checkPlatform(g)) {
               this.errorShown2 = true;
               return;
            }

            AppData.keyLocked = true;
            AppData.checksum = 0;
            this.busyFlag = false;
            AppData.isLooping = false;
            this.resetCursor();
            AppData.inputActive = true;
            this.backgroundColor = 15790080;
            this.buffer = AppData.regressionLabels[Session.selectedIndex];
            this.answerLabel = AppData.ofPrefixes[Session.selectedIndex];
            CanvasPainter.checkDisplay(g);
            this.drawHeader2(g);
            this.drawSummary(g);
            ExpressionEvaluator.resetInput();
            loadDefaults();
            StepRecorder.reset();
            Session.drawStatusBar(g);
            AppData.screenDrawn = true;
            Controller.prepare();
            Controller.refresh();
            AppData.messageText.equals(AppData.keyPadName);
            return;
         case 4:
            if (this.checkPlatform(g)) {
               this.errorShown2 = true;
               return;
            }

            AppData.keyLocked = false;
            this.buffer = "";
            this.buffer = (new StringBuffer()).append(this.buffer).append('\t').toString();
            this.buffer = (new StringBuffer()).append(this.buffer).append("y=ax/(1+bx)").toString();
            this.buffer = (new StringBuffer()).append(this.buffer).append('\r').toString();
            this.buffer = (new StringBuffer()).append(this.buffer).append("y=a/x+b").toString();
            this.buffer = (new StringBuffer()).append(this.buffer).append('\r').toString();
            this.buffer = (new StringBuffer()).append(this.buffer).append("y=ax^b").toString();
            this.textLength = this.buffer.length();
            this.buffer.getChars(0, this.textLength, AppData.outputChars, 0);
            AppData.outputChars[this.textLength] = '\f';
            this.buffer = AppData.regressionLabels[Session.selectedIndex];
            AppData.checksum = 0;
            AppData.isLooping = false;
            this.resetCursor();
            this.choosingModel = true;
            AppData.inputActive = true;
            this.marginX = font.stringWidth("1. ");
            this.drawTitleBarPlaceholder(g);
            this.topMargin += font.getHeight() + AppData.lineSpacing;
            this.drawFooter(g);
            this.drawAnswer(g);
            AppData.screenDrawn = true;
            this.busyFlag = false;
            ExpressionEvaluator.resetInput();
            return;
         case 5:
            AppData.keyLocked = false;
            this.resetCursor();
            AppData.isLooping = false;
            AppData.checksum = 0;
            g.setFont(Font.getFont(0, 1, 8));
            g.getFont().getHeight();
            g.setFont(font);
            if (this.polynomialFit) {
               AppData.keyLocked = false;
               this.degree2 = this.cellsPerRow - 1;
               this.fitCurve();
               if (fitFailed) {
                  this.busyFlag = true;
                  this.buffer = AppData.fitErrorMessages[Session.selectedIndex];
                  this.cursorY2 = this.cursorY;
                  this.cursorX2 = this.cursorX;
                  this.caretY = this.topMargin;
                  this.defaultMarginX = this.marginX;
                  this.drawErrorBar(g);
                  this.buttonPressed = true;
                  this.drawn = true;
                  this.isComplete = true;
                  return;
               }
               AppData.outputChars[0] = '\t';
               AppData.inputMode = 1;
               this.drawFooter2(g);
               int first = 0;
               this.appendCoefficient(first);

               // Append the remaining terms as "+c*x<digit>"
               for (int i = first + 1; i < this.cellsPerRow; ++i) {
                  if (AppData.tempCoefficients[i] > 0.0D) {
                     AppData.outputChars[AppData.inputMode] = '+';
                     ++AppData.inputMode;
                  }

                  this.appendCoefficient(i);
                  AppData.outputChars[AppData.inputMode] = '*';
                  ++AppData.inputMode;
                  AppData.outputChars[AppData.inputMode] = 'x';
                  ++AppData.inputMode;
                  AppData.outputChars[AppData.inputMode] = AppData.digitChars[i];
                  ++AppData.inputMode;
               }

               AppData.outputChars[AppData.inputMode] = '\f';
               this.cursorY2 = this.cursorY;
               this.cursorX2 = this.cursorX;
               this.caretY = this.topMargin;
               this.defaultMarginX = this.marginX;
               this.drawEquation(g);
               return;
            }
            AppData.outputChars[0] = '\t';
            AppData.inputMode = 1;
            this.drawAnswerPanel(g);
            AppData.outputChars[AppData.inputMode - 1] = '\f';
            if (this.awaitingInput) {
               return;
            }

            this.cursorY2 = this.cursorY;
            this.cursorX2 = this.cursorX;
            this.caretY = this.topMargin;
            this.defaultMarginX = this.marginX;
            this.drawEquation(g);
            this.resultPending = false;
            return;
         case 6:
            AppData.isLooping = false;
            AppData.checksum = 0;
            this.returnToMenu();
            return;
         default:
            return;
      }
   }

   private void processSelection(Graphics g) {
      this.savedKeyLock = AppData.keyLocked;
      AppData.keyLocked = false;
      AppData.keyLocked = this.savedKeyLock;
      g.setFont(font);
      if (this.forceRefresh) {
         AppData.pendingRefresh = true;
      }
      this.keyHandled = false;
      if (AppData.matrixMode) {
         if (AppData.vectorMode) {
            switch (AppData.checksum) {
               case 0:
                  if (this.matrixInitialized) {
                     this.resetMatrices();
                  }
                  this.solved = false;
                  AppData.keyLocked = true;
                  this.cellsPerRow = 20;
                  this.cellTop = 0;
                  this.cellY = 0;
                  this.matrixRow = 0;
                  this.matrixCol = 0;
                  this.prepareMatrixA();
                  this.cleared = false;
                  this.editingVector = false;
                  this.editingMatrix = true;
                  this.matrixInitialized = true;
                  this.currentLabel = (new StringBuffer()).append(AppData.promptLabels[Session.selectedIndex])
                          .append(AppData.promptSuffixes[Session.selectedIndex]).append("matrix A").toString();
                  this.busyFlag = false;
                  this.solved = false;
                  AppData.isLooping = false;
                  this.drawMatrixEditor(g);
                  this.solved = false;
                  return;
               case 1:
                  if (this.matrixInitialized) {
                     this.resetMatrices();
                  }
                  this.solved = false;
                  AppData.keyLocked = true;
                  this.cellsPerRow = 20;
                  this.cellTop = 0;
                  this.cellY = 0;
                  this.prepareVectorB();
                  this.cleared = false;
                  this.editingMatrix = false;
                  this.editingVector = true;
                  this.matrixInitialized = true;
                  if (AppData.vectorMode) {
                     this.currentLabel = (new StringBuffer()).append(AppData.promptLabels[Session.selectedIndex])
                             .append(AppData.promptSuffixes[Session.selectedIndex]).append("vector B").toString();
                  } else {
                     this.currentLabel = (new StringBuffer()).append(AppData.promptLabels[Session.selectedIndex])
                             .append(AppData.promptSuffixes[Session.selectedIndex]).append("vector/matrix B")
                             .toString();
                  }
                  this.busyFlag = false;
                  AppData.isLooping = false;
                  this.solved = false;
                  this.drawMatrixEditor(g);
                  this.solved = false;
                  return;
               case 2:
                  if (this.matrixInitialized) {
                     this.resetMatrices();
                  }
                  if (this.validateInput(g)) {
                     if (!this.isSolvable()) {
                        this.drawSolveError(g);
                        return;
                     }
                     this.editingMatrix = false;
                     this.solved = true;
                     this.cellsPerRow = 20;
                     this.cellTop = 0;
                     this.cellY = 0;
                     this.showingSolution = true;
                     this.solving = true;
                     this.solveSystem();
                     this.drawSolution(g);
                     this.drawSolutionDetails(g);
                     this.finishSolve();
                     this.solving = false;
                     this.showingSolution = false;
                     CanvasPainter.checkDisplay(g);
                     return;
                  }
                  break;
               case 3:
                  AppData.isLooping = false;
                  AppData.checksum = 0;
                  this.returnToMenu();
                  break;
               default:
                  break;
            }
            return;
         }
         this.drawMatrixScreen(g);
         return;
      }
      if (AppData.listMode) {
         this.drawListScreen(g);
         return;
      }
      if (AppData.isSolving) {
         this.drawResultPage(g);
         return;
      }
      if (AppData.regressionMode) {
         this.drawStateScreen(g);
         return;
      }
   }

   final void showCanvas() {
      Display.getDisplay(this.midlet).setCurrent(this);
      this.shown = true;
      this.repaint();
   }

   private void drawCursor2(Graphics g) {
      if (!AppData.enabled) {
         return;
      }
      cellIndex2 = this.cellY * this.cellsPerRow + this.cellTop;
      this.columnIndex = this.rowIndex * this.cellWidth + this.gridLeft2;
      if (this.bottomBarVisible) {
         g.setColor(AppData.pixelBuffer[cellIndex2]);
         g.drawRect(this.columnIndex, this.cursorY + 1, this.cellWidth - 2, this.cellHeight3 - 3);
         return;
      }
      g.setColor(0);
      g.drawRect(this.columnIndex, this.cursorY + 1, this.cellWidth - 2, this.cellHeight3 - 3);
   }

   private void resetEntry(Graphics g) {
      this.backgroundColor = 15790080;
      this.answerLabel = AppData.formulaLabels[Session.selectedIndex];
      this.marginX = 0;
      this.topMargin = 0;
      this.drawSummary(g);
      loadDefaults();
      this.marginX = this.cursorX;

      for (int i = 0; i < 199; ++i) {
         this.lineWidths[i] = this.marginX;
         this.lineOffsets[i] = 0;
      }

      this.lineIndex = 0;
      AppData.screenDrawn = false;
   }

   private void initPage(Graphics g) {
      this.cellScale = 1;
      this.backgroundColor = 16777215;
      AppData.regressionMode = true;
      this.cleared = false;
      if (AppData.isSolving) {
         this.cellsPerRow = 2;
      } else {
         this.cellsPerRow = 5;
      }

      this.polynomialFit = false;
      this.confirmed = false;
      this.degree = 1;

      for (int i = 0; i < 498; ++i) {
         AppData.varNames[i] = "";
         StringBuffer names = new StringBuffer();
         String[] varNames = AppData.varNames;
         varNames[i] = names.append(varNames[i]).append('\t').toString();
         names = new StringBuffer();
         varNames = AppData.varNames;
         varNames[i] = names.append(varNames[i]).append('\f').toString();
      }

      this.drawGrid(g);
   }
}
