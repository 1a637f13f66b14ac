/*
 * Declares every endpoint the app calls, grouped by screen: login, version check and logout, the
 * privacy and insurance agreements, the Tab01 to Tab03 order lists, store and branch messaging,
 * push settings, position reports, driver-licence checks and card or cash payment results.
 * @FormUrlEncoded POSTs send their @Field values as a form body, and GETs put @Query values in the
 * URL. Each reply is turned into the declared model by the converter of the Retrofit that built
 * the call, so a model change must match what the server returns.
 */
package com.common;

import com.gh.goodman.moaman.tab.model.AppLoginJsonModel;
import com.gh.goodman.moaman.tab.model.AppLogoutModel;
import com.gh.goodman.moaman.tab.model.AppVersionJsonModel;
import com.gh.goodman.moaman.tab.model.CombineResultModel;
import com.gh.goodman.moaman.tab.model.CustomMessageModel;
import com.gh.goodman.moaman.tab.model.GetBlockListModel;
import com.gh.goodman.moaman.tab.model.GetEnrollLicense;
import com.gh.goodman.moaman.tab.model.GetMyGroupModel;
import com.gh.goodman.moaman.tab.model.GetPushDelayModel;
import com.gh.goodman.moaman.tab.model.GetResult;
import com.gh.goodman.moaman.tab.model.GetReturn;
import com.gh.goodman.moaman.tab.model.GetTab01MapBechaModel;
import com.gh.goodman.moaman.tab.model.GetTab02CountModel;
import com.gh.goodman.moaman.tab.model.GetTab03CountModel;
import com.gh.goodman.moaman.tab.model.MessageResultModel;
import com.gh.goodman.moaman.tab.model.NaverOCRModelResponse;
import com.gh.goodman.moaman.tab.model.ResultModel;
import com.gh.goodman.moaman.tab.model.RiderInfoResultModel;
import com.gh.goodman.moaman.tab.model.Tab01ListModel;
import com.gh.goodman.moaman.tab.model.Tab02DetailModel;
import com.gh.goodman.moaman.tab.model.Tab02ListModel;
import com.gh.goodman.moaman.tab.model.Tab02ResultModel;
import com.gh.goodman.moaman.tab.model.Tab03ListModel;
import com.gh.goodman.moaman.tab.model.Tab04ChatNoticeModel;
import com.gh.goodman.moaman.tab.model.TilkoModel;
import com.gh.goodman.moaman.tab.model.TilkoResponseModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Retrofit interface of the dispatch server. Each caller builds its own Retrofit with the base URL
 * (getDomain, getSvcRiderDomain, getPositionDomain, getChatDomain) and converter it needs. Methods
 * taking a String url get the whole prebuilt URL (or a path joined to the base URL).
 */
public interface RestAPI {

    // 로그인 / 버전체크 / 로그아웃
    @FormUrlEncoded
    @POST("/mobile_svc/android/get_gisa_login_yn_info.php")
    Call<AppLoginJsonModel> loginJsonCheck(@Field("user_id") String userId, @Field("login_pass") String loginPass,
                                           @Field("udid") String udid, @Field("phone_num") String phoneNum,
                                           @Field("debug_mode") String debugMode, @Field("app_version") String appVersion);

    @FormUrlEncoded
    @POST("/mobile_svc/android/app_version_check.php")
    Call<AppVersionJsonModel> versionJsonCheck(@Field("app_type") String appType, @Field("udid") String udid,
                                               @Field("fcm_token") String fcmToken);

    /** XML reply: callers build this with SimpleXmlConverterFactory. */
    @FormUrlEncoded
    @POST("/mobile_svc/android/act_gisa_auto_login_out_proc.php")
    Call<AppLogoutModel> logoutCheck(@Field("region_seq") String regionSeq, @Field("gisa_seq") String gisaSeq,
                                     @Field("udid") String udid);

    // 동의
    @FormUrlEncoded
    @POST("/mobile_svc/android/notice/moaline_privacy_agree_proc.php")
    Call<GetResult> getPrivacyAgree(@Field("gisa_seq") String gisaSeq);

    /**
     * Call<Object> gives no model for this reply, so its shape is whatever the converter builds
     * from the raw JSON.
     */
    @FormUrlEncoded
    @POST("/mobile_svc/android/notice/time_insurance_agree_proc.php")
    Call<Object> getInsuranceAgree(@Field("gisa_seq") String gisaSeq, @Field("agree_yn") String agreeYn);

