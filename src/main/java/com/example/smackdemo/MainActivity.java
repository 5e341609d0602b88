package com.example.smackdemo;

import android.app.Activity;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.widget.Button;

import com.example.smackdemo.xmpp.SkXmppService;
import com.wq.photo.R;

import org.jivesoftware.smack.XMPPConnection;

/**
 * Demo screen whose buttons start, bind, unbind and stop the XMPP service for two fixed test
 * accounts.
 */
public class MainActivity extends Activity {

    private Button firstButton;
    private Button secondButton;
    private Button bindButton;
    private Button unbindButton;
    private Button stopButton;
    XMPPConnection connection = null ;
    /**
     * One shared connection object, so unbindService in UnbindClickListener gets the same instance
     * that bindService was given.
     */
    ServiceConnection  serviceConnection =  new MainServiceConnection(this) ;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Button ids below are looked up from color resource ids; each lookup must find a Button,
        // or the cast or setOnClickListener fails at startup.
        setContentView(R.layout.abc_action_bar_title_item);
        //按钮的初始化
        firstButton = (Button)this.findViewById(com.belrenia.bealinks.R.color.tb_munion_item_force) ;
        secondButton = (Button)this.findViewById(R.color.abc_input_method_navigation_guard) ;
        bindButton = (Button)this.findViewById(R.color.abc_search_url_text_normal) ;
        unbindButton = (Button)this.findViewById(R.color.abc_search_url_text_pressed) ;
        stopButton = (Button)this.findViewById(R.color.abc_search_url_text_selected) ;
        //按钮设置点击事件监听
        firstButton.setOnClickListener(new FirstLoginClickListener(this));
        secondButton.setOnClickListener(new SecondLoginClickListener(this));
        bindButton.setOnClickListener(new BindClickListener(this));
        unbindButton.setOnClickListener(new UnbindClickListener(this));
        stopButton.setOnClickListener(new StopClickListener(this));
    }
    
    //捕捉返回事件按钮
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        //当关闭应用程序的时候，停止服务
        Intent intent = SkXmppService.createIntent(this, null, null, null);
        stopService(intent);
    }
}
