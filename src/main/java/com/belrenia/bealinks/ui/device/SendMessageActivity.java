/*
 * Lets the user write the number and text of an SMS action, and fill the number from the phone's
 * contacts if wanted. onCreate reads the action bean and the jump flag from the intent. For an
 * edited SMS action, initView shows the saved values. The contacts picker returns through
 * onActivityResult into the number box. saveData checks both fields, writes them into the bean and
 * hands it to BeaconActionEditor.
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
 * 发短信
 * <p/>
 * Editor of action 3: the SMS BeaconService sends to a number when the beacon comes near or
 * leaves.
 */
public class SendMessageActivity extends BaseActivity {

    @ViewInject(R.id.tv_activity_title)
    private TextView titleView; // 界面标题控件

    @ViewInject(R.id.et_contacts)
    private EditText contactsInput; // 输入联系人控件

    @ViewInject(R.id.et_message)
    private EditText messageInput; // 输入短信内容控件

    private BeaconActionBean actionBean; // 事件对象

    /**
     * Read from the extra isWhereJump and 0 when it is absent; 1 makes initView fill the boxes
     * from the bean, and the value is passed on unchanged to finishWithAction.
     */
    private int jumpFlag; // 区分是从哪里跳转过来的

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_message);
        if (getIntent() != null) {
            actionBean = (BeaconActionBean) getIntent().getSerializableExtra("beaconActionBean");
            jumpFlag = getIntent().getIntExtra("isWhereJump", 0);
        }
        initView();
    }

    // 初始化控件
    private void initView() {
        getSupportActionBar().hide();
        // Fields marked with ViewInject stay null until this call, so it must come after
        // setContentView and before titleView or the inputs are used.
        ViewUtils.inject(this);
        titleView.setText(R.string.sms);
        // 事件类型3: 发短信; an edited action shows its number and text again.
        if (jumpFlag == 1 && actionBean.getActionId() == 3) {
            if (!TextUtils.isEmpty(actionBean.getTelephone()))
                contactsInput.setText(actionBean.getTelephone());
            if (!TextUtils.isEmpty(actionBean.getActionContent()))
                messageInput.setText(actionBean.getActionContent());
        }
    }

    @OnClick(R.id.btn_back)
    public void goBack(View v) {
        finish();
    }

    @OnClick(R.id.tv_right)
    public void addContacts(View v) {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        // Request code 1 is the one onActivityResult checks for before it reads the picked
        // contact.
        startActivityForResult(intent, 1);
    }

    @OnClick(R.id.tv_title_right)
    public void saveData(View v) {
        // Spaces are removed from the number, as on the phone-call editor.
        String telephone = StringUtil.cleanHtmlEntities(contactsInput.getText().toString().trim()).replaceAll(" ", "");
        String message = StringUtil.cleanHtmlEntities(messageInput.getText().toString().trim());
        // The number is checked before the text, so with both empty only the phone-number toast
        // shows, and nothing is saved until both are filled.
        if (TextUtils.isEmpty(telephone)) {
            AppUtils.showToast(AppUtils.getString2(R.string.please_input_phone_number));
        } else if (TextUtils.isEmpty(message)) {
            AppUtils.showToast(AppUtils.getString2(R.string.action_content_empty));
        } else {
            AppLogger.debug("保存短信:" + telephone);
            // The id is set to 3 whatever the bean held before, so an action of another type saved
            // here becomes an SMS action.
            actionBean.setActionId(3); // 发短信
            actionBean.setTelephone(telephone); // 电话号码
            actionBean.setActionContent(message); // 短信内容
            BeaconActionEditor editor = new BeaconActionEditor(SendMessageActivity.this);
            // The filled bean and the jump flag that came in with the intent are handed to
            // BeaconActionEditor.finishWithAction.
            editor.finishWithAction(actionBean, jumpFlag);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            Uri contactData = data.getData();
            ContentResolver cr = getContentResolver();
            // The picked URI only points at the contact row, so its _ID is read first and used to
            // query the phone table, where the numbers are kept as separate rows.
            Cursor cursor = cr.query(contactData, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                Cursor phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);
                if (phones != null && phones.moveToFirst()) {
                    // Only the first phone row is used, so for a contact with several numbers the
                    // box gets whichever the provider returns first; a contact with no number
                    // leaves the box as it was.
                    contactsInput.setText(phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
                    // Puts the text cursor after the inserted number.
                    contactsInput.setSelection(contactsInput.getText().length());
                }
                // Both cursors are closed whether or not they had any rows.
                if (phones != null)
                    phones.close();
            }
            if (cursor != null)
                cursor.close();
        }
    }
}
