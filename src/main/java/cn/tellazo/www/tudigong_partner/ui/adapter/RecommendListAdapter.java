/*
 * Shows the recommended products with image, name, price and two buttons. Moving up happens inside
 * the adapter: it swaps entries in the backing list and redraws, so after any number of moves the
 * list itself holds the new order. Deleting only reports the index to the caller through
 * ItemChildClick and leaves the list untouched.
 */
package cn.tellazo.www.tudigong_partner.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.base.BaseRecyclerAdapter;
import cn.tellazo.www.tudigong_partner.entity.RecommendShopEntity;
import cn.tellazo.www.tudigong_partner.util.StringUtil;

import com.squareup.picasso.Picasso;

import java.util.Collections;

/**
 * The recommended products in display order. "上移" swaps a row with the one above it, so the list
 * order (getBind) is the order to save; "删除" is reported to the caller, which removes the row once
 * the server agrees.
 */
public class RecommendListAdapter extends BaseRecyclerAdapter<RecommendShopEntity.ProductListBean, RecommendListAdapter.ViewHolder> {

    private ItemChildClick itemChildClick;

    public interface ItemChildClick {
        void onItemChildClick(View view, int position);
    }

    public void setItemChildClick(ItemChildClick itemChildClick) {
        this.itemChildClick = itemChildClick;
    }

    @Override
    public ViewHolder onCreateItemHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_recommend_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, RecommendShopEntity.ProductListBean bean, int position) {
        // StringUtil.getImageUrl turns the stored key into an address, and Picasso loads it using
        // the context held by the base adapter.
        Picasso.with(context).load(StringUtil.getImageUrl(bean.getImg_src())).into(holder.ivImg);
        holder.tvName.setText(bean.getName());
        holder.tvPrice.setText("¥" + bean.getPrice());
        // The first row has nowhere to go up.
        holder.tvUp.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        // Swaps index position with position - 1, so for rows [A, B, C] a tap on B (position 1)
        // gives [B, A, C]. Row 0 never gets here because its button is invisible.
        holder.tvUp.setOnClickListener(v -> {
            Collections.swap(mDataList, position, position - 1);
            // A full redraw is needed because both swapped rows change, and every row's captured
            // position and up-button visibility must be refreshed.
            notifyDataSetChanged();
        });
        // Nothing is removed here; only the view and the index leave the adapter.
        holder.tvDelete.setOnClickListener(v -> {
            if (itemChildClick != null) {
                itemChildClick.onItemChildClick(v, position);
            }
        });
    }

    class ViewHolder extends BaseRecyclerAdapter.ViewHolder {
        ImageView ivImg;
        TextView tvName;
        TextView tvPrice;
        TextView tvUp;
        TextView tvDelete;

        ViewHolder(View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.iv_img);
            tvName = itemView.findViewById(R.id.tv_name);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvUp = itemView.findViewById(R.id.tv_up);
            tvDelete = itemView.findViewById(R.id.tv_delete);
        }
    }
}