    // 접수 (Tab01)
    @GET("/mobile_svc/android/gh_svc_state_gisa_bedal_season2_v1.0.php")
    Call<List<Tab01ListModel>> getTab01ItemList(@Query("udid") String udid, @Query("mregion_seq") String mregionSeq,
                                                @Query("gisa_num") String gisaNum, @Query("gongu_list") String gonguList,
                                                @Query("json_yn") String jsonYn, @Query("app_version") String appVersion,
                                                @Query("check_my_group") String checkMyGroup,
                                                @Query("block_region_seq") String blockRegionSeq,
                                                @Query("block_company_seq") String blockCompanySeq);

    @GET("/mobile_svc/android/map_v1.0.php")
    Call<List<GetTab01MapBechaModel>> getTab01MapBechaModel(@Query("gisa_seq") String gisaSeq,
                                                            @Query("gongu_list") String gonguList,
                                                            @Query("gongu_all_list") String gonguAllList);

    /** Accept, wait-popup open/close and errand accept: the prebuilt URL. */
    @GET
    Call<List<ResultModel>> getOrderState(@Url String url);

    /**
     * The whole request URL comes from the caller, so Retrofit adds no parameters; the reply is
     * expected to be a JSON array of GetReturn rows.
     */
    @GET
    Call<List<GetReturn>> setBeachaMap(@Url String url);

    // 배차 (Tab02)
    @GET("/mobile_svc/android/gh_svc_history_gisa_bedal_season2.php")
    Call<List<Tab02ListModel>> getTab02ItemList(@Query("udid") String udid, @Query("mregion_seq") String mregionSeq,
                                                @Query("gisa_num") String gisaNum, @Query("gongu_list") String gonguList,
                                                @Query("gongu_all_list") String gonguAllList,
                                                @Query("app_version") String appVersion);

    /**
     * Pickup posts the company, request and region seqs as form fields, and the reply is read as
     * an array of Tab02ResultModel, not as a single object.
     */
    @FormUrlEncoded
    @POST("/mobile_svc/android/gh_svc_state_gisa_bedal_pickup_season2.php")
    Call<List<Tab02ResultModel>> getTab02Pickup(@Field("company_seq") String companySeq,
                                                @Field("request_seq") String requestSeq,
                                                @Field("region_seq") String regionSeq);

    /**
     * The pickup cancel takes the same company and request seqs as pickup but sends no region_seq.
     */
    @FormUrlEncoded
    @POST("/mobile_svc/android/gh_svc_state_gisa_bedal_pickup_cancel_season2.php")
    Call<List<Tab02ResultModel>> setPickupCancel(@Field("company_seq") String companySeq,
                                                 @Field("request_seq") String requestSeq);

    /**
     * The detail URL is built by the caller, query string included, and the reply is expected as
     * an array even for one order.
     */
    @GET
    Call<List<Tab02DetailModel>> getTab02Detail(@Url String url);

    /**
     * The pay-cancel URL is prebuilt by the caller, and the reply is read as an array of
     * GetResult.
     */
    @GET
    Call<List<GetResult>> setPayCancel(@Url String url);

    /**
     * Like setPayCancel, the whole URL is prebuilt, and the reply is an array of GetResult.
     */
    @GET
    Call<List<GetResult>> setChangeRider(@Url String url);

    /**
     * These four fields are primitive ints, so each is always sent; Retrofit writes them as
     * decimal text, e.g. a cashAmount of 15000 goes as cash_amount=15000.
     */
    @FormUrlEncoded
    @POST("/mobile_svc/android/gh_svc_state_gisa_bedal_combine_modify.php")
    Call<CombineResultModel> combineModify(@Field("company_seq") int companySeq, @Field("request_seq") int requestSeq,
                                           @Field("cash_amount") int cashAmount, @Field("card_amount") int cardAmount);

    // 완료 (Tab03)
    @GET("/mobile_svc/android/gh_svc_history_gisa_bedal_clear_season2_v1.0.php")
    Call<List<Tab03ListModel>> getTab03ItemList(@Query("gisa_seq") String gisaSeq, @Query("gongu_list") String gonguList,
                                                @Query("today") String today);

    /**
     * The count URLs are prebuilt by the caller, and unlike the list calls the reply is one object
     * rather than an array.
     */
    @GET
    Call<GetTab02CountModel> getTab02ItemCount(@Url String url);

    /**
     * Like getTab02ItemCount, the URL is prebuilt, and a single GetTab03CountModel object is
     * expected back.
     */
    @GET
    Call<GetTab03CountModel> getTab03ItemCount(@Url String url);

