/*
 * Pairs a checklist view with a presenter that loads five lists, each from its own parameter map.
 * The view side declares callbacks only for the this-period and average results, each with an
 * isRefresh flag, plus onError.
 */
package cn.tellazo.www.tudigong_partner.ui.lecturer.contract;

import cn.tellazo.www.tudigong_partner.base.BasePresenter;
import cn.tellazo.www.tudigong_partner.base.BaseView;
import cn.tellazo.www.tudigong_partner.entity.AverageListEntity;
import cn.tellazo.www.tudigong_partner.entity.ThisChecklistEntity;

import java.util.Map;

public interface ChecklistContract {
    interface View extends BaseView {

        void onThisPeriodListSuccess(ThisChecklistEntity entity, boolean isRefresh);

        void onError();

        void onAverageSuccess(AverageListEntity entity, boolean isRefresh);
    }

    interface Presenter extends BasePresenter<View> {
        void getThisPeriodList(Map<String, Object> paramsThisPeriod);

        /**
         * Average results arrive through onAverageSuccess.
         */
        void getAvgSalesList(Map<String, Object> paramsAverage);

        void getCurrentLevelUpList(Map<String, Object> paramsLevelUp);

        void getTotalFirthList(Map<String, Object> paramsTotalFirth);

        void getTotalLevelUpList(Map<String, Object> paramsTotalLevelUp);
    }
}
