/*
 * Shows a paged list of new members as one of the lecturer tabs. init creates its own presenter,
 * wires up the adapter and the loading listener, then calls refresh(), which reaches onRefresh and
 * requests page 1. Load-more asks for the next page. Responses either replace or append rows in
 * onStudentListSuccess, or swap the list for a message panel in onEndTerm. Tapping an item opens
 * the detail screen by student id, and both search views open the search screen.
 */
package cn.tellazo.www.tudigong_partner.ui.lecturer;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.base.BaseFragment;
import cn.tellazo.www.tudigong_partner.entity.NewPersonDetail;
import cn.tellazo.www.tudigong_partner.entity.NewPersonEntity;
import cn.tellazo.www.tudigong_partner.ui.adapter.lecturer.NewPersonAdapter;
import cn.tellazo.www.tudigong_partner.ui.lecturer.contract.NewPersonContract;
import cn.tellazo.www.tudigong_partner.ui.lecturer.present.NewPersonPresent;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class NewPersonFragment extends BaseFragment implements NewPersonContract.View, XRecyclerView.LoadingListener {


    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    /**
     * Holds the last requested page. It is reset to 1 on refresh and incremented before each
     * load-more, so a refresh followed by two load-mores leaves it at 3.
     */
    private int mPage = 1;
    private NewPersonAdapter mNewPersonAdapter;
    private NewPersonPresent mPresenter;
    private LinearLayoutManager mLinearLayoutManager;

    @BindView(R.id.rv_list)
    XRecyclerView rvList;
    @BindView(R.id.tv_btn_search)
    TextView tvBtnSearch;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.ll_is_end)
    LinearLayoutCompat llIsEnd;
    @BindView(R.id.tv_message)
    TextView tvMessage;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.ll_empty_layout)
    LinearLayout llEmptyLayout;

    public NewPersonFragment() {
        // Required empty public constructor
    }

    public static NewPersonFragment newInstance(String param1, String param2) {
        NewPersonFragment fragment = new NewPersonFragment();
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
        return R.layout.fragment_new_person;
    }

    @Override
    protected void init() {
        mPresenter = new NewPersonPresent();

        mPresenter.attachView(this);

        mLinearLayoutManager = new LinearLayoutManager(getActivity());

        rvList.setLayoutManager(mLinearLayoutManager);
        mNewPersonAdapter = new NewPersonAdapter();
        mNewPersonAdapter.setmOnItemClickListener(bean -> NewPersonDetailActivity.start(getActivity(),
                String.valueOf(bean.getStudent_id())));
        rvList.setAdapter(mNewPersonAdapter);

        rvList.setLoadingListener(this);

        // Must come after setLoadingListener, since XRecyclerView's refresh() goes through the
        // listener's onRefresh to fetch the first page.
        rvList.refresh();
    }

    @Override
    public void onStudentListSuccess(NewPersonEntity newPersonEntity, boolean isRefresh) {
        // All three panels are reset on every response, so an earlier end-of-term or empty state
        // does not stay on screen.
        llContent.setVisibility(View.VISIBLE);
        llIsEnd.setVisibility(View.GONE);
        llEmptyLayout.setVisibility(View.GONE);
        if (isRefresh) {
            // Emptiness is judged only on a refresh. An empty load-more page just appends nothing
            // and keeps the existing rows.
            if (newPersonEntity.getList().size() == 0) {
                llEmptyLayout.setVisibility(View.VISIBLE);
            } else {
                llEmptyLayout.setVisibility(View.GONE);
                llContent.setVisibility(View.VISIBLE);
            }
            mNewPersonAdapter.bind(newPersonEntity.getList());
        } else {
            mNewPersonAdapter.loadMore(newPersonEntity.getList());
        }
        // Both indicators are stopped whichever request was in flight, so one handler serves
        // refresh and load-more alike.
        rvList.refreshComplete();
        rvList.loadMoreComplete();
    }

    @Override
    public void onStudentInfoSuccess(NewPersonDetail entity) {

    }

    @Override
    public void onEndTerm(String message) {
        tvMessage.setText(message);
        // Clears the rows and notifies the adapter, so no stale entries reappear if the content
        // panel is shown again.
        mNewPersonAdapter.clear();
        mNewPersonAdapter.notifyDataSetChanged();
        llContent.setVisibility(View.GONE);
        llEmptyLayout.setVisibility(View.GONE);

        llIsEnd.setVisibility(View.VISIBLE);

        rvList.refreshComplete();
        rvList.loadMoreComplete();
    }

    @Override
    public void onDestroyView() {
        // Pairs with attachView in init, so the presenter stops calling back into a view whose
        // widgets are gone.
        super.onDestroyView();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    @OnClick({R.id.iv_top, R.id.tv_btn_search, R.id.tv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_top:
                // Jumps straight to the first row without smooth scrolling.
                mLinearLayoutManager.scrollToPosition(0);
                break;
            case R.id.tv_btn_search:
                NewPersonSearchActivity.start(getActivity());
                break;
            case R.id.tv_search:
                NewPersonSearchActivity.start(getActivity());
                break;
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

    private void requestData(boolean isRefresh) {
        if (isRefresh) {
            mPage = 1;
        } else {
            mPage++;
        }

        // An empty keyword asks for the unfiltered list. The page number is sent as a string.
        mPresenter.getStudentList(isRefresh, "", String.valueOf(mPage));
    }
}
