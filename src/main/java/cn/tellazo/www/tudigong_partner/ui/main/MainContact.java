/*
 * Defines the contract between the main screen and its presenter. The presenter starts each
 * request, and the view receives parsed results, an update prompt or a logout call. The view must
 * be attached through BasePresenter before any request runs, because results are delivered to it.
 */
package cn.tellazo.www.tudigong_partner.ui.main;

import cn.tellazo.www.tudigong_partner.base.BasePresenter;
import cn.tellazo.www.tudigong_partner.base.BaseView;
import cn.tellazo.www.tudigong_partner.entity.AssociateDialogEntity;
import cn.tellazo.www.tudigong_partner.entity.HomeIndexMenuEntity;
import cn.tellazo.www.tudigong_partner.pojo.LevelBean;
import cn.tellazo.www.tudigong_partner.pojo.ThisProfitBean;
import cn.tellazo.www.tudigong_partner.pojo.VersionResponse;

public class MainContact {
    public interface View extends BaseView {
        /**
         * checkVersion compares this with the server's version code, and a value of -1 turns the
         * update prompt off.
         */
        int getCurrentVersion();

        void showDownloadDialog(VersionResponse p);

        void showThisProfit(ThisProfitBean thisProfitBean);

        void showLevel(LevelBean levelBean);

        void logout();

        void onHomeMenuSuccess(HomeIndexMenuEntity homeIndexMenuEntity);

        void onAssociateDialog(AssociateDialogEntity entity);
    }

    interface Presenter extends BasePresenter<View> {
        void getThisProfit();
        void getAvatorUrl();
        void getLevelCondition();
        void checkVersion();
        void getHomeMenu();
        void getAssociateDialog();
    }
}
