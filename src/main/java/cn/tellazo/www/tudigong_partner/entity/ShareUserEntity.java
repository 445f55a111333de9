/*
 * Holds the followed partners as a list of rows, each with the partner id, name, head image and
 * community.
 */
package cn.tellazo.www.tudigong_partner.entity;

import java.util.List;

/**
 * One page of followed partners (partner/Share/follow_user).
 */
public class ShareUserEntity {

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

        /**
         * An int, like the partner_id in UpdateAttentionEvent, so a follow or unfollow event can
         * be matched to its row with ==.
         */
        private int partner_id;
        private String name;
        private String headimg;
        private String community;

        public int getPartner_id() {
            return partner_id;
        }

        public void setPartner_id(int partner_id) {
            this.partner_id = partner_id;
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
