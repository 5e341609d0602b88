/*
 * Shows a list or grid of AppInfo entries, each bound through an AppHolder, and reports a tapped
 * entry's package name to the AppSelectionListener given at construction. Taps arrive through the
 * base adapter's onItemSelected hook.
 */
package com.belrenia.bealinks.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.belrenia.bealinks.bean.AppInfo;
import com.belrenia.bealinks.holder.AppHolder;
import com.belrenia.bealinks.holder.BaseViewHolder;

import java.util.List;

/**
 * 显示app应用信息
 */
public class AppInfoAdapter extends BaseListAdapter<AppInfo> {

    /**
     * May be null, in which case taps are ignored.
     */
    private AppSelectionListener listener;

    public AppInfoAdapter(AbsListView gridView, List<AppInfo> appInfos,
                          AppSelectionListener listener) {
        super(gridView, appInfos);
        this.listener = listener;
    }

    @Override
    protected BaseViewHolder<AppInfo> createViewHolder(int position, ViewGroup parent) {
        return new AppHolder();
    }

    @Override
    protected void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            // Only the package name leaves the adapter, read from the item at the tapped position.
            listener.onPackageSelected(items.get(position).packageName);
        }
    }

    public interface AppSelectionListener {

        void onPackageSelected(String packageName);
    }
}
