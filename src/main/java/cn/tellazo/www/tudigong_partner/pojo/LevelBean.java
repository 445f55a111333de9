/*
 * Level record whose level, required cycles, downline count and accumulated cycles are all
 * strings.
 */
package cn.tellazo.www.tudigong_partner.pojo;

public class LevelBean {
    /**
     * 等级
     */
    public String level;
    /**
     * 要求周期数
     */
    public String cycle_condition;
    /**
     * 下线人数
     */
    public String junior_count;
    /**
     * 累计周期数
     */
    public String cycle_condition_count;

}
