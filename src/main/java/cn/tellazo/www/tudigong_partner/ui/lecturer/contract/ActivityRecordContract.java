/*
 * Defines the view and presenter sides of a record screen with two lists. The presenter fetches
 * sales data or activity records from a parameter map, and the view receives each entity with an
 * isRefresh flag, or onError.
 */
package cn.tellazo.www.tudigong_partner.ui.lecturer.contract;

import cn.tellazo.www.tudigong_partner.base.BasePresenter;
import cn.tellazo.www.tudigong_partner.base.BaseView;
import cn.tellazo.www.tudigong_partner.entity.ActivityRecordEntity;
import cn.tellazo.www.tudigong_partner.entity.SaleDataEntity;

import java.util.Map;

public interface ActivityRecordContract {
    interface View extends BaseView {

        void onSaleListSuccess(SaleDataEntity entity, boolean isRefresh);

        void onError();

        /**
         * Despite sharing a name with the presenter method, this is the view callback that
         * receives the loaded activity records.
         */
        void getActivityList(ActivityRecordEntity entity, boolean isRefresh);
    }

    interface Presenter extends BasePresenter<View> {
        void getSaleList(Map<String, Object> paramsSaleList);

        void getActivityList(Map<String, Object> paramsActivityList);
    }
}
