/*
 * Shows one shared post: it loads the post's detail by the share ID from the launching intent,
 * fills the header, image list or video player, and then pages the post's comments into an
 * XRecyclerView. Follow, collect and thumbs-up clicks flip the view's selected state before the
 * request is sent and flip it back on error. Reward, share, comment, reply and download clicks go
 * through MainApi, ShareUtil or DownloadUtil. One parameter map is reused by the requests, and
 * every request's subscription is added to a single CompositeSubscription that is unsubscribed in
 * onDestroy. Follow and thumbs results are posted over EventBus with the page index and position
 * this screen was opened with.
 */
package cn.tellazo.www.tudigong_partner.ui.find.share;

import android.Manifest;
import android.content.Intent;
import android.os.Handler;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.UserInfo;
import cn.tellazo.www.tudigong_partner.UserManager;
import cn.tellazo.www.tudigong_partner.api.MainApi;
import cn.tellazo.www.tudigong_partner.base.BaseActivity;
import cn.tellazo.www.tudigong_partner.entity.AttentionResultEntity;
import cn.tellazo.www.tudigong_partner.entity.ClassroomCommentEntity;
import cn.tellazo.www.tudigong_partner.entity.MoneyResultEntity;
import cn.tellazo.www.tudigong_partner.entity.ShareCommentEntity;
import cn.tellazo.www.tudigong_partner.entity.ShareDetailEntity;
import cn.tellazo.www.tudigong_partner.entity.ShareEvent;
import cn.tellazo.www.tudigong_partner.entity.UpdateAttentionEvent;
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerListSubscriber;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerLoadingSubscriber;
import cn.tellazo.www.tudigong_partner.ui.adapter.ImageListAdapter;
import cn.tellazo.www.tudigong_partner.ui.adapter.MoneySelectAdapter;
import cn.tellazo.www.tudigong_partner.ui.adapter.ShareCommentAdapter;
import cn.tellazo.www.tudigong_partner.ui.find.holder.ShareMessageViewHolder;
import cn.tellazo.www.tudigong_partner.util.ButtonUtil;
import cn.tellazo.www.tudigong_partner.util.DownloadUtil;
import cn.tellazo.www.tudigong_partner.util.KeyBoardUtil;
import cn.tellazo.www.tudigong_partner.util.PopupWindowUtil;
import cn.tellazo.www.tudigong_partner.util.ShareUtil;
import cn.tellazo.www.tudigong_partner.util.StringUtil;
import cn.tellazo.www.tudigong_partner.util.ToastUtil;
import cn.tellazo.www.tudigong_partner.widget.CircleImageView;
import cn.tellazo.www.tudigong_partner.widget.CustomProgressDialog;
import cn.tellazo.www.tudigong_partner.widget.CustomTextWatcher;
import cn.tellazo.www.tudigong_partner.widget.GradeLinearLayout;
import cn.tellazo.www.tudigong_partner.widget.MyJzvdStd;
import cn.tellazo.www.tudigong_partner.widget.UniversalDialog;
import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Implements XRecyclerView.LoadingListener so the comment list calls onRefresh and onLoadMore.
 * Pull refresh is switched off once the detail arrives, so paging is driven by load more and by
 * the explicit page-1 reloads after commenting or replying.
 */
public class ShareDetailActivity extends BaseActivity implements XRecyclerView.LoadingListener{
    /**
     * Read from the intent with a default of 0 and used only to fill the ShareEvent objects posted
     * after follow and thumbs succeed.
     */
    private int pageIndex;
    private int position;
    @BindView(R.id.tv_evaluate_tip)
    TextView tvEvaluateTip;
    @BindView(R.id.iv_collect)
    ImageView ivCollect;
    @BindView(R.id.iv_star)
    ImageView ivStar;
    @BindView(R.id.tv_user)
    TextView tvUser;
    @BindView(R.id.civ_avator)
    CircleImageView civAvator;
    @BindView(R.id.tv_see)
    TextView tvSee;
    @BindView(R.id.tv_attention)
    TextView tvAttention;

