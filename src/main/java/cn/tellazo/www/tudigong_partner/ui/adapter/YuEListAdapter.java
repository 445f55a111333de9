/*
 * Binds each balance line to an item_yu_e_list row: label maps the type code to a Chinese name,
 * the time is shown as sent, and the amount is formatted and given a sign. One flag taken from
 * pay_type at the start of the bind decides both the sign and, for withdrawals, the label. A click
 * starts YuEDetailActivity with the line's deal_id.
 */
package cn.tellazo.www.tudigong_partner.ui.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.base.BaseRecyclerAdapter;
import cn.tellazo.www.tudigong_partner.pojo.YuEListBean;
import cn.tellazo.www.tudigong_partner.ui.YuEDetailActivity;
import cn.tellazo.www.tudigong_partner.util.ParseUtil;
import cn.tellazo.www.tudigong_partner.util.StringUtil;

/**
 * Balance statement lines: what kind of line, when, and the amount signed by pay_type ("expend"
 * takes money out). A line opens its detail by deal_id.
 */
public class YuEListAdapter extends BaseRecyclerAdapter<YuEListBean, YuEListAdapter.ViewHolder> {

    @Override
    public ViewHolder onCreateItemHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_yu_e_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, YuEListBean item, int position) {
        // Only the exact text "expend" counts as money out; any other pay_type, null included,
        // gets a plus sign.
        boolean expend = "expend".equals(item.pay_type);
        holder.tvType.setText(label(item.type, expend));
        holder.tvTime.setText(StringUtil.safeString(item.create_time));
        String money;
        // A null or non-numeric amount makes Float.valueOf throw; the raw text is shown instead
        // and still gets its sign, e.g. "-abc".
        try {
            money = ParseUtil.df.format(Float.valueOf(item.money));
        } catch (Exception e) {
            money = StringUtil.safeString(item.money);
        }
        holder.tvMoney.setText((expend ? "-" : "+") + money);
        holder.itemView.setOnClickListener(v -> context.startActivity(
                new Intent(context, YuEDetailActivity.class).putExtra("deal_id", item.deal_id)));
    }

    /**
     * The names of BillRecordActivity's type filter; a withdrawal paid back is a refund.
     */
    static String label(String type, boolean expend) {
        // A switch on a null String throws, so the switch is given safeString's result rather than
        // type itself.
        switch (StringUtil.safeString(type)) {
            case "community":
                return "社区收益";
            case "firth_reward":
                return "首购奖励";
            case "after":
                return "售后赔付";
            case "freight":
                return "下级分红";
            case "bonus":
                return "营销分红";
            case "reward":
                return "奖励金";
            case "invite":
                return "邀请奖励";
            // The same code serves both directions: an expend withdrawal is the payout 提现, an
            // income one is money returned, 提现退款.
            case "withdraw":
                return expend ? "提现" : "提现退款";
            case "expend_share_money":
                return "打赏";
            case "income_share_money":
                return "获得打赏";
            case "enroll":
                return "报名活动";
            case "sign_in":
                return "活动签到";
            // Unknown codes are shown as sent, so a new type from the server still shows text
            // rather than a blank.
            default:
                return StringUtil.safeString(type);
        }
    }

    static class ViewHolder extends BaseRecyclerAdapter.ViewHolder {
        TextView tvType;
        TextView tvTime;
        TextView tvMoney;

        ViewHolder(View itemView) {
            super(itemView);
            tvType = (TextView) itemView.findViewById(R.id.tv_type);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvMoney = (TextView) itemView.findViewById(R.id.tv_money);
        }
    }
}
