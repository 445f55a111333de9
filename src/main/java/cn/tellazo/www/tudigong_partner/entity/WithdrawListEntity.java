package cn.tellazo.www.tudigong_partner.entity;

import java.util.List;

/**
 * One page of withdrawal records (partner/deal/withdraw_lists).
 */
public class WithdrawListEntity {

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
