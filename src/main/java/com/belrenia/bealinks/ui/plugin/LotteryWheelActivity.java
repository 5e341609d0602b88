package com.belrenia.bealinks.ui.plugin;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.ui.base.BaseActivity;

import java.util.Random;

/**
 * 幸运转盘, the lottery plugin of the chat: a wheel of prizes turns and stops with a random prize
 * under the pointer at its top, which is then shown.
 */
public class LotteryWheelActivity extends BaseActivity implements View.OnClickListener, Animator.AnimatorListener {

    /**
     * Whole turns the wheel makes before it stops.
     */
    private static final int TURNS = 5;

    /**
     * Must hold at least one prize: nextInt(0) throws, and the sweep would divide by zero.
     */
    private String[] prizes;
    private WheelView wheelView;
    private Button startButton;
    private TextView resultText;
    private final Random random = new Random();
    private int prizeIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery_wheel);
        setTitle(R.string.lottery_title);
        // The order of this array is the order of the sectors, clockwise from the top.
        prizes = getResources().getStringArray(R.array.lottery_prizes);
        wheelView = new WheelView(this, prizes);
        ((FrameLayout) findViewById(R.id.lottery_wheel_frame)).addView(wheelView);
        resultText = (TextView) findViewById(R.id.lottery_result);
        startButton = (Button) findViewById(R.id.lottery_start);
        startButton.setOnClickListener(this);
    }

    /**
     * Draws the prize, then turns the wheel so that its sector ends under the pointer.
     */
    @Override
    public void onClick(View v) {
        // Kept in a field because onAnimationEnd shows this prize once the wheel stops.
        prizeIndex = random.nextInt(prizes.length);
        // With 4 prizes the sweep is 90, and prize 1 (90 to 180) stops at 360 - 1.5 * 90 = 225
        // degrees.
        float sweep = 360f / prizes.length;
        // Sector i spans i * sweep to (i + 1) * sweep, clockwise from the top; its middle comes to
        // the top when the wheel stands at 360 - (i + 0.5) * sweep degrees.
        float stop = 360f - (prizeIndex + 0.5f) * sweep;
        // Rotation stays positive, so start lies in 0 to 360 and the end, 1800 plus stop, is
        // always ahead. The wheel turns forward 1440 to 2160 degrees. Without the modulo a second
        // spin would start near its end.
        float start = wheelView.getRotation() % 360f;
        ObjectAnimator animator = ObjectAnimator.ofFloat(wheelView, "rotation", start, TURNS * 360f + stop);
        animator.setDuration(3000);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(this);
        // Disabled until onAnimationEnd, so a tap mid-spin cannot draw a new prize that the
        // stopping wheel would not show.
        startButton.setEnabled(false);
        resultText.setText("");
        animator.start();
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        resultText.setText(getString(R.string.lottery_result, prizes[prizeIndex]));
        startButton.setEnabled(true);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    /**
     * The wheel: one coloured sector per prize, named along its middle.
     */
    static class WheelView extends View {
        /**
         * Colours repeat every four sectors; with 5 or 9 prizes the first and last sectors touch
         * in the same colour.
         */
        private static final int[] COLORS = {0xFFF9A825, 0xFF42A5F5, 0xFFEF5350, 0xFF66BB6A};

        private final String[] prizes;
        private final Paint sectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF bounds = new RectF();

        WheelView(Context context, String[] prizes) {
            super(context);
            this.prizes = prizes;
            textPaint.setColor(Color.WHITE);
            textPaint.setTextAlign(Paint.Align.CENTER);
            // 14 sp: scaledDensity also carries the user's font scale.
            textPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The largest centred square, so the wheel stays round in any frame and its centre is
            // the view's rotation pivot.
            float size = Math.min(getWidth(), getHeight());
            float left = (getWidth() - size) / 2;
            float top = (getHeight() - size) / 2;
            bounds.set(left, top, left + size, top + size);
            float sweep = 360f / prizes.length;
            for (int i = 0; i < prizes.length; i++) {
                // Angles of Canvas start at three o'clock, the wheel's at twelve.
                float startAngle = -90f + i * sweep;
                sectorPaint.setColor(COLORS[i % COLORS.length]);
                canvas.drawArc(bounds, startAngle, sweep, true, sectorPaint);
                double middle = Math.toRadians(startAngle + sweep / 2);
                // Names sit at 64% of the wheel's radius from the centre.
                float radius = size * 0.32f;
                canvas.drawText(prizes[i], bounds.centerX() + (float) (radius * Math.cos(middle)),
                        bounds.centerY() + (float) (radius * Math.sin(middle)), textPaint);
            }
        }
    }
}
