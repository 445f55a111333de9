/*
 * Hosts two swipeable tabs, each a CommunityUserFragment that loads one kind of community user,
 * buyers or browsers, chosen by the type code passed to newInstance.
 */
package cn.tellazo.www.tudigong_partner.ui;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.base.BaseActivity;
import cn.tellazo.www.tudigong_partner.ui.adapter.FragmentAdapter;

import java.util.ArrayList;
import java.util.List;

public class CommunityUserActivity extends BaseActivity {

    @BindView(R.id.tablayout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewPager;


    @Override
    public int getLayoutId() {
        return R.layout.activity_community_user;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("社区用户", 0, null);
    }

    @Override
    public void init() {
        initTabLayout();
    }

    private void initTabLayout() {
        List<Fragment> fragments = new ArrayList<>();
        // Titles and fragments are added in pairs, so index i of each list describes the same tab
        // and the adapter can match them by position.
        ArrayList<String> tablayout_titles = new ArrayList<>();
        tablayout_titles.add("购买用户");
        fragments.add(CommunityUserFragment.newInstance("buy_user"));
        tablayout_titles.add("浏览用户");
        fragments.add(CommunityUserFragment.newInstance("browse_user"));
        for (int i = 0; i < tablayout_titles.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(tablayout_titles.get(i)));
        }

        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragments, tablayout_titles);
        viewPager.setAdapter(adapter);
        // setupWithViewPager links the tabs to the pager so that selecting a tab and swiping the
        // pages stay in step.
        tabLayout.setupWithViewPager(viewPager);
    }

}
