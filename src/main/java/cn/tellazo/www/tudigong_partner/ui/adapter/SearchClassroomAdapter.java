package cn.tellazo.www.tudigong_partner.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.base.BaseRecyclerAdapter;
import cn.tellazo.www.tudigong_partner.entity.FeaturedClassEntity;

/**
 * Courses found by a search, in the same rows as the classroom list.
 */
public class SearchClassroomAdapter extends BaseRecyclerAdapter<FeaturedClassEntity.ListBean, CourseHolder> {
    private ItemChildClick itemChildClick;

    public interface ItemChildClick {
        void onItemChildClick(View view, int position);
    }

    public void setItemChildClick(ItemChildClick itemChildClick) {
        this.itemChildClick = itemChildClick;
    }

    @Override
    public CourseHolder onCreateItemHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new CourseHolder(inflater.inflate(R.layout.item_featured_class, parent, false), false);
    }

    @Override
    public void onBindViewHolder(CourseHolder holder, FeaturedClassEntity.ListBean item, int position) {
        holder.show(item.getImg(), item.getTitle(), item.getRelease_time(), item.getBrowse_number(), item.getIs_thumbs(),
                item.getThumbs_number(), position, (v, p) -> {
                    if (itemChildClick != null) {
                        itemChildClick.onItemChildClick(v, p);
                    }
                });
    }
}
