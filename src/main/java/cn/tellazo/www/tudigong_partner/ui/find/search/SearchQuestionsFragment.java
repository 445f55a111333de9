/*
 * Shows paged question search results in a pull-to-refresh list. A sticky search event sets the
 * keyword and reloads from page 1, and the list's callbacks request the first or next page.
 * Tapping a row opens the question detail screen with the row's id. Only one list request is live
 * at a time, and it is cancelled along with the event registration when the view is destroyed.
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
import cn.tellazo.www.tudigong_partner.base.BaseRecyclerAdapter;
import cn.tellazo.www.tudigong_partner.base.LazyLoadBaseFragment;
import cn.tellazo.www.tudigong_partner.entity.HundredQuestionsEntity;
import cn.tellazo.www.tudigong_partner.entity.SearchContentEvent;
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerLoadingSubscriber;
import cn.tellazo.www.tudigong_partner.ui.adapter.QuestionsSearchAdapter;
import cn.tellazo.www.tudigong_partner.ui.find.QuestionDetailActivity;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class SearchQuestionsFragment extends LazyLoadBaseFragment implements XRecyclerView.LoadingListener {

    @BindView(R.id.recycler_view)
    XRecyclerView recyclerView;
    /**
     * Fragment参数
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private QuestionsSearchAdapter questionsAdapter;
    /**
     * Holds request parameters; only page and keyword are ever put, so each request overwrites
     * both.
     */
    private Map<String, String> map = new HashMap<>();
    /**
     * Holds the last page requested; only requestData changes it.
     */
    private int page = 1;
    /**
     * Holds only the latest list request. A new request cancels the earlier one before replacing
     * the reference.
     */
    private Subscription subscription;
    @BindView(R.id.ll_empty_layout)
    LinearLayout llEmptyLayout;
    Unbinder unbinder;

    /**
     * param1 is the starting keyword until a search event replaces it.
     */
    public static SearchQuestionsFragment newInstance(String param1, String param2) {
        SearchQuestionsFragment fragment = new SearchQuestionsFragment();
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
        // Registering once the view is bound lets a sticky keyword posted before this fragment was
        // shown start the first refresh at once.
        EventBus.getDefault().register(this);
        questionsAdapter = new QuestionsSearchAdapter();
        questionsAdapter.setmOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<HundredQuestionsEntity.ListBean>() {
            @Override
            public void onItemClick(HundredQuestionsEntity.ListBean bean) {
                Intent intent = new Intent(getActivity(), QuestionDetailActivity.class);
                intent.putExtra("course_qa_id", bean.getId());
                startActivity(intent);
            }
        });
        // The list reports refresh and load-more back to this fragment.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setLoadingListener(this);
        recyclerView.setAdapter(questionsAdapter);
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
     * Refresh resets to page 1, while load more advances first. The counter is rolled back if a
     * load more request fails.
     */
    private void requestData(final boolean isRefresh) {
        if (isRefresh) {
            page = 1;
        } else {
            page++;
        }
        map.put("page", String.valueOf(page));
        map.put("keyword", mParam1);
        // Cancelling first means a slow earlier response, for example page 2 arriving after a new
        // refresh, can no longer reach the adapter.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = MainApi.getInstance().CourseQr(map)
                .map(new HttpResultFunc<HundredQuestionsEntity>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerLoadingSubscriber<HundredQuestionsEntity>(this) {
                    @Override
                    public void onNext(HundredQuestionsEntity entity) {
                        // A refresh replaces the rows and shows the empty layout only when page 1
                        // comes back empty; a load more appends rows.
                        if (isRefresh) {
                            if (entity.getList().size() == 0) {
                                llEmptyLayout.setVisibility(View.VISIBLE);
                            } else {
                                llEmptyLayout.setVisibility(View.GONE);
                            }
                            questionsAdapter.bind(entity.getList());
                        } else {
                            questionsAdapter.loadMore(entity.getList());
                        }
                        // Called in every outcome so the list leaves its loading state, whether it
                        // was refreshing or loading more.
                        recyclerView.refreshComplete();
                        recyclerView.loadMoreComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The counter goes back to the last page that loaded; for example, a
                        // failed request for page 3 leaves page at 2.
                        if (!isRefresh) {
                            page--;
                        }
                        recyclerView.refreshComplete();
                        recyclerView.loadMoreComplete();
                        super.onError(e);
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Unsubscribing the last request is enough because it is the only one held.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMessage(SearchContentEvent searchContentEvent) {
        // Replaces the keyword and reloads from page 1 on every search.
        mParam1 = searchContentEvent.getSearchContent();
        requestData(true);
    }
}
