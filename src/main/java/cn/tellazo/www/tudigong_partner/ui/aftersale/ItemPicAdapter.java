package cn.tellazo.www.tudigong_partner.ui.aftersale;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.luck.picture.lib.entity.LocalMedia;
import com.squareup.picasso.Picasso;

import java.util.Iterator;
import java.util.List;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.base.BaseRecyclerAdapter;

/**
 * The photos picked for an after-sale request, as thumbnails in a row. Deleting one also drops it
 * from the picker's selection, so the picker no longer counts it, and tells the callback that a
 * photo can be added again.
 */
public class ItemPicAdapter extends BaseRecyclerAdapter<Uri, ItemPicAdapter.PicHolder> {
    private List<LocalMedia> localMediaList;
    private Callback callback;

    public interface Callback {
        void visible();
    }

    @Override
    public PicHolder onCreateItemHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new PicHolder(inflater.inflate(R.layout.item_pic, parent, false));
    }

    @Override
    public void onBindViewHolder(PicHolder holder, Uri uri, int position) {
        Picasso.with(context).load(uri).resize(160, 160).centerCrop().into(holder.ivPic);
        holder.ivDelete.setOnClickListener(v -> delete(uri));
    }

    private void delete(Uri uri) {
        mDataList.remove(uri);
        if (localMediaList != null) {
            for (Iterator<LocalMedia> it = localMediaList.iterator(); it.hasNext(); ) {
                LocalMedia media = it.next();
                String path = uri.getPath();
                if (path != null && (path.equals(media.getPath()) || path.equals(media.getCompressPath()))) {
                    it.remove();
                }
            }
        }
        notifyDataSetChanged();
        if (callback != null) {
            callback.visible();
        }
    }

    /**
     * The picker's selection (the list handed to PictureSelector's selectionMedia).
     */
    public void setLocalMediaList(List<LocalMedia> localMediaList) {
        this.localMediaList = localMediaList;
    }

    public void setOnLengthObservor(Callback callback) {
        this.callback = callback;
    }

    class PicHolder extends BaseRecyclerAdapter.ViewHolder {
        ImageView ivPic;
        ImageView ivDelete;

        PicHolder(View itemView) {
            super(itemView);
            ivPic = (ImageView) itemView.findViewById(R.id.iv_pic);
            ivDelete = (ImageView) itemView.findViewById(R.id.iv_delete);
        }
    }
}
