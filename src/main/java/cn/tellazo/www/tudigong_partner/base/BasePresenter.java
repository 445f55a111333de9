package cn.tellazo.www.tudigong_partner.base;

import android.support.annotation.NonNull;

/**
 * 描述：生命周期管理（与生命周期接口相似，作用相同）
 */
public interface BasePresenter<T extends BaseView> {
    //自定义创建生命周期
    void attachView(@NonNull T view);

    //销毁生命周期
    void detachView();
}
