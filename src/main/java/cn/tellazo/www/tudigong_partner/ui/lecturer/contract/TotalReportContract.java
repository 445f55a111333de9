/*
 * Defines the summary report contract whose view side TotalReportDetailActivity implements. The
 * presenter loads a report list from a parameter map with an isRefresh flag, or one report's
 * detail by uuid, each answered by its own success callback or onError.
 */
package cn.tellazo.www.tudigong_partner.ui.lecturer.contract;

import cn.tellazo.www.tudigong_partner.base.BasePresenter;
import cn.tellazo.www.tudigong_partner.base.BaseView;
import cn.tellazo.www.tudigong_partner.entity.SummaryReportEntity;
import cn.tellazo.www.tudigong_partner.entity.TotalReportDetailEntity;

import java.util.Map;

public interface TotalReportContract {
    interface View extends BaseView {

        void onTotalReportListSuccess(SummaryReportEntity entity, boolean isRefresh);

        void onTotalReportDetailSuccess(TotalReportDetailEntity entity);

        void onError();
    }

    interface Presenter extends BasePresenter<View> {

        void getTotalReportList(Map<String, Object> paramsTotalReportList, boolean isRefresh);

        /**
         * TotalReportDetailActivity calls this from init with the uuid taken from its Intent.
         */
        void getTotalReportDetail(String totalReportUUID);
    }
}
