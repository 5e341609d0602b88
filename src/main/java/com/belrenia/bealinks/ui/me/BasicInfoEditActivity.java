/*
 * Lets the signed-in user edit nickname, sex, birthday, area and avatar. The app's current user is
 * cloned into editedUser, and dialogs and result callbacks change only the clone. submit compares
 * the clone with originalUser: changed fields are posted to the user-update URL, while an
 * unchanged profile with a new cropped avatar goes to the avatar upload. Camera or album images
 * feed a crop step whose output URI is kept in photoUri. saveLocalUser copies changed fields into
 * the current user and the database.
 */
package com.belrenia.bealinks.ui.me;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.Area;
import com.belrenia.bealinks.bean.User;
import com.belrenia.bealinks.db.dao.UserDao;
import com.belrenia.bealinks.helper.ChatDataCleaner;
import com.belrenia.bealinks.helper.ImageLoadHelper;
import com.belrenia.bealinks.ui.base.BaseActivity;
import com.belrenia.bealinks.ui.tool.SelectAreaActivity;
import com.belrenia.bealinks.util.DateFormatUtils;
import com.belrenia.bealinks.util.ImagePickerUtil;
import com.belrenia.bealinks.util.ProgressDialogUtil;
import com.belrenia.bealinks.util.StringUtil;
import com.belrenia.bealinks.util.ToastUtils;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.volley.StringJsonObjectRequest;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Date;
import java.util.HashMap;

/**
 *  个人基本信息修改
 */
public class BasicInfoEditActivity extends BaseActivity implements View.OnClickListener
{
    @ViewInject(R.id.tv_activity_title)
    private TextView titleView;
    private ImageView avatarImage;
    private EditText nameEdit;
    TextView sexText;
    TextView birthdayText;
    private TextView cityText;
    private Button submitButton;

