/*
 * Binds one row per Others item: the head picture through Glide, the name, and the money with a
 * "¥" prefix. It reads the item's fields directly rather than through getters. The money text is
 * formatted with ParseUtil.df when it parses as a float; otherwise it goes through safeString with
 * "0.00" as the second argument.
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
import cn.tellazo.www.tudigong_partner.pojo.Others;
import cn.tellazo.www.tudigong_partner.util.ParseUtil;
import cn.tellazo.www.tudigong_partner.util.StringUtil;

/**
 * Downline partners with what each brought in this period; the section titles (一级/二级合伙人)
 * are drawn by the list's StickySectionDecoration.
 */
public class ChainProfitAdapter extends BaseRecyclerAdapter<Others, ChainProfitAdapter.ViewHolder> {

    @Override
    public ViewHolder onCreateItemHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_chain_profit, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, Others item, int position) {
        Glide.with(context).load(StringUtil.getImageUrl(item.headimg)).into(holder.ivHead);
        holder.tvName.setText(StringUtil.safeString(item.name));
        try {
            // A null or non-numeric money value throws inside Float.valueOf and falls to the
            // catch.
            holder.tvMoney.setText("¥" + ParseUtil.df.format(Float.valueOf(item.money)));
        } catch (Exception e) {
            // Unlike BountyAdapter's fallback, this one passes "0.00" to safeString as well as the
            // raw text.
            holder.tvMoney.setText("¥" + StringUtil.safeString(item.money, "0.00"));
        }
    }

    static class ViewHolder extends BaseRecyclerAdapter.ViewHolder {
        ImageView ivHead;
        TextView tvName;
        TextView tvMoney;

        ViewHolder(View itemView) {
            super(itemView);
            // Looked up once per inflated row, so each bind reuses them.
            ivHead = (ImageView) itemView.findViewById(R.id.iv_head);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvMoney = (TextView) itemView.findViewById(R.id.tv_money);
        }
    }
}
