/*
 * RxJava map step that unwraps a BaseResponseBody: state "00001" returns its result, and any other
 * state throws ApiException.
 */
package cn.tellazo.www.tudigong_partner.net.rxjava;

import cn.tellazo.www.tudigong_partner.base.BaseResponseBody;

import rx.functions.Func1;

public class HttpResultFunc<T> implements Func1<BaseResponseBody<T>, T> {

    @Override
    public T call(BaseResponseBody<T> tBaseResponseBody) {
        if (!tBaseResponseBody.state.equals("00001")) {
            Throwable throwable = new Throwable(tBaseResponseBody.message);
            // The state becomes the exception message and the server message rides in the cause,
            // which the PreHandler subscribers toast.
            throw new ApiException(tBaseResponseBody.state, throwable);
        } else {
            return tBaseResponseBody.result;
        }
    }
}
