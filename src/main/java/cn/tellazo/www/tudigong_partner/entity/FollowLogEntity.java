/*
 * Holds one reply page as a list of log rows; the outer class only carries that list, and each
 * nested row carries an int id, the log text and a creation time kept as a raw string.
 */
package cn.tellazo.www.tudigong_partner.entity;

import java.util.List;

/**
 * One page of a student's follow-up logs (partner/Teacher/student_log_list).
 */
public class FollowLogEntity {

    /**
     * Stays null until set, so a caller must check it before iterating; a missing list and an
     * empty page are different states.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private int log_id;
        private String content;
        private String create_time;

        public int getLog_id() {
            return log_id;
        }

        public void setLog_id(int log_id) {
            this.log_id = log_id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }
    }
}
