/*
 * Loads each stored image key into its row's ImageView. StringUtil.getImageUrl turns the key into
 * a full address, and Glide fetches it into the holder's ivImage using the context given to the
 * constructor.
 */
package cn.tellazo.www.tudigong_partner.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.base.BaseRecyclerAdapter;
import cn.tellazo.www.tudigong_partner.util.StringUtil;

import com.bumptech.glide.Glide;

/**
 * The pictures of a share (stored keys, joined to the image host), each as wide as its column.
 */
public class ImageListAdapter extends BaseRecyclerAdapter<String, ImageListAdapter.ImageHolder> {

    public ImageListAdapter(Context context) {
        // Glide.with reads this context on every bind, so the adapter has to be built through this
        // constructor before any row is bound.
        this.context = context;
    }

    @Override
    public ImageHolder onCreateItemHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ImageHolder(inflater.inflate(R.layout.item_image_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, String item, int position) {
        Glide.with(context).load(StringUtil.getImageUrl(item)).into(holder.ivImage);
    }

    static class ImageHolder extends BaseRecyclerAdapter.ViewHolder {
        /**
         * Butter Knife fills this field from the iv_image view of item_image_list; nothing in this
         * class sets it.
         */
        @BindView(R.id.iv_image)
        ImageView ivImage;

        ImageHolder(View itemView) {
            super(itemView);
        }
    }
}
