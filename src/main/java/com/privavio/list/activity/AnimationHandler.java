package com.privavio.list.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the guide by message code: -1 clears, 0 to 6 build message views, 7 to 12 animate them, 100
 * sets the accent background.
 */
class AnimationHandler extends Handler {
	
	final WelcomeGuideFragment activity;
	
	AnimationHandler(WelcomeGuideFragment activity, Looper looper) {
		super(looper);
        this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		int action = msg.what;
		// Once the fragment is stopped, queued steps are dropped instead of run.
		if(activity.stopped) return;
		switch(action) {
		case -1:
			activity.messageContainer.removeAllViews();
			break;
		case 0:
			// Codes index guideMessages directly, so it needs at least seven entries; code 0 fills
			// welcomeView7 and code 6 fills welcomeView1.
			activity.welcomeView7 = activity.initMessage(activity.guideMessages[action]);
			break;
		case 1:
			activity.welcomeView6 = activity.initMessage(activity.guideMessages[action]);
			break;
		case 2:
			activity.welcomeView5 = activity.initMessage(activity.guideMessages[action]);
			break;
		case 3:
			activity.welcomeView4 = activity.initMessage(activity.guideMessages[action]);
			break;
		case 4:
			activity.welcomeView3 = activity.initMessage(activity.guideMessages[action]);
			break;
		case 5:
			activity.welcomeView2 = activity.initMessage(activity.guideMessages[action]);
			break;
		case 6:
			activity.welcomeView1 = activity.initMessage(activity.guideMessages[action]);
			break;
		case 7:
			activity.fadeInView(activity.welcomeView1);
			break;
		case 8:
			activity.pulseView(activity.welcomeView2);
			break;
		case 9:
			activity.slideInFromRight(activity.welcomeView3);
			break;
		case 10:
			activity.slideOutToLeft(activity.welcomeView4);
			break;
		case 11:
			activity.swapViews(activity.welcomeView5, activity.welcomeView6);
			break;
		case 12:
			activity.slideOutUp(activity.welcomeView7, activity.welcomeView5);
			break;
		case 100:
			activity.setAccentBackground();
			break;
		}
	}
	
}
