/*
 * Drives the Me tab's circle-post screens end to end and checks what the server then lists for the
 * signed-in user. A test opens a screen with open, which clicks the circle-send entry and picks an
 * item from the kind dialog. It fills the screen in, and send clicks the screen's send button,
 * waits for the screen to finish and returns the newest post the server reports. posts reads the
 * user's circle list with the app's current access token, so setUp must sign in before any of
 * these helpers run. The voice tests press the record screen's button with raw touch events
 * through hold, then hand that screen's result back to the audio screen by hand.
 */
package com.belrenia.bealinks.ui.circle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belrenia.bealinks.AppHost;
import com.belrenia.bealinks.R;
import com.belrenia.bealinks.db.dao.VideoFileDao;
import com.belrenia.bealinks.ui.MainActivity;
import com.belrenia.bealinks.ui.me.LocalVideoActivity;
import com.belrenia.bealinks.ui.me.MeFragment;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.im.audio.MP3Recorder;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** Circle posts from the Me tab: text, text with pictures, voice recorded on the phone, video. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the picked pictures are decoded and shown
public class CirclePostTest {

    /**
     * Set once in setUp; it keys the server query in posts, owns the video row inserted by hand,
     * and names the voice folder the cancel test inspects.
     */
    private String userId;
    private MainActivity main;
    private View me;

    /**
     * Order matters: the host starts, a user signs in, the main screen launches, and only then is
     * the Me tab opened, whose view open clicks in.
     */
    @Before
    public void setUp() throws Exception {
        AppHost.start();
        userId = AppHost.signedIn(AppHost.newPhone(), "secret1").getUserId();
        main = AppHost.launch();
        me = AppHost.tab(main, R.id.tab_me, MeFragment.class).getView();
    }

    /** Opens the post screen of the kind chosen (0 text and pictures, 1 voice, 2 video) on the Me tab. */
    private <T extends Activity> T open(int kind) throws Exception {
        me.findViewById(R.id.rl_circle_send).performClick();
        // The kind is the item position in the dialog the send entry shows: 0 text and pictures, 1
        // voice, 2 video.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(kind);
        // The caller's variable type fixes T, so asking for the wrong screen fails with a
        // ClassCastException at the assignment.
        return AppHost.next(main);
    }

    /** The user's circle posts on the server, newest first. */
    private JSONArray posts() throws Exception {
        // The list is fetched again on each call, so two calls (as in send) each see posts added
        // in between.
        String url = AppUtils.getApp().getConfig().userCircleMessagesUrl + "?userId=" + userId
                + "&access_token=" + AppUtils.getApp().accessToken;
        // The tests that expect nothing posted rely on the server answering with an empty data
        // array for this user.
        return JSON.parseObject(new String(AppHost.get(url, null), StandardCharsets.UTF_8)).getJSONArray("data");
    }

    /** A small file (a JPEG picture) in the screen's cache, as the album or the camera leaves one. */
    private static File file(Activity activity, String name) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 32x32 bitmap compressed at quality 90 gives real JPEG bytes, which the picture
            // test later compares byte for byte with what the server serves.
            Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Sends the post and waits until the server took it and the screen closed. */
    private JSONObject send(Activity screen, int sendId) throws Exception {
        screen.findViewById(sendId).performClick();
        // The wait is on isFinishing, so the screen must finish after the upload for send to
        // return.
        AppHost.waitFor("the post", screen::isFinishing);
        // The screen must put the new post's id in its result as msg_id before finishing; the
        // newest server post has to carry the same msgId.
        assertEquals(posts().getJSONObject(0).getString("msgId"), shadowOf(screen).getResultIntent().getStringExtra("msg_id"));
        return posts().getJSONObject(0);
    }

