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

        private int student_id;

        public int getStudent_id() {
            return student_id;
        }

        public void setStudent_id(int student_id) {
            this.student_id = student_id;
        }
    }
}
