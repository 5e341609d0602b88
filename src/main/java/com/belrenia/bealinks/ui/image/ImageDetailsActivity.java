/*
 * Full-screen pager for a list of image addresses passed in the launching intent, starting at a
 * given index and showing a one-based "n/total" counter. Each page is a zoomable PhotoView filled
 * by the image loader, either from the address as is (chat images) or from baseUrl plus the
 * address. When deletion is allowed, the delete button removes the current image and rebuilds the
 * pages. Back, the back button or removing the last image go through returnResult, which returns
 * the remaining list only if something was deleted. A tap on a photo finishes directly through
 * PhotoTapListener without setting a result.
 */
package com.belrenia.bealinks.ui.image;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrenia.bealinks.BaseApplication;
import com.belrenia.bealinks.R;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.view.HackyViewPager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * 显示聊天图片详情的activity。
 */
public class ImageDetailsActivity extends Activity implements ViewPager.OnPageChangeListener {

    /**
     * 图片的缩略图或者原图地址
     */
    private List<String> images;
    /**
     * 当前位置
     */
    private int position;
    /**
     * 当前位置标识
     */
    private TextView pageText;
    /**
     * 内部显示图片的viewPager
     */
    private ViewPager viewPager;

    /**
     * 是否从聊天界面过来，默认 否
     */
    private boolean fromChat = false;

    /**
     * 是否可以删除，默认 否
     */
    private boolean canDelete = false;

    private ImageView deleteButton;
    private String baseUrl;
    /**
     * Set once any image is removed; returnResult sends the list back only when this is true.
     */
    private boolean deleted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.image_details);
        ViewUtils.inject(this);

        // Index of the first image to show; defaults to 0.
        position = getIntent().getIntExtra("image_position", 0);
        images = getIntent().getStringArrayListExtra("image_datas");

        // The key spellings must match what launching screens put in the intent; chat images are
        // loaded from their address without a prefix.
        fromChat = getIntent().getBooleanExtra("chat_iamge", false);
        canDelete = getIntent().getBooleanExtra("isCan_Delete", false);
        boolean isAddServeLocation = getIntent().getBooleanExtra("isAddServeLocation", true);
        if (!isAddServeLocation) {
            baseUrl = "file://";
        } else {
            baseUrl = AppUtils.getApp().getConfigManager().imageBaseUrl;
        }
        pageText = (TextView) findViewById(R.id.page_text);
        viewPager = (HackyViewPager) findViewById(R.id.view_pager);
        deleteButton = (ImageView) findViewById(R.id.iv_delete);

        if (canDelete) {
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.GONE);
        }

        ImagePagerAdapter adapter = new ImagePagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);
        viewPager.setOnPageChangeListener(this);

        viewPager.setEnabled(false);
        // A single image shows no counter; otherwise it is one-based, e.g. position 2 of 5 images
        // reads "3/5".
        if (images.size() == 1) {
            pageText.setText("");
        } else {
            pageText.setText((position + 1) + "/" + images.size());
        }

    }

    @OnClick(R.id.tv_back)
    public void tv_back(View view) {
        returnResult();
    }

    @OnClick(R.id.iv_delete)
    public void iv_delete(View view) {
        // Removes the image being shown from the same list the adapter reads, so the page count
        // drops by one.
        images.remove(position);
        deleted = true;
        if (images.size() == 0) {
            returnResult();
        }
        // After a deletion the pager goes back to the first image.
        position = 0;
        // notifyDataSetChanged arms skipCount so the existing pages are reported as POSITION_NONE
        // and rebuilt; setting the adapter again then makes the pager re-create its pages from the
        // shortened list.
        viewPager.getAdapter().notifyDataSetChanged();
        viewPager.setAdapter(viewPager.getAdapter());
        viewPager.setCurrentItem(position);

        if (images.size() == 1) {
            pageText.setText("");
        } else {
            pageText.setText((position + 1) + "/" + images.size());
        }
    }

    /**
     * 返回按钮
     */
    @Override
    public void onBackPressed() {
        returnResult();
    }

    /**
     * The cast holds because the list came from getStringArrayListExtra; without a deletion no
     * result is set, so the caller sees the default cancelled result.
     */
    private void returnResult() {
        if (deleted) {
            Intent intent = new Intent();
            intent.putExtra("deleteImgResult", (ArrayList<String>) images);
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int index) {
        if (images.size() == 1) {
            pageText.setText("");
        } else {
            pageText.setText((index + 1) + "/" + images.size());
        }
        // Keeps position in step with the visible page so delete removes the image the user is
        // looking at.
        position = index;
    }

    /**
     * 适配器
     */
    class ImagePagerAdapter extends PagerAdapter {

        /**
         * Exposed so PhotoTapListener can finish the activity from a page tap.
         */
        final ImageDetailsActivity activity = ImageDetailsActivity.this;

        /**
         * Number of upcoming getItemPosition calls that should answer POSITION_NONE.
         */
        private int skipCount = 0;

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return images == null ? 0 : images.size();
        }

        @Override
        public void notifyDataSetChanged() {
            // Set before the pager asks for item positions, so that many pages are treated as gone
            // and re-instantiated; e.g. after deleting one of 4 images, the next 3 calls return
            // POSITION_NONE.
            skipCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            if (skipCount > 0) {
                skipCount--;
                return POSITION_NONE;
            }
            // Once the skip count is used up, falls back to the default answer,
            // POSITION_UNCHANGED.
            return super.getItemPosition(object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the PhotoView itself, so an identity comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(ImageDetailsActivity.this);
            // An empty address leaves the view blank; otherwise fromChat decides whether baseUrl
            // is put in front.
            if (!TextUtils.isEmpty(images.get(position)) && !fromChat) {
                ImageLoader.getInstance().displayImage(baseUrl + images.get(position),
                        photoView, BaseApplication.failImageOptions);
            } else if (!TextUtils.isEmpty(images.get(position)) && fromChat) {
                ImageLoader.getInstance().displayImage(images.get(position),
                        photoView, BaseApplication.failImageOptions);
            }
            photoView.setOnPhotoTapListener(new PhotoTapListener(this));
            photoView.setBackgroundColor(AppUtils.getColor2(R.color.black));
            // Lets the user zoom out slightly below the fitted size.
            photoView.setMinimumScale(0.8f);
            // The pager expects the view added to the container here; destroyItem removes it
            // again.
            container.addView(photoView);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }


}
