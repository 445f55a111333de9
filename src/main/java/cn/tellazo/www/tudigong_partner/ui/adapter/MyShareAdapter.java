/*
 * Lists one partner's shares in the shared ShareHolder row and hides the author strip once per
 * holder. A full bind draws the share, its like state and its reward amount, and points four
 * buttons at one listener that reports the tapped view and the data index; the screen tells the
 * buttons apart by the view. A "money" payload redraws only the reward amount from the current
 * item, so changing it needs no full rebind.
 */
package cn.tellazo.www.tudigong_partner.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.base.BaseRecyclerAdapter;
import cn.tellazo.www.tudigong_partner.entity.MyShareEntity;

import java.util.List;

/**
 * The shares of one partner, below that partner's page head (so rows show no author). Reward
 * (tv_money), open (ll_bg), like (tv_star) and download (iv_download) go to the screen.
 */
public class MyShareAdapter extends BaseRecyclerAdapter<MyShareEntity.ListBean, ShareHolder> {
    private ItemChildClick itemChildClick;

    public interface ItemChildClick {
        void onItemChildClick(View view, int position);
    }

    public void setItemChildClick(ItemChildClick itemChildClick) {
        this.itemChildClick = itemChildClick;
    }

    @Override
    public ShareHolder onCreateItemHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        ShareHolder holder = new ShareHolder(inflater.inflate(R.layout.item_share, parent, false));
        // This is done at creation, not at bind, because every row in this list hides the strip
        // and reused holders keep it hidden.
        holder.llUser.setVisibility(View.GONE);
        return holder;
    }

    @Override
    public void onBindViewHolder(ShareHolder holder, int position, List<Object> payloads) {
        // A payload list that holds "money" takes the narrow path even if other payloads come with
        // it. Anything else, including an empty list, goes to the base class.
        if (payloads.contains("money")) {
            holder.showMoney(getItem(position).getMoney());
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public void onBindViewHolder(ShareHolder holder, MyShareEntity.ListBean item, int position) {
        holder.showShare(item.getTitle(), item.getContent(), item.getType(), item.getImg_src_list(), item.getVideo_url(),
                item.getCreate_time(), item.getBrowse_number());
        holder.showStar(item.getIs_thumbs(), item.getThumbs_number());
        holder.showMoney(item.getMoney());
        // The same listener serves all four buttons, and position is the index captured at this
        // bind.
        View.OnClickListener listener = v -> {
            if (itemChildClick != null) {
                itemChildClick.onItemChildClick(v, position);
            }
        };
        holder.tvMoney.setOnClickListener(listener);
        holder.llBg.setOnClickListener(listener);
        holder.tvStar.setOnClickListener(listener);
        holder.ivDownload.setOnClickListener(listener);
    }
}
