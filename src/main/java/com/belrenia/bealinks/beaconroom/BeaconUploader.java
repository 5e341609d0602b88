/*
 * Sends beacon lists to the server and closes the host activity with the result.
 * uploadEventBeacons, uploadBeacons and deleteBeacons each serialize the beacons to JSON, show the
 * shared progress dialog and run a request on the default thread pool. The matching main-thread
 * success or failure task dismisses that dialog. A successful bind or event signing ends in
 * finishWithBeacons, which builds the activity result from the action type. The tasks read
 * activity, progressDialog and eventCache directly, which is why those fields are package-visible.
 */
package com.belrenia.bealinks.beaconroom;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.device.BeaconInfo;
import com.belrenia.bealinks.constants.AppConstants;
import com.belrenia.bealinks.h.beacon.BeaconAllListRequest;
import com.belrenia.bealinks.h.beacon.BeaconBindRequest;
import com.belrenia.bealinks.h.beacon.BeaconUnbindRequest;
import com.belrenia.bealinks.h.beacon.BeaconUpdateRequest;
import com.belrenia.bealinks.listener.ThreadPoolHolder;
import com.belrenia.bealinks.ui.device.MyDeviceActivity;
import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.ProgressDialogUtil;

import java.io.Serializable;
import java.util.List;

public class BeaconUploader {
    /**
     * Built on the first uploadEventBeacons call with that call's partyId and reused after that;
     * later calls only replace its JSON.
     */
    BeaconUpdateRequest eventCache = null;
    Activity activity;
    /**
     * Created once per uploader and shared by every request it starts.
     */
    ProgressDialog progressDialog;
    private BeaconAllListRequest request = null;
    /**
     * Set only by the two-argument constructor; UploadListener declares no methods.
     */
    private BeaconUploader.UploadListener listener;

    public BeaconUploader(Activity activity) {
        this.activity = activity;
        this.progressDialog = ProgressDialogUtil.createProgressDialog(activity, (String)null, activity.getString(R.string.please_wait));
    }

    public BeaconUploader(Activity activity, BeaconUploader.UploadListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.progressDialog = ProgressDialogUtil.createProgressDialog(activity, (String)null, activity.getString(R.string.please_wait));
    }

    public void uploadEventBeacons(List<BeaconInfo> beaconInfos, int type, String partyId) {
        if(this.eventCache == null) {
            this.eventCache = new BeaconUpdateRequest(partyId);
        }

        String beaconsJson = JSON.toJSONString(beaconInfos);
        // The JSON is set before the task is queued, because EventBeaconSigner reads eventCache on
        // the pool thread.
        this.eventCache.setPurityJson(beaconsJson);
        ProgressDialogUtil.showDialog(this.progressDialog);
        ThreadPoolHolder.getDefaultPool().execute(new EventBeaconSigner(this, partyId, beaconInfos, type));
    }

    public void uploadBeacons(List<BeaconInfo> beaconInfos, int type) {
        AppLogger.debug("beaconInfos--->" + beaconInfos.toString());
        ProgressDialogUtil.showDialog(this.progressDialog);
        BeaconBindRequest request = new BeaconBindRequest();
        String beaconsJson = JSON.toJSONString(beaconInfos);
        request.setPurityJson(beaconsJson);
        ThreadPoolHolder.getDefaultPool().execute(new BeaconUploadTask(this, request, beaconInfos, type));
    }

    /**
     * Types 1, 2, 3 and 6 put the beacons under signBeaconsTabKey and the type under deviceTabKey,
     * and set RESULT_OK. Type 5 opens MyDeviceActivity and returns RESULT_OK with no data. Type 7
     * returns RESULT_OK with a null intent. Each of these finishes the activity; any other type
     * does nothing and leaves it open.
     */
    public void finishWithBeacons(List<BeaconInfo> beaconInfos, int type) {
        beaconInfos.size();
        Intent intent;
        switch(type) {
            case 1:
                intent = new Intent();
                intent.putExtra(AppConstants.signBeaconsTabKey, (Serializable)beaconInfos);
                this.activity.setResult(-1, intent);
                intent.putExtra(AppConstants.deviceTabKey, type);
                this.activity.finish();
                break;
            case 2:
                intent = new Intent();
                intent.putExtra(AppConstants.signBeaconsTabKey, (Serializable)beaconInfos);
                intent.putExtra(AppConstants.deviceTabKey, type);
                this.activity.setResult(-1, intent);
                this.activity.finish();
                break;
            case 3:
                intent = new Intent();
                intent.putExtra(AppConstants.signBeaconsTabKey, (Serializable)beaconInfos);
                intent.putExtra(AppConstants.deviceTabKey, type);
                this.activity.setResult(-1, intent);
                this.activity.finish();
                break;
            case 5:
                intent = new Intent(this.activity, MyDeviceActivity.class);
                this.activity.startActivity(intent);
                this.activity.setResult(-1);
                this.activity.finish();
                break;
            case 6:
                intent = new Intent();
                intent.putExtra(AppConstants.signBeaconsTabKey, (Serializable)beaconInfos);
                intent.putExtra(AppConstants.deviceTabKey, type);
                this.activity.setResult(-1, intent);
                this.activity.finish();
                break;
            case 7:
                this.activity.setResult(-1, (Intent)null);
                this.activity.finish();
        }

    }

    public void deleteBeacons(List<BeaconInfo> beaconInfos) {
        BeaconUnbindRequest request = new BeaconUnbindRequest();
        // Unbinding passes the JSON through setBeacons, where the bind requests use setPurityJson.
        request.setBeacons(JSON.toJSONString(beaconInfos));
        ProgressDialogUtil.showDialog(this.progressDialog);
        ThreadPoolHolder.getDefaultPool().execute(new BeaconDeleteTask(this, request, beaconInfos));
    }

    public interface UploadListener {
    }
}
