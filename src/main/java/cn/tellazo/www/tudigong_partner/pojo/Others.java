/*
 * Person entry with name, image, money and partner id, all strings.
 */
package cn.tellazo.www.tudigong_partner.pojo;

public class Others {

    public String name;
    public String headimg;
    public String money;
    public String partner_id;
}
