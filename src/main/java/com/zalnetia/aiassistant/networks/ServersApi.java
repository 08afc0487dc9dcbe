/*
 * Retrofit declarations for the app's endpoints, resolved against the base URL of whichever
 * HttpClient instance builds them. The rest/v1 paths read and insert rows, with filters passed as
 * query parameters; NetWorks reaches config_info and pay through getHttpSupabase. The auth and api
 * paths return typed entities for login, orders, payment, account settings and balances. Other
 * paths cover text completions, image tasks and a multipart upload. Bodies arrive as ready-made
 * RequestBody objects, so callers serialize their own maps, as NetWorks does with
 * HttpClient.getRequestBody.
 */
package com.zalnetia.aiassistant.networks;

import com.zalnetia.aiassistant.CompletionEntity;
import com.zalnetia.aiassistant.ConfigInfoEntity;
import com.zalnetia.aiassistant.UserEntity;
import com.zalnetia.aiassistant.base.BaseEntity;
import com.zalnetia.aiassistant.common.VersionInfoEntity;
import com.zalnetia.aiassistant.common.danmu.Danmu;
import com.zalnetia.aiassistant.entitys.ArticleEntity;
import com.zalnetia.aiassistant.entitys.ChatEntity;
import com.zalnetia.aiassistant.entitys.ConfigEntity;
import com.zalnetia.aiassistant.entitys.CustInfoEntity;
import com.zalnetia.aiassistant.entitys.CustTokenEntity;
import com.zalnetia.aiassistant.entitys.ImgEntity;
import com.zalnetia.aiassistant.entitys.LoginEntity;
import com.zalnetia.aiassistant.entitys.OrderEntity;
import com.zalnetia.aiassistant.entitys.PayEntity;
import com.zalnetia.aiassistant.entitys.RoleInfosEntity;
import com.zalnetia.aiassistant.entitys.SuggestionEntity;
import com.zalnetia.aiassistant.entitys.TaskIdEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

public interface ServersApi {

    @GET("rest/v1/system_role?select=*")
    Call<List<ChatEntity>> getSystemRole();

    @GET("rest/v1/User?select=*")
    Call<List<UserEntity>> getUserInfo(@Query("deviceId") String deviceId);

    @GET("rest/v1/suggestion?select=*")
    Call<List<SuggestionEntity>> getSuggestionList(@Query("deviceId") String deviceId);

    @GET("rest/v1/tips?select=*")
    Call<List<Danmu>> getTipsList(@Query("status") String status);

    @GET("rest/v1/version")
    Call<List<VersionInfoEntity>> getVersion();

    @GET("rest/v1/application_list?select=*")
    Call<List<ChatEntity>> getApplicationList();

    @GET("rest/v1/article?select=*")
    Call<List<ArticleEntity>> articleList();

    @GET("rest/v1/articledetail?select=*")
    Call<List<ArticleEntity>> articleDetail(@Query("listId") String listId);

    @GET("rest/v1/config_info?select=*")
    Call<List<ConfigInfoEntity>> getConfigInfo();

    /**
     * The body is sent exactly as built. The reply stays a raw ResponseBody, which the caller must
     * read or close.
     */
    @POST("rest/v1/suggestion?select=*")
    Call<ResponseBody> insertSuggestion(@Body RequestBody requestBody);

    @POST("rest/v1/User?select=*")
    Call<ResponseBody> insertUse(@Body RequestBody requestBody);

    @POST("rest/v1/pay?select=*")
    Call<ResponseBody> insertPay(@Body RequestBody requestBody);

    /**
     * Used by NetWorks.login and by RequestParamInterceptor's 401 refresh; in both, the body
     * carries the RSA-encrypted deviceId.
     */
    @POST("auth/cust/loginDevice/courage")
    Call<LoginEntity> login(@Body RequestBody requestBody);

    @GET("api/custDevice/code")
    Call<HashMap<String,String>> imgCode();

    @POST("auth/cust/login/agent")
    Call<LoginEntity> loginPhone(@Body RequestBody requestBody);

    /**
     * These calls are typed as Object, so their replies are not bound to any entity class.
     */
    @POST("api/custDevice/phoneCode")
    Call<Object> phoneCode(@Body RequestBody requestBody);

