/*
 * Binds the goods of one order into item_goods rows. Every field goes through
 * StringUtil.safeString before display. The amount is reformatted with ParseUtil.df when it parses
 * as a number; otherwise the received text is kept.
 */
package cn.tellazo.www.tudigong_partner.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.base.BaseRecyclerAdapter;
import cn.tellazo.www.tudigong_partner.pojo.GoodsBean;
import cn.tellazo.www.tudigong_partner.util.ParseUtil;
import cn.tellazo.www.tudigong_partner.util.StringUtil;

/**
 * The goods of one order: picture, name, count and amount.
 */
public class GoodsAdapter extends BaseRecyclerAdapter<GoodsBean, GoodsAdapter.ViewHolder> {

    @Override
    public ViewHolder onCreateItemHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, GoodsBean item, int position) {
        Glide.with(context).load(StringUtil.getImageUrl(item.img_src)).into(holder.ivGoods);
        holder.tvName.setText(StringUtil.safeString(item.name));
        // The count gets a leading x, so a count of 3 shows as x3.
        holder.tvCount.setText("x" + StringUtil.safeString(item.count));
        String money = StringUtil.safeString(item.money);
        try {
            // For example "12.5" is parsed as a float and written back in ParseUtil.df's pattern;
            // text that is not a number makes Float.valueOf throw, and money keeps the received
            // text.
            money = ParseUtil.df.format(Float.valueOf(money));
        } catch (NumberFormatException e) {
            // shown as received
        }
        // The currency sign is added whether or not the amount was reformatted.
        holder.tvMoney.setText("¥" + money);
    }

    static class ViewHolder extends BaseRecyclerAdapter.ViewHolder {
        ImageView ivGoods;
        TextView tvName;
        TextView tvCount;
        TextView tvMoney;

        /**
         * Finds the four views once per holder.
         */
        ViewHolder(View itemView) {
            super(itemView);
            ivGoods = (ImageView) itemView.findViewById(R.id.iv_goods);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvCount = (TextView) itemView.findViewById(R.id.tv_count);
            tvMoney = (TextView) itemView.findViewById(R.id.tv_money);
        }
    }
}
