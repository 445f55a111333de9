/*
 * Shows the user's current cycle-target card and lets them save it as an image and share it. init
 * wires the share dialog and calls the presenter's cycleInfo, whose result fills the avatar, name,
 * community, closing date, amounts, level badge and rank tips in cycleInfoSuccess. Tapping the
 * screenshot icon first asks for storage permission on Android 6.0 and later, then startScan
 * renders the scroll view to a bitmap, saves it to the gallery on an io thread and, back on the
 * main thread, stores the path, previews it and opens the share dialog. The share buttons read the
 * stored path, so they depend on a capture having finished first.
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

public class SetWeekSuccessActivity extends BaseActivity<SetTargetPresent> implements SetTargetContract.View {

    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_head_state)
    TextView tvHeadState;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.tv_income)
    TextView tvIncome;
    @BindView(R.id.tv_income_tip)
    TextView tvIncomeTip;
    @BindView(R.id.tv_sell_tip)
    TextView tvSellTip;
    @BindView(R.id.tv_sell)
    TextView tvSell;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    private CustomShareImageDialog mCustomDialog;
    private View mShareView;
    private ImageView ivScreenshot;
    /**
     * Set only in startScan's onNext, so until a capture succeeds it is null and the share buttons
     * pass null along.
     */
    private String mLocalImagePath;
    @Override
    public int getLayoutId() {
        return R.layout.activity_set_week_success;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("周期目标", 0, null);

    }

    @Override
    public SetTargetPresent bindPresenter() {
        return new SetTargetPresent();
    }

    @Override
    public void init() {
        mShareView = LayoutInflater.from(this).inflate(R.layout.dialog_image_share, null);
        ivScreenshot = (ImageView) mShareView.findViewById(R.id.iv_image);
        // The three ids become the dialog's clickable items, and their clicks are delivered to the
        // listener set below.
        mCustomDialog = new CustomShareImageDialog(this, mShareView, new int[]{R.id.ll_py, R.id.ll_hy, R.id.ll_bd});

        mCustomDialog.setOnCenterItemClickListener(new CustomShareImageDialog.OnCenterItemClickListener() {
            @Override
            public void OnCenterItemClick(CustomShareImageDialog dialog, View view) {
                switch (view.getId()) {
                    case R.id.ll_py:
                        // The two share buttons differ only in the integer passed (2 here, 1 for
                        // ll_hy), which ShareUtil interprets.
                        ShareUtil.getInstance().shareImage(mLocalImagePath, 2);
                        break;
                    case R.id.ll_hy:
                        ShareUtil.getInstance().shareImage(mLocalImagePath, 1);

                        break;
                    case R.id.ll_bd:
                        // The image was already written to the gallery by startScan before this
                        // dialog could open, so this button only confirms.
                        ToastUtil.toToast("保存成功");

                        break;

                }
            }
        });

        mCustomDialog.setProportion(1, 1);
        // The request fires on every init, and its result arrives in cycleInfoSuccess.
        getPresenter().cycleInfo();

    }

    public static void start(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, SetWeekSuccessActivity.class);
        activity.startActivity(intent);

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
    public void cycleInfoSuccess(CycleInfoEntity responseBody) {
        //头像
        Picasso.with(this).load(StringUtil.getImageUrl(responseBody.getHeadimg())).into(ivAvatar);
        //名字
        tvUserName.setText(responseBody.getName());

        //当前社区


        tvAddress.setText(responseBody.getCommunity());
        //截单日期提示
        tvTip.setText("截单日期：" + responseBody.getEnd_time() + "，一起努力吧！");
        // Both amounts go through priceHandleNoSymbol, so they show without a currency sign.
        tvIncome.setText(UIUtil.priceHandleNoSymbol(responseBody.getIncome()));
        tvSell.setText(UIUtil.priceHandleNoSymbol(responseBody.getSell()));
        String strLevel = "";
        // Levels "1" to "4" each pick a badge background and a label; any other value leaves the
        // badge background unchanged and the label empty. For example, level "3" gives the blue
        // badge and the 资深 label, which also appears in both rank tips below.
        switch (responseBody.getLevel()) {
            case "1":
                tvHeadState.setBackgroundResource(R.mipmap.ic_head_green);
                strLevel = "见习";
                break;
            case "2":
                tvHeadState.setBackgroundResource(R.mipmap.yellow);
                strLevel = "执行";
                break;
            case "3":
                tvHeadState.setBackgroundResource(R.mipmap.blue);
                strLevel = "资深";
                break;
            case "4":
                tvHeadState.setBackgroundResource(R.mipmap.purple);
                strLevel = "钻石";
                break;
        }
        // The same label is reused in both rank sentences, so they always name the badge's level.
        tvHeadState.setText(strLevel);
        //领先于88%的资深团长
        tvIncomeTip.setText("领先于" + responseBody.getIncome_rank() + "%的" + strLevel + "等级团长");
        //领先于88%的资深团长
        tvSellTip.setText("领先于" + responseBody.getSell_rank() + "%的" + strLevel + "等级团长");


    }


    @Override
    public void monthInfoSuccess(MonthInfoEntity body) {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind looks views up from the activity's content, so it runs after
        // super.onCreate.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.iv_screenshot)
    public void onViewClicked() {
        // The loading dialog is shown before the permission prompt; the denial and error paths
        // dismiss it, and on a grant startScan takes over.
        showLoadingDialog();
        // Runtime storage permission only exists from API 23 (M); on older devices the capture
        // starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            RxPermissions permissions = new RxPermissions(this);
            permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            dismissLoadingDialog();
                            ToastUtil.toToast("需要存储权限才能保存图片");
                        }

                        @Override
                        public void onNext(Boolean granted) {
                            // RxPermissions emits true only when the permission is granted; a
                            // refusal shows the same toast as an error.
                            if (granted) {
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


    /**
     * The pipeline is added to the presenter's subscription so its lifetime follows the
     * presenter's, and the capture, save and UI update run as one chain.
     */
    private void startScan() {
        showLoadingDialog();
        getPresenter().getSubscription().add(Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                // The capture runs on the main thread and the gallery save on the io scheduler.
                // The result is delivered on the main thread, where the views are updated.
                Bitmap bitmap = UIUtil.getScrollViewBitmap(scrollView);
                subscriber.onNext(bitmap);
                subscriber.onCompleted();
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Func1<Bitmap, String>() {
                    @Override
                    public String call(Bitmap bitmap) {
                        return UIUtil.saveImageToGallery(SetWeekSuccessActivity.this, bitmap);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {
                        // Runs after onNext for a successful save, so the loading dialog closes
                        // once the share dialog is already up.
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        ToastUtil.toToast("保存失败");
                    }

                    @Override
                    public void onNext(final String s) {
                        // The path is stored first so the share buttons in the dialog opened below
                        // can use it; Glide loads the preview from the saved file.
                        mLocalImagePath = s;
                        Log.i("imagePath", s);
                        Glide.with(SetWeekSuccessActivity.this).load(new File(s)).into(ivScreenshot);
                        mCustomDialog.show();
                    }
                }));
    }
}
