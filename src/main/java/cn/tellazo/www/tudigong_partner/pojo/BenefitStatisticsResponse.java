/*
 * Nests the month's income under income. month holds the totals for the whole month, and range
 * holds one RangeBean per cut-off. The same four fields (date, community, bonus, total) therefore
 * describe both the summary and each entry.
 */
package cn.tellazo.www.tudigong_partner.pojo;

import java.util.List;

/**
 * Income of a month (partner/Sales/income): the month total and one entry per cut-off. Amounts are strings.
 */
public class BenefitStatisticsResponse {

    private IncomeBean income;

    public IncomeBean getIncome() {
        return income;
    }

    public void setIncome(IncomeBean income) {
        this.income = income;
    }

    public static class IncomeBean {

        /**
         * A single RangeBean, not a list; it is null if the reply lacks it.
         */
        private RangeBean month;
        /**
         * Null until set; check before iterating.
         */
        private List<RangeBean> range;

        public RangeBean getMonth() {
            return month;
        }

        public void setMonth(RangeBean month) {
            this.month = month;
        }

        public List<RangeBean> getRange() {
            return range;
        }

        public void setRange(List<RangeBean> range) {
            this.range = range;
        }

        public static class RangeBean {

            private String date;
            private String community;
            /**
             * Parse these with BigDecimal when combining them: new BigDecimal("0.10").add(new
             * BigDecimal("0.20")) gives exactly 0.30, which double arithmetic does not.
             */
            private String bonus;
            private String total;

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public String getCommunity() {
                return community;
            }

            public void setCommunity(String community) {
                this.community = community;
            }

            public String getBonus() {
                return bonus;
            }

            public void setBonus(String bonus) {
                this.bonus = bonus;
            }

            public String getTotal() {
                return total;
            }

            public void setTotal(String total) {
                this.total = total;
            }
        }
    }
}
