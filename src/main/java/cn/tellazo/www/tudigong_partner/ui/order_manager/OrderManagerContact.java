/*
 * Declares the contract between the order-management screen and its presenter. The presenter
 * fetches sales for a begin/end range, and the view displays sales and income or logs out.
 */
package cn.tellazo.www.tudigong_partner.ui.order_manager;

import cn.tellazo.www.tudigong_partner.base.BasePresenter;
import cn.tellazo.www.tudigong_partner.base.BaseView;

/**
 * 订单管理
 */
public class OrderManagerContact {
    interface Presenter extends BasePresenter<View> {
        void getSaleMoney(String beginTime, String endTime);
    }

    interface View extends BaseView {
        void showSaleMoney(String sales, String income);

        void logout();
    }
}
