/*
 * Shows a paged list of balance records fetched from MainApi, with a toolbar picker that filters
 * them by record type. XRecyclerView drives loading: pull-to-refresh calls onRefresh and reaching
 * the end calls onLoadMore, and both funnel into loadData with a page number. The page, isLoadMore
 * and type fields are shared between those callbacks and the response handler, which uses
 * isLoadMore to choose between replacing and appending rows. Choosing a filter stores its type
 * code and triggers a refresh, so the next request starts again from page 1.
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
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerSubscriber;
import cn.tellazo.www.tudigong_partner.pojo.YuEListBean;
import cn.tellazo.www.tudigong_partner.pojo.YuEListResult;
import cn.tellazo.www.tudigong_partner.ui.adapter.YuEListAdapter;
import cn.tellazo.www.tudigong_partner.util.CustomTitleUtils;
import cn.tellazo.www.tudigong_partner.util.StringUtil;

import com.alibaba.fastjson.JSON;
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

public class BillRecordActivity extends BaseActivity implements XRecyclerView.LoadingListener {


    @BindView(R.id.xrecyclerview)
    XRecyclerView xRecyclerView;
    YuEListAdapter yuEListAdapter;
    /**
     * Set only by onLoadMore and cleared once its response or error arrives, so the handler can
     * tell an append from a replace.
     */
    private boolean isLoadMore = false;
    /**
     * The last page requested; onRefresh resets it to 1, onLoadMore advances it and onError steps
     * it back after a failed load-more.
     */
    private int page = 1;

    Subscription subscription;
    /**
     * Picker entries in display order; the row index the picker returns is used directly as an
     * index into this list.
     */
    private List<FilterEntity> options1Items = new ArrayList<>();

    /**
     * Type code of the active filter, sent as the type parameter when StringUtil.isValid accepts
     * it; it stays null until a filter is picked.
     */
    private String type;

    @Override
    public int getLayoutId() {
        return R.layout.layout_xrecyclerview;
    }

    @Override
    public void addTitleType() {
        // The toolbar comes from a custom title layout, so its buttons are wired here: iv_onback
        // closes the screen and tv_right opens the type picker.
        AutoLinearLayout titleView = (AutoLinearLayout) CustomTitleUtils.init(this, R.layout.layout_money_filter);
        mToolBar = titleView.findViewById(R.id.toolbar);
        titleView.findViewById(R.id.iv_onback).setOnClickListener(v -> finish());
        mToolBar.findViewById(R.id.tv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPickerView();
            }
        });
        ((TextView) mToolBar.findViewById(R.id.tv_title)).setText("余额明细");
    }

    @Override
    public void init() {
        // Each entry pairs a label shown in the picker with the type code sent to the server; the
        // first holds an empty code for the unfiltered list.
        options1Items.add(new FilterEntity("全部", ""));
        options1Items.add(new FilterEntity("社区收益+", "community"));
        options1Items.add(new FilterEntity("首购奖励+", "firth_reward"));
        options1Items.add(new FilterEntity("售后赔付+", "after"));
        options1Items.add(new FilterEntity("下级分红+", "freight"));
        options1Items.add(new FilterEntity("邀请奖励+", "invite"));
        options1Items.add(new FilterEntity("提现-", "withdraw"));
        options1Items.add(new FilterEntity("打赏-", "expend_share_money"));
        options1Items.add(new FilterEntity("获得打赏+", "income_share_money"));
        options1Items.add(new FilterEntity("报名活动-", "enroll"));
        options1Items.add(new FilterEntity("活动签到+", "sign_in"));
        yuEListAdapter = new YuEListAdapter();
        xRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        xRecyclerView.setLoadingListener(this);
        xRecyclerView.setAdapter(yuEListAdapter);
        // refresh() goes through the loading listener set above, so the first page is fetched by
        // onRefresh.
        xRecyclerView.refresh();
    }


    @Override
    public void onRefresh() {
        // Resetting to page 1 and clearing isLoadMore makes the coming response replace whatever
        // rows are shown.
        page = 1;
        isLoadMore = false;
        loadData("1");
    }


    private void loadData(String page) {
        Map<String, String> param = new HashMap<>();
        if (StringUtil.isValid(page))
            param.put("page", page);

        // num is fixed at 30 rows per page, which is the size the short-page check in onNext
        // compares against.
        if (StringUtil.isValid(String.valueOf(10)))
            param.put("num", String.valueOf(30));
        if (StringUtil.isValid(type)) {
            param.put("type", type);
        }
        // Only the latest request is held; an earlier one still running is cancelled here.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = MainApi.getInstance().getYuEList(param).map(new HttpResultFunc<>())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new PreHandlerSubscriber<String>(this) {
                    @Override
                    public void onNext(String resp) {
                        // Only a successfully parsed result touches the list; if parseObject
                        // throws, the finally block sees null and skips every update.
                        YuEListResult yuEListResult = null;
                        try {
                            yuEListResult = JSON.parseObject(resp, YuEListResult.class);
                        } finally {
                            if (yuEListResult != null) {
                                List<YuEListBean> yuEListBeanList = yuEListResult.list;
                                if (yuEListBeanList != null && yuEListBeanList.size() > 0) {
                                    // An empty adapter means first data, so rows are bound
                                    // whatever the mode; otherwise a load-more appends and a
                                    // refresh replaces. For example, with 30 rows shown, a
                                    // load-more of page 2 that returns 12 rows appends them to
                                    // give 42, and since 12 is under 30 no further load-more is
                                    // offered.
                                    if (yuEListAdapter.isEmpty()) {
                                        isLoadMore = false;
                                        yuEListAdapter.bind(yuEListBeanList);
                                    } else if (isLoadMore) {
                                        isLoadMore = false;
                                        yuEListAdapter.loadMore(yuEListBeanList);
                                    } else {
                                        yuEListAdapter.bind(yuEListBeanList);
                                    }
                                    // A page shorter than 30 rows is treated as the last one,
                                    // which stops further load-more calls.
                                    if (yuEListBeanList.size() < 30) {
                                        xRecyclerView.setNoMore(true);
                                    }
                                } else if (isLoadMore) {
                                    isLoadMore = false;
                                    xRecyclerView.setNoMore(true);
                                } else {
                                    yuEListAdapter.clear();
                                }
                                // Both completion calls run on every parsed response, so neither
                                // the refresh header nor the load-more footer keeps spinning.
                                xRecyclerView.refreshComplete();
                                xRecyclerView.loadMoreComplete();
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Undoing the page increment makes the next load-more ask for the same
                        // page again; a failed request for page 3 leaves page at 2, so the retry
                        // requests 3.
                        if (isLoadMore) {
                            isLoadMore = false;
                            BillRecordActivity.this.page--;
                        }
                        xRecyclerView.refreshComplete();
                        xRecyclerView.loadMoreComplete();
                    }
                });
    }

    @Override
    public void onLoadMore() {
        isLoadMore = true;
        // The page is advanced before the request so loadData receives the next number; onError
        // takes it back on failure.
        page++;
        loadData(String.valueOf(page));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the outstanding request so its callbacks stop arriving once the activity is
        // destroyed.
        if (subscription != null && !subscription.isUnsubscribed())
            subscription.unsubscribe();
    }

    private void showPickerView() {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, (options1, options2, options3, v) ->
        {
            // options1 is the chosen row of the single-column picker; the size check falls back to
            // an empty type for an empty list, and refresh then reloads from page 1 with the new
            // filter.
            type = options1Items.size() > 0 ? options1Items.get(options1).getType() : "";
            xRecyclerView.refresh();
        })
                .setTitleText("选择类型")
                .setDividerColor(Color.WHITE)
                .setTitleBgColor(Color.WHITE)
                .setSubmitColor(Color.parseColor("#05B868"))
                .setCancelColor(Color.parseColor("#4A4A4A"))
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();
        // A new picker is built on each tap and shows options1Items as its one column.
        pvOptions.setPicker(options1Items);
        pvOptions.show();
    }


}
