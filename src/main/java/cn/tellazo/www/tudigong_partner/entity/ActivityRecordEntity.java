package cn.tellazo.www.tudigong_partner.entity;

import java.util.List;

/**
 * One page of a partner's activity records (partner/Teacher/activity_list).
 */
public class ActivityRecordEntity {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Row of the list; its fields are read by the list's adapter.
     */
    public static class ListBean {
    }
}
