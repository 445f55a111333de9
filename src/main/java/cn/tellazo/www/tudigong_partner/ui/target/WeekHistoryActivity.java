/*
 * Shows one partner's summary for a past cycle as two cards, each comparing an actual figure with
 * a target figure, and lets the user share a screenshot of it. init first asks the API for the
 * current cycle. It then asks the presenter for the summary of the cycle before it. Picking a date
 * in the toolbar's time picker requests the summary again for that date. The presenter answers
 * through onCycleSummarizeSuccess, which fills the cards, or through onError, which swaps in the
 * empty layout. Both requests share mParams, so partner_id set in init goes with every call while
 * "time" is replaced each time. The share button checks storage permission where needed, renders
 * the scroll view to a bitmap, saves it off the main thread, and opens a dialog whose items share
 * the saved file.
 */
package cn.tellazo.www.tudigong_partner.ui.target;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.Toolbar;
import android.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.api.TargetManageApi;
import cn.tellazo.www.tudigong_partner.base.BaseActivity;
import cn.tellazo.www.tudigong_partner.entity.CurrentTimeEntity;
import cn.tellazo.www.tudigong_partner.entity.CycleHistoryEntity;
import cn.tellazo.www.tudigong_partner.entity.MonthHistoryEntity;
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerSubscriber;
import cn.tellazo.www.tudigong_partner.ui.target.contract.TargetHistoryContract;
import cn.tellazo.www.tudigong_partner.ui.target.present.TargetHistoryPresent;
import cn.tellazo.www.tudigong_partner.util.ShareUtil;
import cn.tellazo.www.tudigong_partner.util.StringUtil;
import cn.tellazo.www.tudigong_partner.util.TimeTowUtils;
import cn.tellazo.www.tudigong_partner.util.ToastUtil;
import cn.tellazo.www.tudigong_partner.util.UIUtil;
import cn.tellazo.www.tudigong_partner.widget.CircleImageView;
import cn.tellazo.www.tudigong_partner.widget.dialog.CustomShareImageDialog;
import cn.tellazo.www.tudigong_partner.widget.time.TimePickerBuilder;
import cn.tellazo.www.tudigong_partner.widget.time.TimePickerView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.util.Date;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 周-历史总结
 */
