/*
 * Runs on a pool thread: sends all loaded numbers in one request, builds one ContactInfoBean per
 * number in the loader's order, then posts ContactNotifyTask to the main thread.
 */
package com.belrenia.bealinks.ui2;

import android.text.TextUtils;

import com.belrenia.bealinks.bean.ContactInfoBean;
import com.belrenia.bealinks.db.dao.FriendDao;
import com.belrenia.bealinks.h.event.EventContactsRequest;
import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.AppUtils;

import java.util.List;

class ContactMatchTask implements Runnable {

    final ContactLoader owner;

    ContactMatchTask(ContactLoader owner) {
        this.owner = owner;
    }

    public void run() {
        EventContactsRequest request = new EventContactsRequest();
        request.setIds(owner.numbers);

        try {
            // Any exception stops the loop and leaves contacts partly filled, but the notify step
            // below still runs.
            List<ContactInfoBean> beans = (List) request.requestCached(0, false);

            // Example: for numbers A and B, with a reply holding only A, A becomes the reply bean
            // marked as a user, with its contact name and friend flag, and B becomes a new bean
            // that is not a user.
            for (String number : owner.numbers) {
                boolean contact = false;
                if (beans != null && beans.size() > 0) {
                    for (ContactInfoBean bean : beans) {
                        if (!TextUtils.isEmpty(number) && bean.telephone.equals(number)) {
                            contact = true;
                            bean.phoneName = owner.pairs.get(bean.telephone);
                            bean.isUser = true;
                            // 1 when FriendDao holds a record for the current user and this bean's
                            // id, otherwise 0.
                            bean.isFriend = FriendDao.getInstance().getFriend(AppUtils.getApp().currentUser.getUserId(), bean.id) == null ? 0 : 1;
                            owner.contacts.add(bean);
                            break;
                        }
                    }
                }
                if (!contact) {
                    ContactInfoBean bean = new ContactInfoBean();
                    bean.telephone = number;
                    bean.isUser = false;
                    bean.phoneName = owner.pairs.get(number);
                    owner.contacts.add(bean);
                }
            }

            AppLogger.debug(owner.contacts.toString());
        } catch (Exception x) {
            x.printStackTrace();
        }

        AppUtils.runOnMainThread(new ContactNotifyTask(this));
    }
}
