/*
 * Lets a LoadingFragment serve as a LoadingPager's content by forwarding createContentView and
 * loadData to the fragment's abstract hooks.
 */
package com.belrenia.bealinks.ui.base;

import android.content.Context;
import android.view.View;

import com.belrenia.bealinks.ui.loading.LoadingPager;

 class FragmentLoadingPager extends LoadingPager {
	
	final LoadingFragment fragment;

	FragmentLoadingPager(LoadingFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	protected View createContentView() {
		return this.fragment.createContentView();
	}

	@Override
	protected LoadingPager.LoadedResult loadData() {
		return this.fragment.loadData();
	}
}
