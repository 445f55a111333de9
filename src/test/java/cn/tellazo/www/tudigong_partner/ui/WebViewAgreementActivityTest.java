/*
 * Opens the contract signing page and checks both ways it can be started. With isState true the
 * page gets a JavaScript bridge named "android", and calling its sign-success method records the
 * signing, marks the partner's contract, raises the flow's status and moves on to the password
 * screen. With isState false the signed contract is only displayed, and no bridge is registered.
 */
package cn.tellazo.www.tudigong_partner.ui;

import android.content.Intent;
import android.webkit.WebView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import cn.tellazo.www.tudigong_partner.AppTest;
import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.api.AccountApi;
import cn.tellazo.www.tudigong_partner.entity.JavaScriptInterface;
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebViewAgreementActivityTest extends AppTest {

    /** Started as ImproveInformationActivity (isState true) or the personal page (false) start it. */
    private WebViewAgreementActivity open(String flowId, String signerId, boolean isState) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewAgreementActivity.class)
                .putExtra("flow_id", flowId).putExtra("signer_id", signerId).putExtra("isState", isState);
        WebViewAgreementActivity activity = Robolectric.buildActivity(WebViewAgreementActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Gives access to the WebView's recorded URL and registered JavaScript interfaces.
     */
    private static ShadowWebView web(WebViewAgreementActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webView));
    }

    @Test
    public void signingOnThePageIsReportedAndOpensThePasswordScreen() {
        loggedIn("13800000002");
        JsonObject flow = new JsonObject(); // as setInitializeBank opened it
        flow.addProperty("flow_id", "flow_2");
        flow.addProperty("signer_id", "signer_2");
        flow.addProperty("partner_id", "2");
        // The flow starts at status 1, so the test can see the signing raise it to 2.
        flow.addProperty("flowStatus", 1);
        server.rows("flows").add(flow);
        WebViewAgreementActivity activity = open("flow_2", "signer_2", true);
        // The page URL is built from the server base URL and the flow id.
        assertEquals(server.baseUrl() + "esign/page/flow_2", web(activity).getLastLoadedUrl());

        ((JavaScriptInterface) web(activity).getJavascriptInterface("android")).onSignSuccessed();
        idle();

        assertEquals("签署成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(UpdatePasswordActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals(1, server.find("partners", "partner_id", "2").get("is_contract").getAsInt());
        // Fetching the flow through the API and unwrapping it with HttpResultFunc shows that the
        // stored status is now 2.
        assertEquals("{\"flowStatus\":2}",
                AccountApi.getInstance().getFlow("flow_2").map(new HttpResultFunc<String>()).toBlocking().first());
    }

    @Test
    public void signedContractIsShownWithoutTheSigningBridge() throws Exception {
        loggedIn("13800000001");
        WebViewAgreementActivity activity = open("flow_1", "signer_1", false);

        String url = web(activity).getLastLoadedUrl();
        assertEquals(server.baseUrl() + "esign/page/flow_1", url);
        // With isState false no bridge exists, so the page has no way to report a signing.
        assertNull(web(activity).getJavascriptInterface("android"));
        // The shadow WebView records the URL without loading it, so the page is fetched with
        // OkHttp to check that it shows the signer as signed.
        String page = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
        assertTrue(page, page.contains("乙方签署：张建国（已签署）"));
    }
}
