/*
 * Shows one level of team members as a paged list with pull-to-refresh. The level arrives as the
 * first factory argument and is sent with every request. The fragment creates and attaches its own
 * presenter. Refresh resets the page counter and load-more advances it; both go through
 * requestData to the presenter. The presenter's onTeamList callback replaces or appends adapter
 * rows and ends the list's loading state. Row buttons open an activity record screen or the phone
 * dialer for that row.
 */
package cn.tellazo.www.tudigong_partner.ui.team_manage;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.base.BaseFragment;
import cn.tellazo.www.tudigong_partner.entity.TeamManageEntity;
import cn.tellazo.www.tudigong_partner.ui.adapter.team_manage.TeamManageAdapter;
import cn.tellazo.www.tudigong_partner.ui.lecturer.ActivityRecordActivity;
import cn.tellazo.www.tudigong_partner.ui.team_manage.contract.TeamContract;
import cn.tellazo.www.tudigong_partner.ui.team_manage.present.TeamPresent;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.HashMap;
import java.util.Map;

public class TeamManageFragment extends BaseFragment implements TeamContract.View {
    /**
     * Keys under which newInstance stores the arguments and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Level string sent as the "level" request parameter. It stays null if no arguments were set.
     */
    private String mParam1;
    private String mParam2;
    @BindView(R.id.rv_list)
    XRecyclerView rvList;
    @BindView(R.id.ll_empty_layout)
    LinearLayout llEmptyLayout;
    /**
     * Reused for every request. requestData overwrites page and isRefresh on each call, while init
     * sets level once.
     */
    private Map<String, Object> mParams = new HashMap<>();
    private TeamManageAdapter mTeamManageAdapter;
    private TeamPresent mTeamPresent;
    /**
     * Current page. It is 1 after a refresh and incremented before each load-more request.
     */
    private int mPage = 1;

    public TeamManageFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment TeamManageFragment.
     */
    public static TeamManageFragment newInstance(String param1, String param2) {
        TeamManageFragment fragment = new TeamManageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        // Passing values through arguments, not constructor parameters, lets them survive when the
        // system recreates the fragment through the empty constructor.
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
        return R.layout.fragment_team_manage;
    }

    @Override
    protected void init() {
        mTeamPresent = new TeamPresent();
        // Attached before any request so the presenter can deliver onTeamList to this fragment.
        // onDestroyView detaches it.
        mTeamPresent.attachView(this);
        mParams.put("level", mParam1);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mTeamManageAdapter = new TeamManageAdapter(getContext());
        mTeamManageAdapter.setOnItemChildClickListen(new TeamManageAdapter.OnItemChildClickListen() {
            @Override
            public void onChildClick(View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_activity_record:
                        ActivityRecordActivity.start(getActivity(), String.valueOf(mTeamManageAdapter.getItem(position).getPartner_id()));
                        break;
                    case R.id.iv_phone_recommend:
                        // ACTION_DIAL opens the dialer with the number filled in but does not
                        // place the call. This button uses the inviting member's phone, while
                        // iv_phone_tow uses the row member's own phone.
                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mTeamManageAdapter.getItem(position).getInvite_user_phone())));
                        break;
                    case R.id.iv_phone_tow:
                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mTeamManageAdapter.getItem(position).getPhone())));
                        break;
                }
            }
        });
        rvList.setAdapter(mTeamManageAdapter);
        rvList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                requestData(true);
            }

            @Override
            public void onLoadMore() {
                requestData(false);
            }
        });
        // Starts the refresh state and fires onRefresh above, so the first page loads through
        // requestData(true).
        rvList.refresh();
    }

    /**
     * Example: after a refresh mPage is 1, two load-mores send page 2 and then page 3, and the
     * next refresh sends page 1 again.
     */
    private void requestData(boolean isRefresh) {
        if (isRefresh) {
            mPage = 1;
        } else {
            mPage++;
        }
        mParams.put("page", mPage);
        mParams.put("isRefresh", isRefresh);
        mTeamPresent.getTeamList(mParams);
    }

    @Override
    public void onTeamList(TeamManageEntity entity, boolean isRefresh) {
        TeamManageEntity.ListBeanX listBeanX = entity.getList();
        if (isRefresh) {
            // On refresh, a non-empty list replaces the adapter rows. An empty or missing
            // list shows the empty layout and clears any earlier rows from the adapter.
            if (listBeanX != null && listBeanX.getList().size() > 0) {
                llEmptyLayout.setVisibility(View.GONE);
                mTeamManageAdapter.bind(listBeanX.getList());
            } else {
                llEmptyLayout.setVisibility(View.VISIBLE);
                mTeamManageAdapter.clear();
            }
        } else {
            // On load-more, an empty or missing page appends nothing and leaves the current rows
            // as they are.
            if (listBeanX != null && listBeanX.getList().size() > 0) {
                mTeamManageAdapter.loadMore(listBeanX.getList());
            }
        }
        // Both completion calls run on every path, so whichever indicator is active stops.
        rvList.loadMoreComplete();
        rvList.refreshComplete();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mTeamPresent != null) {
            // Releases the view attached in init, since the bound views go away with the
            // fragment's view.
            mTeamPresent.detachView();
        }
    }
}
