/*
 * Summary record for a class: its name, start and end times, and counts and rates. Every field
 * except avg_sales is a String, so the counts and rates arrive and leave as text. The accessors
 * pass values through without parsing or formatting.
 */
package cn.tellazo.www.tudigong_partner.entity;

public class SaleIndexEntity {

    private String class_name;
    private String start_time;
    private String end_time;
    /**
     * Stored as text, for example "12". Arithmetic on this or the other count fields needs parsing
     * first.
     */
    private String student_count;
    private String sales_count;
    /**
     * Rate text is returned unchanged, so any formatting comes from whatever set it, as with
     * level_up_rate.
     */
    private String sales_rate;
    private String level_up_rate;
    /**
     * Paired with total_firth_count, but this class does not compute or check any relation between
     * the two, or between the level_up counts.
     */
    private String firth_count;
    private String total_firth_count;
    private String level_up_count;
    private String total_level_up_count;
    /**
     * The only numeric field in this class, so it needs no parsing before arithmetic.
     */
    private double avg_sales;

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getStudent_count() {
        return student_count;
    }

    public void setStudent_count(String student_count) {
        this.student_count = student_count;
    }

    public String getSales_count() {
        return sales_count;
    }

    public void setSales_count(String sales_count) {
        this.sales_count = sales_count;
    }

    public String getSales_rate() {
        return sales_rate;
    }

    public void setSales_rate(String sales_rate) {
        this.sales_rate = sales_rate;
    }

    public String getLevel_up_rate() {
        return level_up_rate;
    }

    public void setLevel_up_rate(String level_up_rate) {
        this.level_up_rate = level_up_rate;
    }

    public String getFirth_count() {
        return firth_count;
    }

    public void setFirth_count(String firth_count) {
        this.firth_count = firth_count;
    }

    public String getTotal_firth_count() {
        return total_firth_count;
    }

    public void setTotal_firth_count(String total_firth_count) {
        this.total_firth_count = total_firth_count;
    }

    public String getLevel_up_count() {
        return level_up_count;
    }

    public void setLevel_up_count(String level_up_count) {
        this.level_up_count = level_up_count;
    }

    public String getTotal_level_up_count() {
        return total_level_up_count;
    }

    public void setTotal_level_up_count(String total_level_up_count) {
        this.total_level_up_count = total_level_up_count;
    }

    public double getAvg_sales() {
        return avg_sales;
    }

    public void setAvg_sales(double avg_sales) {
        this.avg_sales = avg_sales;
    }
}
