/*
 * Shows the music list supplied by MusicLoader and turns the user's pick into a type 1 "play
 * music" action carrying the file path. The radio group sets the bean's isDisposable flag, 1 for
 * once and 0 for unlimited repeat, and the current choice is preset from the bean only when the
 * jump flag is 1. Picking a track through the MusicAdapter callback sets type and path on the same
 * bean and closes via BeaconActionEditor, so the repeat option has to be chosen before a track is
 * picked.
 */
package com.belrenia.bealinks.ui.device;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.adapter.MusicAdapter;
import com.belrenia.bealinks.bean.MusicBean;
import com.belrenia.bealinks.bean.device.BeaconActionBean;
import com.belrenia.bealinks.beaconroom.BeaconActionEditor;
import com.belrenia.bealinks.beaconroom.MusicLoader;
import com.belrenia.bealinks.ui.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

/**
 * 播放音乐
 * <p/>
 */
public class PlayMusicActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,
        MusicAdapter.MusicSelectionListener {

    @ViewInject(R.id.tv_activity_title)
    private TextView titleView; // 界面标题控件

    @ViewInject(R.id.lv_show_music)
    private ListView musicList; // 展示音乐列表控件

    private BeaconActionBean actionBean; // 事件对象

    @ViewInject(R.id.rg_action_times)
    private RadioGroup repeatGroup; // 重复控件

    @ViewInject(R.id.rb_action_onece_times)
    private RadioButton onceButton; // 单次播放

    @ViewInject(R.id.rb_action_unlimited_times)
    private RadioButton unlimitedButton; // 无限重复

    private int jumpFlag; // 区分是从哪里跳转过来的

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_music);
        if (getIntent() != null) {
            actionBean = (BeaconActionBean) getIntent().getSerializableExtra("beaconActionBean");
            jumpFlag = getIntent().getIntExtra("isWhereJump", 0);
        }
        initView();
        // initView must run first, because ViewUtils.inject there fills musicList and repeatGroup,
        // which initAdapter uses.
        initAdapter();
    }

    // 初始化适配器
    private void initAdapter() {
        List<MusicBean> list = new MusicLoader(this).loadMusicList();
        MusicAdapter adapter = new MusicAdapter(musicList, list, this);
        musicList.setAdapter(adapter);
        // The listener is attached after initView's setChecked calls, so presetting the buttons
        // does not write back into the bean.
        repeatGroup.setOnCheckedChangeListener(this);
    }

    // 初始化控件
    private void initView() {
        getSupportActionBar().hide();
        ViewUtils.inject(this);
        titleView.setText(R.string.beacon_play_music);
        if (jumpFlag == 1) {
            // Any isDisposable value other than 1 checks the unlimited repeat button.
            if (actionBean.getIsDisposable() == 1) {
                onceButton.setChecked(true);
                unlimitedButton.setChecked(false);
            } else {
                onceButton.setChecked(false);
                unlimitedButton.setChecked(true);
            }
        }
    }

    @OnClick(R.id.btn_back)
    public void goBack(View v) {
        finish();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other checked id leaves the bean's isDisposable unchanged.
        switch (checkedId) {
            case R.id.rb_action_onece_times:// 单次播放
                actionBean.setIsDisposable(1);
                break;
            case R.id.rb_action_unlimited_times:// 无限重复
                actionBean.setIsDisposable(0);
                break;
        }
    }

    @Override
    public void onMusicPathSelected(String filePath) {
        actionBean.setActionId(1); // 播放音乐
        actionBean.setActionContent(filePath);// 具体路径
        BeaconActionEditor editor = new BeaconActionEditor(PlayMusicActivity.this);
        editor.finishWithAction(actionBean, jumpFlag);
    }
}
