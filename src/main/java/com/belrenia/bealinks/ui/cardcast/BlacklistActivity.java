/*
 * Shows the current user's blacklisted friends in an alphabetical list with a letter side bar,
 * loading them on the first resume and again on each pull-to-refresh. Loading runs on a small
 * thread pool through BlacklistLoader, and fillSortFields gives each entry its sort keys and adds
 * its first letter to the side bar counts. LetterTouchListener and BlacklistItemClickListener read
 * the package-visible listView, adapter and friends fields directly. A FriendReceiver is
 * registered on the cardcast broadcast filter in onCreate and unregistered in onDestroy.
 */
package com.belrenia.bealinks.ui.cardcast;

import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.adapter.SortedFriendAdapter;
import com.belrenia.bealinks.bean.Friend;
import com.belrenia.bealinks.broadcast.BroadcastActions;
import com.belrenia.bealinks.listener.ThreadPoolHolder;
import com.belrenia.bealinks.sortlist.SideBar;
import com.belrenia.bealinks.sortlist.SortKeyUtils;
import com.belrenia.bealinks.sortlist.SortModel;
import com.belrenia.bealinks.sortlist.SortModelComparator;
import com.belrenia.bealinks.ui.base.BaseActivity;
import com.belrenia.bealinks.util.AppUtils;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

public class BlacklistActivity extends BaseActivity implements View.OnClickListener,
        SwipyRefreshLayout.OnRefreshListener {
    ListView listView;
    SideBar sideBar;
    /**
     * The adapter is built over this same list object, so the list must be changed in place rather
     * than replaced for the rows to follow.
     */
    List<SortModel<Friend>> friends;
    SortModelComparator<Friend> sortedFriends;
    SortedFriendAdapter adapter;
    /**
     * Read once in onCreate, so a change of current user after the screen is created is not picked
     * up.
     */
    String userId;
    SwipyRefreshLayout refreshLayout;
    /**
     * Limits onResume to a single automatic load; coming back from another screen, such as a
     * friend's info screen, does not reload the list.
     */
    boolean firstResume = true;
    /**
     * True only between onResume and onPause.
     */
    boolean resumed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        friends = new ArrayList<>();
        sortedFriends = new SortModelComparator<>();
        userId = AppUtils.getApp().currentUser.getUserId();

        setContentView(R.layout.activity_simple_sort_list);

        // Must follow setContentView, because initViews looks up every view by id in that layout.
        initViews();

        // Paired with the unregister call in onDestroy.
        registerReceiver(friendReceiver, BroadcastActions.cardcastFilter());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(friendReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (firstResume) {
            loadBlacklist();
            firstResume = false;
        }

        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    private void setupActionBar() {
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.hide();
        }
    }

    private void initViews() {
        setupActionBar();
        listView = (ListView) findViewById(R.id.lv_black_friends);
        TextView textView = (TextView) findViewById(R.id.tv_dialog);
        sideBar = (SideBar) findViewById(R.id.sidebar);
        refreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);

        findViewById(R.id.rl_black_list).setOnClickListener(this);
        // The side bar shows the letter currently touched in this text view.
        sideBar.setTextView(textView);

        sideBar.setOnTouchingLetterChangedListener(new LetterTouchListener(this));
        adapter = new SortedFriendAdapter(this, friends);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new BlacklistItemClickListener(this));

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
    }

    final void loadBlacklist() {
        // Both the first resume and pull-to-refresh come through here, and the work runs off the
        // main thread.
        ThreadPoolHolder.getSmallPool().execute(new BlacklistLoader(this));
    }

    /**
     * Each call adds one to the side bar count of the entry's first letter, so counts must be
     * cleared before a whole list is filled again or letters would be counted twice.
     */
    void fillSortFields(SortModel<Friend> friend) {
        Friend data = friend.getData();
        if (data != null) {
            String name = data.getShowName();
            String lowerCaseName = SortKeyUtils.toPinyinLetters(name);
            if (!TextUtils.isEmpty(lowerCaseName)) {
                // Example: if toPinyinLetters returns "lina", firstChar is "l", the count for "l"
                // grows by one, the sort letter becomes "lina" and the name becomes "l".
                String firstChar = Character.toString(lowerCaseName.charAt(0));
                sideBar.incrementCount(firstChar);
                friend.setSortLetter(lowerCaseName);
                friend.setName(firstChar);
                friend.setPinyin(SortKeyUtils.toFirstLetters(name));
            } else {
                // Names that give no letters get "#" for all three keys and are not counted in the
                // side bar; entries with null data are left untouched.
                friend.setSortLetter("#");
                friend.setName("#");
                friend.setPinyin("#");
            }
        }
    }

    /**
     * As a field initializer this runs before onCreate, so the receiver exists when
     * registerReceiver is called.
     */
    private BroadcastReceiver friendReceiver = new FriendReceiver(this);

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        loadBlacklist();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_black_list:
                // The back row simply closes the screen.
                finish();
                break;
        }
    }
}
