/*
 * Holds a list of after-sale records from a response. Each record keeps its ids as ints and its
 * times, money amounts, remark and image sources as strings.
 */
package cn.tellazo.www.tudigong_partner.pojo;

import java.util.List;

public class AfterSaleResponse {


    public List<AfterSaleBean> after_sale;

    public static class AfterSaleBean {
        public int after_id;
        public int partner_id;
        public String create_time;
        public String delivery_date;
        public String type;
        public String anticipated_money;
        public String reality_money;
        public String remark;
        public String img_src_list;
        public String update_time;
    }
}
