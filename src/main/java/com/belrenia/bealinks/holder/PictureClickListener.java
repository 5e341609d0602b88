/*
 * Opens the image viewer for a tapped pager page, passing the page's real index under
 * image_position and the holder's image list under image_datas.
 */
package com.belrenia.bealinks.holder;

import android.content.Intent;
import android.view.View;

import com.belrenia.bealinks.ui.image.ImageDetailsActivity;
import com.belrenia.bealinks.util.AppUtils;

import java.util.ArrayList;

class PictureClickListener implements View.OnClickListener{
    final EventPictureHolder.PictureAdapter adapter;
    final int position;
    
    PictureClickListener(EventPictureHolder.PictureAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
	@Override
	public void onClick(View arg0) {
    	  Intent intent = new Intent(AppUtils.getApp(), ImageDetailsActivity.class);
          intent.putExtra("image_position", position);
          // Reads the holder's images when clicked, not when created, so it sends whatever list
          // the holder last bound.
          intent.putStringArrayListExtra("image_datas", (ArrayList<String>)adapter.holder.images);
          AppUtils.startActivity2(intent);
	}

}
