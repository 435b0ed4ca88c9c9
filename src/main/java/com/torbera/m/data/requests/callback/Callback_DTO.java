/*
 * Receives a request outcome: a prepared DTO, an HTTP failure code and message, or a thrown error.
 */
package com.torbera.m.data.requests.callback;

import retrofit2.Call;

public interface Callback_DTO<T> {
    void OnResponseDtoPrepared(T responseDTO);
    void OnResponseDtoFetchFailed(int responseCode, String responseMessage);
    void OnCallFailedWithThrowable(Call<T> call, Throwable t);
}
