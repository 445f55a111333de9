/*
 * Shows the feed of shares from followed users, with a horizontal strip of followed users as the
 * list header. A pull to refresh first reloads page one of the user strip and, when that succeeds,
 * page one of the feed. Load more pages the feed, and scrolling the strip to its end pages the
 * users. The feed page, the user page and userLoading hold the paging state, and all requests
 * share one CompositeSubscription that is cancelled in onDestroy along with the EventBus
 * registration made in init. It also downloads a share's video after storage permission is
 * granted, stops playback when a playing row leaves the screen or the page pauses, and updates
 * likes or refreshes on EventBus events.
 */
package cn.tellazo.www.tudigong_partner.ui.newest;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.tellazo.www.tudigong_partner.TellazoApplication;
import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.api.MainApi;
import cn.tellazo.www.tudigong_partner.base.BaseActivity;
import cn.tellazo.www.tudigong_partner.entity.NewShareEntity;
import cn.tellazo.www.tudigong_partner.entity.ShareEvent;
import cn.tellazo.www.tudigong_partner.entity.ShareUserEntity;
import cn.tellazo.www.tudigong_partner.entity.UpdateAttentionEvent;
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerListSubscriber;
import cn.tellazo.www.tudigong_partner.ui.adapter.ShareCommonAdapter;
import cn.tellazo.www.tudigong_partner.ui.adapter.ShareUserAdapter;
import cn.tellazo.www.tudigong_partner.ui.find.share.ReleaseActivity;
import cn.tellazo.www.tudigong_partner.util.DownloadUtil;
import cn.tellazo.www.tudigong_partner.util.StringUtil;
import cn.tellazo.www.tudigong_partner.util.ToastUtil;
import cn.tellazo.www.tudigong_partner.widget.CustomProgressDialog;
import cn.jzvd.Jzvd;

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

public class AttentionActivity extends BaseActivity implements XRecyclerView.LoadingListener, RecyclerView.OnChildAttachStateChangeListener {

    @BindView(R.id.recycler_view)
    XRecyclerView recyclerView;

    private ShareCommonAdapter shareCommonAdapter;
    //用户列表
    private ShareUserAdapter shareUserAdapter;

    /**
     * The horizontal list of followed users that lives inside the feed's header view.
     */
    private RecyclerView rvUser;

    /**
     * Feed request parameters, page and is_follow; both maps are reused, so their keys stay
     * between requests.
     */
    private Map<String, String> map = new HashMap<>();
    /**
     * User-strip request parameters, holding only the page key.
     */
    private Map<String, String> mapTop = new HashMap<>();
    private int page = 1;
    /**
     * Counts user-strip pages the same way page counts feed pages.
     */
    private int topPage = 1;
    /**
     * True while a load-more page of users is in flight, so repeated scroll callbacks don't start
     * another one.
     */
    private boolean userLoading;

