/*
 * Holds one page of students as rows, each with a student id, name, phone and a time string. The
 * same shape serves both the first-purchase and the level-up lists.
 */
package cn.tellazo.www.tudigong_partner.entity;

import java.util.List;

/**
 * One page of a first-purchase or level-up list (partner/Teacher/*_firth_list, *_level_up_list).
 */
public class ThisChecklistEntity {

    /**
     * Null until set; check before iterating.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private int student_id;
        private String name;
        private String phone;
        /**
         * Kept as a string and shown as received; it is not parsed here.
         */
        private String time;

        public int getStudent_id() {
            return student_id;
        }

        public void setStudent_id(int student_id) {
            this.student_id = student_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
