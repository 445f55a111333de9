/*
 * Checks the visibility callbacks of the two lazy-load fragment bases, driven both by a real
 * `ViewPager` and by fragment hide/show in a resumed Robolectric activity. `Probe` records
 * first-visible, resume and pause calls in the order the base class makes them. `Page` counts view
 * setup and data loading separately. The `pager` helper installs the pages through the app's
 * `FragmentAdapter` and drains the main looper, so pages are attached before any assertion.
 */
package cn.tellazo.www.tudigong_partner.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.tellazo.www.tudigong_partner.ui.adapter.FragmentAdapter;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LazyLoadFragmentsTest {

    /**
     * Each callback appends a tag, so `calls` holds the exact order and count of visibility
     * events.
     */
    public static class Probe extends LazyLoadBaseFragment {
        final List<String> calls = new ArrayList<>();

        @Override
        protected int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected void init() {
        }

        @Override
        protected void onFragmentFirstVisible() {
            calls.add("first");
        }

        @Override
        protected void onFragmentResume() {
            calls.add("resume");
        }

        @Override
        protected void onFragmentPause() {
            calls.add("pause");
        }
    }

    /**
     * Counting `initView` apart from `initData` shows a page can be built offscreen (views 1)
     * without loading its data (loads 0).
     */
    public static class Page extends LazyLoadFragment {
        int views;
        int loads;

        @Override
        protected int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected void initView() {
            views++;
        }

        @Override
        protected void initData() {
            loads++;
        }
    }

    /**
     * `setup()` takes the activity through create, start and resume, so pages become visible as
     * soon as they are added. A test can later call `pause()`.
     */
    private final ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();

    private ViewPager pager(Fragment... pages) {
        FragmentActivity activity = controller.get();
        ViewPager pager = new ViewPager(activity);
        // Fragments are placed into the pager by its view id, so it needs a unique non-zero one.
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        // The title list has two entries, so the helper serves two-page pagers only.
        pager.setAdapter(new FragmentAdapter(activity.getSupportFragmentManager(), Arrays.asList(pages),
                Arrays.asList("0", "1")));
        // Runs the posted work, so both pages are attached and page 0 is shown before the caller
        // looks.
        shadowOf(getMainLooper()).idle();
        return pager;
    }

    @Test
    public void pagerPagesResumeAndPauseAsTheyComeIntoViewFirstVisibleOnce() {
        Probe first = new Probe();
        Probe second = new Probe();
        ViewPager pager = pager(first, second);
        // The second page is attached as the pager's neighbour page but received no calls: being
        // attached does not count as being visible.
        assertEquals(Arrays.asList("first", "resume"), first.calls);
        assertEquals(Arrays.asList(), second.calls);

        // Trace: moving to 1 pauses `first` and gives `second` "first" and "resume". Moving back
        // to 0 pauses `second` and resumes `first`. The activity pause then reaches only the
        // visible `first`, so `second` is not paused twice, and "first" never repeats.
        pager.setCurrentItem(1);
        pager.setCurrentItem(0);
        controller.pause();

        assertEquals(Arrays.asList("first", "resume", "pause", "resume", "pause"), first.calls);
        assertEquals(Arrays.asList("first", "resume", "pause"), second.calls);
    }

    @Test
    public void childFollowsItsHiddenParent() {
        FragmentActivity activity = controller.get();
        Probe parent = new Probe();
        Probe child = new Probe();
        // `commitNow` runs the transaction at once, so `parent`'s child manager exists for the
        // next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, parent).commitNow();
        // The child is added by tag with no container, so it only follows its parent's state.
        parent.getChildFragmentManager().beginTransaction().add(child, "child").commitNow();

        // Hiding then showing the parent yields pause then resume in both fragments; the child has
        // no visibility of its own here.
        activity.getSupportFragmentManager().beginTransaction().hide(parent).commitNow();
        activity.getSupportFragmentManager().beginTransaction().show(parent).commitNow();

        assertEquals(Arrays.asList("first", "resume", "pause", "resume"), child.calls);
        assertEquals(Arrays.asList("first", "resume", "pause", "resume"), parent.calls);
    }

    @Test
    public void lazyPageLoadsItsDataOnceWhenFirstShown() {
        Page first = new Page();
        Page second = new Page();
        ViewPager pager = pager(first, second);
        // Both pages are created at once, so `second` already has its view but has not loaded.
        assertEquals(1, first.loads);
        assertEquals(1, second.views);
        assertEquals(0, second.loads);

        // A round trip 1, 0, 1 loads `second` only on its first showing and never reloads `first`.
        pager.setCurrentItem(1);
        pager.setCurrentItem(0);
        pager.setCurrentItem(1);
        assertEquals(1, first.loads);
        assertEquals(1, second.loads);
    }
}
