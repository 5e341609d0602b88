/*
 * Shows the user's friends as a letter-sectioned list with a side index bar, pull-to-refresh, a
 * popup menu and per-friend actions. Loading runs on a thread pool through FriendLoader. Remark,
 * blacklist and delete actions go through confirmation dialogs that queue StringJsonObjectRequest
 * calls on the host MainActivity. This package's request listeners reach back into the
 * package-private fields, above all friendEntries, adapter, sideBar and progressDialog, to update
 * the list after a reply. adapter and progressDialog are only set in initViews, so the content
 * view must be created before any of these actions run.
 */
package com.belrenia.bealinks.ui.cardcast;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.adapter.SortedFriendAdapter;
import com.belrenia.bealinks.bean.Friend;
import com.belrenia.bealinks.listener.ThreadPoolHolder;
import com.belrenia.bealinks.sortlist.SideBar;
import com.belrenia.bealinks.sortlist.SortKeyUtils;
import com.belrenia.bealinks.sortlist.SortModel;
import com.belrenia.bealinks.sortlist.SortModelComparator;
import com.belrenia.bealinks.ui.MainActivity;
import com.belrenia.bealinks.ui.base.BaseFragment;
import com.belrenia.bealinks.ui.search.SearchActivity;
import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.ProgressDialogUtil;
import com.belrenia.bealinks.view.AddEventPopup;
import com.belrenia.bealinks.volley.Result;
import com.belrenia.bealinks.volley.StringJsonObjectRequest;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FriendFragment extends BaseFragment implements SwipyRefreshLayout.OnRefreshListener {
    @ViewInject(R.id.lv_friend)
    ListView listView;
    @ViewInject(R.id.sidebar)
    SideBar sideBar;
    @ViewInject(R.id.tv_dialog)
    private TextView overlayText;
    @ViewInject(R.id.swipyrefreshlayout)
    SwipyRefreshLayout refreshLayout;
    /**
     * Bound in initViews to the friendEntries list itself, so changes to that list appear once the
     * adapter is notified.
     */
    SortedFriendAdapter adapter;
    /**
     * Holds the two fixed entries added by addSpecialEntries, so that removeSpecialEntries can
     * find those same objects again.
     */
    private List<SortModel<Friend>> blacklistEntries;
    private MainActivity mainActivity;
    /**
     * One dialog shared by every request sent from here; it is shown before each request is
     * queued.
     */
    ProgressDialog progressDialog;
    private AddEventPopup popupMenu;
    @ViewInject(R.id.iv_icon_more)
    private ImageView moreIcon;

    // accessors used by the listener classes of this package
    static void setBlacklistState(FriendFragment fragment, SortModel sortModel, int status) {
        fragment.setBlacklistState(sortModel, status);
    }

    static void setRemarkName(FriendFragment fragment, SortModel sortModel, String remarkName) {
        fragment.setRemarkName(sortModel, remarkName);
    }

    static void computeSortKeys(FriendFragment fragment, SortModel sortModel) {
        fragment.computeSortKeys(sortModel);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_friend;
    }

    @Override
    protected void initContent(Bundle savedInstanceState, boolean isContentViewCreated) {

        // Injection and view setup run only when isContentViewCreated is true; the fields used by
        // the listeners stay null until then.
        if (isContentViewCreated) {
            ViewUtils.inject(this, getContentView());
            initViews();
        }
    }

    private void setupTitle() {
        ((TextView) findView(R.id.tv_text)).setText(R.string.friend);
    }


    @OnClick({R.id.iv_icon_more})
    public void addMore(View v) {
        AppLogger.debug("addMore(View view)---->");
        // popupMenu is created in initViews, so a tap before that does nothing.
        if (popupMenu != null) {
            popupMenu.showPopupWindow(moreIcon);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Closes any popup left open from an earlier visit each time the fragment starts.
        if (popupMenu != null) {
            popupMenu.dismiss();
        }
    }

    @OnClick({R.id.et_search})
    public void searchFrind(View view) {
        Intent intent = new Intent(AppUtils.getApp(), SearchActivity.class);
        AppUtils.startActivity2(intent);
    }

    private void initViews() {
        setupTitle();
        popupMenu = new AddEventPopup(getActivity());
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        sideBar.setTextView(overlayText);
        sideBar.setOnTouchingLetterChangedListener(new SideBarListener(this));
        adapter = new SortedFriendAdapter(getActivity(), friendEntries);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new FriendItemClickListener(this));
        listView.setOnItemLongClickListener(new FriendItemLongClickListener(this));
        // Created once here and reused by the remark, blacklist and status requests.
        progressDialog = ProgressDialogUtil.createProgressDialog(getActivity(), null, getString(R.string.please_wait));
    }

    /**
     * Loads at once when resumed; otherwise it sets needsRefresh so that onResume loads later.
     */
    public void requestRefresh() {
        if (isResumed()) {
            loadFriends();
        } else {
            needsRefresh = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mainActivity = (MainActivity) getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        // needsRefresh starts true, so the first resume always loads the friend list, and the flag
        // is cleared after each deferred load.
        if (needsRefresh) {
            loadFriends();
            needsRefresh = false;
        }
    }

    final void loadFriends() {
        // FriendLoader runs on the small shared pool rather than the main thread.
        ThreadPoolHolder.getSmallPool().execute(new FriendLoader(this));
    }

    /**
     * Puts the two fixed entries at the head of friendEntries. Each one goes in at index 0, so the
     * chat room row ends up before the device row.
     */
    final void addSpecialEntries() {
        if (blacklistEntries == null) {
            blacklistEntries = new ArrayList();
        }
        // Clearing first stops repeated calls from piling up old entries in blacklistEntries;
        // friendEntries itself is not cleared here.
        blacklistEntries.clear();
        SortModel<Friend> device = new SortModel<Friend>();
        device.setData(new Friend("10010", AppUtils.getString2(R.string.my_device)));
        blacklistEntries.add(device);
        friendEntries.add(0, device);

        SortModel<Friend> chatRoom = new SortModel<Friend>();
        chatRoom.setData(new Friend("10009", AppUtils.getString2(R.string.my_chat_room)));
        blacklistEntries.add(chatRoom);
        friendEntries.add(0, chatRoom);
    }

    /**
     * Expects addSpecialEntries to have run, since that creates blacklistEntries. It removes only
     * those same objects, matched by equals, from friendEntries.
     */
    final void removeSpecialEntries() {
        for (SortModel<Friend> sortModel : blacklistEntries) {
            if (friendEntries.contains(sortModel)) {
                friendEntries.remove(sortModel);
            }
        }
    }

    /**
     * Derives a model's sort fields from the friend's shown name and counts it on the sidebar. If
     * the key were "zhangsan", the sort letter becomes the whole key, the name becomes "z", and
     * the count for "z" rises by one. Names with an empty key go under "#" and change no count.
     */
    private final void computeSortKeys(SortModel<Friend> friend) {
        Friend data = friend.getData();
        // A model with no data keeps its fields unset and is not counted.
        if (data != null) {
            String name = data.getShowName();
            String sortKey = SortKeyUtils.toPinyinLetters(name);
            if (!TextUtils.isEmpty(sortKey)) {
                String sortLetter = Character.toString(sortKey.charAt(0));
                sideBar.incrementCount(sortLetter);
                friend.setSortLetter(sortKey);
                friend.setName(sortLetter);
                friend.setPinyin(SortKeyUtils.toFirstLetters(name));
            } else {
                // names without a letter key are grouped under "#"
                friend.setSortLetter("#");
                friend.setName("#");
                friend.setPinyin("#");
            }
        }
    }

    /**
     * Only statuses -1, 1 and 2 get a menu; any other status shows nothing.
     */
    final void showFriendOptions(final SortModel<Friend> friend) {
        Friend data = (Friend) friend.getData();
        if (data.getStatus() == -1 || data.getStatus() == 1 || data.getStatus() == 2) {
            final CharSequence[] items = new CharSequence[3];
            items[0] = getString(R.string.set_remark_name);
            // The second item depends on status: it offers removal from the blacklist for -1 and
            // adding to it for 1 or 2. FriendActionDialogListener receives the chosen index.
            if (data.getStatus() == -1) {
                items[1] = getString(R.string.remove_blacklist);
            } else {
                items[1] = getString(R.string.add_blacklist);
            }
            items[2] = getString(R.string.delete_all);

            new AlertDialog.Builder(getActivity()).setItems(items, new FriendActionDialogListener(this, friend))
                    .setCancelable(true).create().show();
        }
    }

    final void showRemarkDialog(SortModel<Friend> sortModel) {
        // Prefilled with the current shown name and laid out as two lines, with input limited to
        // 20 characters. The OK button hands this field to RemarkNameDialogListener.
        final EditText newPassword = new EditText(getActivity());
        newPassword.setMaxLines(2);
        newPassword.setLines(2);
        newPassword.setText(sortModel.getData().getShowName());
        newPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        newPassword.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.set_remark_name).setView(newPassword)
                .setPositiveButton(getString(R.string.sure), new RemarkNameDialogListener(this, newPassword, sortModel))
                .setNegativeButton(getString(R.string.cancel), null);
        builder.create().show();
    }

    /**
     * Posts access_token, toUserId and remarkName to remarkUrl. RemarkNameResponseListener
     * receives both the model and the new name for the reply.
     */
    private void setRemarkName(SortModel<Friend> sortModel, String remarkName) {
        HashMap<String, String> parameters = new HashMap();
        parameters.put("access_token", AppUtils.getApp().accessToken);
        parameters.put("toUserId", sortModel.getData().getUserId());
        parameters.put("remarkName", remarkName);
        // The dialog is shown before the request is queued, so it is visible while the reply is
        // pending.
        ProgressDialogUtil.showDialog(progressDialog);
        StringJsonObjectRequest request = new StringJsonObjectRequest(mainActivity.apiUrls.remarkUrl, new FriendRequestErrorListener(this), new RemarkNameResponseListener(this, sortModel, remarkName), Result.class, parameters);
        mainActivity.addRequest(request);
    }

    final void confirmBlacklist(SortModel<Friend> sortModel) {
        Friend data = (Friend) sortModel.getData();
        final int msgRes;
        // Picks the prompt from the status: -1 asks about removal from the blacklist, 1 or 2 about
        // adding. Any other status returns without showing a dialog.
        if (data.getStatus() == -1) {
            msgRes = R.string.remove_blacklist_prompt;
        } else if (data.getStatus() == 1 || data.getStatus() == 2) {
            msgRes = R.string.add_blacklist_prompt;
        } else {
            return;
        }

        new AlertDialog.Builder(getActivity()).setTitle(R.string.prompt_title)
                .setMessage(msgRes)
                .setPositiveButton(getString(R.string.sure), new FriendStatusDialogListener(this, data, sortModel))
                .setNegativeButton(getString(R.string.cancel), null).create().show();
    }

    /**
     * Sends the add-to-blacklist call. BlacklistAddListener and BlacklistAddErrorListener handle
     * the reply, and both hide progressDialog.
     */
    final void sendBlacklistRequest(SortModel<Friend> sortModel) {
        HashMap<String, String> parameters = new HashMap();
        parameters.put("access_token", AppUtils.getApp().accessToken);
        parameters.put("toUserId", sortModel.getData().getUserId());
        ProgressDialogUtil.showDialog(progressDialog);
        StringJsonObjectRequest request = new StringJsonObjectRequest(mainActivity.apiUrls.blacklistAddUrl, new BlacklistAddErrorListener(this), new BlacklistAddListener(this, sortModel), Void.class, parameters);
        mainActivity.addRequest(request);
    }

    final void confirmDeleteFriend(final SortModel<Friend> sortModel) {
        // A friend with status 0 gets no delete prompt.
        if (sortModel.getData().getStatus() != 0) {
            new AlertDialog.Builder(getActivity()).setTitle(R.string.prompt_title).setMessage(R.string.delete_all_prompt).setPositiveButton(getString(R.string.sure), new DeleteFriendClickListener(this, sortModel))
                    .setNegativeButton(getString(R.string.cancel), null).create().show();
        }
    }

    /**
     * Reached through the static accessor from DeleteFriendClickListener. Status 0 selects
     * blacklistOnUrl and any other value selects blacklistOffUrl; the same status is passed to
     * DeleteFriendListener.
     */
    private void setBlacklistState(SortModel<Friend> sortModel, final int status) {
        HashMap<String, String> parameters = new HashMap();
        parameters.put("access_token", AppUtils.getApp().accessToken);
        parameters.put("toUserId", sortModel.getData().getUserId());
        String url = status == 0 ? mainActivity.apiUrls.blacklistOnUrl : mainActivity.apiUrls.blacklistOffUrl;
        ProgressDialogUtil.showDialog(progressDialog);
        StringJsonObjectRequest request = new StringJsonObjectRequest(url, new CardCastErrorListener(this), new DeleteFriendListener(this, status, sortModel), Void.class, parameters);
        mainActivity.addRequest(request);
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Posts TopRefreshRunnable to the main thread, passing the swipe direction on unchanged.
        AppLogger.debug("Refresh triggered at " + (direction == SwipyRefreshLayoutDirection.TOP ? "top" : "bottom"));
        AppUtils.runOnMainThread(new TopRefreshRunnable(this, direction));
    }

    /**
     * Built during fragment construction, so it uses the Looper of the thread that created the
     * fragment.
     */
    Handler handler = new Handler();
    private boolean needsRefresh = true;
    /**
     * The adapter's backing list, shared with the listener classes that remove rows after a reply.
     */
    ArrayList<SortModel<Friend>> friendEntries = new ArrayList<SortModel<Friend>>();
    SortModelComparator<Friend> sortHelper = new SortModelComparator<Friend>();
    /**
     * Read once at construction, so a current user must exist before this fragment is created.
     */
    String userId = AppUtils.getApp().currentUser.getUserId();

}
