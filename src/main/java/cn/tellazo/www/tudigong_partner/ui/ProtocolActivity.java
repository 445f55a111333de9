/*
 * Opens with no extras through start and fetches the agreement in init. It takes the "content"
 * field from the response JSON, wraps it with UIUtil.spliceHTML and loads the result into the
 * WebView as HTML text. The subscription is kept so onDestroy can cancel the request.
 */
package cn.tellazo.www.tudigong_partner.ui;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import butterknife.BindView;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.api.AccountApi;
import cn.tellazo.www.tudigong_partner.base.BaseActivity;
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerSubscriber;
import cn.tellazo.www.tudigong_partner.util.UIUtil;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The partner agreement, as the server serves it (partner/Home/app_agreement_config).
 */
public class ProtocolActivity extends BaseActivity {
    @BindView(R.id.webView)
    WebView webView;
    Subscription subscription;

    /**
     * Takes no extras; the page needs nothing but the request made in init.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, ProtocolActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_protocol;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("合伙人协议", 0, null);
    }

    @Override
    public void init() {
        subscription = AccountApi.getInstance().appAgreementConfig()
                .map(new HttpResultFunc<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerSubscriber<String>(this) {
                    @Override
                    public void onNext(String resp) {
                        try {
                            // org.json's getString throws JSONException when "content" is missing,
                            // which skips loading.
                            String content = new JSONObject(resp).getString("content");
                            // The HTML is loaded as data with no base URL, so relative links in it
                            // have no page address to resolve against.
                            webView.loadDataWithBaseURL(null, UIUtil.spliceHTML(content), "text/html", "utf-8", null);
                        } catch (JSONException e) {
                            // On a parse failure the stack trace is printed and the WebView stays
                            // empty; no message is shown.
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
