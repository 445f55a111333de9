/*
 * Shows a paged list of summary reports with pull-to-refresh and load-more, and opens
 * TotalReportDetailActivity for a tapped row by its uuid. init builds the adapter, creates and
 * attaches its own TotalReportPresent, and triggers a first refresh. The listener keeps mPage in
 * the shared mParams map and passes the refresh flag to getTotalReportList as an argument.
 * onTotalReportListSuccess replaces or appends rows and sets the empty view on refresh, and
 * onError undoes a failed page increment. The presenter is detached and cleared in onDestroyView.
 */
package cn.tellazo.www.tudigong_partner.ui.lecturer;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.base.BaseFragment;
import cn.tellazo.www.tudigong_partner.base.BaseRecyclerAdapter;
import cn.tellazo.www.tudigong_partner.entity.SummaryReportEntity;
import cn.tellazo.www.tudigong_partner.entity.TotalReportDetailEntity;
import cn.tellazo.www.tudigong_partner.ui.adapter.lecturer.SummaryReportAdapter;
import cn.tellazo.www.tudigong_partner.ui.lecturer.contract.TotalReportContract;
import cn.tellazo.www.tudigong_partner.ui.lecturer.present.TotalReportPresent;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.HashMap;
import java.util.Map;

public class SummaryReportFragment extends BaseFragment implements TotalReportContract.View {

    @BindView(R.id.rv_list)
    XRecyclerView rvList;
    @BindView(R.id.ll_empty_layout)
    LinearLayout llEmptyLayout;
    /**
     * Keys for the two optional string arguments that newInstance writes and onCreate reads.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private SummaryReportAdapter mSummaryReportAdapter;

    private Map<String, Object> mParams = new HashMap<>();
    private int mPage = 1;
    private TotalReportPresent mTotalReportPresent;

    private String mParam1;
    private String mParam2;

    public SummaryReportFragment() {
        // Required empty public constructor
    }

    public static SummaryReportFragment newInstance(String param1, String param2) {
        SummaryReportFragment fragment = new SummaryReportFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_summary_report;
    }

    @Override
    protected void init() {
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSummaryReportAdapter = new SummaryReportAdapter();
        mSummaryReportAdapter.setmOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<SummaryReportEntity.ListBean>() {
            @Override
            public void onItemClick(SummaryReportEntity.ListBean bean) {
                TotalReportDetailActivity.start(getActivity(), bean.getUuid());
            }
        });
        rvList.setAdapter(mSummaryReportAdapter);
        mTotalReportPresent = new TotalReportPresent();
        // Attached before the listener is set and before the first refresh, so the initial request
        // already has a view to report to.
        mTotalReportPresent.attachView(this);
        rvList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mPage = 1;
                mParams.put("page_index", mPage);
                // The refresh flag is passed as an argument rather than stored in mParams, so the
                // map carries only page_index.
                mTotalReportPresent.getTotalReportList(mParams, true);
            }

            @Override
            public void onLoadMore() {
                mPage += 1;
                mParams.put("page_index", mPage);
                mTotalReportPresent.getTotalReportList(mParams, false);
            }
        });
        // Fires onRefresh to load page 1.
        rvList.refresh();
    }

    @Override
    public void onTotalReportListSuccess(SummaryReportEntity entity, boolean isRefresh) {
        if (isRefresh) {
            // Only refresh results decide the empty view, and rvList visibility is left unchanged
            // here, unlike the list screens that hide the list.
            if (entity.getList().size() > 0) {
                llEmptyLayout.setVisibility(View.GONE);
            } else {
                llEmptyLayout.setVisibility(View.VISIBLE);
            }
            mSummaryReportAdapter.bind(entity.getList());
        } else {
            mSummaryReportAdapter.loadMore(entity.getList());
        }
        rvList.loadMoreComplete();
        rvList.refreshComplete();
    }

    @Override
    public void onTotalReportDetailSuccess(TotalReportDetailEntity entity) {

    }

    @Override
    public void onError() {
        // No refresh check is needed because a refresh sets mPage to 1 before its request, so
        // mPage > 1 means a load-more failed; e.g. page 2 fails and mPage returns to 1.
        if (mPage > 1) {
            mPage -= 1;
        }
        rvList.loadMoreComplete();
        rvList.refreshComplete();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers a repeated call and a view destroyed before init ran.
        if (mTotalReportPresent != null) {
            mTotalReportPresent.detachView();
            mTotalReportPresent = null;
        }
    }
}
