/*
 * Searches shared posts by keyword and shows them in a paged list that supports pull-to-refresh
 * and load-more. The search button stores the keyword in the shared request map and triggers a
 * refresh. Refresh and load-more both go through requestData, which sets the page number, calls
 * the share index endpoint with that map, and then either replaces or appends the adapter's rows.
 * Like and follow changes arrive over EventBus: likes update their row at once, while follow
 * changes wait until onResume. Video rows are released when they scroll away or when the screen
 * pauses, and the download icon asks for storage permissions before it saves the video behind a
 * progress dialog.
 */
package cn.tellazo.www.tudigong_partner.ui.newest;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.api.MainApi;
import cn.tellazo.www.tudigong_partner.base.BaseActivity;
import cn.tellazo.www.tudigong_partner.entity.NewShareEntity;
import cn.tellazo.www.tudigong_partner.entity.ShareEvent;
import cn.tellazo.www.tudigong_partner.entity.UpdateAttentionEvent;
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerListSubscriber;
import cn.tellazo.www.tudigong_partner.ui.adapter.ShareCommonAdapter;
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

/**
 * 搜索分享列表
 */
public class SearchShareActivity extends BaseActivity implements XRecyclerView.LoadingListener, RecyclerView.OnChildAttachStateChangeListener {

