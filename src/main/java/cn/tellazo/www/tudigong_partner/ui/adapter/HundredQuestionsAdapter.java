/*
 * Shows the question list as plain rows: each holder is built from item_hundred_questions with its
 * delete button hidden, and each bind passes the title and view count to QuestionHolder.show,
 * which also slides a reused row back closed.
 */
package cn.tellazo.www.tudigong_partner.ui.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.base.BaseRecyclerAdapter;
import cn.tellazo.www.tudigong_partner.entity.HundredQuestionsEntity;

/**
 * The 100 questions and answers: one row per question; a tap opens it (setmOnItemClickListener).
 */
public class HundredQuestionsAdapter extends BaseRecyclerAdapter<HundredQuestionsEntity.ListBean, QuestionHolder> {

    @Override
    public QuestionHolder onCreateItemHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Passing false hides tv_delete in this list, so only the title and view count appear.
        return new QuestionHolder(inflater.inflate(R.layout.item_hundred_questions, parent, false), false);
    }

    @Override
    public void onBindViewHolder(QuestionHolder holder, HundredQuestionsEntity.ListBean item, int position) {
        holder.show(item.getTitle(), item.getBrowse_number());
    }
}
