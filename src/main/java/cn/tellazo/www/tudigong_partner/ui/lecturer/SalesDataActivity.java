/*
 * Lists sales data for one partner, passed in as the partner_id extra, as a paged list with
 * pull-to-refresh and load-more. init puts the partner id into mParams once. Each refresh or
 * load-more then adds page_index and an isRefresh flag before calling the presenter's getSaleList.
 * onSaleListSuccess replaces or appends adapter rows, and onError steps the page back after a
 * failed load-more.
 */
package cn.tellazo.www.tudigong_partner.ui.lecturer;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.BindView;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.base.BaseActivity;
import cn.tellazo.www.tudigong_partner.entity.ActivityRecordEntity;
import cn.tellazo.www.tudigong_partner.entity.SaleDataEntity;
import cn.tellazo.www.tudigong_partner.ui.adapter.lecturer.SaleDataAdapter;
import cn.tellazo.www.tudigong_partner.ui.lecturer.contract.ActivityRecordContract;
import cn.tellazo.www.tudigong_partner.ui.lecturer.present.ActivityRecordPresent;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.HashMap;
import java.util.Map;

public class SalesDataActivity extends BaseActivity<ActivityRecordPresent> implements ActivityRecordContract.View {

    @BindView(R.id.rv_list)
    XRecyclerView rvList;

    private SaleDataAdapter mSaleDataAdapter;

    private Map<String, Object> mParams = new HashMap<>();

    private String partnerId;
    private int mPage = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sales_data;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("销售数据", 0, null);
    }

    @Override
    public void init() {
        // Read once; if start was given a null id, partner_id is stored as null in mParams.
        partnerId = getIntent().getStringExtra("partner_id");

        mParams.put("partner_id", partnerId);

        mSaleDataAdapter = new SaleDataAdapter();
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(mSaleDataAdapter);
        rvList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // page_index and isRefresh must be set before every getSaleList call because the
                // same map is reused and would otherwise still hold the previous values.
                mPage = 1;
                mParams.put("page_index", mPage);
                mParams.put("isRefresh", true);
                getPresenter().getSaleList(mParams);
            }

            @Override
            public void onLoadMore() {
                mPage++;
                mParams.put("page_index", mPage);
                mParams.put("isRefresh", false);
                getPresenter().getSaleList(mParams);
            }
        });
        rvList.refresh();
    }

    @Override
    public ActivityRecordPresent bindPresenter() {
        return new ActivityRecordPresent();
    }


    public static void start(Activity activity, String partner_id) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, SalesDataActivity.class);
        intent.putExtra("partner_id", partner_id);
        activity.startActivity(intent);
    }

    @Override
    public void getActivityList(ActivityRecordEntity entity, boolean isRefresh) {

    }

    @Override
    public void onSaleListSuccess(SaleDataEntity entity, boolean isRefresh) {
        // There is no empty-state handling here: an empty refresh simply binds an empty list.
        if (isRefresh) {
            mSaleDataAdapter.bind(entity.getList());
        } else {
            mSaleDataAdapter.loadMore(entity.getList());
        }
        rvList.refreshComplete();
        rvList.loadMoreComplete();
    }

    @Override
    public void onError() {
        // If load-more for page 4 fails, mPage returns to 3 so the next attempt asks for page 4
        // again; a failed refresh keeps page 1.
        if (Boolean.FALSE.equals(mParams.get("isRefresh")) && mPage > 1) {
            mPage--;
        }
        rvList.refreshComplete();
        rvList.loadMoreComplete();
    }
}
