/*
 * Timer task that calls onTick on the MathProCanvas given at construction each time it fires.
 */
package SeldeNor;

import java.util.TimerTask;

final class AnimationTask extends TimerTask{
    private MathProCanvas animation;
    
    public AnimationTask(MathProCanvas a){
        animation=a;
    }

    public void run(){
        animation.onTick();
    }
}
