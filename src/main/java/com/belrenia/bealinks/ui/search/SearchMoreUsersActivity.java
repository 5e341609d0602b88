/*
 * Shows a pageable list of users that match a text query, seeded with the query and rows passed in
 * the launching intent. A search runs on ThreadPoolHolder's default pool through
 * UsersLoadRunnable. Its rows return through showResults, which posts UsersUpdateRunnable with
 * AppUtils.runOnMainThread. Swipes go through UsersRefreshRunnable, and UsersTextWatcher toggles
 * views as the text changes. These helpers read and write the package-private fields directly, so
 * dataList, adapter and searchContent are state they all share.
 */
package com.belrenia.bealinks.ui.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.adapter.BaseListAdapter;
import com.belrenia.bealinks.adapter.itemclick.UserListAdapter;
import com.belrenia.bealinks.bean.search.SearchUser;
import com.belrenia.bealinks.listener.ThreadPoolHolder;
import com.belrenia.bealinks.request.search.UserSearchRequest;
import com.belrenia.bealinks.ui.base.BaseActivity;
import com.belrenia.bealinks.util.KeyboardUtils;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.List;

public class SearchMoreUsersActivity extends BaseActivity implements SwipyRefreshLayout.OnRefreshListener {
    @ViewInject(R.id.tv_activity_title)
    private TextView titleText;
    @ViewInject(R.id.tv_clean_input)
    TextView clearInputView;
    @ViewInject(R.id.view_non)
    View emptyView;
    @ViewInject(R.id.edt_search_event_input)
    EditText searchInput;
    @ViewInject(R.id.lv_search_result)
    ListView resultListView;
    @ViewInject(R.id.swipyrefreshlayout)
    SwipyRefreshLayout refreshLayout;

    /**
     * Taken from the intent and given to the adapter. The helpers clear and extend this same list
     * in place, and its size is the offset for the next appended page.
     */
    List<SearchUser> dataList;
    BaseListAdapter<SearchUser> adapter;
    /**
     * Holds the query between setContent and requestCached inside UsersLoadRunnable.
     */
    UserSearchRequest searchDataSource;
    /**
     * The trimmed query text, kept current by UsersTextWatcher and copied onto each row by
     * UsersUpdateRunnable.
     */
    String searchContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_user);
        // Injection must come after setContentView and before initViews, because initViews uses
        // the annotated views.
        ViewUtils.inject(this);
        initViews();
    }

    private void initViews() {
        // getSupportActionBar() and hide() are used as they stand; nothing here depends on their result.
        getSupportActionBar().hide();
        titleText.setText(getString(R.string.friend));
        searchDataSource = new UserSearchRequest();
        searchContent = getIntent().getStringExtra("searchContent");
        // A missing extra becomes an empty string, so setText and the cursor placement below never
        // receive null.
        searchContent = TextUtils.isEmpty(searchContent) ? "" : searchContent;
        searchInput.setText(searchContent);
        // Puts the cursor after the passed-in text.
        searchInput.setSelection(searchInput.getText().toString().length());
        dataList = (List<SearchUser>) getIntent().getSerializableExtra("moreData");
        adapter = new UserListAdapter(resultListView, dataList);
        resultListView.setAdapter(adapter);
        // A null batch without a reset keeps the passed-in rows, sets the list's visibility from
        // them and notifies the adapter.
        showResults(null, false);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // The watcher is added after setText, so filling in the initial text does not trigger it.
        searchInput.addTextChangedListener(new UsersTextWatcher(this));
    }

    @OnClick({R.id.ll_back, R.id.tv_clean_input, R.id.img_search_start})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_clean_input:
                // Emptying the text triggers UsersTextWatcher, which hides the list and clears
                // dataList.
                searchInput.setText("");
                break;
            case R.id.img_search_start:
                String search = searchInput.getText().toString().trim();
                if (TextUtils.isEmpty(search)) {
                    AppUtils.showToast(getString(R.string.input_user_nickname));
                    return;
                }
                hideKeyboard();
                // The search button always restarts from offset 0.
                search(search, true);
                break;
            default:
                break;
        }
    }

    private void hideKeyboard() {
        KeyboardUtils.hideSoftInput(this);
    }

    @Override
    public void onRefresh(final SwipyRefreshLayoutDirection direction) {
        // UsersRefreshRunnable reads the current input itself when it runs, not at the time of the
        // swipe.
        AppUtils.runOnMainThread(new UsersRefreshRunnable(this, direction));
    }

    /* 在后台线程中搜索用户 */
    void search(final String queryContent, final boolean isReset) {
        ThreadPoolHolder.getDefaultPool().execute(
                new UsersLoadRunnable(this, queryContent, isReset));
    }

    /**
     * Called from the worker thread. The list is changed only inside the posted runnable.
     */
    public void showResults(List<SearchUser> queryResults, boolean isReset) {
        AppUtils.runOnMainThread(new UsersUpdateRunnable(this, isReset, queryResults));
    }
}
