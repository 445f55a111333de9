/*
 * Runs the partner home screen: it builds a presenter in init, and the presenter calls back into
 * showThisProfit, showLevel, showDownloadDialog and logout to fill the dashboard, draw the level
 * progress bar, offer an app update or send the user to login. Each onResume asks the presenter
 * for the avatar and a version check again, so these callbacks can arrive many times. showLevel
 * parses the sales figure that showThisProfit last wrote into tv_sale, so the progress bar depends
 * on that earlier call. On first entry two QR dialogs open one after the other, and either one can
 * save its image to the system album.
 */
package cn.tellazo.www.tudigong_partner.ui.main;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.tellazo.www.tudigong_partner.ActivityManager;
import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.entity.AssociateDialogEntity;
import cn.tellazo.www.tudigong_partner.entity.HomeIndexMenuEntity;
import cn.tellazo.www.tudigong_partner.pojo.VersionResponse;
import cn.tellazo.www.tudigong_partner.UserInfo;
import cn.tellazo.www.tudigong_partner.UserManager;
import cn.tellazo.www.tudigong_partner.base.BaseActivity;
import cn.tellazo.www.tudigong_partner.pojo.LevelBean;
import cn.tellazo.www.tudigong_partner.pojo.ThisProfitBean;
import cn.tellazo.www.tudigong_partner.ui.BenefitStatisticsActivity;
import cn.tellazo.www.tudigong_partner.ui.CommunityUserActivity;
import cn.tellazo.www.tudigong_partner.ui.GrowUpActivity;
import cn.tellazo.www.tudigong_partner.ui.LoginActivity;
import cn.tellazo.www.tudigong_partner.ui.LogisticsActivity;
import cn.tellazo.www.tudigong_partner.ui.PersonalCenterActivity;
import cn.tellazo.www.tudigong_partner.ui.ProductListActivity;
import cn.tellazo.www.tudigong_partner.ui.SalesReportActivity;
import cn.tellazo.www.tudigong_partner.ui.aftersale.AfterSaleListActivity;
import cn.tellazo.www.tudigong_partner.ui.aftersale.TechSupportActivity;
import cn.tellazo.www.tudigong_partner.ui.order_manager.OrderManagerActivity;
import cn.tellazo.www.tudigong_partner.ui.profit_detail.ProfitDetailActivity;
import cn.tellazo.www.tudigong_partner.util.ParseUtil;
import cn.tellazo.www.tudigong_partner.util.StringUtil;
import cn.tellazo.www.tudigong_partner.util.ToastUtil;
import cn.tellazo.www.tudigong_partner.widget.CircleImageView;
import cn.tellazo.www.tudigong_partner.widget.CommonDialog;
import cn.tellazo.www.tudigong_partner.widget.TellazoProgressBar2;
import cn.tellazo.www.tudigong_partner.widget.RuleExplainDialog;
import cn.tellazo.www.tudigong_partner.widget.dialog.QRDialog;
import cn.tellazo.www.tudigong_partner.widget.download.DownloadCallback;
import cn.tellazo.www.tudigong_partner.widget.download.DownloadHelper;
import cn.tellazo.www.tudigong_partner.widget.download.InstallApk;
import cn.tellazo.www.tudigong_partner.widget.download.TipDialog;
import cn.jpush.android.api.JPushInterface;

import com.squareup.picasso.Picasso;
import com.yanzhenjie.permission.AndPermission;
import com.zhy.autolayout.AutoLinearLayout;

import java.text.DecimalFormat;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * Acts as the presenter's view, as the listener that the custom progress bar reports to while it
 * animates, and as the save-button handler for both QR dialogs.
 */
