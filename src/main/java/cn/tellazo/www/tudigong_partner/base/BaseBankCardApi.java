/*
 * Lazily creates one Retrofit with BaseApi's converters, using TokenBankInterceptor in place of
 * the partner token header.
 */
package cn.tellazo.www.tudigong_partner.base;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.TellazoApplication;
import cn.tellazo.www.tudigong_partner.net.interceptor.TokenBankInterceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Retrofit for the bank-card lookup service, which has its own host.
 */
public class BaseBankCardApi {
    private static Retrofit retrofit;

    public static synchronized Retrofit getRetrofitInstance() {
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new TokenBankInterceptor()).build();
            // The host comes from the bank_card_api_url string resource, so the application
            // context must already be set.
            retrofit = BaseApi.build(TellazoApplication.getContext().getString(R.string.bank_card_api_url), client);
        }
        return retrofit;
    }
}
