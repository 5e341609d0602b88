/*
 * Screen for editing the remark name of one friend record. onCreate reads the friend's user id
 * from the launching intent, then loadFriend shows the layout, binds views and fetches the record
 * keyed by the signed-in user and that id. Saving writes the trimmed text back through the same
 * DAO and returns it as the remarkName extra with RESULT_OK; back closes with no result.
 */
package com.belrenia.bealinks.ui.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.message.NewFriendMessage;
import com.belrenia.bealinks.db.dao.NewFriendDao;
import com.belrenia.bealinks.ui.base.BaseActivity;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class ChangeRemarkNameActivity extends BaseActivity {

    @ViewInject(R.id.et_remark_name)
    private EditText remarkNameInput;
    private NewFriendMessage friendMessage;
    private String userId;
    private String currentUserId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an intent, userId stays null and is passed to the lookup as is.
        if(getIntent() != null) {
            userId = getIntent().getStringExtra("userId");
        }
        loadFriend();
    }

    private void loadFriend() {
        getSupportActionBar().hide();
        setContentView(R.layout.activity_change_remaek_name);
        // Must follow setContentView so the annotated EditText and click handlers bind to the
        // inflated views.
        ViewUtils.inject(this);
        currentUserId = AppUtils.getApp().currentUser.getUserId();
        friendMessage = NewFriendDao.getInstance().getNewFriendById(currentUserId, userId);
        // A null or empty remark leaves the field at its layout default.
        if (!TextUtils.isEmpty(friendMessage.getRemarkName())) {
            remarkNameInput.setText(friendMessage.getRemarkName());
        }

    }

    @OnClick(R.id.ll_back)
    public void ll_back(View view) {
        finish();
    }

    @OnClick(R.id.btn_save_remark_name)
    public void saveRemarkName(View view) {
        // Trimmed, so whitespace-only input is stored and returned as an empty remark name.
        String remarkName = remarkNameInput.getText().toString().trim();
        friendMessage.setRemarkName(remarkName);
        NewFriendDao.getInstance().createOrUpdateNewFriend(friendMessage);
        Intent intent = new Intent();
        intent.putExtra("remarkName", remarkName);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
