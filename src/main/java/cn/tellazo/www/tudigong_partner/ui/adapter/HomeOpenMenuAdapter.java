/*
 * Lays out the menu entries as a grid for the pop-up and marks the entry at selectedIndex as
 * selected. Unlike HomeMenuAdapter, a tap does not move the mark. It only reports the view and the
 * row's current position, and the caller acts on it and passes any new index through
 * setSelectedIndex.
 */
package cn.tellazo.www.tudigong_partner.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.entity.HomeIndexMenuEntity;

import java.util.List;

/**
 * The whole home menu as a grid in the pop-up, over the same list as HomeMenuAdapter, with the
 * strip's highlighted entry marked.
 */
public class HomeOpenMenuAdapter extends RecyclerView.Adapter<HomeOpenMenuAdapter.MenuHolder> {
    private final Context context;
    private final List<HomeIndexMenuEntity.ListBean> list;
    private OnItemClickListen onItemClickListen;
    /**
     * Defaults to 0, so the first entry is marked until setSelectedIndex is called.
     */
    private int selectedIndex;

    public HomeOpenMenuAdapter(Context context, List<HomeIndexMenuEntity.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListen(OnItemClickListen onItemClickListen) {
        this.onItemClickListen = onItemClickListen;
    }

    public void setSelectedIndex(int selectedIndex) {
        // No notification follows, so rows already bound keep their old mark until the caller
        // refreshes them or they are rebound.
        this.selectedIndex = selectedIndex;
    }

    @Override
    public MenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MenuHolder(LayoutInflater.from(context).inflate(R.layout.item_home_open_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(MenuHolder holder, int position) {
        holder.tvName.setText(list.get(position).getName());
        holder.tvName.setSelected(position == selectedIndex);
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListen != null) {
                // getAdapterPosition returns -1 if the row is detached while the tap is handled,
                // and that value is passed on unchecked.
                onItemClickListen.onClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface OnItemClickListen {
        void onClick(View view, int position);
    }

    static class MenuHolder extends RecyclerView.ViewHolder {
        final TextView tvName;

        MenuHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }
}
