package cn.tellazo.www.tudigong_partner.entity;

import java.util.List;

/**
 * One page of a partner's activity records (partner/Teacher/activity_list).
 */
public class ActivityRecordEntity {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Row of the list; its fields are read by the list's adapter.
     */
    public static class ListBean {
        private String title;
        private String start_time;
        private int sign_in;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public int getSign_in() {
            return sign_in;
        }

        public void setSign_in(int sign_in) {
            this.sign_in = sign_in;
        }
    }
}
