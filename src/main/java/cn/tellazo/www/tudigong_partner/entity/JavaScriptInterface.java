/*
 * Links a web page's signing result to native code, with page script calling onSignSuccessed or
 * onSignFailed through the WebView bridge. On success it posts the non-empty ids to
 * MainApi.yunCallBack and unwraps the reply with HttpResultFunc. Then, on the main thread, it
 * shows a toast, opens UpdatePasswordActivity and finishes the current activity. On failure it
 * only shows a toast.
 */
package cn.tellazo.www.tudigong_partner.entity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import cn.tellazo.www.tudigong_partner.api.MainApi;
import cn.tellazo.www.tudigong_partner.base.BaseView;
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerSubscriber;
import cn.tellazo.www.tudigong_partner.ui.UpdatePasswordActivity;
import cn.tellazo.www.tudigong_partner.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class JavaScriptInterface {
    /**
     * Overwritten by each success call, so only the latest request is kept.
     */
    Subscription subscription;
    private String contract_id;
    private String partnerId;
    private String signer_id;

    private Context context;

    /**
     * context is later cast to BaseView and to Activity, so it must be an Activity that implements
     * BaseView, or those casts throw ClassCastException.
     */
    public JavaScriptInterface(Context atv, String contract_id, String signer_id, String partnerId) {
        this.context = atv;
        this.contract_id = contract_id;
        this.signer_id = signer_id;
        this.partnerId = partnerId;
    }


    /**
     * Bridge calls arrive off the main thread, so the reply is observed on the main thread before
     * any UI work is done.
     */
    @JavascriptInterface
    public void onSignSuccessed() {

        final Map<String, String> moreParams = new HashMap<>();
        // TextUtils.isEmpty treats null and "" the same way, so unset ids are left out. If all
        // three are empty, an empty map is sent.
        if (!TextUtils.isEmpty(partnerId)) {
            moreParams.put("partner_id", partnerId);
        }
        if (!TextUtils.isEmpty(contract_id)) {
            moreParams.put("contract_id", contract_id);
        }
        if (!TextUtils.isEmpty(signer_id)) {
            moreParams.put("signer_id", signer_id);
        }

        subscription = MainApi.getInstance().yunCallBack(moreParams)
                .map(new HttpResultFunc<String>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerSubscriber<String>((BaseView) context) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(String resp) {
                        ToastUtil.toToast("签署成功！");
                        context.startActivity(new Intent(context, UpdatePasswordActivity.class));
                        Activity activity = (Activity) context;
                        activity.finish();
                    }
                });
    }

    @JavascriptInterface
    public void onSignFailed() {
        ToastUtil.toToast("签署失败！");

    }
}
