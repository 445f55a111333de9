/*
 * Shows community users in item_community_user rows, with the buy or browse layout chosen once
 * from the type string given at construction. Each bind loads the avatar with Picasso and fills
 * the name, the phone and a time label prefixed for that type. The money line appears only for
 * buyers.
 */
package cn.tellazo.www.tudigong_partner.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.base.BaseRecyclerAdapter;
import cn.tellazo.www.tudigong_partner.pojo.CommunityBean;
import cn.tellazo.www.tudigong_partner.util.StringUtil;

import com.squareup.picasso.Picasso;

/**
 * Community users of one type: "buy_user" rows show the last purchase and the money spent,
 * "browse_user" rows the last visit.
 */
public class CommunityAdapter extends BaseRecyclerAdapter<CommunityBean, CommunityAdapter.ViewHolder> {

    /**
     * Fixed for the adapter's life: true only for the exact type "buy_user", and any other string,
     * null included, gives the browse layout.
     */
    private final boolean buyUser;

    public CommunityAdapter(Context context, String type) {
        this.context = context;
        buyUser = "buy_user".equals(type);
    }

    @Override
    public ViewHolder onCreateItemHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_community_user, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, CommunityBean bean, int position) {
        Picasso.with(context).load(StringUtil.getImageUrl(bean.getHeadimg())).into(holder.ivHead);
        holder.tvName.setText(bean.getNickname());
        holder.tvPhone.setText(bean.getPhone());
        holder.tvTime.setText((buyUser ? "最近购买：" : "最近浏览：") + bean.getTime());
        // Visibility is set both ways on every bind because a recycled row may come from the other
        // state; the money text below is written even when hidden.
        holder.tvMoney.setVisibility(buyUser ? View.VISIBLE : View.GONE);
        holder.tvMoney.setText("消费" + bean.getTotal_money() + "元");
    }

    class ViewHolder extends BaseRecyclerAdapter.ViewHolder {
        ImageView ivHead;
        TextView tvName;
        TextView tvPhone;
        TextView tvTime;
        TextView tvMoney;

        /**
         * Looks each view up once per holder instead of on every bind.
         */
        ViewHolder(View itemView) {
            super(itemView);
            ivHead = itemView.findViewById(R.id.iv_head);
            tvName = itemView.findViewById(R.id.tv_name);
            tvPhone = itemView.findViewById(R.id.tv_phone);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvMoney = itemView.findViewById(R.id.tv_money);
        }
    }
}
