/*
 * Shows a paged list of activities with a banner header above it. Banner data is requested through
 * BannerPresent and arrives in onBannerListSuccess, while the list pages itself through MainApi,
 * driven by the XRecyclerView refresh and load-more callbacks. The page counter and the reused
 * request map carry paging state between requests, and all list requests share one
 * CompositeSubscription that is cancelled in onDestroy. Tapping a list item or a banner opens the
 * activity detail screen with an "activity_id" extra.
 */
package cn.tellazo.www.tudigong_partner.ui.newest;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.tellazo.www.tudigong_partner.TellazoApplication;
import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.api.MainApi;
import cn.tellazo.www.tudigong_partner.base.BannerItemView;
import cn.tellazo.www.tudigong_partner.base.BaseActivity;
import cn.tellazo.www.tudigong_partner.base.BaseRecyclerAdapter;
import cn.tellazo.www.tudigong_partner.entity.BannerListEntity;
import cn.tellazo.www.tudigong_partner.entity.FindActivityEntity;
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerListSubscriber;
import cn.tellazo.www.tudigong_partner.ui.adapter.FindActivityAdapter;
import cn.tellazo.www.tudigong_partner.ui.find.ActivityDetailActivity;
import cn.tellazo.www.tudigong_partner.ui.newest.contract.BannerContract;
import cn.tellazo.www.tudigong_partner.ui.newest.present.BannerPresent;
import cn.tellazo.www.tudigong_partner.util.DisplayHelper;
import cn.tellazo.www.tudigong_partner.widget.banner.DkBanner;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class ActivityActivity extends BaseActivity<BannerPresent> implements XRecyclerView.LoadingListener, BannerContract.View {

    @BindView(R.id.recycler_view)
    XRecyclerView recyclerView;
    @BindView(R.id.ll_empty_layout)
    LinearLayout llEmptyLayout;

    private FindActivityAdapter findActivityAdapter;
    private List<FindActivityEntity> mDataList;

    //banner
    private DkBanner mDkBanner;

    /**
     * Reused for every list request and cleared before each one, so only the page key is sent.
     */
    private Map<String, Object> map = new HashMap<>();
    /**
     * Last requested page, starting at 1; load more advances it before the request and an error
     * rolls it back.
     */
    private int page = 1;
    private CompositeSubscription subscription = new CompositeSubscription();

    @Override
    public int getLayoutId() {
        return R.layout.activity_activity;
    }

    @Override
    public void addTitleType() {

    }

    @Override
    public BannerPresent bindPresenter() {
        return new BannerPresent();
    }

    /**
     * banner
     */
    private List<String> mBannerList = new ArrayList<>();
    /**
     * Filled in the same order as mBannerList, so one banner index picks both its image and its
     * bean.
     */
    private List<BannerListEntity.ListBean> mBannerBeans = new ArrayList<>();

    @Override
    public void init() {
        mDataList = new ArrayList<>();
        findActivityAdapter = new FindActivityAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Must be set before refresh() below, which reports the refresh through this listener.
        recyclerView.setLoadingListener(this);
        recyclerView.setAdapter(findActivityAdapter);
        findActivityAdapter.setmOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<FindActivityEntity.ListBean>() {
            @Override
            public void onItemClick(FindActivityEntity.ListBean data) {
                Intent intent = new Intent(ActivityActivity.this, ActivityDetailActivity.class);
                intent.putExtra("activity_id",data.getId());
                startActivity(intent);
            }
        });

        // The banner is requested through the presenter with "1". The list is loaded separately:
        // refresh() calls onRefresh, which requests page one.
        getPresenter().getActivityList("1");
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

    /**
     * Refresh resets to page 1, while load more increments first. From page 3, load more asks for
     * page 4, and an error sets the counter back to 3 so the next try asks for 4 again.
     */
    private void requestData(boolean isRefresh) {
        if (isRefresh) {
            page = 1;
        } else {
            page++;
        }

        map.clear();
        map.put("page",String.valueOf(page));
        // doOnError rolls back the page before the subscriber sees the error. doOnTerminate runs
        // on success and on error, and it ends both the refresh and the load-more indicators so
        // whichever is showing stops.
        subscription.add(MainApi.getInstance().activityList(map)
                        .map(new HttpResultFunc<FindActivityEntity>())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnError(e -> {
                            if (!isRefresh) {
                                page--;
                            }
                        })
                        .doOnTerminate(() -> {
                            recyclerView.refreshComplete();
                            recyclerView.loadMoreComplete();
                        })
                        .subscribe(new PreHandlerListSubscriber<FindActivityEntity>(this) {
                            @Override
                            public void onNext(FindActivityEntity entity) {
                                // A refresh replaces the adapter contents and shows the empty
                                // layout only when page one has no items. Load more appends and
                                // leaves the empty layout as it was.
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

                            }
                        })
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending list requests so no callback touches the views after the screen is
        // destroyed.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @OnClick({R.id.iv_on_back, R.id.iv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_on_back:
                finish();
                break;
            case R.id.iv_search:
                SearchActivity.start(this);
                break;
            default:
                break;
        }
    }

    public static void start(Activity activity) {
        // A null activity starts nothing.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, ActivityActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onBannerListSuccess(BannerListEntity entity) {
        setBannerList(entity);
    }

    private void setBannerList(BannerListEntity bannerEntity) {
        // An empty banner list returns before anything is inflated, so no header is added.
        if (bannerEntity.getList().size()==0) {
            return;
        }

        // Both banner lists are appended to, not replaced, and each non-empty call inflates and
        // adds a new header view.
        mBannerBeans.addAll(bannerEntity.getList());

        for (BannerListEntity.ListBean listBean : bannerEntity.getList()) {
            mBannerList.add(listBean.getImg_src());
        }

        //banner
        View viewTopBanner = LayoutInflater.from(this).inflate(R.layout.item_top_banner, null);
        mDkBanner = (DkBanner) viewTopBanner.findViewById(R.id.banner);
        // The indicator dots take two drawables and two sizes of 10 dp, converted to pixels with
        // the application context.
        mDkBanner.setIndicatorPoint(R.drawable.oval_indicator, R.drawable.oval_indicator_unselect, DisplayHelper.dp2px(TellazoApplication.getContext(), 10), DisplayHelper.dp2px(TellazoApplication.getContext(), 10));
        // Each page view is created by the supplier as a new BannerItemView, showing the image
        // sources collected above.
        mDkBanner.setVpAdapter(mBannerList, () -> new BannerItemView());

        mDkBanner.setOnItemClickListener((imageView, imageList, postion, realPostion) -> {
            Intent intent = new Intent(this, ActivityDetailActivity.class);
            // The banner's url field is parsed as the integer activity id; Integer.valueOf throws
            // NumberFormatException when it is not numeric.
            intent.putExtra("activity_id",Integer.valueOf(mBannerBeans.get(postion).getUrl()));
            startActivity(intent);
        });

        mDkBanner.starLoop();
        // The banner becomes a header row above the activity list.
        recyclerView.addHeaderView(viewTopBanner);

    }
}
