/*
 * Binds each new member from NewPersonEntity to an item_new_person row, putting name, phone and
 * create_time straight into the text views. The bind itself sets no listener, and the adapter
 * keeps no state beyond the base class's list.
 */
package cn.tellazo.www.tudigong_partner.ui.adapter.lecturer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.base.BaseRecyclerAdapter;
import cn.tellazo.www.tudigong_partner.entity.NewPersonEntity;

/**
 * One row per new member: name, phone and the day they joined. A tap goes to the item listener.
 */
public class NewPersonAdapter extends BaseRecyclerAdapter<NewPersonEntity.ListBean, NewPersonAdapter.ViewHolder> {

    @Override
    public ViewHolder onCreateItemHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_new_person, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, NewPersonEntity.ListBean item, int position) {
        holder.tvName.setText(item.getName());
        holder.tvPhone.setText(item.getPhone());
        // create_time is shown as sent, without parsing.
        holder.tvTime.setText(item.getCreate_time());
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
