/*
 * Binds each finished term to an item_summary_report row with the class name and one line holding
 * the start and end dates. Both timestamps are scaled to milliseconds for
 * TimeTowUtils.millis2String and formatted with the same DEFAULT_FORMAT_KANKAN_1 pattern.
 */
package cn.tellazo.www.tudigong_partner.ui.adapter.lecturer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.base.BaseRecyclerAdapter;
import cn.tellazo.www.tudigong_partner.entity.SummaryReportEntity;
import cn.tellazo.www.tudigong_partner.util.TimeTowUtils;

/**
 * One row per finished term: class name and term dates (seconds, shown as the detail shows them).
 */
public class SummaryReportAdapter extends BaseRecyclerAdapter<SummaryReportEntity.ListBean, SummaryReportAdapter.ViewHolder> {

    @Override
    public ViewHolder onCreateItemHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_summary_report, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, SummaryReportEntity.ListBean item, int position) {
        holder.tvClass.setText(item.getClass_name());
        // Multiplying by 1000L makes the product a long, so it cannot overflow int: 3,000,000 ×
        // 1000 = 3,000,000,000, above int's 2,147,483,647.
        holder.tvTerm.setText("任期：" + TimeTowUtils.millis2String(item.getStart_time() * 1000L,
                TimeTowUtils.DEFAULT_FORMAT_KANKAN_1) + "-" + TimeTowUtils.millis2String(item.getEnd_time() * 1000L,
                TimeTowUtils.DEFAULT_FORMAT_KANKAN_1));
    }

    public class ViewHolder extends BaseRecyclerAdapter.ViewHolder {
        @BindView(R.id.tv_class)
        TextView tvClass;
        @BindView(R.id.tv_term)
        TextView tvTerm;

        public ViewHolder(View itemView) {
            // Only calls super; the fields get their views through ButterKnife.
            super(itemView);
        }
    }
}
