/*
 * Runs the application as a MIDP MIDlet. The constructor creates the full-screen Session canvas
 * and starts a timer that runs a RefreshTask2 built on that canvas every 500 milliseconds.
 * startApp loads the button and menu images into public static fields, then shows the canvas.
 * Shutdown goes through exit, which cancels the timer and clears the display before telling the
 * platform that the MIDlet is destroyed.
 */
package SeldeNor;

import java.util.Timer;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class TextInputMIDlet extends MIDlet {

    /**
     * Obtained during field initialisation, before the constructor body runs; in this class it is
     * used only to clear the current screen in destroyApp.
     */
    private Display display = Display.getDisplay(this);
    /**
     * The Session receives a reference to this MIDlet and exists before the timer that refreshes
     * it is created.
     */
    Session canvas = new Session(this);
    /**
     * Cancelled in destroyApp; Timer.cancel stops any further runs of the refresh task.
     */
    private Timer timer;
    /**
     * Public statics filled by startApp; each stays null until loaded, and also stays null if an
     * earlier image in startApp fails to load.
     */
    public static Image equationsolver = null , LinearSystem2 = null ,  BackArrow= null, Conversion = null, Forward = null, Clear = null, Back= null;
    /**
     * Index 0 holds the inactive arrow and index 1 the active one, as loaded in startApp.
     */
    public static Image[] UpScroll = {null, null};
    public static Image[] DownScroll = {null, null};
    /**
     * Fifteen main-screen images, in the order they are loaded in startApp.
     */
    public static Image[] MainScreenImages = {null, null, null, null, null, null, null, null, null, null, null, null, null, null, null};
    public static Image[] matrix_menu={null, null, null, null, null, null, null};
   
    //Inter_menu,stat_menu
    public static Image[] reg_inter_menu={null, null};
    /**
     * Menu image arrays for the regression screens; each ends with its own copy of Home.png.
     */
    public static Image[] reg_stat_menu={null, null, null, null};
    public static Image[] reg_fit_menu={null, null, null, null, null, null};
    
    public static Image Save=null,Export=null,cancel=null,Done=null,Menu=null,Help=null,hourglass=null;
    public static Image RR = null, RL = null, RUP = null, RDOWN = null, RP = null, RM = null, Eqs = null, ArrowL = null, ArrowR = null, ArrowU = null, ArrowD = null,ArrowL_Active=null,ArrowR_Active=null,ArrowU_Active=null,ArrowD_Active=null,Home=null;
    
    
    /**
     * Full-screen mode is set on the canvas before the canvas is shown in startApp.
     */
    public  TextInputMIDlet() {
        canvas.setFullScreenMode(true);
        timer = new Timer();
        // The first run comes after 500 ms and later runs follow every 500 ms at a fixed rate, all
        // on the timer's own thread rather than the user-interface thread.
        timer.scheduleAtFixedRate(new RefreshTask2(canvas), 500, 500);
              
    }

    /**
     * The platform may call startApp again after pauseApp, and in that case every image is loaded
     * again.
     */
    public void startApp() {
        try {
             // Image.createImage throws IOException for a missing resource; the catch below then
             // abandons the remaining loads and leaves their fields null.
             BackArrow=Image.createImage("/Images/BackArrow.png");
             Conversion=Image.createImage("/Images/Conversion.png");
             Forward=Image.createImage("/Images/Forward.png");
             Clear=Image.createImage("/Images/Clear.png");
             Back=Image.createImage("/Images/Back.png");   
             
             Save=Image.createImage("/Images/Save.png");
             Export=Image.createImage("/Images/Export.png");
             cancel=Image.createImage("/Images/cancel.png"); 
             Done=Image.createImage("/Images/Done.png"); 
             Menu=Image.createImage("/Images/Menu.png");  
             Help=Image.createImage("/Images/Help.png");  
             hourglass=Image.createImage("/Images/hourglass.png");    
             RR=Image.createImage("/Images/RR.png");
             RL=Image.createImage("/Images/RL.png");
             RUP=Image.createImage("/Images/RUP.png");
             RDOWN=Image.createImage("/Images/RDOWN.png");
             RP=Image.createImage("/Images/RP.png");
             RM=Image.createImage("/Images/RM.png");
             Eqs=Image.createImage("/Images/Eqs.png");
             ArrowL=Image.createImage("/Images/ArrowL.png"); 
             ArrowR=Image.createImage("/Images/ArrowR.png"); 
             ArrowU=Image.createImage("/Images/ArrowU.png");   
             ArrowD=Image.createImage("/Images/ArrowD.png"); 
             ArrowL_Active=Image.createImage("/Images/ArrowL_Active.png"); 
             ArrowR_Active=Image.createImage("/Images/ArrowR_Active.png"); 
             ArrowU_Active=Image.createImage("/Images/ArrowU_Active.png"); 
             ArrowD_Active=Image.createImage("/Images/ArrowD_Active.png"); 
             
             UpScroll[0]=Image.createImage("/Images/up_inactive.png");
             UpScroll[1]=Image.createImage("/Images/up_active.png");
             DownScroll[0]=Image.createImage("/Images/down_inactive.png");
             DownScroll[1]=Image.createImage("/Images/down_active.png");
             
             MainScreenImages[0]=Image.createImage("/Images/Calculator.png");                        
             MainScreenImages[1]=Image.createImage("/Images/PeriodicTable.png");
             MainScreenImages[2]=Image.createImage("/Images/Integral.png");
             MainScreenImages[3]=Image.createImage("/Images/Function.png");
             MainScreenImages[4]=Image.createImage("/Images/EquationSolver.png");       
             MainScreenImages[5]=Image.createImage("/Images/Fourier.png");
             MainScreenImages[6]=Image.createImage("/Images/Statistics.png");
             MainScreenImages[7]=Image.createImage("/Images/Interpolation.png");
             MainScreenImages[8]=Image.createImage("/Images/Graph.png");                  
             MainScreenImages[9]=Image.createImage("/Images/Graph3D.png");              
             MainScreenImages[10]=Image.createImage("/Images/Matrix.png");
             MainScreenImages[11]=Image.createImage("/Images/LinearSystem.png");           
             MainScreenImages[12]=Image.createImage("/Images/Regression.png");
             MainScreenImages[13]=Image.createImage("/Images/MathPro.png");        
             MainScreenImages[14]=Image.createImage("/Images/RungeKutta.png");       
             
             //Regression
             reg_fit_menu[0]=Image.createImage("/Images/Line.png"); 
             reg_fit_menu[1]=Image.createImage("/Images/MultiLine.png"); 
             reg_fit_menu[2]=Image.createImage("/Images/Polynome.png"); 
             reg_fit_menu[3]=Image.createImage("/Images/NoneLine.png"); 
             reg_fit_menu[4]=Image.createImage("/Images/Go.png"); 
             reg_fit_menu[5]=Image.createImage("/Images/Home.png");             
             reg_stat_menu[0]=Image.createImage("/Images/GAU.png");  
             reg_stat_menu[1]=Image.createImage("/Images/LOG.png");  
             reg_stat_menu[2]=Image.createImage("/Images/LOR.png");  
             reg_stat_menu[3]=Image.createImage("/Images/Home.png"); 
             reg_inter_menu[0]=Image.createImage("/Images/Proceed.png");  
             reg_inter_menu[1]=Image.createImage("/Images/Home.png"); 
            
             //Matrix
             matrix_menu[0]=Image.createImage("/Images/InputA.png");
             matrix_menu[1]=Image.createImage("/Images/InputB.png");
             matrix_menu[2]=Image.createImage("/Images/MatrixProduct.png");
             matrix_menu[3]=Image.createImage("/Images/MatrixInverse.png");
             matrix_menu[4]=Image.createImage("/Images/MatrixDeterminant.png");
             matrix_menu[5]=Image.createImage("/Images/MatrixSolution.png");
             matrix_menu[6]=Image.createImage("/Images/Home.png");
             
             // Home.png is loaded several times here and in the menu arrays; each createImage call
             // yields a separate Image.
             Home=Image.createImage("/Images/Home.png");          
             
        } catch (Exception ex) {
        }
        // This call follows the try/catch, so the screen is shown even when image loading stopped
        // early.
        canvas.showScreen();

    }

    /**
     * Nothing is released on pause, and the refresh timer keeps running.
     */
    public void pauseApp() {
    }

    /**
     * Cancels the timer and clears the current Displayable whatever the value of unconditional.
     */
    public void destroyApp(boolean unconditional) {
        timer.cancel();
        display.setCurrent(null);
       
    }

    

    /**
     * destroyApp must run first, because after notifyDestroyed the platform does not call
     * destroyApp, and the timer would otherwise keep running.
     */
    final void exit() {
        destroyApp(true);
        notifyDestroyed();

    }

    public void commandAction(Command c, Displayable s) {
    }
}
