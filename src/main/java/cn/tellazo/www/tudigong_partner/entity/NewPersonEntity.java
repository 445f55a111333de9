/*
 * Wraps a page of student rows, each holding the student id, name, phone and a creation time kept
 * as a string.
 */
package cn.tellazo.www.tudigong_partner.entity;

import java.util.List;

/**
 * One page of students (partner/Teacher/student_list).
 */
public class NewPersonEntity {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        /**
         * Student id; an unset value reads 0, so 0 cannot be told apart from a missing id.
         */
        private int student_id;
        private String name;
        /**
         * The phone is kept as a string, which keeps leading zeros and symbols that an int would
         * drop.
         */
        private String phone;
        private String create_time;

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

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }
    }
}
