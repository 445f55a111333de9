package cn.tellazo.www.tudigong_partner.pojo;

/**
 *  已完成 的订单信息
 */
public class OrderBean {

    /**
     * customer_id 序号
     */
    public String customer_id;
    /**
     * headimgurl 客户头像
     */
    public String headimgurl;
    /**
     * income 合伙人收益
     */
    public String income;
    /**
     * money  交易金额
     */
    public String money;
    /**
     * nickname 顾客姓名
     */
    public String nickname;
    /**
     * order_num 订单号
     */
    public String order_num;
    /**
     * pay_time  购买时间
     */
    public String pay_time;
    /**
     * type  类型 2 自己购买 ,1 购买他人
     */
    public String type;

}
