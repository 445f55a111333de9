/*
 * Lists either a monthly or a weekly team-goal ranking in one paged XRecyclerView, chosen once by
 * the first argument ("1" means month, anything else means week). Pull-to-refresh and load-more
 * set mIsRefresh, mLoadingMore and mPage, then requestData asks the presenter for that page. The
 * presenter answers through the success callbacks, which rebuild the list on refresh or append on
 * load-more, or through onError, which rolls the page back. Tapping a row's star sends a thumb or
 * un-thumb request, and onThumbSuccess patches that row's thumb list locally. The shared mParams
 * map is cleared and refilled before every request.
 */
package cn.tellazo.www.tudigong_partner.ui.target;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.ArrayMap;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.UserManager;
import cn.tellazo.www.tudigong_partner.base.BaseFragment;
import cn.tellazo.www.tudigong_partner.entity.CycleTeamGoalEntity;
import cn.tellazo.www.tudigong_partner.entity.MonthTeamEntity;
import cn.tellazo.www.tudigong_partner.entity.MonthTeamGoalEntity;
import cn.tellazo.www.tudigong_partner.entity.TeamListEntity;
import cn.tellazo.www.tudigong_partner.ui.adapter.target.CycleTeamAdapter;
import cn.tellazo.www.tudigong_partner.ui.adapter.target.MonthTeamAdapter;
import cn.tellazo.www.tudigong_partner.ui.target.contract.TeamGoalContract;
import cn.tellazo.www.tudigong_partner.ui.target.present.TeamGoalPresent;
import cn.tellazo.www.tudigong_partner.util.TimeTowUtils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MonthWeekTargetFragment extends BaseFragment implements TeamGoalContract.View {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    @BindView(R.id.rv_list)
    XRecyclerView rvList;

    private MonthTeamAdapter mMonthTeamAdapter;
    private CycleTeamAdapter mCycleTeamAdapter;

    private List<TeamListEntity> mCycleTeamEntityList = new ArrayList<>();       //周团队列表
    private List<MonthTeamEntity> mMonthTeamEntityList = new ArrayList<>();      //月团队列表

    /**
     * Page index of the last requested page: it starts at 1, is reset to 1 on refresh, and is
     * incremented before each load-more request.
     */
    private int mPage = 1;
    /**
     * One map is reused for every presenter call, both list pages and thumbs, so each caller
     * clears it first to keep keys from the previous request from leaking into the next.
     */
    private Map<String, Object> mParams = new ArrayMap<>();

    /**
     * Read with equals in init, requestData and onThumbSuccess, so the fragment must be created
     * with a non-null param1, as newInstance allows.
     */
    private String mParam1; //1=月团队列表  2=周团队列表
    private String mParam2;
    @BindView(R.id.ll_empty_layout)
    LinearLayout llEmptyLayout;
    private TeamGoalPresent mPresenter;
    /**
     * The loading listener sets both flags before each request. The success handlers check
     * mIsRefresh to choose between replacing and appending, and onError checks mLoadingMore to
     * undo the page step.
     */
    private boolean mIsRefresh;
    private boolean mLoadingMore;


    public MonthWeekTargetFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MonthWeekTargetFragment.
     */
    public static MonthWeekTargetFragment newInstance(String param1, String param2) {
        // Arguments go in a Bundle rather than in fields so they survive the fragment being
        // recreated by the system.
        MonthWeekTargetFragment fragment = new MonthWeekTargetFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_month_target;
    }

    @Override
    protected void init() {
        // The presenter is attached here and detached again in onDestroyView.
        mPresenter = new TeamGoalPresent();
        mPresenter.attachView(this);
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Only one of the two adapters is ever created, and the null checks further down rely on
        // that to install the matching click listener.
        if (mParam1.equals("1")) {
            //月团队
            mMonthTeamAdapter = new MonthTeamAdapter();
            rvList.setAdapter(mMonthTeamAdapter);
        } else {
            //周团队
            mCycleTeamAdapter = new CycleTeamAdapter();
            rvList.setAdapter(mCycleTeamAdapter);
        }

        rvList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mIsRefresh = true;
                mLoadingMore = false;
                // A refresh always restarts from page 1.
                mPage = 1;
                requestData();
            }

            @Override
            public void onLoadMore() {
                mIsRefresh = false;
                mLoadingMore = true;
                // The page is advanced before the request. If the request fails, onError steps it
                // back.
                mPage++;
                requestData();
            }
        });
        // The first load runs through the same onRefresh path, so the first result is treated as a
        // refresh and decides whether the empty layout shows.
        rvList.refresh();       //第一次进来刷新

        if (mMonthTeamAdapter != null) {
            //月adapter监听
            mMonthTeamAdapter.setItemChildClick(new MonthTeamAdapter.ItemChildClick() {
                @Override
                public void onItemChildClick(View view, int position) {
                    // The bound list includes the user and invite-user rows placed at the top on
                    // refresh, so position indexes that combined list.
                    MonthTeamEntity entity = mMonthTeamAdapter.getBind().get(position);
                    switch (view.getId()) {
                        case R.id.tv_last_month:
                            //上月目标
                            String stringTime = entity.getEnd_time();
                            long millis = TimeTowUtils.string2Millis(stringTime, TimeTowUtils.DEFAULT_FORMAT_KANKAN_6);

                            MonthHistoryActivity.start(getActivity(), String.valueOf(entity.getPartner_id()));
                            break;
                        case R.id.tv_star:
                            //喜欢
                            mParams.clear();
                            // An item that is already thumbed (is_thumb 1) sends type "2" to undo
                            // the thumb, otherwise type 1 to add it. The last argument is true
                            // when adding and comes back to onThumbSuccess as isThumb.
                            mParams.put("type", entity.getIs_thumb() == 1 ? "2" : 1);
                            mParams.put("month_id", entity.getMonth_id());
                            mPresenter.monthTeamThumb(mParams, position, entity.getIs_thumb() != 1);
                            break;
                    }
                }
            });
        }

        if (mCycleTeamAdapter != null) {
            //周adapter监听
            mCycleTeamAdapter.setItemChildClick(new CycleTeamAdapter.ItemChildClick() {
                @Override
                public void onItemChildClick(View view, int position) {
                    TeamListEntity entity = mCycleTeamAdapter.getBind().get(position);
                    switch (view.getId()) {
                        case R.id.tv_star:
                            //喜欢
                            mParams.clear();
                            // Same toggle as the monthly row, keyed by cycle_id instead of
                            // month_id.
                            mParams.put("type", entity.getIs_thumb() == 1 ? "2" : 1);
                            mParams.put("cycle_id", entity.getCycle_id());
                            mPresenter.cycleTeamThumb(mParams, position, entity.getIs_thumb() != 1);
                            break;
                        case R.id.tv_last_month:
                            //往期周目标
                            WeekHistoryActivity.start(getActivity(), String.valueOf(entity.getPartner_id()));
                            break;
                    }
                }
            });
        }

    }

    private void requestData() {
        mParams.clear();
        // Each request asks for 20 rows of the current page. For example, the third load-more
        // after a refresh sends page_index 4.
        mParams.put("page_index", mPage);
        mParams.put("page_size", 20);
        if (mParam1.equals("1")) {
            mPresenter.monthTeamGoal(mParams);
        } else {
            mPresenter.cycleTeamGoal(mParams);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    @Override
    public void onError() {
        // Only a failed load-more undoes the page step. If page 3 fails, mPage returns to 2, so
        // the next load-more requests page 3 again.
        if (mLoadingMore) {
            mLoadingMore = false;
            mPage--;
        }
        // Both completion calls run on success and on failure, so whichever indicator is active
        // gets stopped.
        rvList.refreshComplete();
        rvList.loadMoreComplete();
    }

    @Override
    public void onMonthTeamGoalSuccess(MonthTeamGoalEntity entity) {
        mLoadingMore = false;
        // The list is cleared on every response but filled and bound only on a refresh. Load-more
        // passes the page's rows straight to the adapter.
        mMonthTeamEntityList.clear();
        if (mIsRefresh) {
            // The empty layout appears only when the response has no user row, no invite-user row
            // and no list rows. Load-more leaves its visibility untouched.
            if (entity.getUser().getLevel() == null && entity.getInvite_user().getLevel() == null && entity.getList().size() == 0) {
                llEmptyLayout.setVisibility(View.VISIBLE);
            } else {
                llEmptyLayout.setVisibility(View.GONE);
            }

            // A header row is added only when its level is present, with type 1 for the user's row
            // and type 2 for the invite-user row. With a user level, no invite level and five list
            // rows, the bound list has six entries, the user's row first.
            if (entity.getUser().getLevel() != null) {
                entity.getUser().setType(1);    //插入type
                mMonthTeamEntityList.add(entity.getUser());
            }

            if (entity.getInvite_user().getLevel() != null) {
                entity.getInvite_user().setType(2);
                mMonthTeamEntityList.add(entity.getInvite_user());
            }

            mMonthTeamEntityList.addAll(entity.getList());
            mMonthTeamAdapter.bind(mMonthTeamEntityList);
        } else {
            mMonthTeamAdapter.loadMore(entity.getList());
        }

        rvList.refreshComplete();
        rvList.loadMoreComplete();
    }

    @Override
    public void onCycleTeamGoalSuccess(CycleTeamGoalEntity entity) {
        mLoadingMore = false;
        // Same assembly as the monthly handler, built from the weekly entities.
        mCycleTeamEntityList.clear();
        if (mIsRefresh) {
            if (entity.getUser().getLevel() == null && entity.getInvite_user().getLevel() == null && entity.getList().size() == 0) {
                llEmptyLayout.setVisibility(View.VISIBLE);
            } else {
                llEmptyLayout.setVisibility(View.GONE);
            }

            if (entity.getUser().getLevel() != null) {
                entity.getUser().setType(1);
                mCycleTeamEntityList.add(entity.getUser());
            }
            if (entity.getInvite_user().getLevel() != null) {
                entity.getInvite_user().setType(2);
                mCycleTeamEntityList.add(entity.getInvite_user());
            }

            mCycleTeamEntityList.addAll(entity.getList());
            mCycleTeamAdapter.bind(mCycleTeamEntityList);
        } else {
            mCycleTeamAdapter.loadMore(entity.getList());
        }

        rvList.refreshComplete();
        rvList.loadMoreComplete();
    }

    @Override
    public void onThumbSuccess(String message, int position, boolean isThumb) {
        // The current user's name is the key for adding and removing the local thumb entry.
        String userName = UserManager.getUserInfo().getName();       //取自己的用户名

        if (mParam1.equals("1")) {
            //月团队
            MonthTeamEntity entity = mMonthTeamAdapter.getBind().get(position);
            if (!isThumb) {
                //取消扎心
                //遍历找出自己
                for (int i = 0; i < entity.getThumb_user().size(); i++) {
                    String thumb_partner_name = entity.getThumb_user().get(i).getThumb_partner_name();

                    if (userName.equals(thumb_partner_name)) {
                        entity.getThumb_user().remove(i);
                        break;
                    }
                }
                entity.setIs_thumb(0);
            } else {
                //扎心
                MonthTeamEntity.ThumbUserBean thumbUserBean = new MonthTeamEntity.ThumbUserBean();
                thumbUserBean.setThumb_partner_name(userName);
                entity.getThumb_user().add(thumbUserBean);

                entity.setIs_thumb(1);
            }
            // The adapter is notified at position + 1, one past the index used to read the entity.
            mMonthTeamAdapter.notifyItemChanged(position + 1);
        } else {
            //周团队
            TeamListEntity entity = mCycleTeamAdapter.getBind().get(position);

            if (!isThumb) {
                //取消扎心
                //遍历找出自己
                for (int i = 0; i < entity.getThumb_user().size(); i++) {
                    String thumb_partner_name = entity.getThumb_user().get(i).getThumb_partner_name();
                    if (userName.equals(thumb_partner_name)) {
                        entity.getThumb_user().remove(i);
                        break;
                    }
                }
                entity.setIs_thumb(0);

            } else {
                //扎心
                TeamListEntity.ThumbUserBean thumbUserBean = new TeamListEntity.ThumbUserBean();
                thumbUserBean.setThumb_partner_name(userName);
                entity.getThumb_user().add(thumbUserBean);
                entity.setIs_thumb(1);
            }
            // Same offset as in the monthly branch.
            mCycleTeamAdapter.notifyItemChanged(position + 1);
        }
    }


}
