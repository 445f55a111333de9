/*
 * Holds an end time string and two groups of figures, income and sell. Each group has a plain
 * value, a real_ value and a float rank, and the getters return these unchanged.
 */
package cn.tellazo.www.tudigong_partner.entity;

public class CycleGoalEntity {


    private String end_time;
    private double income;
    private double real_income;
    private float income_rank;
    private double sell;
    private double real_sell;
    private float sell_rank;

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public double getIncome() {
        return income;
    }

    /**
     * Takes a float that is widened into the double field, so a value set here has only float
     * precision.
     */
    public void setIncome(float income) {
        this.income = income;
    }

    public double getReal_income() {
        return real_income;
    }

    public void setReal_income(float real_income) {
        this.real_income = real_income;
    }

    public float getIncome_rank() {
        return income_rank;
    }

    public void setIncome_rank(float income_rank) {
        this.income_rank = income_rank;
    }

    public double getSell() {
        return sell;
    }

    /**
     * Takes an int widened into the double field, so only whole numbers can be set this way. For
     * example, 12 is stored as 12.0.
     */
    public void setSell(int sell) {
        this.sell = sell;
    }

    public double getReal_sell() {
        return real_sell;
    }

    public void setReal_sell(double real_sell) {
        this.real_sell = real_sell;
    }

    public float getSell_rank() {
        return sell_rank;
    }

    public void setSell_rank(float sell_rank) {
        this.sell_rank = sell_rank;
    }
}
