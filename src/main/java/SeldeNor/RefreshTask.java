/*
 * Timer callback that asks the owning canvas to increment and repaint on each run.
 */
package SeldeNor;

import java.util.TimerTask;

final class RefreshTask extends TimerTask
{
    private MathCanvas owner;

    public RefreshTask(MathCanvas owner)
    {
        this.owner = owner;
    }

    public final void run()
    {
        owner.incrementAndRepaint();
    }
}