    @BindView(R.id.ll_layout_reward)
    LinearLayout llLayoutReward;

    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_time)
    TextView tvTime;

    @BindView(R.id.recycler_view)
    XRecyclerView recyclerView;
    /**
     * Created only inside the detail request's onNext. requestData dereferences it, which works
     * because the first requestData call is made from that same onNext, after the adapter is
     * built.
     */
    private ShareCommentAdapter shareCommentAdapter;

    @BindView(R.id.et_money)
    EditText etMoney;

    @BindView(R.id.ll_layout)
    LinearLayoutCompat llLayout;

    @BindView(R.id.rv_video_parent)
    FrameLayout frVideoParent;

    @BindView(R.id.jz_video)
    MyJzvdStd jzVideo;

    @BindView(R.id.rv_image)
    RecyclerView rvImage;


    @BindView(R.id.tv_content)
    TextView tvContent;

    @BindView(R.id.tv_tip)
    TextView tvTip;

    @BindView(R.id.ll_grade)
    GradeLinearLayout llGrade;

    @BindView(R.id.tv_article_title)
    TextView tvTitle;

    /**
     * Holds every network subscription this screen starts, so onDestroy can cancel all of them at
     * once.
     */
    private CompositeSubscription subscription = new CompositeSubscription();
    // 红包梯度
    @BindView(R.id.rv_money)
    RecyclerView rvMoney;

    @BindView(R.id.iv_gold)
    ImageView ivGold;

    //红包自定义输入
    private EditText etInputMoney;

    // 分享dialog
    private BottomSheetDialog sheetDialog;
    private ShareMessageViewHolder shareMessageViewHolder;

    // 自定义dialog
    private UniversalDialog universalDialog;

    /**
     * Shown only after the server confirms a collect, never after an un-collect.
     */
    private UniversalDialog universalDialogCollect;


    // 红包dialog余额不足提示
    private TextView tvDialogTip;
    /**
     * The shareID extra can be absent. In that case it stays null, and String.valueOf in
     * requestDetail sends the text "null".
     */
    private String shareID;
    /**
     * Shared request parameters. requestReply, requestData, the click handlers, rewardMoney and
     * sendComment each clear it before filling it. requestDetail only puts share_id, since it runs
     * first from init while the map is still empty.
     */
    private Map<String, String> map = new HashMap<>();
    private String mUrl = "";
    /**
     * Set from the detail response. While it is empty, onViewClicked ignores every click, so no
     * action can run before the detail has loaded.
     */
    private String partner_id;
    /**
     * One-based comment page. It resets to 1 on refresh, grows on load more and is stepped back
     * when a load more fails.
     */
    private int page = 1;
    private MoneySelectAdapter moneySelectAdapter;
    private PopupWindow popupWindow;
    /**
     * Holds the same author id as partner_id. It is compared with the logged-in user's partner id
     * to detect the user's own post.
     */
    private String partnerId;
    private String imageUrl = "";
    private String shareContent = "";
    /**
     * True when the detail's is_banned field equals "yes". It blocks the collect, thumbs, reward
     * (iv_gold and btn_reward) and share actions with a toast.
     */
    private boolean isShield =  false;
    private CustomProgressDialog mProcessingDialog;

    /**
     * Filled only for video posts. For image posts it stays empty and is still passed to
     * DownloadUtil if the download icon is tapped.
     */
    private String mVideoPath= "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_share_detail;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("分享详情",0,null);
    }

    @Override
    public void init() {
        // This progress dialog is used only for the video download; network calls use the base
        // class loading dialog.
        mProcessingDialog = new CustomProgressDialog(this);

        // 初始化分享dialog
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_share, null);
        // The share bottom sheet and its view holder are built once here. Their click listeners
        // are attached each time the share icon is tapped.
        sheetDialog = new BottomSheetDialog(this);
        shareMessageViewHolder = new ShareMessageViewHolder(dialogView);
        sheetDialog.setContentView(dialogView);

        // 初始化收藏dialog
        View dialogCollectView = LayoutInflater.from(this).inflate(R.layout.dialog_release_success, null);
        ((TextView)dialogCollectView.findViewById(R.id.tv_content)).setText("收藏成功");
        // The collect-success dialog reuses the release-success layout with its text replaced, and
        // registers the sure and close button ids.
        universalDialogCollect = new UniversalDialog(this,dialogCollectView,
                new int[]{R.id.tv_sure, R.id.tv_close});

        Intent intent = getIntent();
        if (intent != null) {
            shareID = intent.getStringExtra("shareID");
            // Reads the same launching intent again via getIntent(); both extras default to 0 when
            // missing.
            pageIndex = getIntent().getIntExtra("pageIndex",0);
            position= getIntent().getIntExtra("position",0);
        }

        // The reward grid on the page uses 4 columns. The dialog below builds its own local
        // rvMoney with 2 columns, but both grids share one MoneySelectAdapter, so the selected
        // index read by either reward path is the same.
        rvMoney.setLayoutManager(new GridLayoutManager(this,4));
        moneySelectAdapter = new MoneySelectAdapter();
        rvMoney.setAdapter(moneySelectAdapter);
        // 初始化红包自定义dialog
        View rewardView = LayoutInflater.from(this).inflate(R.layout.dialog_reward, null);
        etInputMoney = rewardView.findViewById(R.id.et_money);
        // The same kind of text watcher is attached to both amount inputs, the one in the dialog
        // and the one on the page.
        etInputMoney.addTextChangedListener(new CustomTextWatcher());
        etMoney.addTextChangedListener(new CustomTextWatcher());
        tvDialogTip = rewardView.findViewById(R.id.tv_tip);
        RecyclerView rvMoney = rewardView.findViewById(R.id.rv_money);
        rvMoney.setLayoutManager(new GridLayoutManager(this,2));
        rvMoney.setAdapter(moneySelectAdapter);
        // The reward dialog registers the cancel and pay button ids. Its click listener is set
        // later, each time the gold icon is tapped.
        universalDialog = new UniversalDialog(1,this,rewardView,
                new int[]{R.id.tv_cancel, R.id.tv_sure_pay});

        // Loads the detail. Its success handler builds the comment adapter and then loads comment
        // page 1, so the two requests always run in that order.
        requestDetail();
    }

    private void requestDetail() {
        showLoadingDialog();
        map.put("share_id", String.valueOf(shareID));
        subscription.add(MainApi.getInstance().shareInfo(map)
                .map(new HttpResultFunc<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerListSubscriber<ShareDetailEntity>(this) {
                    @Override
                    public void onNext(ShareDetailEntity shareEntity) {

                        // The banned flag is refreshed on every detail response, so a later
                        // response can clear an earlier block.
                        if ("yes".equals(shareEntity.getIs_banned())){
                            isShield = true;
                        } else {
                            isShield = false;
                        }
                        //配置分享的链接等
                        if (shareEntity.getImg_src_list() != null && shareEntity.getImg_src_list().size() > 0){
                            imageUrl = shareEntity.getImg_src_list().get(0);
                        }
                        shareContent = shareEntity.getContent();
                        mUrl = shareEntity.getShare_url();

                        tvTitle.setText(shareEntity.getTitle());
                        tvSee.setText(String.valueOf(shareEntity.getBrowse_number()));
                        // A flag of 1 selects the icon. The click handlers read isSelected to
                        // decide which type to send, so these lines set the starting state of each
                        // toggle.
                        ivCollect.setSelected(shareEntity.getIs_collection() == 1);
                        ivStar.setSelected(shareEntity.getIs_thumbs() == 1);
                        llGrade.setGrade(shareEntity.getPartner_thumbs_number());
                        tvAddress.setText(shareEntity.getCommunity());
                        tvTime.setText(shareEntity.getCreate_time());

                        tvContent.setText(shareEntity.getContent());
                        partner_id = String.valueOf(shareEntity.getPartner_id());
                        tvUser.setText(shareEntity.getName());

                        Glide.with(ShareDetailActivity.this).load(StringUtil.getImageUrl(shareEntity.getHeadimg())).into(civAvator);
                        if (shareEntity.getIs_follow() == 1){
                            tvAttention.setSelected(true);
                            tvAttention.setText("已关注");
                        }else {
                            tvAttention.setSelected(false);
                            tvAttention.setText("关注");
                        }

                        // When the author id matches the logged-in partner id, the post is the
                        // user's own: follow and the reward row are hidden and the gold icon turns
                        // gray. The iv_gold handler also returns early in this case.
                        UserInfo userInfo = UserManager.getUserInfo();
                        partnerId = String.valueOf(shareEntity.getPartner_id());
                        if (partnerId.equals(userInfo.getPartner_id())){
                            tvAttention.setVisibility(View.GONE);
                            llLayoutReward.setVisibility(View.GONE);
                            ivGold.setImageResource(R.mipmap.ic_gold_gray);
                        } else {
                            tvAttention.setVisibility(View.VISIBLE);
                            llLayoutReward.setVisibility(View.VISIBLE);
                            ivGold.setImageResource(R.mipmap.ic_gold);

                        }

                        // Type 1 shows the image list; any other type is treated as a video and
                        // shown in the Jzvd player.
                        if (shareEntity.getType() == 1){
                            // 图片
                            rvImage.setVisibility(View.VISIBLE);
                            rvImage.setLayoutManager(new LinearLayoutManager(ShareDetailActivity.this));
                            ImageListAdapter imageListAdapter = new ImageListAdapter(ShareDetailActivity.this);
                            imageListAdapter.bind(shareEntity.getImg_src_list());
                            rvImage.setAdapter(imageListAdapter);
                        }else {
                            // 视频
                            frVideoParent.setVisibility(View.VISIBLE);
                            // The resolved video URL is kept for downloadVideo. The same URL is
                            // given to the player, and the cover image is loaded from it with a
                            // suffix appended.
                            mVideoPath = StringUtil.getImageUrl(shareEntity.getVideo_url());
                            jzVideo.setUp(StringUtil.getImageUrl(shareEntity.getVideo_url()), "");
                            Glide.with(ShareDetailActivity.this).load(StringUtil.getImageUrl(shareEntity.getVideo_url()+"?Imageslim")).into(jzVideo.thumbImageView);
                        }

                        // The adapter is given the author id.
                        shareCommentAdapter = new ShareCommentAdapter(String.valueOf(shareEntity.getPartner_id()));
                        shareCommentAdapter.setItemChildClick(new ShareCommentAdapter.ItemChildClick() {
                            @Override
                            public void onItemChildClick(View view, int position) {

                                View popView = LayoutInflater.from(ShareDetailActivity.this).inflate(R.layout.layout_send_comment, llLayout, false);
                                TextView tvSend = popView.findViewById(R.id.tv_btn_send);
                                EditText et = popView.findViewById(R.id.et_content);

                                tvSend.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        String content = et.getText().toString().trim();
                                        // A blank or whitespace-only reply is rejected before any
                                        // request, because the text is trimmed first.
                                        if (TextUtils.isEmpty(content)){
                                            ToastUtil.toToast("请输入评论内容");
                                            return;
                                        }
                                        ShareCommentEntity.ListBean item = shareCommentAdapter.getItem(position);
                                        int comment_id = item.getId();
                                        requestReply(comment_id,content);

                                    }
                                });


                                // Any open input popup is dismissed first, so at most one comment
                                // or reply popup is held in popupWindow.
                                if (popupWindow != null) {
                                    popupWindow.dismiss();
                                    popupWindow = null;
                                }

                                popupWindow = PopupWindowUtil.getInstant().showPopup(ShareDetailActivity.this, popView);
                                // For replies the keyboard is requested right away, while the
                                // article comment popup waits 300 ms.
                                KeyBoardUtil.showKeyboard(et);
                            }
                        });

                        recyclerView.setLayoutManager(new LinearLayoutManager(ShareDetailActivity.this));
                        recyclerView.setLoadingListener(ShareDetailActivity.this);
                        // Pull-to-refresh is disabled, so onRefresh fires only if it is re-enabled
                        // elsewhere; load more stays active.
                        recyclerView.setPullRefreshEnabled(false);
                        recyclerView.setAdapter(shareCommentAdapter);

                        // The loading dialog is closed before the comment request starts; that
                        // request uses a list subscriber.
                        dismissLoadingDialog();

                        // The first comment page is requested only after the adapter is attached,
                        // because requestData writes into shareCommentAdapter.
                        requestData(true);
                    }
                }));

    }

    /**
     * Sends a reply to one comment and, on success, reloads comment page 1 so the reply appears in
     * the list.
     */
    private void requestReply(int comment_id , String reply_content) {
        map.clear();
        map.put("comment_id",String.valueOf(comment_id));
        map.put("reply_content",reply_content);

        subscription.add(MainApi.getInstance().replyContent(map)
                .map(new HttpResultFunc<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerLoadingSubscriber<ClassroomCommentEntity.ListBean>(this) {
                    @Override
                    public void onNext(ClassroomCommentEntity.ListBean shareEntity) {
                        ToastUtil.toToast("回复成功");
                        requestData(true);
                    }
                }));
    }


    @Override
    public void onRefresh() {
        requestData(true);
    }

    @Override
    public void onLoadMore() {
        requestData(false);
    }

    /**
     * Example: the first load uses page 1; two load mores request pages 2 and 3. If page 3 fails,
     * onError steps page back to 2, so the next load more asks for 3 again. A refresh always
     * restarts at 1.
     */
    private void requestData(boolean isRefresh){

        if (isRefresh){
            page = 1;
        }else{
            page++;
        }


        map.clear();
        map.put("share_id",shareID);
        map.put("page", String.valueOf(page));


        subscription.add(MainApi.getInstance().commentShareLists(map)
                .map(new HttpResultFunc<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerListSubscriber<ShareCommentEntity>(this) {
                    @Override
                    public void onNext(ShareCommentEntity shareEntity) {
                        // The "no comments" tip is updated only on a refresh. A load more appends
                        // to the list and leaves the tip as it was.
                        if (isRefresh){
                            if (shareEntity.getList().size() == 0){
                                tvEvaluateTip.setVisibility(View.VISIBLE);
                            }else {
                                tvEvaluateTip.setVisibility(View.GONE);
                            }
                            shareCommentAdapter.bind(shareEntity.getList());
                        }else{
                            shareCommentAdapter.loadMore(shareEntity.getList());
                        }
                        // Both completion calls are made whichever kind of load ran, so the list
                        // never stays stuck in a loading state.
                        recyclerView.refreshComplete();
                        recyclerView.loadMoreComplete();
                    }
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (!isRefresh){
                            page--;
                        }
                        recyclerView.refreshComplete();
                        recyclerView.loadMoreComplete();
                    }
                }));

    }




    @OnClick({R.id.iv_collect, R.id.btn_reward,R.id.tv_attention,R.id.iv_share,R.id.iv_edit,R.id.iv_star,R.id.iv_gold,R.id.iv_download})
    public void onViewClicked(View view) {

        // partner_id is filled by the detail response; until then every button in this handler
        // does nothing.
        if (TextUtils.isEmpty(partner_id)){
            return;
        }

        switch (view.getId()) {
            case R.id.tv_attention:
                map.clear();
                map.put("follow_partner_id",partner_id);
                // The type is chosen from the state before the toggle: "2" when already followed,
                // "1" otherwise. The view is then flipped at once so the label changes before the
                // server replies.
                map.put("type",tvAttention.isSelected()?"2":"1");
                tvAttention.setSelected(!tvAttention.isSelected());
                if (tvAttention.isSelected()){
                    tvAttention.setText("已关注");
                }else{
                    tvAttention.setText("关注");
                }
                subscription.add(MainApi.getInstance().setShareFollow(map)
                        .map(new HttpResultFunc<>())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new PreHandlerListSubscriber<AttentionResultEntity>(this) {
                            @Override
                            public void onNext(AttentionResultEntity shareEntity) {
                                // Type 2 marks a follow change. The event carries the new followed
                                // state, the list position and the author id. A separate
                                // UpdateAttentionEvent is also posted for any screen tracking
                                // follows by author.
                                ShareEvent shareEvent = new ShareEvent();
                                shareEvent.setType(2);
                                shareEvent.setPageIndex(pageIndex);
                                shareEvent.setIs_attention(tvAttention.isSelected()?1:0);
                                shareEvent.setPosition(position);
                                shareEvent.setPartner_id(Integer.valueOf(partner_id));
                                EventBus.getDefault().post(shareEvent);
                                EventBus.getDefault().post(new UpdateAttentionEvent(Integer.valueOf(partner_id),tvAttention.isSelected()?1:0));
                            }
                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                dismissLoadingDialog();
                                // On failure the optimistic toggle is undone and the label is
                                // reset to match the restored state.
                                tvAttention.setSelected(!tvAttention.isSelected());
                                tvAttention.setText(tvAttention.isSelected()?"已关注":"关注");
                            }
                        }));
                break;
            case R.id.iv_download:
                RxPermissions rxPermissions = new RxPermissions(ShareDetailActivity.this);
                // Both storage permissions are requested together. RxPermissions emits true only
                // when all of them are granted, and only then does the download start.
                rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe(new Subscriber<Boolean>() {
                            @Override
                            public void onCompleted() {
                            }
                            @Override
                            public void onError(Throwable e) {
                                ToastUtil.toToast("未授权权限，部分功能不能使用");
                            }
                            @Override
                            public void onNext(Boolean grant) {
                                if (grant){
                                    downloadVideo();
                                }
                            }
                        });
                break;
            case R.id.iv_collect:

                if (isShield){
                    ToastUtil.toToast("内容已屏蔽");
                    return;
                }

                map.clear();
                map.put("share_id",shareID);
                // Same pre-toggle rule as follow: "2" when already collected, "1" otherwise. The
                // success dialog appears once the server confirms the collect.
                map.put("type",ivCollect.isSelected()?"2":"1");
                // The collect icon is flipped before the request. onNext then reads the new state,
                // and onError flips it back.
                ivCollect.setSelected(!ivCollect.isSelected());
                subscription.add(MainApi.getInstance().setCollection(map)
                        .map(new HttpResultFunc<>())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new PreHandlerListSubscriber<String>(this) {
                            @Override
                            public void onNext(String shareEntity) {
                                // The success dialog appears only when the icon is now selected,
                                // that is after a collect and not after an un-collect.
                                if (ivCollect.isSelected() && universalDialogCollect!= null){
                                    universalDialogCollect.show();
                                }
                            }
                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                dismissLoadingDialog();
                                ivCollect.setSelected(!ivCollect.isSelected());
                            }
                        }));

                break;
            case R.id.iv_edit:

                // 点击文章评论框

                View popView = LayoutInflater.from(this).inflate(R.layout.layout_send_comment, llLayout, false);
                TextView tvSend = popView.findViewById(R.id.tv_btn_send);
                EditText et = popView.findViewById(R.id.et_content);

                tvSend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Repeated taps in quick succession are dropped, so one comment is not
                        // sent twice.
                        if (ButtonUtil.isFastDoubleClick()){
                            return;
                        }

                        String content = et.getText().toString().trim();
                        if (TextUtils.isEmpty(content)){
                            ToastUtil.toToast("内容不能为空");
                            return;
                        }
                        // The loading dialog shown here is closed in sendComment's onNext, which
                        // also dismisses the popup.
                        showLoadingDialog();
                        sendComment(content);
                    }
                });


                if (popupWindow != null) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                popupWindow = PopupWindowUtil.getInstant().showPopup(ShareDetailActivity.this, popView);

                // The keyboard is requested 300 ms after the popup is shown, through a Handler on
                // the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        KeyBoardUtil.showKeyboard(et);
                    }
                },300);



                break;
            case R.id.iv_star:
                if (isShield){
                    ToastUtil.toToast("内容已屏蔽");
                    return;
                }
                map.clear();
                map.put("share_id",shareID);
                // Same pre-toggle rule as follow and collect: "2" when already thumbed, "1"
                // otherwise.
                map.put("type",ivStar.isSelected()?"2":"1");
                ivStar.setSelected(!ivStar.isSelected());
                subscription.add(MainApi.getInstance().setShareThumbs(map)
                        .map(new HttpResultFunc<>())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new PreHandlerListSubscriber<String>(this) {
                            @Override
                            public void onNext(String shareEntity) {

                                // Type 1 marks a thumbs change. The event carries the new state
                                // and the list position given in the intent.
                                ShareEvent shareEvent = new ShareEvent();
                                shareEvent.setType(1);
                                shareEvent.setPageIndex(pageIndex);
                                shareEvent.setIs_thumbs(ivStar.isSelected()?1:0);
                                shareEvent.setPosition(position);
                                EventBus.getDefault().post(shareEvent);
                            }
                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                ivStar.setSelected(!ivStar.isSelected());
                            }
                        }));


                break;
            case R.id.iv_gold:
                if (isShield){
                    ToastUtil.toToast("内容已屏蔽");
                    return;
                }
                UserInfo userInfo = UserManager.getUserInfo();
                // Rewarding one's own post is blocked silently; the reward row is already hidden
                // for the author.
                if (partnerId.equals(userInfo.getPartner_id())){
                    return;
                }
                if (universalDialog!=null){
                    // The listener is replaced on each tap. The pay button reads the dialog's own
                    // input field and sends path 2 to rewardMoney.
                    universalDialog.setOnCenterItemClickListener(new UniversalDialog.OnCenterItemClickListener() {
                        @Override
                        public void OnCenterItemClick(UniversalDialog dialog, View view) {
                            switch (view.getId()){
                                case R.id.tv_cancel:
                                    universalDialog.dismiss();
                                    break;
                                case R.id.tv_sure_pay:
                                    //支付金额
                                    String selectMoney = moneySelectAdapter.getListMoney().get(moneySelectAdapter.getSelectedIndex());
                                    String s = etInputMoney.getText().toString().trim();

                                    if (TextUtils.isEmpty(s)){
                                        s = selectMoney;
                                    }
                                    rewardMoney(2,s);
                                    break;
                            }
                        }
                    });
                    universalDialog.show();
                }
                break;
            case R.id.iv_share:
                if (isShield){
                    ToastUtil.toToast("内容已屏蔽");
                    return;
                }
                // 初始化分享功能
                shareMessageViewHolder.tvCancel.setOnClickListener(v -> dismissShareDialog());

                shareMessageViewHolder.ivWeChat.setOnClickListener(v -> {
                    dismissShareDialog();
                    ShareUtil.getInstance().sendMessage(tvTitle.getText().toString(), shareContent, mUrl,imageUrl);
                });

                shareMessageViewHolder.ivFriend.setOnClickListener(v -> {
                    dismissShareDialog();
                    ShareUtil.getInstance().sendCircleFriends(tvTitle.getText().toString(), shareContent, mUrl,imageUrl);
                });

                shareMessageViewHolder.ivLink.setOnClickListener(v -> {
                    dismissShareDialog();
                    ShareUtil.getInstance().copyLink(mUrl);
                });
                sheetDialog.show();

                break;
            case R.id.btn_reward:
                if (isShield){
                    ToastUtil.toToast("内容已屏蔽");
                    return;
                }
                //支付金额
                String selectMoney = moneySelectAdapter.getListMoney().get(moneySelectAdapter.getSelectedIndex());
                String s = etMoney.getText().toString().trim();

                if (TextUtils.isEmpty(s)){
                    s = selectMoney;
                }
                rewardMoney(1,s);
                break;
        }
    }

    private void downloadVideo() {

        // Progress is shown in the custom dialog; the download callbacks below reset it on both
        // success and failure.
        mProcessingDialog.setMessage("正在下载...");
        mProcessingDialog.show();

        DownloadUtil.get().download(
                mVideoPath,
                "/tudigong_video_" + System.currentTimeMillis(),
                new DownloadUtil.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess() {
                        // Each DownloadUtil callback moves its dialog and toast work onto the UI
                        // thread with runOnUiThread, whatever thread it is called on.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mProcessingDialog.setProgress(0);
                                mProcessingDialog.dismiss();
                                mProcessingDialog.setCancelable(true);
                                ToastUtil.toToast("下载完成");
                            }
                        });
                    }

                    @Override
                    public void onDownloading(final int progress) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mProcessingDialog.setProgress(progress);
                            }
                        });

                    }

                    @Override
                    public void onDownloadFailed() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mProcessingDialog.setProgress(0);
                                mProcessingDialog.dismiss();
                                mProcessingDialog.setCancelable(true);
                                ToastUtil.toToast("下载失败");
                            }
                        });
                    }
                });
    }

    /**
     *
     * @param i  1,下面  2，弹窗
     */
    private void rewardMoney(int i, String s) {
        // s must parse as a number. The literal "0" gets its own message; any other value below 1,
        // such as "0.5" or "0.00", fails the minimum check that follows.
        if ("0".equals(s)){
            ToastUtil.toToast("打赏金额不能为0");
            return;
        }
        if (Double.valueOf(s) < 1){
            ToastUtil.toToast("打赏最低金额为1元");
            return;
        }

        // The balance comes from the cached user info and is updated from the server's reply after
        // a successful reward.
        String s1 = UserManager.getUserInfo().getMoney();

        // When the amount is over the balance, the first tap only shows the matching tip and
        // returns. Example: balance 5 and amount 10 on path 1, with tvTip hidden: the tip appears
        // and nothing is sent. A second tap, with the tip already visible, falls through to the
        // request.
        if (tvTip.getVisibility() == View.GONE && Double.valueOf(s)>Double.valueOf(s1) && i==1){
            tvTip.setVisibility(View.VISIBLE);
            return;
        }
        if (tvDialogTip.getVisibility() == View.GONE && Double.valueOf(s)>Double.valueOf(s1) && i==2){
            tvDialogTip.setVisibility(View.VISIBLE);
            return;
        }else {

            map.clear();
            map.put("share_id",shareID);
            map.put("money",s);


            subscription.add(MainApi.getInstance().reward(map)
                    .map(new HttpResultFunc<>())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new PreHandlerLoadingSubscriber<MoneyResultEntity>(ShareDetailActivity.this) {
                        @Override
                        public void onNext(MoneyResultEntity comments) {
                            // On success the cached balance is replaced, both low-balance tips are
                            // hidden, the dialog is closed and its custom input is emptied.
                            dismissLoadingDialog();
                            ToastUtil.toToast("打赏成功");

                            UserInfo userInfo = UserManager.getUserInfo();
                            userInfo.setMoney(comments.getMoney());

                            tvTip.setVisibility(View.GONE);
                            if (universalDialog != null){
                                universalDialog.dismiss();
                            }
                            etInputMoney.setText("");
                            tvDialogTip.setVisibility(View.GONE);
                        }
                    }));
        }
    }


    /**
     * Null-guarded so it can be called from any share option listener.
     */
    private void dismissShareDialog(){
        if (sheetDialog != null){
            sheetDialog.dismiss();
        }
    }

    /**
     * Posts a new top-level comment; on success it closes the input popup and reloads comment page
     * 1.
     */
    private void sendComment(String content) {
        map.clear();
        map.put("share_id",shareID);
        map.put("content",content);

        subscription.add(MainApi.getInstance().addShareComments(map)
                .map(new HttpResultFunc<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerListSubscriber<ClassroomCommentEntity.ListBean>(this) {
                    @Override
                    public void onNext(ClassroomCommentEntity.ListBean comment) {
                        dismissLoadingDialog();
                        if (popupWindow != null){
                            popupWindow.dismiss();
                        }
                        requestData(true);
                    }
                }));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request still running so no callback touches views after the activity is
        // destroyed; open popups are dismissed as well.
        if (subscription != null && !subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
        if (popupWindow != null){
            popupWindow.dismiss();
            popupWindow = null;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Stops and releases the video player whenever the screen leaves the foreground.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // When the Jzvd player consumes the back press, the activity stays open; otherwise normal
        // back handling runs.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }
}
