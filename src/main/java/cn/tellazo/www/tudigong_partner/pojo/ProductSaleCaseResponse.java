/*
 * Wraps one period's product sales as a list of static nested beans with a getter and setter per
 * field; nothing is computed, summed or checked.
 */
package cn.tellazo.www.tudigong_partner.pojo;

import java.util.List;

/**
 * Product sales of a period (partner/Sales/ProductSales).
 */
public class ProductSaleCaseResponse {

    /**
     * Null until set; the list keeps the order it was given.
     */
    private List<Product> product_list;

    public List<Product> getProduct_list() {
        return product_list;
    }

    public void setProduct_list(List<Product> product_list) {
        this.product_list = product_list;
    }

    public static class Product {

        private String img_src;
        private String name;
        private String sub_title;
        /**
         * Price and total_count are strings, so a caller multiplying them for a total must parse
         * both first; "3.50" and "2" would give 7.00.
         */
        private String price;
        private String total_count;

        public String getImg_src() {
            return img_src;
        }

        public void setImg_src(String img_src) {
            this.img_src = img_src;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSub_title() {
            return sub_title;
        }

        public void setSub_title(String sub_title) {
            this.sub_title = sub_title;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getTotal_count() {
            return total_count;
        }

        public void setTotal_count(String total_count) {
            this.total_count = total_count;
        }
    }
}
