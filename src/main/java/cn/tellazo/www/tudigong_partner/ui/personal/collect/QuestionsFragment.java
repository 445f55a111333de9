/*
 * Shows the user's collected questions in a paged XRecyclerView, lets a row be removed from the
 * collection, and opens the question detail screen on tap. init sets up the adapter's child-click
 * callback and loading listener, then starts a refresh. onRefresh and onLoadMore call requestData,
 * which rebuilds the shared map and adjusts the page counter. Views are bound with ButterKnife in
 * onCreateView and unbound in onDestroyView, after the CompositeSubscription holding every request
 * has been cleared.
 */
package cn.tellazo.www.tudigong_partner.ui.personal.collect;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.api.MainApi;
import cn.tellazo.www.tudigong_partner.base.BaseFragment;
import cn.tellazo.www.tudigong_partner.entity.HundredQuestionsDetailEntity;
import cn.tellazo.www.tudigong_partner.entity.QuestionsEntity;
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerListSubscriber;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerLoadingSubscriber;
import cn.tellazo.www.tudigong_partner.ui.adapter.QuestionsAdapter;
import cn.tellazo.www.tudigong_partner.ui.find.QuestionDetailActivity;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class QuestionsFragment extends BaseFragment implements XRecyclerView.LoadingListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    @BindView(R.id.recycler_view)
    XRecyclerView recyclerView;
    @BindView(R.id.ll_empty_layout)
    LinearLayout llEmptyLayout;
    /**
     * Holds the ButterKnife binding made in onCreateView; onDestroyView unbinds it.
     */
    Unbinder unbinder;

    /**
     * Shared request parameters, cleared at the start of each request.
     */
    private Map<String, String> map = new HashMap<>();
    private QuestionsAdapter questionsAdapter;
    private CompositeSubscription subscription = new CompositeSubscription();
    /**
     * Page last requested: a refresh sets it to 1, a load more adds one, and a failed load more
     * subtracts it again.
     */
    private int page = 1;
    /**
     * Null until searchContent sets it. TextUtils.isEmpty treats null and empty alike, so no
     * keyword is sent in either case.
     */
    private String keyword;

    public QuestionsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment QuestionsFragment.
     */
    public static QuestionsFragment newInstance(String param1, String param2) {
        QuestionsFragment fragment = new QuestionsFragment();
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
        questionsAdapter = new QuestionsAdapter(getActivity());
        questionsAdapter.setItemChildClick(new QuestionsAdapter.ItemChildClick() {
            @Override
            public void onItemChildClick(View view, int position) {
                // Only the delete and content children are handled; other view ids are ignored.
                switch (view.getId()) {
                    case R.id.tv_delete: {
                        cancelCollect(position);
                        break;
                    }
                    case R.id.content: {
                        Intent intent = new Intent(getActivity(), QuestionDetailActivity.class);
                        // The question id is passed as getId returns it, not converted to a string
                        // as cancelCollect does.
                        intent.putExtra("course_qa_id", questionsAdapter.getItem(position).getId());
                        startActivity(intent);
                        break;
                    }
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setLoadingListener(this);
        recyclerView.setAdapter(questionsAdapter);
        // Refreshing here triggers onRefresh and the first page load.
        recyclerView.refresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the annotated fields to the root view produced by the base class.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending requests are cleared before unbinding so that no callback reaches views
        // ButterKnife has released.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.clear();
        }
        unbinder.unbind();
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
     * Requests one page of collected questions. A refresh replaces the list and shows the empty
     * layout when it has no items, while a load more appends to it.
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
                .collectionQa(map)
                .map(new HttpResultFunc<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerListSubscriber<QuestionsEntity>(this) {
                    @Override
                    public void onNext(QuestionsEntity resp) {
                        if (isRefresh) {
                            if (resp.getList().size() == 0) {
                                llEmptyLayout.setVisibility(View.VISIBLE);
                            } else {
                                llEmptyLayout.setVisibility(View.GONE);
                            }
                            questionsAdapter.bind(resp.getList());
                        } else {
                            questionsAdapter.loadMore(resp.getList());
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        recyclerView.refreshComplete();
                        recyclerView.loadMoreComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // For example, a failing page 3 drops back to 2, so the next load more
                        // retries page 3.
                        if (!isRefresh) {
                            page--;
                        }
                        recyclerView.refreshComplete();
                        recyclerView.loadMoreComplete();
                    }
                }));
    }
    public void searchContent(String keyword) {
        // Without a recyclerView nothing changes, not even the stored keyword.
        if (recyclerView != null) {
            this.keyword = keyword;
            recyclerView.refresh();
        }
    }

    /**
     * Sends the question id with type 2 to remove it from the collection. The row at the position
     * captured when it was clicked is removed only when the call succeeds.
     */
    private void cancelCollect(int position) {
        String courseQaID = String.valueOf(questionsAdapter.getItem(position).getId());
        map.clear();
        map.put("course_qa_id", String.valueOf(courseQaID));
        map.put("type", String.valueOf(2));
        subscription.add(MainApi.getInstance()
                .courseQaCollection(map)
                .map(new HttpResultFunc<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerLoadingSubscriber<HundredQuestionsDetailEntity>(this) {
                    @Override
                    public void onNext(HundredQuestionsDetailEntity entity) {
                        if (questionsAdapter != null) {
                            questionsAdapter.removeData(position);
                        }
                    }
                }));
    }
}