    /**
     * Output URI of the pending camera capture or crop step; it is saved in onSaveInstanceState.
     */
    private Uri photoUri;
    /**
     * 原本的用户信息
     */
    private User originalUser;
    /**
     * 编辑的用户信息，用于和原本的进行比较
     */
    User editedUser;
    /**
     * 本地头像文件
     */
    File avatarFile;
    /**
     * Created only when the user check passes, so it stays null in the skipConfirm case.
     */
    ProgressDialog progressDialog;
    /**
     * Set when ChatDataCleaner.checkUser rejects the current user. In that case no layout is set,
     * and back uses the default behaviour without a discard prompt.
     */
    private boolean skipConfirm = false;

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photoUri", photoUri);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the URI so a camera or crop result delivered to a recreated activity can
            // still find its file.
            photoUri = savedInstanceState.getParcelable("photoUri");
        }
        // originalUser is the same object as the app's current user, so the setters in
        // saveLocalUser also change it.
        originalUser = AppUtils.getApp().currentUser;
        if (!ChatDataCleaner.checkUser(originalUser)) {
            skipConfirm = true;
        } else {
            progressDialog = ProgressDialogUtil.createProgressDialog(context, null,  getString(R.string.please_wait));
            setContentView(R.layout.activity_basic_info_edit);
            // Injection fills titleView before initViews sets its text; the other views are looked
            // up by id in initViews.
            ViewUtils.inject(this);
            initViews();
        }
    }

    /**
     * Binds the form views and routes clicks on the avatar, the three selector rows and the submit
     * button to onClick. It then fills the form from the user.
     */
    private void initViews()
    {
        getSupportActionBar().hide();
        titleView.setText(getString(R.string.me_info));

        avatarImage = (ImageView) findViewById(R.id.avatar_img);
        nameEdit = (EditText) findViewById(R.id.name_edit);
        sexText = (TextView) findViewById(R.id.sex_tv);
        birthdayText = (TextView) findViewById(R.id.birthday_tv);
        cityText = (TextView) findViewById(R.id.city_tv);
        submitButton = (Button) findViewById(R.id.btn_start_find_pwd);

        avatarImage.setOnClickListener(this);
        findViewById(R.id.sex_select_rl).setOnClickListener(this);
        findViewById(R.id.birthday_select_rl).setOnClickListener(this);
        findViewById(R.id.city_select_rl).setOnClickListener(this);
        submitButton.setOnClickListener(this);

        fillForm();
    }

    @OnClick(R.id.header_back)
    public void goBack(View view)
    {
        this.finish();
    }

    private void fillForm()
    {
        try
        {
            // Editing works on a clone so that originalUser keeps the baseline values that submit,
            // submitChanges and handleBack compare against.
            editedUser = (User) originalUser.clone();
        } catch (CloneNotSupportedException e)
        {
            e.printStackTrace();
        }
        // Sex value 1 shows the man label and any other value shows the woman label; showSexDialog
        // preselects the same way.
        if (editedUser.getSex() == 1)
        {
            sexText.setText(R.string.sex_man);
        } else
        {
            sexText.setText(R.string.sex_woman);
        }
        birthdayText.setText(DateFormatUtils.formatDateSeconds(editedUser.getBirthday()));
        nameEdit.setText(editedUser.getNickName());
        cityText.setText(Area.getProvinceCityString(editedUser.getProvinceId(), editedUser.getCityId()));
        // The default avatar is set first so the view shows an image while the loader fetches the
        // user's avatar by user id.
        avatarImage.setImageResource(R.drawable.avatar_normal);
        ImageLoadHelper.getInstance().displayImage(editedUser.getUserId(), avatarImage, true);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.avatar_img:
                showAvatarChoice();
                break;
            case R.id.btn_start_find_pwd:
                submit();
                break;
            case R.id.sex_select_rl:
                showSexDialog();
                break;
            case R.id.birthday_select_rl:
                showBirthdayDialog();
                break;
            case R.id.city_select_rl:
                // Request code 4 is handled in onActivityResult, which reads the chosen area ids
                // and names from the result.
                Intent intent = new Intent(this, SelectAreaActivity.class);
                intent.putExtra("area_type", 2);
                intent.putExtra("area_parent_id", 1);
                intent.putExtra("area_deep", 4);
                startActivityForResult(intent, 4);
                break;
        }
    }

    private void showAvatarChoice()
    {
        final String[] singleChoiceItems = new String[]{getString(R.string.c_take_picture), getString(R.string.c_photo_album)};
        new AlertDialog.Builder(this).setTitle(R.string.select_avatar).setSingleChoiceItems(singleChoiceItems, 0, new AvatarSourceClickListener(this)).show();
    }

    /**
     * The target URI is created and kept in photoUri before capture, because the result for
     * request 1 reads the image back from it.
     */
    final void takePhoto()
    {
        photoUri = ImagePickerUtil.createImageUri(this, 1);
        ImagePickerUtil.captureImage(this, photoUri, 1);
    }

    /**
     * The result arrives as request code 2, with the chosen image's URI in the intent data.
     */
    final void pickFromAlbum()
    {
        ImagePickerUtil.pickImage(this, 2);
    }

    /**
     * Request codes are 1 for camera capture, 2 for album pick, 3 for crop and 4 for area
     * selection. Codes 1 and 2 both lead into a crop (code 3) whose output goes to a fresh URI in
     * photoUri. Only a successful crop sets avatarFile, which submit and handleBack check. Results
     * other than RESULT_OK are ignored without a message.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == 1)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                if (photoUri != null)
                {
                    // The captured image becomes the crop source and photoUri is replaced with a
                    // new output URI, so after the crop photoUri points at the cropped file.
                    Uri sourceUri = photoUri;
                    photoUri = ImagePickerUtil.createImageUri(this, 1);
                    ImagePickerUtil.cropImage(this, sourceUri, photoUri, 3, 1, 1, 300, 300);
                } else
                {
                    ToastUtils.showToastResource(this, R.string.c_photo_album_failed);
                }
            }
        } else if (requestCode == 2)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                if (data != null && data.getData() != null)
                {
                        // The album URI is turned into a file path so the crop reads it as a file
                        // URI.
                        String imagePath = ImagePickerUtil.getPathFromUri(this, data.getData());
                        Uri sourceUri = Uri.fromFile(new File(imagePath));
                        photoUri = ImagePickerUtil.createImageUri(this, 1);
                        ImagePickerUtil.cropImage(this, sourceUri, photoUri, 3, 1, 1, 300, 300);
                } else
                {
                    ToastUtils.showToastResource(this, R.string.c_photo_album_failed);
                }
            }
        } else if (requestCode == 3)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                if (photoUri != null)
                {
                    // avatarFile marks a new avatar as pending; submit uploads it directly when no
                    // profile field has changed.
                    avatarFile = new File(photoUri.getPath());
                    ImageLoader.getInstance().displayImage(photoUri.toString(), avatarImage);
                } else
                {
                    ToastUtils.showToastResource(this, R.string.c_crop_failed);
                }
            }
        }
        else if (requestCode == 4)
        {
            // Missing extras default to 0. Because submit rejects a city id of 0 or less, a result
            // without city_id still blocks submission.
            if (resultCode == Activity.RESULT_OK && data != null)
            {
                int countryId = data.getIntExtra("country_id", 0);
                int provinceId = data.getIntExtra("province_id", 0);
                int cityId = data.getIntExtra("city_id", 0);
                int countyId = data.getIntExtra("county_id", 0);

                String provinceName = data.getStringExtra("province_name");
                String cityName = data.getStringExtra("city_name");

                // Unlike fillForm, which builds this label from Area, this label is built from the
                // names returned by the picker.
                cityText.setText(provinceName + "-" + cityName);
                editedUser.setCountryId(countryId);
                editedUser.setProvinceId(provinceId);
                editedUser.setCityId(cityId);
                editedUser.setAreaId(countyId);
            }
        }
    }

    private void showSexDialog()
    {
        final String[] singleChoiceItems = new String[]{getString(R.string.sex_man), getString(R.string.sex_woman)};
        // The preselected item is 0 for sex 1 and 1 otherwise, matching the label choice in
        // fillForm; SexChoiceClickListener receives the selection.
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(getString(R.string.select_sex)).setSingleChoiceItems(singleChoiceItems, editedUser.getSex() != 1 ? 1 : 0, new SexChoiceClickListener(this)).setCancelable(true);
        builder.create().show();
    }

    private void showBirthdayDialog()
    {
        // The birthday is stored in seconds, so it is multiplied by 1000 for Date. getYear counts
        // from 1900 and getMonth is zero-based, which is the month form DatePickerDialog takes.
        // For example, 0 seconds gives 70 + 1900 = 1970 and month 0 in UTC; the local time zone
        // can shift the day.
        Date date = new Date(editedUser.getBirthday() * 1000L);
        new DatePickerDialog(this, new BirthdayDateSetListener(this), date.getYear() + 1900, date.getMonth(), date.getDate()).show();
    }

    /**
     * Typing does not update editedUser, so this copies the trimmed field into it before each
     * comparison in submit and handleBack.
     */
    private void readNickName()
    {
        editedUser.setNickName(nameEdit.getText().toString().trim());
    }

    /**
     * Checks run in this order: network, non-empty nickname, nickname format, a city id above 0,
     * then whether anything changed. An unchanged profile uploads a pending avatar file or just
     * closes; any change goes to submitChanges.
     */
    private void submit()
    {
        if (!AppUtils.getApp().isNetworkActive())
        {
            ToastUtils.showToastResource(this, R.string.net_exception);
        } else
        {
            readNickName();
            if (TextUtils.isEmpty(editedUser.getNickName()))
            {
                nameEdit.requestFocus();
                AppUtils.showToastById(R.string.name_empty_error);
            } else if (!StringUtil.isValidName(editedUser.getNickName()))
            {
                nameEdit.requestFocus();
                AppUtils.showToastById(R.string.nick_name_format_error);
            } else if (editedUser.getCityId() <= 0)
            {
                ToastUtils.showToastResource(context, R.string.live_address_empty_error);
            } else if (originalUser == null || originalUser.equals(editedUser))
            {
                if (avatarFile != null && avatarFile.exists()) {
                    uploadAvatar(avatarFile);
                } else {
                    finish();
                }
            } else
            {
                submitChanges();
            }
        }

    }

    private void submitChanges()
    {
        // Starts with the access token and adds, as strings, only the fields that differ from
        // originalUser, so the request carries just the changes.
        HashMap<String, String> params = new HashMap();
        params.put("access_token", AppUtils.getApp().accessToken);
        if (!originalUser.getNickName().equals(editedUser.getNickName()))
        {
            params.put("nickname", editedUser.getNickName());
        }
        if (originalUser.getSex() != editedUser.getSex())
        {
            params.put("sex", String.valueOf(editedUser.getSex()));
        }
        if (originalUser.getBirthday() != editedUser.getBirthday())
        {
            long seconds = editedUser.getBirthday();
            params.put("birthday", String.valueOf(seconds));
        }
        // The area ids are sent as countryId, provinceId, cityId and areaId. areaId holds the
        // county id returned by the area picker.
        if (originalUser.getCountryId() != editedUser.getCountryId())
        {
            long seconds = editedUser.getCountryId();
            params.put("countryId", String.valueOf(seconds));
        }
        if (originalUser.getProvinceId() != editedUser.getProvinceId())
        {
            long seconds = editedUser.getProvinceId();
            params.put("provinceId", String.valueOf(seconds));
        }
        if (originalUser.getCityId() != editedUser.getCityId())
        {
            long seconds = editedUser.getCityId();
            params.put("cityId", String.valueOf(seconds));
        }
        if (originalUser.getAreaId() != editedUser.getAreaId())
        {
            long seconds = editedUser.getAreaId();
            params.put("areaId", String.valueOf(seconds));
        }
        ProgressDialogUtil.showDialog(progressDialog);
        // Listeners bound to this activity receive the outcome; Void.class is passed as the
        // response type.
        this.addRequest(new StringJsonObjectRequest(apiUrls.userUpdateUrl, new BasicInfoErrorListener(this), new BasicInfoSaveListener(this), Void.class, params));
    }

    /**
     * Applies each changed field to the app's current user and to the matching UserDao update,
     * keyed by user id. originalUser is that same object, and each field is compared before its
     * own setter runs, so every check still sees the old value of the field it reads.
     */
    final void saveLocalUser()
    {
        if (!originalUser.getNickName().equals(editedUser.getNickName()))
        {
            AppUtils.getApp().currentUser.setNickName(editedUser.getNickName());
            UserDao.getInstance().updateNickName(editedUser.getUserId(), editedUser.getNickName());
        }
        if (originalUser.getSex() != editedUser.getSex())
        {
            AppUtils.getApp().currentUser.setSex(editedUser.getSex());
            // Sex and birthday are turned into strings for the DAO, while the area ids are passed
            // as returned.
            UserDao.getInstance().updateSex(editedUser.getUserId(), editedUser.getSex() + "");
        }
        if (originalUser.getBirthday() != editedUser.getBirthday())
        {
            long seconds = editedUser.getBirthday();
            AppUtils.getApp().currentUser.setBirthday(seconds);
            UserDao.getInstance().updateBirthday(editedUser.getUserId(), seconds + "");
        }
        if (originalUser.getCountryId() != editedUser.getCountryId())
        {
            AppUtils.getApp().currentUser.setCountryId(editedUser.getCountryId());
            UserDao.getInstance().updateCountryId(editedUser.getUserId(), editedUser.getCountryId());
        }
        if (originalUser.getProvinceId() != editedUser.getProvinceId())
        {
            AppUtils.getApp().currentUser.setProvinceId(editedUser.getProvinceId());
            UserDao.getInstance().updateProvinceId(editedUser.getUserId(), editedUser.getProvinceId());
        }
        if (originalUser.getCityId() != editedUser.getCityId())
        {
            AppUtils.getApp().currentUser.setCityId(editedUser.getCityId());
            UserDao.getInstance().updateCityId(editedUser.getUserId(), editedUser.getCityId());
        }
        if (originalUser.getAreaId() != editedUser.getAreaId())
        {
            AppUtils.getApp().currentUser.setAreaId(editedUser.getAreaId());
            UserDao.getInstance().updateAreaId(editedUser.getUserId(), editedUser.getAreaId());
        }
    }

    /**
     * The system back key and the header back action (below) both go through handleBack.
     */
    @Override
    public void onBackPressed()
    {
        handleBack();
    }

    @Override
    protected boolean handleBackAction()
    {
        // Returning true reports the back action as handled, so only handleBack decides what
        // happens.
        handleBack();
        return true;
    }

    /**
     * Without a valid user this falls back to default back handling. Otherwise it refreshes the
     * nickname from the field. It closes straight away only when the profile is unchanged and no
     * cropped avatar file exists; any change or pending avatar goes through showDiscardDialog.
     */
    private void handleBack()
    {
        if (skipConfirm) {
            super.onBackPressed();
        } else {
            readNickName();

            if (originalUser == null || originalUser.equals(editedUser)) {
                if (avatarFile == null || !avatarFile.exists())
                {
                    finish();
                } else
                {
                    showDiscardDialog();
                }
            } else
            {
                showDiscardDialog();
            }
        }
    }

    /**
     * 确认放弃正在编辑的用户信息
     */
    private void showDiscardDialog()
    {
        // No only closes the dialog; yes is handled by ExitDialogClickListener.
        new AlertDialog.Builder(this).setTitle(R.string.prompt_title).setMessage(R.string.cancel_edit_prompt).setNegativeButton(getString(R.string.no), null).setPositiveButton(getString(R.string.yes), new ExitDialogClickListener(this)).create().show();
    }

    /**
     * Posts the file as multipart field file1, with the current user's id, to the avatar upload
     * URL. Nothing is sent if the file no longer exists. The response handler gets this activity
     * and the user id.
     */
    void uploadAvatar(File imageFile)
    {
        if (imageFile.exists())
        {
            ProgressDialogUtil.showDialog(progressDialog, getString(R.string.upload_avataring));
            RequestParams params = new RequestParams();
            String uid = AppUtils.getApp().currentUser.getUserId();
            params.put("userId", uid);

            try
            {
                // If the file cannot be opened here, the exception is printed and the request is
                // still sent without file1.
                params.put("file1", imageFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            // A new AsyncHttpClient is made for each upload, and this request does not go through
            // addRequest as submitChanges does.
            AsyncHttpClient client = new AsyncHttpClient();
            client.post(apiUrls.avatarUploadUrl, params, new AvatarUploadResponseHandler(this, uid));
        }
    }
}
