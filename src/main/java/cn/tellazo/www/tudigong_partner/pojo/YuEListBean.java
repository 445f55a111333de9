/*
 * List row record: creation time, id, money, payment type and type.
 */
package cn.tellazo.www.tudigong_partner.pojo;

/**
 * 余额列表 bean 实体类
 */
public class YuEListBean {

    public String create_time;
    public String deal_id;
    public String money;
    public String pay_type;
    public String type;
}
