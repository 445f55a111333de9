/*
 * Makes one row per legend entry. It colours a plain view from the colour string and labels it
 * with the name at the same index.
 */
package cn.tellazo.www.tudigong_partner.ui.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.tellazo.www.tudigong_partner.R;

/**
 * Legend of the category pie chart: a colour swatch and a name per category. colors and names are
 * parallel arrays, so entry n of both describes the same category.
 */
public class ClassifyAdapter extends RecyclerView.Adapter<ClassifyAdapter.ViewHolder> {
    /**
     * Both arrays are held as passed in, not copied.
     */
    private final String[] colors;
    private final String[] names;

    public ClassifyAdapter(String[] colors, String[] names) {
        this.colors = colors;
        this.names = names;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_classify, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Color.parseColor throws IllegalArgumentException for text it cannot read, such as a
        // colour name it does not know, so each entry must be a colour string it accepts.
        holder.vColor.setBackgroundColor(Color.parseColor(colors[position]));
        holder.tvName.setText(names[position]);
    }

    @Override
    public int getItemCount() {
        // Counting to the shorter array keeps every bound index valid in both; for example, 5
        // colours and 4 names give 4 rows.
        return Math.min(colors.length, names.length);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View vColor;
        TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            vColor = itemView.findViewById(R.id.v_color);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
