/*
 * Holds withdrawal records as a list of rows, each with an id, amount, state code, creation time
 * and reason, all strings.
 */
package cn.tellazo.www.tudigong_partner.entity;

import java.util.List;

/**
 * One page of withdrawal records (partner/deal/withdraw_lists).
 */
public class WithdrawListEntity {

    /**
     * Null until set; check before iterating.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * A withdrawal: its amount, state (wait = under review, yes = paid, no = refused, reason saying why) and time.
     */
    public static class ListBean {
        private String withdraw_id;
        private String money;
        /**
         * Compare with "wait".equals(type) and the like rather than ==. Decoded text is not
         * guaranteed to be the same String instance, and equals also tolerates a null type.
         */
        private String type;
        private String create_time;
        /**
         * Read this only when type is no.
         */
        private String reason;

        public String getWithdraw_id() {
            return withdraw_id;
        }

        public void setWithdraw_id(String withdraw_id) {
            this.withdraw_id = withdraw_id;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }
    }
}
