/*
 * Shows a paged, pull-to-refresh list of featured courses and lets the user open a course or
 * toggle a thumbs-up on it. Refresh and load-more both go through requestData, which moves the
 * page counter and decides whether a response replaces or extends the adapter list. A thumbs
 * toggle changes the list item at once and is rolled back if the server call fails. ClassroomEvent
 * messages posted on the EventBus update an item's thumbs state from elsewhere. All pending
 * requests sit in one CompositeSubscription, which is cleared when the view is destroyed; the
 * EventBus registration made in init is released at the same point.
 */
package cn.tellazo.www.tudigong_partner.ui.find;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.api.MainApi;
import cn.tellazo.www.tudigong_partner.base.LazyLoadBaseFragment;
import cn.tellazo.www.tudigong_partner.entity.ClassroomEvent;
import cn.tellazo.www.tudigong_partner.entity.FeaturedClassDetailEntity;
import cn.tellazo.www.tudigong_partner.entity.FeaturedClassEntity;
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerListSubscriber;
import cn.tellazo.www.tudigong_partner.ui.adapter.FeaturedClassAdapter;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 精品课堂
 */
public class FeaturedClassFragment extends LazyLoadBaseFragment implements XRecyclerView.LoadingListener {

    @BindView(R.id.recycler_view)
    XRecyclerView recyclerView;

    private FeaturedClassAdapter featuredClassAdapter;

    /**
     * Request parameters shared by requestData and courseStar; each one clears the map before
     * filling it, so a page request and a thumbs request never carry each other's keys.
     */
    private Map<String, String> map = new HashMap<>();

    /**
     * Page last requested: 1 after a refresh, raised by each load-more, and lowered again if that
     * load-more fails.
     */
    private int page = 1;
    //参数
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private CompositeSubscription subscription = new CompositeSubscription();
    @BindView(R.id.ll_empty_layout)
    LinearLayout llEmptyLayout;

    public static FeaturedClassFragment newInstance(String param1, String param2) {
        FeaturedClassFragment fragment = new FeaturedClassFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_featured_classr;
    }

    @Override
    protected void init() {
        // Paired with the unregister in onDestroyView, so events stop arriving once the view is
        // gone.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        featuredClassAdapter = new FeaturedClassAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setLoadingListener(this);
        featuredClassAdapter.setItemChildClick(new FeaturedClassAdapter.ItemChildClick() {
            @Override
            public void onItemChildClick(View view, int position) {
                switch (view.getId()) {
                    case R.id.content:
                        Intent intent = new Intent(getActivity(), ArticleDetailsActivity.class);
                        // The course id goes to the detail screen as a string under "courseId",
                        // and the list position goes along under "position".
                        intent.putExtra("courseId", String.valueOf(featuredClassAdapter.getItem(position).getId()));
                        intent.putExtra("position", position);
                        startActivity(intent);
                        // The browse count is raised locally rather than fetched again, so the row
                        // shows the new count as soon as the user comes back.
                        featuredClassAdapter.getItem(position).setBrowse_number(featuredClassAdapter.getItem(position).getBrowse_number() + 1);
                        // The +1 skips the refresh header row that XRecyclerView places ahead of
                        // the adapter's items, so adapter position 0 is view row 1.
                        featuredClassAdapter.notifyItemChanged(position + 1);

                        break;
                    case R.id.tv_star:
                        courseStar(view, position);
                        break;
                }

            }
        });
        recyclerView.setAdapter(featuredClassAdapter);
        // refresh() shows the pull indicator and fires onRefresh, which loads page 1 right after
        // setup.
        recyclerView.refresh();
    }


