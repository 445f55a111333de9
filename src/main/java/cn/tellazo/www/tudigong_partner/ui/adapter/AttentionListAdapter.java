/*
 * Reuses FanListAdapter's UserHolder with its own layout and fills each row through show. Taps on
 * the follow button go to the listener set by the screen, along with the row's bound position.
 */
package cn.tellazo.www.tudigong_partner.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.base.BaseRecyclerAdapter;
import cn.tellazo.www.tudigong_partner.entity.ShareUserEntity;

/**
 * The users the partner follows (rows of FanListAdapter's kind); the follow button (tv_attention, selected while following) goes
 * to the screen.
 */
public class AttentionListAdapter extends BaseRecyclerAdapter<ShareUserEntity.ListBean, FanListAdapter.UserHolder> {
    /**
     * Null until setItemChildClick is called. The click lambda calls it without a check, so the
     * listener must be set before a button is tapped.
     */
    private ItemChildClick itemChildClick;

    public interface ItemChildClick {
        void onItemChildClick(View view, int position);
    }

    public void setItemChildClick(ItemChildClick itemChildClick) {
        this.itemChildClick = itemChildClick;
    }

    @Override
    public FanListAdapter.UserHolder onCreateItemHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new FanListAdapter.UserHolder(inflater.inflate(R.layout.item_attention_list, parent, false));
    }

    @Override
    public void onBindViewHolder(FanListAdapter.UserHolder holder, ShareUserEntity.ListBean item, int position) {
        holder.show(item.getHeadimg(), item.getName(), item.getCommunity(), true, "已关注", "关注");
        // The position is the one from this bind; after rows are removed without rebinding, it can
        // point at another row.
        holder.tvAttention.setOnClickListener(v -> itemChildClick.onItemChildClick(v, position));
    }
}
