/*
 * Declares the view and presenter pair for the personal target screen: the presenter fetches cycle
 * and month goals and answers through one of these view callbacks.
 */
package cn.tellazo.www.tudigong_partner.ui.target.contract;

import cn.tellazo.www.tudigong_partner.base.BasePresenter;
import cn.tellazo.www.tudigong_partner.base.BaseView;
import cn.tellazo.www.tudigong_partner.entity.CycleGoalEntity;
import cn.tellazo.www.tudigong_partner.entity.MonthGoalEntity;

public interface MyTargetContract {

    interface View extends BaseView {
        void onCycleSuccess(CycleGoalEntity cycleGoalEntity);

        void onMonthSuccess(MonthGoalEntity monthGoalEntity);

        void onError();

        /**
         * Called with the result's end_time string when the response carries the special state
         * code instead of goal data.
         */
        void onNoSuccess(String time);

    }

    interface Presenter extends BasePresenter<View> {
        void cycleGoal();
        void monthGoal();
    }
}
