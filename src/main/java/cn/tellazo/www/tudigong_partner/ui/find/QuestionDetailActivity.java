/*
 * Shows one question's detail, fetched with the id passed in "course_qa_id": title, view count,
 * collect and thumbs state, and HTML content rendered in a WebView. The collect and thumbs icons
 * flip at once, send a request whose type is 1 or 2 depending on the prior state, and flip back if
 * the request fails. Every request is added to one CompositeSubscription that onDestroy cancels.
 * The share button opens a bottom sheet whose options hand the title, raw content and share URL to
 * ShareUtil. Long-pressing an image in the WebView asks whether to download it. Confirming
 * requests storage permissions, fetches and decodes the image on an io thread, writes it as a JPEG
 * to external storage, inserts it into the media store and sends a media-scan broadcast.
 */
package cn.tellazo.www.tudigong_partner.ui.find;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.api.MainApi;
import cn.tellazo.www.tudigong_partner.base.BaseActivity;
import cn.tellazo.www.tudigong_partner.base.CommonObserver;
import cn.tellazo.www.tudigong_partner.entity.HundredQuestionsDetailEntity;
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerListSubscriber;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerLoadingSubscriber;
import cn.tellazo.www.tudigong_partner.ui.find.holder.ShareMessageViewHolder;
import cn.tellazo.www.tudigong_partner.util.ShareUtil;
import cn.tellazo.www.tudigong_partner.util.ToastUtil;
import cn.tellazo.www.tudigong_partner.util.UIUtil;
import cn.tellazo.www.tudigong_partner.util.WebViewUtil;
import cn.tellazo.www.tudigong_partner.widget.AdapterDialog;
import cn.tellazo.www.tudigong_partner.widget.UniversalDialog;