    private CompositeSubscription subscription = new CompositeSubscription();
    private BottomSheetDialog mBottomSheetDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_attention;
    }

    @Override
    public void addTitleType() {

    }

    /**
     * A single progress dialog reused for every video download.
     */
    private CustomProgressDialog mProcessingDialog;

    @Override
    public void init() {
        mProcessingDialog = new CustomProgressDialog(this);
        // Registered here and unregistered in onDestroy; the @Subscribe handlers below receive
        // events on the main thread.
        EventBus.getDefault().register(this);

        View userListView = LayoutInflater.from(this).inflate(R.layout.layout_user_list, null);
        rvUser = userListView.findViewById(R.id.rv_user);
        // Horizontal, which is why isSlideToBottom measures horizontal scroll values.
        rvUser.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        shareUserAdapter = new ShareUserAdapter();
        rvUser.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // This runs on every scroll callback while the end is reached, and asks for the
                // next user page unless one is already loading.
                if (!userLoading && isSlideToBottom(rvUser)) {
                    requestUserList(false);
                }
            }
        });
        rvUser.setAdapter(shareUserAdapter);
        shareCommonAdapter = new ShareCommonAdapter(this, 2);//添加点击下载事件

        shareCommonAdapter.setItemChildClick(new ShareCommonAdapter.ItemChildClick() {
            @Override
            public void onItemChildClick(View view, int position) {
                if (view.getId() == R.id.iv_download){
                    // Asks for both storage permissions; RxPermissions emits true only when all of
                    // them are granted, and only then does the download start, while an error
                    // shows a toast.
                    new RxPermissions(AttentionActivity.this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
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
                                        downloadVideo(StringUtil.getImageUrl(shareCommonAdapter.getBind().get(position).getVideo_url()));
                                    }
                                }
                            });
                }
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setLoadingListener(this);
        recyclerView.addOnChildAttachStateChangeListener(this);
        recyclerView.setAdapter(shareCommonAdapter);
        // The user strip goes in as a header before refresh(), which calls onRefresh and so loads
        // the users first.
        recyclerView.addHeaderView(userListView);
        recyclerView.refresh();

        // The release sheet is built once here and only shown from the release button.
        initReleaseDialog();
    }

    /**
     * Builds the bottom sheet once. The video and image options both open ReleaseActivity,
     * differing only in the "type" extra (2 for video, 1 for image), and then close the sheet.
     * Cancel and complete only close it.
     */
    private void initReleaseDialog() {
        mBottomSheetDialog = new BottomSheetDialog(this);
        View bottomSheetView = LayoutInflater.from(TellazoApplication.getContext()).inflate(R.layout.dialog_bottom_release, null);
        TextView tvCancel = bottomSheetView.findViewById(R.id.tv_cancel);
        TextView tvComplete = bottomSheetView.findViewById(R.id.tv_complete);
        TextView tvVideo = bottomSheetView.findViewById(R.id.tv_video);
        TextView tvImage = bottomSheetView.findViewById(R.id.tv_image);
        tvCancel.setOnClickListener(v -> {
            mBottomSheetDialog.dismiss();
        });
        tvComplete.setOnClickListener(v -> {
            mBottomSheetDialog.dismiss();
        });
        tvVideo.setOnClickListener(v -> {
            Intent intent = new Intent(AttentionActivity.this, ReleaseActivity.class);
            intent.putExtra("type", 2);
            startActivity(intent);
            mBottomSheetDialog.dismiss();
        });
        tvImage.setOnClickListener(v -> {
            Intent intent = new Intent(AttentionActivity.this, ReleaseActivity.class);
            intent.putExtra("type", 1);
            startActivity(intent);
            mBottomSheetDialog.dismiss();
        });
        mBottomSheetDialog.setContentView(bottomSheetView);
    }

    /**
     * 滑动到底部了吗？
     */
    public boolean isSlideToBottom(RecyclerView recyclerView) {
        // A null list counts as not being at the end.
        if (recyclerView == null) {
            return false;
        }

        // At the end when the visible width plus the scrolled offset reaches the total width; for
        // example, extent 300 plus offset 700 against range 1000 gives 1000 >= 1000, which is
        // true.
        return recyclerView.computeHorizontalScrollExtent() + recyclerView.computeHorizontalScrollOffset() >= recyclerView.computeHorizontalScrollRange();
    }

    /**
     * Loads a page of followed users. A successful refresh then reloads the first feed page.
     * So the feed refresh waits on this request and does not run when it fails.
     */
    private void requestUserList(boolean isRefresh) {
        // Refresh resets to page 1 and leaves userLoading alone. Load more advances the page and
        // marks loading; from topPage 2 it asks for 3, and an error brings the page back to 2.
        if (isRefresh) {
            topPage = 1;
        } else {
            topPage++;
            userLoading = true;
        }
        mapTop.put("page", String.valueOf(topPage));
        // The terminate step clears userLoading after a load-more request, whether it succeeded or
        // failed, so the strip can page again.
        subscription.add(MainApi.getInstance().myFollowUser(mapTop)
                .map(new HttpResultFunc<ShareUserEntity>())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(e -> {
                    if (!isRefresh) {
                        topPage--;
                    }
                })
                .doOnTerminate(() -> {
                    if (!isRefresh) {
                        userLoading = false;
                    }
                })
                .subscribe(new PreHandlerListSubscriber<ShareUserEntity>(this) {
                    @Override
                    public void onNext(ShareUserEntity entity) {

                        if (isRefresh) {
                            shareUserAdapter.bind(entity.getList());
                        } else {
                            shareUserAdapter.loadMore(entity.getList());
                        }

                        if (isRefresh) {
                            requestData(true);
                        }
                    }
                })
        );
    }

    @Override
    public void onRefresh() {
        // Refresh starts with the user strip; page one of the feed is requested from that
        // request's success.
        requestUserList(true);
    }

    @Override
    public void onLoadMore() {
        // Load more pages only the feed; the user strip pages through its own scroll listener.
        requestData(false);
    }

    private void requestData(boolean isRefresh) {
        if (isRefresh) {
            page = 1;
        } else {
            page++;
        }
        map.put("page", String.valueOf(page));
        // is_follow is sent as 1 on every feed request, while page follows the same advance and
        // rollback pattern as the user pages.
        map.put("is_follow", String.valueOf(1));
        subscription.add(MainApi.getInstance().shareIndex(map)
                .map(new HttpResultFunc<NewShareEntity>())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(e -> {
                    if (!isRefresh) {
                        page--;
                    }
                })
                .doOnTerminate(() -> {
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                })
                .subscribe(new PreHandlerListSubscriber<NewShareEntity>(this) {
                    @Override
                    public void onNext(NewShareEntity entity) {
                        // A refresh replaces the feed items and load more appends to them.
                        if (isRefresh) {
                            shareCommonAdapter.bind(entity.getList());
                        } else {
                            shareCommonAdapter.loadMore(entity.getList());
                        }
                    }
                })
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the EventBus subscriber, clears the adapter's requests, then cancels pending
        // network calls.
        EventBus.getDefault().unregister(this);
        if (shareCommonAdapter != null) {
            shareCommonAdapter.cleanAllRequest();
        }
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases every video player when the page leaves the foreground.
        Jzvd.releaseAllVideos();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item closes the page, and the item is still passed on to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {

    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
        try {
            Jzvd jzVideoPlayerStandard = view.findViewById(R.id.jz_video);
            // Releases playback only when the detached row's player holds the URL now playing and
            // the current player's screen value is not 1. Any exception from this lookup is
            // printed and ignored.
            if (jzVideoPlayerStandard != null && Jzvd.CURRENT_JZVD != null && jzVideoPlayerStandard.jzDataSource != null &&
                    jzVideoPlayerStandard.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl()) &&
                    Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != 1) {
                Jzvd.releaseAllVideos();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(ShareEvent shareEvent) {
        if (shareEvent != null) {
            // Only events with page index 1 and type 1 are acted on; type 1 updates the like state
            // of one feed item.
            if (shareEvent.getPageIndex() == 1) {
                switch (shareEvent.getType()) {
                    case 1:
                        //点赞
                        NewShareEntity.ListBean listBean = shareCommonAdapter.getItem(shareEvent.getPosition());
                        // Unliking lowers the count without going below zero, so 5 becomes 4 and 0
                        // stays 0. Liking adds one.
                        if (shareEvent.getIs_thumbs() == 0) {
                            listBean.setIs_thumbs(0);
                            if (listBean.getThumbs_number() > 0) {
                                listBean.setThumbs_number(listBean.getThumbs_number() - 1);
                            }
                        } else {
                            listBean.setIs_thumbs(1);
                            listBean.setThumbs_number(listBean.getThumbs_number() + 1);
                        }
                        // The position is shifted by two to match the rows the recycler holds
                        // before the feed items. "star" is passed as the payload for the rebind of
                        // that row.
                        shareCommonAdapter.notifyItemChanged(shareEvent.getPosition() + 2, "star");
                        break;

                    default:
                        break;
                }

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(UpdateAttentionEvent updateAttentionEvent) {
        // Posting to a new Handler on the main thread defers the refresh until after the current
        // event dispatch finishes.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                recyclerView.refresh();
            }
        });
    }

    /**
     * Shows the dialog, then downloads under a name that includes the current time in
     * milliseconds, so each download gets a new name. Each listener callback moves to the UI
     * thread with runOnUiThread before touching the dialog.
     */
    public void downloadVideo(String imageUrl) {
        mProcessingDialog.setMessage("正在下载...");
        mProcessingDialog.show();

        DownloadUtil.get().download(imageUrl, "/tudigong_video_" + System.currentTimeMillis(), new DownloadUtil.OnDownloadListener() {

            @Override
            public void onDownloadSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Success and failure both reset the progress to 0, dismiss the dialog and
                        // make it cancelable; only the toast differs.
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
     * 打开我的关注页
     *
     * @param activity 上下文
     */
    public static void start(Activity activity) {
        // A null activity starts nothing.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, AttentionActivity.class);
        activity.startActivity(intent);
    }

    @OnClick({R.id.iv_on_back, R.id.iv_search, R.id.iv_release})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_on_back:
                finish();
                break;
            case R.id.iv_search:
                SearchShareActivity.start(this, "1");
                break;
            case R.id.iv_release:
                // Shows the release sheet built once in initReleaseDialog.
                mBottomSheetDialog.show();
                break;
            default:
                break;
        }
    }
}
