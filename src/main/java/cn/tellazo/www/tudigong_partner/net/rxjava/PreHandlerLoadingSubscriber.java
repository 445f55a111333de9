/*
 * Subscriber with the same error handling as the other PreHandler subscribers, plus a loading
 * dialog on the view. onStart shows it, and both onCompleted and onError dismiss it, so a stream
 * that finishes either way closes the dialog.
 */
package cn.tellazo.www.tudigong_partner.net.rxjava;

import cn.tellazo.www.tudigong_partner.base.BaseView;
import cn.tellazo.www.tudigong_partner.util.ToastUtil;

import rx.Subscriber;

public abstract class PreHandlerLoadingSubscriber<T> extends Subscriber<T> {

    protected BaseView mView;

    public PreHandlerLoadingSubscriber(BaseView view) {
        this.mView = view;
    }


    @Override
    public void onStart() {
        // onStart runs when subscribe is called, on the subscribing thread, so the dialog is shown
        // before any result arrives.
        if(mView != null){
            mView.showLoadingDialog();
        }
    }

    @Override
    public void onCompleted() {
        if(mView != null){
            mView.dismissLoadingDialog();
        }
    }

    @Override
    public void onError(Throwable e) {

        // The dialog is closed first, before the token check and the toast, so the screen is not
        // left blocked after a failure.
        if(mView != null){
            mView.dismissLoadingDialog();
        }

        if (e != null) {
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

    @Override
    public void onNext(T resp) {

    }
}
