/*
 * Fills each item_task_list row from one withdrawal record: the amount formatted by ParseUtil.df,
 * the creation time, and a state text picked from the record's type. The holder finds its views
 * with findViewById rather than through ButterKnife, and the adapter keeps no state beyond the
 * base class's list.
 */
package cn.tellazo.www.tudigong_partner.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.base.BaseRecyclerAdapter;
import cn.tellazo.www.tudigong_partner.entity.WithdrawListEntity;
import cn.tellazo.www.tudigong_partner.util.ParseUtil;
import cn.tellazo.www.tudigong_partner.util.StringUtil;

/**
 * Withdrawal records: amount, time and state, named as TakeRecordActivity's filter names them
 * (wait 审核中, yes 提现成功, no 提现失败 with the reason).
 */
public class TaskListAdapter extends BaseRecyclerAdapter<WithdrawListEntity.ListBean, TaskListAdapter.ViewHolder> {

    @Override
    public ViewHolder onCreateItemHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_task_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, WithdrawListEntity.ListBean item, int position) {
        // Float.valueOf throws on null or non-numeric text such as "abc"; the catch then shows the
        // raw text through safeString, so a bad amount never breaks the bind.
        try {
            holder.tvMoney.setText("提现 ¥" + ParseUtil.df.format(Float.valueOf(item.getMoney())));
        } catch (Exception e) {
            holder.tvMoney.setText("提现 ¥" + StringUtil.safeString(item.getMoney()));
        }
        holder.tvTime.setText(StringUtil.safeString(item.getCreate_time()));
        // safeString lets the equals calls below run on a missing type; any value other than "yes"
        // or "no", such as an unknown or empty type, shows 审核中.
        String type = StringUtil.safeString(item.getType());
        if (type.equals("yes")) {
            holder.tvState.setText("提现成功");
        } else if (type.equals("no")) {
            // The reason is added in brackets only when StringUtil.isValid accepts it; for a
            // reason R the state reads 提现失败(R).
            holder.tvState.setText(StringUtil.isValid(item.getReason()) ? "提现失败(" + item.getReason() + ")" : "提现失败");
        } else {
            holder.tvState.setText("审核中");
        }
    }

    static class ViewHolder extends BaseRecyclerAdapter.ViewHolder {
        TextView tvMoney;
        TextView tvTime;
        TextView tvState;

        ViewHolder(View itemView) {
            super(itemView);
            tvMoney = (TextView) itemView.findViewById(R.id.tv_money);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvState = (TextView) itemView.findViewById(R.id.tv_state);
        }
    }
}
