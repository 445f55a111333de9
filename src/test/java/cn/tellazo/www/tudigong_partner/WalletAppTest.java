package cn.tellazo.www.tudigong_partner;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;

import java.util.ArrayList;
import java.util.List;

/**
 * Screens of the wallet jobs, as partner 13800000001 logged in at the stand-in.
 */
public abstract class WalletAppTest extends AppTest {

    @Before
    public void logIn() {
        loggedIn("13800000001");
    }

    protected JsonObject partner() {
        return server.find("partners", "partner_id", "1");
    }

    /** The texts shown under the view, in layout order. */
    protected static List<String> texts(View view) {
        idle();
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
