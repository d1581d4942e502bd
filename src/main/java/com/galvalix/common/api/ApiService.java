/*
 * Declares the Retrofit endpoints the app calls, each returning an RxJava Observable. Every method
 * carries a BaseUrl key (API, APP or PERL), and ChangeUrlAndOverTimeInterceptor swaps in the
 * scheme, host and port of the matching server at call time. The paths here therefore run against
 * whichever host the key selects, not the Retrofit base URL. Raw RequestBody parameters can be
 * built with RetrofitManager.getRequestBody, which serializes a bean to JSON, while typed request
 * objects go through the configured converter. Perl-keyed calls put a fixed ws_action query in the
 * path, pass their parameter as XML in ws_param_xml and return a raw ResponseBody for the caller
 * to parse.
 */
package com.galvalix.common.api;

import com.galvalix.common.annotation.BaseUrl;
import com.galvalix.common.annotation.Timeout;
import com.galvalix.common.entry.DeviceInfo;
import com.galvalix.common.webservice.ApiBaseResponse;
import com.galvalix.common.webservice.ApiLoginResponse;
import com.galvalix.common.webservice.BaseRESTResponse;
import com.galvalix.common.webservice.BaseRestfulResponse;
import com.galvalix.common.webservice.ChangeNotificationEnableRequest;
import com.galvalix.common.webservice.ForgetPasswordResponse;
import com.galvalix.common.webservice.GetTokenResponse;
import com.galvalix.common.webservice.GetVerificationResponse;
import com.galvalix.common.webservice.LaunchOptionsResponse;
import com.galvalix.common.webservice.LoginRequest;
import com.galvalix.common.webservice.LogoutRequest;
import com.galvalix.common.webservice.RegisterNotificationRequest;
import com.galvalix.common.webservice.RegisterRequest;

