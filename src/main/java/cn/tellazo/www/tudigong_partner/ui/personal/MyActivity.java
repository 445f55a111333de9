/*
 * Shows three NotStartedFragment pages in a ViewPager, with a SlidingTabLayout as the tab strip.
 * init builds the fragment list and the title list in the same order, so entry i of each belongs
 * to the same page. It then gives both lists to FragmentAdapter and attaches the tabs to the
 * pager.
 */
package cn.tellazo.www.tudigong_partner.ui.personal;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.base.BaseActivity;
import cn.tellazo.www.tudigong_partner.ui.adapter.FragmentAdapter;

import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:我的活动
 */
public class MyActivity extends BaseActivity {

    @BindView(R.id.sliding_tabs)
    SlidingTabLayout slidingTabs;
    @BindView(R.id.view_page)
    ViewPager viewPage;

    private ArrayList<String> titles = null;
    private List<Fragment> fragments = null;
    private FragmentAdapter fragmentAdapter;


    @Override
    public int getLayoutId() {
        return R.layout.activity_my;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("我的活动", 0, null);
    }

    @Override
    public void init() {
        titles = new ArrayList<>();
        fragments = new ArrayList<>();

        // The first argument, "1", "2" or "3", is the only thing that tells the three pages apart;
        // the second is empty for all of them.
        fragments.add(NotStartedFragment.newInstance("1",""));
        fragments.add(NotStartedFragment.newInstance("2",""));
        fragments.add(NotStartedFragment.newInstance("3",""));

        titles.add("未开始");
        titles.add("进行中");
        titles.add("已结束");

        fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments, titles);
        viewPage.setAdapter(fragmentAdapter);
        // Runs after setAdapter so the tab strip can read the pages and titles from the adapter.
        slidingTabs.setViewPager(viewPage);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }
}
