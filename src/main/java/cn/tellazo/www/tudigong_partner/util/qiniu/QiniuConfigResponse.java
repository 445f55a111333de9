package cn.tellazo.www.tudigong_partner.util.qiniu;

/**
 * The reply of common/index/getToken: an upload token and the host the stored files are read from.
 */
public class QiniuConfigResponse {
    private String token;
    private String domain;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }
}
