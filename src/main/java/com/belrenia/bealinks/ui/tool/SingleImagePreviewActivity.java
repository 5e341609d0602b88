/*
 * Shows one image, named by the image_uri extra, without an action bar and loads it with Universal
 * Image Loader. loadImage decides whether a download is needed: HTTP and HTTPS URIs found in
 * neither the memory nor the disk cache get ImageLoadListener, so the progress bar appears. Bare
 * file paths are turned into file URIs. CloseClickListener, onBackPressed and handleBackAction all
 * close the screen the same way, with finish followed by the alpha_scale_out exit animation.
 */
package com.belrenia.bealinks.ui.tool;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.ui.base.ActionBackActivity;
import com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.File;

public class SingleImagePreviewActivity extends ActionBackActivity {

	private String imageUri;

	private ImageView imageView;
	ProgressBar progressBar;
	private TextView progressText;

	/**
	 * Built by the field initializer; it touches progressBar only during loading, after loadImage
	 * has assigned it.
	 */
	private ImageLoadingListener loadingListener = new ImageLoadListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent() != null) {
			imageUri = getIntent().getStringExtra("image_uri");
		}
		getSupportActionBar().hide();
		setContentView(R.layout.activity_single_image_preview);
		loadImage();
	}

	private void loadImage() {
		imageView = (ImageView) findViewById(R.id.image_view);

		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		progressText = (TextView) findViewById(R.id.progress_text_tv);

		// 只有网络图片在内存和磁盘缓存中都没有时才需要显示加载进度
		boolean needDownload = false;

		Scheme scheme = Scheme.ofUri(imageUri);
		// Schemes other than HTTP, HTTPS and UNKNOWN, such as file or content, keep needDownload
		// false and are loaded as given.
		switch (scheme) {
		case HTTP:
		case HTTPS:
			Bitmap cacheBitmap = ImageLoader.getInstance().getMemoryCache()
					.get(imageUri);
			// A recycled bitmap cannot be drawn, so it counts as a memory miss and the disk cache
			// is checked.
			if (cacheBitmap == null || cacheBitmap.isRecycled()) {
				File cacheFile = ImageLoader.getInstance().getDiscCache()
						.get(imageUri);
				needDownload = cacheFile == null || !cacheFile.exists();
			} else {
				needDownload = false;
			}
			break;
		case UNKNOWN:
			if (TextUtils.isEmpty(imageUri)) {
				imageUri = "";
			} else {
				File file = new File(imageUri);
				imageUri = Uri.fromFile(file).toString();
			}
			break;
		}

		if (needDownload) {
			ImageLoader.getInstance().displayImage(imageUri, imageView, loadingListener);
		} else {
			ImageLoader.getInstance().displayImage(imageUri, imageView);
		}

		imageView.setOnClickListener(new CloseClickListener(this));
	}

	@Override
	public void onBackPressed() {
		finish();
		// Passing 0 for the enter animation means only the closing animation plays.
		SingleImagePreviewActivity.this.overridePendingTransition(0,
				R.anim.alpha_scale_out);
	}

	@Override
	protected boolean handleBackAction() {
		finish();
		SingleImagePreviewActivity.this.overridePendingTransition(0,
				R.anim.alpha_scale_out);
		return true;
	}
}
