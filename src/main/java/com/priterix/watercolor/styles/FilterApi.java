/*
 * Retrofit endpoints for the filter service. createJob uploads an image with a style, refilterJob
 * applies a new style to an existing job, getJob reads a job's progress, getApp lists an app's
 * styles, and getFileUrl downloads an absolute URL.
 */
package com.priterix.watercolor.styles;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Url;

public interface FilterApi {
    @Multipart
    @POST("/filterjobs.json")
    Call<JobInfo> createJob(@Part MultipartBody.Part style, @Part MultipartBody.Part file);

    @Multipart
    @POST("/filterjobs/{jobId}/refilter.json")
    Call<JobInfo> refilterJob(@Path("jobId")int jobId, @Part MultipartBody.Part style);

    @GET("/filterjobs/{jobId}.json")
    Call<JobProgress> getJob(@Path("jobId")int id);

    @GET("/apps/{appId}.json")
    Call<StylesResponse> getApp(@Path("appId")String appId);

    @GET()
    Call<ResponseBody> getFileUrl(@Url String fileUrl);
}
