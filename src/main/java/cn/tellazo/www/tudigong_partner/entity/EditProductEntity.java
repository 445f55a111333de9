package cn.tellazo.www.tudigong_partner.entity;

/**
 * One recommended product and its 1-based display position, sent to partner/product/update_recommend.
 */
public class EditProductEntity {

    private String priority;
    private String product_id;

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }
}
