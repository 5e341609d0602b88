/*
 * Main-thread follow-up to a cancel-sign-up request. It first dismisses the controller's progress
 * dialog. Only a null or empty result counts as a finished cancellation: the event's local beacon
 * actions and bindings are removed, the current user is dropped from the attendee list, and the
 * event is cached and passed to the callback.
 */
package com.belrenia.bealinks.event.comment;

import android.text.TextUtils;

import com.belrenia.bealinks.bean.device.BeaconActionBean;
import com.belrenia.bealinks.bean.device.BeaconForGroupFind;
import com.belrenia.bealinks.bean.event.EventApplyDetatils;
import com.belrenia.bealinks.db.dao.BeaconActionDao;
import com.belrenia.bealinks.db.dao.BeaconForGroupFindDao;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.ProgressDialogUtil;

import java.util.ArrayList;
import java.util.List;

class CancelSignUpResultTask implements Runnable {
    final CancelSignUpRequestTask task;
    final String result;

    CancelSignUpResultTask(CancelSignUpRequestTask task,String result) {this.task=task;this.result=result; }

    @Override
    public void run() {
        ProgressDialogUtil.dismissDialog(task.controller.progressDialog);
        // TextUtils.isEmpty treats null as empty. A non-empty result leads to nothing here beyond
        // closing the dialog.
        if (TextUtils.isEmpty(result)) {
            //获取当前事件绑定的信标设备
            List<BeaconForGroupFind> beaconForGroupFindList = BeaconForGroupFindDao.getInstance().getBeacons(task.controller.event.id);
            //删除当前事件绑定信标设备的信标动作
            if(beaconForGroupFindList != null && beaconForGroupFindList.size() > 0){
                for (BeaconForGroupFind bfg : beaconForGroupFindList){
                    List<BeaconActionBean> actionList = BeaconActionDao.getInstance().getActionsForGroupFind(bfg.getUuid(), bfg.getMajorId(), bfg.getMinorId());
                    if(actionList != null && actionList.size() > 0){
                        for(BeaconActionBean action : actionList){
                            BeaconActionDao.getInstance().deleteAction(action.getId());
                        }
                    }
                }
            }
            //上传信标解绑
            task.controller.uploadBeacons(task.controller.event.id);
            // uploadBeacons above reads these same bindings from the DAO to build its unbind
            // request. Deleting them first would leave it nothing to send.
            BeaconForGroupFindDao.getInstance().deleteBeaconForGroupFind(task.controller.event.id);

            task.controller.event.is_attendee = 0;
            // Rebuilds the list without entries whose user_id equals the current user's id; for
            // example, attendees [A, me, B] become [A, B]. The attendees list must be non-null for
            // this loop.
            List<EventApplyDetatils> attList = new ArrayList<>();
            for(EventApplyDetatils att : task.controller.event.attendees){
                if(!att.user_id.equals(AppUtils.getApp().currentUser.getUserId()))
                    attList.add(att);
            }
            task.controller.event.attendees = attList;
            task.controller.saveEventCache();
            task.controller.callback.onLoaded(task.controller.event);
            AppUtils.showToast("取消报名成功");
        }
    }
}
