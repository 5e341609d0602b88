package com.belrenia.bealinks.ui.tool;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.ui.base.ActionBackActivity;
import com.belrenia.bealinks.util.AppUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme;

import java.io.File;
import java.util.ArrayList;
import java.util.TreeSet;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 多图预览
 * <p/>
 * Pages through the "images" extra (paths or URLs) from "position"; a tap closes it. With
 * "change_selected" a check box on each image lets images be taken out, and the ones still
 * checked come back as the "images" extra.
 */
public class MultiImagePreviewActivity extends ActionBackActivity {

	private ArrayList<String> images;
	private boolean changeSelected;
	/**
	 * Positions of the checked images.
	 */
	private TreeSet<Integer> selected = new TreeSet<Integer>();
	private TextView pageText;
	private CheckBox checkBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().hide();
		setContentView(R.layout.activity_multi_image_preview);
		images = getIntent().getStringArrayListExtra("images");
		if (images == null) {
			images = new ArrayList<String>();
		}
		int position = getIntent().getIntExtra("position", 0);
		changeSelected = getIntent().getBooleanExtra("change_selected", false);
		for (int i = 0; i < images.size(); i++) {
			selected.add(i);
		}

		pageText = (TextView) findViewById(R.id.page_text);
		checkBox = (CheckBox) findViewById(R.id.check_box);
		checkBox.setVisibility(changeSelected ? View.VISIBLE : View.GONE);
		ViewPager pager = (ViewPager) findViewById(R.id.view_pager);
		pager.setAdapter(new ImagePagerAdapter());
		pager.addOnPageChangeListener(new PageChangeListener(this));
		pager.setCurrentItem(position);
		// setCurrentItem does not report the first page, so it is shown here.
		onPageSelected(position);
	}

	final void onPageSelected(int position) {
		pageText.setText((position + 1) + "/" + images.size());
		// The box is bound to the page shown, without the old listener hearing the change.
		checkBox.setOnCheckedChangeListener(null);
		checkBox.setChecked(selected.contains(position));
		checkBox.setOnCheckedChangeListener(new CheckedChangeListener(this, position));
	}

	final void selectImage(int position) {
		selected.add(position);
	}

	final void unselectImage(int position) {
		selected.remove(position);
	}

	/**
	 * Closes the preview, returning the checked images when they could be changed.
	 */
	final void onImageClick() {
		finish();
	}

	@Override
	public void finish() {
		if (changeSelected) {
			ArrayList<String> result = new ArrayList<String>();
			for (int position : selected) {
				result.add(images.get(position));
			}
			Intent data = new Intent();
			data.putStringArrayListExtra("images", result);
			setResult(Activity.RESULT_OK, data);
		}
		super.finish();
		overridePendingTransition(0, R.anim.alpha_scale_out);
	}

	/**
	 * A local path becomes a file URI; URLs are loaded as they are.
	 */
	private static String toImageUri(String image) {
		if (!TextUtils.isEmpty(image) && Scheme.ofUri(image) == Scheme.UNKNOWN) {
			return Uri.fromFile(new File(image)).toString();
		}
		return image;
	}

	class ImagePagerAdapter extends PagerAdapter {

		final MultiImagePreviewActivity activity = MultiImagePreviewActivity.this;

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			FrameLayout page = new FrameLayout(activity);
			PhotoView photoView = new PhotoView(activity);
			photoView.setBackgroundColor(AppUtils.getColor2(R.color.black));
			photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
				@Override
				public void onViewTap(View view, float x, float y) {
					onImageClick();
				}
			});
			page.addView(photoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));

			// Shown in place of an image that could not be loaded.
			final ImageView failedView = new ImageView(activity);
			failedView.setImageResource(R.drawable.image_download_fail_icon);
			failedView.setVisibility(View.GONE);
			failedView.setOnClickListener(new RetryClickListener(this));
			page.addView(failedView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

			ImageLoader.getInstance().displayImage(toImageUri(images.get(position)), photoView,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							failedView.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							failedView.setVisibility(View.GONE);
						}
					});
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
