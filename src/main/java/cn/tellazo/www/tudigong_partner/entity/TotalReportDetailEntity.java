/*
 * Gathers one term report. At the top are the head image, name and community, the class and its
 * term span, the student total, and the first-purchase and level-up counts with their rates. The
 * list breaks sales down by period end.
 */
package cn.tellazo.www.tudigong_partner.entity;

import java.util.List;

/**
 * One term report (partner/Teacher/summarize_info); start_time and end_time are in seconds.
 */
public class TotalReportDetailEntity {

    private String headimg;
    private String name;
    private String community;
    private String class_name;
    /**
     * Multiply these seconds by 1000L before passing them to Date or to a formatter that expects
     * milliseconds: 86400 becomes 86400000. Multiplying an int by 1000 would overflow for any
     * value above 2147483, which the long type avoids.
     */
    private long start_time;
    private long end_time;
    private int student_count;
    /**
     * total_firth_count is an int count, while firth_rate arrives as a string. The rate is
     * therefore shown as sent, not recomputed from student_count; the level-up pair works the same
     * way.
     */
    private int total_firth_count;
    private String firth_rate;
    private int total_level_up_count;
    private String level_up_rate;
    /**
     * Null until set; check before charting or listing.
     */
    private List<ListBean> list;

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

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public int getStudent_count() {
        return student_count;
    }

    public void setStudent_count(int student_count) {
        this.student_count = student_count;
    }

    public int getTotal_firth_count() {
        return total_firth_count;
    }

    public void setTotal_firth_count(int total_firth_count) {
        this.total_firth_count = total_firth_count;
    }

    public String getFirth_rate() {
        return firth_rate;
    }

    public void setFirth_rate(String firth_rate) {
        this.firth_rate = firth_rate;
    }

    public int getTotal_level_up_count() {
        return total_level_up_count;
    }

    public void setTotal_level_up_count(int total_level_up_count) {
        this.total_level_up_count = total_level_up_count;
    }

    public String getLevel_up_rate() {
        return level_up_rate;
    }

    public void setLevel_up_rate(String level_up_rate) {
        this.level_up_rate = level_up_rate;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        /**
         * Unlike the outer end_time, this one is a String, so it must be parsed before the same
         * seconds-to-milliseconds conversion can apply.
         */
        private String end_time;
        private int sales_num;
        /**
         * A string rate beside an int count; display it as sent.
         */
        private String sales_rate;

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public int getSales_num() {
            return sales_num;
        }

        public void setSales_num(int sales_num) {
            this.sales_num = sales_num;
        }

        public String getSales_rate() {
            return sales_rate;
        }

        public void setSales_rate(String sales_rate) {
            this.sales_rate = sales_rate;
        }
    }
}
