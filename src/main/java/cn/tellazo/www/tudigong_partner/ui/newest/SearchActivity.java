/*
 * Searches activities by keyword and lists the results in an XRecyclerView with pull-to-refresh
 * and paging. The search button stores the keyword in a shared request map and triggers a refresh.
 * onRefresh and onLoadMore both go through requestData, which writes the page into the same map
 * and then replaces or appends the results. Tapping an item opens ActivityDetailActivity with that
 * item's id.
 */
package cn.tellazo.www.tudigong_partner.ui.newest;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.api.MainApi;
import cn.tellazo.www.tudigong_partner.base.BaseActivity;
import cn.tellazo.www.tudigong_partner.base.BaseRecyclerAdapter;
import cn.tellazo.www.tudigong_partner.entity.FindActivityEntity;
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerListSubscriber;
import cn.tellazo.www.tudigong_partner.ui.adapter.FindActivityAdapter;
import cn.tellazo.www.tudigong_partner.ui.find.ActivityDetailActivity;
import cn.tellazo.www.tudigong_partner.util.ToastUtil;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Implements LoadingListener so XRecyclerView's refresh and load-more gestures call back into this
 * activity.
 */
public class SearchActivity extends BaseActivity implements XRecyclerView.LoadingListener {
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.recycler_view)
    XRecyclerView recyclerView;
    @BindView(R.id.ll_empty_layout)
    LinearLayout llEmptyLayout;
    private FindActivityAdapter findActivityAdapter;
    private List<FindActivityEntity> mDataList;
    /**
     * Request parameters reused by every call. The keyword stays until the next search replaces
     * it, so load-more pages use the same keyword; page is overwritten on each request.
     */
    private Map<String, Object> map = new HashMap<>();
    /**
     * Number of the last requested page, starting at 1.
     */
    private int page = 1;
    private CompositeSubscription subscription = new CompositeSubscription();

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("搜索", 0, null);
    }

    /**
     * Wires the adapter, layout manager and loading listener before any request can run.
     */
    @Override
    public void init() {
        mDataList = new ArrayList<>();

        findActivityAdapter = new FindActivityAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setLoadingListener(this);
        recyclerView.setAdapter(findActivityAdapter);

        findActivityAdapter.setmOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<FindActivityEntity.ListBean>() {
            @Override
            public void onItemClick(FindActivityEntity.ListBean bean) {
                Intent intent = new Intent(SearchActivity.this, ActivityDetailActivity.class);
                intent.putExtra("activity_id", bean.getId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onRefresh() {
        requestData(true);
    }

    @Override
    public void onLoadMore() {
        requestData(false);
    }

    /**
     * Refresh resets page to 1, while load more first raises it, e.g. from 2 to 3. If that request
     * fails, onError steps it back to 2, so the next attempt asks for page 3 again. Refresh
     * results replace the adapter data and toggle the empty layout; load-more results are
     * appended.
     */
    private void requestData(final boolean isRefresh) {
        if (isRefresh) {
            page = 1;
        } else {
            ++page;
        }
        map.put("page", String.valueOf(page));
        subscription.add(MainApi.getInstance()
                .activityList(map)
                .map(new HttpResultFunc<FindActivityEntity>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerListSubscriber<FindActivityEntity>(this) {
                    @Override
                    public void onNext(FindActivityEntity entity) {
                        if (isRefresh) {

                            if (entity.getList().size() == 0) {
                                llEmptyLayout.setVisibility(View.VISIBLE);
                            } else {
                                llEmptyLayout.setVisibility(View.GONE);
                            }

                            findActivityAdapter.bind(entity.getList());
                        } else {
                            findActivityAdapter.loadMore(entity.getList());
                        }
                        // Both completion calls run in either mode, so whichever spinner is active
                        // stops.
                        recyclerView.refreshComplete();
                        recyclerView.loadMoreComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Only load more rolls back, since a refresh already set page to 1.
                        if (!isRefresh) {
                            page--;
                        }
                        recyclerView.refreshComplete();
                        recyclerView.loadMoreComplete();
                    }
                }));
    }

    /**
     * Unsubscribes rather than clears, since the finished activity issues no more requests.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * A null activity is ignored and nothing starts.
     */
    public static void start(final Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, SearchActivity.class);
        activity.startActivity(intent);

    }

    /**
     * Blank or whitespace-only input only shows a toast. Otherwise the trimmed keyword goes into
     * map, and recyclerView.refresh() leads through the loading listener to onRefresh, which loads
     * page 1.
     */
    @OnClick(R.id.tv_search)
    public void onViewClicked() {
        String keyword = etSearch.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            ToastUtil.toToast("请输入搜索内容");
            return;
        }

            map.put("keyword", keyword);
             recyclerView.refresh();
    }
}
