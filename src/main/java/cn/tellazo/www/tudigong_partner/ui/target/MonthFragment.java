/*
 * Shows the current month's goals against actual results. On setup it builds an explanation
 * dialog, registers with EventBus, attaches a MyTargetPresent and asks it for the month goal. The
 * presenter answers through the MyTargetContract.View callbacks: onMonthSuccess fills the goal
 * panel and its three progress bars, and onNoSuccess shows the month heading with the set-target
 * panel instead. A SetTargetEvent re-runs the same request, so the screen refreshes after a target
 * is set elsewhere. onDestroyView reverses init by unregistering from EventBus and detaching the
 * presenter.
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
import cn.tellazo.www.tudigong_partner.util.TimeTowUtils;
import cn.tellazo.www.tudigong_partner.util.UIUtil;
import cn.tellazo.www.tudigong_partner.widget.TellazoProgressBar3;
import cn.tellazo.www.tudigong_partner.widget.dialog.CustomDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A simple {@link BaseFragment} subclass.
 * Use the {@link MonthFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MonthFragment extends BaseFragment implements MyTargetContract.View {
    @BindView(2131231686)
    TextView tvTime;
    /**
     * Bundle keys shared by newInstance and onCreate; if the two disagree, the arguments read back
     * as null.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    @BindView(R.id.tv_income)
    TextView tvIncome;
    @BindView(R.id.tv_real_income)
    TextView tvRealIncome;
    @BindView(R.id.dk_progressbar)
    TellazoProgressBar3 dkProgressbar;
    @BindView(R.id.tv_sell)
    TextView tvSell;
    @BindView(R.id.tv_real_sell)
    TextView tvRealSell;
    @BindView(R.id.dk_progressbar_tow)
    TellazoProgressBar3 dkProgressbarTow;
    @BindView(R.id.tv_insert_user)
    TextView tvInsertUser;
    @BindView(R.id.tv_real_insert_user)
    TextView tvRealInsertUser;
    @BindView(R.id.dk_progressbar_three)
    TellazoProgressBar3 dkProgressbarThree;
    @BindView(R.id.ll_target_content)
    LinearLayout llTargetContent;
    @BindView(R.id.ll_set_target)
    LinearLayout llSetTarget;
    /**
     * Copied from the arguments in onCreate; they stay null when the fragment was given no
     * arguments.
     */
    private String mParam1;
    private String mParam2;
    private MyTargetPresent mPresenter;
    /**
     * These belong to the dialog layout, not the fragment's own view, so init looks them up by
     * hand instead of binding them. onViewClicked rewrites them before each show of mCustomDialog.
     */
    private TextView tvTitle;
    private TextView tvContent;
    private CustomDialog mCustomDialog;


    public MonthFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MonthFragment.
     */
    public static MonthFragment newInstance(String param1, String param2) {
        // Values go into the arguments Bundle rather than constructor fields, because the
        // framework recreates fragments through the empty public constructor and restores only
        // their arguments.
        MonthFragment fragment = new MonthFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when the fragment was built with the bare constructor instead of
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_month;
    }

    @Override
    protected void init() {
        // The parent is null because this view is handed to CustomDialog rather than attached to
        // the fragment's layout.
        View mDialog = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_explanation_cycle, null);

        tvTitle = mDialog.findViewById(R.id.tv_title);
        tvContent = mDialog.findViewById(R.id.tv_content);
        mCustomDialog = new CustomDialog(getActivity(), mDialog, new int[]{R.id.tv_i_know});
        // Paired with the unregister in onDestroyView. EventBus throws if the same subscriber
        // registers twice, so the two calls must stay balanced.
        EventBus.getDefault().register(this);
        mPresenter = new MyTargetPresent();
        mPresenter.attachView(this);

        // The request goes out only after attachView, so the presenter has a view to deliver
        // onMonthSuccess or onNoSuccess to.
        mPresenter.monthGoal();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // The null check covers a view destroyed before init created the presenter.
        if (mPresenter != null) mPresenter.detachView();

    }

    @Override
    public void onCycleSuccess(CycleGoalEntity entity) {

    }

    @Override
    public void onMonthSuccess(MonthGoalEntity entity) {
        // Shows the goal panel and hides the set-target panel, the reverse of onNoSuccess.
        llTargetContent.setVisibility(View.VISIBLE);
        llSetTarget.setVisibility(View.GONE);
        // Any exception while converting end_time between the two TimeTowUtils formats is caught
        // and printed. tvTime keeps its previous text and the rest of the panel still fills.
        try {
            long time = TimeTowUtils.string2Millis(entity.getEnd_time(), TimeTowUtils.DEFAULT_FORMAT_KANKAN_9);
            tvTime.setText(TimeTowUtils.millis2String(time, TimeTowUtils.DEFAULT_FORMAT_KANKAN_8));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Money values pass through UIUtil.priceHandleNoSymbol. Each metric is set as a pair: the
        // goal label, then the actual value.
        tvIncome.setText("月度收益总目标 (元)：" + UIUtil.priceHandleNoSymbol(entity.getIncome()));
        tvRealIncome.setText(UIUtil.priceHandleNoSymbol(entity.getReal_income()));

        tvSell.setText("月度社区销售额目标 (元)：" + UIUtil.priceHandleNoSymbol(entity.getSell()));
        tvRealSell.setText(UIUtil.priceHandleNoSymbol(entity.getReal_sell()));

        tvInsertUser.setText("月度新增1级团长目标" + entity.getInsert_user() + "名");
        tvRealInsertUser.setText(entity.getReal_insert_user() + "名");



        // Each bar takes its matching rank as progress and has its current text reset to "0.0%".
        // setProgressText then receives the value read back from getProgress(), so it follows the
        // rank just set.
        dkProgressbar.setProgress(entity.getIncome_rank());
        dkProgressbar.setCurrentText("0.0%");
        dkProgressbar.setButtonRadius(360f);
        dkProgressbar.setState(1);
        dkProgressbar.setProgressText("", dkProgressbar.getProgress());

        // Same sequence for the sales rank.
        dkProgressbarTow.setProgress(entity.getSell_rank());
        dkProgressbarTow.setCurrentText("0.0%");
        dkProgressbarTow.setButtonRadius(360f);
        dkProgressbarTow.setState(1);
        dkProgressbarTow.setProgressText("", dkProgressbarTow.getProgress());

        // Same sequence for the new-user rank.
        dkProgressbarThree.setProgress(entity.getInsert_user_rank());
        dkProgressbarThree.setCurrentText("0.0%");
        dkProgressbarThree.setButtonRadius(360f);
        dkProgressbarThree.setState(1);
        dkProgressbarThree.setProgressText("", dkProgressbarThree.getProgress());

    }

    @Override
    public void onNoSuccess(String message) {
        // message is split on hyphens. A message "Y-M" gives [Y, M] and the heading Y年M月. A
        // message with no hyphen has one element, so str[1] throws and the catch leaves tvTime
        // unchanged.
        try {
            String str[] = message.split("-");
            tvTime.setText(str[0] + "年" + str[1] + "月");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The panels switch even when the heading could not be parsed.
        llTargetContent.setVisibility(View.GONE);
        llSetTarget.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError() {

    }

    /**
     * One handler serves four views. The two explanation icons share one dialog by rewriting its
     * title and content before each show.
     */
    @OnClick({R.id.iv_income_explanation, R.id.iv_sell_explanation, R.id.tv_history, R.id.tv_set_target})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_income_explanation:
                tvTitle.setText("总收益目标");
                tvContent.setText("总收益=社区收益+连锁收益");
                mCustomDialog.show();
                break;
            case R.id.iv_sell_explanation:
                tvTitle.setText("社区销售额目标");
                tvContent.setText("自己小区的销售额目标\n不是收益哦~");
                mCustomDialog.show();
                break;
            case R.id.tv_history:
                // The history screen is opened with the partner id from UserManager's user info.
                String cycleName = UserManager.getUserInfo().getPartner_id();

                MonthHistoryActivity.start(getActivity(), cycleName);
                break;
            case R.id.tv_set_target:
                SetMonthTargetActivity.start(getActivity());
                break;
        }
    }

    /**
     * Re-requests the month goal so the panels reflect a newly set target. Delivery is on the main
     * thread because the callbacks it leads to update views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(SetTargetEvent setTargetEvent) {
        if (mPresenter != null)
            mPresenter.monthGoal();
    }
}
