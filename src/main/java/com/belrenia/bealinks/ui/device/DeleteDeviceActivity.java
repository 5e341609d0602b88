/*
 * Lets the user tick beacons from a list passed in the intent and hands the ticked ones to a
 * BeaconUploader for deletion. An inner adapter draws the rows from two shared pieces of state:
 * the copied beacon list and the list of selected row positions. addSelection and removeSelection
 * change the positions, then refresh the list, the count text and the OK button label. Pressing OK
 * turns the positions back into BeaconInfo objects and passes them to deleteBeacons, with this
 * activity registered as the upload listener.
 */
package com.belrenia.bealinks.ui.device;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.beaconroom.BeaconUploader;
import com.belrenia.bealinks.bean.device.BeaconInfo;
import com.belrenia.bealinks.ui.base.BaseActivity;
import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.DateFormatUtils;
import com.belrenia.bealinks.util.ViewHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class DeleteDeviceActivity extends BaseActivity implements BeaconUploader.UploadListener {
    public static String EXTRA_MY_DEVICE="mydevice";
    @ViewInject(R.id.tv_activity_title)
    private TextView titleView;

    @ViewInject(R.id.ok_btn)
    private Button okButton;

    @ViewInject(R.id.tv_selected_num)
    private TextView selectedNumView;

    @ViewInject(R.id.list_view)
    private ListView listView;

    /**
     * Own copy of the intent's beacons. Positions in selectedPositions index into it, so
     * reordering it would make stored positions point at other beacons.
     */
    private List<BeaconInfo> beacons;
    private List<BeaconInfo> selectedBeacons;
    /**
     * Selected row positions, newest first. The adapter and collectSelectedBeacons read this list,
     * not the checkbox state.
     */
    private List<Integer> selectedPositions;
    private DeviceListAdapter adapter;
    private BeaconUploader manager;
    



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__delete_device);
        init();
    }

    private void init() {
        getSupportActionBar().hide();
        ViewUtils.inject(this);
        List<BeaconInfo> myBeacons = (List<BeaconInfo>)getIntent().getSerializableExtra(EXTRA_MY_DEVICE);
        titleView.setText(getString(R.string.delete_device));
        // The extra is copied into a fresh list, so the adapter works on a list that this activity
        // owns.
        beacons = new ArrayList<>();
        beacons.addAll(myBeacons);
        selectedPositions = new ArrayList<>();
        selectedBeacons = new ArrayList<>();
        adapter = new DeviceListAdapter();
        listView.setAdapter(adapter);
        okButton.setText(getString(R.string.add_device_ok_btn,selectedPositions.size()));
        listView.setOnItemClickListener(new DeleteItemClickListener(this));
        // The activity is both the context and the UploadListener for this uploader's callbacks.
        manager = new BeaconUploader(this,this);

    }


    @OnClick(R.id.ok_btn)
    public void confirmAddOrDelete(View view){
        // With no positions selected, only a toast is shown and nothing is sent.
        if(selectedPositions.size()==0){
            AppUtils.showToast("请选择设备");
        }else{
        	selectedBeacons = collectSelectedBeacons();           
        	manager.deleteBeacons(selectedBeacons);;
        }
    }

    private class DeviceListAdapter extends BaseAdapter{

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
            // Ids are just row positions, matching how selections are stored.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView==null){
                convertView = LayoutInflater.from(context).inflate(R.layout.item_my_device,parent,false);
                convertView.findViewById(R.id.check_box).setVisibility(View.VISIBLE);
            }
            TextView nameView = (TextView) ViewHelper.findViewCached(convertView,R.id.tv_device_name);
            TextView timeView = (TextView) ViewHelper.findViewCached(convertView,R.id.tv_add_time);
            CheckBox checkBox = (CheckBox) ViewHelper.findViewCached(convertView,R.id.check_box);
            BeaconInfo beacon = beacons.get(position);
            nameView.setText(beacon.beaconName);
            timeView.setText(AppUtils.getString2(R.string.device_add_time)+ DateFormatUtils.formatFriendlyTime(AppUtils.getApp(),(int)beacon.addTime));
            // Recycled rows keep their old checkbox state, so it is cleared first and set again
            // only for positions in the selection.
            checkBox.setChecked(false);

            if(selectedPositions.contains(position))
                checkBox.setChecked(true);
            return convertView;
        }
    }

    void addSelection(int position){
        if(!isSelected(position)){
            // Inserted at the front, so the newest selection comes first; picking row 2 and then
            // row 5 gives [5, 2].
            selectedPositions.add(0,position);
            adapter.notifyDataSetInvalidated();
            selectedNumView.setText(AppUtils.getString2(R.string.aleready_selected_beacon)+selectedPositions.size()+AppUtils.getString2(R.string.devcies_num));
            okButton.setText(getString(R.string.add_device_ok_btn,selectedPositions.size()));
        }
    }

    final boolean isSelected(int position){
        boolean isSelected = false;
        for(int i=0;i<selectedPositions.size();i++){
            int pos = selectedPositions.get(i);
            if(pos==position){
                isSelected = true;
                break;
            }

            if(i==selectedPositions.size()-1)
                break;
        }

        return isSelected;
    }
    final  void removeSelection(int position){
        // Integer.valueOf makes this remove(Object), which deletes the matching value instead of
        // the element at that index. Removing 5 from [5, 2] leaves [2] rather than failing on
        // index 5.
        selectedPositions.remove(Integer.valueOf(position));
        selectedNumView.setText(AppUtils.getString2(R.string.aleready_selected_beacon)+selectedPositions.size()+AppUtils.getString2(R.string.devcies_num));
        adapter.notifyDataSetInvalidated();
        okButton.setText(getString(R.string.add_device_ok_btn,selectedPositions.size()));
    }

    @OnClick(R.id.iv_title_back)
    public void goBack(View view) {
        finish();
    }

    /**
     * 收集选中的设备，返回设备类型List
     */
    private List<BeaconInfo> collectSelectedBeacons() {
        // Maps each stored position to its beacon in the same newest-first order, so the selection
        // [5, 2] yields beacon 5 and then beacon 2.
        List<BeaconInfo> tempBeacon = new ArrayList<BeaconInfo>();
        for (int i = 0; i < selectedPositions.size(); i++) {
			int selectedPosition = selectedPositions.get(i);		
			tempBeacon.add(beacons.get(selectedPosition));
		}
        AppLogger.debug("tempBeacon="+tempBeacon.toString());
        return tempBeacon;
    }

}
