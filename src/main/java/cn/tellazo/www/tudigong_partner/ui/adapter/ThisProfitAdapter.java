package cn.tellazo.www.tudigong_partner.ui.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.base.BaseRecyclerAdapter;
import cn.tellazo.www.tudigong_partner.pojo.OrderBean;
import cn.tellazo.www.tudigong_partner.ui.OrderDetailActivity;
import cn.tellazo.www.tudigong_partner.util.ParseUtil;
import cn.tellazo.www.tudigong_partner.util.StringUtil;
import cn.tellazo.www.tudigong_partner.util.TimeUtil;

/**
 * Orders with buyer, pay time, amount, income and state. Orders waiting for pickup can be chosen
 * for a pickup of several at once; a row opens the order's detail with its position, which the
 * detail sends back when the order was picked up there.
 */
public class ThisProfitAdapter extends BaseRecyclerAdapter<OrderBean, ThisProfitAdapter.ViewHolder> {
    private static final String TO_PICK = "待提货";
    private static final String PICKED = "待评价";
    private final Set<String> chosen = new HashSet<>();

    @Override
    public ViewHolder onCreateItemHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_this_profit, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, OrderBean item, int position) {
        Glide.with(context).load(StringUtil.getImageUrl(item.headimgurl)).into(holder.ivHead);
        holder.tvNickname.setText(StringUtil.safeString(item.nickname));
        try {
            holder.tvTime.setText(TimeUtil.getDateYMDHMS(Long.parseLong(item.pay_time) * 1000));
        } catch (NumberFormatException e) {
            holder.tvTime.setText("");
        }
        holder.tvMoney.setText("订单金额：¥" + format(item.money));
        holder.tvIncome.setText("收益：¥" + format(item.income));
        holder.tvState.setText(StringUtil.safeString(item.type));
        boolean choosable = TO_PICK.equals(item.type);
        holder.ivChoose.setVisibility(choosable ? View.VISIBLE : View.INVISIBLE);
        holder.ivChoose.setSelected(choosable && chosen.contains(item.order_num));
        holder.ivChoose.setOnClickListener(v -> {
            if (!chosen.remove(item.order_num)) {
                chosen.add(item.order_num);
            }
            v.setSelected(chosen.contains(item.order_num));
        });
        holder.itemView.setOnClickListener(v -> context.startActivity(new Intent(context, OrderDetailActivity.class)
                .putExtra("order_num", item.order_num)
                .putExtra("position", mDataList.indexOf(item))));
    }

    private static String format(String money) {
        try {
            return ParseUtil.df.format(Float.valueOf(money));
        } catch (Exception e) {
            return StringUtil.safeString(money);
        }
    }

    /**
     * Chooses every order of the list that waits for pickup, or none.
     */
    public void setSelecteAll(boolean all) {
        chosen.clear();
        if (all) {
            for (OrderBean order : mDataList) {
                if (TO_PICK.equals(order.type)) {
                    chosen.add(order.order_num);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The numbers of the chosen orders still in the list and waiting for pickup, in list order.
     */
    public List<String> getChooseList() {
        List<String> list = new ArrayList<>();
        for (OrderBean order : mDataList) {
            if (TO_PICK.equals(order.type) && chosen.contains(order.order_num)) {
                list.add(order.order_num);
            }
        }
        return list;
    }

    /**
     * The order at position was picked up: it now waits for the buyer's rating.
     */
    public void updateItem(int position) {
        if (position < 0 || position >= mDataList.size()) {
            return;
        }
        OrderBean order = mDataList.get(position);
        if (TO_PICK.equals(order.type)) {
            order.type = PICKED;
        }
        chosen.remove(order.order_num);
        // A data index: the list's refresh and header rows come before it.
        notifyDataSetChanged();
    }

    static class ViewHolder extends BaseRecyclerAdapter.ViewHolder {
        ImageView ivChoose;
        ImageView ivHead;
        TextView tvNickname;
        TextView tvTime;
        TextView tvMoney;
        TextView tvIncome;
        TextView tvState;

        ViewHolder(View itemView) {
            super(itemView);
            ivChoose = (ImageView) itemView.findViewById(R.id.iv_choose);
            ivHead = (ImageView) itemView.findViewById(R.id.iv_head);
            tvNickname = (TextView) itemView.findViewById(R.id.tv_nickname);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvMoney = (TextView) itemView.findViewById(R.id.tv_money);
            tvIncome = (TextView) itemView.findViewById(R.id.tv_income);
            tvState = (TextView) itemView.findViewById(R.id.tv_state);
        }
    }
}
