/*
 * Declares the app server's REST calls as a Retrofit interface, and Retrofit builds the
 * implementation. Each method returns an RxJava Observable that emits the response parsed into one
 * of the result classes. Every call sends the caller's Ticket as a request header. Except for the
 * multipart upload, parameters go in the query string, even for the POST calls.
 */
package com.velnovo.app.rest;

import com.velnovo.app.rest.result.ApiResult;
import com.velnovo.app.rest.result.AppInfo;
import com.velnovo.app.rest.result.ChannelInfo;
import com.velnovo.app.rest.result.LoginResult;
import com.velnovo.app.rest.result.ShareInfo;
import com.velnovo.app.rest.result.UploadResult;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Api服务接口
 */

public interface Api {

    /**
     * Phone login with a verification code; the LoginResult carries the new Ticket alongside the
     * ApiResult error fields.
     */
    @POST("/Api/User/Login")
    Observable<LoginResult> login(
            @Header("Ticket") String Ticket,
            @Query("AppOS") String AppOS,
            @Query("RegistrationId") String RegistrationId,
            @Query("MobilePhone") String MobilePhone,
            @Query("VerifyCode") String VerifyCode,
            @Query("Extend") String Extend
    );

    /**
     * Login through a third-party platform, passing the OpenId, AccessToken and profile data that
     * the platform login produced.
     */
    @POST("/Api/User/ThirdLogin")
    Observable<LoginResult> thirdLogin(
            @Header("Ticket") String Ticket,
            @Query("AppOS") String AppOS,
            @Query("RegistrationId") String RegistrationId,
            @Query("OpenId") String OpenId,
            @Query("PlatFrom") String PlatFrom,
            @Query("AccessToken") String AccessToken,
            @Query("NickName") String NickName,
            @Query("Avatar") String Avatar,
            @Query("Extend") String Extend
    );

    /**
     * Multipart upload: fileName travels as its own part, and each map entry becomes a further
     * part named by its key.
     */
    @Multipart
    @POST("/Api/Common/Upload")
    Observable<UploadResult> uploadImg(@Header("Ticket") String Ticket,
                                       @Part("fileName") String fileName,
                                       @PartMap Map<String, RequestBody> map
    );

    @GET("/Api/Common/AppInfo")
    Observable<AppInfo> getAppInfo(
            @Header("Ticket") String Ticket,
            @Query("AppOS") String AppOS,
            @Query("RegistrationId") String RegistrationId,
            @Query("Version") int Version
    );

    @GET("/Api/Channel/ReadForAll")
    Observable<ChannelInfo> getAllChannel(
            @Header("Ticket") String Ticket
    );

    /**
     * The product id is sent under the query name numid.
     */
    @GET("/Api/inventory/GetShare")
    Observable<ShareInfo> getShareInfo(
            @Header("Ticket") String Ticket,
            @Query("numid") String ProdId
    );

    @POST("/Api/ProductOrder/create")
    Observable<ApiResult> createOrder(
            @Header("Ticket") String Ticket,
            @Query("OrderId") String OrderId
    );

}
