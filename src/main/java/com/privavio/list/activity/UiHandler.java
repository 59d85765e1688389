/*
 * Runs on the looper it is given, the main looper when created by HelpFragment, and maps each
 * message's what code to one animation on a fixed row of the fragment's list, or, for 100, to
 * restoring the Start menu item.
 */
package com.privavio.list.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.privavio.list.appgratis.R;

class UiHandler extends Handler {
    final HelpFragment owner;
    
	UiHandler(HelpFragment owner, Looper mainLooper) {
        super(mainLooper);
        
        this.owner = owner;
	}
	
    @Override
    public void handleMessage(Message msg) {
        int command = msg.what;

        // Messages still queued after onStop or the Stop action fall through here without effect.
        if(!owner.mStopped) {
	        switch (command) {
	        case 0:
	            // getChildAt counts laid-out rows, so child n is item n only while the list is
	            // scrolled to the top.
	            owner.fadeInView(owner.mListView.getChildAt(0));
	            break;
	        case 1:
	            owner.pulseView(owner.mListView.getChildAt(1));
	            break;
	        case 2:
	            owner.slideInRight(owner.mListView.getChildAt(2));
	            break;
	        case 3:
	            owner.slideOutLeft(owner.mListView.getChildAt(3));
	            break;
	        case 4:
	            // Copies item 4 into position 5, so the list needs at least five items; the two
	            // rows then slide toward each other.
	            owner.mItems.add(5, owner.mItems.get(4));
	            owner.mAdapter.notifyDataSetChanged();
	            
	            owner.slideViewsApart(owner.mListView.getChildAt(4),
	                    owner.mListView.getChildAt(5));
	            break;
	        case 5:
	            owner.slideViewUp(owner.mListView.getChildAt(6),
	                    owner.mListView.getChildAt(4));
	            break;
	        case 100:
	            // stop menu
		        owner.mMenu.findItem(R.id.action_start).setVisible(true);
		        owner.mMenu.findItem(R.id.action_stop).setVisible(false);
	            break;
	        }
        }
    }
}
