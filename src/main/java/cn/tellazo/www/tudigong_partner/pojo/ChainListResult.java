/*
 * Two lists of Others records: first-level and second-level downlines.
 */
package cn.tellazo.www.tudigong_partner.pojo;

import java.util.List;

public class ChainListResult {

    public List<Others> junior;        //一级下线
    public List<Others> junior_junior; //二级下线
}