    @POST("api/custDevice/phoneBind")
    Call<Object> bindPhone(@Body RequestBody requestBody);

    @POST("api/gptCoin/exchang")
    Call<Object> exchang(@Body RequestBody requestBody);

    @POST("api/gptCoin/exchangCust")
    Call<Object> exchangCust(@Body RequestBody requestBody);

    /**
     * orderList(1, 20) requests api/custOrder/list?page=1&size=20.
     */
    @GET("api/custOrder/list")
    Call<OrderEntity> orderList(@Query("page") int page, @Query("size") int size);

    /**
     * Retrofit substitutes the URL-encoded argument for {goodsId}, so appAliPay("42") requests
     * api/custOrder/appAliPay/42.
     */
    @GET("api/custOrder/appAliPay/{goodsId}")
    Call<Object> appAliPay(@Path("goodsId") String goodsId);

    /**
     * reStripeUrl starts from an existing order id, while stripeUrl starts from a goods id. Both
     * return a PayEntity.
     */
    @GET("api/custOrder/reStripe/{orderId}")
    Call<PayEntity> reStripeUrl(@Path("orderId") String orderId);

    @GET("api/custOrder/stripe/{goodsId}")
    Call<PayEntity> stripeUrl(@Path("goodsId") String goodsId);

    @GET("api/custOrder/payment/{orderNum}")
    Call<ResponseBody> orderNum(@Path("orderNum") String orderNum);

    @POST("v1/completions")
    Call<CompletionEntity> completions(@Body RequestBody requestBody);

    @POST("gptJast/v1/chat/completions")
    Call<CompletionEntity> completionsChat(@Body RequestBody requestBody);

    @Streaming
    @POST("gptJast/stream/v1/chat/completions")
    Call<ResponseBody> completionsChatStream(@Body RequestBody requestBody);

    /**
     * All three arguments go into the query string of a POST that has no body.
     */
    @POST("moduleApi/portal/api/oauth/token")
    Call<BaseEntity<Object>> bdToken(@Query("grant_type") String grant_type,@Query("client_id") String client_id,@Query("client_secret") String client_secret);

    /**
     * Shares the access_token argument with getTaskId and takes the task id as a Long query
     * parameter.
     */
    @POST("moduleApi/portal/api/rest/1.0/ernievilg/v1/getImg")
    Call<BaseEntity<ImgEntity>> getImg(@Query("access_token") String access_token,@Query("taskId") Long taskId);

    @POST("moduleApi/portal/api/rest/1.0/ernievilg/v1/txt2img")
    Call<BaseEntity<TaskIdEntity>> getTaskId(@Query("access_token") String access_token,@Query("text") String text,@Query("style") String style,@Query("resolution") String resolution,@Query("num") String num);

    /**
     * Each map key becomes a part name, and each RequestBody value carries its own media type.
     */
    @Multipart
    @POST("fs/api/file/multiUpload")
    Call<BaseEntity<String>> multiUpload(@PartMap Map<String, RequestBody> params);

    @POST("api/cust/disable")
    Call<ResponseBody> deleteUser(@Body RequestBody requestBody);

    @GET("api/cust/get")
    Call<CustInfoEntity> getUseInfo();

    @PUT("api/cust/edit")
    Call<ResponseBody> updateUseInfo(@Body RequestBody requestBody);

    @GET("api/custChatgptConfig/get")
    Call<ConfigEntity> getCustConfig();

    @PUT("api/custChatgptConfig/cust")
    Call<ResponseBody> updateConfig(@Body RequestBody requestBody);

    /**
     * Consumed by NetWorks.getValidDate, which scans the list for the "cust:4" role.
     */
    @GET("api/custRoleBind/roleInfo")
    Call<List<RoleInfosEntity>> roleInfo();

    /**
     * Consumed by NetWorks.getSurplusFlow, which sends amountType in the body.
     */
    @POST("api/custAmount/cust")
    Call<CustTokenEntity> getCustTokens(@Body RequestBody requestBody);

    /**
     * The id goes into the query string, so patchData("7", body) sends PATCH rest/v1/User?id=7
     * with the given body.
     */
    @PATCH("rest/v1/User")
    Call<ResponseBody> patchData(@Query("id") String id, @Body RequestBody body);
}
