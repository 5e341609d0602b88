package com.belrenia.bealinks.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belrenia.bealinks.R;
import com.belrenia.bealinks.audio.VoicePlayer;
import com.belrenia.bealinks.bean.message.ChatMessage;
import com.belrenia.bealinks.db.dao.ChatMessageDao;
import com.belrenia.bealinks.downloader.DownloadManager;
import com.belrenia.bealinks.helper.ImageLoadHelper;
import com.belrenia.bealinks.ui.message.MessageTranferActivity;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.DateFormatUtils;
import com.belrenia.bealinks.util.RichTextRenderer;
import com.belrenia.bealinks.util.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Message list of a chat screen (one-to-one, room or blank room). The screen owns the message
 * list and hands it in with setData; after changing it the screen calls notifyDataSetChanged.
 * Rows show the sender's avatar, the content by message type, the send state of own messages
 * (sending, or failed with a resend button) and the unread dot of received media. Pulling down
 * asks the screen for older messages (PullDownListView). Voice messages play in the list itself;
 * received voice messages are downloaded when they are first shown.
 */
public class ChatContentView extends PullDownListView {

    /**
     * What the list asks of its screen.
     */
    public interface ChatContentListener {
        void onMyAvatarClick();

        void onUserAvatarClick(String userId);

        /**
         * Any touch on the list, so the screen can close its input panels.
         */
        void onContentClick();

        /**
         * The resend button of a failed own message.
         */
        void onResendMessage(ChatMessage message);

        /**
         * The conversation cannot be shown any longer.
         */
        void onChatClosed();
    }

    /**
     * A new time label is shown when a message is more than this many seconds after the one
     * above it.
     */
    private static final int TIME_LABEL_GAP = 5 * 60;

    // Row kinds; each kind has its own holder class.
    private static final int KIND_TEXT = 0;
    /**
     * Kinds must stay within 0 to getViewTypeCount() - 1. ListView recycles views by these values.
     */
    private static final int KIND_IMAGE = 1;
    private static final int KIND_VOICE = 2;
    private static final int KIND_VIDEO = 3;
    private static final int KIND_NOTICE = 4;

    Context context;
    /**
     * The screen, for transitions that need an activity.
     */
    Activity activity;
    ChatContentListener listener;
    List<ChatMessage> messages;
    ChatContentAdapter adapter;
    /**
     * The logged-in user.
     */
    String myId;
    /**
     * The other side: a user id, or a room's id in group chats.
     */
    String friendId;
    private String nickName;
    /**
     * The user's own nickname in the room, shown over own messages; empty outside rooms.
     */
    private String roomNickName;

    /**
     * One player serves the whole list. playingMessage is matched by reference, not by id.
     */
    private final VoicePlayer voicePlayer = new VoicePlayer();
    private ChatMessage playingMessage;
    /**
     * Ids of received messages whose file is being downloaded, so a row shown again does not
     * start a second download.
     */
    private final Set<Integer> downloadingIds = new HashSet<Integer>();
    /**
     * Ids of received messages whose download failed on this screen; voice messages are not
     * fetched again for them until the screen is opened again (a file row can be tapped again).
     */
    private final Set<Integer> failedIds = new HashSet<Integer>();

    public ChatContentView(Context context) {
        super(context);
        init(context);
    }