public class MainActivity extends BaseActivity implements MainContact.View, TellazoProgressBar2.ProgressUpdateListener, QRDialog.OnCenterItemClickListener {
    @BindView(R.id.tv_this_profit)
    TextView tvThisProfit;
    @BindView(R.id.tv_this_sale)
    TextView tvThisSale;
    @BindView(R.id.tv_chain_sale)
    TextView tvChainSale;
    /**
     * Stays null until init runs, which is why onResume and onDestroy check it before use.
     */
    private MainPresenter mPresenter;
    /**
     * Holds the last non-null bean given to showThisProfit and is handed to ProfitDetailActivity;
     * it stays null if the profit row is tapped before any data arrives.
     */
    private ThisProfitBean thisProfitBean;
    @BindView(R.id.iv_avator)
    CircleImageView ivAvator;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_cur_level)
    TextView tvCurLevel;
    @BindView(R.id.tv_next_level)
    TextView tvNextLevel;
    @BindView(R.id.tv_next_sale)
    TextView tvNextSale;
    @BindView(R.id.iv_grow_up)
    ImageView ivGrowUp;
    /**
     * Set on each showDownloadDialog call and read by the download callbacks: a forced update
     * blocks cancelling and reopens the confirm dialog after a failed download.
     */
    private boolean isForce;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void addTitleType() {
    }

    /**
     * Both QR dialogs are only created when is_initialize is 0, so they stay null on later
     * launches.
     */
    private QRDialog qrNewPersonalDialog;
    private QRDialog towDialog;


    @Override
    public void init() {
        // The view is attached before anything else so presenter callbacks have a target.
        mPresenter = new MainPresenter();
        mPresenter.attachView(this);

        UserInfo userInfo = UserManager.getUserInfo();
        if (userInfo.getIs_initialize() == 0) { // 首次进入时依次弹出两个二维码弹窗
            qrNewPersonalDialog = new QRDialog(this, R.layout.dialog_qr_pow_window,
                    new int[]{R.id.tv_save_one, R.id.iv_close_one}, 1);
            towDialog = new QRDialog(this, R.layout.dialog_qr_pow_window_tow,
                    new int[]{R.id.tv_save_tow, R.id.iv_close_tow}, 2);
            qrNewPersonalDialog.show();
            // Dismissing the first dialog in any way opens the second, and only the second one's
            // dismissal writes the flag; if the process ends between them, is_initialize stays 0
            // and both dialogs show again on the next init.
            qrNewPersonalDialog.setOnDismissListener(dialog -> {
                towDialog.show();
            });

            // Save clicks from both dialogs come back to OnCenterItemClick, which gets the
            // dialog's own ImageView to save.
            qrNewPersonalDialog.setOnCenterItemClickListener(this);
            towDialog.setOnCenterItemClickListener(this);

            towDialog.setOnDismissListener(dialog -> {
                userInfo.setIs_initialize(1);
                UserManager.saveUserInfo(userInfo);
            });
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check keeps onDestroy from failing if the activity is torn down before init
        // created the presenter.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    @Override
    @OnClick({R.id.ll_product_list,
            R.id.ll_community_user,
            R.id.ll_order_manager,
            R.id.tv_name,
            R.id.ll_income_statistics,
            R.id.ll_service,
            R.id.ll_after_sale,
            R.id.ll_logistics,
            R.id.ll_grow_up,
            R.id.ll_sales_report,
            R.id.ll_profit,
            R.id.iv_avator})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_product_list:
                startActivity(new Intent(this, ProductListActivity.class));
                break;
            case R.id.ll_community_user:
                startActivity(new Intent(this, CommunityUserActivity.class));
                break;
            // The name label and the avatar lead to the same screen.
            case R.id.tv_name:
            case R.id.iv_avator:
                startActivity(new Intent(this, PersonalCenterActivity.class));
                break;
            case R.id.ll_order_manager:
                // Passes the text currently shown, not fresh data: "sale" is the formatted income
                // figure and "curLevel" is the level name, or the layout's defaults if no callback
                // has run yet.
                startActivity(new Intent(this, OrderManagerActivity.class)
                        .putExtra("sale",tvThisSale.getText().toString())
                        .putExtra("curLevel",tvCurLevel.getText().toString()));
                break;
            case R.id.ll_income_statistics:
                startActivity(new Intent(this, BenefitStatisticsActivity.class));
                break;
            case R.id.ll_after_sale:
                startActivity(new Intent(this, AfterSaleListActivity.class));
                break;
            case R.id.ll_grow_up:
                startActivity(new Intent(this, GrowUpActivity.class));
                break;
            case R.id.ll_service:
                startActivity(new Intent(this, TechSupportActivity.class));
                break;

            case R.id.ll_sales_report:
                startActivity(new Intent(this, SalesReportActivity.class));
                break;
            case R.id.ll_logistics:
                startActivity(new Intent(this, LogisticsActivity.class));
                break;

            case R.id.ll_profit:
                ProfitDetailActivity.startActivity(this, thisProfitBean);
                break;
        }
    }

    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.dkprogressbar)
    TellazoProgressBar2 tellazoProgressBar;
    @BindView(R.id.ll_condition)
    AutoLinearLayout llCondition;
    @BindView(R.id.tv_sale)
    TextView tv_sale;
    @BindView(R.id.ll_profit)
    AutoLinearLayout ll_profit;
    @BindView(R.id.ll_service)
    LinearLayout ivService;


    private CommonDialog.Builder builder;
    private CommonDialog commonDialog;

    /**
     * Missing numbers fall back to "0.00"; a bad number string throws inside the try, so the rest
     * of the labels are not updated and the error is only printed.
     */
    @Override
    public void showThisProfit(ThisProfitBean thisProfitBean) {
        if (thisProfitBean == null) {
            return;
        }
        this.thisProfitBean = thisProfitBean;
        try {
            float partner_income = Float.parseFloat(StringUtil.safeString(thisProfitBean.partner_income, "0.00"));
            float sales = Float.parseFloat(StringUtil.safeString(thisProfitBean.sales, "0.00"));
            float income = Float.parseFloat(StringUtil.safeString(thisProfitBean.income, "0.00"));
            // Headline profit is partner income plus own income, e.g. "12.5" and "7.25" give
            // 19.75, shown through ParseUtil.df; tvThisSale gets income while tv_sale gets sales.
            float thisProfit = partner_income + income;
            tvThisProfit.setText(ParseUtil.df.format(thisProfit));
            tvChainSale.setText(ParseUtil.df.format(partner_income));
            tvThisSale.setText(ParseUtil.df.format(income));
            tv_sale.setText(ParseUtil.df.format(sales));
            if (StringUtil.isValid(UserManager.getUserInfo().getHeadimg())) {
                Picasso.with(this).load(StringUtil.getImageUrl(UserManager.getUserInfo().getHeadimg())).into(ivAvator);
            }
            // Shows "用户" when the stored user has no name.
            tvName.setText(UserManager.getUserInfo().getName() != null ? UserManager.getUserInfo().getName() : "用户");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so an available update is offered again each time
        // the activity resumes.
        if (mPresenter != null) {
            mPresenter.getAvatorUrl();
            mPresenter.checkVersion();
        }
    }

    @Override
    public void showLevel(LevelBean levelBean) {
        if (levelBean == null) {
            return;
        }
        // Before the level work, the push alias is set to "partner_" plus the stored phone number,
        // with an empty result callback.
        try {
            //极光推送
            JPushInterface.setAlias(this, "partner_" + UserManager.getUserInfo().getPhone(), (i, s, set) -> {
            });
            //level1 数组从0开始
            final int level1 = Integer.valueOf(levelBean.level) - 1;
            // The server level is 1-based, so "2" becomes index 1; below index 3 the next level
            // and its threshold come from index level1 + 1, and from index 3 on the current entry
            // is shown as the next one.
            tvCurLevel.setText(GrowUpActivity.level2[level1]);
            tvNextLevel.setText("晋升等级：" + (level1 < 3 ? GrowUpActivity.level2[level1 + 1] : GrowUpActivity.level2[level1]));
            tvNextSale.setText(String.valueOf(level1 < 3 ? GrowUpActivity.money[level1 + 1] : GrowUpActivity.money[level1]));

            ivGrowUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(MainActivity.this);
                    // When the current label matches GrowUpActivity.level[3], the finished message
                    // is shown; otherwise the gap is 4 minus cycle_condition_count, e.g. "1" gives
                    // "还差3次".
                    if (tvCurLevel.getText().toString().equals(GrowUpActivity.level[3])) {
                        dialog.setMessage(R.string.finish_grow_up)
                                .setNegativeButton(R.string.yes, null)
                                .show();
                    } else {
                        String curText = levelBean.cycle_condition_count;
                        int nextText = 4 - Integer.valueOf(levelBean.cycle_condition_count);
                        dialog.setMessage("您已连续完成" + curText + "次,还差" + String.valueOf(nextText) + "次才能升级为" + tvNextLevel.getText().toString())
                                .setNegativeButton(R.string.yes, null)
                                .show();
                    }

                }
            });


            // Sales are read back from tv_sale and capped at the next threshold, so sales 3000
            // against 5000 gives 60, while 8000 against 5000 gives 100; any parse failure skips
            // the bar entirely.
            float levelV = Float.valueOf(tv_sale.getText().toString());
            float nexLeVel = Float.valueOf(level1 < 3 ? GrowUpActivity.money[level1 + 1] : GrowUpActivity.money[level1]);
            if (levelV > nexLeVel) {
                levelV = nexLeVel;
            }
            setProgressBar(levelV / nexLeVel * 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // The old dashboard has no server menu and no reminder pop-ups.
    @Override
    public void onHomeMenuSuccess(HomeIndexMenuEntity homeIndexMenuEntity) {
    }

    /**
     * Empty on purpose, like onHomeMenuSuccess above: this dashboard shows no associate pop-up.
     */
    @Override
    public void onAssociateDialog(AssociateDialogEntity entity) {
    }

    @Override
    public void logout() {
        // Clears the stored user and closes every activity on record, including this one, before
        // opening login.
        ToastUtil.toToast("用户验证过期，请重新登录");
        UserManager.resetUserInfo();
        ActivityManager.getAppManager().finishAllActivity();
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    private TipDialog tipDialog;

    @Override
    public void showDownloadDialog(VersionResponse p) {
        // Unwraps the server response into the URL and force flag for the overload below.
        showDownloadDialog(p.getContent().getDownload_url(), p.getContent().isIsForce());
    }

    public void showDownloadDialog(String updateUrl, boolean isForce) {
        this.isForce = isForce;
        // Created now but only shown once a download starts, so every callback below can update
        // the same dialog.
        tipDialog = new TipDialog.Builder(MainActivity.this)
                .setIconType(1)
                .setTipWord("正在加载")
                .create();

        // The confirm dialog is built only after write-storage permission is granted; a denial
        // shows a toast and nothing else.
        AndPermission.with(this).runtime().permission("android.permission.WRITE_EXTERNAL_STORAGE").onGranted(data -> {
            builder = new CommonDialog.Builder(MainActivity.this).setDes("发现新版本？")
                    .setPositiveButton("下载", Color.parseColor("#D70D18"), t -> {
                        DownloadHelper.download(updateUrl, "app.apk", "app", new DownloadCallback() {
                            @Override
                            public void onInitComplete(Call<ResponseBody> mediaCall) {
                                // Keeps the request so that dismissing the progress dialog can
                                // cancel it.
                                MainActivity.this.downloadCall = mediaCall;
                            }

                            @Override
                            public void onStart() {
                                tipDialog.show();
                                // The progress dialog can be cancelled only when the update is not
                                // forced.
                                tipDialog.setCancelable(!isForce);
                                tipDialog.setContent("开始加载");
                                // Any dismissal cancels the stored request if one is set, whether
                                // the user backs out or the code closes the dialog.
                                tipDialog.setOnDismissListener(dialog -> {
                                    if (downloadCall != null) {
                                        downloadCall.cancel();
                                    }
                                });
                                // The confirm dialog closes once loading begins.
                                builder.getDialog().dismiss();
                            }

                            @Override
                            public void onUpdate(String up) {
                                // Download callbacks are switched onto the UI thread before they
                                // touch the dialog.
                                MainActivity.this.runOnUiThread(() -> {
                                    tipDialog.setContent(up);
                                });
                            }

                            @Override
                            public void onDownloadComplete(String msg, String path) {
                                MainActivity.this.runOnUiThread(() -> {
                                    tipDialog.dismiss();
                                    // Cancelling is turned back on after a forced download so the
                                    // same dialog can be dismissed on a later run.
                                    tipDialog.setCancelable(true);
                                    InstallApk.startInstall(MainActivity.this, path);
                                });

                            }

                            @Override
                            public void onDownloadError(String error) {
                                MainActivity.this.runOnUiThread(() -> {
                                    tipDialog.setContent(error);
                                    tipDialog.dismiss();
                                    ToastUtil.toToast(error);
                                    // For a forced update the confirm dialog opens again so the
                                    // user can retry; otherwise the toast is the only result.
                                    if (isForce) {
                                        commonDialog.show();
                                    }
                                });

                            }
                        });
                    });

            // An optional update gets a cancel button; a forced one gets no cancel button and a
            // dialog that cannot be cancelled.
            if (!isForce) {
                builder.setNegativeButton("取消", Color.BLACK, t -> builder.getDialog().dismiss());
            } else {
                builder.setmCancelable(false);
            }
            commonDialog = builder.create();
            commonDialog.show();
        }).onDenied(data -> ToastUtil.toToast("请到设置打开读写权限")).start();
    }

    @Override
    public int getCurrentVersion() {
        // Returns -1 when the package cannot be found.
        int versionCode = -1;
        try {
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            versionCode = pi.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    @OnClick(R.id.iv_tip)
    public void onClickRuleExplain(View view) {
        RuleExplainDialog ruleExplainDialog = new RuleExplainDialog();
        ruleExplainDialog.show(getFragmentManager(),null);
    }


    private void setProgressBar(float progress){
        // The bar is reset to 0 and "0.0%" before the new target is given, so each showLevel call
        // starts the display from zero.
        tellazoProgressBar.setProgress(0);
        tellazoProgressBar.setCurrentText("0.0%");
        tellazoProgressBar.setButtonRadius(360);
        tellazoProgressBar.setState(1);
        // The target is the current progress, which is 0 after the reset, plus the new percentage.
        tellazoProgressBar.setProgressText("", tellazoProgressBar.getProgress() + progress);
        // Registers this activity so updateProgress gets the bar's values while it moves.
        tellazoProgressBar.setProgressUpdateListener(this);
    }


    @Override
    public void updateProgress(float progress) {
        // May be called off the main thread, so the label is posted back; 59.96 formats as
        // "60.0%".
        runOnUiThread(() -> {
            DecimalFormat dec = new DecimalFormat("##0.0");
            String str = dec.format(progress) + "%";
            tvProgress.setText(str);
        });
    }


    /** 申请下载之后拿到Call */
    private Call<ResponseBody> downloadCall = null;

    @Override
    public void OnCenterItemClick(QRDialog dialog, View view, ImageView ivqr) {
        switch (view.getId()){
            // Both dialogs' save buttons go to the same save path with their own ImageView.
            case R.id.tv_save_one:
                SaveImageToSysAlbum(ivqr);
                break;
            case R.id.tv_save_tow:
                SaveImageToSysAlbum(ivqr);
                break;
            default:
                break;
        }
    }

    /**
     * Needs mounted external storage and a bitmap drawable; a drawable of another type fails the
     * cast and reaches the outer catch, which shows "图片保存失败".
     */
    private void SaveImageToSysAlbum(ImageView ivqr) {
        try {
            if (ExistSDCard()) {

                Bitmap bmp;
                BitmapDrawable bmpDrawable = ((BitmapDrawable) ivqr.getDrawable());
                if (bmpDrawable == null) {
                    ToastUtil.toToast("获取图片失败！");
                    return;
                }

                bmp = bmpDrawable.getBitmap();
                if (bmp != null) {
                    try {

                        ContentResolver cr = getContentResolver();
                        // The current time in milliseconds is used as the image title; a null
                        // result means the insert failed.
                        String savedUrl = MediaStore.Images.Media.insertImage(cr, bmp, String.valueOf(System.currentTimeMillis()), "");

                        ToastUtil.toToast(savedUrl != null ? "保存成功" : "保存失败");
                    } catch (Exception e) {
                        ToastUtil.toToast("保存失败");
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.toToast("保存失败");
                }
            } else {
                ToastUtil.toToast("保存失败");
            }


            // The media scan broadcast goes out on every path that does not return early, even
            // after a failed save.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Environment.getExternalStorageDirectory())));

        } catch (Exception e) {
            ToastUtil.toToast("图片保存失败");
            e.printStackTrace();
        }
    }

    /**
     * True only when external storage is mounted.
     */
    private boolean ExistSDCard() {
        return (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED));
    }
}
