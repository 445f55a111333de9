/*
 * Lists collected questions in the shared QuestionHolder row with the delete button shown. Each
 * bind writes the title and view count and slides the row closed. It then gives the row body and
 * the delete button one listener that reports the tapped view and the row's index, so the caller
 * tells open from delete by the view.
 */
package cn.tellazo.www.tudigong_partner.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.base.BaseRecyclerAdapter;
import cn.tellazo.www.tudigong_partner.entity.QuestionsEntity;

/**
 * The partner's collected questions with a delete button behind each row; taps on the row
 * (content) and on tv_delete report the view and the data index.
 */
public class QuestionsAdapter extends BaseRecyclerAdapter<QuestionsEntity.ListBean, QuestionHolder> {
    private ItemChildClick itemChildClick;

    public interface ItemChildClick {
        void onItemChildClick(View view, int position);
    }

    public QuestionsAdapter(Context context) {
        this.context = context;
    }

    public void setItemChildClick(ItemChildClick itemChildClick) {
        this.itemChildClick = itemChildClick;
    }

    @Override
    public QuestionHolder onCreateItemHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Passing true makes tv_delete visible, unlike in the plain question list.
        return new QuestionHolder(inflater.inflate(R.layout.item_hundred_questions, parent, false), true);
    }

    @Override
    public void onBindViewHolder(QuestionHolder holder, QuestionsEntity.ListBean item, int position) {
        holder.show(item.getTitle(), item.getBrowse_number());
        // With no ItemChildClick set, taps on either view do nothing.
        View.OnClickListener listener = v -> {
            if (itemChildClick != null) {
                itemChildClick.onItemChildClick(v, position);
            }
        };
        holder.content.setOnClickListener(listener);
        holder.tvDelete.setOnClickListener(listener);
    }
}
