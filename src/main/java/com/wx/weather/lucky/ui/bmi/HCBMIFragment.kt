/*
 * Takes a height in centimetres and a weight from two text fields, checks them, computes BMI as
 * weight divided by the squared height in metres to two decimals, and shows a category with its
 * texts plus a marker moved along four coloured bars. initView registers one-shot layout listeners
 * that store each bar's pixel width in width_1 to width_4, and toJSBmi adds those widths to place
 * tv_progress. When YSky.getYIsShow() and YSky.isYTagApp() both return true, a LuckSource is
 * loaded into fl_a_container on start, and pressing bt_js runs the calculation only from the
 * LuckSource onClose callback; otherwise it runs at once.
 */
package com.wx.weather.lucky.ui.bmi

import android.content.Context
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import com.gzh.base.YSky
import com.gzh.luck.listener.YResultCallBack
import com.gzh.luck.na_and_vi.LuckSource
import com.wx.weather.lucky.R
import com.wx.weather.lucky.ui.base.HCBaseFragment
import com.wx.weather.lucky.util.WTRxUtils
import com.wx.weather.lucky.util.WTStatusBarUtil
import kotlinx.android.synthetic.main.fr_bmi_layout.*
import java.math.BigDecimal

class HCBMIFragment : HCBaseFragment() {

    override fun setLayoutResId(): Int {
        return R.layout.fr_bmi_layout
    }

    /**
     * Nothing happens here unless both YSky flags are true; the loaded source is drawn into
     * fl_a_container.
     */
    override fun initData() {

        //加载原生广告
        if (YSky.getYIsShow() && YSky.isYTagApp()) {
            LuckSource.Builder(
                requireActivity(),
                YSky.findXBeanByPositionId(YSky.decode(YSky.XT_NATIVE))
            )
                .setViewGroup(fl_a_container)
                .setPreload(true)
                .builder()
                .load()
        }
    }

