/*
 * Pages between two child fragments, featured classes and the hundred questions, under a tab
 * strip. init creates them with empty arguments and pairs them with titles by list index. It hands
 * both lists to a FragmentAdapter over the child fragment manager, and the tab layout then builds
 * its tabs from that pager.
 */
package cn.tellazo.www.tudigong_partner.ui.find;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.base.LazyLoadBaseFragment;
import cn.tellazo.www.tudigong_partner.ui.adapter.FragmentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The "课堂" tab of FindActivity: the featured courses and the 100 questions, as two sub tabs.
 */
public class FindClassroomFragment extends LazyLoadBaseFragment {

    @BindView(R.id.tabs)
    TabLayout tabs;

    @BindView(R.id.view_page)
    ViewPager viewPage;

    /**
     * The two strings are stored in the arguments as param1 and param2; nothing in this class
     * reads them back.
     */
    public static FindClassroomFragment newInstance(String param1, String param2) {
        FindClassroomFragment fragment = new FindClassroomFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find_classroom;
    }

    @Override
    protected void init() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(FeaturedClassFragment.newInstance("", ""));
        fragments.add(HundredQuestionsFragment.newInstance("", ""));
        List<String> titles = new ArrayList<>();
        titles.add("精选课堂");
        titles.add("百问百答");
        // Uses the child fragment manager because these pages live inside this fragment; titles
        // must stay in the same order as fragments.
        viewPage.setAdapter(new FragmentAdapter(getChildFragmentManager(), fragments, titles));
        // Runs after setAdapter so that the tabs are built from the adapter's titles.
        tabs.setupWithViewPager(viewPage);
    }
}
