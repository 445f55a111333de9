/*
 * Carries one page of activities, each row holding display text, two head counts and an id. Every
 * field is stored as set; nothing is validated or computed.
 */
package cn.tellazo.www.tudigong_partner.entity;

import java.util.List;

/**
 * One page of activities (partner/Activity/index).
 */
public class FindActivityEntity {

    /**
     * Null until set; readers must handle both a null list and an empty one.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String title;
        private String img;
        /**
         * start_time is text as set; sorting or comparing rows by it is left to readers.
         */
        private String start_time;
        private String address;
        /**
         * applicants and enroll_applicants are independent ints; any figure shown from both comes
         * from reading them together, not from this class.
         */
        private int applicants;
        private int enroll_applicants;

        /**
         * Defaults to 0 when unset, the same as a real id of 0.
         */
        private int id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public int getApplicants() {
            return applicants;
        }

        public void setApplicants(int applicants) {
            this.applicants = applicants;
        }

        public int getEnroll_applicants() {
            return enroll_applicants;
        }

        public void setEnroll_applicants(int enroll_applicants) {
            this.enroll_applicants = enroll_applicants;
        }
    }
}
