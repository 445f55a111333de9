package cn.tellazo.www.tudigong_partner;

import com.alibaba.fastjson.JSON;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
