/*
 * Collects a beacon's name, UUID, major and minor from a form, checks them, and uploads the result
 * as a new beacon through BeaconUploader. init reads a mode and an optional beacon from the
 * intent. It picks the title from the mode and prefills the form from the beacon. addDevice later
 * passes the same mode to uploadBeacons. Validation stops at the first failing check and shows a
 * toast, so each press shows at most one message.
 */
package com.belrenia.bealinks.ui.device;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.beaconroom.BeaconUploader;
import com.belrenia.bealinks.bean.device.BeaconInfo;
import com.belrenia.bealinks.constants.AppConstants;
import com.belrenia.bealinks.db.dao.BeaconInfoDao;
import com.belrenia.bealinks.ui.base.BaseActivity;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.StringUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class InputDeviceParamterActivity extends BaseActivity{
    @ViewInject(R.id.tv_activity_title)
    private TextView titleView;

    @ViewInject(R.id.edt_device_name)
    private EditText nameEdit;

    @ViewInject(R.id.edt_device_uuid)
    private EditText uuidEdit;

    @ViewInject(R.id.edt_device_major)
    private EditText majorEdit;

    @ViewInject(R.id.edt_device_minor)
    private EditText minorEdit;

    /**
     * Read from the deviceTabKey extra, defaulting to 1. It picks the title and is forwarded
     * unchanged to uploadBeacons.
     */
    private int mode;

    private BeaconInfo beaconInfo;

    private BeaconUploader manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_input_device_paramter);
        init();
    }

    private void init() {
        getSupportActionBar().hide();
        ViewUtils.inject(this);
        mode = getIntent().getIntExtra(AppConstants.deviceTabKey, 1);
        
        // Only mode 6 gets the binding title; every other value, the default 1 included, gets the
        // add-device title.
        if(mode==6)
        	titleView.setText(R.string.binding_beacon);
        else
        	titleView.setText(R.string.add_device);
        manager = new BeaconUploader(this);
        beaconInfo=(BeaconInfo)getIntent().getSerializableExtra(AppConstants.signBeaconsTabKey);
        if(beaconInfo!=null){
        	// Prefill happens only when uuid, major and minor are all non-empty. The three id
        	// fields are then locked, while the name stays editable.
        	if(!TextUtils.isEmpty(beaconInfo.uuid)&& !TextUtils.isEmpty(beaconInfo.majorId) &&!TextUtils.isEmpty(beaconInfo.minorId)){
        		uuidEdit.setText(beaconInfo.uuid);
                majorEdit.setText(beaconInfo.majorId);
                minorEdit.setText(beaconInfo.minorId);
                nameEdit.setText(beaconInfo.beaconName);
                setInputEnabled(false);
        	}
        }
        
    }

    public void setInputEnabled(boolean enabled) {
		uuidEdit.setEnabled(enabled);
		majorEdit.setEnabled(enabled);
		minorEdit.setEnabled(enabled);
	}

	@OnClick(R.id.iv_title_back)
    public void goBack(View view) {
        finish();
    }

    @OnClick(R.id.btn_submit)
    public void addDevice(View view) {
        String beaconName = nameEdit.getText().toString();
        // The UUID is uppercased before validation, so the alphanumeric check and the duplicate
        // lookup both see the uppercase form.
        String uuid = uuidEdit.getText().toString().toUpperCase();
        String major = majorEdit.getText().toString();
        String minor = minorEdit.getText().toString();
        if (TextUtils.isEmpty(beaconName)) {
            AppUtils.showToast(AppUtils.getString2(R.string.beacon_name_not_null));
            nameEdit.requestFocus();
        }else if(TextUtils.isEmpty(uuid)){
            AppUtils.showToast(AppUtils.getString2(R.string.uuid_not_null));
            uuidEdit.requestFocus();
        }else if(!StringUtil.isAlphanumeric(uuid)){
            AppUtils.showToast(AppUtils.getString2(R.string.uuid_format_incorrect));
        }else if(TextUtils.isEmpty(major)){
            AppUtils.showToast(AppUtils.getString2(R.string.major_not_null));
            majorEdit.requestFocus();
        }else if(TextUtils.isEmpty(minor)){
            AppUtils.showToast(AppUtils.getString2(R.string.minor_not_null));
            minorEdit.requestFocus();
        }else if(BeaconInfoDao.getInstance().checkBeaconExists(beaconName,uuid,major,minor)) {
            AppUtils.showToast(AppUtils.getString2(R.string.please_do_not_bind));//设备已经存在
        }else {
            BeaconInfo beaconInfo = new BeaconInfo();
            beaconInfo.beaconName = beaconName;
            beaconInfo.majorId = major;
            beaconInfo.minorId = minor;
            beaconInfo.uuid = uuid.replaceAll(" ","").toUpperCase();
            // addTime is stored in seconds, not milliseconds; the delete screen casts it to int
            // before formatting it.
            beaconInfo.addTime = System.currentTimeMillis()/1000;
            beaconInfo.beacon_type=0;
            // uploadBeacons takes a list, so the single beacon is wrapped in one.
            List<BeaconInfo> beacons = new ArrayList<>();
            beacons.add(beaconInfo);
            manager.uploadBeacons(beacons,mode);
        }
    }
    
}
