/*
 * Fragment whose view is a single LoadingPager, built on the first onCreateView and returned again
 * on later ones. Subclasses provide the content view and the data load through the two abstract
 * hooks, which FragmentLoadingPager calls.
 */
package com.belrenia.bealinks.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.belrenia.bealinks.ui.loading.LoadingPager;
import com.belrenia.bealinks.util.AppUtils;

public abstract class LoadingFragment extends Fragment {
	private LoadingPager loadingPager;
	private boolean refreshPending;

	protected void prepareData() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Runs on every onCreateView, including the ones that reuse an existing pager.
		this.prepareData();
		if (this.loadingPager == null) {
			this.loadingPager = new FragmentLoadingPager(this, AppUtils.getApp());
			// a refresh asked for before the view existed happens now
			if (this.refreshPending) {
				this.refreshPending = false;
				this.loadingPager.reload();
			}
		} else {
			// A view can have only one parent, so the reused pager is detached from its old
			// container before being returned.
			ViewParent parent = this.loadingPager.getParent();
			if (parent != null && parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(this.loadingPager);
			}
		}
		return this.loadingPager;
	}

	protected abstract View createContentView();

	protected abstract LoadingPager.LoadedResult loadData();

	public void refresh() {
		if (this.loadingPager != null) {
			this.loadingPager.reload();
		} else {
			// A boolean flag, so several refresh calls made before the pager exists lead to one
			// reload.
			this.refreshPending = true;
		}
	}
}
