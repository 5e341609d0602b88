/*
 * Tests the Me tab and the screens it opens, each test starting as a fresh account with the main
 * tabs launched and the Me tab's view held in me. The profile card must show the phone number as
 * both nickname and number, a QR code that decodes to the user id, and a large avatar view.
 * Profile editing must reject bad input, then save the name, sex, birthday, area and a cropped
 * avatar to the local database and to the server. Any result an opened screen hands back is
 * delivered to its caller by hand, as pickArea does through the nested area pickers.
 */
package com.belrenia.bealinks.ui.me;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrenia.bealinks.AppHost;
import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.User;
import com.belrenia.bealinks.db.dao.UserDao;
import com.belrenia.bealinks.helper.ImageLoadHelper;
import com.belrenia.bealinks.ui.MainActivity;
import com.belrenia.bealinks.ui.image.ImageDetailsActivity;
import com.belrenia.bealinks.ui.rocking.JSWebActivity;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.view.QrCodeDialog;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Me tab: the profile card and its QR code, editing the profile, the card coupons page. */
@RunWith(RobolectricTestRunner.class)
public class MeTest {

    private String phone;
    private User user;
    private MainActivity main;
    private View me;

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        phone = AppHost.newPhone();
        user = AppHost.signedIn(phone, "secret1");
        main = AppHost.launch();
        // Test methods read the Me tab through this view, so it must stay the one attached to
        // main.
        me = AppHost.tab(main, R.id.tab_me, MeFragment.class).getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Picks the row of the area list the screen opened, and the first of each level below, as taps would. */
    private static void pickArea(Activity from, int row) throws Exception {
        // The request code must be read before AppHost.next takes the started intent, because the
        // picker's result is delivered under it.
        int requestCode = shadowOf(from).peekNextStartedActivityForResult().requestCode;
        Activity picker = AppHost.next(from);
        ListView list = (ListView) picker.findViewById(R.id.lv_result);
        // Clicking the row through the list fires the same item handler as a tap, with the row
        // index as both position and id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        // A picker that has not finished opened another level, so its first row is picked in turn.
        // For example, pickArea(edit, 3) takes province row 3, then city 0, then county 0, and
        // each result goes back up to the screen that asked for it.
        if (!picker.isFinishing()) {
            pickArea(picker, 0);
        }
        shadowOf(from).callOnActivityResult(requestCode, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void theProfileCardShowsTheUserAndAQrCodeOfTheUserIdAndTheAvatarOpensLarge() throws Exception {
        // A new account has no nickname set, so the card shows the phone number in both places.
        assertEquals(phone, text(me, R.id.nick_name_tv));
        assertEquals(phone, text(me, R.id.phone_number_tv));
        Bitmap qr = ((BitmapDrawable) ((ImageView) me.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
        // PURE_BARCODE tells the reader that the bitmap contains only the code, with no other
        // image around it.
        assertEquals(user.getUserId(), new QRCodeReader().decode(image,
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText());
        me.findViewById(R.id.iv_qr_code).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof QrCodeDialog && ShadowDialog.getLatestDialog().isShowing());

        me.findViewById(R.id.avatar_img).performClick();
        ImageDetailsActivity avatar = AppHost.next(main);
        // The large view gets a single URL, the one built from the user id.
        assertEquals(Collections.singletonList(ImageLoadHelper.buildImageUrl(user.getUserId(), false)),
                avatar.getIntent().getStringArrayListExtra("image_datas"));
    }

    @Test
    public void theEditedProfileAndAvatarAreStoredOnTheServerAndOnThePhone() throws Exception {
        me.findViewById(R.id.info_rl).performClick();
        BasicInfoEditActivity edit = AppHost.next(main);
        ((EditText) edit.findViewById(R.id.name_edit)).setText(" ");
        edit.findViewById(R.id.btn_start_find_pwd).performClick();
        assertEquals(edit.getString(R.string.name_empty_error), ShadowToast.getTextOfLatestToast());

        ((EditText) edit.findViewById(R.id.name_edit)).setText("Ann_Lee");
        // Flips the current sex between 0 and 1. The dialog's item 0 gives sex 1 and item 1 gives
        // 0, so the click chooses the flipped value.
        int sex = 1 - edit.editedUser.getSex();
        edit.findViewById(R.id.sex_select_rl).performClick();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(sex == 1 ? 0 : 1);
        edit.findViewById(R.id.birthday_select_rl).performClick();
        DatePickerDialog birthday = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is counted from zero, so 4 means May.
        birthday.updateDate(1990, 4, 17);
        birthday.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the main looper run for a second so the date dialog's callbacks reach the screen
        // before the area is picked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // the area picker: a province, then the first city of it and the first county of that
        edit.findViewById(R.id.city_select_rl).performClick();
        pickArea(edit, 3);
        assertTrue(edit.editedUser.getCityId() > 0);

        // the album's photo, then the crop writes the avatar where it was asked to
        edit.findViewById(R.id.avatar_img).performClick();
        // Item 1 of the avatar dialog picks from the album. The JPEG written below serves as the
        // album's picked photo.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
        File photo = new File(edit.getCacheDir(), "album.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent album = shadowOf(edit).getNextStartedActivity();
        shadowOf(edit).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(edit).getNextStartedActivity();
        // The crop is asked to work on the photo the album returned.
        assertEquals(photo.getPath(), crop.getData().getPath());
        File avatar = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // The test writes the crop's output itself at the path the screen gave, then reports
        // success with no data, as a crop screen would.
        Files.copy(photo.toPath(), avatar.toPath());
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, null);

        edit.findViewById(R.id.btn_start_find_pwd).performClick();
        // The screen finishes only after the profile and the avatar have been saved.
        AppHost.waitFor("the profile and the avatar to be saved", edit::isFinishing);
        // Passing the edit result to main is what updates the nickname shown on the Me tab.
        shadowOf(main).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("Ann_Lee", text(me, R.id.nick_name_tv));
        User stored = UserDao.getInstance().getUserByUserId(user.getUserId());
        assertEquals("Ann_Lee", stored.getNickName());
        assertEquals(sex, stored.getSex());
        assertEquals(edit.editedUser.getCityId(), stored.getCityId());
        String form = AppUtils.getApp().getConfig().userGetUrl + "?access_token=" + AppUtils.getApp().accessToken;
        JSONObject onServer = JSON.parseObject(new String(AppHost.get(form, null), StandardCharsets.UTF_8)).getJSONObject("data");
        assertEquals("Ann_Lee", onServer.getString("nickName"));
        assertEquals(sex, onServer.getIntValue("sex"));
        assertEquals(edit.editedUser.getBirthday(), onServer.getLongValue("birthday"));
        assertEquals(edit.editedUser.getCityId(), onServer.getIntValue("cityId"));
        // The avatar served for the user must match, byte for byte, the file the crop produced.
        assertArrayEquals(Files.readAllBytes(avatar.toPath()), AppHost.get(ImageLoadHelper.buildImageUrl(user.getUserId(), false), null));
    }

    @Test
    public void aBadNameOrNoAreaIsRefusedAndLeavingWithChangesAsksFirst() throws Exception {
        me.findViewById(R.id.info_rl).performClick();
        BasicInfoEditActivity edit = AppHost.next(main);
        ((EditText) edit.findViewById(R.id.name_edit)).setText("Ann Lee");
        edit.findViewById(R.id.btn_start_find_pwd).performClick();
        assertEquals(edit.getString(R.string.nick_name_format_error), ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.name_edit)).setText("Ann");
        edit.findViewById(R.id.btn_start_find_pwd).performClick();
        // The name is checked before the area, so a valid name with no area gives the area error.
        assertEquals(edit.getString(R.string.live_address_empty_error), ShadowToast.getTextOfLatestToast());
        edit.onBackPressed();
        // Leaving with unsaved changes asks first, keeps the screen open and stores nothing, so
        // the nickname is still the phone number.
        assertEquals(edit.getString(R.string.cancel_edit_prompt), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertFalse(edit.isFinishing());
        assertEquals(phone, UserDao.getInstance().getUserByUserId(user.getUserId()).getNickName());
    }

    @Test
    public void theCardCouponsPageOpensWithTheUsersSession() throws Exception {
        me.findViewById(R.id.rl_my_card_volume).performClick();
        JSWebActivity coupons = AppHost.next(main);
        assertEquals(coupons.getString(R.string.my_card_volume), text(coupons.getWindow().getDecorView(), R.id.tv_activity_title));
        String url = AppUtils.getApp().getConfig().cardVolumeUrl;
        assertEquals(url, shadowOf((WebView) coupons.findViewById(R.id.wv)).getLastLoadedUrl());
        // The page is fetched with the cookies the WebView holds for the URL, and its greeting
        // names the phone number, so the user's session was passed to it.
        String page = new String(AppHost.get(url, CookieManager.getInstance().getCookie(url)), StandardCharsets.UTF_8);
        assertTrue(page, page.contains(phone + ", you have no coupons"));
    }
}

