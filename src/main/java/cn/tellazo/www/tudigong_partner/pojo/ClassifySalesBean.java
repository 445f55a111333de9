package cn.tellazo.www.tudigong_partner.pojo;

import java.util.List;

/**
 * 分类销售金额及名称和id 返给java后台分类 id
 */
public class ClassifySalesBean {
    /**
     * 列表
     */
    public List<ClassifySales> list;
}
