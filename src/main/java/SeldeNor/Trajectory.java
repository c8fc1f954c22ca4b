/*
 * Holds one x array and one y array by reference and draws them through PromptDialog.drawLine3D;
 * the no-argument constructor leaves both arrays null.
 */
package SeldeNor;

import javax.microedition.lcdui.Graphics;

public final class Trajectory {

  private double[][] feature = new double[2][];

  public Trajectory() {
  }

  public Trajectory(int step, double[] x, double[] y) {
    feature[0] = x;
    feature[1] = y;
  }

  public final void draw(PromptDialog aCanvas, javax.microedition.lcdui.Graphics g, int n) {
    aCanvas.drawLine3D(g, feature[0], feature[1], n);
  }

}