    // 메세지 / 채팅
    @GET("/mobile_svc/android/get_custom_message.php")
    Call<CustomMessageModel> getCustomMessage(@Query("region_seq") String regionSeq, @Query("type") String type);

    /**
     * Sends a rider's message to one store as form fields; the reply is one MessageResultModel
     * object.
     */
    @FormUrlEncoded
    @POST("/mobile_svc/android/gisa_store_message_insert.php")
    Call<MessageResultModel> sendToStore(@Field("company_seq") String companySeq, @Field("gisa_seq") String gisaSeq,
                                         @Field("gisa_name") String gisaName, @Field("content") String content);

    /** Chat domain. */
    @FormUrlEncoded
    @POST("/chatting/chatting_store.php")
    Call<GetResult> sendToStorePC(@Field("proc_method") String procMethod, @Field("snd_type") String sndType,
                                  @Field("snd_code") String sndCode, @Field("snd_name") String sndName,
                                  @Field("snd_content") String sndContent, @Field("rcv_code") String rcvCode);

    /**
     * The chat notice lives under /mobile_svc/control/ rather than /mobile_svc/android/, but it
     * uses the same base URL as the other paths here.
     */
    @GET("/mobile_svc/control/get_chatting_notice.php")
    Call<Tab04ChatNoticeModel> getChatNotice(@Query("region_seq") String regionSeq, @Query("gisa_seq") String gisaSeq);

    // 푸시
    @GET("/mobile_svc/android/get_block_list.php")
    Call<GetBlockListModel> getBlockList(@Query("gisa_seq") String gisaSeq);

    /**
     * Fetches the rider's group list by gisa_seq; the reply is one GetMyGroupModel object.
     */
    @GET("/mobile_svc/android/get_my_group_list.php")
    Call<GetMyGroupModel> getMyGroupList(@Query("gisa_seq") String gisaSeq);

    /**
     * The push-delay URL is prebuilt by the caller, query string included.
     */
    @GET
    Call<GetPushDelayModel> getPushDelay(@Url String url);

    /** Position domain. */
    @FormUrlEncoded
    @POST("/mobile_svc/android/act_gisa_position_update.php")
    Call<Void> sendMyLocation(@Field("latitude") String latitude, @Field("longitude") String longitude,
                              @Field("region_seq") String regionSeq, @Field("gisa_seq") String gisaSeq);

    // 운전면허
    /** OCR gateway (its own base URL): the message JSON and the photo. */
    @Multipart
    @POST("custom/v1/infer")
    Call<NaverOCRModelResponse> naverOCRUploadImage(@Part("message") RequestBody message, @Part MultipartBody.Part file);

    /** Tilko (its own base URL): AES-encrypted fields. */
    @POST("api/v1.0/Rims/DriverLicense")
    Call<TilkoResponseModel> checkDriverLicense(@Body TilkoModel tilkoModel);

    /**
     * This check goes to the app's own server as form fields, while checkDriverLicense above posts
     * an encrypted body to a separate service.
     */
    @FormUrlEncoded
    @POST("/mobile_svc/android/rider_license_check.php")
    Call<RiderInfoResultModel> checkGovernmentDriverLicense(@Field("license_no") String licenseNo, @Field("name") String name,
                                                            @Field("birth") String birth, @Field("serial_no") String serialNo,
                                                            @Field("license_type") String licenseType);

    /**
     * license_img is sent as a plain form field, not a multipart file part, so only text reaches
     * the server through it.
     */
    @FormUrlEncoded
    @POST("/mobile_svc/android/rider_license_proc.php")
    Call<GetEnrollLicense> setDriverLicense(@Field("proc_type") String procType, @Field("gisa_seq") String gisaSeq,
                                            @Field("birth") String birth, @Field("exp_date") String expDate,
                                            @Field("name") String name, @Field("license_img") String licenseImg);

    // 결제
    @FormUrlEncoded
    @POST("/mobile_svc/android/pppdw_checkbill_pay_cancel.php")
    Call<ResponseBody> kisCreditCancel(@FieldMap Map<String, String> params);

    /**
     * Each map entry becomes one form field. Retrofit rejects a null map, key or value with
     * IllegalArgumentException, so callers must fill every entry. The reply is kept as a raw Gson
     * JsonArray.
     */
    @FormUrlEncoded
    @POST("/mobile_svc/android/pppdw_checkbill_pay_complete_update.php")
    Call<JsonArray> sendCardResult(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/mobile_svc/android/pppdw_checkbill_cash_receipt_update.php")
    Call<JsonObject> sendCashReceiptResult(@FieldMap Map<String, String> params);
}
