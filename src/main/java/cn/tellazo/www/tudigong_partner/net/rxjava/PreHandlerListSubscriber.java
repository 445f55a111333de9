/*
 * Base subscriber that leaves start, completion and items to subclasses and handles errors in one
 * place. A message equal to "30005" tells the view its token is invalid. Then the cause's message
 * is toasted, or a generic failure text when there is no cause.
 */
package cn.tellazo.www.tudigong_partner.net.rxjava;

import cn.tellazo.www.tudigong_partner.base.BaseView;
import cn.tellazo.www.tudigong_partner.util.ToastUtil;

import rx.Subscriber;

public abstract class PreHandlerListSubscriber<T> extends Subscriber<T> {

    protected BaseView mView;

    public PreHandlerListSubscriber(BaseView view) {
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
            // For an ApiException from HttpResultFunc the message is the server state code, so
            // this matches state "30005".
            if (e.getMessage()!=null &&e.getMessage().equals("30005")){
                if (mView!=null){
                    mView.tokenInValid();
                }
            }
            // Errors raised outside HttpResultFunc may carry no cause, and those show the fixed
            // failure text.
            if (e.getCause() != null) {
                ToastUtil.toToast(e.getCause().getMessage());
            }else {
                ToastUtil.toToast("请求失败！");
            }
        }
    }

    @Override
    public void onNext(T resp) {

    }
}
