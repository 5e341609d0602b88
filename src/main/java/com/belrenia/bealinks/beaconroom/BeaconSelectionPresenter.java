/*
 * Holds the beacon list for a selection screen: allBeacons is every beacon shown, and
 * selectedBeacons is the subset marked isSelect. refreshBeacons shows stored beacons at once and
 * starts a server fetch; the fetched beacons are saved and shown again through showSavedBeacons.
 * submitSelection either signs the selection to an event through BeaconUploader or returns the
 * given list unchanged. The add and delete screens are started for result with request codes 1 and
 * 2, and onActivityResult merges what they return into both lists, the database and the stored
 * actions. Every change reaches the SelectionListener as the full list.
 */
package com.belrenia.bealinks.beaconroom;

import android.app.Activity;
import android.content.Intent;

import com.belrenia.bealinks.bean.device.BeaconActionBean;
import com.belrenia.bealinks.bean.device.BeaconInfo;
import com.belrenia.bealinks.constants.AppConstants;
import com.belrenia.bealinks.db.dao.BeaconActionDao;
import com.belrenia.bealinks.db.dao.BeaconInfoDao;
import com.belrenia.bealinks.listener.ThreadPoolHolder;
import com.belrenia.bealinks.ui.device.AddDeviceActivity;
import com.belrenia.bealinks.ui.device.DeleteDeviceActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BeaconSelectionPresenter {
    /**
     * selectedBeacons holds the same objects as this list, so flagging or removing one shows in
     * both.
     */
    private List<BeaconInfo> allBeacons;
    private List<BeaconInfo> selectedBeacons;
    /**
     * Kept so that showSavedBeacons can mark these beacons again when it runs a second time, after
     * the server fetch has been saved.
     */
    private List<BeaconInfo> passedBeacons;
    private Activity activity;
    /**
     * Passed to BeaconUploader as the action type and to the add-device screen; finishWithBeacons
     * uses it to choose how the result is returned.
     */
    private int requestType;
    private BeaconUploader uploader;
    private BeaconSelectionPresenter.SelectionListener callback;

    public BeaconSelectionPresenter(Activity activity, int type, BeaconSelectionPresenter.SelectionListener callback) {
        this.activity = activity;
        this.uploader = new BeaconUploader(this.activity);
        this.requestType = type;
        this.callback = callback;
        // Both lists must exist before showSavedBeacons or onActivityResult, which clear them or
        // add to them.
        this.ensureLists();
    }

    private void ensureLists() {
        if(this.allBeacons == null) {
            this.allBeacons = new ArrayList();
            this.selectedBeacons = new ArrayList();
        }

    }

    /**
     * The server fetch runs asynchronously and writes to the database; this pass uses whatever
     * was saved before, and the list is shown again once the server's beacons are saved.
     */
    public void refreshBeacons(List<BeaconInfo> beacons) {
        this.passedBeacons = beacons;
        this.loadBeaconsFromServer();
        this.showSavedBeacons();
    }

    /**
     * Lists the saved beacons, those passed to refreshBeacons marked selected.
     */
    void showSavedBeacons() {
        List<BeaconInfo> beacons = this.passedBeacons;
        this.allBeacons.clear();
        this.selectedBeacons.clear();
        // Only beacons stored with type 0 are listed here.
        List temp = BeaconInfoDao.getInstance().quryBeaconInfoAllByBeaconType(0);
        if(temp != null && temp.size() != 0) {
            if(beacons != null && beacons.size() != 0) {
                Iterator savedIterator = temp.iterator();

                while(savedIterator.hasNext()) {
                    BeaconInfo saved = (BeaconInfo)savedIterator.next();
                    Iterator beaconIterator = beacons.iterator();

                    while(beaconIterator.hasNext()) {
                        BeaconInfo beacon = (BeaconInfo)beaconIterator.next();
                        // A saved beacon is selected when a passed beacon has the same majorId,
                        // minorId and uuid, and every saved beacon is listed either way. For
                        // example, three saved beacons and one passed beacon matching the second
                        // give three listed and one selected.
                        if(beacon.majorId.equals(saved.majorId) && beacon.minorId.equals(saved.minorId) && beacon.uuid.equals(saved.uuid)) {
                            saved.isSelect = true;
                            this.selectedBeacons.add(saved);
                        }
                    }

                    this.allBeacons.add(saved);
                }
            } else {
                this.allBeacons.addAll(temp);
            }
        } else {
            // With nothing stored and nothing passed, both lists stay empty and the listener is
            // not called.
            if(beacons == null || beacons.size() == 0) {
                return;
            }

            // With nothing stored, the passed beacons themselves are listed, each marked selected.
            Iterator beaconIterator = beacons.iterator();

            while(beaconIterator.hasNext()) {
                BeaconInfo beacon = (BeaconInfo)beaconIterator.next();
                beacon.isSelect = true;
                this.allBeacons.add(beacon);
                this.selectedBeacons.add(beacon);
            }
        }

        this.callback.onBeaconsChanged(this.allBeacons);
    }

    private void loadBeaconsFromServer() {
        // Runs on the shared pool; the result returns to showSavedBeacons on the main thread.
        ThreadPoolHolder.getDefaultPool().execute(new BeaconListLoadTask(this));
    }

    /**
     * Replaces allBeacons with the given list itself and rebuilds selectedBeacons from the entries
     * whose isSelect is set. The listener is not called.
     */
    public void setSelectedBeacons(List<BeaconInfo> selected) {
        this.allBeacons = selected;
        this.selectedBeacons.clear();
        Iterator beaconIterator = selected.iterator();

        while(beaconIterator.hasNext()) {
            BeaconInfo beacon = (BeaconInfo)beaconIterator.next();
            if(beacon.isSelect) {
                this.selectedBeacons.add(beacon);
            }
        }

    }

    /**
     * When isSelectionChanged returns true, the selected beacons are signed to the event.
     * Otherwise nothing is uploaded and the list passed in is returned directly.
     */
    public void submitSelection(String eventId, List<BeaconInfo> unused) {
        if(this.isSelectionChanged(unused)) {
            this.uploader.uploadEventBeacons(this.selectedBeacons, this.requestType, eventId);
        } else {
            this.uploader.finishWithBeacons(unused, this.requestType);
        }
    }

    /**
     * Returns selectedBeacons with deviceTabKey 2 and RESULT_OK, then closes the activity, with no
     * server call.
     */
    public void returnSelection() {
        Intent intent = new Intent();
        intent.putExtra(AppConstants.signBeaconsTabKey, (Serializable)this.selectedBeacons);
        intent.putExtra(AppConstants.deviceTabKey, 2);
        this.activity.setResult(-1, intent);
        this.activity.finish();
    }

    public void openAddDevice() {
        Intent intent = new Intent(this.activity, AddDeviceActivity.class);
        intent.putExtra(AppConstants.deviceTabKey, this.requestType);
        intent.putExtra(AppConstants.signBeaconsTabKey, (Serializable)this.selectedBeacons);
        // Request code 1 routes the returned beacons to the adding case of onActivityResult.
        this.activity.startActivityForResult(intent, 1);
    }

    public void openDeleteDevice() {
        Intent intent = new Intent(this.activity, DeleteDeviceActivity.class);
        intent.putExtra(AppConstants.deviceTabKey, (Serializable)this.allBeacons);
        // The full list goes under deviceTabKey; request code 2 routes the result to the deletion
        // case of onActivityResult.
        this.activity.startActivityForResult(intent, 2);
    }

    /**
     * Returns true when the selected beacons differ from the given list in size or in contents
     * (contains uses BeaconInfo.equals); a missing list counts as an empty one.
     */
    public boolean isSelectionChanged(List<BeaconInfo> unused) {
        if((unused == null ? 0 : unused.size()) != this.selectedBeacons.size()) {
            return true;
        }

        if(unused != null) {
            Iterator beaconIterator = unused.iterator();

            while(beaconIterator.hasNext()) {
                BeaconInfo beacon = (BeaconInfo)beaconIterator.next();
                // Once the sizes match, one given beacon missing from the selection means the two
                // lists differ. For example, selected A and B against given A and C have equal
                // sizes, but C is not contained, so the result is true.
                if(!this.selectedBeacons.contains(beacon)) {
                    return true;
                }
            }
        }

        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Any other result code changes nothing.
        if(resultCode == -1) {
            List resultBeacons;
            switch(requestCode) {
                case 1:
                    // A missing type defaults to 1.
                    int type = intent.getIntExtra(AppConstants.deviceTabKey, 1);
                    // Types other than 2 and 3 add the returned beacons as they arrive and store
                    // them in the database. Types 2 and 3 add them to both lists, marked selected,
                    // without storing them.
                    if(type != 2 && type != 3) {
                        resultBeacons = (List)intent.getSerializableExtra(AppConstants.signBeaconsTabKey);
                        if(resultBeacons != null) {
                            this.allBeacons.addAll(resultBeacons);
                            BeaconInfoDao.getInstance().createOrUpdateDatas(resultBeacons);
                        }
                    } else {
                        resultBeacons = (List)intent.getSerializableExtra(AppConstants.signBeaconsTabKey);
                        Iterator beaconIterator = resultBeacons.iterator();

                        while(beaconIterator.hasNext()) {
                            BeaconInfo beacon = (BeaconInfo)beaconIterator.next();
                            beacon.isSelect = true;
                            this.allBeacons.add(beacon);
                            this.selectedBeacons.add(beacon);
                        }
                    }

                    this.callback.onBeaconsChanged(this.allBeacons);
                    break;
                case 2:
                    resultBeacons = (List)intent.getSerializableExtra(AppConstants.signBeaconsTabKey);
                    if(resultBeacons != null && resultBeacons.size() != 0) {
                        Iterator beaconIterator = resultBeacons.iterator();

                        while(beaconIterator.hasNext()) {
                            BeaconInfo beacon = (BeaconInfo)beaconIterator.next();
                            // Only beacons still in allBeacons are handled. Each is removed from
                            // both lists, deleted from the database by id, and has every action
                            // stored for its uuid, majorId and minorId deleted. contains and
                            // remove rely on BeaconInfo.equals.
                            if(this.allBeacons.contains(beacon)) {
                                this.allBeacons.remove(beacon);
                                this.selectedBeacons.remove(beacon);
                                BeaconInfoDao.getInstance().deleteBeaconInfo(beacon.id);
                                this.deleteActionsForBeacon(beacon.uuid, beacon.majorId, beacon.minorId);
                            }
                        }
                    }

                    // The listener is called even when nothing was removed.
                    this.callback.onBeaconsChanged(this.allBeacons);
            }
        }

    }

    /**
     * Finds the actions by the beacon's three identifiers and deletes each one by id; finding none
     * does nothing.
     */
    public void deleteActionsForBeacon(String uuid, String major, String minor) {
        List actionBeans = BeaconActionDao.getInstance().getBeaconActionsForBeaconType(uuid, major, minor);
        if(actionBeans != null && actionBeans.size() != 0) {
            Iterator actionIterator = actionBeans.iterator();

            while(actionIterator.hasNext()) {
                BeaconActionBean action = (BeaconActionBean)actionIterator.next();
                BeaconActionDao.getInstance().deleteAction(action.getId());
            }
        }

    }

    public int selectedCount() {
        return this.selectedBeacons.size();
    }

    /**
     * Returns the live list rather than a copy, so callers see later changes.
     */
    public List<BeaconInfo> getAllBeacons() {
        return this.allBeacons;
    }

    public interface SelectionListener {
        /**
         * Receives the full allBeacons list after each change.
         */
        void onBeaconsChanged(List<BeaconInfo> beacons);
    }
}
