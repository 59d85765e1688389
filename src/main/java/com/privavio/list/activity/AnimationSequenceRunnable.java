/*
 * Schedules one full run of the welcome guide by posting numbered steps to the fragment's
 * animation handler: build steps first, then animation steps.
 */
package com.privavio.list.activity;

class AnimationSequenceRunnable implements Runnable {
	
	final WelcomeGuideFragment fragment;
	
	AnimationSequenceRunnable(WelcomeGuideFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		// Clear the message views first, then schedule every step of the sequence
		if(!fragment.isAnimating) {
			synchronized(this) {
				fragment.isAnimating = true;
				int n = 0;
				long timeout = fragment.fadeDuration;
				fragment.animHandler.sendEmptyMessage(-1);
				int i;
				for(i = 0; i < fragment.guideMessages.length; i++) {
					fragment.animHandler.sendEmptyMessageDelayed(n, i * timeout);
					n++;
				}
				
				// Example: 7 messages, fadeDuration 300, holdDuration 1000, pauseDuration 500 give
				// build steps at 0 to 1800 ms, then steps 7 to 13 from 3100 ms, 500 ms apart.
				long offset = i * timeout + fragment.holdDuration;
				
				for(i = 0; i < fragment.guideMessages.length; i++) {
					fragment.animHandler.sendEmptyMessageDelayed(n, offset + i * fragment.pauseDuration);
					n++;
				}
				
				// Lastly, set the accent background
				fragment.animHandler.sendEmptyMessage(100);
				
				// The flag clears as soon as posting ends, not when the posted steps run.
				fragment.isAnimating = false;
			}
		}
	}
}
