/*
 * Lists the callbacks a presenter may make on its view: show and hide loading, and token expiry.
 */
package cn.tellazo.www.tudigong_partner.base;

public interface BaseView {
    //显示Loading
    void showLoadingDialog();

    // 取消Loading
    void dismissLoadingDialog();

    //token失效了
    void tokenInValid();
}