public class WeekHistoryActivity extends BaseActivity<TargetHistoryPresent> implements TargetHistoryContract.View {


    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.tv_head_state)
    TextView tvHeadState;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_one)
    TextView tvOne;
    @BindView(R.id.tv_tow)
    TextView tvTow;
    @BindView(R.id.tv_actual_money)
    TextView tvActualMoney;
    @BindView(R.id.iv_vs)
    ImageView ivVs;
    @BindView(R.id.tv_target_money)
    TextView tvTargetMoney;
    @BindView(R.id.tv_title_tow)
    TextView tvTitleTow;
    @BindView(R.id.tv_one_tow)
    TextView tvOneTow;
    @BindView(R.id.tv_tow_tow)
    TextView tvTowTow;
    @BindView(R.id.tv_actual_money_tow)
    TextView tvActualMoneyTow;
    @BindView(R.id.iv_vs_tow)
    ImageView ivVsTow;
    @BindView(R.id.tv_target_money_tow)
    TextView tvTargetMoneyTow;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.tv_tip_one)
    TextView tvTipOne;
    @BindView(R.id.tv_tip_tow)
    TextView tvTipTow;
    @BindView(R.id.ll_content)
    LinearLayoutCompat llContent;
    @BindView(R.id.tv_tip_text)
    TextView tvTipText;
    @BindView(R.id.ll_empty_layout)
    LinearLayout llEmptyLayout;
    @BindView(R.id.cl_bg_one)
    ConstraintLayout clBgOne;
    @BindView(R.id.cl_bg_tow)
    ConstraintLayout clBgTow;
    @BindView(R.id.iv_smile_one)
    ImageView ivSmileOne;
    @BindView(R.id.iv_smile_tow)
    ImageView ivSmileTow;
    /**
     * Lives inside mShareView, not the activity layout, so init looks it up by hand instead of
     * binding it; startScan loads the saved screenshot into it.
     */
    private ImageView ivScreenshot;

    /**
     * 分享的Dialog
     */
    private CustomShareImageDialog mCustomDialog;
    /**
     * 对应Dialog内部分享的View
     */
    private View mShareView;
    /**
     * The menu listener only shows the picker once init has built it.
     */
    private TimePickerView mTimePickerView;
    /**
     * Holds partner_id for good, plus a "time" entry that each request overwrites: the picker
     * stores a String of seconds, while the default request stores the numeric result of
     * begin_time minus one day.
     */
    private Map<String, Object> mParams = new ArrayMap<>();
    private String mPartnerId;
    /**
     * Set only by startScan's onNext, so the dialog's share items read a path that has already
     * been saved; it stays null until a screenshot has been taken.
     */
    private String mLocalImagePath;

    @Override
    public int getLayoutId() {
        return R.layout.activity_week_history;
    }

    @Override
    public void addTitleType() {
        // Any menu item opens the picker; returning false leaves the click marked as not consumed.
        addCommonTitle("历史总结", R.menu.menu_order_manager, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (mTimePickerView != null) {
                    mTimePickerView.show();
                }
                return false;
            }
        });
    }

    @Override
    public TargetHistoryPresent bindPresenter() {
        return new TargetHistoryPresent();
    }

    @Override
    public void init() {
        // Read from the extra that start puts in the intent; it is null when the activity is
        // launched without it.
        mPartnerId = getIntent().getStringExtra("partner_id");
        mParams.put("partner_id", mPartnerId);
        mTimePickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Milliseconds are divided by 1000 to get whole seconds, so a date of 86,400,000
                // ms is sent as "86400".
                String time = String.valueOf(TimeTowUtils.date2Millis(date) / 1000L);
                mParams.put("time", time);
                getPresenter().cycleSummarize(mParams);
            }
        }).setLabel(null, null, "", null, null, null)
                .build();
        // Inflated with no parent because the share dialog, not the activity, hosts this view.
        mShareView = LayoutInflater.from(this).inflate(R.layout.dialog_image_share, null);
        ivScreenshot = (ImageView) mShareView.findViewById(R.id.iv_image);
        // The three ids passed here are the items the click listener below switches on.
        mCustomDialog = new CustomShareImageDialog(this, mShareView, new int[]{R.id.ll_py, R.id.ll_hy, R.id.ll_bd});
        mCustomDialog.setOnCenterItemClickListener(new CustomShareImageDialog.OnCenterItemClickListener() {
            @Override
            public void OnCenterItemClick(CustomShareImageDialog dialog, View view) {
                // By the time the dialog is visible, startScan has already saved the image, so the
                // save item only confirms with a toast while the other two hand the saved path to
                // ShareUtil.
                switch (view.getId()) {
                    case R.id.ll_py:
                        ShareUtil.getInstance().shareImage(mLocalImagePath, 2);
                        break;
                    case R.id.ll_hy:
                        ShareUtil.getInstance().shareImage(mLocalImagePath, 1);
                        break;
                    case R.id.ll_bd:
                        ToastUtil.toToast("保存成功");
                        break;
                }
            }
        });
        mCustomDialog.setProportion(1, 1);

        //历史总结默认取上一个周期，所以用当前周期的开始时间减去一天的秒数作为时间参数
        getPresenter().getSubscription().add(TargetManageApi.getInstance().getCurrentTime()
                .map(new HttpResultFunc<CurrentTimeEntity>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerSubscriber<CurrentTimeEntity>(this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    // On failure, cycleSummarize is never called, so nothing is shown until the
                    // user picks a date.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(CurrentTimeEntity currentTimeEntity) {
                        // For example, a begin_time of 1,000,000 gives 1,000,000 − 86,400 =
                        // 913,600, a second that falls inside the previous cycle.
                        mParams.put("time", (currentTimeEntity.getBegin_time() - 24 * 60 * 60));
                        getPresenter().cycleSummarize(mParams);
                    }
                }));

        // Set once here; onError only toggles visibility and never changes this text.
        tvTipText.setText("暂无总结报告");
    }

    /**
     * Does nothing if activity is null; partner_id travels as the intent extra that init reads.
     */
    public static void start(Activity activity, String partner_id) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, WeekHistoryActivity.class);
        intent.putExtra("partner_id", partner_id);
        activity.startActivity(intent);
    }

    /**
     * Mirror of the first two lines of onCycleSummarizeSuccess, so a later success after a failure
     * restores the content.
     */
    @Override
    public void onError() {
        llContent.setVisibility(View.GONE);
        llEmptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCycleSummarizeSuccess(CycleHistoryEntity result) {
        llContent.setVisibility(View.VISIBLE);
        llEmptyLayout.setVisibility(View.GONE);
        // Picasso loads the avatar asynchronously; the other fields below are filled without
        // waiting for it.
        Picasso.with(this)
                .load(StringUtil.getImageUrl(result.getHeadimg()))
                .into(ivAvatar);
        tvUserName.setText(result.getName());
        tvAddress.setText(result.getCommunity());
        tvTime.setText("截单日期：" + result.getEnd_time());
        String levelName = "";
        // Levels "1" to "4" each choose a badge background and a level name; any other value
        // leaves the badge background as it was and an empty name, so both tips then read with no
        // level in them.
        switch (result.getLevel()) {
            case "1":
                tvHeadState.setBackgroundResource(R.mipmap.ic_head_green);
                levelName = "见习";
                break;
            case "2":
                tvHeadState.setBackgroundResource(R.mipmap.yellow);
                levelName = "执行";
                break;
            case "3":
                tvHeadState.setBackgroundResource(R.mipmap.blue);
                levelName = "资深";
                break;
            case "4":
                tvHeadState.setBackgroundResource(R.mipmap.purple);
                levelName = "钻石";
                break;
        }
        tvHeadState.setText(levelName);
        // info is dereferenced without a check, so this path expects the result to always carry
        // it.
        CycleHistoryEntity.InfoBean info = result.getInfo();
        tvActualMoney.setText(String.valueOf(info.getReal_income()));
        tvTargetMoney.setText(String.valueOf(info.getIncome()));
        tvActualMoneyTow.setText(String.valueOf(info.getReal_sell()));
        tvTargetMoneyTow.setText(String.valueOf(info.getSell()));
        // For example, income_complete 85, income_rank 72 and level "2" give
        // "完成85%，领先于72%的执行等级团长".
        tvTipOne.setText("完成" + info.getIncome_complete() + "%，" + "领先于" + info.getIncome_rank() + "%的" + levelName + "等级团长");
        tvTipTow.setText("完成" + info.getSell_complete() + "%，" + "领先于" + info.getSell_rank() + "%的" + levelName + "等级团长");

        // Rank bands: 80 and above shows the smile on the 40d083 gradient, below 60 shows pic_ku
        // on the f4ba57 gradient, and 60 to 79 shows the smile on the 689ff0 gradient; so 80 takes
        // the first branch, 79 the third and 59 the second.
        if (info.getIncome_rank() >= 80) {
            ivSmileOne.setImageResource(R.mipmap.pic_smile);
            clBgOne.setBackgroundResource(R.drawable.common_gradient_corners_5_color_40d083);
        } else if (info.getIncome_rank() < 60) {
            ivSmileOne.setImageResource(R.mipmap.pic_ku);
            clBgOne.setBackgroundResource(R.drawable.common_gradient_corners_5_color_f4ba57);
        } else {
            ivSmileOne.setImageResource(R.mipmap.pic_smile);
            clBgOne.setBackgroundResource(R.drawable.common_gradient_corners_5_color_689ff0);
        }
        // Same three rank bands as the income card, applied to the sell card.
        if (info.getSell_rank() >= 80) {
            ivSmileTow.setImageResource(R.mipmap.pic_smile);
            clBgTow.setBackgroundResource(R.drawable.common_gradient_corners_5_color_40d083);
        } else if (info.getSell_rank() < 60) {
            ivSmileTow.setImageResource(R.mipmap.pic_ku);
            clBgTow.setBackgroundResource(R.drawable.common_gradient_corners_5_color_f4ba57);
        } else {
            ivSmileTow.setImageResource(R.mipmap.pic_smile);
            clBgTow.setBackgroundResource(R.drawable.common_gradient_corners_5_color_689ff0);
        }
    }

    @Override
    public void onMonthSummarizeSuccess(MonthHistoryEntity result) {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills every BindView field and wires btn_share to onViewClicked; those fields are null
        // before this call.
        ButterKnife.bind(this);
    }


    /**
     * On Android M and later, storage permission is requested at runtime and startScan runs only
     * if it is granted; denial or an error just dismisses the loading dialog. Older versions go
     * straight to startScan.
     */
    @OnClick(R.id.btn_share)
    public void onViewClicked() {
        showLoadingDialog();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            new RxPermissions(this)
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            dismissLoadingDialog();
                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            if (aBoolean) {
                                startScan();
                            } else {
                                dismissLoadingDialog();
                            }
                        }
                    });
        } else {
            startScan();
        }

    }

    /**
     * Created lazily on the first startScan and reused after that.
     */
    private Handler handler;

    /**
     * Runs the capture pipeline and adds it to the presenter's subscription: capture on the main
     * thread, save on the io scheduler, then show the result back on the main thread.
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
        getPresenter().getSubscription().add(Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                // Runs on the main thread because of subscribeOn(mainThread) below, where the
                // scroll view may be touched; exactly one bitmap is emitted, then the stream
                // completes.
                Bitmap bitmap = UIUtil.getScrollViewBitmap(scrollView);
                subscriber.onNext(bitmap);
                subscriber.onCompleted();
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Func1<Bitmap, String>() {
                    @Override
                    public String call(Bitmap bitmap) {
                        return UIUtil.saveImageToGallery(WeekHistoryActivity.this, bitmap);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {
                        // Called after onNext has already shown the dialog, so the loading
                        // indicator goes away only once the screenshot is visible.
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure in capture or save ends here: the dialog is not shown and
                        // mLocalImagePath keeps its earlier value.
                        Log.e("imagePath", "capture failed", e);
                        dismissLoadingDialog();
                        ToastUtil.toToast("保存失败");
                    }

                    @Override
                    public void onNext(String imagePath) {
                        mLocalImagePath = imagePath;
                        Log.i("imagePath", imagePath);
                        Glide.with(WeekHistoryActivity.this)
                                .load(new File(imagePath))
                                .into(ivScreenshot);
                        mCustomDialog.show();
                    }
                }));
    }
}
