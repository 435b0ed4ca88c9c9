/*
 * Bundles a Retrofit call, its callback and an optional image file so the request can be tried
 * again later.
 */
package com.torbera.m.data.busprovider_model;

import com.torbera.m.restapi_retrofit_v2.callback.CustomApiCallback;

import java.io.File;

import retrofit2.Call;

/**
 * API 실패 시, Retry 정보를 담고 있는 클래스객체
 */
public class Bus_Retry_Popup<T, P>
{
    private static final String LOG_TAG = "Bus_Retry_Popup";


    /**
     * The call's response type P and the callback's type T are independent type parameters, so the
     * two are not tied together by the compiler.
     */
    public Call<P> call;
    public CustomApiCallback<T> callback;
    /**
     * Null when built through the two-argument constructor.
     */
    public File image;


    public Bus_Retry_Popup(Call<P> call, CustomApiCallback<T> callback)
    {
        this(call, callback, null);
    }
    public Bus_Retry_Popup(Call<P> call, CustomApiCallback<T> callback, File image)
    {
        this.call = call;
        this.callback = callback;
        this.image = image;
    }
}
