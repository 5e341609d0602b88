/*
 * Application singleton that sets up shared state when the process starts. onCreate records
 * main-thread handles and opens the "binlinks" preferences, then starts location, the storage
 * folders, the image loader and the SDK services, and finally installs CrashHandler. Other code
 * reaches all of this through getInstance and the static getters, which return null until onCreate
 * has run. destroyApp tears everything down in a fixed order and ends by killing its own process.
 */
package com.belrenia.bealinks;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.StrictMode;
import android.support.multidex.MultiDexApplication;

import cn.sharesdk.framework.ShareSDK;
import cn.smssdk.SMSSDK;

import com.baidu.mapapi.SDKInitializer;
import com.belrenia.bealinks.bean.ConfigBean;
import com.belrenia.bealinks.bean.User;
import com.belrenia.bealinks.helper.ChatDataCleaner;
import com.belrenia.bealinks.constants.ConfigFactory;
import com.belrenia.bealinks.db.SQLiteHelper;
import com.belrenia.bealinks.db.dao.NearFieldRoomDao;
import com.belrenia.bealinks.db.dao.UserDao;
import com.belrenia.bealinks.util.AppStorage;
import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.DateFormatUtils;
import com.belrenia.bealinks.volley.FastVolley;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.cache.memory.MemoryCacheAware;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import braralor.com.sdk.WeSmartSdk;

public class BaseApplication extends MultiDexApplication {
	/**
	 * Static handles are written once in onCreate and then read from any thread; before onCreate
	 * they are null, or 0 for the thread id.
	 */
	private static BaseApplication instance = null;
	private static Handler mainHandler = null;
	private static Looper mainLooper = null;
	private static Thread mainThread = null;
	private static int mainThreadId;
	private static SharedPreferences preferences;
	/**
	 * Holds strong references: an Activity that never calls removeActivity stays referenced until
	 * the process ends.
	 */
	private List<Activity> activities = new LinkedList<Activity>();
	/**
	 * stopServices stops each entry by its class through an Intent, not through the object itself.
	 */
	private List<Service> services = new LinkedList<Service>();
	/**
	 * Created lazily by getLocationHelper; onCreate calls it so that location updates begin at
	 * launch.
	 */
	private LocationHelper locationHelper;
	/**
	 * Null only before onCreate; the null checks in the network methods cover calls made that
	 * early.
	 */
	private NetworkObservable networkObservable;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// onCreate runs on the main thread, so this Handler binds to the main looper, and anything
		// posted through getMainHandler runs on the UI thread.
		mainHandler = new Handler();
		mainLooper = getMainLooper();
		mainThread = Thread.currentThread();
		// Process.myTid is the kernel thread id, which differs from Thread.getId; compare it only
		// with Process.myTid.
		mainThreadId = Process.myTid();
		preferences = getSharedPreferences("binlinks", MODE_PRIVATE);
		// Runs before getLocationHelper, so the map SDK is initialised before the location client
		// is built.
		SDKInitializer.initialize(this);
		AppLogger.debug("roamer BaseApplication onCreate");
		// Both policies only log (penaltyLog), so disk or network work on the main thread is
		// reported but never stops the app.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectAll().penaltyLog().build());

		// Registers a connectivity receiver immediately; it stays registered until destroyApp
		// calls release.
		networkObservable = new NetworkObservable(this);

		SQLiteHelper.copyDatabaseFile(this);

		getLocationHelper(); // 初始化定位服务
		// initStoragePaths must come before initImageLoader, whose disk cache is built on
		// picturesPath; in the reverse order new File(null) would throw NullPointerException.
		initStoragePaths(); // 初期化存储路径
		initImageLoader();

		// 初始化验证码服务
		SMSSDK.initSDK(this, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");

		WeSmartSdk.init(this);

		// 设置异常捕获器
		CrashHandler handler = new CrashHandler();
		// Installed last, so a crash in any earlier step goes to the platform's default handler
		// instead of CrashHandler.
		Thread.setDefaultUncaughtExceptionHandler(handler);

	}

	public static BaseApplication getInstance() {
		return instance;
	}

	public static Handler getMainHandler() {
		return mainHandler;
	}

	/**
	 * 得到UI线程的线程id
	 */
	public static int getMainThreadId() {
		return mainThreadId;
	}

	public static SharedPreferences getAppPreferences() {
		return preferences;
	}

	public void addActivity(Activity activity) {
		this.activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		this.activities.remove(activity);
	}

	/**
	 * Activities are finished before services are stopped; neither list is cleared here.
	 */
	public void stopAllComponents() {
		finishActivities();
		stopServices();
	}

