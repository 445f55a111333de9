/*
 * Drives the classroom search screen in Robolectric for the two search types passed in the "type"
 * extra: 1 for courses and 2 for questions, as the tests use them. A search types into et_search
 * and clicks tv_search, or clicks a hot word instead. The test then checks the result list, the
 * empty state and the search history. The history is stored in LitePal as HistoryEntity rows, so a
 * freshly opened screen shows what an earlier one saved. Every screen opened is kept and destroyed
 * after the test, and sticky EventBus events are removed then too.
 */
package cn.tellazo.www.tudigong_partner.ui.find.search;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.SharesAppTest;
import cn.tellazo.www.tudigong_partner.entity.HistoryEntity;

import static org.junit.Assert.assertEquals;

public class SearchClassroomActivityTest extends SharesAppTest {

    /**
     * Every controller built by open, so close() can destroy them all; one test may open several
     * screens at once and all stay alive until the test ends.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    private SearchClassroomActivity open(int type) {
        // setup() runs the screen through create, start and resume with the type extra, so it is
        // already showing when returned.
        ActivityController<SearchClassroomActivity> controller = Robolectric.buildActivity(SearchClassroomActivity.class,
                new Intent().putExtra("type", type)).setup();
        opened.add(controller);
        idle();
        return controller.get();
    }

    /** The screens leave EventBus, as they do when closed. */
    @After
    public void close() {
        // Destroying runs each screen's teardown before the sticky events are cleared, so nothing
        // a screen posts on the way out is left for the next test.
        opened.forEach(ActivityController::destroy);
        EventBus.getDefault().removeAllStickyEvents();
    }

    private static void search(SearchClassroomActivity activity, String keyword) {
        ((EditText) activity.findViewById(R.id.et_search)).setText(keyword);
        click(activity.findViewById(R.id.tv_search));
    }

    @Test
    public void coursesAreFoundAndTheKeywordIsKeptOnceInTheHistory() {
        SearchClassroomActivity activity = open(1);
        ViewGroup hot = activity.findViewById(R.id.ft_hot);
        assertEquals("团购", ((TextView) hot.getChildAt(0)).getText().toString());

        // The same keyword is searched twice on purpose: the LitePal check below expects exactly
        // one stored row, not two.
        search(activity, "团购");
        search(activity, "团购");
        RecyclerView found = activity.findViewById(R.id.recycler_view);
        assertEquals("如何做好社区团购", text(row(found, 1), R.id.tv_title));
        assertEquals(1, LitePal.where("searchContent=?", "团购").find(HistoryEntity.class).size());

        // A second screen of the same type is opened while the first stays alive; its history list
        // is built from the stored rows and holds the keyword once.
        RecyclerView history = open(1).findViewById(R.id.rv_list_history);
        assertEquals(1, history.getAdapter().getItemCount());
        assertEquals("团购", ((TextView) row(history, 0)).getText().toString());

        // A keyword with no match reuses the first screen and switches on the empty layout, whose
        // first child carries the no-data text.
        search(activity, "无此课程");
        ViewGroup empty = activity.findViewById(R.id.ll_empty_layout);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("暂无数据", ((TextView) empty.getChildAt(0)).getText().toString());
    }

    @Test
    public void aHotWordSearchesQuestionsAndClearAllEmptiesTheHistory() {
        SearchClassroomActivity activity = open(2);
        // Clicking the hot word at index 1 both fills et_search with it and runs the search,
        // without any tv_search click.
        click(((ViewGroup) activity.findViewById(R.id.ft_hot)).getChildAt(1));
        assertEquals("收益", ((EditText) activity.findViewById(R.id.et_search)).getText().toString());
        RecyclerView found = activity.findViewById(R.id.recycler_view);
        assertEquals("合伙人的收益怎么计算？", text(row(found, 1), R.id.tv_title));

        // A fresh screen shows the history the hot-word search left. iv_delete_all empties that
        // list, and where() with no conditions finds no HistoryEntity rows left.
        activity = open(2);
        click(activity.findViewById(R.id.iv_delete_all));
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rv_list_history)).getAdapter().getItemCount());
        assertEquals(0, LitePal.where().find(HistoryEntity.class).size());
    }
}
