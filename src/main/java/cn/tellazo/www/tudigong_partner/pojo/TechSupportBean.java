/*
 * Wraps one page of support contacts as a list of static nested beans. Each bean holds name,
 * head_img, position and phone as plain strings with no logic.
 */
package cn.tellazo.www.tudigong_partner.pojo;

import java.util.List;

/**
 * One page of technical support contacts (partner/after_sale/technology).
 */
public class TechSupportBean {

    /**
     * Null until set.
     */
    private List<TechnologyBean> technology;

    public List<TechnologyBean> getTechnology() {
        return technology;
    }

    public void setTechnology(List<TechnologyBean> technology) {
        this.technology = technology;
    }

    public static class TechnologyBean {

        private String name;
        private String head_img;
        /**
         * This position is text, not a list index like GroupInfo's int position.
         */
        private String position;
        /**
         * Stored as given; nothing checks its format.
         */
        private String phone;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getHead_img() {
            return head_img;
        }

        public void setHead_img(String head_img) {
            this.head_img = head_img;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
