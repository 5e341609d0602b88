/*
 * Shows beacons in a sticky-header list grouped by project, with behaviour set by displayMode.
 * buildItems turns the input BeaconInfo list into BeaconInfoStickyBean rows, filtering by mode and
 * sorting by beacon type, and both the constructor and setBeacons go through it. getView draws
 * each row, getHeaderView and getHeaderId group rows by project id, and onItemClick, registered on
 * the list in the constructor, either opens device details, toggles a selection flag or forwards
 * the beacon to the listener depending on the mode.
 */
package com.belrenia.bealinks.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.device.BeaconInfo;
import com.belrenia.bealinks.bean.device.BeaconInfoStickyBean;
import com.belrenia.bealinks.converter.BeaconConverter;
import com.belrenia.bealinks.ui.device.MyDeviceDetailsActivity;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.DateFormatUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class BeaconInfoStickyAdapter extends BaseAdapter implements AdapterView.OnItemClickListener, StickyListHeadersAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    private List<BeaconInfoStickyBean> beacons;
    /**
     * Mode 1 shows every beacon and opens details on tap, 2 and 3 are multi-select with
     * checkboxes, and 4 is single choice through onBeaconClick.
     */
    private int displayMode;
    private BeaconSelectionListener listener;

    public BeaconInfoStickyAdapter(Activity activity, List<BeaconInfo> beacons, StickyListHeadersListView listView,
                                   int displayMode, BeaconSelectionListener listener) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        // Set before buildItems runs, because buildItems reads it to decide the filter.
        this.displayMode = displayMode;
        this.beacons = buildItems(beacons);
        this.listener = listener;
        listView.setOnItemClickListener(this);
    }

    private List<BeaconInfoStickyBean> buildItems(List<BeaconInfo> data) {
        List<BeaconInfoStickyBean> beaconList = new ArrayList<BeaconInfoStickyBean>();
        // Any mode outside 1 to 4 yields an empty list; for modes 1 to 4 the input list must be
        // non-null.
        switch (displayMode) {
            // 1:显示全部Beacon
            case 1:
                for (BeaconInfo bean : data) {
                    BeaconInfoStickyBean bean2 = BeaconConverter.convert(bean);
                    beaconList.add(bean2);
                }
                break;
            // 2、3:多选
            // 4:单选
            // 只显示beacon_type为0的Beacon
            case 2:
            case 3:
            case 4:
                for (BeaconInfo bean : data) {
                    if(bean.beacon_type == 0){
                        BeaconInfoStickyBean bean2 = BeaconConverter.convert(bean);
                        beaconList.add(bean2);
                    }
                }
                break;
        }

        // 按beacon_type排序
        Collections.sort(beaconList, new BeaconTypeComparator(this));
        return beaconList;
    }

    public void setBeacons(List<BeaconInfo> data) {
        // Rebuilds all rows through buildItems with the current displayMode, replacing the
        // previous row list.
        this.beacons = buildItems(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return beacons.size();
    }

    @Override
    public Object getItem(int position) {
        return beacons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;

        // Views are looked up once per inflated row and cached in its tag; recycled rows reuse
        // those references.
        if (convertView == null) {
            holder = new ItemViewHolder();
            convertView = inflater.inflate(R.layout.list_item_proj_plan, parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_device_name);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_add_time);
            holder.checkBox = (CheckBox)convertView.findViewById(R.id.check_box);
            holder.iconView = (ImageView)convertView.findViewById(R.id.iv_icon);
            holder.arrowView = (ImageView)convertView.findViewById(R.id.iv_arrows);

            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        BeaconInfoStickyBean beaconBean = beacons.get(position);

        if (beaconBean != null) {

            holder.nameView.setText(beaconBean.beaconName);

            holder.timeView.setText(AppUtils.getString2(R.string.device_add_time)
                    + DateFormatUtils.chineseDateFormat.format(new Date(beaconBean.addTime * 1000L)));

            // 1、4:不显示勾选框
            if (displayMode != 1 && displayMode != 4) {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setChecked(beaconBean.isSelect);
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }

            // Rows whose beacon_type is not 0 are hidden entirely; only mode 1 can contain them,
            // since modes 2 to 4 filter them out.
            if (beaconBean.beacon_type == 0) {
                convertView.setVisibility(View.VISIBLE);
                holder.iconView.setImageResource(R.drawable.img_my_beacons);
                holder.arrowView.setVisibility(View.VISIBLE);
            } else {
                convertView.setVisibility(View.GONE);
                holder.iconView.setImageResource(R.drawable.img_event_beacons);
                holder.arrowView.setVisibility(View.GONE);
            }
            // Overrides the arrow visibility set just above: the arrow shows only in mode 1, where
            // a tap opens details.
            if(displayMode != 1){
                holder.arrowView.setVisibility(View.GONE);
            }else{
                holder.arrowView.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;

        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = inflater.inflate(R.layout.proj_plans_header, parent, false);
            holder.titleView = (TextView) convertView.findViewById(R.id.text1);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        // The project title is set, but the title view is then hidden, so headers show no text.
        String headerText = beacons.get(position).project_title;
        holder.titleView.setText(headerText);

        holder.titleView.setVisibility(View.GONE);
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Adjacent rows with equal proj_id share one header.
        return beacons.get(position).proj_id;
    }

    class HeaderViewHolder {

        TextView titleView;
    }

    class ItemViewHolder {
        TextView nameView;
        TextView timeView;
        CheckBox checkBox;
        //表示beacon属于哪种类型
        ImageView iconView;
        ImageView arrowView;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // BeaconInfoStickyBean is assignable to BeaconInfo here, so the row object itself goes to
        // the details screen or listener.
        BeaconInfo beaconInfo = beacons.get(position);

        switch (displayMode) {
            case 1:
                Intent intent = new Intent(AppUtils.getApp(), MyDeviceDetailsActivity.class);
                intent.putExtra(MyDeviceDetailsActivity.beaconInfoExtra, beaconInfo);
                AppUtils.startActivity2(intent);
                break;

            case 2:
            case 3:
                // Flips the flag on the row object, redraws so the checkbox follows, then hands
                // the listener the whole row list so it can read every flag.
                beaconInfo.isSelect = !beaconInfo.isSelect;
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onSelectionChanged(beacons);
                }
                break;

            case 4:
                if(listener != null) {
                    listener.onBeaconClick(beaconInfo);
                }
                break;
        }
    }

    public interface BeaconSelectionListener {

        void onSelectionChanged(List<BeaconInfoStickyBean> beacons);

        void onBeaconClick(BeaconInfo beaconInfo);
    }
}
