/*
 * Feeds the pictures of one evaluation to a RecyclerView, with one item_evaluate_image cell per
 * stored key. Glide loads each picture from the URL StringUtil.getImageUrl builds. The list is
 * held as given and read on every bind, so its size is the item count.
 */
package cn.tellazo.www.tudigong_partner.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.util.StringUtil;

/**
 * The pictures of a delivery evaluation, given as stored keys and loaded from the image host.
 */
public class EvaluateImageAdapter extends RecyclerView.Adapter<EvaluateImageAdapter.ViewHolder> {
    private final Context context;
    private final List<String> imgSrcList;

    public EvaluateImageAdapter(Context context, List<String> imgSrcList) {
        this.context = context;
        // A null list becomes an empty one, so getItemCount returns 0 and nothing is bound,
        // instead of size() failing.
        this.imgSrcList = imgSrcList == null ? new ArrayList<String>() : imgSrcList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_evaluate_image, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Loads with the context given to the constructor, not the cell's own.
        Glide.with(context).load(StringUtil.getImageUrl(imgSrcList.get(position))).into(holder.ivImage);
    }

    @Override
    public int getItemCount() {
        // There are no extra cells: the count equals the number of keys, for example 4 keys give 4
        // cells.
        return imgSrcList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImage;

        ViewHolder(View itemView) {
            super(itemView);
            ivImage = (ImageView) itemView.findViewById(R.id.iv_image);
        }
    }
}
