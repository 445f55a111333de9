/*
 * Defines the follow-log contract: the presenter adds, lists, fetches, deletes and edits logs, and
 * the view gets one success callback per operation plus a shared onError. Add and edit take maps
 * of strings, while listing takes an Object map and its result carries isRefresh.
 */
package cn.tellazo.www.tudigong_partner.ui.lecturer.contract;

import cn.tellazo.www.tudigong_partner.base.BasePresenter;
import cn.tellazo.www.tudigong_partner.base.BaseView;
import cn.tellazo.www.tudigong_partner.entity.FollowLogEntity;
import cn.tellazo.www.tudigong_partner.entity.LogDetailEntity;

import java.util.Map;

public interface LogContract {
    interface View extends BaseView {

        void onAddLogSuccess();

        void onLogListSuccess(FollowLogEntity entity, boolean isRefresh);

        void onLogDetailSuccess(LogDetailEntity entity);

        void onLogDeleteSuccess();

        void onEditSuccess();

        void onError();
    }

    interface Presenter extends BasePresenter<View> {
        void addLog(Map<String, String> paramsAddLog);

        void getLogList(Map<String, Object> paramsLogList);

        /**
         * Detail and delete each address a single log by its uuid.
         */
        void getLogDetail(String uuid);

        void deleteLog(String uuid);

        void editLog(Map<String, String> paramsEditLog);
    }
}
