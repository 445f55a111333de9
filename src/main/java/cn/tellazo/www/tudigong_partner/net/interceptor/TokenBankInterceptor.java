/*
 * Passes each outgoing OkHttp request down the chain after rebuilding it through newBuilder with
 * nothing changed, so URL, headers and body go out as received.
 */
package cn.tellazo.www.tudigong_partner.net.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求拦截器
 */
public class TokenBankInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();

        Request request_authorised = originalRequest
                .newBuilder()
                .build();

        return chain.proceed(request_authorised);
    }
}
