package com.belrenia.bealinks.view;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.RichTextRenderer;

import java.util.List;

/**
 * Emotion panel under a chat input. Two pages, chosen with the radio buttons: the default faces
 * (small, inserted into the text, with a delete key as the last cell) and the big faces (sent on
 * their own as a GIF message whose content is the face code). The panel starts hidden; the input
 * bar shows it.
 */
public class ChatFaceView extends LinearLayout {

	/**
	 * Receives what the user picks in the panel.
	 */
	public interface OnFaceSelectListener {
		/**
		 * A default face, as its code with the face picture spanned over it.
		 */
		void onFaceSelected(SpannableString face);

		/**
		 * A big face, as its code.
		 */
		void onGifSelected(String name);

		/**
		 * The delete key of the default page.
		 */
		void onDelete();
	}

	/**
	 * Big faces are drawn at this multiple of their own size.
	 */
	private static final float GIF_SCALE = 2.0f;

	private GridView faceGrid;
	private FaceAdapter faceAdapter;
	private OnFaceSelectListener listener;
	private List<String> faceCodes;
	private boolean showingGifs = false;

	public ChatFaceView(Context context) {
		super(context);
		init(context);
	}

	public ChatFaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.view_chat_face, this);
		// Both pages list these same codes; they differ only in column count, drawing scale and
		// the delete cell.
		faceCodes = RichTextRenderer.getInstance(context).getFaceCodes();
		faceGrid = (GridView) findViewById(R.id.face_grid);
		faceAdapter = new FaceAdapter();
		faceGrid.setAdapter(faceAdapter);
		faceGrid.setOnItemClickListener(faceAdapter);
		((RadioGroup) findViewById(R.id.face_type_group)).setOnCheckedChangeListener(new FaceTypeCheckListener(this));
		// The default page is set up before the panel is hidden, so it is the page the panel first
		// opens on.
		showDefaultFaces();
		setVisibility(View.GONE);
	}

	public void setEmotionClickListener(OnFaceSelectListener listener) {
		this.listener = listener;
	}

	public void showDefaultFaces() {
		showingGifs = false;
		// Seven columns of small faces; the delete key takes the cell after the last code.
		faceGrid.setNumColumns(7);
		faceAdapter.notifyDataSetChanged();
	}

	public void showGifFaces() {
		showingGifs = true;
		// Four columns, since big faces are drawn at GIF_SCALE, twice their own size.
		faceGrid.setNumColumns(4);
		faceAdapter.notifyDataSetChanged();
	}

	/**
	 * Cells of the current page; on the default page the extra last cell is the delete key.
	 */
	private class FaceAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

		@Override
		public int getCount() {
			// One cell more on the default page for delete: 20 codes give 21 cells, position 20
			// being the delete key.
			return showingGifs ? faceCodes.size() : faceCodes.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			// The delete cell has no item behind it.
			return position < faceCodes.size() ? faceCodes.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Only TextViews are ever made here, so the cast holds; a recycled cell keeps its
			// gravity and padding and only gets new text.
			TextView cell = (TextView) convertView;
			if (cell == null) {
				cell = new TextView(getContext());
				cell.setGravity(Gravity.CENTER);
				int padding = AppUtils.dpToPx(6);
				cell.setPadding(padding, padding, padding, padding);
			}
			// On the GIF page every position is below the code count, so the delete text only ever
			// shows on the default page.
			if (position < faceCodes.size()) {
				cell.setText(RichTextRenderer.getInstance(getContext()).renderFaces(faceCodes.get(position),
						showingGifs ? GIF_SCALE : 1.0f));
			} else {
				cell.setText(R.string.view_face_delete);
			}
			return cell;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// With no listener set, taps do nothing.
			if (listener == null) {
				return;
			}
			if (position >= faceCodes.size()) {
				listener.onDelete();
			} else if (showingGifs) {
				listener.onGifSelected(faceCodes.get(position));
			} else {
				// Rendered again at normal size for the text box, whatever scale the cell was
				// drawn at.
				listener.onFaceSelected(new SpannableString(RichTextRenderer.getInstance(getContext())
						.renderFaces(faceCodes.get(position), 1.0f)));
			}
		}
	}
}
