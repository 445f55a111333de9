/*
 * Fills one row per enrolment from item_my_activity with the title, the start and end times joined
 * by "至", the address and a sign-in label. The rows get no click handlers here.
 */
package cn.tellazo.www.tudigong_partner.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.base.BaseRecyclerAdapter;
import cn.tellazo.www.tudigong_partner.entity.MyActivityItemEntity;

/**
 * The partner's enrolments: activity title, time, venue and whether the partner has signed in.
 */
public class MyActivityItemAdapter extends BaseRecyclerAdapter<MyActivityItemEntity.ListBean, MyActivityItemAdapter.Holder> {

    @Override
    public Holder onCreateItemHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.item_my_activity, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, MyActivityItemEntity.ListBean item, int position) {
        holder.tvTitle.setText(item.getTitle());
        // A start of "09:00" and an end of "11:00" show as "09:00 至 11:00"; both values appear
        // exactly as received.
        holder.tvTime.setText(item.getStart_time() + " 至 " + item.getEnd_time());
        holder.tvAddress.setText(item.getAddress());
        // Only a sign_in of exactly 1 counts as signed in; 0 or any other value shows "未签到".
        holder.tvSignIn.setText(item.getSign_in() == 1 ? "已签到" : "未签到");
    }

    /**
     * Butter Knife fills these fields from the ids in item_my_activity.
     */
    static class Holder extends BaseRecyclerAdapter.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_address)
        TextView tvAddress;
        @BindView(R.id.tv_sign_in)
        TextView tvSignIn;

        Holder(View itemView) {
            super(itemView);
        }
    }
}
