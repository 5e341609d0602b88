package com.belrenia.bealinks.util;

import android.util.SparseArray;
import android.view.View;

/**
 * A View utility class
 *
 */
public class ViewHelper {
    /**
     * A caching version of the findViewById()<br>
     * Make sure to clear the cache when switching view: host.setTag(null);<br>
     * 此方法对 ListView 的一些 itemView 类型，如果由于 getView 时候 convertView 为空，createItemView
     * 之后还是需要再调用一次 onUpdate 的情况，这种情况能解决 findViewById 的消耗，同时也比在tag变量缓存，更方便。
     *
     * @param host The parent object to call findViewById()
     * @param id   The View id to find
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findViewCached(View host, int id) {
        // The host's tag is taken over for this cache; any other tag object makes this cast throw.
        SparseArray<View> tag = ((SparseArray<View>) host.getTag());
        if (null == tag) {
            tag = new SparseArray<View>();
            host.setTag(tag);
        }
        View view = tag.get(id);
        if (null == view) {
            view = host.findViewById(id);
            // A missing id stores null, so later calls search again rather than reusing the miss.
            tag.put(id, view);
        }
        return (T) view;
    }
}
