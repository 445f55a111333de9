/*
 * Shows a paged list of orders with pull-to-refresh and lets the user select rows and confirm
 * pickup for them. init sets up the adapter and calls refresh, which reaches onRefresh and
 * onLoadMore; both call obtainData. Its subscriber uses page and isLoadMore to decide whether to
 * replace rows, append them, clear them, or show the empty or error layout. A successful pickGoods
 * call reloads page 1. A local broadcast receiver, registered in onCreateView and removed in
 * onDestroyView, updates single rows, and onDestroy cancels both pending requests.
 */
package cn.tellazo.www.tudigong_partner.ui.order_manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.api.MainApi;
import cn.tellazo.www.tudigong_partner.base.BaseFragment;
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerListSubscriber;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerSubscriber;
import cn.tellazo.www.tudigong_partner.pojo.FreightCycleConfig;
import cn.tellazo.www.tudigong_partner.pojo.OrderBean;
import cn.tellazo.www.tudigong_partner.pojo.OrderListResult;
import cn.tellazo.www.tudigong_partner.ui.GrowUpActivity;
import cn.tellazo.www.tudigong_partner.ui.adapter.ThisProfitAdapter;
import cn.tellazo.www.tudigong_partner.util.StringUtil;
import cn.tellazo.www.tudigong_partner.util.TimeUtil;
import cn.tellazo.www.tudigong_partner.util.ToastUtil;
import cn.tellazo.www.tudigong_partner.widget.TellazoProgressBar;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zhy.autolayout.AutoLinearLayout;

import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Implements XRecyclerView.LoadingListener so the list's pull and scroll gestures call onRefresh
 * and onLoadMore.
 */
public class ListFragment extends BaseFragment implements XRecyclerView.LoadingListener {
    /**
     * Number of the last requested page, starting at 1; onLoadMore raises it before the request
     * and onError lowers it again, so a failed load-more retries the same page.
     */
    public int page = 1;
    @BindView(R.id.xrecyclerview)
    XRecyclerView recyclerView;
    ThisProfitAdapter thisProfitAdapter;
    /**
     * Holds only the latest list request, since each obtainData call overwrites it; onDestroy
     * cancels it if it is still active.
     */
    Subscription subscription;
    /**
     * Search filter set through setKeyword; it is sent as the keyword parameter only when
     * StringUtil.isValid accepts it.
     */
    private String keyword;

