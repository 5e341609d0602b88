/*
 * Main-thread step that handles the name lookup answer. It closes the progress dialog; an empty
 * name saves the pending beacon list to the database and opens the correction dialog, and any
 * other name opens the rebind dialog.
 */
package com.belrenia.bealinks.ui.device;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.belrenia.bealinks.db.dao.BeaconInfoDao;
import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.ProgressDialogUtil;

class SaveBeaconInfoTask implements Runnable {
    final LoadBeaconNameTask outer;
    final String name;

    SaveBeaconInfoTask(LoadBeaconNameTask outer, String name) {
        this.outer = outer;
        this.name = name;
    }

    @Override
    public void run() {
        ProgressDialogUtil.dismissDialog(outer.activity.progressDialog);
        // A null name and an empty name both count as empty here.
        if (TextUtils.isEmpty(name)) {
            AppLogger.debug("newBeaconInfo-------------->"
                    + JSON.toJSONString(outer.list));
            BeaconInfoDao.getInstance()
                    .createOrUpdateDatasByCheckBeaconName(outer.list);

            outer.activity.showCorrectionDialog();
        } else {
            outer.activity.showRebindDialog();
        }
    }
}
