/*
 * Map screen for picking a place. Started with a keyword, it searches points of interest in the
 * current city, draws the hits as clickable markers, and clicking one requests that place's
 * details; the detail result's address, name and coordinates are returned as RESULT_OK. The
 * location button asks the location helper for a fix and arms a 5-second timeout toast; the
 * location broadcast cancels it and calls addMarker, whose marker click returns that point
 * instead. The receiver is registered in onStart, and onDestroy unregisters it, releases the
 * search and drops the timeout.
 */
package com.belrenia.bealinks.ui.map;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.PoiOverlay;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.belrenia.bealinks.R;
import com.belrenia.bealinks.ui.base.BaseActivity;
import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 活动地址需要的类，根据传入的关键字在当前城市检索地点，并且把检索到的结果显示在地图上，
 * 点击地图上的地点，获取对应地点的名字（判断是POI还是住址）和经纬度，返回上一个界面。
 * 也可以请求定位，把定位到的点显示在地图上。
 */
public class MapPointActivity extends BaseActivity implements OnGetPoiSearchResultListener {

    @ViewInject(R.id.tv_activity_title)
    private TextView titleView;

    private PoiSearch poiSearch = null;
    private BaiduMap baiduMap = null;

    //页码，搜索到的数据太多的情况，显示第几页的
    private int pageNum = 0;

    //搜索的关键字，城市，昵称
    private String keyword, city;
    /**
     * Marker title used when the located point has no address; set only when a keyword was passed,
     * otherwise null.
     */
    private String nickname = null;

    /**
     * Created with the activity so register and unregister use the same instance.
     */
    private BroadcastReceiver locationReceiver = new LocationReceiver(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        getSupportActionBar().hide();
        setContentView(R.layout.activity_map_point);
        ViewUtils.inject(this);
        titleView.setText(AppUtils.getString2(R.string.please_input_event_addres));
        baiduMap = ((SupportMapFragment) (getSupportFragmentManager().findFragmentById(R.id.map))).getBaiduMap();
        //获取需要搜索的关键字，判断是不是空的
        keyword = getIntent().getStringExtra("key");
        if (!TextUtils.isEmpty(keyword)) {
            // An empty or "other area" city becomes an empty string; otherwise the county_area,
            // city_area and address_area strings are removed, each treated by replaceAll as a
            // regular expression.
            city = AppUtils.getApp().getLocationHelper().getCity();
            if (TextUtils.isEmpty(city) || AppUtils.getString2(R.string.other_area).equals(city)) {
                city = "";
            } else {
                city = city.replaceAll(AppUtils.getString2(R.string.county_area), "").
                        replaceAll(AppUtils.getString2(R.string.city_area), "").
                        replaceAll(AppUtils.getString2(R.string.address_area), "");
            }

            //获取搜索的，创建搜索实例
            poiSearch = PoiSearch.newInstance();
            //设置相关的监听
            poiSearch.setOnGetPoiSearchResultListener(this);
            //获取地图，并且在当前城市检索关键字
            // poiSearch is made only when a keyword is given; without one, onDestroy skips it.
            poiSearch.searchInCity((new PoiCitySearchOption()).city(city).keyword(keyword).pageNum(pageNum));

            nickname = AppUtils.getApp().currentUser.getNickName();
        }
    }

