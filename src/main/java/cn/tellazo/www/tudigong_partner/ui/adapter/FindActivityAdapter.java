/*
 * Binds activity entries into item_find_activity cards. Glide loads the picture from the URL
 * StringUtil.getImageUrl builds, and the title, start time, venue and enrolment are set as text.
 * These cards have no click handling.
 */
package cn.tellazo.www.tudigong_partner.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.base.BaseRecyclerAdapter;
import cn.tellazo.www.tudigong_partner.entity.FindActivityEntity;
import cn.tellazo.www.tudigong_partner.util.StringUtil;

import com.bumptech.glide.Glide;

/**
 * Activity cards: picture, title, time, venue and how many have enrolled of how many places.
 */
public class FindActivityAdapter extends BaseRecyclerAdapter<FindActivityEntity.ListBean, FindActivityAdapter.Holder> {

    @Override
    public Holder onCreateItemHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.item_find_activity, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, FindActivityEntity.ListBean item, int position) {
        // Uses the row's context for Glide, so the adapter needs no Context of its own.
        Glide.with(holder.itemView.getContext()).load(StringUtil.getImageUrl(item.getImg())).into(holder.ivImg);
        holder.tvTitle.setText(item.getTitle());
        holder.tvTime.setText(item.getStart_time());
        holder.tvAddress.setText(item.getAddress());
        // Shows enrolled over places: 12 enrolled of 30 places gives 已报名 12/30. Both values are
        // joined as text, with nothing computed.
        holder.tvNumber.setText("已报名 " + item.getEnroll_applicants() + "/" + item.getApplicants());
    }

    /**
     * Views are filled through BindView on the card's ids; the constructor only passes the view
     * on.
     */
    static class Holder extends BaseRecyclerAdapter.ViewHolder {
        @BindView(R.id.iv_img)
        ImageView ivImg;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_address)
        TextView tvAddress;
        @BindView(R.id.tv_number)
        TextView tvNumber;

        Holder(View itemView) {
            super(itemView);
        }
    }
}
