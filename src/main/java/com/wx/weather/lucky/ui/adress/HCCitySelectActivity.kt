/*
 * Lets the user pick a city either from the device location or from a name search and two paged
 * fragments, then saves the choice and leaves for MainActivity. initView wires the tabs, the
 * search box and the location button. The location button goes through checkPermission, the
 * permission dialog and requestPermission to requestLocation, which shows HCLocationDialog and
 * starts WTLocationUtils. Results come back through observer, which acts only after isRequLocation
 * is set and then takes either the success path or updateLocationFailed. A tapped city goes
 * through addCity, which stores it with WTCityUtils and posts a delayed EventBus MessageEvent
 * before navigating away.
 */
package com.wx.weather.lucky.ui.adress

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.blankj.utilcode.util.KeyboardUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.gzh.base.YSky
import com.gzh.luck.listener.YResultCallBack
import com.gzh.luck.na_and_vi.LuckSource
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import com.wx.weather.lucky.R
import com.wx.weather.lucky.bean.AdressManagerBean
import com.wx.weather.lucky.bean.CityBean
import com.wx.weather.lucky.bean.MessageEvent
import com.wx.weather.lucky.ui.MainActivity
import com.wx.weather.lucky.ui.adress.dialog.HCLocationDialog
import com.wx.weather.lucky.ui.adress.dialog.HCRequestLocationPermissionDialog
import com.wx.weather.lucky.ui.base.HCBaseVMActivity
import com.wx.weather.lucky.util.ToastUtils
import com.wx.weather.lucky.util.WTCityUtils
import com.wx.weather.lucky.util.WTLocationUtils
import com.wx.weather.lucky.util.WTRxUtils
import com.wx.weather.lucky.util.WTStatusBarUtil
import com.wx.weather.lucky.util.YLogUtils
import com.wx.weather.lucky.util.isInternetAvailable
import com.wx.weather.lucky.vm.WeatherViewModel

import io.reactivex.functions.Consumer

import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.getViewModel

import java.util.Observable
import java.util.Observer

class HCCitySelectActivity : HCBaseVMActivity<WeatherViewModel>() {
    companion object {
        const val KEY_TYPE = "keyType"

        const val TYPE_FROM_SPLASH = 0
        const val TYPE_FROM_HOME = 1

        /**
         * Passes type in the KEY_TYPE extra. initView reads it back with TYPE_FROM_HOME as the
         * default, and the code compares it only with TYPE_FROM_SPLASH, so any other value behaves
         * like the home case.
         */
        fun show(context: Context, type: Int) {
            val intent = Intent(context, HCCitySelectActivity::class.java)
            intent.putExtra(KEY_TYPE, type)
            context.startActivity(intent)
        }
    }

    lateinit var viewpagerAdapter: HCBaseFragmentAdapter
    /**
     * Created on the first showLocationDialog call and reused afterwards, so later setState calls
     * from observer and updateLocationFailed reach the same dialog. While it is still null, those
     * ?. calls do nothing.
     */
    private var locationDialog: HCLocationDialog? = null

    /**
     * Holds the home value until initView reads the intent extra. It later decides whether
     * location starts automatically and where onBackPressed leads.
     */
    private var fromType = TYPE_FROM_HOME

    //是否请求过定位了
    var isRequLocation = false

    //防止重复点击搜索结果
    var clickTime = 0L
    /**
     * Set and cleared within a single onItemClick call. The real guard is clickTime: with a last
     * accepted tap at 10000 ms, a tap at 11500 is dropped (1500 < 2000), while a tap at 12100 is
     * accepted and becomes the new clickTime.
     */
    private var isClick = false

    //是否显示过定位权限弹窗
    private var isShowPermissionDialog = false

    override fun setLayoutId(): Int {
        return R.layout.activity_sclect_address
    }

    override fun initVM(): WeatherViewModel = getViewModel<WeatherViewModel>()

