/*
 * Declares the banner screen's view and presenter pair: the presenter fetches a city's banner list
 * and hands the parsed result to the view's callback.
 */
package cn.tellazo.www.tudigong_partner.ui.newest.contract;

import cn.tellazo.www.tudigong_partner.base.BasePresenter;
import cn.tellazo.www.tudigong_partner.base.BaseView;
import cn.tellazo.www.tudigong_partner.entity.BannerListEntity;

public interface BannerContract {
    interface  View extends BaseView{
        void onBannerListSuccess(BannerListEntity bean);
    }

    interface  Presenter extends BasePresenter<View> {
        void getActivityList(String cityadcode);
    }

}
