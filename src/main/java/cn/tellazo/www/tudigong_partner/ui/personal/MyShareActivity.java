/*
 * Shows a paged list of shared posts under a header with avatar, name, community, grade and a
 * follow button. Type 0 loads the signed-in user's own shares, and any other type loads the
 * partner named by follow_partner_id. init reads the launch extras, wires the adapter and header,
 * then triggers a refresh; onRefresh and onLoadMore both go through requestData. Row child clicks
 * go to onAdapterItemClick, which handles video download, opening the detail screen, liking and
 * rewarding. Every request reuses one parameter map, cleared before each fill, and every Rx
 * subscription goes into one CompositeSubscription that onDestroy unsubscribes.
 */
package cn.tellazo.www.tudigong_partner.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.UserInfo;
import cn.tellazo.www.tudigong_partner.UserManager;
import cn.tellazo.www.tudigong_partner.api.MainApi;
import cn.tellazo.www.tudigong_partner.base.BaseActivity;
import cn.tellazo.www.tudigong_partner.entity.AttentionResultEntity;
import cn.tellazo.www.tudigong_partner.entity.MoneyResultEntity;
import cn.tellazo.www.tudigong_partner.entity.MyShareEntity;
import cn.tellazo.www.tudigong_partner.entity.ShareEvent;
import cn.tellazo.www.tudigong_partner.entity.UpdateAttentionEvent;
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerListSubscriber;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerLoadingSubscriber;
import cn.tellazo.www.tudigong_partner.ui.adapter.MoneySelectAdapter;
import cn.tellazo.www.tudigong_partner.ui.adapter.MyShareAdapter;
import cn.tellazo.www.tudigong_partner.ui.find.share.ShareDetailActivity;
import cn.tellazo.www.tudigong_partner.ui.newest.SearchShareTowActivity;
import cn.tellazo.www.tudigong_partner.util.DownloadUtil;
import cn.tellazo.www.tudigong_partner.util.StringUtil;
import cn.tellazo.www.tudigong_partner.util.ToastUtil;
import cn.tellazo.www.tudigong_partner.util.statubar.QMUIStatusBarHelper;
import cn.tellazo.www.tudigong_partner.widget.CircleImageView;
import cn.tellazo.www.tudigong_partner.widget.CustomProgressDialog;
import cn.tellazo.www.tudigong_partner.widget.CustomTextWatcher;
import cn.tellazo.www.tudigong_partner.widget.GradeLinearLayout;
import cn.tellazo.www.tudigong_partner.widget.UniversalDialog;
import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Pull-to-refresh and load-more callbacks come from XRecyclerView.LoadingListener, and the
 * child-detach callback is used to stop a video whose row scrolls away.
 */
public class MyShareActivity extends BaseActivity implements XRecyclerView.LoadingListener, RecyclerView.OnChildAttachStateChangeListener {

    @BindView(R.id.rv_view)
    XRecyclerView rvView;

    /**
     * These header views are not bound by ButterKnife: they live in the header inflated in init,
     * are assigned there with findViewById, and stay null until init runs.
     */
    CircleImageView ivAvatar;
    TextView tvUser;
    TextView tvAddress;
    TextView tvAttention;
    GradeLinearLayout llGrade;

