package cn.tellazo.www.tudigong_partner.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.tellazo.www.tudigong_partner.R;

import java.util.Arrays;
import java.util.List;

/**
 * The preset reward amounts in yuan, one of them selected (the first until another is tapped).
 * One instance may back several grids, the inline one and the reward dialog's: they share the
 * selection and all redraw when it changes.
 */
public class MoneySelectAdapter extends RecyclerView.Adapter<MoneySelectAdapter.MoneyHolder> {
    private final List<String> listMoney = Arrays.asList("1", "5", "10", "20");
    private int selectedIndex;

    public List<String> getListMoney() {
        return listMoney;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public MoneyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MoneyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_money_select, parent, false));
    }

    @Override
    public void onBindViewHolder(MoneyHolder holder, int position) {
        holder.tvMoney.setText(listMoney.get(position) + "元");
        holder.tvMoney.setSelected(position == selectedIndex);
        holder.tvMoney.setOnClickListener(v -> {
            selectedIndex = holder.getAdapterPosition();
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return listMoney.size();
    }

    static class MoneyHolder extends RecyclerView.ViewHolder {
        final TextView tvMoney;

        MoneyHolder(View itemView) {
            super(itemView);
            tvMoney = (TextView) itemView;
        }
    }
}
