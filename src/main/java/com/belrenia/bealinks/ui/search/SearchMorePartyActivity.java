/*
 * Shows the full list of event matches for a query handed over from another screen. The query and
 * the first list arrive as the searchContent and moreData extras, and EventListAdapter is built
 * over that list. New searches run PartyLoadRunnable on the shared pool with an init flag.
 * Refreshes and list updates are posted to the main thread, so showResults can be called from any
 * thread.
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
import com.belrenia.bealinks.adapter.itemclick.EventListAdapter;
import com.belrenia.bealinks.bean.event.EventBean;
import com.belrenia.bealinks.listener.ThreadPoolHolder;
import com.belrenia.bealinks.request.search.EventSearchRequest;
import com.belrenia.bealinks.ui.base.BaseActivity;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.KeyboardUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.List;

public class SearchMorePartyActivity extends BaseActivity implements SwipyRefreshLayout.OnRefreshListener {

    @ViewInject(R.id.tv_activity_title)
    private TextView titleView;

    @ViewInject(R.id.tv_clean_input)
    TextView clearButton;
    @ViewInject(R.id.view_non)
    View emptyView;
    @ViewInject(R.id.edt_search_event_input)
    EditText searchInput;

    @ViewInject(R.id.lv_search_result) ListView listView;
    @ViewInject(R.id.swipyrefreshlayout) SwipyRefreshLayout refreshLayout;

    List<EventBean> partyList;
    BaseListAdapter<EventBean> adapter;
    EventSearchRequest searchModel;  // 活动搜索的请求

    String searchContent;

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_search_party);
        ViewUtils.inject(this);
        initViews();
    }

    private void initViews(){
        getSupportActionBar().hide();
        this.titleView.setText(this.getString(R.string.search_event));
        // Created once in initViews.
        this.searchModel = new EventSearchRequest();
        this.searchContent = getIntent().getStringExtra("searchContent");
        // A missing or empty extra becomes an empty string, so the input box gets text rather than
        // null.
        this.searchContent = TextUtils.isEmpty(this.searchContent) ? "" : this.searchContent;
        this.searchInput.setText(this.searchContent);
        // Puts the cursor after the prefilled text.
        this.searchInput.setSelection(this.searchInput.getText().toString().length());

        // The list passed in moreData backs the adapter; it is null when the extra is absent.
        this.partyList = (List<EventBean>)this.getIntent().getSerializableExtra("moreData");
        this.adapter = new EventListAdapter(this.listView, this.partyList);
        this.listView.setAdapter(this.adapter);

        // Posts a first update with null data and reload false, after the adapter has been set on
        // the list.
        showResults(null, false);

        this.refreshLayout.setOnRefreshListener(this);
        this.refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // Attached after the prefill above, so setting the initial text does not fire the watcher.
        this.searchInput.addTextChangedListener(new PartyTextWatcher(this));
    }

    @OnClick({R.id.ll_back, R.id.tv_clean_input, R.id.img_search_start})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;

            case R.id.tv_clean_input:
                this.searchInput.setText("");
                break;

            case R.id.img_search_start:       //  搜索
                // This local hides the searchContent field; a button search does not change the
                // field here.
                String searchContent = this.searchInput.getText().toString().trim();
                if(TextUtils.isEmpty(searchContent)){
                    AppUtils.showToast(getString(R.string.please_input_evnent_name));
                }else{
                    // 隐藏软键盘
                    hideKeyboard();
                    // A search from the button passes init as true.
                    startSearch(searchContent, true);
                }
                break;
        }
    }

    private void hideKeyboard(){

        KeyboardUtils.hideSoftInput(this);
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Posts the refresh, with its swipe direction, to the main thread.
        AppUtils.runOnMainThread(new PartyRefreshRunnable(this, direction));
    }

    /**
     *  搜索
     */
    void startSearch(String searchContent, boolean init){
        // Runs PartyLoadRunnable on the shared pool and passes the query and init flag to it.
        ThreadPoolHolder.getDefaultPool().execute(new PartyLoadRunnable(this,searchContent,init));
    }

    /**
     * 显示结果
     */
    public void showResults(List<EventBean> partyList, boolean reload){
        // Always posts to the main thread, so a caller on the pool can use it directly.
        AppUtils.runOnMainThread(new PartyUpdateRunnable(this, reload, partyList));
    }
}
