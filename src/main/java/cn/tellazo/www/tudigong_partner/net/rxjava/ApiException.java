/*
 * Unchecked exception whose message is a server state code, with a cause attached.
 */
package cn.tellazo.www.tudigong_partner.net.rxjava;

public class ApiException extends RuntimeException {

    public ApiException(String stateCode, Throwable cause) {
        super(stateCode, cause);
    }
}
