/*
 * Draws an image span centred vertically in its text line and reports line metrics sized to that
 * image.
 */
package com.belrenia.bealinks.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class EmojiImageSpan extends ImageSpan {

	public EmojiImageSpan(Context context, int resourceId) {
		super(context, resourceId);
	}
	// Centres the drawable vertically against the text line
	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
		Drawable d = getDrawable();
		Rect rect = d.getBounds();
		// fm may be null, in which case only the width is returned and no metrics are changed.
		if (fm != null) {
			Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
			int fontHeight = fmPaint.bottom - fmPaint.top;
			int drHeight = rect.bottom - rect.top;
			// Example: a font with top -30 and bottom 8 has height 38. For a 40px drawable, top =
			// 20 - 9 = 11 and bottom = 20 + 9 = 29, so ascent and top become -29 and descent and
			// bottom become 11.
			int top = drHeight / 2 - fontHeight / 4;
			int bottom = drHeight / 2 + fontHeight / 4;
			fm.ascent = -bottom;
			fm.top = -bottom;
			fm.bottom = top;
			fm.descent = top;
		}
		return rect.right;
	}
	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
		Drawable b = getDrawable();
		// save and restore keep the translation below from affecting later drawing on the canvas.
		canvas.save();
		int transY = 0;
		// Example: a line from 100 to 150 with a drawable bottom of 40 gives (50 - 40) / 2 + 100 =
		// 105.
		transY = ((bottom - top) - b.getBounds().bottom) / 2 + top;
		canvas.translate(x, transY);
		b.draw(canvas);
		canvas.restore();
	}
}
