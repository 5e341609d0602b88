/*
 * Draws a vertical strip of index labels (an arrow, A to Z and #) and turns touches on it into
 * label selections. onDraw gives each label an equal share of the view height and draws the
 * selected one darker. dispatchTouchEvent maps the touch y coordinate to the same slots, keeps the
 * chosen slot in selectedIndex and redraws. A registered listener hears of each newly touched
 * label, and an optional overlay TextView shows that label until the finger lifts. A separate
 * per-key counter map can be raised, lowered and cleared by callers.
 */
package com.belrenia.bealinks.sortlist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.belrenia.bealinks.R;

import java.util.HashMap;
import java.util.Map;

public class SideBar extends View {

    // 触摸事件
    private OnTouchingLetterChangedListener touchingListener;
    // 显示的字母
    public static String[] indexLetters = {"↑","A", "B", "C", "D", "E", "F", "G", "H",
            "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
            "S", "T", "U", "V", "W", "X", "Y", "Z","#"};
    // 选中
    private int selectedIndex = -1;
    private Paint paint = new Paint();
    private TextView overlayTextView;

    /**
     * A key that is present always has a positive count, because decrementCount removes a key
     * instead of storing zero.
     */
    private Map<String, Integer> letterCounts = new HashMap<String, Integer>();

    public void incrementCount(String key) {
        int c = 0;
        if (letterCounts.containsKey(key))
            c = letterCounts.get(key).intValue();
        c++;
        letterCounts.put(key, c);
    }

    /**
     * A missing key counts as 0 and stays absent; a key at 1 is removed rather than stored as 0.
     */
    public void decrementCount(String key) {
        int c = 0;
        if (letterCounts.containsKey(key))
            c = letterCounts.get(key).intValue();
        if (c > 0)
            c--;
        if (c > 0)
            letterCounts.put(key, c);
        else
            letterCounts.remove(key);
    }

    public void clearCounts() {
        letterCounts.clear();
    }

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Integer division, so leftover pixels go unused below the last label: a height of 570
        // gives 20 px per slot and leaves 10 px blank.
        int singleHeight = height / indexLetters.length; // 获取每一个字母的高度

        // Paint settings are reapplied on every pass because reset() at the end clears them; the
        // reset also keeps the selected colour and fake bold from carrying over to the next
        // letter.
        for (int i = 0; i < indexLetters.length; i++) {
            paint.setColor(Color.parseColor("#555555"));
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            paint.setTextSize(25);
            // 选中的状态
            if (i == selectedIndex) {
                paint.setColor(Color.parseColor("#111111"));
                paint.setFakeBoldText(true);
            }
            // x坐标等于中间-字符串宽度的一半.
            float xPos = width / 2 - paint.measureText(indexLetters[i]) / 2;
            // The text baseline sits at the bottom of slot i: with 20 px slots, i = 2 draws at y =
            // 60.
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(indexLetters[i], xPos, yPos, paint);
            paint.reset();// 重置画笔
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();// 点击y坐标
        final int oldSelectedIndex = selectedIndex;// 上次点击的位置
        // Example: y = 100 in a 560 px view gives 100 / 560 × 28 = 5, which is "E". A touch below
        // the view gives 28 or more and is rejected further down.
        final int newSelectedIndex = (int) ((y / getHeight()) * indexLetters.length);// y坐标等于点击的y坐标除以当前字体view的总高度乘以字母数组的长度
        switch (action) {
            // Lifting the finger clears the highlight, background and overlay; every other action,
            // including down, move and cancel, takes the default branch.
            case MotionEvent.ACTION_UP:
                setBackgroundDrawable(new ColorDrawable(0x00000000));
                selectedIndex = -1; // 再次赋值-1
                invalidate();
                if (overlayTextView != null) {
                    overlayTextView.setVisibility(View.INVISIBLE);
                }
                break;
                // 选中其他
            default:
                setBackgroundResource(R.drawable.sidebar_background);
                // The view reacts only when the finger enters a different slot, so moving within
                // one slot does not repeat the callback.
                if (oldSelectedIndex != newSelectedIndex) {
                    if (newSelectedIndex >= 0 && newSelectedIndex < indexLetters.length) {
                        // The overlay update is nested inside the listener check, so with no
                        // listener set the overlay never appears, although the highlight still
                        // moves.
                        if (touchingListener != null) {
                            //滚动事件
                            touchingListener.onTouchingLetterChanged(indexLetters[newSelectedIndex]);
                            if (overlayTextView != null) {
                                overlayTextView.setText(indexLetters[newSelectedIndex]);
                                overlayTextView.setVisibility(View.VISIBLE);
                            }
                        }
                        selectedIndex = newSelectedIndex;
                        invalidate();
                    }
                }
                break;
        }
        // Returning true for every event keeps the rest of the gesture coming to this view.
        return true;
    }

    // 向外公开的方法
    public void setOnTouchingLetterChangedListener(
            OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.touchingListener = onTouchingLetterChangedListener;
    }

    public void setTextView(TextView textView) {
        this.overlayTextView = textView;
    }

    public interface OnTouchingLetterChangedListener {
        public void onTouchingLetterChanged(String s);
    }

}
