/*
 * Demo screen with five buttons that drive SkXmppService: two start it with different account ids,
 * one binds and one unbinds through the shared serviceConnection, and one stops it. Each button
 * gets its own listener object, which holds this activity to reach serviceConnection and the
 * Context calls. Leaving the screen with Back also stops the service.
 */
package com.example.smackdemo;

import android.app.Activity;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.widget.Button;

import com.example.smackdemo.xmpp.SkXmppService;
import com.wq.photo.R;

import org.jivesoftware.smack.XMPPConnection;

public class MainActivity extends Activity {

    private Button firstButton;
    private Button secondButton;
    private Button bindButton;
    private Button unbindButton;
    private Button stopButton;
    XMPPConnection connection = null ;
    /**
     * Shared by the bind and unbind listeners, because unbindService must receive the same object
     * that bindService got.
     */
    ServiceConnection  serviceConnection =  new MainServiceConnection(this) ;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smack_demo);
        //按钮的初始化
        firstButton = (Button)this.findViewById(R.id.demo_first_login) ;
        secondButton = (Button)this.findViewById(R.id.demo_second_login) ;
        bindButton = (Button)this.findViewById(R.id.demo_bind) ;
        unbindButton = (Button)this.findViewById(R.id.demo_unbind) ;
        stopButton = (Button)this.findViewById(R.id.demo_stop) ;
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
