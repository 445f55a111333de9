/*
 * Shows a paged feed of shared posts in an XRecyclerView, requesting page 1 on refresh and the
 * next page on load-more from MainApi.shareIndex with is_follow fixed at 0. Like changes arrive as
 * ShareEvent and are applied at once. Follow changes arrive as UpdateAttentionEvent, are held, and
 * are applied to matching rows on the next onResume. Jzvd video playback is released on pause and
 * when the playing row scrolls out, unless it is full screen. A row's download button asks for
 * storage permissions and downloads its video behind a progress dialog, and the release button
 * opens a bottom sheet that starts ReleaseActivity for an image or a video post.
 */
package cn.tellazo.www.tudigong_partner.ui.newest;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tellazo.www.tudigong_partner.TellazoApplication;
import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.api.MainApi;
import cn.tellazo.www.tudigong_partner.base.BaseActivity;
import cn.tellazo.www.tudigong_partner.entity.NewShareEntity;
import cn.tellazo.www.tudigong_partner.entity.ShareEvent;
import cn.tellazo.www.tudigong_partner.entity.UpdateAttentionEvent;
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerListSubscriber;
import cn.tellazo.www.tudigong_partner.ui.adapter.ShareCommonAdapter;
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

/**
 * The loading listener drives requestData through onRefresh and onLoadMore, and the child-attach
 * listener is used to stop a video whose row leaves the screen.
 */
public class NewShareActivity extends BaseActivity implements XRecyclerView.LoadingListener, RecyclerView.OnChildAttachStateChangeListener {

    @BindView(R.id.recycler_view)
    XRecyclerView recyclerView;
    @BindView(R.id.ll_empty_layout)
    LinearLayout llEmptyLayout;

