/*
 * Shows paged classroom search results in a pull-to-refresh list and handles liking from each row.
 * A sticky search event sets the keyword and starts a refresh, while the list's own refresh and
 * load-more callbacks request page 1 or the next page. Row taps open the detail screen, and star
 * taps update the row locally and then send a like or unlike request. A ClassroomEvent applies a
 * like change by position. All requests join one CompositeSubscription, which is cleared together
 * with the event registration when the view is destroyed.
 */
package cn.tellazo.www.tudigong_partner.ui.find.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.Unbinder;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.api.MainApi;
import cn.tellazo.www.tudigong_partner.base.LazyLoadBaseFragment;
import cn.tellazo.www.tudigong_partner.entity.ClassroomEntity;
import cn.tellazo.www.tudigong_partner.entity.ClassroomEvent;
import cn.tellazo.www.tudigong_partner.entity.FeaturedClassDetailEntity;
import cn.tellazo.www.tudigong_partner.entity.FeaturedClassEntity;
import cn.tellazo.www.tudigong_partner.entity.SearchContentEvent;
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerListSubscriber;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerLoadingSubscriber;
import cn.tellazo.www.tudigong_partner.ui.adapter.SearchClassroomAdapter;
import cn.tellazo.www.tudigong_partner.ui.find.ArticleDetailsActivity;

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

public class SearchClassroomFragment extends LazyLoadBaseFragment implements XRecyclerView.LoadingListener {

    @BindView(R.id.recycler_view)
    XRecyclerView recyclerView;
    /**
     * Fragment参数
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private SearchClassroomAdapter classroomAdapter;
    /**
     * Holds request parameters for both the list request and the like request: courseStar clears
     * it and sets course_id and type, while requestData only overwrites page and keyword.
     */
    private Map<String, String> map = new HashMap<>();
    /**
     * Holds the last page requested; it starts at 1 and only requestData moves it.
     */
    private int page = 1;
    /**
     * Collects every request so that onDestroyView can cancel them together.
     */
    private CompositeSubscription subscription = new CompositeSubscription();
    @BindView(R.id.ll_empty_layout)
    LinearLayout llEmptyLayout;
    Unbinder unbinder;
    private List<ClassroomEntity> mDataList;

    /**
     * param1 becomes the keyword that requestData sends until a search event replaces it.
     */
    public static SearchClassroomFragment newInstance(String param1, String param2) {
        SearchClassroomFragment fragment = new SearchClassroomFragment();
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
        return R.layout.fragment_classroom;
    }

