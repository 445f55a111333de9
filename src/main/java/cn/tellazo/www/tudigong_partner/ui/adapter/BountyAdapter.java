/*
 * Inflates one layout per row and caches its five views in ViewHolder. On bind it loads the head
 * picture with Glide and fills in the name, the quoted share title, the time and a "+" amount. The
 * money text is reformatted with ParseUtil.df when it parses as a number, otherwise shown raw.
 * Loading more replaces the whole list through bind.
 */
package cn.tellazo.www.tudigong_partner.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.base.BaseRecyclerAdapter;
import cn.tellazo.www.tudigong_partner.entity.BountyEntity;
import cn.tellazo.www.tudigong_partner.util.ParseUtil;
import cn.tellazo.www.tudigong_partner.util.StringUtil;

/**
 * Rewards received for shares: who gave it, for which share, the amount and the time.
 */
public class BountyAdapter extends BaseRecyclerAdapter<BountyEntity.ListBean, BountyAdapter.ViewHolder> {

    @Override
    public ViewHolder onCreateItemHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_bounty, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, BountyEntity.ListBean item, int position) {
        Glide.with(context).load(StringUtil.getImageUrl(item.getHeadimg())).into(holder.ivHead);
        holder.tvName.setText(StringUtil.safeString(item.getNickname()));
        // The share title is wrapped in 《》 inside a fixed phrase.
        holder.tvTitle.setText("打赏了《" + StringUtil.safeString(item.getTitle()) + "》");
        holder.tvTime.setText(StringUtil.safeString(item.getCreate_time()));
        try {
            // Float.valueOf throws NumberFormatException for non-numeric text and
            // NullPointerException for null; either lands in the catch.
            holder.tvMoney.setText("+" + ParseUtil.df.format(Float.valueOf(item.getMoney())));
        } catch (Exception e) {
            // The fallback still prefixes "+" and shows the text through safeString, unparsed.
            holder.tvMoney.setText("+" + StringUtil.safeString(item.getMoney()));
        }
    }

    /**
     * BountyActivity hands over every row it has loaded so far, so the rows are replaced, not
     * added to.
     */
    @Override
    public void loadMore(List<BountyEntity.ListBean> list) {
        bind(list);
    }

    static class ViewHolder extends BaseRecyclerAdapter.ViewHolder {
        ImageView ivHead;
        TextView tvName;
        TextView tvTitle;
        TextView tvTime;
        TextView tvMoney;

        ViewHolder(View itemView) {
            super(itemView);
            // Views are found once per inflated row, so binds reuse them instead of searching
            // again.
            ivHead = (ImageView) itemView.findViewById(R.id.iv_head);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvMoney = (TextView) itemView.findViewById(R.id.tv_money);
        }
    }
}
