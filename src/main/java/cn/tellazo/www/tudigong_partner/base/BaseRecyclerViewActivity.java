/*
 * Base for paged list screens. It supplies a layout with an XRecyclerView plus empty and error
 * views, takes its adapter from getAdapter and starts the first request from init. A subclass
 * returns the Observable for the current page from getObservable. requestData maps it through
 * HttpResultFunc, observes on the main thread and passes the list to render, which binds, appends
 * or clears the adapter. Pull-to-refresh resets page to 1 and load-more increments it before each
 * request. Every subscription is collected so onDestroy can cancel them all.
 */
package cn.tellazo.www.tudigong_partner.base;

import android.support.v7.widget.LinearLayoutManager;

import butterknife.BindView;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerListSubscriber;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * @desc recyclerView基类
 */
public abstract class BaseRecyclerViewActivity<M> extends BaseActivity implements
        XRecyclerView.LoadingListener {
    @BindView(R.id.xrecyclerview)
    protected XRecyclerView xRecyclerView;

    @BindView(R.id.ll_empty_data)
    protected AutoLinearLayout llEmptyData;
    @BindView(R.id.ll_error)
    protected AutoLinearLayout llError;


    protected BaseRecyclerAdapter<M, ? extends BaseRecyclerAdapter.ViewHolder> baseRecyclerAdapter;

    //是否加载更多
    private boolean isLoadMore;

    protected CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Starts at 1. onRefresh resets it to 1 and onLoadMore increments it before requesting.
     */
    public int page = 1;


    //下拉刷新
    @Override
    public void onRefresh() {
        page = 1;
        isLoadMore = false;
        requestData();
    }

    //上拉加载
    @Override
    public void onLoadMore() {
        isLoadMore = true;
        ++page;
        requestData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_xrecyclerview;
    }

    @Override
    public void addTitleType() {

    }

    @Override
    public void init() {
        //LinearLayoutManager 实现线性RecyclerView
        xRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        xRecyclerView.setLoadingListener(this);//上拉加载，下拉刷新
        baseRecyclerAdapter = getAdapter();
        xRecyclerView.setAdapter(baseRecyclerAdapter);
        requestData();
    }

    //子类覆盖此方法提供数据源
    protected Observable<BaseResponseBody<List<M>>> getObservable() {
        return null;
    }

    protected void requestData() {
        // With the default null source no request is made and the list stays as it is.
        if (getObservable() == null) {
            return;
        }

        Subscription subscription = getObservable()
                .map(new HttpResultFunc<List<M>>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerListSubscriber<List<M>>(this) {

                    @Override
                    public void onNext(List<M> list) {
                        // An empty page goes to render too, which ends the list or clears it.
                        BaseRecyclerViewActivity.this.render(list);
                    }
                });
        subscriptions.add(subscription);
    }

    //覆盖 getAdapter()
    protected abstract BaseRecyclerAdapter<M, ? extends BaseRecyclerAdapter.ViewHolder> getAdapter();

    /**
     * Suppose pages of 10. Page 1 returns 10 items into an empty adapter, so they are bound.
     * Load-more for page 2 returns 4, which are appended, and since 4 < 10 setNoMore stops further
     * loading. A refresh that returns nothing clears the adapter, while an empty load-more page
     * only sets no-more.
     */
    protected void render(List<M> list) {
        //展示数据
        if (list != null && list.size() > 0) {
            if (baseRecyclerAdapter.isEmpty()) {
                isLoadMore = false;
                baseRecyclerAdapter.bind(list);
            } else if (isLoadMore) {
                isLoadMore = false;
                baseRecyclerAdapter.loadMore(list);
            } else {
                baseRecyclerAdapter.bind(list);
            }
            // Fewer than 10 items counts as the last page. A full page of 10 leaves loading on,
            // and an empty next page then ends it.
            if (list.size() < 10)
                xRecyclerView.setNoMore(true);
        } else if (isLoadMore) {
            isLoadMore = false;
            xRecyclerView.setNoMore(true);
        } else {
            baseRecyclerAdapter.clear();

        }
        // Both completion calls run in every branch, so the refresh and load-more indicators stop
        // whatever the result.
        xRecyclerView.loadMoreComplete();
        xRecyclerView.refreshComplete();
    }

    @Override
    protected void onDestroy() {
        // Cancelling first keeps pending requests from calling render after the views are gone.
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
        super.onDestroy();
    }
}
