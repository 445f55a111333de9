/*
 * Shows a paged list of featured classes in an XRecyclerView, with a banner header added when the
 * presenter returns banners. init registers for EventBus, wires the adapter's child clicks, asks
 * the presenter for banners with "2", then starts a refresh. Pull-down and scroll-to-end both go
 * through requestData, which keeps the page number and reuses one parameter map. Star taps and
 * ClassroomEvent messages change the adapter's ListBean objects in place and redraw. Every request
 * joins one CompositeSubscription, and onDestroy cancels it and unregisters from EventBus.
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
import cn.tellazo.www.tudigong_partner.entity.BannerListEntity;
import cn.tellazo.www.tudigong_partner.entity.ClassroomEvent;
import cn.tellazo.www.tudigong_partner.entity.FeaturedClassDetailEntity;
import cn.tellazo.www.tudigong_partner.entity.FeaturedClassEntity;
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerListSubscriber;
import cn.tellazo.www.tudigong_partner.ui.adapter.FeaturedClassAdapter;
import cn.tellazo.www.tudigong_partner.ui.find.ArticleDetailsActivity;
import cn.tellazo.www.tudigong_partner.ui.find.search.SearchClassroomActivity;
import cn.tellazo.www.tudigong_partner.ui.newest.contract.BannerContract;
import cn.tellazo.www.tudigong_partner.ui.newest.present.BannerPresent;
import cn.tellazo.www.tudigong_partner.util.DisplayHelper;
import cn.tellazo.www.tudigong_partner.widget.banner.DkBanner;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 每日一课  list
 */
public class ClassActivity extends BaseActivity<BannerPresent> implements XRecyclerView.LoadingListener, BannerContract.View {

    /**
     * Holds the data rows. Positions passed to getItem are data indexes, not row positions, which
     * include the header rows.
     */
    private FeaturedClassAdapter featuredClassAdapter;
    @BindView(R.id.recycler_view)
    XRecyclerView recyclerView;
    @BindView(R.id.ll_empty_layout)
    LinearLayout llEmptyLayout;
    /**
     * Request parameters shared by the list request and the star request. Each one clears the map
     * before filling it.
     */
    private Map<String, String> map = new HashMap<>();
    /**
     * Page of the list last asked for, starting at 1. A refresh resets it, load more adds one, and
     * a failed load more takes that one back.
     */
    private int page = 1;
    /**
     * Collects the list and star requests so that onDestroy can cancel all of them at once.
     */
    private CompositeSubscription subscription = new CompositeSubscription();
    private DkBanner mDkBanner;
    /**
     * Banner image URLs, kept in the same order as mBannerBeans so that a banner index picks the
     * matching bean.
     */
    private List<String> mBannerList = new ArrayList<>();
    private List<BannerListEntity.ListBean> mBannerBeans = new ArrayList<>();


    @Override
    public int getLayoutId() {
        return R.layout.activity_class;
    }

    @Override
    public void addTitleType() {


    }

    @Override
    public BannerPresent bindPresenter() {
        return new BannerPresent();
    }

    @Override
    public void init() {

        // Needed for onEventMessage to receive events. It is paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        featuredClassAdapter = new FeaturedClassAdapter();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setLoadingListener(this);
        // Star taps go to courseStar. Taps on the content open the detail screen.
        featuredClassAdapter.setItemChildClick(new FeaturedClassAdapter.ItemChildClick() {
            @Override
            public void onItemChildClick(View itemView, int position) {
                switch (itemView.getId()) {
                    case R.id.tv_star:
                        courseStar(itemView, position);
                        break;
                    //跳转到课程列表详情  网页
                    case R.id.content:
                        Intent intent = new Intent(ClassActivity.this, ArticleDetailsActivity.class);
                        intent.putExtra("courseId", String.valueOf(featuredClassAdapter.getItem(position).getId()));
                        intent.putExtra("position", position);
                        startActivity(intent);
                        // The browse count goes up on the local row only, with no request, so the
                        // row shows the new count at once.
                        featuredClassAdapter.getItem(position).setBrowse_number(featuredClassAdapter.getItem(position).getBrowse_number() + 1);
                        // Turns the data index into the row position inside XRecyclerView,
                        // counting its pull-to-refresh header and, when banners came back, the
                        // banner header ahead of the data rows.
                        featuredClassAdapter.notifyItemChanged(position + (mBannerBeans.isEmpty() ? 1 : 2));
                        break;
                }
            }
        });
        // Banners are requested before the first list load. The header appears later, through
        // onBannerListSuccess, only when the list is non-empty.
        getPresenter().getActivityList("2");

        recyclerView.setAdapter(featuredClassAdapter);
        // Starts onRefresh and with it the page-1 request, showing the refresh indicator while it
        // runs.
        recyclerView.refresh();

    }

    /**
     * Appends the beans and their image URLs, builds the banner header, starts its loop and adds
     * it above the list. It runs once for each non-empty banner response; a second call would add
     * another header and append to both lists.
     */
    private void setBannerList(BannerListEntity entity) {
        mBannerBeans.addAll(entity.getList());
        for (BannerListEntity.ListBean listBean : entity.getList()) {
            mBannerList.add(listBean.getImg_src());
        }

        View viewTopBanner = LayoutInflater.from(this).inflate(R.layout.item_top_banner, null);
        mDkBanner = (DkBanner) viewTopBanner.findViewById(R.id.banner);
        // Indicator dots are 10dp wide and high, converted to pixels with the application context.
        mDkBanner.setIndicatorPoint(R.drawable.oval_indicator, R.drawable.oval_indicator_unselect, DisplayHelper.dp2px(TellazoApplication.getContext(), 10), DisplayHelper.dp2px(TellazoApplication.getContext(), 10));
        mDkBanner.setVpAdapter(mBannerList, () -> {
            BannerItemView bannerItemView = new BannerItemView();
            return bannerItemView;
        });
        // postion indexes mBannerBeans directly. This works because mBannerList was filled in the
        // same order. The bean's url is sent as the courseId extra.
        mDkBanner.setOnItemClickListener((view, o, postion, realPostion) -> {
            Intent intent = new Intent(this, ArticleDetailsActivity.class);
            intent.putExtra("courseId", String.valueOf(mBannerBeans.get(postion).getUrl()));
            startActivity(intent);
        });
        mDkBanner.starLoop();
        recyclerView.addHeaderView(viewTopBanner);
    }

