/*
 * Declares the Retrofit endpoints the app calls, each returning an RxJava Observable and tagged
 * with a @BaseUrl key ("perl", "search", "app" or "api") that picks the host for the call. The
 * "perl" calls are CGI actions named by ws_action in the path. They take their arguments as one
 * XML string in the ws_param_xml query parameter, and most return the raw ResponseBody for the
 * caller to parse. Methods marked @ResponseFormat("json") return typed objects or a JsonArray
 * instead. @Timeout overrides the wait for some actions: 30 s for order summary and tour options,
 * 10 s for bookings.
 */
package com.quarevel.api;

import com.google.gson.JsonArray;
import com.galvalix.common.annotation.BaseUrl;
import com.galvalix.common.annotation.Timeout;
import com.galvalix.common.api.ResponseFormat;
import com.galvalix.common.webservice.ApiBaseResponse;
import com.galvalix.common.webservice.BaseRestfulResponse;
import com.quarevel.entry.TourDataResponse;
import com.quarevel.webservice.ChangeSiteRequest;

import io.reactivex.Observable;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The two changeSite overloads hit the same path: one takes a prebuilt RequestBody and is marked
 * for JSON, the other takes a ChangeSiteRequest that Retrofit's converter serializes. In login,
 * ws_param_xml is flagged encoded = true, so Retrofit sends the value as already percent-encoded
 * and the caller must encode it. Retrofit encodes the other ws_param_xml queries itself.
 * searchMatchingTour sends its map as form fields.
 */
public interface TTApiService {

    /**
     * 获取订单信息
     */
    @BaseUrl(baseUrl = "perl")
    @Timeout(duration = 30, unit = TimeUnit.SECONDS)
    @GET("/cgi-bin/restful.cgi?ws_action=GetOrderSummaryByOrder")
    Observable<ResponseBody> getOrderSummaryByOrder(@Query("ws_param_xml") String wsParamXml);

    /**
     * 获取Tour搜索数据
     */
    @BaseUrl(baseUrl = "perl")
    @ResponseFormat("json")
    @GET("/cgi-bin/restful.fcgi?ws_action=GetSearchDataSource")
    Observable<TourDataResponse> getTourData(@Query("ws_param_xml") String wsParamXml);


    /**
     * 获取Tour列表信息
     */
    @BaseUrl(baseUrl = "search")
    @ResponseFormat("json")
    @FormUrlEncoded
    @POST("/search/ajax.do")
    Observable<JsonArray> searchMatchingTour(@FieldMap Map<String, String> params);

    /**
     * 登录
     */
    @BaseUrl(baseUrl = "perl")
    @GET("/cgi-bin/restful.cgi?ws_action=login")
    Observable<ResponseBody> login(@Query(value = "ws_param_xml", encoded = true) String ws_param_xml);

    /**
     * 获取我的预定订单列表
     */
    @BaseUrl(baseUrl = "perl")
    @Timeout(duration = 10, unit = TimeUnit.SECONDS)
    @GET("/cgi-bin/restful.cgi?ws_action=purchase_report")
    Observable<ResponseBody> getMyBooking(@Query("ws_param_xml") String param_xml);

    /**
     * 更新用户Site
     */
    @BaseUrl(baseUrl = "app")
    @ResponseFormat("json")
    @POST("/app/rest/api-user/change-quarevel-site")
    Observable<BaseRestfulResponse> changeQuareVelSite(@Body RequestBody postBody);

    /**
     * 更新用户Site
     */
    @BaseUrl(baseUrl = "api")
    @ResponseFormat("json")
    @POST("/api/users/change-site")
    Observable<ApiBaseResponse> changeSite(@Body RequestBody postBody);

    /**
     * 更新用户Site
     */
    @BaseUrl(baseUrl = "api")
    @POST("/api/users/change-site")
    Observable<ApiBaseResponse> changeSite(@Body ChangeSiteRequest request);

    /**
     * 获取Tour详情
     */
    @BaseUrl(baseUrl = "perl")
    @GET("/cgi-bin/restful.cgi?ws_action=GetTourDetails")
    Observable<ResponseBody> getTourDetail(@Query("ws_param_xml") String wsParamXml);

    /**
     * 获取Tour选项
     */
    @BaseUrl(baseUrl = "perl")
    @Timeout(duration = 30, unit = TimeUnit.SECONDS)
    @GET("/cgi-bin/restful.cgi?ws_action=GetTourOptions")
    Observable<ResponseBody> getTourOption(@Query("ws_param_xml") String wsParamXml);
}
