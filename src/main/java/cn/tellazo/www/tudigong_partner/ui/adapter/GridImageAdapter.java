/*
 * Feeds a picture-picker grid with one cell per LocalMedia in the list, then one add cell while
 * fewer than MAX are chosen. Both kinds of cell share item_grid_image and differ only in which
 * children are visible and which listener is set. A tap on the add cell calls
 * onAddPicClickListener. A delete mark removes its entry from the list itself, sends the matching
 * notifications, then calls onDeletePicClickListener if one is set.
 */
package cn.tellazo.www.tudigong_partner.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.tellazo.www.tudigong_partner.R;

/**
 * The chosen pictures of a post, each with a delete mark, followed by an "add" cell while fewer
 * than MAX pictures are chosen. The list is the caller's own, so a delete shows in it too.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    private static final int MAX = 9;
    private static final int TYPE_PICTURE = 1;
    private static final int TYPE_ADD = 2;
    private final Context context;
    private final onAddPicClickListener onAddPicClickListener;
    private onDeletePicClickListener onDeletePicClickListener;
    /**
     * Starts empty, so before setList the grid shows only the add cell.
     */
    private List<LocalMedia> list = new ArrayList<>();

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public interface onDeletePicClickListener {
        void onDeletePicClick();
    }

    public GridImageAdapter(Context context, onAddPicClickListener onAddPicClickListener) {
        this.context = context;
        this.onAddPicClickListener = onAddPicClickListener;
    }

    public void setOnDeletePicClickListener(onDeletePicClickListener onDeletePicClickListener) {
        this.onDeletePicClickListener = onDeletePicClickListener;
    }

    public void setList(List<LocalMedia> list) {
        // The given list is kept, not copied, and setList sends no notification, so the caller
        // must refresh the view.
        this.list = list == null ? new ArrayList<LocalMedia>() : list;
    }

    public List<LocalMedia> getList() {
        return list;
    }

    @Override
    public int getItemCount() {
        // For example 3 pictures give 4 cells, the last being the add cell, while 9 pictures give
        // 9 cells and no add cell.
        return list.size() < MAX ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position < list.size() ? TYPE_PICTURE : TYPE_ADD;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_grid_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            holder.ivImage.setVisibility(View.GONE);
            holder.tvDelete.setVisibility(View.GONE);
            holder.tvAdd.setVisibility(View.VISIBLE);
            // The add listener comes from the constructor, and a tap calls it directly.
            holder.itemView.setOnClickListener(v -> onAddPicClickListener.onAddPicClick());
            return;
        }
        holder.ivImage.setVisibility(View.VISIBLE);
        holder.tvDelete.setVisibility(View.VISIBLE);
        holder.tvAdd.setVisibility(View.GONE);
        // Cleared so that a recycled add cell, now showing a picture, no longer opens the picker.
        holder.itemView.setOnClickListener(null);
        LocalMedia media = list.get(position);
        // Uses the compressed file first, then the cropped one, then the original path.
        String path = media.isCompressed() ? media.getCompressPath() : media.isCut() ? media.getCutPath() : media.getPath();
        Glide.with(context).load(new File(path)).into(holder.ivImage);
        holder.tvDelete.setOnClickListener(v -> {
            // Reads the holder's position at tap time because earlier deletes shift entries; the
            // check rejects -1, which the holder reports while it is detached or waiting for
            // layout.
            int index = holder.getAdapterPosition();
            if (index < 0 || index >= list.size()) {
                return;
            }
            // Checked before the removal: deleting from 9 pictures leaves 8, so the add cell comes
            // back at index 8 and is announced as inserted.
            boolean full = list.size() == MAX;
            list.remove(index);
            notifyItemRemoved(index);
            if (full) {
                notifyItemInserted(list.size());
            }
            // Rebinds from the deleted index onward so that later cells capture their new
            // positions.
            notifyItemRangeChanged(index, getItemCount());
            if (onDeletePicClickListener != null) {
                onDeletePicClickListener.onDeletePicClick();
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImage;
        View tvAdd;
        View tvDelete;

        ViewHolder(View itemView) {
            super(itemView);
            ivImage = (ImageView) itemView.findViewById(R.id.iv_image);
            tvAdd = itemView.findViewById(R.id.tv_add);
            tvDelete = itemView.findViewById(R.id.tv_delete);
        }
    }
}
