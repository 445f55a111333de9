package cn.tellazo.www.tudigong_partner.ui.newest;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.base.BaseActivity;

/**
 * The main screen: a page area over a bottom bar with the Home and Personal tabs.
 */
public class MainNewActivity extends BaseActivity {
    @BindView(R.id.tv_tab_home)
    TextView tvTabHome;
    @BindView(R.id.tv_tab_personal)
    TextView tvTabPersonal;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_new;
    }

    @Override
    public void addTitleType() {
    }

    @Override
    public void init() {
        selectTab(0);
    }

    @OnClick({R.id.tv_tab_home, R.id.tv_tab_personal})
    public void onTabClicked(View view) {
        selectTab(view.getId() == R.id.tv_tab_home ? 0 : 1);
    }

    private void selectTab(int index) {
        tvTabHome.setSelected(index == 0);
        tvTabPersonal.setSelected(index == 1);
    }
}
