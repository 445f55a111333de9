/*
 * Display pair of a bar-chart colour and a section title, both strings.
 */
package cn.tellazo.www.tudigong_partner.pojo;

public class Classify {
    /**
     * 条形图的颜色
     */
    public String color;
    /**
     * 板块名称
     */
    public String title;
}