    /**
     * Holds the record button for the given time (once the press cooldown since the screen opened
     * is over), then moves the finger to the given height and lifts it.
     */
    private static void hold(CircleAudioRecordActivity record, long millis, int releaseY) throws Exception {
        // 600 ms of real time passes first so that the press falls after the screen's cooldown.
        Thread.sleep(600);
        // Every event is at x 10 and pressed at y 200; the finger then moves to releaseY, so 200
        // means no slide and 50 means 150 px upward.
        record.recordButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 200, 0));
        // Real time passes between press and release, which gives the recording its length.
        Thread.sleep(millis);
        record.recordButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, releaseY, 0));
        record.recordButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, releaseY, 0));
    }

    @Test
    public void textTextWithTwoPicturesAndVideoArePostedAndAnEmptyPostSendsNothing() throws Exception {
        SendShuoshuoActivity text = open(0);
        // With no text, the send click must leave the screen open and put nothing on the server.
        text.findViewById(R.id.send_shuoshuo_send).performClick();
        assertFalse(text.isFinishing());
        assertTrue(posts().isEmpty());
        ((EditText) text.findViewById(R.id.send_shuoshuo_content)).setText("hello circle");
        JSONObject post = send(text, R.id.send_shuoshuo_send);
        assertEquals(1, post.getIntValue("type"));
        assertEquals("hello circle", post.getString("text"));

        SendShuoshuoActivity pictures = open(0);
        GridView grid = (GridView) pictures.findViewById(R.id.send_shuoshuo_images);
        File[] album = {file(pictures, "a.jpg"), file(pictures, "b.jpg")};
        for (File picture : album) {
            // The adapter's last cell is the add cell, so its position is count - 1 and moves one
            // further after each picture is added.
            int add = grid.getAdapter().getCount() - 1;
            grid.performItemClick(grid.getAdapter().getView(add, null, grid), add, add);
            // Item 1 of the source dialog starts a picking activity; its intent is answered with
            // the file's URI as if a picture had been picked.
            shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
            Intent pick = shadowOf(pictures).getNextStartedActivity();
            shadowOf(pictures).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        }
        ((EditText) pictures.findViewById(R.id.send_shuoshuo_content)).setText("two pictures");
        post = send(pictures, R.id.send_shuoshuo_send);
        assertEquals(2, post.getIntValue("type"));
        assertEquals(2, post.getJSONArray("images").size());
        // The second server image matches the second file picked, so the server keeps images in
        // the order they were picked.
        assertArrayEquals(Files.readAllBytes(album[1].toPath()),
                AppHost.get(post.getJSONArray("images").getString(1), null));

        SendVideoActivity video = open(2);
        File clip = file(video, "clip.mp4");
        // a video the user recorded before
        VideoFileDao.getInstance().dao.executeRaw("INSERT INTO videofile (ownerId, filePath, fileLength) VALUES (?, ?, ?)",
                userId, clip.getPath(), "7");
        video.findViewById(R.id.send_video_pick).performClick();
        LocalVideoActivity videos = AppHost.next(video);
        ListView list = (ListView) videos.findViewById(R.id.lv_result);
        // The list fills in later, so the test waits for the one inserted video.
        AppHost.waitFor("the videos", () -> list.getAdapter().getCount() == 1);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The local video screen's result is handed back by hand so the video screen receives the
        // chosen clip.
        shadowOf(video).receiveResult(videos.getIntent(), shadowOf(videos).getResultCode(), shadowOf(videos).getResultIntent());
        post = send(video, R.id.send_video_send);
        assertEquals(4, post.getIntValue("type"));
        assertEquals(7, post.getIntValue("timeLen"));
        assertArrayEquals(Files.readAllBytes(clip.toPath()), AppHost.get(post.getString("video"), null));
    }

    @Test
    public void aVoiceHeldOnTheRecordScreenIsPostedAsAnMp3ThatTheServerServes() throws Exception {
        AppHost.microphone();
        SendAudioActivity audio = open(1);
        audio.findViewById(R.id.send_audio_record).performClick();
        CircleAudioRecordActivity record = AppHost.next(audio);
        // Held for 1300 ms and released at the press height, so the recording is kept.
        hold(record, 1300, 200);
        // The submit button becomes visible only once the recording has stopped.
        AppHost.waitFor("the recording", () -> record.submitButton.getVisibility() == View.VISIBLE);
        record.submitButton.performClick();
        shadowOf(audio).receiveResult(record.getIntent(), shadowOf(record).getResultCode(), shadowOf(record).getResultIntent());
        // The audio screen takes the file path and a positive length from the record screen's
        // result.
        assertEquals(record.filePath, audio.filePath);
        assertTrue(audio.timeLen > 0);

        JSONObject post = send(audio, R.id.send_audio_send);
        assertEquals(3, post.getIntValue("type"));
        assertEquals(audio.timeLen, post.getIntValue("timeLen"));
        byte[] mp3 = AppHost.get(post.getString("audio"), null);
        // The server's file must be byte-identical to the recorded local file.
        assertArrayEquals(Files.readAllBytes(new File(audio.filePath).toPath()), mp3);
        // an MPEG audio frame starts with 11 set sync bits
        assertTrue(mp3.length > 400 && (mp3[0] & 0xFF) == 0xFF && (mp3[1] & 0xE0) == 0xE0);
    }

    @Test
    public void aRecordingSlidUpIsCancelledAndWithoutARecordingNothingIsSent() throws Exception {
        AppHost.microphone();
        SendAudioActivity audio = open(1);
        // Send before any recording must leave the screen open.
        audio.findViewById(R.id.send_audio_send).performClick();
        assertFalse(audio.isFinishing());
        audio.findViewById(R.id.send_audio_record).performClick();
        CircleAudioRecordActivity record = AppHost.next(audio);
        // Released at y 50, 150 px above the press point: the slide-up that cancels.
        hold(record, 1300, 50);
        String tip = record.getString(R.string.motalk_voice_chat_tip_1);
        // Both conditions are needed: the recorder stops, and the tip goes back to its first text.
        AppHost.waitFor("the recording to be cancelled", () -> !MP3Recorder.getInstance().isRecording()
                && tip.equals(record.tipText.getText().toString()));
        assertEquals(View.GONE, record.submitButton.getVisibility());
        // A cancelled recording leaves no path, and the user's voice folder must be empty.
        assertNull(record.filePath);
        assertArrayEquals("voice files left", new String[0],
                new File(AppUtils.getApp().filesPath, userId + File.separator + "voice").list());
        assertTrue(posts().isEmpty());
    }
}
