/*
 * Shows scan results in two row layouts chosen per beacon. A beacon_type of 1 gets a detailed scan
 * row with UUID, major, minor, averaged and raw RSSI, and distances; any other type gets a row
 * that shows only the name. Each inflated row stores its type and its holder as keyed view tags.
 * getView reuses a recycled row only when its stored type matches the one needed, and otherwise
 * inflates a fresh one.
 */
package com.belrenia.bealinks.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.device.BeaconInfo;
import com.belrenia.bealinks.util.BeaconAdvertiser;

import java.util.List;

public class BeaconScanAdapter extends BaseAdapter {

    /**
     * Values returned by getItemViewType, also stored on each row under tag_key_list_item_type.
     */
    public static int SCAN_ITEM_TYPE = 1;
    public static int NO_DATA_ITEM_TYPE = 2;
    private List<BeaconInfo> beacons;
    private  LayoutInflater inflater;
    private Context context;


    public BeaconScanAdapter(Context context, List<BeaconInfo> beacons) {
        this.context = context;
        this.beacons = beacons;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        // The list must be non-null, since there is no empty fallback as in BaseListAdapter.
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
    public int getItemViewType(int position) {
        int  type = 0;
        BeaconInfo beaconInfo = beacons.get(position);

        // Only beacon_type 1 selects the scan row; 2 and every other value fall to the no-data
        // row, so type is never left at 0.
        if(beaconInfo.beacon_type == 1){
            type = SCAN_ITEM_TYPE;
        }else if(beaconInfo.beacon_type == 2){
            type = NO_DATA_ITEM_TYPE;
        }else{
            type = NO_DATA_ITEM_TYPE;
        }
        return type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //取得在创建时设置在TAG的type
        int type = getItemViewType(position);
        //如果为空或者item类型不符，这生成新的item
        BaseViewHolder holder = null;
        // The stored type is unboxed and compared by value; every row made here carries it, so a
        // recycled row of the other layout is thrown away and rebuilt.
        if(convertView == null ||
                ((Integer) convertView.getTag(R.id.tag_key_list_item_type)) != type) {


            if(type == SCAN_ITEM_TYPE){
                convertView = inflater.inflate(R.layout.item_scan_show_temp, parent, false);
                ScanViewHolder scanViewHolder = new ScanViewHolder();

                scanViewHolder.uuidView = (TextView) convertView.findViewById(R.id.tv_uuid);
                scanViewHolder.majorView = (TextView) convertView.findViewById(R.id.tv_major);
                scanViewHolder.minorView = (TextView) convertView.findViewById(R.id.tv_minor);
                scanViewHolder.distanceView = (TextView) convertView.findViewById(R.id.tv_device_distance);
                scanViewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_beacon_name);
                scanViewHolder.rssiView = (TextView) convertView.findViewById(R.id.tv_rssi);
                scanViewHolder.tenRssiView = (TextView) convertView.findViewById(R.id.tv_tenRssi);

                holder = scanViewHolder;
            }else if(type == NO_DATA_ITEM_TYPE){
                convertView = inflater.inflate(R.layout.beacon_no_data, parent, false);
                NoDataViewHolder noDataViewHolder = new NoDataViewHolder();
                noDataViewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);

                holder = noDataViewHolder;
            }

            // Both tags must be set on every new row, because the reuse branch reads them back.
            convertView.setTag(R.id.tag_key_list_item_type, type);
            convertView.setTag(R.id.tag_key_list_item_view, holder);
        }else {
            //如果不为空并且多个TYPEv存在，且当前的TYPE与上次的TYPE一致，直接获取
            holder = (BaseViewHolder) convertView.getTag(R.id.tag_key_list_item_view);
        }


        BeaconInfo beaconInfo = beacons.get(position);
        // The binding branches mirror the layout choice, so the holder is always the subclass that
        // matches the type.
        if(type == SCAN_ITEM_TYPE){
            ScanViewHolder scanViewHolder = (ScanViewHolder) holder;
            scanViewHolder.uuidView.setText("UUID : " + beaconInfo.uuid);
            scanViewHolder.majorView.setText(beaconInfo.majorId);
            scanViewHolder.minorView.setText("Minor : " + beaconInfo.minorId);
            // Both averaged values share one TextView separated by spaces; for example, an rssi of
            // -60 and a distance of "1.5" read as avgRssi : -60 followed by avgDis : 1.5m.
            scanViewHolder.rssiView.setText("avgRssi : "+beaconInfo.rssi+"" + "                      " +
                                                    "avgDis : "+beaconInfo.distance+"m");
            scanViewHolder.tenRssiView.setText(beaconInfo.tenRssi);

            // An empty averaged distance blanks the raw line. Otherwise a raw distance is
            // estimated from primitiveRssi and measuredPower and shown to one decimal, so 2.345
            // becomes 2.3.
            if(TextUtils.isEmpty(beaconInfo.distance)){
                scanViewHolder.distanceView.setText("");
            }else{
                scanViewHolder.distanceView.setText("priRssi : "+beaconInfo.primitiveRssi+"" +  "                       " +
                                                            "priDis : "+String.format("%.1f", BeaconAdvertiser.estimateDistanceByRatio(beaconInfo.primitiveRssi,beaconInfo.measuredPower))+"m");
            }
            // A missing name becomes empty text, so a recycled row does not keep the previous
            // beacon's name.
            if(TextUtils.isEmpty(beaconInfo.beaconName)){
                scanViewHolder.nameView.setText("");
            }else{
                scanViewHolder.nameView.setText(beaconInfo.beaconName);
            }

        }else if(type == NO_DATA_ITEM_TYPE){
            NoDataViewHolder deviceNoDataViewHolder = (NoDataViewHolder) holder;
            deviceNoDataViewHolder.nameView.setText(beaconInfo.beaconName);
        }

        return convertView;
    }




    /**
     * Shared by both row kinds, so the reuse branch can read either holder from one tag before
     * casting.
     */
    abstract class BaseViewHolder {
        TextView nameView;
    }

    class NoDataViewHolder extends BaseViewHolder {

    }
    class ScanViewHolder extends BaseViewHolder{
        private TextView uuidView;
        private TextView majorView;
        private TextView minorView;
        private TextView distanceView;
        private TextView rssiView;
        private TextView tenRssiView;
    }
}
