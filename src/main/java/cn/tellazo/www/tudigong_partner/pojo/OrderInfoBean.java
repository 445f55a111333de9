package cn.tellazo.www.tudigong_partner.pojo;

import java.util.List;

/**
 * Order detail: the OrderBean fields without headimgurl, plus the delivery remark, phone and goods
 * list.
 */
public class OrderInfoBean {
    /**  customer_id 序号 **/
    public String customer_id ;
    /**  income 合伙人收益 **/
    public String income ;
    /**  money 交易金额 **/
    public String money ;
    /**   nickname 顾客姓名**/
    public String nickname ;
    /**   order_num 订单号 **/
    public String order_num ;
    /**   pay_time  购买时间 **/
    public String pay_time ;
    /**   type  类型 2 自己购买 ,1 购买他人 **/
    public String type ;
    /**   remark  收货说明 **/
    public String remark ;
    /**   phone 收货人电话 **/
    public String phone ;


    /**   list 订单信息 **/
    public List<GoodsBean> list ;
}
