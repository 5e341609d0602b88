/*
 * Routes grid taps. An item whose view type is 1 opens the image picker dialog. Any other item
 * previews the image at that position.
 */
package com.belrenia.bealinks.ui.circle;

import android.view.View;
import android.widget.AdapterView;

class ShuoshuoItemClickListener implements AdapterView.OnItemClickListener {
	
	final SendShuoshuoActivity activity;
	
	ShuoshuoItemClickListener(SendShuoshuoActivity activity){
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		if (activity.adapter.getItemViewType(position) == 1) {
			activity.showPickImageDialog();
		} else {
			activity.previewImage(position);
		}
	}
}