    public ChatContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Left null when the context is not an Activity; setActivity can supply it later.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        setDivider(null);
        voicePlayer.setPlaybackListener(new VoicePlaybackListener());
        adapter = new ChatContentAdapter();
        setAdapter(adapter);
    }

    /**
     * Also takes the logged-in user's id, which the rows and the message store need.
     */
    public void setToUserId(String toUserId) {
        this.friendId = toUserId;
        // Reads the current user when called, so a user must be logged in. Call this before rows
        // bind, because rows and the store use myId and friendId.
        this.myId = AppUtils.getApp().currentUser.getUserId();
    }

    public void setData(List<ChatMessage> messages) {
        this.messages = messages;
        adapter.notifyDataSetChanged();
    }

    public void setMessageEventListener(ChatContentListener listener) {
        this.listener = listener;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setRoomNickName(String roomNickName) {
        this.roomNickName = roomNickName;
    }

    /**
     * Redraws the rows after the message list changed; with scrollToEnd the list then moves to
     * the newest message.
     */
    public void notifyDataSetChanged(boolean scrollToEnd) {
        adapter.notifyDataSetChanged();
        if (scrollToEnd) {
            // Posted so the scroll runs after the list has laid out the new rows.
            post(new ScrollToLastRunnable(this));
        }
    }

    /**
     * Stops a voice message that is playing, for when the screen goes to the background.
     */
    public void pause() {
        voicePlayer.stopPlayback();
        playingMessage = null;
        // The redraw swaps the pause icon back.
        adapter.notifyDataSetChanged();
    }

    void reloadChat() {
        adapter.notifyDataSetChanged();
    }

    /**
     * A touch on the list outside the message bubbles (bubbles report their own taps).
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reported only on ACTION_DOWN, once per gesture. The event is still passed on so
        // scrolling and pull-down keep working.
        if (event.getAction() == MotionEvent.ACTION_DOWN && listener != null) {
            listener.onContentClick();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Asks first; DeleteMessageListener removes the message from the store and the list.
     */
    void deleteMessage(int position) {
        new AlertDialog.Builder(context)
                .setMessage(R.string.view_delete_message_prompt)
                .setPositiveButton(R.string.sure, new DeleteMessageListener(this, position))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Lets the user pick a conversation to send a copy of the message to.
     */
    void forwardMessage(ChatMessage message) {
        Intent intent = new Intent(context, MessageTranferActivity.class);
        intent.putExtra("chatMessage", message);
        context.startActivity(intent);
    }

    /**
     * Menu of a long-pressed text message; MessageMenuListener documents the entries.
     */
    void showLongClickMenu(String title, ChatMessage message, int position, View anchorView) {
        // Own messages offer copy first. MessageMenuListener gets isMine to map indices: own 0
        // copy, 1 delete, 2 forward; received 0 delete, 1 forward.
        boolean isMine = message.isMySend();
        String[] items = isMine
                ? new String[]{context.getString(R.string.view_copy), context.getString(R.string.view_delete),
                context.getString(R.string.view_forward)}
                : new String[]{context.getString(R.string.view_delete), context.getString(R.string.view_forward)};
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(items, new MessageMenuListener(this, isMine, (TextView) anchorView, position))
                .show();
    }

    /**
     * Opens a local file in an app that can view its type.
     */
    void openFile(String path) {
        File file = new File(path);
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), mimeType != null ? mimeType : "*/*");
        // Needed because context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // No viewer for the type, or the system refuses to hand the file out.
            ToastUtils.showToastResource(context, R.string.view_no_app_for_file);
        }
    }

    /**
     * A tapped voice message whose file is here: plays it, or stops it when it is the one
     * playing. Only one message plays at a time.
     */
    void openFileMessage(MessageViewHolder holder, ChatMessage message) {
        // Compared by reference, so a reloaded copy of the playing message counts as not playing.
        boolean wasPlaying = playingMessage == message;
        voicePlayer.stopPlayback();
        playingMessage = null;
        if (!wasPlaying) {
            playingMessage = message;
            voicePlayer.play(message.getFilePath());
        }
        // Redraw so the playing row shows the pause icon and the others the speak icon.
        adapter.notifyDataSetChanged();
    }

    /**
     * Starts the download of a received voice message's file, once per screen.
     */
    private void downloadVoice(ChatMessage message, MessageViewHolder holder) {
        // Nothing in this class clears failedIds, so a failed voice file is not fetched again on
        // this screen.
        if (downloadingIds.contains(message.get_id()) || failedIds.contains(message.get_id())) {
            return;
        }
        downloadingIds.add(message.get_id());
        // Only the URL path is used, so a query is dropped: ".../v/ab.amr?x=1" gives "ab.amr". A
        // URL with no path, or one ending in "/", gives an empty name, and the packet id is used
        // instead.
        String fileName = new File(Uri.parse(message.getContent()).getPath()).getName();
        if (TextUtils.isEmpty(fileName)) {
            fileName = message.getPacketId();
        }
        // The download reports into this holder's bar. DownloadManager shows the bar when it
        // starts.
        DownloadManager.getInstance().download(message.getContent(), holder.progressView,
                new FileDownloadListener(message), fileName);
    }

    /**
     * Told by DownloadManager, on the UI thread, how the download of a message's file goes.
     */
    class FileDownloadListener implements DownloadManager.DownloadListener {
        final ChatMessage message;

        FileDownloadListener(ChatMessage message) {
            this.message = message;
        }

        @Override
        public void onStarted(String url, View view) {
            // The id is already in the set from downloadVoice; adding it again changes nothing.
            downloadingIds.add(message.get_id());
        }

        /**
         * The file is stored at filePath; the message and its stored row now point at it.
         */
        @Override
        public void onComplete(String url, String filePath, View view) {
            // Updates the message in memory, so the next bind finds the file and does not download
            // again.
            message.setFilePath(filePath);
            message.setDownload(true);
            // The stored row is updated too, so reopening the chat does not fetch the file again.
            ChatMessageDao.getInstance().updateMessageDownloadState(myId, friendId, message.get_id(), true, filePath);
            downloadingIds.remove(message.get_id());
            reloadChat();
        }

        @Override
        public void onFailed(String url, View view) {
            downloadingIds.remove(message.get_id());
            // Recorded so bindVoice does not start a new download on every redraw.
            failedIds.add(message.get_id());
            reloadChat();
        }
    }

    /**
     * A finished or failed playback clears the playing mark.
     */
    private class VoicePlaybackListener implements VoicePlayer.PlaybackListener {
        @Override
        public void onPlaybackStopped() {
            playingMessage = null;
            // Posted so the redraw runs on the UI thread, whichever thread calls back.
            post(new ReloadChatRunnable(ChatContentView.this));
        }

        @Override
        public void onPlaybackProgress(int progress) {
        }

        @Override
        public void onPlaybackReleased(MediaPlayer player) {
            playingMessage = null;
            post(new ReloadChatRunnable(ChatContentView.this));
        }
    }

    private class MyAvatarClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            listener.onMyAvatarClick();
        }
    }

    /**
     * A long press on a text message opens its menu just after the press.
     */
    private class TextLongClickListener implements View.OnLongClickListener {
        final TextViewHolder holder;

        TextLongClickListener(TextViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public boolean onLongClick(View v) {
            // Posted so the menu opens after the press is handled. Returning true consumes the
            // press, so no click follows it.
            post(new LongClickRunnable(holder));
            return true;
        }
    }

    /**
     * Views of one row; every kind of row uses the same layout and shows the views it needs.
     */
    static class ViewHolder {
        TextView timeView;
        TextView noticeView;
        LinearLayout rowLayout;
        ImageView leftAvatar;
        ImageView rightAvatar;
        TextView nickView;
        FrameLayout contentLayout;
        TextView textView;
        ImageView imageView;
        TextView extraView;
        View unreadDot;
        /**
         * Shown while an own message is being sent.
         */
        ProgressBar progress;
        /**
         * Shown on an own message whose sending failed; a tap sends it again.
         */
        ImageView resendView;
        /**
         * Shown while the file of a received message downloads.
         */
        ProgressBar progressView;
    }

    /**
     * Text rows (text, big faces, locations, event invitations); they keep what their long-press
     * menu needs.
     */
    static class TextViewHolder extends ViewHolder {
        ChatContentView chatContentView;
        View anchorView;
        ChatMessage message;
        int position;
    }

    /**
     * Image and file rows.
     */
    static class ImageViewHolder extends ViewHolder {
    }

    /**
     * Voice rows.
     */
    static class MessageViewHolder extends ViewHolder {
    }

    /**
     * Video rows.
     */
    static class VoiceViewHolder extends ViewHolder {
    }

    class ChatContentAdapter extends BaseAdapter {
        final ChatContentView chatContentView = ChatContentView.this;

        @Override
        public int getCount() {
            // Before setData the list shows no rows.
            return messages == null ? 0 : messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they shift when messages are inserted above.
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Must equal the number of KIND_ constants (0 to 4).
            return 5;
        }

        @Override
        public int getItemViewType(int position) {
            // Types not listed here, among them 1, 4, 5, 11 and 12, are bound as text rows.
            switch (messages.get(position).getType()) {
                case 2: // image
                case 10: // file
                    return KIND_IMAGE;
                case 3: // voice
                    return KIND_VOICE;
                case 6: // video
                    return KIND_VIDEO;
                case 9: // notice
                    return KIND_NOTICE;
                default:
                    return KIND_TEXT;
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int kind = getItemViewType(position);
            ViewHolder holder;
            // ListView only returns a recycled view of the same kind. The holder casts in the
            // switch below therefore match what was created here.
            if (convertView == null) {
                switch (kind) {
                    case KIND_IMAGE:
                        holder = new ImageViewHolder();
                        break;
                    case KIND_VOICE:
                        holder = new MessageViewHolder();
                        break;
                    case KIND_VIDEO:
                        holder = new VoiceViewHolder();
                        break;
                    case KIND_NOTICE:
                        holder = new ViewHolder();
                        break;
                    default:
                        holder = new TextViewHolder();
                        break;
                }
                convertView = LayoutInflater.from(context).inflate(R.layout.view_chat_content_item, parent, false);
                findViews(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ChatMessage message = messages.get(position);
            // bindCommon runs first because it hides and clears the content views, and the kind's
            // bind method then shows what it needs.
            bindCommon(holder, message, position);
            switch (kind) {
                case KIND_IMAGE:
                    bindImage((ImageViewHolder) holder, message, position);
                    break;
                case KIND_VOICE:
                    bindVoice((MessageViewHolder) holder, message);
                    break;
                case KIND_VIDEO:
                    bindVideo((VoiceViewHolder) holder, message);
                    break;
                case KIND_NOTICE:
                    // bindCommon has already shown the notice line and hidden the message row.
                    break;
                default:
                    bindText((TextViewHolder) holder, message, position);
                    break;
            }
            return convertView;
        }

        private void findViews(ViewHolder holder, View row) {
            holder.timeView = (TextView) row.findViewById(R.id.chat_item_time);
            holder.noticeView = (TextView) row.findViewById(R.id.chat_item_notice);
            holder.rowLayout = (LinearLayout) row.findViewById(R.id.chat_item_row);
            holder.leftAvatar = (ImageView) row.findViewById(R.id.chat_item_avatar_left);
            holder.rightAvatar = (ImageView) row.findViewById(R.id.chat_item_avatar_right);
            holder.nickView = (TextView) row.findViewById(R.id.chat_item_nick);
            holder.contentLayout = (FrameLayout) row.findViewById(R.id.chat_item_content);
            holder.textView = (TextView) row.findViewById(R.id.chat_item_text);
            holder.imageView = (ImageView) row.findViewById(R.id.chat_item_image);
            holder.extraView = (TextView) row.findViewById(R.id.chat_item_extra);
            holder.unreadDot = row.findViewById(R.id.chat_item_unread);
            holder.progress = (ProgressBar) row.findViewById(R.id.chat_item_sending);
            holder.resendView = (ImageView) row.findViewById(R.id.chat_item_failed);
            holder.progressView = (ProgressBar) row.findViewById(R.id.chat_item_download);
        }

        /**
         * Time label, notice line, side, avatar, nickname and send state; resets the content
         * views, which the kind's bind method then fills.
         */
        private void bindCommon(ViewHolder holder, ChatMessage message, int position) {
            // The first row always has a label. The others compare with the message above.
            boolean showTime = position == 0
                    || message.getTimeSend() - messages.get(position - 1).getTimeSend() > TIME_LABEL_GAP;
            holder.timeView.setVisibility(showTime ? View.VISIBLE : View.GONE);
            if (showTime) {
                holder.timeView.setText(DateFormatUtils.formatFriendlyTime(context, message.getTimeSend()));
            }

            if (message.getType() == 9) {
                holder.noticeView.setVisibility(View.VISIBLE);
                holder.noticeView.setText(message.getContent());
                holder.rowLayout.setVisibility(View.GONE);
                // Returns early. The message row is hidden, so its views are left as they were.
                return;
            }
            holder.noticeView.setVisibility(View.GONE);
            holder.rowLayout.setVisibility(View.VISIBLE);

            boolean mine = message.isMySend();
            holder.rowLayout.setGravity(mine ? Gravity.END : Gravity.START);
            holder.leftAvatar.setVisibility(mine ? View.GONE : View.VISIBLE);
            holder.rightAvatar.setVisibility(mine ? View.VISIBLE : View.GONE);
            if (mine) {
                // Placeholder first, so a recycled row does not show the previous sender's avatar
                // while the new one loads.
                holder.rightAvatar.setImageResource(R.drawable.avatar_normal);
                ImageLoadHelper.getInstance().displayImage(myId, holder.rightAvatar, false);
                holder.rightAvatar.setOnClickListener(new MyAvatarClickListener());
                if (TextUtils.isEmpty(roomNickName)) {
                    holder.nickView.setVisibility(View.GONE);
                } else {
                    holder.nickView.setVisibility(View.VISIBLE);
                    holder.nickView.setText(roomNickName);
                }
            } else {
                // In a room the sender is a member; in a one-to-one chat it is the other side.
                String senderId = TextUtils.isEmpty(message.getFromUserId()) ? friendId : message.getFromUserId();
                holder.leftAvatar.setImageResource(R.drawable.avatar_normal);
                ImageLoadHelper.getInstance().displayImage(senderId, holder.leftAvatar, false);
                holder.leftAvatar.setOnClickListener(new ContactCardClickListener(this, senderId));
                // A name is shown only for room members, never for the one-to-one partner.
                if (!senderId.equals(friendId) && !TextUtils.isEmpty(message.getFromUserName())) {
                    holder.nickView.setVisibility(View.VISIBLE);
                    holder.nickView.setText(message.getFromUserName());
                } else {
                    holder.nickView.setVisibility(View.GONE);
                }
            }

            // Send state of own messages: 0 sending, 1 sent, 2 failed.
            holder.progress.setVisibility(mine && message.getMessageState() == 0 ? View.VISIBLE : View.GONE);
            if (mine && message.getMessageState() == 2) {
                holder.resendView.setVisibility(View.VISIBLE);
                holder.resendView.setOnClickListener(new ResendClickListener(this, message, holder));
            } else {
                holder.resendView.setVisibility(View.GONE);
            }

            holder.unreadDot.setVisibility(View.GONE);
            // DownloadManager shows the bar when a download starts; a row bound again keeps it.
            holder.progressView.setVisibility(downloadingIds.contains(message.get_id()) ? View.VISIBLE : View.GONE);
            holder.textView.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.GONE);
            holder.extraView.setVisibility(View.GONE);
            // Holders are reused across messages of the same kind, so old listeners are cleared
            // here.
            holder.contentLayout.setOnClickListener(null);
            holder.textView.setOnClickListener(null);
            holder.textView.setOnLongClickListener(null);
            holder.textView.setLongClickable(false);
        }

        private void bindText(TextViewHolder holder, ChatMessage message, int position) {
            // These fields are kept for the long-press menu, which runs later from a posted
            // runnable.
            holder.chatContentView = ChatContentView.this;
            holder.message = message;
            holder.position = position;
            holder.anchorView = holder.textView;
            holder.textView.setVisibility(View.VISIBLE);
            RichTextRenderer renderer = RichTextRenderer.getInstance(context);
            switch (message.getType()) {
                case 1: // text
                    holder.textView.setText(renderer.renderFaces(message.getContent(), 1.0f));
                    holder.textView.setOnClickListener(new ItemActionClickListener(this));
                    holder.textView.setOnLongClickListener(new TextLongClickListener(holder));
                    break;
                case 5: // big face
                    holder.textView.setText(renderer.renderFaces(message.getContent(), 2.0f));
                    holder.textView.setOnClickListener(new ItemActionClickListener(this));
                    break;
                case 4: // location
                    holder.textView.setText(context.getString(R.string.msg_location) + message.getContent());
                    holder.textView.setOnClickListener(new LocationClickListener(this, message));
                    break;
                case 11: // event invitation
                    holder.textView.setText(context.getString(R.string.receive_activity_invitation)
                            + JSON.parseObject(message.getContent()).getString("title"));
                    holder.textView.setOnClickListener(new EventClickListener(this, message));
                    break;
                case 12: // group-find invitation
                    holder.textView.setText(context.getString(R.string.receive_activity_invitation_group_find)
                            + JSON.parseObject(message.getContent()).getString("title"));
                    holder.textView.setOnClickListener(new EventLinkClickListener(this, message));
                    break;
                default:
                    holder.textView.setText(message.getContent());
                    holder.textView.setOnClickListener(new ItemActionClickListener(this));
                    break;
            }
        }

        /**
         * Images show the local file when sent from here and the content URL when received;
         * files show an icon and their name, and a received one its download progress.
         */
        private void bindImage(ImageViewHolder holder, ChatMessage message, int position) {
            holder.imageView.setVisibility(View.VISIBLE);
            if (message.getType() == 2) {
                String uri = message.isMySend() ? "file://" + message.getFilePath() : message.getContent();
                ImageLoader.getInstance().displayImage(uri, holder.imageView);
                holder.contentLayout.setOnClickListener(new ImagePreviewClickListener(this, position,
                        holder.contentLayout, message));
            } else {
                holder.imageView.setImageResource(android.R.drawable.ic_menu_save);
                holder.extraView.setVisibility(View.VISIBLE);
                String fileName = message.getFileName();
                // Only the last path segment is shown: "dir/a.pdf" shows "a.pdf".
                holder.extraView.setText(TextUtils.isEmpty(fileName) ? "" : new File(fileName).getName());
                if (!message.isMySend() && !message.isRead()) {
                    holder.unreadDot.setVisibility(View.VISIBLE);
                }
                holder.contentLayout.setOnClickListener(new FileDownloadClickListener(this, message, holder));
            }
        }

        /**
         * A received voice message is fetched when first shown; until its file is here the tap
         * does nothing.
         */
        private void bindVoice(MessageViewHolder holder, ChatMessage message) {
            holder.imageView.setVisibility(View.VISIBLE);
            // Only the message that is playing shows the pause icon.
            holder.imageView.setImageResource(message == playingMessage
                    ? android.R.drawable.ic_media_pause : android.R.drawable.ic_btn_speak_now);
            holder.extraView.setVisibility(View.VISIBLE);
            // Length in seconds followed by a double quote: 7 shows 7".
            holder.extraView.setText(message.getTimeLen() + "\"");
            if (!message.isMySend()) {
                if (!message.isRead()) {
                    holder.unreadDot.setVisibility(View.VISIBLE);
                }
                String path = message.getFilePath();
                // Also downloads again when a recorded path no longer points to an existing file.
                if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                    downloadVoice(message, holder);
                }
            }
            holder.contentLayout.setOnClickListener(new FileMessageClickListener(this, message, holder));
        }

        private void bindVideo(VoiceViewHolder holder, ChatMessage message) {
            holder.imageView.setVisibility(View.VISIBLE);
            holder.imageView.setImageResource(android.R.drawable.ic_media_play);
            holder.extraView.setVisibility(View.VISIBLE);
            holder.extraView.setText(message.getTimeLen() + "\"");
            if (!message.isMySend() && !message.isRead()) {
                holder.unreadDot.setVisibility(View.VISIBLE);
            }
            holder.contentLayout.setOnClickListener(new VideoClickListener(this, message, holder));
        }
    }
}
