/*
 * Pairs the presenter and view contracts for the profit detail screen, typing the presenter to
 * this view.
 */
package cn.tellazo.www.tudigong_partner.ui.profit_detail;

import cn.tellazo.www.tudigong_partner.base.BasePresenter;
import cn.tellazo.www.tudigong_partner.base.BaseView;

public class ProfitDetailContact {
    interface Presenter extends BasePresenter<View> {

    }

    interface View extends BaseView {

    }
}