	public boolean isLoggingOut = false;
	/**
	 * Starts as an empty User so that saveOfflineTime can run before any login without a null
	 * check.
	 */
	public User currentUser = new User();
	/** The session of the logged-in user, set at login. */
	public String accessToken;
	/** "access_token=..." for requests that send the session as a cookie. */
	public String cookie;
	/** The room name last changed by a room notice. */
	public String currentRoomName;

	/**
	 * 强制结束Activity
	 */
	private void finishActivities() {
		// finish() only schedules each Activity to close, so its onDestroy and any removeActivity
		// call happen later, not while this iterator walks the list.
		ListIterator<Activity> iterator = activities.listIterator();

		while (iterator.hasNext()) {
			Activity activity = iterator.next();

			if (null != activity) {
				activity.finish();
			}
		}
	}

	/**
	 * 强制停止Service
	 */
	private void stopServices() {
		ListIterator<Service> iterator = services.listIterator();

		while (iterator.hasNext()) {
			Service service = iterator.next();

			if (null != service) {
				// stopService on a service that is not running simply returns false.
				Intent intent = new Intent(this, service.getClass());
				stopService(intent);
			}
		}

	}

	private void saveOfflineTime() {
		// Whole seconds since the epoch, e.g. 5,999 ms gives 5; the value is multiplied back by
		// 1000 only for the log line.
		long time = System.currentTimeMillis() / 1000;
		AppLogger.debug("time_destory::" + DateFormatUtils.formatDateTime(time * 1000));
		currentUser.setOfflineTime(time);
		UserDao.getInstance().updateUnLineTime(currentUser.getUserId(), System.currentTimeMillis() / 1000);
	}

	public void destroyApp() {
		AppLogger.debug("roamer BaseApplication destory");
		// Offline time is saved first, while currentUser and the DAO are still usable; killProcess
		// at the end means no code after this call runs.
		saveOfflineTime();
		stopAllComponents();
		NearFieldRoomDao.getInstance().initializeNeaby();
		if (locationHelper != null)
			locationHelper.stopLocation();

		releaseSession();

		// Lets the analytics agent save its session data before the process is killed below.
		MobclickAgent.onKillProcess(instance);
		ShareSDK.stopSDK();

		if (networkObservable != null) {
			networkObservable.release();
		}

		ImageLoader.getInstance().destroy();

		stopRequestQueue();
		Process.killProcess(Process.myPid());
	}

	private void releaseSession() {
		ChatDataCleaner.clean(instance);
	}

	/**
	 * Not synchronized: the first call, made from onCreate on the main thread, creates the
	 * instance, and later callers get that same one.
	 */
	public LocationHelper getLocationHelper() {
		if (locationHelper == null) {
			locationHelper = new LocationHelper(this);
		}
		return locationHelper;
	}

	/**
	 * 是否连接到网络
	 */
	public boolean isNetworkActive() {
		// Reports true while the observable does not exist, so an unknown state counts as online.
		return networkObservable != null ? networkObservable.isNetworkActive() : true;
	}

	public void addNetworkListener(NetworkObservable.NetworkListener listener) {
		if (networkObservable != null) {
			networkObservable.registerObserver(listener);
		}
	}

	public void removeNetworkListener(NetworkObservable.NetworkListener listener) {
		if (networkObservable != null) {
			networkObservable.unregisterObserver(listener);
		}
	}

	/**
	 * For each folder, uses the app-specific external directory, e.g.
	 * getExternalFilesDir(DIRECTORY_PICTURES). When external storage is unavailable and that call
	 * returns null, it falls back to AppStorage.getAppDataPath() plus "/Pictures". The folder is
	 * created if needed and its absolute path is stored.
	 */
	private void initStoragePaths() {
		File externalFileDir = getExternalFilesDir(null);
		if (externalFileDir == null) {
			externalFileDir = new File(AppStorage.getAppDataPath());
		}
		if (!externalFileDir.exists()) {
			externalFileDir.mkdirs();
		}
		filesPath = externalFileDir.getAbsolutePath();

		File externalPicturesDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (externalPicturesDir == null) {
			externalPicturesDir = new File(AppStorage.getAppDataPath() + File.separator + Environment.DIRECTORY_PICTURES);
		}
		if (!externalPicturesDir.exists()) {
			externalPicturesDir.mkdirs();
		}
		picturesPath = externalPicturesDir.getAbsolutePath();

		File externalMusicDir = getExternalFilesDir(Environment.DIRECTORY_MUSIC);
		if (externalMusicDir == null) {
			externalMusicDir = new File(AppStorage.getAppDataPath() + File.separator + Environment.DIRECTORY_MUSIC);
		}
		if (!externalMusicDir.exists()) {
			externalMusicDir.mkdirs();
		}
		musicPath = externalMusicDir.getAbsolutePath();

		File externalMoviesDir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
		if (externalMoviesDir == null) {
			externalMoviesDir = new File(AppStorage.getAppDataPath() + File.separator + Environment.DIRECTORY_MOVIES);
		}
		if (!externalMoviesDir.exists()) {
			externalMoviesDir.mkdirs();
		}
		moviesPath = externalMoviesDir.getAbsolutePath();

		File externalDownloadsDir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		if (externalDownloadsDir == null) {
			externalDownloadsDir = new File(AppStorage.getAppDataPath() + File.separator + Environment.DIRECTORY_DOWNLOADS);
		}
		if (!externalDownloadsDir.exists()) {
			externalDownloadsDir.mkdirs();
		}
		downloadsPath = externalDownloadsDir.getAbsolutePath();
	}

