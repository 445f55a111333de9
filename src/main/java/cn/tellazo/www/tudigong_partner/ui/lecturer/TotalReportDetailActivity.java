/*
 * Shows one summary report, found by the "uuid" extra that start puts on the Intent, and lets the
 * user share it as an image. init binds the list adapter, builds the share dialog and asks the
 * presenter for the detail. The presenter answers through onTotalReportDetailSuccess, which fills
 * in the header, the counts, the rates and the list. Tapping share hides the button and, on API 23
 * and up, asks for storage permission first. startScan then renders the scroll view to a bitmap,
 * saves it and opens the dialog, whose items use the saved file's path.
 */
package cn.tellazo.www.tudigong_partner.ui.lecturer;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.base.BaseActivity;
import cn.tellazo.www.tudigong_partner.entity.SummaryReportEntity;
import cn.tellazo.www.tudigong_partner.entity.TotalReportDetailEntity;
import cn.tellazo.www.tudigong_partner.ui.adapter.lecturer.TotalReportAdapter;
import cn.tellazo.www.tudigong_partner.ui.lecturer.contract.TotalReportContract;
import cn.tellazo.www.tudigong_partner.ui.lecturer.present.TotalReportPresent;
import cn.tellazo.www.tudigong_partner.util.ShareUtil;
import cn.tellazo.www.tudigong_partner.util.StringUtil;
import cn.tellazo.www.tudigong_partner.util.TimeTowUtils;
import cn.tellazo.www.tudigong_partner.util.ToastUtil;
import cn.tellazo.www.tudigong_partner.util.UIUtil;
import cn.tellazo.www.tudigong_partner.widget.CircleImageView;
import cn.tellazo.www.tudigong_partner.widget.dialog.CustomShareImageDialog;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class TotalReportDetailActivity extends BaseActivity<TotalReportPresent> implements TotalReportContract.View {

    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.iv_head_state)
    ImageView ivHeadState;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.tv_class)
    TextView tvClass;
    @BindView(R.id.tv_term)
    TextView tvTerm;
    @BindView(R.id.tv_student_count)
    TextView tvStudentCount;
    @BindView(R.id.tv_total_firth_count)
    TextView tvTotalFirthCount;
    @BindView(R.id.tv_firth_rate)
    TextView tvFirthRate;
    @BindView(R.id.tv_total_level_up_count)
    TextView tvTotalLevelUpCount;
    @BindView(R.id.tv_level_up_rate)
    TextView tvLevelUpRate;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    /**
     * Report id read from the "uuid" extra in init and passed unchanged to the presenter; it is
     * null if the activity was started without that extra.
     */
    private String mUUID;
    private TotalReportAdapter mTotalReportAdapter;
    private CustomShareImageDialog mCustomDialog;
    /**
     * Path returned by saveImageToGallery on the last successful capture. The share items read it,
     * so it stays null until the first capture reaches onNext.
     */
    private String mLocalImagePath;
    private ImageView ivScreenshot;
    /**
     * Content of the share dialog, inflated once in init with no parent; ivScreenshot is the image
     * view inside it that previews the capture.
     */
    private View mShareView;
    @BindView(R.id.btn_share)
    Button btnShare;
    /**
     * Created lazily on the first startScan and reused on later captures.
     */
    private Handler handler;

    @Override
    public int getLayoutId() {
        return R.layout.activity_total_report_detail;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("总结报告", 0, null);
    }

    @Override
    public TotalReportPresent bindPresenter() {
        return new TotalReportPresent();
    }

    @Override
    public void init() {
        // The key must match the one start writes, or mUUID is null.
        mUUID = getIntent().getStringExtra("uuid");
        rvList.setLayoutManager(new LinearLayoutManager(this));
        mTotalReportAdapter = new TotalReportAdapter();
        rvList.setAdapter(mTotalReportAdapter);

        //分享图片
        mShareView = LayoutInflater.from(this).inflate(R.layout.dialog_image_share, null);
        ivScreenshot = (ImageView) mShareView.findViewById(R.id.iv_image);
        // The three ids are clickable items inside mShareView; the dialog reports taps on them
        // through the listener set below.
        mCustomDialog = new CustomShareImageDialog(this, mShareView, new int[]{
                R.id.ll_py,
                R.id.ll_hy,
                R.id.ll_bd
        });
        mCustomDialog.setOnCenterItemClickListener(new CustomShareImageDialog.OnCenterItemClickListener() {
            @Override
            public void OnCenterItemClick(CustomShareImageDialog dialog, View view) {
                switch (view.getId()) {
                    // Both share branches pass the saved file's path and a numeric target code to
                    // ShareUtil; the codes are ShareUtil's own values.
                    case R.id.ll_py:
                        ShareUtil.getInstance().shareImage(mLocalImagePath
                                , 2);
                        break;
                    case R.id.ll_hy:
                        ShareUtil.getInstance().shareImage(mLocalImagePath
                                , 1);
                        break;
                    // The capture was already written to the gallery in startScan before the
                    // dialog opened, so this item only confirms the save with a toast.
                    case R.id.ll_bd:
                        ToastUtil.toToast("保存成功");
                        break;
                }
            }
        });
        mCustomDialog.setProportion(1, 1);
        // The request is sent last, after the adapter exists, because the success callback binds
        // the report's list into mTotalReportAdapter.
        getPresenter().getTotalReportDetail(mUUID);

    }

    /**
     * Opens the screen for one report and does nothing when the caller is null.
     */
    public static void start(Activity mContext, String totalReportUUID) {
        if (mContext == null) {
            return;
        }
        final Intent intent = new Intent(mContext, TotalReportDetailActivity.class);
        intent.putExtra("uuid", totalReportUUID);
        mContext.startActivity(intent);
    }

    @Override
    public void onTotalReportListSuccess(SummaryReportEntity entity, boolean isRefresh) {

    }

    @Override
    public void onTotalReportDetailSuccess(TotalReportDetailEntity entity) {
        // StringUtil.getImageUrl turns the head image value from the entity into the URL that
        // Picasso loads into the round avatar.
        Picasso.with(this).load(StringUtil.getImageUrl(entity.getHeadimg())).into(ivAvatar);
        tvUserName.setText(entity.getName());
        tvAddress.setText(entity.getCommunity());
        mTotalReportAdapter.bind(entity.getList());
        tvClass.setText(entity.getClass_name());
        // Start and end times are multiplied by the long literal 1000L, so the product is computed
        // as a long; for example, 1,500,000,000 seconds becomes 1,500,000,000,000 milliseconds
        // without int overflow before formatting.
        tvTerm.setText("任期：" + TimeTowUtils.millis2String(entity.getStart_time() * 1000L,
                TimeTowUtils.DEFAULT_FORMAT_KANKAN_1) + "-" + TimeTowUtils.millis2String(entity.getEnd_time() * 1000L,
                TimeTowUtils.DEFAULT_FORMAT_KANKAN_1));
        tvStudentCount.setText(String.valueOf(entity.getStudent_count()));
        tvTotalFirthCount.setText(String.valueOf(entity.getTotal_firth_count()));
        // Rates are shown through String.valueOf, so no percent sign or rounding is added here.
        tvFirthRate.setText(String.valueOf(entity.getFirth_rate()));
        tvTotalLevelUpCount.setText(String.valueOf(entity.getTotal_level_up_count()));
        tvLevelUpRate.setText(String.valueOf(entity.getLevel_up_rate()));
    }

    @Override
    public void onError() {

    }

    @OnClick(R.id.btn_share)
    public void onViewClicked() {
        // The button is hidden before capture so it stays out of the rendered bitmap. Each error,
        // denial and completion path below makes it visible again and closes the loading dialog.
        showLoadingDialog();
        btnShare.setVisibility(View.GONE);
        // From API 23, write access to external storage is granted at runtime, so it is requested
        // before saving; older versions go straight to capture.
        if (Build.VERSION.SDK_INT >= 23) {
            RxPermissions rxPermission = new RxPermissions(this);
            rxPermission.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            btnShare.setVisibility(View.VISIBLE);
                            dismissLoadingDialog();
                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            // A denial takes the same restore path as an error, and nothing is
                            // captured.
                            if (aBoolean) {
                                startScan();
                            } else {
                                btnShare.setVisibility(View.VISIBLE);
                                dismissLoadingDialog();
                            }
                        }
                    });
        } else {
            startScan();
        }
    }

    /**
     * Renders scrollView to a bitmap, saves it through UIUtil and, on success, previews the saved
     * file in the share dialog.
     */
    private void startScan() {
        if (handler == null) {
            handler = new Handler();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
            }
        });

        showLoadingDialog();
        // The capture is registered with the presenter's subscription. Drawing the bitmap runs on
        // the main thread, saving the file runs on the io scheduler, and results arrive on the main
        // thread.
        getPresenter().getSubscription().add(Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                Bitmap bitmap = UIUtil.getScrollViewBitmap(scrollView);

                subscriber.onNext(bitmap);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Func1<Bitmap, String>() {
                    @Override
                    public String call(Bitmap bitmap) {
                        // Returns the saved file's path, which onNext stores in mLocalImagePath;
                        // an exception thrown here goes to onError instead.
                        return UIUtil.saveImageToGallery(TotalReportDetailActivity.this, bitmap);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {
                        // Rx calls onCompleted after onNext, so the button comes back once the
                        // dialog is already showing.
                        btnShare.setVisibility(View.VISIBLE);
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        btnShare.setVisibility(View.VISIBLE);
                        dismissLoadingDialog();
                        ToastUtil.toToast("保存失败");
                    }

                    @Override
                    public void onNext(String s) {
                        // Stored before the dialog opens so that the share items use the newest
                        // file.
                        mLocalImagePath = s;
                        Log.i("imagePath", s);
                        // Glide loads the file from disk rather than the in-memory bitmap, so the
                        // preview shows exactly what was saved.
                        Glide.with(TotalReportDetailActivity.this).load(new File(s)).into(ivScreenshot);
                        mCustomDialog.show();
                    }
                }));
    }
}
