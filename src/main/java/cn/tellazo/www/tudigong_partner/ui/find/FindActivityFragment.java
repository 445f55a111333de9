/*
 * Lists community activities page by page with pull-to-refresh and load-more, and opens an
 * activity's detail screen when a row is tapped. Refresh and load-more both call requestData,
 * which moves the page counter. On response it either replaces the adapter list (refresh) or
 * appends to it (load-more). A failed load-more rolls the page counter back. All requests are held
 * in one CompositeSubscription that is cleared with the view.
 */
package cn.tellazo.www.tudigong_partner.ui.find;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.Unbinder;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.api.MainApi;
import cn.tellazo.www.tudigong_partner.base.BaseRecyclerAdapter;
import cn.tellazo.www.tudigong_partner.base.LazyLoadBaseFragment;
import cn.tellazo.www.tudigong_partner.entity.FindActivityEntity;
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerListSubscriber;
import cn.tellazo.www.tudigong_partner.ui.adapter.FindActivityAdapter;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class FindActivityFragment extends LazyLoadBaseFragment implements XRecyclerView.LoadingListener {

    @BindView(R.id.recycler_view)
    XRecyclerView recyclerView;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    Unbinder unbinder;
    private List<FindActivityEntity> mDataList;
    private FindActivityAdapter findActivityAdapter;
    /**
     * Query parameters for the list request, cleared and refilled with the page number on every
     * call.
     */
    private Map<String, Object> map = new HashMap<>();
    /**
     * Page last requested: 1 after a refresh, and one higher for each load-more.
     */
    private int page = 1;
    private CompositeSubscription subscription = new CompositeSubscription();
    @BindView(R.id.ll_empty_layout)
    LinearLayout llEmptyLayout;

    public FindActivityFragment() {
        // Required empty public constructor
    }

    public static FindActivityFragment newInstance(String param1, String param2) {
        FindActivityFragment fragment = new FindActivityFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read in onCreate here, before the view exists.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find_activity;
    }

    @Override
    protected void init() {
        mDataList = new ArrayList<>();
        findActivityAdapter = new FindActivityAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setLoadingListener(this);
        recyclerView.setAdapter(findActivityAdapter);
        // A tapped row passes its ListBean, whose id goes to the detail screen under
        // "activity_id".
        findActivityAdapter.setmOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<FindActivityEntity.ListBean>() {
            @Override
            public void onItemClick(FindActivityEntity.ListBean data) {
                Intent intent = new Intent(getActivity(), ActivityDetailActivity.class);
                intent.putExtra("activity_id", data.getId());
                startActivity(intent);
            }
        });

        // refresh() starts the pull indicator and triggers onRefresh, so page 1 loads right after
        // setup.
        recyclerView.refresh();
    }

    @Override
    public void onRefresh() {
        requestData(true);
    }

    @Override
    public void onLoadMore() {
        requestData(false);
    }

    private void requestData(final boolean isRefresh) {
        // Example: with two pages loaded, a load-more moves page to 3, and a refresh resets it to
        // 1.
        if (isRefresh) {
            page = 1;
        } else {
            page++;
        }
        map.clear();
        map.put("page", String.valueOf(page));
        //获取社区活动
        subscription.add(MainApi.getInstance().activityList(map)
                .map(new HttpResultFunc<FindActivityEntity>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerListSubscriber<FindActivityEntity>(this) {
                    @Override
                    public void onNext(FindActivityEntity data) {
                        if (isRefresh) {
                            // Only a refresh decides the empty layout; an empty later page simply
                            // appends nothing.
                            if (data.getList().size() == 0) {
                                llEmptyLayout.setVisibility(View.VISIBLE);
                            } else {
                                llEmptyLayout.setVisibility(View.GONE);
                            }
                            findActivityAdapter.bind(data.getList());
                        } else {
                            findActivityAdapter.loadMore(data.getList());
                        }
                        // Both indicators are stopped because only one of them is active and the
                        // callback does not track which.
                        recyclerView.refreshComplete();
                        recyclerView.loadMoreComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (!isRefresh) {
                            // A failed load-more returns the counter to the last loaded page: if
                            // page 3 fails, page goes back to 2 and the next attempt asks for 3
                            // again.
                            page--;
                        }
                        recyclerView.refreshComplete();
                        recyclerView.loadMoreComplete();
                    }
                }));
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear() cancels in-flight requests so no callback reaches unbound views, and keeps the
        // composite usable for later requests.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.clear();
        }
    }
}
