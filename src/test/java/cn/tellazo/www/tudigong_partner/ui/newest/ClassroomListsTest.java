/*
 * Checks the classroom and hundred-questions list screens under Robolectric: what their rows show
 * and which screens their taps start. Each test builds the activity and runs queued work with
 * idle(). It then reads rows by adapter position and checks taps two ways: through the intent the
 * shadow activity recorded, and through rows the server's tables gained. The classroom test also
 * opens the article screen from the captured intent, so that a like changed there can be checked
 * back in the list row.
 */
package cn.tellazo.www.tudigong_partner.ui.newest;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.SharesAppTest;
import cn.tellazo.www.tudigong_partner.ui.find.ArticleDetailsActivity;
import cn.tellazo.www.tudigong_partner.ui.find.QuestionDetailActivity;
import cn.tellazo.www.tudigong_partner.ui.find.search.SearchClassroomActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ClassroomListsTest extends SharesAppTest {

    @Test
    public void classroomShowsBannerAndCoursesWhoseRowsLikeAndOpen() {
        ActivityController<ClassActivity> controller = Robolectric.buildActivity(ClassActivity.class).setup();
        ClassActivity activity = controller.get();
        idle();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // rows: refresh, banner, courses 2 1, load more
        assertEquals(5, list.getAdapter().getItemCount());
        // Position 2 is the first course row, after the refresh row at 0 and the banner at 1.
        assertEquals("生鲜商品的陈列技巧", text(row(list, 2), R.id.tv_title));
        assertEquals("赞 1", text(row(list, 3), R.id.tv_star));

        // Liking course 1 must both store a thumbs row for partner 1 and raise the row's count
        // from 1 to 2.
        click(row(list, 3).findViewById(R.id.tv_star));
        assertTrue(has("course_thumbs", "course_id", "1", "partner_id", "1"));
        assertEquals("赞 2", text(row(list, 3), R.id.tv_star));

        click(row(list, 3).findViewById(R.id.content));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("courseId"));
        // Opening the course also raises the browse count shown in its list row.
        assertEquals("浏览 11", text(row(list, 3), R.id.tv_browse));
        // The article screen is built from the very intent the row started, so its courseId extra
        // of "1" is the one in use.
        ArticleDetailsActivity article = Robolectric.buildActivity(ArticleDetailsActivity.class, detail).setup().get();
        idle();
        click(article.findViewById(R.id.iv_star));
        // Tapping the star in the article removes the like, and the list row drops back to one
        // like.
        assertEquals("赞 1", text(row(list, 3), R.id.tv_star));

        click(activity.findViewById(R.id.iv_search));
        // The classroom search is started with type 1, and the hundred-questions search with type
        // 2.
        assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("type", 0));
        controller.destroy();
    }

    @Test
    public void hundredQuestionsListOpensAQuestion() {
        HundredActivity activity = Robolectric.buildActivity(HundredActivity.class).setup().get();
        idle();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals("如何邀请新的合伙人？", text(row(list, 1), R.id.tv_title));
        // The row at position 2 is expected to open the question whose id is 1.
        click(row(list, 2));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuestionDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("course_qa_id", 0));

        click(activity.findViewById(R.id.iv_search));
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchClassroomActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(2, search.getIntExtra("type", 0));
    }
}
