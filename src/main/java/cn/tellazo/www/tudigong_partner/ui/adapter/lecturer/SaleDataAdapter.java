/*
 * Binds each sale from SaleDataEntity to an item_sale_data row: goods name and time as given, and
 * the amount with a ¥ in front. The adapter keeps no state and sets no click listener.
 */
package cn.tellazo.www.tudigong_partner.ui.adapter.lecturer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.base.BaseRecyclerAdapter;
import cn.tellazo.www.tudigong_partner.entity.SaleDataEntity;

/**
 * One row per sale of the partner: goods, amount and time.
 */
public class SaleDataAdapter extends BaseRecyclerAdapter<SaleDataEntity.ListBean, SaleDataAdapter.ViewHolder> {

    @Override
    public ViewHolder onCreateItemHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_sale_data, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, SaleDataEntity.ListBean item, int position) {
        holder.tvGoods.setText(item.getGoods_name());
        // The amount is not formatted, unlike the lists that go through UIUtil; a value of 12.5
        // shows as ¥12.5.
        holder.tvMoney.setText("¥" + item.getMoney());
        holder.tvTime.setText(item.getCreate_time());
    }

    public class ViewHolder extends BaseRecyclerAdapter.ViewHolder {
        @BindView(R.id.tv_goods)
        TextView tvGoods;
        @BindView(R.id.tv_money)
        TextView tvMoney;
        @BindView(R.id.tv_time)
        TextView tvTime;

        /**
         * Only calls super; the fields get their views through ButterKnife.
         */
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
