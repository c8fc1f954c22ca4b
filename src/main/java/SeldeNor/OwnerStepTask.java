/*
 * Timer callback that calls the owner's flagRepaint on each run.
 */
package SeldeNor;

import java.util.TimerTask;

final class OwnerStepTask extends TimerTask {

	private MathProCanvas owner;

	public OwnerStepTask(MathProCanvas moon) {
		owner = moon;
	}

	public final void run() {
		owner.flagRepaint();
	}
}
