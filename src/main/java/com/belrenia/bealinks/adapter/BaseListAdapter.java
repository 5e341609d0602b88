/*
 * Generic list adapter that binds a List to an AbsListView through view holders supplied by
 * subclasses, and registers itself as the view's click and long-click listener when constructed.
 * Clicks become item positions, with ListView header rows subtracted, before they reach the
 * overridable onItemSelected and onItemLongSelected hooks. Replacing or appending data refreshes
 * the view by posting a runnable to the main thread.
 */
package com.belrenia.bealinks.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.belrenia.bealinks.holder.BaseViewHolder;
import com.belrenia.bealinks.util.AppUtils;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter implements OnItemClickListener, OnItemLongClickListener {

	protected List<T> items;
	protected AbsListView listView;

	/**
	 * The view must be non-null, because both click listeners are wired to this adapter right
	 * away.
	 */
	public BaseListAdapter(AbsListView listView, List<T> items) {
		this.items = items;
		this.listView = listView;
		this.listView.setOnItemClickListener(this);
		this.listView.setOnItemLongClickListener(this);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be created before data arrives.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items != null ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseViewHolder<T> holder;
		// New rows get a holder from the subclass, while recycled rows are cast from their view
		// tag, so each holder's item view must carry its holder as its tag.
		if (convertView == null) {
			holder = createViewHolder(position, parent);
			convertView = holder.getItemView();

		} else {
			holder = (BaseViewHolder<T>) convertView.getTag();
		}
		holder.setData(items.get(position));
		return convertView;
	}

	protected abstract BaseViewHolder<T> createViewHolder(int position, ViewGroup parent);

	protected void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
	}

	protected void onItemLongSelected(AdapterView<?> parent, View view, int position, long id) {
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// With one header row, a click at raw position 3 reaches onItemSelected as 2, and a click
		// on the header itself arrives as -1.
		onItemSelected(parent, view, listView != null && listView instanceof ListView ? position - ((ListView) listView).getHeaderViewsCount() : position, id);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		onItemLongSelected(parent, view, listView != null && listView instanceof ListView ? position - ((ListView) listView).getHeaderViewsCount() : position, id);
		// Returning true consumes the long press.
		return true;
	}

	public synchronized void setItems(List<T> items) {
		this.items = items;
		// The list may be swapped from any thread; the runnable scrolls back to the first row and
		// redraws on the main thread.
		AppUtils.runOnMainThread(new SelectTopRunnable(this));
	}

	public void appendItems(List<T> list) {
		// Mutates the current list in place, so items must be non-null and support addAll; the
		// view is refreshed afterwards on the main thread.
		this.items.addAll(list);
		AppUtils.runOnMainThread(new NotifyRunnable(this));
	}

	public void bindItemClickListener() {
		// Restores this adapter as the item-click listener and leaves the long-click listener
		// untouched.
		this.listView.setOnItemClickListener(this);
	}
}
