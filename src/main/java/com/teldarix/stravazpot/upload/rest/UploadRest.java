/*
 * Retrofit API for an uploads endpoint. upload posts a multipart form of activity metadata plus a
 * file, and checkUploadStatus fetches the status of an upload by its id.
 */
package com.teldarix.stravazpot.upload.rest;

import com.teldarix.stravazpot.upload.model.UploadStatus;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;

public interface UploadRest {

    /**
     * The file part has no name here because a MultipartBody.Part carries its own name and
     * filename.
     */
    @retrofit2.http.Multipart
    @retrofit2.http.POST("uploads")
    Call<UploadStatus> upload(
            @retrofit2.http.Part("activity_type") RequestBody activityType,
            @retrofit2.http.Part("name") RequestBody name,
            @retrofit2.http.Part("description") RequestBody description,
            @retrofit2.http.Part("private") Integer activityPrivate,
            @retrofit2.http.Part("trainer") Integer trainer,
            @retrofit2.http.Part("commute") Integer commute,
            @retrofit2.http.Part("data_type") RequestBody dataType,
            @retrofit2.http.Part("external_id") RequestBody externalId,
            @retrofit2.http.Part MultipartBody.Part file
    );

    /**
     * Each returned Call runs only once, so repeated status checks need new calls.
     */
    @retrofit2.http.GET("uploads/{id}")
    Call<UploadStatus> checkUploadStatus(
            @retrofit2.http.Path("id") int id
    );

}
