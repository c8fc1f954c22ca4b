package SeldeNor;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class MathCanvas extends Canvas implements Runnable
{
	
 
	private TextInputMIDlet midlet;

	private EquationCanvas controller;

	private Timer timer;

	private boolean dirty = false;
	private boolean resetPending = false;
	private int charIndex2;
	private boolean errorShown = false;
	private int cursorX3;
	private int cursorY3;
	private boolean editing = false;
	private boolean selecting = false;
	private boolean errorShown2 = false;
	private boolean vectorEditorPending = false;
	private boolean answerMode = false;
	private int selectedRow;
	private boolean scrolling = false;
	boolean bottomBarVisible = false;
	private boolean valueReady = false;
	private boolean evaluating = false;
	static String resultText;
	private boolean cursorToggle = false;
	private static char[] charBuffer = new char[500];
	
	private String title = AppConfig.threePointsLabels[ EquationCanvas.selectedIndex ];

	boolean enabled = true;
	private int charIndex3;
	private int bufferIndex;
	private int scrollStep;
	private int drawX;
	private int drawY;
	private static Font font;

	private static boolean hasError;

	private static boolean fontLoaded;

	static double lastValue;
	private int caretOffset;
	private int colIndex;
	private int colIndex2;
	private int charIndex = 0;
	private int rowIndex;

	private boolean repaintAll = false;

	private int cellY;
	private int[] lineStarts = new int[200];
	private int lineIndex;
	private int caretX;
	private String buffer;
	private int stepSize = 1;
	private int cursorX2;
	private int caretY2;
	private int cursorX;
	private int cursorY;
	private int rowCount;
	private int marginX = 2;
	private int topMargin;
	private int boardTop;
	private double[] interpolated = new double[10];
	private boolean hasResult = false;
	private int areaWidth;
	private String hintText;
	private String line2;
	private String line3 = "";
	private double inputX;
	private boolean animating = false;

	private static boolean busy;

	private boolean altTitle = false;
	private boolean inverted = false;
	private int rowHeight = 18;
	private int columnCount;
	private double number;
	private int pendingRow = 0;
	private int itemCount;
	private boolean busy3 = false;
	private int caretY;
	private boolean drawn = false;
	private int precision = 10;
	private double[][] matrix = new double[50][50];
	private boolean hasPending = false;
	static Thread gameThread;
	
	private boolean active = false;
	private boolean busyFlag = false;
	private boolean busy4 = false;
	private boolean playing = false;
	private int backgroundColor = 15790080;
	
	private static int cellIndex2;
	

private void drawCursor(Graphics gp)
{
	
	if (editing) {
		return;
	}
	
	if(active){
		return;
	}
		
	
	
	if(busy4){
		return;
	}	
	if(busyFlag){
		return;
	}
	if(AppConfig.debugMode &&(!this.drawn) && !(AppConfig.active)) {
		return;
	}
	if(busy3 ){
		return;
	}
	
	if(AppConfig.isLooping)
		return ;
	
	
	
	if(cursorToggle)
    {
      gp.setColor(backgroundColor);
      gp.drawLine(cursorX-1,cursorY+1,cursorX-1,cursorY+font.getHeight()-2);
	  cursorToggle=!cursorToggle;
      return;
    } else {
      gp.setColor(0x000000);
	  gp.drawLine(cursorX-1,cursorY+1,cursorX-1,cursorY+font.getHeight()-2);
      cursorToggle=!cursorToggle;
      return;
    }
}
private void showResult(Graphics gp)
{
	
	if(errorShown2){
		int n=0;
		
		EquationCanvas.textLength = DemoMode.getDemoMessage().length();
		DemoMode.getDemoMessage().getChars(0,EquationCanvas.textLength,AppConfig.outputChars, n);
		AppConfig.outputChars[EquationCanvas.textLength + n] = '\f';
		ExpressionEvaluator.display( midlet, this, n ,
				AppConfig.resultPrefixes[ EquationCanvas.selectedIndex ]);
		
		return;
	}
	
	if(AppConfig.editing){
		busyFlag = true;
		caretY = topMargin ;
		drawHeader(gp);
		restoreEntry(gp);
		topMargin = caretY;
		errorShown = true;
		
		UnitConversionHelp.checkDisplay( gp );
		
		return;
	}
	
	
	buffer = "";
	
	for ( int i = 1; AppConfig.outputChars[ i ] != '\f'; i++ )
	{
                buffer = buffer + AppConfig.outputChars[ i ];
	}
	
	try{
		number = Double.parseDouble(buffer);
	}catch (NumberFormatException nfe){
		return;
	}

		
	
  
	inputX = number;
	areaWidth = 0;
	
			
			AppConfig.keyLocked = false;
			AppConfig.wasClicked = false;
			hasResult = true;
			
			drawTitleBar(gp);
			drawHelp(gp);
			
			busyFlag = true;
			
			editing = true;

			
			
			if(busy){
			busy = false;
			gp.setColor(0xFF0000);
			gp.drawString(title,0, topMargin, 20);
			return;

			}
			
			
		if(	checkMenu(gp)){
			errorShown2 = false;
			return;
		}

		
		Clearer.reset();
		Clearer.clear();
	
		
		AppConfig.messageText.equals(AppConfig.keyPadName);
		UnitConversionHelp.checkDisplay(gp);
			
			restoreEntry(gp);
				
			

	
	
}
private void drawHeader(Graphics gp)
{
	
	gp.setColor(0xFFFFFF);
	gp.fillRect(0,0,this.getWidth(),this.getHeight());
	
		
	gp.setColor( 0x525252 );
    gp.setFont( Font.getFont( Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL ) );
	
	int t = gp.getFont().getHeight() + 2;
		
    gp.fillRect( 0, 0, this.getWidth(), t );
	
      drawY = t + 4;
      topMargin = drawY;

      gp.setColor( 0xFFFFFF );

	gp.setColor(0xFFFFFF);
	if(this.altTitle)
	gp.drawString( AppConfig.resultPrefixes[ EquationCanvas.selectedIndex ],this.getWidth() / 2, 1, Graphics.HCENTER | Graphics.TOP );
			else
	gp.drawString( AppConfig.errorLabels[ EquationCanvas.selectedIndex ],this.getWidth() / 2, 1, Graphics.HCENTER | Graphics.TOP );
	
	drawSoftKeys( gp );
		
		
	
}
private void drawTitleBar(Graphics gp)
{
	gp.setColor(0xFFFFFF);
	gp.fillRect(0,0,this.getWidth(),this.getHeight());
	
		
	gp.setColor( 0x525252 );
    gp.setFont( Font.getFont( Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL ) );
	
	int t = gp.getFont().getHeight() + 2;
		
    gp.fillRect( 0, 0, this.getWidth(), t );
	
      drawY = t + 4;
      topMargin = drawY;

      gp.setColor( 0xFFFFFF );

	gp.setColor(0xFFFFFF);
	gp.drawString( AppConfig.resultPrefixes[ EquationCanvas.selectedIndex ],this.getWidth() / 2, 1, Graphics.HCENTER | Graphics.TOP );
		
	drawSoftKeys( gp );
	
	
	
}
private static void drawSoftKeys( Graphics g )
{
	paintMenuBar(g);

    GraphPlotter.drawClippedText( g, AppConfig.backLabels[ EquationCanvas.selectedIndex ],
	          AppConfig.level -
	          TextInputMIDlet.Back.getWidth(),font);
    
	
}
private void restoreEntry(Graphics gp)
{
	marginX = 2;
	if( ((int) lastValue) != ((int)Double.parseDouble(AppConfig.sampleSequenceB) ) )
	AppConfig.vibrate = true;
	int n, n2;
	
	if(busy){
	n2 = 0;
	n = 0;
	
	
	while(AppConfig.scratchChars[ n2 ] != '\n' )
	{
	  AppConfig.outChars[n] = AppConfig.scratchChars[n2];
	  n2++;
	  n++;
	}
	AppConfig.outChars[n] = '\n';
	
	
	}
	
	drawEntry(gp);
	if( ((int) lastValue) != ((int)Double.parseDouble(AppConfig.sampleSequenceB) ) ){
	charIndex3 = 0;
	bufferIndex = 0;
	
	while(charIndex3 < AppConfig.functionLabel.length())
	{
	  AppConfig.outputChars[bufferIndex] = AppConfig.functionLabel.charAt(charIndex3);
	  charIndex3++;
	  bufferIndex++;
	}
	}
	
	
	if(AppConfig.soundOn || AppConfig.editing);
	else{
	n2=0;
	while(AppConfig.inputChars[n2] != '\f'){
		AppConfig.outputChars[n2] = AppConfig.inputChars[n2];
		n2++;
	}
	AppConfig.outputChars[n2] = '\f';
	}
	

}
private void drawEntry(Graphics gp)
{
	if(busy){
		busy = false;
		gp.setColor(0xFF0000);
		
	}else{
		gp.setColor(0xFF);
	
	}
	
	
	
    if ( AppConfig.soundOn )
    {
	  drawY = topMargin;
	  for ( int i = 0; i < areaWidth; ++i )
      {
        number = interpolated[ i ];
        gp.drawString(
		"y" + Integer.toString( i + 1 ) + "=" + Double.toString( number ) ,
		5 , drawY, 20 );
        drawY += font.getHeight();

      }
	  
    }else{
      if ( AppConfig.editing )
        {
		gp.drawString( hintText, 5, drawY, 20 );
		
		gp.drawString( line2, 5, drawY + font.getHeight(), 20);
		gp.drawString( line3, 5, drawY + 2 * font.getHeight(), 20);
        }
        else{
	  int n2 = 0;
	  
	  drawX = 2;
	  while ( AppConfig.outChars[n2] != '\n')
        {
		  
		  gp.drawChar(AppConfig.outChars[n2],drawX,topMargin,20);
		  drawX+= font.charWidth(AppConfig.outChars[n2]);
		  
		  n2++;
	      }
	  
	
	}
    }

	
}
public final void paint(Graphics g)
{              
	g.setFont( font );
	
	if(EquationCanvas.formatting){
	Graphics mg = g;
	MathCanvas canvas = this;
	drawMessage(mg);
	canvas.drawFormattedResult(mg);
	EquationCanvas.formatting = false;
		
		
		return;
	}
	
	
	
	if( resetPending )
	{
	resetPending = false;
	
      cellY = -7;
	  
	  editing = false;
	  busyFlag = false;
      
	  drawIntro( g );
	  return;
	}
	
	if(repaintAll)
	{
		if( ! animating )
		{
			drawIntro( g );
			if(cursorToggle);
			else
			drawCursor(g);
			return;
		}
		checkInput(g);return;
	  
	}
	if ( vectorEditorPending )
    {
      vectorEditorPending = false;
	  
      if ( AppConfig.waiting )
      {
	    AppConfig.waiting = false;
	  
      }
	    
	  busyFlag=false;
	
	
      drawVectorEditor(g);
      return;
    }
    
    if(dirty){
		
		
	
	drawIntro(g);
	
	dirty=false;
	
	
	drawCursor(g);
	
	return;
	}

	

	if ( EquationCanvas.isCalculated )
		{
			if ( EquationCanvas.dragging || EquationCanvas.editMode )
			{
					EquationCanvas.isCalculated = false;
					if ( EquationCanvas.editMode )
					{
						EquationCanvas.resultReady = false;
						EquationCanvas.thread = null;
					}
					else
					{
						EquationCanvas.resultReady = true;
					}
					
			}
			else
			{
				if ( EquationCanvas.initialRender )
					{
					EquationCanvas.initialRender = false;
					CalcRenderer renderer = new CalcRenderer(controller);
					renderer.render(g,EquationCanvas.font);
					
				}
				else
				{

						while ( AppConfig.outputChars[
							EquationCanvas.charIndex2] != '\f'
							&& AppConfig.outputChars[
							EquationCanvas.charIndex2] != '\r' )
						{
							EquationCanvas.charIndex2++;
						}
						if ( AppConfig.outputChars[
							EquationCanvas.charIndex2] == '\r' )
						{
							EquationCanvas.charIndex2++;
							CalcRenderer renderer = new CalcRenderer(controller);
							renderer.render(g,EquationCanvas.font);
						}
					   else
					  {
									EquationCanvas.dragging = true;
									EquationCanvas.isCalculated = false;
									EquationCanvas.resultReady = true;
								}
							}
			}
			if ( EquationCanvas.editMode )
			{
				EquationCanvas.isCalculated = false;
				EquationCanvas.thread = null;
				EquationCanvas.resultReady = false;
			}

                return;
        }
	
	if(EquationCanvas.resultReady)
        {
		gameThread = null;
		EquationCanvas.isCalculated = false;
		EquationCanvas.resultReady = false;
		evaluating = true;
		int flag = 1;
		charIndex3 = 0;
		MathCanvas canvas = this;
		hasPending = false;
		
		EquationCanvas.hintPending = false;
		EquationCanvas.helpShown = false;
		
		// find the "x:" entry and copy its value into charBuffer
		while( 0 != flag )
		{
			while( AppConfig.outputChars[ charIndex3 ] != ':' )
			{
				charIndex3++;
			}
			if( AppConfig.outputChars[ charIndex3 - 1 ] == 'x' )
			{
				if( AppConfig.outputChars[ charIndex3 + 2 ] == '\r' )
				{
					hasPending = true;
				}
				flag = 0;
			}
			else
			{
				charIndex3++;
			}
		}
		charIndex3++;
		bufferIndex = 0;
		charBuffer[ bufferIndex ] = 'x';
		bufferIndex++;
		while( AppConfig.outputChars[ charIndex3 ] != '\r' )
		{
			charBuffer[ bufferIndex ] = AppConfig.outputChars[ charIndex3 ];
			charIndex3++;
			bufferIndex++;
		}
		charBuffer[ bufferIndex ] = '\n';
		hasError = true;
		if( hasPending )
		{
			returnToMenu();
			return;
		}
		charIndex3 = 2;
		canvas.buffer = "";
		
		while( charBuffer[charIndex3] != '\n'   )
		{
			canvas.buffer = canvas.buffer + charBuffer[charIndex3];
			charIndex3++;
			
		}
		AppConfig.fibonacciSample = canvas.buffer;
		AppConfig.fibonacciSample = Double.toString( Double.parseDouble( canvas.buffer ) + AppConfig.constantValue );
		lastValue = Double.parseDouble( AppConfig.fibonacciSample );
        
		canvas.valueReady = true;
		fontLoaded = true;
		EquationCanvas.fontSize = ( int ) lastValue;
		boolean	 completed = true;
		Graphics g2 = g;
		MathCanvas canvas2 = this;
		
        if( MathUtil.isValid() )
		{
			if( AppConfig.isSolving && canvas.answerMode && !bottomBarVisible ){
				Graphics g3 = g;
				MathCanvas canvas3 = canvas2;
				
				canvas3.answerMode = true;
				canvas3.cellY = -5;
				canvas3.drawIntro( g3 );
			}
			else canvas2.renderPending( g2 );
		}
		else
		{
			completed = false;
		}
		if( completed )
		{
			return;
		}
		if( EquationCanvas.busy )
		{
			AppConfig.vibrate = true;
		}
		
		playing = true;
		

			if(AppConfig.isRegistered){
				AppConfig.vibrate = true;
				
			}
		
		
		return;
  }

	if( enabled )
	{
		enabled = false;
		if( EquationCanvas.busy )
		{
			if( AppConfig.isDirty )
				buffer = Hint.displayText;
			else 		
				buffer = AppConfig.helpLabels[ EquationCanvas.selectedIndex ];

                Graphics gs = g;
                    MathCanvas canvas = this;
		restoreDisplay(gs);
                
                
                
				AppConfig.layoutHeight = canvas.getHeight() -
		    			TextInputMIDlet.Back.getHeight() - 5 -
					TextInputMIDlet.ArrowR.getHeight();
				canvas.boardTop = 
		  canvas.getWidth() - TextInputMIDlet.ArrowU.getHeight();
	
				AppConfig.lineSpacing = 0; 
						
	      canvas.marginX = 2;
				canvas.caretX = canvas.marginX;
				canvas.lineIndex = 0;
				canvas.charIndex2 = 0;
                
		if( !EquationCanvas.busy && cellIndex2 > 0
				&& ((int) lastValue) != ((int)Double.parseDouble(AppConfig.sampleSequenceB) ) )
                AppConfig.vibrate = true;
					
				canvas.cursorX3 = canvas.countLines() -
		    (AppConfig.layoutHeight - canvas.topMargin) /
		    font.getHeight() + 1;
	      if( canvas.cursorX3 < 0 )
		  {
				  canvas.cursorX3 = 0;
		  }
          canvas.cursorY3 = canvas.maxLineLength() + 2;
		  canvas.drawHorizontalScrollBar(
		    gs,
		    0,
		    canvas.getHeight() -
		    TextInputMIDlet.Back.getHeight() - 5 -
		   TextInputMIDlet.ArrowR.getHeight(),
		    canvas.cursorY3,
		    canvas.charIndex2 );
	      canvas.drawVerticalScrollBar(
		    gs,
		    canvas.topMargin,
		    canvas.getHeight() -
		    TextInputMIDlet.Back.getHeight() - 5 -
		  TextInputMIDlet.ArrowR.getHeight(),
		    canvas.cursorX3,
		    canvas.lineIndex );
	      canvas.caretOffset = 1;
                
		if( AppConfig.isSolving && cellIndex2 > 0 && ! hasError )
		{
			EquationCanvas.helpShown = true;
		}
		canvas.paintLines( gs, 1 );
		Graphics g4 = gs;
		MathCanvas canvas4 = this;
		canvas.drawAnswer( g4 );
			if( AppConfig.isSolving && cellIndex2 > 0 && ! fontLoaded )
			{
				ExpressionEvaluator.begin();
			}
			canvas.animating = true;
		canvas.busyFlag=true;
		return;
	}
		else
		{
			AppConfig.keyLocked = true;
			paintMain(g);
			return;
		}
	}
	drawCursor(g);
	

  
	
	
}

static void initDemo()
{
	DemoMode.initialize();
}

}
