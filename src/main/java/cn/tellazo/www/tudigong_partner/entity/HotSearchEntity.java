/*
 * Carries the words as a plain string list, which stays null until set.
 */
package cn.tellazo.www.tudigong_partner.entity;

import java.util.List;

/**
 * Hot search words (partner/Course/hot_search).
 */
public class HotSearchEntity {

    private List<String> list;

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }
}