    @BindView(R.id.iv_choose_all)
    ImageView ivChooseAll;
    @BindView(R.id.tv_choose_all)
    TextView tvChooseAll;
    @BindView(R.id.tv_pick_goods)
    TextView tvPickGoods;
    @BindView(R.id.ll_goods)
    AutoLinearLayout llGoods;
    @BindView(R.id.ll_empty_data)
    AutoLinearLayout llEmptyData;
    @BindView(R.id.ll_error)
    AutoLinearLayout llError;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_ordermanager;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The receiver is registered here and removed in onDestroyView, so row updates are
        // delivered only while this fragment's view exists.
        localBroadcastManager= LocalBroadcastManager.getInstance(getContext());
        receiver=new UpdateOrderStateBroadcastReceiver();
        localBroadcastManager.registerReceiver(receiver,new IntentFilter("cn.tellazo.order.update"));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // receiver and localBroadcastManager are assigned together in onCreateView, so a non-null
        // receiver also means the manager is set.
        if (receiver!=null){
            localBroadcastManager.unregisterReceiver(receiver);
        }
    }

    @Override
    protected void init() {
        getArguments();
        // sale and curLevel come from the hosting activity's intent, not from the fragment
        // arguments; showData reads both.
        sale = getActivity().getIntent().getStringExtra("sale");
        curLevel = getActivity().getIntent().getStringExtra("curLevel");
        thisProfitAdapter = new ThisProfitAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(thisProfitAdapter);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(this);
        // refresh starts the pull-to-refresh indicator and calls onRefresh through the listener
        // set just above, so the first page loads without a separate call; the listener must be
        // set before this line.
        recyclerView.refresh();
        ivChooseAll.setSelected(false);
        // Flips the icon's selected state and passes the same value to the adapter, so the icon
        // and the adapter's selection stay in step; two taps return both to unselected.
        tvChooseAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ivChooseAll.isSelected()) {
                    ivChooseAll.setSelected(false);
                    thisProfitAdapter.setSelecteAll(false);

                } else {
                    ivChooseAll.setSelected(true);
                    thisProfitAdapter.setSelecteAll(true);
                }
            }
        });

        tvPickGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getChooseList supplies the selected order ids; a null or empty list shows a
                // toast instead of the dialog, so pickGoods only receives at least one id.
                List<String> orderIdList = thisProfitAdapter.getChooseList();
                if (orderIdList != null && orderIdList.size() > 0) {
                    new AlertDialog.Builder(getActivity())
                            .setMessage("是否确认收货")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // The list used is the one read when the button was tapped;
                                    // selection changes made while the dialog is open do not reach
                                    // this call.
                                    pickGoods(orderIdList);
                                }
                            }).create().show();
                } else {
                    ToastUtil.toToast("至少选择一个订单提货");
                }
            }
        });
    }

    /**
     * Takes the progress bar and sales label from a header view, then fetches the freight cycle
     * config, whose onNext passes the parsed result to showData; tellazoProgressBar and tvSale
     * must be assigned before that callback runs.
     */
    private void registerHeaderView(View headerView) {
        tellazoProgressBar = (TellazoProgressBar) headerView.findViewById(R.id.dkprogressbar);
        tvSale = (TextView) headerView.findViewById(R.id.tv_sale);
        headerView.findViewById(R.id.iv_pro).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trailing character is built with Character.toChars because its code point
                // lies above 0xFFFF and needs a surrogate pair.
                new AlertDialog.Builder(getActivity())
                        .setMessage("销售目标达成才有连锁收益哟 " + new String(Character.toChars(0x1F60A)))
                        .setNegativeButton("确定", null).show();
            }
        });

        MainApi.getInstance()
                .freight_cycle_config()
                .map(new HttpResultFunc<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerSubscriber<String>(this) {
                    @Override
                    public void onNext(String resp) {
                        FreightCycleConfig freightCycleConfig = null;
                        try {
                            freightCycleConfig = JSON.parseObject(resp, FreightCycleConfig.class);

                        } finally {
                            showData(freightCycleConfig);
                        }

                    }
                });
    }


    String curLevel;
    String sale;
    TellazoProgressBar tellazoProgressBar;
    TextView tvSale;

    /**
     * Finds the index of curLevel in GrowUpActivity.level2 and reads the sales target at the same
     * index of freightCycleConfig.list; for example, sale "300" against a target of "1200" gives
     * 300 / 1200 * 100 = 25 for the bar. The loop does not break, so if a level appears twice each
     * match runs and the last one is what stays shown.
     */
    private void showData(FreightCycleConfig freightCycleConfig) {
        for (int i = 0; i < GrowUpActivity.level2.length; i++) {
            if (curLevel.equals(GrowUpActivity.level2[i])) {
                tvSale.setText(freightCycleConfig.list[i] + "元");
                float curS = Float.valueOf(sale);
                float nexS = Float.valueOf(freightCycleConfig.list[i]);
                setProgressBar(curS / nexS * 100);
            }
        }
    }

    /**
     * Resets the bar to 0 with the text "0.0%" and state 1, then adds progress to the value
     * getProgress reports after that reset.
     */
    private void setProgressBar(float progress) {
        tellazoProgressBar.setProgress(0);
        tellazoProgressBar.setCurrentText("0.0%");
        tellazoProgressBar.setButtonRadius(360);
        tellazoProgressBar.setState(1);
        tellazoProgressBar.setProgressText("", tellazoProgressBar.getProgress() + progress);
    }

    @Override
    public void onRefresh() {
        try {
            // Returns to page 1 and clears isLoadMore before the request, so the response replaces
            // the adapter's rows instead of appending to them.
            page = 1;
            isLoadMore = false;
            obtainData(String.valueOf(page));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadMore() {
        // page is advanced before the request; on failure onError takes it back, so page 3 goes to
        // 4 and then back to 3.
        isLoadMore = true;
        page++;
        try {
            obtainData(String.valueOf(page));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Set only by onLoadMore and reset in onNext or onError, so a refresh response never appends.
     */
    private boolean isLoadMore;

    /**
     * Requests one page using elements 0 and 1 of TimeUtil.getFirstDay() as bounds, with the
     * keyword when one is set; the page size of 10 must stay equal to the 10 used in the
     * end-of-list check below.
     */
    private void obtainData(String page) throws ParseException {
        Map<String, String> param = new HashMap<>();
        param.put("begin_time", String.valueOf(TimeUtil.getFirstDay()[0]));
        param.put("end_time", String.valueOf(TimeUtil.getFirstDay()[1]));
        param.put("page", page);
        param.put("num", String.valueOf(10));
        if (StringUtil.isValid(keyword)) {
            param.put("keyword", keyword);
        }
        subscription = MainApi.getInstance().getOrderList(param)
                .map(new HttpResultFunc<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerSubscriber<String>(this) {

                    // The loading dialog shows before the request starts, and both onNext and
                    // onError dismiss it.
                    @Override
                    public void onStart() {

                        showLoadingDialog();
                        super.onStart();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissLoadingDialog();
                        // Only a load-more failure rolls page back; a failed refresh leaves it at
                        // 1. Both indicators are stopped because either gesture may have started
                        // the request, and the error layout replaces the list and empty layouts.
                        if (isLoadMore) {
                            isLoadMore = false;
                            ListFragment.this.page--;
                        }
                        recyclerView.loadMoreComplete();
                        recyclerView.refreshComplete();
                        llError.setVisibility(View.VISIBLE);
                        llEmptyData.setVisibility(View.GONE);
                        llGoods.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(String resp) {
                        dismissLoadingDialog();
                        OrderListResult orderListResult = null;
                        // All three layouts are hidden first, then exactly one branch below makes
                        // either the list or the empty layout visible.
                        llError.setVisibility(View.GONE);
                        llEmptyData.setVisibility(View.GONE);
                        llGoods.setVisibility(View.GONE);
                        try {
                            orderListResult = JSON.parseObject(resp, OrderListResult.class);
                        } finally {
                            if (orderListResult != null) {
                                List<OrderBean> rlist = orderListResult.list;
                                if (rlist != null && rlist.size() > 0) {
                                    llGoods.setVisibility(View.VISIBLE);
                                    // An empty adapter always gets bind, even on load-more;
                                    // otherwise isLoadMore chooses loadMore (append) over bind
                                    // (replace). Clearing isLoadMore in the append branch makes
                                    // the next response replace by default.
                                    if (thisProfitAdapter.isEmpty()) {
                                        isLoadMore = false;
                                        thisProfitAdapter.bind(rlist);
                                    } else if (isLoadMore) {
                                        isLoadMore = false;
                                        thisProfitAdapter.loadMore(rlist);
                                    } else {
                                        thisProfitAdapter.bind(rlist);
                                    }
                                    // A full page of 10 keeps loading-more active, while fewer
                                    // rows mark the end; for example, 7 rows on page 3 set noMore.
                                    // The 10 matches the num parameter.
                                    if (rlist.size() == 10) {
                                        recyclerView.setNoMore(false);
                                    } else if (rlist.size() < 10) {
                                        recyclerView.setNoMore(true);
                                    }
                                } else {
                                    // An empty load-more page keeps the existing rows visible and
                                    // only marks the end of the list; an empty refresh clears the
                                    // adapter and shows the empty layout.
                                    if (isLoadMore) {
                                        isLoadMore = false;
                                        llGoods.setVisibility(View.VISIBLE);
                                        recyclerView.setNoMore(true);
                                    } else {
                                        thisProfitAdapter.clear();
                                        llEmptyData.setVisibility(View.VISIBLE);
                                    }
                                }
                                recyclerView.loadMoreComplete();
                                recyclerView.refreshComplete();
                            } else {
                                // A null parse result counts as no data: the empty layout is
                                // shown, but the adapter keeps its rows.
                                llEmptyData.setVisibility(View.VISIBLE);
                                recyclerView.loadMoreComplete();
                                recyclerView.refreshComplete();
                            }
                        }
                    }
                });

    }


    /**
     * Stores the search term and, once views are bound, reloads page 1 through refresh; if called
     * before binding, the term is just stored and init's own refresh uses it.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        if (recyclerView != null) {
            recyclerView.refresh();
        }
    }


    /**
     * Sends all selected order ids in one request; on success it shows a toast and reloads page 1
     * with the current keyword, the same steps as onRefresh but without the refresh indicator.
     */
    private void pickGoods(List<String> pickGoodList) {
        subscriptionPick = MainApi.getInstance().pickGoods(pickGoodList)
                .map(new HttpResultFunc<>())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new PreHandlerListSubscriber<String>(this) {
            @Override
            public void onStart() {

                showLoadingDialog();
                super.onStart();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissLoadingDialog();
            }

            @Override
            public void onNext(String s) {
                super.onNext(s);
                dismissLoadingDialog();
                ToastUtil.toToast("提货成功");
                try {
                    page = 1;
                    isLoadMore = false;
                    obtainData(String.valueOf(page));

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Holds the latest pickup request so onDestroy can cancel it.
     */
    Subscription subscriptionPick;

    /**
     * Cancels both pending requests so their callbacks stop once the fragment is destroyed; the
     * isUnsubscribed check skips requests that have already finished.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        if (subscriptionPick != null && !subscriptionPick.isUnsubscribed()) {
            subscriptionPick.unsubscribe();
        }
    }

    UpdateOrderStateBroadcastReceiver receiver;
    LocalBroadcastManager localBroadcastManager;

    /**
     * Handles "cn.tellazo.order.update" broadcasts by refreshing a single adapter row.
     */
    class UpdateOrderStateBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without a position extra defaults to 0 and updates the first row.
            int pos = intent.getIntExtra("position", 0);
            // Registration happens in onCreateView, before init creates the adapter, so a
            // broadcast can arrive while the adapter is still null.
            if (thisProfitAdapter != null) {
                thisProfitAdapter.updateItem(pos);
            }
        }
    }
}
