/*
 * Android service that owns one ConnectionManager and the SmackAndroid setup for its lifetime:
 * onCreate builds both, each start command reads the login extras and logs in, and onDestroy
 * releases the manager before tearing Smack down. Credentials from the last start are kept in
 * fields. Only a null intent leaves them in place; an intent without extras sets them to null and
 * skips login. Binding returns an empty LocalBinder, which exposes nothing.
 */
package com.example.smackdemo.xmpp;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import org.jivesoftware.smack.SmackAndroid;

public class SkXmppService extends Service {

	static final String TAG = SkXmppService.class.getSimpleName();

	private LocalBinder binder; // 本地绑定的接口

	private String loginUserId;
	private String password;
	private String nickName;

	private SmackAndroid smackAndroid; // xmpp框架的处理

	/**
	 * Created at field initialization, before onCreate, and handed to the ConnectionManager there.
	 */
	private ConnectionCallback callback = new LoggingConnectionCallback(this); // 连接状态变化的回调
	private ConnectionManager connectionManager; // Xmpp连接的管理函数

	/**
	 * 启动服务的时候，发送给服务的数据，利用的是Intent对象进行存储
	 * 
	 * @param loginUserId
	 *            : 用户id
	 * @param password
	 *            ：用户密码
	 * @param nickName
	 *            ：用户昵称
	 */
	public static Intent createIntent(Context context, String loginUserId,
			String password, String nickName) {
		// onStartCommand reads back these same extra keys; any value may be null, as the stop
		// paths pass.
		Intent i_XmppService = new Intent(context, SkXmppService.class);
		i_XmppService.putExtra("login_user_id", loginUserId);
		i_XmppService.putExtra("login_password", password);
		i_XmppService.putExtra("login_nick_name", nickName);
		return i_XmppService;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d("roamer", "SkXmppService onCreate");

		// 创建和Smack框架之间的关联
		smackAndroid = SmackAndroid.init(this);

		// 初始化绑定的接口
		binder = new LocalBinder();

		connectionManager = new ConnectionManager(this, callback);

	}

	@Override
	public void onDestroy() {
		Log.d("roamer", "SkXmppService onDestroy");
		super.onDestroy();
		connectionManager.release();
		// 销毁服务的时候不要忘记解除和smak之间的关系
		smackAndroid.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d("roamer", "SkXmppService onStartCommand");
		if (intent != null) {
			// 设置的是接受服务发送过来的数据
			loginUserId = intent.getStringExtra("login_user_id");
			password = intent.getStringExtra("login_password");
			nickName = intent.getStringExtra("login_nick_name");
		}
		Log.e(TAG, "登陆Xmpp账户为   mLoginUserId：" + loginUserId);

		// Login runs only when the id and the password are both non-null and non-empty.
		if (!TextUtils.isEmpty(loginUserId) && !TextUtils.isEmpty(password)) {
			connectionManager.login(loginUserId, password);
		}
		// START_REDELIVER_INTENT makes Android restart the service after it is killed and pass it
		// the last intent again, so the login repeats with the same extras.
		return Service.START_REDELIVER_INTENT;
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.d(TAG, "SkXmppService onBind");
		return binder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Log.d(TAG, "SkXmppService onUnbind");
		return super.onUnbind(intent);
	}

	// 本地绑定返回的Binder
	public class LocalBinder extends Binder {
	}

}
