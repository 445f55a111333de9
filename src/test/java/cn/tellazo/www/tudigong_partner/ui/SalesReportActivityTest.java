/*
 * Tests the sales report screen as the logged-in partner. pick opens the date picker and sets a
 * receiving date, after which the header totals and both fragment tabs load that date's data.
 * tab(index) reaches a tab's view through the fragment manager; rows in tab 0 carry a price and a
 * nested product list. The first test also unfolds and folds one row's product list and exports an
 * xlsx, which it reads back as a zip. The second test checks the empty panels for a date with no
 * sales.
 */
package cn.tellazo.www.tudigong_partner.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipFile;

import cn.tellazo.www.tudigong_partner.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SalesReportActivityTest extends SalesAreaTest {

    private SalesReportActivity open() {
        SalesReportActivity activity = Robolectric.buildActivity(SalesReportActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Opens the date picker, turns its wheels to the date as a finger would, and confirms. */
    private static void pick(SalesReportActivity activity, String... date) {
        // The idle() after the click lets the picker appear before the shared pick(date) turns its
        // wheels.
        activity.findViewById(R.id.auto_bt_query_date).performClick();
        idle();
        pick(date);
    }

    private static View tab(SalesReportActivity activity, int index) {
        // This relies on getFragments() returning the tabs in order and on the activity being set
        // up, so each fragment already has a view.
        return activity.getSupportFragmentManager().getFragments().get(index).getView();
    }

    @Test
    public void aPickedReceivingDateShowsItsSalesAndIsExported() throws Exception {
        SalesReportActivity activity = open();
        pick(activity, "2024", "03", "10");

        assertEquals("2024-03-10", text(activity.getWindow().getDecorView(), R.id.tv_date));
        assertEquals("2024年03月", text(activity.getWindow().getDecorView(), R.id.tv_show_date));
        assertEquals("474.80", text(activity.getWindow().getDecorView(), R.id.tv_month_sales));
        assertEquals("315.10", text(activity.getWindow().getDecorView(), R.id.tv_cycle_sales));
        RecyclerView users = tab(activity, 0).findViewById(R.id.recyclerview);
        assertEquals(2, users.getAdapter().getItemCount());
        assertEquals("250.30元", text(users.getChildAt(0), R.id.tv_price));
        // Five products: two rows, the third with "look more"; unfolded all five, the last with "fold".
        RecyclerView products = users.getChildAt(0).findViewById(R.id.item_recyclerview);
        assertEquals(3, products.getChildCount());
        products.getChildAt(2).findViewById(R.id.iv_unfold).performClick();
        idle();
        assertEquals(5, products.getChildCount());
        assertEquals("销量3", text(products.getChildAt(2), R.id.tv_sale));
        products.getChildAt(4).findViewById(R.id.iv_fold).performClick();
        idle();
        assertEquals(3, products.getChildCount());
        RecyclerView sold = tab(activity, 1).findViewById(R.id.recyclerview);
        assertEquals(6, sold.getAdapter().getItemCount());

        activity.findViewById(R.id.bt_exportExcel).performClick();
        idle();
        // The export is written to the app's external files directory under a fixed name, and the
        // toast reports that full path.
        File file = new File(activity.getExternalFilesDir(null), "user_sale_count.xlsx");
        assertEquals("保存成功！路径_" + file.getPath(), ShadowToast.getTextOfLatestToast());
        // An xlsx is a zip, so sheet1's XML is read as UTF-8. It must hold both buyers' names as
        // <t> text and must not contain 2024-03-03.
        try (ZipFile xlsx = new ZipFile(file)) {
            String sheet = new String(xlsx.getInputStream(xlsx.getEntry("xl/worksheets/sheet1.xml")).readAllBytes(),
                    StandardCharsets.UTF_8);
            assertTrue(sheet.contains("<t>王丽</t>") && sheet.contains("<t>陈强</t>"));
            assertFalse(sheet.contains("2024-03-03"));
        }
    }

    @Test
    public void aDateWithoutSalesShowsTheEmptyPanels() {
        SalesReportActivity activity = open();
        pick(activity, "2024", "03", "17");

        // With no sales the cycle total is formatted as 0.00, and both tabs show their empty view.
        assertEquals("0.00", text(activity.getWindow().getDecorView(), R.id.tv_cycle_sales));
        assertTrue(tab(activity, 0).findViewById(R.id.ll_empty_data).isShown());
        assertTrue(tab(activity, 1).findViewById(R.id.ll_empty_data).isShown());
    }
}
