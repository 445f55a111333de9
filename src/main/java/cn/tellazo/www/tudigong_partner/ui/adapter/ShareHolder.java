package cn.tellazo.www.tudigong_partner.ui.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.base.BaseRecyclerAdapter;
import cn.tellazo.www.tudigong_partner.util.StringUtil;
import cn.tellazo.www.tudigong_partner.widget.GradeLinearLayout;
import cn.tellazo.www.tudigong_partner.widget.MyJzvdStd;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * One share row (item_share), filled the same way by every list of shares: the author, the text,
 * the pictures in three columns (type 1) or the video with its download button, then the time and
 * the view, like and reward counts.
 */
public class ShareHolder extends BaseRecyclerAdapter.ViewHolder {
    @BindView(R.id.ll_user)
    View llUser;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_community)
    TextView tvCommunity;
    @BindView(R.id.ll_grade)
    GradeLinearLayout llGrade;
    @BindView(R.id.tv_attention)
    TextView tvAttention;
    @BindView(R.id.ll_bg)
    View llBg;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.rv_image)
    RecyclerView rvImage;
    @BindView(R.id.fl_video)
    View flVideo;
    @BindView(R.id.jz_video)
    MyJzvdStd jzVideo;
    @BindView(R.id.iv_download)
    View ivDownload;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_browse)
    TextView tvBrowse;
    @BindView(R.id.tv_star)
    TextView tvStar;
    @BindView(R.id.tv_money)
    TextView tvMoney;

    private final ImageListAdapter imageListAdapter;

    public ShareHolder(View itemView) {
        super(itemView);
        imageListAdapter = new ImageListAdapter(itemView.getContext());
        // A tap on a picture opens the share, as a tap on its text does.
        imageListAdapter.setmOnItemClickListener(path -> llBg.performClick());
        rvImage.setLayoutManager(new GridLayoutManager(itemView.getContext(), 3));
        rvImage.setAdapter(imageListAdapter);
    }

    public void showUser(String headimg, String name, String community, int grade) {
        Glide.with(itemView.getContext()).load(StringUtil.getImageUrl(headimg)).into(ivAvatar);
        tvName.setText(name);
        tvCommunity.setText(community);
        llGrade.setGrade(grade);
    }

    public void showShare(String title, String content, int type, List<String> images, String videoUrl, String time, int browse) {
        tvTitle.setText(title);
        tvContent.setText(content);
        rvImage.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        flVideo.setVisibility(type == 1 ? View.GONE : View.VISIBLE);
        if (type == 1) {
            imageListAdapter.bind(images);
        } else {
            jzVideo.setUp(StringUtil.getImageUrl(videoUrl), "");
            Glide.with(itemView.getContext()).load(StringUtil.getImageUrl(videoUrl + "?Imageslim")).into(jzVideo.thumbImageView);
        }
        tvTime.setText(time);
        tvBrowse.setText("浏览 " + browse);
    }

    /**
     * Selected while the partner has liked the share.
     */
    public void showStar(int isThumbs, int thumbsNumber) {
        tvStar.setSelected(isThumbs == 1);
        tvStar.setText("赞 " + thumbsNumber);
    }

    public void showMoney(String money) {
        tvMoney.setText("赏 " + StringUtil.safeString(money, "0") + "元");
    }

    /**
     * Selected while the partner follows the author.
     */
    public void showAttention(int isFollow) {
        tvAttention.setSelected(isFollow == 1);
        tvAttention.setText(isFollow == 1 ? "已关注" : "关注");
    }
}