    override fun initData() {
    }

    private val searchAddressAdapter: HCSearchCityAdapter by lazy { HCSearchCityAdapter(R.layout.item_search_city) }
    /**
     * Runs the 100 ms delayed EventBus posts on the main thread. onDestroy clears every callback
     * that is still pending on it.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    override fun initView(savedInstanceState: Bundle?) {

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        WTStatusBarUtil.setPaddingSmart(this, toolbar)

        fromType = intent.getIntExtra(KEY_TYPE, TYPE_FROM_HOME)

        // Before any new fix arrives, the label shows the stored location city, if one exists. It
        // uses district when that is non-empty and falls back to city otherwise.
        val cityBean = WTCityUtils.getSelectCitys()?.firstOrNull { it.isLocation }
        if (cityBean != null) {
            if(TextUtils.isEmpty(cityBean.district)){
                findViewById<TextView>(R.id.tvLocationFailed).text = cityBean.city
            }else{
                findViewById<TextView>(R.id.tvLocationFailed).text = cityBean.district
            }
        }

        // Registered here and removed in onBackPressed and onDestroy, so location updates reach
        // this screen for as long as it is shown.
        WTLocationUtils.getInstance().observer = observer

        val list = ArrayList<Fragment>()

        // Without permission, nothing is requested here. With permission, only a launch from
        // splash starts location at once; the home case waits for tvStartLocation.
        if (!checkPermission()) {
            //无权限
            if (!isShowPermissionDialog) {
                //未显示过
            }
        } else {
            if (fromType == TYPE_FROM_SPLASH) {//第一次定位
                requestLocation()
            }
        }

        // The order in list fixes the page indexes: 0 is the hot-city page and 1 is the
        // level-query page. The tab clicks and switchTab depend on these indexes.
        val hotCityFragment = HCHotCityFragment()
        hotCityFragment.setFromType(fromType)
        list.add(hotCityFragment)

        val cityLevelQueryFragment = HCCityLevelQueryFragment()
        cityLevelQueryFragment.setFromType(fromType)
        list.add(cityLevelQueryFragment)


        viewpagerAdapter =
            HCBaseFragmentAdapter(this, supportFragmentManager, list)
        findViewById<ViewPager2>(R.id.vpSelectAddress).adapter = viewpagerAdapter
        // Keeps the tab headers in step whenever the page changes, whether by swipe or by the tab
        // clicks that set currentItem.
        findViewById<ViewPager2>(R.id.vpSelectAddress).registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                switchTab(position)
            }
        })

        WTRxUtils.doubleClick(findViewById<TextView>(R.id.tvHotCity), object :
            WTRxUtils.OnEvent {
            override fun onEventClick() {
                // When both YSky checks pass, the page switch waits for onClose of a preloaded
                // LuckSource built from YSky.XT_INTERSTITIAL; otherwise it happens at once. The
                // level tab, the location button and addCity use the same pattern.
                if (YSky.getYIsShow() && YSky.isYTagApp()) {
                    LuckSource.Builder(this@HCCitySelectActivity, YSky.findXBeanByPositionId(YSky.decode(YSky.XT_INTERSTITIAL))).setPreload(true).setYResultCallBack(
                        object : YResultCallBack {
                            override fun onSuccess() {

                            }

                            override fun onClose() {
                                findViewById<ViewPager2>(R.id.vpSelectAddress).currentItem = 0
                            }
                        }).builder().load()
                } else {
                    findViewById<ViewPager2>(R.id.vpSelectAddress).currentItem = 0
                }
            }
        })

        WTRxUtils.doubleClick(findViewById<TextView>(R.id.tvLevelQuery), object :
            WTRxUtils.OnEvent {
            override fun onEventClick() {
                if (YSky.getYIsShow() && YSky.isYTagApp()) {
                    LuckSource.Builder(this@HCCitySelectActivity, YSky.findXBeanByPositionId(YSky.decode(YSky.XT_INTERSTITIAL))).setPreload(true).setYResultCallBack(
                        object : YResultCallBack {
                            override fun onSuccess() {

                            }

                            override fun onClose() {
                                findViewById<ViewPager2>(R.id.vpSelectAddress).currentItem = 1
                            }
                        }).builder().load()
                } else {
                    findViewById<ViewPager2>(R.id.vpSelectAddress).currentItem = 1
                }
            }
        })

        // Goes through onBackPressed so that the observer is removed and the destination depends
        // on fromType.
        WTRxUtils.doubleClick(findViewById<ImageView>(R.id.tvCancel), object :
            WTRxUtils.OnEvent {
            override fun onEventClick() {
                onBackPressed()
            }
        })

        WTRxUtils.doubleClick(findViewById<TextView>(R.id.tvStartLocation), object :
            WTRxUtils.OnEvent {
            override fun onEventClick() {
                // With all three permissions granted, this starts location directly. Otherwise it
                // shows the explanation dialog, whose confirm button leads to requestPermission.
                if (YSky.getYIsShow() && YSky.isYTagApp()) {
                    LuckSource.Builder(this@HCCitySelectActivity, YSky.findXBeanByPositionId(YSky.decode(YSky.XT_INTERSTITIAL))).setPreload(true).setYResultCallBack(
                        object : YResultCallBack {
                            override fun onSuccess() {

                            }

                            override fun onClose() {
                                if (checkPermission()) {
                                    requestLocation()
                                } else {
                                    showLocationPermissionDialog()
                                }
                            }
                        }).builder().load()
                } else {
                    if (checkPermission()) {
                        requestLocation()
                    } else {
                        showLocationPermissionDialog()
                    }
                }
            }
        })

        //切換城市
        findViewById<RecyclerView>(R.id.rvSearchAddress).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvSearchAddress).adapter = searchAddressAdapter
        // Shown when a search returns an empty list.
        searchAddressAdapter.setEmptyView(R.layout.empty_search_city)
        searchAddressAdapter.setOnItemClickListener(object : OnItemClickListener{
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                if (isClick) {
                    return
                }
                isClick = true
                // Compares against the last accepted tap. A rejected tap leaves clickTime
                // unchanged, so the 2000 ms window counts from the last tap that was accepted.
                if (System.currentTimeMillis() - clickTime < 2000) {
                    isClick = false
                    return
                }
                clickTime = System.currentTimeMillis()
                isClick = false
                // The cast holds because the adapter is only filled by setNewAddressList with
                // AdressManagerBean items.
                addCity(adapter.data[position] as AdressManagerBean)
            }
        })
        findViewById<EditText>(R.id.etAddress).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Empty text hides the results. If the whole text is exactly 中国 or a single suffix
                // such as 省 or 市, only a toast appears and the previous list stays. Any other text
                // searches by name.
                if (TextUtils.isEmpty(s.toString())) {
                    findViewById<RecyclerView>(R.id.rvSearchAddress).visibility = View.GONE
                } else if ("中国" == s.toString() || "省" == s.toString() || "市" == s.toString() || "区" == s.toString() || "县" == s.toString()) {
                    ToastUtils.showLong("请输入具体城市名称")
                } else {
                    // searchText is set before the new list arrives, so rows bound from that list
                    // see the current query.
                    searchAddressAdapter.searchText = s.toString()
                    findViewById<RecyclerView>(R.id.rvSearchAddress).visibility = View.VISIBLE

                    val list = WTCityUtils.getCitesByName(s.toString())
                    setNewAddressList(list)

                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

    }

    override fun startObserve() {
    }

    /**
     * Position 0 highlights tvHotCity and shows its underline; any other position dims it.
     * Position 1 does the same for tvLevelQuery. Highlighted means #5099FF, alpha 1 and 17sp;
     * dimmed means black, alpha 0.5 and 16sp.
     */
    private fun switchTab(position: Int) {
        if (position == 0) {
            findViewById<TextView>(R.id.tvHotCity).setTextColor(Color.parseColor("#5099FF"))
        } else {
            findViewById<TextView>(R.id.tvHotCity).setTextColor(Color.BLACK)
        }
        findViewById<TextView>(R.id.tvHotCity).alpha = if (position == 0) 1f else 0.5f
        findViewById<TextView>(R.id.tvHotCity).textSize = if (position == 0) 17f else 16f
        findViewById<View>(R.id.viewHotCity).visibility =
            if (position == 0) View.VISIBLE else View.GONE
        if (position == 1) {
            findViewById<TextView>(R.id.tvLevelQuery).setTextColor(Color.parseColor("#5099FF"))
        } else {
            findViewById<TextView>(R.id.tvLevelQuery).setTextColor(Color.BLACK)
        }
        findViewById<TextView>(R.id.tvLevelQuery).alpha = if (position == 1) 1f else 0.5f
        findViewById<TextView>(R.id.tvLevelQuery).textSize = if (position == 1) 17f else 16f
        findViewById<View>(R.id.viewLevelQuery).visibility =
            if (position == 1) View.VISIBLE else View.GONE
    }