    @BindView(R.id.tv_bar)
    TextView tvStateBar;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    private MyShareAdapter myShareAdapter;
    private MoneySelectAdapter moneySelectAdapter;
    /**
     * Shared request parameters for every call in this screen; each caller clears it before
     * filling, so keys from an earlier request never leak into the next one.
     */
    private Map<String, String> map = new HashMap<>();
    /**
     * One-based page number: refresh resets it to 1, load-more increments it, and a failed
     * load-more decrements it back.
     */
    private int page = 1;
    private CompositeSubscription subscription = new CompositeSubscription();
    /**
     * 0 loads the user's own shares through mySharing; any other value loads another partner's
     * shares through userInfo.
     */
    private int type = 0;//0:我的分享 1:个人分享
    /**
     * Partner whose shares are shown; the follow success path parses it with Integer.valueOf, so
     * it must be a decimal integer string there.
     */
    private String followPartnerId;
    /**
     * position and pageIndex come from startPageTow, default to 0 otherwise, and are copied
     * unchanged into the ShareEvent posted after a follow change.
     */
    private int position;
    private int pageIndex;
    /**
     * One progress dialog reused by every video download.
     */
    private CustomProgressDialog mProcessingDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_share;
    }

    @Override
    public void setStatusBar() {
        QMUIStatusBarHelper.translucent(this, Color.parseColor("#FF000000"));
    }

    @Override
    public void addTitleType() {
        setStateBar();
    }

    /**
     * Sizes the placeholder view to the status bar height, so content under the translucent bar
     * starts below it.
     */
    private void setStateBar() {
        int result = QMUIStatusBarHelper.getStatusbarHeight(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, result);
        tvStateBar.setLayoutParams(params);
    }

    /**
     * Extras are read before the header is built, because the header's search and follow handlers
     * use followPartnerId; rvView.refresh comes last, after the header is attached.
     */
    @Override
    public void init() {
        mProcessingDialog = new CustomProgressDialog(this);
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("type", 0);
            followPartnerId = intent.getStringExtra("follow_partner_id");
            pageIndex = intent.getIntExtra("pageIndex", 0);
            position = intent.getIntExtra("position", 0);

        }
        moneySelectAdapter = new MoneySelectAdapter();
        myShareAdapter = new MyShareAdapter();
        // The lambda's position is the adapter data index and shadows the field of the same name.
        myShareAdapter.setItemChildClick((view, position) -> onAdapterItemClick(view, position));
        rvView.setLayoutManager(new LinearLayoutManager(this));
        rvView.setLoadingListener(this);
        rvView.addOnChildAttachStateChangeListener(this);
        rvView.setAdapter(myShareAdapter);
        // Inflated against rvView with attachToRoot false, so it gets the parent's layout params
        // but is added only through addHeaderView.
        View headView = LayoutInflater.from(this).inflate(R.layout.item_layout_my_share_head, rvView, false);

        ivAvatar = headView.findViewById(R.id.iv_avatar);
        tvUser = headView.findViewById(R.id.tv_user);
        tvAddress = headView.findViewById(R.id.tv_address);
        llGrade = headView.findViewById(R.id.ll_grade);
        tvAttention = headView.findViewById(R.id.tv_attention);
        headView.findViewById(R.id.iv_search).setOnClickListener(v -> {
            SearchShareTowActivity.start(this, followPartnerId);
        });
        tvAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Optimistic toggle: the request type comes from the state before the flip
                // (selected means followed, so it sends "2"), then the button flips at once;
                // onError flips it back.
                map.clear();
                map.put("follow_partner_id", followPartnerId);
                //1相当于→关注，2相当于→取消关注
                map.put("type", tvAttention.isSelected() ? "2" : "1");
                if (tvAttention.isSelected()) {
                    tvAttention.setSelected(false);
                    tvAttention.setText("关注");
                } else {
                    tvAttention.setSelected(true);
                    tvAttention.setText("已关注");
                }
                subscription.add(
                        MainApi.getInstance().setShareFollow(map)
                                .map(new HttpResultFunc<>())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new PreHandlerListSubscriber<AttentionResultEntity>(MyShareActivity.this) {
                                    // Reads isSelected after the flip, so it reports the new
                                    // state: tapping an unfollowed button sends type "1" and posts
                                    // is_attention 1.
                                    @Override
                                    public void onNext(AttentionResultEntity entity) {

                                        // Type 2 marks a follow change; onEventMessage below
                                        // reacts to the same type.
                                        ShareEvent shareEvent = new ShareEvent();
                                        shareEvent.setType(2);
                                        shareEvent.setPageIndex(pageIndex);
                                        shareEvent.setIs_attention(tvAttention.isSelected() ? 1 : 0);
                                        shareEvent.setPosition(position);
                                        shareEvent.setPartner_id(Integer.valueOf(followPartnerId));

                                        EventBus.getDefault().post(shareEvent);

                                        EventBus.getDefault().post(new UpdateAttentionEvent(Integer.valueOf(followPartnerId), tvAttention.isSelected() ? 1 : 0));

                                    }

                                    // Reverts the optimistic flip by inverting the selection and
                                    // deriving the label from the restored state.
                                    @Override
                                    public void onError(Throwable e) {
                                        super.onError(e);
                                        dismissLoadingDialog();
                                        tvAttention.setSelected(!tvAttention.isSelected());
                                        tvAttention.setText(tvAttention.isSelected() ? "已关注" : "关注");
                                    }
                                })
                );
            }
        });
        // refresh shows the pull indicator and ends in onRefresh, which loads page 1 and fills the
        // header.
        rvView.addHeaderView(headView);
        rvView.refresh();

    }

    /**
     * position indexes the adapter's data list (getBind/getItem), and the clicked child's id picks
     * the action.
     */
    private void onAdapterItemClick(View view, int position) {
        switch (view.getId()) {
            case R.id.iv_download:
                // RxPermissions emits one combined Boolean for both permissions, true only when
                // all are granted; a false result does nothing, and only onError shows a toast.
                new RxPermissions(this)
                        .request("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                        .subscribe(new Subscriber<Boolean>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtil.toToast("未授权权限，部分功能不能使用");
                            }

                            @Override
                            public void onNext(Boolean aBoolean) {
                                if (aBoolean) {
                                    String videoUrl = myShareAdapter.getBind().get(position).getVideo_url();
                                    // The raw video_url goes through StringUtil.getImageUrl, the
                                    // same helper used for avatar URLs, before downloading.
                                    downloadVideo(StringUtil.getImageUrl(videoUrl));
                                }
                            }
                        });
                break;
            case R.id.ll_bg:
                Intent intent = new Intent(this, ShareDetailActivity.class);
                // The detail screen gets the share id as a string, with pageIndex fixed at 0
                // rather than this screen's pageIndex.
                intent.putExtra("shareID", String.valueOf(myShareAdapter.getItem(position).getId()));
                intent.putExtra("pageIndex", 0);
                intent.putExtra("position", position);
                startActivity(intent);
                // The browse count is bumped locally with no request. The offset of 2 skips the
                // refresh header and the one added header that XRecyclerView places before the
                // data rows, so item 0 is row 2.
                myShareAdapter.getItem(position).setBrowse_number(myShareAdapter.getItem(position).getBrowse_number() + 1);
                myShareAdapter.notifyItemChanged(position + 2);
                break;
            case R.id.tv_star:
                // The child's selected state means already liked, so it sends "2" to unlike.
                // Unlike follow, the row changes only after the server answers.
                map.clear();
                map.put("share_id", String.valueOf((myShareAdapter.getBind().get(position).getId())));
                map.put("type", view.isSelected() ? "2" : "1"); //1相当于→点赞，2相当于→取消点赞
                subscription.add(
                        MainApi.getInstance().setShareThumbs(map)
                                .map(new HttpResultFunc<String>())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new PreHandlerLoadingSubscriber<String>(this) {
                                    @Override
                                    public void onNext(String entity) {
                                        dismissLoadingDialog();
                                        // The item is fetched again inside the callback, so it is
                                        // the row at this position when the response arrives.
                                        MyShareEntity.ListBean item = myShareAdapter.getItem(position);
                                        if (view.isSelected()) {
                                            item.setIs_thumbs(0);
                                            // Keeps the like count from going below 0 when
                                            // unliking.
                                            if (item.getThumbs_number() > 0) {
                                                item.setThumbs_number(item.getThumbs_number() - 1);
                                            }
                                        } else {
                                            item.setIs_thumbs(1);
                                            item.setThumbs_number(item.getThumbs_number() + 1);
                                        }
                                        // Refreshes the whole list, headers included, instead of a
                                        // single row.
                                        myShareAdapter.notifyDataSetChanged();
                                    }
                                })
                );
                break;
            // Rewarding one's own share is blocked by comparing the share's partner_id, turned
            // into a string, with the signed-in user's partner id.
            case R.id.tv_money:
                UserInfo userInfo = UserManager.getUserInfo();
                String partnerId1 = String.valueOf(myShareAdapter.getItem(position).getPartner_id());
                if (partnerId1.equals(userInfo.getPartner_id())) {
                    return;
                }
                View view1 = LayoutInflater.from(this).inflate(R.layout.dialog_reward, null);
                EditText etInputMoney = view1.findViewById(R.id.et_money);
                etInputMoney.addTextChangedListener(new CustomTextWatcher());
                TextView tvTip = view1.findViewById(R.id.tv_tip);
                RecyclerView recyclerView = view1.findViewById(R.id.rv_money);
                // Preset amounts shown in two columns; the same moneySelectAdapter instance is
                // reused, so the last selection carries over between dialogs.
                recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
                recyclerView.setAdapter(moneySelectAdapter);

                UniversalDialog universalDialog = new UniversalDialog(1, this, view1,
                        new int[]{R.id.tv_cancel, R.id.tv_sure_pay});
                universalDialog.setOnCenterItemClickListener(new UniversalDialog.OnCenterItemClickListener() {
                    @Override
                    public void OnCenterItemClick(UniversalDialog dialog, View view) {
                        switch (view.getId()) {
                            case R.id.tv_cancel:
                                universalDialog.dismiss();
                                break;
                            case R.id.tv_sure_pay:

                                // A typed amount wins; if the field is blank, the preset at the
                                // selected index is used. For example, preset "10" with an empty
                                // field gives "10", and typing "5" gives "5".
                                String selectMoney = moneySelectAdapter.getListMoney().get(moneySelectAdapter.getSelectedIndex());
                                String inputMoney = etInputMoney.getText().toString().trim();
                                if (TextUtils.isEmpty(inputMoney)) {
                                    inputMoney = selectMoney;
                                }
                                // Only the literal "0" hits this message; an input such as "0.5"
                                // passes here and is then rejected by the minimum-of-1 check.
                                if ("0".equals(inputMoney)) {
                                    ToastUtil.toToast("打赏金额不能为0");
                                    return;
                                }
                                if (Double.valueOf(inputMoney) < 1) {
                                    ToastUtil.toToast("打赏最低金额为1元");
                                    return;
                                }
                                String money = UserManager.getUserInfo().getMoney();

                                // The first over-balance tap only reveals the tip and returns. A
                                // tap while the tip is already visible hides it and sends the
                                // request: with balance 3 and amount 5, the first tap warns and
                                // the second sends.
                                if (tvTip.getVisibility() == View.GONE && Double.valueOf(inputMoney) > Double.valueOf(money)) {
                                    tvTip.setVisibility(View.VISIBLE);
                                    return;
                                } else {
                                    tvTip.setVisibility(View.GONE);
                                }
                                map.clear();
                                map.put("share_id", String.valueOf(myShareAdapter.getItem(position).getId()));
                                map.put("money", inputMoney);
                                // Effectively-final copy, so the anonymous subscriber below can
                                // read the amount.
                                String finalInputMoney = inputMoney;
                                subscription.add(
                                        MainApi.getInstance().reward(map).map(new HttpResultFunc<MoneyResultEntity>())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new PreHandlerLoadingSubscriber<MoneyResultEntity>(MyShareActivity.this) {
                                                    @Override
                                                    public void onNext(MoneyResultEntity entity) {
                                                        // Adds the reward to the share's total as doubles
                                                        // and stores the result as a string ("12.5" plus "5"
                                                        // gives "17.5"). The "money" payload lets the
                                                        // adapter rebind only part of the row, and the
                                                        // user's cached balance is replaced by the server's
                                                        // value.
                                                        myShareAdapter.getItem(position).setMoney(String.valueOf(Double.valueOf(myShareAdapter.getItem(position).getMoney()) + Double.valueOf(finalInputMoney)));
                                                        myShareAdapter.notifyItemChanged(position + 2, "money");
                                                        ToastUtil.toToast("打赏成功");
                                                        UserManager.getUserInfo().setMoney(entity.getMoney());
                                                        universalDialog.dismiss();
                                                    }
                                                })
                                );
                                break;
                        }

                    }
                });
                universalDialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 绑定 ButterKnife
        ButterKnife.bind(this);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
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
     * Builds the page parameter and calls one of two endpoints. For example, after page 3 a
     * load-more asks for 4, and if that fails page returns to 3. doOnTerminate ends both the
     * refresh and load-more indicators on success or error.
     */
    private void requestData(boolean isRefresh) {
        map.clear();
        if (isRefresh) {
            page = 1;
        } else {
            page++;
        }
        map.put("page", String.valueOf(page));
        // Own shares: the follow button is hidden, and the header comes from the response on
        // refresh only.
        if (type == 0) {
            subscription.add(MainApi.getInstance().mySharing(map)
                    .map(new HttpResultFunc<MyShareEntity>())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError(e -> { if (!isRefresh) { page--; } })
                    .doOnTerminate(() -> { rvView.refreshComplete(); rvView.loadMoreComplete(); })
                    .subscribe(new PreHandlerListSubscriber<MyShareEntity>(this) {
                        @Override
                        public void onNext(MyShareEntity entity) {
                            if (isRefresh) {
                                myShareAdapter.bind(entity.getList());
                                tvTitle.setText(entity.getName());
                                // Following oneself makes no sense, so the button is hidden for
                                // the user's own list.
                                tvAttention.setVisibility(View.GONE);
                                Glide.with(MyShareActivity.this).load(StringUtil.getImageUrl(entity.getHeadimg())).into(ivAvatar);
                                tvUser.setText(entity.getName());
                                tvAddress.setText(entity.getCommunity());
                                llGrade.setGrade(entity.getPartner_thumbs_number());
                            } else {
                                // A later page is appended rather than replacing the list.
                                myShareAdapter.loadMore(entity.getList());
                            }
                        }
                    })
            );
        } else {
            //非本人分享
            map.put("follow_partner_id", followPartnerId);
            // Another partner's shares need follow_partner_id alongside page.
            subscription.add(MainApi.getInstance().userInfo(map)
                    .map(new HttpResultFunc<MyShareEntity>())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError(e -> { if (!isRefresh) { page--; } })
                    .doOnTerminate(() -> { rvView.refreshComplete(); rvView.loadMoreComplete(); })
                    .subscribe(new PreHandlerListSubscriber<MyShareEntity>(this) {
                        @Override
                        public void onNext(MyShareEntity entity) {
                            if (isRefresh) {
                                myShareAdapter.bind(entity.getList());
                                tvTitle.setText(entity.getName());
                                tvAttention.setVisibility(View.VISIBLE);

                                // The server's is_follow decides the initial button state; 1 means
                                // already followed.
                                if (entity.getIs_follow() == 1) {
                                    tvAttention.setText("已关注");
                                    tvAttention.setSelected(true);
                                } else {
                                    tvAttention.setText("关注");
                                    tvAttention.setSelected(false);
                                }

                                UserInfo userInfo = UserManager.getUserInfo();
                                // Hides the follow button when the first share belongs to the
                                // signed-in user. With an empty list the button keeps the VISIBLE
                                // state set above.
                                if (entity.getList() != null && entity.getList().size() > 0) {
                                    if (String.valueOf(entity.getList().get(0).getPartner_id()).equals(userInfo.getPartner_id())) {
                                        tvAttention.setVisibility(View.GONE);
                                    } else {
                                        tvAttention.setVisibility(View.VISIBLE);
                                    }
                                }

                                Glide.with(MyShareActivity.this).load(StringUtil.getImageUrl(entity.getHeadimg())).into(ivAvatar);
                                tvUser.setText(entity.getName());
                                tvAddress.setText(entity.getCommunity());
                                llGrade.setGrade(entity.getPartner_thumbs_number());
                            } else {
                                myShareAdapter.loadMore(entity.getList());
                            }
                        }
                    }));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing drops pending callbacks that would otherwise update views after the
        // activity is gone.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }


    /**
     * Launches without pageIndex or position, so both read as 0 in init; FLAG_ACTIVITY_NEW_TASK
     * allows a non-activity Context as the caller.
     */
    public static void startPage(Context packageContext, int type, String follow_partner_id) {
        Intent intent = new Intent(packageContext, MyShareActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("follow_partner_id", follow_partner_id);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        packageContext.startActivity(intent);
    }

    /**
     * Like startPage, but also passes pageIndex and position, which come back in the ShareEvent
     * after a follow change.
     */
    public static void startPageTow(Context packageContext, int type, String follow_partner_id, int pageIndex, int position) {
        Intent intent = new Intent(packageContext, MyShareActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("follow_partner_id", follow_partner_id);
        intent.putExtra("pageIndex", pageIndex);
        intent.putExtra("position", position);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        packageContext.startActivity(intent);
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {

    }

    /**
     * When the detached row holds the player that is playing, all videos are released unless that
     * player is fullscreen. Any exception, such as a missing data source, is only printed.
     */
    @Override
    public void onChildViewDetachedFromWindow(View view) {
        try {
            Jzvd jzvd = view.findViewById(R.id.jz_video);
            if (jzvd != null && Jzvd.CURRENT_JZVD != null &&
                    jzvd.jzDataSource != null && jzvd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                    Jzvd.releaseAllVideos();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the follow button in step with type 2 ShareEvents, including the one this screen posts
     * itself after following.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(ShareEvent shareEvent) {

        if (shareEvent != null) {
            if (shareEvent.getType() == 2) {
                if (shareEvent.getIs_attention() == 1) {
                    tvAttention.setText("已关注");
                    tvAttention.setSelected(true);
                } else {
                    tvAttention.setText("关注");
                    tvAttention.setSelected(false);
                }
            }
        }


    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any playing video when the screen leaves the foreground.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // Jzvd.backPress returns true when it consumed the press, for example by leaving
        // fullscreen, and then the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }



    /**
     * Shows the progress dialog and downloads to a name suffixed with the current time in
     * milliseconds, so repeated downloads get distinct names. Each callback moves to the UI thread
     * with runOnUiThread before touching the dialog.
     */
    public void downloadVideo(String imageUrl) {
        mProcessingDialog.setMessage("正在下载...");
        mProcessingDialog.show();
        DownloadUtil.get().download(imageUrl, "/tudigong_video_" + System.currentTimeMillis(), new DownloadUtil.OnDownloadListener() {
            /**
             * 下载成功
             */
            @Override
            public void onDownloadSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Resets progress so the next download starts its bar at 0.
                        mProcessingDialog.setProgress(0);
                        mProcessingDialog.dismiss();
                        mProcessingDialog.setCancelable(true);
                        ToastUtil.toToast("下载完成");
                    }
                });
            }

            /**
             * 下载进度
             *
             * @param progress
             */
            @Override
            public void onDownloading(final int progress) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Forwards each progress value from the downloader to the dialog
                        // unchanged.
                        mProcessingDialog.setProgress(progress);
                    }
                });
            }

            /**
             * 下载失败
             */
            @Override
            public void onDownloadFailed() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The failure path resets the dialog the same way as success, so a later
                        // download starts clean.
                        mProcessingDialog.setProgress(0);
                        mProcessingDialog.dismiss();
                        mProcessingDialog.setCancelable(true);
                        ToastUtil.toToast("下载失败");
                    }
                });
            }
        });
    }

}
