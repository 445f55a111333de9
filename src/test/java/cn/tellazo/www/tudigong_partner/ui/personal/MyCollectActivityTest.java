/*
 * Checks the collections screen, whose three tabs list collected courses, questions and shares.
 * The first test collects an article and a question through their own detail screens and reads
 * each tab. It then deletes a course and a share from their rows and checks the server tables. The
 * second test adds a share collection straight to the server and checks that the search field
 * filters the tab that is showing.
 */
package cn.tellazo.www.tudigong_partner.ui.personal;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.SharesAppTest;
import cn.tellazo.www.tudigong_partner.ui.find.ArticleDetailsActivity;
import cn.tellazo.www.tudigong_partner.ui.find.QuestionDetailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class MyCollectActivityTest extends SharesAppTest {

    /**
     * Selects the tab and idles before reading the fragment's view, so the view exists and holds
     * loaded rows. The returned list belongs to that tab's fragment.
     */
    private static RecyclerView tab(MyCollectActivity activity, int index) {
        ViewPager pager = activity.findViewById(R.id.view_page);
        pager.setCurrentItem(index);
        idle();
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView().findViewById(R.id.recycler_view);
    }

    @Test
    public void whatWasCollectedShowsAndUncollectingRemovesIt() {
        ArticleDetailsActivity article = Robolectric.buildActivity(ArticleDetailsActivity.class,
                new Intent().putExtra("courseId", "2")).setup().get();
        idle();
        // Collecting through the detail screens writes the collection rows that the tabs list
        // later.
        click(article.findViewById(R.id.iv_collect));
        QuestionDetailActivity question = Robolectric.buildActivity(QuestionDetailActivity.class,
                new Intent().putExtra("course_qa_id", 1)).setup().get();
        idle();
        click(question.findViewById(R.id.iv_collect));

        MyCollectActivity activity = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        idle();
        // Index 0 is courses, 1 questions and 2 shares, in pager order.
        RecyclerView courses = tab(activity, 0);
        assertEquals("生鲜商品的陈列技巧", text(row(courses, 1), R.id.tv_title));
        assertEquals("合伙人的收益怎么计算？", text(row(tab(activity, 1), 1), R.id.tv_title));
        RecyclerView shares = tab(activity, 2);
        assertEquals("配送路上的小技巧", text(row(shares, 1), R.id.tv_title));

        // Removing the only collected course leaves course_collections empty, so a size of 0 shows
        // the delete reached the server.
        click(row(courses, 1).findViewById(R.id.tv_delete));
        assertEquals(0, server.rows("course_collections").size());
        click(row(shares, 1).findViewById(R.id.tv_delete));
        assertFalse(has("share_collections", "share_id", "2", "partner_id", "1"));
    }

    @Test
    public void theKeywordSearchesTheCurrentTab() {
        // Added before the screen opens, so the first load of the shares tab already includes
        // share 1.
        server.rows("share_collections").add(new com.google.gson.JsonParser()
                .parse("{\"share_id\":\"1\",\"partner_id\":\"1\"}").getAsJsonObject());
        MyCollectActivity activity = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        idle();
        RecyclerView shares = tab(activity, 2);
        assertEquals(4, shares.getAdapter().getItemCount());
        ((EditText) activity.findViewById(R.id.et_search)).setText("团购");
        // Once the field holds text, the screen-level tv_delete reads 搜索 and acts as the search
        // button. Inside a row, the same id is the delete action.
        assertEquals("搜索", text(activity.getWindow().getDecorView(), R.id.tv_delete));
        click(activity.findViewById(R.id.tv_delete));
        // The count drops from 4 to 3 after the search, and the first data row is then the
        // matching share.
        assertEquals(3, shares.getAdapter().getItemCount());
        assertEquals("社区团购新品到货", text(row(shares, 1), R.id.tv_title));
    }
}
