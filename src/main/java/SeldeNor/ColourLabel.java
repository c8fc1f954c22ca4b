/*
 * Holds label text and values; drawing sets the canvas colour, then hands text and values to the
 * dialog's drawLabel.
 */
package SeldeNor;

import javax.microedition.lcdui.Graphics;

public class ColourLabel
{
    /**
     * The int argument is not stored; the centre starts at 0.5, 0.5.
     */
    public ColourLabel(String s, int i, double d[])
    {
        centreX = 0.5D;
        centreY = 0.5D;
        text = s;
        values = d;
    }

    public final void draw(PromptDialog g2d, Graphics canvas, int col)
	{

        canvas.setColor(col);
	    g2d.drawLabel(canvas,text,values);

    }

    protected double values[];
    protected double centreX;
    protected double centreY;
    protected String text;
}
