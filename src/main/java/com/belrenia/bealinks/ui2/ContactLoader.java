/*
 * Reads every phone number from the device contacts on the calling thread, then hands them to
 * ContactMatchTask on a pool thread. That task fills contacts and reports them through
 * ContactLoadListener on the main thread. pairs, numbers and contacts are shared with those tasks;
 * nothing here clears them, so each loadContacts call appends to what is already there.
 */
package com.belrenia.bealinks.ui2;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.ContactInfoBean;
import com.belrenia.bealinks.listener.ThreadPoolHolder;
import com.belrenia.bealinks.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//通信录获取电话
public class ContactLoader {

    /**
     * Keyed by the number with whitespace removed; a number listed under two names keeps the later
     * name, while numbers keeps both entries.
     */
    Map<String, String> pairs = new HashMap<String, String>();
    List<String> numbers = new ArrayList<String>();
    List<ContactInfoBean> contacts = new ArrayList<ContactInfoBean>();

    public interface ContactLoadListener {
        void onContactsLoaded(List<ContactInfoBean> contacts);
    }

    ContactLoadListener listener;

    public ContactLoader(ContactLoadListener listener) {
        this.listener = listener;
    }

    /**
     * When no number was read, a notice is shown and the listener is not called.
     */
    public void loadContacts() {
        queryPhoneNumbers();
        if (numbers == null || numbers.size() == 0) {
            AppUtils.showToastById(R.string.contacts_notice);
            return;
        }
        matchContactsAsync();
    }

    //联系人姓名和电话
    private static final String[] PHONE_PROJECTION = {Phone.DISPLAY_NAME, Phone.NUMBER};

    //联系人电话
    private void queryPhoneNumbers() {

        final ContentResolver resolver = AppUtils.getApp().getContentResolver();
        Cursor cursor = resolver.query(Phone.CONTENT_URI, PHONE_PROJECTION, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Column 1 is NUMBER and column 0 is DISPLAY_NAME, following PHONE_PROJECTION
                // order. Example: "555 123 4567" is stored as "5551234567".
                String number = cursor.getString(1);
                if (!TextUtils.isEmpty(number)) {
                    number = number.replaceAll("\\s*", "");
                    String name = cursor.getString(0);
                    pairs.put(number, name);
                    numbers.add(number);
                }
            }
            cursor.close();
        }
    }

    private void matchContactsAsync() {
        ThreadPoolHolder.getDefaultPool().execute(new ContactMatchTask(this));
    }

}
