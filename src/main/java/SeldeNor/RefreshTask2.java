/*
 * Timer task that calls refresh on the EquationCanvas given at construction each time it fires.
 */
package SeldeNor;

import java.util.TimerTask;

final class RefreshTask2 extends TimerTask{
    private EquationCanvas game;
    
    public RefreshTask2(EquationCanvas game){
        this.game=game;
    }
    
    public void run(){
        game.refresh();
    }
}
