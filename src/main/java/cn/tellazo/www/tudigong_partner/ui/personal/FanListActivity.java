/*
 * Shows a paged list loaded through MainApi.myFans in an XRecyclerView, where pull-to-refresh
 * restarts at page 1 and load-more asks for the next page. Tapping a row opens MyShareActivity for
 * that row's partner id. Tapping a row's tv_attention child sends setShareFollow and, on success,
 * updates that row's is_follow value. Both kinds of request reuse one parameter map that is
 * cleared before each use. Every subscription goes into one CompositeSubscription, which onDestroy
 * cancels.
 */
package cn.tellazo.www.tudigong_partner.ui.personal;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.api.MainApi;
import cn.tellazo.www.tudigong_partner.base.BaseActivity;
import cn.tellazo.www.tudigong_partner.base.BaseRecyclerAdapter;
import cn.tellazo.www.tudigong_partner.entity.AttentionResultEntity;
import cn.tellazo.www.tudigong_partner.entity.FanEntity;
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerListSubscriber;
import cn.tellazo.www.tudigong_partner.ui.adapter.FanListAdapter;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Description:我的粉丝
 */
public class FanListActivity extends BaseActivity implements XRecyclerView.LoadingListener {

    /**
     * Holds the rows; positions passed to the child-click callback index into getBind().
     */
    private FanListAdapter fanListAdapter;
    @BindView(R.id.xrecyclerview)
    XRecyclerView xrecyclerview;
    @BindView(R.id.ll_empty_layout)
    LinearLayout llEmptyLayout;

    /**
     * Shared by the list and follow requests; each clears it first, so it only carries the keys of
     * the latest call.
     */
    private Map<String, String> map = new HashMap<>();
    /**
     * Starts at 1 and is reset to 1 on refresh, raised on load-more, and lowered again if that
     * load fails.
     */
    private int page = 1;

    private CompositeSubscription subscription = new CompositeSubscription();

    @Override
    public int getLayoutId() {
        return R.layout.activity_fan_list;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("我的粉丝", 0, null);
    }

    @Override
    public void init() {
        fanListAdapter = new FanListAdapter();
        fanListAdapter.setmOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<FanEntity.ListBean>() {
            @Override
            public void onItemClick(FanEntity.ListBean bean) {
                // Passes mode 1 and the row's partner id as a string.
                MyShareActivity.startPage(FanListActivity.this, 1, String.valueOf(bean.getPartner_id()));
            }
        });
        fanListAdapter.setItemChildClick(new FanListAdapter.ItemChildClick() {
            @Override
            public void onItemChildClick(View childView, int position) {
                // Only the tv_attention child triggers a request; clicks on other children are
                // ignored.
                if (childView.getId() == R.id.tv_attention) {
                    map.clear();
                    map.put("follow_partner_id", String.valueOf(fanListAdapter.getBind().get(position).getPartner_id()));
                    // The button's selected state picks the type: selected sends "2", unselected
                    // sends "1".
                    map.put("type", childView.isSelected() ? "2" : "1");
                    // The dialog is closed in both onNext and onError, so it never stays open
                    // after the call ends.
                    showLoadingDialog();
                    subscription.add(MainApi.getInstance().setShareFollow(map).map(new HttpResultFunc<>()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new PreHandlerListSubscriber<AttentionResultEntity>(FanListActivity.this) {
                                @Override
                                public void onNext(AttentionResultEntity entity) {
                                    dismissLoadingDialog();
                                    // Uses the same selected state as the request, so a selected
                                    // button stores is_follow 0 and an unselected one stores 1.
                                    // The full-list notify then redraws the row.
                                    fanListAdapter.getBind().get(position).setIs_follow(childView.isSelected() ? 0 : 1);
                                    fanListAdapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                    dismissLoadingDialog();
                                }
                            }));
                }
            }
        });
        xrecyclerview.setLayoutManager(new LinearLayoutManager(this));
        // The listener must be set before refresh() below, because refresh() starts the first load
        // through onRefresh.
        xrecyclerview.setLoadingListener(this);
        xrecyclerview.setAdapter(fanListAdapter);
        xrecyclerview.refresh();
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

    /**
     * Adjusts page before building the request. For example, after two load-mores page is 3; a
     * third load-more raises it to 4 and, if it fails, onError puts it back to 3.
     */
    private void requestData(final boolean isRefresh) {
        if (isRefresh) {
            page = 1;
        } else {
            page++;
        }
        map.clear();
        map.put("page", String.valueOf(page));
        subscription.add(MainApi.getInstance().myFans(map).map(new HttpResultFunc<>()).observeOn(AndroidSchedulers.mainThread()).subscribe(new PreHandlerListSubscriber<FanEntity>(this) {
            @Override
            public void onNext(FanEntity entity) {
                if (isRefresh) {
                    // The empty view is only switched on refresh; a load-more that returns no rows
                    // leaves it as it was.
                    if (entity.getList().size() == 0) {
                        llEmptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        llEmptyLayout.setVisibility(View.GONE);
                    }
                    // bind replaces the rows on refresh, while loadMore appends the new page.
                    fanListAdapter.bind(entity.getList());
                } else {
                    fanListAdapter.loadMore(entity.getList());
                }
                // Both indicators are stopped whichever mode ran, so neither spinner stays
                // visible.
                xrecyclerview.refreshComplete();
                xrecyclerview.loadMoreComplete();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (!isRefresh) {
                    page--;
                }
                xrecyclerview.refreshComplete();
                xrecyclerview.loadMoreComplete();
            }

        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null and already-unsubscribed check avoids cancelling twice.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
