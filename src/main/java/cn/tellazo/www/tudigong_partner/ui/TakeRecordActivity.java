/*
 * Shows a paged list fetched from MainApi.withDrawLists, filtered by a status type chosen in a
 * picker. The first load, pull-to-refresh and a picker choice all call loadData(true), which
 * restarts at page 1 and replaces the rows. Reaching the end calls loadData(false), which advances
 * the page and appends. Page, request map and filter are shared fields, and a new request cancels
 * the previous one, so only one runs at a time.
 */
package cn.tellazo.www.tudigong_partner.ui;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.api.MainApi;
import cn.tellazo.www.tudigong_partner.base.BaseActivity;
import cn.tellazo.www.tudigong_partner.entity.FilterEntity;
import cn.tellazo.www.tudigong_partner.entity.WithdrawListEntity;
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerSubscriber;
import cn.tellazo.www.tudigong_partner.ui.adapter.TaskListAdapter;
import cn.tellazo.www.tudigong_partner.util.CustomTitleUtils;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class TakeRecordActivity extends BaseActivity implements XRecyclerView.LoadingListener {
    @BindView(R.id.xrecyclerview)
    XRecyclerView xRecyclerView;
    TaskListAdapter taskListAdapter;
    Subscription subscription;
    private boolean isLoadMore = false;
    /**
     * Current 1-based page; it is bumped before a load-more and rolled back if that request fails,
     * so the next attempt asks for the same page again.
     */
    private int page = 1;
    private List<FilterEntity> options1Items = new ArrayList<>();
    /**
     * Request parameters reused across calls; every load overwrites all three keys, so nothing
     * from an earlier request carries over.
     */
    private Map<String, Object> map = new HashMap<>();
    /**
     * Status filter sent as the type parameter; it starts equal to the first picker entry's value
     * and changes only through a picker choice.
     */
    private String type = "";

    @Override
    public int getLayoutId() {
        return R.layout.layout_xrecyclerview;
    }

    @Override
    public void addTitleType() {
        AutoLinearLayout autoLinearLayout = (AutoLinearLayout) CustomTitleUtils.init(this, R.layout.layout_money_filter);
        mToolBar = (Toolbar) autoLinearLayout.findViewById(R.id.toolbar);
        autoLinearLayout.findViewById(R.id.iv_onback).setOnClickListener(v -> finish());
        mToolBar.findViewById(R.id.tv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPickerView();
            }
        });
        ((TextView) mToolBar.findViewById(R.id.tv_title)).setText("提现记录");
    }

    @Override
    public void init() {
        // Each entry pairs a label with the type value sent to the server, and the list order is
        // the index the picker callback receives.
        options1Items.add(new FilterEntity("全部", ""));
        options1Items.add(new FilterEntity("提现成功", "yes"));
        options1Items.add(new FilterEntity("提现失败", "no"));
        options1Items.add(new FilterEntity("审核中", "wait"));

        taskListAdapter = new TaskListAdapter();
        xRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        xRecyclerView.setLoadingListener(this);
        xRecyclerView.setAdapter(taskListAdapter);
        // Starts the first load: refresh() reports through the loading listener set above, which
        // reaches onRefresh and loadData(true).
        xRecyclerView.refresh();
    }

    @Override
    public void onRefresh() {
        loadData(true);
    }

    /**
     * Example: on page 2 a load-more asks for page 3, and if it fails onError sets page back to 2;
     * a refresh always asks for page 1 and replaces the list.
     */
    private void loadData(final boolean isRefresh) {
        if (isRefresh) {
            page = 1;
        } else {
            page = page + 1;
        }
        map.put("page", page);
        map.put("num", String.valueOf(30));
        map.put("type", type);
        // Cancels a request still in flight so a late response cannot bind or append rows after a
        // newer request has started.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = MainApi.getInstance().withDrawLists(map)
                .map(new HttpResultFunc<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerSubscriber<WithdrawListEntity>(this) {
                    @Override
                    public void onNext(WithdrawListEntity response) {
                        if (isRefresh) {
                            taskListAdapter.bind(response.getList());
                        } else {
                            taskListAdapter.loadMore(response.getList());
                        }
                        // Both indicators are reset because one subscriber serves refresh and
                        // load-more and does not track which of them is showing.
                        xRecyclerView.refreshComplete();
                        xRecyclerView.loadMoreComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Only a load-more advanced the page, so only it is undone; a failed
                        // refresh stays on page 1.
                        if (!isRefresh) {
                            page = page - 1;
                        }
                        xRecyclerView.refreshComplete();
                        xRecyclerView.loadMoreComplete();
                    }

                });

    }

    @Override
    public void onLoadMore() {
        isLoadMore = true;
        loadData(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    private void showPickerView() {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, (options1, options2, options3, v) -> {
            // options1 is the chosen row index into options1Items; the size check keeps get() from
            // running on an empty list.
            type = options1Items.size() > 0 ?
                    options1Items.get(options1).getType() : "";
            // A new filter reloads from page 1 so rows of the previous type are replaced rather
            // than appended to.
            loadData(true);
        })
                .setTitleText("选择类型")
                .setDividerColor(Color.WHITE)
                .setTitleBgColor(Color.WHITE)
                .setSubmitColor(Color.parseColor("#05B868"))
                .setCancelColor(Color.parseColor("#4A4A4A"))
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();
        pvOptions.setPicker(options1Items);
        pvOptions.show();
    }
}
