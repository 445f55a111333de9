package cn.tellazo.www.tudigong_partner.pojo;

/**
 *  已完成 的订单信息 内属性 商品信息
 */
public class GoodsBean {

    /**
     * count 商品数量
     */
    public String count;
    /**
     * img_src 商品图片路径
     */
    public String img_src;
    /**
     * money 商品支付金额
     */
    public String money;
    /**
     * name 商品名称
     */
    public String name;
    /**
     * order_id 订单id
     */
    public String order_id;
    /**
     * partner_id 合伙人id
     */
    public String partner_id;
    /**
     * price 商品价格
     */
    public String price;
    /**
     * product_id 商品id
     */
    public String product_id;
    /**
     * sku 商品规格
     */
    public String sku;

}
