/*
 * Tests `MultipleAdapter`'s rule dispatch. Each item gets the view type of the first added rule
 * whose `doBindData` accepts it, and that rule's `onDataBind` fills the row. It also covers the
 * show-count limit that caps `getItemCount`, and `setIsShowAssignCount(false)`, which lifts the
 * limit. The `rule` helper builds rules from a predicate and a tag, so the bound text shows which
 * rule handled an item.
 */
package cn.tellazo.www.tudigong_partner.base;

import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import cn.tellazo.www.tudigong_partner.base.list.adapter.MultipleAdapter;
import cn.tellazo.www.tudigong_partner.base.list.adapter.Rule;
import cn.tellazo.www.tudigong_partner.base.list.adapter.State;
import cn.tellazo.www.tudigong_partner.base.list.holder.SuperHolder;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MultipleAdapterTest {

    /**
     * A rule that accepts what its test accepts and writes its tag before the item.
     */
    private static Rule<String> rule(String tag, java.util.function.Predicate<Object> accepts) {
        // Every rule uses the platform `simple_list_item_1` layout, so its `text1` view carries
        // the tagged output.
        return new Rule<String>(android.R.layout.simple_list_item_1) {
            @Override
            public boolean doBindData(Object data) {
                return accepts.test(data);
            }

            @Override
            public void onDataBind(SuperHolder holder, String s, State state, int position) {
                holder.setText(android.R.id.text1, tag + s);
            }
        };
    }

    @Test
    public void theFirstAcceptingRuleShowsTheItem() {
        MultipleAdapter<String> adapter = new MultipleAdapter<>()
                .addRule(rule("head:", o -> ((String) o).startsWith("h")))
                .addRule(rule("row:", o -> true));
        adapter.getDataSource().addAll(Arrays.asList("row1", "head"));

        // View types are the rules' indices in add order. "row1" fails the head test and falls
        // through to rule 1; "head" matches rule 0 first, even though rule 1 also accepts it.
        assertEquals(1, adapter.getItemViewType(0));
        assertEquals(0, adapter.getItemViewType(1));
        // Creating a holder of type 0 and binding position 1 ("head") pairs the head rule's layout
        // with its item, giving "head:head".
        SuperHolder holder = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.bindViewHolder(holder, 1);
        assertEquals("head:head", ((TextView) holder.getView(android.R.id.text1)).getText().toString());
    }

    /**
     * The collapsed list of UserBuyStatisticsFragment: 3 rows with look-more on the third, and
     * expanded all rows with fold on the last.
     */
    @Test
    public void showCountCollapsesAndExpandShowsAll() {
        MultipleAdapter<String> adapter = new MultipleAdapter<>();
        adapter.setShowItemCount(3);
        // The predicates read the adapter itself and compare by reference. While 3 items are
        // shown, every item but the third is a plain row; when expanded, every item but the last.
        adapter.addRule(rule("", o -> adapter.getItemCount() == 3 ? adapter.getDataSource().get(2) != o
                : adapter.getDataSource().get(adapter.getDataSource().size() - 1) != o));
        // Look-more applies only to item 2, and only while the list is collapsed to 3.
        adapter.addRule(rule("more:", o -> adapter.getItemCount() == 3 && adapter.getDataSource().get(2) == o));
        // Catch-all fold rule; only the last item reaches it when the list is expanded.
        adapter.addRule(rule("fold:", o -> true));
        adapter.getDataSource().addAll(Arrays.asList("p0", "p1", "p2", "p3", "p4"));

        // Five items capped at 3. "p1" takes plain rule 0 and "p2" takes look-more rule 1.
        assertEquals(3, adapter.getItemCount());
        assertEquals(0, adapter.getItemViewType(1));
        assertEquals(1, adapter.getItemViewType(2));

        // Expanded to all 5: "p2" is now plain (0). "p4" is last, so rule 0 rejects it, rule 1
        // rejects it because the count is 5, and it gets fold (2).
        adapter.setIsShowAssignCount(false);
        assertEquals(5, adapter.getItemCount());
        assertEquals(0, adapter.getItemViewType(2));
        assertEquals(2, adapter.getItemViewType(4));

        adapter.setShowItemCount(3);
        assertEquals(3, adapter.getItemCount());
        // With only 2 items left under a limit of 3, the count is the smaller of the two, 2, not
        // the limit.
        adapter.getDataSource().subList(2, 5).clear();
        assertEquals(2, adapter.getItemCount());
    }
}