    /**
     * Does nothing when given a null activity.
     */
    public static void start(Activity activity) {
        if (activity == null)
            return;
        Intent intent = new Intent(activity, ClassActivity.class);
        activity.startActivity(intent);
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
     * For example, with page at 3, load more asks for page 4; if that fails, page goes back to 3.
     * A refresh always asks for page 1.
     */
    private void requestData(boolean isRefresh) {
        // Clearing the map removes the course_id and type keys left by a star request, so only
        // page is sent.
        map.clear();
        if (isRefresh)
            page = 1;
        else
            page++;
        map.put("page", String.valueOf(page));
        subscription.add(MainApi.getInstance().CourseIndex(
                map)
                .map(new HttpResultFunc<>())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(e -> {
                    // Only load more is rolled back. A refresh sets page to 1 anyway.
                    if (!isRefresh)
                        page--;
                })
                .doAfterTerminate(() -> {
                    // doAfterTerminate runs after both success and error, so the refresh and
                    // load-more indicators stop either way.
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                })
                .subscribe(new PreHandlerListSubscriber<FeaturedClassEntity>(this) {
                    @Override
                    public void onNext(FeaturedClassEntity entity) {
                        // A refresh replaces the rows and shows the empty layout when the first
                        // page has no items. Load more appends and leaves the empty layout as it
                        // is.
                        if (isRefresh) {
                            if (entity.getList().size() == 0)
                                llEmptyLayout.setVisibility(View.VISIBLE);
                            else
                                llEmptyLayout.setVisibility(View.GONE);
                            featuredClassAdapter.bind(entity.getList());
                        } else {
                            featuredClassAdapter.loadMore(entity.getList());
                        }
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancels pending list and star requests so that their callbacks do not touch views after
        // the screen is gone.
        if (subscription != null && !subscription.isUnsubscribed())
            subscription.unsubscribe();

    }

    /**
     * 课程点赞
     */
    private void courseStar(View view, int position) {

        // The type is 2 when the star is already selected and 1 otherwise. The row updates before
        // the server answers, and is restored if the request fails.
        map.clear();
        map.put("course_id", String.valueOf(featuredClassAdapter.getItem(position).getId()));
        map.put("type", String.valueOf(view.isSelected() ? 2 : 1));
        FeaturedClassEntity.ListBean listBean = featuredClassAdapter.getItem(position);
        // Old values are saved before the row changes, so that onError can put them back.
        final int oldIsThumbs = listBean.getIs_thumbs();
        final int oldThumbsNumber = listBean.getThumbs_number();
        if (view.isSelected()) {
            listBean.setIs_thumbs(0);
            // Unstarring never takes the count below zero.
            if (listBean.getThumbs_number() > 0)
                listBean.setThumbs_number(listBean.getThumbs_number() - 1);
        } else {
            listBean.setIs_thumbs(1);
            listBean.setThumbs_number(listBean.getThumbs_number() + 1);
        }
        // Redraws every row, so no header offset is needed here.
        featuredClassAdapter.notifyDataSetChanged();
        subscription.add(MainApi.getInstance().courseThumbs(map)
                .map(new HttpResultFunc<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerListSubscriber<FeaturedClassDetailEntity>(this) {
                    @Override
                    public void onNext(FeaturedClassDetailEntity entity) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        listBean.setIs_thumbs(oldIsThumbs);
                        listBean.setThumbs_number(oldThumbsNumber);
                        featuredClassAdapter.notifyDataSetChanged();
                    }
                }));
    }

    /**
     * EventBus: updates the thumbs state of a list item
     *
     * @param classroomEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(ClassroomEvent classroomEvent) {
        // Runs on the main thread. The event's position is a data index, shifted past the header
        // rows as in the click handler.
        if (classroomEvent != null) {
            FeaturedClassEntity.ListBean listBean = featuredClassAdapter.getItem(classroomEvent.getPosition());
            listBean.setIs_thumbs(classroomEvent.getIs_thumbs());
            // An is_thumbs of 1 adds one star. Any other value removes one, but never below zero.
            if (classroomEvent.getIs_thumbs() == 1) {
                listBean.setThumbs_number(listBean.getThumbs_number() + 1);
            } else {
                if (listBean.getThumbs_number() > 0)
                    listBean.setThumbs_number(listBean.getThumbs_number() - 1);
            }
            featuredClassAdapter.notifyItemChanged(classroomEvent.getPosition() + (mBannerBeans.isEmpty() ? 1 : 2));
        }
    }

    /**
     * Back closes the screen. Search opens SearchClassroomActivity with type 1; HundredActivity
     * sends type 2.
     */
    @OnClick({R.id.iv_on_back, R.id.iv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_on_back:
                finish();
                break;
            case R.id.iv_search:
                Intent intent = new Intent(this, SearchClassroomActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onBannerListSuccess(BannerListEntity entity) {
        // With no banners, no header is added, and mBannerBeans stays empty, so row offsets use 1
        // instead of 2.
        if (entity.getList().size() == 0) {
            return;
        }
        setBannerList(entity);
    }
}
