package cn.tellazo.www.tudigong_partner.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.base.BaseRecyclerAdapter;
import cn.tellazo.www.tudigong_partner.entity.CollectShareEntity;

import java.util.List;

/**
 * The partner's collected shares, in the feed's share rows with a delete button behind each row.
 * Every button (reward, follow, like, author, video download, the share itself as ll_content, delete) reports
 * the view and the data index; the screen does the work. The payloads "money", "attention" and
 * "star" redraw just that button.
 */
public class CollectShareAdapter extends BaseRecyclerAdapter<CollectShareEntity.ListBean, ShareHolder> {
    private ItemChildClick itemChildClick;

    public interface ItemChildClick {
        void onItemChildClick(View view, int position);
    }

    public void setItemChildClick(ItemChildClick itemChildClick) {
        this.itemChildClick = itemChildClick;
    }

    @Override
    public ShareHolder onCreateItemHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        ShareHolder holder = new ShareHolder(inflater.inflate(R.layout.item_collect_share, parent, false));
        holder.itemView.findViewById(R.id.ll_content).getLayoutParams().width = parent.getResources().getDisplayMetrics().widthPixels;
        return holder;
    }

    @Override
    public void onBindViewHolder(ShareHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
            return;
        }
        CollectShareEntity.ListBean item = getItem(position);
        holder.showMoney(item.getMoney());
        holder.showAttention(item.getIs_follow());
        holder.showStar(item.getIs_thumbs(), item.getThumbs_number());
    }

    @Override
    public void onBindViewHolder(ShareHolder holder, CollectShareEntity.ListBean item, int position) {
        holder.itemView.scrollTo(0, 0);
        holder.showUser(item.getHeadimg(), item.getName(), item.getCommunity(), item.getPartner_thumbs_number());
        holder.showAttention(item.getIs_follow());
        holder.showShare(item.getTitle(), item.getContent(), item.getType(), item.getImg_src_list(), item.getVideo_url(),
                item.getCreate_time(), item.getBrowse_number());
        holder.showStar(item.getIs_thumbs(), item.getThumbs_number());
        holder.showMoney(item.getMoney());
        View.OnClickListener listener = v -> {
            if (itemChildClick != null) {
                itemChildClick.onItemChildClick(v, position);
            }
        };
        for (View view : new View[]{holder.tvMoney, holder.tvAttention, holder.tvStar, holder.llUser, holder.ivDownload,
                holder.itemView.findViewById(R.id.tv_delete)}) {
            view.setOnClickListener(listener);
        }
        // The share's text and pictures open it as the whole row (ll_content) does.
        holder.llBg.setOnClickListener(v -> listener.onClick(holder.itemView.findViewById(R.id.ll_content)));
    }
}
