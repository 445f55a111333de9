/*
 * Logs in a stored user, opens the personal info screen and checks the name, phone and address
 * fields. It then follows the agreement link into the protocol screen. There it checks that the
 * web view was loaded with the server's app agreement content.
 */
package cn.tellazo.www.tudigong_partner.ui.personal;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.tellazo.www.tudigong_partner.AppTest;
import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.ui.ProtocolActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PersonInfoActivityTest extends AppTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void storedUserIsShownAndTheAgreementOpens() {
        loggedIn("13800000001");
        PersonInfoActivity activity = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        assertEquals("张建国", text(activity, R.id.tv_user_name));
        assertEquals("13800000001", text(activity, R.id.tv_user_phone));
        assertEquals("杭州市西湖区文三路 118 号", text(activity, R.id.tv_user_address));

        activity.findViewById(R.id.tv_agreement).performClick();
        // The protocol screen is built from the intent the click started, so it gets the same
        // extras the navigation passes.
        ProtocolActivity protocol = Robolectric.buildActivity(ProtocolActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        idle();

        // This holds the data last given to loadDataWithBaseURL. contains() rather than equals()
        // lets the page add markup around the stored content.
        String page = shadowOf((WebView) protocol.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains(server.find("agreements", "type", "app").get("content").getAsString()));
    }
}
