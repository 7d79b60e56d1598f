package com.wx.weather.lucky.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.datasource.RemoteDataSource
import com.wx.weather.lucky.bean.FeedbackBean
import com.wx.weather.lucky.bean.base.ResultData
import com.wx.weather.lucky.bean.weather.Weather
import kotlinx.coroutines.launch

/** Hands RemoteDataSource's answers to the screens. */
class WeatherViewModel(private val remoteDataSource: RemoteDataSource) : ViewModel() {
    val weatherResult = MutableLiveData<ResultData<Weather>>()
    val feedbackResult = MutableLiveData<ResultData<String>>()

    fun getWeather(headers: Map<String, Any>, params: Map<String, Any>) {
        viewModelScope.launch { weatherResult.value = remoteDataSource.getWeatherInfo(headers, params) }
    }

    fun feedback(bean: FeedbackBean) {
        viewModelScope.launch { feedbackResult.value = remoteDataSource.feedback(bean) }
    }
}
