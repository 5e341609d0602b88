/*
 * Lists GroupFindReportInfo items with a ReportHolder for every row and defines no click behaviour
 * of its own, so all other adapter behaviour comes from BaseListAdapter.
 */
package com.belrenia.bealinks.adapter;

import android.view.ViewGroup;
import android.widget.AbsListView;

import com.belrenia.bealinks.bean.groupFind.GroupFindReportInfo;
import com.belrenia.bealinks.holder.BaseViewHolder;
import com.belrenia.bealinks.holder.ReportHolder;

import java.util.List;

public class ReportListAdapter extends BaseListAdapter<GroupFindReportInfo> {
    public ReportListAdapter(AbsListView listView, List<GroupFindReportInfo> items) {
        super(listView, items);
    }

    @Override
    protected BaseViewHolder<GroupFindReportInfo> createViewHolder(int position, ViewGroup parent) {
        // Returns a new holder on every call and ignores position and parent.
        return new ReportHolder();
    }
}
