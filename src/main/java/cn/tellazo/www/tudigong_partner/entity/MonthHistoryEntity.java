/*
 * Holds a finished month's result for one partner: profile strings at the top level and, in the
 * nested info object, the figures for three metrics, income, sales and added users. Each metric
 * comes as a target, a real value, a completion string and a rank. Every metric getter lives on
 * the info object, so reading any figure goes through it.
 */
package cn.tellazo.www.tudigong_partner.entity;

/**
 * A past month's summary (partner/user_goal/month_summarize). level is "1" to "4".
 */
public class MonthHistoryEntity {

    private String headimg;
    private String name;
    private String community;
    /**
     * End time stays a raw string; no date parsing happens here.
     */
    private String end_time;
    /**
     * Kept as a string, not a number, so comparing levels needs parsing first; nothing here checks
     * the stated range.
     */
    private String level;
    /**
     * Null until set; a caller must check it before reading any metric.
     */
    private InfoBean info;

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

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public static class InfoBean {

        /**
         * Each metric is a pair: the real value achieved and, without the prefix, the target, so
         * real_income 800 against income 1000 reads as 800 of 1000 reached.
         */
        private double real_income;
        private double income;
        private double real_sell;
        private double sell;
        /**
         * Added-user counts are whole ints, unlike the double income and sales values.
         */
        private int real_insert_user;
        private int insert_user;
        /**
         * Completion arrives as a ready string rather than being computed from the pair above, so
         * the class does no division and a target of 0 causes no error here.
         */
        private String income_complete;
        private String sell_complete;
        private String insert_user_complete;
        /**
         * Ranks are floats while counts are ints and money values doubles; any unset number reads
         * 0.
         */
        private float income_rank;
        private float sell_rank;
        private float insert_user_rank;

        public double getReal_income() {
            return real_income;
        }

        public void setReal_income(double real_income) {
            this.real_income = real_income;
        }

        public double getIncome() {
            return income;
        }

        public void setIncome(double income) {
            this.income = income;
        }

        public double getReal_sell() {
            return real_sell;
        }

        public void setReal_sell(double real_sell) {
            this.real_sell = real_sell;
        }

        public double getSell() {
            return sell;
        }

        public void setSell(double sell) {
            this.sell = sell;
        }

        public int getReal_insert_user() {
            return real_insert_user;
        }

        public void setReal_insert_user(int real_insert_user) {
            this.real_insert_user = real_insert_user;
        }

        public int getInsert_user() {
            return insert_user;
        }

        public void setInsert_user(int insert_user) {
            this.insert_user = insert_user;
        }

        public String getIncome_complete() {
            return income_complete;
        }

        public void setIncome_complete(String income_complete) {
            this.income_complete = income_complete;
        }

        public String getSell_complete() {
            return sell_complete;
        }

        public void setSell_complete(String sell_complete) {
            this.sell_complete = sell_complete;
        }

        public String getInsert_user_complete() {
            return insert_user_complete;
        }

        public void setInsert_user_complete(String insert_user_complete) {
            this.insert_user_complete = insert_user_complete;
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

        public float getInsert_user_rank() {
            return insert_user_rank;
        }

        public void setInsert_user_rank(float insert_user_rank) {
            this.insert_user_rank = insert_user_rank;
        }
    }
}
