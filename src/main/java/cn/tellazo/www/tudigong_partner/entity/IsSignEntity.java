package cn.tellazo.www.tudigong_partner.entity;

/**
 * A check-in filter entry: the label shown and the sign_in code sent.
 */
public class IsSignEntity {

    private String content;
    private int code;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
