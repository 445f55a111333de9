/*
 * Wraps a list of YuEListBean rows under the field list.
 */
package cn.tellazo.www.tudigong_partner.pojo;

import java.util.List;

public class YuEListResult {
    public List<YuEListBean> list;
}
