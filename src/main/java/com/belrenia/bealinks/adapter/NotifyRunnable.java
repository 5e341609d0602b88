/*
 * Redraws the adapter's rows when run; appendItems posts it to the main thread after growing the
 * list.
 */
package com.belrenia.bealinks.adapter;

class NotifyRunnable implements Runnable {
    final BaseListAdapter adapter;

    NotifyRunnable(BaseListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.notifyDataSetChanged();
    }
}
