/*
 * Loads one kind of community user, chosen by a type code fixed at creation, into a paged
 * XRecyclerView ten rows at a time. Refresh and load-more callbacks set page and isLoadMore, then
 * loadData fetches that page and its handler decides whether to replace, append or clear the rows.
 * The fragment is also registered with EventBus for RefreshData events from init until onDestroy,
 * and its handler takes no action.
 */
package cn.tellazo.www.tudigong_partner.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.BindView;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.api.MainApi;
import cn.tellazo.www.tudigong_partner.base.BaseFragment;
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerSubscriber;
import cn.tellazo.www.tudigong_partner.otto.RefreshData;
import cn.tellazo.www.tudigong_partner.pojo.CommunityBean;
import cn.tellazo.www.tudigong_partner.pojo.CommunityResult;
import cn.tellazo.www.tudigong_partner.ui.adapter.CommunityAdapter;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class CommunityUserFragment extends BaseFragment implements XRecyclerView.LoadingListener {



    @BindView(R.id.xrecyclerview)
    XRecyclerView xRecyclerView;
    CommunityAdapter communityAdapter;
    private boolean isLoadMore = false;
    private int page = 1;
    private String type;
    Subscription subscription;


    /**
     * Stores the type in the arguments bundle, where init reads it back; creating the fragment any
     * other way leaves getArguments() null and init fails.
     */
    public static CommunityUserFragment newInstance(String type) {
        CommunityUserFragment guideFragment = new CommunityUserFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        guideFragment.setArguments(bundle);
        return guideFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_xrecyclerview;
    }

    @Override
    protected void init() {
        // Registration needs the @Subscribe method below, since EventBus rejects a class with no
        // subscriber methods, and it is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        type = getArguments().getString("type");

        communityAdapter = new CommunityAdapter(getActivity(), type);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        xRecyclerView.setLoadingListener(this);
        xRecyclerView.setAdapter(communityAdapter);
        // refresh() reaches onRefresh through the listener set just above, which fetches page 1.
        xRecyclerView.refresh();
    }



    @Override
    public void onRefresh() {
        isLoadMore = false;
        page = 1;
        loadData("1");
    }

    @Override
    public void onLoadMore() {
        isLoadMore = true;
        // The page count advances before the request so loadData gets the next page number.
        page++;
        loadData(String.valueOf(page));
    }


    private void loadData(String page) {
        // Each call replaces the stored subscription without cancelling the previous one, so
        // onDestroy cancels only the most recent request.
        subscription = MainApi.getInstance().getCommunityUser(type, page, String.valueOf(10)).map(new HttpResultFunc<>())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new PreHandlerSubscriber<String>(this) {
                    @Override
                    public void onNext(String resp) {
                        // A failed parse leaves communityResult null, so the finally block skips
                        // every update.
                        CommunityResult communityResult = null;
                        try {
                            communityResult = JSON.parseObject(resp, CommunityResult.class);
                        } finally {
                            if (communityResult != null) {
                                List<CommunityBean> shareBeanList = communityResult.list;
                                if (shareBeanList != null && shareBeanList.size() > 0) {
                                    // An empty adapter takes the rows as first data; otherwise a
                                    // load-more appends and a refresh replaces. Ten rows are
                                    // requested per page, so a page of fewer, say 7, marks the
                                    // list as ended.
                                    if (communityAdapter.isEmpty()) {
                                        isLoadMore = false;
                                        communityAdapter.bind(shareBeanList);
                                    } else if (isLoadMore) {
                                        isLoadMore = false;
                                        communityAdapter.loadMore(shareBeanList);
                                    } else {
                                        communityAdapter.bind(shareBeanList);
                                    }
                                    if (shareBeanList.size() < 10) {
                                        xRecyclerView.setNoMore(true);
                                    }
                                } else if (isLoadMore) {
                                    xRecyclerView.setNoMore(true);
                                } else {
                                    communityAdapter.clear();
                                }
                                // Both calls run on every parsed response so neither the refresh
                                // header nor the load-more footer keeps spinning.
                                xRecyclerView.refreshComplete();
                                xRecyclerView.loadMoreComplete();
                            }
                        }

                    }
                });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscription != null && !subscription.isUnsubscribed())
            subscription.unsubscribe();
        // Unregistering balances the register in init so the bus keeps no reference to the
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Kept so that the register call in init succeeds; it receives RefreshData on the main thread
     * and takes no action.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshData refreshData) {


    }
}
