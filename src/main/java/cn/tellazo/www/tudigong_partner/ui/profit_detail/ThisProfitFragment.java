/*
 * Pages through the order list ten items at a time into a pull-to-refresh XRecyclerView. Refresh
 * resets page to 1 and replaces the adapter contents, while load-more increments page and appends.
 * isLoadMore tells the shared response callback which mode issued the request, and onError rolls
 * page back after a failed load-more. initData triggers the first refresh, and onResume refreshes
 * again on every resume after the first.
 */
package cn.tellazo.www.tudigong_partner.ui.profit_detail;

import android.support.v7.widget.LinearLayoutManager;

import butterknife.BindView;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.api.MainApi;
import cn.tellazo.www.tudigong_partner.base.LazyLoadFragment;
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerSubscriber;
import cn.tellazo.www.tudigong_partner.pojo.OrderBean;
import cn.tellazo.www.tudigong_partner.pojo.OrderListResult;
import cn.tellazo.www.tudigong_partner.ui.adapter.ThisProfitAdapter;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

@SuppressWarnings("ConstantConditions")
public class ThisProfitFragment extends LazyLoadFragment implements XRecyclerView.LoadingListener {
    /**
     * The page number is 1-based. It is sent as a string and is decremented after a failed
     * load-more.
     */
    public int page = 1;

    @BindView(R.id.xrecyclerview)
    XRecyclerView recyclerView;

    ThisProfitAdapter thisProfitAdapter;
    Subscription subscription;
    /**
     * Set by onRefresh or onLoadMore before each request. The callback reads it to choose between
     * append and replace, then clears it.
     */
    private boolean isLoadMore;
    /**
     * Lets the first onResume pass without refreshing. Every later resume reloads the list from
     * page 1.
     */
    private boolean isFirstLoad = true;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_xrecyclerview;
    }

    @Override
    protected void initView() {
        thisProfitAdapter = new ThisProfitAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(thisProfitAdapter);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(this);
    }

    @Override
    protected void initData() {
        // XRecyclerView.refresh shows the refresh header and calls onRefresh through the loading
        // listener set in initView.
        recyclerView.refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirstLoad==false){
            recyclerView.refresh();
        }else{
            isFirstLoad=false;
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        isLoadMore = false;
        obtainData(page + "");
    }

    @Override
    public void onLoadMore() {
        isLoadMore = true;
        page++;
        obtainData(page + "");
    }

    private void obtainData(String page) {
        // The page size is fixed at 10, and the same number is used in the last-page check below.
        subscription = MainApi.getInstance().getOrderList(null, null, page, String.valueOf(10))
                .map(new HttpResultFunc<String>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerSubscriber<String>(this) {
                    @Override
                    public void onNext(String resp) {
                        OrderListResult orderListResult = null;
                        try {
                            orderListResult = JSON.parseObject(resp, OrderListResult.class);
                        } finally {
                            if (orderListResult != null) {
                                final List<OrderBean> orderBeanList = orderListResult.list;
                                if (orderBeanList != null && orderBeanList.size() > 0) {
                                    // An empty adapter is always bound directly, even if the
                                    // request came from load-more.
                                    if (thisProfitAdapter.isEmpty()) {
                                        isLoadMore = false;
                                        thisProfitAdapter.bind(orderBeanList);
                                    } else if (isLoadMore) {//上拉加载
                                        isLoadMore = false;
                                        thisProfitAdapter.loadMore(orderBeanList);
                                    } else {//刷新
                                        thisProfitAdapter.bind(orderBeanList);
                                    }

                                    // A short page means there is no more data. For example, 7
                                    // items on page 3 turns off further load-more.
                                    if (orderBeanList.size() < 10) {
                                        recyclerView.setNoMore(true);
                                    }

                                } else {
                                    // An empty load-more page marks the end of the list, while an
                                    // empty refresh result clears the list.
                                    if (isLoadMore) {
                                        isLoadMore = false;
                                        recyclerView.setNoMore(true);
                                    } else {
                                        thisProfitAdapter.clear();
                                    }
                                }
                                // Both indicators are completed in either mode, so whichever one
                                // is spinning stops.
                                recyclerView.loadMoreComplete();
                                recyclerView.refreshComplete();
                            }
                        }


                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (isLoadMore) {
                            isLoadMore = false;
                            // Undoes the page++ from onLoadMore, so the next attempt asks for the
                            // same page. A failed page 3 returns to 2, and the retry requests 3
                            // again.
                            ThisProfitFragment.this.page--;
                        }
                        recyclerView.loadMoreComplete();
                        recyclerView.refreshComplete();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the most recent request is held here, and it is cancelled if still pending.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
