/*
 * Collects a star grade, optional text and up to three photos for one delivery route, then submits
 * them. The route id comes from the launching intent. Picked photos pass from onAddPicClick
 * through onActivityResult into listImage, and onViewClicked either uploads them first through
 * CosUploadUtil or submits straight away. Both paths fill the shared map and call release, which
 * posts it and, on success, shows a dialog and posts UpDateLogisticsEvent so a listening logistics
 * screen reloads. Requests are kept in a CompositeSubscription that onDestroy unsubscribes.
 */
package cn.tellazo.www.tudigong_partner.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.api.MainApi;
import cn.tellazo.www.tudigong_partner.base.BaseActivity;
import cn.tellazo.www.tudigong_partner.cos.CosUploadUtil;
import cn.tellazo.www.tudigong_partner.entity.UpDateLogisticsEvent;
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerListSubscriber;
import cn.tellazo.www.tudigong_partner.ui.adapter.GridImageAdapter;
import cn.tellazo.www.tudigong_partner.util.ToastUtil;
import cn.tellazo.www.tudigong_partner.widget.FullyGridLayoutManager;
import cn.tellazo.www.tudigong_partner.widget.GradeStarView;
import cn.tellazo.www.tudigong_partner.widget.UniversalDialog;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class LogisticsEvaluateActivity extends BaseActivity implements GridImageAdapter.onAddPicClickListener {
    @BindView(R.id.rv_image)
    RecyclerView rvImage;
    @BindView(R.id.tv_content_count)
    TextView tvContentCount;
    /**
     * Current picker selection; it is passed back to the picker so a new pick starts from it, and
     * the grid adapter shows it.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private GridImageAdapter gridImageAdapter;
    /**
     * Local file paths of the selected images, rebuilt on each picker result and uploaded on
     * submit.
     */
    private List<String> listImage = new ArrayList<>();
    private String path_info_id;

    @BindView(R.id.tv_image_count)
    TextView tvImageCount;

    @BindView(R.id.sv_store_star)
    GradeStarView svStoreStar;

    @BindView(R.id.et_content)
    EditText etContent;


    private CompositeSubscription subscription = new CompositeSubscription();
    /**
     * Request body for logisticsEvaluate; cleared at each submit and filled just before release.
     */
    private Map<String, Object> map = new HashMap();


    @Override
    public int getLayoutId() {
        return R.layout.activity_logistics_evaluate;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("评价", 0, null);
    }

    @Override
    public void init() {
        // Set by the caller as the path_info_id extra; it is null if the extra is absent.
        path_info_id = getIntent().getStringExtra("path_info_id");
        //多张图片
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        rvImage.setLayoutManager(manager);
        gridImageAdapter = new GridImageAdapter(this, this);
        rvImage.setAdapter(gridImageAdapter);

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the character count out of 200, e.g. 37 characters shows 37/200; only the
                // counter is updated here.
                tvContentCount.setText(s.length() + "/200");


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * 打开相册按钮
     */
    @Override
    public void onAddPicClick() {
        //多张图片
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(3)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .isCamera(true)
                .isZoomAnim(true)
                .enableCrop(false)
                .compress(true)
                .synOrAsy(true)
                .glideOverride(160, 160)
                .freeStyleCropEnabled(true)
                .selectionMedia(selectList)
                .minimumCompressSize(100)
                .forResult(188);


    }

    //选择图片结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A picker closed with no result returns no data, so nothing changes and the current
        // selection stays.
        if (data == null) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
                // The picker returns the whole selection, seeded from selectList, so the paths are
                // rebuilt from scratch and not appended.
                listImage.clear();
                // 多图选择
                selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList != null) {
                    for (LocalMedia media : selectList) {
                        String path = "";
                        if (media.isCut() && !media.isCompressed()) {
                            // 裁剪过
                            path = media.getCutPath();
                        } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                            // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                            path = media.getCompressPath();
                        } else {
                            // 原图
                            path = media.getPath();
                        }
                        if (path=="") {
                            return;
                        }
                        listImage.add(path);

                    }
                }
                // The grid and the counter follow the selection size; for example, two images show
                // 2/3.
                gridImageAdapter.setList(selectList);
                tvImageCount.setText("上传图片（" + selectList.size() + "/3）");
                gridImageAdapter.notifyDataSetChanged();

                break;


        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.bt_save)
    public void onViewClicked() {

        map.clear();
        String content = etContent.getText().toString().trim();
        int grade = svStoreStar.getSelectStar();

        // A grade of at least one star is required. Text and images are optional, and empty text
        // is sent as an empty string.
        if (grade < 1) {
            ToastUtil.toToast("请选择评分");
            return;
        }
        // The dialog closes on upload failure, or after a successful post in release.
        showLoadingDialog();
        if (listImage.size() > 0) {
            // With images, the body is built only once the upload succeeds, and the list passed to
            // uploadSuccess is sent as img_src_list in place of the local paths.
            CosUploadUtil.getInstance().uploadPicture(this, listImage, new CosUploadUtil.ImageUpReturnListener() {
                @Override
                public void uploadSuccess(List<String> list) {
                    map.put("path_info_id", path_info_id);
                    map.put("grade", grade);
                    map.put("content", content);
                    map.put("img_src_list", list);
                    release();


                }

                @Override
                public void uploadProgress(double progress) {

                }

                @Override
                public void uploadError() {
                    ToastUtil.toToast("上传失败");
                    dismissLoadingDialog();
                }
            });
        } else {
            // Without images, the empty listImage is sent as img_src_list.
            map.put("path_info_id", path_info_id);
            map.put("grade", grade);
            map.put("content", content);
            map.put("img_src_list", listImage);
            release();
        }



    }

    /**
     * Posts the filled map. On success it shows a confirmation dialog whose button finishes the
     * activity, and notifies listeners through EventBus.
     */
    private void release() {
        subscription.add(MainApi.getInstance()
                .logisticsEvaluate(map)
                .map(new HttpResultFunc<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerListSubscriber<String>(this) {
                    @Override
                    public void onNext(String entity) {
                        View viewRegion = LayoutInflater.from(LogisticsEvaluateActivity.this)
                                .inflate(R.layout.dialog_release_success, null);

                        ((TextView) viewRegion.findViewById(R.id.tv_content)).setText("评价成功");
                        UniversalDialog dialog = new UniversalDialog(LogisticsEvaluateActivity.this, viewRegion,
                                new int[]{R.id.tv_sure, R.id.tv_close});
                        dialog.setOnCenterItemClickListener(new UniversalDialog.OnCenterItemClickListener() {
                            @Override
                            public void OnCenterItemClick(UniversalDialog dialog, View view) {
                                LogisticsEvaluateActivity.this.finish();

                            }
                        });
                        // Posted before the dialog is shown, so a registered LogisticsActivity
                        // reloads its record while this screen is still open.
                        EventBus.getDefault().post(new UpDateLogisticsEvent());
                        dialog.show();
                        dismissLoadingDialog();



                    }
                }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending submit so its callback does not run after the activity is destroyed.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
