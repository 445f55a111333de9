/*
 * Hosts two pages, home and personal, in one container and switches between them by hiding one and
 * showing the other, so neither page is replaced and each keeps its state. init first looks for
 * fragments the manager already holds under their tags, as after the activity is recreated, and
 * creates and adds both only when either is missing. onActivityResult passes two request codes on
 * to the personal page.
 */
package cn.tellazo.www.tudigong_partner.ui.newest;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.base.BaseActivity;

/**
 * The main screen: a page area over a bottom bar with the Home and Personal tabs. The pages are
 * shown and hidden (LazyLoadBaseFragment reports that as resume and pause). The avatar's camera
 * and gallery results come back here, since CameraHandler starts them from the activity.
 */
public class MainNewActivity extends BaseActivity {
    @BindView(R.id.tv_tab_home)
    TextView tvTabHome;
    @BindView(R.id.tv_tab_personal)
    TextView tvTabPersonal;

    /**
     * Index 0 is home and index 1 is personal; selectTab depends on there being exactly two,
     * because it finds the other page as 1 - index.
     */
    private final Fragment[] pages = new Fragment[2];

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_new;
    }

    @Override
    public void addTitleType() {
    }

    @Override
    public void init() {
        pages[0] = getSupportFragmentManager().findFragmentByTag("page_home");
        pages[1] = getSupportFragmentManager().findFragmentByTag("page_personal");
        // Restored fragments are found by tag, so they are not added to the container a second
        // time.
        if (pages[0] == null || pages[1] == null) {
            pages[0] = HomeFragment.newInstance("", "");
            pages[1] = PersonalFragment.newInstance("", "");
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_main_content, pages[0], "page_home")
                    .add(R.id.fl_main_content, pages[1], "page_personal")
                    .hide(pages[1])
                    .commit();
        }
        // Runs on every init, so the activity, recreated or not, opens on the home tab.
        selectTab(0);
    }

    @OnClick({R.id.tv_tab_home, R.id.tv_tab_personal})
    public void onTabClicked(View view) {
        selectTab(view.getId() == R.id.tv_tab_home ? 0 : 1);
    }

    private void selectTab(int index) {
        tvTabHome.setSelected(index == 0);
        tvTabPersonal.setSelected(index == 1);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // For example, index 1 hides pages[0] and shows pages[1].
        transaction.hide(pages[1 - index]).show(pages[index]).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes 4 and 5 go on to the personal page; every other result stops at the
        // activity.
        if (requestCode == 4 || requestCode == 5) {
            pages[1].onActivityResult(requestCode, resultCode, data);
        }
    }
}
