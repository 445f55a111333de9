/*
 * Shows a paged list of question-and-answer items in an XRecyclerView. Pull-down and scroll-to-end
 * call requestData with a page number it keeps itself. Tapping an item opens
 * QuestionDetailActivity with the item's id. The search button opens SearchClassroomActivity with
 * type 2. Only the latest request is kept, and onDestroy cancels it.
 */
package cn.tellazo.www.tudigong_partner.ui.newest;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.api.MainApi;
import cn.tellazo.www.tudigong_partner.base.BaseActivity;
import cn.tellazo.www.tudigong_partner.base.BaseRecyclerAdapter;
import cn.tellazo.www.tudigong_partner.entity.HundredQuestionsEntity;
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerListSubscriber;
import cn.tellazo.www.tudigong_partner.ui.adapter.HundredQuestionsAdapter;
import cn.tellazo.www.tudigong_partner.ui.find.QuestionDetailActivity;
import cn.tellazo.www.tudigong_partner.ui.find.search.SearchClassroomActivity;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 百问百答
 */
public class HundredActivity extends BaseActivity implements XRecyclerView.LoadingListener {
    private HundredQuestionsAdapter hundredQuestionsAdapter;
    /**
     * Request parameters. Only the page key is ever set, and each request overwrites it.
     */
    private Map<String, String> map = new HashMap<>();
    /**
     * Page last asked for, starting at 1. It is reset on refresh, increased on load more, and
     * taken back when a load more fails.
     */
    private int page = 1;

    @BindView(R.id.recycler_view)
    XRecyclerView recyclerView;
    @BindView(R.id.ll_empty_layout)
    LinearLayout llEmptyLayout;

    /**
     * Holds only the most recent list request. Each requestData call replaces it, and onDestroy
     * cancels that one.
     */
    private Subscription subscription;

    @Override
    public int getLayoutId() {
        return R.layout.activity_hundred;
    }

    @Override
    public void addTitleType() {

    }

    @Override
    public void init() {
        hundredQuestionsAdapter = new HundredQuestionsAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setLoadingListener(this);
        // The item's id is sent as course_qa_id.
        hundredQuestionsAdapter.setmOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<HundredQuestionsEntity.ListBean>() {
            @Override
            public void onItemClick(HundredQuestionsEntity.ListBean item) {
                Intent intent = new Intent(HundredActivity.this, QuestionDetailActivity.class);
                intent.putExtra("course_qa_id", item.getId());
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(hundredQuestionsAdapter);
        // Starts onRefresh, which loads page 1 with the refresh indicator shown.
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
     * For example, with page at 2, load more asks for page 3; if that fails, page goes back to 2.
     */
    private void requestData(boolean isRefresh) {
        if (isRefresh)
            page = 1;
        else
            page++;
        map.put("page", String.valueOf(page));
        subscription = MainApi.getInstance().CourseQr(map)
                .map(new HttpResultFunc<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerListSubscriber<HundredQuestionsEntity>(this) {
                    @Override
                    public void onNext(HundredQuestionsEntity entity) {
                        // A refresh replaces the rows and shows the empty layout when page 1 is
                        // empty. Load more appends and leaves the empty layout as it is.
                        if (isRefresh) {
                            if (entity.getList().size() == 0)
                                llEmptyLayout.setVisibility(View.VISIBLE);
                            else
                                llEmptyLayout.setVisibility(View.GONE);
                            hundredQuestionsAdapter.bind(entity.getList());
                        } else {
                            hundredQuestionsAdapter.loadMore(entity.getList());
                        }
                        // Both indicators are stopped whichever action ran; onError does the same,
                        // so they stop on failure too.
                        recyclerView.refreshComplete();
                        recyclerView.loadMoreComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Only load more is rolled back, so that the next scroll asks for the same
                        // page again.
                        if (!isRefresh) {
                            page--;
                        }
                        recyclerView.refreshComplete();
                        recyclerView.loadMoreComplete();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending list request so that its callbacks do not touch views after the
        // screen is gone.
        if (subscription != null && !subscription.isUnsubscribed())
            subscription.unsubscribe();
    }

    public static void start(Activity activity) {
        // Does nothing when given a null activity.
        if (activity == null)
            return;
        Intent intent = new Intent(activity, HundredActivity.class);
        activity.startActivity(intent);
    }

    @OnClick({R.id.iv_on_back, R.id.iv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_on_back:
                finish();
                break;
            case R.id.iv_search:
                Intent intent = new Intent(this, SearchClassroomActivity.class);
                // Type 2 marks a search started from this screen; ClassActivity sends 1.
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
        }
    }
}
