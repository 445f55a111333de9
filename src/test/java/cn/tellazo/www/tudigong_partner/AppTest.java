package cn.tellazo.www.tudigong_partner;

import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.tellazo.www.tudigong_partner.api.AccountApi;
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import stubs.server.StubServer;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * Base of the screen tests: the stand-in server with its seed data, no stored user, and the
 * io scheduler run in place so that a request has its answer when the main looper idles.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StubServer server;

    @Before
    public void setUpApp() {
        server = StubServer.start();
        server.reset();
        UserManager.resetUserInfo();
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
    }

    @After
    public void tearDownApp() {
        // ButterKnife ignores clicks until the main looper has run once more, also in the next test.
        idle();
        RxJavaHooks.reset();
    }

    /** Logs the partner in at the stand-in (password 123456) and stores the user, as LoginActivity does. */
    protected static UserInfo loggedIn(String phone) {
        String user = AccountApi.getInstance().login("123456", phone).map(new HttpResultFunc<String>()).toBlocking().first();
        UserManager.saveUserInfo(JSON.parseObject(user, UserInfo.class));
        return UserManager.getUserInfo();
    }

    protected static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** Turns the wheels of the open picker to the values shown, one per wheel, as a user would, then confirms. */
    protected static void pick(String... values) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(root, wheels);
        for (int i = 0; i < values.length; i++) {
            NumberPicker wheel = wheels.get(i);
            int old = wheel.getValue();
            wheel.setValue(Arrays.asList(wheel.getDisplayedValues()).indexOf(values[i]));
            NumberPicker.OnValueChangeListener listener = ReflectionHelpers.getField(wheel, "mOnValueChangeListener");
            if (listener != null) {
                listener.onValueChange(wheel, old, wheel.getValue());
            }
        }
        click(root, "确定");
        idle();
    }

    private static void collect(View view, List<NumberPicker> wheels) {
        if (view instanceof NumberPicker) {
            wheels.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), wheels);
            }
        }
    }

    private static boolean click(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
