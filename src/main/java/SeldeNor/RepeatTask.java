/*
 * Timer task; each run calls onKeyHoldTick on the FileBrowserCanvas it was built with.
 */
package SeldeNor;

import java.util.TimerTask;

final class RepeatTask extends TimerTask {

  private FileBrowserCanvas canvas;

  public RepeatTask(FileBrowserCanvas canvas) {
    this.canvas = canvas;
  }

  public final void run() {
    canvas.onKeyHoldTick();
  }
}
