package cn.tellazo.www.tudigong_partner.entity;

import java.util.List;

/**
 * One page of reward money records (partner/user_center/reward_money).
 */
public class BountyEntity {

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