	/**
	 * 初始化ImageLoader
	 */
	private void initImageLoader() {

		// 内存缓存的最大值
		int maxCacheSize = (int) (Runtime.getRuntime().maxMemory() / 5);
		// maxCacheSize is one fifth of the heap limit: with maxMemory of 64 MB (67108864 bytes) it
		// is 13421772 bytes.
		MemoryCacheAware<String, Bitmap> memoryCache;
		// 根据系统版本选择内存缓存实现
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			memoryCache = new com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache(maxCacheSize);
		} else {
			memoryCache = new LRULimitedMemoryCache(maxCacheSize);
		}
		// The default for every display call that passes no options of its own (see the config
		// below). RGB_565 uses 2 bytes per pixel instead of 4, and resetViewBeforeLoading(false)
		// keeps the previous image visible while loading.
		failImageOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(false).showImageForEmptyUri(R.drawable.image_download_fail_icon)
		.showImageOnFail(R.drawable.image_download_fail_icon).build();

		// Rounds corners with a radius of 25 and resets the view before loading; avatarOptions
		// below is the same without rounding.
		blurAvatarOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisc(true)
				.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(25))
				.resetViewBeforeLoading(true).showImageForEmptyUri(R.drawable.avatar_normal)
				.showImageOnFail(R.drawable.avatar_normal)
				.showImageOnLoading(R.drawable.avatar_normal).build();

		avatarOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisc(true)
				.resetViewBeforeLoading(true).showImageForEmptyUri(R.drawable.avatar_normal)
				.showImageOnFail(R.drawable.avatar_normal)
				.showImageOnLoading(R.drawable.avatar_normal).build();

		// The disk cache lives in picturesPath and is capped at 52428800 bytes (50 × 1024 × 1024),
		// with files named by the MD5 of the URI. LIFO serves the newest requests first, using 4
		// threads at priority 3.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).defaultDisplayImageOptions(failImageOptions)
				.discCache(new com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache(// 自定义缓存路径
		new File(picturesPath), 52428800)).discCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator()).memoryCache(memoryCache)
				.tasksProcessingOrder(QueueProcessingType.LIFO).threadPriority(3).threadPoolSize(4).build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);// 全局初始化此配置
	}

	/**
	 * Filled by initStoragePaths during onCreate; null before that.
	 */
	public String filesPath;
	public String picturesPath;
	public String musicPath;
	public String moviesPath;
	public String downloadsPath;
	public String cachePath;
	public String tempPath;
	public long lastUpdateTime;
	public int versionCode;

	/**
	 * Static, but assigned in initImageLoader, so null until onCreate has run.
	 */
	public static DisplayImageOptions failImageOptions;
	public static DisplayImageOptions blurAvatarOptions;
	public static DisplayImageOptions avatarOptions;

	private ConfigFactory configManager;

	private FastVolley requestQueue;

	/**
	 * @param configManager
	 *            the configManager to set
	 */
	public void setConfigManager(ConfigFactory configManager) {
		this.configManager = configManager;
	}

	/**
	 * @return the configManager
	 */
	public ConfigFactory getConfigManager() {
		// Lazy and unsynchronized; a value passed to setConfigManager beforehand is kept, and no
		// default is built.
		if (configManager == null) {
			configManager = ConfigFactory.create(getApplicationContext(), new ConfigBean());
		}
		return configManager;
	}

	public ConfigFactory getConfig() {
		return getConfigManager();
	}

	public FastVolley getRequestQueue() {
		if (requestQueue == null) {
			// The class lock stops two threads that both saw null from creating and starting two
			// queues.
			synchronized (BaseApplication.class) {
				if (requestQueue == null) {
					requestQueue = new FastVolley(this);
					requestQueue.start();
				}
			}
		}
		return requestQueue;
	}

	/**
	 * Stops only a queue that was actually created; destroyApp calls this just before killing the
	 * process.
	 */
	private void stopRequestQueue() {
		if (requestQueue != null) {
			requestQueue.stop();
		}
	}
}
