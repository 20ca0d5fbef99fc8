/*
 * Declares the server's endpoints for Retrofit, and ApiClient turns the interface into a working
 * implementation bound to the base URL. Every method has the same shape: a POST to a path under
 * api/, the token sent as the Authorization header, a JsonObject body serialized by the Gson
 * converter, and a reply parsed into a raw JsonObject that callers read field by field. A returned
 * Call does nothing until it is executed or enqueued. Through ApiClient, its callbacks run on the
 * main thread.
 */
package com.gallerel.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * The school server's calls: each posts a JSON body with the user's token and answers with a JSON
 * object holding Status, Message and the named list or object.
 */
public interface ApiService {

    /**
     * The paths have no leading slash, so Retrofit resolves them under the base URL's own path.
     * That URL must end in a slash, or the builder throws.
     */
    @POST("api/GetNotifications")
    Call<JsonObject> getNotifications(@Header("Authorization") String token, @Body JsonObject body);

    /**
     * Each Call runs only once: retrying needs clone(), and a second execute or enqueue on the
     * same Call throws IllegalStateException.
     */
    @POST("api/MarkNotificationRead")
    Call<JsonObject> markNotificationRead(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetClassList")
    Call<JsonObject> getClassList(@Header("Authorization") String token, @Body JsonObject body);

    /**
     * The reply is the whole JSON object, not a typed model, so a renamed or missing field shows
     * up only when a caller reads it.
     */
    @POST("api/GetTeacherTimeTable")
    Call<JsonObject> getTeacherTimeTable(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetStudentTimeTable")
    Call<JsonObject> getStudentTimeTable(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetUserNotices")
    Call<JsonObject> getUserNotices(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetTeacherNotices")
    Call<JsonObject> getTeacherNotices(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetParentNotices")
    Call<JsonObject> getParentNotices(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetNotices")
    Call<JsonObject> getNotices(@Header("Authorization") String token, @Body JsonObject body);

    /**
     * The body holds whatever fields the caller puts into the JsonObject. Nothing here checks
     * them, so each call site must match the keys the server expects.
     */
    @POST("api/GetWorks")
    Call<JsonObject> getWorks(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetWorkDetails")
    Call<JsonObject> getWorkDetails(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetNoticeDetails")
    Call<JsonObject> getNoticeDetails(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/UpdateWork")
    Call<JsonObject> updateWork(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/ApproveWork")
    Call<JsonObject> approveWork(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/RejectWork")
    Call<JsonObject> rejectWork(@Header("Authorization") String token, @Body JsonObject body);

    /**
     * A non-2xx status still reaches onResponse, not onFailure, with body() null, so callers check
     * isSuccessful before reading the reply.
     */
    @POST("api/DeleteNotice")
    Call<JsonObject> deleteNotice(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/DeleteWork")
    Call<JsonObject> deleteWork(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/EnableComments")
    Call<JsonObject> enableComments(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/MarkNoticeSeen")
    Call<JsonObject> markNoticeSeen(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/MarkWorkSeen")
    Call<JsonObject> markWorkSeen(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetWorkSeens")
    Call<JsonObject> getWorkSeens(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetScheduleAttends")
    Call<JsonObject> getScheduleAttends(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetComments")
    Call<JsonObject> getComments(@Header("Authorization") String token, @Body JsonObject body);

    /**
     * A reply body that does not parse as a JSON object fails in the Gson converter and reaches
     * onFailure, just as a network error does.
     */
    @POST("api/PostComment")
    Call<JsonObject> postComment(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/DeleteComment")
    Call<JsonObject> deleteComment(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/DeleteSubComment")
    Call<JsonObject> deleteSubComment(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetPreviousWorks")
    Call<JsonObject> getPreviousWorks(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetDayReport")
    Call<JsonObject> getDayReport(@Header("Authorization") String token, @Body JsonObject body);

    /**
     * Cancelling a Call, for example when the screen closes, still delivers onFailure with
     * isCanceled true, so callbacks check that before touching views.
     */
    @POST("api/GetStudents")
    Call<JsonObject> getStudents(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/SearchStudent")
    Call<JsonObject> searchStudent(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetWarningCardsForTeacher")
    Call<JsonObject> getWarningCardsForTeacher(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetWarningCardsForStudent")
    Call<JsonObject> getWarningCardsForStudent(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetWarningCardsForStudentIssue")
    Call<JsonObject> getWarningCardsForStudentIssue(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetIssuedStudentWarningCards")
    Call<JsonObject> getIssuedStudentWarningCards(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetTimeTable")
    Call<JsonObject> getTimeTable(@Header("Authorization") String token, @Body JsonObject body);

    /**
     * The token argument is sent as the header value exactly as given, so any prefix the server
     * requires must already be part of the string.
     */
    @POST("api/GetFreeTeachers")
    Call<JsonObject> getFreeTeachers(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetTestList")
    Call<JsonObject> getTestList(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetTermTestList")
    Call<JsonObject> getTermTestList(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetClassResults")
    Call<JsonObject> getClassResults(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetTermClassResults")
    Call<JsonObject> getTermClassResults(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetLatestLocation")
    Call<JsonObject> getLatestLocation(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetTripLocationLog")
    Call<JsonObject> getTripLocationLog(@Header("Authorization") String token, @Body JsonObject body);

    /**
     * Like every method here, this one sends its fields in the JSON request body of a POST, not in
     * the URL.
     */
    @POST("api/ChangePassword")
    Call<JsonObject> changePassword(@Header("Authorization") String token, @Body JsonObject body);
}
