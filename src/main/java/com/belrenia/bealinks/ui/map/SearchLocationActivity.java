/*
 * Place-search screen: a SearchTextWatcher is attached to the input, suggestion results are listed
 * through SuggestionAdapter, and submitting a keyword opens MapPointActivity with it. When the map
 * screen returns RESULT_OK for request 10, the address, latitude and longitude are copied into
 * this activity's own result and it finishes, so its caller gets the picked place. Mode 1, read
 * from the "groupFind" extra, switches the title, hint and empty-input toast to the lost-location
 * wording. The suggestion search handle is created in initViews and destroyed in onDestroy.
 */
package com.belrenia.bealinks.ui.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.belrenia.bealinks.R;
import com.belrenia.bealinks.adapter.SuggestionAdapter;
import com.belrenia.bealinks.bean.event.SuggestionInfoWithSearching;
import com.belrenia.bealinks.ui.base.BaseActivity;
import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索地图使用到的界面！
 * 开通检索服务句柄，发起检索，销毁检索服务句柄
 */
public class SearchLocationActivity extends BaseActivity implements OnGetSuggestionResultListener {

    SuggestionAdapter suggestionAdapter;

    @ViewInject(R.id.et_search_location_input)
    EditText searchInput;

    @ViewInject(R.id.view_non)
    View emptyView;

    @ViewInject(R.id.tv_title)
    private TextView titleView;

    @ViewInject(R.id.tv_clean_input)
    TextView cleanButton;

    @ViewInject(R.id.lv_search_result)
    private ListView resultList;

    /**
     * 0 by default; 1 switches the texts to the lost-location wording.
     */
    private int mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @OnClick(2131558528)
    public void goToBack(View view) {
        finish();
    }

    private void initViews() {
        getSupportActionBar().hide();
        setContentView(R.layout.activity_search_location);
        ViewUtils.inject(this);
        mode = getIntent().getIntExtra("groupFind", 0);
        if (mode == 1) {
            titleView.setText(R.string.lost_location);
            searchInput.setHint(R.string.input_lost_location);

        }
        //获取定位数据，制定默认的城市
        city = AppUtils.getApp().getLocationHelper().getCity();
        // Same city handling as MapPointActivity: empty or "other area" becomes an empty string,
        // otherwise the suffix strings are removed.
        if (TextUtils.isEmpty(city) || AppUtils.getString2(R.string.other_area).equals(city)) {
            city = "";
        } else {
            city = city.replaceAll(AppUtils.getString2(R.string.county_area), "").
                    replaceAll(AppUtils.getString2(R.string.city_area), "").
                    replaceAll(AppUtils.getString2(R.string.address_area), "");
        }

        suggestionSearch = SuggestionSearch.newInstance();
        suggestionSearch.setOnGetSuggestionResultListener(this);
        // Starts with no items; onGetSuggestionResult fills it.
        suggestionAdapter = new SuggestionAdapter(this, resultList, null);
        resultList.setAdapter(suggestionAdapter);


        searchInput.addTextChangedListener(new SearchTextWatcher(this));
    }

    @OnClick(R.id.tv_complete)
    public void startSearch(View view) {
        // Trimmed, so input of only whitespace counts as empty and gets a toast instead of a
        // search.
        String savedKeyword = searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(savedKeyword)) {
            if (mode == 0) {
                AppUtils.showToast(AppUtils.getString2(R.string.please_intput_event_organized_location));
            } else {
                AppUtils.showToast(getString(R.string.input_lost_location));
            }
        } else {
            Intent intent = new Intent(SearchLocationActivity.this, MapPointActivity.class);
            intent.putExtra("key", savedKeyword);
            // Request code 10 is the one onActivityResult passes on to this screen's caller.
            startActivityForResult(intent, 10);
        }
    }

    @OnClick(R.id.tv_clean_input)
    public void cleanInput(View view) {
        searchInput.setText("");
        // Clearing the items along with the text empties the suggestion list.
        suggestionAdapter.setItems(null);
    }

    /**
     * City after the normalization in initViews; empty when unknown.
     */
    String city;
    //开通检索服务句柄
    SuggestionSearch suggestionSearch = null;

    /**
     * 实时显示返回的建议列表！
     *
     * @param res 实时建议信息检索结果
     */
    @Override
    public void onGetSuggestionResult(SuggestionResult res) {
        AppLogger.debug("开始搜索");
        // A null result or null list is ignored, and an empty list leaves the earlier items on
        // screen.
        if (res == null || res.getAllSuggestions() == null) {
            return;
        }
        List<SuggestionResult.SuggestionInfo> suggestionInfos = res.getAllSuggestions();
        if (suggestionInfos.size() > 0) {
            //把想要的数据保存到一个新的集合里
            String saveSerching = searchInput.getText().toString().trim();
            List<SuggestionInfoWithSearching> saveSuggestionInfos = new ArrayList<>();
            for (SuggestionResult.SuggestionInfo suggestionInfo : suggestionInfos) {
                SuggestionInfoWithSearching targetInfo = new SuggestionInfoWithSearching();
                String empty = "";
                if (suggestionInfo.city != null) {
                    suggestionInfo.city.replace("null", "");
                }
                // A null district is replaced with an empty string.
                if (suggestionInfo.district == null) {
                    suggestionInfo.district = empty;
                } else {
                    suggestionInfo.district.replace("null", "");
                }
                targetInfo.mSuggestionInfo = suggestionInfo;
                targetInfo.mSearching = saveSerching;
                saveSuggestionInfos.add(targetInfo);
            }
            // Replaces the whole list with this batch.
            suggestionAdapter.setItems(saveSuggestionInfos);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLogger.debug("requestCode：" + requestCode + "     resultCode：" + resultCode);
        // A cancelled or other result leaves this screen open.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 10:
                    String resultAddress = data.getStringExtra("address");
                    // 0 is used if an extra is missing.
                    double latitude = data.getDoubleExtra("latitude", 0);
                    double longitude = data.getDoubleExtra("longitude", 0);

                    Intent intent = new Intent();
                    intent.putExtra("address", resultAddress);
                    intent.putExtra("latitude", latitude);
                    intent.putExtra("longitude", longitude);
                    setResult(Activity.RESULT_OK, intent);

                    // Finishing here hands the place straight back past the search screen.
                    finish();
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the suggestion search handle created in initViews.
        suggestionSearch.destroy();
    }
}
