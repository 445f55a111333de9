/*
 * Shows one of four paged reward or level-up lists, chosen by the "type" intent extra, with
 * pull-to-refresh, load-more and keyword search. init wires the adapter and the XRecyclerView
 * listener, then triggers a first refresh. The listener updates mPage and an isRefresh flag in the
 * shared mParams map, and requestData adds the page and routes the map to the presenter method for
 * mType. Results come back to onThisPeriodListSuccess, which replaces or appends adapter data, and
 * to onError, which undoes a failed page increment. The search button stores a keyword in mParams,
 * so every later request carries it.
 */
package cn.tellazo.www.tudigong_partner.ui.lecturer;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.base.BaseActivity;
import cn.tellazo.www.tudigong_partner.base.BaseRecyclerAdapter;
import cn.tellazo.www.tudigong_partner.entity.AverageListEntity;
import cn.tellazo.www.tudigong_partner.entity.ThisChecklistEntity;
import cn.tellazo.www.tudigong_partner.ui.adapter.lecturer.ChecklistAdapter;
import cn.tellazo.www.tudigong_partner.ui.lecturer.contract.ChecklistContract;
import cn.tellazo.www.tudigong_partner.ui.lecturer.present.ChecklistPresent;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.HashMap;
import java.util.Map;

public class RewardListActivity extends BaseActivity<ChecklistPresent> implements ChecklistContract.View {

    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.rv_list)
    XRecyclerView rvList;
    @BindView(R.id.ll_empty_layout)
    LinearLayout llEmptyLayout;

    /**
     * Page to request next; reset to 1 on refresh, incremented on load-more, and stepped back by
     * onError when a load-more fails.
     */
    private int mPage = 1;
    private int mType;

    /**
     * Request parameters reused across all calls, so keys such as keyword and isRefresh persist
     * until they are overwritten.
     */
    private Map<String, Object> mParams = new HashMap<>();

    private ChecklistAdapter mChecklistAdapter;
    private LinearLayoutManager mLinearLayoutManager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_checklist;
    }

    @Override
    public void addTitleType() {
        // Defaults to 1 when the extra is absent; the value is kept in mType because requestData
        // switches on it for every request.
        mType = getIntent().getIntExtra("type", 1);
        switch (mType) {
            case 1:
                addCommonTitle("各期首购奖励清单", 0, null);
                break;
            case 2:
                addCommonTitle("累计首购奖励清单", 0, null);
                break;
            case 3:
                addCommonTitle("各期晋级清单", 0, null);
                break;
            case 4:
                addCommonTitle("累计晋级清单", 0, null);
                break;
        }
    }

    @Override
    public ChecklistPresent bindPresenter() {
        return new ChecklistPresent();
    }

    @Override
    public void init() {

        mChecklistAdapter = new ChecklistAdapter();
        mChecklistAdapter.setmOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ThisChecklistEntity.ListBean>() {
            @Override
            public void onItemClick(ThisChecklistEntity.ListBean bean) {
                NewPersonDetailActivity.start(RewardListActivity.this, String.valueOf(bean.getStudent_id()));
            }
        });
        mLinearLayoutManager = new LinearLayoutManager(this);
        rvList.setLayoutManager(mLinearLayoutManager);
        rvList.setAdapter(mChecklistAdapter);
        rvList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mPage = 1;
                // The flag travels in mParams to the presenter and is also read back by onError to
                // tell whether the failed request was a load-more.
                mParams.put("isRefresh", true);
                requestData();
            }

            @Override
            public void onLoadMore() {
                mPage += 1;
                mParams.put("isRefresh", false);
                requestData();
            }
        });
        // Starts the first load by firing onRefresh, so page 1 is fetched through the same path as
        // a pull-to-refresh.
        rvList.refresh();
    }

    private void requestData() {
        // Written on every call so the map always carries the current page, e.g. page_index 3
        // after two load-mores.
        mParams.put("page_index", mPage);
        switch (mType) {
            case 1:
                getPresenter().getThisPeriodList(mParams);
                break;
            case 2:
                getPresenter().getTotalFirthList(mParams);
                break;
            case 3:
                getPresenter().getCurrentLevelUpList(mParams);
                break;
            case 4:
                getPresenter().getTotalLevelUpList(mParams);
                break;
        }
    }

    @Override
    public void onThisPeriodListSuccess(ThisChecklistEntity entity, boolean isRefresh) {
        // Only a refresh decides the empty state and replaces adapter data; a load-more appends,
        // so an empty later page leaves the existing rows and layout as they are.
        if (isRefresh) {
            if (entity.getList().size() == 0) {
                llEmptyLayout.setVisibility(View.VISIBLE);
                rvList.setVisibility(View.GONE);
            } else {
                llEmptyLayout.setVisibility(View.GONE);
                rvList.setVisibility(View.VISIBLE);
            }
            mChecklistAdapter.bind(entity.getList());
        } else {
            mChecklistAdapter.loadMore(entity.getList());
        }
        // Both completion calls run because the callback does not track which of the two loading
        // indicators is active.
        rvList.loadMoreComplete();
        rvList.refreshComplete();
    }

    @Override
    public void onAverageSuccess(AverageListEntity entity, boolean isRefresh) {

    }

    @Override
    public void onError() {
        // Rolls back only a failed load-more: if page 3 fails, mPage returns to 2 and the next
        // load-more asks for page 3 again. A failed refresh leaves mPage at 1.
        if (Boolean.FALSE.equals(mParams.get("isRefresh")) && mPage > 1) {
            mPage -= 1;
        }
        rvList.loadMoreComplete();
        rvList.refreshComplete();
    }

    public static void start(Activity activity, int type) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, RewardListActivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    @OnClick({R.id.iv_top, R.id.tv_btn_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_top:
                mLinearLayoutManager.scrollToPosition(0);
                break;
            case R.id.tv_btn_search:
                // The trimmed text, possibly empty, replaces any earlier keyword and stays in
                // mParams for all later refreshes and load-mores.
                String keyValue = etSearch.getText().toString().trim();
                mParams.put("keyword", keyValue);
                // Shows the list again before refreshing, since an earlier empty result may have
                // hidden it; the success callback then sets visibility from the new result.
                llEmptyLayout.setVisibility(View.GONE);
                rvList.setVisibility(View.VISIBLE);
                rvList.refresh();
                break;
        }
    }
}
