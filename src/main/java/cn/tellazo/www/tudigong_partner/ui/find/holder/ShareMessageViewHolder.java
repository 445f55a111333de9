/*
 * Binds the link, WeChat, friend and cancel views of a share panel to public fields so the caller
 * can attach its own click handlers.
 */
package cn.tellazo.www.tudigong_partner.ui.find.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.tellazo.www.tudigong_partner.R;

public class ShareMessageViewHolder {

    @BindView(R.id.iv_link)
    public ImageView ivLink;
    @BindView(R.id.iv_weChat)
    public ImageView ivWeChat;
    @BindView(R.id.iv_friend)
    public ImageView ivFriend;
    @BindView(R.id.tv_cancel)
    public TextView tvCancel;

    /**
     * Every bound id must exist inside shareView.
     */
    public ShareMessageViewHolder(View shareView) {
        ButterKnife.bind(this, shareView);
    }
}
