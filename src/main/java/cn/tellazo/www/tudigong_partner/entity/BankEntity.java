/*
 * Holds a bank card lookup reply as three settable values: a status code, a reason text and a
 * nested result that carries the bank name. Nothing is checked or derived here.
 */
package cn.tellazo.www.tudigong_partner.entity;

/**
 * Bank card lookup reply (query.php), not wrapped in the partner envelope. error_code 0 means found.
 */
public class BankEntity {

    private int error_code;
    private String reason;
    /**
     * Null until set, so check error_code before reading the bank from it.
     */
    private ResultBean result;

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private String bank;

        public String getBank() {
            return bank;
        }

        public void setBank(String bank) {
            this.bank = bank;
        }
    }
}