import io.reactivex.Observable;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {

    /**
     * Header name the interceptor fills with the company API key on every API-keyed request.
     */
    String HEADER_X_API_KEY = "X-Api-Key";
    /**
     * Header the interceptor sets to "Bearer " plus the stored cookie string on API-keyed calls,
     * only when that string is non-empty.
     */
    String HEADER_AUTHORIZATION = "Authorization";

    /**
     * Uses a typed request with no ResponseFormat, so the interceptor adds no Content-Type header
     * and only the API-key headers.
     */
    @BaseUrl(baseUrl = RetrofitManager.API)
    @POST("/api/users/register")
    Observable<ApiLoginResponse> register(@Body RegisterRequest request);

    /**
     * The JSON format makes the interceptor add a Content-Type: application/json header; the raw
     * body must already hold JSON, for example from getRequestBody.
     */
    @BaseUrl(baseUrl = RetrofitManager.API)
    @ResponseFormat(ResponseFormat.JSON)
    @POST("/api/users/notifications/register")
    Observable<BaseRESTResponse> registerNotification(@Body RequestBody requestBody);
    
    // Login
    @BaseUrl(baseUrl = RetrofitManager.API)
    @POST("/api/users/login")
    Observable<ApiLoginResponse> login(@Body LoginRequest request);

    // Logout
    @BaseUrl(baseUrl = RetrofitManager.API)
    @ResponseFormat(ResponseFormat.JSON)
    @POST("/api/users/logout")
    Observable<ApiBaseResponse> logout(@Body RequestBody requestBody);

    /**
     * Overload of the same logout path that takes a typed request for the converter to serialize
     * and carries no ResponseFormat header.
     */
    @BaseUrl(baseUrl = RetrofitManager.API)
    @POST("/api/users/logout")
    Observable<ApiBaseResponse> logout(@Body LogoutRequest logoutRequest);

    // Logout
    @BaseUrl(baseUrl = RetrofitManager.APP)
    @ResponseFormat(ResponseFormat.JSON)
    @POST("/api/rest/api-user/logout")
    Observable<BaseRestfulResponse> logoutDeprecated(@Body RequestBody requestBody);

    // Register device info
    @BaseUrl(baseUrl = RetrofitManager.API)
    @POST("/api/app/register-device")
    Observable<ApiBaseResponse> registerDevice(@Body DeviceInfo request);

    /**
     * The 5-second timeout sets both connect and read timeouts for this call only, so a slow
     * auto-login fails quickly instead of waiting for the client default.
     */
    @BaseUrl(baseUrl = RetrofitManager.API)
    @GET("/api/app/auto-login")
    @Timeout(duration = 5, unit = TimeUnit.SECONDS)
    Observable<ApiLoginResponse> autoLogin(@Query("loginToken") String loginToken, @Query("loginSecret") String loginSecret);

    // Get Launch Options
    @BaseUrl(baseUrl = RetrofitManager.API)
    @GET("/api/app/launch-options")
    @Timeout(duration = 3, unit = TimeUnit.SECONDS)
    Observable<LaunchOptionsResponse> launchOptions(@Query("device_type") Integer device_type, @Query("bundle_version") String bundle_version);

    // Register for notifications
    @BaseUrl(baseUrl = RetrofitManager.API)
    @POST("/api/users/notifications/register")
    Observable<ApiBaseResponse> registerNotification(@Body RegisterNotificationRequest requestBody);

    /**
     * Same path as changeNotificationEnable below, but with a typed body and an ApiBaseResponse
     * result.
     */
    @BaseUrl(baseUrl = RetrofitManager.API)
    @POST("/api/users/notifications/enable")
    Observable<ApiBaseResponse> enableNotification(@Body ChangeNotificationEnableRequest request);

    @BaseUrl(baseUrl = RetrofitManager.API)
    @ResponseFormat(ResponseFormat.JSON)
    @POST("/api/users/notifications/enable")
    Observable<BaseRESTResponse> changeNotificationEnable(@Body RequestBody requestBody);

    // Check version and auto-login
    @BaseUrl(baseUrl = RetrofitManager.PERL)
    @Timeout(duration = 5, unit = TimeUnit.SECONDS)
    @GET("/cgi-bin/restful.fcgi?ws_action=init_app")
    Observable<ResponseBody> checkVersionAndAutoLogin(@Query("ws_param_xml") String param_xml);


    // Get sale entry by itinerary id
    @BaseUrl(baseUrl = RetrofitManager.PERL)
    @GET("/cgi-bin/restful.fcgi?ws_action=GetItineraryById")
    Observable<ResponseBody> getSaleEntryByItineraryId(@Query("ws_param_xml") String param_xml);

    // Daily Price Calendar API
    @BaseUrl(baseUrl = RetrofitManager.API)
    @ResponseFormat(ResponseFormat.JSON)
    @GET("/bus/get-lowest-price-json.do")
    Observable<ResponseBody> getPriceDaily(@Query("fromCity") String fromCity, @Query("toCity") String toCity, @Query("target") String target);


    // Get token
    @BaseUrl(baseUrl = RetrofitManager.API)
    @ResponseFormat(ResponseFormat.JSON)
    @POST("/api/users/authorization")
    Observable<GetTokenResponse> getToken(@HeaderMap Map<String, String> params, @Body RequestBody requestBody);

    // Change Password
    @BaseUrl(baseUrl = RetrofitManager.APP)
    @ResponseFormat(ResponseFormat.JSON)
    @POST("/app/rest/api-user/change-password")
    Observable<BaseRestfulResponse> changePassword(@Body RequestBody requestBody);

    // Apply for a password reset verification
    @BaseUrl(baseUrl = RetrofitManager.APP)
    @ResponseFormat(ResponseFormat.JSON)
    @POST("/app/rest/guest/api-user/apply-reset-password")
    Observable<GetVerificationResponse> getVerification(@Body RequestBody requestBody);

    // Reset password
    @BaseUrl(baseUrl = RetrofitManager.APP)
    @ResponseFormat(ResponseFormat.JSON)
    @POST("/app/rest/guest/api-user/reset")
    Observable<ForgetPasswordResponse> commitForgetPassword(@Body RequestBody requestBody);

}
