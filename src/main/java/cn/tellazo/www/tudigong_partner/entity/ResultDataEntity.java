/*
 * Pairs a message with a nested result that holds two string ids, flow_id and signer_id.
 */
package cn.tellazo.www.tudigong_partner.entity;

/**
 * Reply of partner/user/setInitializeBank, read whole: message is shown when a signing id is missing.
 */
public class ResultDataEntity {

    private String message;
    /**
     * May be null when the reply has no result object, so check it before calling getSigner_id or
     * getFlow_id.
     */
    private ResultBean result;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private String flow_id;
        /**
         * Both ids are strings, and an absent one stays null.
         */
        private String signer_id;

        public String getFlow_id() {
            return flow_id;
        }

        public void setFlow_id(String flow_id) {
            this.flow_id = flow_id;
        }

        public String getSigner_id() {
            return signer_id;
        }

        public void setSigner_id(String signer_id) {
            this.signer_id = signer_id;
        }
    }
}
