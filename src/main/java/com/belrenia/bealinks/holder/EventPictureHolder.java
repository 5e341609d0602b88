/*
 * Shows an event's pictures in a swipeable pager that looks endless, with a row of dot indicators
 * and a timed auto-advance. bindData rebuilds one dot per image, gives the pager a fresh
 * PictureAdapter and starts it in the middle of a huge page range. Page numbers are reduced modulo
 * the image count, both to pick the picture and to light the dot. AutoScrollTask moves one page at
 * a time, and PictureTouchListener pauses it while a finger is on the pager; both are used only
 * when there is more than one image.
 */
package com.belrenia.bealinks.holder;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belrenia.bealinks.BaseApplication;
import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.event.EventBean;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.view.TouchedViewPager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class EventPictureHolder extends BaseViewHolder<EventBean> implements ViewPager.OnPageChangeListener{

	@ViewInject(R.id.item_home_picture_pager)
    private TouchedViewPager pager;
	@ViewInject(R.id.item_event_picture_container_indicator)
	private LinearLayout indicatorContainer;
    /**
     * Shared with PictureAdapter and PictureClickListener, and replaced on every bindData.
     */
    List<String> images;
    /**
     * Created in createView, so it exists before bindData calls start or stop.
     */
    AutoScrollTask autoScroller;

    public EventPictureHolder( ViewGroup parent) {
        super(parent);
    }

    @Override
    protected View createView(ViewGroup parent) {
        View rootView = LayoutInflater.from(AppUtils.getApp()).inflate(R.layout.item_event_picture,
                parent, false);
        ViewUtils.inject(this,rootView);
        autoScroller = new AutoScrollTask();
        return rootView;
    }

    @Override
    protected void bindData(EventBean event) {
    	images = event.images;
    	// Old dots are removed first, so the dot count matches the current image count (none when
    	// images is null).
    	indicatorContainer.removeAllViews();
    	if (images!= null) {
    		for (int i = 0; i < images.size(); i++) {
        		View indicatorView = new View(AppUtils.getApp());
        		indicatorView.setBackgroundResource(R.drawable.indicator_normal);
        		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(AppUtils.dpToPx(5),AppUtils.dpToPx(5));
        		lp.leftMargin = AppUtils.dpToPx(5);
        		lp.bottomMargin = AppUtils.dpToPx(5);
        		// Every dot has a left margin and only the last adds a right one, so three dots
        		// get 5 dp at both ends and between each pair.
        		if (i == images.size() - 1) {
        			lp.rightMargin = AppUtils.dpToPx(5);
        		}
        		indicatorContainer.addView(indicatorView, lp);
        		// Dot 0 is lit because the start page set below, size*1000, is a multiple of the
        		// size and so maps to image 0.
        		if (i == 0) {
        			indicatorView.setBackgroundResource(R.drawable.indicator_selected);
        		}
				
			}
		}
    	
    	
    	pager.setAdapter(new PictureAdapter());
    	pager.setOnPageChangeListener(this);
    	// Starting far from page 0 lets the user swipe backwards as well; with 4 images the pager
    	// opens at page 4000, and 4000 % 4 = 0 is the first picture.
    	pager.setCurrentItem(images != null ? images.size()*1000 : 0);
    	if (images != null && images.size() > 1) {
    		autoScroller.start();
    		pager.setOnTouchListener(new PictureTouchListener(this));
    	} else {
    		autoScroller.stop();
    	}
    	
    }
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
    	int childCount = indicatorContainer.getChildCount();
    	for (int i = 0; i < childCount; i++) {
    		View childView = indicatorContainer.getChildAt(i);
    		// Maps the virtual page to a dot; with 3 dots, page 3001 lights dot 3001 % 3 = 1 and
    		// resets every other dot.
    		childView.setBackgroundResource(i == arg0 % childCount? R.drawable.indicator_selected: R.drawable.indicator_normal);
		}
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
    /**
     * Posts itself every 5000 ms while the pager is in a window; start first removes any pending
     * post so only one runs at a time.
     */
    class AutoScrollTask implements Runnable{

    	public void start(){
    		stop();
    		AppUtils.postDelayed2(this, 5000L);
    	}
    	
    	public void stop(){
    		AppUtils.removeCallbacks2(this);
    	}
        @Override
        public void run() {
            // A pager that has left its window (its screen is gone) ends the loop.
            if (pager.getWindowToken() == null) return;
            int currIndex = pager.getCurrentItem();

            pager.setCurrentItem(currIndex + 1);
            AppUtils.postDelayed2(this, 5000L);
        }

    }
    
    class PictureAdapter extends PagerAdapter {

        final EventPictureHolder holder = EventPictureHolder.this;

        @Override
        public int getCount() {
            // Integer.MAX_VALUE pages make the pager look endless; instantiateItem picks the real
            // picture modulo the list size.
            return images == null || images.isEmpty()?0:Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
        /**
         * 销毁一个页卡
         * container：当前页卡
         * position:当前页卡的位置(从0开始计算)
         * object:当前要销毁的对象
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * 此方法用来初始化每个页卡，
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView iv = new ImageView(AppUtils.getApp());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setImageResource(R.drawable.event_default_img);
            // An empty list would divide by zero here; the count is non-zero only when images is
            // non-empty.
            int realPosition = position % images.size();
            if(!TextUtils.isEmpty(images.get(realPosition))){
            	ImageLoader.getInstance().displayImage(AppUtils.getApp().getConfigManager().imageBaseUrl + images.get(realPosition), iv, BaseApplication.failImageOptions);
            }
            // realPosition, not the virtual page, is passed, so the viewer opens at the matching
            // index of the image list.
            iv.setOnClickListener(new PictureClickListener(this, realPosition));
            container.setBackgroundColor(AppUtils.getColor2(R.color.light_grey));
            container.addView(iv);
            return iv;
        }

    }
    
}
