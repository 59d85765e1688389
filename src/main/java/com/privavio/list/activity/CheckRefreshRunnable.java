/*
 * Runs after a check toggle: it saves the current order of the rows and then asks for a fresh
 * cursor.
 */
package com.privavio.list.activity;

class CheckRefreshRunnable implements Runnable {

    final ListCheckListener checkListener;

    CheckRefreshRunnable(ListCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    @Override
    public void run() {
        // Saving first records where the toggle just moved the row, before the reload replaces the
        // adapter's rows.
        checkListener.listFragment.saveDisplayOrder();
        checkListener.listFragment.reloadLists();
    }
}
