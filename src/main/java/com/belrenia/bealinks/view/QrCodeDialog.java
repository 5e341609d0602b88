/*
 * Builds its layout in code (a nickname label over a square QR image from ImageUtils.createQrCode)
 * and shows itself at the end of the constructor, so constructing it is all a caller does; onClick
 * dismisses it.
 */
package com.belrenia.bealinks.view;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrenia.bealinks.bean.User;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.ImageUtils;

/**
 * The current user's QR code (it encodes the user id) shown large, with the nickname above it.
 * The dialog shows itself when made; a tap anywhere closes it.
 */
public class QrCodeDialog extends Dialog implements View.OnClickListener {

	public QrCodeDialog(FragmentActivity activity) {
		super(activity);
		// Window features can only be requested before content is added, so this must stay ahead
		// of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A current user must be set, since its nickname and id are read below.
		User user = AppUtils.getApp().currentUser;
		// 240 dp becomes pixels, and the bitmap is made at exactly the view's pixel size, so it is
		// not rescaled.
		int size = AppUtils.dpToPx(240);
		int padding = AppUtils.dpToPx(16);

		LinearLayout content = new LinearLayout(activity);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setGravity(Gravity.CENTER_HORIZONTAL);
		content.setPadding(padding, padding, padding, padding);

		TextView nameView = new TextView(activity);
		nameView.setText(user.getNickName());
		nameView.setGravity(Gravity.CENTER);
		nameView.setPadding(0, 0, 0, padding);
		content.addView(nameView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		ImageView codeView = new ImageView(activity);
		codeView.setImageBitmap(ImageUtils.createQrCode(user.getUserId(), size, size));
		content.addView(codeView, new LinearLayout.LayoutParams(size, size));

		// Taps on the name or code reach this listener too, since those children are not
		// clickable.
		content.setOnClickListener(this);
		setContentView(content);
		setCanceledOnTouchOutside(true);
		show();
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
