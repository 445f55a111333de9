/*
 * Wraps one page of products as a single list field. Each row is a static nested bean with a
 * getter and setter per field and no logic. Unset references read null and the two ints read 0, so
 * a product never given partner_recommend reads 0.
 */
package cn.tellazo.www.tudigong_partner.pojo;

import java.util.List;

/**
 * One page of products (partner/product/product_list). partner_recommend 1 means recommended.
 */
public class ProductList {

    /**
     * Null until set, so an empty page and a missing list are different values here.
     */
    private List<ProductListBean> product_list;

    public List<ProductListBean> getProduct_list() {
        return product_list;
    }

    public void setProduct_list(List<ProductListBean> product_list) {
        this.product_list = product_list;
    }

    public static class ProductListBean {

        private int product_id;
        /**
         * An int flag, not a boolean, so values other than 0 and 1 are stored as given.
         */
        private int partner_recommend;
        private String name;
        private String img_src;
        /**
         * Price, sku and stock are all strings, so any arithmetic on them has to parse first and
         * can meet non-numeric text.
         */
        private String price;
        private String sku;
        private String surplus_stock;

        public int getProduct_id() {
            return product_id;
        }

        public void setProduct_id(int product_id) {
            this.product_id = product_id;
        }

        public int getPartner_recommend() {
            return partner_recommend;
        }

        public void setPartner_recommend(int partner_recommend) {
            this.partner_recommend = partner_recommend;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImg_src() {
            return img_src;
        }

        public void setImg_src(String img_src) {
            this.img_src = img_src;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getSku() {
            return sku;
        }

        public void setSku(String sku) {
            this.sku = sku;
        }

        public String getSurplus_stock() {
            return surplus_stock;
        }

        public void setSurplus_stock(String surplus_stock) {
            this.surplus_stock = surplus_stock;
        }
    }
}
