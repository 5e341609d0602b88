/*
 * Collects a phone number for a beacon action, typed by hand or picked from the contacts, and
 * hands it back as a type 2 "phone call" action. Intent extras are read in onCreate ahead of
 * initView, which prefills the field from getTelephone when an existing type 2 action is edited
 * with jump flag 1. The contact picker is started with request code 1, and onActivityResult
 * resolves the picked contact's id, then looks up that contact's phone rows and copies the first
 * number into the field. The save handler normalizes the text and passes the updated bean to
 * BeaconActionEditor.finishWithAction with the same jump flag.
 */
package com.belrenia.bealinks.ui.device;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.device.BeaconActionBean;
import com.belrenia.bealinks.beaconroom.BeaconActionEditor;
import com.belrenia.bealinks.ui.base.BaseActivity;
import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.StringUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 打电话
 * <p/>
 */
public class PhoneCallActivity extends BaseActivity {

    @ViewInject(R.id.tv_activity_title)
    private TextView titleView; // 界面标题控件

    @ViewInject(R.id.et_contacts)
    private EditText contactsInput; // 输入联系人控件

    private BeaconActionBean actionBean; // 事件对象

    private int jumpFlag; // 区分是从哪里跳转过来的

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_call);
        if (getIntent() != null) {
            actionBean = (BeaconActionBean) getIntent().getSerializableExtra("beaconActionBean");
            jumpFlag = getIntent().getIntExtra("isWhereJump", 0);
        }
        initView();
    }

    // 初始化控件
    private void initView() {
        getSupportActionBar().hide();
        ViewUtils.inject(this);
        titleView.setText(R.string.beacon_phone_call);
        // 事件类型2: 打电话
        if (jumpFlag == 1 && actionBean.getActionId() == 2) {
            if (!TextUtils.isEmpty(actionBean.getTelephone()))
                contactsInput.setText(actionBean.getTelephone());
        }
    }

    @OnClick(R.id.btn_back)
    public void goBack(View v) {
        finish();
    }

    @OnClick(R.id.tv_right)
    public void addContacts(View v) {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        // Request code 1 must match the check in onActivityResult, or the picked contact is
        // ignored.
        startActivityForResult(intent, 1);
    }

    @OnClick(R.id.tv_title_right)
    public void onClick(View v) {
        String alarmTime = contactsInput.getText().toString().trim();
        alarmTime = StringUtil.cleanHtmlEntities("" + alarmTime);
        // Removes every space left inside the number, e.g. "138 0000 1111" becomes "13800001111";
        // trim alone only strips the ends.
        alarmTime = alarmTime.replaceAll(" ", "");
        // Input that is empty after cleaning shows the please_input_phone_number toast and leaves
        // the bean unchanged.
        if (TextUtils.isEmpty(alarmTime)) {
            AppUtils.showToast(AppUtils.getString2(R.string.please_input_phone_number));
        } else {
            AppLogger.debug("保存电话号码:" + alarmTime);
            actionBean.setActionId(2); // 打电话
            actionBean.setTelephone(alarmTime);// 电话号码
            BeaconActionEditor editor = new BeaconActionEditor(PhoneCallActivity.this);
            editor.finishWithAction(actionBean, jumpFlag);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with any other request code, or a pick that was cancelled, are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            Uri contactData = data.getData();
            ContentResolver cr = getContentResolver();
            Cursor cursor = cr.query(contactData, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // The first row of the picked contact's URI gives the contact _ID that filters the
                // phone rows below.
                String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                cursor.close();
                // Selects Phone rows whose CONTACT_ID equals that id; a contact with several
                // numbers yields several rows, and only the first one is taken.
                Cursor phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);
                if (phones != null && phones.getCount() > 0) {
                    phones.moveToFirst();
                    String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    contactsInput.setText(phoneNumber);
                    // Puts the cursor after the inserted number, measured by its trimmed length.
                    contactsInput.setSelection(contactsInput.getText().toString().trim().length());
                }
                if (phones != null)
                    phones.close();
            }
            if (cursor != null)
                cursor.close();
        }
    }
}
