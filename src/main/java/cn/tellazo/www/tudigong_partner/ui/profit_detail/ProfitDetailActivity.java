/*
 * Shows a profit summary passed in through intent extras, then hosts two tabs in a ViewPager
 * linked to a TabLayout: a community-profit order list and a chain-profit partner list. The static
 * startActivity packs the ThisProfitBean fields into extras, and init reads them back under the
 * same keys. A ProfitDetailPresenter is attached in init and detached in onDestroy.
 */
package cn.tellazo.www.tudigong_partner.ui.profit_detail;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.base.BaseActivity;
import cn.tellazo.www.tudigong_partner.pojo.ThisProfitBean;
import cn.tellazo.www.tudigong_partner.ui.MyWalletActivity;
import cn.tellazo.www.tudigong_partner.ui.adapter.FragmentAdapter;
import cn.tellazo.www.tudigong_partner.util.ParseUtil;
import cn.tellazo.www.tudigong_partner.util.StringUtil;

import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class ProfitDetailActivity extends BaseActivity implements ProfitDetailContact.View {
    @BindView(R.id.ll_profit)
    AutoLinearLayout llProfit;
    @BindView(R.id.tv_this_profit)
    TextView tvThisProfit;
    @BindView(R.id.tv_chain_sale)
    TextView tvChainSale;
    @BindView(R.id.tv_this_sale)
    TextView tvThisSale;
    @BindView(R.id.tablayout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewPager;

    private ProfitDetailPresenter mPresenter;

    private static final String VIEW_KEY = "view_key";

    /**
     * A null bean starts the screen with no extras, so init falls back to "0.00" for all three
     * amounts. The keys here must match the ones read in init.
     */
    public static void startActivity(Activity activity, ThisProfitBean thisProfitBean) {
        Intent intent = new Intent(activity, ProfitDetailActivity.class);
        if (thisProfitBean != null) {
            intent.putExtra("sales", thisProfitBean.sales);
            intent.putExtra("partner_income", thisProfitBean.partner_income);
            intent.putExtra("income", thisProfitBean.income);
        }
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_profit_detail;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("收益详情", 0, null);
    }

    @Override
    public void init() {
        mPresenter = new ProfitDetailPresenter();
        mPresenter.attachView(this);

        // StringUtil.safeString is given "0.00" as its fallback. Float.parseFloat throws
        // NumberFormatException if the extra is not numeric.
        float partnerIncome= Float.parseFloat(StringUtil.safeString(getIntent().getStringExtra("partner_income"),"0.00"));
        float sales=Float.parseFloat(StringUtil.safeString(getIntent().getStringExtra("sales"),"0.00"));
        float income=Float.parseFloat(StringUtil.safeString(getIntent().getStringExtra("income"),"0.00"));

        // The headline value is partner income plus own income. For example, 12.50 + 7.25 shows
        // 19.75 through ParseUtil.df. The two lines below show each part on its own.
        tvThisProfit.setText(ParseUtil.df.format(partnerIncome+income));
        tvChainSale.setText(ParseUtil.df.format(partnerIncome));
        tvThisSale.setText(ParseUtil.df.format(income));

        initTabLayout();
    }

    private void initTabLayout() {
        List<Fragment> fragmentList = new ArrayList<>();
        ArrayList<String> titleList = new ArrayList<>();
        // Titles and fragments are added in pairs, so index i of titleList names fragment i in the
        // adapter.
        titleList.add("本次社区收益");
        fragmentList.add(new ThisProfitFragment());
        titleList.add("本次连锁收益");
        fragmentList.add(new ChainProfitFragment());

        for (int i = 0; i < titleList.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(titleList.get(i)));
        }

        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList, titleList);
        viewPager.setAdapter(adapter);
        // Keeps the other page in memory, so switching tabs does not recreate it and repeat its
        // request.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Only btn_my_wallet is bound, and it opens MyWalletActivity.
     */
    @OnClick({R.id.btn_my_wallet})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_my_wallet:
                startActivity(new Intent(this, MyWalletActivity.class));
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter drops its view reference and unsubscribes whatever subscriptions it holds.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }
}
