/*
 * Shows a paged list of orders for a start/end time range received from the launching intent,
 * under a header that shows the range's sales and income totals. The user can select orders one by
 * one in the adapter or all at once, then confirm a pickup request. init reads the extras before
 * building the header, because the header's sales request and search button use those values.
 * onResume loads page 1, onLoadMore asks for the next page, and a successful pickup reloads page
 * 1. The page and isLoadMore fields are shared by these calls and the list response handler.
 * onDestroy cancels all three requests.
 */
package cn.tellazo.www.tudigong_partner.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.api.MainApi;
import cn.tellazo.www.tudigong_partner.base.BaseActivity;
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerListSubscriber;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerSubscriber;
import cn.tellazo.www.tudigong_partner.pojo.OrderBean;
import cn.tellazo.www.tudigong_partner.pojo.OrderListResult;
import cn.tellazo.www.tudigong_partner.ui.adapter.ThisProfitAdapter;
import cn.tellazo.www.tudigong_partner.ui.order_manager.OrderManagerSearchActivity;
import cn.tellazo.www.tudigong_partner.util.ParseUtil;
import cn.tellazo.www.tudigong_partner.util.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zhy.autolayout.AutoLinearLayout;

import java.text.ParseException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ScreenResultActivity extends BaseActivity implements XRecyclerView.LoadingListener{

    @BindView(R.id.xrecyclerview)
    XRecyclerView recyclerView;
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
    Subscription subscription;
    Subscription subscriptionPick;
    Subscription subscriptionSale;
    long startTime;
    long endTime;
    ThisProfitAdapter thisProfitAdapter;
    String date;
    @Override
    public int getLayoutId() {
        return R.layout.layout_ordermanager;
    }
    @Override
    public void addTitleType() {
        addCommonTitle("订单筛选", 0, null);
    }

    @Override
    public void init() {
        // When an extra is missing, these fixed defaults are used as the range bounds for every
        // request.
        startTime = getIntent().getLongExtra("startTime", 1483200000);
        endTime = getIntent().getLongExtra("endTime", 2145887999);
        // date is read before registerHeaderView runs, because the header copies it into tv_date
        // once and never updates it.
        date = getIntent().getStringExtra("date");
        thisProfitAdapter = new ThisProfitAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(thisProfitAdapter);
        // Pull-to-refresh is off, which is why onRefresh is empty; reloading happens in onResume
        // instead.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(this);
        // The content view is passed only so the header gets layout params; attachToRoot is false
        // because XRecyclerView adds it as a header itself.
        View headerView = getLayoutInflater().inflate(R.layout.layout_screen_result_header, (ViewGroup) findViewById(android.R.id.content),false);
        registerHeaderView(headerView);
        recyclerView.addHeaderView(headerView);

        ivChooseAll.setSelected(false);

        // Toggles the icon's selected state and passes the same value to the adapter, so the icon
        // always mirrors what was last applied to the list.
        tvChooseAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ivChooseAll.isSelected()) {
                    ivChooseAll.setSelected(false);
                    thisProfitAdapter.setSelecteAll(false);
                }else {
                    ivChooseAll.setSelected(true);
                    thisProfitAdapter.setSelecteAll(true);
                }
            }
        });

        tvPickGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is captured when the button is tapped, so the dialog submits
                // exactly these ids even if the selection changes while the dialog is open.
                final List<String> orderIdList = thisProfitAdapter.getChooseList();
                // A null or empty selection shows a toast instead of the dialog, so pickGoods is
                // never called with nothing selected.
                if (orderIdList != null && orderIdList.size() > 0) {
                    new AlertDialog.Builder(ScreenResultActivity.this).setMessage("是否确认收货").setNegativeButton("取消",null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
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
     * Runs on every return to this screen, for example after coming back from the search screen.
     * It resets to page 1 and clears isLoadMore, so the response replaces the list instead of
     * adding to it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            page = 1;
            isLoadMore = false;
            obtainData(String.valueOf(page));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels the list, pickup and sales requests so no callback touches views after the activity
     * is gone.
     */
    @Override
    protected void onDestroy() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        if (subscriptionPick != null) {
            subscriptionPick.unsubscribe();
        }
        if (subscriptionSale != null) {
            subscriptionSale.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * Looks up the header's views, sets the date and wires the search button to pass the same
     * range on. It then sends the sales request once, so the totals are not refreshed on resume.
     */
    private void registerHeaderView(View headerView) {
        TextView tv_date = (TextView) headerView.findViewById(R.id.tv_date);
        TextView tv_sale = (TextView) headerView.findViewById(R.id.tv_sale);
        TextView tv_profit = (TextView) headerView.findViewById(R.id.tv_profit);
        tv_date.setText(date);

        TextView tvSearch = (TextView) headerView.findViewById(R.id.tv_search);
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ScreenResultActivity.this, OrderManagerSearchActivity.class);
                intent.putExtra("startTime", startTime);
                intent.putExtra("endTime", endTime);
                startActivity(intent);
            }
        });
        // The loading dialog opens when the request starts and closes on either error or result.
        subscriptionSale = MainApi.getInstance().getSaleMoney(String.valueOf(startTime), String.valueOf(endTime)).map(new HttpResultFunc<String>()).observeOn(AndroidSchedulers.mainThread()).subscribe(new PreHandlerSubscriber<String>(this) {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissLoadingDialog();
            }

            @Override
            public void onNext(String resp) {
                try {
                    dismissLoadingDialog();
                    // The response is a JSON object. "sales" is parsed as a float and formatted
                    // through ParseUtil.df, while "income" is shown exactly as received. A
                    // JSONException leaves both texts unchanged.
                    JSONObject jsonObject = new JSONObject(resp);
                    String sales = jsonObject.getString("sales");
                    String income = jsonObject.getString("income");
                    tv_sale.setText("销售额(元)： " + ParseUtil.df.format(Float.valueOf(sales)));
                    tv_profit.setText("收益(元)： " + income);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });



    }

    @Override
    public void onRefresh() {

    }

    /**
     * isLoadMore is true only while a next-page request is pending; page holds the 1-based number
     * of the last page requested.
     */
    private boolean isLoadMore;
    public int page = 1;

    /**
     * For example, with page 1 shown, scrolling to the end sets page to 2 and requests it. If that
     * request fails, onError puts page back to 1.
     */
    @Override
    public void onLoadMore() {
        isLoadMore = true;
        page++;
        try {
            obtainData(String.valueOf(page));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }


    /**
     * Any earlier list request is cancelled first, so only the latest response updates the list.
     * Pages hold 10 items.
     */
    private void obtainData(String page) throws ParseException {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = MainApi.getInstance().getOrderList(String.valueOf(startTime), String.valueOf(endTime), page, String.valueOf(10)).map(new HttpResultFunc<String>()).observeOn(AndroidSchedulers.mainThread()).subscribe(new PreHandlerSubscriber<String>(this){
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Rolling page back lets the next load-more retry the same page. The error view
                // then replaces both the list and the empty view.
                if (isLoadMore) {
                    isLoadMore = false;
                    ScreenResultActivity.this.page--;
                    recyclerView.loadMoreComplete();
                }
                llError.setVisibility(View.VISIBLE);
                llEmptyData.setVisibility(View.GONE);
                llGoods.setVisibility(View.GONE);
            }

            @Override
            public void onNext(String resp) {
                // The list is made visible before parsing. A parse failure switches to the empty
                // view and rethrows the error into the subscriber.
                llError.setVisibility(View.GONE);
                llEmptyData.setVisibility(View.GONE);
                llGoods.setVisibility(View.VISIBLE);
                OrderListResult result;
                try {
                    result = JSON.parseObject(resp, OrderListResult.class);
                } catch (Throwable e) {
                    llEmptyData.setVisibility(View.VISIBLE);
                    throw e;
                }
                if (result != null) {
                    List<OrderBean> list = result.list;
                    if (list != null && list.size() > 0) {
                        llGoods.setVisibility(View.VISIBLE);
                        if (thisProfitAdapter.isEmpty() && !isLoadMore) {
                            thisProfitAdapter.bind(list);
                        }

                        // A load-more result is appended and the flag cleared. A first-page result
                        // replaces the list and resets the choose-all icon to match the new list.
                        if (isLoadMore) {
                            isLoadMore = false;
                            thisProfitAdapter.loadMore(list);
                        } else {
                            ivChooseAll.setSelected(false);
                            thisProfitAdapter.bind(list);
                        }
                        // Exactly 10 items means more may follow, and fewer marks the end. For
                        // example, 23 orders arrive as pages of 10, 10 and 3, and the third page
                        // sets no-more.
                        if (list.size() == 10){
                            recyclerView.setNoMore(false);
                        }else if (list.size() < 10){
                            recyclerView.setNoMore(true);
                        }

                    } else {
                        // An empty page during load-more means the end was reached and the shown
                        // items stay. An empty first page clears the adapter and shows the empty
                        // view.
                        if (isLoadMore) {
                            recyclerView.setNoMore(true);
                            llGoods.setVisibility(View.VISIBLE);
                        } else {
                            thisProfitAdapter.clear();
                            llEmptyData.setVisibility(View.VISIBLE);
                        }
                    }
                    // Stops the load-more footer in both the data and no-data cases.
                    recyclerView.loadMoreComplete();
                } else {
                    llEmptyData.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Sends the selected order ids. On success it shows a toast and reloads page 1 so the list
     * shows the server's updated state.
     */
    private void pickGoods(List<String> pickGoodList) {
        subscriptionPick = MainApi.getInstance().pickGoods(pickGoodList).map(new HttpResultFunc<String>()).observeOn(AndroidSchedulers.mainThread()).subscribe(new PreHandlerListSubscriber<String>(this){
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onNext(String resp) {
                super.onNext(resp);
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
}
