/*
 * Shows one page-by-page list of the user's activity entries of the kind given by the first
 * factory argument, with pull-to-refresh and load-more. The list is built the first time the
 * fragment becomes visible, and both gestures go through one request method that keeps the current
 * page number. A refresh replaces the adapter's data and toggles an empty-state layout, while a
 * load-more appends to it. Tapping an entry opens RegistrationDetailsActivity with its enroll id,
 * and pending requests are dropped when the view is destroyed.
 */
package cn.tellazo.www.tudigong_partner.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.api.MainApi;
import cn.tellazo.www.tudigong_partner.base.LazyLoadBaseFragment;
import cn.tellazo.www.tudigong_partner.entity.MyActivityItemEntity;
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerListSubscriber;
import cn.tellazo.www.tudigong_partner.ui.adapter.MyActivityItemAdapter;
import cn.tellazo.www.tudigong_partner.util.ButtonUtil;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class NotStartedFragment extends LazyLoadBaseFragment implements XRecyclerView.LoadingListener {

    private List<MyActivityItemEntity> mDataList;
    private MyActivityItemAdapter myActivityItemAdapter;
    @BindView(R.id.recycler_view)
    XRecyclerView recyclerView;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Reused for every request and cleared before each one, so no key from an earlier call is
     * carried over.
     */
    private Map<String, Object> map = new HashMap<>();
    /**
     * One-based number of the last page requested, kept across refresh and load-more calls.
     */
    private int page = 1;
    /**
     * Holds the in-flight list requests so they can be dropped together in onDestroyView.
     */
    private CompositeSubscription subscription = new CompositeSubscription();
    private String mParam1;
    private String mParam2;
    Unbinder unbinder;
    @BindView(R.id.ll_empty_layout)
    LinearLayout llEmptyLayout;

    public NotStartedFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment NotStartedFragment.
     */
    public static NotStartedFragment newInstance(String param1, String param2) {
        NotStartedFragment fragment = new NotStartedFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the first argument is used later, as the "type" request parameter.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_not_started;
    }

    @Override
    protected void init() {

    }

    /**
     * Sets up the list only on first visibility, so no request is made for a tab the user never
     * opens.
     */
    @Override
    public void onFragmentFirstVisible() {
        mDataList = new ArrayList<>();
        myActivityItemAdapter = new MyActivityItemAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setLoadingListener(this);
        recyclerView.setAdapter(myActivityItemAdapter);
        // Starts the first load through the refresh path, so it must come after the loading
        // listener and adapter are set.
        recyclerView.refresh();
        myActivityItemAdapter.setmOnItemClickListener(bean -> {
            // A tap within the fast-repeat window is ignored, so one entry cannot open two detail
            // screens.
            if (ButtonUtil.isFastDoubleClick()) {
                return;
            }
            Intent intent = new Intent(getActivity(), RegistrationDetailsActivity.class);
            // Sent as a String, because RegistrationDetailsActivity reads it with getStringExtra.
            intent.putExtra("enroll_id", String.valueOf(bean.getEnroll_id()));
            startActivity(intent);
        });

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
     * isRefresh picks between starting again at page 1 and fetching the next page, and also
     * decides later whether the result replaces or extends the list.
     */
    private void requestData(final boolean isRefresh) {
        if (isRefresh) {
            page = 1;
        } else {
            // Load-more moves the page forward before the request; for example, page 3 becomes 4
            // here.
            page++;
        }
        map.clear();
        map.put("page", String.valueOf(page));
        map.put("type", mParam1);
        subscription.add(MainApi.getInstance().myActivity(map)
                .map(new HttpResultFunc<>())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(e -> {
                    if (!isRefresh) {
                        // Undoes the increment of a failed load-more, so in the example page goes
                        // back to 3 and the next attempt asks for page 4 again.
                        page--;
                    }
                })
                .doOnTerminate(() -> {
                    // Runs on both success and error, and stops both indicators because only one
                    // of them is active.
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                })
                .subscribe(new PreHandlerListSubscriber<MyActivityItemEntity>(this) {
                    @Override
                    public void onNext(MyActivityItemEntity s) {
                        if (isRefresh) {
                            // The empty-state layout is changed only on refresh; an empty
                            // load-more page leaves the earlier entries and the layout as they
                            // are.
                            if (s.getList().size() == 0) {
                                llEmptyLayout.setVisibility(View.VISIBLE);
                            } else {
                                llEmptyLayout.setVisibility(View.GONE);
                            }
                            myActivityItemAdapter.bind(s.getList());
                        } else {
                            myActivityItemAdapter.loadMore(s.getList());
                        }
                    }
                }));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Views are bound to the root made by the base class, and the Unbinder is kept for
        // onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear() drops pending requests but keeps the composite usable for the next view, unlike
        // unsubscribe(); it runs before unbind so no late result reaches unbound views.
        subscription.clear();
        unbinder.unbind();
    }
}
