/*
 * Holds the current cycle's targets and ranks next to the partner's profile in one flat holder. It
 * has the same profile fields as CycleHistoryEntity's top level and the same target and rank
 * fields as its InfoBean, but no actual figures or completion text. Every value is stored as set,
 * with no checks.
 */
package cn.tellazo.www.tudigong_partner.entity;

/**
 * The current cycle's targets with the partner's profile (partner/user_goal/cycle_info).
 */
public class CycleInfoEntity {

    private String headimg;
    private String name;
    private String community;
    private String end_time;
    /**
     * Text, as in the cycle history summary, so a numeric comparison must parse it first.
     */
    private String level;
    private double income;
    private double sell;
    /**
     * Ranks are floats while the targets above are doubles; an unset rank reads 0.
     */
    private float income_rank;
    private float sell_rank;

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCommunity() {
        return community;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public double getIncome() {
        return income;
    }

    public void setIncome(double income) {
        this.income = income;
    }

    public double getSell() {
        return sell;
    }

    public void setSell(double sell) {
        this.sell = sell;
    }

    public float getIncome_rank() {
        return income_rank;
    }

    public void setIncome_rank(float income_rank) {
        this.income_rank = income_rank;
    }

    public float getSell_rank() {
        return sell_rank;
    }

    public void setSell_rank(float sell_rank) {
        this.sell_rank = sell_rank;
    }
}
