/*
 * Shows the partner's growth path. It displays the invitation code from UserManager, then fetches
 * level conditions from MainApi.level_condition and parses them into a LevelBean with fastjson.
 * showView sets the level name and gold icon and fills a four-page ViewPager with one
 * GrowUpFragment per level. onPageSelected highlights the tab text and indicator that match the
 * visible page. The copy button puts the shown invitation code on the clipboard.
 */
package cn.tellazo.www.tudigong_partner.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.UserManager;
import cn.tellazo.www.tudigong_partner.api.MainApi;
import cn.tellazo.www.tudigong_partner.base.BaseActivity;
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerSubscriber;
import cn.tellazo.www.tudigong_partner.pojo.LevelBean;
import cn.tellazo.www.tudigong_partner.util.StringUtil;
import cn.tellazo.www.tudigong_partner.util.ToastUtil;

import com.alibaba.fastjson.JSON;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 成长之路
 */
public class GrowUpActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @BindView(R.id.tv_invitation_code)
    TextView tvInvitationCode;
    @BindView(R.id.tv_level)
    TextView tvLevel;
    @BindView(R.id.iv_gold)
    ImageView ivGold;

    @BindView(R.id.tv_1)
    TextView tv1;
    @BindView(R.id.tv_2)
    TextView tv2;
    @BindView(R.id.tv_3)
    TextView tv3;
    @BindView(R.id.tv_4)
    TextView tv4;

    @BindView(R.id.iv_indicator1)
    ImageView ivIndicator1;
    @BindView(R.id.iv_indicator2)
    ImageView ivIndicator2;
    @BindView(R.id.iv_indicator3)
    ImageView ivIndicator3;
    @BindView(R.id.iv_indicator4)
    ImageView ivIndicator4;

    @BindView(R.id.viewpager)
    ViewPager viewPager;
    /**
     * Built in init together with indicators as parallel arrays, both indexed by page position 0
     * to 3.
     */
    TextView[] tvs;
    ImageView[] indicators;
    /**
     * Indexed by level minus one, so level 1 maps to index 0.
     */
    public static final String[] level = {"见习合伙人", "执行合伙人", "资深合伙人", "钻石合伙人"};
    public static final String[] level2 = {"见习", "执行", "资深", "钻石"};
    public static final String[] money = {"0.00", "800.00", "1000.00", "2000.00"};
    /**
     * Stays null until the response parses. GrowUpAdapter reads it for every page, which is why
     * the adapter is set only inside showView's non-null branch.
     */
    LevelBean levelBean = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_grow_up;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("成长之路", 0, null);
    }

    @Override
    public void init() {
        tvs = new TextView[]{tv1, tv2, tv3, tv4};
        indicators = new ImageView[]{ivIndicator1, ivIndicator2, ivIndicator3, ivIndicator4};
        tvInvitationCode.setText(StringUtil.safeString(UserManager.getUserInfo().getInvite_code()));

        subscription = MainApi.getInstance().level_condition()
                .map(new HttpResultFunc<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerSubscriber<String>(this) {
                    @Override
                    public void onStart() {
                        // The loading dialog goes up before the request starts; both onError and
                        // onNext dismiss it.
                        showLoadingDialog();
                        super.onStart();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        super.onError(e);
                    }

                    @Override
                    public void onNext(String resp) {
                        dismissLoadingDialog();
                        // The finally block still calls showView if parsing throws. With levelBean
                        // still null nothing is shown, and the exception then propagates into the
                        // subscriber.
                        try {
                            levelBean = JSON.parseObject(resp, LevelBean.class);
                        } finally {
                            showView(levelBean);
                        }
                    }
                });
    }

    private void showView(LevelBean levelBean) {
        if (levelBean != null) {
            // The level arrives as a string. Example: "2" gives l = 2, so the name comes from
            // level[1] and the icon from goldLevels[1].
            int l = Integer.valueOf(levelBean.level);
            tvLevel.setText(level[l - 1]);
            ivGold.setImageResource(goldLevels[l - 1]);
            // The listener is added before setCurrentItem, so the jump away from page 0 runs
            // onPageSelected and highlights the right tab.
            viewPager.addOnPageChangeListener(this);
            // A limit of 4 on each side is more than the four pages need, so every page stays
            // created while swiping.
            viewPager.setOffscreenPageLimit(4);
            viewPager.setAdapter(new GrowUpAdapter(getSupportFragmentManager()));
            // Page index l is the level after the current one. For example, l = 1 opens page 1
            // ("执行"). Level 4 has no next page, so it is capped at the last index, 3.
            if (l > 3) {
                viewPager.setCurrentItem(3);
            } else {
                viewPager.setCurrentItem(l);
            }
        }
    }

    /**
     * Assigned in init and cancelled in onDestroy if the request is still running.
     */
    Subscription subscription;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != subscription && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @OnClick(R.id.tv_copy)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_copy:
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the text currently shown, which is the invite code after
                // StringUtil.safeString.
                ClipData mClipData = ClipData.newPlainText("Label", tvInvitationCode.getText().toString());
                cm.setPrimaryClip(mClipData);
                ToastUtil.toToast("已复制到剪切板");
                break;

        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


    }

    @Override
    public void onPageSelected(int position) {
        // Example: position 2 gives tv3 the accent colour at 16dp with the highlighted indicator,
        // while the other three stay black66 at 12dp.
        for (int i = 0; i < tvs.length; i++) {
            tvs[i].setTextColor(ContextCompat.getColor(this, position == i ? R.color.colorAccent : R.color.black66));
            tvs[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP, position == i ? 16 : 12);
            indicators[i].setBackgroundResource(position == i ? R.drawable.shape_grow_up_indicator_highlight : R.drawable.shape_grow_up_indicator);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    class GrowUpAdapter extends FragmentStatePagerAdapter {

        /**
         * These labels must match GrowUpFragment's switch cases exactly, or the page shows only
         * the profit text.
         */
        String[] levelSet = {"见习", "执行", "资深", "钻石"};


        public GrowUpAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets its own label plus the shared current level and junior_count. isSign
            // is always true, and isPass is true only when cycle_condition equals "yes".
            return GrowUpFragment.newInstance(levelSet[position], Integer.valueOf(levelBean.level), levelBean.junior_count, true, levelBean.cycle_condition.equals("yes") ? true : false);
        }

        @Override
        public int getCount() {
            return levelSet.length;
        }
    }

    /**
     * Ordered like level and indexed with l - 1. As a field initializer it is set when the
     * activity is constructed, before showView can run.
     */
    private final int[] goldLevels = {R.mipmap.ic_gold_1, R.mipmap.ic_gold_2, R.mipmap.ic_gold_3, R.mipmap.ic_gold_4};

}
