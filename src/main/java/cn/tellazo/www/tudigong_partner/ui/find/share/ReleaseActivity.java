/*
 * Lets the user publish a post that is either images with text or a video with text, chosen by the
 * "type" extra. The title and content watchers, the picker results and the video upload each set
 * one of four readiness flags, and stateChange turns them into the enabled state of the release
 * button. In image mode, picked images stay as local paths in listImage and are uploaded through
 * CosUploadUtil only when release is clicked. In video mode, one video is picked and size-checked,
 * compressed if it is long, and uploaded at once, with its remote URLs kept in picUrls. Release
 * then fills map and posts it through shareAdd, and a success dialog closes the screen.
 */
package cn.tellazo.www.tudigong_partner.ui.find.share;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.api.MainApi;
import cn.tellazo.www.tudigong_partner.base.BaseActivity;
import cn.tellazo.www.tudigong_partner.cos.CosUploadUtil;
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerListSubscriber;
import cn.tellazo.www.tudigong_partner.ui.adapter.GridImageAdapter;
import cn.tellazo.www.tudigong_partner.util.ButtonUtil;
import cn.tellazo.www.tudigong_partner.util.FileSizeUtil;
import cn.tellazo.www.tudigong_partner.util.ToastUtil;
import cn.tellazo.www.tudigong_partner.widget.CustomProgressDialog;
import cn.tellazo.www.tudigong_partner.widget.FullyGridLayoutManager;
import cn.tellazo.www.tudigong_partner.widget.MyJzvdStd;
import cn.tellazo.www.tudigong_partner.widget.UniversalDialog;
import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.vincent.videocompressor.VideoCompress;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class ReleaseActivity extends BaseActivity implements GridImageAdapter.onAddPicClickListener {
    /**
     * Request code for the video picker, so onActivityResult can tell its result apart from
     * PictureConfig.CHOOSE_REQUEST used by the image picker.
     */
    public static final int CHOOSE_VIDEO_REQUEST = 137;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.tv_title_size)
    TextView tvTitleSize;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_content_size)
    TextView tvContentSize;
    @BindView(R.id.tv_image_size)
    TextView tvImageSize;
    @BindView(R.id.rv_image)
    RecyclerView rvImage;
    @BindView(R.id.btn_release)
    Button btnRelease;
    @BindView(R.id.ll_image)
    LinearLayout llImage;
    @BindView(R.id.tv_video_size)
    TextView tvVideoSize;
    @BindView(R.id.ll_btn_video)
    LinearLayout llBtnVideo;
    @BindView(R.id.jz_video)
    MyJzvdStd jzVideo;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.tv_video_tip)
    TextView tvVideoTip;
    @BindView(R.id.fl_video)
    FrameLayout flVideo;
    @BindView(R.id.ll_video)
    LinearLayout llVideo;
    /**
     * Request body for shareAdd. It is cleared before every fill, so keys from an earlier attempt,
     * such as img_src_list or video_url, never carry into the next post.
     */
    private Map<String, Object> map = new HashMap<>();
    /**
     * init reads this value, and addTitleType overwrites it from the intent extra. It keeps its
     * starting value until addTitleType runs.
     */
    private int type = 1;//1：图文，否则：视频
    private GridImageAdapter gridImageAdapter;
    /**
     * Local file paths waiting for upload: the chosen images in image mode, or the single video
     * file (original or compressed copy) in video mode. Picker results, image deletion and video
     * removal rebuild or clear it.
     */
    private List<String> listImage = new ArrayList<>();
    /**
     * Last picker selection. It is passed back through selectionMedia, so reopening a picker shows
     * these items already checked and the new result replaces them instead of adding to them. Both
     * the image flow and the video flow share it.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private CompositeSubscription subscription = new CompositeSubscription();

    /**
     * Kept so onDestroy can cancel a compression that is still running.
     */
    private VideoCompress.VideoCompressTask task;
    private CustomProgressDialog mProcessingDialog;
    /**
     * Remote URLs returned by the video upload. Only the first one is sent, as video_url.
     */
    private List<String> picUrls;

    /**
     * Readiness flags read by stateChange. Title and content become true when their trimmed text
     * is non-empty. isImage becomes true after a non-empty image pick. isVideo becomes true only
     * after the video upload succeeds.
     */
    private boolean isTitle = false;
    private boolean isContent = false;
    private boolean isVideo = false;
    private boolean isImage = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_release;
    }

    @Override
    public void addTitleType() {
        // A missing extra gives 0, so any value other than 1 opens video mode.
        type = getIntent().getIntExtra("type", 0);
        if (type == 1) {
            addCommonTitle("发布图文", 0, null);
        } else {
            addCommonTitle("发布视频", 0, null);
        }
    }

    @Override
    public void init() {
        // Only one of the two sections is made visible, but the image grid below is set up in both
        // modes.
        if (type == 1) {
            llImage.setVisibility(View.VISIBLE);
        } else {
            llVideo.setVisibility(View.VISIBLE);
        }
        // Three-column vertical grid for the picked images and the add tile.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(ReleaseActivity.this,
                3, GridLayoutManager.VERTICAL, false);
        rvImage.setLayoutManager(manager);
        gridImageAdapter = new GridImageAdapter(this, this);
        rvImage.setAdapter(gridImageAdapter);
        etTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts trimmed text, so a title of only spaces counts as empty. For example, "
                // ab " shows "2/40". This code only shows the count against 40 and does not cut
                // the text.
                int size = s.toString().trim().length();
                if (size > 0) {
                    isTitle = true;
                } else {
                    isTitle = false;
                }
                tvTitleSize.setText(size + "/40");
                stateChange();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same trimmed counting for the body, shown against 2000. For example, "hello"
                // gives "5/2000" and isContent true.
                int size = s.toString().trim().length();
                if (size > 0) {
                    isContent = true;
                } else {
                    isContent = false;
                }
                tvContentSize.setText(size + "/2000");
                stateChange();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mProcessingDialog = new CustomProgressDialog(this);
        // After a picture is removed from the grid, listImage is rebuilt from the items the
        // adapter still holds, so the paths sent for upload match what is on screen.
        gridImageAdapter.setOnDeletePicClickListener(new GridImageAdapter.onDeletePicClickListener() {
            @Override
            public void onDeletePicClick() {
                if (gridImageAdapter.getItemCount() == 1) {
                    isImage = false;
                    stateChange();
                }
                listImage.clear();
                for (LocalMedia media : gridImageAdapter.getList()) {
                    String path;
                    // Path priority: the cropped path if cropped and not compressed, the
                    // compressed path if compressed, otherwise the original path.
                    if (media.isCut() && !media.isCompressed()) {
                        path = media.getCutPath();
                    } else if (media.isCompressed()) {
                        path = media.getCompressPath();
                    } else {
                        path = media.getPath();
                    }
                    // Paths containing "content" are treated as content URIs and turned into file
                    // paths. Paths still empty after that are skipped instead of added.
                    if (!TextUtils.isEmpty(path) && path.contains("content")) {
                        path = FileSizeUtil.getRealPathFromUri(Uri.parse(path));
                    }
                    if (!TextUtils.isEmpty(path)) {
                        listImage.add(path);
                    }
                }
                // The counter uses the adapter's list size, not listImage, so a skipped empty path
                // still counts here.
                tvImageSize.setText("上传图片（" + gridImageAdapter.getList().size() + "/9）");
            }
        });
        // Storage permissions are requested on every init. A refusal only shows a toast and the
        // screen stays open.
        RxPermissions rxPermission = new RxPermissions(ReleaseActivity.this);
        rxPermission
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (!aBoolean) {
                            ToastUtil.toToast("请开启权限，否则会影响到您的正常使用");
                        }
                    }
                });
    }

    /**
     * The button is enabled only when title, content and the current mode's media flag are all
     * true. For example, in video mode with both texts filled but the upload still running,
     * isVideo is false and the button stays disabled.
     */
    private void stateChange() {
        if (type == 1) {
            if (isContent && isTitle && isImage) {
                btnRelease.setEnabled(true);
            } else {
                btnRelease.setEnabled(false);
            }
        } else {
            if (isContent && isTitle && isVideo) {
                btnRelease.setEnabled(true);
            } else {
                btnRelease.setEnabled(false);
            }
        }
    }

    /**
     * 选择本地视频
     */
    private void openSelectedVideo() {
        // Single-choice video picker. Its result comes back under CHOOSE_VIDEO_REQUEST.
        PictureSelector.create(ReleaseActivity.this)
                .openGallery(PictureMimeType.ofVideo())
                .theme(R.style.picture_default_style)
                .maxSelectNum(1)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.SINGLE)// 多选 or 单选
                .previewImage(true)// 是否可预览图片
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .compress(true)// 是否压缩
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .freeStyleCropEnabled(true)
                .selectionMedia(selectList)// 是否传入已选图片
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(CHOOSE_VIDEO_REQUEST);
    }


    /**
     * Opens a multi-choice image gallery of up to 9 images with cropping off. The current
     * selectList is passed in, and the result comes back under PictureConfig.CHOOSE_REQUEST.
     */
    @Override
    public void onAddPicClick() {
        // 进入相册
        PictureSelector.create(ReleaseActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(9)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .enableCrop(false)
                .compress(true)// 是否压缩 true or false
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .freeStyleCropEnabled(true)
                .selectionMedia(selectList)// 是否传入已选图片
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A picker closed without a choice returns null data. Returning here keeps the current
        // selection, the grid and listImage as they were.
        if (data == null) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-null result clears the earlier paths first, so each result replaces the whole
        // upload list for both modes.
        listImage.clear();
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
                // 图片选择结果回调
                selectList = PictureSelector.obtainMultipleResult(data);
                String path;
                if (selectList != null) {
                    for (LocalMedia localMedia : selectList) {
                        // Same path priority as the delete handler. The extra cut-and-compressed
                        // test in the second branch is already covered by isCompressed alone.
                        if (localMedia.isCut() && !localMedia.isCompressed()) {
                            path = localMedia.getCutPath();
                        } else if (localMedia.isCompressed() || (localMedia.isCut() && localMedia.isCompressed())) {
                            path = localMedia.getCompressPath();
                        } else {
                            path = localMedia.getPath();
                        }
                        // An empty path ends the whole callback. The grid and counter are not
                        // updated, and listImage keeps only the paths gathered before this item.
                        if (TextUtils.isEmpty(path)) {
                            return;
                        }
                        // Content URIs are resolved to file paths, as in the delete handler.
                        if (path.contains("content")) {
                            path = FileSizeUtil.getRealPathFromUri(Uri.parse(path));
                        }
                        listImage.add(path);
                    }

                }
                // isImage is only raised here. An empty result leaves it unchanged rather than
                // setting it to false.
                if (selectList.size() > 0) {
                    isImage = true;
                    stateChange();
                }
                tvImageSize.setText("上传图片（" + selectList.size() + "/9）");
                // The adapter gets the same list object held in selectList.
                gridImageAdapter.setList(selectList);
                gridImageAdapter.notifyDataSetChanged();
                break;
            case CHOOSE_VIDEO_REQUEST:
                //选择视频的结果
                selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList != null && selectList.size() > 0) {
                    // Only the first item is used, to match the single-choice picker.
                    LocalMedia localMedia = selectList.get(0);
                    String select;
                    if (localMedia.isCut() && !localMedia.isCompressed()) {
                        select = localMedia.getCutPath();
                    } else if (localMedia.isCompressed() || (localMedia.isCut() && localMedia.isCompressed())) {
                        select = localMedia.getCompressPath();
                    } else {
                        select = localMedia.getPath();
                    }
                    if (TextUtils.isEmpty(select)) {
                        return;
                    }
                    if (select.contains("content")) {
                        select = FileSizeUtil.getRealPathFromUri(Uri.parse(select));
                    }
                    Log.i("ReleaseActivity","视频大小为"+FileSizeUtil.getAutoFileOrFilesSize(select));
                    // When the size check returns true, the selection is dropped and nothing is
                    // previewed, so the add-video button stays visible.
                    if (FileSizeUtil.judgingVideo(select)) {    //判断视频是否大于200M
                        selectList.clear();
                        ToastUtil.toToast("上传视频不能超过200M");
                        return;
                    }
                    // The player is given the local file, and Glide loads its thumbnail from the
                    // same path.
                    jzVideo.setUp(select, "");
                    Glide.with(this).load(select).into(jzVideo.thumbImageView);
                    flVideo.setVisibility(View.VISIBLE);
                    llBtnVideo.setVisibility(View.GONE);
                    tvVideoSize.setText("发布视频（1/1）");
                    // Target for the compressed copy: a fixed camera folder plus a name in the
                    // form VID_yyyyMMdd_HHmmss.mp4. The timestamp is formatted with the system
                    // locale from getLocale.
                    String mPath = "/storage/emulated/0/DCIM/Camera" + File.separator + "VID_" + new SimpleDateFormat("yyyyMMdd_HHmmss", getLocale()).format(new Date()) + ".mp4";
                    final String destPath = mPath;
                    try {
                        // Only videos longer than the checked duration are compressed before
                        // upload. Shorter ones go to the else branch and are uploaded unchanged.
                        if (FileSizeUtil.judgingVideoSix(select)) {//判断视频时长是否大于6S
                            //压缩及上传
                            task = VideoCompress.compressVideoLow(select, destPath, new VideoCompress.CompressListener() {
                                @Override
                                public void onStart() {
                                    mProcessingDialog.show();
                                }

                                @Override
                                public void onSuccess() {
                                    mProcessingDialog.setProgress(0);
                                    mProcessingDialog.dismiss();
                                    mProcessingDialog.setCancelable(true);
                                    // The compressed copy, not the source file, is what gets
                                    // uploaded. listImage was cleared earlier in this callback, so
                                    // it holds just this path.
                                    listImage.add(destPath);
                                    progressBar.setVisibility(View.VISIBLE);
                                    tvVideoTip.setVisibility(View.VISIBLE);
                                    upload();//上传
                                }

                                @Override
                                public void onFail() {
                                    // On failure only the dialog is closed. No upload starts and
                                    // isVideo stays false, so release stays disabled while the
                                    // preview remains.
                                    runOnUiThread(() -> {
                                        mProcessingDialog.setProgress(0);
                                        mProcessingDialog.dismiss();
                                        mProcessingDialog.setCancelable(true);
                                    });
                                }

                                @Override
                                public void onProgress(float percent) {
                                    runOnUiThread(() -> {
                                        // The progress is rounded up to a whole number, so 42.1
                                        // becomes 43.
                                        mProcessingDialog.setProgress((int) Math.ceil(percent));
                                    });
                                }
                            });
                        } else {
                            // Short video: the original path is uploaded directly, with the inline
                            // progress bar and tip shown.
                            progressBar.setVisibility(View.VISIBLE);
                            tvVideoTip.setVisibility(View.VISIBLE);
                            listImage.add(select);
                            upload();
                        }
                    } catch (Exception e) {
                        // If the checks or the compression start throw, the upload indicators are
                        // hidden and the user is asked to pick again.
                        e.printStackTrace();
                        dismissLoadingDialog();
                        progressBar.setVisibility(View.GONE);
                        tvVideoTip.setVisibility(View.GONE);
                        ToastUtil.toToast("视屏获取失败，请重试！");
                    }
                }
                break;
        }
    }

    /**
     * 上传视频
     */
    private void upload() {
        // Clears any cancel flag left by deleting a video, so this new upload is not treated as
        // cancelled.
        CosUploadUtil.getInstance().setCancelled(false);
        // Uploads whatever listImage holds at this moment, which is the one video path.
        CosUploadUtil.getInstance().uploadPicture(ReleaseActivity.this, listImage, new CosUploadUtil.ImageUpReturnListener() {
            @Override
            public void uploadSuccess(List<String> pics) {
                //显示发布按钮
                tvVideoTip.setVisibility(View.GONE);
                progressBar.setProgress(0);
                progressBar.setVisibility(View.GONE);
                // Storing the URLs and setting isVideo is the only point where video mode can
                // enable the release button.
                picUrls = pics;
                isVideo = true;
                stateChange();
            }

            @Override
            public void uploadProgress(double complete) {
                // complete is scaled by 100 for the bar, so 0.37 becomes 37.
                progressBar.setProgress((int) (complete * 100));
            }

            @Override
            public void uploadError() {
                // On error the bar and tip stay visible and isVideo stays false. Picking the video
                // again starts a new upload.
                ToastUtil.toToast("上传失败");
                dismissLoadingDialog();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.btn_release, R.id.iv_del, R.id.ll_btn_video})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_release:
                // Rapid repeated taps are ignored, so one post is not sent twice.
                if (ButtonUtil.isFastDoubleClick()) {
                    return;
                }
                String title = etTitle.getText().toString().trim();
                String content = etContent.getText().toString().trim();
                // The texts are checked again at click time and an empty one gets a toast. The
                // enabled state set by stateChange is not relied on here.
                if (TextUtils.isEmpty(title)) {
                    ToastUtil.toToast("请输入标题");
                    return;
                }
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.toToast("请输入正文");
                    return;
                }
                // Image mode uploads the pictures now, on click. Video mode already uploaded its
                // file when it was picked.
                if (type == 1) {
                    if (listImage.size() > 0) {
                        // The loading dialog stays open until release succeeds or the image upload
                        // fails.
                        showLoadingDialog();
                        //上传图片
                        CosUploadUtil.getInstance().uploadPicture(ReleaseActivity.this, listImage, new CosUploadUtil.ImageUpReturnListener() {
                            @Override
                            public void uploadSuccess(List<String> picUrls) {
                                map.clear();
                                map.put("type", String.valueOf(type));
                                map.put("title", title);
                                map.put("content", content);
                                // The whole list of remote image URLs is sent under img_src_list.
                                map.put("img_src_list", picUrls);
                                release();
                            }

                            @Override
                            public void uploadProgress(double complete) {
                            }

                            @Override
                            public void uploadError() {
                                ToastUtil.toToast("上传失败");
                                dismissLoadingDialog();
                            }
                        });
                    } else {
                        // With no local image paths, the post is sent with text only and no
                        // img_src_list.
                        map.clear();
                        map.put("type", String.valueOf(type));
                        map.put("title", title);
                        map.put("content", content);
                        release();
                    }
                } else {
                    // Video mode needs a local video path. video_url is added only if the upload
                    // has already returned URLs, so a post sent before that carries no video_url.
                    if (listImage.size() > 0) {
                        map.clear();
                        map.put("type", String.valueOf(type));
                        map.put("title", title);
                        map.put("content", content);
                        if (picUrls != null && picUrls.size() > 0) {
                            map.put("video_url", picUrls.get(0));
                        }
                        release();
                    } else {
                        ToastUtil.toToast("请添加视频");
                        return;
                    }
                }

                break;
            // Removing the video resets the preview and counters and clears both lists. It also
            // sets CosUploadUtil's cancel flag for any running upload, and upload() clears that
            // flag again on the next pick.
            case R.id.iv_del:   //删除视频
                selectList.clear();
                listImage.clear();
                flVideo.setVisibility(View.GONE);
                llBtnVideo.setVisibility(View.VISIBLE);
                tvVideoSize.setText("发布视频（0/1）");
                progressBar.setProgress(0);
                progressBar.setVisibility(View.GONE);

                CosUploadUtil.getInstance().setCancelled(true);
                isVideo = false;
                stateChange();
                break;
            case R.id.ll_btn_video: //添加视频按钮
                openSelectedVideo();//打开视频
                break;
        }
    }

    /**
     * Sends map through shareAdd, unwraps the reply with HttpResultFunc and handles it on the main
     * thread. The subscription is added to the composite so onDestroy can cut it off.
     */
    private void release() {
        subscription.add(MainApi.getInstance().shareAdd(map)
                .map(new HttpResultFunc<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerListSubscriber<String>(this) {
                    @Override
                    public void onNext(String entity) {
                        // On success, a dialog is shown. Its item-click listener and its dismiss
                        // listener both finish the activity, so any way out of it closes the
                        // screen.
                        View view = LayoutInflater.from(ReleaseActivity.this).inflate(R.layout.dialog_release_success, null);
                        UniversalDialog universalDialog = new UniversalDialog(ReleaseActivity.this, view, new int[]{R.id.tv_sure, R.id.tv_close});
                        universalDialog.setOnCenterItemClickListener(new UniversalDialog.OnCenterItemClickListener() {
                            @Override
                            public void OnCenterItemClick(UniversalDialog dialog, View view) {
                                finish();
                            }
                        });
                        universalDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                ReleaseActivity.this.finish();
                            }
                        });
                        universalDialog.show();
                        // The loading dialog is closed here only on success.
                        dismissLoadingDialog();
                    }
                }));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and releases playback whenever the screen leaves the foreground.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // Back first lets the video player leave fullscreen, and only otherwise closes the screen.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing drops a pending release reply, and cancelling the task stops a
        // compression, so neither callback reaches the destroyed screen's views.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        if (task != null) {
            task.cancel(true);
        }
    }


    /**
     * 获取当前应用程序的语言环境
     */
    @TargetApi(Build.VERSION_CODES.N)
    public static Locale getSystemLocale(Configuration config) {
        // Returns the first entry of the configuration's locale list. This call only exists from
        // Android N, as the annotation marks.
        return config.getLocales().get(0);
    }

    /**
     * 获取当前系统的语言环境
     */
    public static Locale getSystemLocaleLegacy(Configuration config) {
        // Uses the single locale field that older configurations provide.
        return config.locale;
    }

    /**
     * 根据API版本兼容问题去获取系统的语言环境
     */
    private Locale getLocale() {
        // Picks between the two helpers by SDK_INT, so the N-only locale list is never read on
        // older devices.
        Configuration config = getResources().getConfiguration();
        Locale sysLocale = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sysLocale = getSystemLocale(config);
        } else {
            sysLocale = getSystemLocaleLegacy(config);
        }
        return sysLocale;
    }
}
