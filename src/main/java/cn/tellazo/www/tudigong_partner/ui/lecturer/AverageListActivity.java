/*
 * Shows a paged, pull-to-refresh list of average sales figures for the current period. The list's
 * loading listener writes the page index and a refresh flag into mParams and asks the presenter
 * for that page. The presenter answers through onAverageSuccess or onError. A refresh result
 * replaces the rows and switches between the list and the empty layout, while a load-more result
 * is appended.
 */
package cn.tellazo.www.tudigong_partner.ui.lecturer;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.base.BaseActivity;
import cn.tellazo.www.tudigong_partner.entity.AverageListEntity;
import cn.tellazo.www.tudigong_partner.entity.ThisChecklistEntity;
import cn.tellazo.www.tudigong_partner.ui.adapter.lecturer.AverageListAdapter;
import cn.tellazo.www.tudigong_partner.ui.lecturer.contract.ChecklistContract;
import cn.tellazo.www.tudigong_partner.ui.lecturer.present.ChecklistPresent;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.HashMap;
import java.util.Map;

public class AverageListActivity extends BaseActivity<ChecklistPresent> implements ChecklistContract.View {
    @BindView(R.id.rv_list)
    XRecyclerView rvList;
    @BindView(R.id.ll_empty_layout)
    LinearLayout llEmptyLayout;


    /**
     * One-based; advanced before a load-more request and stepped back by onError.
     */
    private int mPage = 1;
    private Map<String, Object> mParams = new HashMap<>();

    private AverageListAdapter mAverageListAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_average_list;
    }

    @Override
    public ChecklistPresent bindPresenter() {
        return new ChecklistPresent();
    }

    @Override
    public void addTitleType() {
        addCommonTitle("本期平均销售额", 0, null);
    }

    @Override
    public void init() {
        rvList.setLayoutManager(new LinearLayoutManager(this));
        mAverageListAdapter = new AverageListAdapter();
        rvList.setAdapter(mAverageListAdapter);
        rvList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mPage = 1;
                mParams.put("page_index", mPage);
                mParams.put("isRefresh", true);
                getPresenter().getAvgSalesList(mParams);
            }

            @Override
            public void onLoadMore() {
                mPage++;
                mParams.put("page_index", mPage);
                mParams.put("isRefresh", false);
                getPresenter().getAvgSalesList(mParams);
            }
        });
        // Triggers onRefresh, so the first request asks for page 1.
        rvList.refresh();
    }

    @Override
    public void onThisPeriodListSuccess(ThisChecklistEntity entity, boolean isRefresh) {

    }

    @Override
    public void onAverageSuccess(AverageListEntity entity, boolean isRefresh) {
        if (isRefresh) {
            // On an empty first page the list itself is hidden and only the empty layout shows.
            if (entity.getList().size() == 0) {
                llEmptyLayout.setVisibility(View.VISIBLE);
                rvList.setVisibility(View.GONE);
            } else {
                llEmptyLayout.setVisibility(View.GONE);
                rvList.setVisibility(View.VISIBLE);
            }
            mAverageListAdapter.bind(entity.getList());
        } else {
            mAverageListAdapter.loadMore(entity.getList());
        }
        // One callback serves both request kinds, so both spinners are closed.
        rvList.loadMoreComplete();
        rvList.refreshComplete();
    }

    @Override
    public void onError() {
        // Example: a load-more for page 3 fails, mPage returns to 2, and the next load-more asks
        // for page 3 again. A failed refresh leaves mPage at 1 because of the guard.
        if (mPage > 1) {
            mPage--;
        }
        rvList.loadMoreComplete();
        rvList.refreshComplete();
    }

    /**
     * Needs no extras; the requests carry only paging values.
     */
    public static void start(Activity activity){
        if (activity == null){
            return;
        }
        Intent intent = new Intent(activity,AverageListActivity.class);
        activity.startActivity(intent);
    }
}
