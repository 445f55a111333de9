/*
 * Hosts three target pages (monthly, cycle and team) in a ViewPager with a sliding tab strip over
 * it. The fragment list and the title list are matched by index and handed together to
 * FragmentAdapter.
 */
package cn.tellazo.www.tudigong_partner.ui.target;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.base.BaseActivity;
import cn.tellazo.www.tudigong_partner.ui.adapter.FragmentAdapter;

import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class TargetActivity extends BaseActivity {
    @BindView(R.id.sliding_tabs)
    SlidingTabLayout slidingTabs;
    @BindView(R.id.view_page)
    ViewPager viewPage;


    private ArrayList<String> titles = null;
    private List<Fragment> fragments = null;
    private FragmentAdapter mFragmentAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_target;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("我的目标", 0, null);

    }


    @Override
    public void init() {
        titles = new ArrayList<>();
        fragments = new ArrayList<>();

        // The order must match the titles added below: index 0 is monthly, 1 is cycle and 2 is
        // team.
        fragments.add(MonthFragment.newInstance("", ""));
        fragments.add(WeekFragment.newInstance("", ""));
        fragments.add(TeamFragment.newInstance("", ""));


        titles.add("月度目标");
        titles.add("周期目标");
        titles.add("团队目标");


        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments, titles);

        viewPage.setAdapter(mFragmentAdapter);
        // A limit of 4 exceeds the three pages, so once created, none of the fragments is
        // destroyed while swiping.
        viewPage.setOffscreenPageLimit(4);


        // The tab strip is attached after the adapter is set, because it builds its tabs from the
        // pager's adapter and titles.
        slidingTabs.setViewPager(viewPage);

    }

    /**
     * A null activity is ignored and nothing is started.
     */
    public static void start(Activity activity) {
        if (activity == null)
            return;
        Intent intent = new Intent(activity, TargetActivity.class);
        activity.startActivity(intent);
    }

}