import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class QuestionDetailActivity extends BaseActivity {
    @BindView(R.id.tv_content_title)
    TextView tvContentTitle;
    @BindView(R.id.tv_see)
    TextView tvSee;
    @BindView(R.id.webView)
    WebView webView;

    @BindView(R.id.iv_collect)
    ImageView ivCollect;
    @BindView(R.id.iv_star)
    ImageView ivStar;
    /**
     * Collects every network subscription so a single unsubscribe in onDestroy stops all pending
     * callbacks.
     */
    private CompositeSubscription subscription = new CompositeSubscription();
    /**
     * Shared by qaCollection and qaStar, which clear it before each use. requestData builds its
     * own local map instead.
     */
    private Map<String, String> map = new HashMap<>();
    private int courseQaID;
    private UniversalDialog universalDialog;
    private ShareMessageViewHolder shareMessageViewHolder;
    private BottomSheetDialog sheetDialog;
    /**
     * Empty until the detail response arrives, so sharing before then passes an empty URL.
     */
    private String mUrl = "";
    /**
     * Set by the WebView long-press to the pressed image's URL, and read when the download button
     * of adapterDialog is tapped.
     */
    private String uploadPath;
    private AdapterDialog adapterDialog;
    /**
     * Holds the raw content string, not the spliced HTML, and is used as the share description.
     */
    private String description = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_question_detail;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("问题详情", 0, null);
    }

    @Override
    public void init() {
        // The share sheet is built once here. Its button listeners are attached later in
        // onViewClicked.
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_share, null);
        sheetDialog = new BottomSheetDialog(this);
        shareMessageViewHolder = new ShareMessageViewHolder(inflate);
        sheetDialog.setContentView(inflate);


        // Confirmation dialog that qaCollection shows after a successful collect.
        View rewardView = LayoutInflater.from(this).inflate(R.layout.dialog_release_success, null);
        ((TextView) rewardView.findViewById(R.id.tv_content)).setText("收藏成功");
        universalDialog = new UniversalDialog(this, rewardView, new int[]{R.id.tv_sure, R.id.tv_close});


        adapterDialog = new AdapterDialog(this, "提示", "是否需要下载此图片", "下载", "取消", new int[]{R.id.tv_cancel, R.id.tv_ok});
        adapterDialog.setOnCenterItemClickListener(new AdapterDialog.OnCenterItemClickListener() {
            @Override
            public void OnCenterItemClick(AdapterDialog dialog, View view) {
                // Only the "下载" button (tv_ok) starts a download. The cancel button triggers
                // nothing here.
                if (view.getId() == R.id.tv_ok) {
                    downloadImage(uploadPath);
                }
            }
        });
        WebViewUtil.setSetting(webView);
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView webView = (WebView) v;
                // getHitTestResult reports what lies under the last touch, so the long press can
                // be told apart from presses on text or links.
                WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                if (hitTestResult == null) {
                    return false;
                }
                // For IMAGE_TYPE, getExtra holds the image URL. Other hit types are ignored.
                // Returning false in every case leaves the long press unconsumed.
                if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE) {
                    uploadPath = hitTestResult.getExtra();
                    adapterDialog.show();
                }
                return false;
            }
        });
        // A missing extra gives 0, and the detail request is still sent with that id.
        courseQaID = getIntent().getIntExtra("course_qa_id", 0);
        requestData(courseQaID);
    }

    @OnClick({R.id.iv_collect, R.id.iv_star, R.id.tv_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_collect:
                qaCollection();
                break;
            case R.id.iv_star:
                qaStar();
                break;
            case R.id.tv_share:
                // The listeners are assigned again on every share tap. Each assignment replaces
                // the last, so they never stack up.
                shareMessageViewHolder.tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sheetDialog != null) sheetDialog.dismiss();
                    }
                });

                shareMessageViewHolder.ivWeChat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sheetDialog != null) sheetDialog.dismiss();
                        // The title is read from the TextView at tap time, so it reflects whatever
                        // requestData last set.
                        ShareUtil.getInstance().sendMessage(tvContentTitle.getText().toString(), description, mUrl, "");
                    }
                });

                shareMessageViewHolder.ivFriend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sheetDialog != null) sheetDialog.dismiss();
                        ShareUtil.getInstance().sendCircleFriends(tvContentTitle.getText().toString(), description, mUrl, "");
                    }
                });
                shareMessageViewHolder.ivLink.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sheetDialog != null) sheetDialog.dismiss();
                        // Copies only the share URL, which is empty if the detail has not loaded
                        // yet.
                        ShareUtil.getInstance().copyLink(mUrl);
                    }
                });
                sheetDialog.show();
                break;
        }
    }

    /**
     * The collect request posts course_qa_id and type through the shared map and updates the UI
     * before the server answers.
     */
    private void qaCollection() {
        map.clear();
        map.put("course_qa_id", String.valueOf(courseQaID));
        // "type" is 2 when the icon is already selected (undo) and 1 otherwise. It must be read
        // before the toggle below. The icon flips right away and flips back if the request fails.
        map.put("type", String.valueOf(ivCollect.isSelected() ? 2 : 1));
        ivCollect.setSelected(!ivCollect.isSelected());
        subscription.add(MainApi.getInstance().courseQaCollection(map)
                .map(new HttpResultFunc<HundredQuestionsDetailEntity>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerListSubscriber<HundredQuestionsDetailEntity>(this) {
                    @Override
                    public void onNext(HundredQuestionsDetailEntity listBean) {
                        // The check runs after the toggle, so the dialog appears only when the
                        // item was just collected. For example, an unselected icon sends type 1,
                        // becomes selected, and a successful reply shows "收藏成功". An undo (type 2)
                        // leaves the icon unselected and shows nothing.
                        if (ivCollect.isSelected() && universalDialog != null) {
                            universalDialog.show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Flips the icon back to its state before the tap, since the server did
                        // not apply the change.
                        ivCollect.setSelected(!ivCollect.isSelected());
                    }
                }));
    }


    /**
     * Same toggle pattern as qaCollection against the thumbs endpoint. A successful reply changes
     * nothing more in the UI.
     */
    private void qaStar() {
        map.clear();
        map.put("course_qa_id", String.valueOf(courseQaID));
        // Like collect: an unselected star sends 1, a selected one sends 2. The value is read
        // before the toggle below.
        map.put("type", String.valueOf(ivStar.isSelected() ? 2 : 1));
        ivStar.setSelected(!ivStar.isSelected());
        subscription.add(MainApi.getInstance().courseQAThumbs(map)
                .map(new HttpResultFunc<HundredQuestionsDetailEntity>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerListSubscriber<HundredQuestionsDetailEntity>(this) {
                    @Override
                    public void onNext(HundredQuestionsDetailEntity listBean) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ivStar.setSelected(!ivStar.isSelected());
                    }
                }));
    }

    private void requestData(int courseQaId) {
        // A local map that shadows the field, so the detail request does not depend on what
        // qaCollection or qaStar left in the shared one.
        Map<String, String> map = new HashMap<>();
        map.put("course_qa_id", String.valueOf(courseQaId));
        subscription.add(MainApi.getInstance().qrDetail(map)
                .map(new HttpResultFunc<HundredQuestionsDetailEntity>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerLoadingSubscriber<HundredQuestionsDetailEntity>(this) {


                    @Override
                    public void onNext(HundredQuestionsDetailEntity detailEntity) {
                        mUrl = detailEntity.getShare_url();
                        tvContentTitle.setText(detailEntity.getTitle());
                        tvSee.setText(String.valueOf(detailEntity.getBrowse_number()));
                        // Only the value 1 selects the icon. Any other value clears it, which also
                        // overrides any earlier optimistic toggle.
                        ivCollect.setSelected(detailEntity.getIs_collection() == 1);
                        ivStar.setSelected(detailEntity.getIs_thumbs() == 1);

                        // The content is wrapped by UIUtil.spliceHTML before loading. A null base
                        // URL means relative links in the content have no base to resolve against.
                        webView.loadDataWithBaseURL(null, UIUtil.spliceHTML(detailEntity.getContent()), "text/html", "UTF-8", null);
                        description = detailEntity.getContent();
                        // The WebView becomes visible only once content has been loaded into it.
                        webView.setVisibility(View.VISIBLE);
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler to this activity's views.
        ButterKnife.bind(this);
    }

    /**
     * Called from adapterDialog with the URL saved by the long press. The loading dialog shown
     * here is dismissed by onSaveBitmap or by the error callback below.
     */
    public void downloadImage(final String url) {
        new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.toToast("未授权权限，部分功能不能使用");
            }

            @Override
            public void onNext(Boolean aBoolean) {
                // RxPermissions emits true only when both requested permissions are granted.
                // Otherwise the user is told to enable them in settings.
                if (aBoolean) {
                    showLoadingDialog();
                    Observable.create(new Observable.OnSubscribe<Bitmap>() {
                        @Override
                        public void call(Subscriber<? super Bitmap> subscriber) {
                            // Emits one value and never calls onCompleted. getPic returns null
                            // instead of throwing, so failures reach onSaveBitmap as a null
                            // bitmap.
                            subscriber.onNext(getPic(url));
                        }
                    }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new CommonObserver<Bitmap>() {
                                @Override
                                public void onNext(Bitmap bitmap) {
                                    onSaveBitmap(bitmap);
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
     * Makes a blocking OkHttp call, so it must run off the main thread, as downloadImage does with
     * Schedulers.io. Any exception is printed and null is returned. decodeStream also yields null
     * when the bytes are not a decodable image.
     */
    private Bitmap getPic(String url) {
        Bitmap bitmap = null;
        try {

            OkHttpClient okHttpClient = new OkHttpClient();
            //创建一个Request
            final Request request = new Request.Builder().url(url).build();
            //new call
            Call call = okHttpClient.newCall(request);
            ResponseBody body = call.execute().body();
            try {
                InputStream inputStream = body.byteStream();
                bitmap = BitmapFactory.decodeStream(inputStream);
            } finally {
                // Closing the body in finally releases the connection even when decoding throws.
                body.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * A null bitmap ends the download path with only the loading dialog dismissed and no toast.
     */
    private void onSaveBitmap(Bitmap bitmap) {
        // 图片下载或解码失败
        if (bitmap == null) {
            dismissLoadingDialog();
            return;
        }
        //获取SD卡根目录，创建我们自己的图片目录
        File takeDir = new File(Environment.getExternalStorageDirectory(), "tudigong_" + System.currentTimeMillis());
        if (!takeDir.exists()) {
            takeDir.mkdir();
        }
        // The file name is also the current millisecond time, read a moment after the directory
        // name's, so the two numbers can differ.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(takeDir, fileName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            //压缩图片
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            dismissLoadingDialog();
            // Write failures dismiss the loading dialog and stop here, so no gallery insert,
            // broadcast or success toast happens.
            return;
        } catch (IOException e) {
            e.printStackTrace();
            dismissLoadingDialog();
            return;
        }

        //把文件插入到系统图库
        try {
            // Copies the saved file into the system image store. A FileNotFoundException here is
            // only printed, and the broadcast and success toast still follow.
            MediaStore.Images.Media.insertImage(getContentResolver(),
                    file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        //保存图片后发送广播通知更新数据库
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file)));
        takeDir.delete();
        dismissLoadingDialog();
        ToastUtil.toToast("图片保存成功！");
    }
}
