/*
 * Retrofit endpoints of the app's API; every one is a suspend function returning the HCApiResult
 * envelope, so it must be called from a coroutine.
 */
package com.wx.weather.lucky.api

import com.wx.weather.lucky.bean.AgreementBean
import com.wx.weather.lucky.bean.FeedbackBean
import com.wx.weather.lucky.bean.UpdateBean
import com.wx.weather.lucky.bean.UpdateRequest
import com.wx.weather.lucky.bean.weather.Weather
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST

interface HCRetrofitService {
    @FormUrlEncoded
    @POST("weather/info")
    suspend fun postWeatherInfo(
        @HeaderMap headers: Map<String, @JvmSuppressWildcards Any>,
        @FieldMap map: Map<String, @JvmSuppressWildcards Any>
    ): HCApiResult<Weather>

    @POST("feedback")
    suspend fun getFeedResult(@Body bean: FeedbackBean): HCApiResult<String>

    /**
     * Entries of the returned list may be null.
     */
    @GET("agreement/list")
    suspend fun getAgreementConfig(): HCApiResult<List<AgreementBean?>>

    @POST("config/update")
    suspend fun getUpdate(@Body request: UpdateRequest): HCApiResult<UpdateBean>
}
