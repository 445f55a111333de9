/*
 * Tests the course article and question screens: showing the content, posting a comment,
 * collecting an article, and liking and collecting a question. The comment box is a PopupWindow
 * reached through the activity's private field, and server rows are checked to prove each action
 * was stored for partner 1.
 */
package cn.tellazo.www.tudigong_partner.ui.find;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.SharesAppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CourseDetailsTest extends SharesAppTest {

    private ArticleDetailsActivity article() {
        // The course id is passed as a String and the list position as an int.
        Intent intent = new Intent().putExtra("courseId", "1").putExtra("position", 0);
        ArticleDetailsActivity activity = Robolectric.buildActivity(ArticleDetailsActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static View commentBox(ArticleDetailsActivity activity, String comment) {
        click(activity.findViewById(R.id.iv_edit));
        // The popup's views are not in the activity's view tree, so the box is taken from the
        // private popupWindow field by reflection.
        View box = ReflectionHelpers.<PopupWindow>getField(activity, "popupWindow").getContentView();
        ((EditText) box.findViewById(R.id.et_content)).setText(comment);
        click(box.findViewById(R.id.tv_btn_send));
        return box;
    }

    @Test
    public void articleShowsTheCourseTakesACommentAndIsCollected() {
        ArticleDetailsActivity activity = article();
        assertEquals("如何做好社区团购", text(activity.getWindow().getDecorView(), R.id.tv_content_title));
        assertEquals("11", text(activity.getWindow().getDecorView(), R.id.tv_see));
        RecyclerView comments = activity.findViewById(R.id.recycler_view);
        assertEquals("讲得很实用", text(row(comments, 0), R.id.tv_content));

        commentBox(activity, "学到了");
        // Posting adds a second comment row, and the list shows the new comment first.
        assertEquals(2, server.rows("course_comments").size());
        assertEquals("学到了", text(row(comments, 0), R.id.tv_content));

        click(activity.findViewById(R.id.iv_collect));
        assertTrue(has("course_collections", "course_id", "1", "partner_id", "1"));
        // The collect icon turns selected once the collection is stored.
        assertTrue(activity.findViewById(R.id.iv_collect).isSelected());
    }

    @Test
    public void anEmptyCommentIsRefused() {
        // A comment of only spaces counts as empty: it is refused with a toast and no row is
        // added.
        commentBox(article(), "  ");
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.rows("course_comments").size());
    }

    @Test
    public void questionShowsAndIsLikedAndCollected() {
        QuestionDetailActivity activity = Robolectric.buildActivity(QuestionDetailActivity.class,
                new Intent().putExtra("course_qa_id", 2)).setup().get();
        idle();
        assertEquals("如何邀请新的合伙人？", text(activity.getWindow().getDecorView(), R.id.tv_content_title));
        click(activity.findViewById(R.id.iv_star));
        click(activity.findViewById(R.id.iv_collect));
        assertTrue(has("course_qa_thumbs", "course_qa_id", "2", "partner_id", "1"));
        assertTrue(has("course_qa_collections", "course_qa_id", "2", "partner_id", "1"));
        // Liking also leaves the star icon selected.
        assertTrue(activity.findViewById(R.id.iv_star).isSelected());
    }
}
