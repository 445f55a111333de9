/*
 * Single detail record with time, ids, money, order number, payment type, reason and type as
 * strings.
 */
package cn.tellazo.www.tudigong_partner.pojo;

public class YuEDetail {

    public String create_time;
    public String deal_id;
    public String money;
    public String order_num;
    public String partner_id;
    public String pay_type;
    public String reason;
    public String type;
}
