/*
 * Wraps a list of menu rows, each an int id paired with a display name.
 */
package cn.tellazo.www.tudigong_partner.entity;

import java.util.List;

/**
 * Home menu entries (partner/index/index); the id picks the page an entry opens.
 */
public class HomeIndexMenuEntity {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        /**
         * An unset id reads 0, so an id of 0 cannot be told apart from a missing one.
         */
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
