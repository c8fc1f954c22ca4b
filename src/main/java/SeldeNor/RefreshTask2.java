/*
 * Timer task that calls refresh on the Session given at construction each time it fires.
 */
package SeldeNor;

import java.util.TimerTask;

final class RefreshTask2 extends TimerTask{
    private Session game;
    
    public RefreshTask2(Session game){
        this.game=game;
    }
    
    public void run(){
        game.refresh();
    }
}
