/*
 * Wraps the completed orders as a list of OrderBean entries.
 */
package cn.tellazo.www.tudigong_partner.pojo;

import java.util.List;

public class OrderListResult {

    public List<OrderBean> list;

}
