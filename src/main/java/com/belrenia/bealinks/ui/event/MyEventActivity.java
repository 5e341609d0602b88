/*
 * Shows the user's own events as tabbed pages: the layout is inflated, views injected, then a
 * TabPagerAdapter built from the my_event_tabs titles drives both the pager and the tab strip. The
 * shared FragmentCache is cleared when the activity is destroyed.
 */
package com.belrenia.bealinks.ui.event;

import android.os.Bundle;
import android.view.View;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.adapter.TabPagerAdapter;
import com.belrenia.bealinks.ui.base.BaseActivity;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.view.CustomViewPager;
import com.belrenia.bealinks.view.PagerTab;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 我的活动界面
 */
public class MyEventActivity extends BaseActivity {

	@ViewInject(R.id.event_tabs)
	private PagerTab tabs;
	
	@ViewInject(R.id.event_pager)
	private CustomViewPager pager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		initViews();
	}

	private void initViews(){
		setContentView(R.layout.activity_my_event);

		getSupportActionBar().hide();
		
        // Injection must follow setContentView, otherwise the annotated views are not in the
        // hierarchy yet and the fields stay null.
        ViewUtils.inject(this);
        
        String[] ponds=AppUtils.getResources2().getStringArray(R.array.my_event_tabs);        
        TabPagerAdapter adapter=new TabPagerAdapter(getSupportFragmentManager(), ponds);
        
        pager.setAdapter(adapter);
        // set current position
        adapter.onPageSelected(0);
        
        tabs.setViewPager(pager);
        tabs.setOnPageChangeListener(adapter);                
	} 
	
	@OnClick(R.id.ll_back)
	public void ll_back(View v){
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		com.belrenia.bealinks.converter.FragmentCache.clear();
	}
}
