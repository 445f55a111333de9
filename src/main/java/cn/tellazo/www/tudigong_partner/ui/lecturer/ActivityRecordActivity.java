/*
 * Shows a paged, pull-to-refresh list of activity records for the partner id passed in the launch
 * intent. A toolbar picker filters the list by sign-in state. One map, mParams, carries every
 * request argument to the presenter: the partner id set once in init, the page index and refresh
 * flag set by the list's loading listener, and the optional sign_in filter set by the picker. The
 * presenter answers through getActivityList or onError, and both close the list's refresh and
 * load-more spinners. Choosing a filter calls rvList.refresh(), which restarts at page 1 through
 * the same listener.
 */
package cn.tellazo.www.tudigong_partner.ui.lecturer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.base.BaseActivity;
import cn.tellazo.www.tudigong_partner.entity.ActivityRecordEntity;
import cn.tellazo.www.tudigong_partner.entity.IsSignEntity;
import cn.tellazo.www.tudigong_partner.entity.SaleDataEntity;
import cn.tellazo.www.tudigong_partner.ui.adapter.lecturer.ActivityRecordAdapter;
import cn.tellazo.www.tudigong_partner.ui.lecturer.contract.ActivityRecordContract;
import cn.tellazo.www.tudigong_partner.ui.lecturer.present.ActivityRecordPresent;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityRecordActivity extends BaseActivity<ActivityRecordPresent> implements Toolbar.OnMenuItemClickListener, ActivityRecordContract.View {


    @BindView(R.id.rv_list)
    XRecyclerView rvList;
    @BindView(R.id.ll_empty_layout)
    LinearLayout llEmptyLayout;

    private ActivityRecordAdapter mActivityRecordAdapter;

    /**
     * Kept across requests, so a sign_in filter stays in force for later refreshes and load-more
     * calls until the picker removes it.
     */
    private Map<String, Object> mParams = new HashMap<>();

    /**
     * One-based page number of the last page requested; onError steps it back when a load-more
     * request fails.
     */
    private int mPage = 1;

    private String partnerId;

    /**
     * Picker rows in display order; the row index chosen in the picker is used directly as an
     * index into this list.
     */
    private List<IsSignEntity> options1Items = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_record;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("活动记录", R.menu.menu_order_manager, this);
    }

    @Override
    public void init() {
        partnerId = getIntent().getStringExtra("partner_id");
        // Code 3 marks the "all" row, but showPickerView tells that row apart by its index 0 and
        // sends no sign_in for it; codes 0 and 1 are the values actually sent as sign_in.
        IsSignEntity isSignEntity = new IsSignEntity();
        isSignEntity.setContent("全部");
        isSignEntity.setCode(3);
        IsSignEntity isSignEntityOne = new IsSignEntity();
        isSignEntityOne.setContent("未签到");
        isSignEntityOne.setCode(0);
        IsSignEntity isSignEntityTow = new IsSignEntity();
        isSignEntityTow.setContent("已签到");
        isSignEntityTow.setCode(1);
        options1Items.add(isSignEntity);
        options1Items.add(isSignEntityOne);
        options1Items.add(isSignEntityTow);

        mActivityRecordAdapter = new ActivityRecordAdapter();

        rvList.setLayoutManager(new LinearLayoutManager(this));

        rvList.setAdapter(mActivityRecordAdapter);

        mParams.put("partner_id", partnerId);

        rvList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts at page 1 and tells the presenter, through isRefresh,
                // to replace the list rather than append to it.
                mPage = 1;
                mParams.put("page_index", mPage);
                mParams.put("isRefresh", true);
                getPresenter().getActivityList(mParams);
            }

            @Override
            public void onLoadMore() {
                // Example: after page 1 has loaded, this asks for page 2 with isRefresh false, so
                // the result is appended.
                mPage++;
                mParams.put("page_index", mPage);
                mParams.put("isRefresh", false);
                getPresenter().getActivityList(mParams);
            }
        });
        // Starts the first load through onRefresh, so the first request already carries page_index
        // 1 and the partner id.
        rvList.refresh();
    }

    @Override
    public ActivityRecordPresent bindPresenter() {
        return new ActivityRecordPresent();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        showPickerView();
        // Every menu item opens the picker; returning false leaves the event unconsumed.
        return false;
    }

    public static void start(Activity activity, String partnerId) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, ActivityRecordActivity.class);
        intent.putExtra("partner_id", partnerId);
        activity.startActivity(intent);
    }

    @Override
    public void getActivityList(ActivityRecordEntity entity, boolean isRefresh) {
        // Only a refresh result decides whether the empty layout shows; an empty load-more page
        // leaves the current rows and layout alone.
        if (isRefresh) {
            if (entity.getList().size() == 0) {
                llEmptyLayout.setVisibility(View.VISIBLE);
            } else {
                llEmptyLayout.setVisibility(View.GONE);
            }
            mActivityRecordAdapter.bind(entity.getList());
        } else {
            mActivityRecordAdapter.loadMore(entity.getList());
        }
        // One callback serves both request kinds, so both spinners are closed whichever one
        // started.
        rvList.refreshComplete();
        rvList.loadMoreComplete();
    }

    @Override
    public void onSaleListSuccess(SaleDataEntity entity, boolean isRefresh) {

    }

    @Override
    public void onError() {
        // Reads the flag of the request that just failed. Example: page 2 fails on load-more,
        // mPage drops back to 1, and the next load-more asks for page 2 again. A failed refresh
        // leaves mPage at 1.
        if (Boolean.FALSE.equals(mParams.get("isRefresh"))) {
            mPage--;
        }
        rvList.refreshComplete();
        rvList.loadMoreComplete();
    }

    private void showPickerView() {// 弹出选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, (options1, options2, options3, v) -> {

            // Index 0 is the "all" row, so the filter key is removed and the server gets no
            // sign_in at all; rows 1 and 2 send their codes 0 and 1.
            if (options1 == 0) {
                if (mParams.containsKey("sign_in")) {
                    mParams.remove("sign_in");
                }
            } else {
                mParams.put("sign_in", options1Items.get(options1).getCode());
            }
            // Reloads from page 1 with the new filter.
            rvList.refresh();
        }).setTitleText("")
                .setDividerColor(Color.WHITE)
                .setTitleBgColor(Color.WHITE)
                .setSubmitColor(Color.parseColor("#67BD45"))
                .setCancelColor(Color.parseColor("#646464"))
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();
        pvOptions.setPicker(options1Items);
        pvOptions.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields to views in this activity's content.
        ButterKnife.bind(this);
    }
}
