/*
 * Turns integer message codes into steps of the welcome guide animation, run on the thread of the
 * looper passed in. Codes -1 to 6 clear and build message views, 7 to 12 animate them, 100 sets
 * the accent background, and codes without a case do nothing.
 */
package com.privavio.list.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class AnimationHandler extends Handler {
	
	final WelcomeGuideFragment fragment;
	
	AnimationHandler(WelcomeGuideFragment fragment, Looper looper) {
		super(looper);
        this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		int action = msg.what;
		// Once the fragment is stopped, every pending step is dropped, so steps posted with a
		// delay can't touch its views.
		if(fragment.stopped) return;
		switch(action) {
		case -1:
			fragment.messageContainer.removeAllViews();
			break;
		// Codes index guideMessages directly and fill the views in reverse, so code 0 builds
		// welcomeView7, which code 12 later moves.
		case 0:
			fragment.welcomeView7 = fragment.initMessage(fragment.guideMessages[action]);
			break;
		case 1:
			fragment.welcomeView6 = fragment.initMessage(fragment.guideMessages[action]);
			break;
		case 2:
			fragment.welcomeView5 = fragment.initMessage(fragment.guideMessages[action]);
			break;
		case 3:
			fragment.welcomeView4 = fragment.initMessage(fragment.guideMessages[action]);
			break;
		case 4:
			fragment.welcomeView3 = fragment.initMessage(fragment.guideMessages[action]);
			break;
		case 5:
			fragment.welcomeView2 = fragment.initMessage(fragment.guideMessages[action]);
			break;
		case 6:
			fragment.welcomeView1 = fragment.initMessage(fragment.guideMessages[action]);
			break;
		case 7:
			fragment.fadeInView(fragment.welcomeView1);
			break;
		case 8:
			fragment.pulseView(fragment.welcomeView2);
			break;
		case 9:
			fragment.slideInFromRight(fragment.welcomeView3);
			break;
		case 10:
			fragment.slideOutToLeft(fragment.welcomeView4);
			break;
		case 11:
			fragment.swapViews(fragment.welcomeView5, fragment.welcomeView6);
			break;
		case 12:
			fragment.slideOutUp(fragment.welcomeView7, fragment.welcomeView5);
			break;
		case 100:
			fragment.setAccentBackground();
			break;
		}
	}
	
}
