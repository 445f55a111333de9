/*
 * Holds the recommended products as a list whose order is the display order; each ProductListBean
 * row gives the product id, name, image source and price.
 */
package cn.tellazo.www.tudigong_partner.entity;

import java.util.List;

/**
 * The partner's recommended products in display order (partner/product/recommend_lists).
 */
public class RecommendShopEntity {

    /**
     * Null until set, because no empty list is created by default; check it before reading its
     * size.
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
        private String name;
        private String img_src;
        /**
         * The price is a String, so it is shown as given; parse it before doing any arithmetic.
         */
        private String price;

        public int getProduct_id() {
            return product_id;
        }

        public void setProduct_id(int product_id) {
            this.product_id = product_id;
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
    }
}
