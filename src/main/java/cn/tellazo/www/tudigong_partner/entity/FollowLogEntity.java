package cn.tellazo.www.tudigong_partner.entity;

import java.util.List;

/**
 * One page of a student's follow-up logs (partner/Teacher/student_log_list).
 */
public class FollowLogEntity {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private int log_id;

        public int getLog_id() {
            return log_id;
        }

        public void setLog_id(int log_id) {
            this.log_id = log_id;
        }
    }
}
