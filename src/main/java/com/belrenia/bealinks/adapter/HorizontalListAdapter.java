/*
 * Base adapter for a HorizontalListView: subclasses supply a view holder for each row, and this
 * class binds items from a list that may be null and sends item clicks to a hook that subclasses
 * can override. The constructor registers the adapter as the view's click listener, so taps reach
 * onItemClicked as soon as the adapter exists.
 */
package com.belrenia.bealinks.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.belrenia.bealinks.holder.BaseViewHolder;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.view.HorizontalListView;

import java.util.List;

/**
 * 描述:横向ListView的适配器
 */
public abstract class HorizontalListAdapter<T> extends BaseAdapter implements AdapterView.OnItemClickListener {
    protected HorizontalListView listView;
    protected List<T> items;

    public HorizontalListAdapter(HorizontalListView horizontalListView, List<T> objects) {
        this.items = objects;
        this.listView = horizontalListView;
        listView.setOnItemClickListener(this);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows and getView never reads a
        // null list.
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
        BaseViewHolder<T> viewHolder;
        if (convertView == null) {
            viewHolder = createViewHolder(position, parent);
            convertView = viewHolder.getItemView();
        } else {
            // On the reuse path, the cast relies on the recycled view's tag holding the holder
            // that was created with it.
            viewHolder = (BaseViewHolder<T>) convertView.getTag();
        }
        viewHolder.setData(items.get(position));
        return convertView;
    }

    protected abstract BaseViewHolder<T> createViewHolder(int position, ViewGroup parent);

    /**
     * Does nothing by default; subclasses override it to react to taps.
     */
    protected void onItemClicked(AdapterView<?> adapterView, View view, int position, long id) {
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        onItemClicked(adapterView, view, position, id);
    }

    public void setItems(List<T> objects) {
        this.items = objects;
        // After the list reference is swapped, a ScrollToTopTask holding this adapter is run on
        // the main thread.
        AppUtils.runOnMainThread(new ScrollToTopTask(this));
    }
}
