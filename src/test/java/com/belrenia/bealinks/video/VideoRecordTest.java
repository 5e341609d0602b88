/*
 * Walks through the app's media screens, with the AppHost shadows named in its config in place. A
 * press and release on a chat's record button must store a voice message with an AMR file. The
 * local videos screen's recorder starts and stops on two clicks and returns a file path, which the
 * list then shows and the player plays. Last, a picture picked for a circle post opens in the
 * preview as page 1 of 1. Each step goes on from screens reached before it, so the order matters.
 */
package com.belrenia.bealinks.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.belrenia.bealinks.AppHost;
import com.belrenia.bealinks.R;
import com.belrenia.bealinks.audio.AudioRecorder;
import com.belrenia.bealinks.bean.message.ChatMessage;
import com.belrenia.bealinks.db.dao.ChatMessageDao;
import com.belrenia.bealinks.ui.MainActivity;
import com.belrenia.bealinks.ui.circle.SendShuoshuoActivity;
import com.belrenia.bealinks.ui.me.LocalVideoActivity;
import com.belrenia.bealinks.ui.me.MeFragment;
import com.belrenia.bealinks.ui.message.ChatActivity;
import com.belrenia.bealinks.ui.tool.MultiImagePreviewActivity;
import com.belrenia.bealinks.ui.tool.VideoPlayActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The media screens: a chat's voice (AMR) recorder and its local videos, whose recorder records one that the list
 * shows and plays; the preview of a picture chosen for a circle post.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppHost.Lens.class, AppHost.Recorder.class})
public class VideoRecordTest {

    @Test
    public void theRecordersStartAndStopAndTheLocalVideosAndPreviewScreensOpen() throws Exception {
        AppHost.start();
        String me = AppHost.signedIn(AppHost.newPhone(), "secret1").getUserId();
        AppHost.camera();
        ListView friends = AppHost.friendList();
        // Opens the chat with the friend-list row under that nickname.
        ChatActivity chat = AppHost.tap(friends, R.id.nick_name_tv, "客服");

        // The voice button brings up the hold-to-record button, which the test waits to see
        // visible.
        chat.findViewById(R.id.voice_img_btn).performClick();
        View hold = chat.findViewById(R.id.record_btn);
        AppHost.waitFor("the record button", () -> hold.getVisibility() == View.VISIBLE);
        Thread.sleep(150); // the button ignores a press within 100 ms of its creation
        // Holding means an ACTION_DOWN now and an ACTION_UP later, both at the same point on the
        // button.
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(AudioRecorder.getInstance().isRecording());
        Thread.sleep(600); // a voice of 500 ms or less is dropped as too short
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        assertFalse(AudioRecorder.getInstance().isRecording());
        List<ChatMessage> sent = new ArrayList<>();
        // addAll returns true only once the query gives at least one message. The wait therefore
        // ends with sent holding exactly that one query's results.
        AppHost.waitFor("the voice", () -> sent.addAll(ChatMessageDao.getInstance().getSingleChatMessages(me, "8888", 0, 9)));
        // The stored message has type 3 and points at an .amr file that exists on disk.
        assertEquals(3, sent.get(0).getType());
        assertTrue(sent.get(0).getFilePath().endsWith(".amr") && new File(sent.get(0).getFilePath()).exists());

        chat.findViewById(R.id.im_video_tv).performClick();
        LocalVideoActivity videos = AppHost.next(chat);
        videos.findViewById(R.id.tv_title_right).performClick();
        VideoRecordActivity record = AppHost.next(videos);
        // The record clicks come only after the preview surface is reported as shown.
        AppHost.surfaceShown((SurfaceView) record.findViewById(R.id.sv_video_preview));
        record.findViewById(R.id.record_btn).performClick();
        // The first click starts recording and turns the button's text to the stop label; the
        // second click stops it.
        AppHost.waitFor("the recording", () -> record.getString(R.string.video_record_stop).equals(
                ((TextView) record.findViewById(R.id.record_btn)).getText().toString()));
        record.findViewById(R.id.record_btn).performClick();
        assertTrue(record.isFinishing());
        String path = shadowOf(record).getResultIntent().getStringExtra("file_path");
        // Passes the recorder's result code and intent, with its file_path, back to the videos
        // screen as a returned result.
        shadowOf(videos).receiveResult(record.getIntent(), shadowOf(record).getResultCode(), shadowOf(record).getResultIntent());
        ListView list = (ListView) videos.findViewById(R.id.lv_result);
        AppHost.waitFor("the video listed", () -> list.getAdapter().getCount() == 1);
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_video_play).performClick();
        VideoPlayActivity play = AppHost.next(videos);
        // The player is given the same path the recorder returned.
        assertEquals(path, shadowOf((VideoView) play.findViewById(R.id.video_view)).getVideoPath());

        // a picture chosen for a circle post, previewed
        MainActivity main = (MainActivity) friends.getContext();
        AppHost.tab(main, R.id.tab_me, MeFragment.class).getView().findViewById(R.id.rl_circle_send).performClick();
        // The dialog's first option opens the post screen.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        SendShuoshuoActivity post = AppHost.next(main);
        GridView grid = (GridView) post.findViewById(R.id.send_shuoshuo_images);
        // The first cell's dialog has a second option that starts an activity, whose result below
        // carries the picture's file URI.
        grid.performItemClick(null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        File picture = new File(post.getCacheDir(), "a.jpg");
        Files.write(picture.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8});
        shadowOf(post).receiveResult(shadowOf(post).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // With a picture in place, the same cell's dialog offers the preview as its first option,
        // which shows page 1 of 1.
        grid.performItemClick(null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        MultiImagePreviewActivity preview = AppHost.next(post);
        assertEquals("1/1", ((TextView) preview.findViewById(R.id.page_text)).getText().toString());
    }
}