    @Override
    public void onFragmentFirstVisible() {
        // The view may not be bound yet when first visibility is reported, so the refresh is
        // skipped while recyclerView is still null.
        if (recyclerView != null) {
            recyclerView.refresh();
        }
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
        map.clear();
        // Example: after pages 1 and 2 are shown, a load-more sets page to 3, while a
        // pull-to-refresh resets it to 1 whatever its value was.
        if (isRefresh) {
            page = 1;
        } else {
            page++;
        }
        map.put("page", String.valueOf(page));
        subscription.add(MainApi.getInstance().CourseIndex(map)
                .map(new HttpResultFunc<FeaturedClassEntity>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerListSubscriber<FeaturedClassEntity>(this) {
                    @Override
                    public void onNext(FeaturedClassEntity data) {
                        if (isRefresh) {
                            // Only a refresh decides the empty layout; an empty later page leaves
                            // the layout as it is and appends nothing.
                            if (data.getList().size() == 0) {
                                llEmptyLayout.setVisibility(View.VISIBLE);
                            } else {
                                llEmptyLayout.setVisibility(View.GONE);
                            }
                            featuredClassAdapter.bind(data.getList());
                        } else {
                            featuredClassAdapter.loadMore(data.getList());
                        }
                        // Both completion calls are made because only one of the two indicators is
                        // running and this callback does not track which.
                        recyclerView.refreshComplete();
                        recyclerView.loadMoreComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (!isRefresh) {
                            // Undoes the increment made before the request, so the next load-more
                            // asks for the same page again: page 3 fails, page drops back to 2,
                            // and the retry requests 3.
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
        EventBus.getDefault().unregister(this);
        // clear() cancels pending requests so no callback touches views after they are unbound,
        // and leaves the composite open for requests added after the view is recreated.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.clear();
        }
    }

    /**
     * Toggles the thumbs-up of the item at position according to the clicked view's selected
     * state: a selected view sends type 2 and removes the thumb, an unselected one sends type 1
     * and adds it.
     */
    private void courseStar(View view, int position) {
        map.clear();
        map.put("course_id", String.valueOf(featuredClassAdapter.getItem(position).getId()));
        map.put("type", String.valueOf(view.isSelected() ? 2 : 1));
        FeaturedClassEntity.ListBean listBean = featuredClassAdapter.getItem(position);
        // The old values are captured before the change so that onError can put them back exactly.
        final int oldIsThumbs = listBean.getIs_thumbs();
        final int oldThumbsNumber = listBean.getThumbs_number();
        if (view.isSelected()) {
            listBean.setIs_thumbs(0);
            // The count never goes below zero. Example: 5 thumbs on an unselected view become
            // is_thumbs 1 and 6 thumbs, and a failed request restores the captured values, 5
            // thumbs.
            if (listBean.getThumbs_number() > 0) {
                listBean.setThumbs_number(listBean.getThumbs_number() - 1);
            }
        } else {
            listBean.setIs_thumbs(1);
            listBean.setThumbs_number(listBean.getThumbs_number() + 1);
        }
        featuredClassAdapter.notifyDataSetChanged();
        subscription.add(MainApi.getInstance().courseThumbs(map)
                .map(new HttpResultFunc<FeaturedClassDetailEntity>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerListSubscriber<FeaturedClassDetailEntity>(this) {
                    // Nothing to do on success, because the item already shows the new state.
                    @Override
                    public void onNext(FeaturedClassDetailEntity data) {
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
     * Applies a thumbs change reported through the EventBus to the item at the event's position.
     * An is_thumbs of 1 adds one to the count; any other value removes one, never going below
     * zero.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(ClassroomEvent classroomEvent) {//精品课堂
        if (classroomEvent != null) {
            FeaturedClassEntity.ListBean listBean = featuredClassAdapter.getItem(classroomEvent.getPosition());
            listBean.setIs_thumbs(classroomEvent.getIs_thumbs());
            if (classroomEvent.getIs_thumbs() != 1) {
                if (listBean.getThumbs_number() > 0) {
                    listBean.setThumbs_number(listBean.getThumbs_number() - 1);
                }
            } else {
                listBean.setThumbs_number(listBean.getThumbs_number() + 1);
            }
            // Uses the same +1 header offset as the click handler.
            featuredClassAdapter.notifyItemChanged(classroomEvent.getPosition() + 1);
        }
    }
}
