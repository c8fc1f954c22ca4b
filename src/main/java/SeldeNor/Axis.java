/*
 * Label whose draw stores centreY in startX and centreX in startY, then passes its text and values
 * to the panel for aligned drawing.
 */
package SeldeNor;

import javax.microedition.lcdui.Graphics;

public final class Axis extends ColourLabel {

    double startX;
    double startY;

    public Axis(String text, int fontHeight, double width[]) {
        super(text, fontHeight, width);
    }

    public final void draw( PromptDialog panel, Graphics g ) {
        startX = centreY;
        startY = centreX;
        panel.drawAlignedLabel(this, g, text, values);
    }
}
