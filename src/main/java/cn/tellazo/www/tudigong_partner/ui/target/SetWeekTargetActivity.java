/*
 * Collects a cycle income target and a community sales target, checks that neither is blank and
 * sends them through the presenter's cycleInsert. init builds the shared explanation dialog and
 * requests the current time from TargetManageApi; the response is unwrapped by HttpResultFunc and
 * handled on the main thread, where the closing-date label is filled in. On success,
 * onSetCycleSuccess marks the cached user as having a cycle target, posts a SetTargetEvent, opens
 * SetWeekSuccessActivity and closes this screen.
 */
package cn.tellazo.www.tudigong_partner.ui.target;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.UserManager;
import cn.tellazo.www.tudigong_partner.api.TargetManageApi;
import cn.tellazo.www.tudigong_partner.base.BaseActivity;
import cn.tellazo.www.tudigong_partner.entity.CurrentTimeEntity;
import cn.tellazo.www.tudigong_partner.entity.CycleInfoEntity;
import cn.tellazo.www.tudigong_partner.entity.MonthInfoEntity;
import cn.tellazo.www.tudigong_partner.entity.SetTargetEvent;
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerSubscriber;
import cn.tellazo.www.tudigong_partner.ui.target.contract.SetTargetContract;
import cn.tellazo.www.tudigong_partner.ui.target.present.SetTargetPresent;
import cn.tellazo.www.tudigong_partner.util.TimeTowUtils;
import cn.tellazo.www.tudigong_partner.util.ToastUtil;
import cn.tellazo.www.tudigong_partner.widget.dialog.CustomDialog;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 描述：设置周期目标
 */

public class SetWeekTargetActivity extends BaseActivity<SetTargetPresent> implements SetTargetContract.View {

    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.et_income)
    EditText etIncome;
    @BindView(R.id.et_sell)
    EditText etSell;
    private CustomDialog mCustomDialog;
    private TextView tvTitle, tvContent;

    /**
     * Reused for every save tap; each put overwrites the previous value for its key.
     */
    private Map<String, Object> mParams = new ArrayMap<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_week_target;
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

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_explanation_cycle, null);
        tvTitle = view.findViewById(R.id.tv_title);
        tvContent = view.findViewById(R.id.tv_content);
        mCustomDialog = new CustomDialog(this, view, new int[]{R.id.tv_i_know});
        // Adding the request to the presenter's subscription ties its lifetime to the presenter.
        // HttpResultFunc turns the raw response into a CurrentTimeEntity before it reaches onNext.
        getPresenter().getSubscription().add(TargetManageApi.getInstance().getCurrentTime()
                .map(new HttpResultFunc<CurrentTimeEntity>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerSubscriber<CurrentTimeEntity>(this) {


                    // onStart and onError only defer to PreHandlerSubscriber's handling.
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(CurrentTimeEntity dataBean) {

                        // The label is filled only after the time request succeeds, using the
                        // device clock formatted with the KANKAN_5 pattern.
                        tvTime.setText("截单日期：" + TimeTowUtils.millis2String(System.currentTimeMillis(), TimeTowUtils.DEFAULT_FORMAT_KANKAN_5));
                    }
                }));
    }

    public static void start(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, SetWeekTargetActivity.class);
        activity.startActivity(intent);

    }


    @Override
    public void onSetCycleSuccess() {
        //设置成功
        UserManager.getUserInfo().setIs_cycle(1);
        // The cached flag is updated before the event is posted, so listeners that read user info
        // see is_cycle as 1; then the success screen replaces this one.
        EventBus.getDefault().post(new SetTargetEvent());
        SetWeekSuccessActivity.start(this);
        finish();
    }

    @Override
    public void onSetMonthSuccess() {

    }

    @Override
    public void onError() {

    }

    @Override
    public void cycleInfoSuccess(CycleInfoEntity responseBody) {

    }

    @Override
    public void monthInfoSuccess(MonthInfoEntity responseBody) {

    }


    @OnClick({R.id.bt_save, R.id.iv_income_explanation, R.id.iv_sell_explanation})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_save:

                // Trimmed text is checked field by field, and the first blank one stops the save
                // with a single toast; values go out as strings.
                String strIncome = etIncome.getText().toString().trim();
                String strSell = etSell.getText().toString().trim();
                if (TextUtils.isEmpty(strIncome)) {
                    ToastUtil.toToast("请输入销售目标");
                    return;
                }
                if (TextUtils.isEmpty(strSell)) {
                    ToastUtil.toToast("请输入社区收益目标");
                    return;
                }
                mParams.put("income", strIncome);
                mParams.put("sell", strSell);
                getPresenter().cycleInsert(mParams);


                break;
            case R.id.iv_income_explanation:
                // Both icons share one dialog, so the text is set on every tap before show.
                tvTitle.setText("总收益目标");
                tvContent.setText("总收益=社区收益+连锁收益");
                mCustomDialog.show();
                break;
            case R.id.iv_sell_explanation:
                tvTitle.setText("社区销售额目标");
                tvContent.setText("自己小区的销售额目标\n不是收益哦~");
                mCustomDialog.show();
                break;
        }
    }
}
