/*
 * Exercises the wallet screens against the server rows: balance display, withdrawing and its
 * limits, withdrawal records, the statement and a line's detail, the bank card form and income
 * statistics. Small helpers read and type into views and follow a started intent into the next
 * screen, so each test walks the screens in the order a user would. Unless a test overrides it,
 * the withdrawal tests expect a balance of 1288.50 and check it in the partner row and on screen.
 */
package cn.tellazo.www.tudigong_partner.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.WalletAppTest;
import cn.tellazo.www.tudigong_partner.api.MainApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WalletTest extends WalletAppTest {

    /**
     * The id must name a TextView or a subclass, otherwise the cast fails.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Idles after the click so any request the click starts has delivered its result before the
     * caller asserts.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** The screen that the click on the view opens, started with the intent it sent. */
    private static <T extends Activity> T opens(Activity from, int id, Class<T> screen) {
        // An id of 0 means another action, such as a menu item or a list row, has already started
        // the screen, so nothing is clicked.
        if (id != 0) {
            click(from, id);
        }
        // getNextStartedActivity consumes the recorded intent, so successive calls take the
        // started screens in order.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** Clicks the first row of the list that shows the text. */
    private static void clickRow(ViewGroup list, String text) {
        // Only rows currently laid out as children are searched; a matching row that isn't laid
        // out is not found and the method fails with an AssertionError.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    @Test
    public void walletShowsTheBalanceTheStandInHolds() {
        partner().addProperty("money", "2345.6");
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        idle();
        // The stored "2345.6" is shown with two decimals as "2345.60".
        assertEquals("2345.60", text(wallet, R.id.tv_money));
    }

    @Test
    public void withdrawalLowersTheBalanceAndIsRecorded() {
        ActivityController<MyWalletActivity> controller = Robolectric.buildActivity(MyWalletActivity.class).setup();
        idle();
        TakeMoneyActivity take = opens(controller.get(), R.id.btn_take_money, TakeMoneyActivity.class);
        type(take, R.id.edt_money, "300");
        click(take, R.id.btn_take_money);

        assertEquals("提交成功，请等待审核.", ShadowToast.getTextOfLatestToast());
        assertTrue(take.isFinishing());
        // Submitting takes 1288.50 − 300 = 988.50 off the partner row, and the new withdrawal, id
        // 5, is stored in the "wait" state.
        assertEquals("988.50", partner().get("money").getAsString());
        assertEquals("wait", server.find("withdrawals", "withdraw_id", "5").get("type").getAsString());
        // Pausing and resuming the same wallet shows the lowered balance without recreating the
        // screen.
        controller.pause().resume();
        idle();
        assertEquals("988.50", text(controller.get(), R.id.tv_money));
    }

    @Test
    public void amountUnder100EmptyOrAboveTheBalanceIsRefused() {
        TakeMoneyActivity take = Robolectric.buildActivity(TakeMoneyActivity.class).setup().get();
        // Both an amount below 100 and an empty field get the same refusal toast.
        for (String amount : new String[]{"99.5", ""}) {
            type(take, R.id.edt_money, amount);
            click(take, R.id.btn_take_money);
            assertEquals("请填写大于或等于一百的金额", ShadowToast.getTextOfLatestToast());
        }
        // 1300 is above the 1288.50 balance and is refused with a different message.
        type(take, R.id.edt_money, "1300");
        click(take, R.id.btn_take_money);
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        // After a refusal the button is enabled again, the screen stays open, the balance is
        // untouched and no row is added to the four withdrawals.
        assertTrue(take.findViewById(R.id.btn_take_money).isEnabled());
        assertFalse(take.isFinishing());
        assertEquals("1288.50", partner().get("money").getAsString());
        assertEquals(4, server.rows("withdrawals").size());
        // The explanation link opens the withdrawal agreement screen.
        opens(take, R.id.tv_explanation, WithdrawAgreementActivity.class);
    }

    @Test
    public void recordsListTheNewWithdrawalAndFilterByState() {
        // The withdrawal is made through the API directly and blocking, so it exists before the
        // wallet screen is built.
        MainApi.getInstance().apply("300").toBlocking().first();
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        TakeRecordActivity records = opens(wallet, R.id.btn_take_recording, TakeRecordActivity.class);
        assertEquals(4, records.taskListAdapter.getItemCount());
        // The newest withdrawal is listed first.
        assertEquals("300.00", records.taskListAdapter.getItem(0).getMoney());
        assertTrue(texts(records.xRecyclerView).contains("审核中"));

        click(records, R.id.tv_right);
        // Picking the failed state leaves one record, shown with its reason.
        pick("提现失败");
        assertEquals(1, records.taskListAdapter.getItemCount());
        assertTrue(texts(records.xRecyclerView).contains("提现失败(银行卡信息有误)"));
    }

    @Test
    public void statementFiltersByTypeAndALineOpensItsDetail() {
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        Toolbar toolbar = wallet.findViewById(R.id.toolbar);
        // The first toolbar item starts the statement screen itself, which is why opens is called
        // with 0.
        wallet.onMenuItemClick(toolbar.getMenu().getItem(0));
        BillRecordActivity bill = opens(wallet, 0, BillRecordActivity.class);
        // The statement shows 16 lines; the "提现-" filter narrows them to 4, one of them a refund
        // line.
        assertEquals(16, bill.yuEListAdapter.getItemCount());

        click(bill, R.id.tv_right);
        pick("提现-");
        assertEquals(4, bill.yuEListAdapter.getItemCount());
        assertTrue(texts(bill.xRecyclerView).contains("提现退款"));
        // Clicking the -300.00 line starts its detail, which shows the amount without its sign and
        // "支出" as its direction.
        clickRow(bill.xRecyclerView, "-300.00");

        YuEDetailActivity detail = opens(bill, 0, YuEDetailActivity.class);
        assertEquals("300.00", text(detail, R.id.tv_money));
        assertEquals("支出", text(detail, R.id.tv_pay_type));
        assertEquals("提现", text(detail, R.id.tv_type));
        assertEquals("2026-11-28 10:00:00", text(detail, R.id.tv_date));

        // a bonus line, as its row in the statement opens it
        Intent bonus = new Intent(bill, YuEDetailActivity.class).putExtra("deal_id", "7");
        detail = Robolectric.buildActivity(YuEDetailActivity.class, bonus).setup().get();
        idle();
        assertEquals("营销分红", text(detail, R.id.tv_type));
    }

    /** The bank card form in edit mode, once the bank names are read from the asset. */
    private WithdrawalActivity editBankCard() throws InterruptedException {
        WithdrawalActivity form = Robolectric.buildActivity(WithdrawalActivity.class).setup().get();
        idle();
        click(form, R.id.tv_button_edit);
        // The bank names are read on another thread held in the private field "thread"; joining it
        // makes sure the bank picker has its names before tv_bank is clicked, and idling then runs
        // what that thread posted to the main looper.
        ReflectionHelpers.<Thread>getField(form, "thread").join();
        idle();
        click(form, R.id.tv_bank);
        pick("招商银行");
        type(form, R.id.et_bank_id, "6225880212345678");
        type(form, R.id.et_bank_phone, "13912345678");
        return form;
    }

    @Test
    public void bankCardIsSavedAndReadBack() throws InterruptedException {
        WithdrawalActivity form = editBankCard();
        // The holder name is not typed; it comes from the partner data.
        assertEquals("张建国", text(form, R.id.et_bank_name));
        click(form, R.id.button);
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
        // A successful save returns the form to view mode: the edit button reads "编辑" again and
        // the submit button is hidden.
        assertEquals("编辑", text(form, R.id.tv_button_edit));
        assertEquals(View.GONE, form.findViewById(R.id.button).getVisibility());

        // A new form instance loads from the server, showing the card was stored and not just kept
        // in the views; the ID number comes from the partner record.
        WithdrawalActivity again = Robolectric.buildActivity(WithdrawalActivity.class).setup().get();
        idle();
        assertEquals("招商银行", text(again, R.id.tv_bank));
        assertEquals("6225880212345678", text(again, R.id.et_bank_id));
        assertEquals("13912345678", text(again, R.id.et_bank_phone));
        assertEquals("330106198505052345", text(again, R.id.et_bank_personal_id));
    }

    @Test
    public void malformedCardNumberOrPhoneIsRefused() throws InterruptedException {
        WithdrawalActivity form = editBankCard();
        // An 8-digit card number and then a 7-digit phone are each refused with their own toast,
        // and the stored card number stays as it was.
        type(form, R.id.et_bank_id, "62258802");
        click(form, R.id.button);
        assertEquals("银行卡号格式不正确", ShadowToast.getTextOfLatestToast());
        type(form, R.id.et_bank_id, "6225880212345678");
        type(form, R.id.et_bank_phone, "1391234");
        click(form, R.id.button);
        assertEquals("请输入正确格式手机号", ShadowToast.getTextOfLatestToast());
        assertEquals("6217001210012345678", partner().get("bank_num").getAsString());
    }

    @Test
    public void incomeStatisticsShowTheChosenMonthsSums() {
        BenefitStatisticsActivity statistics = Robolectric.buildActivity(BenefitStatisticsActivity.class).setup().get();
        idle();
        Toolbar toolbar = statistics.findViewById(R.id.toolbar);
        // The account record menu item opens the month picker.
        toolbar.getMenu().performIdentifierAction(R.id.mentId_account_record, 0);
        idle();
        pick("2026", "11");

        RecyclerView list = statistics.findViewById(R.id.recyclerview);
        // Seven items; only the first three are checked, as 21 texts at seven per item: a title
        // and three label-value pairs. The sums add up: 144.00 + 30.80 = 174.80 for the month and
        // 64.00 + 12.00 = 76.00 for the 2026-11-08 cut-off.
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals("[2026年11月, 社区收益, ¥144.00, 连锁收益, ¥30.80, 总收益, ¥174.80, "
                        + "截单时间：2026-11-01, 社区收益, ¥0.00, 连锁收益, ¥0.00, 总收益, ¥0.00, "
                        + "截单时间：2026-11-08, 社区收益, ¥64.00, 连锁收益, ¥12.00, 总收益, ¥76.00]",
                texts(list).subList(0, 21).toString());
    }
}
