package cn.tellazo.www.tudigong_partner.base;

import cn.tellazo.www.tudigong_partner.util.ToastUtil;

import rx.Observer;

/**
 * Observer with no view: subclasses handle onNext, an error is shown as a toast.
 */
public abstract class CommonObserver<T> implements Observer<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // Same message choice as PreHandlerSubscriber.
        if (e != null && e.getCause() != null) {
            ToastUtil.toToast(e.getCause().getMessage());
        } else {
            ToastUtil.toToast("请求失败！");
        }
    }
}
