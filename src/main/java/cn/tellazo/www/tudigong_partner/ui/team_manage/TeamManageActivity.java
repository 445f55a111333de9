/*
 * Shows a two-tab pager of team member lists. On init it asks the presenter for the team list
 * once. The onTeamList callback reads the two level counts from the result, creates one
 * TeamManageFragment per level with level arguments "1" and "2", and links the pager to the
 * sliding tab strip. Each fragment then loads its own rows. The search button passes the selected
 * tab position to TeamManageSearchActivity, which turns it into a level number.
 */
package cn.tellazo.www.tudigong_partner.ui.team_manage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.base.BaseActivity;
import cn.tellazo.www.tudigong_partner.entity.TeamManageEntity;
import cn.tellazo.www.tudigong_partner.ui.adapter.FragmentAdapter;
import cn.tellazo.www.tudigong_partner.ui.team_manage.contract.TeamContract;
import cn.tellazo.www.tudigong_partner.ui.team_manage.present.TeamPresent;

import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeamManageActivity extends BaseActivity<TeamPresent> implements TeamContract.View {
    @BindView(R.id.sliding_tabs)
    SlidingTabLayout slidingTabs;
    @BindView(R.id.view_page)
    ViewPager viewPage;
    private FragmentAdapter mFragmentAdapter;
    private ArrayList<String> titles = null;
    private List<Fragment> fragments = null;
    private Map<String, Object> mParams = new HashMap<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_team_manage;
    }

    @Override
    public void addTitleType() {

    }

    @Override
    public TeamPresent bindPresenter() {
        return new TeamPresent();
    }

    @Override
    public void init() {
        // This request only supplies the per-level counts for the tab titles. onTeamList does not
        // read its isRefresh argument.
        mParams.put("isRefresh", true);
        getPresenter().getTeamList(mParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated views and click handlers. The tab and pager fields stay null until
        // this runs.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.iv_onback, R.id.tv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_onback:
                finish();
                break;
            case R.id.tv_search:
                // Passes the zero-based tab position. Position 0 is the level "1" fragment,
                // because onTeamList adds it first.
                TeamManageSearchActivity.start(this, viewPage.getCurrentItem());
                break;
        }
    }

    public static void start(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, TeamManageActivity.class);

        activity.startActivity(intent);
    }

    @Override
    public void onTeamList(TeamManageEntity entity, boolean isRefresh) {
        TeamManageEntity.ListBeanX listBeanX = entity.getList();
        // Without the list section the pager gets no adapter, so no tabs are built.
        if (listBeanX == null) {
            return;
        }
        titles = new ArrayList<>();
        fragments = new ArrayList<>();
        // Fragment order fixes the tab positions: position 0 holds level "1" and position 1 holds
        // level "2". The search screen relies on this when it adds one to the position.
        fragments.add(TeamManageFragment.newInstance("1",""));
        fragments.add(TeamManageFragment.newInstance("2",""));
        titles.add("一级合伙人（" + listBeanX.getLevel_1() + "）");
        titles.add("二级合伙人（" + listBeanX.getLevel_2() + "）");

        // Each callback builds new fragment and title lists and a new adapter, replacing any
        // earlier set.
        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments, titles);
        viewPage.setAdapter(mFragmentAdapter);
        viewPage.setOffscreenPageLimit(4);
        // Must follow setAdapter, because the tab strip builds its tabs and titles from the
        // pager's adapter.
        slidingTabs.setViewPager(viewPage);
    }
}
