/*
 * Mutable holder of two flags, one for user purchases and one for product sales, both set in the
 * constructor and changeable through setters.
 */
package cn.tellazo.www.tudigong_partner.otto;

public class LoadUpdate {

    /**
     * The false initialisers are overwritten by the only constructor, so both flags always come
     * from its arguments.
     */
    boolean userBuyUpdate = false;
    boolean productSaleUpdate = false;
    public LoadUpdate(boolean userBuyUpdate,boolean productSaleUpdate){
        this.userBuyUpdate = userBuyUpdate;
        this.productSaleUpdate = productSaleUpdate;
    }

    public boolean isUserBuyUpdate() {
        return userBuyUpdate;
    }

    public void setUserBuyUpdate(boolean userBuyUpdate) {
        this.userBuyUpdate = userBuyUpdate;
    }

    public boolean isProductSaleUpdate() {
        return productSaleUpdate;
    }

    public void setProductSaleUpdate(boolean productSaleUpdate) {
        this.productSaleUpdate = productSaleUpdate;
    }
}
