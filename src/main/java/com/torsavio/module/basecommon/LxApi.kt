/*
 * Declares the driver service's Retrofit endpoints, each returning a Call whose body is a
 * BaseResponse wrapping the typed payload. create builds a new OkHttp client and Retrofit instance
 * on every call, reading the base URL from EnvConfigManager at that moment. Its interceptor reads
 * the user's token on every request, so a token saved after create still reaches later calls.
 */
package com.torsavio.module.basecommon

import com.bralevex.library.UserManager
import com.bralevex.library.baselibrary.config.EnvConfigManager
import com.bralevex.library.baselibrary.entity.UserEntity
import com.bralevex.library.covid.entity.HealthReportRuleBean
import com.bralevex.library.http.BaseResponse
import com.torsavio.module.basecommon.response.driver.AdsResponse
import com.torsavio.module.basecommon.response.driver.MessageListResponse
import com.torsavio.module.basecommon.response.driver.NaviSettingResponse
import com.torsavio.module.basecommon.response.driver.TTsConfigResponse
import com.torsavio.module.basecommon.response.driver.WorkResponse
import com.torsavio.module.basecommon.response.order.DriverStatusResponse
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * 司机端服务接口
 */
interface LxApi {

    @GET("driver/ads")
    fun getAds(): Call<BaseResponse<AdsResponse>>

    @GET("driver/health/rule")
    fun getHealthReportRule(): Call<BaseResponse<HealthReportRuleBean>>

    @GET("driver/navi/setting")
    fun getNaviSetting(): Call<BaseResponse<NaviSettingResponse>>

    @GET("driver/messages")
    fun getMessageList(): Call<BaseResponse<MessageListResponse>>

    @GET("driver/tts/config")
    fun getTtsConfig(): Call<BaseResponse<TTsConfigResponse>>

    @GET("driver/status")
    fun getDriverStatus(): Call<BaseResponse<DriverStatusResponse>>

    @GET("driver/info")
    fun getUserInfo(): Call<BaseResponse<UserEntity>>

    /**
     * The Gson converter turns the map into the JSON request body, for example {"key": true}.
     */
    @POST("driver/work/start")
    fun startWork(@Body body: Map<String, Boolean>): Call<BaseResponse<WorkResponse>>

    @POST("driver/work/stop")
    fun stopWork(): Call<BaseResponse<WorkResponse>>

    companion object {
        /** 以 EnvConfigManager 的地址创建，请求头带上登录 token */
        fun create(): LxApi {
            // The interceptor runs per request and reads the token current at send time; with no
            // token it still sends the header, with an empty value.
            val client = OkHttpClient.Builder().addInterceptor { chain ->
                val token = UserManager.getInstance().getUserEntity().getToken() ?: ""
                chain.proceed(chain.request().newBuilder().header("token", token).build())
            }.build()
            // Retrofit rejects a base URL whose path does not end in a slash, so the configured
            // address must end with one; Gson converts both request and response bodies.
            return Retrofit.Builder()
                .baseUrl(EnvConfigManager.getHttpUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(LxApi::class.java)
        }
    }
}
