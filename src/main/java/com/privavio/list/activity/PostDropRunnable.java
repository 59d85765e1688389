package com.privavio.list.activity;

class PostDropRunnable implements Runnable {

    final DropListenerImpl parent;

    PostDropRunnable(DropListenerImpl parent) {
        this.parent = parent;
    }
    @Override
    public void run() {
        // The order is persisted before the refresh, so the refresh reads the new order.
        parent.fragment.updateDisplayOrder();

        // Sort order has changed, so refresh the list.
        parent.fragment.refreshList();
    }

}
