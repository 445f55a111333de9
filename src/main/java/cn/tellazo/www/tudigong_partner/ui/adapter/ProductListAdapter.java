package cn.tellazo.www.tudigong_partner.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.base.BaseRecyclerAdapter;
import cn.tellazo.www.tudigong_partner.pojo.ProductList;
import cn.tellazo.www.tudigong_partner.util.StringUtil;
import cn.tellazo.www.tudigong_partner.util.ToastUtil;

import com.squareup.picasso.Picasso;

/**
 * Products of one category, each with a recommend button: "推荐" while not recommended, "取消推荐"
 * while recommended. A tap flips the row and reports the new state, 1 recommend or 2 cancel. The
 * partner may recommend at most MAX_RECOMMEND products; at that count a tap that would add one is
 * refused with a toast.
 */
public class ProductListAdapter extends BaseRecyclerAdapter<ProductList.ProductListBean, ProductListAdapter.ViewHolder> {

    public static final int MAX_RECOMMEND = 10;
    /**
     * The partner's number of recommended products, as last told by setCount and kept in step with
     * the taps since.
     */
    private int count;
    private ItemChildClick itemChildClick;

    public interface ItemChildClick {
        void onItemChildClick(View view, int pos, int state);
    }

    public void setItemChildClick(ItemChildClick itemChildClick) {
        this.itemChildClick = itemChildClick;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public ViewHolder onCreateItemHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_product_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, ProductList.ProductListBean bean, int position) {
        Picasso.with(context).load(StringUtil.getImageUrl(bean.getImg_src())).into(holder.ivImg);
        holder.tvName.setText(bean.getName());
        holder.tvPrice.setText("¥" + bean.getPrice());
        holder.tvSku.setText("规格：" + bean.getSku());
        holder.tvStock.setText("库存：" + bean.getSurplus_stock());
        holder.tvRecommendState.setText(bean.getPartner_recommend() == 1 ? "取消推荐" : "推荐");
        holder.tvRecommendState.setSelected(bean.getPartner_recommend() == 1);
        holder.tvRecommendState.setOnClickListener(v -> {
            int state = bean.getPartner_recommend() == 1 ? 2 : 1;
            if (state == 1 && count >= MAX_RECOMMEND) {
                ToastUtil.toToast("最多推荐" + MAX_RECOMMEND + "个产品");
                return;
            }
            bean.setPartner_recommend(state == 1 ? 1 : 0);
            count += state == 1 ? 1 : -1;
            notifyItemChanged(position);
            if (itemChildClick != null) {
                itemChildClick.onItemChildClick(v, position, state);
            }
        });
    }

    class ViewHolder extends BaseRecyclerAdapter.ViewHolder {
        ImageView ivImg;
        TextView tvName;
        TextView tvPrice;
        TextView tvSku;
        TextView tvStock;
        TextView tvRecommendState;

        ViewHolder(View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.iv_img);
            tvName = itemView.findViewById(R.id.tv_name);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvSku = itemView.findViewById(R.id.tv_sku);
            tvStock = itemView.findViewById(R.id.tv_stock);
            tvRecommendState = itemView.findViewById(R.id.tv_recommend_state);
        }
    }
}
