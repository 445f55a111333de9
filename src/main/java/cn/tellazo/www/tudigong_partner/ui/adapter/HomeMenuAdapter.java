/*
 * Drives the menu strip over a list the caller owns. Its only state is selectedIndex, which is 0
 * at the start, so the first entry is highlighted. A tap stores the tapped position, rebinds every
 * row so only the new entry is selected, then reports the view and the position to
 * OnItemClickListen. getSelectedIndex lets the pop-up grid copy the highlight.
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
 * The home screen's one-row menu strip over the fragment's own list; the tapped entry becomes the
 * highlighted one and is reported to the listener.
 */
public class HomeMenuAdapter extends RecyclerView.Adapter<HomeMenuAdapter.MenuHolder> {
    private final Context context;
    private final List<HomeIndexMenuEntity.ListBean> list;
    private OnItemClickListen onItemClickListen;
    /**
     * Never checked against the list size; an index past the end just leaves no row selected.
     */
    private int selectedIndex;

    public HomeMenuAdapter(Context context, List<HomeIndexMenuEntity.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListen(OnItemClickListen onItemClickListen) {
        this.onItemClickListen = onItemClickListen;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public MenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MenuHolder(LayoutInflater.from(context).inflate(R.layout.item_home_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(MenuHolder holder, int position) {
        holder.tvName.setText(list.get(position).getName());
        holder.tvName.setSelected(position == selectedIndex);
        holder.itemView.setOnClickListener(v -> {
            // Read at tap time, so the stored index matches the row's current place in the list.
            selectedIndex = holder.getAdapterPosition();
            // A full refresh is needed because the position of the previously selected row is not
            // kept.
            notifyDataSetChanged();
            if (onItemClickListen != null) {
                onItemClickListen.onClick(v, selectedIndex);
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
