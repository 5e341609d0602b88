/*
 * Shows a three-stage progress indicator, each stage having a spinner, an image and a label, plus
 * two plain views that get selected as stages are passed. The constructor inflates the layout,
 * looks up every piece, adds the inflated tree as this group's only child and calls resetStage so
 * the view starts at stage one. resetStage, showStageTwo and showStageThree each set the
 * visibility and selected state of every piece, so they can be called in any order and the result
 * depends only on the last call. Measuring hands this view's own specs straight to each child, and
 * layout places visible children side by side from the left.
 */
package com.belrenia.bealinks.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belrenia.bealinks.R;

public class ProgressView extends ViewGroup {
    
    private ProgressBar progressOne;
    private ImageView imageOne;
    /**
     * Marked selected from stage two onward; it stays unselected in stage one.
     */
    private View viewTwo;
    private ProgressBar progressTwo;
    private ImageView imageTwo;
    /**
     * Marked selected only in stage three.
     */
    private View viewThree;
    private ProgressBar progressThree;
    private ImageView imageThree;
    private TextView textOne;
    private TextView textTwo;
    private TextView textThree;

    public ProgressView(Context context) {
        this(context,null);
        
    }

    public ProgressView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }
    
    public ProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no root, so the layout's own root size attributes are not applied; addView
        // below gives it full width and wrapped height instead.
        View view = inflater.inflate(R.layout.progress_view, null);
        progressOne = (ProgressBar) view.findViewById(R.id.pb_one);
        imageOne = (ImageView) view.findViewById(R.id.iv_one);
        viewTwo = view.findViewById(R.id.view_two);
        progressTwo = (ProgressBar) view.findViewById(R.id.pb_two);
        imageTwo = (ImageView) view.findViewById(R.id.iv_two);
        viewThree = view.findViewById(R.id.view_three);
        progressThree = (ProgressBar) view.findViewById(R.id.pb_three);
        imageThree = (ImageView) view.findViewById(R.id.iv_three);
        
        textOne = (TextView) view.findViewById(R.id.tv_one);
        textTwo = (TextView) view.findViewById(R.id.tv_two);
        textThree = (TextView) view.findViewById(R.id.tv_three);
        
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        
        // Runs after every field is assigned, since resetStage dereferences all of them.
        resetStage();
    }
    
    /**
     * Stage one shows only the first spinner and label, keeps all images visible and selects
     * nothing; INVISIBLE rather than GONE keeps each hidden piece's space so nothing shifts
     * between stages.
     */
    public void resetStage() {
        progressOne.setVisibility(View.VISIBLE);
        imageOne.setVisibility(View.VISIBLE);
        progressTwo.setVisibility(View.INVISIBLE);
        imageTwo.setVisibility(View.VISIBLE);
        progressThree.setVisibility(View.INVISIBLE);
        imageThree.setVisibility(View.VISIBLE);
        textOne.setVisibility(View.VISIBLE);
        textTwo.setVisibility(View.INVISIBLE);
        textThree.setVisibility(View.INVISIBLE);
        
        imageOne.setSelected(false);
        imageTwo.setSelected(false);
        imageThree.setSelected(false);
        viewTwo.setSelected(false);
        viewThree.setSelected(false);
    }
    
    /**
     * Moves the spinner and label to stage two and selects the first image and viewTwo to mark
     * stage one as done.
     */
    public void showStageTwo() {
        progressOne.setVisibility(View.INVISIBLE);
        imageOne.setVisibility(View.VISIBLE);
        progressTwo.setVisibility(View.VISIBLE);
        imageTwo.setVisibility(View.VISIBLE);
        progressThree.setVisibility(View.INVISIBLE);
        imageThree.setVisibility(View.VISIBLE);
        textOne.setVisibility(View.INVISIBLE);
        textTwo.setVisibility(View.VISIBLE);
        textThree.setVisibility(View.INVISIBLE);
        
        
        imageOne.setSelected(true);
        imageTwo.setSelected(false);
        imageThree.setSelected(false);
        viewTwo.setSelected(true);
        viewThree.setSelected(false);
    }
    
    /**
     * Moves the spinner and label to stage three and selects the first two images and both plain
     * views.
     */
    public void showStageThree() {
        progressOne.setVisibility(View.INVISIBLE);
        imageOne.setVisibility(View.VISIBLE);
        progressTwo.setVisibility(View.INVISIBLE);
        imageTwo.setVisibility(View.VISIBLE);
        progressThree.setVisibility(View.VISIBLE);
        imageThree.setVisibility(View.VISIBLE);
        textOne.setVisibility(View.INVISIBLE);
        textTwo.setVisibility(View.INVISIBLE);
        textThree.setVisibility(View.VISIBLE);
        
        imageOne.setSelected(true);
        imageTwo.setSelected(true);
        imageThree.setSelected(false);
        viewTwo.setSelected(true);
        viewThree.setSelected(true);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Coordinates are relative to this view, so the passed bounds are not added; children with
        // widths 100 and 50 land at x 0–100 and 100–150, each at top 0 and its measured height.
        int childCount = getChildCount();
        int measureX = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                int width = child.getMeasuredWidth();
                child.layout(measureX, 0, measureX + width, child.getMeasuredHeight());
                measureX += width;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sets this view's own size from the incoming specs, and each child is
        // then measured with those same specs rather than specs derived for a child.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
