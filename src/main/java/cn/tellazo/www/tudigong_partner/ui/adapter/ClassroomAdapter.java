/*
 * Lists the partner's collected courses in CourseHolder rows built with the delete button shown.
 * Each tap on a row, its like button or its delete button goes to the screen's ItemChildClick. The
 * screen registers that listener with setItemChildClick, and the holder's callback supplies the
 * tapped view and the data index.
 */
package cn.tellazo.www.tudigong_partner.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.base.BaseRecyclerAdapter;
import cn.tellazo.www.tudigong_partner.entity.ClassroomEntity;

/**
 * The partner's collected courses, in the classroom rows with a delete button behind each row.
 */
public class ClassroomAdapter extends BaseRecyclerAdapter<ClassroomEntity.ListBean, CourseHolder> {
    /**
     * Stays null until setItemChildClick is called; the bind callback checks it at tap time, so
     * taps before then are dropped.
     */
    private ItemChildClick itemChildClick;

    public interface ItemChildClick {
        void onItemChildClick(View view, int position);
    }

    public ClassroomAdapter(Context context) {
        this.context = context;
    }

    public void setItemChildClick(ItemChildClick itemChildClick) {
        this.itemChildClick = itemChildClick;
    }

    @Override
    public CourseHolder onCreateItemHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Passing true makes CourseHolder show tv_delete, which FeaturedClassAdapter hides by
        // passing false.
        return new CourseHolder(inflater.inflate(R.layout.item_featured_class, parent, false), true);
    }

    @Override
    public void onBindViewHolder(CourseHolder holder, ClassroomEntity.ListBean item, int position) {
        holder.show(item.getImg(), item.getTitle(), item.getRelease_time(), item.getBrowse_number(), item.getIs_thumbs(),
                item.getThumbs_number(), position, (v, p) -> {
                    if (itemChildClick != null) {
                        itemChildClick.onItemChildClick(v, p);
                    }
                });
    }
}
