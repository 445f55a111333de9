/*
 * Declares the view and presenter pair for target history: the presenter loads cycle or month
 * summaries for the given request parameters, and the view receives the parsed entity or an error
 * callback.
 */
package cn.tellazo.www.tudigong_partner.ui.target.contract;

import cn.tellazo.www.tudigong_partner.base.BasePresenter;
import cn.tellazo.www.tudigong_partner.base.BaseView;
import cn.tellazo.www.tudigong_partner.entity.CycleHistoryEntity;
import cn.tellazo.www.tudigong_partner.entity.MonthHistoryEntity;

import java.util.Map;

public interface TargetHistoryContract {

    interface View extends BaseView {
        void onCycleSummarizeSuccess(CycleHistoryEntity cycleHistoryEntity);

        void onMonthSummarizeSuccess(MonthHistoryEntity monthHistoryEntity);

        void onError();
    }

    interface Presenter extends BasePresenter<View> {
        void cycleSummarize(Map<String,Object> params);

        void monthSummarize(Map<String,Object> params);
    }
}
