package cn.tellazo.www.tudigong_partner.ui.target;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.base.BaseFragment;
import cn.tellazo.www.tudigong_partner.ui.adapter.FragmentAdapter;

import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The "团队目标" page of TargetActivity: the team's month goals and cycle goals, one sub-tab each.
 */
public class TeamFragment extends BaseFragment {

    @BindView(R.id.sliding_tabs)
    SlidingTabLayout slidingTabs;
    @BindView(R.id.view_page)
    ViewPager viewPage;

    /**
     * The parameters are those of the other target pages; this page needs none.
     */
    public static TeamFragment newInstance(String param1, String param2) {
        return new TeamFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_team;
    }

    @Override
    protected void init() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(MonthWeekTargetFragment.newInstance("1", ""));
        fragments.add(MonthWeekTargetFragment.newInstance("2", ""));
        viewPage.setAdapter(new FragmentAdapter(getChildFragmentManager(), fragments, Arrays.asList("月度目标", "周期目标")));
        slidingTabs.setViewPager(viewPage);
    }
}
