package com.wx.weather.lucky.ui.adress

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.wx.weather.lucky.bean.AdressManagerBean
import com.wx.weather.lucky.bean.MessageEvent
import com.wx.weather.lucky.ui.MainActivity
import com.wx.weather.lucky.ui.base.HCBaseFragment
import com.wx.weather.lucky.util.ToastUtils
import com.wx.weather.lucky.util.WTCityUtils
import org.greenrobot.eventbus.EventBus

/** A city select page: keeps where the screen came from and adds a tapped place as a search result is added. */
abstract class HCBaseCityFragment : HCBaseFragment() {
    private var fromType = HCCitySelectActivity.TYPE_FROM_HOME
    private val mHandler = Handler(Looper.getMainLooper())

    fun setFromType(type: Int) {
        fromType = type
    }

    /** At most 10 cities and no code twice; saves it, posts the event 100 ms later and opens MainActivity. */
    protected fun addCity(cityBean: AdressManagerBean) {
        val cityList = WTCityUtils.getSelectCitys()
        if (cityList.size == 10) {
            ToastUtils.showLong("最多只能添加10个城市")
            return
        }
        if (cityList.any { TextUtils.equals(cityBean.code, it.code) }) {
            ToastUtils.showLong("当前城市已存在")
            return
        }
        WTCityUtils.insertCity(cityBean)
        mHandler.postDelayed({ EventBus.getDefault().post(MessageEvent(cityBean.cityId, "city_select")) }, 100)
        val activity = requireActivity()
        val intent = Intent(activity, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        activity.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeCallbacksAndMessages(null)
    }
}
