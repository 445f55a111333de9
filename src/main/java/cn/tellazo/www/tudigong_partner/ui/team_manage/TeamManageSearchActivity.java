/*
 * Searches one level of team members by keyword and shows the matches in a paged list with
 * pull-to-refresh. The level comes from the tab position passed to start and read in init. A
 * search tap stores the trimmed keyword and triggers a refresh. Refresh and load-more both go
 * through requestData to the presenter. Its onTeamList callback replaces rows on refresh, showing
 * the empty layout when nothing matches, and appends rows on load-more. Row buttons open the
 * activity record screen or dial the member.
 */
package cn.tellazo.www.tudigong_partner.ui.team_manage;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.base.BaseActivity;
import cn.tellazo.www.tudigong_partner.entity.TeamManageEntity;
import cn.tellazo.www.tudigong_partner.ui.adapter.team_manage.TeamManageAdapter;
import cn.tellazo.www.tudigong_partner.ui.lecturer.ActivityRecordActivity;
import cn.tellazo.www.tudigong_partner.ui.team_manage.contract.TeamContract;
import cn.tellazo.www.tudigong_partner.ui.team_manage.present.TeamPresent;
import cn.tellazo.www.tudigong_partner.util.ToastUtil;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.HashMap;
import java.util.Map;

public class TeamManageSearchActivity extends BaseActivity<TeamPresent> implements TeamContract.View {
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.rv_list)
    XRecyclerView rvList;
    @BindView(R.id.ll_empty_layout)
    LinearLayout llEmptyLayout;
    private TeamManageAdapter mTeamManageAdapter;
    private Map<String, Object> mParams = new HashMap<>();
    private int mPage = 1;
    /**
     * Zero-based tab position from the calling screen. It defaults to 0, which maps to level 1.
     */
    public int mIndex;

    @Override
    public int getLayoutId() {
        return R.layout.activity_team_manage_search;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("搜索", 0, null);
    }

    @Override
    public TeamPresent bindPresenter() {
        return new TeamPresent();
    }

    @Override
    public void init() {
        mIndex = getIntent().getIntExtra("index", 0);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        mTeamManageAdapter = new TeamManageAdapter(this);
        mTeamManageAdapter.setOnItemChildClickListen(new TeamManageAdapter.OnItemChildClickListen() {
            @Override
            public void onChildClick(View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_activity_record:
                        ActivityRecordActivity.start(TeamManageSearchActivity.this, String.valueOf(mTeamManageAdapter.getItem(position).getPartner_id()));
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
                // No request is made until the first valid search, because init never calls
                // refresh.
                requestData(false);

            }
        });

    }

    public static void start(Activity activity, int index) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, TeamManageSearchActivity.class);
        // The "index" key must match the one read in init.
        intent.putExtra("index", index);
        activity.startActivity(intent);
    }

    private void requestData(boolean isRefresh) {
        if (isRefresh) {
            mPage = 1;
        } else {
            // Example: after a search mPage is 1, and the next load-more sends page 2.
            mPage++;
        }
        mParams.put("page", mPage);
        mParams.put("isRefresh", isRefresh);
        // Written on every request from the tab position. For example, index 1 sends level 2,
        // matching the second tab's "2".
        mParams.put("level",mIndex +1);
        getPresenter().getTeamList(mParams);
    }

    @Override
    public void onTeamList(TeamManageEntity entity, boolean isRefresh) {
        TeamManageEntity.ListBeanX listBeanX = entity.getList();
        if (isRefresh) {
            // On refresh, a present list section replaces the rows even when it is empty, which
            // clears the results of an earlier search. If the section is missing, the rows and the
            // empty layout stay as they were.
            if (listBeanX != null) {
                if (listBeanX.getList().size() > 0) {
                    llEmptyLayout.setVisibility(View.GONE);
                } else {
                    llEmptyLayout.setVisibility(View.VISIBLE);
                }
                mTeamManageAdapter.bind(listBeanX.getList());
            }
        } else {
            if (listBeanX != null && listBeanX.getList().size() > 0) {
                mTeamManageAdapter.loadMore(listBeanX.getList());
            }
        }
        // Both completion calls run on every path, so whichever indicator is active stops.
        rvList.loadMoreComplete();
        rvList.refreshComplete();
    }


    @OnClick(R.id.tv_search)
    public void onViewClicked() {
        // Trimming means input of only spaces counts as empty.
        String keyword = etSearch.getText().toString().trim();
        // The keyword stays in mParams, so later load-more requests page through the same search.
        mParams.put("keyword",keyword);
        if (TextUtils.isEmpty(keyword)){
            ToastUtil.toToast("请输入搜索内容");
            return;
        }
        // Fires onRefresh, so each search restarts at page 1.
        rvList.refresh();
    }
}
