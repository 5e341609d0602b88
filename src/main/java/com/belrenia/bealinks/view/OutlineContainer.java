/*
 * A FrameLayout that pads its children by 10dp and draws a 2dp stroked rectangle over them, inset
 * 5dp from its edges, at an alpha set through setOutlineAlpha. The stroke color is read from
 * JazzyViewPager.outlineColor on each draw. As an Animatable, start() records a start time and
 * posts a runnable built on this container, and stop() clears the running flag.
 */
package com.belrenia.bealinks.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.util.DensityUtil;

public class OutlineContainer extends FrameLayout implements Animatable {

	private Paint paint;
	private boolean running = false;
	long startTime;

	float outlineAlpha = 1.0f;
	final Interpolator interpolator = new OutlineInterpolator(this);

	final Runnable runnable = new OutlineRunnable(this);

	public OutlineContainer(Context context) {
		super(context);
		initPaint();
	}

	public OutlineContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public OutlineContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	private void initPaint() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(DensityUtil.dipToPx(getResources(), 2));
		paint.setColor(getResources().getColor(R.color.holo_blue));
		paint.setStyle(Paint.Style.STROKE);
		int p = DensityUtil.dipToPx(getResources(), 10);
		setPadding(p, p, p, p);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Drawing after super.dispatchDraw puts the outline above the children.
		super.dispatchDraw(canvas);
		int size = DensityUtil.dipToPx(getResources(), 5);

		// Because the shared color is checked on every draw, a change to
		// JazzyViewPager.outlineColor shows at the next redraw.
		if (paint.getColor() != JazzyViewPager.outlineColor)
			paint.setColor(JazzyViewPager.outlineColor);

		// outlineAlpha is a 0..1 fraction mapped to 0..255; for example 0.5f gives (int) 127.5 =
		// 127.
		paint.setAlpha((int) (outlineAlpha * 0xFF));
		Rect r = new Rect(size, size, getMeasuredWidth() - size,
				getMeasuredHeight() - size);
		canvas.drawRect(r, paint);
	}

	public void setOutlineAlpha(float alpha) {
		this.outlineAlpha = alpha;
	}

	@Override
	public boolean isRunning() {
		return running;
	}

	@Override
	public void start() {
		// The guard stops repeated start() calls from posting the runnable again or resetting
		// startTime.
		if (!running) {
			running = true;
			startTime = AnimationUtils.currentAnimationTimeMillis();
			post(runnable);
		}
	}

	@Override
	public void stop() {
		if (running) {
			running = false;
		}
	}
}
