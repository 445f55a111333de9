/*
 * Shows a list of income ranges, one row per RangeBean, using an optional header as the first row.
 * When hasHeader is on, position 0 gets the header layout and a banner background and shows the
 * bare date. Every other row uses the plain layout with a dark background and a "截单时间：" label
 * before the date. Each row's community, bonus and total amounts go through Double.valueOf and
 * SubUtil.formatTosepara and get a "¥" prefix.
 */
package cn.tellazo.www.tudigong_partner.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.base.BaseRecyclerAdapter;
import cn.tellazo.www.tudigong_partner.pojo.BenefitStatisticsResponse;
import cn.tellazo.www.tudigong_partner.util.SubUtil;

import com.zhy.autolayout.AutoRelativeLayout;

public class BenefitStatisticsAdapter extends BaseRecyclerAdapter<BenefitStatisticsResponse.IncomeBean.RangeBean, BenefitStatisticsAdapter.ViewHolder> {
    /**
     * Starts true, so position 0 is treated as the header until setHasHeader(false) is called.
     */
    private boolean hasHeader = true;
    /**
     * HEADER and COMMON are the view types that getItemViewType returns and that
     * onCreateItemHolder checks.
     */
    private final int HEADER = 1;
    private final int COMMON = 2;

    @Override
    public ViewHolder onCreateItemHolder(LayoutInflater inflater, ViewGroup viewGroup, int viewType) {
        // viewType comes from getItemViewType, so only position 0 with the header on reaches this
        // branch. Both layouts must contain all five ids the one ViewHolder class binds.
        if (viewType == HEADER) {
            return new ViewHolder(inflater.inflate(R.layout.item_beneift_statistics_head, viewGroup, false));
        }
        return new ViewHolder(inflater.inflate(R.layout.item_beneift_statistics, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final BenefitStatisticsResponse.IncomeBean.RangeBean rangeBean, int position) {
        // This uses the same test as getItemViewType, so the row that got the header layout also
        // gets the header styling.
        if (position == 0 && hasHeader) {
            viewHolder.relativeLayout.setBackgroundResource(R.mipmap.pic_23);

            viewHolder.tvMonth.setText(rangeBean.getDate());
        } else {
            viewHolder.relativeLayout.setBackgroundResource(R.color.colorPrimaryDark);
            // Non-header rows show the label plus the date, for example "截单时间：" followed by the
            // RangeBean's date text.
            viewHolder.tvMonth.setText("截单时间：" + rangeBean.getDate());
        }
        // The same conversion is used for all three amounts, so the community, bonus and total
        // columns are formatted alike.
        viewHolder.tvCoummunityBenefitCount.setText("¥" + SubUtil.formatTosepara(Double.valueOf(rangeBean.getCommunity())));
        viewHolder.tvChainBenefitCount.setText("¥" + SubUtil.formatTosepara(Double.valueOf(rangeBean.getBonus())));
        viewHolder.tvTotalBenefitCount.setText("¥" + SubUtil.formatTosepara(Double.valueOf(rangeBean.getTotal())));

    }

    @Override
    public int getItemViewType(int position) {
        if (hasHeader && position == 0) {
            return HEADER;
        }
        return COMMON;
    }

    public boolean isHasHeader() {
        return hasHeader;
    }

    public void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    public class ViewHolder extends BaseRecyclerAdapter.ViewHolder {
        @BindView(R.id.rl_layout)
        AutoRelativeLayout relativeLayout;
        @BindView(R.id.tv_month)
        TextView tvMonth;
        @BindView(R.id.tv_community_beneift_count)
        TextView tvCoummunityBenefitCount;
        @BindView(R.id.tv_chain_beneift_count)
        TextView tvChainBenefitCount;
        @BindView(R.id.tv_total_benift_count)
        TextView tvTotalBenefitCount;


        public ViewHolder(View itemView) {
            super(itemView);
        }


    }

}
