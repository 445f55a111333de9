/*
 * Describes one team member's goal row for a cycle: who the member is, the level, target and
 * actual figures for income and sales, and which partners have thumbed the row.
 */
package cn.tellazo.www.tudigong_partner.entity;

import java.util.List;

/**
 * One team member's cycle goal row. A null level means no row; type is set here, 1 own row, 2 inviter.
 */
public class TeamListEntity {

    /**
     * A null level marks "no row", so test it before reading the figures; in that case they hold
     * only their defaults of 0.
     */
    private String level;
    private int type;
    /**
     * An int flag that is 0 when absent.
     */
    private int is_thumb;
    private int cycle_id;
    private int partner_id;
    /**
     * Null if absent; treat null as an empty list before counting or listing names.
     */
    private List<ThumbUserBean> thumb_user;
    private String name;
    private String headimg;
    /**
     * Money is held as double, so sums carry binary rounding: 0.1 + 0.2 gives 0.30000000000000004.
     * Format to two decimals before display, for example String.format("%.2f", income).
     */
    private double income;
    private double real_income;
    /**
     * sell and real_sell form the same pair as income and real_income. A ratio such as real_sell /
     * sell must guard against sell being 0, because double division then yields Infinity or NaN
     * rather than throwing.
     */
    private double sell;
    private double real_sell;

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIs_thumb() {
        return is_thumb;
    }

    public void setIs_thumb(int is_thumb) {
        this.is_thumb = is_thumb;
    }

    public int getCycle_id() {
        return cycle_id;
    }

    public void setCycle_id(int cycle_id) {
        this.cycle_id = cycle_id;
    }

    public int getPartner_id() {
        return partner_id;
    }

    public void setPartner_id(int partner_id) {
        this.partner_id = partner_id;
    }

    public List<ThumbUserBean> getThumb_user() {
        return thumb_user;
    }

    public void setThumb_user(List<ThumbUserBean> thumb_user) {
        this.thumb_user = thumb_user;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public double getIncome() {
        return income;
    }

    public void setIncome(double income) {
        this.income = income;
    }

    public double getReal_income() {
        return real_income;
    }

    public void setReal_income(double real_income) {
        this.real_income = real_income;
    }

    public double getSell() {
        return sell;
    }

    public void setSell(double sell) {
        this.sell = sell;
    }

    public double getReal_sell() {
        return real_sell;
    }

    public void setReal_sell(double real_sell) {
        this.real_sell = real_sell;
    }

    /**
     * A partner who thumbed the row.
     */
    public static class ThumbUserBean {

        private String thumb_partner_name;

        public String getThumb_partner_name() {
            return thumb_partner_name;
        }

        public void setThumb_partner_name(String thumb_partner_name) {
            this.thumb_partner_name = thumb_partner_name;
        }
    }
}
