/*
 * Holds three groups of figures (insert_user, income and sell), each with a plain value, a real_
 * value and a float rank, plus an end time kept as text. Every setter takes the same type as its
 * field and stores it unchanged. No field is computed from another here.
 */
package cn.tellazo.www.tudigong_partner.entity;

public class MonthGoalEntity {


    private int insert_user;//招生数目
    private int real_insert_user;//实际招生数目
    /**
     * No range is checked, so any float is stored as given, the same as the other two rank fields.
     */
    private float insert_user_rank;
    /**
     * Stored as received text and never parsed here, so any date handling is left to the caller.
     */
    private String end_time;
    private double income;
    private double real_income;
    private float income_rank;
    private double sell;
    private double real_sell;
    private float sell_rank;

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

    public float getInsert_user_rank() {
        return insert_user_rank;
    }

    public void setInsert_user_rank(float insert_user_rank) {
        this.insert_user_rank = insert_user_rank;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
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

    public float getIncome_rank() {
        return income_rank;
    }

    public void setIncome_rank(float income_rank) {
        this.income_rank = income_rank;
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

    public float getSell_rank() {
        return sell_rank;
    }

    public void setSell_rank(float sell_rank) {
        this.sell_rank = sell_rank;
    }
}
