package com.torbera.m.restapi_retrofit_v2.adapter;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.torbera.m.BuildConfig;
import com.torbera.m.restapi_retrofit_v2.interceptor.TokenAuthenticator;
import com.torbera.m.restapi_retrofit_v2.interceptor.TokenValidationInterceptor;
import com.torbera.m.restapi_retrofit_v2.service_interface.Service_TorberaApi;
import com.torbera.m.utils.Utils_AppInfo;
import com.torbera.m.utils.Utils_UrlResolver;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.DateTimeFormatterBuilder;
import org.joda.time.format.DateTimeParser;
import org.joda.time.format.ISODateTimeFormat;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.Executor;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holder of the REST API client (Service_TorberaApi). Every request carries the app headers of
 * Utils_AppInfo.getHeadersForApi(); an expired token is refreshed before the request and a 401
 * triggers one refresh through TokenAuthenticator.
 */
public class RestAdapter_TorberaApi {

    private static Service_TorberaApi instance;
    private static Gson gson;

    /**
     * Callbacks run on the main thread, as Retrofit does on a device.
     */
    private static final Executor MAIN_THREAD = new Executor() {
        @Override
        public void execute(Runnable command) {
            new Handler(Looper.getMainLooper()).post(command);
        }
    };

    /**
     * Date texts the server sends for DateTime fields: ISO 8601 ("2017-03-02",
     * "2017-03-02T10:20:30.000+09:00") or the SQL style "2017-03-02 10:20:30" / "2017-03-02 10:20".
     */
    private static final DateTimeFormatter DATE_TIME_PARSER = new DateTimeFormatterBuilder()
            .append(null, new DateTimeParser[]{
                    DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss.SSS").getParser(),
                    DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss").getParser(),
                    DateTimeFormat.forPattern("yyyy-MM-dd HH:mm").getParser(),
                    ISODateTimeFormat.dateTimeParser().getParser()})
            .toFormatter();

    private RestAdapter_TorberaApi() {} // not to be instantiated

    public static synchronized Service_TorberaApi getInstance() {
        if (instance == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new ApiHeaderInterceptor())
                    .addInterceptor(new TokenValidationInterceptor())
                    .authenticator(new TokenAuthenticator())
                    .build();

            // TARGET_API_VERSION ("v4/") ends with the '/' that Retrofit needs.
            instance = create(Utils_UrlResolver.RestApiBaseUrls.getApiServerBaseUrl(BuildConfig.TARGET_API_VERSION), client, Service_TorberaApi.class);
        }
        return instance;
    }

    /**
     * The service on baseUrl over client, as every adapter builds it: callbacks on the main thread
     * and the dates of getGson().
     */
    static <T> T create(String baseUrl, OkHttpClient client, Class<T> service) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .callbackExecutor(MAIN_THREAD)
                .addConverterFactory(GsonConverterFactory.create(getGson()))
                .build()
                .create(service);
    }

    /**
     * java.util.Date keeps Gson's default handling, so the member cache written by a plain Gson
     * reads back here.
     */
    public static synchronized Gson getGson() {
        if (gson == null) {
            gson = new GsonBuilder()
                    .registerTypeAdapter(DateTime.class, new DateTimeTypeAdapter())
                    .create();
        }
        return gson;
    }

    private static class DateTimeTypeAdapter implements JsonSerializer<DateTime>, JsonDeserializer<DateTime> {
        @Override
        public JsonElement serialize(DateTime src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src.toString());
        }

        @Override
        public DateTime deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            if (json == null || json.isJsonNull()) {
                return null;
            }
            JsonPrimitive primitive = json.getAsJsonPrimitive();
            if (primitive.isNumber()) {
                return new DateTime(primitive.getAsLong());
            }
            String text = primitive.getAsString().trim();
            if (text.isEmpty()) {
                return null;
            }
            try {
                return DATE_TIME_PARSER.parseDateTime(text);
            } catch (IllegalArgumentException e) {
                throw new JsonParseException("unparseable date: " + text, e);
            }
        }
    }

    /**
     * Adds the app headers; a null value (no device id) is left out, as OkHttp refuses it.
     */
    static class ApiHeaderInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request.Builder builder = chain.request().newBuilder();
            for (Map.Entry<String, String> header : Utils_AppInfo.getHeadersForApi().entrySet()) {
                if (header.getValue() != null) {
                    builder.header(header.getKey(), header.getValue());
                }
            }
            return chain.proceed(builder.build());
        }
    }
}
