/*
 * Holds the decoded list of collected questions; each ListBean row carries a title, a browse count
 * and an id as plain fields with getters and setters.
 */
package cn.tellazo.www.tudigong_partner.entity;

import java.util.List;

/**
 * One page of collected questions (partner/user_center/collection_qa).
 */
public class QuestionsEntity {

    /**
     * Nothing initializes the list, so it stays null until set; check for null before iterating.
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
        /**
         * An int, so an absent count reads as 0.
         */
        private int browse_number;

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

        public int getBrowse_number() {
            return browse_number;
        }

        public void setBrowse_number(int browse_number) {
            this.browse_number = browse_number;
        }
    }
}
