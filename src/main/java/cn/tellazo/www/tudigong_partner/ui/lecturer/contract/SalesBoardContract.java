/*
 * Defines a sales board contract: getSaleBoard takes no parameters, and the view receives the
 * board entity, an error, or onIsEndSuccess with a message.
 */
package cn.tellazo.www.tudigong_partner.ui.lecturer.contract;

import cn.tellazo.www.tudigong_partner.base.BasePresenter;
import cn.tellazo.www.tudigong_partner.base.BaseView;
import cn.tellazo.www.tudigong_partner.entity.SaleIndexEntity;

public interface SalesBoardContract {
    interface View extends BaseView {

        void onSaleBoardSuccess(SaleIndexEntity entity);

        void onError();

        void onIsEndSuccess(String msg);
    }

    interface Presenter extends BasePresenter<View> {
        void getSaleBoard();
    }
}
