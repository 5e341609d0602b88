/*
 * Shows the phone's contacts through a ContactAdapter while binding to CoreService. onCreate
 * builds the views and starts the bind, then shows a progress dialog and asks a ContactLoader for
 * contacts; onContactsLoaded fills the adapter and dismisses the dialog. Each time the window
 * gains focus, the current coreService is handed to the adapter, because binding finishes
 * asynchronously.
 */
package com.belrenia.bealinks.ui.find;

import android.app.ProgressDialog;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.adapter.ContactAdapter;
import com.belrenia.bealinks.bean.ContactInfoBean;
import com.belrenia.bealinks.ui2.ContactLoader;
import com.belrenia.bealinks.ui.base.BaseActivity;
import com.belrenia.bealinks.util.ProgressDialogUtil;
import com.belrenia.bealinks.xmpp.CoreService;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录页面
 *
 */

public class FindUserFormContactActivity extends BaseActivity implements ContactLoader.ContactLoadListener {
    // 列表
    @ViewInject(R.id.lv_constact_result)
    private ListView resultList;

    private ContactAdapter adapter;
    private ProgressDialog progressDialog;
    /**
     * 核心服务
     */
    CoreService coreService;

    /**
     * 核心服务是否绑定成功
     */
    private boolean bound;

    /**
     * 服务连接回调
     */
    private ServiceConnection serviceConnection = new ContactServiceConnection(this);


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // bound holds the return value of bindService, so the service is unbound only when the
        // bind was accepted.
        if (bound) {
            unbindService(serviceConnection);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        // Must follow initViews, which creates the progress dialog that loadContacts shows.
        loadContacts();
    }

    private void loadContacts() {
        ContactLoader loader = new ContactLoader(this);
        ProgressDialogUtil.showDialog(progressDialog);
        loader.loadContacts();
    }

    private void initViews() {
        getSupportActionBar().hide();
        setContentView(R.layout.activity_find_friend_for_contact);
        ViewUtils.inject(this);

        bound = bindService(CoreService.getLaunchIntent(), serviceConnection,
                BIND_AUTO_CREATE);
        progressDialog = ProgressDialogUtil.createProgressDialog(this, null,
                getString(R.string.please_wait));
        adapter = new ContactAdapter(this, resultList, new ArrayList<ContactInfoBean>());
        resultList.setAdapter(adapter);
    }

    @OnClick(R.id.bt_back)
    public void callBack(View view) {
        finish();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Passes the service on each time focus returns; it may still be null if the connection
        // has not completed yet.
        if (hasFocus) {
            adapter.setCoreService(coreService);
        }
    }

    @Override
    public void onContactsLoaded(List<ContactInfoBean> contacts) {
        // Replaces the items and redraws the list before the dialog is dismissed.
        adapter.setItems(contacts);
        adapter.notifyDataSetChanged();
        ProgressDialogUtil.dismissDialog(progressDialog);
    }
}
