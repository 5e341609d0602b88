/*
 * Searches users by nickname and shows the results page by page in a list backed by users.
 * SearchInputWatcher switches between the shortcut panel and the result list as text appears or
 * disappears. SearchRefreshTask maps pull directions to a reset or next-page search, and
 * SearchResponseListener and SearchErrorListener apply the reply. Shortcut buttons open a barcode
 * scanner, the nearby finder and the contact finder, and a scanned result opens a user's basic
 * info page. The helper classes read and write the package-private fields here directly.
 */
package com.belrenia.bealinks.ui.find;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ZbarZXing.XZbar.HxBarcode;
import com.belrenia.bealinks.R;
import com.belrenia.bealinks.adapter.BaseListAdapter;
import com.belrenia.bealinks.adapter.UserSearchAdapter;
import com.belrenia.bealinks.bean.User;
import com.belrenia.bealinks.ui.base.BaseActivity;
import com.belrenia.bealinks.ui.circle.BasicInfoActivity;
import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.ProgressDialogUtil;
import com.belrenia.bealinks.volley.StringJsonArrayRequest;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddFriendActivity extends BaseActivity implements
        SwipyRefreshLayout.OnRefreshListener {

    @ViewInject(R.id.et_search_friend_input)
    EditText searchInput;
    @ViewInject(R.id.view_non)
    View emptyView;
    @ViewInject(R.id.tv_clean_input)
    TextView clearInputButton;
    @ViewInject(R.id.lv_search_result)
    ListView resultList;
    @ViewInject(R.id.ll_search_item)
    LinearLayout searchItemLayout;
    @ViewInject(R.id.swipyrefreshlayout)
    SwipyRefreshLayout refreshLayout;

    /**
     * Wraps users; the response listener adds to users and then notifies this adapter.
     */
    BaseListAdapter<User> adapter;
    List<User> users;
    /**
     * Next page to request. A fresh search resets it to 0 and SearchResponseListener increments it
     * after each successful reply, so after the first page it becomes 1 and a bottom pull asks for
     * page 1.
     */
    int pageIndex = 0;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        getSupportActionBar().hide();
        setContentView(R.layout.activity_add_friend);
        ViewUtils.inject(this);
        users = new ArrayList<>();
        progressDialog = ProgressDialogUtil.createProgressDialog(this, null,
                getString(R.string.please_wait));
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        adapter = new UserSearchAdapter(resultList, users);
        resultList.setAdapter(adapter);
        // Starts in the empty-input state: shortcuts and empty view visible, result list and clear
        // button hidden, matching what SearchInputWatcher shows for empty text.
        searchItemLayout.setVisibility(View.VISIBLE);
        resultList.setVisibility(View.GONE);
        clearInputButton.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        searchInput.addTextChangedListener(new SearchInputWatcher(this));
    }

    /**
     * 返回
     *
     * @param view
     */
    @OnClick(R.id.bt_back)
    public void goToBack(View view) {
        finish();
    }

    /**
     * 清楚输入
     *
     * @param view
     */
    @OnClick(R.id.tv_clean_input)
    public void cleanInput(final View view) {
        // Clearing the text fires SearchInputWatcher, which restores the empty-input layout and
        // clears users.
        searchInput.setText("");
    }

    /**
     * 搜索朋友
     */
    @OnClick(R.id.iv_start_search)
    public void startSearch(View view) {
        String inputText = searchInput.getText().toString().trim();
        // Whitespace-only input counts as empty because of the trim, so it shows a hint toast and
        // sends no request.
        if (TextUtils.isEmpty(inputText)) {
            AppUtils.showToast(AppUtils
                    .getString2(R.string.please_input_nickname));
        } else {
            search(inputText, true);
        }
    }

    /**
     * Sends one request for a page of 20 users matching the nickname, with the app access token.
     * reset restarts at page 0 and tells the response listener to replace rather than append the
     * current results.
     */
    void search(String keyword, boolean reset) {
        if (reset) {
            pageIndex = 0;
        }
        // The spinner is turned on before the request, and both listeners turn it off.
        refreshLayout.setRefreshing(true);
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("access_token", AppUtils.getApp().accessToken);
        data.put("pageIndex", String.valueOf(pageIndex));
        data.put("pageSize", String.valueOf(20));
        data.put("nickname", keyword);
        AppLogger.debug(appConfig.searchUserUrl);
        addRequest(new StringJsonArrayRequest(
                appConfig.searchUserUrl, new SearchErrorListener(this),
                new SearchResponseListener(this, reset), User.class, data));

    }

    /**
     * 启动二维码扫描
     *
     * @param view
     */
    @OnClick(R.id.bt_scan_code)
    public void startScanCode(final View view) {
        HxBarcode helper = new HxBarcode();
        // The same request code is matched in onActivityResult to pick up the scan result.
        helper.scan(this, 0x1f5, false);
    }

    /**
     * 搜索附近的朋友
     *
     * @param view
     */
    @OnClick(R.id.bt_scan_nearby_friend)
    public void startScanNearbyFriend(final View view) {
        AppUtils.startActivity2(new Intent(this,
                FindFriendForNearbyActivity.class));
    }

    /**
     * 通讯录搜索朋友
     *
     * @param view
     */
    @OnClick(R.id.bt_scan_phone_contact)
    public void startScanPhoneContact(final View view) {
        AppUtils.startActivity2(new Intent(this,
                FindUserFormContactActivity.class));
    }

    /**
     * 刷新friend
     */
    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        AppLogger.debug("Refresh triggered at "
                + (direction == SwipyRefreshLayoutDirection.TOP ? "top" : "bottom"));
        // Posted to the main thread; SearchRefreshTask reads the current input text and chooses
        // between a reset and the next page.
        AppUtils.runOnMainThread(new SearchRefreshTask(this,direction));
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {
        // Only successful results for the scan request are handled. The result string is read from
        // the "data" bundle under "result" and passed on as the userId extra, and an empty result
        // is ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0x1f5:
                    if (data != null) {
                        Bundle bundle = data.getBundleExtra("data");
                        if (bundle != null) {
                            String result = bundle.getString("result");// 获取通过条形码扫描的结果
                            AppLogger.debug("二维码扫描结果:" + result);
                            if (!TextUtils.isEmpty(result)) {
                                Intent intent = new Intent(AppUtils.getApp(),
                                        BasicInfoActivity.class);
                                intent.putExtra("userId", result);
                                AppUtils.startActivity2(intent);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }

    }
}
