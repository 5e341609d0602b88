/*
 * TextView that draws its own text line by line from the current Layout instead of using the
 * normal text drawing. Each line that is not the last and does not end in a line break is
 * justified to the view's width one character at a time; all other lines are drawn as they are.
 * onDraw sets viewWidth and yOffset, and drawJustifiedLine reads them, so that helper is only
 * valid during a draw.
 */
package com.belrenia.bealinks.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

public class StartCustomTextView extends TextView {

	public StartCustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	private int viewWidth;
	private int yOffset;

	@Override
	protected void onDraw(Canvas canvas) {
		TextPaint textPaint = getPaint();
		textPaint.setColor(getCurrentTextColor());
		textPaint.drawableState = getDrawableState();
		viewWidth = getMeasuredWidth();
		String text = getText().toString();
		// yOffset is a baseline: it starts at the text size for the first line and grows by one
		// line height after each line.
		yOffset = 0;
		yOffset += getTextSize();
		Layout layout = getLayout();
		if (layout != null) {
			Paint.FontMetrics fm = textPaint.getFontMetrics();
			// Line height is the font's ascent-to-descent span, times the layout's spacing
			// multiplier, plus its extra spacing. Example: ascent -20, descent 5, multiplier 1.2
			// and add 0 give 30.
			int textHeight = (int) (Math.ceil(fm.descent - fm.ascent));
			textHeight = (int) (textHeight * layout.getSpacingMultiplier() + layout
					.getSpacingAdd());
			for (int i = 0; i < layout.getLineCount(); i++) {
				int lineStart = layout.getLineStart(i);
				int lineEnd = layout.getLineEnd(i);
				float width = StaticLayout.getDesiredWidth(text, lineStart,
						lineEnd, getPaint());
				String line = text.substring(lineStart, lineEnd);
				if (i < layout.getLineCount() - 1) {
					// A line that ends without a line break was wrapped by the layout, so it is
					// justified; the last line of a paragraph keeps its natural spacing.
					if (isWrappedLine(line)) {
						drawJustifiedLine(canvas, lineStart, line, width);
					} else {
						canvas.drawText(line, 0, yOffset, textPaint);
					}
				} else {
					canvas.drawText(line, 0, yOffset, textPaint);
				}
				yOffset += textHeight;
			}
		}
	}

	// Draws the line character by character, spreading the free width evenly between them
	private void drawJustifiedLine(Canvas canvas, int lineStart, String line,
			float lineWidth) {
		float xStart = 0;

		if (startsWithIndent(lineStart, line)) {
			canvas.drawText("  ", xStart, yOffset, getPaint());
			xStart += StaticLayout.getDesiredWidth("  ", getPaint());
			// Skips the two spaces that were drawn in their place.
			line = line.substring(2);
		}

		String trimmedLine = line;
		// The gap count comes from the line after any two-space indent is removed, while lineWidth
		// was measured on the whole line. Example: viewWidth 300, lineWidth 280 and 11 characters
		// give 10 gaps of 2 pixels each.
		int gapCount = trimmedLine.length() - 1;
		String firstFourChars = "";
		int startPos = 0;
		// Two leading full-width spaces are drawn as one block with no gap after them, and
		// per-character drawing starts after them.
		if (trimmedLine.length() > 2 && trimmedLine.charAt(0) == '　'
				&& trimmedLine.charAt(1) == '　') {
			firstFourChars = trimmedLine.substring(0, 2);
			float firstFourLen = StaticLayout.getDesiredWidth(firstFourChars,
					getPaint());
			canvas.drawText(firstFourChars, xStart, yOffset, getPaint());
			xStart += firstFourLen;
			startPos = 2;
		} 
		float gapWidth = (viewWidth - lineWidth) / gapCount;
		for (int i = startPos; i < trimmedLine.length(); i++) {
			String tmpString = String.valueOf(trimmedLine.charAt(i));
			float tmpWidth = StaticLayout.getDesiredWidth(tmpString, getPaint());
			canvas.drawText(tmpString, xStart, yOffset, getPaint());
			xStart += tmpWidth + gapWidth;
		}
	}

	private boolean startsWithIndent(int lineStart, String line) {
		return line.length() > 3 && line.charAt(0) == ' '
				&& line.charAt(1) == ' ';
	}

	private boolean isWrappedLine(String line) {
		return line != null && line.length() != 0
				&& line.charAt(line.length() - 1) != '\n';
	}

}
