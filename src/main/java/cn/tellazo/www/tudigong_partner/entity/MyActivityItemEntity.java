/*
 * Wraps a page of enrolment rows, each holding an activity title, start and end times, an address,
 * a sign-in code and the enrolment id.
 */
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

        private String title;
        /**
         * Times stay raw strings; nothing here parses them or checks that start comes before end.
         */
        private String start_time;
        private String end_time;
        private String address;
        /**
         * Sign-in state is an int code, the same kind of code the check-in filter entry sends; an
         * unset value reads 0.
         */
        private int sign_in;

        /**
         * The enrolment id is the row's only id; no separate activity id is kept.
         */
        private int enroll_id;

        public int getEnroll_id() {
            return enroll_id;
        }

        public void setEnroll_id(int enroll_id) {
            this.enroll_id = enroll_id;
        }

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

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public int getSign_in() {
            return sign_in;
        }

        public void setSign_in(int sign_in) {
            this.sign_in = sign_in;
        }
    }
}
