/*
 * Shows the partner's fans in item_attention_list rows through UserHolder: avatar, name, community
 * and a follow-back button. The fan's is_follow flag is 1 while the partner follows the fan; that
 * flag selects the button and picks between the followed and follow-back labels. A tap on that
 * button goes, with the data index, to the screen's ItemChildClick.
 */
package cn.tellazo.www.tudigong_partner.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.base.BaseRecyclerAdapter;
import cn.tellazo.www.tudigong_partner.entity.FanEntity;
import cn.tellazo.www.tudigong_partner.util.StringUtil;

import com.bumptech.glide.Glide;

/**
 * The partner's fans; the follow-back button (tv_attention, selected while the partner follows the
 * fan) goes to the screen.
 */
public class FanListAdapter extends BaseRecyclerAdapter<FanEntity.ListBean, FanListAdapter.UserHolder> {
    private ItemChildClick itemChildClick;

    public interface ItemChildClick {
        void onItemChildClick(View view, int position);
    }

    public void setItemChildClick(ItemChildClick itemChildClick) {
        this.itemChildClick = itemChildClick;
    }

    @Override
    public UserHolder onCreateItemHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new UserHolder(inflater.inflate(R.layout.item_attention_list, parent, false));
    }

    @Override
    public void onBindViewHolder(UserHolder holder, FanEntity.ListBean item, int position) {
        holder.show(item.getHeadimg(), item.getName(), item.getCommunity(), item.getIs_follow() == 1, "已关注", "回关");
        // The listener is called without a null check, so setItemChildClick has to be called
        // before any follow-back button can be tapped.
        holder.tvAttention.setOnClickListener(v -> itemChildClick.onItemChildClick(v, position));
    }

    /**
     * A user row of item_attention_list.
     */
    static class UserHolder extends BaseRecyclerAdapter.ViewHolder {
        @BindView(R.id.iv_avatar)
        ImageView ivAvatar;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_community)
        TextView tvCommunity;
        @BindView(R.id.tv_attention)
        TextView tvAttention;

        UserHolder(View itemView) {
            super(itemView);
        }

        /**
         * Takes both labels as arguments and shows followingText when following is true, otherwise
         * followText; the selected state is set from the same flag, so the button's look and its
         * text always agree.
         */
        void show(String headimg, String name, String community, boolean following, String followingText, String followText) {
            Glide.with(itemView.getContext()).load(StringUtil.getImageUrl(headimg)).into(ivAvatar);
            tvName.setText(name);
            tvCommunity.setText(community);
            tvAttention.setSelected(following);
            tvAttention.setText(following ? followingText : followText);
        }
    }
}
