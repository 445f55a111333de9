package cn.tellazo.www.tudigong_partner.ui.team_manage.contract;

import cn.tellazo.www.tudigong_partner.base.BasePresenter;
import cn.tellazo.www.tudigong_partner.base.BaseView;
import cn.tellazo.www.tudigong_partner.entity.TeamManageEntity;

import java.util.Map;

public interface TeamContract {
    interface View extends BaseView {

        void onTeamList(TeamManageEntity entity, boolean isRefresh);
    }

    interface Presenter extends BasePresenter<View> {
        /**
         * The map carries level, page and keyword for the server, and the Boolean "isRefresh"
         * handed back to onTeamList.
         */
        void getTeamList(Map<String, Object> params);
    }
}
