/*
 * Draws each comment with the commenter's avatar, name, text and time, and with the author's reply
 * when there is one. The reply button is shown or hidden by comparing sharePartnerId, fixed at
 * construction, with the signed-in partner's id from UserManager, so every row gets the same
 * answer. A tap on it goes to ItemChildClick with the row's index.
 */
package cn.tellazo.www.tudigong_partner.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.UserManager;
import cn.tellazo.www.tudigong_partner.base.BaseRecyclerAdapter;
import cn.tellazo.www.tudigong_partner.entity.ShareCommentEntity;
import cn.tellazo.www.tudigong_partner.util.StringUtil;

import com.bumptech.glide.Glide;

/**
 * The comments on a share, each with the author's reply under it. Only the share's author
 * (sharePartnerId) sees "回复" (tv_reply_btn), which goes to the screen.
 */
public class ShareCommentAdapter extends BaseRecyclerAdapter<ShareCommentEntity.ListBean, ShareCommentAdapter.CommentHolder> {
    /**
     * This is compared as a string with the signed-in partner id, and bind calls equals on it, so
     * the constructor must receive a non-null value.
     */
    private final String sharePartnerId;
    private ItemChildClick itemChildClick;

    public interface ItemChildClick {
        void onItemChildClick(View view, int position);
    }

    public ShareCommentAdapter(String sharePartnerId) {
        this.sharePartnerId = sharePartnerId;
    }

    public void setItemChildClick(ItemChildClick itemChildClick) {
        this.itemChildClick = itemChildClick;
    }

    @Override
    public CommentHolder onCreateItemHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new CommentHolder(inflater.inflate(R.layout.item_share_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(CommentHolder holder, ShareCommentEntity.ListBean item, int position) {
        // Glide loads the avatar from a key that StringUtil.getImageUrl turns into an address,
        // using the base adapter's context.
        Glide.with(context).load(StringUtil.getImageUrl(item.getHeadimg())).into(holder.ivAvatar);
        holder.tvName.setText(item.getName());
        holder.tvContent.setText(item.getContent());
        holder.tvTime.setText(item.getCreate_time());
        // A reply counts only when StringUtil.isValid accepts it; otherwise the reply line is GONE
        // and takes no space.
        holder.tvReply.setVisibility(StringUtil.isValid(item.getReply_content()) ? View.VISIBLE : View.GONE);
        // The text is set either way, but a hidden line is never seen.
        holder.tvReply.setText("作者回复：" + item.getReply_content());
        // UserManager is read on every bind, so the check follows whoever is signed in when the
        // row is drawn.
        holder.tvReplyBtn.setVisibility(sharePartnerId.equals(UserManager.getUserInfo().getPartner_id()) ? View.VISIBLE : View.GONE);
        holder.tvReplyBtn.setOnClickListener(v -> {
            if (itemChildClick != null) {
                itemChildClick.onItemChildClick(v, position);
            }
        });
    }

    /**
     * Butter Knife fills these fields from the ids in item_share_comment.
     */
    static class CommentHolder extends BaseRecyclerAdapter.ViewHolder {
        @BindView(R.id.iv_avatar)
        ImageView ivAvatar;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_reply)
        TextView tvReply;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_reply_btn)
        TextView tvReplyBtn;

        CommentHolder(View itemView) {
            super(itemView);
        }
    }
}
