/*
 * Offers two routes for the device type received in the intent: adding a device through
 * AddDeviceActivity, or opening the shop page in WebViewActivity. A successful add result is
 * forwarded unchanged to this screen's caller, and then the screen closes.
 */
package com.belrenia.bealinks.ui.device;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.constants.AppConstants;
import com.belrenia.bealinks.ui.base.BaseActivity;
import com.belrenia.bealinks.ui.tool.WebViewActivity;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 购买设备
 * <p/>
 */
public class PurchaseDeviceActivity extends BaseActivity {

    private int deviceType; // 设备类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_device);
        getSupportActionBar().hide();
        ViewUtils.inject(this);
        readIntentExtras();
    }

    // 读取Intent传入的参数
    private void readIntentExtras() {
        // Defaults to 1 when the caller passes no type.
        deviceType = getIntent().getIntExtra(AppConstants.deviceTabKey, 1);
    }

    @OnClick(R.id.btn_add)
    public void addBeacon(View v) {
        Intent intent = new Intent(PurchaseDeviceActivity.this, AddDeviceActivity.class);
        intent.putExtra(AppConstants.deviceTabKey, deviceType);
        // Request code 1 is the only one onActivityResult acts on.
        startActivityForResult(intent, 1);
    }

    @OnClick(R.id.tv_buy)
    public void purchaseBeacon(View v) {
        Intent purchaseIntent = new Intent(PurchaseDeviceActivity.this, WebViewActivity.class);
        purchaseIntent.putExtra("title", AppUtils.getString2(R.string.belrenia_shop_name));
        purchaseIntent.putExtra("url", config.SHOP_URL);
        startActivity(purchaseIntent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK)
            switch (requestCode) {
                case 1:
                    // The add screen's result data is passed straight through to the caller along
                    // with RESULT_OK.
                    setResult(Activity.RESULT_OK, data);
                    finish();
                    break;
            }
    }
}
