/*
 * Supplies the main screen's pages: one LoadingFragment per title, created lazily and cached by
 * position. When a page is selected, its fragment is refreshed.
 */
package com.belrenia.bealinks.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;

import com.belrenia.bealinks.ui.base.LoadingFragment;
import com.belrenia.bealinks.ui.event.EventPageFragment;
import com.belrenia.bealinks.ui.groupFind.GroupFindEventsFragment;

public class MainPagerAdapter extends android.support.v4.app.FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
	private String[] titles;
	/**
	 * Keyed by position; it holds each fragment from its first request on, so getItem and
	 * onPageSelected share one instance.
	 */
	private SparseArray<LoadingFragment> fragmentCache = new SparseArray<LoadingFragment>();

	public MainPagerAdapter(FragmentManager fm, String[] titles) {
		super(fm);
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		return getFragmentAt(position);
	}

	@Override
	public int getCount() {
		// A null titles array yields zero pages; otherwise the page count equals the title count.
		return titles != null ? titles.length : 0;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles != null ? titles[position] : super.getPageTitle(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		getFragmentAt(position).refresh();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * Fragments are created once per position and reused from the cache, so refresh() in onPageSelected acts
	 * on the same instance each time.
	 */
	public LoadingFragment getFragmentAt(int position) {
		LoadingFragment mFragment = fragmentCache.get(position);
		if (mFragment == null) {
			// Position 0 creates the group-find events page and position 1 the event page; other
			// positions create no fragment.
			switch (position) {
			case 0:
				mFragment = new GroupFindEventsFragment();
				break;

			case 1:
				mFragment = new EventPageFragment();
				break;

			default:
				break;
			}
			Bundle args = new Bundle();
			// Each new fragment receives its own position under the pageSelectedPosition key.
			args.putInt("pageSelectedPosition", position);
			mFragment.setArguments(args);
			fragmentCache.put(position, mFragment);
		}
		return mFragment;
	}
}
