/*
 * Keeps one EventListFragment per page position in a static SparseArray. Each fragment is created
 * lazily with its position in its arguments, so repeated lookups return the same instance until
 * clear runs.
 */
package com.belrenia.bealinks.converter;

import android.os.Bundle;
import android.util.SparseArray;

import com.belrenia.bealinks.ui.base.LoadingFragment;
import com.belrenia.bealinks.ui.event.EventListFragment;

public class FragmentCache {
    private static SparseArray<LoadingFragment> cache = new SparseArray<>();

    public static LoadingFragment get(int position) {
        LoadingFragment fragment = cache.get(position);
        if (fragment == null) {
            fragment = new EventListFragment();
            Bundle args = new Bundle();
            args.putInt("pageSelectedPosition", position);
            fragment.setArguments(args);

            cache.put(position, fragment);
        }

        return fragment;
    }

    /**
     * After clearing, the next get for any position builds a fresh fragment.
     */
    public static void clear() {
        if (cache != null) {
            cache.clear();
        }
    }

}
