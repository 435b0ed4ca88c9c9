/*
 * Declares Retrofit calls that post error reports, in a simple and a detailed form, and register
 * device details. Every method returns Call<Void>, so only the HTTP status is read and any
 * response body is discarded.
 */
package com.torbera.m.restapi_retrofit_v2.service_interface;

import com.torbera.m.data.model.exception.VO_DetailReportContents;
import com.torbera.m.data.model.exception.VO_SimpleReportContents;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * requestPostDeviceInfo sends the same device fields as requestSetFcm in Service_TorberaApi, minus
 * os, all as query parameters.
 */
public interface Service_TorberaExceptionLog
{
    ///////////////////////////////////////////////////////////////////////////////////////////
    // Logs
    ///////////////////////////////////////////////////////////////////////////////////////////
    @POST("logs/simpleReportContents")
    Call<Void> requestPostSimpleReportContents(@Body VO_SimpleReportContents model);

    /**
     * The detailed report goes to its own path, with its VO_DetailReportContents body written by
     * the Retrofit converter.
     */
    @POST("logs/detailReportContents")
    Call<Void> requestPostDetailReportContents(@Body VO_DetailReportContents model);


    ///////////////////////////////////////////////////////////////////////////////////////////
    // Device
    ///////////////////////////////////////////////////////////////////////////////////////////
    @POST("devices")
    Call<Void> requestPostDeviceInfo(@Query("deviceID") String deviceId
                                      ,@Query("deviceModel") String deviceModel
                                      ,@Query("gcmID") String gcmId
                                      ,@Query("cookieMemberID") String cookieMemberID
                                      ,@Query("packageName") String packageName
                                      );
}
