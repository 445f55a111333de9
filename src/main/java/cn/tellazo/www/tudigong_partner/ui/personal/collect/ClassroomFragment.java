/*
 * Shows the user's collected courses in a paged XRecyclerView and handles three row actions:
 * removing a course from the collection, toggling its thumbs-up, and opening its detail screen.
 * init wires the adapter's child-click callback and the loading listener, then starts a refresh.
 * onRefresh and onLoadMore both feed requestData, which rebuilds the shared map field and moves
 * the page counter. Every network call goes through MainApi, is mapped by HttpResultFunc and
 * observed on the main thread, then added to one CompositeSubscription that onDestroyView clears.
 * A ClassroomEvent received over EventBus updates one row's thumbs state.
 */
package cn.tellazo.www.tudigong_partner.ui.personal.collect;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.api.MainApi;
import cn.tellazo.www.tudigong_partner.base.BaseFragment;
import cn.tellazo.www.tudigong_partner.entity.ClassroomEntity;
import cn.tellazo.www.tudigong_partner.entity.ClassroomEvent;
import cn.tellazo.www.tudigong_partner.entity.FeaturedClassDetailEntity;
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerListSubscriber;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerLoadingSubscriber;
import cn.tellazo.www.tudigong_partner.ui.adapter.ClassroomAdapter;
import cn.tellazo.www.tudigong_partner.ui.find.ArticleDetailsActivity;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class ClassroomFragment extends BaseFragment implements XRecyclerView.LoadingListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    @BindView(R.id.recycler_view)
    XRecyclerView recyclerView;
    @BindView(R.id.ll_empty_layout)
    LinearLayout llEmptyLayout;
    /**
     * Parameter map reused by every request; each request method clears it first so keys such as
     * keyword or type from an earlier call are not sent again.
     */
    private Map<String, String> map = new HashMap<>();
    /**
     * Page last requested. A refresh resets it to 1, a load more advances it before the call, and
     * a failed load more steps it back. For example, with page 2 loaded, a failing load more goes
     * to 3 and back to 2, so the next attempt asks for page 3 again.
     */
    private int page = 1;
    private ClassroomAdapter classroomAdapter;
    private CompositeSubscription subscription = new CompositeSubscription();
    /**
     * Search term; while it is empty the keyword parameter is left out of the page request.
     */
    private String keyword = "";

    public ClassroomFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ClassroomFragment.
     */
    public static ClassroomFragment newInstance(String param1, String param2) {
        ClassroomFragment fragment = new ClassroomFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_featured_classr;
    }

    @Override
    protected void init() {
        // Registered here and unregistered in onDestroyView, so ClassroomEvent delivery follows
        // the view's lifetime.
        EventBus.getDefault().register(this);
        classroomAdapter = new ClassroomAdapter(getActivity());
        classroomAdapter.setItemChildClick(new ClassroomAdapter.ItemChildClick() {
            @Override
            public void onItemChildClick(View view, int position) {
                // Dispatches by the clicked child's view id; ids other than these three are
                // ignored.
                switch (view.getId()) {
                    case R.id.tv_delete: {
                        cancelCollect(position);
                        break;
                    }
                    case R.id.tv_star: {
                        courseStar(view, position);
                        break;
                    }
                    case R.id.content: {
                        Intent intent = new Intent(getActivity(), ArticleDetailsActivity.class);
                        // The course id is sent as a string, with the adapter index passed
                        // alongside it.
                        intent.putExtra("courseId", String.valueOf(classroomAdapter.getItem(position).getId()));
                        intent.putExtra("position", position);
                        startActivity(intent);
                        break;
                    }
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setLoadingListener(this);
        recyclerView.setAdapter(classroomAdapter);
        // Starting a refresh makes XRecyclerView call onRefresh, which loads page 1.
        recyclerView.refresh();
    }

    /**
     * Removes a course from the collection by sending its id with type 2. The row is removed only
     * after the call succeeds, using the position captured when the row was clicked.
     */
    private void cancelCollect(int position) {
        String courseId = String.valueOf(classroomAdapter.getItem(position).getId());
        map.clear();
        map.put("course_id", courseId);
        map.put("type", String.valueOf(2));
        subscription.add(MainApi.getInstance()
                .courseCollection(map)
                .map(new HttpResultFunc<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerLoadingSubscriber<FeaturedClassDetailEntity>(this) {
                    @Override
                    public void onNext(FeaturedClassDetailEntity entity) {
                        if (classroomAdapter != null) {
                            classroomAdapter.removeData(position);
                        }
                    }
                }));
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
     * Builds the page and optional keyword parameters and fetches collected courses. A refresh
     * replaces the adapter data and toggles the empty layout, while a load more appends. Both
     * loading indicators are stopped on success and on error, because the caller may have started
     * either one.
     */
    private void requestData(final boolean isRefresh) {
        map.clear();
        if (isRefresh) {
            page = 1;
        } else {
            page++;
        }
        map.put("page", String.valueOf(page));
        if (!TextUtils.isEmpty(keyword)) {
            map.put("keyword", keyword);
        }

        subscription.add(MainApi.getInstance()
                .collectionCourse(map)
                .map(new HttpResultFunc<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerListSubscriber<ClassroomEntity>(this) {
                    @Override
                    public void onNext(ClassroomEntity classroomEntity) {
                        if (isRefresh) {
                            // The empty layout is only updated on refresh; an empty load-more page
                            // leaves it as it was.
                            if (classroomEntity.getList().size() == 0) {
                                llEmptyLayout.setVisibility(View.VISIBLE);
                            } else {
                                llEmptyLayout.setVisibility(View.GONE);
                            }
                            classroomAdapter.bind(classroomEntity.getList());
                        } else {
                            classroomAdapter.loadMore(classroomEntity.getList());
                        }
                        recyclerView.refreshComplete();
                        recyclerView.loadMoreComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Undoes the increment from the failed load more so the same page is
                        // requested next time.
                        if (!isRefresh) {
                            page--;
                        }
                        recyclerView.refreshComplete();
                        recyclerView.loadMoreComplete();
                    }
                }));
    }


    /**
     * 课程点赞
     */
    private void courseStar(View view, int position) {
        // Optimistic toggle: a selected star sends type 2 and an unselected one type 1. The row is
        // changed before the call, and the saved values restore it if the call fails.
        map.clear();
        map.put("course_id", String.valueOf(classroomAdapter.getItem(position).getId()));
        map.put("type", String.valueOf(view.isSelected() ? 2 : 1));
        ClassroomEntity.ListBean listBean = classroomAdapter.getItem(position);
        // Saved before the change so onError can restore them. For example, is_thumbs 1 with 5
        // thumbs becomes 0 with 4, and a failure puts back 1 and 5.
        final int oldIsThumbs = listBean.getIs_thumbs();
        final int oldThumbsNumber = listBean.getThumbs_number();

        if (view.isSelected()) {
            listBean.setIs_thumbs(0);
            // Keeps the count from going below zero.
            if (listBean.getThumbs_number() > 0) {
                listBean.setThumbs_number(listBean.getThumbs_number() - 1);
            }
        } else {
            listBean.setIs_thumbs(1);
            listBean.setThumbs_number(listBean.getThumbs_number() + 1);
        }
        // Redraws the whole list, here and in onError, rather than a single row.
        classroomAdapter.notifyDataSetChanged();
        subscription.add(MainApi.getInstance()
                .courseThumbs(map)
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
                        classroomAdapter.notifyDataSetChanged();
                    }
                }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // clear unsubscribes pending requests so their callbacks no longer reach the destroyed
        // views, while the CompositeSubscription stays usable if the view is created again.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.clear();
        }
    }

    public void searchContent(String keyword) {
        if (recyclerView != null) {
            // While recyclerView is null the call does nothing, and the keyword is not stored
            // either.
            this.keyword = keyword;
            recyclerView.refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(ClassroomEvent classroomEvent) {
        // Applies a thumbs change made elsewhere. An is_thumbs of 1 adds one to the count; any
        // other value removes one, but never below zero. getItem takes the event position
        // unshifted.
        if (classroomEvent != null) {
            ClassroomEntity.ListBean listBean = classroomAdapter.getItem(classroomEvent.getPosition());
            listBean.setIs_thumbs(classroomEvent.getIs_thumbs());
            if (classroomEvent.getIs_thumbs() == 1) {
                listBean.setThumbs_number(listBean.getThumbs_number() + 1);
            } else {
                if (listBean.getThumbs_number() > 0) {
                    listBean.setThumbs_number(listBean.getThumbs_number() - 1);
                }
            }
            // the list has a header row, so adapter positions are shifted by one
            classroomAdapter.notifyItemChanged(classroomEvent.getPosition() + 1);
        }
    }
}
