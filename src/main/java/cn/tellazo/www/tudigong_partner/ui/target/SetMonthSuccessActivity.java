/*
 * Shows the user's monthly goal card and lets them save and share it as an image. init builds the
 * share dialog and asks the presenter for monthInfo, and monthInfoSuccess fills the card. The save
 * button checks storage permission on API 23 and above. startScan then renders the scroll view to
 * a bitmap, writes it through UIUtil on the io scheduler, and previews the file in the dialog on
 * the main thread. The dialog's share buttons pass the stored path mLocalImagePath to ShareUtil.
 * The other SetTargetContract callbacks do nothing here.
 */
package cn.tellazo.www.tudigong_partner.ui.target;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.base.BaseActivity;
import cn.tellazo.www.tudigong_partner.entity.CycleInfoEntity;
import cn.tellazo.www.tudigong_partner.entity.MonthInfoEntity;
import cn.tellazo.www.tudigong_partner.ui.target.contract.SetTargetContract;
import cn.tellazo.www.tudigong_partner.ui.target.present.SetTargetPresent;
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

public class SetMonthSuccessActivity extends BaseActivity<SetTargetPresent> implements SetTargetContract.View {

    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.tv_income)
    TextView tvIncome;
    @BindView(R.id.tv_income_tip)
    TextView tvIncomeTip;
    @BindView(R.id.tv_sell)
    TextView tvSell;
    @BindView(R.id.tv_sell_tip)
    TextView tvSellTip;
    @BindView(R.id.tv_insert_user)
    TextView tvInsertUser;
    @BindView(R.id.tv_insert_user_tip)
    TextView tvInsertUserTip;
    @BindView(R.id.tv_head_state)
    TextView tvHeadState;

    /**
     * Dialog content view, inflated once in init and reused for every save. ivScreenshot inside it
     * shows the saved picture.
     */
    private View mShareView;
    private ImageView ivScreenshot;
    private CustomShareImageDialog mCustomDialog;
    /**
     * Set in startScan's onNext before the dialog is shown, so a share button sees the path of the
     * latest saved image.
     */
    private String mLocalImagePath;

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_month_success;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("月度目标", 0, null);
    }

    @Override
    public SetTargetPresent bindPresenter() {
        return new SetTargetPresent();
    }

    @Override
    public void init() {
        mShareView = LayoutInflater.from(this).inflate(R.layout.dialog_image_share, null);
        ivScreenshot = (ImageView) mShareView.findViewById(R.id.iv_image);

        mCustomDialog = new CustomShareImageDialog(this, mShareView, new int[]{R.id.ll_py, R.id.ll_hy, R.id.ll_bd});
        mCustomDialog.setOnCenterItemClickListener(new CustomShareImageDialog.OnCenterItemClickListener() {
            @Override
            public void OnCenterItemClick(CustomShareImageDialog dialog, View view) {
                switch (view.getId()) {
                    case R.id.ll_py:
                        //朋友圈
                        ShareUtil.getInstance().shareImage(mLocalImagePath, 2);
                        break;
                    case R.id.ll_hy:
                        ShareUtil.getInstance().shareImage(mLocalImagePath, 1);
                        break;
                    case R.id.ll_bd:
                        //保存到本地
                        ToastUtil.toToast("保存成功");
                        break;
                }
            }
        });

        mCustomDialog.setProportion(1, 1);

        // The card's fields stay as laid out until monthInfoSuccess fills them.
        getPresenter().monthInfo();
    }

    public static void start(Activity activity) {
        // A null activity is ignored and nothing is started.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, SetMonthSuccessActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }

    @OnClick(R.id.btn_save)
    public void onViewClicked() {

        // The loading dialog covers the permission prompt as well as the save. A denial or an
        // error dismisses it here, and a grant hands it to startScan, which dismisses it on
        // completion or failure.
        showLoadingDialog();
        // Runtime permission requests exist only from API 23. Older versions grant storage at
        // install, so the save starts directly.
        if (Build.VERSION.SDK_INT >= 23) {
            RxPermissions permissions = new RxPermissions(this);
            permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Observer<Boolean>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    dismissLoadingDialog();
                }

                @Override
                public void onNext(Boolean aBoolean) {
                    // True means the permission was granted.
                    if (aBoolean) {
                        startScan();
                    } else {
                        dismissLoadingDialog();
                        ToastUtil.toToast("需要存储权限才能保存图片");
                    }
                }
            });

        } else {
            startScan();
        }

    }

    private void startScan() {
        showLoadingDialog();

        // The bitmap is built on the main thread and written on the io scheduler. The path is
        // delivered on the main thread, where Glide and the dialog have to run.
        getPresenter().getSubscription().add(Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                //生成图片
                Bitmap bitmap = UIUtil.getScrollViewBitmap(scrollView);
                subscriber.onNext(bitmap);
                subscriber.onCompleted();
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io()).map(new Func1<Bitmap, String>() {
            @Override
            public String call(Bitmap bitmap) {
                // Returns the path of the written file, which becomes the item delivered to
                // onNext. An exception here goes to onError and shows the failure toast.
                return UIUtil.saveImageToGallery(SetMonthSuccessActivity.this, bitmap);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {

                    @Override
                    public void onCompleted() {
                        // Completion follows onNext, so the loading dialog closes after the
                        // preview has been set and the share dialog shown.
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        ToastUtil.toToast("保存失败");
                    }

                    @Override
                    public void onNext(String imagePath) {
                        mLocalImagePath = imagePath;
                        Log.i("imagePath", imagePath);
                        // Loads the saved file rather than the in-memory bitmap, so the preview
                        // shows what was written.
                        Glide.with(SetMonthSuccessActivity.this).load(new File(imagePath)).into(ivScreenshot);
                        mCustomDialog.show();
                    }
                }));
    }

    @Override
    public void onSetCycleSuccess() {

    }

    @Override
    public void onSetMonthSuccess() {

    }

    @Override
    public void onError() {

    }

    @Override
    public void cycleInfoSuccess(CycleInfoEntity entity) {

    }

    /**
     * Fills the card from one response. Each view is set on its own, so a date parse failure skips
     * only the tip text.
     */
    @Override
    public void monthInfoSuccess(MonthInfoEntity entity) {
        Picasso.with(this).load(StringUtil.getImageUrl(entity.getHeadimg())).into(ivAvatar);

        tvUserName.setText(entity.getName());
        tvAddress.setText(entity.getCommunity());

        try {
            // The end time is parsed with one pattern and printed with another. If parsing throws,
            // tvTip keeps its layout text and the remaining fields are still set.
            long time = TimeTowUtils.string2Millis(entity.getEnd_time(), TimeTowUtils.DEFAULT_FORMAT_KANKAN_9);
            tvTip.setText("我设置了" + TimeTowUtils.millis2String(time, TimeTowUtils.DEFAULT_FORMAT_KANKAN_8) + "的月度目标，一起努力吧！");
        } catch (Exception e) {
            e.printStackTrace();
        }

        tvIncome.setText(UIUtil.priceHandleNoSymbol(entity.getIncome()));
        tvSell.setText(UIUtil.priceHandleNoSymbol(entity.getSell()));
        // Appends the count unit, so 12 becomes "12名".
        tvInsertUser.setText(entity.getInsert_user() + "名");

        String levelString = "";
        // Levels "1" to "4" pick a badge and a label. Any other value keeps the layout's badge and
        // leaves the label empty.
        switch (entity.getLevel()) {
            case "1":
                tvHeadState.setBackgroundResource(R.mipmap.ic_head_green);
                levelString = "见习";
                break;
            case "2":
                tvHeadState.setBackgroundResource(R.mipmap.yellow);
                levelString = "执行";
                break;
            case "3":
                tvHeadState.setBackgroundResource(R.mipmap.blue);
                levelString = "资深";
                break;
            case "4":
                tvHeadState.setBackgroundResource(R.mipmap.purple);
                levelString = "钻石";
                break;
        }
        tvHeadState.setText(levelString);

        // Each tip joins a rank percentage with the level label. For example, income_rank 80 at
        // level "2" reads "领先于80%的执行等级团长".
        tvIncomeTip.setText("领先于" + entity.getIncome_rank() + "%的" + levelString + "等级团长");
        tvSellTip.setText("领先于" + entity.getSell_rank() + "%的" + levelString + "等级团长");
        tvInsertUserTip.setText("领先于" + entity.getInsert_user_rank() + "%的" + levelString + "等级团长");

    }
}
