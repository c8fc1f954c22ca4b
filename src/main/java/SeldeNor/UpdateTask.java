/*
 * Timer task whose every run asks its canvas to request a repaint.
 */
package SeldeNor;

import java.util.TimerTask;

final class UpdateTask extends TimerTask {
    private MathProCanvas owner;

    
    public UpdateTask(MathProCanvas canvas) {
        owner = canvas;
    }

    public final void run() {
        owner.requestRepaint();
    }
}
