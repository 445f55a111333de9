/*
 * Entry screen that either redirects at once or shows a swipeable guide. When the version check
 * passes, it sets no layout, waits 300 ms and opens the login or main screen depending on the
 * stored user's login and flags. Otherwise it shows three guide images in a pager, whose page
 * changes move the indicator and reveal the start button on the last page only. The start button
 * leads to login. onStart closes this screen when a launcher tap starts it on top of an existing
 * task.
 */
package cn.tellazo.www.tudigong_partner.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.UserInfo;
import cn.tellazo.www.tudigong_partner.UserManager;
import cn.tellazo.www.tudigong_partner.ui.newest.MainNewActivity;
import cn.tellazo.www.tudigong_partner.util.AppUtil;
import cn.tellazo.www.tudigong_partner.widget.GuideIndicator;

/**
 * 页面简介：启动页面
 */
public class GuideActivity extends AppCompatActivity implements
        ViewPager.OnPageChangeListener {

    @BindView(R.id.viewpager)
    ViewPager viewPager;

    @BindView(R.id.guideindicator)
    GuideIndicator guideIndicator;

    @BindView(R.id.btn_start)
    TextView btnStart;

    /**
     * The length of this array, three, sets the page count, the offscreen page limit and the last
     * page index (2) that shows the start button.
     */
    private final int[] guideResIds = new int[]{R.mipmap.guide_old_1,
            R.mipmap.guide_old_2, R.mipmap.guide_old_3
    };

    @Override
    protected void onStart() {
        super.onStart();
        // 防止从桌面再次启动应用时重走启动界面
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;

            }

        }
    }


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //判定版本是否更新  false  更新       true  没更新
        if (AppUtil.checkApkVersionTheSame(this)) {  //原来版本

            Handler handler = new Handler();
            // The isFinishing check skips navigation if the activity was closed during the 300 ms
            // wait, for example by onStart.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (GuideActivity.this.isFinishing()) {
                        return;
                    }
                    // The user goes to LoginActivity when not logged in, or when is_contract or
                    // is_initialize is 0. Only a logged-in user with both flags nonzero reaches
                    // MainNewActivity.
                    if (UserManager.unLogined()) {
                        Intent intent = new Intent(GuideActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        UserInfo userInfo = UserManager.getUserInfo();

                        if (userInfo.getIs_contract() == 0) {
                            Intent intent = new Intent(GuideActivity.this, LoginActivity.class);
                            startActivity(intent);
                        } else {
                            if (userInfo.getIs_initialize() == 0) {
                                Intent intent = new Intent(GuideActivity.this, LoginActivity.class);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(GuideActivity.this, MainNewActivity.class);
                                startActivity(intent);
                            }
                        }
                    }
                    // Finishing after every branch keeps this screen out of the back stack.
                    GuideActivity.this.finish();
                }
            }, 300);

        } else {//新版本
            setContentView(R.layout.activity_splash);
            ButterKnife.bind(this);

            viewPager.addOnPageChangeListener(this);
            // With the limit equal to the page count (3), pages already created are kept rather
            // than rebuilt while swiping.
            viewPager.setOffscreenPageLimit(guideResIds.length);
            viewPager.setAdapter(new GuideAdapter(getSupportFragmentManager()));
        }


    }

    class GuideAdapter extends FragmentStatePagerAdapter {

        public GuideAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The pager asks only for positions 0 to getCount()-1, so the index stays in range.
            return GuideFragment.newInstance(guideResIds[position]);
        }


        @Override
        public int getCount() {
            return guideResIds.length;
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        guideIndicator.setHighlight(position);
        // Hiding the button on the other pages means it disappears again when the user swipes back
        // from the last one.
        if (position == guideResIds.length - 1) {
            btnStart.setVisibility(View.VISIBLE);
        } else {
            btnStart.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @OnClick({R.id.btn_start})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start:
                // The start button opens login without checking whether a user is already logged
                // in.
                startActivity(new Intent(this, LoginActivity.class));
                this.finish();  //finish当前Activity 否则  返回在次显示欢迎页面
                break;

            default:
                break;
        }
    }


}
