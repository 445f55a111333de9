/*
 * Holds one server reply: a state string, a message and the typed result payload.
 */
package cn.tellazo.www.tudigong_partner.base;

/**
 * 描述：响应数据body
 */
public class BaseResponseBody<T> {
    public String state;
    public String message;
    public T result;

}
