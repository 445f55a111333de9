/*
 * Binds each activity the partner signed up for to an item_activity_record row, setting title and
 * start time as the entity gives them and turning the sign_in code into a word. The adapter keeps
 * no state and sets no click listener.
 */
package cn.tellazo.www.tudigong_partner.ui.adapter.lecturer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.base.BaseRecyclerAdapter;
import cn.tellazo.www.tudigong_partner.entity.ActivityRecordEntity;

/**
 * One row per activity the partner signed up for: title, start time and whether they signed in
 * (sign_in 1 = 已签到, the codes of the screen's filter).
 */
public class ActivityRecordAdapter extends BaseRecyclerAdapter<ActivityRecordEntity.ListBean, ActivityRecordAdapter.ViewHolder> {

    @Override
    public ViewHolder onCreateItemHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_activity_record, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, ActivityRecordEntity.ListBean item, int position) {
        holder.tvTitle.setText(item.getTitle());
        holder.tvTime.setText(item.getStart_time());
        // Only the code 1 counts as signed in; 0 or any other value shows 未签到.
        holder.tvSign.setText(item.getSign_in() == 1 ? "已签到" : "未签到");
    }

    public class ViewHolder extends BaseRecyclerAdapter.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_sign)
        TextView tvSign;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
