/*
 * Picks the screen to show: the scrolling text canvas draws with the shared Session
 * instance when FeatureFlags.checkEquality() holds, otherwise the intro screen opens.
 */
package SeldeNor;

import javax.microedition.lcdui.Graphics;

public final class OverlayRenderer {

   

    static void render(final Graphics g, TextInputMIDlet inst, FileBrowserCanvas InS) {
           if (FeatureFlags.checkEquality())
              ScrollingTextCanvas.drawAndVerify(g, Session.instance);
           else
              FileBrowserCanvas.open(inst,InS);
    }

   

   
}
