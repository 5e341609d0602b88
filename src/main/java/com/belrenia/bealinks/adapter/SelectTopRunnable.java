/*
 * Posted by setItems: it scrolls the list to its first row when there is data and then always
 * redraws, so an empty or null list only redraws.
 */
package com.belrenia.bealinks.adapter;

class SelectTopRunnable implements Runnable {
    final BaseListAdapter adapter;

    SelectTopRunnable(BaseListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        if (adapter.items != null && adapter.listView != null && adapter.items.size() > 0) {
            adapter.listView.setSelection(0);
        }
        adapter.notifyDataSetChanged();
    }
}
