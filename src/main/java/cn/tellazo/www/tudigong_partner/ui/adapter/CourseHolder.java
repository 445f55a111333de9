package cn.tellazo.www.tudigong_partner.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.base.BaseRecyclerAdapter;
import cn.tellazo.www.tudigong_partner.util.StringUtil;

import com.bumptech.glide.Glide;

/**
 * One course row (item_featured_class): cover, title, time, views and the like button, which is
 * selected while the partner likes the course. The delete button shows only in the collection,
 * where the row slides left to reveal it. Taps on content, tv_star and tv_delete report the view
 * and the data index.
 */
public class CourseHolder extends BaseRecyclerAdapter.ViewHolder {
    @BindView(R.id.content)
    View content;
    @BindView(R.id.iv_img)
    ImageView ivImg;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_browse)
    TextView tvBrowse;
    @BindView(R.id.tv_star)
    TextView tvStar;
    @BindView(R.id.tv_delete)
    View tvDelete;

    public interface OnChildClick {
        void onChildClick(View view, int position);
    }

    public CourseHolder(View itemView, boolean deletable) {
        super(itemView);
        tvDelete.setVisibility(deletable ? View.VISIBLE : View.GONE);
        content.getLayoutParams().width = itemView.getResources().getDisplayMetrics().widthPixels;
    }

    public void show(String img, String title, String time, int browse, int isThumbs, int thumbs, int position, OnChildClick click) {
        itemView.scrollTo(0, 0);
        Glide.with(itemView.getContext()).load(StringUtil.getImageUrl(img)).into(ivImg);
        tvTitle.setText(title);
        tvTime.setText(time);
        tvBrowse.setText("浏览 " + browse);
        tvStar.setSelected(isThumbs == 1);
        tvStar.setText("赞 " + thumbs);
        View.OnClickListener listener = v -> {
            if (click != null) {
                click.onChildClick(v, position);
            }
        };
        content.setOnClickListener(listener);
        tvStar.setOnClickListener(listener);
        tvDelete.setOnClickListener(listener);
    }
}
