/*
 * Declares the view and presenter pair for setting targets: the presenter submits cycle or month
 * targets as parameter maps and loads the current cycle or month info, and the view gets one
 * callback for each outcome.
 */
package cn.tellazo.www.tudigong_partner.ui.target.contract;

import cn.tellazo.www.tudigong_partner.base.BasePresenter;
import cn.tellazo.www.tudigong_partner.base.BaseView;
import cn.tellazo.www.tudigong_partner.entity.CycleInfoEntity;
import cn.tellazo.www.tudigong_partner.entity.MonthInfoEntity;

import java.util.Map;

public interface SetTargetContract {

    interface View extends BaseView {

        void onSetCycleSuccess();

        void onSetMonthSuccess();

        void cycleInfoSuccess(CycleInfoEntity cycleInfoEntity);

        void monthInfoSuccess(MonthInfoEntity monthInfoEntity);

        void onError();


    }

    interface Presenter extends BasePresenter<View> {

        void cycleInsert(Map<String,Object> params);

        void monthInsert(Map<String,Object> params);

        void cycleInfo();

        void monthInfo();




    }
}
