/*
 * Error-handling base subscriber like PreHandlerListSubscriber, but onNext stays abstract, so each
 * subclass must handle the item; onStart and onCompleted do nothing.
 */
package cn.tellazo.www.tudigong_partner.net.rxjava;

import cn.tellazo.www.tudigong_partner.base.BaseView;
import cn.tellazo.www.tudigong_partner.util.ToastUtil;

import rx.Subscriber;

public abstract class PreHandlerSubscriber<T> extends Subscriber<T> {

    protected BaseView mView;

    public PreHandlerSubscriber(BaseView view) {
        this.mView = view;
    }


    @Override
    public void onStart() {
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {


        if (e != null) {
            // The message is the server state code when the error is an ApiException from
            // HttpResultFunc.
            if (e.getMessage()!=null &&e.getMessage().equals("30005")){
                if (mView!=null){
                    mView.tokenInValid();
                }
            }
            if (e.getCause() != null) {
                ToastUtil.toToast(e.getCause().getMessage());
            }else {
                ToastUtil.toToast("请求失败！");
            }
        }
    }

    /**
     * Redeclared abstract so anonymous subclasses cannot omit result handling.
     */
    @Override
    public abstract void onNext(T resp);
}
