/*
 * Switches the ChatFaceView between its default faces and its GIF faces when the face-type radio
 * selection changes; any other checked id leaves the panel as it is.
 */
package com.belrenia.bealinks.view;

import android.widget.RadioGroup;

import com.belrenia.bealinks.R;

class FaceTypeCheckListener implements RadioGroup.OnCheckedChangeListener{
	final ChatFaceView faceView;
	FaceTypeCheckListener(ChatFaceView faceView){
		this.faceView = faceView;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.default_face) {
			faceView.showDefaultFaces();
		} else if (checkedId == R.id.moya_face_gif) {
			faceView.showGifFaces();
		};

	}

}
