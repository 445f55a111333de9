/*
 * Wraps a list of evaluation rows under the field data; each row gives the driver's name and
 * phone, a numeric grade, a text, a creation time and a list of image source strings.
 */
package cn.tellazo.www.tudigong_partner.entity;

import java.util.List;

/**
 * One page of driver evaluations (partner/Logistics/evaluate_history); the key is data, not list.
 */
public class LogisticsListEntity {

    /**
     * Named data rather than list, unlike the other paged replies here, so anything that fills
     * fields by name needs the reply key to match this name.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One evaluation of a delivery run, with the driver it was given to.
     */
    public static class DataBean {
        private String driver_name;
        private String driver_phone;
        /**
         * Grade is an int with no range enforced here; an unset value reads 0.
         */
        private int grade;
        private String content;
        private String create_time;
        /**
         * Null until set, which is distinct from an empty list, so a caller should check it before
         * counting or showing images.
         */
        private List<String> img_src_list;

        public String getDriver_name() {
            return driver_name;
        }

        public void setDriver_name(String driver_name) {
            this.driver_name = driver_name;
        }

        public String getDriver_phone() {
            return driver_phone;
        }

        public void setDriver_phone(String driver_phone) {
            this.driver_phone = driver_phone;
        }

        public int getGrade() {
            return grade;
        }

        public void setGrade(int grade) {
            this.grade = grade;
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

        public List<String> getImg_src_list() {
            return img_src_list;
        }

        public void setImg_src_list(List<String> img_src_list) {
            this.img_src_list = img_src_list;
        }
    }
}
