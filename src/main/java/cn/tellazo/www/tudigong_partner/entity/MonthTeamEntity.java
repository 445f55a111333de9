/*
 * Holds one team member's goal row for a month: whose row it is, the three targets with their real
 * values, a thumb flag and the partners who thumbed it. Unlike the other month types it carries no
 * ranks or completion strings, and its level is the only signal that the row exists.
 */
package cn.tellazo.www.tudigong_partner.entity;

import java.util.List;

/**
 * One team member's month goal row. A null level means no row; type is set here, 1 own row, 2 inviter.
 */
public class MonthTeamEntity {

    /**
     * Check this before reading the figures, since a row with a null level still yields 0 from
     * every numeric getter.
     */
    private String level;
    /**
     * An unset type reads 0, which is neither of the two values the note above names.
     */
    private int type;
    /**
     * Thumb flag as an int; an unset value reads 0.
     */
    private int is_thumb;
    /**
     * Month and partner ids are ints; an unset value reads 0, so an id of 0 cannot be told apart
     * from a missing one.
     */
    private int month_id;
    private int partner_id;
    private String end_time;
    /**
     * Null until set; each entry holds only the thumbing partner's name, with no id.
     */
    private List<ThumbUserBean> thumb_user;
    private String name;
    private String headimg;
    /**
     * Each target is followed by its real counterpart: income with real_income and sell with
     * real_sell as doubles, and insert_user with real_insert_user as ints.
     */
    private double income;
    private double real_income;
    private double sell;
    private double real_sell;
    private int insert_user;
    private int real_insert_user;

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

    public int getMonth_id() {
        return month_id;
    }

    public void setMonth_id(int month_id) {
        this.month_id = month_id;
    }

    public int getPartner_id() {
        return partner_id;
    }

    public void setPartner_id(int partner_id) {
        this.partner_id = partner_id;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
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

    public int getInsert_user() {
        return insert_user;
    }

    public void setInsert_user(int insert_user) {
        this.insert_user = insert_user;
    }

    public int getReal_insert_user() {
        return real_insert_user;
    }

    public void setReal_insert_user(int real_insert_user) {
        this.real_insert_user = real_insert_user;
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
