/*
 * Binds each follow-up log to an item_follow_log row and sends two kinds of tap, on the whole row
 * and on its delete icon, to one listener that the screen sets. The listener receives the tapped
 * view, so the receiver can tell the two apart by the view, and the position the row was bound
 * with.
 */
package cn.tellazo.www.tudigong_partner.ui.adapter.lecturer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.base.BaseRecyclerAdapter;
import cn.tellazo.www.tudigong_partner.entity.FollowLogEntity;

/**
 * One row per follow-up log: time and text. The row (ll_layout) and its delete icon (iv_delete)
 * go to the child listener with the row's data position.
 */
public class FollowLogAdapter extends BaseRecyclerAdapter<FollowLogEntity.ListBean, FollowLogAdapter.ViewHolder> {

    /**
     * Null until setOnClickChildListener is called; taps made before then are dropped.
     */
    private OnClickChildListener mOnClickChildListener;

    public interface OnClickChildListener {
        void onClick(View view, int position);
    }

    public void setOnClickChildListener(OnClickChildListener onClickChildListener) {
        mOnClickChildListener = onClickChildListener;
    }

    @Override
    public ViewHolder onCreateItemHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_follow_log, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, FollowLogEntity.ListBean item, final int position) {
        holder.tvTime.setText(item.getCreate_time());
        holder.tvContent.setText(item.getContent());
        // One listener object serves both views; it reads the field at tap time, so a listener set
        // after binding still receives taps.
        View.OnClickListener listener = v -> {
            if (mOnClickChildListener != null) {
                mOnClickChildListener.onClick(v, position);
            }
        };
        holder.llLayout.setOnClickListener(listener);
        holder.ivDelete.setOnClickListener(listener);
    }

    public class ViewHolder extends BaseRecyclerAdapter.ViewHolder {
        @BindView(R.id.ll_layout)
        LinearLayout llLayout;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.iv_delete)
        ImageView ivDelete;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
