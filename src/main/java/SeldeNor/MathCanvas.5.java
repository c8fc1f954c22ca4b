package SeldeNor;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class MathCanvas extends Canvas implements Runnable
{
	
 
	private TextInputMIDlet midlet;

	private Session controller;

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
	
	private String title = AppData.threePointsLabels[ Session.selectedIndex ];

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
	if(AppData.debugMode &&(!this.drawn) && !(AppData.active)) {
		return;
	}
	if(busy3 ){
		return;
	}
	
	if(AppData.isLooping)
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
		
		Session.textLength = DemoMode.getDemoMessage().length();
		DemoMode.getDemoMessage().getChars(0,Session.textLength,AppData.outputChars, n);
		AppData.outputChars[Session.textLength + n] = '\f';
		ExpressionEvaluator.display( midlet, this, n ,
				AppData.resultPrefixes[ Session.selectedIndex ]);
		
		return;
	}
	
	if(AppData.editing){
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
	
	for ( int i = 1; AppData.outputChars[ i ] != '\f'; i++ )
	{
                buffer = buffer + AppData.outputChars[ i ];
	}
	
	try{
		number = Double.parseDouble(buffer);
	}catch (NumberFormatException nfe){
		return;
	}

		
	
  
	inputX = number;
	areaWidth = 0;
	
			
			AppData.keyLocked = false;
			AppData.wasClicked = false;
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
	
		
		AppData.messageText.equals(AppData.keyPadName);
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
	gp.drawString( AppData.resultPrefixes[ Session.selectedIndex ],this.getWidth() / 2, 1, Graphics.HCENTER | Graphics.TOP );
			else
	gp.drawString( AppData.errorLabels[ Session.selectedIndex ],this.getWidth() / 2, 1, Graphics.HCENTER | Graphics.TOP );
	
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
	gp.drawString( AppData.resultPrefixes[ Session.selectedIndex ],this.getWidth() / 2, 1, Graphics.HCENTER | Graphics.TOP );
		
	drawSoftKeys( gp );
	
	
	
}
private static void drawSoftKeys( Graphics g )
{
	paintMenuBar(g);

    GraphPlotter.drawClippedText( g, AppData.backLabels[ Session.selectedIndex ],
	          AppData.level -
	          TextInputMIDlet.Back.getWidth(),font);
    
	
}
private void restoreEntry(Graphics gp)
{
	marginX = 2;
	if( ((int) lastValue) != ((int)Double.parseDouble(AppData.sampleSequenceB) ) )
	AppData.vibrate = true;
	int n, n2;
	
	if(busy){
	n2 = 0;
	n = 0;
	
	
	while(AppData.scratchChars[ n2 ] != '\n' )
	{
	  AppData.outChars[n] = AppData.scratchChars[n2];
	  n2++;
	  n++;
	}
	AppData.outChars[n] = '\n';
	
	
	}
	
	drawEntry(gp);
	if( ((int) lastValue) != ((int)Double.parseDouble(AppData.sampleSequenceB) ) ){
	charIndex3 = 0;
	bufferIndex = 0;
	
	while(charIndex3 < AppData.functionLabel.length())
	{
	  AppData.outputChars[bufferIndex] = AppData.functionLabel.charAt(charIndex3);
	  charIndex3++;
	  bufferIndex++;
	}
	}
	
	
	if(AppData.soundOn || AppData.editing);
	else{
	n2=0;
	while(AppData.inputChars[n2] != '\f'){
		AppData.outputChars[n2] = AppData.inputChars[n2];
		n2++;
	}
	AppData.outputChars[n2] = '\f';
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
	
	
	
    if ( AppData.soundOn )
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
      if ( AppData.editing )
        {
		gp.drawString( hintText, 5, drawY, 20 );
		
		gp.drawString( line2, 5, drawY + font.getHeight(), 20);
		gp.drawString( line3, 5, drawY + 2 * font.getHeight(), 20);
        }
        else{
	  int n2 = 0;
	  
	  drawX = 2;
	  while ( AppData.outChars[n2] != '\n')
        {
		  
		  gp.drawChar(AppData.outChars[n2],drawX,topMargin,20);
		  drawX+= font.charWidth(AppData.outChars[n2]);
		  
		  n2++;
	      }
	  
	
	}
    }

	
}
public final void paint(Graphics g)
{              
	g.setFont( font );
	
	if(Session.formatting){
	Graphics mg = g;
	MathCanvas canvas = this;
	drawMessage(mg);
	canvas.drawFormattedResult(mg);
	Session.formatting = false;
		
		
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
	  
      if ( AppData.waiting )
      {
	    AppData.waiting = false;
	  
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

	

	if ( Session.isCalculated )
		{
			if ( Session.dragging || Session.editMode )
			{
					Session.isCalculated = false;
					if ( Session.editMode )
					{
						Session.resultReady = false;
						Session.thread = null;
					}
					else
					{
						Session.resultReady = true;
					}
					
			}
			else
			{
				if ( Session.initialRender )
					{
					Session.initialRender = false;
					CalcRenderer renderer = new CalcRenderer(controller);
					renderer.render(g,Session.font);
					
				}
				else
				{

						while ( AppData.outputChars[
							Session.charIndex2] != '\f'
							&& AppData.outputChars[
							Session.charIndex2] != '\r' )
						{
							Session.charIndex2++;
						}
						if ( AppData.outputChars[
							Session.charIndex2] == '\r' )
						{
							Session.charIndex2++;
							CalcRenderer renderer = new CalcRenderer(controller);
							renderer.render(g,Session.font);
						}
					   else
					  {
									Session.dragging = true;
									Session.isCalculated = false;
									Session.resultReady = true;
								}
							}
			}
			if ( Session.editMode )
			{
				Session.isCalculated = false;
				Session.thread = null;
				Session.resultReady = false;
			}

                return;
        }
	
	if(Session.resultReady)
        {
		gameThread = null;
		Session.isCalculated = false;
		Session.resultReady = false;
		evaluating = true;
		int flag = 1;
		charIndex3 = 0;
		MathCanvas canvas = this;
		hasPending = false;
		
		Session.hintPending = false;
		Session.helpShown = false;
		
		// find the "x:" entry and copy its value into charBuffer
		while( 0 != flag )
		{
			while( AppData.outputChars[ charIndex3 ] != ':' )
			{
				charIndex3++;
			}
			if( AppData.outputChars[ charIndex3 - 1 ] == 'x' )
			{
				if( AppData.outputChars[ charIndex3 + 2 ] == '\r' )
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
		while( AppData.outputChars[ charIndex3 ] != '\r' )
		{
			charBuffer[ bufferIndex ] = AppData.outputChars[ charIndex3 ];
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
		AppData.fibonacciSample = canvas.buffer;
		AppData.fibonacciSample = Double.toString( Double.parseDouble( canvas.buffer ) + AppData.constantValue );
		lastValue = Double.parseDouble( AppData.fibonacciSample );
        
		canvas.valueReady = true;
		fontLoaded = true;
		Session.fontSize = ( int ) lastValue;
		boolean	 completed = true;
		Graphics g2 = g;
		MathCanvas canvas2 = this;
		
        if( MathUtil.isValid() )
		{
			if( AppData.isSolving && canvas.answerMode && !bottomBarVisible ){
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
		if( Session.busy )
		{
			AppData.vibrate = true;
		}
		
		playing = true;
		

			if(AppData.isRegistered){
				AppData.vibrate = true;
				
			}
		
		
		return;
  }

	if( enabled )
	{
		enabled = false;
		if( Session.busy )
		{
			if( AppData.isDirty )
				buffer = Hint.displayText;
			else 		
				buffer = AppData.helpLabels[ Session.selectedIndex ];

                Graphics gs = g;
                    MathCanvas canvas = this;
		restoreDisplay(gs);
                
                
                
				AppData.layoutHeight = canvas.getHeight() -
		    			TextInputMIDlet.Back.getHeight() - 5 -
					TextInputMIDlet.ArrowR.getHeight();
				canvas.boardTop = 
		  canvas.getWidth() - TextInputMIDlet.ArrowU.getHeight();
	
				AppData.lineSpacing = 0; 
						
	      canvas.marginX = 2;
				canvas.caretX = canvas.marginX;
				canvas.lineIndex = 0;
				canvas.charIndex2 = 0;
                
		if( !Session.busy && cellIndex2 > 0
				&& ((int) lastValue) != ((int)Double.parseDouble(AppData.sampleSequenceB) ) )
                AppData.vibrate = true;
					
				canvas.cursorX3 = canvas.countLines() -
		    (AppData.layoutHeight - canvas.topMargin) /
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
                
		if( AppData.isSolving && cellIndex2 > 0 && ! hasError )
		{
			Session.helpShown = true;
		}
		canvas.paintLines( gs, 1 );
		Graphics g4 = gs;
		MathCanvas canvas4 = this;
		canvas.drawAnswer( g4 );
			if( AppData.isSolving && cellIndex2 > 0 && ! fontLoaded )
			{
				ExpressionEvaluator.begin();
			}
			canvas.animating = true;
		canvas.busyFlag=true;
		return;
	}
		else
		{
			AppData.keyLocked = true;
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
