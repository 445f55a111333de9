/*
 * Shows one course article and its comments. The course id comes from the launching intent, the
 * article details are fetched and shown in header views and a WebView, and only then is the first
 * page of comments loaded into an XRecyclerView. The star and collect buttons flip their icon at
 * once, send the new state, and flip back if the request fails. A successful star toggle posts a
 * ClassroomEvent carrying the list position from the intent. Long-pressing an image in the WebView
 * offers to download it, fetch it on an IO thread and save it to external storage. Every request
 * shares one parameter map and one CompositeSubscription, which is cancelled in onDestroy.
 */
package cn.tellazo.www.tudigong_partner.ui.find;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.api.MainApi;
import cn.tellazo.www.tudigong_partner.base.BaseActivity;
import cn.tellazo.www.tudigong_partner.base.CommonObserver;
import cn.tellazo.www.tudigong_partner.entity.ClassroomCommentEntity;
import cn.tellazo.www.tudigong_partner.entity.ClassroomEvent;
import cn.tellazo.www.tudigong_partner.entity.FeaturedClassDetailEntity;
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerListSubscriber;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerLoadingSubscriber;
import cn.tellazo.www.tudigong_partner.ui.adapter.ClassroomCommentAdapter;
import cn.tellazo.www.tudigong_partner.ui.find.holder.ShareMessageViewHolder;
import cn.tellazo.www.tudigong_partner.util.KeyBoardUtil;
import cn.tellazo.www.tudigong_partner.util.PopupWindowUtil;
import cn.tellazo.www.tudigong_partner.util.ShareUtil;
import cn.tellazo.www.tudigong_partner.util.ToastUtil;
import cn.tellazo.www.tudigong_partner.util.UIUtil;
import cn.tellazo.www.tudigong_partner.util.WebViewUtil;
import cn.tellazo.www.tudigong_partner.widget.AdapterDialog;
import cn.tellazo.www.tudigong_partner.widget.UniversalDialog;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Acts as the comment list's loading listener, so scrolling to the end of the list calls
 * onLoadMore.
 */
public class ArticleDetailsActivity extends BaseActivity implements XRecyclerView.LoadingListener {

