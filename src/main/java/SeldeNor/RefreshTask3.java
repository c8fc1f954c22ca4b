/*
 * Timer task whose every run calls onHoldTick on the session it was built with.
 */
package SeldeNor;

import java.util.TimerTask;

final class RefreshTask3 extends TimerTask {
    private Session owner;

    
    public RefreshTask3(Session session) {
        owner = session;
    }

    public final void run() {
        owner.onHoldTick();
    }
}
