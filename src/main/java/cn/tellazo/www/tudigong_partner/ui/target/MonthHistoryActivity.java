/*
 * Shows one partner's monthly summary and lets the user share it as an image. init stores the
 * partner id and the first day of the current month in mParams, builds the month picker and the
 * share dialog, and asks the presenter for the summary. The presenter answers through
 * onMonthSummarizeSuccess or onError, which switch between the content layout and the empty
 * layout. Picking another month overwrites the time entry and repeats the request. The share
 * button asks for storage permission where needed. startScan then captures the scroll view, saves
 * it off the main thread, previews it and opens the share dialog, whose share items read the saved
 * path kept in mLocalImagePath.
 */
package cn.tellazo.www.tudigong_partner.ui.target;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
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
import cn.tellazo.www.tudigong_partner.base.BaseActivity;
import cn.tellazo.www.tudigong_partner.entity.CycleHistoryEntity;
import cn.tellazo.www.tudigong_partner.entity.MonthHistoryEntity;
import cn.tellazo.www.tudigong_partner.ui.target.contract.TargetHistoryContract;
import cn.tellazo.www.tudigong_partner.ui.target.present.TargetHistoryPresent;
import cn.tellazo.www.tudigong_partner.util.ShareUtil;
import cn.tellazo.www.tudigong_partner.util.StringUtil;
import cn.tellazo.www.tudigong_partner.util.TimeTowUtils;
import cn.tellazo.www.tudigong_partner.util.ToastUtil;
import cn.tellazo.www.tudigong_partner.util.UIUtil;
import cn.tellazo.www.tudigong_partner.widget.CircleImageView;
import cn.tellazo.www.tudigong_partner.widget.dialog.CustomShareImageDialog;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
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
 * @Description: 月历史总结
 */
