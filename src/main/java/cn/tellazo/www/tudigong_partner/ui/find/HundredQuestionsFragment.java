/*
 * Shows a paged list of question items in an XRecyclerView, where pull-to-refresh and load-more
 * both go through requestData. A refresh resets the page counter to 1 and replaces the adapter's
 * items, showing the empty layout when that first page has no items. A load-more moves to the next
 * page and appends its items. Tapping an item opens QuestionDetailActivity with that item's id
 * under "course_qa_id", the key the detail screen reads. init wires the list and starts the first
 * load, and the last request's subscription is cancelled in onDestroyView.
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
import cn.tellazo.www.tudigong_partner.base.BaseRecyclerAdapter;
import cn.tellazo.www.tudigong_partner.base.LazyLoadBaseFragment;
import cn.tellazo.www.tudigong_partner.entity.HundredQuestionsEntity;
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerListSubscriber;
import cn.tellazo.www.tudigong_partner.ui.adapter.HundredQuestionsAdapter;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class HundredQuestionsFragment extends LazyLoadBaseFragment implements XRecyclerView.LoadingListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    @BindView(R.id.recycler_view)
    XRecyclerView recyclerView;
    @BindView(R.id.ll_empty_layout)
    LinearLayout llEmptyLayout;
    private HundredQuestionsAdapter hundredQuestionsAdapter;
    private Subscription subscription;
    /**
     * Reused for every request. Only "page" is ever put into it, so each call overwrites the
     * previous page value.
     */
    private Map<String, String> map = new HashMap<>();
    /**
     * 1-based number of the page last requested. For example, a refresh followed by two load-mores
     * asks for pages 1, 2 and then 3.
     */
    private int page = 1;
    private String mParam1;
    private String mParam2;

    public static HundredQuestionsFragment newInstance(String param1, String param2) {
        HundredQuestionsFragment fragment = new HundredQuestionsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hundred_questions;
    }

    @Override
    protected void init() {
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        hundredQuestionsAdapter = new HundredQuestionsAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Set before refresh() below so the first load reaches onRefresh through this listener.
        recyclerView.setLoadingListener(this);
        // The clicked row's id is passed under "course_qa_id", which QuestionDetailActivity reads
        // with a default of 0.
        hundredQuestionsAdapter.setmOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<HundredQuestionsEntity.ListBean>() {
            @Override
            public void onItemClick(HundredQuestionsEntity.ListBean entity) {
                Intent intent = new Intent(getActivity(), QuestionDetailActivity.class);
                intent.putExtra("course_qa_id", entity.getId());
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(hundredQuestionsAdapter);
        // Starts the first load through onRefresh, the same path a user pull takes.
        recyclerView.refresh();
    }

    @Override
    public void onFragmentFirstVisible() {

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
     * isRefresh decides both the page number sent and whether results replace or extend the list,
     * and the callbacks capture it to undo the page step on failure.
     */
    private void requestData(final boolean isRefresh) {
        if (isRefresh) {
            page = 1;
        } else {
            page++;
        }
        map.put("page", String.valueOf(page));
        // Keeps the latest request so onDestroyView can cancel it if it is still running when the
        // view goes away.
        subscription = MainApi.getInstance().CourseQr(map)
                .map(new HttpResultFunc<HundredQuestionsEntity>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerListSubscriber<HundredQuestionsEntity>(this) {
                    @Override
                    public void onNext(HundredQuestionsEntity hundredQuestionsEntity) {
                        if (isRefresh) {
                            // The empty view is only updated on refresh. An empty load-more page
                            // leaves it as it was.
                            if (hundredQuestionsEntity.getList().size() == 0) {
                                llEmptyLayout.setVisibility(View.VISIBLE);
                            } else {
                                llEmptyLayout.setVisibility(View.GONE);
                            }
                            hundredQuestionsAdapter.bind(hundredQuestionsEntity.getList());
                        } else {
                            hundredQuestionsAdapter.loadMore(hundredQuestionsEntity.getList());
                        }
                        // Both indicators are stopped whichever kind of load ran, so the one that
                        // is spinning always ends.
                        recyclerView.refreshComplete();
                        recyclerView.loadMoreComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Rolls back a failed load-more. For example, if page 3 fails, page
                        // returns to 2 and the next load-more asks for 3 again. A refresh needs no
                        // rollback because it always restarts at 1.
                        if (!isRefresh) {
                            page--;
                        }
                        recyclerView.refreshComplete();
                        recyclerView.loadMoreComplete();
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
