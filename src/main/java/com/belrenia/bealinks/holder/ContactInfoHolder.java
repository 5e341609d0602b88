/*
 * Shows one phone contact as a list row with an action that matches its state. Contacts who are
 * app users get one of three things: an add button, a waiting-for-verification label, or an
 * already-accepted label. Everyone else gets a share button. bindData resets the row's views,
 * picks a branch from isUser and isFriend, and attaches a small click listener that carries the
 * contact to any add or share button. Those listeners read the package-visible listener field at
 * tap time and forward to ContactActionListener, so the screen that supplies it decides what
 * adding or sharing does.
 */
package com.belrenia.bealinks.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.ContactInfoBean;
import com.belrenia.bealinks.db.dao.NewFriendDao;
import com.belrenia.bealinks.helper.ImageLoadHelper;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ContactInfoHolder extends BaseViewHolder<ContactInfoBean> {

    @ViewInject(R.id.iv_icon)
    private ImageView avatarView;
    
    @ViewInject(R.id.tv_contactname)
    private TextView nameView;
    
    @ViewInject(R.id.tv_nickname)
      private TextView nicknameView;
    
    @ViewInject(R.id.tv_add_or_share)
    private TextView addOrShareView;

    @ViewInject(R.id.tv_added)
    private TextView addedView;

    /**
     * Read by AddContactClickListener and ShareContactClickListener when tapped; while it is null,
     * taps do nothing.
     */
    ContactActionListener listener;
   
    
    public ContactInfoHolder(ContactActionListener listener, ViewGroup parent) {
        super(parent);
        this.listener = listener;
    }

    @Override
    protected View createView(ViewGroup parent) {
        View rootView = LayoutInflater.from(AppUtils.getApp()).inflate(R.layout.item_friends_contact_holder, parent,
                false);
        // Fills the @ViewInject fields from this layout; bindData relies on them being set.
        ViewUtils.inject(this, rootView);
        return rootView;
    }

    public interface ContactActionListener {
        public void onAddContact(ContactInfoBean info);

        public void onShareContact(ContactInfoBean info);
    }

   

    @Override
    protected void bindData(ContactInfoBean info) {
        if (info != null) {
            // Hide both actions and clear the nickname first, so that a branch below which shows
            // nothing leaves no text or button from an earlier call on the same views.
            addOrShareView.setVisibility(View.INVISIBLE);
            addedView.setVisibility(View.INVISIBLE);
            nicknameView.setText("");
            nameView.setText(info.phoneName);
            avatarView.setImageResource(R.drawable.avatar_normal);
            if (info.isUser) {
              
                // Any isFriend other than 0 or 1 leaves both action views hidden.
                switch (info.isFriend) {
	                case 0:
	                    // 已发过好友请求则显示等待验证
	                    if (NewFriendDao.getInstance().getHasNewFriendById(info.id)) {
                            addedView.setVisibility(View.VISIBLE);
                            addedView.setText(AppUtils.getString2(R.string.awaiting_verification));
                        } else {
                            addOrShareView.setVisibility(View.VISIBLE);
                            addOrShareView.setText(AppUtils.getString2(R.string.friend_add));
                            addOrShareView.setBackgroundResource(R.drawable.btn_add);
                            addOrShareView.setOnClickListener(new AddContactClickListener(this, info));
                        }
	                    break;
	                case 1:
	                    addedView.setVisibility(View.VISIBLE);
	                    addedView.setText(AppUtils.getString2(R.string.aleady_passed));
	                    break;
	                default:
	                    break;
	            }
                
                nicknameView.setText(AppUtils.getFormattedString(R.string.bealinks_num, new Object[]{info.nickname}));
                avatarView.setImageResource(R.drawable.avatar_normal);
                // The default avatar set above stays until ImageLoadHelper fills in the picture
                // keyed by the user id.
                ImageLoadHelper.getInstance().displayImage(info.id,avatarView,false);
            } else {
                
                addOrShareView.setVisibility(View.VISIBLE);
                addOrShareView.setText(AppUtils.getString2(R.string.share));
                addOrShareView.setBackgroundResource(R.drawable.btn_share);
                addOrShareView.setOnClickListener(new ShareContactClickListener(this,info));
                
            }
        }
    }

}
