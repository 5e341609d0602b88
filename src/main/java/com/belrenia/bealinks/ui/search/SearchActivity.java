/*
 * Runs the global search screen, with separate result lists for users, group finds and events,
 * each a holder whose view sits in its own container. Tapping the search icon trims the input, and
 * asks for text if it is empty. Otherwise it hides the keyboard, shows the wait dialog and runs
 * SearchRunnable on the shared thread pool. showResults feeds a SearchResult to all three holders,
 * and initViews calls it once with an empty result before any search.
 */
package com.belrenia.bealinks.ui.search;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.event.EventBean;
import com.belrenia.bealinks.bean.groupFind.GroupFindBean;
import com.belrenia.bealinks.bean.search.SearchResult;
import com.belrenia.bealinks.bean.search.SearchUser;
import com.belrenia.bealinks.holder.search.SearchGroupFindListViewHolder;
import com.belrenia.bealinks.holder.search.SearchPartyListViewHolder;
import com.belrenia.bealinks.holder.search.SearchUserListViewHolder;
import com.belrenia.bealinks.listener.ThreadPoolHolder;
import com.belrenia.bealinks.request.search.SearchRequest;
import com.belrenia.bealinks.ui.base.BaseActivity;
import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.KeyboardUtils;
import com.belrenia.bealinks.util.ProgressDialogUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 *  全局搜索的结果显示页面
 */
public class SearchActivity extends BaseActivity {

    /**
     * Trimmed query of the last search started from the button; showResults copies it onto each
     * result item.
     */
    String searchContent;

    @ViewInject(R.id.tv_activity_title)
    private TextView titleView;

    @ViewInject(R.id.tv_clean_input)
    TextView clearButton;
    @ViewInject(R.id.view_non)
    View emptyView;
    @ViewInject(R.id.edt_search_event_input)
    EditText searchInput;

    @ViewInject(R.id.fl_search_user)
    private FrameLayout userContainer;
    @ViewInject(R.id.fl_search_group_find)
    private FrameLayout groupFindContainer;
    @ViewInject(R.id.fl_search_event)
    private FrameLayout eventContainer;

    /**
     * Each holder builds a list view that initViews adds to the matching container.
     */
    private SearchUserListViewHolder userView;
    private SearchGroupFindListViewHolder groupFindView;
    private SearchPartyListViewHolder eventView;

    /**
     * Request object created once in initViews; it is package-visible.
     */
    SearchRequest searchModel;


    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_search);
        // Injection must follow setContentView, or the containers and input are still null in
        // initViews.
        ViewUtils.inject(this);
        initViews();
        addTextListener();
    }

    private void addTextListener(){
        this.searchInput.addTextChangedListener(new SearchTextWatcher(this));
    }

    /**
     * Created once in initViews and shown by startSearch; it is package-visible.
     */
    ProgressDialog progressDialog;
    private void initViews(){
        getSupportActionBar().hide();
        this.titleView.setText(R.string.search);
        // 列表
        this.userView = new SearchUserListViewHolder(this.userContainer);
        this.userContainer.addView(this.userView.getItemView());

        this.groupFindView = new SearchGroupFindListViewHolder(this.groupFindContainer);
        this.groupFindContainer.addView(this.groupFindView.getItemView());

          // 活动
        this.eventView = new SearchPartyListViewHolder(this.eventContainer);
        this.eventContainer.addView(this.eventView.getItemView());

        searchModel = new SearchRequest();
        this.progressDialog = ProgressDialogUtil.createProgressDialog(this, null, this.getString(R.string.please_wait));
        // An empty result gives all three lists their starting state before any search, while
        // searchContent is still null.
        showResults(new SearchResult());
    }

    @OnClick({R.id.ll_back, R.id.tv_clean_input, R.id.img_search_start})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;

            case R.id.tv_clean_input:
                // Clearing the box goes through the text watcher like any other edit.
                this.searchInput.setText("");
                break;

            case R.id.img_search_start:       //  搜索
                // Stored on the activity so that showResults can stamp each item with the query
                // that produced it.
                this.searchContent = this.searchInput.getText().toString().trim();
                if(TextUtils.isEmpty(this.searchContent)){
                    AppUtils.showToast(getString(R.string.please_input_search));
                }else{
                    hideKeyboard(this.searchInput);
                    startSearch(this.searchContent);
                }
                break;
        }
    }

    private void hideKeyboard(View v){
        KeyboardUtils.hideSoftInput(this);
    }

    /**
     * A null result changes nothing. The holders read the query from the input box, while each
     * item is stamped with the searchContent field from the last button search.
     */
    void showResults(SearchResult searchResult){
        if(searchResult != null) {
            this.userView.setSearchContent(this.searchInput.getText().toString().trim());
            this.groupFindView.setSearchContent(this.searchInput.getText().toString().trim());
            this.eventView.setSearchContent(this.searchInput.getText().toString().trim());
            //显示搜索的结果
            if(searchResult.friends != null && searchResult.friends.size() > 0){
                for(SearchUser u: searchResult.friends){
                    u.searchContent = searchContent;
                }
            }
            if(searchResult.group_finds != null && searchResult.group_finds.size() > 0){
                for(GroupFindBean g : searchResult.group_finds){
                    g.searchContent = searchContent;
                }
            }
            if(searchResult.parties != null && searchResult.parties.size() > 0 ){
                for(EventBean e : searchResult.parties){
                    e.searchContent = this.searchContent;
                }
            }

            // Each holder gets its list even when it is null or empty.
            userView.setData(searchResult.friends);
            groupFindView.setData(searchResult.group_finds);
            eventView.setData(searchResult.parties);
        }
    }

    private void startSearch(String searchContent){

        AppLogger.debug("开始搜索");

        // The dialog is shown on the calling thread before the search runs on the pool.
        this.progressDialog.show();
        ThreadPoolHolder.getDefaultPool().execute(new SearchRunnable(this, searchContent));
    }

}
