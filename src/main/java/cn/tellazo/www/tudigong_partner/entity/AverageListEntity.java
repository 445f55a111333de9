package cn.tellazo.www.tudigong_partner.entity;

import java.util.List;

/**
 * One page of the average sales list (partner/Teacher/avg_sales_list).
 */
public class AverageListEntity {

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
        private String name;
        private String phone;
        private double sales;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public double getSales() {
            return sales;
        }

        public void setSales(double sales) {
            this.sales = sales;
        }
    }
}
