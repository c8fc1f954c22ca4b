/*
 * Timer task that counts ticks on a ScrollingTextCanvas and, once idleTicks reaches 10, marks it
 * active and repaints it.
 */
package SeldeNor;

import java.util.TimerTask;

final class FrameTickTask extends TimerTask{
    private ScrollingTextCanvas canvas;
    
    public FrameTickTask(ScrollingTextCanvas canvas){
        this.canvas=canvas;
    }

    public void run(){
        final int IDLE_STARTUP = 10;
        ScrollingTextCanvas tmp = canvas; 
        (tmp.idleTicks)++;
        if (tmp.idleTicks==IDLE_STARTUP){
            tmp.active = true;
            // Stepping back to 9 makes the next tick reach 10 again, so every later tick sets
            // active and repaints.
            tmp.idleTicks--;
            tmp.repaint();
        }
        
    }
    
}
