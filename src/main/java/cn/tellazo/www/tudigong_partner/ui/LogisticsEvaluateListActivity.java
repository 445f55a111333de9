/*
 * Shows a paged list of evaluation history in a pull-to-refresh XRecyclerView. The view's refresh
 * and load-more callbacks both go through requestData, which sets the page index and asks
 * MainApi's evaluateHistory for 20 items. On the main thread it then either replaces or appends
 * the adapter's data. The shared page counter resets to 1 on refresh, moves up on load-more and
 * moves back when a load-more fails. Every request joins one CompositeSubscription, which
 * onDestroy unsubscribes.
 */
package cn.tellazo.www.tudigong_partner.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.api.MainApi;
import cn.tellazo.www.tudigong_partner.base.BaseActivity;
import cn.tellazo.www.tudigong_partner.entity.LogisticsListEntity;
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerListSubscriber;
import cn.tellazo.www.tudigong_partner.ui.adapter.EvaluateListAdapter;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class LogisticsEvaluateListActivity extends BaseActivity implements XRecyclerView.LoadingListener {
    /**
     * Query parameters reused by every request; requestData clears and refills them each time, so
     * no key from an earlier call remains.
     */
    private Map<String, Object> map = new HashMap<>();
    /**
     * Index of the last page requested, counted from 1; requestData is the only method that
     * changes it.
     */
    private int topPage = 1;
    @BindView(R.id.rv_evaluate)
    XRecyclerView rvEvaluate;
    private EvaluateListAdapter evaluateListAdapter;
    private CompositeSubscription subscription = new CompositeSubscription();

    @Override
    public int getLayoutId() {
        return R.layout.activity_logistics_evaluate_list;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("评价", 0, null);
    }

    @Override
    public void init() {
        evaluateListAdapter = new EvaluateListAdapter(this);
        rvEvaluate.setLayoutManager(new LinearLayoutManager(this));
        rvEvaluate.setAdapter(evaluateListAdapter);
        rvEvaluate.setLoadingListener(this);

        // The loading listener is set just above, so this refresh can reach onRefresh and load
        // page 1 without any user action.
        rvEvaluate.refresh();
    }

    private void requestData(boolean isRefresh){
        // Example: with pages 1 and 2 loaded, a load-more asks for page 3, while a refresh goes
        // back to page 1.
        if (isRefresh){
            topPage = 1;
        }else {
            topPage = topPage +1;
        }

        map.clear();
        map.put("page_index",topPage);
        map.put("page_num",20);
        subscription.add(MainApi.getInstance().evaluateHistory(map)
                .map(new HttpResultFunc<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerListSubscriber<LogisticsListEntity>(this) {
                    @Override
                    public void onNext(LogisticsListEntity logisticsListEntity) {
                        // isRefresh is captured per call, so each response keeps its own mode:
                        // bind replaces the rows and loadMore appends them.
                        if (isRefresh){
                            evaluateListAdapter.bind(logisticsListEntity.getData());
                        }else {
                            evaluateListAdapter.loadMore(logisticsListEntity.getData());
                        }
                        // Both indicators are stopped because this one callback serves both
                        // refresh and load-more.
                        rvEvaluate.refreshComplete();
                        rvEvaluate.loadMoreComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (!isRefresh){
                            // Undoes the increment so the next load-more asks for the same page
                            // again; a failed request for page 3 leaves topPage at 2.
                            topPage--;
                        }
                        rvEvaluate.refreshComplete();
                        rvEvaluate.loadMoreComplete();
                    }
                }));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void onRefresh() {
        requestData(true);
    }

    @Override
    public void onLoadMore() {
        requestData(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscription != null && !subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
    }
}
