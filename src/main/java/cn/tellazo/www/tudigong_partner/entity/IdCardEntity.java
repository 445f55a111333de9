package cn.tellazo.www.tudigong_partner.entity;

/**
 * ID card OCR reply (idCardAuto), not wrapped in the partner envelope; result.code is the ID number.
 */
public class IdCardEntity {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private String code;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
