/*
 * Tests the shared list adapter's data handling and row binding under Robolectric. `bind` replaces
 * the list, `loadMore` appends to it, `removeData` and `clear` shrink it, and a row click reports
 * the item bound at that row. `TextAdapter` gives each row a bare `TextView`, so the base class's
 * own holder creation, binding and click paths are the ones that run.
 */
package cn.tellazo.www.tudigong_partner.base;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BaseRecyclerAdapterTest {

    /**
     * Smallest concrete subclass: `onCreateItemHolder` supplies the row view and
     * `onBindViewHolder` receives the item already looked up for the position.
     */
    static class TextAdapter extends BaseRecyclerAdapter<String, BaseRecyclerAdapter.ViewHolder> {
        @Override
        public ViewHolder onCreateItemHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            return new ViewHolder(new TextView(parent.getContext()));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, String item, int position) {
            ((TextView) holder.itemView).setText(item);
        }
    }

    /**
     * JUnit builds a new test instance per test method, so each test starts with an empty adapter.
     */
    private final TextAdapter adapter = new TextAdapter();

    @Test
    public void bindReplacesWithACopyAndLoadMoreAppends() {
        List<String> page = new ArrayList<>(Arrays.asList("a", "b"));
        adapter.bind(page);
        // Clearing the caller's list after `bind` shows the adapter kept its own copy; if it held
        // the caller's list, "a" and "b" would be gone from `getBind`.
        page.clear();
        adapter.loadMore(Arrays.asList("c"));
        assertEquals(Arrays.asList("a", "b", "c"), adapter.getBind());
        assertEquals(3, adapter.getItemCount());

        adapter.bind(Arrays.asList("d"));
        assertEquals("d", adapter.getItem(0));
        // `bind(null)` leaves the adapter empty rather than failing.
        adapter.bind(null);
        assertTrue(adapter.isEmpty());
    }

    @Test
    public void removeDataAndClear() {
        adapter.bind(Arrays.asList("a", "b", "c"));
        // Removing index 1 from [a, b, c] drops "b", and "c" moves down to index 1.
        adapter.removeData(1);
        assertEquals(Arrays.asList("a", "c"), adapter.getBind());
        adapter.clear();
        assertEquals(0, adapter.getItemCount());
    }

    @Test
    public void rowClickReportsTheBoundItem() {
        List<String> clicked = new ArrayList<>();
        adapter.setmOnItemClickListener(clicked::add);
        adapter.bind(Arrays.asList("a", "b"));

        // The public RecyclerView entry points go through the base class into
        // `onCreateItemHolder`. The `FrameLayout` only serves as the parent that provides a
        // context.
        BaseRecyclerAdapter.ViewHolder holder = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.bindViewHolder(holder, 1);
        holder.itemView.performClick();

        assertEquals("b", ((TextView) holder.itemView).getText().toString());
        // The listener gets the bound item ("b" at position 1), not the position.
        assertEquals(Arrays.asList("b"), clicked);
    }
}
