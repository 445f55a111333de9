/*
 * Wraps a page of reward records as a list of rows. Each row is a plain holder of display strings,
 * with nothing parsed or derived.
 */
package cn.tellazo.www.tudigong_partner.entity;

import java.util.List;

/**
 * One page of reward money records (partner/user_center/reward_money).
 */
public class BountyEntity {

    /**
     * Null until set; a null list and an empty list are different states, so readers must handle
     * both.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * A reward received: who gave it, for which share, how much and when.
     */
    public static class ListBean {
        private String nickname;
        private String headimg;
        private String title;
        /**
         * money is kept as text, so any sum or formatting needs parsing first, and a malformed
         * value fails only at that point.
         */
        private String money;
        /**
         * Kept as text in whatever form it was set; nothing here parses it or orders rows by it.
         */
        private String create_time;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getHeadimg() {
            return headimg;
        }

        public void setHeadimg(String headimg) {
            this.headimg = headimg;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }
    }
}
