/*
 * Holds three strings, month, month_sales and cycle_sales, with pass-through accessors. The sales
 * figures stay as text, so arithmetic needs parsing first.
 */
package cn.tellazo.www.tudigong_partner.entity;

public class SalesEntity {

    private String month;
    private String month_sales;
    private String cycle_sales;

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getMonth_sales() {
        return month_sales;
    }

    public void setMonth_sales(String month_sales) {
        this.month_sales = month_sales;
    }

    public String getCycle_sales() {
        return cycle_sales;
    }

    public void setCycle_sales(String cycle_sales) {
        this.cycle_sales = cycle_sales;
    }
}
