package cn.tellazo.www.tudigong_partner.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import cn.tellazo.www.tudigong_partner.AppTest;

/**
 * Screens of the sales area, used by the logged-in partner 13800000001 on a screen tall enough to
 * lay out a page of rows.
 */
@Config(qualifiers = "h2000dp")
public abstract class SalesAreaTest extends AppTest {

    @Before
    public void logIn() {
        loggedIn("13800000001");
    }

    /** The shown views under root whose text is text. */
    protected static List<TextView> withText(View root, String text) {
        List<TextView> found = new ArrayList<>();
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            found.add((TextView) root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(withText(((ViewGroup) root).getChildAt(i), text));
            }
        }
        return found;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
