/*
 * Hosts the event tab: after injecting views it binds a tab strip to a pager whose pages come from
 * the event_tabs title array, and offers an add-event popup and a search shortcut. The title,
 * popup and tabs are built only when the content view is new, so repeated initContent calls reuse
 * them. Any open popup is dismissed each time the fragment starts, so it is not left showing when
 * the fragment comes back.
 */
package com.belrenia.bealinks.ui.event;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.adapter.MainPagerAdapter;
import com.belrenia.bealinks.ui.base.BaseFragment;
import com.belrenia.bealinks.ui.search.SearchActivity;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.view.AddEventPopup;
import com.belrenia.bealinks.view.CustomViewPager;
import com.belrenia.bealinks.view.PagerTab;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 活动页面
 */
public class EventFragment extends BaseFragment {

	@ViewInject(R.id.iv_icon_more)
	private ImageView iconMore;

	@ViewInject(R.id.event_tabs)
	private PagerTab tabs;
	
	@ViewInject(R.id.event_pager)
	private CustomViewPager pager;
	
    @ViewInject(R.id.tv_text)
	private TextView titleText;
	
	private AddEventPopup popup;
	
	@Override
	protected int getLayoutId() {	
		return R.layout.fragment_event;
	}

    @Override
    protected void initContent(Bundle savedInstanceState, boolean isContentViewChanged) {
    	// Injection runs on every call, so the fields point at the current content view before
    	// they are used.
    	ViewUtils.inject(this,getContentView());

    	if(isContentViewChanged){
    		initTitle();
    		initTabs();    	
    	}
    }
    
    private void initTitle(){
    	titleText.setText(R.string.event);
		// The popup is created only here, so it stays null until the first new content view.
		popup=new AddEventPopup(getActivity());
    }
	
    private void initTabs(){
        String[] ponds=AppUtils.getResources2().getStringArray(R.array.event_tabs);        
        // Child pages use the activity's fragment manager, not this fragment's child manager.
        MainPagerAdapter adapter=new MainPagerAdapter(getActivity().getSupportFragmentManager(), ponds);
        pager.setAdapter(adapter);
        tabs.setViewPager(pager);
        // The adapter also serves as the page-change listener, so it hears when the selected tab
        // changes.
        tabs.setOnPageChangeListener(adapter);
        tabs.setSelectedTab(0);
        pager.setCurrentItem(0,true);
        
        pager.setScanScroll(false);
    }    
    
    @Override
    public void onStart() {    	
    	super.onStart();

    	// Null only if initTitle has not run yet.
    	if(popup!=null)
    	popup.dismiss();
    }
    
    @OnClick(R.id.ll_add)
    public void addEvent(final View v){
    	// Anchors the popup at the more icon; does nothing before initTitle has created it.
    	if(popup!=null)
    	popup.showPopupWindow(iconMore);
    }

	@OnClick(R.id.ll_search)
	public void searchEvent(View v){
		// The intent is built on the application context and started through AppUtils, not through
		// this fragment.
		AppUtils.startActivity2(new Intent(AppUtils.getApp(),SearchActivity.class));
	}
	
}
