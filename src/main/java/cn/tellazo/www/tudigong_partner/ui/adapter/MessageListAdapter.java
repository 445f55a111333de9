package cn.tellazo.www.tudigong_partner.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.base.BaseRecyclerAdapter;
import cn.tellazo.www.tudigong_partner.entity.MessageEntity;

/**
 * Message rows: title, time and a dot while unread. A row slides left to show "删除"; tapping the
 * row (content) or the delete button reports the view and the row's data index.
 */
public class MessageListAdapter extends BaseRecyclerAdapter<MessageEntity.ListBean, MessageListAdapter.MessageHolder> {

    private OnChileItemClickListen mOnChileItemClickListen;

    public interface OnChileItemClickListen {
        void onChileClick(View view, int position);
    }

    public void setOnChileItemClickListen(OnChileItemClickListen onChileItemClickListen) {
        mOnChileItemClickListen = onChileItemClickListen;
    }

    @Override
    public MessageHolder onCreateItemHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        MessageHolder holder = new MessageHolder(inflater.inflate(R.layout.item_message_list, parent, false));
        // The row is as wide as the list, so the delete button starts just off screen.
        holder.content.getLayoutParams().width = parent.getResources().getDisplayMetrics().widthPixels;
        return holder;
    }

    @Override
    public void onBindViewHolder(MessageHolder holder, MessageEntity.ListBean item, int position) {
        // A reused row may still be slid open.
        holder.itemView.scrollTo(0, 0);
        holder.tvTitle.setText(item.getTitle());
        holder.tvTime.setText(item.getCreate_time());
        holder.vUnread.setVisibility(item.getIs_read() == 1 ? View.INVISIBLE : View.VISIBLE);
        View.OnClickListener listener = v -> {
            if (mOnChileItemClickListen != null) {
                mOnChileItemClickListen.onChileClick(v, position);
            }
        };
        holder.content.setOnClickListener(listener);
        holder.tvDelete.setOnClickListener(listener);
    }

    static class MessageHolder extends BaseRecyclerAdapter.ViewHolder {
        @BindView(R.id.content)
        View content;
        @BindView(R.id.v_unread)
        View vUnread;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_delete)
        TextView tvDelete;

        MessageHolder(View itemView) {
            super(itemView);
        }
    }
}
