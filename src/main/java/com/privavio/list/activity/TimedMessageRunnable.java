package com.privavio.list.activity;

/**
 * Plays the help demonstration: sends the UI handler steps 0 to 5, each after the previous
 * animation has ended, then 100 to put the Start button back. An interrupt ends it at once.
 */
class TimedMessageRunnable implements Runnable {

	final HelpFragment fragment;

	TimedMessageRunnable(HelpFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		try {
			// The rows were just reset, and the steps address on-screen rows, so the list is
			// given time to lay them out first.
			Thread.sleep(fragment.mShortDelayMs);
			// Each animation lasts 1500 ms, so the long delay lets it end before the next step.
			for (int step = 0; step <= 5; step++) {
				fragment.mUiHandler.sendEmptyMessage(step);
				Thread.sleep(fragment.mLongDelayMs);
			}
			fragment.mUiHandler.sendEmptyMessage(100);
		} catch (InterruptedException e) {
			// Stop or onStop interrupted the sleep.
			return;
		}
	}
}