    @SuppressLint("CheckResult")
    fun requestPermission(vararg permissions: String) {
        val rxPermission = RxPermissions(this)
        // requestEachCombined asks for all three location permissions together. Granted starts
        // location. A denial where a rationale may still be shown only produces a toast. A denial
        // with no rationale, such as after "don't ask again", opens the app settings through
        // toSetting.
        rxPermission.requestEachCombined(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
        )
            .subscribe(object : Consumer<Permission> {
                // requestEachCombined emits one Permission for all three names, so requestLocation
                // runs once.
                override fun accept(permission: Permission) {
                    if (permission.granted) {
                        onPermissionSuccess()
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        onPermissionFail()
                    } else {
                        toSetting()
                    }
                }
            })
    }

    /**
     * True only when none of the three location permissions is denied. This is the gate used by
     * initView and the location button.
     */
    fun checkPermission(): Boolean {
        return hasPermissions(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
        )
    }

    /**
     * True when the permission is denied.
     */
    private fun isPermissionDenied(permission: String) =
        ContextCompat.checkSelfPermission(
            this,
            permission
        ) == PackageManager.PERMISSION_DENIED

    /**
     * Checks only the GPS provider. Other providers do not count as enabled here.
     */
    private fun isGps(): Boolean {
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // 未打开
            return false
        }
        // 已经打开
        return true
    }

    /**
     * Returns false at the first denied permission. An empty argument list yields true.
     */
    fun hasPermissions(vararg permissions: String): Boolean {
        for (value in permissions) {
            if (isPermissionDenied(value)) {
                return false
            }
        }
        return true
    }

    private fun onPermissionFail() {
        ToastUtils.showLong("您已取消自动定位，请手动选择城市")
    }

    private fun onPermissionSuccess() {
        requestLocation()
    }

    /**
     * The dialog is shown before location starts, so observer's setState calls have a target.
     * Setting isRequLocation is what makes observer stop ignoring updates; once set, every later
     * update is handled.
     */
    fun requestLocation() {
        showLocationDialog()
        isRequLocation = true
        val locationUtil = WTLocationUtils.getInstance()
        locationUtil.startLocation()
    }

    fun showLocationPermissionDialog() {
        // Records that the explanation dialog has been shown. Cancel only shows a toast; confirm
        // triggers the system permission request.
        isShowPermissionDialog = true
        val locationPermissionDialog = HCRequestLocationPermissionDialog()
        locationPermissionDialog.setOnLocationDialogClickListener(object :
            HCRequestLocationPermissionDialog.OnLocationDialogClickListener {
            override fun onLocationDialogCancel() {
                ToastUtils.showLong("您已取消自动定位，请手动选择城市")
            }

            override fun onLocationDialogConfirm() {
                requestPermission(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
                )
            }
        })
        locationPermissionDialog.show(supportFragmentManager, "")
    }

    /**
     * 显示定位弹窗
     */
    fun showLocationDialog() {
        // Reuses the existing dialog instance if there is one, so its state survives repeated
        // location attempts.
        if (locationDialog == null)
            locationDialog = HCLocationDialog()
        locationDialog?.show(supportFragmentManager, "")
    }

    /**
     * 显示定位成功弹窗
     */
    fun showLocationSuccessDialog(address: String, hasCity: Boolean) {
        // State 2 with the address goes to the dialog. MainActivity is then started with NEW_TASK
        // and CLEAR_TOP, and this screen finishes. The MessageEvent with id 1 is posted 100 ms
        // later through mHandler.
        locationDialog?.setState(2, address)
        mHandler.postDelayed(Runnable {
            EventBus.getDefault().post(MessageEvent(1,"city_select"))
        },100)
        val intent = Intent(this, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        finish()
    }

    /**
     * Opens this package's app-details settings page so the location permission can be granted by
     * hand after a permanent denial.
     */
    private fun toSetting() {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        intent.data = Uri.fromParts("package", packageName, null)
        startActivity(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 999 is the request code used by toSystemGPS. On return, location restarts only if the
        // GPS provider is now on; otherwise nothing happens.
        if (requestCode == 999) {
            if (isGps()) {
                requestLocation()
            }
        }
    }

    /**
     * Does not call super. The observer is removed first. A splash launch goes to MainActivity
     * with the splash extras and CLEAR_TOP; any other launch goes to HCCityManagerActivity. Both
     * routes finish this screen.
     */
    override fun onBackPressed() {
        WTLocationUtils.getInstance().deleteObserver(observer)
        if(fromType == TYPE_FROM_SPLASH) {
            val intent = Intent(this, MainActivity::class.java)
            intent.putExtra("tag","splash")
            intent.putExtra("fromTag",1)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            finish()
        }else{
            startActivity(Intent(this, HCCityManagerActivity::class.java))
            finish()
        }
    }

    private fun toSystemGPS() {
        // Reuses the permission dialog layout for the GPS prompt. Confirm opens the system
        // location settings for result 999, which onActivityResult handles.
        var locationPermissionDialog = HCRequestLocationPermissionDialog()
        locationPermissionDialog.setOnLocationDialogClickListener(object :
            HCRequestLocationPermissionDialog.OnLocationDialogClickListener {
            override fun onLocationDialogCancel() {
                ToastUtils.showLong("请手动选择城市")
            }

            override fun onLocationDialogConfirm() {
                val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                startActivityForResult(intent, 999)
            }
        })
        locationPermissionDialog.show(supportFragmentManager, "")
    }

    private val observer: Observer = object : Observer {
        override fun update(observable: Observable?, arg: Any?) {
            if (!isRequLocation) {
                return
            }
            // The cast means this observer must only be registered with WTLocationUtils, which
            // initView does.
            val wtLocationUtils = observable as WTLocationUtils
            val cityBean: CityBean =  wtLocationUtils.city
            // Only state 1 is handled as a result; any other state takes the failure path.
            when (cityBean.state) {
                1 -> {
                    // Queried before updateLocation runs. Its null check becomes the hasCity
                    // argument.
                    var city = WTCityUtils.queryLocationCity()
                    if(TextUtils.isEmpty(cityBean.district)){
                        findViewById<TextView>(R.id.tvLocationFailed).text = cityBean.city
                    }else{
                        findViewById<TextView>(R.id.tvLocationFailed).text = cityBean.district
                    }
                    // Result 0 takes the failure path. Result 1 updates the label and runs the
                    // success path, which navigates away. Result 2 only sets dialog state 2 and
                    // stays on this screen. Any other result does nothing further.
                    var updateLocation = WTCityUtils.updateLocation(cityBean)
                    when (updateLocation) {
                        0 -> updateLocationFailed()
                        1 -> {
                            findViewById<TextView>(R.id.tvLocationFailed).text = cityBean.district
                                ?: cityBean.city ?: ""
                            showLocationSuccessDialog(
                                cityBean.district ?: cityBean.city
                                ?: "", city != null
                            )
                        }
                        2 -> {
                            locationDialog?.setState(2)
                        }
                    }
                }
                else -> updateLocationFailed()
            }
        }
    }

    /**
     * Chooses a message in this order. With no network, the label shows 无网络连接. With network but
     * GPS off, the label shows GPS未打开 and the GPS settings prompt opens. With network and GPS on,
     * the label shows 定位失败. Dialog state 3 is set in every case.
     */
    fun updateLocationFailed() {
        YLogUtils.e("test 0000")
        if (isInternetAvailable()) {
            if (isGps()) {
                findViewById<TextView>(R.id.tvLocationFailed).text = "定位失败"
            } else {
                findViewById<TextView>(R.id.tvLocationFailed).text = "GPS未打开"
                ToastUtils.showLong("请打开系统定位开关")
                toSystemGPS()
            }
        } else {
            findViewById<TextView>(R.id.tvLocationFailed).text = "无网络连接"
            ToastUtils.showLong("请连接网络")
        }
        locationDialog?.setState(3)
    }

    /** Saves a tapped place (search, hot city or level query) and goes to MainActivity. */
    fun addCity(cityBean: AdressManagerBean) {
        // Refuses the add when exactly 10 cities are already stored.
        val cityList = WTCityUtils.getSelectCitys()
        if (cityList.size ==10) {
            ToastUtils.showLong("最多只能添加10个城市")
            return
        }
        var isCity = false
        for (adressbean in cityList){
            // TextUtils.equals also treats two null codes as equal. For example, with stored codes
            // A and B, tapping B shows the duplicate toast and saves nothing.
            if (TextUtils.equals(cityBean.code, adressbean.code)) {
                isCity = true
            }
        }
        if (isCity) {
            ToastUtils.showLong("当前城市已存在")
        } else {
            //插入城市实体类
            WTCityUtils.insertCity(cityBean)
            // Posts the new cityId 100 ms later on mHandler. Navigation and finish happen
            // separately, either at once or after the LuckSource closes.
            mHandler.postDelayed(Runnable {
                EventBus.getDefault().post(MessageEvent(cityBean.cityId,"city_select"))
            },100)
            if (YSky.getYIsShow() && YSky.isYTagApp()) {
                LuckSource.Builder(this@HCCitySelectActivity, YSky.findXBeanByPositionId(YSky.decode(YSky.XT_INTERSTITIAL))).setPreload(true).setYResultCallBack(
                    object : YResultCallBack {
                        override fun onSuccess() {

                        }

                        override fun onClose() {
                            val intent = Intent(this@HCCitySelectActivity, MainActivity::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP
                            startActivity(intent)
                            finish()
                        }
                    }).builder().load()
            } else {
                val intent = Intent(this@HCCitySelectActivity, MainActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
                finish()
            }
        }
    }

    fun setNewAddressList(address: List<AdressManagerBean>) {
        // Replaces the adapter's data with the new result list instead of appending to it.
        searchAddressAdapter.setNewInstance(address as MutableList<AdressManagerBean>)

    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any delayed EventBus post still queued, then unregisters the observer in case
        // onBackPressed was never called.
        mHandler.removeCallbacksAndMessages(null);
        WTLocationUtils.getInstance().deleteObserver(observer)
    }

    override fun finish() {
        // Every finish call from this screen passes through here. When nothing has focus, a fresh
        // View is passed so hideSoftInput still receives a view.
        val view = currentFocus ?: View(this)
        KeyboardUtils.hideSoftInput(view)
        super.finish()
    }
}
