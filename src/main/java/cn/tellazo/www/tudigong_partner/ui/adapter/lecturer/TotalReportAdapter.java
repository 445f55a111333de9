/*
 * Shows one row per report entry, with its end time, its sales count and its sales rate followed
 * by a percent sign. Each holder binds its own views through ButterKnife when it is created.
 */
package cn.tellazo.www.tudigong_partner.ui.adapter.lecturer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.base.BaseRecyclerAdapter;
import cn.tellazo.www.tudigong_partner.entity.TotalReportDetailEntity;

public class TotalReportAdapter extends BaseRecyclerAdapter<TotalReportDetailEntity.ListBean, TotalReportAdapter.ViewHolder> {
    @Override
    public ViewHolder onCreateItemHolder(LayoutInflater inflater, ViewGroup viewGroup, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_report_list, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, TotalReportDetailEntity.ListBean listBean, int position) {
        viewHolder.tvTime.setText(listBean.getEnd_time());
        // The count is turned into a String first, because an int passed to setText would be read
        // as a string resource id.
        viewHolder.tvCount.setText(String.valueOf(listBean.getSales_num()));
        // The rate is shown as given with "%" appended, so a rate of 12.5 is displayed as "12.5%".
        viewHolder.tvEfficiency.setText(listBean.getSales_rate() + "%");
    }

    public class ViewHolder extends BaseRecyclerAdapter.ViewHolder {
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_count)
        TextView tvCount;
        @BindView(R.id.tv_efficiency)
        TextView tvEfficiency;

        public ViewHolder(View itemView) {
            super(itemView);
            // This call fills the three @BindView fields through the matching generated binding
            // class, which looks up the three text views by id.
            ButterKnife.bind(this, itemView);
        }
    }
}
