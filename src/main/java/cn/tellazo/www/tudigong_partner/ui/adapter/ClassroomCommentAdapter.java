/*
 * Binds each comment of a course into an item_classroom_comment row. Glide loads the avatar from
 * the URL that StringUtil.getImageUrl builds from the stored key, and the name, text and time are
 * copied as given. These rows have no click handling.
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
import cn.tellazo.www.tudigong_partner.entity.ClassroomCommentEntity;
import cn.tellazo.www.tudigong_partner.util.StringUtil;

import com.bumptech.glide.Glide;

/**
 * Comments under a course: the commenter's avatar and name, the text and its time.
 */
public class ClassroomCommentAdapter extends BaseRecyclerAdapter<ClassroomCommentEntity.ListBean, ClassroomCommentAdapter.Holder> {

    @Override
    public Holder onCreateItemHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.item_classroom_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, ClassroomCommentEntity.ListBean item, int position) {
        // Glide is tied to the row's own context, so this adapter needs no Context passed in.
        Glide.with(holder.itemView.getContext()).load(StringUtil.getImageUrl(item.getHeadimg())).into(holder.ivAvatar);
        holder.tvName.setText(item.getName());
        holder.tvContent.setText(item.getContent());
        holder.tvTime.setText(item.getCreate_time());
    }

    /**
     * Its fields are filled through the BindView annotations on the ids of item_classroom_comment;
     * the constructor only hands the view to the base holder.
     */
    static class Holder extends BaseRecyclerAdapter.ViewHolder {
        @BindView(R.id.iv_avatar)
        ImageView ivAvatar;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_time)
        TextView tvTime;

        Holder(View itemView) {
            super(itemView);
        }
    }
}
