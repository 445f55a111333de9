/*
 * Defines a student list and detail contract. getStudentList takes isRefresh, a class id and the
 * last student id, and its result carries the same refresh flag; getStudentInfo loads one student,
 * and onEndTerm delivers a message string.
 */
package cn.tellazo.www.tudigong_partner.ui.lecturer.contract;

import cn.tellazo.www.tudigong_partner.base.BasePresenter;
import cn.tellazo.www.tudigong_partner.base.BaseView;
import cn.tellazo.www.tudigong_partner.entity.NewPersonDetail;
import cn.tellazo.www.tudigong_partner.entity.NewPersonEntity;

public interface NewPersonContract {
    interface View extends BaseView {

        void onStudentListSuccess(NewPersonEntity entity, boolean isRefresh);

        void onStudentInfoSuccess(NewPersonDetail entity);

        void onEndTerm(String s);
    }

    interface Presenter extends BasePresenter<View> {
        void getStudentList(boolean isRefresh, String classId, String lastStudentId);

        void getStudentInfo(String student_id);
    }
}
