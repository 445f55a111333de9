package cn.tellazo.www.tudigong_partner;

import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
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

    /** Turns the wheels of the open picker to the values shown, one per wheel, and confirms. */
    protected static void pick(String... values) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<NumberPicker> wheels = new ArrayList<>();
        View confirm = find(root, wheels);
        for (int i = 0; i < values.length; i++) {
            wheels.get(i).setValue(Arrays.asList(wheels.get(i).getDisplayedValues()).indexOf(values[i]));
        }
        confirm.performClick();
        idle();
    }

    private static View find(View view, List<NumberPicker> wheels) {
        if (view instanceof NumberPicker) {
            wheels.add((NumberPicker) view);
            return null;
        }
        View confirm = view instanceof TextView && "确定".contentEquals(((TextView) view).getText()) ? view : null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), wheels);
                confirm = confirm == null ? found : confirm;
            }
        }
        return confirm;
    }
}