    private ShareCommonAdapter shareCommonAdapter;
    /**
     * Query parameters reused for every request; cleared and refilled each time so no key from an
     * earlier call is left over.
     */
    private Map<String, String> map = new HashMap<>();
    /**
     * One-based page of the last requested batch; refresh resets it to 1, load-more advances it
     * before the call and a failed load-more rolls it back.
     */
    private int page = 1;
    /**
     * Holds every request subscription so onDestroy can cancel them all together.
     */
    private CompositeSubscription subscription = new CompositeSubscription();
    private BottomSheetDialog mBottomSheetDialog;
    /**
     * Pending follow change from the event bus; non-null only between the event and the next
     * onResume, which applies and clears it.
     */
    private UpdateAttentionEvent updateAttentionEvent;
    private CustomProgressDialog mProcessingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_share;
    }

    @Override
    public void addTitleType() {

    }

    @Override
    public void init() {
        // The event bus registration here is matched by the unregister in onDestroy.
        mProcessingDialog = new CustomProgressDialog(NewShareActivity.this);
        EventBus.getDefault().register(this);
        shareCommonAdapter = new ShareCommonAdapter(this, 1);
        // Only clicks on the download icon are handled; other child clicks are ignored.
        shareCommonAdapter.setItemChildClick((v, position) -> {
            if (v.getId() == R.id.iv_download) {
                // RxPermissions emits a single true only when both storage permissions are
                // granted, so the download starts only in that case.
                new RxPermissions(NewShareActivity.this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Subscriber<Boolean>() {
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
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setLoadingListener(this);
        recyclerView.setAdapter(shareCommonAdapter);
        recyclerView.addOnChildAttachStateChangeListener(this);
        // Triggers onRefresh, which loads page 1, so the list fills as soon as the screen opens.
        recyclerView.refresh();

        initReleaseDialog();
    }

    /**
     * Builds the bottom sheet once; cancel and complete only dismiss it, while the video and image
     * choices open ReleaseActivity with type 2 and type 1 and then dismiss.
     */
    private void initReleaseDialog() {

        mBottomSheetDialog = new BottomSheetDialog(this);
        View inflate = LayoutInflater.from(TellazoApplication.getContext()).inflate(R.layout.dialog_bottom_release, null);
        TextView tvCancel = inflate.findViewById(R.id.tv_cancel);
        TextView tvComplete = inflate.findViewById(R.id.tv_complete);
        TextView tvVideo = inflate.findViewById(R.id.tv_video);
        TextView tvImage = inflate.findViewById(R.id.tv_image);

        tvCancel.setOnClickListener(v -> mBottomSheetDialog.dismiss());
        tvComplete.setOnClickListener(v -> mBottomSheetDialog.dismiss());
        tvVideo.setOnClickListener(v -> {
            Intent intent = new Intent(this, ReleaseActivity.class);
            intent.putExtra("type", 2);
            startActivity(intent);
            mBottomSheetDialog.dismiss();
        });
        tvImage.setOnClickListener(v -> {
            Intent intent = new Intent(this, ReleaseActivity.class);
            intent.putExtra("type", 1);
            startActivity(intent);
            mBottomSheetDialog.dismiss();
        });

        mBottomSheetDialog.setContentView(inflate);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every row whose partner id matches is updated, since one partner may have several posts
        // in the list. The notified position is i + 1, the same one-position offset the like
        // handler uses, with the payload "attention".
        if (updateAttentionEvent != null) {
            for (int i = 0; i < shareCommonAdapter.getBind().size(); i++) {
                NewShareEntity.ListBean listBean = shareCommonAdapter.getItem(i);
                if (listBean.getPartner_id() == updateAttentionEvent.getPartner_id()) {
                    listBean.setIs_follow(updateAttentionEvent.getIs_follow());
                    shareCommonAdapter.notifyItemChanged(i + 1, "attention");
                }
            }
            // Cleared so the same change is not applied again on a later resume.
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
     * Example: with pages 1 to 3 loaded, load-more asks for page 4; if that fails, page returns to
     * 3, so the next load-more asks for 4 again. A failed refresh leaves page at 1.
     */
    private void requestData(boolean isRefresh) {
        if (isRefresh) {
            page = 1;
        } else {
            page++;
        }
        map.clear();
        map.put("page", String.valueOf(page));
        map.put("is_follow", String.valueOf(0));
        subscription.add(MainApi.getInstance()
                .shareIndex(map)
                .map(new HttpResultFunc<>())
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
                    public void onNext(NewShareEntity newShareEntity) {

                        // A refresh replaces the whole list and shows the empty layout only when
                        // the first page has no items; load-more appends and leaves the empty
                        // layout as it is.
                        if (isRefresh) {
                            if (newShareEntity.getList().size() == 0) {
                                llEmptyLayout.setVisibility(View.VISIBLE);
                            } else {
                                llEmptyLayout.setVisibility(View.GONE);
                            }
                            shareCommonAdapter.bind(newShareEntity.getList());
                        } else {
                            shareCommonAdapter.loadMore(newShareEntity.getList());
                        }

                    }
                }));
    }

    /**
     * Unregisters from the bus, clears the adapter's requests and cancels pending network calls,
     * so no callback reaches this screen's views after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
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
        // Stops any playing video when the screen leaves the foreground.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {

    }

    /**
     * The video is released only if the detached row's data source holds the URL now playing and
     * that player is not in full screen. Any exception here is printed and ignored.
     */
    @Override
    public void onChildViewDetachedFromWindow(View view) {
        try {
            Jzvd jzvd = view.findViewById(R.id.jz_video);
            if (jzvd != null && Jzvd.CURRENT_JZVD != null &&
                    jzvd.jzDataSource != null &&
                    jzvd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                    Jzvd.releaseAllVideos();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(ShareEvent shareEvent) {
        // Only events with page index 0 are handled; events for other pages are dropped.
        if (shareEvent == null || shareEvent.getPageIndex() != 0) {
            return;
        }
        switch (shareEvent.getType()) {
            case 1://点赞
                NewShareEntity.ListBean listBean = shareCommonAdapter.getItem(shareEvent.getPosition());
                // An unlike lowers the count but never below zero, and a like raises it by one.
                // The row is redrawn at position + 1 with the payload "star".
                if (shareEvent.getIs_thumbs() == 0) {
                    listBean.setIs_thumbs(0);
                    if (listBean.getThumbs_number() > 0) {
                        listBean.setThumbs_number(listBean.getThumbs_number() - 1);
                    }
                } else {
                    listBean.setIs_thumbs(1);
                    listBean.setThumbs_number(listBean.getThumbs_number() + 1);
                }
                shareCommonAdapter.notifyItemChanged(shareEvent.getPosition() + 1, "star");
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(UpdateAttentionEvent updateAttentionEvent) {
        // Only stored here; the rows are changed in onResume.
        this.updateAttentionEvent = updateAttentionEvent;
    }

    public void downloadVideo(String url) {

        mProcessingDialog.setMessage("正在下载...");
        mProcessingDialog.show();

        // The timestamp gives each download its own file name, so repeated downloads do not
        // overwrite each other.
        String path = "/tudigong_video_" + System.currentTimeMillis();

        DownloadUtil.get().download(url, path, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {

                // Download callbacks are posted to the UI thread before touching the dialog. On
                // success and on failure the progress is reset and the dialog is dismissed, so the
                // next download starts from zero.
                runOnUiThread(() -> {
                    mProcessingDialog.setProgress(0);
                    mProcessingDialog.dismiss();
                    mProcessingDialog.setCancelable(true);
                    ToastUtil.toToast("下载完成");
                });
            }

            @Override
            public void onDownloading(int progress) {
                runOnUiThread(() -> mProcessingDialog.setProgress(progress));
            }

            @Override
            public void onDownloadFailed() {
                runOnUiThread(() -> {
                    mProcessingDialog.setProgress(0);
                    mProcessingDialog.dismiss();
                    mProcessingDialog.setCancelable(true);
                    ToastUtil.toToast("下载失败");
                });
            }
        });
    }

    public static void start(Activity activity) {
        // A null activity is ignored and nothing is started.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, NewShareActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button closes the screen the same way the back icon does.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick({R.id.iv_on_back, R.id.iv_release, R.id.iv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_on_back:
                finish();
                break;
            // Shows the bottom sheet prepared in init by initReleaseDialog.
            case R.id.iv_release:
                mBottomSheetDialog.show();
                break;
            case R.id.iv_search:
                SearchShareActivity.start(this, "0");
                break;
        }
    }
}
