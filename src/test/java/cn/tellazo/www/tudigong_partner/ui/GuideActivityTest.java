/*
 * Checks the launch screen. On first run it shows three guide pages; the start button appears on
 * the last one and opens login. On later runs the screen waits briefly, then routes to login or
 * the main screen depending on the stored user. `routeOfLaterLaunch` records the installed version
 * before launching, so the launch counts as a later run.
 */
package cn.tellazo.www.tudigong_partner.ui;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import cn.tellazo.www.tudigong_partner.AppTest;
import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.UserInfo;
import cn.tellazo.www.tudigong_partner.UserManager;
import cn.tellazo.www.tudigong_partner.ui.newest.MainNewActivity;
import cn.tellazo.www.tudigong_partner.util.AppUtil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class GuideActivityTest extends AppTest {

    private String routeOfLaterLaunch() {
        // Records the current app version, so the screen built next skips the guide pages.
        AppUtil.checkApkVersionTheSame(RuntimeEnvironment.getApplication());
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // Advances the main looper by 300ms, so the delayed routing the screen posts has run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstRunShowsGuidePagesWhoseStartButtonOpensLogin() {
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        View start = activity.findViewById(R.id.btn_start);
        assertEquals(3, pager.getAdapter().getCount());
        // The start button stays hidden until the last page.
        assertEquals(View.GONE, start.getVisibility());

        // Index 2 is the last of the three pages.
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void laterRunsOpenLoginWithoutTokenAndMainWithACompleteUser() {
        // With no stored user, the route is login.
        assertEquals(LoginActivity.class.getName(), routeOfLaterLaunch());

        UserInfo userInfo = new UserInfo();
        userInfo.setLoginToken("token");
        userInfo.setIs_contract(1);
        // A token alone is not enough: a contracted but uninitialized user still goes to login.
        userInfo.setIs_initialize(0);
        UserManager.saveUserInfo(userInfo);
        assertEquals(LoginActivity.class.getName(), routeOfLaterLaunch());

        userInfo.setIs_initialize(1);
        UserManager.saveUserInfo(userInfo);
        // Once `is_initialize` is 1, the same user goes to the main screen.
        assertEquals(MainNewActivity.class.getName(), routeOfLaterLaunch());
    }
}
