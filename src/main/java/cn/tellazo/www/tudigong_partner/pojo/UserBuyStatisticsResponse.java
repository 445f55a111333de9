/*
 * Wraps one period's purchases as two levels of static nested beans: a list of users, each with
 * its own list of product details. Every field has a plain getter and setter. Nothing sums or
 * checks the values, and unset lists read null.
 */
package cn.tellazo.www.tudigong_partner.pojo;

import java.util.List;

/**
 * Purchases per user of a period (partner/Sales/UserSales).
 */
public class UserBuyStatisticsResponse {

    /**
     * Null until set, which is distinct from an empty list.
     */
    private List<User> user_list;

    public List<User> getUser_list() {
        return user_list;
    }

    public void setUser_list(List<User> user_list) {
        this.user_list = user_list;
    }

    public static class User {

        private String nickname;
        private String phone;
        /**
         * A user's total is stored separately from the details' totals, and nothing keeps it equal
         * to their sum. For example, details of "10.00" and "5.00" do not make this "15.00" by
         * themselves.
         */
        private String total_money;
        /**
         * Null until set.
         */
        private List<ProductDetail> product_details;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getTotal_money() {
            return total_money;
        }

        public void setTotal_money(String total_money) {
            this.total_money = total_money;
        }

        public List<ProductDetail> getProduct_details() {
            return product_details;
        }

        public void setProduct_details(List<ProductDetail> product_details) {
            this.product_details = product_details;
        }

        public static class ProductDetail {

            private String name;
            /**
             * All four values are strings, so price times total_count has to be parsed before it
             * can be compared with total_money.
             */
            private String price;
            private String total_count;
            private String total_money;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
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

            public String getTotal_money() {
                return total_money;
            }

            public void setTotal_money(String total_money) {
                this.total_money = total_money;
            }
        }
    }
}
