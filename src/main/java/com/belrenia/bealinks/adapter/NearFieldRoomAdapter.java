/*
 * Lists nearby group rooms through NearFieldRoomHolder and opens the group chat screen for the
 * tapped room.
 */
package com.belrenia.bealinks.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.belrenia.bealinks.bean.device.NearFieldRoom;
import com.belrenia.bealinks.holder.BaseViewHolder;
import com.belrenia.bealinks.holder.NearFieldRoomHolder;
import com.belrenia.bealinks.ui.message.MucChatActivity;
import com.belrenia.bealinks.util.AppUtils;

import java.util.List;

/**
 * 附近的群
 */
public class NearFieldRoomAdapter extends BaseListAdapter<NearFieldRoom> {

    public NearFieldRoomAdapter(AbsListView listView, List<NearFieldRoom> conversationList) {
        super(listView, conversationList);
    }

    @Override
    protected void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Reads the room at the tapped position from the base adapter's items.
        NearFieldRoom nearFieldRoom = items.get(position);

        // The chat screen gets the room under the userId key, with the room name and an
        // isGroupChat flag set to true; these three extras are all it receives from here.
        Intent intent = new Intent(AppUtils.getApp(), MucChatActivity.class);
        intent.putExtra("userId", nearFieldRoom.getRoomJid());//实际是roomJid
        intent.putExtra("nickName", nearFieldRoom.getName());
        intent.putExtra("isGroupChat", true);
        AppUtils.startActivity2(intent);
    }

    @Override
    protected BaseViewHolder<NearFieldRoom> createViewHolder(int position, ViewGroup parent) {
        return new NearFieldRoomHolder(parent);
    }

}