    @OnClick(2131558528)
    public void goToBack(View view) {
        finish();
    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        //判断结果，首先判断是否为null，然后判断错误信息，如果为null ，返回没有结果
        if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            Toast.makeText(this, AppUtils.getString2(R.string.no_result_address), Toast.LENGTH_LONG)
                    .show();
            return;
        }
        //没有错误就显示到图上，没有就吐司错误信息
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            //直接在地图上碾平出来！
            baiduMap.clear();
            PoiOverlay poiOverlay = new PoiClickOverlay(baiduMap);
            baiduMap.setOnMarkerClickListener(poiOverlay);
            poiOverlay.setData(result);
            poiOverlay.addToMap();
            // Moves the camera so all result markers fit on screen.
            poiOverlay.zoomToSpan();
            return;
        }
        // The toast lists each suggested city followed by a comma between two fixed strings, e.g.
        // cities A and B give prefix + "A,B," + suffix; any other error code shows nothing.
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
            String strInfo = AppUtils.getString2(R.string.address_position);
            for (CityInfo cityInfo : result.getSuggestCityList()) {
                strInfo += cityInfo.city;
                strInfo += ",";
            }
            strInfo += AppUtils.getString2(R.string.find_result_address);
            Toast.makeText(this, strInfo, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 用于处理详情页的查询，使用时，需要调用 PoiSearch.searchPoiDetail(PoiDetailSearchOption detailSearchOption)发起详情请求。
     *
     * @param poiDetailResult 获取本次条目详情页搜索的详细搜索结果
     */
    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
        // Reached after onPoiClick asks for the details of a clicked result.
        if (poiDetailResult.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, AppUtils.getString2(R.string.sorry_no_result_address), Toast.LENGTH_SHORT).show();
        } else {
            //获取到地址的结果，地址，纬度，经度信息
            //把这些信息填充进result跳回上一个界面
            LatLng latlng = poiDetailResult.getLocation();
            Intent intent = new Intent();
            String strAddress = poiDetailResult.getAddress();
            // An address containing ";" is dropped, so only the place name is returned; e.g.
            // address "X;Y" with name "Z" gives "Z".
            if (strAddress.contains(";")) {
                strAddress = "";
            }
            // Address and name are joined with no separator.
            intent.putExtra("address", strAddress + poiDetailResult.getName());
            intent.putExtra("latitude", latlng.latitude);
            intent.putExtra("longitude", latlng.longitude);
            AppLogger.debug(poiDetailResult.getAddress() + poiDetailResult.getName());
            AppLogger.debug(latlng.latitude + " : " + latlng.longitude);
            // Uses the same extra keys as MarkerClickListener, so the caller reads both paths the
            // same way.
            setResult(Activity.RESULT_OK, intent);
            finish();
        }

    }

    private class PoiClickOverlay extends PoiOverlay {
        public PoiClickOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public boolean onPoiClick(int i) {
            // Looks up the clicked point by its index in the current result and asks for its
            // details by uid; the answer arrives in onGetPoiDetailResult.
            super.onPoiClick(i);
            PoiInfo info = getPoiResult().getAllPoi().get(i);
            poiSearch.searchPoiDetail(new PoiDetailSearchOption().poiUid(info.uid));
            return true;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // LocationReceiver checks for the same action string, so the two must stay identical.
        registerReceiver(locationReceiver, new IntentFilter("com.belrenia.bealinks.action.location_update"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (poiSearch != null) {
            poiSearch.destroy();
        }
        unregisterReceiver(locationReceiver);
        // Removing the timeout here keeps the failure toast from firing after the screen is gone.
        AppUtils.getMainHandler().removeCallbacks(locationTimeoutTask);
    }

    @OnClick(R.id.ib_map_location)
    public void requestLoaction(View view) {
        // Starts a fix and arms a 5000 ms timeout; LocationReceiver cancels it when an update
        // arrives, otherwise LocationFailedTask shows a toast.
        AppUtils.getApp().getLocationHelper().startLocation();
        AppUtils.getMainHandler().postDelayed(locationTimeoutTask, 5000);
    }

    /**
     * One shared instance, so postDelayed and both removeCallbacks calls refer to the same
     * Runnable.
     */
    Runnable locationTimeoutTask = new LocationFailedTask(this);

    /**
     * 添加点，显示定位到的点
     *
     * @param latLng 定位到的点
     */
    void addMarker(LatLng latLng, String address) {
        //构建Markeroption，用于在地图上添加Marker
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.icon_gcoding);
        //在地图上添加Marker，并显示！
        MarkerOptions option = null;
        // The title falls back to the user's nickname when no address is known.
        if (TextUtils.isEmpty(address)) {
            option = new MarkerOptions().position(latLng).icon(bitmap).title(nickname);
        } else {
            option = new MarkerOptions().position(latLng).icon(bitmap).title(address);
        }
        PoiClickOverlay mine = new PoiClickOverlay(baiduMap);
        // Removes any search results so only the located point remains, and replaces the marker
        // click listener with one that returns this point.
        baiduMap.clear();
        baiduMap.addOverlay(option);
        baiduMap.setOnMarkerClickListener(new MarkerClickListener(this, address, latLng));
        // Centres on the point at three zoom levels below the map's maximum.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(baiduMap.getMaxZoomLevel() - 3).target(latLng).build());
        baiduMap.animateMapStatus(mapStatusUpdate);

    }
}