public class MonthHistoryActivity extends BaseActivity<TargetHistoryPresent> implements TargetHistoryContract
        .View {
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
    @BindView(R.id.tv_title_three)
    TextView tvTitleThree;
    @BindView(R.id.tv_one_three)
    TextView tvOneThree;
    @BindView(R.id.tv_tow_three)
    TextView tvTowThree;
    @BindView(R.id.tv_actual_money_three)
    TextView tvActualMoneyThree;
    @BindView(R.id.iv_vs_three)
    ImageView ivVsThree;
    @BindView(R.id.tv_target_money_three)
    TextView tvTargetMoneyThree;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.tv_tip_one)
    TextView tvTipOne;
    @BindView(R.id.tv_tip_tow)
    TextView tvTipTow;
    @BindView(R.id.tv_tip_three)
    TextView tvTipThree;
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
    @BindView(R.id.cl_bg_three)
    ConstraintLayout clBgThree;
    @BindView(R.id.iv_smile_one)
    ImageView ivSmileOne;
    @BindView(R.id.iv_smile_tow)
    ImageView ivSmileTow;
    @BindView(R.id.iv_smile_three)
    ImageView ivSmileThree;

    /**
     * Id read from the launching intent. It is set once in init and sent with every summary
     * request.
     */
    private String mPartnerId;
    /**
     * Request parameters shared by every monthSummarize call: partner_id and time. The shown code
     * only ever writes these two keys, so later writes replace values in place and the map never
     * grows.
     */
    private Map<String, Object> mParams = new ArrayMap<>();

    /**
     * Year-and-month picker built in init and shown from the toolbar menu.
     */
    private TimePickerView mTimePickerView;
    private CustomShareImageDialog mCustomDialog;
    /**
     * Preview image inside the share dialog's inflated layout. Glide refills it after each
     * capture.
     */
    private ImageView ivScreenshot;
    private Handler handler;
    /**
     * Path returned by the last successful save. It is set in onNext just before the dialog is
     * shown, and the dialog's share items read it from here.
     */
    private String mLocalImagePath;
    private View mShareView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_month_history;
    }



    @Override
    public void addTitleType() {
        // Menu clicks only show the picker. The null check covers a click that arrives before init
        // has built it. Returning false reports the click as not consumed.
        addCommonTitle("历史总结", R.menu.menu_order_manager, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (mTimePickerView != null)
                    mTimePickerView.show();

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
        // Null when the screen is started without the extra. Even then the value is still put into
        // the params map.
        mPartnerId = getIntent().getStringExtra("partner_id");

        mParams.put("partner_id", mPartnerId);

        // Default request period is the value TimeTowUtils gives for the first day of the current
        // month, sent as a string.
        mParams.put("time", String.valueOf(TimeTowUtils.getFirstDayOfMonth()));
        // On selection, the time entry is replaced by the chosen month's first day and the summary
        // is requested again. The result comes back through the same success and error callbacks.
        // The type array turns on only the first two columns, year and month, so no day or time is
        // ever picked.
        mTimePickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String time = String.valueOf(TimeTowUtils.getFirstDayOfMonth(date));
                mParams.put("time", time);
                getPresenter().monthSummarize(mParams);

            }
        }).setType(new boolean[]{true, true, false, false, false, false}).build();

        // Inflated without a parent so the dialog can host it. The image view is looked up once
        // here and reused for every capture.
        mShareView = LayoutInflater.from(this).inflate(R.layout.dialog_image_share, null);
        ivScreenshot = mShareView.findViewById(R.id.iv_image);
        mCustomDialog = new CustomShareImageDialog(this, mShareView, new int[]{R.id.ll_py, R.id.ll_hy, R.id.ll_bd});

        // Each of the three ids passed to the dialog maps to one action. ll_py hands
        // mLocalImagePath to ShareUtil with channel 2, and ll_hy with channel 1. ll_bd only shows
        // a toast, because startScan has already written the file.
        mCustomDialog.setOnCenterItemClickListener(new CustomShareImageDialog.OnCenterItemClickListener() {
            @Override
            public void OnCenterItemClick(CustomShareImageDialog dialog, View view) {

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


        // Text for the empty layout that onError reveals. It is set before the first request so it
        // is in place if that request fails.
        tvTipText.setText("暂无总结报告");
        getPresenter().monthSummarize(mParams);
    }

    /**
     * Entry point for other screens; a null activity is ignored. The partner_id extra is what init
     * reads back.
     */
    public static void start(Activity activity, String partner_id) {
        if (activity == null)
            return;
        Intent intent = new Intent(activity, MonthHistoryActivity.class);
        intent.putExtra("partner_id", partner_id);
        activity.startActivity(intent);
    }

    @Override
    public void onError() {
        // Any failure replaces the report with the empty layout. This also happens after a month
        // change, so figures from an earlier month are hidden.
        llContent.setVisibility(View.GONE);
        llEmptyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * This screen only requests month summaries, so this contract callback has nothing to show.
     */
    @Override
    public void onCycleSummarizeSuccess(CycleHistoryEntity cycleHistoryEntity) {

    }

    @Override
    public void onMonthSummarizeSuccess(MonthHistoryEntity entity) {
        // Reverses onError's visibility, since a failed earlier request may have left the empty
        // layout showing.
        llContent.setVisibility(View.VISIBLE);
        llEmptyLayout.setVisibility(View.GONE);
        Picasso.with(this).load(StringUtil.getImageUrl(entity.getHeadimg())).into(ivAvatar);
        tvUserName.setText(entity.getName());
        tvAddress.setText(entity.getCommunity());
        // end_time is parsed with DEFAULT_FORMAT_KANKAN_9 and rewritten with
        // DEFAULT_FORMAT_KANKAN_8. If parsing fails, the stack trace is printed and tvTime keeps
        // its previous text.
        try {
            long time = TimeTowUtils.string2Millis(entity.getEnd_time(), TimeTowUtils.DEFAULT_FORMAT_KANKAN_9);
            tvTime.setText(TimeTowUtils.millis2String(time, TimeTowUtils.DEFAULT_FORMAT_KANKAN_8));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Maps level codes "1" to "4" to a badge background and a label. Any other code leaves the
        // label empty and the badge background unchanged. The label is reused in all three tip
        // texts below.
        String level = "";
        switch (entity.getLevel()) {
            case "1":
                tvHeadState.setBackgroundResource(R.mipmap.ic_head_green);
                level = "见习";
                break;
            case "2":
                tvHeadState.setBackgroundResource(R.mipmap.yellow);
                level = "执行";
                break;
            case "3":
                tvHeadState.setBackgroundResource(R.mipmap.blue);
                level = "资深";
                break;
            case "4":
                tvHeadState.setBackgroundResource(R.mipmap.purple);
                level = "钻石";
                break;

        }
        tvHeadState.setText(level);

        MonthHistoryEntity.InfoBean infoBean = entity.getInfo();
        // Each row pairs an actual figure with its target. Income and sales go through
        // priceHandleNoSymbol, while new users are shown as plain numbers.
        tvActualMoney.setText(UIUtil.priceHandleNoSymbol(infoBean.getReal_income()));
        tvTargetMoney.setText(UIUtil.priceHandleNoSymbol(infoBean.getIncome()));

        tvActualMoneyTow.setText(UIUtil.priceHandleNoSymbol(infoBean.getReal_sell()));
        tvTargetMoneyTow.setText(UIUtil.priceHandleNoSymbol(infoBean.getSell()));

        tvActualMoneyThree.setText(String.valueOf(infoBean.getReal_insert_user()));
        tvTargetMoneyThree.setText(String.valueOf(infoBean.getInsert_user()));

        // Each tip is the completion percent followed by the rank percent and the level label. For
        // example, complete 85 and rank 72 at level "1" give 完成85%，领先于72%的见习等级团长.
        tvTipOne.setText("完成" + infoBean.getIncome_complete() + "%，领先于" + infoBean.getIncome_rank() +
                "%的" + level + "等级团长");
        tvTipTow.setText("完成" + infoBean.getSell_complete() + "%，领先于" + infoBean.getSell_rank() +
                "%的" + level + "等级团长");
        tvTipThree.setText("完成" + infoBean.getInsert_user_complete() + "%，领先于" + infoBean.getInsert_user_rank() +
                "%的" + level + "等级团长");


        // Rank buckets, repeated for each row. A rank of 80 or above gives the smile icon and the
        // 40d083 background. Below 60 gives the ku icon and f4ba57. From 60 to 79 gives the smile
        // icon with 689ff0. For example, a rank of 75 fails both tests and lands in the else
        // branch.
        if (infoBean.getIncome_rank() >= 80) {
            ivSmileOne.setImageResource(R.mipmap.pic_smile);
            clBgOne.setBackgroundResource(R.drawable.common_gradient_corners_5_color_40d083);
        } else if (infoBean.getIncome_rank() < 60) {
            ivSmileOne.setImageResource(R.mipmap.pic_ku);
            clBgOne.setBackgroundResource(R.drawable.common_gradient_corners_5_color_f4ba57);
        } else {
            ivSmileOne.setImageResource(R.mipmap.pic_smile);
            clBgOne.setBackgroundResource(R.drawable.common_gradient_corners_5_color_689ff0);

        }

        if (infoBean.getSell_rank() >= 80) {
            ivSmileTow.setImageResource(R.mipmap.pic_smile);
            clBgTow.setBackgroundResource(R.drawable.common_gradient_corners_5_color_40d083);
        } else if (infoBean.getSell_rank() < 60) {
            ivSmileTow.setImageResource(R.mipmap.pic_ku);
            clBgTow.setBackgroundResource(R.drawable.common_gradient_corners_5_color_f4ba57);
        } else {
            ivSmileTow.setImageResource(R.mipmap.pic_smile);
            clBgTow.setBackgroundResource(R.drawable.common_gradient_corners_5_color_689ff0);
        }


        if (infoBean.getInsert_user_rank() >= 80) {
            ivSmileThree.setImageResource(R.mipmap.pic_smile);
            clBgThree.setBackgroundResource(R.drawable.common_gradient_corners_5_color_40d083);
        } else if (infoBean.getInsert_user_rank() < 60) {
            ivSmileThree.setImageResource(R.mipmap.pic_ku);
            clBgThree.setBackgroundResource(R.drawable.common_gradient_corners_5_color_f4ba57);
        } else {
            ivSmileThree.setImageResource(R.mipmap.pic_smile);
            clBgThree.setBackgroundResource(R.drawable.common_gradient_corners_5_color_689ff0);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the share click through MonthHistoryActivity_ViewBinding.
        // Every lookup there is required, so the content view must already hold all bound ids at
        // this point.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.btn_share)
    public void onViewClicked() {
        // The loading dialog is closed by startScan's observer, or here on denial or on a
        // permission error.
        showLoadingDialog();
        // Storage permission is requested at runtime only on Android 6.0 and later. Earlier
        // versions go straight to capture.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            RxPermissions rxPermissions = new RxPermissions(this);
            rxPermissions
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
                        public void onNext(Boolean granted) {
                            // A denial only closes the loading dialog; no message is shown.
                            if (granted) {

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
        //subscribeOn 发生在上一个流动，observerOn 发生在下个流动
        //造出subScription，调用rxjava返回流动并订阅
        getPresenter().getSubscription().add(Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                //第一个调用，先进行截图生成
                Bitmap bitmap = UIUtil.getScrollViewBitmap(scrollView);

                subscriber.onNext(bitmap);//将参数传给下一个
                subscriber.onCompleted();//调用结束
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io()).map(new Func1<Bitmap, String>() {
            @Override
            public String call(Bitmap bitmap) {
                // Returns the saved file's path. An exception thrown here skips onNext and goes to
                // onError, which shows the failure toast.
                return UIUtil.saveImageToGallery(MonthHistoryActivity.this, bitmap);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onCompleted() {
                //流动结束，结束加载动画
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                dismissLoadingDialog();
                ToastUtil.toToast("保存失败");
            }

            // The path is stored before the dialog opens, so the share items send the image that
            // was just previewed.
            @Override
            public void onNext(String imagePath) {
                //拿到第一个中给的参数，使用接的是onNext方法，接参数
                mLocalImagePath = imagePath;
                Log.i("imagePath", imagePath);
                Glide.with(MonthHistoryActivity.this).load(new File(imagePath)).into(ivScreenshot);
                mCustomDialog.show();
            }
        }));
    }

}
