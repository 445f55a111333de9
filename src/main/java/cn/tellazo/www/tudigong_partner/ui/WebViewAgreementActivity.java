/*
 * Reads flow_id, signer_id and isState from the intent, then sets up the WebView. It asks the
 * server for a page address for that flow and signer, and loads the "url" field of the response.
 * The JavaScript bridge is registered only in signing mode, and it is added before any page loads
 * so the page can find it. The subscription is kept for onDestroy to cancel.
 */
package cn.tellazo.www.tudigong_partner.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.UserManager;
import cn.tellazo.www.tudigong_partner.api.AccountApi;
import cn.tellazo.www.tudigong_partner.base.BaseActivity;
import cn.tellazo.www.tudigong_partner.entity.JavaScriptInterface;
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerSubscriber;
import cn.tellazo.www.tudigong_partner.util.StringUtil;
import cn.tellazo.www.tudigong_partner.util.WebViewUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The partner e-contract page of a flow (extras flow_id, signer_id). With isState true the contract
 * is signed here and the page reports through JavaScriptInterface ("android"); with isState false
 * the signed contract is only shown.
 */
public class WebViewAgreementActivity extends BaseActivity {
    @BindView(R.id.webView)
    WebView webView;
    Subscription subscription;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_view_agreement;
    }

    @Override
    public void addTitleType() {
        // isState defaults to false, so an intent without it opens the view-only title and mode.
        addCommonTitle(getIntent().getBooleanExtra("isState", false) ? "签署合同" : "我的合同", 0, null);
    }

    @Override
    public void init() {
        String flowId = getIntent().getStringExtra("flow_id");
        String signerId = getIntent().getStringExtra("signer_id");
        WebViewUtil.setSetting(webView);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        if (getIntent().getBooleanExtra("isState", false)) {
            // partner_id is taken from the stored user at init, so a user must be saved before
            // this screen opens.
            webView.addJavascriptInterface(new JavaScriptInterface(this, flowId, signerId,
                    UserManager.getUserInfo().getPartner_id()), "android");
        }
        Map<String, Object> map = new HashMap<>();
        // Both extras are passed through safeString before the request is built.
        map.put("flow_id", StringUtil.safeString(flowId));
        map.put("signer_id", StringUtil.safeString(signerId));
        subscription = AccountApi.getInstance().executeUrl(map)
                .map(new HttpResultFunc<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerSubscriber<String>(this) {
                    @Override
                    public void onNext(String resp) {
                        try {
                            webView.loadUrl(new JSONObject(resp).getString("url"));
                        } catch (JSONException e) {
                            // If "url" is absent, the trace is printed and no page loads.
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
