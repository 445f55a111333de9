/*
 * Shows the current cycle's income and community-sales targets against what has been achieved, or
 * a prompt to set a target when there is none. init registers with the default EventBus, attaches
 * a MyTargetPresent and asks it for the cycle goal. The presenter answers through onCycleSuccess
 * or onNoSuccess, and these switch between the target panel and the set-target panel. A
 * SetTargetEvent runs the same request again, so the screen refreshes after a target is set.
 * onDestroyView undoes the registration and detaches the presenter.
 */
package cn.tellazo.www.tudigong_partner.ui.target;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.UserManager;
import cn.tellazo.www.tudigong_partner.base.BaseFragment;
import cn.tellazo.www.tudigong_partner.entity.CycleGoalEntity;
import cn.tellazo.www.tudigong_partner.entity.MonthGoalEntity;
import cn.tellazo.www.tudigong_partner.entity.SetTargetEvent;
import cn.tellazo.www.tudigong_partner.ui.target.contract.MyTargetContract;
import cn.tellazo.www.tudigong_partner.ui.target.present.MyTargetPresent;
import cn.tellazo.www.tudigong_partner.util.UIUtil;
import cn.tellazo.www.tudigong_partner.widget.TellazoProgressBar3;
import cn.tellazo.www.tudigong_partner.widget.dialog.CustomDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WeekFragment extends BaseFragment implements MyTargetContract.View {

    /**
     * Bundle keys under which newInstance stores its two strings and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    @BindView(R.id.dk_progressbar)
    TellazoProgressBar3 dkProgressbar;
    @BindView(R.id.dk_progressbar_tow)
    TellazoProgressBar3 dkProgressbarTow;

    @BindView(R.id.ll_target_content)
    LinearLayout llTargetContent;
    @BindView(R.id.ll_set_target)
    LinearLayout llSetTarget;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_cycle_target)
    TextView tvCycleTarget;
    @BindView(R.id.tv_cycle_already)
    TextView tvCycleAlready;
    @BindView(R.id.tv_cycle_target_sale)
    TextView tvCycleTargetSale;
    @BindView(R.id.tv_cycle_already_sale)
    TextView tvCycleAlreadySale;
    private String mParam1;
    private String mParam2;

    private TextView tvTitle;
    private TextView tvContent;
    private CustomDialog mCustomDialog;

    private MyTargetPresent mPresenter;

    public WeekFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment WeekFragment.
     */
    public static WeekFragment newInstance(String param1, String param2) {
        // Arguments travel in a Bundle rather than constructor parameters because the framework
        // re-creates fragments through the empty constructor and restores only the arguments.
        WeekFragment fragment = new WeekFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment was made with the bare constructor instead of
        // newInstance, and the two fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_week;
    }

    @Override
    protected void init() {


        // Paired with unregister in onDestroyView; EventBus throws if the same subscriber
        // registers twice, so the two calls must stay matched per view lifecycle.
        EventBus.getDefault().register(this);

        // A fresh presenter is attached on each init, and detachView in onDestroyView releases its
        // reference to this fragment.
        mPresenter = new MyTargetPresent();
        mPresenter.attachView(this);


        // Asynchronous: the result arrives later through onCycleSuccess or onNoSuccess.
        mPresenter.cycleGoal();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);

        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    @Override
    public void onCycleSuccess(CycleGoalEntity model) {

        // The explanation dialog is created here, so tvTitle, tvContent and mCustomDialog are
        // assigned when a cycle goal loads, and each later load replaces the previous dialog.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_explanation_cycle, null);
        tvTitle = view.findViewById(R.id.tv_title);
        tvContent = view.findViewById(R.id.tv_content);
        mCustomDialog = new CustomDialog(getActivity(), view, new int[]{R.id.tv_i_know});

        // Shows the goal panel and hides the set-target prompt; onNoSuccess does the reverse.
        llTargetContent.setVisibility(View.VISIBLE);
        llSetTarget.setVisibility(View.GONE);

        tvTime.setText("截单日期：" + model.getEnd_time());
        // Amounts are formatted by UIUtil.priceHandleNoSymbol, and the label text itself carries
        // the yuan unit.
        tvCycleTarget.setText("周期收益总目标 (元)：" + UIUtil.priceHandleNoSymbol(model.getIncome()));
        tvCycleAlready.setText(UIUtil.priceHandleNoSymbol(model.getReal_income()));
        tvCycleTargetSale.setText("周期社区销售额目标 (元)：" + UIUtil.priceHandleNoSymbol(model.getSell()));
        tvCycleAlreadySale.setText(UIUtil.priceHandleNoSymbol(model.getReal_sell()));

        // The bar's progress comes from the entity's income rank. setProgressText is then given
        // the bar's own getProgress, so the label matches the value just stored. The sales bar
        // below repeats the same steps with the sell rank.
        dkProgressbar.setProgress(model.getIncome_rank());
        dkProgressbar.setCurrentText("0.0%");
        dkProgressbar.setButtonRadius(360);
        dkProgressbar.setState(1);
        dkProgressbar.setProgressText("", dkProgressbar.getProgress());

        dkProgressbarTow.setProgress(model.getSell_rank());
        dkProgressbarTow.setCurrentText("0.0%");
        dkProgressbarTow.setButtonRadius(360);
        dkProgressbarTow.setState(1);
        dkProgressbarTow.setProgressText("", dkProgressbarTow.getProgress());
    }

    @Override
    public void onMonthSuccess(MonthGoalEntity model) {


    }

    @Override
    public void onNoSuccess(String msg) {
        // With no goal, the message is appended after the cut-off date label, and the panels swap
        // so the set-target prompt shows.
        tvTime.setText("截单日期：" + msg);
        llTargetContent.setVisibility(View.GONE);
        llSetTarget.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError() {

    }

    @OnClick({R.id.tv_history, R.id.tv_set_target, R.id.iv_cycle_target_explanation, R.id.iv_cycle_target_sale_explanation})
    public void onViewClicked(View view) {
        // Each case matches one id in @OnClick. Both explanation cases reuse the single dialog and
        // rewrite its title and body before showing it.
        switch (view.getId()) {
            case R.id.tv_history:
                // The history screen is keyed by the logged-in user's partner id from UserManager.
                String partner_id = UserManager.getUserInfo().getPartner_id();
                WeekHistoryActivity.start(getActivity(),partner_id);
                break;
            case R.id.tv_set_target:
                SetWeekTargetActivity.start(getActivity());
                break;
            case R.id.iv_cycle_target_explanation:
                tvTitle.setText("总收益目标");
                tvContent.setText("总收益=社区收益+连锁收益");
                mCustomDialog.show();
                break;
            case R.id.iv_cycle_target_sale_explanation:
                tvTitle.setText("社区销售额目标");
                tvContent.setText("自己小区的销售额目标\n不是收益哦~");


                mCustomDialog.show();
                break;
        }
    }

    /**
     * Delivered on the main thread, so the refresh may touch views whichever thread posted the
     * event. The null check skips the reload when there is no presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(SetTargetEvent setTargetEvent) {
        if (mPresenter != null) {
            mPresenter.cycleGoal();
        }
    }
}
