/*
 * Declares the view and presenter pair for team goals: the presenter loads month or cycle team
 * goals and sends thumb requests, passing back the list position and thumb flag with the reply.
 */
package cn.tellazo.www.tudigong_partner.ui.target.contract;

import cn.tellazo.www.tudigong_partner.base.BasePresenter;
import cn.tellazo.www.tudigong_partner.base.BaseView;
import cn.tellazo.www.tudigong_partner.entity.CycleTeamGoalEntity;
import cn.tellazo.www.tudigong_partner.entity.MonthTeamGoalEntity;

import java.util.Map;

public interface TeamGoalContract {

    interface View extends BaseView {
        void onMonthTeamGoalSuccess(MonthTeamGoalEntity monthTeamGoalEntity);

        void onCycleTeamGoalSuccess(CycleTeamGoalEntity cycleTeamGoalEntity);

        /**
         * position and isThumb are handed back unchanged from the presenter call that started the
         * request.
         */
        void onThumbSuccess(String s,int position,boolean isThumb);

        void onError();
    }

    interface Presenter extends BasePresenter<View> {
        void monthTeamGoal(Map<String,Object> params);

        void cycleTeamGoal(Map<String,Object> params);

        void cycleTeamThumb(Map<String,Object> params,int position,boolean isThumb);

        void monthTeamThumb(Map<String,Object> params,int position,boolean isThumb);
    }
}
