/*
 * Builds the Retrofit clients. The partner client is created once, lazily, under the class lock,
 * and its converter setup is shared with the bank-card and ID-card clients through build. The
 * first call needs TellazoApplication.onCreate to have run, because the base URL is read through
 * the context it stores.
 */
package cn.tellazo.www.tudigong_partner.base;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.TellazoApplication;
import cn.tellazo.www.tudigong_partner.UserManager;
import cn.tellazo.www.tudigong_partner.util.StringUtil;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Retrofit for the partner API. Every request carries the login token in the "token" header.
 */
public class BaseApi {
    private static Retrofit retrofit;

    public static synchronized Retrofit getRetrofitInstance() {
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> {
                        // The token is read at send time, so a token set or reset after the client
                        // was built applies to the next request.
                        String token = UserManager.getUserInfo().getLoginToken();
                        Request.Builder builder = chain.request().newBuilder();
                        if (StringUtil.isValid(token)) {
                            // header replaces any token header the request already had rather than
                            // adding a second one.
                            builder.header("token", token);
                        }
                        return chain.proceed(builder.build());
                    })
                    .build();
            retrofit = build(TellazoApplication.getContext().getString(R.string.api_base_url), client);
        }
        return retrofit;
    }

    /**
     * Raw String bodies first, then Gson; a String field whose JSON is an object or an array
     * receives that JSON's text, which the callers parse themselves.
     */
    static Retrofit build(String baseUrl, OkHttpClient client) {
        Gson gson = new GsonBuilder().registerTypeAdapter(String.class, new JsonTextAdapter()).create();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    static class JsonTextAdapter extends TypeAdapter<String> {
        @Override
        public void write(JsonWriter out, String value) throws IOException {
            // Writes the value as a JSON string; a String holding JSON text is not turned back
            // into an object.
            out.value(value);
        }

        @Override
        public String read(JsonReader in) throws IOException {
            JsonElement element = new JsonParser().parse(in);
            // Needed because JsonNull's toString would give the text "null" instead of null.
            if (element.isJsonNull()) {
                return null;
            }
            // For example, "abc" gives abc, 12.5 gives "12.5", true gives "true", and {"a":1}
            // gives the text {"a":1}.
            return element.isJsonPrimitive() ? element.getAsString() : element.toString();
        }
    }
}
