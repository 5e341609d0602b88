/*
 * Entry screen with a register button and a login button, each wired to a click listener that
 * receives this activity. The screen stays open until onActivityResult closes it.
 */
package com.belrenia.bealinks.ui.account;

import android.content.Intent;
import android.os.Bundle;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.ui.base.BaseActivity;

/**
 * login
 */
public class LoginAndRegisterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_register);
        getSupportActionBar().hide();
        setupButtons();
    }

    private void setupButtons() {
        // Register
        findViewById(R.id.register_btn).setOnClickListener(new OpenRegisterClickListener(this));
        // log in
        findViewById(R.id.login_btn).setOnClickListener(new OpenLoginClickListener(this));

    }

    /**
     * Closes this screen when the started screen with request code 0 returns RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A non-OK result, or any request code other than 0, leaves this screen open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    this.finish();
                    break;
                default:
                    break;
            }
        }
    }
}
