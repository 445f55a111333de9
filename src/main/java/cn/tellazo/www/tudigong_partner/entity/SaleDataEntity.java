/*
 * Holds sales records as a list of rows, each with a goods name, an amount and a creation time,
 * all kept as strings.
 */
package cn.tellazo.www.tudigong_partner.entity;

import java.util.List;

/**
 * One page of sales records (partner/Teacher/sales_list).
 */
public class SaleDataEntity {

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

    /**
     * Row of the list; its fields are read by the list's adapter.
     */
    public static class ListBean {
        private String goods_name;
        /**
         * money and create_time are strings shown as received. Parse money before summing rows,
         * for example with BigDecimal, so that "0.10" plus "0.20" gives exactly 0.30.
         */
        private String money;
        private String create_time;

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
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
