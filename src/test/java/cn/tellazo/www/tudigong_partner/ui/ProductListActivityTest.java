/*
 * Exercises the product list and the recommendation editor as the partner logged in by
 * SalesAreaTest. recommended() reads the server's recommends table as product_id@priority strings,
 * so each test can check both the screen and the stored order. names() reads tv_name from each
 * laid-out row. The tests cover recommending, category filtering, reordering and deleting in the
 * editor, reloading the list from the editor's result, and the limit of ten recommendations.
 */
package cn.tellazo.www.tudigong_partner.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.entity.RecommendEntity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProductListActivityTest extends SalesAreaTest {

    /**
     * Each row becomes "id@priority" in table order; for example, product 5 at priority 2 gives
     * "5@2".
     */
    private List<String> recommended() {
        List<String> ids = new ArrayList<>();
        for (JsonObject row : server.rows("recommends")) {
            ids.add(row.get("product_id").getAsString() + "@" + row.get("priority").getAsString());
        }
        return ids;
    }

    /**
     * Rows without a tv_name view are skipped, so the result holds only product names.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View name = list.getChildAt(i).findViewById(R.id.tv_name);
            if (name != null) {
                names.add(text(list.getChildAt(i), R.id.tv_name));
            }
        }
        return names;
    }

    @Test
    public void recommendingAProductCountsIt() {
        ProductListActivity activity = Robolectric.buildActivity(ProductListActivity.class).setup().get();
        idle();
        RecyclerView products = activity.findViewById(R.id.rv_product);
        assertEquals("[红富士苹果, 赣南脐橙, 海南香蕉, 四川丑橘]", names(products).subList(0, 4).toString());
        assertEquals(10, names(products).size());
        assertEquals("2", text(activity.getWindow().getDecorView(), R.id.tv_count));

        // withText matches the exact text and only shown views, so rows showing 取消推荐 are not
        // matched. The first plain 推荐 button belongs to product 2, which is appended at the next
        // priority, 3, and the count rises to 3.
        withText(products, "推荐").get(0).performClick();
        idle();
        assertEquals("3", text(activity.getWindow().getDecorView(), R.id.tv_count));
        assertEquals("[1@1, 5@2, 2@3]", recommended().toString());
        assertEquals(2, withText(products, "取消推荐").size());

        ((View) withText(activity.findViewById(R.id.rv_classify), "拼团商品").get(0).getParent()).performClick();
        idle();
        assertEquals("[土鸡蛋, 手工挂面]", names(products).toString());
    }

    @Test
    public void theEditedOrderIsSavedAndComesBackOnReopening() {
        // A third recommendation, product 2 at priority 3, is seeded by copying row 0 and
        // overwriting its id and priority.
        server.rows("recommends").add(server.rows("recommends").get(0).deepCopy());
        server.rows("recommends").get(2).addProperty("product_id", "2");
        server.rows("recommends").get(2).addProperty("priority", 3);
        ProductListActivity products = Robolectric.buildActivity(ProductListActivity.class).setup().get();
        idle();
        RecyclerView rows = products.findViewById(R.id.rv_product);
        int recommendedRows = withText(rows, "取消推荐").size();
        products.findViewById(R.id.tv_edit_order).performClick();
        Intent intent = shadowOf(products).getNextStartedActivity();
        ArrayList<RecommendEntity> shown = intent.getParcelableArrayListExtra("list");
        assertEquals("赣南脐橙", shown.get(1).getName());
        EditRecommendActivity editor = Robolectric.buildActivity(EditRecommendActivity.class, intent).setup().get();
        idle();
        RecyclerView list = editor.findViewById(R.id.rv_list);
        // The intent's list follows product-list order, where product 2 is second. The editor
        // instead shows priority order 1, 5, 2.
        assertEquals("[红富士苹果, 东北大米, 赣南脐橙]", names(list).toString());

        // Moving the third row up gives 1, 2, 5 on screen only. Deleting the first row removes
        // product 1 on the server at once, so the table holds 5@2 and 2@3 with their priorities
        // untouched by the move.
        list.getChildAt(2).findViewById(R.id.tv_up).performClick();
        idle();
        list.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        idle();
        assertEquals("[赣南脐橙, 东北大米]", names(list).toString());
        assertEquals("[5@2, 2@3]", recommended().toString());
        editor.findViewById(R.id.tv_post).performClick();
        idle();
        assertEquals("推荐成功", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_content));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        idle();
        // Result code 1 is delivered to the list screen through receiveResult, which reloads the
        // list; the count falls to 2 and one fewer row offers 取消推荐.
        assertEquals(1, shadowOf(editor).getResultCode());
        assertTrue(editor.isFinishing());
        shadowOf(products).receiveResult(intent, 1, null);
        idle();
        assertEquals("2", text(products.getWindow().getDecorView(), R.id.tv_count));
        // the list is reloaded, so the apple taken off the recommendations can be recommended again
        assertEquals(recommendedRows - 1, withText(rows, "取消推荐").size());

        // Reopening with the original intent, which still carries the earlier list, shows the
        // saved order without product 1. The editor's rows therefore do not simply mirror the
        // intent's list.
        EditRecommendActivity reopened = Robolectric.buildActivity(EditRecommendActivity.class, intent).setup().get();
        idle();
        assertEquals("[赣南脐橙, 东北大米]", names(reopened.findViewById(R.id.rv_list)).toString());
    }

    @Test
    public void noMoreThanTenProductsCanBeRecommended() {
        // Eight more rows, products 9 to 16 at priorities 10 to 17, join the two seeded ones,
        // making ten in all.
        for (int id = 9; id <= 16; id++) {
            JsonObject row = server.rows("recommends").get(0).deepCopy();
            row.addProperty("product_id", String.valueOf(id));
            row.addProperty("priority", id + 1);
            server.rows("recommends").add(row);
        }
        ProductListActivity activity = Robolectric.buildActivity(ProductListActivity.class).setup().get();
        idle();

        withText(activity.findViewById(R.id.rv_product), "推荐").get(0).performClick();
        idle();
        assertEquals("最多推荐10个产品", ShadowToast.getTextOfLatestToast());
        assertEquals("10", text(activity.getWindow().getDecorView(), R.id.tv_count));
        // The refused recommendation adds no row, so the table stays at ten and the count still
        // reads 10.
        assertEquals(10, server.rows("recommends").size());
    }
}
