/*
 * Collects three monthly targets (income, community sales and new first-level leaders) and sends
 * them through the presenter's monthInsert. Each field is trimmed and checked for blank before the
 * request is built. On success, onSetMonthSuccess marks the cached user as having a monthly
 * target, posts a SetTargetEvent, opens SetMonthSuccessActivity and closes this screen. The two
 * info icons share one explanation dialog, and each rewrites its title and content before showing
 * it.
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
import cn.tellazo.www.tudigong_partner.base.BaseActivity;
import cn.tellazo.www.tudigong_partner.entity.CycleInfoEntity;
import cn.tellazo.www.tudigong_partner.entity.MonthInfoEntity;
import cn.tellazo.www.tudigong_partner.entity.SetTargetEvent;
import cn.tellazo.www.tudigong_partner.ui.target.contract.SetTargetContract;
import cn.tellazo.www.tudigong_partner.ui.target.present.SetTargetPresent;
import cn.tellazo.www.tudigong_partner.util.TimeTowUtils;
import cn.tellazo.www.tudigong_partner.util.ToastUtil;
import cn.tellazo.www.tudigong_partner.widget.dialog.CustomDialog;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：设置月度目标
 */

public class SetMonthTargetActivity extends BaseActivity<SetTargetPresent> implements SetTargetContract.View {


    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.et_income)
    EditText etIncome;
    @BindView(R.id.et_sell)
    EditText etSell;
    @BindView(R.id.et_insert_user)
    EditText etInsertUser;
    /**
     * One dialog serves both explanation icons, so its title and content views are kept as fields
     * and rewritten on each tap.
     */
    private CustomDialog mCustomDialog;
    private TextView tvTitle, tvContent;

    /**
     * The request map lives as long as the activity and is reused on every save tap; each put
     * replaces the previous value for that key, so a repeated save sends only the latest three
     * entries.
     */
    private Map<String, Object> mParams = new ArrayMap<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_month_target;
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
        // The label shows the device clock formatted with the KANKAN_8 pattern; it is not taken
        // from any server response.
        tvTime.setText(TimeTowUtils.millis2String(System.currentTimeMillis(), TimeTowUtils.DEFAULT_FORMAT_KANKAN_8));

        // Inflated with a null parent so the dialog alone hosts the view; tv_i_know is passed as
        // the dialog's clickable id.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_explanation_cycle, null);
        tvTitle = view.findViewById(R.id.tv_title);
        tvContent = view.findViewById(R.id.tv_content);
        mCustomDialog = new CustomDialog(this, view, new int[]{R.id.tv_i_know});
    }

    /**
     * A null activity is ignored and nothing is started.
     */
    public static void start(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, SetMonthTargetActivity.class);
        activity.startActivity(intent);

    }


    @Override
    public void onSetCycleSuccess() {

    }

    @Override
    public void onSetMonthSuccess() {
        // The cached user flag is set before the event is posted, so subscribers that read user
        // info already see is_month as 1; then the success screen replaces this one.
        UserManager.getUserInfo().setIs_month(1);
        EventBus.getDefault().post(new SetTargetEvent());
        SetMonthSuccessActivity.start(this);
        finish();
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
                // Input is trimmed, so whitespace-only text counts as empty; values are sent as
                // strings, with no numeric check here. The checks run in field order and stop at
                // the first blank one, so only one toast appears.
                String strInCome = etIncome.getText().toString().trim();
                String strSell = etSell.getText().toString().trim();
                String strInsertUser = etInsertUser.getText().toString().trim();
                if (TextUtils.isEmpty(strInCome)) {
                    ToastUtil.toToast("请输入月度收益总目标");
                    return;
                }
                if (TextUtils.isEmpty(strSell)) {
                    ToastUtil.toToast("请输入月度社区销售额目标");
                    return;
                }
                if (TextUtils.isEmpty(strInsertUser)) {
                    ToastUtil.toToast("请输入月度新增1级团长目标");
                    return;
                }
                mParams.put("income", strInCome);
                mParams.put("sell", strSell);
                mParams.put("insert_user", strInsertUser);
                getPresenter().monthInsert(mParams);
                break;
            case R.id.iv_income_explanation:
                // Both explanation cases reuse the same dialog views, so the text must be set
                // before show or the other icon's text would still appear.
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
