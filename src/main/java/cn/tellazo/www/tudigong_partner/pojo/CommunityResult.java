/*
 * Wraps a list of CommunityBean entries under the field list.
 */
package cn.tellazo.www.tudigong_partner.pojo;

import java.util.List;

public class CommunityResult {
    /**
     * 列表
     */
    public List<CommunityBean> list;
}
