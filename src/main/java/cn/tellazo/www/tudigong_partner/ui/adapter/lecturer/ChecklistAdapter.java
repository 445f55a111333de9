/*
 * Binds each ThisChecklistEntity row to item_checklist, copying name, phone and time straight into
 * the three text views with no formatting or fallback. There is no click handling and no state
 * beyond the base adapter's list.
 */
package cn.tellazo.www.tudigong_partner.ui.adapter.lecturer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.base.BaseRecyclerAdapter;
import cn.tellazo.www.tudigong_partner.entity.ThisChecklistEntity;

/**
 * One row per student on a first-purchase or level-up list: name, phone and the day it happened.
 */
public class ChecklistAdapter extends BaseRecyclerAdapter<ThisChecklistEntity.ListBean, ChecklistAdapter.ViewHolder> {

    @Override
    public ViewHolder onCreateItemHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_checklist, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, ThisChecklistEntity.ListBean item, int position) {
        holder.tvName.setText(item.getName());
        holder.tvPhone.setText(item.getPhone());
        // The time is shown as the server's text; nothing here parses or reformats it.
        holder.tvTime.setText(item.getTime());
    }

    public class ViewHolder extends BaseRecyclerAdapter.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_phone)
        TextView tvPhone;
        @BindView(R.id.tv_time)
        TextView tvTime;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
