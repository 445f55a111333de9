/*
 * Lists one partner's shared posts that match a typed keyword, in a paged pull-to-refresh list,
 * and handles the row actions: rewarding the poster, liking or unliking, opening the detail screen
 * and downloading the post's video. The search button stores the keyword and asks the list to
 * refresh, which reaches requestData through onRefresh, while load-more reaches it with the next
 * page. The reward, like and list requests all reuse the mParams map, each clearing it first.
 * Every network subscription is added to one CompositeSubscription that is released in onDestroy.
 * Video playback is released when the playing row scrolls away, when the screen pauses, or through
 * the player's own back handling.
 */
package cn.tellazo.www.tudigong_partner.ui.newest;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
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
import butterknife.OnClick;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.UserInfo;
import cn.tellazo.www.tudigong_partner.UserManager;
import cn.tellazo.www.tudigong_partner.api.MainApi;
import cn.tellazo.www.tudigong_partner.base.BaseActivity;
import cn.tellazo.www.tudigong_partner.entity.MoneyResultEntity;
import cn.tellazo.www.tudigong_partner.entity.MyShareEntity;
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerListSubscriber;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerLoadingSubscriber;
import cn.tellazo.www.tudigong_partner.ui.adapter.MoneySelectAdapter;
import cn.tellazo.www.tudigong_partner.ui.adapter.MyShareAdapter;
import cn.tellazo.www.tudigong_partner.ui.find.share.ShareDetailActivity;
import cn.tellazo.www.tudigong_partner.util.DownloadUtil;
import cn.tellazo.www.tudigong_partner.util.StringUtil;
import cn.tellazo.www.tudigong_partner.util.ToastUtil;
import cn.tellazo.www.tudigong_partner.widget.CustomProgressDialog;
import cn.tellazo.www.tudigong_partner.widget.CustomTextWatcher;
import cn.tellazo.www.tudigong_partner.widget.UniversalDialog;
import cn.jzvd.Jzvd;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class SearchShareTowActivity extends BaseActivity implements XRecyclerView.LoadingListener, RecyclerView.OnChildAttachStateChangeListener {

    /**
     * Intent extra key for the partner whose posts are searched; start writes it and init reads it
     * into mPartnerId.
     */
    public static final String FOLLOW_PARTNER_ID = "follow_partner_id";
    @BindView(R.id.recycler_view)
    XRecyclerView rvView;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.ll_empty_layout)
    LinearLayout llEmptyLayout;

    /**
     * One instance backs every reward dialog this screen opens, so any selection state it keeps
     * carries over from one dialog to the next.
     */
    private MoneySelectAdapter moneySelectAdapter;
    private MyShareAdapter myShareAdapter;

    private CustomProgressDialog mProcessingDialog;


    private String mPartnerId;

    /**
     * Scratch request parameters shared by the list, reward and like requests; each caller clears
     * it before filling it, so entries never leak between request types.
     */
    private Map<String, String> mParams = new HashMap<>();

    /**
     * One-based page of the last list request; refresh resets it to 1, load-more advances it, and
     * a failed load-more rolls it back.
     */
    private int page = 1;
    /**
     * Only set by the search button, which rejects blank text, so the list stays empty until the
     * first search.
     */
    private String mKeyword;
    private CompositeSubscription subscription = new CompositeSubscription();

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_share;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("搜索", 0, null);
    }

    @Override
    public void init() {
        mPartnerId = getIntent().getStringExtra(FOLLOW_PARTNER_ID);
        mProcessingDialog = new CustomProgressDialog(this);
        moneySelectAdapter = new MoneySelectAdapter();
        myShareAdapter = new MyShareAdapter();
        // Rows report clicks on their child views here; position is the index into the adapter's
        // data, not the RecyclerView position.
        myShareAdapter.setItemChildClick(new MyShareAdapter.ItemChildClick() {
            @Override
            public void onItemChildClick(View view, final int position) {
                switch (view.getId()) {
                    case R.id.tv_money:
                        UserInfo userInfo = UserManager.getUserInfo();
                        // A user cannot reward their own post: when the row's partner id, as a
                        // string, equals the logged-in user's, the tap does nothing and no dialog
                        // opens.
                        if (String.valueOf(myShareAdapter.getItem(position).getPartner_id()).equals(userInfo.getPartner_id())) {
                            return;
                        }
                        View rewardView = LayoutInflater.from(SearchShareTowActivity.this).inflate(R.layout.dialog_reward, null);
                        final EditText etInputMoney = rewardView.findViewById(R.id.et_money);
                        etInputMoney.addTextChangedListener(new CustomTextWatcher());
                        final TextView tvTip = rewardView.findViewById(R.id.tv_tip);
                        RecyclerView recyclerView = rewardView.findViewById(R.id.rv_money);
                        recyclerView.setLayoutManager(new GridLayoutManager(SearchShareTowActivity.this, 2));
                        recyclerView.setAdapter(moneySelectAdapter);

                        // The dialog is given the ids of the cancel and pay views, and clicks on
                        // those two reach the listener below.
                        final UniversalDialog universalDialog = new UniversalDialog(1, SearchShareTowActivity.this, rewardView, new int[]{R.id.tv_cancel, R.id.tv_sure_pay});

                        universalDialog.setOnCenterItemClickListener(new UniversalDialog.OnCenterItemClickListener() {
                            @Override
                            public void OnCenterItemClick(UniversalDialog dialog, View view) {
                                switch (view.getId()) {
                                    case R.id.tv_cancel:
                                        universalDialog.dismiss();
                                        break;
                                    case R.id.tv_sure_pay:
                                        // The preset amount picked in the grid is the fallback,
                                        // used only when the free-text field is left blank.
                                        String selectMoney = moneySelectAdapter.getListMoney().get(moneySelectAdapter.getSelectedIndex());
                                        String inputMoney = etInputMoney.getText().toString().trim();
                                        if (TextUtils.isEmpty(inputMoney)) {
                                            inputMoney = selectMoney;
                                        }
                                        // The exact text "0" gets its own message; other sub-one
                                        // inputs such as "0.5" or "0.0" fail the next check and
                                        // get the minimum-amount message instead.
                                        if ("0".equals(inputMoney)) {
                                            ToastUtil.toToast("打赏金额不能为0");
                                            return;
                                        }

                                        if (Double.valueOf(inputMoney) < 1) {
                                            ToastUtil.toToast("打赏最低金额为1元");
                                            return;
                                        }

                                        // First time over balance only shows the tip; confirming again proceeds
                                        String money = UserManager.getUserInfo().getMoney();
                                        // Example: balance "10", input "15": the first tap finds
                                        // the tip hidden, shows it and returns; the second tap
                                        // sees it visible, skips this check and sends the reward.
                                        if (tvTip.getVisibility() == View.GONE && Double.valueOf(inputMoney) > Double.valueOf(money)) {
                                            tvTip.setVisibility(View.VISIBLE);
                                            return;
                                        }

                                        // Hide the tip again so the next over-balance attempt in
                                        // this dialog warns once more before sending.
                                        tvTip.setVisibility(View.GONE);
                                        mParams.clear();
                                        mParams.put("share_id",String.valueOf(myShareAdapter.getItem(position).getId()));
                                        mParams.put("money", inputMoney);
                                        // The anonymous subscriber needs an effectively final
                                        // copy, because inputMoney may be reassigned above.
                                        final String finalInputMoney = inputMoney;
                                        subscription.add(MainApi.getInstance().reward(mParams)
                                                .map(new HttpResultFunc<>())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new PreHandlerLoadingSubscriber<MoneyResultEntity>(SearchShareTowActivity.this) {
                                                    @Override
                                                    public void onNext(MoneyResultEntity entity) {
                                                        // The row's displayed total is updated locally
                                                        // instead of reloading: "12.0" plus "5" gives 17.0,
                                                        // stored as the string "17.0".
                                                        myShareAdapter.getItem(position).setMoney(String.valueOf(Double.valueOf(myShareAdapter.getItem(position).getMoney()) + Double.valueOf(finalInputMoney)));
                                                        // XRecyclerView puts its refresh header at the first
                                                        // adapter position, so data index position is row
                                                        // position + 1; the "money" payload lets the adapter
                                                        // rebind only that part.
                                                        myShareAdapter.notifyItemChanged(position + 1, "money");
                                                        ToastUtil.toToast("打赏成功");
                                                        // The user's balance is replaced with the value the
                                                        // server returns, not computed locally.
                                                        UserManager.getUserInfo().setMoney(entity.getMoney());
                                                        universalDialog.dismiss();
                                                    }
                                                }));
                                        break;
                                }
                            }
                        });

                        universalDialog.show();
                        break;
                    // Tapping the row body opens the post's detail screen and closes this search
                    // screen.
                    case R.id.ll_bg:
                        Intent intent = new Intent(SearchShareTowActivity.this, ShareDetailActivity.class);
                        intent.putExtra("shareID", String.valueOf(myShareAdapter.getItem(position).getId()));
                        intent.putExtra("pageIndex", 0);
                        intent.putExtra("position", position);
                        startActivity(intent);
                        // The view count is raised locally so the row shows the visit without a
                        // reload.
                        myShareAdapter.getItem(position).setBrowse_number(myShareAdapter.getItem(position).getBrowse_number() + 1);
                        myShareAdapter.notifyItemChanged(position + 1);
                        finish();
                        break;
                    case R.id.tv_star:
                        mParams.clear();
                        mParams.put("share_id", String.valueOf(myShareAdapter.getBind().get(position).getId()));
                        // The view's selected state stands for "already liked": type "2" asks to
                        // remove the like, "1" asks to add one.
                        mParams.put("type", view.isSelected() ? "2" : "1");

                        subscription.add(MainApi.getInstance().setShareThumbs(mParams)
                                .map(new HttpResultFunc<>())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new PreHandlerListSubscriber<String>(SearchShareTowActivity.this) {
                                    @Override
                                    public void onNext(String entity) {
                                        // The list subscriber shows a loading dialog that is
                                        // closed here by hand once the result arrives.
                                        dismissLoadingDialog();
                                        MyShareEntity.ListBean listBean = myShareAdapter.getItem(position);
                                        if (view.isSelected()) {
                                            listBean.setIs_thumbs(0);
                                            // Keeps the like count from going below zero when the
                                            // local count is already 0.
                                            if (listBean.getThumbs_number() > 0) {
                                                listBean.setThumbs_number(listBean.getThumbs_number() - 1);
                                            }
                                        } else {
                                            listBean.setIs_thumbs(1);
                                            listBean.setThumbs_number(listBean.getThumbs_number() + 1);
                                        }
                                        // The whole list is rebound so the like icon's selected
                                        // state and count redraw from the updated bean.
                                        myShareAdapter.notifyDataSetChanged();
                                    }
                                }));
                        break;
                    case R.id.iv_download:
                        // Writing the video to storage needs both storage permissions;
                        // RxPermissions emits true only when every requested permission is
                        // granted.
                        new RxPermissions(SearchShareTowActivity.this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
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
                                        // When permission is denied, nothing is downloaded and no
                                        // message is shown; only an error in the permission stream
                                        // shows a toast.
                                        if(aBoolean){
                                            downloadVideo(StringUtil.getImageUrl(myShareAdapter.getBind().get(position).getVideo_url()));
                                        }
                                    }
                                });

                        break;

                }
            }
        });
        // The activity is both the load listener, for refresh and load-more, and the child attach
        // listener, for releasing video in rows that leave the screen.
        rvView.setLayoutManager(new LinearLayoutManager(this));
        rvView.setLoadingListener(this);
        rvView.addOnChildAttachStateChangeListener(this);
        rvView.setAdapter(myShareAdapter);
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
     * Builds the shared parameter map for one page and binds the result: a refresh replaces the
     * list, a load-more appends to it.
     */
    private void requestData(final boolean isRefresh) {
        mParams.clear();
        if (isRefresh) {
            page = 1;
        } else {
            // The page is advanced before the request is sent; onError undoes this when the load
            // fails.
            page++;
        }
        mParams.put("follow_partner_id", mPartnerId);
        // Fixed page size of 20 rows per request.
        mParams.put("num", String.valueOf(20));
        mParams.put("page", String.valueOf(page));
        // The keyword is sent only when non-empty, so an empty keyword requests the partner's
        // posts unfiltered.
        if (!TextUtils.isEmpty(mKeyword)) {
            mParams.put("keyword", mKeyword);
        }

        subscription.add(MainApi.getInstance().userInfo(mParams)
                .map(new HttpResultFunc<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerListSubscriber<MyShareEntity>(SearchShareTowActivity.this) {
                    @Override
                    public void onNext(MyShareEntity entity) {
                        // Only a refresh decides whether the empty view shows; a load-more that
                        // returns no rows leaves the current list and empty view as they are.
                        if (isRefresh) {
                            if (entity.getList().size() == 0) {
                                llEmptyLayout.setVisibility(View.VISIBLE);
                            } else {
                                llEmptyLayout.setVisibility(View.GONE);
                            }
                            myShareAdapter.bind(entity.getList());
                        } else {
                            myShareAdapter.loadMore(entity.getList());
                        }
                        // Both spinners are stopped on every result, since the same callback
                        // serves refresh and load-more.
                        rvView.refreshComplete();
                        rvView.loadMoreComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (!isRefresh) {
                            // Example: loading page 3 fails, page drops back to 2, so the next
                            // load-more asks for page 3 again instead of skipping it.
                            page--;
                        }
                        rvView.refreshComplete();
                        rvView.loadMoreComplete();
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any in-flight list, reward or like request so their callbacks do not touch views
        // after the screen is gone.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {

    }

    /**
     * A row scrolling off screen stops playback only when it holds the video that is currently
     * playing and that video is not fullscreen.
     */
    @Override
    public void onChildViewDetachedFromWindow(View view) {
        try {
            Jzvd jzvd = view.findViewById(R.id.jz_video);
            if (jzvd != null&&Jzvd.CURRENT_JZVD!=null&&jzvd.jzDataSource!=null&& jzvd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                    Jzvd.releaseAllVideos();
                }
            }
        } catch (Exception e) {
            // Any exception while checking the player is printed and swallowed, so a detaching row
            // never crashes the list.
            e.printStackTrace();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops and releases any video playing in the list.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // The player consumes the back press when it has something to undo, such as leaving
        // fullscreen; only otherwise does the screen close.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Downloads one video while a progress dialog shows the percentage; each callback posts its
     * work to the UI thread before touching the dialog.
     */
    public void downloadVideo(String imageUrl) {

        mProcessingDialog.setMessage("正在下载...");
        mProcessingDialog.show();
        DownloadUtil
                .get()
                .download(imageUrl, "/tudigong_video_" + System.currentTimeMillis(), new DownloadUtil.OnDownloadListener() {

                    @Override
                    public void onDownloadSuccess() {

                        SearchShareTowActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Progress is reset to 0 so the next download's dialog starts from
                                // an empty bar.
                                mProcessingDialog.setProgress(0);
                                mProcessingDialog.dismiss();
                                mProcessingDialog.setCancelable(true);
                                ToastUtil.toToast("下载完成");
                            }
                        });

                    }

                    @Override
                    public void onDownloading(final int progress) {
                        SearchShareTowActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mProcessingDialog.setProgress(progress);
                            }
                        });

                    }

                    @Override
                    public void onDownloadFailed() {

                        SearchShareTowActivity.this.runOnUiThread(new Runnable() {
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

    @OnClick(R.id.tv_search)
    public void onViewClicked() {
        // The trimmed text is kept in mKeyword, so later load-more pages keep filtering by the
        // same keyword until the next search.
        mKeyword = etSearch.getText().toString().trim();
        if (TextUtils.isEmpty(mKeyword)) {
            ToastUtil.toToast("请输入搜索内容");
            return;
        }
        // refresh runs the list's pull-down refresh, which reaches requestData(true) through
        // onRefresh and starts again from page 1.
        rvView.refresh();
    }

    /**
     * Opens this screen for the given partner id and does nothing when no activity is passed.
     */
    public static void start(Activity activity,String partner_id){
        if(activity == null){
            return;
        }
        Intent intent = new Intent(activity,SearchShareTowActivity.class);
        intent.putExtra(FOLLOW_PARTNER_ID,partner_id);
        activity.startActivity(intent);
    }
}
