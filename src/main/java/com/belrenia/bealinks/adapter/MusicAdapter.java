/*
 * Lists MusicBean entries through MusicViewHolder and, on a tap, passes that song's musicPath to
 * the MusicSelectionListener supplied at construction.
 */
package com.belrenia.bealinks.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.belrenia.bealinks.bean.MusicBean;
import com.belrenia.bealinks.holder.BaseViewHolder;
import com.belrenia.bealinks.holder.MusicViewHolder;

import java.util.List;

/**
 * 显示音乐歌曲信息
 */
public class MusicAdapter extends BaseListAdapter<MusicBean> {

    /**
     * Optional; a null listener makes taps do nothing.
     */
    private MusicSelectionListener listener;

    public MusicAdapter(AbsListView gridView, List<MusicBean> appInfos,
                          MusicSelectionListener listener) {
        super(gridView, appInfos);
        this.listener = listener;
    }

    @Override
    protected BaseViewHolder<MusicBean> createViewHolder(int position, ViewGroup parent) {
        return new MusicViewHolder();
    }

    @Override
    protected void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            // Only the path is reported, read from the item at the tapped position; the bean
            // itself stays in the adapter.
            listener.onMusicPathSelected(items.get(position).musicPath);
        }
    }

    public interface MusicSelectionListener {

        void onMusicPathSelected(String musicPath);
    }
}
