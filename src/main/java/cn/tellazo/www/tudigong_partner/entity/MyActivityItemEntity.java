package cn.tellazo.www.tudigong_partner.entity;

import java.util.List;

/**
 * One page of the partner's enrolments (partner/user_center/my_activities).
 */
public class MyActivityItemEntity {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private int enroll_id;

        public int getEnroll_id() {
            return enroll_id;
        }

        public void setEnroll_id(int enroll_id) {
            this.enroll_id = enroll_id;
        }
    }
}