    override fun initView() {
        // Pads rl_bmi_top below the status bar and switches the status bar to dark mode.
        WTStatusBarUtil.setPaddingSmart(requireActivity(), rl_bmi_top)
        WTStatusBarUtil.darkMode(requireActivity(), true)
        // Every calculation starts from this bt_js click handler, which is passed through
        // WTRxUtils.doubleClick.
        WTRxUtils.doubleClick(bt_js, object : WTRxUtils.OnEvent {
            override fun onEventClick() {
                if (YSky.getYIsShow()&&YSky.isYTagApp()) {
                    LuckSource.Builder(
                        requireActivity(),
                        YSky.findXBeanByPositionId(YSky.decode(YSky.XT_FULLVIDEO))
                    )
                        .setPreload(true)
                        .setYResultCallBack(object : YResultCallBack {
                            // Left empty, so a successful load shows no result; the calculation
                            // waits for onClose.
                            override fun onSuccess() {
                            }

                            override fun onClose() {
                                //广告关闭后再计算
                                toJSBmi()
                            }

                        })
                        .builder()
                        .load()
                } else {
                    // With either YSky flag false, the result is computed straight away.
                    toJSBmi()
                }
            }
        })

        /**
         * 进度条的设置
         */
        progressBar_bmi1.max = 18
        progressBar_bmi2.max = 21
        progressBar_bmi3.max = 24
        progressBar_bmi4.max = 42

        val observer1 = progressBar_bmi1.viewTreeObserver
        // 通过addOnGlobalLayoutListener()
        // 添加整个布局监听事件，当布局完成或者状态改变时触发
        observer1.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // A global layout listener fires on every layout pass, so it removes itself first
                // and the width is captured only once.
                progressBar_bmi1.viewTreeObserver.removeOnGlobalLayoutListener(this)
                //布局完成后才能获取到控件的宽高
                width_1 = progressBar_cl_bmi1.width
            }
        })

        //2
        val observer2 = progressBar_bmi2.viewTreeObserver
        // 通过addOnGlobalLayoutListener()
        // 添加整个布局监听事件，当布局完成或者状态改变时触发
        observer2.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                progressBar_bmi2.viewTreeObserver.removeOnGlobalLayoutListener(this)
                //布局完成后才能获取到控件的宽高
                width_2 = progressBar_cl_bmi2.width
            }
        })

        //3
        val observer3 = progressBar_bmi3.viewTreeObserver
        // 通过addOnGlobalLayoutListener()
        // 添加整个布局监听事件，当布局完成或者状态改变时触发
        observer3.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                progressBar_bmi3.viewTreeObserver.removeOnGlobalLayoutListener(this)
                //布局完成后才能获取到控件的宽高
                width_3 = progressBar_cl_bmi3.width
            }
        })

        //4
        val observer4 = progressBar_bmi4.viewTreeObserver
        // 通过addOnGlobalLayoutListener()
        // 添加整个布局监听事件，当布局完成或者状态改变时触发
        observer4.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                progressBar_bmi4.viewTreeObserver.removeOnGlobalLayoutListener(this)
                //布局完成后才能获取到控件的宽高
                width_4 = progressBar_cl_bmi4.width
            }
        })

    }

    /**
     * Bar widths in pixels, used as marker offsets by toJSBmi; each stays 0 until its layout
     * listener has run, so an earlier calculation puts the marker at offset 0.
     */
    private var width_1 = 0
    private var width_2 = 0
    private var width_3 = 0
    private var width_4 = 0


    //隐藏虚拟键盘依附对象
    private fun toHideSoft() {
        // The decor view's window token tells InputMethodManager which window's keyboard to hide;
        // flag 0 sets no special hide behaviour.
        val view = requireActivity().window.peekDecorView() //拿到当前的DecorView
        (requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(
                view.windowToken,
                0
            )
    }

    /**
     *  计算BMI
     *
     */

    fun toJSBmi() {
        // Empty fields stop the calculation with a toast before any parsing is attempted.
        if (et_height.text.toString().length == 0 || et_weight.text.toString().length == 0) {
            Toast.makeText(requireActivity(), "条件不足！", Toast.LENGTH_SHORT).show()
            return
        }
        if (!(CheckNum.isNumber(et_height.text.toString()) && CheckNum.isNumber(et_weight.text.toString()))) {
            Toast.makeText(requireActivity(), "输入的数字不合法！", Toast.LENGTH_SHORT)
                .show()
            return
        }
        // Heights from 50 to 250 inclusive pass; the value is later divided by 100, so it is
        // treated as centimetres.
        if (et_height.text.toString().toDouble() < 50 || et_height.text.toString()
                .toDouble() > 250
        ) {
            Toast.makeText(requireActivity(), "请输入正常的身高！", Toast.LENGTH_SHORT).show()
            return
        }
        // Weights from 0 to 300 inclusive pass; a weight of 0 gives a BMI of 0.00, which falls in
        // the first branch with the marker at offset 0.
        if (et_weight.text.toString().toDouble() < 0 || et_weight.text.toString()
                .toDouble() > 300
        ) {
            Toast.makeText(requireActivity(), "请输入正常的体重！", Toast.LENGTH_SHORT).show()
            return
        }
        toHideSoft()
        // The result block becomes visible before its texts are filled in.
        ll_js_result.visibility = View.VISIBLE
        // Height in metres is squared through BigDecimal; for example, 170 becomes 1.7 and a
        // square of about 2.89.
        var square = BigDecimal(et_height.text.toString().toDouble() / 100)
        val height = BigDecimal(et_height.text.toString().toDouble() / 100)
        square = square.multiply(height)
        val weight = BigDecimal(et_weight.text.toString())
        // Rounded half-up to two places: 65 kg over 2.89 gives 22.49.
        val bmi = weight.divide(square, 2, BigDecimal.ROUND_HALF_UP)
        tv_progress.text = bmi.toString()
        tv_tz.text = et_weight.text.toString() + "kg"
        if (bmi.toDouble() < 18.5) { //18.5以下为偏瘦
            tv_progress.setBackgroundResource(R.drawable.bg_tv_progress_ps)
            tv_zk.text = "偏瘦"
            tv_jb.text = "低"
            tv_hs.text = "你的体型适合当模特"
            val ratio = bmi.divide(BigDecimal(18.5), 2, BigDecimal.ROUND_HALF_UP)
            // The ratio is rounded to two places before scaling. For example, a BMI of 16.00 gives
            // 16 / 18.5 = 0.86, so the marker sits at 0.86 × width_1.
            tv_progress.translationX = (ratio.toDouble() * width_1).toFloat()
        } else if (bmi.toDouble() >= 18.5 && bmi.toDouble() < 23) { //正常范围
            // Continuing the example, 22.49 gives (22.49 - 18.5) / 4.5 = 0.89, so the marker sits
            // at width_1 + 0.89 × width_2.
            tv_progress.setBackgroundResource(R.drawable.bg_tv_progress_zc)
            tv_zk.text = "正常"
            tv_jb.text = "低"
            tv_hs.text = "哇，你的体型好标准"
            // The offset starts at the end of the first bar and moves across the second bar by (bmi
            // - 18.5) / 4.5 of its width, so the whole normal range stays inside that bar.
            tv_progress.translationX = width_1 +
                    (bmi.subtract(BigDecimal(18.5))
                        .divide(BigDecimal(4.5), 2, BigDecimal.ROUND_HALF_UP)
                        .toDouble() * width_2).toFloat()
        } else if (bmi.toDouble() >= 23 && bmi.toDouble() < 30) { //超重
            // For example, a BMI of 26.50 gives (26.5 - 23) / 7 = 0.50, placing the marker halfway
            // along the third bar.
            tv_progress.setBackgroundResource(R.drawable.bg_tv_progress_gc)
            tv_zk.text = "过重"
            tv_jb.text = "略高"
            tv_hs.text = "您的体型在大唐是标准身材哦"
            // Each segment's offset adds the full widths of the bars before it; (bmi - 23) / 7 keeps the
            // overweight range inside the third bar.
            tv_progress.translationX = (width_1 + width_2) +
                    (bmi.subtract(BigDecimal(23))
                        .divide(BigDecimal(7), 2, BigDecimal.ROUND_HALF_UP)
                        .toDouble() * width_3).toFloat()
        } else { //30<
            // This branch starts at 30, but the offset below subtracts 24, so a BMI of 30.00 gives
            // (30 - 24) / 18 = 0.33 of width_4 rather than the bar's start.
            tv_progress.setBackgroundResource(R.drawable.bg_tv_progress_fp)
            tv_zk.text = "肥胖"
            tv_jb.text = "高"
            tv_hs.text = "额～自己开心就好！o(π--π)o"
            // At 42 or above the marker is pinned to the far end of the fourth bar. Below that,
            // for example, a BMI of 33 gives (33 - 24) / 18 = 0.50, so the marker sits halfway along
            // the fourth bar.
            tv_progress.translationX = if (bmi.toDouble() >= 42) (width_1 + width_2 + width_3 + width_4).toFloat()
            else (width_1 + width_2 + width_3) +
                    (bmi.subtract(BigDecimal(24))
                        .divide(BigDecimal(18), 2, BigDecimal.ROUND_HALF_UP)
                        .toDouble() * width_4).toFloat()
        }
    }

    override fun onDestroyView() {
        // Only the base class's teardown runs; no listeners or loaded sources are released here.
        super.onDestroyView()
    }

}
