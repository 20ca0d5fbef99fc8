package com.gallerel.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The school's file service: answers with the playable address of a stored file in Message.
 */
public interface FileService {

    @POST("files/GetAudioFile")
    Call<JsonObject> getAudioFile(@Body JsonObject body);
}
