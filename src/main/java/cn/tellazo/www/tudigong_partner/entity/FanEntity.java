/*
 * Carries one page of fans as a list of rows, each holding a fan's id, profile text and follow
 * flag. Rows are mutable, so a follow toggle can be written back with setIs_follow without
 * fetching the page again.
 */
package cn.tellazo.www.tudigong_partner.entity;

import java.util.List;

/**
 * One page of fans (partner/user_center/my_fans).
 */
public class FanEntity {

    /**
     * Null until set; readers must handle both null and empty.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        /**
         * The only per-row key; names and avatars can repeat across rows.
         */
        private int partner_id;
        /**
         * An int flag with no range check; 0 is also its default when unset.
         */
        private int is_follow;
        private String name;
        private String headimg;
        private String community;

        public int getPartner_id() {
            return partner_id;
        }

        public void setPartner_id(int partner_id) {
            this.partner_id = partner_id;
        }

        public int getIs_follow() {
            return is_follow;
        }

        public void setIs_follow(int is_follow) {
            this.is_follow = is_follow;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getHeadimg() {
            return headimg;
        }

        public void setHeadimg(String headimg) {
            this.headimg = headimg;
        }

        public String getCommunity() {
            return community;
        }

        public void setCommunity(String community) {
            this.community = community;
        }
    }
}
