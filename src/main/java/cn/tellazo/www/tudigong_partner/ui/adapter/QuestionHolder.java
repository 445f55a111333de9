package cn.tellazo.www.tudigong_partner.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.base.BaseRecyclerAdapter;

/**
 * One question row (item_hundred_questions): the question and its views. The delete button shows
 * only in the collection, where the row slides left to reveal it.
 */
public class QuestionHolder extends BaseRecyclerAdapter.ViewHolder {
    @BindView(R.id.content)
    View content;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_browse)
    TextView tvBrowse;
    @BindView(R.id.tv_delete)
    View tvDelete;

    public QuestionHolder(View itemView, boolean deletable) {
        super(itemView);
        tvDelete.setVisibility(deletable ? View.VISIBLE : View.GONE);
        content.getLayoutParams().width = itemView.getResources().getDisplayMetrics().widthPixels;
    }

    public void show(String title, int browse) {
        itemView.scrollTo(0, 0);
        tvTitle.setText(title);
        tvBrowse.setText("浏览 " + browse);
    }
}
