/*
 * Lazily creates one Retrofit with BaseApi's converters over a plain OkHttpClient, so its requests
 * pass through no interceptor and carry no token header.
 */
package cn.tellazo.www.tudigong_partner.base;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.TellazoApplication;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Retrofit for the ID-card recognition service, which has its own host.
 */
public class BaseIdCardApi {
    private static Retrofit retrofit;

    public static synchronized Retrofit getRetrofitInstance() {
        if (retrofit == null) {
            retrofit = BaseApi.build(TellazoApplication.getContext().getString(R.string.id_card_api_url), new OkHttpClient());
        }
        return retrofit;
    }
}
