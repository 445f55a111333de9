package cn.tellazo.www.tudigong_partner.pojo;

/**
 * money is a float here, unlike most amounts, which are strings.
 */
public class ClassifySales {
    /**
     * id  主键id
     */
    public String id;
    /**
     * name  分类名字
     */
    public String name;
    /**
     * money  金额
     */
    public float money;

}
