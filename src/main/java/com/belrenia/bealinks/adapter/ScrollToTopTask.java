/*
 * Runnable that jumps a HorizontalListAdapter's list to its first row when there are items, then
 * refreshes the adapter either way.
 */
package com.belrenia.bealinks.adapter;

class ScrollToTopTask implements Runnable {
    final HorizontalListAdapter owner;

    ScrollToTopTask(HorizontalListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.items != null && owner.listView != null && owner.items.size() > 0) {

            owner.listView.setSelection(0);
        }

        owner.notifyDataSetChanged();
    }
}
