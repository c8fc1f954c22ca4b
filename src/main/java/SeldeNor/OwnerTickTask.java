/*
 * Timer callback that calls the owner's requestRedraw on each run.
 */
package SeldeNor;

import java.util.TimerTask;

final class OwnerTickTask extends TimerTask {

	private MathCanvas owner;

	public OwnerTickTask(MathCanvas moon) {
		owner = moon;
	}

	public final void run() {
		owner.requestRedraw();
	}
}
