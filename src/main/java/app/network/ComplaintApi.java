/*
 * Declares the Retrofit endpoints for complaints, OTP login, notifications, location lookup,
 * statistics and candidate listings. The base URL and client come from whichever Retrofit instance
 * creates it. Signed-in calls take the token as an explicit Authorization header argument, so each
 * caller must pass it every time. Form endpoints send URL-encoded fields, and upload endpoints
 * send multipart data. JSON endpoints serialise a SignedPayload body with the instance's
 * converter. Calls typed with ResponseBody hand back the raw body for the caller to parse.
 */
package app.network;

import app.model.CountingListingResponse;
import app.model.ComplaintListResponse;
import app.model.District;
import app.model.IncidenceType;
import app.model.LocationResponse;
import app.model.NotificationResponse;
import app.model.AssemblyConstituency;
import app.model.State;

import com.dravevik.enetra.dataRepository.model.PermissionResponse;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.POST;
import retrofit2.http.Field;

import app.model2.SignedPayload;
import app.model2.AdCredentials;
import app.model2.StatsResponse;
import app.model2.StatsSummary;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;

public interface ComplaintApi {
    @FormUrlEncoded
    @POST("profileUpdate")
    Call<ResponseBody> updateProfile(@Header("Authorization") String authorization, @FieldMap Map<String, Object> params);

    @POST("getallcomplaintNew")
    Call<ComplaintListResponse> getAllComplaints(@Header("Authorization") String authorization);

    @GET("logout")
    Call<ResponseBody> logout(@Header("Authorization") String authorization);

    @GET("cornerstoneNew")
    Call<ComplaintListResponse> getCornerstone(@Header("Authorization") String authorization);

    @FormUrlEncoded
    @POST("star_performers")
    Call<StatsResponse> getStarPerformers(@Header("Authorization") String authorization, @Field("date") String date);

    @GET("clearNotifications")
    Call<NotificationResponse> clearNotifications(@Header("Authorization") String authorization);

    @FormUrlEncoded
    @POST("showac")
    Call<List<AssemblyConstituency>> getAcList(@FieldMap Map<String, Object> params);

    /**
     * Sends no Authorization header. The identity travels in the unique_id part, and the complaint
     * travels as the data and sig parts, with the document attached as a separate file part.
     */
    @Multipart
    @POST("anonymouscomplaintNew")
    Call<ResponseBody> submitAnonymousComplaint(
            @Part("unique_id") RequestBody uniqueId,
            @Part("data") RequestBody data,
            @Part("sig") RequestBody sig,
            @Part MultipartBody.Part complaintDocs
    );

    /**
     * The count arrives as a raw body, so the caller must parse it.
     */
    @FormUrlEncoded
    @POST("getallcountNew")
    Call<ResponseBody> getComplaintCount(@Header("Authorization") String authorization, @Field("complaint_user_id") String complaintUserId);

    @GET("getincidenttype")
    Call<List<IncidenceType>> getIncidentTypes();

    @GET("notifications")
    Call<NotificationResponse> getNotifications(@Header("Authorization") String authorization);

    @FormUrlEncoded
    @POST("otpVerifyNew")
    Call<ResponseBody> verifyOtp(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("complaint_feedback")
    Call<ResponseBody> submitFeedback(@Header("Authorization") String authorization, @Field("complaint_id") String complaintId, @Field("status") int status);

    @FormUrlEncoded
    @POST("showlistNew")
    Call<ComplaintListResponse> getComplaintList(@Header("Authorization") String authorization, @Field("complaint_user_id") String complaintUserId);

    /**
     * The body is the JSON form of SignedPayload. The fixed Content-Type header matches what the
     * converter writes.
     */
    @Headers("Content-Type: application/json")
    @POST("getgisdataDemoAuthorized")
    Call<LocationResponse> getGisDataAuthorized(@Header("Authorization") String authorization, @Body SignedPayload signedPayload);

    @FormUrlEncoded
    @POST("otpNew")
    Call<ResponseBody> requestOtp(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("citizen_stats")
    Call<StatsSummary> getCitizenStats(@Header("Authorization") String authorization, @Field("date_value") int dateValue);

    @FormUrlEncoded
    @POST("getcstatusNew")
    Call<ComplaintListResponse> getComplaintStatus(@Header("Authorization") String authorization, @Field("complaint_id") String complaintId);

    /**
     * The {fcm_id} segment is filled from fcmId and URL-encoded by Retrofit, for example "abc"
     * gives notifications/abc. No token is sent.
     */
    @GET("notifications/{fcm_id}")
    Call<NotificationResponse> getNotificationByFcmId(@Path("fcm_id") String fcmId);

    @GET("showstates")
    Call<List<State>> getStates();

    @Headers("Content-Type: application/json")
    @POST("getgisdatademo")
    Call<LocationResponse> getGisData(@Body SignedPayload signedPayload);

    /**
     * Every field, including page, is sent as a string in the order declared. A null argument
     * leaves that field out of the form.
     */
    @FormUrlEncoded
    @POST("getcandidatelist")
    Call<CountingListingResponse> getCandidateList(
            @Field("electionphase") String electionphase,
            @Field("electiontype") String electiontype,
            @Field("statecode") String statecode,
            @Field("acno") String acno,
            @Field("status") String status,
            @Field("page") String page,
            @Field("search") String search,
            @Field("election_id") String election_id
    );

    /**
     * Takes a SignedPayload and returns AdCredentials. It needs no Authorization header, unlike
     * most endpoints here.
     */
    @Headers("Content-Type: application/json")
    @POST("handShake")
    Call<AdCredentials> handshake(@Body SignedPayload signedPayload);

    @GET("clearNotifications/{fcm_id}")
    Call<NotificationResponse> clearNotificationByFcmId(@Path("fcm_id") String fcmId);

    @FormUrlEncoded
    @POST("permisssion_Search")
    Call<PermissionResponse> searchPermission(@Field("reference_id") String id);

    /**
     * Same parts as the anonymous upload, minus unique_id, but sent with the caller's
     * Authorization token.
     */
    @Multipart
    @POST("storecomplaintNew")
    Call<ResponseBody> storeComplaint(@Header("Authorization") String authorization,
                                                @Part("data") RequestBody data,
                                                @Part("sig") RequestBody sig,
                                                @Part MultipartBody.Part complaintDocs);

    /**
     * The params map supplies the filter fields as form values.
     */
    @FormUrlEncoded
    @POST("showdistrict")
    Call<List<District>> getDistricts(@FieldMap Map<String, Object> params);
}