    /**
     * Intent extra key that start writes and init reads; its value is sent unchanged as the
     * is_follow request parameter.
     */
    public static final String IS_FOLLOW = "is_follow";
    @BindView(R.id.recycler_view)
    XRecyclerView recyclerView;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.ll_empty_layout)
    LinearLayout llEmptyLayout;

    private ShareCommonAdapter shareCommonAdapter;
    /**
     * Request parameters reused by every call: is_follow and num (20) are set once in init,
     * keyword on each search, and page before each request, so a load-more always sends the
     * keyword that was last searched.
     */
    private Map<String, String> map = new HashMap<>();
    /**
     * Page of the last request, starting at 1; load-more increments it before sending and rolls it
     * back on failure so that a retry asks for the same page.
     */
    private int page = 1;
    /**
     * Collects every list request so that onDestroy can cancel them all together.
     */
    private CompositeSubscription subscription = new CompositeSubscription();
    /**
     * Latest follow change received; onResume applies it and then clears it, so any earlier event
     * that was not yet applied is overwritten.
     */
    private UpdateAttentionEvent updateAttentionEvent;

    private String mIsFollow, mKeyword;
    private CustomProgressDialog mProcessingDialog;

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
        mIsFollow = getIntent().getStringExtra(IS_FOLLOW);
        map.put("is_follow", mIsFollow);
        map.put("num", String.valueOf(20));

        mProcessingDialog = new CustomProgressDialog(this);

        // Must stay paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);

        shareCommonAdapter = new ShareCommonAdapter(this, 1);
        shareCommonAdapter.setItemChildClick(new ShareCommonAdapter.ItemChildClick() {
            @Override
            public void onItemChildClick(View view, int position) {
                // Only the download icon reacts; other child clicks are ignored.
                if (view.getId() == R.id.iv_download) {
                    // RxPermissions emits a single true only when both storage permissions are
                    // granted, so a partial grant downloads nothing.
                    new RxPermissions(SearchShareActivity.this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Subscriber<Boolean>() {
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
                                // position indexes the bound data list directly, without the +1
                                // header offset used by the notifyItemChanged calls.
                                downloadVideo(StringUtil.getImageUrl(shareCommonAdapter.getBind().get(position).getVideo_url()));
                            }
                        }
                    });
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setLoadingListener(this);
        recyclerView.setAdapter(shareCommonAdapter);
        recyclerView.addOnChildAttachStateChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (updateAttentionEvent != null) {
            for (int i = 0; i < shareCommonAdapter.getBind().size(); i++) {
                //返回来更新关注状态
                NewShareEntity.ListBean listBean = shareCommonAdapter.getItem(i);
                // Every row from that partner is updated, not just the first; the "attention"
                // payload rebinds only the follow view, and the adapter position is i + 1 because
                // XRecyclerView puts its refresh header at position 0.
                if (listBean.getPartner_id() == updateAttentionEvent.getPartner_id()) {
                    listBean.setIs_follow(updateAttentionEvent.getIs_follow());
                    shareCommonAdapter.notifyItemChanged(i + 1, "attention");
                }
            }
            updateAttentionEvent = null;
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
     * Example: a refresh sends page 1 and two load-mores send 2 and 3; if the request for 3 fails,
     * page drops back to 2 and the next load-more asks for 3 again.
     */
    private void requestData(boolean isRefresh) {
        if (isRefresh) {
            page = 1;
        } else {
            page++;
        }
        map.put("page", String.valueOf(page));
        // HttpResultFunc unwraps the server response into NewShareEntity, and observeOn moves the
        // result to the main thread before any view is touched.
        subscription.add(MainApi.getInstance()
                .shareIndex(map)
                .map(new HttpResultFunc<NewShareEntity>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerListSubscriber<NewShareEntity>(this) {
                    @Override
                    public void onNext(NewShareEntity entity) {
                        // The empty layout is only updated on refresh; an empty load-more page
                        // simply appends nothing.
                        if (isRefresh) {
                            if (entity.getList().size() == 0) {
                                llEmptyLayout.setVisibility(View.VISIBLE);
                            } else {
                                llEmptyLayout.setVisibility(View.GONE);
                            }
                            shareCommonAdapter.bind(entity.getList());
                        } else {
                            shareCommonAdapter.loadMore(entity.getList());
                        }
                        // Both completion calls run whichever action started the request, so
                        // whichever loading indicator is showing stops.
                        recyclerView.refreshComplete();
                        recyclerView.loadMoreComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Only load-more advanced the page, so only load-more undoes it; a failed
                        // refresh stays on page 1.
                        if (!isRefresh) {
                            page--;
                        }
                        recyclerView.refreshComplete();
                        recyclerView.loadMoreComplete();
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering and cancelling here keeps events and network callbacks from reaching views
        // after the screen is destroyed.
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
        // Stops any playing video once the screen leaves the foreground.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {

    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
        try {
            Jzvd jzvd = view.findViewById(cn.tellazo.www.tudigong_partner.R.id.jz_video);
            // Acts only when the detached row holds the video that is currently playing; rows with
            // other videos scroll away untouched.
            if (jzvd != null && Jzvd.CURRENT_JZVD != null &&
                    jzvd.jzDataSource != null && jzvd.jzDataSource.containsTheUrl(
                    Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                // 全屏播放时不释放
                if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != 1) {
                    Jzvd.releaseAllVideos();
                }
            }
        } catch (Exception e) {
            // A failure during the check is only printed, so scrolling carries on.
            e.printStackTrace();
        }
    }

    /**
     * 事件监听
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(ShareEvent shareEvent) {
        if (shareEvent == null) return;
        // Only events whose page index is 0 belong to this list; all others are ignored.
        if (shareEvent.getPageIndex() != 0) return;

        // Type 1 is the like toggle; other types are ignored.
        switch (shareEvent.getType()) {
            case 1:
                NewShareEntity.ListBean listBean = shareCommonAdapter.getItem(shareEvent.getPosition());
                if (shareEvent.getIs_thumbs() == 0) {
                    listBean.setIs_thumbs(0);
                    // The count never goes below zero: unliking at 0 leaves 0, and liking at 5
                    // gives 6.
                    if (listBean.getThumbs_number() > 0) {
                        listBean.setThumbs_number(listBean.getThumbs_number() - 1);
                    }
                } else {
                    listBean.setIs_thumbs(1);
                    listBean.setThumbs_number(listBean.getThumbs_number() + 1);
                }
                // The "star" payload rebinds only the like view; the +1 skips the refresh header.
                shareCommonAdapter.notifyItemChanged(shareEvent.getPosition() + 1, "star");
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(UpdateAttentionEvent updateAttentionEvent) {
        this.updateAttentionEvent = updateAttentionEvent;
    }

    /**
     * The file name adds the current time in milliseconds, so repeated downloads of the same video
     * do not share a name.
     */
    public void downloadVideo(String uri) {
        mProcessingDialog.setMessage("正在下载...");
        mProcessingDialog.show();
        DownloadUtil.get().download(uri, "/tudigong_video_" + System.currentTimeMillis(), new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                // Each callback posts its work to the UI thread because it changes the dialog and
                // shows toasts.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mProcessingDialog.setProgress(0);
                        mProcessingDialog.dismiss();
                        // Success and failure both reset progress and dismiss the dialog, so the
                        // next download starts from zero.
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A null activity is ignored and nothing is started.
     */
    public static void start(Activity activity, String isFollow) {
        if (activity == null) return;
        Intent intent = new Intent(activity, SearchShareActivity.class);
        intent.putExtra(IS_FOLLOW, isFollow);
        activity.startActivity(intent);
    }

    @OnClick(R.id.btn_search)
    public void onViewClicked() {
        mKeyword = etSearch.getText().toString().trim();
        // Empty or whitespace-only input shows a toast and sends no request.
        if (TextUtils.isEmpty(mKeyword)) {
            ToastUtil.toToast("请输入搜索内容");
            return;
        }
        map.put("keyword", mKeyword);
        // refresh() shows the pull indicator and calls onRefresh, which restarts at page 1 with
        // the new keyword.
        recyclerView.refresh();
    }
}
