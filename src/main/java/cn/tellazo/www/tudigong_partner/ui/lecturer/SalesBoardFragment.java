/*
 * Shows the lecturer's sales dashboard for the current term and links its tiles to the detail
 * lists. init creates and attaches its own SaleBoardPresent and asks for the board. The presenter
 * answers with either onSaleBoardSuccess, which fills the counters and shows the content block, or
 * onIsEndSuccess, which shows a message in place of the content. onDestroyView detaches and drops
 * the presenter. Tiles one to four open RewardListActivity with types 1 to 4, and tile five opens
 * AverageListActivity.
 */
package cn.tellazo.www.tudigong_partner.ui.lecturer;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.base.BaseFragment;
import cn.tellazo.www.tudigong_partner.entity.SaleIndexEntity;
import cn.tellazo.www.tudigong_partner.ui.lecturer.contract.SalesBoardContract;
import cn.tellazo.www.tudigong_partner.ui.lecturer.present.SaleBoardPresent;
import cn.tellazo.www.tudigong_partner.util.UIUtil;

/**
 * 讲师销售看板
 */
public class SalesBoardFragment extends BaseFragment implements SalesBoardContract.View {

    /**
     * Bundle keys under which newInstance stores its two string arguments and onCreate reads them
     * back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    @BindView(R.id.tv_time)
    TextView tvTime;
    Unbinder unbinder;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    /**
     * Block bound to ll_is_end that holds tvMessage; it becomes visible only in onIsEndSuccess.
     */
    @BindView(R.id.ll_is_end)
    LinearLayoutCompat llEmptyLayout;
    @BindView(R.id.tv_class_name)
    TextView tvClassName;
    @BindView(R.id.tv_total_count)
    TextView tvTotalCount;
    @BindView(R.id.tv_group_count)
    TextView tvGroupCount;
    @BindView(R.id.tv_group_rate)
    TextView tvGroupRate;
    @BindView(R.id.tv_up_rate)
    TextView tvUpRate;
    @BindView(R.id.tv_one)
    TextView tvOne;
    @BindView(R.id.tv_tow)
    TextView tvTow;
    @BindView(R.id.tv_three)
    TextView tvThree;
    @BindView(R.id.tv_four)
    TextView tvFour;
    @BindView(R.id.tv_five)
    TextView tvFive;
    @BindView(R.id.tv_message)
    TextView tvMessage;

    /**
     * Created in init, then detached and cleared in onDestroyView, which ties its lifetime to the
     * fragment's view.
     */
    private SaleBoardPresent mSaleBoardPresent;

    private String mParam1;
    private String mParam2;

    public SalesBoardFragment() {
        // Required empty public constructor
    }

    public static SalesBoardFragment newInstance(String param1, String param2) {
        SalesBoardFragment fragment = new SalesBoardFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sales_kanban;
    }

    @Override
    protected void init() {
        mSaleBoardPresent = new SaleBoardPresent();
        // The view is attached before getSaleBoard is called, so the presenter already holds this
        // fragment when the request starts.
        mSaleBoardPresent.attachView(this);
        mSaleBoardPresent.getSaleBoard();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers a repeated call and the case where init never ran.
        if (mSaleBoardPresent != null) {
            mSaleBoardPresent.detachView();
            mSaleBoardPresent = null;
        }
    }

    @Override
    public void onSaleBoardSuccess(SaleIndexEntity entity) {
        // Content and end block are toggled opposite to onIsEndSuccess, so whichever callback
        // arrives last decides what shows.
        llContent.setVisibility(View.VISIBLE);
        llEmptyLayout.setVisibility(View.GONE);
        tvClassName.setText(entity.getClass_name());
        // The term text joins the start and end times with a fixed separator.
        tvTime.setText("任期：" + entity.getStart_time() + " 至 " + entity.getEnd_time());
        tvTotalCount.setText(entity.getStudent_count());
        tvGroupCount.setText(entity.getSales_count());
        // Rates are shown as received with a percent sign appended, e.g. 12.5 becomes 12.5%.
        tvGroupRate.setText(entity.getSales_rate() + "%");
        tvUpRate.setText(entity.getLevel_up_rate() + "%");
        tvOne.setText(entity.getFirth_count());
        tvTow.setText(entity.getTotal_firth_count());
        tvThree.setText(entity.getLevel_up_count());
        tvFour.setText(entity.getTotal_level_up_count());
        // Average sales pass through UIUtil.priceHandleNoSymbol before display, unlike the other
        // counters, which are set as received.
        tvFive.setText(UIUtil.priceHandleNoSymbol(entity.getAvg_sales()));
    }

    @Override
    public void onIsEndSuccess(String message) {
        tvMessage.setText(message);
        llContent.setVisibility(View.GONE);
        llEmptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError() {

    }

    @OnClick({R.id.ll_one, R.id.ll_tow, R.id.ll_three, R.id.ll_four, R.id.ll_five})
    public void onViewClicked(View view) {
        // The type numbers follow the order of the tiles and select both the title and the request
        // in RewardListActivity.
        switch (view.getId()) {
            case R.id.ll_one:
                RewardListActivity.start(getActivity(), 1);
                break;
            case R.id.ll_tow:
                RewardListActivity.start(getActivity(), 2);
                break;
            case R.id.ll_three:
                RewardListActivity.start(getActivity(), 3);
                break;
            case R.id.ll_four:
                RewardListActivity.start(getActivity(), 4);
                break;
            case R.id.ll_five:
                AverageListActivity.start(getActivity());
                break;
        }
    }
}