    @Override
    protected void init() {
        // Registration happens after the view is bound, so a sticky keyword posted earlier is
        // delivered right away and triggers the first refresh.
        EventBus.getDefault().register(this);
        mDataList = new ArrayList<>();
        classroomAdapter = new SearchClassroomAdapter();
        classroomAdapter.setItemChildClick(new SearchClassroomAdapter.ItemChildClick() {
            @Override
            public void onItemChildClick(View view, int position) {
                switch (view.getId()) {
                    case R.id.content:
                        Intent intent = new Intent(getActivity(), ArticleDetailsActivity.class);
                        // The row position is sent along with the course id; the ClassroomEvent
                        // handler below also identifies rows by position.
                        intent.putExtra("courseId", String.valueOf(classroomAdapter.getItem(position).getId()));
                        intent.putExtra("position", position);
                        startActivity(intent);
                        break;
                    case R.id.tv_star:
                        //点赞
                        courseStar(view, position);
                        break;
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // This fragment answers the list's pull-to-refresh and load-more callbacks.
        recyclerView.setLoadingListener(this);
        recyclerView.setAdapter(classroomAdapter);
    }

    @Override
    public void onFragmentResume() {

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
     * Refresh resets to page 1, while load more advances first, so the second batch asks for page
     * 2. A failed load more rolls the counter back.
     */
    private void requestData(final boolean isRefresh) {
        if (isRefresh) {
            page = 1;
        } else {
            page++;
        }
        map.put("page", String.valueOf(page));
        map.put("keyword", mParam1);
        // HttpResultFunc unwraps the CourseIndex result, which is then handled on the main thread
        // where the views can be touched; the loading subscriber is tied to this fragment.
        subscription.add(MainApi.getInstance().CourseIndex(map)
                .map(new HttpResultFunc<FeaturedClassEntity>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerLoadingSubscriber<FeaturedClassEntity>(this) {
                    @Override
                    public void onNext(FeaturedClassEntity entity) {
                        // A refresh replaces the rows and shows or hides the empty layout based on
                        // the result size; a load more appends rows and leaves the empty layout as
                        // it was.
                        if (isRefresh) {
                            if (entity.getList().size() == 0) {
                                llEmptyLayout.setVisibility(View.VISIBLE);
                            } else {
                                llEmptyLayout.setVisibility(View.GONE);
                            }
                            classroomAdapter.bind(entity.getList());
                        } else {
                            classroomAdapter.loadMore(entity.getList());
                        }
                        // Both completion calls run after either kind of request, so the list
                        // leaves whichever loading state it was in.
                        recyclerView.refreshComplete();
                        recyclerView.loadMoreComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Only load more moved the counter forward, so only it is rolled back;
                        // after a failed refresh the counter stays at 1.
                        if (!isRefresh) {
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
        // clear rather than unsubscribe keeps the same CompositeSubscription usable for requests
        // if the view is created again.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.clear();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMessage(SearchContentEvent searchContentEvent) {
        // Each search replaces the keyword and reloads from page 1.
        mParam1 = searchContentEvent.getSearchContent();
        requestData(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(ClassroomEvent classroomEvent) {
        // Applies the reported is_thumbs to the row at the event position. A value of 1 (now liked)
        // raises the count and any other value lowers it; the count never drops below 0.
        if (classroomEvent != null) {
            // The event position must still match the adapter's current rows; the row object is
            // changed in place.
            FeaturedClassEntity.ListBean listBean = classroomAdapter.getItem(classroomEvent.getPosition());
            listBean.setIs_thumbs(classroomEvent.getIs_thumbs());
            if (classroomEvent.getIs_thumbs() == 1) {
                listBean.setThumbs_number(listBean.getThumbs_number() + 1);
            } else {
                if (listBean.getThumbs_number() > 0) {
                    listBean.setThumbs_number(listBean.getThumbs_number() - 1);
                }
            }
            // Only this row is redrawn, at the adapter index one past its data position, whereas
            // courseStar redraws the whole list.
            classroomAdapter.notifyItemChanged(classroomEvent.getPosition() + 1);
        }
    }

    /**
     * 点赞
     *
     * @param view
     * @param position
     */
    private void courseStar(View view, final int position) {
        map.clear();
        map.put("course_id", String.valueOf(classroomAdapter.getItem(position).getId()));
        // type 2 is sent when the tapped star is already selected and 1 otherwise, so the view's
        // selected state decides, not is_thumbs.
        map.put("type", String.valueOf(view.isSelected() ? 2 : 1));
        // The row changes before the server answers and is reverted if the request fails.
        // Example: selected with 5 likes becomes is_thumbs 0 with 4 likes.
        FeaturedClassEntity.ListBean listBean = classroomAdapter.getItem(position);
        // These values are saved before the local change so onError can restore the row exactly,
        // including a count that was already 0.
        final int oldIsThumbs = listBean.getIs_thumbs();
        final int oldThumbsNumber = listBean.getThumbs_number();
        if (view.isSelected()) {
            listBean.setIs_thumbs(0);
            if (listBean.getThumbs_number() > 0) {
                listBean.setThumbs_number(listBean.getThumbs_number() - 1);
            }
        } else {
            listBean.setIs_thumbs(1);
            listBean.setThumbs_number(listBean.getThumbs_number() + 1);
        }
        classroomAdapter.notifyDataSetChanged();
        // Success needs no UI work because the row already shows the new state.
        subscription.add(MainApi.getInstance().courseThumbs(map)
                .map(new HttpResultFunc<FeaturedClassDetailEntity>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerListSubscriber<FeaturedClassDetailEntity>(this) {
                    @Override
                    public void onNext(FeaturedClassDetailEntity listEntity) {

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
}