    @BindView(R.id.tv_author)
    TextView tvAuthor;
    @BindView(R.id.tv_content_title)
    TextView tvTitle;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.tv_see)
    TextView tvSee;
    @BindView(R.id.iv_collect)
    ImageView ivCollect;
    @BindView(R.id.iv_star)
    ImageView ivStar;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.recycler_view)
    XRecyclerView recyclerView;
    @BindView(R.id.ll_layout)
    LinearLayout llLayout;
    private ClassroomCommentAdapter classroomCommentAdapter;
    /**
     * Shared by every request method. Each one clears it and refills it with its own parameters
     * just before calling the API, so values from an earlier request are not sent again.
     */
    private Map<String, String> map = new HashMap();
    /**
     * One-based number of the last requested comment page. Refresh resets it to 1, load more
     * increments it, and a failed load more decrements it back.
     */
    private int page = 1;
    /**
     * Holds every request subscription so onDestroy can cancel them together.
     */
    private CompositeSubscription subscription = new CompositeSubscription();
    private ShareMessageViewHolder shareMessageViewHolder;
    private BottomSheetDialog sheetDialog;
    /**
     * Share data filled in from the details response. The share buttons read these fields at click
     * time, so they stay empty strings until the details have arrived.
     */
    private String mUrl = "", imageUrl = "", content = "";
    private PopupWindow popupWindow;
    /**
     * Image URL taken from the last long-press hit test on the WebView. It is passed to
     * downloadImage when the user confirms the dialog.
     */
    private String uploadPath;
    private UniversalDialog universalDialog;
    /**
     * Sent as course_id in every request, so all requests depend on the "courseId" intent extra.
     */
    private String courseId;
    private AdapterDialog adapterDialog;

    /**
     * Read from the "position" intent extra, defaulting to 0. It is echoed back in the
     * ClassroomEvent posted after a star toggle succeeds.
     */
    private int position;

    @Override
    public int getLayoutId() {
        return R.layout.activity_articledetails;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("文章详情", 0, null);
    }

    @Override
    public void init() {
        // The share bottom sheet is built once here and reused. Its button listeners are attached
        // each time share is tapped in onViewClicked.
        View rootView = LayoutInflater.from(this).inflate(R.layout.dialog_share, null);
        sheetDialog = new BottomSheetDialog(this);
        shareMessageViewHolder = new ShareMessageViewHolder(rootView);
        sheetDialog.setContentView(rootView);

        // rootView is reused for the "collected" success dialog, which courseCollection shows only
        // when an item has just been collected.
        rootView = LayoutInflater.from(this).inflate(R.layout.dialog_release_success, null);
        TextView textView = rootView.findViewById(R.id.tv_content);
        textView.setText("收藏成功");
        universalDialog = new UniversalDialog(this, rootView, new int[]{R.id.tv_sure, R.id.tv_close});

        // Confirmation dialog for saving an image. Only the tv_ok button starts the download, and
        // cancelling does nothing.
        adapterDialog = new AdapterDialog(this, "提示", "是否需要下载此图片", "下载", "取消", R.id.tv_cancel, R.id.tv_ok);
        adapterDialog.setOnCenterItemClickListener(new AdapterDialog.OnCenterItemClickListener() {
            @Override
            public void OnCenterItemClick(AdapterDialog dialog, View view) {
                if (view.getId() == R.id.tv_ok) {
                    downloadImage(uploadPath);
                }
            }
        });

        courseId = getIntent().getStringExtra("courseId");
        position = getIntent().getIntExtra("position", 0);

        WebViewUtil.setSetting(webView);
        // On a long press, the WebView's hit test tells whether an image was pressed. For
        // IMAGE_TYPE the extra holds the image URL. The handler returns false in every case, so
        // the long press is never consumed.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView webView = (WebView) v;
                WebView.HitTestResult result = webView.getHitTestResult();
                if (null == result)
                    return false;
                int type = result.getType();
                if (type == WebView.HitTestResult.IMAGE_TYPE) {
                    uploadPath = result.getExtra();
                    adapterDialog.show();
                }
                return false;
            }
        });

        classroomCommentAdapter = new ClassroomCommentAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setLoadingListener(this);
        recyclerView.setAdapter(classroomCommentAdapter);
        // Pull-to-refresh is turned off, so the list changes only through load more, a posted
        // comment, or the first load after the details arrive.
        recyclerView.setPullRefreshEnabled(false);

        // Comments are not requested here. requestDetail asks for the first page itself once the
        // details have been delivered.
        requestDetail();

    }

    /**
     * Fetches the course details, fills the header views and stores the share fields. It then
     * chains to requestData(true), so the comment list always loads after the article.
     */
    private void requestDetail() {
        map.clear();
        map.put("course_id", courseId);
        subscription.add(MainApi.getInstance().courseInfo(map)
                .map(new HttpResultFunc<FeaturedClassDetailEntity>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerLoadingSubscriber<FeaturedClassDetailEntity>(this) {
                    @Override
                    public void onNext(FeaturedClassDetailEntity entity) {
                        content = entity.getContent();
                        imageUrl = entity.getImg();
                        mUrl = entity.getShare_url();
                        tvAuthor.setText("作者：" + entity.getAuthor());
                        tvTitle.setText(entity.getTitle());
                        tvTime.setText(entity.getRelease_time());
                        // The HTML comes from the server content wrapped by UIUtil.spliceHTML and
                        // is loaded with a null base URL. The same raw content is kept in the
                        // content field for sharing.
                        webView.loadDataWithBaseURL(null, UIUtil.spliceHTML(entity.getContent()), "text/html", "UTF-8", null);
                        tvSee.setText(String.valueOf(entity.getBrowse_number()));
                        // The icons start selected only when the server flag equals 1. Any other
                        // value shows them unselected.
                        ivCollect.setSelected(entity.getIs_collection() == 1);
                        ivStar.setSelected(entity.getIs_thumbs() == 1);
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
     * Loads one page of comments. For example, if page is 3, a load more asks for page 4. If that
     * request fails, page drops back to 3, so the next attempt asks for 4 again. A refresh asks
     * for page 1, and bind replaces the list instead of appending to it.
     */
    private void requestData(final boolean isRefresh) {
        if (isRefresh) {
            page = 1;
        } else {
            page++;
        }
        map.clear();
        map.put("course_id", courseId);
        map.put("page", String.valueOf(page));
        subscription.add(MainApi.getInstance().commentList(map)
                .map(new HttpResultFunc<ClassroomCommentEntity>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerListSubscriber<ClassroomCommentEntity>(this) {
                    @Override
                    public void onNext(ClassroomCommentEntity entity) {
                        if (isRefresh) {
                            classroomCommentAdapter.bind(entity.getList());
                        } else {
                            classroomCommentAdapter.loadMore(entity.getList());
                        }
                        // Both completion calls run whichever action started the load, so any
                        // spinner the list is showing is stopped.
                        recyclerView.refreshComplete();
                        recyclerView.loadMoreComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (!isRefresh) {
                            // Only load more advanced the counter, so only load more rolls it
                            // back. A failed refresh leaves page at 1.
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
        // Cancelling the subscriptions here stops responses that arrive later from being delivered
        // to this destroyed activity's views.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }


    /**
     * One handler for the star, share, collect and comment buttons.
     */
    @OnClick({R.id.iv_star, R.id.iv_share, R.id.iv_collect, R.id.iv_edit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_star:
                courseStar();
                break;
            case R.id.iv_share:
                // The share listeners are reattached on every tap. WeChat receives the raw HTML
                // content, moments receives it stripped by UIUtil.StripHT, and the link option
                // copies only the share URL.
                shareMessageViewHolder.tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sheetDialog != null) {
                            sheetDialog.dismiss();
                        }
                    }
                });
                shareMessageViewHolder.ivWeChat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sheetDialog != null) {
                            sheetDialog.dismiss();
                        }
                        ShareUtil.getInstance().sendMessage(tvTitle.getText().toString(),
                                content,
                                mUrl,
                                imageUrl);
                    }
                });
                shareMessageViewHolder.ivFriend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sheetDialog != null) {
                            sheetDialog.dismiss();
                        }
                        ShareUtil.getInstance().sendCircleFriends(tvTitle.getText().toString(),
                                UIUtil.StripHT(content),
                                mUrl,
                                imageUrl);
                    }
                });
                shareMessageViewHolder.ivLink.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sheetDialog != null) {
                            sheetDialog.dismiss();
                        }
                        ShareUtil.getInstance().copyLink(mUrl);
                    }
                });
                sheetDialog.show();
                break;
            case R.id.iv_collect:
                courseCollection();
                break;
            case R.id.iv_edit:
                // A fresh comment input view is inflated on every tap. Any earlier popup is
                // dismissed and dropped before the new one is shown, so only one comment popup
                // exists at a time.
                View commentView = LayoutInflater.from(this).inflate(R.layout.layout_send_comment, llLayout, false);
                TextView tvSend = commentView.findViewById(R.id.tv_btn_send);
                final EditText etContent = commentView.findViewById(R.id.et_content);
                tvSend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This local content shadows the article content field. Input that is
                        // empty after trimming only shows a toast and sends nothing.
                        String content = etContent.getText().toString().trim();
                        if (TextUtils.isEmpty(content)) {
                            ToastUtil.toToast("请输入评论内容");
                            return;
                        } else {
                            showLoadingDialog();
                            sendComment(content);
                        }
                    }
                });
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                popupWindow = PopupWindowUtil.getInstant().showPopup(this, commentView);
                // The keyboard is requested 300 ms after the popup is shown, not straight away.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        KeyBoardUtil.showKeyboard(etContent);
                    }
                }, 300);
                break;
        }
    }

    /**
     * Posts a comment for the course. On success it closes the loading dialog and the popup, then
     * reloads the first comment page through requestData(true).
     */
    private void sendComment(String content) {
        map.clear();
        map.put("course_id", courseId);
        map.put("content", content);
        subscription.add(MainApi.getInstance().courseAddComment(map)
                .map(new HttpResultFunc<String>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerListSubscriber<String>(this) {
                    @Override
                    public void onNext(String entity) {
                        dismissLoadingDialog();
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        requestData(true);
                    }
                }));
    }

    /**
     * Toggles the favourite state on the assumption that the request will succeed. The type is 2
     * when the icon is currently selected and 1 otherwise. For example, tapping an unselected icon
     * sends type 1 and selects the icon at once. Success then shows the "collected" dialog, and an
     * error flips the icon back to unselected.
     */
    private void courseCollection() {
        map.clear();
        map.put("course_id", courseId);
        map.put("type", String.valueOf(ivCollect.isSelected() ? 2 : 1));
        ivCollect.setSelected(!ivCollect.isSelected());
        subscription.add(MainApi.getInstance().courseCollection(map)
                .map(new HttpResultFunc<FeaturedClassDetailEntity>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerListSubscriber<FeaturedClassDetailEntity>(this) {
                    @Override
                    public void onNext(FeaturedClassDetailEntity entity) {
                        // The success dialog appears only when the new state is collected, not
                        // after removing a favourite.
                        if (ivCollect.isSelected() && null != universalDialog) {
                            universalDialog.show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ivCollect.setSelected(!ivCollect.isSelected());
                    }
                }));
    }

    /**
     * Same optimistic toggle as courseCollection, but for thumbs-up. Type 2 is sent when the icon
     * was selected and 1 otherwise, and the icon is flipped back on error.
     */
    private void courseStar() {
        map.clear();
        map.put("course_id", courseId);
        map.put("type", String.valueOf(ivStar.isSelected() ? 2 : 1));
        ivStar.setSelected(!ivStar.isSelected());
        subscription.add(MainApi.getInstance().courseThumbs(map)
                .map(new HttpResultFunc<FeaturedClassDetailEntity>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerListSubscriber<FeaturedClassDetailEntity>(this) {
                    @Override
                    public void onNext(FeaturedClassDetailEntity entity) {
                        // Tells other subscribers the new thumbs state (1 or 0) for the item at
                        // the list position this activity was opened with.
                        ClassroomEvent classroomEvent = new ClassroomEvent();
                        classroomEvent.setIs_thumbs(ivStar.isSelected() ? 1 : 0);
                        classroomEvent.setPosition(position);
                        EventBus.getDefault().post(classroomEvent);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ivStar.setSelected(!ivStar.isSelected());
                    }
                }));
    }


    /**
     * Asks for write and read external storage permissions before saving. RxPermissions emits true
     * only when both are granted. The download then runs getPic on the IO scheduler and hands the
     * bitmap to onSaveBitmap on the main thread. A failure in that chain only closes the loading
     * dialog.
     */
    public void downloadImage(final String url) {
        RxPermissions rxPermissions = new RxPermissions(this);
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
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            showLoadingDialog();
                            Observable.create(new Observable.OnSubscribe<Bitmap>() {
                                @Override
                                public void call(Subscriber<? super Bitmap> subscriber) {
                                    subscriber.onNext(getPic(url));
                                }
                            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new CommonObserver<Bitmap>() {
                                        @Override
                                        public void onNext(Bitmap s) {
                                            onSaveBitmap(s);
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            super.onError(e);
                                            dismissLoadingDialog();
                                        }
                                    });

                        } else {
                            ToastUtil.toToast("请到设置开启权限");
                        }
                    }
                });
    }

    /**
     * 获取网络图片
     *
     * @param imageurl 图片网络地址
     * @return Bitmap 返回位图
     */
    private Bitmap getPic(String imageurl) {
        // Runs a blocking OkHttp call, which downloadImage keeps off the main thread by
        // subscribing on Schedulers.io. The response body is closed in finally after decoding, and
        // any exception makes the method return null.
        Bitmap bitmap;
        try {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url(imageurl).build();
            ResponseBody body = client.newCall(request).execute().body();
            try {
                InputStream in = body.byteStream();
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                body.close();
            }
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Writes the bitmap as a JPEG at quality 100 to a new directory under the external storage
     * root. Both the directory name and the file name come from the current time in milliseconds.
     * If opening or writing the file fails, the loading dialog is closed and nothing more is done.
     */
    private void onSaveBitmap(Bitmap bitmap) {
        File appDir = new File(Environment.getExternalStorageDirectory(), "tudigong_" + System.currentTimeMillis());
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            dismissLoadingDialog();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            dismissLoadingDialog();
            return;
        }
        try {
            // Inserts the saved file into the MediaStore images collection under the file name. A
            // FileNotFoundException here is only printed, and the method carries on.
            MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file)));
        appDir.delete();
        dismissLoadingDialog();
        ToastUtil.toToast("图片保存成功！");
    }


}
