package cn.tellazo.www.tudigong_partner.pojo;

import java.util.List;

/**
 * 最近四个月 的数据bean
 */
public class FourMonthBean {
    /**
     * 四个月的收益
     */
    public List<MonthBean> mouth_sales;
}
