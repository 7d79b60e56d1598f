/*
 * Fetches weather data and submits feedback through a remote API, turning each response into
 * ResultData.Success when its code is 200, otherwise into ResultData.Error wrapping an IOException
 * that carries the server message. The getWeatherInfo and feedback wrappers run these requests
 * inside safeApiCall.
 */
package app.repository.datasource

import android.util.Log
import com.wx.weather.lucky.api.HCRetrofitClient
import com.wx.weather.lucky.bean.FeedbackBean
import com.wx.weather.lucky.bean.base.ResultData
import com.wx.weather.lucky.bean.weather.Weather
import com.wx.weather.lucky.util.ToastUtils
import com.wx.weather.lucky.util.safeApiCall
import java.io.IOException

class RemoteDataSource {
    suspend fun getWeatherInfo(headers: Map<String, Any>, map: Map<String, Any>) = safeApiCall { getWeather(headers, map) }
    suspend fun feedback(bean: FeedbackBean) = safeApiCall { requestFeedback(bean) }
    suspend fun requestFeedback(bean: FeedbackBean): ResultData<String> {
        // A fresh client is constructed on every call, so no client instance is shared between
        // requests.
        val apiService = HCRetrofitClient(2).service
        val response = apiService.getFeedResult(bean)
        if (response.code == 200) {
            return ResultData.Success(response.data)
        }
        return ResultData.Error(IOException("Failed to get feedback${response.message}"))
    }
    /**
     * Unlike requestFeedback, a failed weather request also shows the server message as a long
     * toast before returning the error.
     */
    suspend fun getWeather(headers: Map<String, Any>, map: Map<String, Any>): ResultData<Weather> {
        val apiService = HCRetrofitClient(2).service
        val response = apiService.postWeatherInfo(headers, map)
        Log.e("天气数据", "获取数据" + response.code)
        if (response.code == 200) {
            return ResultData.Success(response.data)
        }
        ToastUtils.showLong(response.message)
        return ResultData.Error(IOException("Failed to get weather${response.message}"))
    }
}
