/*
 * Shows three collection pages (ClassroomFragment, QuestionsFragment, ShareFragment) in a
 * CustomViewPager tied to a SlidingTabLayout, above a search box. Pressing tv_delete reads the
 * trimmed keyword and sends it to the fragment on the current tab. The fragment list order built
 * in init must match the tab indices used in onViewClicked, because that method casts
 * fragments.get(position) to a fixed type for each index.
 */
package cn.tellazo.www.tudigong_partner.ui.personal;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.base.BaseActivity;
import cn.tellazo.www.tudigong_partner.ui.adapter.FragmentAdapter;
import cn.tellazo.www.tudigong_partner.ui.personal.collect.ClassroomFragment;
import cn.tellazo.www.tudigong_partner.ui.personal.collect.QuestionsFragment;
import cn.tellazo.www.tudigong_partner.ui.personal.collect.ShareFragment;
import cn.tellazo.www.tudigong_partner.util.ToastUtil;
import cn.tellazo.www.tudigong_partner.widget.CustomViewPager;

import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:我的收藏
 */
public class MyCollectActivity extends BaseActivity {

    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.sliding_tabs)
    SlidingTabLayout slidingTabs;
    @BindView(R.id.view_page)
    CustomViewPager viewPage;

    private ArrayList<String> titles = null;
    private List<Fragment> fragments = null;
    private FragmentAdapter fragmentAdapter;


    @Override
    public int getLayoutId() {
        return R.layout.activity_my_collect;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("我的收藏", 0, null);
    }

    @Override
    public void init() {
        titles = new ArrayList<>();
        fragments = new ArrayList<>();

        // The order here decides the casts below: index 0 must be ClassroomFragment, 1
        // QuestionsFragment, and 2 ShareFragment.
        fragments.add(ClassroomFragment.newInstance("",""));
        fragments.add(QuestionsFragment.newInstance("",""));
        fragments.add(ShareFragment.newInstance("",""));
        titles.add("课堂");
        titles.add("100问");
        titles.add("分享");

        fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments, titles);
        viewPage.setAdapter(fragmentAdapter);
        // With three pages, a limit of 3 keeps the other pages from being torn down when switching
        // tabs.
        viewPage.setOffscreenPageLimit(3);
        slidingTabs.setViewPager(viewPage);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }


    @OnClick(R.id.tv_delete)
    public void onViewClicked() {
        // Trimming means input of only spaces counts as empty and shows the prompt instead of
        // searching.
        String keyword=etSearch.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)){
            ToastUtil.toToast("请输入要搜索的内容");
            return;
        }
        // The current tab index from the strip is used directly as an index into fragments; for
        // example, tab 1 casts fragments.get(1) to QuestionsFragment.
        int position=slidingTabs.getCurrentTab();
        // There is no default branch, so an index outside 0 to 2 does nothing.
        switch (position){
            case 0:
                ClassroomFragment classroomFragment= (ClassroomFragment) fragments.get(position);
                classroomFragment.searchContent(keyword);
                break;
            case 1:
                QuestionsFragment questionsFragment= (QuestionsFragment) fragments.get(position);
                questionsFragment.searchContent(keyword);
                break;
            case 2:
                ShareFragment shareFragment= (ShareFragment) fragments.get(position);
                shareFragment.searchContent(keyword);
                break;
        }


    }
}
