/*
 * Shows product categories as a vertical list in which one row is highlighted as the selected one.
 * The selection is kept as an adapter position in checkedPosition. A tap moves that position,
 * redraws the whole list and reports the tapped category's id to the registered listener. Binding
 * compares each row's position with checkedPosition to choose the accent or plain colours.
 */
package cn.tellazo.www.tudigong_partner.ui.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.base.BaseRecyclerAdapter;
import cn.tellazo.www.tudigong_partner.pojo.ClassifyList;

public class ProductClassifyAdapter extends BaseRecyclerAdapter<ClassifyList, ProductClassifyAdapter.TitleHolder> {
    /**
     * Holds an int that starts at 0, so the first row is highlighted before any tap. It stores a
     * position, not an id, so after the list changes the highlight stays on the same index.
     */
    private int checkedPosition;
    /**
     * Stays null until setOnItemClickListener is called. Taps still move the highlight without it.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onClick(String id);
    }

    @Override
    public TitleHolder onCreateItemHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new TitleHolder(inflater.inflate(R.layout.item_rv_product_classify, parent, false));
    }

    @Override
    public void onBindViewHolder(TitleHolder holder, ClassifyList classifyList, int position) {
        // The selected row gets an accent tag and accent text on white. Every other row is reset
        // to transparent with black33 text, because recycled holders may still carry the
        // highlight.
        if (checkedPosition == position && mDataList != null && mDataList.size() > 0) {
            holder.tag.setBackgroundResource(R.color.colorAccent);
            holder.tvTitle.setBackgroundResource(android.R.color.white);
            holder.tvTitle.setTextColor(context.getResources().getColor(R.color.colorAccent));
        } else {
            holder.tag.setBackgroundResource(android.R.color.transparent);
            holder.tvTitle.setBackgroundResource(android.R.color.transparent);
            holder.tvTitle.setTextColor(context.getResources().getColor(R.color.black33));
        }
        holder.tvTitle.setText(classifyList.getName());
    }

    class TitleHolder extends BaseRecyclerAdapter.ViewHolder {
        View tag;
        TextView tvTitle;

        public TitleHolder(View itemView) {
            super(itemView);
            tag = itemView.findViewById(R.id.tag);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            // The listener is attached once per holder when it is created. The position is read at
            // tap time because the holder is reused for other rows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDataList != null && mDataList.size() > 0) {
                        // getAdapterPosition can be -1 while the list is changing. Such taps are
                        // ignored and the current highlight is kept.
                        int position = getAdapterPosition();
                        if (position < 0) {
                            return;
                        }
                        checkedPosition = position;
                        // The whole list is redrawn so the previously highlighted row also loses
                        // its colours.
                        notifyDataSetChanged();
                        // A failure in the lookup or in the callback is logged and swallowed. The
                        // highlight has already moved by then.
                        try {
                            ClassifyList classifyList = mDataList.get(checkedPosition);
                            // If the item or the listener is null, only the callback is skipped.
                            if (onItemClickListener != null && classifyList != null) {
                                onItemClickListener.onClick(classifyList.getId());

                            }
                        } catch (Exception e) {
                            Log.e("ProductClassifyAdapter", "category click handling failed", e);
                        }

                    }
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
