/*
 * Plays a queue of MusicInfo tracks one after another through one shared MediaPlayer, and shows an
 * ongoing notification for the current track. enqueue adds a track and starts playback when
 * nothing is playing. startPlayback prepares the head of the list asynchronously, and onPrepared
 * then posts the notification and starts the sound. onCompletion calls playNext, which drops the
 * head and either prepares the next track or, once the queue is empty, removes the notification
 * and releases the player. The instance is a lazily created singleton, and the player is static,
 * so all callers share one queue and one player.
 */
package com.belrenia.bealinks.listener;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.message.MusicInfo;
import com.belrenia.bealinks.db.dao.AreasDao;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.KeyboardUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MusicPlayer implements OnCompletionListener, OnPreparedListener {
	private static MusicPlayer instance = null;
	/**
	 * This is nullable: playNext and stop release it and set it to null, and startPlayback creates
	 * a fresh one on demand, so every use checks for null first.
	 */
	private static MediaPlayer mediaPlayer = null;// 生成一个MediaPlay
	/**
	 * Index 0 is the track being prepared or played. It is removed only when that track finishes
	 * or fails to load.
	 */
	private List<MusicInfo> playlist = new ArrayList<MusicInfo>();
	
	public static final MusicPlayer getInstance() {
		if (instance == null) {
			// The double check runs under the AreasDao class lock, so the player is created
			// together with the first instance.
			synchronized (AreasDao.class) {
				if (instance == null) {
					instance = new MusicPlayer();
					mediaPlayer = new MediaPlayer();// 生成一个MediaPlay
				}
			}
		}
		return instance;
	}
	
	
	public void enqueue(MusicInfo music){
		playlist.add(music);
		// isPlaying is also false while a track is still preparing, so an enqueue during
		// preparation restarts preparation of the current head. Example: with [A] playing,
		// enqueue(B) gives [A, B], and B starts after A completes.
		if((mediaPlayer==null) || (!mediaPlayer.isPlaying()) ){
			startPlayback();
		}
	}
	
	/**
	 * Stops any sounding track, then prepares the head track without blocking. Nothing is heard
	 * until onPrepared runs.
	 */
	private void startPlayback(){
		try {
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
				mediaPlayer.reset();
			}
			if (mediaPlayer ==null) {
				mediaPlayer = new MediaPlayer();// 生成一个MediaPlay
			}
			if(playlist!=null && playlist.size()>0){
				// reset returns a reused player to the idle state, which setDataSource requires
				// before it will accept a new source.
				mediaPlayer.reset();
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.setDataSource(AppUtils.getApp(), Uri.parse(playlist.get(0).musicPath));
				mediaPlayer.setOnCompletionListener(this);
				mediaPlayer.setOnPreparedListener(this);
				mediaPlayer.prepareAsync();
			}
		} catch (IOException e) {
			e.printStackTrace();
			playNext();
		}
	}
	
	/**
	 * Does nothing at all while the player is null, including leaving the queue untouched. After
	 * the queue empties, the player is nulled, so the next enqueue builds a new one.
	 */
	public void playNext(){
		if(mediaPlayer != null){
			if(playlist!=null && playlist.size()>0){
				playlist.remove(0);
			}
			//播放list里的下一首
			if (playlist!=null && playlist.size()>0) {
				startPlayback();
			}else{//播放完毕，清除状态栏
				cancelNotification();
				mediaPlayer.stop();// 停掉
				mediaPlayer.release();// 释放资源
				mediaPlayer = null;
			}
		}
	}
	
	/**
	 * Releases the player but keeps the playlist, so a later enqueue replays the old head first.
	 * cancelAll clears every notification this app has posted, not just id 200.
	 */
	public void stop(){
		if(mediaPlayer != null){
			mediaPlayer.stop();// 停掉
			mediaPlayer.release();// 释放资源
			mediaPlayer = null;
		}
		NotificationManager mNotificationManager = (NotificationManager) AppUtils.getApp()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.cancelAll();
	}

	/**
	 * Advances the queue: the finished head is removed and the next track, if any, is played.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		//播放完毕，播放下一首
		playNext();
	}

	/**
	 * Runs once prepareAsync finishes. The head track's title and actionContent are shown as the
	 * singer and song texts before playback starts.
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		if(playlist!=null && playlist.size()>0){
			MusicInfo song = playlist.get(0);
			showNotification(song.title, song.actionContent,song.time);
			mediaPlayer.start();// 播放
		}
	}
	
	/**
	 * Builds an ongoing notification with id 200 from a custom layout. Its play button sends a
	 * broadcast carrying ButtonId 2, and its content intent comes from buildPendingIntent(2).
	 */
	private void showNotification(String singer, String song, long time) {
		NotificationManager notimgr = (NotificationManager) AppUtils.getApp()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				AppUtils.getApp());
		// 自定义布局
		RemoteViews mRemoteViews = new RemoteViews(AppUtils.getPackageName2(),
				R.layout.view_custom_button);
		mRemoteViews.setImageViewResource(R.id.custom_song_icon,
				R.drawable.notification_icon);
		mRemoteViews.setTextViewText(R.id.tv_custom_song_singer, singer);
		mRemoteViews.setTextViewText(R.id.tv_custom_song_name, song);
		// 2.3以下版本
		if (KeyboardUtils.getSdkVersion() <= 9) {
			// 不显示暂停
			mRemoteViews.setViewVisibility(R.id.ll_custom_button, View.GONE);
		} else {// 2.3以上版本
			mRemoteViews.setViewVisibility(R.id.ll_custom_button, View.VISIBLE);
			mRemoteViews.setImageViewResource(R.id.btn_custom_play,
					R.drawable.btn_pause);
		}
		// 发送pause广播
		Intent buttonIntent = new Intent("com.notifications.intent.action.ButtonClick");
		buttonIntent.putExtra("ButtonId", 2);
		// 这里加了广播，所及INTENT的必须用getBroadcast方法
		PendingIntent intent_pause = PendingIntent.getBroadcast(AppUtils.getApp(), 2, buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		mRemoteViews.setOnClickPendingIntent(R.id.btn_custom_play, intent_pause);

		mBuilder.setContent(mRemoteViews).setContentIntent(buildPendingIntent(2))
				.setWhen(time).setTicker(singer)
				.setPriority(Notification.PRIORITY_DEFAULT)
				.setOngoing(true).setSmallIcon(
						R.drawable.notification_icon);
		Notification notification = mBuilder.build();
		// 将此通知放到通知栏的"Ongoing"即"正在运行"组中
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		// Cancelling before notify makes each new track post a fresh notification under the same
		// id, instead of updating the old one.
		notimgr.cancel(200);
		notimgr.notify(200, notification);
	}
	
	//关闭通知窗口
	private void cancelNotification(){
		NotificationManager mNotificationManager = (NotificationManager) AppUtils.getApp()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The id must match the 200 used by showNotification.
		mNotificationManager.cancel(200);
	}
	
	/**
	 * Wraps an empty Intent as the notification's content intent. flags is passed straight to
	 * PendingIntent.getActivity, and request code 1 is fixed.
	 */
	public PendingIntent buildPendingIntent(int flags) {
		Intent nullIntent = new Intent();
		PendingIntent pendingIntent = PendingIntent.getActivity(
				AppUtils.getApp(), 1, nullIntent, flags);
		return pendingIntent;
	}
	
}
