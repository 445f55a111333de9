/*
 * Runs the main screen end to end under Robolectric, starting it the way the launcher does and
 * following each tap to the screen it starts. Every test first logs partner 1 in. It then builds
 * the guide activity, lets its delayed start fire, and builds the main activity from the intent
 * that start recorded. Checks read the shown text, the intents recorded on the shadow activity,
 * the dialogs Robolectric tracks and the rows of the test server's tables. Some tests edit those
 * server rows or the stored preferences before a second launch, to drive the other branches.
 */
package cn.tellazo.www.tudigong_partner.ui.newest;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

import cn.tellazo.www.tudigong_partner.AppTest;
import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.UserManager;
import cn.tellazo.www.tudigong_partner.ui.BenefitStatisticsActivity;
import cn.tellazo.www.tudigong_partner.ui.CommunityUserActivity;
import cn.tellazo.www.tudigong_partner.ui.FeedBackActivity;
import cn.tellazo.www.tudigong_partner.ui.GrowUpActivity;
import cn.tellazo.www.tudigong_partner.ui.GuideActivity;
import cn.tellazo.www.tudigong_partner.ui.LoginActivity;
import cn.tellazo.www.tudigong_partner.ui.LogisticsActivity;
import cn.tellazo.www.tudigong_partner.ui.MyWalletActivity;
import cn.tellazo.www.tudigong_partner.ui.ProductListActivity;
import cn.tellazo.www.tudigong_partner.ui.QRShowActivity;
import cn.tellazo.www.tudigong_partner.ui.SalesReportActivity;
import cn.tellazo.www.tudigong_partner.ui.WebViewAgreementActivity;
import cn.tellazo.www.tudigong_partner.ui.WithdrawalActivity;
import cn.tellazo.www.tudigong_partner.ui.aftersale.AfterSaleListActivity;
import cn.tellazo.www.tudigong_partner.ui.aftersale.TechSupportActivity;
import cn.tellazo.www.tudigong_partner.ui.find.share.ReleaseActivity;
import cn.tellazo.www.tudigong_partner.ui.lecturer.LecturerActivity;
import cn.tellazo.www.tudigong_partner.ui.message.MessageActivity;
import cn.tellazo.www.tudigong_partner.ui.order_manager.OrderManagerActivity;
import cn.tellazo.www.tudigong_partner.ui.personal.AttentionListActivity;
import cn.tellazo.www.tudigong_partner.ui.personal.BountyActivity;
import cn.tellazo.www.tudigong_partner.ui.personal.FanListActivity;
import cn.tellazo.www.tudigong_partner.ui.personal.MyActivity;
import cn.tellazo.www.tudigong_partner.ui.personal.MyCollectActivity;
import cn.tellazo.www.tudigong_partner.ui.personal.MyShareActivity;
import cn.tellazo.www.tudigong_partner.ui.personal.PersonInfoActivity;
import cn.tellazo.www.tudigong_partner.ui.profit_detail.ProfitDetailActivity;
import cn.tellazo.www.tudigong_partner.ui.target.SetMonthTargetActivity;
import cn.tellazo.www.tudigong_partner.ui.target.SetWeekTargetActivity;
import cn.tellazo.www.tudigong_partner.ui.target.TargetActivity;
import cn.tellazo.www.tudigong_partner.ui.team_manage.TeamManageActivity;
import cn.tellazo.www.tudigong_partner.util.AppUtil;
import cn.tellazo.www.tudigong_partner.util.SPUtils;
import cn.jpush.android.api.JPushInterface;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainNewActivityTest extends AppTest {
    /**
     * The main activity from the latest launch; the helpers read views and started intents from
     * it.
     */
    private Activity main;
    /**
     * Kept so a test can recreate the main activity.
     */
    private ActivityController<MainNewActivity> controller;

    /** The launcher with partner 1 logged in, then the screen it opens, started with its intent. */
    private void start() {
        // The phone number picks which partner is logged in; with this one the checks expect
        // partner id 1.
        loggedIn("13800000001");
        launch();
    }

    private void launch() {
        AppUtil.checkApkVersionTheSame(RuntimeEnvironment.getApplication());
        // The guide activity only starts the next screen after a delay, which is why the clock is
        // advanced 300 ms before its intent is read.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent next = shadowOf(guide).getNextStartedActivity();
        // The main screen is built from the guide's intent and not from a bare intent, so any
        // extras the guide passes reach it.
        controller = Robolectric.buildActivity(MainNewActivity.class, next).setup();
        main = controller.get();
        idle();
    }

    /**
     * Reads only from the main activity, so it cannot see views in dialogs or popups.
     */
    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Taps the view (clock moved on so no tap counts as a double click) and names the screen it opened. */
    private String tap(View view) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
        idle();
        // A null result means the tap started no screen, as with a menu entry that only opens a
        // dialog.
        Intent next = shadowOf(main).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** The showing dialog that holds the view id, or null. */
    private static Dialog shown(int id) {
        // Robolectric's list keeps dialogs that were shown and later dismissed, so isShowing is
        // checked as well as the view id.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        return null;
    }

    private static View row(RecyclerView list, int position) {
        // The list is measured and laid out at an exact 1080 by 4000 so that rows get bound.
        // Without a layout findViewHolderForAdapterPosition has no holder, and a position that
        // still falls outside the laid-out rows gives a NullPointerException on itemView.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void homeShowsIncomeLevelAndMenuWhoseEntriesOpenTheirScreens() {
        start();
        // The home figures add up: 111.90 + 24.38 = 136.28.
        assertEquals("136.28", text(R.id.tv_this_profit));
        assertEquals("111.90", text(R.id.tv_chain_sale));
        assertEquals("24.38", text(R.id.tv_this_sale));
        assertEquals("243.80", text(R.id.tv_sale));
        assertEquals("执行", text(R.id.tv_head_state));
        assertEquals("资深", text(R.id.tv_next_level));
        assertEquals("1000.00", text(R.id.tv_next_sale));

        RecyclerView bar = main.findViewById(R.id.rv_list);
        // The bar under the header has 16 entries, and the popup grid is expected to list the same
        // 16 in the same order.
        assertEquals(16, bar.getAdapter().getItemCount());
        assertEquals(NewShareActivity.class.getName(), tap(row(bar, 1)));
        // Index i of this array is the screen that grid position i must open; position 0 starts no
        // screen, hence null.
        Class<?>[] screens = {null, NewShareActivity.class, AttentionActivity.class, AfterSaleListActivity.class,
                SalesReportActivity.class, LogisticsActivity.class, ClassActivity.class, HundredActivity.class,
                ProductListActivity.class, OrderManagerActivity.class, ActivityActivity.class,
                BenefitStatisticsActivity.class, CommunityUserActivity.class, TargetActivity.class,
                TeamManageActivity.class, TechSupportActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // Each pass reopens the menu, because the previous tap started a screen and the
            // popup's latest grid is read again.
            tap(main.findViewById(R.id.iv_menu));
            RecyclerView grid = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                    .getContentView().findViewById(R.id.rv_list);
            assertEquals(screens[i] == null ? null : screens[i].getName(), tap(row(grid, i)));
        }
        assertEquals(SearchShareActivity.class.getName(), tap(main.findViewById(R.id.tv_search)));
        assertEquals(GrowUpActivity.class.getName(), tap(main.findViewById(R.id.ll_level)));
        assertEquals(ProfitDetailActivity.class.getName(), tap(main.findViewById(R.id.tv_income)));
        assertEquals(TechSupportActivity.class.getName(), tap(main.findViewById(R.id.ll_advisory)));
        // The add button starts no screen directly; it shows a sheet dialog, and the screen is
        // only started by a choice in that sheet.
        tap(main.findViewById(R.id.iv_add));
        Intent release = shadowOf(main).getNextStartedActivity();
        assertNull(release);
        View sheet = ShadowDialog.getLatestDialog().findViewById(R.id.tv_image);
        sheet.performClick();
        release = shadowOf(main).getNextStartedActivity();
        assertEquals(ReleaseActivity.class.getName(), release.getComponent().getClassName());
        // Choosing the image entry starts the release screen with type 1.
        assertEquals(1, release.getIntExtra("type", 0));
    }

    @Test
    public void aRecreatedMainScreenHoldsItsTwoPagesOnce() {
        start();
        controller.recreate();
        idle();
        // After recreation the fragment manager must hold exactly two fragments, so restored page
        // fragments are not stacked under newly added ones.
        assertEquals(2, controller.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void levelOpensTheGrowthPathAtTheNextLevel() {
        start();
        main.findViewById(R.id.ll_level).performClick();
        GrowUpActivity grow = Robolectric.buildActivity(GrowUpActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        // The growth screen shows the current level's full title, has four level pages and opens
        // on page 2, the next level.
        assertEquals("执行合伙人", ((TextView) grow.findViewById(R.id.tv_level)).getText().toString());
        ViewPager pages = grow.findViewById(R.id.viewpager);
        assertEquals(4, pages.getAdapter().getCount());
        assertEquals(2, pages.getCurrentItem());
        // Two cycles met in a row: the next level's "4 in a row" is not ticked yet.
        View next = grow.getSupportFragmentManager().getFragments().stream().map(Fragment::getView)
                .filter(v -> "连续4次团购满1000元".contentEquals(((TextView) v.findViewById(R.id.tv_condition1)).getText()))
                .findFirst().get();
        // The tick icon on the "4 in a row" condition stays empty, because only two cycles were
        // met.
        assertNull(((ImageView) next.findViewById(R.id.iv_condition1)).getDrawable());
    }

    @Test
    public void targetRemindersOpenTheSetTargetScreensAndTheStartGroupReminderCountsUsersWithoutOrders() {
        start();
        // The start-group reminder is found by its tv_i_know button, and its text must contain the
        // count of 8 users.
        Dialog group = shown(R.id.tv_i_know);
        assertTrue(((TextView) group.findViewById(R.id.tv_content)).getText().toString().contains("8位"));
        group.findViewById(R.id.tv_i_know).performClick();
        assertNull(shown(R.id.tv_i_know));

        // Two target reminders come in turn: first the month target, and, after idle lets the next
        // one show, the week target; afterwards none is left.
        shown(R.id.tv_set_target).findViewById(R.id.tv_set_target).performClick();
        assertEquals(SetMonthTargetActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        idle();
        shown(R.id.tv_set_target).findViewById(R.id.tv_set_target).performClick();
        assertEquals(SetWeekTargetActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(shown(R.id.tv_set_target));
    }

    @Test
    public void agreementShowsOnceAndDecliningLeavesTheApp() {
        // An is_protocol of 0 in the stored preferences is what makes the agreement dialog show on
        // this launch.
        SPUtils.getInstance().put("is_protocol", 0);
        start();
        Dialog agreement = shown(R.id.wb);
        agreement.findViewById(R.id.tv_ok).performClick();
        assertFalse(agreement.isShowing());
        launch();
        // After accepting, a second launch shows no agreement, so the acceptance was stored.
        assertNull(shown(R.id.wb));

        SPUtils.getInstance().put("is_protocol", 0);
        launch();
        shown(R.id.wb).findViewById(R.id.tv_cancel).performClick();
        // Declining the agreement finishes the main screen.
        assertTrue(main.isFinishing());
    }

    @Test
    public void higherVersionDownloadsTheApkAndHandsItToTheInstaller() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // FileProvider keeps the folders of the first test that used it; this test has its own.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        start();
        // With the server's version rows left as they are, no upgrade dialog appears.
        assertNull(shown(R.id.upgrade_update));

        // Raising the version code to 53 and marking it forced makes the next launch offer version
        // 5.4.0.
        server.rows("app_versions").get(0).addProperty("version_code", 53);
        server.rows("app_versions").get(0).addProperty("version_name", "5.4.0");
        server.rows("app_versions").get(0).addProperty("isForce", true);
        launch();
        Dialog update = shown(R.id.upgrade_update);
        assertEquals("V5.4.0", ((TextView) update.findViewById(R.id.tv_version)).getText().toString());
        update.findViewById(R.id.upgrade_update).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The progress dialog cannot be cancelled, so the download cannot be dismissed halfway.
        assertFalse(shadowOf(progress).isCancelable());

        Intent install = null;
        // The download runs off the main thread, so the loop polls up to 100 times at 20 ms (about
        // 2 s), idling each pass so that finished callbacks reach the main looper.
        for (int i = 0; i < 100 && install == null; i++) {
            Thread.sleep(20);
            idle();
            install = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(main.getExternalFilesDir(null), "app/app.apk");
        // The saved apk must have the same length as the file the server serves.
        assertEquals(server.file("app-5.3.1.apk").length, Files.readAllBytes(apk.toPath()).length);
    }

    @Test
    public void personalTabShowsTheProfileAndEachEntryOpensItsScreen() {
        start();
        tap(main.findViewById(R.id.tv_tab_personal));
        // These counts and the balance come from partner 1's profile as the personal tab shows it.
        assertEquals("2", text(R.id.tv_attention));
        assertEquals("1", text(R.id.tv_share));
        assertEquals("2", text(R.id.tv_fans));
        assertEquals("86.00", text(R.id.tv_money));
        assertEquals("版本号：5.3.1", text(R.id.tv_version));

        // Paired by index with the screens array below; both hold 16 entries.
        int[] entries = {R.id.ll_attention, R.id.ll_share, R.id.ll_fan, R.id.ll_bounty, R.id.ll_wall,
                R.id.ll_withdrawal_info, R.id.ll_person_info, R.id.ll_collect, R.id.ll_activity, R.id.ll_contract,
                R.id.ll_advisory, R.id.ll_new_person_qr, R.id.ll_road, R.id.ll_feedback, R.id.fl_message,
                R.id.ll_lecturer};
        Class<?>[] screens = {AttentionListActivity.class, MyShareActivity.class, FanListActivity.class,
                BountyActivity.class, MyWalletActivity.class, WithdrawalActivity.class, PersonInfoActivity.class,
                MyCollectActivity.class, MyActivity.class, WebViewAgreementActivity.class, TechSupportActivity.class,
                QRShowActivity.class, GrowUpActivity.class, FeedBackActivity.class, MessageActivity.class,
                LecturerActivity.class};
        for (int i = 0; i < entries.length; i++) {
            assertEquals(screens[i].getName(), tap(main.findViewById(entries[i])));
        }

        // Clearing is_teacher and switching tabs away and back reloads the profile, so the
        // lecturer entry now starts no screen and shows a notice.
        server.find("partners", "partner_id", "1").addProperty("is_teacher", 0);
        tap(main.findViewById(R.id.tv_tab_home));
        tap(main.findViewById(R.id.tv_tab_personal));
        assertNull(tap(main.findViewById(R.id.ll_lecturer)));
        assertTrue(((TextView) shown(R.id.tv_ok).findViewById(R.id.tv_content)).getText().toString().startsWith("您还不是讲师"));
    }

    @Test
    public void avatarFromTheGalleryIsUploadedAndBecomesTheProfileImage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        start();
        tap(main.findViewById(R.id.tv_tab_personal));
        tap(main.findViewById(R.id.civ_avator));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
        idle();
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // The picked image is written to the cache dir, so the result intent carries a real file
        // Uri for the screen to read.
        File photo = new File(main.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(server.file("avatar_1.png"));
        }
        // receiveResult delivers the gallery result to the main activity as if the picker had
        // returned it.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        idle();
        String headimg = server.find("partners", "partner_id", "1").get("headimg").getAsString();
        // The upload renames the image on the server with a headimg_1_ prefix, stores a non-empty
        // file and updates the cached user info to the same name.
        assertTrue(headimg.startsWith("headimg_1_"));
        assertTrue(server.file(headimg).length > 0);
        assertEquals(headimg, UserManager.getUserInfo().getHeadimg());
    }

    @Test
    public void logoutEndsTheSessionAndTheNextStartOpensLogin() {
        start();
        tap(main.findViewById(R.id.tv_tab_personal));
        assertEquals(LoginActivity.class.getName(), tap(main.findViewById(R.id.ll_logout)));
        // Logout clears the server's login token and the push alias, and leaves UserManager
        // reporting no login.
        assertEquals("", server.find("partners", "partner_id", "1").get("loginToken").getAsString());
        assertEquals("", JPushInterface.getAlias());
        assertTrue(UserManager.unLogined());

        // A fresh guide activity must now route to the login screen rather than the main one.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }
}
