/*
 * Serves pager tabs whose fragments and refresh calls come from FragmentCache by position, with
 * one page per title.
 */
package com.belrenia.bealinks.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.belrenia.bealinks.converter.FragmentCache;

/**
 * Tab pager adapter whose pages come from FragmentCache
 */
public class TabPagerAdapter extends android.support.v4.app.FragmentPagerAdapter implements
        ViewPager.OnPageChangeListener {
    /**
     * Sets the page count; null gives zero pages and falls back to the superclass title.
     */
    private String[] titles;

    public TabPagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        // When this adapter is the pager's page change listener, selecting a tab refreshes that
        // cached fragment; for example, moving to tab 2 calls refresh on FragmentCache entry 2.
        FragmentCache.get(position).refresh();
    }

    @Override
    public Fragment getItem(int position) {
        return FragmentCache.get(position);
    }

    @Override
    public int getCount() {
        return titles != null ? titles.length : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles != null ? titles[position] : super.getPageTitle(position);
    }
}
