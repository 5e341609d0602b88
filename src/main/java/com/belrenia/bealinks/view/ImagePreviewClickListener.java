/*
 * Opens a one-image preview when a chat image is tapped, with a scale-up transition from the
 * centre of the image's layout. Messages sent by this user preview their local file path. Other
 * messages preview their content and mark the preview as a chat image.
 */
package com.belrenia.bealinks.view;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.belrenia.bealinks.bean.message.ChatMessage;
import com.belrenia.bealinks.ui.image.ImageDetailsActivity;
import com.belrenia.bealinks.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

class ImagePreviewClickListener implements View.OnClickListener {
    final int position;
    final FrameLayout layout;
    final ChatMessage message;
    final ChatContentView.ChatContentAdapter holder;

    ImagePreviewClickListener(ChatContentView.ChatContentAdapter holder, int position, FrameLayout layout, ChatMessage message) {
        this.holder = holder;
        this.position = position;
        this.layout = layout;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        // The sent check reads the message at position in the current list, not the message
        // captured by the constructor.
        ChatMessage listMessage = holder.chatContentView.messages.get(position);
        if (listMessage.isMySend()) {
            List<String> previewString;
            previewString = new ArrayList<String>();
            previewString.add(listMessage.getFilePath());
            Intent intent;
            intent = new Intent(AppUtils.getApp(), ImageDetailsActivity.class);
            intent.putExtra("image_position", 0);
            intent.putExtra("isAddServeLocation", false);
            // The cast holds because previewString was created as an ArrayList.
            intent.putStringArrayListExtra("image_datas",
                    (ArrayList<String>) previewString);
            // The transition starts from the layout's centre with zero width and height; for
            // example, a 200x300 layout scales up from (100, 150).
            android.support.v4.app.ActivityOptionsCompat options = android.support.v4.app.ActivityOptionsCompat.makeScaleUpAnimation(layout,
                    layout.getWidth() / 2,
                    layout.getHeight() / 2, 0, 0);
            android.support.v4.app.ActivityCompat.startActivity(holder.chatContentView.activity, intent, options.toBundle());
        } else {
            List<String> previewString;
            previewString = new ArrayList<String>();
            // For a received image, the message content itself is passed as the image source.
            previewString.add(message.getContent());
            Intent intent;
            intent = new Intent(AppUtils.getApp(), ImageDetailsActivity.class);
            intent.putExtra("image_position", 0);
            intent.putExtra("chat_iamge", true);
            intent.putStringArrayListExtra("image_datas",
                    (ArrayList<String>) previewString);
            android.support.v4.app.ActivityOptionsCompat options = android.support.v4.app.ActivityOptionsCompat.makeScaleUpAnimation(layout,
                    layout.getWidth() / 2,
                    layout.getHeight() / 2, 0, 0);
            android.support.v4.app.ActivityCompat.startActivity(holder.chatContentView.activity, intent, options.toBundle());
        }
    }
}
