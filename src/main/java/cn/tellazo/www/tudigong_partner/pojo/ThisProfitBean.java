/*
 * Current month's income, total partner income and sales amount, each kept as a string.
 */
package cn.tellazo.www.tudigong_partner.pojo;

public class ThisProfitBean {
    /**
     * 本月收益
     */
    public String income;
    /**
     * 当月累计合伙人收益总
     */
    public String partner_income;
    /**
     * 本月销售金额
     */
    public String sales;

}
