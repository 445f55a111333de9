package cn.tellazo.www.tudigong_partner.pojo;

/**
 * 月数据 bean
 */
public class MonthBean {
    /**
     * 收益
     */
    public String income;
    /**
     * 月份
     */
    public String mouth;
    /**
     * 销售金额
     */
    public String sale;
    /**
     * 年份
     */
    public String year;

}
