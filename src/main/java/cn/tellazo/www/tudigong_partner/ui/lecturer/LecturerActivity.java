/*
 * Shows a three-page swipeable screen for the lecturer role. init builds a list of fragments and a
 * list of tab titles, gives both to a FragmentAdapter on the ViewPager, and then links the
 * SlidingTabLayout to that pager so that tabs and pages move together. Other screens open it
 * through start.
 */
package cn.tellazo.www.tudigong_partner.ui.lecturer;

import android.app.Activity;
import android.content.Intent;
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

public class LecturerActivity extends BaseActivity {

    @BindView(R.id.sliding_tabs)
    SlidingTabLayout slidingTabs;
    @BindView(R.id.view_page)
    ViewPager viewPage;

    private FragmentAdapter mFragmentAdapter;


    private ArrayList<String> titles = null;

    private List<Fragment> fragments = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_lecturer;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("讲师",0,null);
    }

    @Override
    public void init() {
        titles = new ArrayList<>();
        fragments = new ArrayList<>();
        // Fragments and titles are added in the same order, and the adapter receives both lists.
        // Keep their indices aligned when adding or reordering pages. Each fragment is given two
        // empty strings as its arguments.
        fragments.add(NewPersonFragment.newInstance("",""));
        fragments.add(SalesBoardFragment.newInstance("",""));
        fragments.add(SummaryReportFragment.newInstance("",""));
        titles.add("新人列表");
        titles.add("销售看板");
        titles.add("总结报告");

        mFragmentAdapter=new FragmentAdapter(getSupportFragmentManager(),fragments,titles);
        viewPage.setAdapter(mFragmentAdapter);
        // A limit of 4 is more than the three pages on either side, so once created all three
        // fragments stay alive while the user swipes.
        viewPage.setOffscreenPageLimit(4);

        // This must run after setAdapter, because the tab layout builds its tabs from the pager's
        // adapter.
        slidingTabs.setViewPager(viewPage);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Does nothing when given a null activity.
     */
    public static void start(Activity activity){
        if(activity==null){
            return;
        }
        Intent intent=new Intent(activity,LecturerActivity.class);
        activity.startActivity(intent);
    }
}
