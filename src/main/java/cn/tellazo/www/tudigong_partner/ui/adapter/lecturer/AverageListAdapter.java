/*
 * Binds each student of the term to an item_average_list row, with name and phone as given and the
 * sales value shown after a yuan sign. There is no click handling and no state besides the base
 * adapter's list.
 */
package cn.tellazo.www.tudigong_partner.ui.adapter.lecturer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.base.BaseRecyclerAdapter;
import cn.tellazo.www.tudigong_partner.entity.AverageListEntity;
import cn.tellazo.www.tudigong_partner.util.UIUtil;

/**
 * One row per student of the term: name, phone and sales amount.
 */
public class AverageListAdapter extends BaseRecyclerAdapter<AverageListEntity.ListBean, AverageListAdapter.ViewHolder> {

    @Override
    public ViewHolder onCreateItemHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_average_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, AverageListEntity.ListBean item, int position) {
        holder.tvName.setText(item.getName());
        holder.tvPhone.setText(item.getPhone());
        // The ¥ is added here in front of whatever UIUtil.priceHandleNoSymbol returns for the
        // sales value.
        holder.tvMoney.setText("¥" + UIUtil.priceHandleNoSymbol(item.getSales()));
    }

    public class ViewHolder extends BaseRecyclerAdapter.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_phone)
        TextView tvPhone;
        @BindView(R.id.tv_money)
        TextView tvMoney;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
