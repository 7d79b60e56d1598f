/*
 * A feedback form built on HCBaseVMActivity with WeatherViewModel. Submit trims both fields,
 * refuses empty content with a toast, and otherwise sends a FeedbackBean with the content and
 * contact. startObserve runs after the views exist and listens to feedbackResult. Success toasts
 * thanks and closes the screen; an error toasts the exception's message and leaves the form open
 * for another try.
 */
package com.wx.weather.lucky.ui.mine

import android.os.Bundle
import com.wx.weather.lucky.R
import com.wx.weather.lucky.bean.FeedbackBean
import com.wx.weather.lucky.bean.base.ResultData
import com.wx.weather.lucky.ui.base.HCBaseVMActivity
import com.wx.weather.lucky.util.ToastUtils
import com.wx.weather.lucky.util.WTStatusBarUtil
import com.wx.weather.lucky.vm.WeatherViewModel
import kotlinx.android.synthetic.main.hc_activity_feedback.*
import org.koin.androidx.viewmodel.ext.android.getViewModel

/** Sends the user's feedback to the API server; empty content is refused. */
class HCFeedbackActivity : HCBaseVMActivity<WeatherViewModel>() {
    override fun initVM(): WeatherViewModel = getViewModel()

    override fun setLayoutId() = R.layout.hc_activity_feedback

    override fun initView(savedInstanceState: Bundle?) {
        WTStatusBarUtil.setPaddingSmart(this, rl_feedback_top)
        iv_feedback_back.setOnClickListener { finish() }
        tv_feedback_submit.setOnClickListener {
            // Trimmed so that content made only of spaces counts as empty.
            val content = et_feedback_content.text.toString().trim()
            if (content.isEmpty()) {
                ToastUtils.showShort("请输入反馈内容")
            } else {
                // The contact field may be empty; only the content is checked.
                mViewModel.feedback(FeedbackBean(content, et_feedback_contact.text.toString().trim()))
            }
        }
    }

    override fun initData() {}

    /**
     * Observing with the activity as owner stops delivery once the screen is destroyed.
     */
    override fun startObserve() {
        mViewModel.feedbackResult.observe(this) {
            when (it) {
                is ResultData.Success -> {
                    ToastUtils.showShort("提交成功，感谢您的反馈")
                    finish()
                }
                is ResultData.Error -> ToastUtils.showShort(it.exception.message)
            }
        }
    }
}
